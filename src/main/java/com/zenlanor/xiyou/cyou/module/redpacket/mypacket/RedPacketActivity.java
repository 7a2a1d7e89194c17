/*
 * Shows the user's wallet balance and offers withdraw, recharge, a link to the detail list and an
 * agreement page, leaving network work to ThirdAuthPresenter. Shortly after start it loads user
 * info. showUserInfo caches that info, broadcasts an update event, and enables or disables buttons
 * from the balance. Recharge choices lead to onThirdAuthPre, which calls startThirdAuth;
 * onThirdAuthEvent then forwards any authorization code posted on the event bus to authorizeThird.
 * A successful recharge or withdrawal records the prior balance, reloads user info and may open a
 * share dialog.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.mypacket;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.ThirdAuthEvent;
import com.zenlanor.xiyou.cyou.bean.event.UserInfoUpdatedEvent;
import com.zenlanor.xiyou.cyou.bean.http.ThirdUserAuthPreResult;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.redpacket.ShareRedPacketDialog;
import com.zenlanor.xiyou.cyou.module.redpacket.detail.RedPacketDetailActivity;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayFromSelectMenu;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class RedPacketActivity extends BaseActivity implements RedPacketContract.RedPacketView {
    private RedPacketContract.RedPacketPresenter presenter;
    /**
     * balance is the last parsed cash value. On a recharge or withdraw success, amount copies it
     * before the reload, and amount is what the share dialog receives.
     */
    private double amount, balance; // amount：分享的红包金额 ； balance：用户余额
    /**
     * Taken from the latest user info and passed to the share dialog.
     */
    private String userId;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RedPacketActivity.class));
        AppUtils.applyTransition(activity, false);
    }

    @BindView(R.id.my_wallet_tb)
    CyouToolbar mToolbar;
    @BindView(R.id.tv_packet_money)
    TextView mPacketMoney;
    @BindView(R.id.submit_btn)
    TextView mSubmit;
    @BindView(R.id.tv_packet_deposit)
    TextView mDeposit;
    @BindView(R.id.bottom_llyt)
    RelativeLayout mBottomLlyt;

    /**
     * Bound to four views by the generated binding, which debounces the clicks.
     */
    @OnClick({R.id.tv_packet_detail, R.id.submit_btn, R.id.tv_packet_deposit, R.id.agreement_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_packet_detail:
                // 钱包账户明细点击
                RedPacketDetailActivity.start(this);
                break;
            case R.id.submit_btn:
                // 提现按钮
                showWithdrawConfirm();
                break;
            case R.id.tv_packet_deposit: // 充值按钮
                // The two menu callbacks lead to different presenter calls: the first to recharge,
                // the second to selectPayWay with a fixed payment name.
                PayFromSelectMenu.showWithOptions(this, ResourceUtils.getString(this, R.string.withdraw_way), false, true, new PayFromSelectMenu.PayMethodListener() {
                    @Override
                    public void onWechatSelected() {
                        presenter.recharge();
                    }

                    @Override
                    public void onAlipaySelected() {
                        presenter.selectPayWay("\u652f\u4ed8\u5b9d");
                    }
                });
                break;
            case R.id.agreement_tv: // 跳转到使用协议
                // The {0} placeholder is filled with the mobile base URL from BikeUtils before the
                // page opens in WebViewActivity.
                String URL_AGREEMENT = "{0}views/app/xboxAgreement.html";
                URL_AGREEMENT = AppUtils.formatString(URL_AGREEMENT, BikeUtils.getMobileBaseUrl(this)).toString();
                WebViewActivity.start(this, ResourceUtils.getString(this, R.string.xbox_agreement), URL_AGREEMENT);
                break;

        }
    }

    /**
     * Runs on the main thread. A null event or a null code is ignored. Type 1 and type 2 each pass
     * their own fixed payment name with the code to authorizeThird, and any other type does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAuthEvent(ThirdAuthEvent event) {
        if (event == null) {
            return;
        }
        String authCode = event.getAuthCode();
        int type = event.getType();
        if (authCode != null) {
            if (type == 1) {
                presenter.authorizeThird("\u5fae\u4fe1", authCode);
            } else if (type == 2) {
                presenter.authorizeThird("\u652f\u4ed8\u5b9d", authCode);
            }
        }
    }

    /**
     * 显示提现确认框
     */
    private void showWithdrawConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.switch_to_riding_money_confirm);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.withdraw();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons dismiss
        // it, and only OK starts the withdrawal.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 初始化P层
        presenter = new ThirdAuthPresenter(this, this);
        mBottomLlyt.setVisibility(View.VISIBLE);
        Typeface typeface = CyouApplication.getInstance().getDinTypeface();
        mPacketMoney.setTypeface(typeface);
        // 延迟加载用户信息
        getMessageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadUserInfo();
           }
        }, 200);
    }

    @Override
    public void onThirdAuthPre(ThirdUserAuthPreResult result) {
        // Only a non-null pre-auth string starts the third-party authorization; otherwise nothing
        // happens.
        String encodeParam = result.getAuthPre();
        if (encodeParam != null) {
            presenter.startThirdAuth(encodeParam);
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // The user is cached and UserInfoUpdatedEvent is posted before cash is checked, so
        // listeners are notified even when cash is empty.
        AppDataCache.setUser(this, userInfo);
        EventBus.getDefault().post(new UserInfoUpdatedEvent(userInfo));
        String cash = userInfo.getCash();
        userId = userInfo.getUserId();
        // An empty cash string skips the balance and button updates, leaving balance and both
        // buttons as they were.
        if (!TextUtils.isEmpty(cash)) {
            balance = AppUtils.parseDouble(cash);
            // The recharge button needs a positive balance, while withdraw is disabled only at
            // exactly 0. For example, cash "8.5" enables both, and "0" greys out recharge and
            // disables withdraw.
            if (balance <= 0)
            {
                mDeposit.setEnabled(false);
                mDeposit.setTextColor(ResourceUtils.getColor(this, R.color.grey_all_c));
            } else {
                mDeposit.setEnabled(true);
                mDeposit.setTextColor(ResourceUtils.getColor(this, R.color.dark_red));
            }
            if (balance == 0)
            {
                mSubmit.setEnabled(false);
            } else {

                mSubmit.setEnabled(true);
            }
            // The raw cash string, not the parsed value, fills the price format.
            mPacketMoney.setText(AppUtils.formatString(this, R.string.format_big_small_price, cash));
        }
    }

    @Override
    public void showError(HttpResponse response) {
        ToastUtils.show(this, response.getResultInfo(), Toast.LENGTH_SHORT);
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showLoading(boolean loading) {
        // Shows the processing hint while the presenter works, and hides it when told false.
        if (loading) {
            showLoadingById(R.string.processing_hint);
        } else {
            hideLoading();
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.applyTransition(this, true);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onRechargeSuccess() {
        // Captures the balance from before this operation. showOperationResult then reloads user
        // info, which may change balance but not amount.
        amount = balance;
        showOperationResult(R.string.recharge_success);
    }

    @Override
    public void onWithdrawSuccess() {
        // Same capture as after a recharge, so the dialog shows the pre-withdrawal balance.
        amount = balance;
        showOperationResult(R.string.withdraw_success);
    }

    private void showOperationResult(int tipStringId) {
        // A non-positive id skips the toast; the reload and the dialog check still run.
        if (tipStringId > 0) {
            ToastUtils.show(this, tipStringId, Toast.LENGTH_SHORT);
        }
        presenter.loadUserInfo();
        // The share dialog gets the captured amount and userId, and opens only when
        // applyStatusBarColor() returns true.
        if (applyStatusBarColor()) {
            ShareRedPacketDialog.showShareRedPacket(this, amount, userId);
        }
    }
}
