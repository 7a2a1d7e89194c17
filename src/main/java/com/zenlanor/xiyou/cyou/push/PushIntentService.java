/*
 * Receives callbacks from the Getui push SDK. When the SDK issues a client id and the user is
 * logged in, the id is uploaded to the server. Each transmitted message is parsed as JSON into a
 * PushEvent. Bike-related events also get the order parsed from the same JSON. Plain messages are
 * stored in config for later. Qualifying events are then posted on EventBus and counted in
 * analytics. A feedback message is sent back to the SDK for every message, whether or not parsing
 * worked. The other callbacks do nothing.
 */
package com.zenlanor.xiyou.cyou.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.event.PushEvent;
import com.zenlanor.xiyou.cyou.bean.event.PushEvent.PushType;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.SetUserInfoParams;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.litesuits.http.response.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class PushIntentService extends GTIntentService {
    private static final String TAG = "PushIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.debug(TAG, "Receive client id: " + clientId);
        // A logged-out user or an empty id is not uploaded, and this path does not upload it
        // later.
        if (CyouApplication.getInstance().isLoggedIn() && !TextUtils.isEmpty(clientId)) {
            registerClientId(clientId);
        }
    }

    /**
     * 上传push client id
     */
    private void registerClientId(String clientId) {
        SetUserInfoParams params = new SetUserInfoParams();
        params.setPushClientId(clientId);
        // The outcome is only logged, and a failed upload is not retried.
        ApiClient.getInstance(this).request(params, BaseHttpResult.class,
                new ApiClient.ApiCallback<BaseHttpResult>() {
                    @Override
                    public void onSuccess(BaseHttpResult result, Response<String> response) {
                        LogUtil.info(TAG, "Update push client id success.");
                    }

                    @Override
                    public void onFailure(HttpResponse error, Response<String> response) {
                        LogUtil.warn(TAG, "Update push client id fail.");
                    }
                });
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            try {
                // Decodes with the platform default charset.
                String content = new String(payload);
                LogUtil.info(TAG, "Receive push message: " + content);
                // A null parse result or a missing type skips all handling but the feedback below.
                PushEvent pushEvent = JSONObject.parseObject(content, PushEvent.class);
                PushType pushType = pushEvent == null ? null : pushEvent.getPushType();
                if (pushType != null) {
                    switch (pushType) {
                        case HoldBike:
                        case UnholdBike:
                        case LockBike:
                        case UnlockBike:
                            // The whole message is parsed a second time as OrderInfo, so order
                            // fields sit at the top level of the same JSON.
                            OrderInfo order = JSONObject.parseObject(content, OrderInfo.class);
                            pushEvent.setOrder(order);
                            LatLng endLatLng = AppDataCache.getLocation();
                            // Only HoldBike takes its end coordinates from the cached location,
                            // and only when both the order and the location exist.
                            if (order != null && endLatLng != null && pushType == PushType.HoldBike) {
                                order.setEndLat(endLatLng.latitude);
                                order.setEndLng(endLatLng.longitude);
                            }
                            break;
                        case PushMsg:
                            // The raw JSON text is saved under ClickedNotification and overwrites
                            // any earlier value.
                            ConfigUtil.putString(this, CyouConfigKey.ClickedNotification, content);
                            break;
                        default:
                            break;
                    }

                    // The push type decides whether subscribers see the event at all.
                    if (pushType.isNeedPushEvent()) {
                        EventBus.getDefault().post(pushEvent);
                    }

                    // The analytics event id is PushMessage, with the type's enum name as its
                    // value, for example PushMessage_LockBike.
                    MobclickAgent.onEvent(this, "PushMessage", "PushMessage_" + pushType.name());
                }
            } catch (Exception e) {
                // Any parse or handling error is logged with the raw payload as a byte list, and
                // the feedback below still runs.
                LogUtil.error(TAG, "Parse push message fail, data=" + Arrays.toString(payload), e);
            }
        }

        // 通知透传消息反馈状态
        PushManager.getInstance().sendFeedbackMessage(this, msg.getTaskId(), msg.getMessageId(), 90004);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }
}
