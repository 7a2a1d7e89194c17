/*
 * Screen where a user reports a lock that failed to close. It shows the lock number of the latest
 * cached order, collects a photo through PhotoAdapter, and submits. On start it reads the location
 * passed by start, creates the presenter and requests an upload token. Submit is enabled only for
 * a valid bike number with at least one photo. Submitting uploads the photos first; the upload
 * callback then calls reportFault with the URLs, a fixed tag, the description and the displayed
 * lock number. A successful report posts ForceFinishTripEvent and closes the screen.
 */
package com.zenlanor.xiyou.cyou.module.feedback.lockproblem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.ForceFinishTripEvent;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.album.AlbumFragment;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.feedback.PhotoChangeListener;
import com.zenlanor.xiyou.cyou.module.feedback.UploadCallback;
import com.zenlanor.xiyou.cyou.module.main.PermissionCallback;
import com.zenlanor.xiyou.cyou.module.main.PermissionHelper;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.litesuits.http.response.Response;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

/**
 * 类描述：关锁异常
 */

public class LockProblemReportActivity extends BaseActivity implements LockProblemContract.LockProblemView, PermissionCallback {
    private static final String TAG = LockProblemReportActivity.class.getSimpleName();
    @BindView(R.id.cb_use)
    CheckBox mCbUse;
    @BindView(R.id.tv_last_bike)
    TextView mTvLastBike;
    @BindView(R.id.tv_just_use_lock_no)
    TextView mTvJustUseLockNo;
    @BindView(R.id.rv_recycle_view)
    RecyclerView mRvRecycleView;
    @BindView(R.id.et_problem_desc)
    EditText mEtProblemDesc;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_take_photo_tip)
    TextView mTvTakePhotoTip;
    /**
     * Holds local photo paths; its data list feeds both the submit check and the upload.
     */
    private PhotoAdapter photoAdapter;
    /**
     * File URI given to the camera for request 1003; saved and restored with the instance state so
     * onActivityResult can still read it after the activity is recreated.
     */
    private Uri photoUri;
    private LockProblemContract.LockProblemPresenter presenter;
    /**
     * Location read from the "latlng" extra; null when the intent lacks it.
     */
    private LatLng location;
    @BindView(R.id.sv_scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.scrollContentView)
    ViewGroup scrollContentView;

    /**
     * Logs an analytics event and passes the location under the "latlng" key that initOrderData
     * reads. The opening transition is applied after the activity is started.
     */
    public static void start(Activity context, LatLng location) {
        MobclickAgent.onEvent(context, "XYBReportFault", "XYBReportFault_LockFailure");
        Intent intent = new Intent(context, LockProblemReportActivity.class);
        intent.putExtra("latlng", location);
        context.startActivity(intent);
        AppUtils.applyTransition(context, false);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Must run before isSubmitEnabled below, since that check reads the lock-number text set
        // here.
        initOrderData();
        Spanned spanned = Html.fromHtml(ResourceUtils.getString(this, R.string.must_toke_one_photo_upload));
        mTvTakePhotoTip.setText(spanned);
        presenter = new LockProblemPresenterImpl(this);
        // The token is requested as soon as the screen opens, so it is normally ready before the
        // user submits.
        presenter.fetchQiNiuToken();
        // Horizontal photo strip with vertical scrolling turned off.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvRecycleView.setLayoutManager(layoutManager);
        // The camera tile layout becomes the adapter's footer, and its tib_camera button is handed
        // to PhotoAdapter, which opens the picker dialog on click.
        View headerView = View.inflate(this, R.layout.feedback_photo_take_view, null);
        photoAdapter = new PhotoAdapter(this, headerView.findViewById(R.id.tib_camera), this);
        photoAdapter.addFooterView(headerView);
        mRvRecycleView.setAdapter(photoAdapter);
        // Removing a photo in the adapter refreshes the submit button through this listener.
        photoAdapter.setPhotoChangeListener(new PhotoChangeListener() {
            @Override
            public void onPhotosChanged() {
                mTvSubmit.setEnabled(isSubmitEnabled());
            }
        });
        mTvSubmit.setEnabled(isSubmitEnabled());
    }

    /**
     * When the latest order has no lock number, the lock-number view is not set here, so
     * isSubmitEnabled judges whatever text it already holds.
     */
    private void initOrderData() {
        Intent intent = getIntent();
        if (intent != null) {
            location =  intent.getParcelableExtra("latlng");
        }
        OrderInfo orderInfo = getOrderInfo();
        if(orderInfo != null){
            String lockNo = orderInfo.getLockNo();
            if (!TextUtils.isEmpty(lockNo)) {
                mTvJustUseLockNo.setText(AppUtils.formatString(this, R.string.format_bike_number, lockNo));
                mTvLastBike.setTextColor(ResourceUtils.getColor(this, R.color.red));
            }
        }
    }
    @Override
    public void showRationale(PermissionRequest request) {
        ToastUtils.show(this, R.string.no_permissions_for_camera, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSubmitSuccess(BaseHttpResult result, Response<String> response) {
        // Posts ForceFinishTripEvent(true) on the default EventBus before closing the screen.
        EventBus.getDefault().post(new ForceFinishTripEvent(true));
        showLoading(false);
        LogUtil.debug(TAG, "success = "+result.getResultInfo());
        ToastUtils.show(this, R.string.submit_success, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showLoading(boolean showOrDismiss) {
        if (showOrDismiss) {
            showLoadingById(R.string.processing_hint);
        } else {
            hideLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_problem_report;
    }

    @OnClick({R.id.tv_last_bike, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Both views are bound to this method, but only tv_submit has a case; a tap on
        // tv_last_bike does nothing.
        switch (view.getId()) {
            case R.id.tv_submit:
                submitReport();
                break;
        }
    }

    private void submitReport() {
        // Loading is shown here and again inside the presenter; on failure it is hidden either by
        // the callback below or by the presenter.
        showLoading(true);
        List<String> label = new ArrayList<>();
        label.add("关锁失败");
        // The formatted lock-number text is sent as is; reportFault drops its first five
        // characters.
        final String lockNo = mTvJustUseLockNo.getText().toString();
        presenter.uploadPhotos(photoAdapter.getData(), 0, new UploadCallback() {
                @Override
                public void onUploadSucceeded(List<String> urls, ResponseInfo info) {
                    // urls holds the uploaded photo URLs and label the single fixed tag.
                    presenter.reportFault(location, mEtProblemDesc.getText().toString(), urls, label, lockNo);
                }

                @Override
                public void onUploadFailed(Throwable e, ResponseInfo info) {
                    // isDestroyed keeps a late compression or parsing failure from touching a
                    // closed activity.
                    if (!isDestroyed()) {
                        showLoading(false);
                        ToastUtils.show(getContext2(), R.string.upload_photo_fail, Toast.LENGTH_SHORT);
                    }
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1002 comes from the album opened by PhotoAdapter and 1003 from the camera
        // started in onPermissionGranted; other codes return without refreshing the submit button.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1002:
                // 相册
                String photoPath = AlbumFragment.getPath(data);
                photoAdapter.addData(photoPath);
                break;
            case 1003:
                // The camera wrote to photoUri, so its path is the new photo.
                photoAdapter.addData(photoUri.getPath());
                break;
            default:
                return;
            }
            mTvSubmit.setEnabled(isSubmitEnabled());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoUri must survive recreation while the camera is in front, or request 1003 would
        // read it back as null.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    protected void onPause() {
        // Focus is blocked for the form while paused; onResume clears the description's focus and
        // restores focusability after 500 ms, so coming back does not focus the description field.
        scrollContentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEtProblemDesc.clearFocus();
        scrollContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContentView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // The closing transition follows every finish, including the one after a successful
        // submit.
        AppUtils.applyTransition(this, true);
    }

    public OrderInfo getOrderInfo() {
        return AppDataCache.getLatestOrder(this);
    }

    public boolean isSubmitEnabled() {
        // True only for a valid bike-number text and at least one photo; a valid number with no
        // photos disables submit.
        return AppUtils.isValidBikeNo(mTvJustUseLockNo.getText().toString()) && !photoAdapter.getData().isEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 9003 is forwarded to PermissionHelper; other codes are left to the
        // superclass.
        if (requestCode == 9003) {
            PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    @Override
    public void onPermissionGranted() {
        // A fresh photo file is created on each grant, and the camera result comes back as request
        // 1003.
        photoUri = Uri.fromFile(new File(BikeUtils.createPhotoFilePath()));
        AppUtils.startCamera(this, photoUri, 1003);
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.show(this, R.string.camera_permissions_denied_hint, Toast.LENGTH_SHORT);
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        ToastUtils.show(this, R.string.camera_permissions_denied_hint, Toast.LENGTH_SHORT);
    }

    @Override
    public void requestCameraPermission() {
        PermissionHelper.requestCameraPermission(this);
    }

    @Override
    public Handler getHandler() {
        // The presenter posts upload results through this BaseActivity handler.
        return getMessageHandler();
    }
}
