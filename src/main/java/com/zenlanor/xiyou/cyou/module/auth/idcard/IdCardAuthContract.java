/*
 * Pairs a view and a presenter for identity-card real-name authentication: the presenter runs the
 * requests and reports back through the view's display, progress and completion callbacks.
 */
package com.zenlanor.xiyou.cyou.module.auth.idcard;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

public interface IdCardAuthContract {
	
	interface View2 extends ContextHolder<Presenter> {
		
		void showUserInfo(UserInfo userInfo);
		
		void showError(HttpResponse error);
		
		/**
		 * In RealNameAutActivity, isShown toggles the soft keyboard and onUi delays that by 200
		 * ms.
		 */
		void showLoading(final boolean isShown, boolean onUi);
		
		void setSubmitting(boolean submitting);
		
		void onAuthFinished(boolean success);
	}
	
	interface Presenter extends ValueSupplier<View2> {
		
		void submitAuth(String idCardName, String idCardNo);
		
		void loadUserInfo();
	}
}
