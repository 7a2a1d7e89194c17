/*
 * Base screen that other activities extend. Each instance registers with ActivityStack on create
 * and is removed on destroy, and resume and pause are reported to the Umeng analytics agent. It
 * holds a version-check request whose only visible effect is the mHasVersion flag read through
 * hasNewVersion. It also has a Bluetooth broadcast receiver and its filter, which open
 * BluetoothDisabledHintActivity when the adapter switches off, plus small helpers for a bundled
 * font and a fixed dp size.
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

import com.alibaba.fastjson.JSON;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.model.UpdateInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.f.network.MapParams;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothDisabledHintActivity;
import com.litesuits.http.response.Response;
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
        ActivityStack.addActivity(this);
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
        ApiClient.getInstance(this).request(new MapParams(params), BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
            @Override
            public void onSuccess(BaseHttpResult answer, Response<String> response) {
                String result = answer.getOriginalData();
                if (result != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        mHasVersion = jsonObj.has("version");
                        LogUtil.info(TAG, "是否有更新信息 = " + mHasVersion);
                        if(mHasVersion) {
                            JSONObject versionObj = jsonObj.getJSONObject("version");
                            UpdateInfo bean = JSON.parseObject(versionObj.toString(), UpdateInfo.class);

                        }

                    } catch (Exception e) {
                    }
                }
            }

            // A reply with an error code is read the same way; a request without a reply changes
            // nothing.
            @Override
            public void onFailure(HttpResponse answer, Response<String> response) {
                if (answer instanceof BaseHttpResult) onSuccess((BaseHttpResult) answer, response);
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
                    LogUtil.info(TAG, "schemeSpecificPart  = " + schemeSpecificPart);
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
                        // Both the turning-off and off states open BluetoothDisabledHintActivity,
                        // so one switch-off that delivers both broadcasts starts it twice. The
                        // Intent is built from the application context.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            startActivity(new Intent(getApplicationContext(),BluetoothDisabledHintActivity.class));
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            startActivity(new Intent(getApplicationContext(),BluetoothDisabledHintActivity.class));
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
        // Paired with addActivity in onCreate, so ActivityStack stops tracking this screen once
        // it is destroyed.
        ActivityStack.removeActivity(this);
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
        return AppUtils.dpToPx(this, 6);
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
