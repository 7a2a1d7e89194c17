/*
 * A field-less marker event, meaningful only through its class.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 通知登陆成功
 */
public class LoginEvent implements Serializable {

    private static final long serialVersionUID = -1693730418286958099L;
}
