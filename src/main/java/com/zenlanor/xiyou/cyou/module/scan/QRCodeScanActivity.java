/*
 * Camera screen that scans a QR code and returns its text to the caller in the DATA_QRCODE_CONTENT
 * extra. Each onStart goes through CameraPermissionHelper, which calls back into
 * showNotFoundDelayed when scanning may begin, or into one of the onCameraPermission methods, all
 * of which finish the screen. A scan, or a bike number returned from ManualInputActivity under
 * request code 1005, ends in onScanQRCodeSuccess. Back and the not-found hint both return
 * RESULT_CANCELED. The optional hint is shown by a delayed runnable on the base handler, and
 * onPause removes it.
 */
package com.zenlanor.xiyou.cyou.module.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import permissions.dispatcher.PermissionRequest;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.setting.message.MessageInfoActivity;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

/** 二维码扫描活动
 */
public class QRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate {
    /**
     * Intent extra keys: the first three are read in initData, and the last carries the result.
     */
    public final static String DATA_SHOW_PROBLEM_BUTTON = "ShowProblemButton",
        DATA_SHOW_NOT_FOUND_HINT = "ShowNotFoundHint",
        DATA_TITLE = "Title",
        DATA_QRCODE_CONTENT = "QRCodeContent";

    @BindView(R.id.toolbar)
    CyouToolbar toolbar;

    @BindView(R.id.zXingView)
    ZXingView zXingView;

    @BindView(R.id.btnFlash)
    CheckBox btnFlash;

    @BindView(R.id.txtNotFound)
    View txtNotFound;

    /**
     * Read once in initData. It also decides whether onPause clears the handler and is passed on
     * as ManualInputActivity's forRiding flag.
     */
    private boolean showNotFoundHint;

    public static void start(Activity context, int requestCode, boolean showProblemButton, boolean showNotFoundHint, String title) {
        Intent intent = new Intent(context, QRCodeScanActivity.class);
        intent.putExtra(DATA_TITLE, title);
        intent.putExtra(DATA_SHOW_NOT_FOUND_HINT, showNotFoundHint);
        intent.putExtra(DATA_SHOW_PROBLEM_BUTTON, showProblemButton);
        context.startActivityForResult(intent, requestCode);
        AppUtils.applyTransition(context, false);
    }

    /**
     * The result goes to the fragment because startActivityForResult is called on it. Nothing
     * happens if the fragment has no activity.
     */
    public static void startFromFragment(Fragment context, int requestCode, boolean showProblemButton, boolean showNotFoundHint, String title) {
        FragmentActivity activity = context.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, QRCodeScanActivity.class);
            intent.putExtra(DATA_TITLE, title);
            intent.putExtra(DATA_SHOW_NOT_FOUND_HINT, showNotFoundHint);
            intent.putExtra(DATA_SHOW_PROBLEM_BUTTON, showProblemButton);
            context.startActivityForResult(intent, requestCode);
            AppUtils.applyTransition(activity, false);
        }
    }

    public static String getScannedContent(Intent data) {
        // Returns null for a null intent.
        return data == null ? null : data.getStringExtra(DATA_QRCODE_CONTENT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Registers this activity to receive onScanQRCodeSuccess and onScanQRCodeOpenCameraError.
        zXingView.setDelegate(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra(DATA_TITLE);
        boolean showProblemButton = intent.getBooleanExtra(DATA_SHOW_PROBLEM_BUTTON, false);
        showNotFoundHint = intent.getBooleanExtra(DATA_SHOW_NOT_FOUND_HINT, false);

        // An empty or missing title keeps the toolbar's layout title.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitleText(title);
        }

        if (showProblemButton) {
            toolbar.setRightButtonText(ResourceUtils.getString(this, R.string.has_problem));
            toolbar.setOnRightActionClickListener(new CyouToolbar.OnRightActionClickListener() {
                @Override
                public void onRightActionClick(View view) {
                    // The problem button opens MessageInfoActivity for the message with id 58.
                    MessageItem msgItem = new MessageItem();
                    msgItem.setMsgId(58);
                    MessageInfoActivity.open(QRCodeScanActivity.this, msgItem);
                }
            });
        }
    }

    /**
     * Each permission callback shows a toast and closes the screen, so the scanner is never
     * started on these paths.
     */
    void onCameraPermissionDenied() {
        ToastUtils.show(this, R.string.camera_permissions_denied_hint, Toast.LENGTH_SHORT);
        finish();
    }

    void onCameraPermissionDeniedAgain() {
        ToastUtils.show(this, R.string.camera_permissions_denied_hint, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * The request argument is not used; the screen just closes.
     */
    void onCameraPermissionRationale(PermissionRequest request) {
        ToastUtils.show(this, R.string.no_permissions_for_camera, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onScanQRCodeSuccess(String scanContent) {
        // 停止扫描
        zXingView.stopCamera();
        Intent intent = new Intent();
        intent.putExtra(DATA_QRCODE_CONTENT, scanContent);
        // The scanned text, or a typed bike number, goes back with RESULT_OK and the screen
        // closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // This exit animation pairs with the false passed in start.
        AppUtils.applyTransition(this, true );
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 从手动输入车架号回来
            case 1005:
                // A cancelled manual input leaves the scanner open.
                if (resultCode == RESULT_OK) {
                    String bikeNo = ManualInputActivity.getBikeNo(data);
                    onScanQRCodeSuccess(bikeNo);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @OnCheckedChanged
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        if (checked) {
            // Toggling the box both changes its label and switches the torch through zXingView, so
            // unchecking it in onPause also turns the light off.
            view.setText(R.string.turn_flashlight_off);
            zXingView.openFlashlight();
        } else {
            view.setText(R.string.turn_flashlight_on);
            zXingView.closeFlashlight();
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtNotFound:
                {
                    // Tapping the hint behaves like back and returns RESULT_CANCELED.
                    onBackPressed();
                }
                break;

            case R.id.btnInput:
                {
                    // showNotFoundHint becomes ManualInputActivity's forRiding flag, and its
                    // result comes back to onActivityResult under 1005.
                    ManualInputActivity.start(this, 1005, showNotFoundHint);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 销毁二维码扫描控件
        zXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The screen stays open after this toast.
        ToastUtils.show(this, R.string.open_camera_fail, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onPause() {
        if (showNotFoundHint) {
            // Passing null removes every pending callback and message on the base handler,
            // including the hint runnable posted by showNotFoundDelayed.
            getMessageHandler().removeCallbacksAndMessages(null);
        }

        // 离开页面时关闭闪光灯
        btnFlash.setChecked(false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9002) {
            // The helper checks the code again; other codes reach only super.
            CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen repeats the permission check and
        // restarts the hint timer.
        CameraPermissionHelper.requestCameraWithCheck(this);
    }

    // 已获得相机权限：开始扫描，并按需延时显示"找不到"提示
    void showNotFoundDelayed() {
        // Called only from CameraPermissionHelper. The hint is hidden first, so each call starts
        // the 5000 ms delay again from a hidden state.
        zXingView.startCamera();
        zXingView.startSpotAndShowRect();
        txtNotFound.setVisibility(View.GONE);
        if (showNotFoundHint) {
            getMessageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtNotFound.setVisibility(View.VISIBLE);
                }
            }, 5000);
        }
    }

    @Override
    protected void onStop() {
        // 停止扫描
        zXingView.stopCamera();
        super.onStop();
    }
}
