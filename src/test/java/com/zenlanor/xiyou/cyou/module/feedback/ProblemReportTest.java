/*
 * Tests the bike fault report opened from the last trip's action dialog. The report starts with
 * the last ridden bike's number. Submit is enabled only once parts are ticked and the number is
 * valid, and a scanned number replaces the current one. Two photos and a description are then
 * added. The server's last log line must name the scanned bike, the rider, the ticked parts'
 * labels, the text and both photos.
 */
package com.zenlanor.xiyou.cyou.module.feedback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.feedback.problem.ProblemReportActivity;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProblemReportTest {

	@Test
	public void bikeFaultReportNeedsAValidNumberAndATickedPart() {
		String mobile = Host.rider();
		Host.ride("1000002", 30.2795, 120.1590);
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 2000);
		Host.waitFor("the last trip", () -> AppDataCache.getLatestOrder(main) != null);

		main.findViewById(R.id.btnAction).performClick();
		Host.run(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnProblem).performClick();
		ProblemReportActivity report = Host.startNext(ProblemReportActivity.class);
		FeedbackSteps.waitForUploadToken();
		TextView bikeNo = report.findViewById(R.id.tv_bike_no);
		View submit = report.findViewById(R.id.tv_submit);
		assertEquals("Bike 1000002", bikeNo.getText().toString());
		// With no part ticked the button is off, even though the bike number is filled.
		assertFalse("no part ticked", submit.isEnabled());

		CheckBox brake = report.findViewById(R.id.cb_part_3);
		CheckBox light = report.findViewById(R.id.cb_part_9);
		brake.performClick();
		light.performClick();
		assertTrue(submit.isEnabled());

		report.findViewById(R.id.iv_scan_icon).performClick();
		FeedbackSteps.scan(report, "12345");
		// The label updates to any scanned text, but 12345 is not accepted as a bike number, so
		// submit turns off.
		assertEquals("Bike 12345", bikeNo.getText().toString());
		assertFalse("not a bike number", submit.isEnabled());
		report.findViewById(R.id.iv_scan_icon).performClick();
		FeedbackSteps.scan(report, "1000005");
		assertTrue(submit.isEnabled());

		// Each round goes through FeedbackSteps.menu, which waits a wall-clock second so that the
		// photo menu shows again.
		for (int i = 0; i < 2; i++) {
			FeedbackSteps.menu(report, R.id.tib_camera, R.id.item_toke_photo);
			FeedbackSteps.takePhoto(report);
		}
		((EditText) report.findViewById(R.id.et_problem_desc)).setText("Rattles");
		submit.performClick();
		Host.waitFor("the report to close", report::isFinishing);
		List<String> log = Host.server().getLog();
		String line = log.get(log.size() - 1);
		assertTrue(line, line.startsWith("Fault report on bike 1000005 by " + mobile + ": [\"" + brake.getText() + "\",\""
				+ light.getText() + "\"] Rattles photos "));
		// Splitting on the photo prefix gives one more piece than there are matches, so two photos
		// yield three pieces, and three minus one gives 2.
		assertEquals(line, 2, line.split("android_problem_").length - 1);
	}
}
