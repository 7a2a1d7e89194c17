/*
 * Loads the messages below one parent category through ApiClient and passes the result to the list
 * view. The request holds the parent's id, or the default id when there is no parent, and a length
 * of 100. A success goes to showMessages; a failure shows the server's result text as a short
 * toast. get and getView both return the view set in the constructor.
 */
package com.zenlanor.xiyou.cyou.module.setting.message;

import android.widget.Toast;

import com.zenlanor.xiyou.cyou.bean.http.GetMsgListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetMsgListResult;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.litesuits.http.response.Response;

public class MessagePresenterImpl implements MessageContract.MessagePresenter {
	private MessageContract.MessageView view;

	public MessagePresenterImpl(MessageContract.MessageView view) {
		this.view = view;
	}

	@Override
	public MessageContract.MessageView get() {
		return getView();
	}

	@Override
	public void loadMessages(MessageItem item) {
		GetMsgListParams params = new GetMsgListParams();
		// without a parent item the user guide category is loaded
		params.setCatPid(item == null ? 21 : item.getId());
		// The length is fixed at 100 and no further page is requested, so the list comes from this
		// one call.
		params.setLength(100);
		ApiClient.getInstance(view.getContext2()).request(params,
				GetMsgListResult.class, new ApiClient.ApiCallback<GetMsgListResult>() {
					@Override
					public void onSuccess(GetMsgListResult result, Response<String> rawResponse) {
						// The list is shown only when isUnavailable() returns false.
						if (!view.isUnavailable()) {
							view.showMessages(result);
						}
					}

					@Override
					public void onFailure(HttpResponse failureResult, Response<String> rawResponse) {
						ToastUtils.show(view.getContext2(), failureResult.getResultInfo(), Toast.LENGTH_SHORT);
					}
				});
	}

	public MessageContract.MessageView getView() {
		return view;
	}
}
