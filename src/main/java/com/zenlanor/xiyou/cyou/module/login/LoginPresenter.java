/*
 * Carries out the login dialog's network work and its resend countdown for a View2. Code and login
 * requests go through ApiClient and are tracked by params.getMethod() until their callback runs.
 * Results reach the view only while it is available, and failures only when they are not
 * cancellations. The countdown is an AsyncTask that sends one tick per second to the view.
 * countdownTask and countingDown are cleared when it ends or is cancelled, and the view reads the
 * flag through isCountingDown.
 */
package com.zenlanor.xiyou.cyou.module.login;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.GetVerifyCodeParams;
import com.zenlanor.xiyou.cyou.bean.http.LoginParams;
import com.zenlanor.xiyou.cyou.bean.http.LoginResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.igexin.sdk.PushManager;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录对话框控制器
 */
public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.View2 view;
    /**
     * Holds at most one request per key, and every access locks on the map itself.
     */
    private final Map<String, AbstractRequest<?>> pendingRequests;
    private AsyncTask<Void, Integer, Void> countdownTask;
    private boolean countingDown;

    public LoginPresenter(LoginContract.View2 view) {
        this.view = view;
        this.pendingRequests = new HashMap<>();
    }

    /**
     * A second request under the same key cancels the first, so repeated taps leave one request in
     * flight.
     */
    private void trackRequest(String method, AbstractRequest<?> request) {
        synchronized (pendingRequests) {
            AbstractRequest<?> pendingRequest = pendingRequests.get(method);
            if (pendingRequest != null) {
                pendingRequest.cancel();
            }
            pendingRequests.put(method, request);
        }
    }

    private void untrackRequest(String method) {
        synchronized (pendingRequests) {
            pendingRequests.remove(method);
        }
    }

    @Override
    public LoginContract.View2 get() {
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    @Override public void startCountdown(final String verifyType) {
        // Restarting cancels the old task first; its onCancelled then sees a different
        // countdownTask and returns without resetting the view.
        if (countdownTask != null) {
            countdownTask.cancel(true);
        }
        countdownTask = new AsyncTask<Void, Integer, Void>() {
            // Publishes 60, 59 and so on down to 1, with a one-second sleep after each, then
            // publishes 0, so the view gets 61 updates over about 60 seconds.
            int countdown = 60;
            @Override
            protected Void doInBackground(Void... params) {
                countingDown = true;
                // cancel(true) interrupts the sleep, and the InterruptedException is caught here,
                // so a cancelled task ends without publishing 0.
                try {
                    while (countdown > 0) {
                        publishProgress(countdown);
                        Thread.sleep(1000);
                        --countdown;
                    }
                    publishProgress(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Reached only when the task was not cancelled; the final publishProgress(0) has
                // already reset the view.
                countdownTask = null;
                countingDown = false;
            }

            @Override
            protected void onCancelled() {
                // A task replaced by a newer countdown leaves the view and the reference alone.
                if (countdownTask != null && countdownTask != this) {
                    return;
                }
                // After cancelCountdown, countdownTask is already null, so the guard passes and
                // updateCountdown(0) restores the buttons.
                view.updateCountdown(0, verifyType);
                countdownTask = null;
                countingDown = false;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                view.updateCountdown(values[0], verifyType);
            }
        };
        countdownTask.execute();
    }

    @Override public void requestAuthCode(final String mobile, final String verifyType) {
        view.showLoading(true);
        final GetVerifyCodeParams params = new GetVerifyCodeParams();
        // verifyMethod is fixed to "Login", while verifyType is "sms" or "voice" as passed from
        // the dialog.
        params.setVerifyMethod("Login");
        params.setVerifyMobile(mobile);
        params.setVerifyType(verifyType);
        AbstractRequest request = ApiClient.getInstance(view.getContext2())
                .request(params, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
                    @Override
                    public void onSuccess(BaseHttpResult result, Response<String> response) {
                        MobclickAgent.onEvent(view.getContext2(), "XYGetVerifyCode", "XYGetVerifyCode_" + verifyType);
                        untrackRequest(params.getMethod());
                        // If the dialog was dismissed in the meantime, the result is dropped and
                        // the loading state is left as it was.
                        if (!view.isUnavailable()) {
                            view.showLoading(false);
                            view.onAuthCodeSent(result, verifyType);
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse errorResponse, Response<String> response) {
                        untrackRequest(params.getMethod());
                        // Requests cancelled by cancelAllRequests or trackRequest fail without a
                        // message.
                        if (!view.isUnavailable() && !errorResponse.isCancelled()) {
                            view.showLoading(false);
                            view.onError(errorResponse);
                        }
                    }
                });
        trackRequest(params.getMethod(), request);
    }

    @Override
    public void cancelAllRequests() {
        synchronized (pendingRequests) {
            Collection<AbstractRequest<?>> requests = pendingRequests.values();
            for (AbstractRequest<?> request : requests) {
                request.cancel();
            }
            pendingRequests.clear();
        }
    }

    @Override
    public void login(final String mobile, final String verifyCode) {
        view.showLoading(true);
        final LoginParams params = new LoginParams();
        params.setMobile(mobile);
        params.setVerifyCode(verifyCode);
        params.setPushClientId(PushManager.getInstance().getClientid(view.getContext2()));
        params.setDeviceToken("");
        AbstractRequest request = ApiClient.getInstance(view.getContext2())
                .request(params, LoginResult.class, new ApiClient.ApiCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result, Response<String> response) {
                        untrackRequest(params.getMethod());
                        // The countdown stops on success and on failure alike. After a failure,
                        // its onCancelled resets the buttons so a new code can be requested at
                        // once.
                        cancelCountdown();
                        if (!view.isUnavailable()) {
                            view.showLoading(false);
                            view.onLoginSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse errorResponse, Response<String> response) {
                        untrackRequest(params.getMethod());
                        cancelCountdown();
                        if (!view.isUnavailable() && !errorResponse.isCancelled()) {
                            view.showLoading(false);
                            view.onError(errorResponse);
                        }
                    }
                });
        trackRequest(params.getMethod(), request);
    }

    @Override
    public void cancelCountdown() {
        // countdownTask is set to null before onCancelled runs, which lets that callback reset the
        // view; the guard in startCountdown depends on this.
        if (countdownTask != null) {
            countdownTask.cancel(true);
            countdownTask = null;
            countingDown = false;
        }
    }

    @Override
    public boolean isCountingDown() {
        return countingDown;
    }
}
