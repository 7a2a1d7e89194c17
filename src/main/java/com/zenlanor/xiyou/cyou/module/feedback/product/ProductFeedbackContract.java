/*
 * Pairs the feedback view and presenter interfaces so each side refers to the other. The view is a
 * ContextHolder of the presenter, and the presenter is a ValueSupplier of the view.
 */
package com.zenlanor.xiyou.cyou.module.feedback.product;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

public interface ProductFeedbackContract {
    interface ProductFeedbackView extends ContextHolder<ProductFeedbackPresenter>{
        void showError(HttpResponse error);
        void showLoading(boolean isLoading);
        void finish();
    }
    interface ProductFeedbackPresenter extends ValueSupplier<ProductFeedbackView>{
        /**
         * Takes the already combined label-and-text content plus the location to send with it.
         */
        void submit(String feedbackContainer, LatLng location);

    }
}
