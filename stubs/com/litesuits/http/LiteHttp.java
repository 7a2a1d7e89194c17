// Stand-in for LiteHttp's client: runs requests on a small pool of background threads.
package com.litesuits.http;

import com.litesuits.http.request.AbstractRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LiteHttp {
    private final ExecutorService executor;

    public LiteHttp() {
        executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "lite-http");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Queues the request; its listener hears the outcome.
     */
    public <T> AbstractRequest<T> executeAsync(final AbstractRequest<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.perform();
            }
        });
        return request;
    }
}
