/*
 * Advice entry that is both parsed from JSON and stored in a LiteOrm table named AdviceInfo. Its
 * primary key is assigned in code rather than by the database and starts at DEFAULT_DB_ID. The
 * local image path exists only on the device, and the has-methods report which optional parts are
 * present.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.File;
import java.io.Serializable;

@Table("AdviceInfo")
public class AdviceInfo implements Serializable {

    private static final long serialVersionUID = -4609703117840487076L;
    public static final long DEFAULT_DB_ID = 1L;

    @PrimaryKey(AssignType.BY_MYSELF)
    private long dbId = DEFAULT_DB_ID;

    private long adviceId;
    /**
     * The property name advuceTitle, taken from its getter and setter, is the JSON key; renaming
     * it changes which key the parser reads.
     */
    private String advuceTitle;
    private String adviceImage;
    private String adviceUrl;

    /**
     * Never written to or read from JSON; it is filled only through setLocalImage.
     */
    @JSONField(serialize = false, deserialize = false)
    private String localImage;

    public long getAdviceId() {
        return adviceId;
    }

    public void setAdviceId(long adviceId) {
        this.adviceId = adviceId;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long id) {
        dbId = DEFAULT_DB_ID;
    }

    public String getAdvuceTitle() {
        return advuceTitle;
    }

    public void setAdvuceTitle(String value) {
        this.advuceTitle = value;
    }

    public String getAdviceImage() {
        return adviceImage;
    }

    public void setAdviceImage(String value) {
        this.adviceImage = value;
    }

    public String getAdviceUrl() {
        return adviceUrl;
    }

    public void setAdviceUrl(String value) {
        this.adviceUrl = value;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String value) {
        this.localImage = value;
    }

    /**
     * True when adviceImage is neither null nor empty, since TextUtils.isEmpty covers both cases.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(this.adviceImage);
    }

    public boolean hasDetail() {
        return !TextUtils.isEmpty(this.adviceUrl);
    }

    /**
     * Needs a non-empty path and an existing file, so a path whose file has been deleted gives
     * false; the empty check runs first, so new File is never built from null.
     */
    public boolean hasLocalImage(){
        return !TextUtils.isEmpty(this.localImage) && new File(localImage).exists();
    }
}
