/*
 * Tests product feedback reached from the trip finish dialog after a ride. Commit stays disabled
 * until a tag is ticked, and the typed text's length is shown against a limit of 300. Committing
 * closes the screen with a success toast. The server then logs the ticked tag's label and the
 * text, joined by a comma.
 */
package com.zenlanor.xiyou.cyou.module.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.feedback.product.ProductFeedbackActivity;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.trip.TripFinishDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductFeedbackTest {

	@Test
	public void productFeedbackAfterARideSendsTheTagsAndText() {
		String mobile = Host.rider();
		Host.ride("1000002", 30.2795, 120.1590);
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 2000);
		Host.waitFor("the last trip", () -> AppDataCache.getLatestOrder(main) != null);
		// The finish dialog as the lock path shows it at a ride's end (that path stops in the lock
		// service at its hidden key names).
		TripFinishDialog.showOnce(main, main.getSupportFragmentManager().findFragmentById(R.id.tripFragment), null, false);
		Host.run(100);
		// The dialog's discuss button is the way into the feedback screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDiscuss).performClick();
		ProductFeedbackActivity feedback = Host.startNext(ProductFeedbackActivity.class);
		Host.run(100);
		View commit = feedback.findViewById(R.id.btn_commit_feedback);
		assertFalse("nothing chosen or written", commit.isEnabled());

		RecyclerView tags = feedback.findViewById(R.id.recycle_view);
		// The adapter lists six tags, and the fourth one, at index 3, is the one ticked.
		assertEquals(6, tags.getAdapter().getItemCount());
		// getChildAt reads laid-out rows, so this relies on the fourth tag's row being on screen.
		CheckBox wrongFee = tags.getChildAt(3).findViewById(R.id.checkBox);
		wrongFee.performClick();
		assertTrue(commit.isEnabled());
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("Fare too high");
		// Fare too high is 13 characters long: 4 + 1 + 3 + 1 + 4.
		assertEquals("13/300", ((TextView) feedback.findViewById(R.id.tv_content_length)).getText().toString());

		commit.performClick();
		Host.waitFor("the feedback to close", feedback::isFinishing);
		assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
		// The log line joins the tag label and the text with a comma and no space.
		assertTrue(Host.server().getLog().contains("Feedback from " + mobile + ": " + wrongFee.getText() + ",Fare too high"));
	}
}
