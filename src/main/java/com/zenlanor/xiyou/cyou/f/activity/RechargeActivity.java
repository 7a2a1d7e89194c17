/*
 * Runs the top-up screen: on creation it fetches the selectable amounts from the server, shows
 * them in a list and lets the user pick one amount and a payment channel, with WeChat preselected.
 * The recharge button posts an order for the chosen channel. The payStatement in the reply either
 * goes to the Alipay PayTask on a worker thread, whose result returns through a Handler, or is
 * turned into a WeChat PayReq. The field money is shared state: it is set from the first list
 * entry when the list loads and from each row tap, and it is read when the order is built. The
 * isChoose flags in rechargeDefList decide which row the adapter paints red.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.alipayresult.PayResult;
import com.zenlanor.xiyou.cyou.f.bean.OrderInfo;
import com.zenlanor.xiyou.cyou.f.bean.RechargeDefBean;
import com.zenlanor.xiyou.cyou.f.bean.WeiXinPayBean;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.DensityUtils;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the recharge button, the agreement link and the back icon; the list
 * and the radio group get anonymous listeners in intListener.
 */
public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {
    private Button mRecharged;
    private RadioGroup mRadioGroupPayType;
    private RadioButton mAlipay;
    private RadioButton mWeiXin;
    private IWXAPI wxapi;
    /**
     * Amount sent in the order; it stays 0.00 until the amount list loads or a row is tapped, and
     * the recharge button refuses to go on while it is 0.0.
     */
    private double money = 0.00;
    /**
     * Backing list for the adapter, filled only by doGetRechargeDef; exactly one bean carries
     * isChoose 1 (the highlighted row) and the rest carry 0.
     */
    ArrayList<RechargeDefBean> rechargeDefList = new ArrayList<>();
    /**
     * Created only after the amount list arrives, so it is null before then; the item listener can
     * only fire once rows exist, which is after it is set.
     */
    private RechargeDefAdapter adapter;
    private ListView lv_choose_money;
    private static final String TAG = RechargeActivity.class.getSimpleName();
    private TextView tv_chongzhixieyi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Built with Constant.APP_ID; payOrderToWeiXin registers the same id again before each
        // payment request.
        wxapi = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
        initView();
        // The request is asynchronous, so the list and money are filled after onCreate returns;
        // intListener runs first, before any rows exist.
        doGetRechargeDef();
        intListener();
    }

    private void intListener() {

        //listview点击事件
        lv_choose_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Worked example: with amounts 50, 100, 200, tapping position 2 sets money to 200,
                // gives entry 2 isChoose 1 and resets entries 0 and 1 to 0.
                money = rechargeDefList.get(position).getChargeAmount();

                for (int i = 0; i < rechargeDefList.size(); i++) {
                    if (i == position) {
                        rechargeDefList.get(position).setIsChoose(1);
                    } else {
                        rechargeDefList.get(i).setIsChoose(0);
                    }
                }
                // Redraws every visible row so getView repaints the backgrounds from the new
                // flags.
                adapter.notifyDataSetChanged();


            }
        });

        //按钮的点击事件
        mRecharged.setOnClickListener(this);
        //RadioGroup的点击事件
        mRadioGroupPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unchecks WeChat and swaps the right-hand icons: Alipay gets the selected icon,
                // WeChat the unselected one. setCompoundDrawables draws with the bounds already on
                // each drawable, so every icon gets explicit bounds: 50dp square on the left, 35dp
                // square on the right.
                if (mAlipay.getId() == checkedId) {
                    mWeiXin.setChecked(false);
                    payTpye = true;
                    Drawable drawableAliPay = getResources().getDrawable(R.drawable.pay_zhifubao_icon);
                    Drawable drawableAliPayRight = getResources().getDrawable(R.drawable.recive_selected_icon);
                    drawableAliPay.setBounds(0, 0, DensityUtils.dp2px(getApplicationContext(), 50), DensityUtils.dp2px(getApplicationContext(), 50));
                    drawableAliPayRight.setBounds(0, 0, DensityUtils.dp2px(getApplicationContext(), 35), DensityUtils.dp2px(getApplicationContext(), 35));
                    mAlipay.setCompoundDrawables(drawableAliPay, null, drawableAliPayRight, null);

                    // Looks up the same WeChat button that initView already stored, then redraws
                    // it with the unselected icon.
                    mWeiXin = (RadioButton) findViewById(R.id.rb_weixin);
                    Drawable drawableWeiXin = getResources().getDrawable(R.drawable.pay_weichat_icon);
                    Drawable drawableWeiXinRight = getResources().getDrawable(R.drawable.recive_unselected_icon);
                    drawableWeiXin.setBounds(0, 0, DensityUtils.dp2px(getApplicationContext(), 50), DensityUtils.dp2px(getApplicationContext(), 50));
                    drawableWeiXinRight.setBounds(0, 0, DensityUtils.dp2px(getApplicationContext(), 35), DensityUtils.dp2px(getApplicationContext(), 35));
                    mWeiXin.setCompoundDrawables(drawableWeiXin, null, drawableWeiXinRight, null);

                } else if (mWeiXin.getId() == checkedId) {
                    mAlipay.setChecked(false);
                    payTpye = false;

                    Drawable drawableWeiXin = getResources().getDrawable(R.drawable.pay_weichat_icon);
                    Drawable drawableWeiXinRight = getResources().getDrawable(R.drawable.recive_selected_icon);
                    drawableWeiXin.setBounds(0, 0, DensityUtils.dp2px(getApplicationContext(), 50), DensityUtils.dp2px(getApplicationContext(), 50));
                    drawableWeiXinRight.setBounds(0, 0, DensityUtils.dp2px(getApplicationContext(), 35), DensityUtils.dp2px(getApplicationContext(), 35));
                    mWeiXin.setCompoundDrawables(drawableWeiXin, null, drawableWeiXinRight, null);

                    Drawable drawableAliPay = getResources().getDrawable(R.drawable.pay_zhifubao_icon);
                    Drawable drawableAliPayRight = getResources().getDrawable(R.drawable.recive_unselected_icon);
                    drawableAliPay.setBounds(0, 0, DensityUtils.dp2px(getApplicationContext(), 50), DensityUtils.dp2px(getApplicationContext(), 50));
                    drawableAliPayRight.setBounds(0, 0, DensityUtils.dp2px(getApplicationContext(), 35), DensityUtils.dp2px(getApplicationContext(), 35));
                    mAlipay.setCompoundDrawables(drawableAliPay, null, drawableAliPayRight, null);

                }
            }
        });
    }

    /**
     * Binds the views, sets the title and hides tv_meet_question. It draws Alipay with the
     * unselected icon and WeChat with the selected one, so the icons match the WeChat default
     * below.
     */
    private void initView() {
        lv_choose_money = (ListView) findViewById(R.id.lv_choose_money);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_chongzhixieyi = (TextView) findViewById(R.id.tv_chongzhixieyi);
        tv_chongzhixieyi.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center_title)).setText("充值");
        findViewById(R.id.tv_meet_question).setVisibility(View.GONE);
        mRecharged = (Button) findViewById(R.id.btn_recharge);
        mRadioGroupPayType = (RadioGroup) findViewById(R.id.rg_pay);
        //支付宝
        mAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        Drawable drawableAliPay = getResources().getDrawable(R.drawable.pay_zhifubao_icon);
        Drawable drawableAliPayRight = getResources().getDrawable(R.drawable.recive_unselected_icon);
        drawableAliPay.setBounds(0, 0, DensityUtils.dp2px(this, 50), DensityUtils.dp2px(this, 50));
        drawableAliPayRight.setBounds(0, 0, DensityUtils.dp2px(this, 35), DensityUtils.dp2px(this, 35));
        mAlipay.setCompoundDrawables(drawableAliPay, null, drawableAliPayRight, null);
        //微信
        mWeiXin = (RadioButton) findViewById(R.id.rb_weixin);
        Drawable drawableWeiXin = getResources().getDrawable(R.drawable.pay_weichat_icon);
        Drawable drawableWeiXinRight = getResources().getDrawable(R.drawable.recive_selected_icon);
        drawableWeiXin.setBounds(0, 0, DensityUtils.dp2px(this, 50), DensityUtils.dp2px(this, 50));
        drawableWeiXinRight.setBounds(0, 0, DensityUtils.dp2px(this, 35), DensityUtils.dp2px(this, 35));
        mWeiXin.setCompoundDrawables(drawableWeiXin, null, drawableWeiXinRight, null);
        //默认微信支付
        mRadioGroupPayType.check(R.id.rb_weixin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                // Blocks the order while no amount has been set, for example when the amount list
                // failed to load or returned no entries.
                if (0.0 == money) {
                    Toast.makeText(this, "充值金额不能为0", Toast.LENGTH_SHORT).show();
                } else {
                    //去充值操作
                    if (mAlipay.isChecked()) {
                        //先向服务端请求订单信息
                        payForAli();
                    } else if (mWeiXin.isChecked()) {
                        payForWeiXin();
                    }
                }
                break;
            case R.id.tv_chongzhixieyi://充值协议页面
                // The agreement page opens in InviteFriendsWebActivity, which receives the page
                // address and title as the "url" and "title" extras.
                Intent intent = new Intent(RechargeActivity.this, InviteFriendsWebActivity.class);
                intent.putExtra("url", Constant.USER_RECHARGE_WEB);
                intent.putExtra("title", "充值协议");
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds an OrderInfo with method RechargePre, the stored token (an empty string if none is
     * saved), money, the description and Constant.WEI_XIN_PAY. It serialises this with Gson and
     * posts it as the raw body to BASE_URL.
     */
    private void payForWeiXin() {
        String token = SharePreUtil.getString(RechargeActivity.this,Constant.TOKEN,"");

        OrderInfo orderInfo = new OrderInfo("RechargePre",Constant.VERSION,token,money,"账户充值",Constant.WEI_XIN_PAY);
        String order = new Gson().toJson(orderInfo);
        LogUtils.i(TAG,"order = " + order);
        OkHttpUtils.postString()
                .url(Constant.BASE_URL)
                .content(order)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged; the user gets no message and can press
                        // the button again.
                        LogUtils.e(TAG,"请求微信支付失败 = " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG,"微信订单 = " + response);
                        if (response != null) {
                            // Code 0 continues to the WeChat client, 1106 shows a toast asking the
                            // user to pay again, 1002 only logs desc, and any other code is
                            // silently ignored.
                            WeiXinPayBean weiXinPayBean;
                            try {
                                weiXinPayBean = new Gson().fromJson(response, WeiXinPayBean.class);
                            } catch (JsonSyntaxException e) {
                                LogUtils.e(TAG, "解析微信订单发生错误 = " + e.getMessage());
                                return;
                            }
                            if (weiXinPayBean == null) {
                                return;
                            }
                            int code = weiXinPayBean.getCode();
                            if (0 == code) {
                                //拿着微信订单信息 去微信支付
                                payOrderToWeiXin(weiXinPayBean.getPayStatement());
                            } else if (1106 == code) {
                                Toast.makeText(getApplicationContext(), "订单信息有变化,请重新支付", Toast.LENGTH_SHORT).show();
                            } else if (1002 == code) {
                                LogUtils.i(TAG, "desc = " + weiXinPayBean.getDesc());
                            }
                        }
                    }
                });
    }

    private void payOrderToWeiXin(String payStatement) {
        // Registers the app, then compares the installed client's supported API level with a fixed
        // minimum before building any request.
        wxapi.registerApp(Constant.APP_ID);
        // 微信支付所需的最低 SDK 版本
        boolean isPaySupported = wxapi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            Toast.makeText(RechargeActivity.this, "您没有安装微信或者您的微信版本比较低不支持支付！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                LogUtils.i(TAG,"paystatement = " + payStatement);
                // payStatement must be a JSON object holding appid, partnerid, prepayid, noncestr,
                // timestamp, package and sign; these are copied unchanged into the PayReq.
                JSONObject weiXinJsonObject = new JSONObject(payStatement);
                if(weiXinJsonObject != null){
                    PayReq req = new PayReq();
                    req.appId = weiXinJsonObject.getString("appid");
                    req.partnerId = weiXinJsonObject.getString("partnerid");
                    req.prepayId = weiXinJsonObject.getString("prepayid");
                    req.nonceStr = weiXinJsonObject.getString("noncestr");
                    req.timeStamp = weiXinJsonObject.getString("timestamp");
                    req.packageValue = weiXinJsonObject.getString("package");
                    req.sign = weiXinJsonObject.getString("sign");
                    // sendReq only hands the request to the WeChat client; this activity receives
                    // no payment result, so success is not confirmed here.
                    wxapi.sendReq(req);
                    LogUtils.i(TAG,"之后走的===>");
                }else {
                    LogUtils.e(TAG,"请求微信支付订单数据发生错误");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG,"解析微信当单数据发生错误 ==> " + e.getMessage());
            }

        }

    }



    /**
     * Written by the radio listener, true when Alipay is checked and false for WeChat.
     */
    private boolean payTpye = false;

    //去支付宝充值
    private void payForAli() {
        String token = SharePreUtil.getString(this,Constant.TOKEN,"");
        OrderInfo orderInfo = new OrderInfo("RechargePre",Constant.VERSION,token,money,"账户充值",Constant.ALIPAY);
        String order = new Gson().toJson(orderInfo);
        LogUtils.i(TAG,"order = " + order);
        OkHttpUtils.postString()
                .url(Constant.BASE_URL)
                .content(order)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(TAG,"请求数据失败 = " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "orderInfo = " + response);
                        //通过返回Code判断
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The cast needs "code" to be a JSON integer; any reply that is not
                            // JSON ends in the JSONException catch below.
                            int code = (int) jsonObject.get("code");
                            if (code == 0) {
                                //拿着支付宝订单信息 去支付宝充值吧
                                String payStatement = jsonObject.getString("payStatement");
                                LogUtils.i(TAG, "payStatement = " + payStatement);
                                // Codes 1002 and 1106 are handled as on the WeChat path; any other
                                // code is ignored.
                                payOrderToAli(payStatement);
                            } else if (code == 1002) {
                                LogUtils.i(TAG, "desc = " + jsonObject.getString("desc"));
                            } else if (code == 1106) {
                                Toast.makeText(getApplicationContext(), "订单信息有变化,请重新支付", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.i(TAG,"订单解析异常");
                        }

                    }
                });
    }

    /**
     * Marks the message carrying the Alipay result map from the worker thread.
     */
    private static final int PAY_FLAG = 1;

    /**
     * Created as a field while the activity is constructed on the main thread, so it handles
     * messages there; that lets it show toasts and call finish.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> params = (HashMap<String, String>) msg.obj;
                    PayResult payResult = new PayResult(params);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a "9000" status closes the screen; any other status keeps it open
                        // so the user can try again.
                        finish();//回到上一级界面
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //支付宝充值
    private void payOrderToAli(final String payStatement) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the second argument
        // asks the SDK to show its loading view.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(payStatement, true);
                Message msg = Message.obtain();
                msg.what = PAY_FLAG;
                msg.obj = result;
                // Posts the result back to handle so the toast and finish run on the main thread.
                handle.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    //获取充值金额(充值金额和送的金额比例)
    private void doGetRechargeDef() {
        // Sends GetRechargeDef with the version and stored token through RequestManager and builds
        // the amount list from the reply's defList array.
        RequestManager instance = RequestManager.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "GetRechargeDef");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);
        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (result != null && !TextUtils.isEmpty(result)) {
                    LogUtils.i(TAG, "充值金额请求的数据 ===>" + result);
                    if (result != null) {
                        try {
                            JSONObject rechargrResult = new JSONObject(result);
                            // Reading code and desc only requires those keys to exist: a missing
                            // one throws JSONException, which shows the network toast and leaves
                            // the list empty.
                            rechargrResult.getInt("code");
                            rechargrResult.getString("desc");
                            JSONArray chargeList = rechargrResult.getJSONArray("defList");
                            RechargeDefBean rechargeBean;
                            if (chargeList != null) {
                                for (int i = 0; i < chargeList.length(); i++) {
                                    JSONObject rechargeObj = chargeList.getJSONObject(i);
                                    // Worked example: defList [{chargeAmount 50}, {chargeAmount
                                    // 100}] sets money to 50 and stores the first bean with
                                    // isChoose 1 and the second with 0, so the first amount is
                                    // preselected.
                                    if (i == 0) {
                                        money = rechargeObj.getDouble("chargeAmount");
                                        rechargeBean = new RechargeDefBean(rechargeObj.getString("chargeTitle"), rechargeObj.getDouble("chargeAmount"), rechargeObj.getDouble("rewardAmount"), 1);
                                    } else {
                                        rechargeBean = new RechargeDefBean(rechargeObj.getString("chargeTitle"), rechargeObj.getDouble("chargeAmount"), rechargeObj.getDouble("rewardAmount"), 0);
                                    }
                                    rechargeDefList.add(rechargeBean);
                                }
                            }
                            LogUtils.i("充值金额数据==" + rechargeDefList.size());
                            // The adapter is created only after the list is complete, and the
                            // ListView is bound here rather than in initView.
                            adapter = new RechargeDefAdapter();
                            lv_choose_money.setAdapter(adapter);
                            LogUtils.i("充值金额数据==" + rechargeDefList.size());
                        } catch (JSONException e) {
                            Toast.makeText(RechargeActivity.this, "网络出现问题,请稍后再试!", Toast.LENGTH_SHORT).show();
                            LogUtils.i(TAG, "充值金额数据解析异常");
                        }
                    }
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the list stays empty and money stays 0.00, so the recharge button
                // only shows its zero-amount toast.
                LogUtils.i(TAG, "充值金额请求的数据 ===> " + errorMsg);
            }
        });
    }


    //充值金额 listView数据适配器
    class RechargeDefAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rechargeDefList.size();
        }

        @Override
        public Object getItem(int position) {
            return rechargeDefList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RechargeDefBean orderListBean = rechargeDefList.get(position);
            LogUtils.i(TAG,"------");
            ViewHolder viewHolder = null;
            // Inflates item_recharge once per recycled view and caches its three child views in a
            // ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_recharge, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_recharge_money = (TextView) convertView.findViewById(R.id.tv_recharge_money);
                viewHolder.tv_recharge_money2 = (TextView) convertView.findViewById(R.id.tv_recharge_money2);
                viewHolder.ll_item_recharge = (LinearLayout) convertView.findViewById(R.id.ll_item_recharge);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //选中项红色背景，其余黑色

            if (orderListBean.getIsChoose() == 0) {
                viewHolder.ll_item_recharge.setBackgroundResource(R.drawable.shape_black);
            } else {
                viewHolder.ll_item_recharge.setBackgroundResource(R.drawable.shape_red);
            }
            // The amount is a double joined into the label, so 50 shows as "充50.0元".
            viewHolder.tv_recharge_money.setText("充" + orderListBean.getChargeAmount() + "元");

            // The reward label is hidden when the reward is exactly 0.0; the other branch makes it
            // visible again because a recycled row may have hidden it.
            if (orderListBean.getRewardAmount() == 0.0) {
                viewHolder.tv_recharge_money2.setVisibility(View.GONE);
            } else {
                viewHolder.tv_recharge_money2.setVisibility(View.VISIBLE);
                viewHolder.tv_recharge_money2.setText("(送" + orderListBean.getRewardAmount() + "元)");
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_recharge_money;
            TextView tv_recharge_money2;
            LinearLayout ll_item_recharge;
        }

        /**
         * Redraws from rechargeDefList; the list passed in is not read.
         */
        public void refreshData(ArrayList<RechargeDefBean> orderList) {

            notifyDataSetChanged();
        }

    }

}
