/*
 * Fetches the details of one message through ApiClient and hands the result to the view it was
 * built with. The request carries only the message id. A success goes to showMessageInfo, subject
 * to the isUnavailable check. A failure shows the server's result text as a short toast. The view
 * is held for the presenter's whole life and is also what get returns.
 */
package com.zenlanor.xiyou.cyou.module.setting.message;

import android.widget.Toast;

import com.zenlanor.xiyou.cyou.bean.http.GetMsgInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetMsgInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.litesuits.http.response.Response;

public class MessageInfoPresenterImpl implements MessageInfoContract.MessageInfoPresenter {
	private MessageInfoContract.MessageInfoView view;

	public MessageInfoPresenterImpl(MessageInfoContract.MessageInfoView view) {
		this.view = view;
	}

	/**
	 * get is the ValueSupplier accessor and returns the same view as getView.
	 */
	@Override
	public MessageInfoContract.MessageInfoView get() {
		return getView();
	}

	@Override
	public void loadMessageInfo(MessageItem messageItem) {
		GetMsgInfoParams params = new GetMsgInfoParams();
		// The item's id is sent as the message id; a null item fails here with a
		// NullPointerException.
		params.setMsgId(messageItem.getId());
		ApiClient.getInstance(view.getContext2()).request(params,
				GetMsgInfoResult.class, new ApiClient.ApiCallback<GetMsgInfoResult>() {
					@Override
					public void onSuccess(GetMsgInfoResult result, Response<String> rawResponse) {
						// The result is delivered only when isUnavailable() returns false, so the
						// meaning of this flag decides whether anything is shown.
						if (!view.isUnavailable()) {
							view.showMessageInfo(result);
						}
					}

					@Override
					public void onFailure(HttpResponse failureResult, Response<String> rawResponse) {
						ToastUtils.show(view.getContext2(), failureResult.getResultInfo(), Toast.LENGTH_SHORT);
					}
				});
	}

	public MessageInfoContract.MessageInfoView getView() {
		return view;
	}
}
