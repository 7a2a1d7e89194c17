package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * @Package com.zenlanor.xiyou.cyou.bean.model
 * @Description: 宝盒相关
 */
@Table("XBoxInfo")
public class XBoxInfo implements Serializable {

    /**
     * 序列化
     **/
    private static final long serialVersionUID = -6331129026012114188L;

    // 唯一id
    @PrimaryKey(AssignType.BY_MYSELF)
    @JSONField(deserialize = false, serialize = false)
    private long orderId;
    // 标题
    private String xboxTitle;
    // 宝盒图标 网络地址
    private String xboxImage;
    // 宝盒图标 本地文件地址
    @JSONField(deserialize = false, serialize = false)
    @Ignore
    private String localImage;
    // 动态连接地址
    private String xboxUrl;
    // 任务信息
    @JSONField(name = "tasks")
    @Ignore
    private XBoxTask task;
    // 是否已经显示过
    @JSONField(deserialize = false, serialize = false)
    private boolean shown;

    /**
     * @param : 无
     * @return : orderId
     * @Description: 获得 唯一id
     */
    public long getOrderId() {
        // orderId is the ORM primary key with AssignType.BY_MYSELF, but fastjson neither reads nor
        // writes it. It must be assigned in code after parsing, otherwise every parsed box keeps 0
        // and they share one row.
        return orderId;
    }

    /**
     * @param : 无
     * @return : xboxTitle
     * @Description: 获得 标题
     */
    public String getXboxTitle() {
        return xboxTitle;
    }

    /**
     * @param : 无
     * @return : xboxImage
     * @Description: 获得 宝盒图标
     */
    public String getXboxImage() {
        return xboxImage;
    }

    /**
     * @param : 无
     * @return : localImage
     * @Description: 获得 宝盒本地图标
     */
    public String getLocalImage() {
        // localImage is excluded from both JSON and the database, so it exists only in memory or
        // through Java serialization. It is lost whenever the object is reloaded from the ORM.
        return localImage;
    }

    /**
     * @param : 无
     * @return : xboxUrl
     * @Description: 获得 动态连接地址
     */
    public String getXboxUrl() {
        return xboxUrl;
    }

    /**
     * @param : 无
     * @return : task
     * @Description: 获得 任务信息
     */
    public XBoxTask getTask() {
        // The JSON key is "tasks", not "task". The field is @Ignore for the ORM, so a box read
        // back from the database has a null task.
        return task;
    }

    /**
     * @param : 无
     * @return : shown
     * @Description: 获得 是否已经显示过
     */
    public boolean isShown() {
        // shown is stored in the database but never comes from JSON, so a freshly parsed box
        // always starts as false.
        return shown;
    }

    /**
     * @param : orderId
     * @return : 无
     * @Description: 设置 orderId
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * @param : xboxTitle
     * @return : 无
     * @Description: 设置 标题
     */
    public void setXboxTitle(String xboxTitle) {
        this.xboxTitle = xboxTitle;
    }

    /**
     * @param : xboxImage
     * @return : 无
     * @Description: 设置 宝盒图标
     */
    public void setXboxImage(String xboxImage) {
        this.xboxImage = xboxImage;
    }

    /**
     * @param : localImage
     * @return : 无
     * @Description: 设置 本地宝盒图标
     */
    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    /**
     * @param : xboxUrl
     * @return : 无
     * @Description: 设置 动态连接地址
     */
    public void setXboxUrl(String xboxUrl) {
        this.xboxUrl = xboxUrl;
    }

    /**
     * @param : task
     * @return : 无
     * @Description: 设置 任务
     */
    public void setTask(XBoxTask task) {
        this.task = task;
    }

    /**
     * @param : shown
     * @return : 无
     * @Description: 设置 是否显示过， true表示显示过
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
