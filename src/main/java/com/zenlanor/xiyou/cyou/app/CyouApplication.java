/*
 * Application subclass that exposes its single instance through getInstance and sets up
 * process-wide services in onCreate: the log directory and the JSON backend. In the main process
 * only, it also sets up activity tracking, Fresco, the Umeng share and UMConfigure setup, network
 * listening and the initial deposit. ActivityLifecycleTracker counts created and started
 * activities to keep the hasActivity and foreground flags. It also installs HttpResultHandler on
 * the first creation and asks BluetoothService to tear down Bluetooth after the last activity is
 * destroyed. Database access goes through DatabaseManager in a main and an alternate variant.
 */
package com.zenlanor.xiyou.cyou.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.bean.event.LogoutEvent;
import com.zenlanor.xiyou.cyou.bean.event.NetworkChangeEvent;
import com.zenlanor.xiyou.cyou.bean.model.DepositParams;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.manager.DatabaseManager;
import com.zenlanor.xiyou.cyou.common.ui.CommonActivity;
import com.zenlanor.xiyou.cyou.common.util.AppInfo;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.StorageUtil;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothService;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.receiver.NetworkChangeReceiver;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.http.data.FastJson;
import com.litesuits.http.data.Json;
import com.litesuits.orm.LiteOrm;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CyouApplication extends MultiDexApplication {
	private static final String logTag = CyouApplication.class.getSimpleName();
	/**
	 * Set in onCreate and null before that, so getInstance returns null if called from
	 * attachBaseContext.
	 */
	private static CyouApplication instance;
	/**
	 * foreground is true while at least one activity is started; hasActivity is true while at
	 * least one is created.
	 */
	private boolean foreground, hasActivity;
	private Typeface typeface;
	private Handler handler;
	/**
	 * Holds whatever the last setPayload stored; nothing in this class clears it.
	 */
	private Object payload;
	/**
	 * Created by getBluetooth on first use; whether it exists decides if destroyBluetooth sends
	 * the destroy command.
	 */
	private LiteBluetooth bluetooth;
	private BroadcastReceiver networkReceiver;
	private ConnectivityManager.NetworkCallback networkCallback;

	public static CyouApplication getInstance() {
		return instance;
	}

	private void initFresco() {
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
				.setDownsampleEnabled(true)// 在解码时改变图片的大小。需要和Resize一起使用
				.experiment().setWebpSupportEnabled(true)// 添加WebP支持
				.build();
		Fresco.initialize(this, config);
	}

	/**
	 * Keys are read from manifest meta-data and the channel from BikeUtils; the share platform
	 * keys are set before UMShareAPI and UMConfigure are initialised.
	 */
	private void initUmeng() {
		String appkey = ResourceUtils.getMetaData(this, "UMENG_APPKEY");
		String weixinAppId = ResourceUtils.getMetaData(this, "WECHAT_APP_ID");
		String weixinAppSecret = ResourceUtils.getMetaData(this, "WECHAT_APP_SECRET");
		String qqAppId = ResourceUtils.getMetaData(this, "QQ_APP_ID");
		String qqAppSecret = ResourceUtils.getMetaData(this, "QQ_APP_SECRET");
		String channel = BikeUtils.getChannelName(this);

		PlatformConfig.setWeixin(weixinAppId, weixinAppSecret);
		PlatformConfig.setQQZone(qqAppId, qqAppSecret);

		UMShareAPI.get(this);
		UMConfigure.init(this, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
	}

	/**
	 * On API 21 and up, a NetworkCallback posts NetworkChangeEvent(true) when a network appears.
	 * It posts false only when a loss leaves no connected active network, so losing one of two
	 * networks stays silent. Older releases use a CONNECTIVITY_ACTION receiver instead. At most
	 * one of networkCallback and networkReceiver ends up set, which onTerminate relies on.
	 */
	private void registerNetworkListener() {
		if (Build.VERSION.SDK_INT >= 21) {
			final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				networkCallback = new ConnectivityManager.NetworkCallback() {
					@Override
					public void onAvailable(Network network) {
						EventBus.getDefault().post(new NetworkChangeEvent(true));
					}

					@Override
					public void onLost(Network network) {
						NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
						if (activeInfo == null || !activeInfo.isConnected()) {
							EventBus.getDefault().post(new NetworkChangeEvent(false));
						}
					}
				};
				NetworkRequest networkRequest = new NetworkRequest.Builder().build();
				connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
			}
		} else {
			networkReceiver = new NetworkChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}
	}

	/**
	 * Only sends the destroy command if Bluetooth was ever created; the bluetooth field itself is
	 * kept.
	 */
	private void destroyBluetooth() {
		if (bluetooth != null) {
			BluetoothService.start(this, AppConstants.BluetoothCommand.DestroyBluetooth);
		}
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	/**
	 * Session data is cleared and databases released before LogoutEvent is posted, so subscribers
	 * already see a signed-out state; envChanged is passed through in the event.
	 */
	public void logout(boolean envChanged) {
		AppDataCache.clearSession(this);
		DatabaseManager.getInstance(this).release();
		ActivityStack.finishActivitiesExceptClass(MainActivity.class);
		EventBus.getDefault().post(new LogoutEvent(envChanged));
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Based on the UserToken preference, not on the value read by AppDataCache.getStoredToken.
	 */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(AppDataCache.getUserToken(this));
	}

	/**
	 * Reads the current order, which may load it from the database on the first call.
	 */
	public boolean isRiding() {
		OrderInfo order = AppDataCache.getCurrentOrder(this);
		return order != null && order.isRiding();
	}

	public boolean isHolding() {
		OrderInfo order = AppDataCache.getCurrentOrder(this);
		return order != null && order.isHolding();
	}

	public boolean hasActiveOrder() {
		return isRiding() || isHolding();
	}

	public void logoutSilently() {
		logout(false);
	}

	public boolean isForeground() {
		return foreground;
	}

	/**
	 * getDb(false) is the database AppDataCache uses for orders, users and trails; getDb(true)
	 * holds advice and bike versions.
	 */
	public LiteOrm getOrm() {
		return DatabaseManager.getInstance(this).getDb(false);
	}

	public LiteOrm getOrmAlt() {
		return DatabaseManager.getInstance(this).getDb(true);
	}

	public LiteBluetooth getBluetooth() {
		if (bluetooth == null) {
			bluetooth = new LiteBluetooth(this);
		}
		return bluetooth;
	}

	public Handler getHandler() {
		return handler;
	}

	public Object getPayload() {
		return payload;
	}

	public boolean isTestMode() {
		return false;
	}

	/**
	 * The font is loaded from assets once and reused afterwards.
	 */
	public Typeface getDinTypeface() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getAssets(), "dincond_bold.otf");
		}
		return typeface;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and handler are set before anything else; the Handler takes the main looper
		// because onCreate runs on the main thread.
		instance = this;
		handler = new Handler();
		LogUtil.setDebug(false);

		File logDir = new File(StorageUtil.getStorageDir(this), "log");
		LogUtil.setLogDir(logDir.getPath());
		LogUtil.debug(logTag, "Application onCreate, process=" + AppInfo.getProcessName(this));

		Json.set(new FastJson());

		// Other processes get only the logging and JSON setup above.
		if (AppInfo.isMainProcess(this)) {
			registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

			initFresco();
			initUmeng();

			registerNetworkListener();

			AppDataCache.setDeposit(new DepositParams(0, 0));
		}
	}

	@Override
	public void onTerminate() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		} else if (Build.VERSION.SDK_INT >= 21 && networkCallback != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				connectivityManager.unregisterNetworkCallback(networkCallback);
			}
			networkCallback = null;
		}
		if (bluetooth != null) {
			bluetooth.closeBluetoothGatt();
			bluetooth = null;
		}
		typeface = null;
		DatabaseManager.getInstance(this).release();
		super.onTerminate();
	}

	private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
		private int createdCount, startedCount;

		public ActivityLifecycleTracker() {
			super();
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// When the first activity is created, including after all were destroyed, a fresh
			// HttpResultHandler is installed, which also resets its updateDialogShown flag.
			if (createdCount == 0) {
				ApiClient.setResultListener(new HttpResultHandler());
				hasActivity = true;
			}
			// Activities derived from CommonActivity are not added to the stack here.
			if (!CommonActivity.class.isAssignableFrom(activity.getClass())) {
				ActivityStack.addActivity(activity);
			}
			createdCount++;
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			createdCount--;
			// Zero means no activity remains, so Bluetooth is torn down.
			if (createdCount == 0) {
				destroyBluetooth();
				hasActivity = false;
			}
			if (!CommonActivity.class.isAssignableFrom(activity.getClass())) {
				ActivityStack.removeActivity(activity);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// Counting starts rather than resumes keeps foreground true while moving between the
			// app's own activities, because the next one starts before the previous one stops.
			if (startedCount == 0) {
				foreground = true;
			}
			startedCount++;
		}

		@Override
		public void onActivityStopped(Activity activity) {
			startedCount--;
			if (startedCount == 0) {
				foreground = false;
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}

}
