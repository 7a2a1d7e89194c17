/*
 * Pairs a presenter that loads the details of one message with a view that displays them; here the
 * contract is a class, so both nested interfaces are package-private and only code in this package
 * can implement them.
 */
package com.zenlanor.xiyou.cyou.module.setting.message;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.GetMsgInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;

public class MessageInfoContract {
	interface MessageInfoPresenter extends ValueSupplier<MessageInfoView> {
		void loadMessageInfo(MessageItem message);
	}

	interface MessageInfoView extends ContextHolder<MessageInfoPresenter> {
		void showMessageInfo(GetMsgInfoResult result);
	}
}
