/*
 * Binds each MessageItem to a row of the message_item layout and shows its title, with a divider
 * on every row but the first. Taps on the title go to the listener given at construction.
 * BaseQuickAdapter calls convert for each row. When the listener is null, rows are not clickable
 * through this adapter.
 */
package com.zenlanor.xiyou.cyou.module.setting.message;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;

public class MessageAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {
	private final OnMessageClickListener listener;

	public MessageAdapter(OnMessageClickListener listener) {
		super(R.layout.message_item);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseViewHolder holder, MessageItem item) {
		bindMessage(holder, item);
	}

	protected void bindMessage(BaseViewHolder holder, final MessageItem item) {
		final TextView textView = holder.getView(R.id.txtItem);
		textView.setText(item.getTitle());
		// The divider is hidden only at position 0, so no line appears above the first entry.
		holder.setVisible(R.id.divider, holder.getAdapterPosition() != 0);
		if (listener != null) {
			// A new click listener is set on each bind and replaces the one left from the item the
			// recycled row showed before.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onMessageClick(item);
				}
			});
		}
	}

	interface OnMessageClickListener {
		void onMessageClick(MessageItem message);
	}
}
