package com.zenlanor.xiyou.cyou.module.login;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;

/** Steps of the login tests: the login dialog. */
public final class LoginSteps {
	private LoginSteps() {
	}

	/** The login dialog's window showing on the activity, or null. */
	public static Dialog loginWindow(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			Dialog window = fragment instanceof LoginDialog ? ((LoginDialog) fragment).getDialog() : null;
			if (window != null && window.isShowing()) {
				return window;
			}
		}
		return null;
	}

	/** Types the mobile, asks for an SMS code and logs in with the code the server sent. */
	public static void logIn(Dialog window, String mobile) {
		((TextView) window.findViewById(R.id.txtMobile)).setText(mobile);
		window.findViewById(R.id.btnGetAuth).performClick();
		Host.waitFor("the code", () -> Host.smsCode(mobile) != null && !window.findViewById(R.id.txtMobile).isEnabled());
		((TextView) window.findViewById(R.id.txtAuth)).setText(Host.smsCode(mobile));
		window.findViewById(R.id.btnSubmit).performClick();
		Host.waitFor("the login", () -> CyouApplication.getInstance().isLoggedIn() && !window.isShowing());
	}
}
