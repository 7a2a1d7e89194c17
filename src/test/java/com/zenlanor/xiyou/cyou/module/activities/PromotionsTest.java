/*
 * Tests the promotions list opened from the main screen's activity button. The first page of 30
 * loads; a tap on the first item opens WebViewActivity with its title and URL and stores it in
 * AppDataCache as seen; scrolling to the end loads the rest. With an unreachable host, the error
 * panel and the bad-network toast show, and a pull reloads once the server setting is back.
 */
package com.zenlanor.xiyou.cyou.module.activities;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpParams;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	private static ActivitiesActivity openFromMain() {
		MainActivity main = Host.settledMain();
		main.findViewById(R.id.btnActivity).performClick();
		return Host.startNext(ActivitiesActivity.class);
	}

	@Test
	public void promotionsLoadByThirtyAndATapOpensThePageAndMarksItSeen() {
		// The counts below assume three promotions already on the server. Adding numbers 4 to 33
		// makes 30 more, 33 in all: a full first page of 30 and a second page of 3.
		for (int i = 4; i <= 33; i++) {
			Host.server().addPromotion("Promotion " + i, "http://example.com/p" + i);
		}
		Host.login();
		ActivitiesActivity screen = openFromMain();
		final RecyclerView list = screen.mRefreshView.getRecyclerView();
		// The test waits for a laid-out child as well as the count, since the tap below needs a
		// view at position 0.
		Host.waitFor("the first page", () -> list.getAdapter().getItemCount() == 30 && list.getChildCount() > 0);

		list.getChildAt(0).findViewById(R.id.photo_item).performClick();
		Intent page = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Spring riding week", page.getStringExtra("Title"));
		assertEquals("http://127.0.0.1:" + Host.server().getPort() + "/pages/spring.html", page.getStringExtra("URL"));
		assertNotNull(AppDataCache.queryActivity(1));

		// The scroll runs inside the condition, so each poll pushes to the end again until the
		// second page raises the count from 30 to 33.
		Host.waitFor("the next page at the end of the list", () -> {
			list.scrollBy(0, 2000);
			return list.getAdapter().getItemCount() == 33;
		});
	}

	@Test
	public void unreachableServerShowsTheErrorPanelAndAPullReloads() {
		// Nothing listens on port 1 of this machine, so every request fails; resetURL makes the
		// app rebuild its base URL from the changed host setting.
		ConfigUtil.putString(Host.app(), CyouConfigKey.CustomENVHost, "127.0.0.1:1/");
		BaseHttpParams.resetURL();
		ActivitiesActivity screen = openFromMain();
		final View error = screen.errorView;
		Host.waitFor("the error panel", () -> error.getVisibility() == View.VISIBLE);
		assertEquals(Host.app().getString(R.string.bad_network_hint), ShadowToast.getTextOfLatestToast());

		Host.pointAppAtServer(Host.app());
		pullDown(screen.mRefreshView);
		final RecyclerView list = screen.mRefreshView.getRecyclerView();
		Host.waitFor("the promotions after the pull", () -> list.getAdapter().getItemCount() >= 3);
	}

	private static void pullDown(View view) {
		long time = SystemClock.uptimeMillis();
		// The pull gesture at x 100: down at y 100, moves to 130 and then 300, and up at 300, one
		// event every 20 ms. This drags 200 pixels downward on the refresh view.
		float[] ys = {100, 130, 300, 300};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], 100, ys[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
