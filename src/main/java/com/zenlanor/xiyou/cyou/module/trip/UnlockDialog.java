package com.zenlanor.xiyou.cyou.module.trip;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 开锁的弹窗.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class UnlockDialog extends RemoteProgressDialog {
	// Set by create before showDialog, so onDialogCreated already sees the right value.
	private boolean reUnlock;

	private UnlockDialog(Activity host) {
		super(host);
	}

	// The flag is assigned after construction but before showDialog; moving it after showDialog
	// would show the first-unlock texts for a re-unlock.
	public static UnlockDialog create(Activity host, boolean reUnlock) {
		UnlockDialog dlg = new UnlockDialog(host);
        dlg.completed = false;
		dlg.reUnlock = reUnlock;
		dlg.showDialog();
		return dlg;
	}

	@Override
	protected void onDialogCreated() {
		// A re-unlock shows its own wording at each stage; the image is the same for both.
		txtInfo.setText(reUnlock ? R.string.reunlocking_hint : R.string.unlocking_hint);
		imageView.setImageResource(R.drawable.img_unlocking);
	}

	@Override
	protected void onProgressComplete() {
		txtInfo.setText(reUnlock ? R.string.reunlocking_will_unlock_hint : R.string.will_unlock_hint);
	}

	@Override
	protected void onDismissing() {
		txtInfo.setText(reUnlock ? R.string.unlock_success_hint_simple : R.string.unlock_success_hint);
		imageView.setImageResource(R.drawable.icon_unlocked);
	}
	
	@Override
	protected void onCancelled() {
		// On cancel the user info is reloaded, tagged as a scan unlock, because the unlock outcome
		// is not known here.
		EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.ScanUnlock));
	}

    public boolean isReUnlock() {
        return reUnlock;
    }
}
