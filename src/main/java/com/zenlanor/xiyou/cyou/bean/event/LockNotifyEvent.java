/*
 * Immutable result of a lock notification, where success is judged only by whether a
 * LockBikeNotifyResult is present. errorInfo and the two flags add detail that receivers can read
 * through getters.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.http.LockBikeNotifyResult;

import java.io.Serializable;

/**
 * 开关锁收到的异步通知(车锁回调状态）
 */
public class LockNotifyEvent implements Serializable {


    private static final long serialVersionUID = 6906300397009957471L;

    private final LockBikeNotifyResult data;

    // 是否直接保持loading态
    private final boolean holding;
    // 是否只隐藏Loading窗口，而不进行其他操作
    private final boolean hideLoadingOnly;

    private final String errorInfo;

    /**
     * Short form for the common case, with hideLoadingOnly false and no error text.
     */
    public LockNotifyEvent(LockBikeNotifyResult data, boolean holding) {
        this(data, holding, false, null);
    }

    public LockNotifyEvent(LockBikeNotifyResult data, boolean holding, boolean hideLoadingOnly, String errorInfo) {
        this.data = data;
        this.holding = holding;
        this.hideLoadingOnly = hideLoadingOnly;
        this.errorInfo = errorInfo;
    }

    public LockBikeNotifyResult getData() {
        return data;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public boolean isHideLoadingOnly() {
        return hideLoadingOnly;
    }

    public boolean isHolding() {
        return holding;
    }

    /**
     * Non-null data means success regardless of errorInfo. For example, new LockNotifyEvent(null,
     * false) reports failure with a null error text.
     */
    public boolean isSuccess() {
        return data != null;
    }
}
