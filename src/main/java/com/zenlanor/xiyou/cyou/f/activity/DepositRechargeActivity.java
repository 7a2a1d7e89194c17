/*
 * Collects a deposit payment through either Alipay or WeChat Pay. The amount shown in tv_deposit
 * is posted with the stored token to Constant.BASE_URL as a RechargePre request, and the server's
 * payStatement then drives the chosen SDK. Alipay runs on a worker thread and posts its result map
 * to handler, which on success updates LoginUtils.baseInfoBean and then either finishes with
 * result 1001 or opens ConfirmInfoActivity. WeChat hands the request to the WeChat app and
 * finishes right away. payType, set by the radio group, chooses the path, and tag from the
 * launching Intent decides how the activity closes.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.alipayresult.PayResult;
import com.zenlanor.xiyou.cyou.f.bean.AliPayBean;
import com.zenlanor.xiyou.cyou.f.bean.OrderInfo;
import com.zenlanor.xiyou.cyou.f.bean.WeiXinPayBean;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.LoginUtils;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositRechargeActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Message.what value that marks Alipay results; handleMessage acts on this value only.
     */
    private static final int ALI_PAY_FLAG = 1;
    private static final String TAG = DepositRechargeActivity.class.getSimpleName();
    /**
     * Caller-supplied marker read in initData. The values "blue" and "wallet" make the activity
     * finish with result 1001 after an Alipay success instead of checking real-name status. It
     * starts as an empty string so the equals calls never throw.
     */
    String tag = "";
    /**
     * 通过这个值确定支付类型
     * false 支付宝
     * true 微信
     */
    private boolean payType = false;

    private ImageButton mAliPay;
    private ImageButton mWeiXinPay;
    private RadioGroup mGroup;
    private TextView mDeposite;
    private Button mRecharge;
    /**
     * WeChat API handle created in onCreate with Constant.APP_ID and registered again before each
     * WeChat payment.
     */
    private IWXAPI wxapi;
    private ImageView iv_realname;
    private TextView tv_realname;
    private View line;


    /**
     * Receives the Alipay result map from the worker thread in aliPayForOrder, so toasts,
     * setResult and finish run on the thread this Handler is bound to rather than the payment
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY_FLAG:
                    // The cast holds because aliPayForOrder puts the Map returned by PayTask.payV2
                    // here; PayResult wraps it to read the status.
                    HashMap<String, String> param = (HashMap<String, String>) msg.obj;
                    PayResult payResult = new PayResult(param);
                    //对状态码进行判断
                    String resultStatus = payResult.getResultStatus();

                    LogUtils.i(TAG, "resultStatus = " + resultStatus);

                    // Only "9000" counts as success; any other status, including a cancelled
                    // payment, shows the failure toast and leaves the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Records the deposit as "299" in the shared login info, whatever amount
                        // was actually sent in the request.
                        LoginUtils.baseInfoBean.setDeposit(299 + "");
                        // The order of checks matters. Callers tagged "blue" or "wallet" always
                        // get 1001, even when real-name info is missing. Only other callers are
                        // sent to ConfirmInfoActivity when getIdCardName() is empty.
                        if (tag.equals("blue")) {
                            setResult(1001);

                            finish();
                        } else if (tag.equals("wallet")) {
                            setResult(1001);
                            finish();
                        } else if (LoginUtils.baseInfoBean.getIdCardName().equals("")) {
                            //没实名
                            startActivity(new Intent(getApplication(), ConfirmInfoActivity.class));
                            finish();
                        } else {
                            //已经实名则返回
                            setResult(1001);
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_recharge);
        wxapi = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
        // initData runs first so tag is set. initView must come before initListener because the
        // listeners attach to views it looks up.
        initData();
        initView();
        initListener();

    }

    private void initListener() {
        //给RadioGroup设置监听
        mGroup.setOnCheckedChangeListener(this);
        mRecharge.setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only a non-null extra replaces tag, so tag keeps its empty default and the equals
            // checks in handler and weiXinPayForOrder cannot hit null.
            if (intent.getStringExtra("tag") != null) {
                tag = intent.getStringExtra("tag");
            }
        }

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Hides the help link in the shared title bar; back is the only title action handled in
        // onClick.
        findViewById(R.id.tv_meet_question).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_center_title)).setText("押金缴纳");

        mDeposite = (TextView) findViewById(R.id.tv_deposit);
        mDeposite.getPaint().setFakeBoldText(true);
        mRecharge = (Button) findViewById(R.id.btn_recharged_money);
        mGroup = (RadioGroup) findViewById(R.id.rg_group);

        RadioButton aliBut = (RadioButton) findViewById(R.id.rb_zhi_fu_bap);


        RadioButton weiXinButt = (RadioButton) findViewById(R.id.rb_wei_xin);

        iv_realname = (ImageView) findViewById(R.id.iv_realname);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        line = findViewById(R.id.line);

        // The real-name state picks the step indicator style: grey icon, text and line when no ID
        // name is stored, green when one is. It is read only here, so a later change shows only
        // when the activity is created again.
        if (LoginUtils.baseInfoBean.getIdCardName().equals("")){
            iv_realname.setImageDrawable(getResources().getDrawable(R.drawable.confrim_real_name_no));
            tv_realname.setTextColor(getResources().getColor(R.color.grey_a3a3a3));
            line.setBackgroundColor(getResources().getColor(R.color.grey_a3a3a3));
        }else {
            iv_realname.setImageDrawable(getResources().getDrawable(R.drawable.confrim_real_name));
            tv_realname.setTextColor(getResources().getColor(R.color.green_65d181));
            line.setBackgroundColor(getResources().getColor(R.color.green_65d181));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //根据ID判断选中的是哪个 radioButton
        switch (checkedId) {
            case R.id.rb_zhi_fu_bap:
                //点击了支付宝
                payType = false;
                break;
            case R.id.rb_wei_xin:
                //点击了微信
                payType = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String content = mDeposite.getText().toString();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_recharged_money:
                //充值
                if (!payType) {
                    //支付宝支付
                    aliPay();

                } else {
                    //微信支付
                    weiXinPay();
                }
                break;
        }

    }


    /**
     * 支付宝支付
     */
    private void aliPay() {
        // The amount comes from the displayed deposit text and is parsed as a double, for example
        // "299" becomes 299.0. It is then serialized with Gson into the RechargePre request body.
        String money = mDeposite.getText().toString();
        double rechargeMoney = Double.parseDouble(money);
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        AliPayBean pay = new AliPayBean("RechargePre", Constant.VERSION, token,
                rechargeMoney, "押金缴纳", Constant.ALIPAY);
        String jsonPay = new Gson().toJson(pay);
        // The request is asynchronous. onResponse expects a JSON object whose payStatement string
        // is the Alipay order info passed to aliPayForOrder. A reply without that key throws
        // JSONException, so no payment starts and the failure toast is shown.
        OkHttpUtils
                .postString()
                .url(Constant.BASE_URL)
                .content(jsonPay)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged; no toast is shown.
                        LogUtils.e(TAG, "请求RechargePre接口失败,信息 = " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "请求RechargePre接口结果 = " + response);
                        //解析得到的json对象
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //得到订单详情
                            String payStatement = jsonObject.getString("payStatement").toString();
                            //根据详情开始支付
                            aliPayForOrder(payStatement);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    private void weiXinPay() {

        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        String money = mDeposite.getText().toString();

        // Unlike the Alipay path, an empty amount is caught here with a toast and no request is
        // sent.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
        } else {
            double rechargeMoney = Double.parseDouble(money);
            OrderInfo orderInfo = new OrderInfo("RechargePre", Constant.VERSION, token,
                    rechargeMoney, "押金缴纳", Constant.WEI_XIN_PAY);
            String order = new Gson().toJson(orderInfo);

            OkHttpUtils
                    .postString()
                    .url(Constant.BASE_URL)
                    .content(order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e(TAG, "请求微信支付失败 = " + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.i(TAG, "微信订单 = " + response);
                            if (response != null) {
                                //将得到数据 GSON解析
                                WeiXinPayBean weiXinPayBean = new Gson().fromJson(response, WeiXinPayBean.class);
                                // The server code decides the next step. 0 starts the WeChat
                                // payment with payStatement, 1106 asks the user to pay again, 1002
                                // only logs desc, and any other code is silently ignored.
                                int weiXinStataeCade = weiXinPayBean.getCode();
                                if (weiXinStataeCade == 0) {
                                    //支付请求成功,开启微信支付
                                    weiXinPayForOrder(weiXinPayBean.getPayStatement());
                                } else if (1106 == weiXinStataeCade) {
                                    Toast.makeText(getApplicationContext(), "订单信息有变化,请重新支付", Toast.LENGTH_SHORT).show();
                                } else if (1002 == weiXinStataeCade) {
                                    LogUtils.i(TAG, "desc = " + weiXinPayBean.getDesc());
                                }
                            }

                        }
                    });
        }

    }

    /**
     * 微信支付
     *
     * @param payStatement 订单详细
     */
    private void weiXinPayForOrder(String payStatement) {
        // A null statement does nothing. Otherwise the app is registered with WeChat, and the
        // installed WeChat's supported API level is checked against a fixed minimum before any
        // request is built.
        if (payStatement != null) {
            //微信支付第一步 注册一个app
            wxapi.registerApp(Constant.APP_ID);
            boolean isPaySupported;
            //微信支持支付的最低API版本
            if (wxapi.getWXAppSupportAPI() >= 570425345) {
                isPaySupported = true;
            } else {
                isPaySupported = false;
            }
            if (!isPaySupported) {
                Toast.makeText(this, "您没有安装微信或者您的微信版本比较低不支持支付！", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    LogUtils.i(TAG, "paystatement = " + payStatement);
                    // payStatement is itself a JSON object string. Each of the seven keys is
                    // copied into PayReq, and a missing key throws JSONException, which is logged
                    // and leaves the screen open without sending.
                    JSONObject weiXinJsonObject = new JSONObject(payStatement);
                    if (weiXinJsonObject != null) {
                        //封装微信支付请求
                        PayReq req = new PayReq();
                        req.appId = weiXinJsonObject.getString("appid");
                        req.partnerId = weiXinJsonObject.getString("partnerid");
                        req.prepayId = weiXinJsonObject.getString("prepayid");
                        req.nonceStr = weiXinJsonObject.getString("noncestr");
                        req.timeStamp = weiXinJsonObject.getString("timestamp");
                        req.packageValue = weiXinJsonObject.getString("package");
                        req.sign = weiXinJsonObject.getString("sign");
                        //调用微信api发起支付请求
                        wxapi.sendReq(req);
                        //发起支付后关闭当前页面
                        if (tag.equals("wallet")) {
                            // Only the wallet caller gets result 1001 here. The activity finishes
                            // right after sendReq, before WeChat reports any outcome, so this path
                            // never updates baseInfoBean or opens ConfirmInfoActivity.
                            setResult(1001);
                        }
                        finish();
                        LogUtils.i(TAG, "之后走的===>");
                    } else {
                        LogUtils.e(TAG, "请求微信支付订单数据发生错误");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "解析微信当单数据发生错误 ==> " + e.getMessage());
                }
            }
        }
    }

    /**
     * 当前订单进行支付宝支付
     *
     * @param payStatement 这个订单的字符串
     */
    private void aliPayForOrder(final String payStatement) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The
        // resulting map is sent back to handler with what set to ALI_PAY_FLAG.
        Runnable payRun = new Runnable() {
            @Override
            public void run() {
                PayTask aliPayTask = new PayTask(DepositRechargeActivity.this);
                //第二个参数如果设置为true则会弹出一个支付的界面
                Map<String, String> result = aliPayTask.payV2(payStatement, true);
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = ALI_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRun);
        payThread.start();
    }


    /**
     * Only calls the superclass; nothing is refreshed on return from the payment apps.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
