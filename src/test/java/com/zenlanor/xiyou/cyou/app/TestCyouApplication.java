package com.zenlanor.xiyou.cyou.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.zenlanor.xiyou.cyou.Host;

/**
 * The application as Robolectric starts it here. The host's part comes first: Fresco's native
 * loader in test mode and the app's own server setting pointed at the server stand-in. After the
 * app's setup, Fresco keeps encoded images in Java buffers, since this host has none of its native
 * memory code.
 */
public class TestCyouApplication extends CyouApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		Host.pointAppAtServer(this);
		super.onCreate();
		Fresco.shutDown();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setDownsampleEnabled(true)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.build());
	}
}
