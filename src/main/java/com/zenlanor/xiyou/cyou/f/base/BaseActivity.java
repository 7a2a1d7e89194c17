/*
 * Base screen that other activities extend. Each instance registers with ActivityManager on create
 * and is removed on destroy, and resume and pause are reported to the Umeng analytics agent. It
 * holds a version-check request whose only visible effect is the mHasVersion flag read through
 * hasNewVersion. It also has a Bluetooth broadcast receiver and its filter, which open
 * OffBlueToothActivity when the adapter switches off, plus small helpers for a bundled font and a
 * fixed dp size.
 */
package com.zenlanor.xiyou.cyou.f.base;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.f.activity.OffBlueToothActivity;
import com.zenlanor.xiyou.cyou.f.bean.VersionBean;
import com.zenlanor.xiyou.cyou.f.utils.ActivityManager;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.DensityUtils;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    private AlertDialog mAlertDialog;
    /**
     * Starts false and changes only when a version-check reply is parsed, so hasNewVersion reads
     * false until then.
     */
    private boolean mHasVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    /**
     * Sends GetAppVersion with placeholder values for the version, token and info fields. The
     * reply's "version" key alone decides mHasVersion. A failed request or a non-JSON reply leaves
     * the flag unchanged, and exceptions raised after it is set are swallowed.
     */
    private void checkUpdataVersion() {
        HashMap<String,String > params = new HashMap<>();
        params.put(Constant.METHOD, "GetAppVersion");
        params.put(Constant.KEY_VERSION, "aa");
        params.put(Constant.TOKEN, "");
        params.put("baseInfo", "");
        params.put("lastOrderInfo", "");
        params.put("msgInfo", "");
        RequestManager instance = RequestManager.getInstance(this);
        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        mHasVersion = jsonObj.has("version");
                        LogUtils.i(TAG, "是否有更新信息 = " + mHasVersion);
                        if(mHasVersion) {
                            JSONObject versionObj = jsonObj.getJSONObject("version");
                            VersionBean bean = new Gson().fromJson(versionObj.toString(), VersionBean.class);

                        }

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    public boolean hasNewVersion(){
        return mHasVersion;
    }



    @Nullable
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);

    }

    /**
     * Dispatches on the broadcast action. A package-replaced broadcast only logs the replaced
     * package's name; a Bluetooth state change goes to the nested switch below.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String packageName = context.getPackageName();
            switch (intent.getAction()) {
                case "android.intent.action.PACKAGE_REPLACED":
                    //安装了新的版本
                    String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                    LogUtils.i(TAG, "schemeSpecificPart  = " + schemeSpecificPart);
                    if (TextUtils.equals(schemeSpecificPart, packageName)) {
                    }
                    break;
                case "android.bluetooth.adapter.action.STATE_CHANGED":

                    // A missing state extra reads as 0, which matches none of the adapter states
                    // and falls through to default.
                    int blueState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            break;
                        // Both the turning-off and off states open OffBlueToothActivity, so one
                        // switch-off that delivers both broadcasts starts it twice. The Intent is
                        // built from the application context.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            startActivity(new Intent(getApplicationContext(),OffBlueToothActivity.class));
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            startActivity(new Intent(getApplicationContext(),OffBlueToothActivity.class));
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate, so ActivityManager stops tracking this screen once
        // it is destroyed.
        ActivityManager.getInstance().killActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume report is paired with the onPause report below, so the analytics agent can
        // time the screen session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Loads the font from assets on every call, so callers that need it repeatedly should keep the
     * returned Typeface.
     */
    public Typeface getTypeface() {
        return Typeface.createFromAsset(getAssets(), "ReductoCondSSK.ttf");
    }

    /**
     * 
     * 获取dp转换为px的数值
     * 
     */
    public int dp2px() {
        // Always converts a fixed 6 dp for this activity's display density; the method takes no
        // size argument.
        return DensityUtils.dp2px(this, 6);
    }

    /** 广播过滤器 **/
    private IntentFilter makeFilter() {
        // Only the Bluetooth state action is added, so a receiver registered with this filter
        // never receives the package-replaced case.
        IntentFilter intentFilter = new IntentFilter();
        //  蓝牙状态改变的广播事件
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }
}
