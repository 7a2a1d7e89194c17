/*
 * Downloads an update package over LiteHttp into a given path, reports progress to the view as
 * whole percentages, and hands the finished file to the system package installer through an
 * ACTION_VIEW intent. The view supplies the Context for the HTTP client and the file URI, while
 * the Activity starts the intents and reads package info. The current FileRequest is kept so
 * cancel can stop it, so cancel only has an effect after download has started a request.
 * openInstalledApp reads the package name from the downloaded archive and launches that app.
 */
package com.zenlanor.xiyou.cyou.module.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.StorageUtil;
import com.zenlanor.xiyou.cyou.module.update.UpdateContract.UpdatePresenter;
import com.zenlanor.xiyou.cyou.module.update.UpdateContract.UpdateView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.response.Response;

import java.io.File;

class DefaultUpdatePresenter implements UpdatePresenter {
  private static final String TAG = "DefaultUpdatePresenter";

  /**
   * Receives the progress and completion callbacks, and is also the source of the Context passed
   * to ApiClient and StorageUtil.
   */
  private UpdateView view;
  private final Activity activity;
  /**
   * Null until download creates a request, then replaced on each call, so cancel reaches only the
   * newest request.
   */
  private FileRequest request;
  /**
   * Last fraction reported, from 0 to 1, so repeated equal loading callbacks do not notify the
   * view again; it is not reset between downloads.
   */
  private float lastProgress;

  DefaultUpdatePresenter(UpdateView view, Activity activity) {
    this.view = view;
    this.activity = activity;
  }

  public UpdateView getView() {
    return view;
  }

  @Override
  public UpdateView get() {
    return getView();
  }

  @Override
  public void install(File file) {
    Intent i = new Intent(Intent.ACTION_VIEW);
    Uri data = StorageUtil.getFileUri(view.getContext2(), file);
    int flag;
    // From API 24 the intent grants read access to the URI so the installer can open it; below
    // that it is marked to start in a new task instead. setFlags replaces rather than adds, so
    // exactly one of the two flags is set.
    if (Build.VERSION.SDK_INT >= 24) {
      flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
    } else {
      flag = Intent.FLAG_ACTIVITY_NEW_TASK;
    }
    i.setFlags(flag);
    i.setDataAndType(data, "application/vnd.android.package-archive");
    activity.startActivity(i);
  }

  @Override
  public void download(String url, String path) {
    // A null or empty url or path makes this a no-op: no request is created and the view gets no
    // progress call.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (TextUtils.isEmpty(path)) {
      return;
    }
    LiteHttp liteHttp = ApiClient.getInstance(view.getContext2()).getLiteHttp();
    request = new FileRequest(url, path);
    request.setHttpListener(new HttpListener(true, true, true) {
      public void onFileDownloaded(File file, Response<File> response) {
        view.onDownloaded(file);
      }

      @Override
      public void onLoading(AbstractRequest abstractRequest, long total, long len) {
        // An unknown or zero total cannot give a fraction, so these callbacks are dropped, which
        // also avoids dividing by zero.
        if (total <= 0) {
          return;
        }
        // Example: len 5,120,000 of total 10,240,000 gives 0.5, reported as 50. The percent is
        // truncated, so 0.999 shows as 99, and min caps the fraction at 1 if len passes total.
        float progress = Math.min(1, (float) len / total);
        if (progress != lastProgress) {
          lastProgress = progress;
          int percent = (int) (progress * 100);
          view.onProgress(percent);
          LogUtil.info(TAG, "Update progress changed, progress=" + percent);
        }
      }

      @Override
      public void onSuccess(Object o, Response response) {
        // A FileRequest's result is a File, so the cast lets success go through the same path as a
        // finished download.
        onFileDownloaded((File) o, response);
      }
    });
    liteHttp.executeAsync(request);
    // The request runs asynchronously, so the view shows 0 right after it starts, before any
    // loading callback arrives.
    view.onProgress(0);
  }

  @Override
  public void cancel() {
    if (request != null) {
      request.cancel();
    }
  }

  @Override
  public void openInstalledApp(File file) {
    PackageManager mgr = activity.getPackageManager();
    // Returns null when the file cannot be read as a package archive, in which case nothing is
    // launched.
    PackageInfo info = mgr.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
    if (info != null) {
      ApplicationInfo appInfo = info.applicationInfo;
      String pkgName = appInfo.packageName;
      Intent intent = mgr.getLaunchIntentForPackage(pkgName);
      activity.startActivity(intent);
    }
  }
}
