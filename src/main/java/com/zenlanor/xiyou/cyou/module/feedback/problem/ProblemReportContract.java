/*
 * Defines how the problem-report screen and its presenter talk to each other. View2 receives the
 * upload token, the loading state, a Handler on which upload results are delivered, and a success
 * notice. Presenter fetches the token, uploads photos and reports the fault, and supplies its
 * View2 through ValueSupplier.
 */
package com.zenlanor.xiyou.cyou.module.feedback.problem;

import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.module.feedback.UploadCallback;

import java.util.List;

public interface ProblemReportContract {

    interface View2 extends ContextHolder<Presenter> {

        void setQiniuToken(String token);

        void setLoading(boolean loading);

        Handler getUploadHandler();

        void onSubmitSuccess();

    }

    interface Presenter extends ValueSupplier<View2> {
        void reportFault(LatLng location, String desc, List<String> faultPhotoList, List<String> faultTagList,
                         String bikeNo);
        void uploadPhotos(List<String> photoList,int bikeno, UploadCallback callback);
        void requestQiNiuToken();
    }
}
