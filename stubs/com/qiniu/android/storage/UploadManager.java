/*
 * Stand-in for Qiniu's UploadManager: the cloud store can't be had, so put copies the file to
 * <dir>/<key>, dir = system property stubs.upload.dir if set, else <java.io.tmpdir>/ridehub-uploads
 * (the API server stand-in looks for uploaded photos there). The copy runs on a worker thread;
 * the handler is called on the main thread with {"key", "hash" (SHA-1 hex of the bytes)} and
 * status 200, status 401 without a token, or -1 with the error when the copy fails.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UploadManager {
    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                if (token == null || token.isEmpty()) {
                    info = new ResponseInfo(401, "upload token missing");
                } else {
                    try {
                        String hash = copy(file, new File(uploadDir(), key));
                        response = new JSONObject().put("key", key).put("hash", hash);
                        info = new ResponseInfo(200, null);
                    } catch (IOException | JSONException | NoSuchAlgorithmException e) {
                        info = new ResponseInfo(-1, e.toString());
                    }
                }
                final ResponseInfo result = info;
                final JSONObject body = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, body);
                    }
                });
            }
        }, "upload " + key);
        worker.setDaemon(true);
        worker.start();
    }

    public static File uploadDir() {
        String dir = System.getProperty("stubs.upload.dir");
        return dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "ridehub-uploads");
    }

    // Copies file to target and returns the SHA-1 hex of the bytes copied.
    private String copy(File file, File target) throws IOException, NoSuchAlgorithmException {
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        long length = file.length();
        byte[] buffer = new byte[length > config.putThreshold ? config.chunkSize : (int) Math.max(length, 1)];
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                sha1.update(buffer, 0, n);
                out.write(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : sha1.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
