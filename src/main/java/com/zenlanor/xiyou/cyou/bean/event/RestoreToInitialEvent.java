/*
 * A field-less marker event: receivers act on its class alone, with no payload.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 还原为初始状态（比如 取消标注请求 关闭）
 */
public class RestoreToInitialEvent implements Serializable {

    private static final long serialVersionUID = -2214828092746768008L;
}
