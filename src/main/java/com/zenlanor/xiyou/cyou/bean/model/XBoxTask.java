package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.zenlanor.xiyou.cyou.bean.model
 * @Description: The type X box task.
 */
public class XBoxTask implements Serializable {
    /**
     * 序列化
     **/
    private static final long serialVersionUID = -2582638551808781110L;

    // 完成用时
    private int secondSpend;
    // 多边形的终点lng和lat坐标
    private List<Number[]> endPolygon;
    // 圆形的终点
    private LatLngCircle endPoint;

    /**
     * @return : 获得 圆形的终点
     * @Description: 获得 End point.
     */
    public LatLngCircle getEndPoint() {
        return endPoint;
    }

    /**
     * @return : 获得 多边形的终点lng和lat坐标
     * @Description: The type End polygon.
     */
    public List<Number[]> getEndPolygon() {
        // Returns the stored list, not a copy, with its raw [lng, lat] order unchanged.
        return endPolygon;
    }

    /**
     * @Description: 序列化时忽略此项 获得 多边形终点的LatLng列表，每项为[lng, lat]，长度不为2的项被跳过
     */
    @JSONField(serialize = false)
    public List<LatLng> getEndPolygonLatLng() {
        // Always returns a new list, which is empty when endPolygon is null or empty; the result
        // is never null.
        List<LatLng> result = new ArrayList<>();
        if (endPolygon != null && !endPolygon.isEmpty()) {
            for (Number[] num : endPolygon) {
                // Null entries and entries whose length is not exactly 2 are skipped, so the
                // result can be shorter than endPolygon.
                if (num != null && num.length == 2) {
                    // Each source pair is [lng, lat] while LatLng takes (lat, lng): [116.4, 39.9]
                    // becomes LatLng(39.9, 116.4). A null element inside a pair throws a
                    // NullPointerException.
                    result.add(new LatLng(num[1].doubleValue(), num[0].doubleValue()));
                }
            }
        }
        return result;
    }

    /**
     * @return : 获得 完成耗时
     * @Description: 获得 Second spend.
     */
    public int getSecondSpend() {
        return secondSpend;
    }

    /**
     * @param : endPoint
     * @Description: 设置 圆形的终点
     */
    public void setEndPoint(LatLngCircle endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * @param : endPolygon
     * @Description: 设置 多边形终点的lng和lat坐标
     */
    public void setEndPolygon(List<Number[]> endPolygon) {
        this.endPolygon = endPolygon;
    }

    /**
     * @param : secondSpend
     * @Description: 设置 完成耗时
     */
    public void setSecondSpend(int secondSpend) {
        this.secondSpend = secondSpend;
    }
}
