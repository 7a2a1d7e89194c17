/*
 * Shows one login dialog in which the user types a mobile number, asks for an SMS or voice code
 * and submits it. A static instance is reused while the same activity asks again and is replaced
 * when another activity does. User actions go to LoginPresenter, which calls back into the View2
 * methods here. Text watchers keep each button enabled only for valid input. Dismissing cancels
 * pending requests but leaves a running countdown alone.
 */
package com.zenlanor.xiyou.cyou.module.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.event.LoginEvent;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.LoginResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录对话框
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class LoginDialog extends BaseDialog implements LoginContract.View2 {
    // Kept across calls to showFor together with its presenter, so a countdown begun earlier
    // survives a dismiss and a reopen from the same activity.
    private static LoginDialog instance = null;

    // There are three cases. With no dialog yet, one is created. For the same activity, the old
    // dialog is reopened only when hidden, after clearing its inputs. For another activity, the
    // old dialog is dismissed, its countdown is stopped and a fresh dialog is built.
    public static synchronized void showFor(final Activity activity) {
        boolean show = false;
        if (instance == null) {
            instance = new LoginDialog(activity);
            show = true;
        } else if (activity == instance.activity) {
            if (!instance.isShowing()) {
                instance.clearInputs();
                show = true;
            }
        } else {
            instance.dismiss();
            instance.presenter.cancelCountdown();
            instance = new LoginDialog(activity);
            show = true;
        }
        if (show) {
            instance.showDialog();
        }
    }

    private LoginContract.Presenter presenter;

    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.imgLoading)
    ImageView imgLoading;
    @BindView(R.id.txtMobile)
    EditText txtMobile;
    @BindView(R.id.txtAuth)
    EditText txtAuth;
    @BindView(R.id.btnSubmit)
    TextView btnSubmit;
    @BindView(R.id.btnGetAuth)
    TextView btnGetAuth;
    @BindView(R.id.btnGetVoiceAuth)
    TextView btnGetVoiceAuth;

    // View fields stay null until LoginDialogListener.onDialogViewCreated binds them.
    private LoginDialog(Activity activity) {
        super(activity, R.layout.login_dialog, true, null);
        setCallback(new LoginDialogListener());
        presenter = new LoginPresenter(this);
    }

    // Skipped while a countdown runs, so the locked number and a typed code survive a reopen. Also
    // skipped before the first bind, when txtMobile is still null.
    private void clearInputs() {
        if (!presenter.isCountingDown() && txtMobile != null) {
            txtMobile.setText(null);
            txtAuth.setText(null);
            txtMobile.requestFocus();
        }
    }

    @Override
    public void updateCountdown(int countdown, String verifyType) {
        // txtOther is the button of the requested verify type and shows the countdown
        TextView txtReset = verifyType.equalsIgnoreCase("voice") ? btnGetAuth : btnGetVoiceAuth;
        TextView txtOther = txtReset == btnGetAuth ? btnGetVoiceAuth : btnGetAuth;
        // For "sms", txtOther is btnGetAuth and txtReset is btnGetVoiceAuth. At 0 both labels come
        // back from the tags saved in onAuthCodeSent, and the other button is enabled again.
        if (countdown == 0) {
            txtReset.setEnabled(true);
            txtOther.setClickable(true);
            txtReset.setText(String.valueOf(txtReset.getTag()));
            txtOther.setText(String.valueOf(txtOther.getTag()));
            txtMobile.setEnabled(true);
        } else {
            txtOther.setText(AppUtils.formatString(getContext2(), R.string.format_send_auth_code_countdown, countdown));
        }
    }

    @Override
    public void onAuthCodeSent(BaseHttpResult respone, String verifyType) {
        TextView txtReset = verifyType.equalsIgnoreCase("voice") ? btnGetAuth : btnGetVoiceAuth;
        TextView txtOther = txtReset == btnGetAuth ? btnGetVoiceAuth : btnGetAuth;
        // The labels are stored in the tags before the countdown overwrites them, so
        // updateCountdown can put them back at 0.
        txtReset.setTag(txtReset.getText());
        txtOther.setTag(txtOther.getText());
        // The other button is disabled and the requested one is made unclickable, so neither can
        // send again. The mobile field stays locked until updateCountdown(0).
        txtReset.setEnabled(false);
        txtOther.setClickable(false);
        txtAuth.requestFocus();
        txtMobile.setEnabled(false);
        presenter.startCountdown(verifyType);
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        // The token is stored twice, once as is and once after BikeUtils.parseBikeCode, before a
        // LoginEvent goes out on the default EventBus.
        final String userToken = result.getToken();
        AppDataCache.setUserToken(getContext2(), userToken);
        AppDataCache.setStoredToken(getContext2(), BikeUtils.parseBikeCode(userToken));
        EventBus.getDefault().post(new LoginEvent());
        dismiss();
        ToastUtils.show(getContext2(), R.string.login_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(HttpResponse error) {
        ToastUtils.show(getContext2(), error.getResultInfo(), Toast.LENGTH_LONG);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // The drawable of imgLoading must be an AnimationDrawable, or these casts throw
            // ClassCastException.
            loadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) imgLoading.getDrawable()).start();
        } else {
            loadingView.setVisibility(View.GONE);
            ((AnimationDrawable) imgLoading.getDrawable()).stop();
        }
    }

    @Override
    public Context getContext2() {
        // Null until the dialog has been created.
        return dialog == null ? null : dialog.getContext();
    }

    @Override
    public boolean isUnavailable() {
        // True before creation and after dismissal; the presenter then drops results instead of
        // touching the views.
        return dialog == null || !dialog.isShowing();
    }

    // No ids are given here, because LoginDialog_ViewBinding attaches this method to the five
    // clickable views and the switch tells them apart by id.
    @OnClick
    public void onClick(View view) {
        String mobile;
        switch (view.getId()) {
            case R.id.btnClose: {
                dismiss();
                break;
            }
            case R.id.btnProtocol: {
                final String title = ResourceUtils.getString(activity, R.string.user_agreement);
                // The API base URL fills the {0} placeholder in front of the agreement page path.
                final String protocolUrl = AppUtils.formatString("{0}views/app/userAgreement.html",
                        BikeUtils.getApiBaseUrl(activity)).toString();
                WebViewActivity.start(activity, title, protocolUrl);
                break;
            }
            case R.id.btnGetAuth: {
                // The number is not checked here, since afterTextChanged enables this button only
                // for a valid number.
                mobile = txtMobile.getText().toString();
                presenter.requestAuthCode(mobile, "sms");
                break;
            }
            case R.id.btnGetVoiceAuth: {
                mobile = txtMobile.getText().toString();
                presenter.requestAuthCode(mobile, "voice");
                break;
            }
            case R.id.btnSubmit: {
                mobile = txtMobile.getText().toString();
                String code = txtAuth.getText().toString();
                presenter.login(mobile, code);
                break;
            }
        }
    }

    // Serves both as the dialog lifecycle callback and as the text watcher for both input fields.
    private class LoginDialogListener implements TextWatcher, BaseDialog.DialogCallback {
        private InputMethodManager inputMethodManager;

        @Override
        public void onDialogCreated(DialogFragment fragment, Dialog dialog) {
            // Fetched once and reused each time the dialog is created again.
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            txtMobile.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(txtMobile, 0);
                }
            }, 100);
        }

        @Override
        public void onDialogViewCreated(DialogFragment fragment, Dialog dialog, View rootView) {
            // Back press, outside touch and the fragment's own cancel are all turned off, so the
            // dialog closes through dismiss() calls, as from btnClose, login success or showFor.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            fragment.setCancelable(false);
            // Fields must be bound before the watchers are added, because addTextChangedListener
            // needs txtMobile and txtAuth to be non-null.
            ButterKnife.bind(LoginDialog.this, dialog);
            txtMobile.addTextChangedListener(this);
            txtAuth.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after edits to either field. Submit needs a valid number and exactly four code
            // characters, so "123" or "12345" keeps it disabled. The get-code buttons are left
            // alone while counting down, or typing the code would re-enable them mid-countdown.
            boolean enableAccess = AppUtils.isValidMobile(txtMobile.getText().toString());
            int authCodeLength = txtAuth.getText().length();
            btnSubmit.setEnabled(enableAccess && authCodeLength == 4);
            if (!presenter.isCountingDown()) {
                btnGetAuth.setEnabled(enableAccess);
                btnGetVoiceAuth.setEnabled(enableAccess);
            }
        }

        @Override
        public void onDialogDismissed() {
            // Only requests are cancelled; the countdown keeps running, so a reopen from the same
            // activity resumes it.
            presenter.cancelAllRequests();
        }
    }


}
