/*
 * Shows the wallet screen with the account balance and the deposit, and sends the user to
 * recharging, paying a deposit, the account detail list, or a confirmation popup that asks for a
 * deposit refund. On creation the views are found, listeners are attached, and getBalance posts a
 * user-info request. The baseInfo in its reply fills the balance and deposit texts and the shared
 * deposit field. onClick reads that field to choose between the deposit payment screen and the
 * refund popup. The popup's confirm button calls depositRefund, which calls getBalance again on
 * success, and a result code of 1001 in onActivityResult also triggers getBalance.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.bean.UserInfo;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.DensityUtils;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.LoginUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 */

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyWalletActivity.class.getSimpleName();
    private ImageView mBack;
    private TextView mAccuntDetail;
    private Button mRecharge;
    private TextView mBalance;
    private TextView mMyDeposite;
    private TextView mRefund;
    /**
     * Created on the first refund click and reused afterwards; it stays null until then, so the
     * refund callbacks check it before dismissing.
     */
    private PopupWindow popuWindow1 = null;
    /**
     * The activity window's decor view, used only as the parent passed to showAtLocation
     * when the refund popup opens.
     */
    private View mainView;
    /**
     * Deposit amount as text from the latest getBalance reply. It starts at "0", so a refund click
     * before the reply arrives takes the pay-deposit path.
     */
    private String deposit = "0";
    private RelativeLayout rl_goto_dia;
    private TextView btn_detail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_walet);
        mainView = getWindow().getDecorView();
        initView();
        initListener();
        // Always refreshes from the server; when the reply parses, it overwrites the texts that
        // initView set from cached login data.
        getBalance();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_center_title)).setText("我的钱包");
        mAccuntDetail = (TextView) findViewById(R.id.tv_meet_question);
        mAccuntDetail.setText("账户明细");
        // The title-bar link is hidden; the account detail screen is reached through btn_detail
        // instead.
        mAccuntDetail.setVisibility(View.INVISIBLE);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mRecharge = (Button) findViewById(R.id.btn_recharge);
        mBalance = (TextView) findViewById(R.id.tv_my_balanc);
        mMyDeposite = (TextView) findViewById(R.id.tv_my_deposite);
        mRefund = (TextView) findViewById(R.id.tv_refund);
        // The first labels come from the cached LoginUtils.baseInfoBean. Any deposit other than
        // null, empty, "0" or "0.00" offers a refund; otherwise the amount text is cleared and
        // payment is offered.
        if(LoginUtils.baseInfoBean.getDeposit()!=null&&!LoginUtils.baseInfoBean.getDeposit().isEmpty()&&!LoginUtils.baseInfoBean.getDeposit().equals("0.00")&&!LoginUtils.baseInfoBean.getDeposit().equals("0")){
            mRefund.setText("退押金");

        }else {
            mRefund.setText("缴纳押金");
            mMyDeposite.setText("");
        }
        btn_detail = (TextView) findViewById(R.id.btn_detail);
      mBalance.getPaint().setFakeBoldText(true);//设置加粗
        rl_goto_dia = (RelativeLayout) findViewById(R.id.rl_goto_dia);

    }

    private void initListener() {
         btn_detail.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRecharge.setOnClickListener(this);
        mRefund.setOnClickListener(this);
        rl_goto_dia.setOnClickListener(this);
    }

    /**
     * Posts a GetUserInfo request as a Gson-serialized UserInfo body to Constant.BASE_URL with the
     * stored token, which is empty if none is saved. The string arrays name the fields asked for
     * in each section, but only the balance and deposit in baseInfo are read back.
     */
    private void getBalance() {
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        String[] baseInfo = {"mobile", "nick", "portrait", "status", "authedTime", "deposit", "balance", "inviteCode", "idCardName", "idCardNo"};
        String[] orderInfo = {"lastOrderId", "orderState", "bikeId", "batteryId", "createTime", "bookTime", "startTime", "startLng", "startLat", "endTime", "endLng", "endLat"};
        String[] batteryInfo = {"batteryId", "batteryNo", "createTime", "postTime", "postAddr", "activatedTime", "rebackTime"};
        String[] msgInfo = {"unreadMsgCount"};
        UserInfo user = new UserInfo("GetUserInfo", Constant.VERSION, token, baseInfo, orderInfo, batteryInfo, msgInfo);
        Gson gson = new Gson();
        String toJson = gson.toJson(user);

        OkHttpUtils.postString()
                .url(Constant.BASE_URL)
                .content(toJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the screen keeps the values it already shows.
                        LogUtils.i(TAG, "获取用户余额信息失败=======>" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "获取到的用户信息====>  " + response);
                        try {
                            if (response != null) {
                                JSONObject json = new JSONObject(response);
                                if (json != null) {
                                    // getString throws JSONException if baseInfo is absent; the
                                    // catch below swallows it and the views stay unchanged.
                                    String baseInfoJson = json.getString("baseInfo").toString();
                                    if (baseInfoJson != null) {
                                        JSONObject jsonObject = new JSONObject(baseInfoJson);
                                        if (jsonObject != null) {
                                            String balance = (String) jsonObject.get("balance");
                                            // Stored in the field so that onClick sees the
                                            // server's value rather than the cached login value.
                                            deposit = jsonObject.getString("deposit");
                                            //设置mBalance, mRefund, mMyDeposite数据
                                            Typeface fontFace = Typeface.createFromAsset(
                                                    getAssets(), "ReductoCondSSK.ttf");
                                            mBalance.setTypeface(fontFace);

                                            mBalance.setTextSize(DensityUtils.dp2px(MyApplication.getApp(),12));
                                            // An empty balance is shown as "00.0".
                                            mBalance.setText(balance == null || TextUtils.isEmpty(balance)? "00.0" : balance);
                                            // Uses the same zero test as initView. For example,
                                            // "0.00" gives the pay label and a blank amount, while
                                            // "99.00" gives the refund label and "99.00元".
                                            mRefund.setText(deposit == null || TextUtils.isEmpty(deposit)||deposit.equals("0")||deposit.equals("0.00") ?"押金缴纳":  "退押金");
                                            mMyDeposite.setText((deposit == null || TextUtils.isEmpty(deposit)||deposit.equals("0")||deposit.equals("0.00") )?"": deposit + "元");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_detail:
                Intent accountDetail = new Intent(MyWalletActivity.this, AccoutDetailActivity.class);
                startActivity(accountDetail);
                break;
            case R.id.btn_recharge:
                // Logs an analytics event, then opens the recharge screen with request code 0.
                MobclickAgent.onEvent(MyWalletActivity.this,"XYBtrading","XYBtrading_topUp");
                Intent rechargeIintent = new Intent(MyWalletActivity.this, RechargeActivity.class);
                startActivityForResult(rechargeIintent, 0);
                break;
            case R.id.tv_refund:
                if(null!=deposit){
                    double dis=0;
                    if(!deposit.equals("0.00")){
                        // The amount is parsed as a decimal number. "0.00" skips parsing
                        // and stays 0, "0" parses to 0, and "99.00" becomes 99; any non-zero value
                        // means a deposit is held.
                        dis=Double.valueOf(deposit);
                    }

                    if (dis == 0) {//跳转到缴纳押金的界面
                        MobclickAgent.onEvent(MyWalletActivity.this, "XYBtrading", "XYBtrading_payDeposit");
                        Intent rechargeDisIintent = new Intent(MyWalletActivity.this, DepositRechargeActivity.class);
                        rechargeDisIintent.putExtra("tag","wallet");
                        // Starts with request code 1001 and the "wallet" tag. Whether the balance
                        // refreshes on return depends on the result code check in
                        // onActivityResult.
                        startActivityForResult(rechargeDisIintent,1001);
                    } else {
                        // A refund is blocked only when the cached order state equals
                        // Constant.ON_RIDING; a null state goes straight to the popup.
                        if (LoginUtils.orderInfoBean.getOrderState() != null) {
                            if (LoginUtils.orderInfoBean.getOrderState().equals(com.zenlanor.xiyou.cyou.f.utils.Constant.ON_RIDING)) {
                                Toast.makeText(this, "存在骑行中订单，无法退押金", Toast.LENGTH_SHORT).show();
                            } else {
                                initPopuWindow1(mainView);
                            }
                        } else
                            initPopuWindow1(mainView);
                    }
                }

                break;
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a ChargeRefund request through RequestManager with the version, the token and the
     * deposit-refund pay type. A code of 0 in the reply refreshes the wallet through getBalance,
     * closes the popup and sets the label. Any other code shows the server's desc text and leaves
     * the popup open.
     */
    private void depositRefund(){
        RequestManager instance = RequestManager.getInstance(MyWalletActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "ChargeRefund");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(MyWalletActivity.this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);
        params.put(Constant.PAYTYPE, Constant.DEPOSIT_REFUND);
        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A null or empty reply is ignored, so the popup stays shown.
                if (result != null && !TextUtils.isEmpty(result)) {
                    LogUtils.i(TAG, "押金退还后的数据 ===>" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        if (code != 0) {
                            Toast.makeText(MyWalletActivity.this, object.getString("desc"), Toast.LENGTH_SHORT).show();
                        } else {
                            getBalance();
                            if (popuWindow1!= null)
                                popuWindow1.dismiss();
                            mRefund.setText("充值押金");
                            Toast.makeText(MyWalletActivity.this, "退款成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        if (popuWindow1!= null)
                            popuWindow1.dismiss();
                        Toast.makeText(MyWalletActivity.this, "退款操作失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i(TAG, "请求押金退还的数据失败===> " + errorMsg);
                // A network failure closes the popup, and its dismiss listener then restores the
                // window's dimming.
                if (popuWindow1!= null)
                    popuWindow1.dismiss();
                Toast.makeText(MyWalletActivity.this, "退款操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /***
     * 初始化弹出界面
     */
    private void initPopuWindow1(View parent) {
        // Built only once: the content view and its three button listeners are created on the
        // first call, and later calls show the same window again.
        if (popuWindow1 == null) {
            View contentView1 = LayoutInflater.from(this).inflate(R.layout.pop_diapoit, null);
            popuWindow1 = new PopupWindow(contentView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView cancle = (ImageView) contentView1.findViewById(R.id.cancle);

            Button btn_disp = (Button) contentView1.findViewById(R.id.btn_disp); //退押金
            Button btn_cancel = (Button) contentView1.findViewById(R.id.btn_cancel);       //取消

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popuWindow1 != null)
                        popuWindow1.dismiss();
                }
            });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popuWindow1 != null)
                        popuWindow1.dismiss();
                }
            });
            btn_disp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    depositRefund();

                }
            });
        }

        ColorDrawable cd = new ColorDrawable(0x00000000);
        popuWindow1.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 40% while the popup is up; the dismiss listener below
        // sets alpha back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // Touches outside do not close the popup. Being focusable lets it take key input such as
        // Back.
        popuWindow1.setOutsideTouchable(false);
        popuWindow1.setFocusable(true);

        popuWindow1.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popuWindow1.update();
        // Registered on every show and replaces the previous listener.
        popuWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Switches on the result code, not the request code. Only a result of 1001 refreshes the
        // balance, whichever screen returned it.
        switch (resultCode) {
            case 1001:
                getBalance();
                break;
        }
    }
}
