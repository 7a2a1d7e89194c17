/*
 * Screen for typing a bike number to unlock, with three clickable views: the back icon, the
 * scan-to-unlock row and the flashlight row. onCreate inflates the layout, then initView looks up
 * the views and initListenrer attaches this activity as their single click handler, so initView
 * must run first or the listeners would be set on null views. onClick dispatches on the view id,
 * and the flashlight row keeps the enableFlash flag so that each tap asks for the opposite flash
 * state.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afun.zxinglib.ScanView.ZXingScannerViewNew;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.utils.ActivityManager;

public class InputNumberUnlockActivity extends BaseActivity implements View.OnClickListener {
    private EditText mInoutNumber;
    private LinearLayout mScannerQrCodeUnlock;
    private String TAG = getClass().getSimpleName();
    private TextView mMeetQuestion;
    private ImageView mBack;
    private LinearLayout mOpenFlashLight;
    private TextView mNumbOpenFlashLight;
    private boolean isOpen = false;
    /**
     * Camera opened lazily by openFlashLight or the flashlight row and released by their other
     * branch or onDestroy; null means no camera is held.
     */
    private Camera mCamera;
    private Camera camera;
    /**
     * Last torch state asked of the camera; it starts false, so the first tap asks for flash
     * on.
     */
    private boolean enableFlash = false;
    private TextView mScannerUnlock;
    private Button mTakeCar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_number_unlock);
        initView();
        initListenrer();
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }

    private void initListenrer() {
        mBack.setOnClickListener(this);
        mScannerQrCodeUnlock.setOnClickListener(this);
        mOpenFlashLight.setOnClickListener(this);
    }

    private void initView() {
        mInoutNumber = (EditText) findViewById(R.id.et_input_number);
        mScannerQrCodeUnlock = (LinearLayout) findViewById(R.id.ll_scanner_unlock);
        mOpenFlashLight = (LinearLayout) findViewById(R.id.ll_open_flash_light);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mMeetQuestion = (TextView) findViewById(R.id.tv_meet_question);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scanner_unlock:
                // Hands this activity's class to ActivityManager.killActivity instead of calling
                // finish directly; no scan is started here.
                ActivityManager.getInstance().killActivity(this.getClass());
                break;
            case R.id.ll_open_flash_light:
                // With enableFlash false the camera is opened and set to torch mode, with true it
                // is released, and the flag is then flipped so the next tap asks for the opposite.
                if (!enableFlash) {
                    if (mCamera == null) {
                        mCamera = Camera.open();
                    }
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                } else if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
                enableFlash = !enableFlash;
                break;
            case R.id.iv_back:
                Toast.makeText(this, "返回", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Walks the system feature list; for a matching entry it opens the camera if needed, sets
     * torch mode and starts the preview, and for any other entry it stops and releases a held
     * camera.
     */
    private void openFlashLight() {
        PackageManager pm = getPackageManager();
        //获取系统有效特性
        FeatureInfo[] features = pm.getSystemAvailableFeatures();

        for (FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f)) {
                //判断设备是否支持闪光灯
                if (null == mCamera) {
                    // Camera.open runs only when no camera is held, so repeated matches reuse one
                    // instance.
                    mCamera = Camera.open();
                }
                System.out.println("打开相机");
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } else {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    // Nulling the field after release lets the lazy open above run again instead
                    // of reusing a released camera.
                    mCamera = null;
                }
            }
        }
    }

}
