/*
 * Launch screen that initializes push, checks the network and permissions, asks the server for the
 * latest app version, and then routes to either the first-run guide or the main screen. onCreate
 * sets up push and, below API 23, starts the version check at once. onResume does one of three
 * things: it shows a no-network dialog, requests permissions through PermissionGen with request
 * code 100, or starts the version check when the app has run before. checkUpdate ends in goNext or
 * in the update dialog, whose buttons open the download address, exit the app or continue to
 * goNext.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.bean.VersionBean;
import com.zenlanor.xiyou.cyou.f.service.MyIntentService;
import com.zenlanor.xiyou.cyou.f.service.MyService;
import com.zenlanor.xiyou.cyou.f.utils.ActivityManager;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.NetUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, which is why it comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 推送平台初始化
        PushManager.getInstance().initialize(this.getApplicationContext(),
                MyService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),
                MyIntentService.class);
        PushManager.getInstance().turnOnPush(this);
        int sdk_version = Build.VERSION.SDK_INT;
        LogUtils.i("aaaaa", "23=请求权限成功==" + sdk_version);
        // Below API 23 permissions are granted at install time, so no permission callback will
        // ever arrive to start the version check on a first launch; later launches use onResume.
        if (sdk_version < 23 && SharePreUtil.getBoolean(this, Constant.IS_FIRST, true)) {
            checkUpdate();
            LogUtils.i("aaaaa", "=========请求权限成功==");
        }
    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code: requestPermissionSuccess or requestPermissionFail for code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //请求权限成功后回调
    @PermissionSuccess(requestCode = 100)
    public void requestPermissionSuccess() {
        // Reached through PermissionGen when the code-100 request from onResume succeeds; this is
        // the path that runs the version check on a fresh install.
        LogUtils.i("aaaaa", "请求权限成功");
        mPermissionDenied = false;
        checkUpdate();
    }

    /**
     * 检测是否有新版本,并弹出更新提示对话框
     */

    private void checkUpdate() {
        // Sends GetAppVersion with the app version; the token and info fields carry fixed strings
        // rather than stored session data.
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "GetAppVersion");// 接口url
        params.put(Constant.KEY_VERSION, Constant.VERSION);// 版本号
        params.put(Constant.TOKEN, "aa");// 用户标识码
        params.put("baseInfo", "aa");// 用户基本信息
        params.put("lastOrderInfo", "aa");// 上次订单信息
        params.put("msgInfo", "aa");// 消息信息
        RequestManager mManager = RequestManager.getInstance(this);
        mManager.requestAsyn("", 2, params, new
                RequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        LogUtils.i("BBBBBBB", "-------" + result);
                        // An empty reply carries no version information, so the user moves on.
                        if (result == null || TextUtils.isEmpty(result)) {
                            goNext();
                            return;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            //判断是否有最新的版本信息
                            boolean has = jsonObj.has("version");
                            LogUtils.i("CCCCCC", "是否有更新信息 = " + has);
                            if (has) { //说明有最新的版本信息
                                JSONObject versionObj = jsonObj.getJSONObject("version");
                                VersionBean versionBean = new Gson().fromJson
                                        (versionObj.toString(), VersionBean.class);
                                // Any difference counts as an update, not only a higher number: if
                                // VERSION were "1.2", a server value of "1.1" would also show the
                                // dialog.
                                if (!versionBean.getVersionLast().equals(Constant.VERSION)) {

                                    //不同相同版本号 弹出更新对话框
                                    showUpdataDialog(versionBean.getVersionDesc(),
                                            versionBean.getVersionPath(), versionBean.isForceUpdate());
                                } else { //已是最新版本
                                    goNext();
                                }

                            } else { //不存在
                                goNext();
                            }
                        } catch (Exception e) {
                            // A parse error is printed and the user still moves on.
                            e.printStackTrace();
                            goNext();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LogUtils.e(TAG, errorMsg);
                        // A failed request still lets the user into the app.
                        goNext();
                    }
                });
    }

    private void goNext() {
        // new Handler() binds to the calling thread's Looper, so with a zero delay the routing
        // runs on that thread as soon as the current message finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //sharedPreference 存储方式
                boolean status = SharePreUtil.getBoolean(SplashActivity.this, Constant.IS_FIRST, true);
                LogUtils.i("dddddddddd", "isFirst = " + status);
                if (status) {
                    SharePreUtil.saveBoolean(SplashActivity.this, Constant.IS_FIRST, false);  //将isFirst标记为false
                    // 跳转到第一次安装软件引导页面
                    startActivity(new Intent(SplashActivity.this, FirstInActivity.class));
                    finish();
                } else {
                    SharePreUtil.saveBoolean(SplashActivity.this, Constant.IS_FIRST, false);
                    //跳转到主界面
                    startActivity(new Intent(getApplicationContext(),
                            MainActivity.class));
                    finish();
                }
            }
        }, 0);
    }

    /**
     * mBuilder doubles as a guard: while it is non-null, showUpdataDialog does nothing, so
     * repeated checks do not stack dialogs. The positive button and onStop reset both fields.
     */
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private boolean mPermissionDenied;
    /**
     * Together with packageName, this forms the package URI that requestPermissionFail uses to
     * open this app's system details page.
     */
    private String SCHEME_ = "package";
    /**
     * 本应用包名,用于打开应用详情设置页
     */
    private String packageName = "com.zenlanor.xiyou.cyou";
    private File apkFilePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

    /**
     * 显示更新提示对话框
     *
     * @param versionDesv   版本描述
     * @param versionPath   下载地址
     * @param isForceUpdata 是否强制更新
     */
    private void showUpdataDialog(String versionDesv, final String versionPath, final boolean
            isForceUpdata) {
        if (mBuilder == null) {
            mBuilder = new AlertDialog.Builder(SplashActivity.this);
            mBuilder.setIcon(R.drawable.ic_launcher);
            // Not cancelable, so the back key cannot close it and the only ways out are the two
            // buttons.
            mBuilder.setCancelable(false);
            mBuilder.setTitle("软件更新");
            mBuilder.setMessage(versionDesv);
            mBuilder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //启动浏览器打开下载地址
                    mAlertDialog.dismiss();
                    // Clearing both fields lets a later version check build a fresh dialog.
                    mAlertDialog = null;
                    mBuilder = null;

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(versionPath);
                    intent.setData(uri);
                    // ACTION_VIEW with the download address lets the system choose an app to open
                    // it; the splash itself does not move on.
                    startActivity(intent);
                }
            });
            mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For a forced update, declining exits the whole app. Otherwise the dialog is
                    // dismissed but mBuilder stays set, so later calls to showUpdataDialog on this
                    // instance show nothing.
                    if (isForceUpdata) {
                        //强制更新时退出应用
                        ActivityManager.getInstance().AppExit(MyApplication.getApp());
                    } else {
                        mAlertDialog.dismiss();
                        goNext();
                    }
                }
            });
            mAlertDialog = mBuilder.create();
            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dropped when the activity stops, and both fields are nulled so a check
        // after the next onResume can show it again.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
            mBuilder = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the network and permission checks repeat
        // after the user comes back from the settings screens opened below.
        if (NetUtils.isConnected(this)) { //网络数据连接
            // Only WRITE_EXTERNAL_STORAGE is tested, although four permissions are requested; when
            // it is already granted, the other three are not checked again.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 需要权限模块
                PermissionGen.with(this)
                        .addRequestCode(100)
                        .permissions(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE)
                        .request();
            } else {
                boolean isFirst = SharePreUtil.getBoolean(this, Constant.IS_FIRST, true);
                // On a fresh install IS_FIRST is still true at this point, so this branch skips
                // the check unless the permission request was denied earlier; otherwise only the
                // permission-success callback or the pre-23 path in onCreate starts it.
                if (!isFirst || mPermissionDenied) { //如果不是第一次使用  在onResume中请求,且不是第一次安装app,这个条件千万要注意
                    // 检测版本更新
                    checkUpdate();
                    LogUtils.i(TAG, "onResume");
                }
            }
        } else { //如果网络没有连接上
            // Without a network the user can only exit or open network settings; coming back from
            // settings runs onResume and this check again.
            AlertDialog.Builder builder = new AlertDialog.Builder
                    (this);
            builder.setMessage("网络无法访问,请检查网络连接");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener
                    () {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //如果网络连接不上就退出app
                    ActivityManager.getInstance().AppExit(MyApplication.getApp());
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener
                    () {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NetUtils.openSetting(SplashActivity.this);
                }
            });
            builder.create().show();
        }
    }

    @PermissionFail(requestCode = 100)
    public void requestPermissionFail() {
        // Declining exits the app; accepting opens this app's system details page, and onResume
        // checks permissions again on return.
        mPermissionDenied = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("关闭定位和相机功能,应用将无法使用,建议您在设置中开启定位功能");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityManager.getInstance().AppExit(MyApplication.getApp());
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts(SCHEME_, packageName, null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
