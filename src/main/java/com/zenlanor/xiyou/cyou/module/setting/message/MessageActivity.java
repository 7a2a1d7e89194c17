/*
 * Shows a list of message titles for one category and opens either a child list or a detail page
 * when an entry is tapped. The category arrives as a serialized MessageItem extra that open sets.
 * A null extra gives the user guide title and is passed on as null to the presenter, which then
 * picks a default category. initData builds the presenter and the adapter before it calls
 * loadMessages, so showMessages finds the adapter already set. Category entries reopen this same
 * activity, so lists can nest to any depth.
 */
package com.zenlanor.xiyou.cyou.module.setting.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.http.GetMsgListResult;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

public class MessageActivity extends BaseActivity
		implements MessageAdapter.OnMessageClickListener, MessageContract.MessageView {
	@BindView(R.id.toolBar) CyouToolbar toolBar;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;

	private MessageAdapter adapter;
	private MessageContract.MessagePresenter presenter;

	/**
	 * Starts the activity for the given parent, which may be null, and plays the forward
	 * transition right after startActivity.
	 */
	public static void open(Activity activity, MessageItem parent) {
		Intent intent = new Intent(activity, MessageActivity.class);
		intent.putExtra("MessageItem", parent);
		activity.startActivity(intent);
		AppUtils.applyTransition(activity, false);
	}

	@Override
	protected Integer getStatusBarColor() {
		return ResourceUtils.getColor(this, R.color.white);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		MessageItem item;
		presenter = new MessagePresenterImpl(this);
		item = (MessageItem)getIntent().getSerializableExtra("MessageItem");
		if (item == null) {
			toolBar.setTitleText(ResourceUtils.getString(this, R.string.user_guide));
		} else {
			toolBar.setTitleText(item.getTitle());
		}
		// With no item animator, replacing the whole list through setNewData is applied without
		// animation.
		recyclerView.setItemAnimator(null);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MessageAdapter(this);
		recyclerView.setAdapter(adapter);
		presenter.loadMessages(item);
	}

	@Override
	public void showMessages(GetMsgListResult result) {
		adapter.setNewData(result.getMsgList());
	}

	@Override
	public void onMessageClick(MessageItem message) {
		// Navigation happens only when checkPreconditions with these flags returns true; otherwise
		// the tap does nothing here.
		if (BikeUtils.checkPreconditions(this, true, false, false)) {
			if (message.isCat()) {
				MessageActivity.open(this, message);
			} else {
				MessageInfoActivity.open(this, message);
			}
		}
	}

	@Override
	public Context getContext2() {
		return this;
	}

	/**
	 * The backward transition is applied after super.finish, mirroring the forward transition that
	 * open plays.
	 */
	@Override
	public void finish() {
		super.finish();
		AppUtils.applyTransition(this, true);
	}
}
