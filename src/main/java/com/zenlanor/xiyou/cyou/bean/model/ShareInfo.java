/*
 * Content for a share action: title, brief text, image URL and link come from JSON, while
 * shareType is chosen locally and kept out of JSON.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ShareInfo implements Serializable {
    private static final long serialVersionUID = -8325319765582701684L;
    private String title;
    private String brief;
    private String imgUrl;
    private String linkTo;
    /**
     * Because it is never deserialized, every parsed instance starts as Web and must be switched
     * to Image explicitly when needed.
     */
    @JSONField(serialize = false, deserialize = false)
    private ShareType shareType = ShareType.Web;

    public String getBrief() {
        return brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public enum ShareType {
        Web, Image
    }

}
