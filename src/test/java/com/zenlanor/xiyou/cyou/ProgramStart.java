package com.zenlanor.xiyou.cyou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): Android's part under Robolectric. It starts the launcher activity
 * from the manifest twice, as a first start and a later one, lets each screen go on to the screens
 * it opens itself and saves a PNG of each under target/screens/. It clicks nothing. The start script
 * asks for Robolectric's native graphics where the machine has them (x86_64), so the PNGs show the
 * screens; elsewhere they come out blank.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
	private final File dir = new File("target/screens");
	private int count;

	@Test
	public void start() throws Exception {
		dir.mkdirs();
		Host.locate(30.2800, 120.1600);
		System.out.println("Server stand-in at http://127.0.0.1:" + Host.server().getPort() + "/");

		launch();
		launch();
	}

	private void launch() throws Exception {
		Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		while (activity != null) {
			Intent next = null;
			boolean saved = false;
			for (int i = 0; i < 60 && next == null; i++) {
				Host.run(100);
				Host.runStartedServices();
				next = shadowOf(Host.app()).getNextStartedActivity();
				if (!saved && (i == 14 || next != null)) {
					save(activity);
					saved = true;
				}
			}
			if (next != null && next.getComponent() == null) {
				System.out.println("Hands on to another app: " + next);
				next = null;
			}
			activity = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private void save(Activity activity) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(dir, ++count + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file.getPath());
	}
}
