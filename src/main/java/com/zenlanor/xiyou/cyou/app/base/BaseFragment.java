/*
 * Fragment base that binds ButterKnife views to the content view, reports pause and resume to
 * MobclickAgent, and shows a loading dialog. When the host is a BaseActivity, show and hide are
 * forwarded so the activity's single dialog is used. Otherwise the fragment lazily creates its own
 * LoadingDialog and drives it on the host's UI thread. With no attached activity, nothing is shown
 * or dismissed.
 */
package com.zenlanor.xiyou.cyou.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends com.zenlanor.xiyou.cyou.common.ui.BaseFragment {

    private LoadingDialog loadingDialog;


    protected boolean loading;

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
    }

    /**
     * Hiding goes through the activity's hideLoading whenever showLoading went through the
     * activity, so the same dialog that was shown is the one dismissed.
     */
    public synchronized void hideLoading2() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideLoading();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                });
            }
        }

        // This is cleared even when no activity is attached and nothing was dismissed.
        loading = false;
    }

    public synchronized void showLoading(final String msg) {
        Activity activity = getActivity();

        if (activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoading(msg);
            } else {
                if  (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.showMessage(msg);
                    }
                });
            }
        }
    }

    public void showLoadingById(int msgId) {
        // The flag is set before the context check, so it stays true even when getContext returns
        // null and nothing is shown.
        loading = true;

        Context context = getContext();
        if (context != null) {
            showLoading(ResourceUtils.getString(context, msgId));
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed, through the activity or locally, before the fragment is torn
        // down.
        hideLoading2();
        loadingDialog = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
    }
}
