/*
 * Shows the progress dialog for a remote lock. It fills the parent dialog's text and image hooks
 * with the locking, completion and success resources, posts a RemoteLock ForceLoadUserInfoEvent
 * when cancelled, and uses reLock to choose the dismiss delay.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 远程锁定的弹窗
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class RemoteLockDialog extends RemoteProgressDialog {
	// Fixed at construction. It is only read by getDismissDelay and does not change the texts or
	// images.
	private boolean reLock;

	protected RemoteLockDialog(Activity host, boolean reLock) {
		super(host);
		this.reLock = reLock;
	}

	// Dialogs are only created through this factory: the flag is reset before showDialog so the new
	// dialog starts in the not-completed state.
	public static RemoteLockDialog create(Activity host, boolean reLock) {
		RemoteLockDialog dlg = new RemoteLockDialog(host, reLock);
		dlg.completed = false;
		dlg.showDialog();
		return dlg;
	}

	@Override
	protected void onDialogCreated() {
		txtInfo.setText(R.string.locking_hint);
		imageView.setImageResource(R.drawable.img_locking);
	}

	@Override
	protected void onProgressComplete() {
		txtInfo.setText(R.string.reunlocking_will_lock_hint);
	}

	@Override
	protected void onDismissing() {
		txtInfo.setText(R.string.lock_success_hint);
		imageView.setImageResource(R.drawable.icon_locked);
	}

	@Override
	protected void onCancelled() {
		// Cancelling asks the user info to be reloaded, and the event is tagged as coming from a
		// remote lock.
		EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.RemoteLock));
	}

	@Override
	protected long getDismissDelay() {
		// A re-lock keeps whatever delay the parent dialog defines; a first lock returns 0, so the
		// dialog is dismissed with no wait after the success state.
		if (reLock) {
			return super.getDismissDelay();
		} else {
			return 0; // 不延迟
		}
	}
}
