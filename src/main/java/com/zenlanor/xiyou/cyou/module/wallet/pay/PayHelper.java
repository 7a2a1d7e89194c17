/*
 * Runs one payment. It validates the amount, asks the user for a channel when none is given,
 * requests a pay statement from the server and hands that statement to the Alipay or WeChat SDK.
 * It then posts a PaidEvent on EventBus carrying the amount, the caller's extra object and an
 * error message. Amount, extra and channel are kept in fields because the result arrives
 * asynchronously and onPayFinished reads them. The Alipay result comes back from a background
 * task, while the WeChat result arrives as a WXPayResultEvent, so the helper registers itself on
 * EventBus only for WeChat and unregisters when finishing.
 */
package com.zenlanor.xiyou.cyou.module.wallet.pay;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.PaidEvent;
import com.zenlanor.xiyou.cyou.bean.event.WXPayResultEvent;
import com.zenlanor.xiyou.cyou.bean.http.RechargePreParams;
import com.zenlanor.xiyou.cyou.bean.http.RechargePreResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.litesuits.http.response.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayHelper {
    /**
     * The label is sent to the server as the pre-order's pay type.
     */
    public enum PayPurpose {
        Recharge("账户充值"), Deposit("押金缴纳");
        private String label;

        private PayPurpose(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * The label is sent as the pre-order's pay-from value, and the enum value also picks which SDK
     * handles the returned statement.
     */
    public enum PayChannel {
        Alipay("支付宝"), Wechat("微信");
        private String label;

        private PayChannel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Set by payWithTitle and read by onPayFinished once the asynchronous result arrives, so they
     * describe the most recent accepted payWithTitle call on this instance.
     */
    private BaseActivity activity;
    private PayChannel channel;
    private double amount;
    private Object extra;

    public PayHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as payWithTitle with no title, so the channel menu, if shown, uses the default pay_way
     * string.
     */
    public void pay(final double amount, final double reward,
                    final PayChannel channel, final PayPurpose purpose,
                    final Object extra) {
        payWithTitle(amount, reward, channel, purpose, null, extra);
    }

    public void payWithTitle(final double amount, final double reward,
                    final PayChannel channel, final PayPurpose purpose,
                    final String title,
                    final Object extra) {
        // Checked before any field changes, so a rejected call such as amount 0.0 leaves the
        // previous payment's state untouched.
        if (amount <= 0) {
            throw new IllegalArgumentException("Amount must be greater than 0.");
        }

        this.amount = amount;
        this.extra = extra;
        this.channel = channel;

        // With no channel, the menu is shown and each choice re-enters payWithTitle with the
        // chosen channel and the same arguments, which then takes the request branch. A menu
        // closed by logout posts nothing.
        if (channel == null) {
            final String finalTitle = TextUtils.isEmpty(title) ? ResourceUtils.getString(activity, R.string.pay_way) : title;
            PayFromSelectMenu.showFor(activity, finalTitle, new PayFromSelectMenu.PayMethodListener() {
                @Override
                public void onWechatSelected() {
                    payWithTitle(amount, reward, PayChannel.Wechat, purpose, finalTitle, extra);
                }

                @Override
                public void onAlipaySelected() {
                    payWithTitle(amount, reward, PayChannel.Alipay, purpose, finalTitle, extra);
                }
            });
        } else {
            // purpose must be non-null on this path because its label is read; reward is passed to
            // the server unchanged.
            RechargePreParams preParams = new RechargePreParams();
            preParams.setPayAmount(amount);
            preParams.setRewardAmount(reward);
            preParams.setPayFrom(channel.getLabel());
            preParams.setPayType(purpose.getLabel());

            ApiClient.getInstance(activity).request(preParams, RechargePreResult.class, new ApiClient.ApiCallback<RechargePreResult>() {
                @Override
                public void onSuccess(RechargePreResult result, Response<String> response) {
                    // Returns early when isUnavailable() is true and goes on to pay when it is
                    // false, so no PaidEvent is posted in the true case.
                    if (activity.isUnavailable()) {
                        return;
                    }

                    String statement = result.getPayStatement();
                    // The statement's format depends on the channel: Alipay receives it as-is,
                    // while WeChat parses it as JSON. An empty statement ends the payment with
                    // pay_failed.
                    if (!TextUtils.isEmpty(statement)) {
                        switch (channel) {
                            case Alipay:
                                payWithAlipay(statement);
                                break;
                            case Wechat:
                                payWithWechat(statement);
                                break;
                        }
                    } else {
                        onPayFinished(ResourceUtils.getString(activity, R.string.pay_failed));
                    }
                }

                @Override
                public void onFailure(HttpResponse errorResponse, Response<String> response) {
                    // A cancelled request or an unavailable activity ends silently; any other
                    // failure posts a PaidEvent with the server's resultInfo as the message.
                    if (activity.isUnavailable() || errorResponse.isCancelled()) {
                        return;
                    }

                    onPayFinished(errorResponse.getResultInfo());
                }
            });
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void payWithAlipay(final String orderInfo) {
        // The Alipay call runs in doInBackground, off the main thread, and its result map is
        // handled in onPostExecute on the main thread.
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... params) {
                PayTask payTask = new PayTask(activity);
                return payTask.payV2(orderInfo, true);
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                String errorMsg;
                // Only resultStatus 9000 yields a null message, which is what the success paths
                // pass. 6001 maps to pay_cancelled, and any other value maps to pay_failed.
                switch (AppUtils.parseInt(result.get("resultStatus"))) {
                    case 9000:
                        errorMsg = null;
                        break;
                    case 6001:
                        errorMsg = ResourceUtils.getString(activity, R.string.pay_cancelled);
                        break;
                    default:
                        errorMsg = ResourceUtils.getString(activity, R.string.pay_failed);
                }
                onPayFinished(errorMsg);
            }
        }.execute();
    }

    private void payWithWechat(String orderInfo) {
        // Registered first so that the later WXPayResultEvent reaches this helper. EventBus throws
        // if the same helper is registered twice, so a second WeChat payment must not start on
        // this instance before the first has finished.
        EventBus.getDefault().register(this);

        String app_id = ResourceUtils.getString(activity, "WECHAT_APP_ID");

        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, app_id);

        wxapi.registerApp(app_id);

        // 微信客户端支持支付的最低 API 版本
        boolean isSupportPay = wxapi.getWXAppSupportAPI() >= 570425345;
        if (!isSupportPay) {
            // Ends the payment; because channel is Wechat, onPayFinished also drops the
            // registration made above.
            onPayFinished(ResourceUtils.getString(activity, R.string.wechat_not_install_hint));
            return;
        }

        // The statement must be a JSON object whose lowercase keys map one-to-one onto the PayReq
        // fields set below.
        JSONObject json_orderInfo = JSONObject.parseObject(orderInfo);
        PayReq payReq = new PayReq();

        payReq.appId = json_orderInfo.getString("appid");
        payReq.partnerId = json_orderInfo.getString("partnerid");
        payReq.prepayId = json_orderInfo.getString("prepayid");
        payReq.nonceStr = json_orderInfo.getString("noncestr");
        payReq.timeStamp = json_orderInfo.getString("timestamp");
        payReq.packageValue = json_orderInfo.getString("package");
        payReq.sign = json_orderInfo.getString("sign");

        // Returns at once; the outcome arrives later as a WXPayResultEvent handled below.
        wxapi.sendReq(payReq);
    }

    /**
     * Single exit for every outcome. Success paths pass a null errorInfo and failures pass text,
     * and subscribers such as DepositRechargeActivity receive it inside the PaidEvent.
     */
    private void onPayFinished(String errorInfo) {
        if (channel == PayChannel.Wechat) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post(new PaidEvent(amount, extra, errorInfo));
    }

    /**
     * Turns the WeChat result into the common exit: success passes null, and failure passes the
     * event's error text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResultEvent(WXPayResultEvent event) {
        onPayFinished(event.isSuccess() ? null : event.getErrorInfo());
    }
}
