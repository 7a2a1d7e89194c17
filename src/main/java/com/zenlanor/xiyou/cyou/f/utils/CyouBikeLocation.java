/*
 * Fetches bikes near the user's position from the server and shows each one as a marker on an
 * AMap, replacing the markers from the previous fetch. setUserCurrentLatlng must run before
 * RequestCyoubikeLocation, which sends that position and, on a reply with code 0, passes the
 * parsed list to addCyouBikeMarkerOnMap.
 */
package com.zenlanor.xiyou.cyou.f.utils;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.bean.NearBikeListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CyouBikeLocation {

    private AMap aMap;
    /**
     * Markers from the last successful fetch; null before the first one.
     */
    private List<Marker> markerList;
    private LatLng latlng;
    private String TAG = CyouBikeLocation.class.getSimpleName();


    public CyouBikeLocation(AMap aMap) {
        this.aMap = aMap;
    }

    public void setUserCurrentLatlng(LatLng latlng){
        this.latlng = latlng;
    }

    /**
     * latlng is read directly, so calling this before setUserCurrentLatlng throws
     * NullPointerException before any request is sent; the distance goes out as the fixed string
     * "1000".
     */
    public void RequestCyoubikeLocation(final Context context){
        RequestManager nearBikeListRequest = RequestManager.getInstance(context);

        HashMap<String,String> param = new HashMap<>();
        param.put(Constant.METHOD,"GetNearBikeList");
        param.put(Constant.KEY_VERSION,Constant.VERSION);
        String token = SharePreUtil.getString(context,Constant.TOKEN,"");
        param.put(Constant.TOKEN,token);
        param.put("distance","1000");
        param.put(Constant.POI_LNG,latlng.longitude+"");
        param.put(Constant.POI_LAT,latlng.latitude+"");

        nearBikeListRequest.requestAsyn("", 2, param, new RequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String json) {

                LogUtils.i(TAG,"车的位置 = " + json);

                // Any exception while parsing or building markers, such as a bad coordinate
                // string, shows a toast; a reply with a nonzero code is ignored without notice.
                try {
                    Gson gson = new Gson();
                    NearBikeListBean nearBikeListBean = gson.fromJson(json, NearBikeListBean.class);
                    if (nearBikeListBean != null) {
                        int code = nearBikeListBean.getCode();
                        if (code == 0) {
                            addCyouBikeMarkerOnMap(nearBikeListBean);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.e(TAG,"请求车的经纬度信息失败");
            }
        });


    }

    /**
     * Old markers are removed before the new list is built, so the map holds only the latest set;
     * an empty bike list simply clears them.
     */
    private void addCyouBikeMarkerOnMap(NearBikeListBean nearBikeListBean){
        if (markerList != null) {
            for (Marker oldMarker : markerList) {
                oldMarker.remove();
            }
        }
        markerList = new ArrayList<>();

        // One descriptor is shared by every marker in this batch.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.main_bike_icon);

        for (int i = 0; i < nearBikeListBean.getBikeList().size(); i++) {

            NearBikeListBean.BikeListBean bikeLatlng = nearBikeListBean.getBikeList().get(i);
            // Coordinate strings are parsed to doubles, latitude first; a non-numeric value throws
            // NumberFormatException, which the caller's catch turns into the toast.
            LatLng latLng = new LatLng(Double.parseDouble(bikeLatlng.getPoiLat()),
                    Double.parseDouble(bikeLatlng.getPoiLng()));
            System.out.println("latLng = " +latLng);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(bitmapDescriptor);
            // Anchor values are fractions of the icon's width and height, so (1.0, 0.5) puts the
            // bike position at the icon's right edge, halfway down.
            markerOptions.anchor((float)1.0, (float)0.5);
            markerOptions.draggable(true);
            markerOptions.position(latLng);

            Marker marker = aMap.addMarker(markerOptions);

            markerList.add(marker);
        }

    }

}
