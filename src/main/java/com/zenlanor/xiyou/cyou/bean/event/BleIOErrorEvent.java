/*
 * Immutable event carrying one ErrorType, each with a fixed numeric code exposed through getCode.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 蓝牙IO错误事件
 */
public class BleIOErrorEvent implements Serializable {

    private static final long serialVersionUID = 7399809916314957625L;

    /**
     * Timeout has code 100 at ordinal 0, while the other seven have codes 1 to 7 that match their
     * ordinals, so ordinal() cannot stand in for getCode.
     */
    public enum ErrorType {
        // 接收数据响应超时
        Timeout(100),

        // 发现服务失败
        DiscoverServicesFail(1),
        // 没查找到指定服务
        NoTargetService(2),
        // 连接失败
        ConnectFail(3),
        // 开启Notification失败
        EnableNotificationFail(4),
        // 加密失败
        EncryptFail(5),

        // 指令发送失败
        SendCmdFail(6),

        // 指令发送超时
        SendCmdTimeout(7)
        ;

        private int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorType type;

    public BleIOErrorEvent(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
