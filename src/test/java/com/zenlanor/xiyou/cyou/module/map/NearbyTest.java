/*
 * Drives the main screen's map from offline to online and checks what it draws: nothing while the
 * network is down, then five bike icons, three park icons and two fence paths once it comes back.
 * It then follows the single link in the fences hint, waits until the server log shows one more
 * fences request, and checks that the map still draws two fence paths. A later location update
 * changes the cached location but not the camera target. fenceRequests counts fence lookups by
 * scanning the server log, so the test reads that count before the click and waits for it to grow.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenlanor.xiyou.cyou.module.map.MapSteps.assertNear;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.count;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.drawn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@Test
	public void theSettledMapShowsNearbyBikesParksAndFencesOnceOnlineAndTheFenceLinkStopsFollowing() {
		// Offline, the settled map asks for nothing; it does once the network is back.
		MapSteps.network(false);
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 1000);
		Host.run(2000);
		// Marker bitmaps are recorded as lines containing " at (", so a count of zero means no
		// bitmap marker was drawn while offline.
		assertEquals(0, count(drawn(main), " at ("));
		MapSteps.network(true);
		// Five bikes with their own icons (downloaded from the server), three parks, two fences.
		Host.waitFor("the bikes", () -> count(drawn(main), "/icon/") == 5);
		String drawn = drawn(main);
		assertEquals(3, count(drawn, "drawable/icon_map_park at"));
		// Each fence is drawn twice, as fill and outline, but count keeps distinct lines, so two
		// fences give 2.
		assertEquals(2, count(drawn, "Path [Point"));

		TextView hint = main.findViewById(R.id.txtFencesHint);
		Spanned text = (Spanned) hint.getText();
		assertEquals(main.getString(R.string.fences_hint), text.toString());
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		assertEquals(main.getString(R.string.key_limit_area),
				text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		// Read before the click, so the wait below only passes on a request made after the link is
		// followed.
		int fetched = fenceRequests();
		links[0].onClick(hint);
		Host.waitFor("the fences", () -> fenceRequests() > fetched);
		Host.run(300);
		assertEquals(2, count(drawn(main), "Path [Point"));
		Host.locate(30.2850, 120.1650);
		Host.run(2100);
		// The cached location follows the new point, while the camera target stays at the starting
		// point.
		assertNear(30.2850, 120.1650, AppDataCache.getLocation());
		assertNear(30.2800, 120.1600, MapSteps.map(main).getCameraPosition().target);
	}

	private static int fenceRequests() {
		int count = 0;
		for (String line : Host.server().getLog()) {
			if (line.startsWith("Fences near ")) {
				count++;
			}
		}
		return count;
	}
}
