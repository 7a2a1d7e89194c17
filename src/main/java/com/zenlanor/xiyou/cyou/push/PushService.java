package com.zenlanor.xiyou.cyou.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The Getui push service handed to PushManager.initialize; the SDK runs inside it.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
