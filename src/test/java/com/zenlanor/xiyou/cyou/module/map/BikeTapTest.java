/*
 * Checks the bike panel reached by tapping a bike on a map built at a known location. With
 * location services off, a tap only raises the enable-location hint; with them on, it fills the
 * panel with place, distance, battery and treasure-box title and draws paths. The test then folds
 * the panel's rows with the toggle and opens the price list. Finally it posts treasure-box area
 * events, expecting a circular end area to be drawn or the camera to centre on a polygon one.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.XBoxAreaEvent;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zenlanor.xiyou.cyou.module.map.MapSteps.assertNear;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.count;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BikeTapTest {

	@Test
	public void aTappedBikeShowsItsDistancePlaceAndPricesAndItsTreasureBoxArea() {
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 1000);
		// Five bike icons must be drawn before any tap, so the tapped bike is on the map.
		Host.waitFor("the bikes", () -> count(drawn(main), "/icon/") == 5);
		LatLng bike = new LatLng(30.2790, 120.1612);

		// With location services off, a tap on the bike asks to turn them on.
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLocationEnabled(false);
		MapSteps.tap(main, bike);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.enable_location_hint),
				((TextView) hint.findViewById(android.R.id.message)).getText().toString());
		// button2 is the hint's negative button; the hint is dismissed before location services
		// are turned back on.
		hint.findViewById(android.R.id.button2).performClick();
		shadowOf(locations).setLocationEnabled(true);

		MapSteps.tap(main, bike);
		View panel = main.findViewById(R.id.findBikeInfoView);
		Host.waitFor("the bike panel", () -> panel.getVisibility() == View.VISIBLE);
		assertEquals("30.279000,120.161200", Host.text(main, R.id.txtBikeLocation));
		assertEquals("161 m", Host.text(main, R.id.txtDistanceToBike));
		assertEquals("95% battery", Host.text(main, R.id.txtBatteryPercent));
		assertEquals("Treasure bike", Host.text(main, R.id.txtXBoxTitle));
		assertEquals(3, count(drawn(main), "Path [Point"));
		// The toggle folds the panel's rows away frame by frame, their height shrinking.
		View row = main.findViewById(R.id.bikeLocationRow1);
		int height = row.getHeight();
		main.findViewById(R.id.btnExpandCollapse).performClick();
		boolean shrinking = false;
		// Runs tasks one at a time, at most 100, so the row's height can be sampled mid-animation;
		// the loop ends once the row stops being visible.
		for (int i = 0; i < 100 && row.getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			shrinking |= row.getLayoutParams().height > 0 && row.getLayoutParams().height < height;
		}
		assertTrue(shrinking);
		assertEquals(View.GONE, row.getVisibility());
		main.findViewById(R.id.txtBikePrice).performClick();
		Intent prices = shadowOf(main).getNextStartedActivity();
		assertTrue(prices.getStringExtra("URL").endsWith("/m.ridehub.example/views/app/priceList.html?lockNo=1000004&userId=0"));

		// The treasure box's end area: a circle around its end point, or else its polygon.
		EventBus.getDefault().post(new XBoxAreaEvent((XBoxInfo) panel.getTag(), true));
		Host.run(100);
		// The circle area shows as one empty path entry, and the camera moves to the box's end
		// point.
		assertEquals(1, count(drawn(main), "Path []"));
		assertNear(30.2830, 120.1620, MapSteps.map(main).getCameraPosition().target);
		// Polygon points are given as longitude then latitude, and their centre, 30.2910 and
		// 120.1710, is where the camera must go; no circle entry is drawn.
		XBoxInfo polygonBox = JSON.parseObject("{\"tasks\": {\"endPolygon\": [[120.1700, 30.2900], [120.1720, 30.2900],"
				+ " [120.1720, 30.2920], [120.1700, 30.2920]]}}", XBoxInfo.class);
		EventBus.getDefault().post(new XBoxAreaEvent(polygonBox, true));
		Host.run(100);
		assertEquals(0, count(drawn(main), "Path []"));
		assertNear(30.2910, 120.1710, MapSteps.map(main).getCameraPosition().target);
	}
}
