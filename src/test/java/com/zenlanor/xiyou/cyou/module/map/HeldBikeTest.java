/*
 * Checks the map view of a held trip. After a LockBike call with holdBike set, the main screen
 * draws only the held bike and a fences hint containing a used-bike link. Clicking that link draws
 * one more path and moves the camera between the user and the bike.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenlanor.xiyou.cyou.module.map.MapSteps.assertNear;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.count;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.drawn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HeldBikeTest {

	@Test
	public void theUsedBikeLinkOfAHeldTripShowsTheWayToTheHeldBike() {
		Host.riding("1000002", 30.2795, 120.1590);
		assertEquals(0, Host.userCall("LockBike", "lockNo", "1000002", "holdBike", true, "poiLat", 30.2790, "poiLng", 120.1590)
				.getIntValue("code"));
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 1000);
		Host.waitFor("the held bike", () -> count(drawn(main), "/icon/") == 1);
		assertEquals(2, count(drawn(main), "Path [Point"));

		TextView hint = main.findViewById(R.id.txtFencesHint);
		Spanned text = (Spanned) hint.getText();
		assertEquals(main.getString(R.string.fences_holding_hint), text.toString());
		ClickableSpan usedBike = null;
		// Looks for the clickable span whose covered text equals the used-bike key string; if none
		// matches, usedBike stays null and the click throws.
		for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
			if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(main.getString(R.string.key_used_bike))) {
				usedBike = link;
			}
		}
		usedBike.onClick(hint);
		Host.waitFor("the way to the bike", () -> count(drawn(main), "Path [Point") == 3);
		// 30.2795 and 120.1595 is the midpoint of the user at 30.2800, 120.1600 and the held point
		// at 30.2790, 120.1590.
		assertNear(30.2795, 120.1595, MapSteps.map(main).getCameraPosition().target);
	}
}
