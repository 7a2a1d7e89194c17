/*
 * Sends the identity-card authentication and user-info requests through ApiClient and turns their
 * results into view calls. Each request raises the view's submitting state before it starts and
 * lowers it in the callback. Failures skip the error display when the view is unavailable or the
 * request was cancelled. A successful authentication posts two events on the default EventBus and
 * then tells the view it is finished.
 */
package com.zenlanor.xiyou.cyou.module.auth.idcard;

import android.widget.Toast;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.CloseSlideEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.bean.http.AuthIdCardParams;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.litesuits.http.response.Response;

import org.greenrobot.eventbus.EventBus;

public class IdCardAuthPresenter implements IdCardAuthContract.Presenter {
	
	/**
	 * The only view this presenter drives, also returned by get().
	 */
	private final IdCardAuthContract.View2 view;
	
	public IdCardAuthPresenter(IdCardAuthContract.View2 view) {
		this.view = view;
	}
	
	@Override
	public IdCardAuthContract.View2 get() {
		return view;
	}
	
	@Override
	public void submitAuth(String idCardName, String idCardNo) {
		// Progress is shown before the request starts, so every callback path must end with
		// setSubmitting(false).
		view.setSubmitting(true);
		final AuthIdCardParams params = new AuthIdCardParams();
		params.setIdCardName(idCardName);
		params.setIdCardNo(idCardNo);
		ApiClient.getInstance(view.getContext2()).request(params, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
			@Override
			public void onSuccess(BaseHttpResult result, Response<String> response) {
				// All view work, including hiding progress, runs only when isUnavailable() is false.
				if (!view.isUnavailable()) {
					view.setSubmitting(false);
					ToastUtils.show(view.getContext2(), R.string.auth_success, Toast.LENGTH_SHORT);
					// Other subscribers are asked to reload user info, tagged with the Auth
					// origin, and to close the slide before the view finishes.
					EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.Auth));
					EventBus.getDefault().post(new CloseSlideEvent());
					// 这里要关闭界面
					view.onAuthFinished(true);
				}
			}
			
			@Override
			public void onFailure(HttpResponse error, Response<String> response) {
				if (!view.isUnavailable() && !error.isCancelled()) {
					view.showError(error);
				}
				// Runs even when the view is unavailable or the request was cancelled, so progress
				// is cleared on every failure.
				view.setSubmitting(false);
			}
		});
	}
	
	@Override
	public void loadUserInfo() {
		view.setSubmitting(true);
		final GetUserInfoParams params = new GetUserInfoParams();
		// The requested base-info fields are taken from the UserInfo class's field names.
		params.setBaseInfo(AppUtils.getFieldNames(UserInfo.class, true));
		ApiClient.getInstance(view.getContext2()).request(params, GetUserInfoResult.class, new ApiClient.ApiCallback<GetUserInfoResult>() {
			@Override
			public void onSuccess(GetUserInfoResult result, Response<String> response) {
				if (!view.isUnavailable()) {
					final UserInfo userInfo = result.getBaseInfo();
					view.setSubmitting(false);
					if (userInfo != null) {
						view.showUserInfo(userInfo);
						// For a user who is not authenticated this calls showLoading(true, true),
						// which in RealNameAutActivity runs toggleKeyboard(true) after a 200 ms
						// delay.
						if (!userInfo.isAuthed()) {
							view.showLoading(true, true);
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpResponse error, Response<String> response) {
				if (!view.isUnavailable() && !error.isCancelled()) {
					view.showError(error);
				}
				view.setSubmitting(false);
			}
		});
	}
}
