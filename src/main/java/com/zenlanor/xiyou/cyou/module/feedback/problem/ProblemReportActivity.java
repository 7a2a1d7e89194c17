/*
 * Lets a user report a fault on a bike. The user picks a bike number, either from the latest
 * cached order or from a scanned QR code, ticks fault checkboxes, and can add photos and a text
 * description before submitting through a presenter. Every checkbox toggle, scan result and photo
 * result recomputes whether the submit button is enabled, using the shown bike number and the set
 * of checked faults. On submit, any photos are uploaded first, and the returned URLs replace the
 * local paths in the report. The camera file Uri is kept in the saved instance state so a photo
 * result can still be matched after the activity is recreated.
 */
package com.zenlanor.xiyou.cyou.module.feedback.problem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.album.AlbumFragment;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.feedback.UploadCallback;
import com.zenlanor.xiyou.cyou.module.main.PermissionCallback;
import com.zenlanor.xiyou.cyou.module.main.PermissionHelper;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * Acts as the ButterKnife checkbox listener, the presenter's view and the camera permission
 * callback. The last-use checkbox mCbUse has its own anonymous listener, so its changes never
 * reach onCheckedChanged.
 */
public class ProblemReportActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ProblemReportContract.View2, PermissionCallback {
    @BindView(R.id.iv_scan_icon)
    ImageView mIvScanIcon;
    @BindView(R.id.tv_bike_no)
    TextView mTvBikeNo;
    @BindView(R.id.tv_last_bike)
    TextView mTvLastBike;
    @BindView(R.id.cb_use)
    CheckBox mCbUse;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.iv_a)
    ImageView mIvA;
    @BindView(R.id.cb_part_1)
    CheckBox mCbPart1;
    @BindView(R.id.iv_b)
    ImageView mIvB;
    @BindView(R.id.cb_part_2)
    CheckBox mCbPart2;
    @BindView(R.id.iv_c)
    ImageView mIvC;
    @BindView(R.id.cb_part_3)
    CheckBox mCbPart3;
    @BindView(R.id.iv_d)
    ImageView mIvD;
    @BindView(R.id.cb_part_4)
    CheckBox mCbPart4;
    @BindView(R.id.iv_e)
    ImageView mIvE;
    @BindView(R.id.cb_part_5)
    CheckBox mCbPart5;
    @BindView(R.id.iv_f)
    ImageView mIvF;
    @BindView(R.id.cb_part_6)
    CheckBox mCbPart6;
    @BindView(R.id.iv_g)
    ImageView mIvG;
    @BindView(R.id.cb_part_7)
    CheckBox mCbPart7;
    @BindView(R.id.iv_h)
    ImageView mIvH;
    @BindView(R.id.cb_part_8)
    CheckBox mCbPart8;
    @BindView(R.id.cb_part_9)
    CheckBox mCbPart9;
    @BindView(R.id.cb_part_10)
    CheckBox mCbPart10;
    @BindView(R.id.cb_part_11)
    CheckBox mCbPart11;
    @BindView(R.id.cb_part_12)
    CheckBox mCbPart12;
    @BindView(R.id.rv_recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_problem_desc)
    EditText mEtProblemDesc;
    @BindView(R.id.sv_scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.scrollContentView)
    ViewGroup scrollContentView;
    @BindView(R.id.ll_pf_last_use_container)
    LinearLayout mLlPfLastUseContainer;
    @BindView(R.id.tv_scan_get_bike_no)
    TextView mTvScanGetBikeNo;
    @BindView(R.id.ll_scan_container)
    LinearLayout mLlScanContainer;

    /**
     * Holds the chosen photo paths; its data list is empty when no photo was added. Its footer is
     * the camera trigger view created in initData.
     */
    private ProblemPhotoAdapter adapter;
    private static final String TAG = ProblemReportActivity.class.getSimpleName();
    /**
     * Points at the file the camera writes to. It is set in onPermissionGranted, read when result
     * 1003 arrives, and saved and restored with the instance state.
     */
    private Uri photoUri;
    /**
     * Checked fault checkboxes, in the order they were checked; submit sends their labels as the
     * fault list.
     */
    private List<CompoundButton> selectedButtons = new ArrayList<>();
    /**
     * Read from the "latlng" extra in loadOrderInfo; it stays null if the intent has no such
     * extra.
     */
    private LatLng location;
    private ProblemReportContract.Presenter presenter;
    private OrderInfo orderInfo;

    /**
     * Logs an analytics event, then passes the location under the same "latlng" key that
     * loadOrderInfo reads.
     */
    public static void start(Activity activity, LatLng location) {
        MobclickAgent.onEvent(activity, "XYBReportFault", "XYBReportFault_Normal");
        Intent intent = new Intent(activity, ProblemReportActivity.class);
        intent.putExtra("latlng", location);
        activity.startActivity(intent);
        AppUtils.applyTransition(activity, false);
    }

    /**
     * 当checkBox选中状态切换的时候调用此方法
     */
    private void updateSelection(CompoundButton buttonView, boolean isChecked) {
        // A check adds the button and an uncheck removes it, so the list mirrors the checked state
        // as long as each change is reported once.
        if (isChecked) {
            selectedButtons.add(buttonView);
        } else {
            selectedButtons.remove(buttonView);
        }
        // The button state is recomputed here so it stays in step with the list.
        mTvSubmit.setEnabled(canSubmit());
    }

    /**
     * 切换用户的上次使用和扫码获得
     * @param scanMode {@code true}表示扫码获得。      否则表示上次使用
     */
    private void switchScanMode(boolean scanMode) {
        mIvScanIcon.setImageResource(scanMode ? R.drawable.icon_qrcode_red : R.drawable.icon_qrcode_grey);
        // Setting a background resource can replace a view's padding with the drawable's own
        // padding, so each container's current padding is captured first and reapplied afterwards.
        Rect paddingRect1 = new Rect(mLlScanContainer.getPaddingLeft(), mLlScanContainer.getPaddingTop(), mLlScanContainer.getPaddingRight(), mLlScanContainer.getPaddingBottom());
        mLlScanContainer.setBackgroundResource(scanMode ? R.drawable.problem_report_tab_bg_right : R.color.transparent);
        mLlScanContainer.setPadding(paddingRect1.left, paddingRect1.top, paddingRect1.right, paddingRect1.bottom);

        Rect paddingRect2 = new Rect(mLlPfLastUseContainer.getPaddingLeft(), mLlPfLastUseContainer.getPaddingTop(), mLlPfLastUseContainer.getPaddingRight(), mLlPfLastUseContainer.getPaddingBottom());
        mLlPfLastUseContainer.setBackgroundResource(!scanMode ? R.drawable.problem_report_tab_bg_left : R.color.transparent);
        mLlPfLastUseContainer.setPadding(paddingRect2.left, paddingRect2.top, paddingRect2.right, paddingRect2.bottom);

        // mCbUse is checked only in last-use mode. It is re-enabled here, and the mCbUse listener
        // then disables it again if it ends up checked.
        mCbUse.setChecked(!scanMode);
        mCbUse.setEnabled(true);
        mTvLastBike.setTextColor(ResourceUtils.getColor(getContext2(), !scanMode ? R.color.red : R.color.grey_all_9));
        mTvScanGetBikeNo.setTextColor(ResourceUtils.getColor(getContext2(), scanMode ? R.color.red : R.color.grey_all_9));
    }

    /**
     * Runs before the mCbUse listener is attached in initData, so the setChecked call here does
     * not trigger switchScanMode.
     */
    private void loadOrderInfo() {
        Intent intent = getIntent();
        if (null != intent)
            location = intent.getParcelableExtra("latlng");
        orderInfo = getOrderInfo();
        if (null != orderInfo) {
            final String bike = orderInfo.getLockNo();
            if (!TextUtils.isEmpty(bike)) {
                mTvBikeNo.setVisibility(View.VISIBLE);
                mTvBikeNo.setText(AppUtils.formatString(ProblemReportActivity.this, R.string.format_bike_number, bike));
                // With a bike number from the latest order, last-use mode is preselected and
                // locked. The user can still leave it by scanning a code.
                mCbUse.setChecked(true);
                mCbUse.setEnabled(false);
                mTvSubmit.setEnabled(canSubmit());
            } else {
                // The order has an empty lock number, so the last-use tab is hidden and only the
                // scan tab remains.
                mLlPfLastUseContainer.setVisibility(View.GONE);
                mLlScanContainer.setBackgroundResource(R.color.white);
            }
        } else {   // orderInfo == null
            mLlPfLastUseContainer.setVisibility(View.GONE);
            mLlScanContainer.setBackgroundResource(R.color.white);
            // With no order at all, the scan container also loses its left, right and bottom
            // padding.
            mLlScanContainer.setPadding(0, mLlScanContainer.getPaddingTop(), 0, 0);
        }
    }

    /**
     * 提交用户信息
     */
    private void submit() {
        final List<String> desc = new ArrayList<>();
        // Turns the checked fault checkboxes into a list of their label texts.
        for (int i = 0; selectedButtons != null && i < selectedButtons.size(); i++) {
            desc.add(selectedButtons.get(i).getText().toString());
        }
        // bikeNo is the whole formatted text of mTvBikeNo, not the bare number.
        final String bikeNo = mTvBikeNo.getText().toString();
        // With no photos, the report is sent at once with the empty list. Otherwise the photos are
        // uploaded starting at index 0, and the report is sent only from the success callback,
        // using the uploaded URLs.
        if (adapter.getData().isEmpty()) {
            presenter.reportFault(location, mEtProblemDesc.getText().toString(), adapter.getData(), desc, bikeNo);
        } else {
            presenter.uploadPhotos(adapter.getData(), 0, new UploadCallback() {
                @Override
                public void onUploadFailed(Throwable e, ResponseInfo info) {
                    LogUtil.debug(TAG, "pshuangchuanshibai");
                    // Hides loading and shows the failure toast only when the activity is still
                    // alive and a response info came back; in any other case the failure just
                    // logs.
                    if (!isDestroyed() && info != null) {
                        setLoading(false);
                        ToastUtils.show(ProblemReportActivity.this.getContext2(), R.string.upload_photo_fail, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onUploadSucceeded(List<String> uploadedUrls, ResponseInfo info) {
                    presenter.reportFault(location, mEtProblemDesc.getText().toString(), uploadedUrls, desc, bikeNo);
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters here: loadOrderInfo must run before the mCbUse listener is set, and the
        // presenter must exist before the upload token is requested.
        super.initData(savedInstanceState);
        loadOrderInfo();

        presenter = new ProblemReportPresenter(this);
        presenter.requestQiNiuToken();

        // Makes the photo strip horizontal and blocks vertical scrolling, so the list does not
        // scroll against the enclosing NestedScrollView.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(manager);
        // The camera footer view is inflated here; its tib_camera child is handed to the adapter
        // before the view is added as the footer.
        View view = View.inflate(this, R.layout.feedback_photo_take_view, null);
        adapter = new ProblemPhotoAdapter(this, view.findViewById(R.id.tib_camera));
        adapter.addFooterView(view);
        mRecyclerView.setAdapter(adapter);

        mCbUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The order's bike number is written whether the box is being checked or
                // unchecked. After a scan, onActivityResult overwrites it with the scanned number
                // once switchScanMode returns.
                if (null != orderInfo) {
                    final String bike = orderInfo.getLockNo();
                    if (!TextUtils.isEmpty(bike)) {
                        mTvBikeNo.setText(AppUtils.formatString(ProblemReportActivity.this, R.string.format_bike_number, orderInfo.getLockNo()));
                    }
                }
                switchScanMode(!isChecked);
                mTvSubmit.setEnabled(canSubmit());
                // While checked, the box is disabled so a tap cannot uncheck it; only a successful
                // scan, through switchScanMode(true), clears it.
                mCbUse.setEnabled(!isChecked);
            }
        });
        mTvSubmit.setEnabled(canSubmit());
    }

    @Override
    public void showRationale(PermissionRequest request) {
        ToastUtils.show(this, R.string.no_permissions_for_camera, Toast.LENGTH_SHORT);
    }

    @Override
    public void setQiniuToken(String token) {
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void setLoading(boolean show) {
        // Shows the processing-hint loading view or hides it, as the presenter asks.
        if (show) {
            showLoadingById(R.string.processing_hint);
        } else {
            hideLoading();
        }
    }

    @Override
    public void finish() {
        // The exit transition is applied after super.finish, so it also runs when onSubmitSuccess
        // closes the screen.
        super.finish();
        AppUtils.applyTransition(this, true);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_report;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and the submit state is left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    // Pulls the bike ID out of the scanned content. An empty result shows a toast
                    // and returns early, leaving the shown bike number and the submit state as
                    // they were.
                    String qrCodeContent = BikeUtils.extractBikeId(QRCodeScanActivity.getScannedContent(data));
                    if (!TextUtils.isEmpty(qrCodeContent)) {
                        // With no order, the last-use tab is hidden, so only the scan tab is
                        // restyled by hand here instead of through switchScanMode.
                        if (orderInfo == null) {
                            mIvScanIcon.setImageResource(R.drawable.icon_qrcode_red);
                            mLlScanContainer.setBackgroundResource(R.color.white);
                            mTvScanGetBikeNo.setTextColor(ResourceUtils.getColor(ProblemReportActivity.this, R.color.red));
                        } else {
                            switchScanMode(true);
                        }
                        // Runs after switchScanMode, so the scanned number replaces any order
                        // number that the mCbUse listener just wrote.
                        mTvBikeNo.setVisibility(View.VISIBLE);
                        mTvBikeNo.setText(AppUtils.formatString(this, R.string.format_bike_number, qrCodeContent));
                    } else {
                        ToastUtils.show(this, R.string.parse_lock_number_fail, Toast.LENGTH_SHORT);
                        return;
                    }
                    break;
                case 1002:
                    // Album pick: the returned file path is appended to the photo list.
                    String path = AlbumFragment.getPath(data);

                    adapter.addData(path);
                    break;
                // Camera capture: the photo went to photoUri, so its path is what gets added.
                case 1003:
                    // photoUri is set in onPermissionGranted just before the camera starts. It is
                    // saved with the instance state.
                    adapter.addData(photoUri.getPath());
                    break;
                default:
                    // Unknown request codes return early and skip the submit refresh below.
                    return;
            }

            // Every handled result, whether a bike number or a photo, ends here so the button
            // reflects the new state.
            mTvSubmit.setEnabled(canSubmit());
        }
    }

    @Override
    @OnCheckedChanged({R.id.cb_part_1, R.id.cb_part_2, R.id.cb_part_3, R.id.cb_part_4, R.id.cb_part_5, R.id.cb_part_6, R.id.cb_part_7, R.id.cb_part_8,
            R.id.cb_part_9, R.id.cb_part_10, R.id.cb_part_11, R.id.cb_part_12})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each of boxes 1 to 8 shows or hides its own marker image. Boxes 9 to 12 have no image
        // but are still tracked as selected faults.
        switch (buttonView.getId()) {
            case R.id.cb_part_1:
                mIvA.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_part_2:
                mIvB.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_part_3:
                mIvC.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_part_4:
                mIvD.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_part_5:
                mIvE.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_part_6:
                mIvF.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_part_7:
                mIvG.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_part_8:
                mIvH.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
        }
        // Every one of the twelve boxes, with or without an image, updates the selection list and
        // the submit state.
        updateSelection(buttonView, isChecked);
        LogUtil.debug(TAG, "size = " + selectedButtons.size());
    }

    @Override
    protected void onPause() {
        // Stops any view inside the scroll content from taking focus while the screen is away;
        // onResume restores focusability only after a delay.
        scrollContentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across recreation, since the result for 1003 reads photoUri.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri that onSaveInstanceState stored; it is null if no photo was ever
        // started.
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 9003 is forwarded to PermissionHelper; other codes get just the base
        // handling.
        if (requestCode == 9003) {
            PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is cleared first, and descendants can take focus again only after 500 ms. Until
        // then, nothing inside the scroll content can grab focus as the screen comes back.
        mEtProblemDesc.clearFocus();
        scrollContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContentView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        }, 500);
    }

    @OnClick({R.id.iv_scan_icon, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan_icon:
                // Opens the scanner with request code 1004, which onActivityResult handles.
                QRCodeScanActivity.start(ProblemReportActivity.this, 1004, false, false, ResourceUtils.getString(this, R.string.scan_qrcode));
                break;
            case R.id.tv_submit:
                // Submits only when BikeUtils.checkPreconditions returns true for this activity.
                if(BikeUtils.checkPreconditions(this, true, false, false))
                    submit();
                break;
            default:
                break;
        }
    }

    /**
     * Both parts must hold. At start the bike number text is empty, and no fault is checked, so
     * the button begins disabled unless loadOrderInfo already filled in a valid number; even then
     * it waits for a checked fault.
     */
    public boolean canSubmit() {
        return (AppUtils.isValidBikeNo(mTvBikeNo.getText().toString())) && (!selectedButtons.isEmpty());
    }

    public OrderInfo getOrderInfo() {
        // Takes the latest order from AppDataCache; null means there is no order, and
        // loadOrderInfo handles that case.
        return AppDataCache.getLatestOrder(this);
    }

    /**
     * 检查相机权限后拍照
     */
    public void openCamera() {
        // Only asks for the camera permission. The result comes back through
        // onRequestPermissionsResult and then the PermissionCallback methods below.
        PermissionHelper.requestCameraPermission(this);
    }

    @Override
    public Handler getUploadHandler() {
        return getMessageHandler();
    }

    @Override
    public void onPermissionGranted() {
        // A fresh file path is made for each capture, and photoUri is set before the camera starts
        // so result 1003 can find the file.
        photoUri = Uri.fromFile(new File(BikeUtils.createPhotoFilePath()));
        AppUtils.startCamera(this, photoUri, 1003);
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.show(this, R.string.camera_permissions_denied_hint, Toast.LENGTH_SHORT);
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        // Shows the same hint as a plain denial.
        ToastUtils.show(this, R.string.camera_permissions_denied_hint, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSubmitSuccess() {
        // Closes the screen once the report has gone through, using the finish override and its
        // exit transition.
        finish();
    }
}
