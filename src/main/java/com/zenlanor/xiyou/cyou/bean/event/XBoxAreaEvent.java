/*
 * Serializable event that pairs an XBoxInfo with a flag saying whether the map should zoom in.
 * Both values are fixed at construction and exposed through plain getters.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;

import java.io.Serializable;

/** XBox区域事件 */
public class XBoxAreaEvent implements Serializable {

    private static final long serialVersionUID = 8057986476686194794L;

    private final XBoxInfo xBoxInfo;
    /** 是否需要放大地图 */
    private final boolean needZoom;

    public XBoxAreaEvent(XBoxInfo xBoxInfo, boolean needZoom) {
        this.xBoxInfo = xBoxInfo;
        this.needZoom = needZoom;
    }

    public XBoxInfo getxBoxInfo() {
        return xBoxInfo;
    }

    public boolean isNeedZoom() {
        return needZoom;
    }

}
