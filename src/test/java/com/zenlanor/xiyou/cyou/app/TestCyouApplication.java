package com.zenlanor.xiyou.cyou.app;

import com.facebook.soloader.SoLoader;
import com.zenlanor.xiyou.cyou.Host;

/**
 * The application as Robolectric starts it here: the host's part first (Fresco's native loader in
 * test mode, the app's own server setting pointed at the server stand-in), then the app itself.
 */
public class TestCyouApplication extends CyouApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		Host.pointAppAtServer(this);
		super.onCreate();
	}
}
