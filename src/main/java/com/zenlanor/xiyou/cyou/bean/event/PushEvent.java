/*
 * Push payload that fastjson fills from title, msgUrl and pushMsg. It also holds an OrderInfo that
 * JSON never reads or writes, so only setOrder or newLockBikeEvent set it. getPushType turns the
 * raw pushMsg string into a PushType on each call and is itself left out of serialized output.
 * newLockBikeEvent builds a payload in code for a known order without going through JSON.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;

import java.io.Serializable;

/**
 * 推送事件
 */
public class PushEvent implements Serializable {

    private static final long serialVersionUID = -8944769119975028295L;

    /**
     * These are the accepted pushMsg values, and fromValue matches them exactly, with case
     * counting.
     */
    private static final String TYPE_UNLOCK_BIKE = "unlockBike";
    private static final String TYPE_LOCK_BIKE = "lockBike";
    private static final String TYPE_UNHOLD_BIKE = "unholdBike";
    private static final String TYPE_HOLD_BIKE = "holdBike";
    private static final String TYPE_FOREIGN_CERTIFICATION = "ForeignCertification";
    private static final String TYPE_LOGOUT = "logout";
    private static final String TYPE_PUSH_MSG = "pushMsg";

    /**
     * Produces an event whose getPushType is LockBike, with title and msgUrl left null.
     */
    public static PushEvent newLockBikeEvent(OrderInfo order) {
        PushEvent event = new PushEvent();
        event.order = order;
        event.pushMsg = TYPE_LOCK_BIKE;
        return event;
    }

    public enum PushType {
        UnlockBike(true),
        LockBike(true),
        UnholdBike(true),
        HoldBike(true),
        ForeignCertification(true),
        Logout(true),
        PushMsg(false),
        ;

        /**
         * This is set per constant, and PushMsg is the only constant where it is false.
         */
        private final boolean needPushEvent;

        PushType(boolean needPushEvent) {
            this.needPushEvent = needPushEvent;
        }

        /**
         * Returns null for a null, empty or unlisted string, so getPushType can return null and
         * receivers must allow for it.
         */
        private static PushType fromValue(String value) {
            if (!TextUtils.isEmpty(value)) {
                switch (value) {
                    case TYPE_UNLOCK_BIKE:
                        return UnlockBike;

                    case TYPE_LOCK_BIKE:
                        return LockBike;

                    case TYPE_UNHOLD_BIKE:
                        return UnholdBike;

                    case TYPE_HOLD_BIKE:
                        return HoldBike;

                    case TYPE_FOREIGN_CERTIFICATION:
                        return ForeignCertification;

                    case TYPE_LOGOUT:
                        return Logout;

                    case TYPE_PUSH_MSG:
                        return PushMsg;

                }
            }
            return null;
        }

        public boolean isNeedPushEvent() {
            return needPushEvent;
        }
    }

    // 消息通知正文
    private String title;

    // 跳转的内部连接
    private String msgUrl;

    // 推送类型
    private String pushMsg;

    // 关联的订单
    @JSONField(deserialize = false, serialize = false)
    private OrderInfo order;

    /**
     * Kept out of serialization so the derived type is not written as an extra JSON field. It is
     * recomputed from pushMsg on every call.
     */
    @JSONField(serialize = false)
    public PushType getPushType() {
        return PushType.fromValue(pushMsg);
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public OrderInfo getOrder() {
        return order;
    }

    @Deprecated
    public String getPushMsg() {
        return pushMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
