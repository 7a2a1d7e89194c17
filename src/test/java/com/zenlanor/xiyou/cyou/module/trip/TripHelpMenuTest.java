/*
 * Tests the trip help menu and the links in the treasure bike's panel. Before login, the
 * fault-report entry shows the login dialog instead of starting an activity. After Host.rider,
 * each menu entry and the red-packet button must start its own activity, checked through next. A
 * tap on the map marker then opens the bike panel, whose price and badge views open web pages.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.feedback.FeedbackSteps;
import com.zenlanor.xiyou.cyou.module.feedback.problem.ProblemReportActivity;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.redpacket.mypacket.RedPacketActivity;
import com.zenlanor.xiyou.cyou.module.setting.MyCSActivity;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.module.setting.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripHelpMenuTest {

	/**
	 * Takes the next activity the app started and asserts its class. It fails with a null pointer
	 * if none was started, so every click it checks must start one.
	 */
	private static Intent next(Class<?> expected) {
		Intent intent = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Depth-first search of the view tree for the first MapView, or null if there is none.
	 */
	private static MapView mapView(View view) {
		if (view instanceof MapView) {
			return (MapView) view;
		}
		// The instanceof check in the condition stops the loop at once for a leaf view, so the
		// cast is reached only for a ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			MapView found = mapView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void tripHelpMenuAndTheBikePanelLinks() {
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 2000);
		FeedbackSteps.menu(main, R.id.btnAction, R.id.btnProblem);
		// Without a logged-in rider, no activity starts and the latest dialog offers the login
		// button.
		assertNull("a fault report needs a login", shadowOf(Host.app()).getNextStartedActivity());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnGetAuth));

		Host.rider();
		FeedbackSteps.menu(main, R.id.btnAction, R.id.btnProblem);
		next(ProblemReportActivity.class);
		FeedbackSteps.menu(main, R.id.btnAction, R.id.btnCS);
		next(MyCSActivity.class);
		FeedbackSteps.menu(main, R.id.btnAction, R.id.btnGuide);
		next(MessageActivity.class);
		main.findViewById(R.id.btnXBox).performClick();
		next(RedPacketActivity.class);

		// A tap on the treasure bike's marker opens its panel.
		MapView map = mapView(main.getWindow().getDecorView());
		// The marker's screen point comes from the map's own projection, so the tap follows the
		// camera the main screen chose.
		Point bike = map.getMap().getProjection().toScreenLocation(new LatLng(30.2790, 120.1612));
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bike.x, bike.y - 5, 0));
		// A down and an up 50 ms apart at the same point, 5 pixels above the projected one, make a
		// single tap.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bike.x, bike.y - 5, 0));
		Host.waitFor("the bike panel", () -> main.findViewById(R.id.xBoxInfoView).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.txtBikePrice).performClick();
		// The price page URL carries the bike's lock number and the stored token as userId.
		assertTrue(next(WebViewActivity.class).getStringExtra("URL").endsWith(
				"views/app/priceList.html?lockNo=1000004&userId=" + AppDataCache.getStoredToken(main)));
		// Lets the first click's work finish before the badge is clicked.
		Host.run(100);
		main.findViewById(R.id.imgXBoxMark).performClick();
		assertTrue(next(WebViewActivity.class).getStringExtra("URL").endsWith("/pages/xbox.html"));
	}
}
