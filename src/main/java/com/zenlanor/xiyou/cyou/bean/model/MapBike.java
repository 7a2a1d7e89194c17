/*
 * Describes a bike marker on the map as sent by the server, with coordinates held as strings and
 * an optional icon URL. getLatLng parses the two strings into a map point once and caches it, and
 * either coordinate setter drops that cache. When the icon is an http address,
 * getLocalCustomIconPath builds a path in the app's icon directory named by hashing that URL.
 * getLocalCustomIcon returns that path only when a regular file already exists there.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.common.util.HashUtils;
import com.zenlanor.xiyou.cyou.common.util.StorageUtil;

import java.io.File;
import java.io.Serializable;

@SuppressWarnings("unused")
public class MapBike implements Serializable {
    private static final long serialVersionUID = 2292123368090598873L;
    private String deviceNo;

    private String icon;

    /**
     * Kept out of JSON because it is derived from poiLat and poiLng and rebuilt on demand.
     */
    @JSONField(serialize = false, deserialize = false)
    private LatLng latLng;

    private String poiLat;

    private String poiLng;

    private boolean usedBike;

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getIcon() {
        return icon;
    }

    public LatLng getLatLng() {
        if (latLng == null) {
            // A null or non-numeric coordinate throws here; the trace is printed, null is returned
            // and nothing is cached, so the parse runs again on the next call.
            try {
                latLng = new LatLng(Double.parseDouble(poiLat), Double.parseDouble(poiLng));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return latLng;
    }

    @JSONField(serialize = false)
    public String getLocalCustomIcon(Context context) {
        String path = getLocalCustomIconPath(context);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // A missing file or a directory at that path counts as no local icon, so the caller
            // gets null.
            if (!file.exists() || !file.isFile()) {
                path = null;
            }
        }
        return path;
    }

    @JSONField(serialize = false)
    public String getLocalCustomIconPath(Context context) {
        if (hasCustomIcon()) {
            File containerDir = StorageUtil.getIconDir(context);
            // The file is named by a hash of the icon URL rather than by the URL itself, whose
            // slashes and colon cannot form a single file name.
            File iconFile = new File(containerDir, HashUtils.hash(icon));
            return iconFile.getPath();
        }
        return null;
    }

    public String getPoiLat() {
        return poiLat;
    }

    public String getPoiLng() {
        return poiLng;
    }

    public boolean hasCustomIcon() {
        // The prefix check ignores case and matches https as well as http; null, empty or any
        // other value means no custom icon.
        return !TextUtils.isEmpty(icon) && icon.toLowerCase().startsWith("http");
    }

    public boolean isUsedBike() {
        return usedBike;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPoiLat(String poiLat) {
        this.poiLat = poiLat;
        latLng = null;
    }

    public void setPoiLng(String poiLng) {
        this.poiLng = poiLng;
        latLng = null;
    }

    public void setUsedBike(boolean usedBike) {
        this.usedBike = usedBike;
    }

}
