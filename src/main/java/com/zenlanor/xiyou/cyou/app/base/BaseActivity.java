/*
 * Base screen that turns on immersive mode and binds ButterKnife views in initData, reports pause
 * and resume to MobclickAgent, and owns one LoadingDialog. showLoading creates that dialog lazily
 * and hideLoading releases it. Both methods are synchronized on the activity and post the dialog
 * work to the UI thread, so background threads can call them. The resumed flag is true only
 * between onResume and onPause, and applyStatusBarColor returns it.
 */
package com.zenlanor.xiyou.cyou.app.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.ui.CommonActivity;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends CommonActivity {

    private LoadingDialog loadingDialog;
    private boolean resumed;

    protected boolean loading;

    public boolean applyStatusBarColor() {
        return resumed;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AppUtils.setImmersive(this,true);
        ButterKnife.bind(this);
    }

    public synchronized void hideLoading() {
        // The dialog is copied to a local before the field is cleared, so the posted runnable
        // dismisses this instance even if showLoading creates a new one before the runnable runs.
        final LoadingDialog dialog = loadingDialog;
        loadingDialog = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) dialog.dismiss();
            }
        });
        loading = false;
    }

    public synchronized void showLoading(final String msg) {
        loading = true;

        // One dialog is reused across calls, so a second showLoading before a hide only replaces
        // the message.
        if  (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        final LoadingDialog dialog = loadingDialog;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.showMessage(msg);
            }
        });
    }

    public void showLoadingById(int msgId) {
        showLoading(ResourceUtils.getString(this, msgId));
    }

    /**
     * True when the screen is gone (finishing or destroyed), as every caller reads it.
     */
    public boolean isUnavailable() {
        return isFinishingOrDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Any visible dialog is dismissed and dropped before the activity is torn down.
        hideLoading();
        loadingDialog = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.colorPrimaryDark);
    }
}
