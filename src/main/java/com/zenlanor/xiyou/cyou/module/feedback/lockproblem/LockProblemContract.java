/*
 * Contract between the lock-fault report screen and its presenter. The view shows loading,
 * receives the submit result, asks for camera permission and exposes a Handler. The presenter
 * uploads photos, fetches the upload token and reports the fault. Each side is reachable from the
 * other through ContextHolder and ValueSupplier.
 */
package com.zenlanor.xiyou.cyou.module.feedback.lockproblem;

import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.module.feedback.UploadCallback;
import com.litesuits.http.response.Response;

import java.util.List;

public abstract class LockProblemContract {

    public interface LockProblemView extends ContextHolder<LockProblemPresenter> {
        void showLoading(boolean showOrDismiss);

        void onSubmitSuccess(BaseHttpResult result, Response<String> response);

        void requestCameraPermission();

        Handler getHandler();
    }

    public interface LockProblemPresenter extends ValueSupplier<LockProblemView> {
        /**
         * lockNo is the displayed lock-number text, which the implementation trims before sending.
         */
        void reportFault(LatLng location, String faultDesc, List<String> faultPhotoList, List<String> faultTagList, String lockNo);

        /**
         * The outcome arrives through the callback, not a return value.
         */
        void uploadPhotos(List<String> photos, int idx, UploadCallback callback);

        void fetchQiNiuToken();
    }
}
