/*
 * Drives the lock-fault report: fetches an upload token, compresses the chosen photos, uploads
 * them to Qiniu storage and then submits the fault report with the resulting URLs. The activity
 * calls fetchQiNiuToken when it starts and uploadPhotos on submit. Compressed files are gathered
 * until every photo is done, then uploadFile sends index 0, and its completion is posted through
 * the view's handler to onUploadResult. That method builds the URL list and passes it to the
 * caller's UploadCallback, which in turn calls reportFault. The token, the current callback and
 * the collected URLs are fields shared across these asynchronous steps.
 */
package com.zenlanor.xiyou.cyou.module.feedback.lockproblem;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.http.GetQiNiuTokenParams;
import com.zenlanor.xiyou.cyou.bean.http.GetQiNiuTokenResult;
import com.zenlanor.xiyou.cyou.bean.http.OrderResult;
import com.zenlanor.xiyou.cyou.bean.http.ReportFaultParams;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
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

public class LockProblemPresenterImpl implements LockProblemContract.LockProblemPresenter {
    private static final String TAG = "LockProblemPresenterImpl";
    /**
     * Files above the 512 KiB threshold (524,288 bytes) are sent in chunks of 256 KiB (262,144
     * bytes); smaller compressed photos go in one put.
     */
    private Configuration uploadConfig = new Configuration.Builder()
            .chunkSize(256 * 1024)  //分片上传时，每片的大小
            .putThreshhold(512 * 1024)  // 启用分片上传阀值
            .connectTimeout(10) // 链接超时
            .responseTimeout(60) // 服务器响应超时
            .zone(FixedZone.zone0) // 设置七牛云存储区域
            .build();
    /**
     * Callback of the current upload; replaced on each uploadPhotos call and read from both the
     * compression and upload completion paths.
     */
    private UploadCallback uploadCallback;
    /**
     * Set by a successful fetchQiNiuToken while the view is available; until then it holds null,
     * and every uploadFile call passes it to the upload.
     */
    private String qiNiuToken;
    /**
     * URLs collected for the current upload; reset to null by uploadPhotos and created lazily on
     * the first successful result.
     */
    private ArrayList<String> uploadedUrls;
    /**
     * The activity, used for context, loading state, the handler and delivery of the submit
     * result.
     */
    private final LockProblemContract.LockProblemView view;

    public LockProblemPresenterImpl(LockProblemContract.LockProblemView view) {
        super();
        this.view = view;
    }

    /**
     * Satisfies ValueSupplier by returning the bound view.
     */
    @Override
    public LockProblemContract.LockProblemView get() {
        return getView();
    }

    @Override
    public void reportFault(LatLng poi, String faultDesc, List<String> faultPhotoList, List<String> faultTagList, String lockNo) {
        // Loading is shown before the request; the callbacks hide it only while the view is still
        // available.
        view.showLoading(true);
        ReportFaultParams params = new ReportFaultParams();
        // The first five characters of the displayed lock-number text are dropped before sending;
        // a string shorter than five characters makes substring throw
        // StringIndexOutOfBoundsException.
        params.setLockNo(lockNo.substring(5));
        params.setFaultDesc(faultDesc);
        params.setFaultPhotoList(faultPhotoList);
        params.setFaultTagList(faultTagList);
        params.setPoiLat(poi.latitude);
        params.setPoiLng(poi.longitude);
        ApiClient.getInstance(view.getContext2()).request(params, OrderResult.class, new ApiClient.ApiCallback<OrderResult>() {

            @Override
            public void onSuccess(OrderResult result, Response<String> response) {
                // Only a positive order id updates local state: the cached current order is
                // refreshed from the result and written back, and the balance is stored only when
                // the result carries one.
                if (result.getOrderId()>0){
                    Context context = view.getContext2();
                    OrderInfo order = AppDataCache.getCurrentOrder(context);
                    Integer balance = result.getBalance();
                    result.updateOrder(order, false);
                    AppDataCache.setCurrentOrder(context, order);
                    if (balance != null) {
                        AppDataCache.setBalance(context, balance);
                    }
                }
                // The view callbacks run only while isUnavailable() returns false.
                if (!view.isUnavailable()) {
                    view.showLoading(false);
                    view.onSubmitSuccess(result, response);
                }
            }

            @Override
            public void onFailure(HttpResponse httpResponse, Response<String> response) {
                // Cancelled requests and a gone view are ignored; otherwise loading is hidden and
                // the server's result text is shown.
                if (!view.isUnavailable() && !httpResponse.isCancelled()) {
                    view.showLoading(false);
                    ToastUtils.show(view.getContext2(), httpResponse.getResultInfo(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void uploadPhotos(List<String> photos, int idx, UploadCallback callback) {
        // Each call replaces the callback and clears earlier URLs, so results from a previous
        // attempt are not carried over.
        uploadCallback = callback;
        uploadedUrls = null;
        // 压缩本地相册列表中的多张照片并上传到图片资源服务器
        compressPhotos(photos);
    }

    /**
     * 批量压缩照片，全部压缩完成后开始上传
     */
    private void compressPhotos(final List<String> datas) {
        // Luban compresses each file asynchronously into the cache directory; results are appended
        // in completion order, so fileList may not follow the order of datas.
        final List<File> fileList = new ArrayList<>();
        for (int i=0 ; i < datas.size() ; i++) {
            String filepath = datas.get(i);
            final File file = new File(filepath);
            LogUtil.debug(TAG, "before = " + file.length());

            top.zibin.luban.Luban.with(LockProblemPresenterImpl.this.view.getContext2())
                    .load(file)
                    .setTargetDir(LockProblemPresenterImpl.this.view.getContext2().getCacheDir().getAbsolutePath())
                    .setCompressListener(new top.zibin.luban.OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 收到压缩后的图片文件
                            fileList.add(file);
                            LogUtil.debug(TAG, "after = " + file.length());
                            // Upload starts only when the compressed count equals the input count,
                            // e.g. after the second success for two photos; an empty list never
                            // gets here, so no callback fires.
                            if (fileList.size() == datas.size()) {
                                uploadFile(fileList, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // 压缩出错
                            LockProblemPresenterImpl.this.view.showLoading(false);
                            if (uploadCallback != null) {
                                uploadCallback.onUploadFailed(new Exception(throwable), null);
                            }
                        }
                    }).launch();
        }
    }

    /**
     * Runs through the view's handler after an upload completes. On success it appends the
     * host-prefixed storage key to uploadedUrls and hands the whole list to the callback; a
     * response without the key field ends in the JSONException branch. On failure the callback is
     * not told: loading is hidden and a toast is shown here instead.
     */
    private void onUploadResult(ResponseInfo info, JSONObject response) {
        LogUtil.debug(TAG, "---" + info.error);
        if (info.isOK()) {
            LogUtil.debug(TAG, "success");
            if (uploadedUrls == null) {
                uploadedUrls = new ArrayList<>();
            }
            try {
                String url = "http://images.photohost.example/" + response.getString("key");
                uploadedUrls.add(url);
                if (uploadCallback != null) {
                    uploadCallback.onUploadSucceeded(uploadedUrls, info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (uploadedUrls != null) {
                    uploadCallback.onUploadFailed(e, info);
                }
            }
        } else {
            // 上传失败
            view.showLoading(false);
            ToastUtils.show(view.getContext2(), R.string.upload_photo_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 上传列表中第 i 个文件，结果回到主线程处理
     *
     * @param datas 压缩后的文件列表
     * @param i     要上传的文件下标
     */
    private void uploadFile(final List<File> datas, final int i) {
        view.showLoading(true);
        LogUtil.debug(TAG, " i = " + i);
        // A new UploadManager is built per file with the shared configuration; the key is the
        // fixed prefix plus the compressed file's name, and qiNiuToken must already hold the token
        // fetched at start.
        UploadManager uploadManager = new UploadManager(uploadConfig);
        final String key = "android_problem_" + datas.get(i).getName();
        uploadManager.put(datas.get(i), key, qiNiuToken, new UpCompletionHandler() {

            @Override
            public void complete(String k, final ResponseInfo info, final JSONObject response) {
                // Posting to the view's handler moves onUploadResult, which touches views and the
                // shared fields, onto that handler's thread.
                view.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onUploadResult(info, response);
                    }
                });
            }
        }, null);
    }

    @Override
    public void fetchQiNiuToken() {
        // Called from the activity's initData; loading is hidden on success or on a non-cancelled
        // failure while the view is available.
        view.showLoading(true);
        GetQiNiuTokenParams params = new GetQiNiuTokenParams();
        ApiClient.getInstance(view.getContext2()).request(params, GetQiNiuTokenResult.class, new ApiClient.ApiCallback<GetQiNiuTokenResult>() {

            @Override
            public void onSuccess(GetQiNiuTokenResult result, Response<String> response) {
                // The token is stored only under the same isUnavailable() check as the other
                // callbacks.
                if (!view.isUnavailable()) {
                    qiNiuToken = result.getQiNiuToken();
                    LogUtil.debug(TAG, "qiniutoken received");
                    view.showLoading(false);
                }
            }

            @Override
            public void onFailure(HttpResponse httpResponse, Response<String> response) {
                if (!view.isUnavailable() && !httpResponse.isCancelled()) {
                    view.showLoading(false);
                    ToastUtils.show(view.getContext2(), httpResponse.getResultInfo(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Returns the view given to the constructor; get() delegates here.
     */
    public LockProblemContract.LockProblemView getView() {
        return view;
    }
}
