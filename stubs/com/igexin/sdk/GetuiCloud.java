/*
 * Stand-in for Getui's push cloud (the server side the app's backend pushes through). push hands
 * a pass-through payload (UTF-8) to the device whose PushManager holds the client id, as a
 * GTTransmitMessage with a fresh task id and message id; the GTIntentService gets it on the main
 * thread. The messages stay pending until the app reports feedback on them.
 */
package com.igexin.sdk;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GetuiCloud {
    private static final Map<String, String> pending = new HashMap<>();

    private GetuiCloud() {
    }

    /** Returns false when no device holds clientId with a registered GTIntentService. */
    public static boolean push(String clientId, String payload) {
        String taskId = "TASK_" + UUID.randomUUID().toString().replace("-", "");
        String messageId = UUID.randomUUID().toString().replace("-", "");
        synchronized (pending) {
            pending.put(messageId, taskId);
        }
        GTTransmitMessage message = new GTTransmitMessage(taskId, messageId, payload.getBytes(Charset.forName("UTF-8")));
        if (PushManager.getInstance().deliver(clientId, message)) {
            return true;
        }
        synchronized (pending) {
            pending.remove(messageId);
        }
        return false;
    }

    /** Feedback from the device: true (and no longer pending) if the message was delivered by push. */
    static boolean acknowledge(String taskId, String messageId) {
        synchronized (pending) {
            return taskId != null && taskId.equals(pending.get(messageId)) && pending.remove(messageId) != null;
        }
    }
}
