/*
 * Global ApiClient result listener. A successful BaseHttpResult that carries version info opens
 * the update dialog at most once per handler, and result code 1001 signs the user out and then
 * offers the login dialog.
 */
package com.zenlanor.xiyou.cyou.app;

import android.app.Activity;

import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.model.UpdateInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.module.login.LoginDialog;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.update.UpdateDialog;

public class HttpResultHandler implements ApiClient.ResultListener {
	/**
	 * Set only when a dialog was actually shown, so a skipped attempt is retried on the next
	 * response.
	 */
	private boolean updateDialogShown;

	public HttpResultHandler() {
		super();
	}

	private void promptLogin() {
		CyouApplication app = CyouApplication.getInstance();
		if (app.isLoggedIn()) {
			app.logoutSilently();
		}
		// Runs 500 ms later on the application handler and shows the dialog only if the app is
		// then in the foreground and a MainActivity is on the stack.
		app.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (app.isForeground()) {
					Activity activity = ActivityStack.findActivity(MainActivity.class);
					if (activity != null) {
						LoginDialog.showFor(activity);
					}
				}
			}
		}, 500L);
	}

	private void showUpdateDialog(UpdateInfo updateInfo) {
		if (!updateDialogShown) {
			Activity activity = ActivityStack.getCurrentActivity();
			Activity main = ActivityStack.findActivity(MainActivity.class);
			// Needs a current activity to host the dialog and a MainActivity still alive.
			if (activity != null && main != null) {
				UpdateDialog.show(activity, updateInfo);
				updateDialogShown = true;
			}
		}
	}

	@Override
	public void onResult(HttpResponse result) {
		if (result instanceof BaseHttpResult) {
			BaseHttpResult base = (BaseHttpResult) result;
			if (base.isSuccess()) {
				UpdateInfo update = base.getVersion();
				if (update != null) {
					showUpdateDialog(update);
				}
			} else if (base.getCode() == 1001) {
				promptLogin();
			}
		}
	}
}
