/*
 * Collects a name, a passport number and a cropped photo, uploads the photo through the Qiniu
 * upload library, then sends an identity-authentication request to the backend. onCreate fetches
 * an upload token in the background into QiniuToken. Tapping the add-photo image opens a bottom
 * popup. Its camera and gallery buttons start an activity for result, that result goes to a square
 * crop, and the crop result triggers upFile. A successful upload stores the image URL in list and
 * shows the picture. The confirm button posts name, passport number and list as JSON, and only a
 * reply code of 0 closes the screen.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.beans.AirportBean;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AirportInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AirportInfoActivity.class.getSimpleName();
    @BindView(R.id.ll_root_container) LinearLayout mRootView;
    /**
     * Popup holding the camera, gallery and cancel buttons; it is rebuilt on every tap of the
     * add-photo image, and the popup cases in onClick expect it to exist already.
     */
    private PopupWindow mWindowType;
    @BindView(R.id.et_name) EditText name;
    @BindView(R.id.et_airport) EditText airport;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.btn_confrim_immediate) Button btnComfirm;
    @BindView(R.id.iv_add_airport) ImageView ivAddAirport;
    /**
     * Holds the uploaded photo URL; it stays null until an upload succeeds, each successful upload
     * replaces it with a new one-element list, and authIdCard refuses to submit while it is null
     * or empty.
     */
    List<String> list;

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Camera output file named from the time this activity object is built (IMG_, date and time,
     * then _Air.jpg); it is also the file upFile uploads after any crop, including one that began
     * from the gallery.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    /**
     * Empty until getQiniuToken succeeds; upFile refuses to upload while it is still empty.
     */
    private String QiniuToken = "";
    /**
     * Filled from Build.BRAND in onCreate and compared with xiaoMi in setPicToView to choose where
     * the cropped picture is read from.
     */
    private String mBrand;
    private String xiaoMi = "Xiaomi";
    private boolean mSwitchColor = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_auth);
        mBrand = Build.BRAND;
        ButterKnife.bind(this);
        // The token request is asynchronous; if it has not finished by the time a crop returns,
        // upFile shows a toast and skips the upload.
        getQiniuToken();
        initView();
        setListener();

    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_center_title);
        findViewById(R.id.tv_meet_question).setVisibility(View.GONE);
        title.setText("护照认证");
    }

    private void setListener() {
        // Only confirm is attached here; the add-photo and back images come through the @OnClick
        // binding and the popup buttons through initPopView, so every button ends in onClick.
        btnComfirm.setOnClickListener(this);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the custom back-navigation animation to the closing activity.
        overridePendingTransition(R.anim.pre_enter, R.anim.pre_exit);
    }

    /**
     * Single dispatcher for the screen's own buttons and the popup's buttons.
     */
    @OnClick({ R.id.iv_add_airport, R.id.iv_back }) @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_airport:
                // The keyboard is hidden first so it does not cover the popup anchored to the
                // bottom of the root view.
                hideKeyboard();
                View view = View.inflate(this, R.layout.pop_win_wrong_type, null);
                initPopView(view);
                mWindowType = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A background drawable together with outside-touchable lets a touch outside the
                // popup dismiss it.
                mWindowType.setBackgroundDrawable(new ColorDrawable());
                mWindowType.setOutsideTouchable(true);
                mWindowType.setAnimationStyle(R.style.wrongTypeAniomation);
                mWindowType.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_confrim_immediate:
                authIdCard(list);
                break;
            case R.id.btn_cancel:
                if(mWindowType.isShowing()){
                    mWindowType.dismiss();
                }
                break;
            case R.id.btn_camera:
                Intent intent;
                // From API 24 a file Uri handed to another app throws FileUriExposedException, so
                // the shot location is shared as a FileProvider content Uri with read and write
                // grants; older versions pass the plain file Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(this, "com.zenlanor.xiyou.cyou.fileprovider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // 下面这句指定调用相机拍照后的照片存储的路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tempFile));
                }
                // The camera writes straight into tempFile, and onActivityResult then sends that
                // file to cropping.
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                mWindowType.dismiss();
                break;
            case R.id.btn_gallery:
                Intent intent2 =
                        new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
                mWindowType.dismiss();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code moves the flow one step: a camera shot or gallery pick goes to
        // cropping, and the crop result goes to upload.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (tempFile == null&&!tempFile.exists()) {
                    tempFile=new File(Environment.getExternalStorageDirectory(),
                            getPhotoFileName());
                }
                // The crop screen belongs to another app, so on API 24 and later it also receives
                // a FileProvider content Uri for the shot.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri inputUri = FileProvider.getUriForFile(this, "com.zenlanor.xiyou.cyou.fileprovider", tempFile);//通过FileProvider创建一个content类型的Uri
                    // 150 becomes outputX and outputY, so the crop is requested as a 150 by 150
                    // square.
                    startPhotoZoom(inputUri, 150);// 设置裁剪
                } else {
                    startPhotoZoom(Uri.fromFile(tempFile), 150);// 设置裁剪
                }
                break;

            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    // A gallery result carries the chosen image's Uri in data; with no data
                    // nothing happens and no crop starts.
                    startPhotoZoom(data.getData(), 150);
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The crop result data is passed along so setPicToView can show the picture once
                // the upload succeeds.
                upFile(tempFile, data);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用图片缩放裁剪
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Both branches ask for a 1:1 crop of size by size pixels written into tempFile, the file
        // upFile sends; the API 24+ branch also grants Uri permissions (the output's through the
        // clip data) and asks for the bitmap in the result extras (return-data true), while the
        // older branch sets return-data false.
        if (Build.VERSION.SDK_INT >= 24) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // 设置宽高比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", false); // face detection
            Uri outputUri = FileProvider.getUriForFile(this, "com.zenlanor.xiyou.cyou.fileprovider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.setClipData(ClipData.newRawUri(null, outputUri));
            startActivityForResult(intent, PHOTO_REQUEST_CUT);

        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
			/*
			 * aspectX aspectY 是宽高的比例，这里设置正方形
			 */
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, PHOTO_REQUEST_CUT);

        }
    }

    /**
     * 保存裁剪的图片并显示
     */
    private void setPicToView(Intent picdata) {
        // When the brand equals xiaoMi the bitmap comes from the "data" extra, otherwise it is
        // loaded from the result Uri through MediaStore; if that source is absent the image view
        // keeps its old picture, and any error while loading is swallowed.
        Bundle bundle = picdata.getExtras();
        Bitmap photo = null;
        Uri uri = picdata.getData();
        if (mBrand.equals(xiaoMi)) {
            if (bundle != null) {
                //get bitmap
               photo = bundle.getParcelable("data");
                Drawable drawable = new BitmapDrawable(photo);
                ivAddAirport.setImageDrawable(drawable);
            }
        } else {
            if (uri != null) {
                try {
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Drawable drawable = new BitmapDrawable(photo);
                    ivAddAirport.setImageDrawable(drawable);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Routes the popup's buttons through this activity's onClick.
     */
    private void initPopView(View view) {
        view.findViewById(R.id.btn_camera).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_gallery).setOnClickListener(this);
    }

    private void switchBackgroundColor(TextView mError) {
        // Each call flips mSwitchColor, so the first call sets the selected background, the second
        // the normal one, and so on.
        if (mSwitchColor) {
            mError.setBackgroundResource(R.drawable.feed_back_background_selected);
        } else {
            mError.setBackgroundResource(R.drawable.feed_back_background);
        }
        mSwitchColor = !mSwitchColor;
    }

    private String getPhotoFileName() {
        // Produces names like IMG_yyyyMMdd_HHmmss_Air.jpg; the quoted 'IMG' is literal text in the
        // pattern, so names differ only to the second.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + "_Air.jpg";
    }

    //获取七牛token
    private void getQiniuToken() {
        RequestManager instance = RequestManager.getInstance(this);
        // Sends method GetQiNiuToken with the app version and the stored login token, which
        // defaults to empty when none is saved.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constant.METHOD, "GetQiNiuToken");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);

        instance.requestAsyn("", 2, params,
                new RequestManager.ReqCallBack<String>() {
                    @Override public void onReqSuccess(String result) {
                        if (result == null || TextUtils.isEmpty(result)) {
                            return;
                        }
                        if (result != null) {
                            JSONObject rechargrResult;
                            try {
                                rechargrResult = new JSONObject(result);
                                String code = rechargrResult.getString("code");
                                String desc = rechargrResult.getString("desc");
                                // Success is judged by desc being "success"; a missing key throws
                                // JSONException and shows the parse-error toast instead.
                                if (desc.equals("success")) {
                                    QiniuToken = rechargrResult.getString("qiNiuToken");
                                } else {
                                    Toast.makeText(AirportInfoActivity.this, "七牛token请求失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(AirportInfoActivity.this, "七牛token请求数据解析异常", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }

                    @Override public void onReqFailed(String errorMsg) {
                        Toast.makeText(AirportInfoActivity.this, "七牛token请求异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void upFile(File tempFile,Intent picdata) {
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        if (!tempFile.exists()) {
            Toast.makeText(this, "无效图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (QiniuToken.equals("")) {
            Toast.makeText(this, "服务器token获取Intent picdata失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The storage key is "android" plus a fresh timestamped name, so it can differ from
        // tempFile's own name.
        String key = "android" + getPhotoFileName();
        // The completion handler runs once the upload ends; the trailing null means no extra
        // upload options.
        uploadManager.put(tempFile, key, QiniuToken, new UpCompletionHandler() {
            @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置

                    if (info.isOK()) {
                        Log.i("qiniu", "Upload Success");
                        try {
                        // On success list is replaced by one URL, Constant.qiniuImgUrl followed by
                        // the key returned in res, and then the cropped picture is shown.
                        list = new ArrayList<String>();
                            String photoUrl = Constant.qiniuImgUrl + res.getString("key");
                            list.add(photoUrl);

                            setPicToView(picdata);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Re-enables confirm after a failed upload.
                        btnComfirm.setEnabled(true);
                        Log.i("qiniu", "Upload Fail");
                        //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                    }
                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                }
            }, null);
    }

    //确认认证
    private void authIdCard(List<String> list) {
        // Checked in order: name, passport number, then at least one uploaded photo URL; the first
        // empty one gets a toast and nothing is sent.
        if (name.getText().toString().equals("")) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (airport.getText().toString().equals("")) {
            Toast.makeText(this, "请输入护照号", Toast.LENGTH_SHORT).show();
        } else if (list == null || list.size() == 0) {
            Toast.makeText(this, "请拍照", Toast.LENGTH_SHORT).show();
        } else {
            //按钮的防重点击
            btnComfirm.setEnabled(false);
            // The body is Gson JSON of an AirportBean carrying method AuthIdCard, version, login
            // token, both field texts and the URL list, posted as a raw string to
            // Constant.BASE_URL.
            String token = SharePreUtil.getString(this, Constant.TOKEN, "");
            AirportBean trailBean = new AirportBean("AuthIdCard", Constant.VERSION,
                    token, name.getText().toString(), airport.getText().toString(), list);
            String latlngJson = new Gson().toJson(trailBean);
            OkHttpUtils //
                    .postString() //
                    .url(Constant.BASE_URL) //
                    .content(latlngJson) //
                    .build().execute(new StringCallback() {
                @Override public void onError(Call call, Exception e, int id) {
                    btnComfirm.setEnabled(true);
                    Toast.makeText(MyApplication.getApp(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // Only code 0 counts as approved and closes the screen; any other code
                        // shows the server's desc, and every outcome re-enables confirm so the
                        // user can try again.
                        if (code == 0) {
                            btnComfirm.setEnabled(true);
                            Toast.makeText(MyApplication.getApp(), "您的外籍认证已通过喽!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            btnComfirm.setEnabled(true);
                            Toast.makeText(MyApplication.getApp(), jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        btnComfirm.setEnabled(true);
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Upload settings: files over 512 KB go up in 256 KB chunks, with a 10 s connect and 60 s
     * response timeout, no resume recorder and zone0; one UploadManager built from them serves
     * every upload from this activity.
     */
    Configuration config = new Configuration.Builder() //
            .chunkSize(256 * 1024)  //分片上传时，每片的大小
            .putThreshhold(512 * 1024)  //启用分片上传阀值
            .connectTimeout(10) //链接超时，秒
            .responseTimeout(60) //服务器响应超时，秒
            .recorder(null)  //分片上传时，已上传片记录器
            .zone(Zone.zone0) //设置区域
            .build(); UploadManager uploadManager = new UploadManager(config);
}
