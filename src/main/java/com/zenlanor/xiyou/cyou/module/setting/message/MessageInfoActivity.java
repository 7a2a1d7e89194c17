/*
 * Shows the HTML body of a single message in the web view inherited from WebViewActivity.
 * loadPageData reads the MessageItem extra that open sets, puts its title in the toolbar and asks
 * the presenter to fetch the message details. showMessageInfo then loads the returned content as
 * UTF-8 HTML.
 */
package com.zenlanor.xiyou.cyou.module.setting.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.bean.http.GetMsgInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;

public class MessageInfoActivity extends WebViewActivity
		implements MessageInfoContract.MessageInfoView {
	private MessageInfoContract.MessageInfoPresenter presenter;

	public static void open(Activity activity, MessageItem parent) {
		Intent intent = new Intent(activity, MessageInfoActivity.class);
		intent.putExtra("MessageItem", parent);
		activity.startActivity(intent);
		AppUtils.applyTransition(activity, false);
	}

	@Override
	public void showMessageInfo(GetMsgInfoResult result) {
		// The title from the response is used only when the toolbar title is still empty, as
		// happens when the item passed to open has no title.
		if (TextUtils.isEmpty(toolBar.getTitleText())) {
			toolBar.setTitleText(result.getMsgInfo().getMsgTitle());
		}
		// The base URL and history URL are both null, so the content is loaded as a standalone
		// HTML string.
		webView.loadDataWithBaseURL(null, result.getMsgInfo().getMsgContent(),
				"text/html", "UTF-8", null);
	}

	@Override
	public Context getContext2() {
		return this;
	}

	@Override
	protected void loadPageData() {
		MessageItem parent = (MessageItem) getIntent().getSerializableExtra("MessageItem");
		toolBar.setTitleText(parent.getTitle());
		presenter = new MessageInfoPresenterImpl(this);
		presenter.loadMessageInfo(parent);
	}
}
