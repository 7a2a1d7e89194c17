package com.zenlanor.xiyou.cyou.module.setting;

import android.app.Activity;
import android.content.Intent;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

/**
 * Customer service: the service page of the mobile site, opened from the drawer and the trip help
 * menu.
 */
public class MyCSActivity extends WebViewActivity {

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MyCSActivity.class);
		intent.putExtra("URL", BikeUtils.getMobileBaseUrl(activity) + "views/app/customerService.html");
		intent.putExtra("Title", ResourceUtils.getString(activity, R.string.customer_service));
		activity.startActivity(intent);
		AppUtils.applyTransition(activity, false);
	}
}
