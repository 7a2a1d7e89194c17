/*
 * Receives push messages through the push SDK's service callbacks and hands each message's
 * payload, as text, to MyApplication for delivery to the main thread.
 */
package com.zenlanor.xiyou.cyou.f.service;

import android.content.Context;
import android.os.Message;

import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * <p/>
 * 个推定义的服务
 */

public class MyIntentService extends GTIntentService {

    private static String TAG = MyIntentService.class.getSimpleName();

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtils.i(TAG, "clinetId ===> " + clientId);
    }

    /**
     * The payload is forwarded only when the feedback receipt with code 90004 is accepted and the
     * payload is not null; it is logged either way.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 获取任务ID和消息ID，用于回执
        String taskId = msg.getTaskId();
        LogUtils.i(TAG, "taskId"+taskId);
        String messageId = msg.getMessageId();
        boolean result = false;
        // 回执成功后再转发消息
        byte[] payload = msg.getPayload();
        result = PushManager.getInstance().sendFeedbackMessage(this, taskId, messageId, 90004);
        if (result) {
            if(payload != null){
                // Decodes the bytes with the platform default charset.
                String payLoadString = new String(payload);
                // 通过handler传递到主线程
                sendMessage(payLoadString);
            }else{
                LogUtils.i(TAG,"返回的透传数据为空");
            }
        }

        String payLoad = payload != null ? new String(payload) : null;
        LogUtils.i(TAG, "payLoad ===>" + payLoad);

    }

    /**
     * 通过handler异步发送通知
     *
     * @param payLoadString 消息内容
     */
    private void sendMessage(String payLoadString) {
        // Message.obtain reuses a pooled message; what is 0, and obj carries the text for
        // MyApplication.sendMessage to deliver.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = payLoadString;
        MyApplication.sendMessage(msg);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

}
