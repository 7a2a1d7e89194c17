/*
 * Turns each connectivity broadcast into a default-bus EventBus event that carries whether a
 * network is usable now, as AppUtils.isNetworkAvailable reports it.
 */
package com.zenlanor.xiyou.cyou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenlanor.xiyou.cyou.bean.event.NetworkChangeEvent;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a NetworkChangeEvent for each connectivity broadcast (used before Android 5).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new NetworkChangeEvent(AppUtils.isNetworkAvailable(context)));
        }
    }
}
