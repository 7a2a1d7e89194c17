package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Moves money from one of the user's accounts to another (e.g. from "cash" to "balance").
 */
public class RechargeToParams extends BaseHttpParams {

    private static final long serialVersionUID = -7120385543689231174L;

    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String getMethod() {
        return "RechargeTo";
    }
}
