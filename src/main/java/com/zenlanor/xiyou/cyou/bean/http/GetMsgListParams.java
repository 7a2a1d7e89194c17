/*
 * Request for the GetMsgList call, adding an int catPid message subcategory to the ListHttpParams
 * fields. If never set, catPid is sent as 0.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetMsgListParams extends ListHttpParams {

    private static final long serialVersionUID = -1607285418419009872L;

    /** 消息细类 */
    private int catPid;

    public int getCatPid() {
        return catPid;
    }

    @Override
    public String getMethod() {
        return "GetMsgList";
    }

    public void setCatPid(int catPid) {
        this.catPid = catPid;
    }

}
