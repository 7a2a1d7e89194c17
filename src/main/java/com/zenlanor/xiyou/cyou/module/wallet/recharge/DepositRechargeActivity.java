/*
 * Screen where the user pays the deposit. It shows the WeChat/Alipay choice, an optional
 * credit-based deposit entry and a three-step progress bar, and keeps the pay button disabled
 * until the presenter's user-info load returns through showUserInfo. Tapping pay hands the amount
 * and channel to PayHelper, whose PaidEvent comes back to onPaidEvent. The credit-auth flow runs
 * presenter.requestAuthPre, then showAuthPre opens the Alipay URL, the auth_code returns through
 * onNewIntent to submitCreditAuth, and showCreditAuth routes on the result. A persisted
 * DepositPaid flag switches the pay button into a refresh-only state after a successful payment.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.bean.event.PaidEvent;
import com.zenlanor.xiyou.cyou.bean.event.UserInfoUpdatedEvent;
import com.zenlanor.xiyou.cyou.bean.http.AlipayCreditAuthResult;
import com.zenlanor.xiyou.cyou.bean.model.DepositParams;
import com.zenlanor.xiyou.cyou.bean.model.RechargeDef;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.auth.idcard.RealNameAutActivity;
import com.zenlanor.xiyou.cyou.module.wallet.mywallet.MyWalletActivity;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepositRechargeActivity extends BaseActivity implements RechargeContract.RechargeView {
    /**
     * Opens the screen with no fixed amount, so the cached deposit is charged and the screen
     * closes itself if the user already has a deposit.
     */
    public static void start(Activity activity) {
        startWithNeedPay(activity, 0);
    }

    /**
     * A positive needPay is charged instead of the cached deposit and keeps the screen open even
     * if a deposit exists. The screen is started for a result with code 1001, the same value
     * onPaidEvent sets as the result code.
     */
    public static void startWithNeedPay(Activity activity, int needPay) {
        Intent intent = new Intent(activity, DepositRechargeActivity.class);
        intent.putExtra(EXTRA_NEED_PAY, needPay);
        activity.startActivityForResult(intent, 1001);
        AppUtils.applyTransition(activity, false);
    }

    private static final String EXTRA_NEED_PAY = "NeedPay";

    @BindView(R.id.hint_tv)
    TextView mHintTv;
    @BindView(R.id.wei_xin_iv)
    ImageView mWeiXinIv;
    @BindView(R.id.alipay_iv)
    ImageView mAlipayIv;
    @BindView(R.id.zhima_llyt)
    View mZhimaView;
    @BindView(R.id.step_one_iv)
    ImageView mStepOneIv;
    @BindView(R.id.step_one_tv)
    TextView mStepOneTv;
    @BindView(R.id.step_one_line)
    View mOneLine;
    @BindView(R.id.step_two_iv)
    ImageView mStepTwoIv;
    @BindView(R.id.step_two_tv)
    TextView mStepTwoTv;
    @BindView(R.id.step_two_line)
    View mTwoLine;
    @BindView(R.id.step_three_iv)
    ImageView mStepThreeIv;
    @BindView(R.id.step_three_tv)
    TextView mStepThreeTv;
    @BindView(R.id.tv_zhima)
    TextView mZhimaTv;
    @BindView(R.id.btn_recharged_money)
    TextView mRechargedMoney;
    @BindDrawable(R.drawable.icon_selected)
    Drawable mSelected;
    @BindDrawable(R.drawable.icon_unselected)
    Drawable mUnSelected;
    /**
     * Channel used by the pay button; it defaults to Wechat in initData and changes only when a
     * payment row is tapped.
     */
    private PayHelper.PayChannel payChannel;
    private int amount;
    /**
     * Zero or less means the cached deposit is charged.
     */
    private int needPay;
    private RechargeContract.RechargePresenter presenter;

    /**
     * Step one is always highlighted and step three is always grey. Only step two and the first
     * connector depend on auth: an authed user gets a completed red step two, otherwise both stay
     * grey.
     */
    private void updateSteps(boolean isAuthSuccess) {
        mStepOneIv.setImageResource(R.drawable.icon_step_one_highlight);
        mStepOneTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
        if (!isAuthSuccess) {
            mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
            mStepTwoIv.setImageResource(R.drawable.icon_step_two);
            mTwoLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
            mStepTwoTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
        } else {
            mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
            mStepTwoIv.setImageResource(R.drawable.icon_step_complete);
            mTwoLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
            mStepTwoTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
        }
        mStepThreeIv.setImageResource(R.drawable.icon_step_three);
        mStepThreeTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        needPay = getIntent().getIntExtra(EXTRA_NEED_PAY, 0);
        payChannel = PayHelper.PayChannel.Wechat;
        // For example, needPay 0 from start falls back to AppDataCache.getDeposit().getDeposit(),
        // while startWithNeedPay(activity, 199) charges 199.
        amount = (needPay > 0) ? needPay : AppDataCache.getDeposit().getDeposit();
        presenter = new RechargePresenterImpl(this, this);
        WXAPIFactory.createWXAPI(this, ResourceUtils.getString(this, "WECHAT_APP_ID"));
        refreshView();
    }

    private void refreshView() {
        // The selected row's parent is disabled so that tapping the current channel again does
        // nothing, while the other row stays tappable; this matches the Wechat default set in
        // initData.
        mWeiXinIv.setImageDrawable(mSelected);

        ((View) mWeiXinIv.getParent()).setEnabled(false);
        mAlipayIv.setImageDrawable(mUnSelected);
        ((View) mAlipayIv.getParent()).setEnabled(true);

        DepositParams depositParams = AppDataCache.getDeposit();

        if (depositParams.isCreditDeposit()) {
            mZhimaView.setVisibility(View.VISIBLE);
            mZhimaTv.setText(AppUtils.formatString(this,
                    R.string.format_zhima_free_deposit_hint,
                    depositParams.getCreditScore()));
            mHintTv.setText(R.string.pay_deposit_and_credit_hint);
        } else {
            mZhimaView.setVisibility(View.GONE);
            mHintTv.setText(R.string.pay_deposit_no_credit_hint);
        }

        mRechargedMoney.setText(AppUtils.formatString(this, R.string.format_pay_deposit_with_amount, new Object[]{amount}));
        // Disabled until showUserInfo confirms the user's state, so no payment can start before
        // user info has loaded.
        mRechargedMoney.setEnabled(false);

        // The result comes back through showUserInfo.
        presenter.loadUserInfo();
    }

    @Override
    public Context getContext2() {
        return DepositRechargeActivity.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_recharge;
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoadingById(R.string.processing_hint);
        } else {
            hideLoading();
        }
    }

    @Override
    public void showError(HttpResponse errorResponse) {
        // A null response or an empty message shows nothing.
        if (errorResponse != null) {
            String resultInfo = errorResponse.getResultInfo();
            if (!TextUtils.isEmpty(resultInfo)) {
                ToastUtils.show(getApplicationContext(), resultInfo, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void showAuthPre(String authUrl) {
        BikeUtils.openAlipayUrl(this, authUrl);
    }

    @Override
    public void showCreditAuth(AlipayCreditAuthResult result) {
        // Routes after credit auth: an authed user goes to the completion screen, otherwise to
        // real-name verification. Either way, a forced user-info reload is requested for the
        // deposit flow.
        if (result.isAuthed()) {
            ZhimaCompleteActicity.start(this);
        } else {
            RealNameAutActivity.start(this);
        }
        EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.Deposit));
    }

    @Override
    public void showRechargeDefs(List<RechargeDef> paramsList) {
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            updateSteps(userInfo.isAuthed());
            AppDataCache.setUser(this, userInfo);
            EventBus.getDefault().post(new UserInfoUpdatedEvent(userInfo));
            // A default-amount visit closes when the deposit is already paid; with needPay above
            // zero, the user is still asked to pay.
            if (needPay <= 0 && userInfo.hasDeposit()) {
                ToastUtils.show(this, R.string.deposit_paid, Toast.LENGTH_SHORT);
                finish();
                return;
            }

            mRechargedMoney.setEnabled(true);
            // After a successful payment this flag is set, so the button shows a processing text
            // and carries a tag; onClick treats a tagged button as a request to reload user info
            // instead of paying again.
            if (ConfigUtil.getBoolean(this, CyouConfigKey.DepositPaid, false)) {
                mRechargedMoney.setTag("DepositUpdating");
                mRechargedMoney.setText(R.string.processing_and_click_to_refresh);
            } else {
                mRechargedMoney.setTag(null);
                mRechargedMoney.setText(AppUtils.formatString(this, R.string.format_pay_deposit_with_amount, new Object[]{amount}));
            }
        } else {
            ToastUtils.show(this, R.string.get_user_info_fail, Toast.LENGTH_SHORT);
        }
    }

    @OnClick
    public void onClick(View view) {
        // -1 means there is no hint to show; only the missing-channel case sets a string id.
        int errorMsg = -1;
        switch (view.getId()) {
            case R.id.wei_xin_llyt:
                payChannel = PayHelper.PayChannel.Wechat;
                mWeiXinIv.setImageDrawable(mSelected);
                ((View) mWeiXinIv.getParent()).setEnabled(false);
                mAlipayIv.setImageDrawable(mUnSelected);
                ((View) mAlipayIv.getParent()).setEnabled(true);
                break;
            case R.id.alipay_llyt:
                payChannel = PayHelper.PayChannel.Alipay;
                mWeiXinIv.setImageDrawable(mUnSelected);
                ((View) mWeiXinIv.getParent()).setEnabled(true);
                mAlipayIv.setImageDrawable(mSelected);
                ((View) mAlipayIv.getParent()).setEnabled(false);
                break;
            case R.id.zhima_llyt:
                // Credit auth goes through the Alipay app, so it is refused early when Alipay is
                // not installed.
                if (!AppUtils.isAlipayInstalled(this)) {
                    ToastUtils.show(this, R.string.no_alipay_hint, Toast.LENGTH_SHORT);
                    return;
                }
                presenter.requestAuthPre();
                break;
            case R.id.btn_recharged_money:
                // A tag set by showUserInfo means the payment is still being confirmed, so tapping
                // reloads user info rather than starting a second payment.
                if (view.getTag() != null) {
                    presenter.loadUserInfo();
                    return;
                }

                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.bad_network_hint, Toast.LENGTH_SHORT);
                    return;
                }

                if (payChannel == null) {
                    errorMsg = R.string.no_pay_method_hint;
                } else {
                    // Reward 0 and no extra; the outcome returns as a PaidEvent to onPaidEvent.
                    new PayHelper(this).pay(amount, 0, payChannel, PayHelper.PayPurpose.Deposit, null);
                }
                if (errorMsg != -1) {
                    ToastUtils.show(this, errorMsg, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the auth_code query parameter from the data URI delivered after Alipay
        // authorization; an intent without one submits nothing.
        Uri uri = intent == null ? null : intent.getData();
        String authCode = uri != null ? uri.getQueryParameter("auth_code") : null;

        if (!TextUtils.isEmpty(authCode)) {
            presenter.submitCreditAuth(authCode);
        }
        // Logs only whether a code arrived, never its value.
        LogUtil.debug("authCode", (TextUtils.isEmpty(authCode) ? "empty" : "received") + "===");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaidEvent(PaidEvent event) {
        // On success, DepositPaid is persisted so later visits show the refresh state. An authed
        // user returns to the caller with result 1001; otherwise the wallet and deposit screens
        // are closed and real-name verification starts.
        if (event.isSuccess()) {
            // 标记押金已缴纳
            ConfigUtil.putBoolean(this, CyouConfigKey.DepositPaid, true);

            ToastUtils.show(this, R.string.pay_success, Toast.LENGTH_SHORT);

            if (AppDataCache.getUser(this).isAuthed()) {
                setResult(1001);
                finish();
            } else {
                ActivityStack.finishActivitiesOfClass(MyWalletActivity.class);
                ActivityStack.finishActivitiesOfClass(DepositRechargeActivity.class);
                RealNameAutActivity.start(this);
            }
        } else {
            ToastUtils.show(this, event.getErrorMsg(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void finish() {
        // Every close of this screen, including those in showUserInfo and onPaidEvent, also
        // applies AppUtils.applyTransition with true, whereas the launch used false.
        super.finish();
        AppUtils.applyTransition(this, true);
    }
}
