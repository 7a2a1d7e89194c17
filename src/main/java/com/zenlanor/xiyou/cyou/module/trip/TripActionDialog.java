/*
 * Shows a small dialog with three trip actions: report a problem, contact customer service or read
 * the user guide. Each tap first dismisses the dialog and then opens the chosen screen. The
 * problem report and the guide are gated by checkPreconditions. The constructor is private, so
 * instances come from open, which also shows the dialog. The views are bound through ButterKnife
 * once the dialog's view is created.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.module.feedback.problem.ProblemReportActivity;
import com.zenlanor.xiyou.cyou.module.setting.MyCSActivity;
import com.zenlanor.xiyou.cyou.module.setting.message.MessageActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

@SuppressLint({"NewApi", "ValidFragment"})
public class TripActionDialog extends BaseDialog {
	@OnClick({R.id.btnProblem, R.id.btnCS, R.id.btnGuide})
	public void onClick(View view) {
		dismiss();
		switch (view.getId()) {
			case R.id.btnProblem:
				if (BikeUtils.checkPreconditions(activity, true, true, true)) {
					// The problem report is started with the location that AppDataCache returns.
					ProblemReportActivity.start(activity, AppDataCache.getLocation(true));
				}
				break;
			case R.id.btnCS:
				MyCSActivity.start(activity);
				break;
			case R.id.btnGuide:
				// Unlike the problem report, the guide calls checkPreconditions with only the
				// first flag set.
				if (BikeUtils.checkPreconditions(activity, true, false, false)) {
					// A null parent opens MessageActivity with the user guide title and the
					// default category.
					MessageActivity.open(activity, null);
				}
				break;
		}
	}

	private TripActionDialog(Activity activity) {
		super(activity, R.layout.trip_action_dialog, false, null);
		setCallback(new DialogBinder());
	}

	public static TripActionDialog open(Activity activity) {
		TripActionDialog dialog = new TripActionDialog(activity);
		dialog.showDialog();
		return dialog;
	}

	// Only onDialogViewCreated does any work: it binds the click handlers once the dialog's view
	// exists.
	private class DialogBinder implements DialogCallback {
		@Override
		public void onDialogCreated(DialogFragment dialogFragent, Dialog dialog) {
		}

		@Override
		public void onDialogViewCreated(DialogFragment dialogFragent, Dialog dialog, View view) {
			ButterKnife.bind(TripActionDialog.this, dialog);
		}

		@Override
		public void onDialogDismissed() {
		}
	}
}
