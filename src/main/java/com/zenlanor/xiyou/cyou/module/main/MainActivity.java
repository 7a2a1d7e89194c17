/*
 * Runs the main screen: a drawer layout whose slide, map and trip fragments are looked up once in
 * initData and then driven by EventBus subscribers on the main thread. Login and logout events
 * lock or unlock the drawer, location and network events toggle the bad-network banner, and push
 * or notification payloads are parsed into PushEvent and routed to a user-info reload, a
 * forced-logout dialog or a web page. Screen-capture requests stitch the top bar, a map snapshot
 * and the trip view into one bitmap that is posted back as a result event. A tap-and-hold sequence
 * on the top bar switches the API environment.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.BizActivityClickedEvent;
import com.zenlanor.xiyou.cyou.bean.event.CloseSlideEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.bean.event.LocationChangedEvent;
import com.zenlanor.xiyou.cyou.bean.event.LoginEvent;
import com.zenlanor.xiyou.cyou.bean.event.LogoutEvent;
import com.zenlanor.xiyou.cyou.bean.event.NetworkChangeEvent;
import com.zenlanor.xiyou.cyou.bean.event.PushEvent;
import com.zenlanor.xiyou.cyou.bean.event.ScreenCaptureRequestEvent;
import com.zenlanor.xiyou.cyou.bean.event.ScreenCaptureResultEvent;
import com.zenlanor.xiyou.cyou.bean.event.ShowOrHideMainTopOverlayEvent;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpParams;
import com.zenlanor.xiyou.cyou.bean.model.ActivityInfo;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.module.activities.ActivitiesActivity;
import com.zenlanor.xiyou.cyou.module.map.MapFragment;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.module.trip.TripFragment;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    @BindView(R.id.contentContainer)
    ViewGroup contentContainer;
    @BindView(R.id.topBar)
    View topBar;
    @BindView(R.id.topOverlayView)
    View topOverlayView;
    @BindView(R.id.drawerView)
    DrawerLayout drawerView;
    @BindView(R.id.txtBadNetwork)
    View txtBadNetwork;
    @BindView(R.id.redDot)
    View redDot;
    /**
     * Time in milliseconds of the back press that opened the current exit window; a second press
     * within 1500 ms of it leaves the activity.
     */
    private long lastBackPressTime;

    private SlideFragment slideFragment;
    private MapFragment mapFragment;
    private TripFragment tripFragment;

    /**
     * The payload travels in the "NotificationData" extra, which initData reads on first creation
     * and onNewIntent reads for an existing instance. When the caller is SplashActivity, its exit
     * animation is no_translate instead of fade_out.
     */
    public static void launch(Activity activity, String notificationData, boolean finish) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("NotificationData", notificationData);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
        AppUtils.overrideTransition(activity, R.anim.fade_in, activity instanceof SplashActivity ? R.anim.no_translate : R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Integer getStatusBarColor() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Both views get status-bar padding. composeScreenCapture later subtracts the status-bar
        // height from topBar's height to get the visible bar part, so it relies on this padding.
        AppUtils.addStatusBarPadding(this, topBar);
        AppUtils.addStatusBarPadding(this, topOverlayView);
        topBar.setOnTouchListener(new EnvSwitchTouchListener());
        FragmentManager manager = getSupportFragmentManager();
        // The fragments are declared in the layout and found by ID. onBackPressed null-checks
        // tripFragment, but other methods use these references directly.
        slideFragment = (SlideFragment) manager.findFragmentById(R.id.slideFragment);
        mapFragment = (MapFragment) manager.findFragmentById(R.id.mapFragment);
        tripFragment = (TripFragment) manager.findFragmentById(R.id.tripFragment);

        updateTopBarColor();
        // The drawer stays locked closed while logged out; onLoginEvent unlocks it and
        // onLogoutEvent locks it again.
        if (!CyouApplication.getInstance().isLoggedIn()) {
            drawerView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        Intent intent = getIntent();
        String notificationData = intent.getStringExtra("NotificationData");
        handleNotificationData(notificationData);
    }

    @Override
    public void onBackPressed() {
        // Back presses are consumed in order: an open drawer closes first, then the trip fragment
        // may handle it, and only then does the double-press exit check run. Example: a press at
        // 10000 ms only stores the time; a press at 11200 ms (1200 ms later) exits; a press at
        // 12000 ms instead (2000 ms later) just restarts the window.
        View slideView = slideFragment.getView();
        if (slideView != null && drawerView.isDrawerOpen(slideView)) {
            drawerView.closeDrawer(slideView);
            return;
        }
        if (tripFragment != null) {
            if (tripFragment.handleBackPress()) {
                return;
            }
        }
        long time = System.currentTimeMillis();
        //两次点击间隔大于1.5秒时重新计时
        if (time - lastBackPressTime > 1500) {
            lastBackPressTime = time;
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBizActivityClickedEvent(BizActivityClickedEvent event) {
        // The clicked activity is saved to the cache first. The dot then shows when any positive
        // id in the comma-separated NewActivityIds setting has no cached entry. Example: "3,7"
        // with 3 cached and 7 not gives a visible dot. When logged out, the dot is always hidden.
        boolean showRedDot = false;
        if (CyouApplication.getInstance().isLoggedIn()) {
            ActivityInfo activity = event.getActivityInfo();
            if (activity != null) {
                AppDataCache.saveActivity(activity);
            }
            String newIds = ConfigUtil.getString(this, CyouConfigKey.NewActivityIds);
            if (!TextUtils.isEmpty(newIds)) {
                String[] ids = newIds.split(",");
                for (String s : ids) {
                    long id = AppUtils.parseId(s);
                    if (id > 0) {
                        ActivityInfo cachedActivity = AppDataCache.queryActivity(id);
                        if (cachedActivity == null) {
                            showRedDot = true;
                            break;
                        }
                    }
                }
            }
        }
        // Outside the Release environment, a visible dot uses the grey drawable; onLogoutEvent
        // restores the drawable after an environment change.
        if (showRedDot && BikeUtils.getApiEnv(this) != AppConstants.ApiEnv.Release) {
            redDot.setBackgroundResource(R.drawable.grey_all_9_dot);
        }
        redDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
    }

    /**
     * The binding class routes clicks from btnUser, btnActivity and txtBadNetwork here. Each
     * button passes its own flag set to BikeUtils.checkPreconditions and proceeds only when it
     * returns true.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUser:
                if (BikeUtils.checkPreconditions(this, false, true, false)) {
                    View view = slideFragment.getView();
                    if (view != null) {
                        drawerView.openDrawer(view);
                    }
                }
                break;
            case R.id.btnActivity:
                if (BikeUtils.checkPreconditions(this, true, false, false)) {
                    ActivitiesActivity.start(this);
                }
                break;
            case R.id.txtBadNetwork:
                AppUtils.openNetworkSettings(this);
                break;
        }
    }

    /**
     * Returning true consumes the long press, so the normal click does not also fire. Returning
     * false when logged out or offline lets the press fall through.
     */
    @OnLongClick(R.id.btnUser)
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.btnUser && CyouApplication.getInstance().isLoggedIn() && AppUtils.isNetworkAvailable(this)) {
            EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.Other));
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseSlideEvent(CloseSlideEvent event) {
        drawerView.closeDrawer(slideFragment.getView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChangedEvent(LocationChangedEvent event) {
        // A hidden banner means the last known state was connected. Example: banner visible
        // (false) and network now available (true) posts NetworkChangeEvent(true);
        // onNetworkChangeEvent then hides the banner, so the next check finds both states equal.
        boolean preState = txtBadNetwork.getVisibility() != View.VISIBLE;
        boolean current = AppUtils.isNetworkAvailable(this);
        if (preState != current) {
            //网络提示框的显示状态与当前网络状态不一致时，发出网络切换事件
            EventBus.getDefault().post(new NetworkChangeEvent(current));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        drawerView.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // The drawer is closed before it is locked, and the red dot is hidden because its state
        // belongs to the logged-in user.
        View view = slideFragment.getView();
        if (view != null) {
            drawerView.closeDrawer(view);
        }
        drawerView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        redDot.setVisibility(View.GONE);
        if (event.isEnvChanged()) {
            // An environment change resets the dot drawable to red in Release and grey elsewhere,
            // matching the choice in onBizActivityClickedEvent.
            int resId = BikeUtils.getApiEnv(this) == AppConstants.ApiEnv.Release ? R.drawable.red_dot : R.drawable.grey_all_9_dot;
            redDot.setBackgroundResource(resId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        updateNetworkStatus(event.isConnected());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String notificationData = intent.getStringExtra("NotificationData");
        handleNotificationData(notificationData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushEvent event) {
        // Only two push types act here. ForeignCertification triggers an auth-sourced user-info
        // reload. Logout finishes the other activities, logs out silently, then shows a dialog
        // whose OK button dismisses it and calls logoutSilently again. A null type or any other
        // type is ignored.
        PushEvent.PushType type = event.getPushType();
        if (type != null) {
            switch (type) {
                case ForeignCertification:
                    EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.Auth));
                    break;
                case Logout:
                    ActivityStack.finishOtherActivities(this);
                    CyouApplication.getInstance().logoutSilently();
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setMessage(R.string.login_another_device_hint);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            CyouApplication.getInstance().logoutSilently();
                        }
                    });
                    builder.create().show();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity receives the permission callback, so results for request code 9001 are
        // forwarded to the map fragment. Other codes go only to super.
        switch (requestCode) {
            case 9001:
                if (mapFragment != null) {
                    mapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Network state can change while the screen is paused, so the banner is refreshed on every
        // resume.
        updateNetworkStatus(AppUtils.isNetworkAvailable(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenCaptureRequestEvent(final ScreenCaptureRequestEvent event) {
        // The snapshot arrives asynchronously. Only the single-argument callback composes a
        // result; a null bitmap posts nothing.
        AMap map = mapFragment.getAMap();
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap, int arg1) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (bitmap != null) {
                    composeScreenCapture(event.getId(), bitmap);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOrHideMainTopOverlayEvent(ShowOrHideMainTopOverlayEvent event) {
        AppUtils.setViewVisibility(topOverlayView, event.isShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: status bar 60 px, topBar 200 px gives topBarHeight 140. A 1080x1800 map gives a
     * 1080x1940 canvas: top-bar rows 60..200 go to 0..140, then the map and the trip view are
     * drawn at y=140, with the trip view on top. Source bitmaps are recycled after drawing.
     * shotBmp, canvas and paint go to the event's receiver. Any Throwable still posts a result for
     * the id, with a null bitmap.
     */
    private void composeScreenCapture(long id, Bitmap mapBitmap) {
        try {
            Bitmap topBitmap;
            final int topStatusBarHeight = AppUtils.getStatusBarHeight(this);
            final int topBarHeight = topBar.getHeight() - topStatusBarHeight;
            final int width = mapBitmap.getWidth();
            final int height = mapBitmap.getHeight();

            int canvasHeight = height + topBarHeight;

            Bitmap shotBmp = Bitmap.createBitmap(width, canvasHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(shotBmp);
            Paint paint = new Paint();

            topBitmap = ResourceUtils.captureView(topBar, 0, true);
            if (topBitmap != null) {
                // The source rectangle skips the status-bar padding strip and uses the map
                // bitmap's width, so the bar is cropped to the snapshot's width.
                Rect src = new Rect(0, topStatusBarHeight, width, topBar.getHeight());
                Rect dst = new Rect(0, 0, width, topBarHeight);
                canvas.drawBitmap(topBitmap, src, dst, paint);
                topBitmap.recycle();
            }

            canvas.drawBitmap(mapBitmap, 0, topBarHeight, paint);
            mapBitmap.recycle();

            Bitmap b = tripFragment.captureTripView();
            canvas.drawBitmap(b, 0, topBarHeight, paint);
            b.recycle();

            ScreenCaptureResultEvent evt = new ScreenCaptureResultEvent(id, shotBmp);
            evt.setCanvas(canvas);
            evt.setPaint(paint);
            EventBus.getDefault().post(evt);
        } catch (Throwable t) {
            EventBus.getDefault().post(new ScreenCaptureResultEvent(id, null));
        }
    }

    /**
     * Null or empty data is ignored. Only a PushMsg with a non-empty msgUrl opens a web page
     * titled with the activity-detail string; other types are parsed and dropped.
     */
    private void handleNotificationData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        LogUtil.info(TAG, "Parse notification, data=" + data);
        PushEvent event = JSONObject.parseObject(data, PushEvent.class);
        PushEvent.PushType pushType = event == null ? null : event.getPushType();
        if (pushType != null) {
            switch (pushType) {
                case PushMsg:
                    String msgUrl = event.getMsgUrl();
                    if (!TextUtils.isEmpty(msgUrl)) {
                        WebViewActivity.startWithDynamicTitle(this, ResourceUtils.getString(this, R.string.biz_activity_detail), msgUrl, true);
                    }
                    break;
            }
        }
    }

    private void updateNetworkStatus(boolean connected) {
        // The banner is visible exactly when disconnected, and onLocationChangedEvent reads this
        // visibility back as the last known state.
        txtBadNetwork.setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    private void updateTopBarColor() {
        // PreRelease uses a 0.5 blend of white and red, Release is transparent, Custom is green,
        // and any other environment is red. This runs at startup and after each environment
        // switch.
        AppConstants.ApiEnv env = BikeUtils.getApiEnv(this);
        int backgroundColor;
        switch (env) {
            case PreRelease:
                backgroundColor = ResourceUtils.blendColors(0.5f, ResourceUtils.getColor(this, R.color.white), ResourceUtils.getColor(this, R.color.red));
                break;
            case Release:
                backgroundColor = Color.TRANSPARENT;
                break;
            case Custom:
                backgroundColor = ResourceUtils.getColor(this, R.color.green);
                break;
            default:
                backgroundColor = ResourceUtils.getColor(this, R.color.red);
                break;
        }
        topBar.setBackgroundColor(backgroundColor);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    //顶栏按所点位置选择环境，连点6次后最后一次按住3秒以上切换环境，按住5秒以上弹出自定义环境输入框
    private class EnvSwitchTouchListener implements View.OnTouchListener {
        /**
         * Time of the most recent ACTION_DOWN. It separates chained taps and is also where the
         * hold timing of the sixth tap starts.
         */
        private long lastTapTime;
        private long tapCount;
        /**
         * Chosen only by the first tap of a chain; later taps do not change it. Null after a
         * completed sixth-tap release.
         */
        private AppConstants.ApiEnv selectedEnv;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // A tap within 1000 ms of the previous down extends the chain; otherwise the chain
                // restarts at 1 and picks the environment from the third of the bar touched.
                // Example: width 1080 gives ratio 360, so x=500 selects PreRelease and x=800
                // selects Release.
                case MotionEvent.ACTION_DOWN:
                    long tapTime = System.currentTimeMillis();
                    if (tapTime - lastTapTime < 1000) {
                        tapCount++;
                    } else {
                        tapCount = 1;
                        float width = v.getWidth();
                        float ratio = width / 3f;
                        float x = event.getX();
                        if (x < ratio) {
                            selectedEnv = AppConstants.ApiEnv.Debug;
                        } else if (x < ratio * 2) {
                            selectedEnv = AppConstants.ApiEnv.PreRelease;
                        } else {
                            selectedEnv = AppConstants.ApiEnv.Release;
                        }
                    }
                    lastTapTime = tapTime;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On the sixth tap's release, the hold time counts from its down. At least
                    // 5000 ms opens the custom-host dialog, 3000–4999 ms switches to the selected
                    // environment, and shorter does nothing. All three cases reset the chain.
                    if (tapCount == 6) {
                        long duration = System.currentTimeMillis() - lastTapTime;
                        if (duration >= 5000) {
                            showCustomEnvDialog(v.getContext());
                        } else if (duration >= 3000) {
                            switchEnvironment(v.getContext());
                        }
                        tapCount = 0;
                        lastTapTime = 0;
                        selectedEnv = null;
                    }
                    break;
            }

            // Every touch on the bar is consumed, so the bar itself never sees clicks.
            return true;
        }

        private void showCustomEnvDialog(final Context context) {
            // The input is prefilled with the last saved host. Both buttons dismiss the dialog;
            // only OK with non-empty text saves the host with a trailing slash added (for example
            // "abc" becomes "abc/"), selects Custom and switches.
            BaseDialog dialog = new BaseDialog(MainActivity.this, R.layout.custom_env_dialog, true, new BaseDialog.DialogCallback() {
                @Override
                public void onDialogCreated(DialogFragment dialogFragment, Dialog dialog) {
                }

                @Override
                public void onDialogViewCreated(final DialogFragment dialogFragment, final Dialog dialog, View view) {
                    final TextView txtInput = (TextView) dialog.findViewById(R.id.txtInput);
                    String lastUrl = ConfigUtil.getString(context, CyouConfigKey.CustomENVHost);
                    txtInput.setText(lastUrl);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFragment.dismiss();

                            String s = txtInput.getText().toString();
                            if (v.getId() == R.id.btnOk && !s.isEmpty()) {
                                if (!s.endsWith("/")) {
                                    s += "/";
                                }

                                ConfigUtil.putString(context, CyouConfigKey.CustomENVHost, s);
                                selectedEnv = AppConstants.ApiEnv.Custom;
                                switchEnvironment(context);
                            }
                        }
                    };
                    dialog.findViewById(R.id.btnCancel).setOnClickListener(listener);
                    dialog.findViewById(R.id.btnOk).setOnClickListener(listener);
                }

                @Override
                public void onDialogDismissed() {

                }
            });
            dialog.showDialog();
        }

        /**
         * Stores the environment name under ApiENV, resets the base URL, recolors the bar, then
         * logs out with true. selectedEnv must be non-null here; both callers set it first.
         */
        private void switchEnvironment(Context context) {
            ConfigUtil.putString(context, CyouConfigKey.ApiENV, selectedEnv.name());
            BaseHttpParams.resetURL();
            updateTopBarColor();
            CyouApplication.getInstance().logout(true);
        }
    }
}
