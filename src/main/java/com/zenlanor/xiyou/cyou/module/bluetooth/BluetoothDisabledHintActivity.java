/*
 * Shows a hint screen while the Bluetooth adapter is off and closes itself once it is on. start
 * opens it with fade animations, and finish plays the same fades on close. initData queues a check
 * every 500 ms on the activity's message handler. The check re-posts itself until the adapter
 * reports enabled, then backs out. A tap on the content view also backs out while the activity is
 * still usable.
 */
package com.zenlanor.xiyou.cyou.module.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;

public class BluetoothDisabledHintActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BluetoothDisabledHintActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Poll until bluetooth is switched on, then close this hint.
        Runnable checkTask = new Runnable() {
            @Override
            public void run() {
                if (CyouApplication.getInstance().getBluetooth().getBluetoothAdapter().isEnabled()) {
                    // A check can still be queued when the activity is torn down, so onBackPressed
                    // runs only if it is not yet destroyed.
                    if (!isDestroyed()) {
                        onBackPressed();
                    }
                } else {
                    // Re-posting the same Runnable keeps exactly one check pending at a time.
                    getMessageHandler().postDelayed(this, 500);
                }
            }
        };
        getMessageHandler().postDelayed(checkTask, 500);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected Integer getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_disabled_hint;
    }

    @OnClick
    public void onClick(View v) {
        if (!isUnavailable()) {
            onBackPressed();
        }
    }
}
