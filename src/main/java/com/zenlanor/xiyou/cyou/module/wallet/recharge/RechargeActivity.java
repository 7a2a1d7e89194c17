/*
 * Lets the user choose a recharge amount and a payment channel, then starts the payment. Recharge
 * options arrive through showRechargeDefs into rechargeList, the same list that RechargeAdapter
 * draws. Picking a row through onItemSelected keeps chargeAmount and rewardAmount in step with the
 * single selected option. The submit button passes those amounts and payType to PayHelper. A
 * PaidEvent received on the main thread reports the outcome; on success it sets result code 1001,
 * closes the screen and may send an unverified user on to real-name authentication.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.PaidEvent;
import com.zenlanor.xiyou.cyou.bean.http.AlipayCreditAuthResult;
import com.zenlanor.xiyou.cyou.bean.model.RechargeDef;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.auth.idcard.RealNameAutActivity;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.module.wallet.mywallet.MyWalletActivity;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.zenlanor.xiyou.cyou.view.CoustListView;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity implements RechargeAdapter.OnItemSelectListener, RechargeContract.RechargeView {
  private static final String TAG = "RechargeActivity";
  /**
   * Opens the screen with request code 1001 and the lock number in the LockNo extra, which
   * initData hands to the presenter.
   */
  public static void start(Activity activity, String lockNo) {
    Intent intent = new Intent(activity, RechargeActivity.class);
    intent.putExtra("LockNo", lockNo);
    activity.startActivityForResult(intent, 1001);
    AppUtils.applyTransition(activity, false);
  }

  @BindView(R.id.recharge_tb) CyouToolbar mToolbar;
  @BindString(R.string.recharge) String mTitle;

  @BindView(R.id.lv_choose_money) CoustListView mListView;
  @BindView(R.id.agreement_tv) TextView mAgreement;
  @BindView(R.id.submit_btn) TextView mSubmit;
  @BindView(R.id.wei_xin_iv) ImageView mWeiXinIv;
  @BindView(R.id.alipay_iv) ImageView mAlipayIv;
  @BindView(R.id.txtFreeHint) View txtFreeHint;
  @BindView(R.id.payTypeView) View payTypeView;
  @BindDrawable(R.drawable.icon_selected) Drawable mSelected;
  @BindDrawable(R.drawable.icon_unselected) Drawable mUnSelected;

  /**
   * Shared by reference with the adapter and changed only in place, so the adapter always reads
   * the current options.
   */
  private List<RechargeDef> rechargeList = new ArrayList<>();
  private RechargeAdapter adapter;
  private RechargeContract.RechargePresenter presenter;

  /**
   * Amounts of the selected option; they stay 0 when no option has been loaded, and submit refuses
   * a 0 charge.
   */
  private double chargeAmount;
  private double rewardAmount;
  /**
   * WeChat is the default, matching the icons that initViews marks as selected.
   */
  private PayHelper.PayChannel payType = PayHelper.PayChannel.Wechat;

  private void initViews() {
    adapter = new RechargeAdapter(this, rechargeList, this);
    mListView.setAdapter(adapter);
    mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
    // A transparent 15 dp divider spaces the option cards without drawing a line.
    mListView.setDividerHeight(AppUtils.dpToPx(getContext2(), 15));
    // The selected channel's row is disabled so tapping it again does nothing; onClick swaps this
    // state when the channel changes.
    mWeiXinIv.setImageDrawable(mSelected);
    ((View) mWeiXinIv.getParent()).setEnabled(false);
    mAlipayIv.setImageDrawable(mUnSelected);
  }

  @Override
  protected void initData(Bundle arguments) {
    super.initData(arguments);
    // The title is applied only when the string was bound.
    if (mTitle != null) {
      mToolbar.setTitleText(mTitle);
    }
    initViews();
    Intent intent = getIntent();
    presenter = new RechargePresenterImpl(this, this);
    // The extra may be null if the caller left it out; it is passed on as is.
    presenter.loadRechargeDefs(intent.getStringExtra("LockNo"));
  }

  @Override
  public void showRechargeDefs(List<RechargeDef> list) {
    // Clearing and refilling in place, instead of assigning a new list, keeps the adapter's
    // reference pointing at the current data.
    rechargeList.clear();
    rechargeList.addAll(list);
    if (rechargeList != null) {
      // No options means nothing to pay. The list, submit button, agreement link and channel
      // picker are hidden and the free hint is shown; returning here skips the adapter refresh.
      if (rechargeList.isEmpty()) {
        mListView.setVisibility(View.GONE);
        txtFreeHint.setVisibility(View.VISIBLE);
        mSubmit.setVisibility(View.GONE);
        mAgreement.setVisibility(View.GONE);
        payTypeView.setVisibility(View.GONE);
        return;
      } else {
        // The first option is preselected and its amounts copied, so submit works without a tap;
        // for example, options of 50 and 100 start with chargeAmount 50.
        rechargeList.get(0).setSelected(true);
        chargeAmount = rechargeList.get(0).getChargeAmount();
        rewardAmount = rechargeList.get(0).getRewardAmount();
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showUserInfo(UserInfo info) {

  }

  @Override
  public void showError(HttpResponse response) {
    // A null response or an empty message shows nothing.
    String msg = response == null ? null : response.getResultInfo();
    if (!TextUtils.isEmpty(msg)){
      ToastUtils.show(getApplicationContext(), msg,  Toast.LENGTH_SHORT);
    }

  }

  @Override
  public Context getContext2() {
    return this;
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
  public void showAuthPre(String url) {

  }

  @Override
  public void showCreditAuth(AlipayCreditAuthResult result) {

  }

  @Override
  public void onItemSelected(int position) {
    // Afterwards exactly one option is selected: every other flag is cleared, and the refresh
    // redraws the chosen card as highlighted and unclickable.
    RechargeDef def = rechargeList.get(position);
    if (def != null) {
      chargeAmount = def.getChargeAmount();
      rewardAmount = def.getRewardAmount();
      for (int i = 0; i < rechargeList.size(); i++) {
        if (i == position) {
          rechargeList.get(i).setSelected(true);
        } else {
          rechargeList.get(i).setSelected(false);
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void finish() {
    super.finish();
    // The exit transition is applied after finishing, on every path that closes this screen.
    AppUtils.applyTransition(this, true);
  }

  @Override
  protected Integer getStatusBarColor() {
    return ResourceUtils.getColor(this, R.color.white);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_recharge;
  }

  @OnClick({R.id.agreement_tv, R.id.submit_btn, R.id.wei_xin_llyt, R.id.alipay_llyt})
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.agreement_tv:
        // The agreement page path is appended to the mobile base URL through the {0} placeholder.
        String url = AppUtils.formatString("{0}views/app/rechargeAgreement.html", BikeUtils.getMobileBaseUrl(RechargeActivity.this)).toString();
        WebViewActivity.start(RechargeActivity.this, ResourceUtils.getString(this, R.string.recharge_agreement), url);
        break;
      case R.id.submit_btn:
        // Checks run in order: network, then a non-zero amount, then a payment channel, and only
        // the first failure is shown as a toast.
        int resId = 0;
        if (!AppUtils.isNetworkAvailable(this)) {
          resId = R.string.bad_network_hint;
        } else if (chargeAmount != 0) {
          if (payType != null) {
            PayHelper helper = new PayHelper(RechargeActivity.this);
            // Payment is handed off with the Recharge purpose and a null last argument; returning
            // here skips the toast below.
            helper.pay(chargeAmount, rewardAmount, payType, PayHelper.PayPurpose.Recharge, null);
            return;
          } else {
            resId = R.string.no_pay_method_hint;
          }
        } else {
          resId = R.string.recharge_value_can_not_be_0;
        }
        ToastUtils.show(this, resId, Toast.LENGTH_SHORT);
        break;
      case R.id.wei_xin_llyt:
        // Switching channel swaps the icons and re-enables the other row so it can be chosen
        // again.
        payType = PayHelper.PayChannel.Wechat;
        mWeiXinIv.setImageDrawable(mSelected);
        ((View) mWeiXinIv.getParent()).setEnabled(false);
        mAlipayIv.setImageDrawable(mUnSelected);
        ((View) mAlipayIv.getParent()).setEnabled(true);
        break;
      case R.id.alipay_llyt:
        payType = PayHelper.PayChannel.Alipay;
        mWeiXinIv.setImageDrawable(mUnSelected);
        ((View) mWeiXinIv.getParent()).setEnabled(true);
        mAlipayIv.setImageDrawable(mSelected);
        ((View) mAlipayIv.getParent()).setEnabled(false);
        break;
    }
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPaidEvent(PaidEvent event) {
    // On success the caller gets result code 1001, the same number used as the request code in
    // start.
    if (event.isSuccess()) {
      ToastUtils.show(this, R.string.pay_success, Toast.LENGTH_SHORT);
      setResult(1001);
      LogUtil.debug(TAG,"payId===" + event.getPayId() + ",  money===" + event.getAmount());
      // finish runs first, and this activity is still used afterwards to read the cached user and
      // to start the authentication screen.
      finish();
      UserInfo userInfo = AppDataCache.getUser(this);
      // Users without real-name authentication are sent on to the authentication screen
      if (userInfo != null && !userInfo.isAuthed()) {
        ActivityStack.finishActivitiesOfClass(MyWalletActivity.class);
        RealNameAutActivity.start(this);
      }
    }else{
      // On failure the screen stays open and the event's own error message is shown.
      ToastUtils.show(this, event.getErrorMsg(), Toast.LENGTH_SHORT);
    }
  }
}
