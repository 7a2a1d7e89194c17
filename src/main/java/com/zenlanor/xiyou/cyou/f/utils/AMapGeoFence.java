/*
 * Builds a polygon geofence from a list of coordinates, relays its enter, leave and stay events to
 * a Handler, draws created fences on an AMap and tells the server when the device leaves. The
 * constructor registers a receiver for the broadcast action that both fence clients emit, then
 * sets up both clients and adds the polygon to mGeoFenceClient. The SDK then calls
 * onGeoFenceCreateFinished, which stores the fences in fenceMap and posts message 6, or message 5
 * with the error code. drawFenceToMap should run after that callback, since it only draws what
 * fenceMap holds; removeAll undoes the fences and the receiver registration.
 */
package com.zenlanor.xiyou.cyou.f.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapGeoFence implements  GeoFenceListener {

    private static final String TAG = AMapGeoFence.class.getSimpleName();

    /**
     * Maps a fence id to the list of polygons drawn for it; a key being present is what stops
     * drawFenceToMap from drawing that fence again.
     */
    private final ConcurrentHashMap<String, Object> mCustomEntitys;
    private Context mContext;
    private AMap mAMap;
    private Handler mHandler;
    private GeoFenceClient mClientInAndStayAction;
    private GeoFenceClient mGeoFenceClient;
    private List<DPoint> mLatLngList;
    /**
     * Point fixed at construction and sent as the position in BeyondFenceNotify; nothing in this
     * class updates it.
     */
    private LatLng mLatLng;
    /**
     * Fences reported by the SDK, keyed by fence id; putIfAbsent keeps the first instance seen for
     * an id.
     */
    private ConcurrentHashMap<String, GeoFence> fenceMap = new ConcurrentHashMap<String, GeoFence>();
    /**
     * Next custom id, used as a decimal string, so the first polygon fence gets the id "100".
     */
    private int mCustomID = 100;

    static final String GEOFENCE_BROADCAST_ACTION = "com.amap.geofence";

    public AMapGeoFence(Context context, AMap aMap, Handler handler,
                        List<LatLng> latLngList,LatLng latLng){
        this.mLatLng = latLng;
        mCustomEntitys = new ConcurrentHashMap<String, Object>();
        this.mContext = context;
        this.mAMap = aMap;
        this.mHandler = handler;
        // Converted once here into a new list, so later changes to the caller's list do not reach
        // the fences.
        this.mLatLngList = getDPoint(latLngList);

        // The filter also matches connectivity changes; those reach onReceive but fail the action
        // check and are ignored.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        // Registered before any fence is added, so the receiver is in place when the first status
        // broadcast arrives.
        mContext.registerReceiver(mGeoFenceReceiver, filter);
        // Both clients use the same action, so the receiver cannot tell which one sent a
        // broadcast; only mGeoFenceClient gets a fence.
        addFenceInAndStay();
        addFenceAll();
    }

    /**
     将经纬度列表转换为DPoint列表
     */
    private List<DPoint> getDPoint(List<LatLng> latLngList) {
        List<DPoint> dPoints = new ArrayList<DPoint>();
        for (int i = 0; i < latLngList.size(); i ++) {
            LatLng latLng = latLngList.get(i);
            DPoint dPoint = new DPoint(latLng.latitude, latLng.longitude);
            dPoints.add(dPoint);
        }
        return dPoints;
    }

    /**
     * Turns every fence status broadcast into a Handler message with what 4 and readable text in
     * obj; an unknown status sends an empty string.
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收广播
            String action = intent.getAction();
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                String fenceID = bundle.getString(GeoFence.BUNDLE_KEY_FENCEID);
                int status = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);
                StringBuffer sb = new StringBuffer();
                switch (status) {
                    case GeoFence.STATUS_LOCFAIL:
                        sb.append("定位失败");
                        break;
                    case GeoFence.STATUS_IN:
                        sb.append("进入围栏 ").append(fenceID);
                        Log.e(TAG,"进入围栏" + fenceID);
                        break;
                    case GeoFence.STATUS_OUT:
                        sb.append("离开围栏 ").append(fenceID);
                        Log.e(TAG,"离开围栏" + fenceID);
                        // The server is notified on leaving only while MyApplication.flag is 0; a
                        // reply with code 0 sets it to 1, so later leave events send nothing while
                        // it stays 1.
                        if(MyApplication.flag == 0){
                            BeyondFenceNotify();
                        }
                        break;
                    case GeoFence.STATUS_STAYED:
                        sb.append("停留在围栏内 ").append(fenceID);
                        break;
                    default:
                        break;
                }
                String str = sb.toString();
                Message msg = Message.obtain();
                msg.obj = str;
                msg.what = 4;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * 进入\离开\停留围栏提醒
     */
    private void addFenceAll() {
        mGeoFenceClient = new GeoFenceClient(mContext);
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        mGeoFenceClient.setGeoFenceListener(this);
        mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN
                | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
        addPolygonGeoFence();
    }

    private void addFenceInAndStay() {
        mClientInAndStayAction = new GeoFenceClient(mContext);
        mClientInAndStayAction.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        mClientInAndStayAction.setGeoFenceListener(this);
        mClientInAndStayAction.setActivateAction(GeoFenceClient.GEOFENCE_IN
                | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
    }

    private void addPolygonGeoFence() {

        // Adds the polygon under the current id; the result arrives asynchronously in
        // onGeoFenceCreateFinished.
        mGeoFenceClient.addGeoFence(mLatLngList, "" + mCustomID);
        mCustomID++;
    }

    public void drawFenceToMap() {
        Iterator<Map.Entry<String, GeoFence>> iter = fenceMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, GeoFence> entry = iter.next();
            String key = entry.getKey();
            GeoFence val = entry.getValue();
            // Fences that already have polygons are skipped, so repeated calls never draw a fence
            // twice.
            if (!mCustomEntitys.containsKey(key)) {
                Log.d("LG", "添加围栏:" + key);
                drawFence(val);
            }
        }
    }

    private void drawFence(GeoFence fence) {
        // Only types 1 and 3 are drawn; other types get no entry in mCustomEntitys and are checked
        // again on every call.
        switch (fence.getType()) {
            case 1:
            case 3:
                drawPolygon(fence);
                break;
            default:
                break;
        }
    }

    private void drawPolygon(GeoFence fence) {
        // 设置多边形参数
        List<List<DPoint>> roundList = fence.getPointList();
        if (null == roundList || roundList.isEmpty()) {
            return;
        }
        List<Polygon> polygonList = new ArrayList<Polygon>();
        for (List<DPoint> subList : roundList) {
            if (subList == null) {
                continue;
            }
            List<LatLng> lst = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint p : subList) {
                lst.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
            polygonOption.addAll(lst);
            polygonOption.fillColor(mContext.getResources().getColor(R.color.fill));
            polygonOption.strokeColor(mContext.getResources().getColor(R.color.stroke));
            polygonOption.strokeWidth(4);
            Polygon polygon = mAMap.addPolygon(polygonOption);
            polygonList.add(polygon);
            // The same list object is stored on each pass, so the map ends up holding every
            // polygon drawn for the fence.
            mCustomEntitys.put(fence.getFenceId(), polygonList);
        }
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode) {
        // Error code 0 means success: each fence is stored and the whole list is posted with what
        // 6; any other code goes out in arg1 with what 5.
        if(errorCode == 0){
            for (GeoFence fence : geoFenceList) {
                LogUtils.i(TAG,"fenceId = " +fence.getFenceId() + "fence = " + fence);
                fenceMap.putIfAbsent(fence.getFenceId(), fence);
            }
            Message message = mHandler.obtainMessage();
            message.obj = geoFenceList;
            message.what = 6;
            mHandler.sendMessage(message);
            Log.e(TAG,"添加围栏成功！！");
        }else{
            Log.e(TAG,"添加围栏失败！！！！ errorCode: " + errorCode);
            Message msg = Message.obtain();
            msg.arg1 = errorCode;
            msg.what = 5;
            mHandler.sendMessage(msg);
        }

    }

    public void removeAll(){
        try {
            // An exception from any step skips the steps after it and is only printed; a second
            // call fails at unregisterReceiver and is swallowed the same way.
            mClientInAndStayAction.removeGeoFence();
            mGeoFenceClient.removeGeoFence();
            mContext.unregisterReceiver(mGeoFenceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     离开围栏时通知服务器
     */

    private void BeyondFenceNotify(){
        // Sends the BeyondFenceNotify method with the version, the saved token, mLatLng and the
        // saved Bluetooth address when it is non-empty. Only a reply that parses with code 0 sets
        // the flag to 1; failures and unparsable replies leave it at 0, so the next leave event
        // tries again.
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String,String> param = new HashMap<>();
        param.put(Constant.METHOD,"BeyondFenceNotify");
        param.put(Constant.KEY_VERSION,Constant.VERSION);
        String token = SharePreUtil.getString(mContext,Constant.TOKEN,"");
        param.put(Constant.TOKEN, token);
        // Coordinates are sent as decimal strings built by concatenation, for example 116.4
        // becomes "116.4".
        param.put(Constant.POI_LNG,""+mLatLng.longitude);
        param.put(Constant.POI_LAT,""+mLatLng.latitude);
        String blueTooth = SharePreUtil.getString(mContext,Constant.BLUE_TOOTH,"");
        if(!TextUtils.isEmpty(blueTooth)){
            param.put(Constant.BLUE_TOOTH,blueTooth);
        }else{
            LogUtils.i(TAG,"蓝牙地址为空");
        }
        requestManager.requestAsyn("", 2, param, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i(TAG,"result = "+ result );
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        MyApplication.flag = 1;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "BeyondFenceNotify 返回结果解析失败: " + result, e);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }
}
