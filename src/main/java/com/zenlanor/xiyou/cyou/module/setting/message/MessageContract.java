/*
 * Pairs a list presenter, which loads the messages under a parent item, with a view that shows the
 * loaded result; the presenter reaches the Context through the view's getContext2 and returns its
 * view through ValueSupplier.
 */
package com.zenlanor.xiyou.cyou.module.setting.message;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.GetMsgListResult;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;

public interface MessageContract {
	interface MessagePresenter extends ValueSupplier<MessageView> {
		void loadMessages(MessageItem parent);
	}

	interface MessageView extends ContextHolder<MessagePresenter> {
		void showMessages(GetMsgListResult result);
	}
}
