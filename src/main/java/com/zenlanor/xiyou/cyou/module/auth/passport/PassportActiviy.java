/*
 * Collects a passport holder's name and number plus one photo, and sends them for real-name
 * verification through the presenter. initData creates the presenter, which fetches an upload
 * token at once, and reads the cached user to colour a three-step progress header. A photo comes
 * from the album or the camera, picked from a dialog menu. onActivityResult keeps only the newest
 * path in photoPaths, and the submit view is enabled only while the name, the number and a photo
 * are all present. Submitting first compresses and uploads the photo, then sends the returned URLs
 * with the two text fields; on success this screen and any open RealNameAutActivity are finished.
 */
package com.zenlanor.xiyou.cyou.module.auth.passport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.CloseSlideEvent;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.album.AlbumFragment;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.module.auth.idcard.RealNameAutActivity;
import com.zenlanor.xiyou.cyou.module.feedback.UploadCallback;
import com.zenlanor.xiyou.cyou.module.main.AlbumActivity;
import com.zenlanor.xiyou.cyou.module.main.PermissionCallback;
import com.zenlanor.xiyou.cyou.module.main.PermissionHelper;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.zenlanor.xiyou.cyou.view.TouchableDraweeView;
import com.litesuits.http.response.Response;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

public class PassportActiviy extends BaseActivity implements TextWatcher, View.OnClickListener, BaseDialog.DialogCallback, PassportContract.PassportView, PermissionCallback {

  @BindView(R.id.et_et_passport_name)
  EditText mEtEtPassportName;
  @BindView(R.id.et_passport_no)
  EditText mEtPassportNo;
  @BindView(R.id.tdv_photo)
  TouchableDraweeView mTdvPhoto;
  @BindView(R.id.tv_certification)
  TextView mTvCertification;
  @BindView(R.id.step_one_iv)
  ImageView mStepOneIv;
  @BindView(R.id.step_one_line)
  View mOneLine;
  @BindView(R.id.step_one_tv)
  TextView mStepOneTv;
  @BindView(R.id.step_two_iv)
  ImageView mStepTwoIv;
  @BindView(R.id.step_two_line)
  View mTwoLine;
  @BindView(R.id.step_two_tv)
  TextView mStepTwoTv;
  @BindView(R.id.step_three_iv)
  ImageView mStepThreeIv;
  @BindView(R.id.step_three_tv)
  TextView mStepThreeTv;
  /**
   * Created on the first tap of the photo view and reused after that, so the menu layout is
   * inflated only once.
   */
  private BaseDialog photoMenuDialog;
  /**
   * Target file for the camera capture. It is saved in onSaveInstanceState because the activity
   * may be recreated while the camera app is open, and result 1003 reads it afterwards.
   */
  private Uri                   photoUri;
  /**
   * Holds at most one path, since onActivityResult clears the list before adding. It must be
   * non-null before canSubmit or onActivityResult run, which initData ensures.
   */
  private List<String>          photoPaths;
  private PassportContract.PassportPresenter presenter;
  /**
   * Both flags are set by loadUserInfo just before updateSteps reads them; with no cached user
   * they stay false.
   */
  private boolean hasDeposit;
  private boolean isAuthed;

  /**
   * The transition applied here with false is matched by the one applied with true in finish.
   */
  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, PassportActiviy.class));
    AppUtils.applyTransition(activity, false);
  }

  /**
   * Four cases. With a deposit and auth, every step turns complete/red and the method returns
   * before the shared tail. Every other case falls through to the tail, which greys the second
   * line and step three and makes step two's text red. Example: hasDeposit true and isAuthed false
   * gives a completed step one, a highlighted step two and a grey step three. The step-one label
   * uses the free-deposit text only when free deposit is on and no paid deposit is positive.
   */
  private void updateSteps(boolean hasFreeDeposit, boolean hasPaidDeposit) {
    if (hasDeposit) {
      mStepOneTv.setText(
        hasFreeDeposit && !hasPaidDeposit ? R.string.free_deposit_with_space
                                          : R.string.pay_deposit);
      if (isAuthed) {
        mStepOneIv.setImageResource(R.drawable.icon_step_complete);
        mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
        mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
        mStepTwoIv.setImageResource(R.drawable.icon_step_complete);
        mTwoLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
        mStepTwoTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
        mStepThreeIv.setImageResource(R.drawable.icon_step_use_bike);
        mStepThreeTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
        return;
      }
      else {
        mStepOneIv.setImageResource(R.drawable.icon_step_complete);
        mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
        mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
        mStepTwoIv.setImageResource(R.drawable.icon_step_two_highlight);
      }
    }
    else {
      if (isAuthed) {
        mStepOneIv.setImageResource(R.drawable.icon_step_one);
        mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
        mStepOneTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
        mStepTwoIv.setImageResource(R.drawable.icon_step_complete);
      }
      else {
        mStepOneIv.setImageResource(R.drawable.icon_step_one);
        mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
        mStepOneTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
        mStepTwoIv.setImageResource(R.drawable.icon_step_two_highlight);
      }
    }
    mTwoLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
    mStepTwoTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
    mStepThreeIv.setImageResource(R.drawable.icon_step_three);
    mStepThreeTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
  }

  /**
   * hasDeposit is true if any one holds: free deposit is on, the credit score parses above zero,
   * or the paid deposit parses above zero. Example: deposit "0", credit score "0" and free deposit
   * off give false. With no cached user, the header keeps its layout defaults.
   */
  private void loadUserInfo() {
    UserInfo userInfo = AppDataCache.getUser(this);
    if (userInfo != null) {
      boolean freeDeposit = AppDataCache.getDeposit().isFreeDeposit();
      boolean paidDeposit = AppUtils.parseDouble(userInfo.getDeposit()) > 0;
      hasDeposit = freeDeposit
             || AppUtils.parseDouble(userInfo.getCreditScore()) > 0
             || paidDeposit;
      isAuthed = userInfo.isAuthed();
      updateSteps(freeDeposit, paidDeposit);
    }
  }

  /**
   * Both fields report to afterTextChanged, so editing either one re-checks whether the submit
   * view is enabled.
   */
  private void bindTextWatchers() {
    mEtPassportNo.addTextChangedListener(this);
    mEtEtPassportName.addTextChangedListener(this);
  }

  @OnClick({ R.id.tdv_photo,
             R.id.tv_certification })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tdv_photo:
        showPhotoMenu();
        break;
      case R.id.tv_certification:
        submitAuth();
        break;
    }
  }

  /**
   * Uploads the photo first. The name and number are read when the upload succeeds, not when the
   * user clicks. Progress is shown by uploadPhotos and hidden on failure or by onAuthSubmitted.
   */
  private void submitAuth() {
    presenter.uploadPhotos(photoPaths, 0, new UploadCallback() {
      @Override
      public void onUploadSucceeded(List<String> data, ResponseInfo info) {
        presenter.submitAuth(mEtEtPassportName.getText().toString(), mEtPassportNo.getText().toString(), data);
      }

      @Override
      public void onUploadFailed(Throwable e, ResponseInfo info) {
        // The upload may finish after the activity is gone; this check keeps the failure path from
        // touching a destroyed activity.
        if (!isDestroyed()) {
          showProgress(false);
          ToastUtils.show(getContext2(), info.error, Toast.LENGTH_SHORT);
        }
      }
    });
  }

  private boolean canSubmit() {
    Editable name = mEtEtPassportName.getText();
    Editable id = mEtPassportNo.getText();

    // TextUtils.isEmpty treats null and zero-length text alike. photoPaths must already exist
    // here.
    return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && !photoPaths.isEmpty();
  }

  private void showPhotoMenu() {
    if (photoMenuDialog == null) {
      photoMenuDialog = new BaseDialog(PassportActiviy.this, R.layout.feedback_photo_menu, false, this);
    }
    photoMenuDialog.showDialog();
  }

  @Override
  public void showRationale(PermissionRequest request) {
    ToastUtils.show(PassportActiviy.this, R.string.no_permissions_for_camera, Toast.LENGTH_SHORT);
  }

  @Override
  public void onLoadingChanged(final boolean loading, boolean delayed) {
    if (delayed) {
      mEtEtPassportName.postDelayed(new Runnable() {
        @Override
        public void run() {
          toggleKeyboard(loading);
        }
      }, 200);
    }
    else {
      toggleKeyboard(loading);
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {
    mTvCertification.setEnabled(canSubmit());
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    presenter = new PassportPresenterImpl(this);
    presenter.fetchQiniuToken();
    mTdvPhoto.setImageURI(ResourceUtils.getResourceUri(PassportActiviy.this, R.drawable.img_passport_placeholder));
    bindTextWatchers();
    if (photoPaths == null) {
      photoPaths = new ArrayList<>();
    }
    if (savedInstanceState != null) {
      photoUri = savedInstanceState.getParcelable("photo_uri");
    }
    loadUserInfo();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("photo_uri", photoUri);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_passport;
  }

  @Override
  protected Integer getStatusBarColor() {
    return ResourceUtils.getColor(this, R.color.white);
  }

  @Override
  public void onDialogCreated(android.support.v4.app.DialogFragment dialogFragment, Dialog dialog) {

  }

  @Override
  public void onDialogViewCreated(android.support.v4.app.DialogFragment dialogFragment, Dialog dialog, View view) {
    final TextView takePhotoView = (TextView) dialog.findViewById(R.id.item_toke_photo);
    final TextView albumView = (TextView) dialog.findViewById(R.id.item_album);
    final TextView cancelView = (TextView) dialog.findViewById(R.id.item_cancel);

    takePhotoView.setOnClickListener(this);
    albumView.setOnClickListener(this);
    cancelView.setOnClickListener(this);
  }

  @Override
  public void onDialogDismissed() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      if (!photoPaths.isEmpty()) {
        photoPaths.clear();
      }
      switch (requestCode) {
        case 1002: {
          String path = AlbumFragment.getPath(data);
          mTdvPhoto.setImageURI(ResourceUtils.toUri(path));
          photoPaths.add(path);
          break;
        }
        case 1003: {
          mTdvPhoto.setImageURI(photoUri);
          photoPaths.add(photoUri.getPath());
          break;
        }
      }
      mTvCertification.setEnabled(canSubmit());
    }
  }

  @Override
  public void onClick(View v) {
    if (photoMenuDialog != null) {
      photoMenuDialog.dismiss();
    }

    switch (v.getId()) {
      case R.id.item_toke_photo:
        requestCameraPermission();
        break;
      case R.id.item_album:
        AlbumActivity.start(this, 1002);
        break;

      case R.id.item_cancel:
        if (photoMenuDialog != null) {
          photoMenuDialog.dismiss();
        }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // camera permission request
    if (requestCode == 9003) {
      // PermissionHelper answers through onPermissionGranted, onPermissionDenied or
      // onPermissionPermanentlyDenied.
      PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void showProgress(boolean isShow) {
    if (isShow) {
      showLoadingById(R.string.processing_hint);
    }
    else {
      hideLoading();
    }
  }

  @Override
  public void onAuthSubmitted(HttpResponse result, Response<String> response) {
    ToastUtils.show(this, R.string.auth_submitted, Toast.LENGTH_SHORT);
    showProgress(false);
    EventBus.getDefault().post(new CloseSlideEvent());
    toggleKeyboard(false);
    ActivityStack.finishActivitiesOfClass(RealNameAutActivity.class);
    finish();
  }

  @Override
  public Context getContext2() {
    return this;
  }

  @Override
  public Handler getHandler() {
    return getMessageHandler();
  }

  @Override
  public void finish() {
    super.finish();
    AppUtils.applyTransition(this, true);
  }

  public void requestCameraPermission() {
    PermissionHelper.requestCameraPermission(this);
  }

  @Override
  public void onPermissionGranted() {
    File file = new File(BikeUtils.createPhotoFilePath());
    photoUri = Uri.fromFile(file);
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

}
