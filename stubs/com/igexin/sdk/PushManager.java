/*
 * Stand-in for Getui's PushManager: this device's side of the push service. initialize starts the
 * SDK's service class and gets the process's client id (random hex, made once per
 * process); registerPushIntentService keeps the app's GTIntentService class. Once both an id and
 * a GTIntentService class exist, the service gets onReceiveServicePid, onReceiveClientId and
 * onReceiveOnlineState(true) on the main thread. GetuiCloud delivers pushed payloads through
 * deliver(...).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.GTTransmitMessage;

import java.security.SecureRandom;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private String clientId;
    private boolean clientIdDelivered;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        synchronized (this) {
            appContext = context.getApplicationContext();
            if (clientId == null) {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    hex.append(String.format("%02x", b));
                }
                clientId = hex.toString();
            }
        }
        context.startService(new Intent(context, serviceClass));
        deliverClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        synchronized (this) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            if (serviceClass != intentServiceClass) {
                intentServiceClass = serviceClass;
                intentService = null;
                clientIdDelivered = false;
            }
        }
        deliverClientId();
    }

    /** The client id, or null before initialize. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Reports the app's action on a delivered message; true if the cloud knows that message. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return GetuiCloud.acknowledge(taskId, messageId);
    }

    private void deliverClientId() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service;
                String id;
                synchronized (PushManager.this) {
                    if (clientId == null || intentServiceClass == null || clientIdDelivered) {
                        return;
                    }
                    clientIdDelivered = true;
                    service = service();
                    id = clientId;
                }
                service.onReceiveServicePid(appContext, Process.myPid());
                service.onReceiveClientId(appContext, id);
                service.onReceiveOnlineState(appContext, true);
            }
        });
    }

    /** Hands a payload to the registered GTIntentService on the main thread; false if the id isn't ours. */
    synchronized boolean deliver(String clientId, final GTTransmitMessage message) {
        if (this.clientId == null || !this.clientId.equals(clientId) || intentServiceClass == null) {
            return false;
        }
        final Class<? extends GTIntentService> target = intentServiceClass;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service;
                synchronized (PushManager.this) {
                    if (target != intentServiceClass) {
                        return;
                    }
                    service = service();
                }
                service.onReceiveMessageData(appContext, message);
            }
        });
        return true;
    }

    // Called on the main thread with the lock held: the kept instance, made and attached on first use.
    private GTIntentService service() {
        if (intentService == null) {
            try {
                intentService = intentServiceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + intentServiceClass.getName(), e);
            }
            intentService.attach(appContext);
        }
        return intentService;
    }
}
