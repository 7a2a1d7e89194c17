/*
 * Drives the problem report: fetching an upload token, uploading the photos and submitting the
 * fault. requestQiNiuToken stores a token that uploadPhoto later reads, so it must succeed before
 * photos are uploaded. uploadPhotos passes every photo through the Luban chain, then uploads
 * the resulting files one at a time, starting at index 0. Each upload result is handled on the
 * view's upload Handler. The collected URLs are handed to the UploadCallback, and reportFault
 * sends the final request through ApiClient.
 */
package com.zenlanor.xiyou.cyou.module.feedback.problem;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.GetQiNiuTokenParams;
import com.zenlanor.xiyou.cyou.bean.http.GetQiNiuTokenResult;
import com.zenlanor.xiyou.cyou.bean.http.ReportFaultParams;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemReportPresenter implements ProblemReportContract.Presenter {
    private static final String TAG = "ProblemReportPresenter";
    private final ProblemReportContract.View2 view;
    /**
     * Created on the first successful upload and appended to. Each uploadPhotos call starts a
     * fresh list.
     */
    private List<String> uploadedUrls;
    /**
     * Shared by every UploadManager that uploadPhoto creates. 262144 bytes is 256 KiB and 524288
     * bytes is 512 KiB.
     */
    private Configuration uploadConfig = new Configuration.Builder().chunkSize(262144).putThreshhold(524288).connectTimeout(10).responseTimeout(60).zone(FixedZone.zone0).build();
    private UploadCallback feedbackCallback;
    /**
     * Stays null until requestQiNiuToken succeeds. uploadPhoto sends whatever value it holds at
     * that moment.
     */
    private String qiniuToken;

    public ProblemReportPresenter(ProblemReportActivity activity) {
        this.view = activity;
    }

    @Override
    public ProblemReportContract.View2 get() {
        return getTypedView();
    }

    /**
     * One job is started per path, and their callbacks may finish in any order, so the files list
     * follows finish order rather than input order. Uploading starts only when the count reaches
     * photoPaths.size(). An empty list starts nothing, and the loading state set by uploadPhotos
     * stays on.
     */
    private void compressPhotos(final List<String> photoPaths) {
        final List<File> compressed = new ArrayList<>();
        for (int start = 0; start < photoPaths.size(); start++) {
            File photo = new File(photoPaths.get(start));
            top.zibin.luban.Luban
                    .with(view.getContext2())
                    .load(photo)
                    .setTargetDir(view.getContext2().getCacheDir().getAbsolutePath())
                    .setCompressListener(new top.zibin.luban.OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            compressed.add(file);
                            LogUtil.debug(TAG, "after compress = " + file.length());
                            if (compressed.size() == photoPaths.size()) {
                                uploadPhoto(compressed, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.setLoading(false);
                            if (feedbackCallback != null) {
                                feedbackCallback.onUploadFailed(e, null);
                            }
                        }
                    })
                    .launch();
        }
    }

    /**
     * Each call uploads only files.get(i). onUploadResult starts the next index, which makes the
     * uploads strictly sequential. A file named a.jpg is stored under the key
     * android_problem_a.jpg.
     */
    private void uploadPhoto(final List<File> files, final int i) {
        LogUtil.debug(TAG, " i = " + i);
        UploadManager uploadManager = new UploadManager(uploadConfig);
        String photoName = "android_problem_" + files.get(i).getName();
        uploadManager.put(files.get(i), photoName, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, final JSONObject response) {
                // The completion is posted to the view's Handler, so onUploadResult, and the next
                // uploadPhoto it starts, both run on that Handler's thread.
                view.getUploadHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        onUploadResult(files, info, response, i);
                    }
                });
            }
        }, null);
    }

    /**
     * Example with three files: success at i=0 uploads index 1, success at i=1 uploads index 2,
     * and at i=2 size equals i+1, so the callback receives all collected URLs.
     */
    private void onUploadResult(List<File> files, ResponseInfo info, JSONObject response, int i) {
        if (info.isOK()) {
            LogUtil.debug(TAG, "success");
            if (uploadedUrls == null) {
                uploadedUrls = new ArrayList<>();
            }
            try {
                // The stored URL is a fixed base joined with the key read from the response JSON.
                // A missing key throws JSONException and stops the chain.
                String url = "http://images.photostore.example/" + response.getString("key");
                uploadedUrls.add(url);
                if (files.size() > i) {
                    if (files.size() == i + 1) {
                        if (feedbackCallback != null) {
                            feedbackCallback.onUploadSucceeded(uploadedUrls, info);
                            return;
                        }
                        return;
                    } else if (files.size() != i) {
                        uploadPhoto(files, i + 1);
                        return;
                    } else {
                        uploadPhoto(files, i);
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (uploadedUrls != null) {
                    feedbackCallback.onUploadFailed(e, info);
                    return;
                }
                return;
            }
        } else {
            // A failed upload stops the chain here. The view's loading is cleared and a toast is
            // shown, but feedbackCallback is not called.
            view.setLoading(false);
            ToastUtils.show(view.getContext2(), R.string.upload_photo_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void reportFault(LatLng location, String desc, List<String> faultPhotoList, List<String> faultTagList,
                            String bikeNo) {
        LogUtil.debug(TAG, "qingqiufuwuqi");
        view.setLoading(true);
        // Either a bike number shorter than five characters or no selected fault tag ends the
        // request with a hint before anything is sent. A null bikeNo or faultTagList throws
        // NullPointerException instead.
        if (bikeNo.length() < 5 || faultTagList.isEmpty()) {
            view.setLoading(false);
            ToastUtils.show(view.getContext2(), R.string.empty_bike_number_or_broken_location_hint, Toast.LENGTH_SHORT);
            return;
        }
        ReportFaultParams params = new ReportFaultParams();
        // The first five characters are dropped, so "ABCDE123456" becomes lock number "123456".
        params.setLockNo(bikeNo.substring(5));
        params.setFaultDesc(desc);
        params.setFaultPhotoList(faultPhotoList);
        params.setFaultTagList(faultTagList);
        // location must be non-null, since both coordinates are read from it directly.
        params.setPoiLat(location.latitude);
        params.setPoiLng(location.longitude);
        ApiClient.getInstance(view.getContext2()).request(params, BaseHttpResult.class,
                new ApiClient.ApiCallback<BaseHttpResult>() {
                    @Override
                    public void onSuccess(BaseHttpResult result, Response<String> response) {
                        if (!view.isUnavailable()) {
                            view.setLoading(false);
                            LogUtil.debug(TAG, "chenggong = " + result.getResultInfo());
                            ToastUtils.show(view.getContext2(), R.string.submit_success, Toast.LENGTH_SHORT);
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse failureHttpResult, Response<String> response) {
                        view.setLoading(false);
                        if (!view.isUnavailable() && !failureHttpResult.isCancelled()) {
                            ToastUtils.show(view.getContext2(), failureHttpResult.getResultInfo(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Replaces any earlier callback, so only the latest caller hears about the result. Loading is
     * switched on here and cleared only on a failure path or by the caller.
     */
    @Override
    public void uploadPhotos(List<String> photoList,int bikeno, UploadCallback callback) {
        this.feedbackCallback = callback;
        this.uploadedUrls = null;
        view.setLoading(true);
        compressPhotos(photoList);
    }

    @Override
    public void requestQiNiuToken() {
        // Loading stays on until a callback clears it. The token is kept in this presenter for
        // uploadPhoto and also handed to the view.
        view.setLoading(true);
        GetQiNiuTokenParams params = new GetQiNiuTokenParams();
        ApiClient.getInstance(view.getContext2()).request(params, GetQiNiuTokenResult.class,
                new ApiClient.ApiCallback<GetQiNiuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiNiuTokenResult result, Response<String> response) {
                        if (!view.isUnavailable()) {
                            view.setLoading(false);
                            qiniuToken = result.getQiNiuToken();
                            view.setQiniuToken(qiniuToken);
                            LogUtil.debug(TAG, "qiniutoken = " + result.getQiNiuToken());
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse failureHttpResult, Response<String> response) {
                        if (!view.isUnavailable() && !failureHttpResult.isCancelled()) {
                            view.setLoading(false);
                            ToastUtils.show(view.getContext2(), failureHttpResult.getResultInfo(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Returns the activity given to the constructor. get() delegates here, so both return the same
     * View2.
     */
    public ProblemReportContract.View2 getTypedView() {
        return this.view;
    }

}
