package com.zenlanor.xiyou.cyou.module.trip;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothService;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The steps the riding tests share. */
public final class RideSteps {
	private RideSteps() {
	}

	/** The scanner the button opened; the user allows the camera when it asks. */
	public static QRCodeScanActivity openScanner(Activity from, int button) {
		QRCodeScanActivity scan = Host.open(from, button, QRCodeScanActivity.class);
		Host.allowCamera(scan);
		return scan;
	}

	/** The user switches to another app and back. */
	public static void leaveAndReturn(Activity activity) {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		Host.run(100);
		instrumentation.callActivityOnRestart(activity);
		instrumentation.callActivityOnStart(activity);
		instrumentation.callActivityOnResume(activity);
		Host.run(100);
	}

	/** The commands sent to BluetoothService since the last call, as "Action" or "Action Mac hold". */
	public static List<String> bluetoothCommands() {
		List<String> commands = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(Host.app()).getNextStartedService()) != null) {
			if (!BluetoothService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			String command = intent.getAction();
			if (intent.hasExtra("Mac")) {
				command += " " + intent.getStringExtra("Mac");
			}
			if (intent.hasExtra("HoldBike")) {
				command += " hold=" + intent.getBooleanExtra("HoldBike", false);
			}
			commands.add(command);
		}
		return commands;
	}
}
