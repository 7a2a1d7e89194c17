package com.zenlanor.xiyou.cyou.module.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the map tests: the device's network and geocoder, a finger on the map, and
 * what the map view draws (Robolectric's canvas keeps a text record of each drawn bitmap and path).
 */
public final class MapSteps {
	private MapSteps() {
	}

	/** The device's network goes (or comes back), as Android tells the registered callbacks. */
	public static void network(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = shadowOf(manager);
		Network network = manager.getActiveNetwork();
		shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
		for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
			if (connected) {
				callback.onAvailable(network);
			} else {
				callback.onLost(network);
			}
		}
		Host.run(100);
	}

	static AMap map(FragmentActivity main) {
		return ((MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getAMap();
	}

	static View mapView(Activity main) {
		return ((ViewGroup) main.findViewById(R.id.mapParent)).getChildAt(0);
	}

	/** A finger tap on the map a few pixels above the point, where a marker's icon stands. */
	static void tap(FragmentActivity main, LatLng at) {
		Point p = map(main).getProjection().toScreenLocation(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, p.x, p.y - 4, 0);
			mapView(main).dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** What the map view draws now, one line per drawn bitmap or path. */
	static String drawn(Activity main) {
		Canvas canvas = new Canvas();
		mapView(main).draw(canvas);
		return shadowOf(canvas).getDescription();
	}

	/** Drawn lines containing the text, each counted once (areas are drawn twice: fill and outline). */
	static int count(String drawn, String text) {
		Set<String> lines = new HashSet<>();
		for (String line : drawn.split("\n")) {
			if (line.contains(text)) {
				lines.add(line);
			}
		}
		return lines.size();
	}

	static void assertNear(double lat, double lng, LatLng actual) {
		assertEquals(lat, actual.latitude, 1e-4);
		assertEquals(lng, actual.longitude, 1e-4);
	}

	/** The device's geocoder: every point it is asked about lies in Hangzhou. */
	@Implements(Geocoder.class)
	public static class HangzhouGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address address = new Address(Locale.US);
			address.setLatitude(lat);
			address.setLongitude(lng);
			address.setLocality("Hangzhou");
			return Collections.singletonList(address);
		}
	}
}
