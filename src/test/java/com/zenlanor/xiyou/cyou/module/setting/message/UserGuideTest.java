/*
 * Walks the user guide from the main screen's help button: the guide list, then a category screen
 * titled with the category, then a message whose body is loaded into the web view as data. A
 * second test opens a message the server does not have, and checks that the server's answer is
 * shown as a toast and nothing is loaded. tap waits for a row with the given title and clicks it;
 * row scans the list's attached children and returns null if none matches.
 */
package com.zenlanor.xiyou.cyou.module.setting.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.model.MessageItem;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserGuideTest {

	@Test
	public void guideOpensACategoryAndThenAMessage() {
		Host.login();
		MainActivity main = Host.settledMain();
		main.findViewById(R.id.btnUserHelp).performClick();
		MessageActivity guide = Host.startNext(MessageActivity.class);
		assertEquals(Host.app().getString(R.string.user_guide), guide.toolBar.getTitleText());

		tap(guide, "Unlocking");
		MessageActivity category = Host.startNext(MessageActivity.class);
		assertEquals("Unlocking", category.toolBar.getTitleText());
		tap(category, "Unlocking by number");
		MessageInfoActivity info = Host.startNext(MessageInfoActivity.class);
		final WebView page = info.findViewById(R.id.webView);
		// The message body arrives after a server call and is loaded as data with a base URL
		// rather than as a page URL, so the wait checks that call.
		Host.waitFor("the message", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("type the 7 digits"));
	}

	@Test
	public void aMessageTheServerLacksShowsItsAnswerAndNoPage() {
		// The item is built by hand and passed in the intent, so the info screen opens without
		// going through the guide list.
		MessageItem item = new MessageItem();
		item.setMsgType(MessageItem.TYPE_MSG);
		// The server has no message 9999, so it answers with "Message not found" and the web view
		// never gets data.
		item.setMsgId(9999);
		item.setMsgTitle("Gone");
		MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class,
				new Intent(Host.app(), MessageInfoActivity.class).putExtra("MessageItem", item)).setup().get();
		Host.waitFor("the server's answer", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Message not found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
	}

	private static void tap(Activity screen, final String title) {
		final RecyclerView list = screen.findViewById(R.id.recyclerView);
		// Rows bind only after the list loads, so it waits first; row is called again because the
		// wait does not keep what it found.
		Host.waitFor("row " + title, () -> row(list, title) != null);
		row(list, title).performClick();
	}

	private static TextView row(RecyclerView list, String title) {
		// Only children attached to the RecyclerView are scanned, so a row scrolled out of view is
		// not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.txtItem);
			if (title.equals(text.getText().toString())) {
				return text;
			}
		}
		return null;
	}
}
