/*
 * Defines the two sides of the passport screen. The view exposes loading, progress, the submit
 * result and a handler to the presenter, and the presenter offers the token fetch, the photo
 * upload and the auth submit.
 */
package com.zenlanor.xiyou.cyou.module.auth.passport;

import android.os.Handler;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.module.feedback.UploadCallback;
import com.litesuits.http.response.Response;

import java.util.List;

public interface PassportContract {

  /**
   * Implemented by the activity, which also supplies the context and the isUnavailable check the
   * presenter tests before each callback.
   */
  interface PassportView extends ContextHolder<PassportPresenter> {

    void onLoadingChanged(boolean loading, boolean delayed);

    void showProgress(boolean show);

    void onAuthSubmitted(HttpResponse result, Response<String> response);

    Handler getHandler();
  }


  /**
   * The upload result comes back through the UploadCallback passed to uploadPhotos, not through
   * this view.
   */
  interface PassportPresenter extends ValueSupplier<PassportView> {

    void submitAuth(String userName, String id, List<String> photoUrlList);

    void uploadPhotos(List<String> photoPaths, int index, UploadCallback callback);

    void fetchQiniuToken();
  }
}
