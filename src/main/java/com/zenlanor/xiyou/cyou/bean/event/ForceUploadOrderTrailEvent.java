/*
 * A field-less marker event, identified only by its class name.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 通知要强制上传一次轨迹点
 */
public class ForceUploadOrderTrailEvent implements Serializable {

    private static final long serialVersionUID = 8747554944083278362L;
}
