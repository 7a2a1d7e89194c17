/*
 * Shows the user's balance and deposit state, refreshes them from the server, and offers actions
 * to pay or refund the deposit, refund the balance, recharge, open red packets and read the
 * deposit agreement. The cached user is drawn first, then a network load through
 * MyWalletPresenterImpl reaches onUserInfoLoaded and updateWalletView, which also derives
 * mDepositState. That field decides what a deposit row click does: open BackDepositDialog, show a
 * toast, or start deposit payment. A successful refund in that dialog posts a BackDepositEvent,
 * which this activity handles by reloading user info.
 */
package com.zenlanor.xiyou.cyou.module.wallet.mywallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.BackDepositEvent;
import com.zenlanor.xiyou.cyou.bean.event.UserInfoUpdatedEvent;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.redpacket.mypacket.RedPacketActivity;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.module.wallet.accountdetail.AccountDetailActivity;
import com.zenlanor.xiyou.cyou.module.wallet.backdeposit.BackDepositDialog;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.DepositRechargeActivity;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.RechargeActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends BaseActivity implements MyWalletContract.MyWalletView {
    private static final String TAG = MyWalletActivity.class.getSimpleName();
    @BindView(R.id.my_wallet_tb)
    CyouToolbar mToolbar;
    @BindView(R.id.btn_recharge)
    TextView mRecharge;

    @BindView(R.id.tv_my_balanc)
    TextView mBalance;
    @BindView(R.id.tv_my_deposite)
    TextView mDeposite;
    @BindView(R.id.tv_refund)
    TextView mRefund;
    @BindView(R.id.arrow_iv)
    ImageView mArrowIv;
    @BindView(R.id.deposit_rlyt)
    View mDepositRlyt;
    @BindView(R.id.deposit_llyt)
    View mDepositLlyt;
    @BindString(R.string.my_wallet)
    String mTitle;
    @BindView(R.id.back_cash_rlyt)
    View mBackCash;

    private MyWalletContract.MyWalletPresenter mPresenter;
    /**
     * Written only by updateWalletView and read by onDepositClicked; it stays 0 until the first
     * user data arrives.
     */
    private int mDepositState; // 1: 信用押金 2：余额押金 0：无押金

    /**
     * The transition is applied right after starting, paired with the one applied in finish.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        activity.startActivity(intent);

        AppUtils.applyTransition(activity, false);
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Typeface numberFont = CyouApplication.getInstance().getDinTypeface();
        mBalance.setTypeface(numberFont);

        // The presenter must exist before loadWalletData, which calls mPresenter.loadUserInfo.
        mPresenter = new MyWalletPresenterImpl(this);
        loadWalletData();

        setupToolbar();
    }

    private void setupToolbar() {
        mToolbar.setOnRightActionClickListener(new CyouToolbar.OnRightActionClickListener() {
            @Override
            public void onRightActionClick(View v) {
                AccountDetailActivity.start(MyWalletActivity.this);
            }
        });
    }

    private void loadWalletData() {
        // mTitle is filled by the view binding from a string resource; the check keeps null off
        // the toolbar.
        if (mTitle != null) {
            mToolbar.setTitleText(mTitle);
        }
        mDepositLlyt.setVisibility(View.VISIBLE);

        // Any cached user is drawn at once, and the network result replaces it later through
        // onUserInfoLoaded.
        UserInfo user = AppDataCache.getUser(this);
        if (user != null) {
            updateWalletView(user);
        }

        mPresenter.loadUserInfo();
    }

    private void updateWalletView(UserInfo user) {
        if (null != user) {
            // A positive deposit wins over credit: deposit 99 gives state 2 whatever the credit
            // score, deposit 0 with credit score 600 gives 1, and both 0 give 0.
            if (AppUtils.parseDouble(user.getDeposit()) > 0) {
                mDepositState = 2;
            } else if (AppUtils.parseDouble(user.getCreditScore()) > 0) {
                mDepositState = 1;
            } else {
                mDepositState = 0;
            }

            // In credit state the row shows only the credit text and is disabled, so it takes no
            // clicks.
            if (mDepositState == 1) {
                mRefund.setText(R.string.credit_free_deposit);
                mDeposite.setVisibility(View.GONE);
                mArrowIv.setVisibility(View.GONE);
                mDepositRlyt.setEnabled(false);
            } else {
                if (mDepositState == 2) {
                    mDeposite.setVisibility(View.VISIBLE);
                    mArrowIv.setVisibility(View.VISIBLE);
                    mDeposite.setText(AppUtils.formatString(this, R.string.format_rmb, user.getDeposit()));
                    mRefund.setText(R.string.back_deposit);
                } else {
                    mDeposite.setVisibility(View.GONE);
                    mArrowIv.setVisibility(View.VISIBLE);
                    mRefund.setText(R.string.pay_deposit);
                }

                mDepositRlyt.setEnabled(true);
            }

            // Example: state 0 with free deposit on hides the whole deposit row, while state 2
            // keeps it visible whatever that setting, so a held deposit can still be refunded.
            if (mDepositState != 2 &&
                    AppDataCache.getDeposit().isFreeDeposit()) {
                mDepositRlyt.setVisibility(View.GONE);
            } else {
                mDepositRlyt.setVisibility(View.VISIBLE);
            }

            // The balance is shown as an integer, and the balance refund row appears only when it
            // is above 0.
            int balance = user.getIntBalance();
            mBalance.setText(String.valueOf(balance));

            mBackCash.setVisibility(balance > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfo user) {
        if (user != null) {
            // The fresh user is cached and broadcast to other subscribers before this screen is
            // redrawn.
            AppDataCache.setUser(MyWalletActivity.this, user);
            EventBus.getDefault().post(new UserInfoUpdatedEvent(user));
            updateWalletView(user);
        }
    }

    @Override
    public void showError(HttpResponse error) {
        // A null error or an empty result info shows nothing.
        if (error != null) {
            final String resultInfo = error.getResultInfo();
            if (!TextUtils.isEmpty(resultInfo)) {
                ToastUtils.show(this, resultInfo, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onRefundSubmitted() {
        // Shown after the balance refund request succeeds; its one button just closes it.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setMessage(R.string.back_cash_submitted_info);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onRefundError(HttpResponse error) {
        showError(error);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Uses the base activity's loading display with a processing message.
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
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code triggers a reload after 300 ms; other results are ignored.
        if (requestCode == 1001
                || requestCode == 1006) {
            getMessageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.loadUserInfo();
                }
            }, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackDepositEvent(BackDepositEvent event) {
        // Runs on the main thread after BackDepositDialog reports a successful refund; the reload
        // redraws the deposit row from server data.
        mPresenter.loadUserInfo();
        LogUtil.debug(TAG, "从退押金返回的数据");
    }

    @OnClick({R.id.deposit_rlyt, R.id.back_cash_rlyt,
            R.id.red_packet_rlyt, R.id.txt_deposit_back_hint,
            R.id.btn_recharge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_rlyt:
                onDepositClicked();
                break;

            case R.id.back_cash_rlyt:
                showBackCashConfirm();
                break;

            case R.id.red_packet_rlyt:
                RedPacketActivity.start(this);
                break;

            case R.id.txt_deposit_back_hint:
                // The agreement URL is the mobile base URL plus a fixed page path, with a fragment
                // anchor appended after formatting.
                WebViewActivity.start(this,
                        ResourceUtils.getString(this, R.string.deposit_agreement),
                        AppUtils.formatString("{0}views/app/depositnote.html",
                                BikeUtils.getMobileBaseUrl(this)).toString() + "#deposited");
                break;

            case R.id.btn_recharge:
                // Records an analytics event before opening recharge.
                MobclickAgent.onEvent(this, "XYBtrading", "XYBtrading_topUp");
                RechargeActivity.start(this, null);
                break;
        }
    }

    private void onDepositClicked() {
        // Any user with a deposit or credit stops here: an active order blocks with a toast;
        // otherwise state 2 opens the refund dialog and state 1 does nothing.
        if (mDepositState == 1 || mDepositState == 2) {
            if (CyouApplication.getInstance().hasActiveOrder()) {
                ToastUtils.show(this, R.string.exists_unfinished_order_can_not_back_deposit
                        , Toast.LENGTH_SHORT);
            } else {
                if (mDepositState == 2) {
                    BackDepositDialog.show(this);
                }
            }

            return;
        }

        // Only state 0 reaches here, starting deposit payment and logging the matching analytics
        // event.
        DepositRechargeActivity.start(this);
        MobclickAgent.onEvent(this, "XYBtrading", "XYBtrading_payDeposit");
    }

    private void showBackCashConfirm() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setMessage(R.string.back_cash_confirm);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only confirming sends the balance refund; its result arrives in onRefundSubmitted or
        // onRefundError.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.requestRefund();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
