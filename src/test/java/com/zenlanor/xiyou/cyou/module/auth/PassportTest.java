/*
 * Drives the passport route of real-name verification from start to finish: main screen, then the
 * ID-card screen, then the passport screen. On the passport screen a name and number alone leave
 * submit disabled. A camera round-trip then writes a JPEG to the file the app named in its capture
 * intent, and submit becomes enabled. Submitting must close both verification screens and leave
 * the account in review with the uploaded photo recorded.
 */
package com.zenlanor.xiyou.cyou.module.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.auth.idcard.RealNameAutActivity;
import com.zenlanor.xiyou.cyou.module.auth.passport.PassportActiviy;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.wallet.WalletSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassportTest {

	@Test
	public void aPassportWithItsPhotoIsSubmittedForReviewAndNotWithoutIt() throws Exception {
		Host.login();
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);
		RealNameAutActivity auth = Host.open(main, R.id.txtName, RealNameAutActivity.class);
		PassportActiviy passport = Host.open(auth, R.id.tv_enter_passport, PassportActiviy.class);
		TextView submit = passport.findViewById(R.id.tv_certification);
		((EditText) passport.findViewById(R.id.et_et_passport_name)).setText("Test Rider");
		((EditText) passport.findViewById(R.id.et_passport_no)).setText("E12345678");
		// Name and number are filled but no photo exists yet, so the submit button must stay
		// disabled.
		assertFalse(submit.isEnabled());

		WalletSteps.tap(passport.findViewById(R.id.tdv_photo));
		// The photo menu appears as a dialog, and its take-photo entry is what fires the capture
		// intent read next.
		WalletSteps.tap(WalletSteps.inDialog(R.id.item_toke_photo));
		ShadowActivity.IntentForResult camera = shadowOf(passport).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera app takes the photo into the file it was given (the file provider's "external" root)
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// For example, an output path of /external/a.jpg becomes a.jpg under the external storage
		// directory.
		File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result intent is empty, so the photo reaches the app only through the file written
		// above.
		shadowOf(passport).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertTrue(submit.isEnabled());

		assertEquals(Host.app().getString(R.string.auth_submitted), WalletSteps.tapForToast(submit));
		// Submission closes the passport screen and also the ID-card screen that opened it.
		assertTrue(passport.isFinishing());
		assertTrue(auth.isFinishing());
		// The account is marked for review rather than verified, and its first auth photo carries
		// the passport upload prefix.
		assertEquals("reviewing", WalletSteps.account().getString("state"));
		assertTrue(WalletSteps.account().getJSONArray("authPhotos").getString(0).contains("/android_passport_"));
	}
}
