/*
 * Runs the upload-then-submit flow for the passport screen. fetchQiniuToken stores the upload
 * token. uploadPhotos compresses every given path into the cache directory, and when all of them
 * finish, the first compressed file is uploaded with the stored token. The upload completion is
 * posted through the view's handler to onUploadResult, which turns the returned key into a URL and
 * passes a one-item list to the callback saved by uploadPhotos. submitAuth then sends the name,
 * the number and those URLs. The token request must succeed before an upload, or qiniuToken is
 * still unset.
 */
package com.zenlanor.xiyou.cyou.module.auth.passport;

import android.widget.Toast;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.http.AuthIdCardParams;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.GetQiNiuTokenParams;
import com.zenlanor.xiyou.cyou.bean.http.GetQiNiuTokenResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.feedback.UploadCallback;
import com.litesuits.http.response.Response;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportPresenterImpl implements PassportContract.PassportPresenter {

  private final static String TAG = "PassportPresenterImpl";
  private final PassportContract.PassportView view;
  /**
   * Replaced on each uploadPhotos call, so a result that arrives late goes to the newest callback.
   */
  private UploadCallback uploadCallback;
  /**
   * Reused across uploads and cleared before the new URL is added, so it holds one URL after each
   * success.
   */
  private List<String>   photoUrls;
  /**
   * Uses 256 KiB chunks; files above 512 KiB go up in chunks. Timeouts are in seconds, and the
   * storage zone is fixed.
   */
  private       Configuration uploadConfig = new Configuration.Builder()
    .chunkSize(256 * 1024)
    .putThreshhold(512 * 1024)
    .connectTimeout(10) // 链接超时
    .responseTimeout(60) // 服务器响应超时
    .zone(FixedZone.zone0)
    .build();
  /**
   * Set only by a successful token response.
   */
  private String qiniuToken;

  public PassportPresenterImpl(PassportContract.PassportView view) {
    this.view = view;
  }

  @Override
  public PassportContract.PassportView get() {
    return getMvpView();
  }

  @Override
  public void submitAuth(String userName, String id, List<String> photoUrlList) {
    AuthIdCardParams params = new AuthIdCardParams();
    params.setIdCardName(userName);
    params.setIdCardNo(id);
    params.setAuthPhotoList(photoUrlList);
    ApiClient.getInstance(view.getContext2())
      .request(params, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
        @Override
        public void onSuccess(BaseHttpResult result, Response<String> response) {
          // Callbacks run only when isUnavailable returns false. The same test guards every callback
          // in this class.
          if (!view.isUnavailable()) {
            view.onAuthSubmitted(result, response);
          }
        }

        @Override
        public void onFailure(HttpResponse error, Response<String> response) {
          if ((!error.isCancelled()) && !view.isUnavailable()) {
            ToastUtils.show(view.getContext2(), error.getResultInfo(), Toast.LENGTH_SHORT);
            view.showProgress(false);
          }
        }
      });
  }

  @Override
  public void uploadPhotos(List<String> photoPaths, int index, UploadCallback callback) {
    uploadCallback = callback;
    view.showProgress(true);
    if (photoPaths.isEmpty()) {
      ToastUtils.show(view.getContext2(), R.string.upload_a_picture, Toast.LENGTH_SHORT);
      view.showProgress(false);
      return;
    }
    // 处理原始图片
    compressPhotos(photoPaths);
  }

  @Override
  public void fetchQiniuToken() {
    view.showProgress(true);
    GetQiNiuTokenParams params = new GetQiNiuTokenParams();
    ApiClient.getInstance(view.getContext2())
      .request(params, GetQiNiuTokenResult.class, new ApiClient.ApiCallback<GetQiNiuTokenResult>() {
        @Override
        public void onSuccess(GetQiNiuTokenResult result, Response<String> response) {
          if (!view.isUnavailable()) {
            view.showProgress(false);
            view.onLoadingChanged(true, true);
            qiniuToken = result.getQiNiuToken();
            LogUtil.debug(TAG, "qiniutoken received");
          }
        }

        @Override
        public void onFailure(HttpResponse error, Response<String> response) {
          if (!view.isUnavailable() && !error.isCancelled()) {
            view.showProgress(false);
            view.onLoadingChanged(true, true);
            ToastUtils.show(view.getContext2(), error.getResultInfo(), Toast.LENGTH_SHORT);
          }
        }
      });
  }


  public PassportContract.PassportView getMvpView() {
    return view;
  }

  // 压缩图片
  private void compressPhotos(final List<String> photoPaths) {
    final List<File> compressedPhotos = new ArrayList<>();
    // Each photo is compressed on its own. Uploading starts only when the number of compressed
    // files equals the number of inputs, so one failed compression means no upload; the progress
    // is reset and an error is shown.
    for (int i = 0; i < photoPaths.size(); i++) {
      File file = new File(photoPaths.get(i));
      LogUtil.debug(TAG, "before compress = " + file.length());
      Luban.with(view.getContext2())
         .load(file)
         .setTargetDir(view.getContext2().getCacheDir().getAbsolutePath())
         .setCompressListener(new OnCompressListener() {
           @Override
           public void onStart() {
             LogUtil.debug(TAG, "onStart");
           }

           @Override
           public void onSuccess(File file) {
             compressedPhotos.add(file);
             // The completion counter is the size of the shared list, so only the final success
             // starts the upload; the log after it reports only that last file's size.
             if (compressedPhotos.size() == photoPaths.size()) {
               LogUtil.debug(TAG, "after compress = " + file.length());
               // Starts with the file at index 0; uploadToQiniu is called only with that index.
               uploadToQiniu(compressedPhotos, 0);
             }
           }

           @Override
           public void onError(Throwable e) {
             LogUtil.debug(TAG, "error = " + e.getMessage());
             view.showProgress(false);
             ToastUtils.show(view.getContext2(), R.string.upload_photo_fail, Toast.LENGTH_SHORT);
           }
         }).launch();
    }

  }

  // 上传到七牛
  private void uploadToQiniu(final List<File> compressedFiles, int i) {
    LogUtil.debug(TAG, " i = " + i);
    UploadManager uploadManager = new UploadManager(uploadConfig);
    String key = "android_passport_" + compressedFiles.get(i).getName();
    uploadManager.put(compressedFiles.get(i), key, qiniuToken, new UpCompletionHandler() {
      @Override
      public void complete(String key, final ResponseInfo info, final JSONObject object) {

        // The completion may arrive off the UI thread, so handling is posted through the view's
        // handler, where onUploadResult shows toasts and calls the screen.
        view.getHandler()
          .post(new Runnable() {
            @Override
            public void run() {
              onUploadResult(info, object);
            }
          });
      }
    }, null);
  }

  /**
   * On success the key from the response body is added to the image base address. Example: a key
   * "android_passport_a.jpg" becomes a single URL ending in that key. If the body has no key, the
   * callback gets onUploadFailed. On a non-OK response progress is hidden and a toast is shown,
   * but the callback is not called.
   */
  private void onUploadResult(ResponseInfo info, JSONObject object) {
    if (info.isOK()) {
      LogUtil.debug(TAG, "success");
      if (photoUrls == null) {
        photoUrls = new ArrayList<>();
      }
      try {
        String fileUrl = "http://images.app-cdn.example/" + object.getString("key");
        if (!photoUrls.isEmpty()) {
          photoUrls.clear();
        }
        photoUrls.add(fileUrl);
        if (uploadCallback != null) {
          uploadCallback.onUploadSucceeded(photoUrls, info);
        }

      }
      catch (JSONException e) {
        e.printStackTrace();
        if (photoUrls != null) {
          uploadCallback.onUploadFailed(e, info);
        }
      }
    }
    else {
      view.showProgress(false);
      ToastUtils.show(view.getContext2(), R.string.upload_photo_fail, Toast.LENGTH_SHORT);
    }
  }
}
