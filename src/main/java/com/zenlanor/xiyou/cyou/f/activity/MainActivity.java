/*
 * Runs the main map screen of a bike-unlocking and riding app. It shows the user's position and
 * nearby bikes on an AMap map, plans a riding route to a tapped bike, and drives unlocking by QR
 * scan or by Bluetooth proximity. Location fixes arrive in onLocationChanged, which places the
 * user marker, loads fences and bike positions, and during a ride passes points to mHandler, which
 * writes them to SQLite. The riding state is entered in three places: the scanner result, the
 * proximity-unlock event and the server ride state. Each stores start_time, sets status to riding
 * and calls count(), whose thread posts elapsed minutes to mHandler to refresh the time, distance
 * and fare panel. A GeTuiBean push event ends the ride, clears start_time and stops that thread.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.bean.BikeFencesBean;
import com.zenlanor.xiyou.cyou.f.bean.GeTuiBean;
import com.zenlanor.xiyou.cyou.f.bean.LoginBean;
import com.zenlanor.xiyou.cyou.f.bean.TrailBean;
import com.zenlanor.xiyou.cyou.f.bean.UserInfoBean;
import com.zenlanor.xiyou.cyou.f.bean.VerifyCodeBean;
import com.zenlanor.xiyou.cyou.f.beans.CloseUnLock;
import com.zenlanor.xiyou.cyou.f.db.LocationPoint;
import com.zenlanor.xiyou.cyou.f.db.SqliteDAO;
import com.zenlanor.xiyou.cyou.f.overlay.RideRouteOverlay;
import com.zenlanor.xiyou.cyou.f.popwindow.BatteryInfoPopWindows;
import com.zenlanor.xiyou.cyou.f.popwindow.GuideBannerPopwindow;
import com.zenlanor.xiyou.cyou.f.popwindow.UserBikeOverPopWindow;
import com.zenlanor.xiyou.cyou.f.utils.AMapGeoFence;
import com.zenlanor.xiyou.cyou.f.utils.AMapUtil;
import com.zenlanor.xiyou.cyou.f.utils.ActionBarUtils;
import com.zenlanor.xiyou.cyou.f.utils.ActivityManager;
import com.zenlanor.xiyou.cyou.f.utils.BlueToothUtils;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.CyouBikeLocation;
import com.zenlanor.xiyou.cyou.f.utils.DensityUtils;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.LoginUtils;
import com.zenlanor.xiyou.cyou.f.utils.MyActionBarToggle;
import com.zenlanor.xiyou.cyou.f.utils.NetUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SensorEventHelper;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.zenlanor.xiyou.cyou.f.utils.UserRideState;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements LocationSource, AMapLocationListener, View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener, View.OnLongClickListener, BatteryInfoPopWindows.BatteryInfoClickLIstener, View.OnTouchListener {
    /**
     * Holds the same value, 1, that the scanner is started with and that onActivityResult checks
     * for the unlock result.
     */
    private static final int REQUEST_UNLUNK_TIME = 1;
    private final String TAG = MainActivity.class.getSimpleName();
    private AMap aMap;
    private MapView mMapView;
    private UiSettings uiSettings;
    private ImageView mFeedback;
    private ImageView mLocation;
    private Button mScanUnlock;
    private Button mBlueUnlock;
    private LinearLayout mFirstUser;
    private LinearLayout mBlueEnergey;
    private LinearLayout mRedEnergy;
    private LinearLayout mLefeContainer;
    private TextView mFirstUseActivited;
    private BlueToothUtils mBlueToothUtils;
    private String verify_code;
    private String phoneNumber;
    private Button btn_get_verify_code;
    private EditText mPhonenumber;
    private VerifyCodeBean verifyCodeBean;
    private DrawerLayout mDrawerLayout;
    private MyActionBarToggle myActionBarToggle;
    private ImageView mShare;
    private LinearLayout ll_main;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private View actionBarView;
    /**
     * Latitude and longitude of the last successful fix. Both stay 0 until the first fix, so the
     * location button, the scan unlock extra and the feedback intents all send 0,0 before then.
     */
    private double latitude,longitude;
    private TextView mUpdateCostTime;
    private String mLastOrderId;
    private SqliteDAO mSqliteDAO;
    PopupWindow popupWindow;
    private LinearLayout mScanContainer;
    private PopupWindow mUpdateInfoWin;
    /**
     * Start point of the current ride as [latitude, longitude]. It is filled from the server
     * order, the proximity-unlock event or the scanner result, and mHandler reads both elements on
     * every ride-info update.
     */
    private double[] mUnlockPositions;
    private TextView mDistance;
    private TextView mMoneys;
    private ImageView mFrameImage;
    private TextView mUserName;
    private LinearLayout mBikeFence;
    ImageView iv;
    private TextView mConfirmInfo;
    private PopupWindow regWindows;
    private LinearLayout ll_goto_auth;
    /**
     * False until the first fix after creation and again after every onPause. While false, the
     * next fix rebuilds the accuracy circle and marker, recentres the camera and asks for nearby
     * bikes.
     */
    private boolean mIsFirst = false;
    private UserInfoBean.BaseInfoBean baseInfoBean = LoginUtils.baseInfoBean;
    /**
     * Only ever goes from 0 to 1 on the first focus gain and is reset to 0 in onDestroy.
     */
    int foucus = 0;
    private PopupWindow mInfoWindows;
    private PopupWindow mUseBikeOverPopWin;
    /**
     * Fallback camera target, shown at zoom 12 when a location callback arrives with no fix object
     * or after deactivate has cleared the listener.
     */
    LatLng SHANGHAI = new LatLng(31.2396, 121.4997);
    private TextView tv_distence;
    private TextView tv_balance_km;
    private TextView tv_co;
    private TextView tv_co_kg;
    private TextView tv_playtime;
    private TextView tv_playtime_hour;
    /**
     * Null means the fences have not been loaded yet, so every fix calls getBikeFences again. An
     * empty list set after a non-zero server code stops further requests.
     */
    private List<BikeFencesBean.FencesBean> fences = null;
    /**
     * Limits the location-failure toast to one per activity instance, however many failed fixes
     * arrive.
     */
    private boolean isFirstFlage = true;
    private PopupWindow mFeedPopWin;
    /**
     * Lets hideView show the first label once and the second label on any later call while a token
     * exists.
     */
    private boolean flag = true;
    /**
     * Time of the last back press that only showed the exit toast, compared in onKeyDown against a
     * 2-second window.
     */
    private long exitTime = 0;
    /**
     * Message codes handled by mHandler: SEND_UPDATA_INFO refreshes the ride panel and
     * SEND_DRAW_LINE records a track point. Codes 5 and 6 are also handled there.
     */
    private int SEND_UPDATA_INFO = 2;
    private int SEND_DRAW_LINE = 3;
    /**
     * Minutes of riding last shown in the panel. It keeps its old value when a SEND_UPDATA_INFO
     * message has no obj.
     */
    private int time = 0;
    /**
     * Unlock time in milliseconds taken from the proximity event or the scanner result, and also
     * saved as start_time.
     */
    private long unLockBikeTime;
    /**
     * 个推推送的数据
     */
    public static String mPayLoadString = new String();
    private LatLng newLatLng;
    private double newLat;
    private double newLng;
    Marker marker;
    /**
     * Reference point for the 7-metre threshold in mHandler. A point is stored only when the user
     * has moved at least that far from here, and storing it moves the reference.
     */
    private LatLng oldLatLng;
    public static List<Polyline> allPolyLines = new ArrayList<>();
    private Marker mLocationMarker;
    private CyouBikeLocation mCyouBikeLocation;
    private LatLng mEndLine;
    private LatLng mStartLine;
    private RouteSearch mRouteSearch;
    private String mMarkerInfo;
    /**
     * The marker ids are kept so that clearing screen markers in onCameraChangeFinish keeps both
     * location markers, and so that clicks on them do not start routing.
     */
    private String mLocationMarkerId;
    private RideRouteOverlay mRideRouteOverlay;
    private Marker mLocMarker;
    private String mLocMarkerId;
    /**
     * Collects ride fixes for a SEND_DRAW_LINE message. mHandler sets it back to null, so the next
     * fix starts a new list.
     */
    private List<LatLng> mTrackList;
    private double eps = 1e-6;
    private int count;
    private int money;
    private AMapGeoFence mAMapGeoFence;
    private ArrayList<LatLng> mFenceLatLngs;
    private BluetoothGatt mBluetoothGatt;
    Thread mThread;
    private Timer mTimer;
    String status;


    /**
     * Handler created with no looper argument while the activity is built on the main thread, so
     * all of its cases run on the UI thread. myThread, onLocationChanged, onActivityResult and the
     * AMapGeoFence helper post to it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SEND_UPDATA_INFO) {

                if (msg.obj != null) {
                    // obj is an Integer from myThread or a Long from onActivityResult. Going
                    // through String.valueOf lets parseInt accept both; for example a Long 12
                    // becomes "12" and then 12.
                    time = Integer.parseInt(String.valueOf(msg.obj));
                }

                if (mUpdateCostTime != null) {
                    mUpdateCostTime.setTypeface(getTypeface());
                    // The same typeface and size are applied on every update because the panel
                    // views are created fresh in showPop.
                    mUpdateCostTime.setTextSize(dp2px());
                    mUpdateCostTime.setText(time + "");
                }
                LogUtils.i(TAG, "time = " + time);
                // Needs mUnlockPositions and mCurrentLatLng to be set. The straight-line distance
                // from the unlock point to the current fix is rounded to whole metres before it is
                // shown.
                LatLng unlockLatLng = new LatLng(mUnlockPositions[0], mUnlockPositions[1]);
                float dis = AMapUtils.calculateLineDistance(mCurrentLatLng, unlockLatLng);
                LogUtils.i(TAG, "time = " + time + " === " + "dis = " + dis);

                if (mDistance != null) {
                    mDistance.setTypeface(getTypeface());
                    mDistance.setTextSize(dp2px());
                    mDistance.setText(Math.round(dis) + "");

                }
                // The fare is derived from the whole minutes only; see playMoney for the steps.
                String money = playMoney(time);
                System.out.println("money = " + money);

                if (mMoneys != null) {
                    mMoneys.setTypeface(getTypeface());
                    mMoneys.setTextSize(dp2px());
                    mMoneys.setText(money);
                }

                // A non-empty push payload string closes the ride panel on the next minute tick,
                // whatever the payload holds.
                if (!TextUtils.isEmpty(mPayLoadString)) {
                    if (mUpdateInfoWin != null && mUpdateInfoWin.isShowing()) {
                        mUpdateInfoWin.dismiss();
                    }
                    LogUtils.i(TAG, "个推数据 ===>" + mPayLoadString);
                }

            } else if (msg.what == SEND_DRAW_LINE) {

                // The list sent with the message is cast back here. The field is then cleared so
                // that the next fix in onLocationChanged begins a fresh list.
                List<LatLng> trackList = (List<LatLng>) msg.obj;

                mTrackList= null;

                LogUtils.i(TAG, "开锁,发生位移，开始绘制骑行路径");
                if (trackList != null && !trackList.isEmpty()) {
                }


                // Worked case: a fix 5 m from oldLatLng is skipped, and the next one at 8 m is
                // written and becomes the new reference. This keeps jitter out of the stored
                // track.
                float v = AMapUtils.calculateLineDistance(oldLatLng, mCurrentLatLng);
                if (v >= 7) {
                    LogUtils.i(TAG, "v===" + v);
                    oldLatLng = mCurrentLatLng;
                    // The DAO is created lazily and reopened if closed, because this is the first
                    // place that writes track points. upLoadLngLat later reads from the same
                    // instance.
                    if (mSqliteDAO == null) {
                        mSqliteDAO = new SqliteDAO(MainActivity.this);
                    }
                    if (!mSqliteDAO.isOpen()) {
                        mSqliteDAO.open();

                    }
                    // 将时间和经纬度保存到数据库
                    mSqliteDAO.writePositionToDB(System.currentTimeMillis(), mCurrentLatLng.latitude, mCurrentLatLng.longitude);
                }
            } else if (msg.what == 6) {
                LogUtils.i(TAG, "开始绘制电子围栏");
                // Code 6 comes from the geofence helper that getBikeFences builds with this
                // handler, and it triggers drawing the fence polygon on the map.
                mAMapGeoFence.drawFenceToMap();
            } else if (msg.what == 5) {
                LogUtils.i(TAG, "添加围栏失败");
            }
        }
    };
    private int pushMessageFlag = 0;

    /**
     * Receives close-system-dialogs broadcasts and only logs whether the reason was a short or a
     * long Home press. It is registered in onResume and unregistered in onDestroy.
     */
    BroadcastReceiver keyReceiver = new BroadcastReceiver() {
        private String SYSTEM_REASON = "reason";
        private String SYSTEM_HOME_KEY = "homekey";
        private String SYSTEM_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The Bluetooth state-change action in the same filter reaches the default branch and
            // is ignored.
            switch (action) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                        // 短按Home键
                        LogUtils.i(TAG, "home key press short");
                    } else if (TextUtils.equals(reason, SYSTEM_KEY_LONG)) {
                        // 长按Home键或最近任务键
                        LogUtils.i(TAG, "home key press long");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here: the window feature must be requested before setContentView, views are
     * bound before the map view gets its lifecycle call, and listeners are attached after their
     * views exist. Location and the ride-state request start only when the network is up;
     * otherwise the network settings screen is opened.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String packageName = getPackageName();
        LogUtils.i(TAG,"packageName = "+packageName);
        iniContentView();
        // Publishes this instance through a static application field so other code can reach the
        // screen.
        MyApplication.mMainActivity = this;
        // The map view needs its onCreate with the saved state before the map is used in
        // startLocationService.
        mMapView.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initMenuViewAndListener();
        initAcrionBar();
        initListener();
        if (NetUtils.isConnected(this)) {
            startLocationService();
            requestUserCurrentState();

        } else {
            Toast.makeText(this, "网络没有打开,替您跳转打开网络设置界面", Toast.LENGTH_SHORT).show();
            NetUtils.openSetting(this);
        }
    }

    /**
     * Restarts the minute ticker from the stored start_time. The current status is saved and
     * restored around uncount(), because uncount overwrites status whenever a thread existed, and
     * the new thread loops only while status is riding.
     */
    private void count() {

        String startStr = SharePreUtil.getString(this, "start_time", "");//保存时间的的字段
        String rideStatus = status;
        uncount();
        status = rideStatus;
        LogUtils.i(TAG,"======"+startStr);


        // Accepts only a non-empty start_time that is not the literal "null". The GeTuiBean
        // handler stores an empty string to keep the ticker from starting.
        if (!"".equals(startStr) && startStr!=null && !"null".equals(startStr)) {
            long start = Long.parseLong(startStr);
            mThread = new myThread(start);
            mThread.start();
        }
    }

    /**
     * Interrupting breaks myThread out of its sleep so it returns. status is changed only when a
     * thread existed, which is why count() puts it back.
     */
    private void uncount() {

        if (mThread != null) {
            mThread.interrupt();  //中断线程
            status = "关闭";
        }
        mThread = null;
    }

    /**
     * Shows the guide banner while the stored flag is still true, which is the default when the
     * flag has never been written.
     */
    private void showBanner() {
        boolean isFirst = SharePreUtil.getBoolean(this, Constant.IS_FIRST_SHOWBANNER, true);
        if (isFirst) {
            GuideBannerPopwindow guideBannerPopwindow = new GuideBannerPopwindow(this);
            guideBannerPopwindow.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (foucus == 0) {
                foucus++;
            }
        }
    }

    /**
     * Refreshes the drawer's user name only when the drawer is already open, falling back to a
     * fixed label for an empty stored name.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mDrawerLayout.isDrawerOpen(mLefeContainer)) {
            String userName = SharePreUtil.getString(MyApplication.getApp(), Constant.USER_NAME, "");
            mUserName.setText(TextUtils.isEmpty(userName) ? "西游单车" : userName);
        }
    }

    /**
     * 请求当前用户的骑行状态
     */
    public void requestUserCurrentState() {
        // Does nothing without a stored token. Otherwise it asks the server for the user's order
        // state, and the listener below switches the screen between riding and idle. It runs from
        // onCreate, every onResume and after a new phone number logs in.
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        if(!TextUtils.isEmpty(token)){
            UserRideState rideState = new UserRideState(this);
            rideState.getUserRideState();
            rideState.setUserInfoListener(new UserRideState.UserInfoListener() {

                @Override
                public void getUserInfoSuccess(UserInfoBean userInfoBean) {
                    if (userInfoBean != null) {
                        baseInfoBean = userInfoBean.getBaseInfo();
                        LoginUtils.baseInfoBean = baseInfoBean;
                        // A missing order info leaves the status null, so the non-riding branch
                        // runs.
                        status = userInfoBean.getOrderInfo() != null ? userInfoBean.getOrderInfo().getOrderState() : null;
                        LoginUtils.orderInfoBean = userInfoBean.getOrderInfo();
                        // Riding state restored from the server: the riding flag, the riding
                        // animation and the order id are set, and then the unlock point and start
                        // time are taken from the order.
                        if (TextUtils.equals(status, Constant.ON_RIDING)) {
                            mFlag = true;
                            switchScanButton(true);
                            UserInfoBean.OrderInfoBean orderInfo = userInfoBean.getOrderInfo();
                            if (orderInfo == null) {
                                LogUtils.e(TAG, "orderInfo = " + null);
                            } else {
                                mLastOrderId = orderInfo.getOrderId();

                                //获取开锁时的经纬度
                                mUnlockPositions = getLatLngFromOrderList(orderInfo);
                                try {
                                    String createTime = orderInfo.getCreateTime();
                                    LogUtils.i(TAG, "开始时间==》" + createTime);
                                    // createTime must match yyyy-MM-dd HH:mm:ss. If parsing fails,
                                    // the catch skips storing start_time, the ticker and the
                                    // popup.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = sdf.parse(createTime);
                                    long startTime = date.getTime();
                                    long currentTime = System.currentTimeMillis();

                                    // Saved before count() because count reads start_time back
                                    // from preferences. status was already set to riding above, so
                                    // the ticker loop will run.
                                    SharePreUtil.saveString(MainActivity.this, "start_time", "" + startTime);
                                    LogUtils.e(TAG, unLockBikeTime + "ssssssssssssssss");
                                    count();
                                    System.out.println("currentTime = " + currentTime + "startTime = " + startTime);
                                    // Example: with 754,000 ms between start and now, 754 s
                                    // becomes 12 whole minutes; the value is only logged.
                                    long minute = (currentTime - startTime) / 1000 / 60;
                                    LogUtils.i(TAG, "总共骑行了===" + minute + "===分钟");
                                    // The ride panel is created only if none exists. Repeated
                                    // resumes during a ride therefore do not stack panels.
                                    if (mUpdateInfoWin == null) {
                                        showPop();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Not riding: the application flag and mFlag are reset, any ride panel
                            // is closed and dropped so a later ride builds a new one, and the scan
                            // buttons come back.
                            MyApplication.flag=0;
                            mFlag = false;
                            if (mUpdateInfoWin != null && mUpdateInfoWin.isShowing()) {
                                mUpdateInfoWin.dismiss();
                                mUpdateInfoWin = null;
                            }
                            switchScanButton(false);
                        }
                    }
                }

                @Override
                public void getUserInfoFail() {

                    LogUtils.e(TAG, "请求用户信息失败");
                }
            });
        }
    }

    private double[] getLatLngFromOrderList(UserInfoBean.OrderInfoBean orderInfo) {
        // Element 0 is latitude and element 1 is longitude, the order mHandler expects when it
        // builds the unlock LatLng.
        double[] arr = {Double.parseDouble(orderInfo.getStartLat()), Double.parseDouble(orderInfo.getStartLng())};

        return arr;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to PermissionGen first so it can dispatch to its annotated
        // handlers, and then to the platform.
        PermissionGen.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Recreates the sensor helper that onPause released, refreshes the drawer name and
        // re-queries the ride state on every resume. Then it registers the key receiver that
        // onDestroy unregisters.
        super.onResume();
        mMapView.onResume();
        if (mSensorEventHelper == null) {
            mSensorEventHelper = new SensorEventHelper(this);
        }
        mSensorEventHelper.registerSensorListener();

        String userName = SharePreUtil.getString(MyApplication.getApp(), Constant.USER_NAME, "");
        mUserName.setText(TextUtils.isEmpty(userName) ? "西游单车" : userName);

        requestUserCurrentState();

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(keyReceiver,filter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered first so no event handler runs during teardown. Then the
        // location marker, the map view, the location client, pending ride-info messages, the
        // fences and the key receiver are released.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        foucus = 0;
        if (mLocMarker != null) {

            mLocMarker.destroy();
        }
        mMapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // Only SEND_UPDATA_INFO messages are removed from the queue; other codes already queued
        // may still be delivered.
        mHandler.removeMessages(SEND_UPDATA_INFO);


        //销毁围栏
        if(mAMapGeoFence != null){
            mAMapGeoFence.removeAll();
        }
        unregisterReceiver(keyReceiver);
    }

    /**
     * Set by activate and cleared by deactivate. onLocationChanged ignores fixes while it is null
     * and moves the camera to the fallback instead.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private SensorEventHelper mSensorEventHelper;
    /**
     * Accuracy circle around the user, created on the first fix and moved on later fixes.
     */
    private Circle mCircle;
    /**
     * Last successful fix. It is read by the handler, routing, the camera-finish distance check,
     * the unlock helper and the lock-without-charge feedback.
     */
    private LatLng mCurrentLatLng;

    @Override
    protected void onPause() {
        // Pausing releases the sensor helper and the location client and resets mIsFirst, so
        // resuming rebuilds the marker and recentres. uncount stops the minute ticker until the
        // next count().
        super.onPause();


        // The sensor helper is released here and created again in onResume if it is missing.
        if (mSensorEventHelper != null) {
            mSensorEventHelper.unRegisterSensorListener();
            mSensorEventHelper.setCurrentMarker(null);
            mSensorEventHelper = null;
        }

        mMapView.onPause();
        deactivate();
        mIsFirst = false;
        LogUtils.e(TAG, "onPause");
        uncount();

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e(TAG, "onStop");
        uncount();
    }

    /**
     * The five drawer entries share this activity's onClick, which checks the login state per
     * entry.
     */
    private void initMenuViewAndListener() {
        LinearLayout mMyWallet = (LinearLayout) findViewById(R.id.ll_my_wallet);
        LinearLayout mMyJourney = (LinearLayout) findViewById(R.id.ll_my_journey);
        LinearLayout mInviteFriend = (LinearLayout) findViewById(R.id.ll_invite_friend);
        LinearLayout mUseGuaid = (LinearLayout) findViewById(R.id.ll_use_guaid);
        LinearLayout mSetting = (LinearLayout) findViewById(R.id.ll_setting);
        mUserName = (TextView) findViewById(R.id.tv_user_name);
        // The label depends on a static flag in the application class; onResume later replaces it
        // with the stored user name.
        if (MyApplication.mRealNameConfirmFlag) {
            mUserName.setText("已认证");
        } else {
            mUserName.setText("实名认证");
        }
        mMyWallet.setOnClickListener(this);
        mMyJourney.setOnClickListener(this);
        mInviteFriend.setOnClickListener(this);
        mUseGuaid.setOnClickListener(this);
        mSetting.setOnClickListener(this);
    }

    private void initListener() {
        mFeedback.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mScanUnlock.setOnClickListener(this);
        mFirstUseActivited.setOnClickListener(this);
        mShare.setOnClickListener(this);
        ll_goto_auth.setOnClickListener(this);
    }


    private void startLocationService() {
        // The map is fetched and configured only once; later calls just create and register a new
        // sensor helper.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        mSensorEventHelper = new SensorEventHelper(this);
        if (mSensorEventHelper != null) {
            mSensorEventHelper.registerSensorListener();
        }
    }


    /**
     * Wires route search and every map callback to this activity and hides the built-in location,
     * scale and zoom controls.
     */
    private void setUpMap() {

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setMyLocationType(1);
        // Turning on my-location with this activity as the location source makes the map call
        // activate, which creates mLocationOption.
        aMap.setMyLocationEnabled(true);
        uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        // These lines rely on mLocationOption already existing; they set address lookup, a 2000 ms
        // interval, Wi-Fi scanning and no mock locations.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setInterval(2000);
        mLocationOption.setWifiScan(true);
        mLocationOption.setMockEnable(false);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 开始定位，停止时调用stopLocation()，不再使用时调用onDestroy()
            mLocationClient.startLocation();

        }

    }

    @Override
    public void deactivate() {
        mListener = null;

        LogUtils.i(TAG, "摧毁地图");
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null && mListener != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                mCurrentLatLng = new LatLng(latitude, longitude);

                // Repeats on every fix until getBikeFences stores a list, so a failed request is
                // retried on the next fix.
                if (fences == null) {
                    //获取电子围栏
                    getBikeFences(mCurrentLatLng);
                }

                // 判断骑行状态,如果是骑行状态，保存骑行的路径
                if (TextUtils.equals(status, Constant.ON_RIDING)) {
                    if (mTrackList == null) {
                        mTrackList = new ArrayList<LatLng>();
                    }
                    mTrackList.add(mCurrentLatLng);
                    Message msg = Message.obtain();
                    msg.what = SEND_DRAW_LINE;
                    msg.obj = mTrackList;
                    mHandler.sendMessage(msg);
                }

                // The first fix after creation or a pause sets the 7-metre reference, draws the
                // circle and marker, points the sensor helper at the new marker and zooms to 17 on
                // the user.
                if (!mIsFirst) {
                    mIsFirst = true;
                    oldLatLng = mCurrentLatLng;
                    addCircle(mCurrentLatLng);
                    addMarker(mCurrentLatLng, aMapLocation);
                    mSensorEventHelper.setCurrentMarker(mLocMarker);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 17.0f));
                    //请求服务器，拿到车的位置信息
                    if (mCyouBikeLocation == null) {
                        // The bike-location helper is created once and reused for the first-fix
                        // request. Later camera moves build their own helpers.
                        mCyouBikeLocation = new CyouBikeLocation(aMap);
                    }
                    mCyouBikeLocation.setUserCurrentLatlng(mCurrentLatLng);  //设置用户的当前位置
                    LogUtils.i(TAG, "请求车的位置");
                    mCyouBikeLocation.RequestCyoubikeLocation(MyApplication.getApp()); //拿到服务器返回的坐标,并且将车的位置显示在地图上
                } else {
                    // Later fixes only move the existing circle and marker; the radius is set
                    // again to 50 m each time.
                    mCircle.setCenter(mCurrentLatLng);
                    mCircle.setRadius(50);
                    mLocMarker.setPosition(mCurrentLatLng);
                }

            } else {
                // Error codes other than 0 are logged on every fix, but the toast appears only
                // once.
                Log.e("Location Error", "location code,erroe" + aMapLocation.getErrorCode() + "erroe info:" + aMapLocation.getErrorInfo());
                if (isFirstFlage) {
                    isFirstFlage = false;
                    Toast.makeText(this, "定位失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Reached when the fix is null or the listener was cleared by deactivate.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SHANGHAI, 12.0f));
        }

    }

    private void drawRideLine(List<LatLng> trackList) {
        aMap.addPolyline(new PolylineOptions()
                .addAll(trackList).geodesic(true)
                .width(DensityUtils.dp2px(this, 10)).color(Color.RED));
    }


    /**
     * 根据自定义内容显示marker
     */
    private void addMarker(LatLng latLng, AMapLocation location) {
        // Removes any earlier location marker first so there is only one. The new id is kept so
        // camera clearing and marker clicks can skip it.
        if (mLocMarker != null) {
            mLocMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.visible(true);
        // The icon is decoded from the drawable resource on every call.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_now_location));
        markerOptions.icon(bitmapDescriptor);
        mLocMarker = aMap.addMarker(markerOptions);
        mLocMarkerId = mLocMarker.getId();
    }

    private void addCircle(LatLng latLng) {

        // A 50 m circle with a white 4 px outline and a translucent grey fill (alpha 0x88),
        // centred on the fix.
        CircleOptions options = new CircleOptions();
        options.strokeWidth(4f);
        options.strokeColor(Color.WHITE);
        options.fillColor(Color.parseColor("#88cccccc"));
        options.center(latLng);
        options.radius(50);
        mCircle = aMap.addCircle(options);
    }


    private void initAcrionBar() {
        // Inflates the custom action bar, hooks the drawer toggle to the drawer layout and sets up
        // the left and middle icons.
        ActionBarUtils actionBarUtils = new ActionBarUtils(this);
        actionBarView = View.inflate(this, R.layout.activity_action_bar, null);
        mShare = (ImageView) actionBarView.findViewById(R.id.iv_share);
        ImageView iv_middle = (ImageView) actionBarView.findViewById(R.id.iv_middle);
        actionBarUtils.initActionBar(actionBarView);
        myActionBarToggle = new MyActionBarToggle(this, mDrawerLayout, 0, 0);
        myActionBarToggle.syncState();
        ImageView viewById = (ImageView) actionBarView.findViewById(R.id.iv_left);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏正在显示的PopWindow
                if (mWindows.size() > 0) {
                    // Every tracked popup is hidden before the drawer opens so none stays on top
                    // of it.
                    for (int i = 0; i < mWindows.size(); i++) {
                        if (mWindows.get(i).isShowing()) {
                            mWindows.get(i).dismiss();
                            PopupWindow window = mWindows.get(i);
                        }
                    }
                }

                // The drawer opens only when logged in and the base info has been loaded; before
                // that the click just closes popups.
                LoginUtils loginUtils = new LoginUtils(MainActivity.this);
                if (loginUtils.getLoginState()) {
                    if (LoginUtils.baseInfoBean != null) {
                        mUserName.setText(LoginUtils.baseInfoBean.getMobile());
                        if (LoginUtils.baseInfoBean.getIdCardName().equals("")) {
                            mConfirmInfo.setText("未认证");
                        } else {
                            mConfirmInfo.setText("已认证");
                        }

                        if (LoginUtils.baseInfoBean.getDistance() != null && !LoginUtils.baseInfoBean.getDistance().isEmpty()) {
                            // Distance is in metres. Example: 800 shows "800.0" m and 80 g of CO2,
                            // since 800/1000*100 is 80. 2500 is cut to 2 km, and its 250 g becomes
                            // 0 kg after whole-number division by 1000.
                            double des = Double.valueOf(LoginUtils.baseInfoBean.getDistance());
                            double co = (des / 1000) * 100;
                            if (0 <= des && des <= 1000) {
                                tv_distence.setText("" + des);
                                tv_balance_km.setText("米");
                                tv_co.setText("" + (int) co);
                                tv_co_kg.setText("克");
                            } else {
                                tv_distence.setText("" + ((int) des) / 1000);
                                tv_balance_km.setText("公里");
                                tv_co.setText("" + ((int) co) / 1000);
                                tv_co_kg.setText("千克");
                            }
                        }else {
                            tv_co.setText("0");
                            tv_distence.setText("0");
                        }


                        if (LoginUtils.baseInfoBean.getPlaytime() != null && !LoginUtils.baseInfoBean.getPlaytime().equals("")) {
                            // Play time is in seconds. Example: 5400 gives hour 1, so 90 minutes
                            // are shown. 7200 gives hour 2, so "2" hours are shown. Any value
                            // under 7200 s is therefore shown in minutes.
                            int second = Integer.valueOf(LoginUtils.baseInfoBean.getPlaytime());
                            int hour = second / 3600;

                            if (0 <= hour && hour <= 1) {
                                tv_playtime.setText("" + (second / 60));
                                tv_playtime_hour.setText("分钟");
                            } else {
                                tv_playtime.setText("" + hour);
                                tv_playtime_hour.setText("小时");
                            }

                        } else {
                            tv_playtime.setText("0");
                            tv_playtime_hour.setText("分钟");
                        }
                        // The toggle opens or closes the drawer panel, using the icon that was
                        // clicked.
                        myActionBarToggle.switchDrawer(mLefeContainer, viewById);
                    }
                }
            }
        });


        iv_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a HideClick thread that counts up and back down after 2 s. The
                // check reads the counter straight away, so it needs about three clicks within 2
                // seconds of each other to pass.
                new HideClick().start();
                if (HideClick.sIsAlive >= 3) {
                    final EditText inputServer = new EditText(MainActivity.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    // The hidden dialog takes free text; only the three constant codes are
                    // recognised.
                    builder.setTitle("Server").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
                            .setNegativeButton("Cancel", null);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores "0", "1" or "2" under the service tag for the matching code.
                            // Any other text changes nothing.
                            if(inputServer.getText().toString().equals(Constant.TO_PUB)){
                                SharePreUtil.saveString(MainActivity.this,Constant.SERVICE_TAG,"0");
                            }else if(inputServer.getText().toString().equals(Constant.TO_PRE)){
                                SharePreUtil.saveString(MainActivity.this,Constant.SERVICE_TAG,"1");
                            }else if(inputServer.getText().toString().equals(Constant.TO_TEST)){
                                SharePreUtil.saveString(MainActivity.this,Constant.SERVICE_TAG,"2");
                            }
                        }
                    });

                    builder.show();
                }
            }
        });

        // Adds the toggle as a drawer listener so the action bar state follows drawer slides.
        mDrawerLayout.addDrawerListener(myActionBarToggle);


    }

    private void iniContentView() {
        // Binds every view the screen uses, makes the stats labels bold and attaches the drawer
        // and fence listeners.
        mScanContainer = (LinearLayout) findViewById(R.id.ll_scan_btn_container);
        mFrameImage = (ImageView) findViewById(R.id.iv_frame_animation);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMapView = (MapView) findViewById(R.id.map_view);
        ll_main = (LinearLayout) findViewById(R.id.main);
        mFeedback = (ImageView) findViewById(R.id.fault_feedback);
        mLocation = (ImageView) findViewById(R.id.tv_location);
        mScanUnlock = (Button) findViewById(R.id.btn_scan_unlock);
        mBlueUnlock = (Button) findViewById(R.id.btn_blue_unlock);
        mBlueUnlock.setOnLongClickListener(this);
        // The blue unlock button works on touch down and touch up (see onTouch); its long-click
        // handler returns false.
        mBlueUnlock.setOnTouchListener(this);
        mFirstUser = (LinearLayout) findViewById(R.id.ll_first_use);
        mBlueEnergey = (LinearLayout) findViewById(R.id.ll_blue_energey);
        mRedEnergy = (LinearLayout) findViewById(R.id.ll_red_energey);
        mLefeContainer = ((LinearLayout) findViewById(R.id.left_contain));
        mFirstUseActivited = ((TextView) findViewById(R.id.tv_first_use_activied));
        ll_goto_auth = (LinearLayout) findViewById(R.id.ll_goto_auth);
        mConfirmInfo = (TextView) findViewById(R.id.tv_confirm_info);
        tv_distence = (TextView) findViewById(R.id.tv_distence);
        tv_balance_km = (TextView) findViewById(R.id.tv_balance_km);
        tv_co = (TextView) findViewById(R.id.tv_co);
        tv_co_kg = (TextView) findViewById(R.id.tv_co_kg);
        tv_playtime = (TextView) findViewById(R.id.tv_playtime);
        tv_playtime_hour = (TextView) findViewById(R.id.tv_playtime_hour);
        TextPaint paint = tv_distence.getPaint();
        // Fake bold is applied to the paint of each stats label and its unit label.
        paint.setFakeBoldText(true);
        TextPaint paint2 = tv_balance_km.getPaint();
        paint2.setFakeBoldText(true);
        TextPaint paint1 = tv_co.getPaint();
        paint1.setFakeBoldText(true);
        TextPaint paint3 = tv_co_kg.getPaint();
        paint3.setFakeBoldText(true);
        TextPaint paint4 = tv_playtime.getPaint();
        paint4.setFakeBoldText(true);
        TextPaint paint5 = tv_playtime_hour.getPaint();
        paint5.setFakeBoldText(true);
        mBikeFence = (LinearLayout) findViewById(R.id.bikeFence);
        // Sets the first-use panel and the energy panels to their initial state.
        hideView();

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Any sliding of the drawer hides the bike info and ride panels so they do not
                // cover it.
                if (mInfoWindows != null && mInfoWindows.isShowing()) {
                    mInfoWindows.dismiss();
                }
                if (mUpdateInfoWin != null && mUpdateInfoWin.isShowing()) {
                    mUpdateInfoWin.dismiss();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mInfoWindows != null && !mInfoWindows.isShowing()) {
                    // When the drawer closes, the hidden panels are shown again 60 dp from the top
                    // of the main layout, whether or not fences exist.
                    mInfoWindows.showAtLocation(ll_main, Gravity.NO_GRAVITY, 0, DensityUtils.dp2px(MainActivity.this, 60));
                }
                if (mUpdateInfoWin != null && !mUpdateInfoWin.isShowing()) {
                    mUpdateInfoWin.showAtLocation(ll_main, Gravity.NO_GRAVITY, 0, DensityUtils.dp2px(MainActivity.this, 60));
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    LogUtils.i(TAG, "STATE_DRAGGING");
                } else if (newState == DrawerLayout.STATE_IDLE) {
                    LogUtils.i(TAG, "STATE_IDLE");
                } else if (newState == DrawerLayout.STATE_SETTLING) {
                    LogUtils.i(TAG, "STATE_SETTLING");
                }
            }
        });
        mBikeFence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the fence points have been loaded.
                if (mFenceLatLngs != null) {
                    // The bounds are built from every fence vertex so the whole polygon fits on
                    // screen.
                    LatLngBounds.Builder b = LatLngBounds.builder();
                    for (int i = 0; i < mFenceLatLngs.size(); i++) {
                        b.include(mFenceLatLngs.get(i));
                    }
                    LatLngBounds build = b.build();
                    //移动地图，使围栏的所有点自适应显示，与地图边缘留100像素的填充区域
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 100));
                }
            }
        });
    }

    private void hideView() {
        // Always shows the first-use panel and hides both energy panels. The label text changes
        // only when a token is stored.
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        mFirstUser.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(token)) {
            if (flag) {
                mFirstUseActivited.setText("首次使用并激活");
                flag = false;
            } else {
                mFirstUseActivited.setText("马上领取");
            }
        }

        mBlueEnergey.setVisibility(View.GONE);
        mRedEnergy.setVisibility(View.GONE);
    }

    private void showView() {
        // With mIsFirst false the first-use panel is hidden; with it true the panel keeps its
        // visibility.
        if (!mIsFirst)
            mFirstUser.setVisibility(View.GONE);
        mBlueEnergey.setVisibility(View.VISIBLE);
        mRedEnergy.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view must save its own state with the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the item first; the return value always comes from the superclass.
        myActionBarToggle.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapLoaded() {
        addMarkerInScreenCenter();
        aMap.showBuildings(false);
        uiSettings.setTiltGesturesEnabled(false);
    }

    private void addMarkerInScreenCenter() {
        // Removes only the draggable marker from the other overload; an older centre marker is not
        // removed here.
        if (marker != null) {
            marker.remove();
        }
        LatLng latLng = aMap.getCameraPosition().target;
        // Converts the camera target to screen pixels so the marker can be pinned there.
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        mLocationMarker = aMap.addMarker(
                new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.main_center_location_icon)));
        // Kept on top of bike markers and its id stored so the clean-up and click checks can skip
        // it.
        mLocationMarker.setToTop();
        mLocationMarkerId = mLocationMarker.getId();
//设置Marker在屏幕上,不跟随地图移动
        mLocationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    private void addMarkerInScreenCenter(LatLng latLng) {
        // Removes the old markers only when both exist. Then it adds a draggable centre-icon
        // marker at a fixed map position.
        if (marker != null && mLocationMarker != null) {
            marker.remove();
            mLocationMarker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.main_center_location_icon));
        options.anchor(0.5f, 0.5f);
        options.draggable(true);
        options.position(latLng);

        marker = aMap.addMarker(options);
        marker.setToTop();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // While a route is shown, every camera move sets the centre marker back to the route
        // start, keeping it on the map point instead of the screen centre.
        if (mRouteing) {
            if (mLocationMarker != null)
                mLocationMarker.setPosition(mStartLine);
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // After a pan of more than 50 m from the user's fix, with no route showing, it clears
        // every on-screen marker except the two location markers. Outside a ride it also asks for
        // bikes around the new camera target.
        if (!mRouteing) {
            LatLng target = cameraPosition.target;
            // Needs mCurrentLatLng, which is set by the first successful fix.
            float moveDistance = AMapUtils.calculateLineDistance(mCurrentLatLng, target);
            if (aMap.getMapScreenMarkers() != null && aMap.getMapScreenMarkers().size() > 0 && moveDistance > 50) {
                List<Marker> screenMarkers = (List<Marker>) aMap.getMapScreenMarkers();
                for (int i = 0; i < screenMarkers.size(); i++) {
                    String id = screenMarkers.get(i).getId();
                    // A marker is kept if its id matches either stored location-marker id; all
                    // others are removed.
                    if (!(TextUtils.equals(mLocationMarkerId, id) || TextUtils.equals(id, mLocMarkerId))) {
                        screenMarkers.get(i).remove();
                    }
                }
                LogUtils.i(TAG, "onCameraChangeFinish cameraPosition = [" + cameraPosition + "]");
                LogUtils.i(TAG, "地图滑动的距离 = " + moveDistance);
            }

            if(!(TextUtils.equals(status, Constant.ON_RIDING))) {
                if (moveDistance > 50) {
                    //请求服务器，拿到车的位置信息
                    CyouBikeLocation cbl = new CyouBikeLocation(aMap);
                    cbl.setUserCurrentLatlng(target);
                    cbl.RequestCyoubikeLocation(this);
                }
            }
        }
    }

    /**
     * Popups hidden as a group by the left icon, the location button, map clicks and the
     * blue-unlock touch. showUserAndBikeInfo adds an entry each time it runs.
     */
    private List<PopupWindow> mWindows = new ArrayList<PopupWindow>();

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Routing starts only when no ride is running and the tapped marker is neither location
        // marker; taps on those are consumed and ignored.
        if (!(mFlag) && !(TextUtils.equals(mLocMarkerId, marker.getId())) && !(TextUtils.equals(mLocationMarkerId, marker.getId()))) {
            mEndLine = marker.getPosition();
            LogUtils.i(TAG, "marker = " + marker);
            // The start is the centre marker's current position. Setting it back right away and
            // raising mRouteing keeps it there while the route camera moves.
            mStartLine = mLocationMarker.getPosition();
            getMarkerInfo(mEndLine);
            mLocationMarker.setPosition(mStartLine);
            mRouteing = true;
        }
        // Returning true consumes every marker click, so the map's own click handling does not
        // run.
        return true;
    }

    private void getMarkerInfo(LatLng endLine) {
        // Reverse geocodes the tapped bike within 200 m. When a usable name comes back, it starts
        // a riding route search from the centre marker.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(endLine.latitude, endLine.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        String formatAddress = result.getRegeocodeAddress().getFormatAddress();

                        LogUtils.i(TAG, formatAddress);

                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        String building = regeocodeAddress.getBuilding();
                        StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                        String street = streetNumber.getStreet();
                        String number = streetNumber.getNumber();
                        String neighborhood = regeocodeAddress.getNeighborhood();
                        LogUtils.i(TAG, "street = " + street + "building = " + building + "Neighborhood = " + neighborhood);
                        // Name precedence: street plus house number, then building, then
                        // neighbourhood. If all three are empty, mMarkerInfo keeps the name from
                        // an earlier tap.
                        if (!TextUtils.isEmpty(street)) {
                            mMarkerInfo = street + number;
                        } else if (TextUtils.isEmpty(street) && (!TextUtils.isEmpty(building))) {
                            mMarkerInfo = building;
                        } else if (TextUtils.isEmpty(street) && TextUtils.isEmpty(building) && !TextUtils.isEmpty(neighborhood)) {
                            mMarkerInfo = neighborhood;
                        }
                        LogUtils.i(TAG, "location = " + mMarkerInfo);

                        // The route search runs only once some name exists, because the info popup
                        // shows it.
                        if (mMarkerInfo != null && !TextUtils.isEmpty(mMarkerInfo)) {
                            searchRouteResult(0);
                        }
                    } else {
                        return;
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });

    }

    private void searchRouteResult(int mode) {
        // Uses mStartLine and mEndLine set in onMarkerClick; both must be non-null.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                convertToLatLonPoint(mStartLine), convertToLatLonPoint(mEndLine));
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);
        mRouteSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询
    }

    /**
     * 将LatLng转化为LatLonPoint
     */
    public LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * True from a bike-marker tap until a map tap. While true, camera moves pin the centre marker
     * and camera-finish does not refresh bikes.
     */
    private boolean mRouteing = false;

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
                if (rideRouteResult.getPaths().size() > 0) {
                    final RideRouteResult ridePath = rideRouteResult;
                    final RidePath path = ridePath.getPaths().get(0);
                    // The earlier route overlay is removed so only one route is shown. The first
                    // path is drawn and the camera zooms to fit it.
                    if (mRideRouteOverlay != null) {
                        mRideRouteOverlay.removeFromMap();
                    }
                    mRideRouteOverlay = new RideRouteOverlay(
                            this, aMap, path,
                            ridePath.getStartPos(),
                            ridePath.getTargetPos());
                    mRideRouteOverlay.addToMap();
                    mRideRouteOverlay.zoomToSpan();
                    //获取路线的距离和所需时间
                    int dis = (int) path.getDistance();
                    int dur = (int) path.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    LogUtils.i(TAG, "dis = " + dis + "dur = " + dur + "desc = " + des);
                    // 显示dis ，dur 到界面上
                    showUserAndBikeInfo(dis, dur, des);

                }
            }
        }
    }

    private void showUserAndBikeInfo(int dis, int dur, String des) {
        // Hides whatever is showing, then builds a new info popup, adds it to mWindows and fills
        // in the bike name, walk distance, walk time and the unchanged price text.
        if (mWindows.size() > 0) {
            for (int i = 0; i < mWindows.size(); i++) {
                if (mWindows.get(i).isShowing()) {
                    mWindows.get(i).dismiss();
                    PopupWindow window = mWindows.get(i);
                }
            }
        }

        View view = View.inflate(this, R.layout.pop_win_user_and_bike_info, null);
        mInfoWindows = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mInfoWindows.setBackgroundDrawable(new ColorDrawable());
        mWindows.add(mInfoWindows);
        // 设置PopuWindows的内容
        TextView bikeLocation = (TextView) view.findViewById(R.id.tv_bike_location);
        TextView preDistance = (TextView) view.findViewById(R.id.tv_pre_distance);
        TextView walkTime = (TextView) view.findViewById(R.id.tv_pre_walk_minute);
        TextView preMoney = (TextView) view.findViewById(R.id.tv_pre_money);
        // The price keeps the text from the layout; only its font and size are changed below.
        CharSequence text = preMoney.getText();
        // The condensed font is loaded from assets on every call.
        Typeface tf = Typeface.createFromAsset(getAssets(), "ReductoCondSSK.ttf");

        bikeLocation.setText(mMarkerInfo);
        //预计步行距离
        preDistance.setTypeface(tf);
        preDistance.setTextSize(DensityUtils.dp2px(this, 6));
        preDistance.setText(dis + "");

        walkTime.setTypeface(tf);
        walkTime.setTextSize(DensityUtils.dp2px(this, 6));
        String time;
        // Takes the text before the minute marker when the string has one, otherwise the text
        // before the seconds marker. If neither is present, indexOf returns -1 and substring
        // throws.
        if (des.contains("分")) {
            time = des.substring(0, des.indexOf("分"));
        } else {
            time = des.substring(0, des.indexOf("秒"));
        }

        walkTime.setText(time);
        preMoney.setTypeface(tf);
        preMoney.setTextSize(DensityUtils.dp2px(this, 6));
        preMoney.setText(text);
        mInfoWindows.setBackgroundDrawable(new ColorDrawable());
        mInfoWindows.setAnimationStyle(R.style.downAndUpAniomation);
        // Without fences the popup sits 60 dp below the top of the main layout; with fences it
        // hangs under the fence button.
        if (fences == null || fences.isEmpty()) {
            mInfoWindows.showAtLocation(ll_main, Gravity.NO_GRAVITY, 0, DensityUtils.dp2px(this, 60));
        } else {
            mInfoWindows.showAsDropDown(mBikeFence);
        }
    }

    /**
     * 自定义方法解决不同字体的显示样式
     *
     * @param text
     * @param indexText
     * @return
     */
    private SpannableStringBuilder setBikeAndUserPopWinContent(CharSequence text, String indexText) {

        // Appends a space and the suffix, then colours only the original text red. Example: "5"
        // and "min" give "5 min" with index 0 to 1 in red.
        StringBuffer sb = new StringBuffer(text).append(" " + indexText);
        SpannableStringBuilder aab = new SpannableStringBuilder(sb.toString());
        aab.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return aab;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mWindows.size() > 0) {
            for (int i = 0; i < mWindows.size(); i++) {
                if (mWindows.get(i).isShowing()) {
                    PopupWindow popupWindow = mWindows.get(i);
                    popupWindow.dismiss();
                    // mInfoWindows is cleared whenever any popup was showing, so onDrawerClosed
                    // will not show it again.
                    mInfoWindows = null;
                }
            }
        }

        if (mRouteing) {
            mLocationMarker.remove();
            addMarkerInScreenCenter();
            mRouteing = false;
        }

        if (mRideRouteOverlay != null) {
            mRideRouteOverlay.removeFromMap();
        }
    }

    /**
     * True while a ride is running. It blocks route planning in onMarkerClick and is set by ride
     * starts and cleared by the ride-end push.
     */
    private boolean mFlag = false; //默认的情况下不是骑行

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseUnLock closeUnLock) {
        mFlag = true; // 骑行状态
        // iv is the image inside the unlock overlay built in onTouch, so that overlay must have
        // been opened first.
        Glide.with(this).load(R.drawable.unlock_successful).into(iv);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 1.0f;
        getWindow().setAttributes(attributes);

        // The success image stays for one second. Then the overlay is closed on the UI thread,
        // because Timer tasks run on their own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closePopupWindow();
                    }
                });
            }
        }, 1000);
        switchScanButton(true);
        LogUtils.i(TAG, "靠近开锁成功");
        LatLng latLng = closeUnLock.getLatLng();
        LogUtils.i(TAG, "Mac" + closeUnLock.getBlueTooth());
        uploadCloseUnlockInfo(closeUnLock.getBlueTooth(), latLng);
        // The unlock point comes from the event and is later used by mHandler for the distance
        // shown.
        mUnlockPositions = new double[]{latLng.latitude, latLng.longitude};
        if(mInfoWindows != null && mInfoWindows.isShowing()){
            mInfoWindows.dismiss();
        }

        unLockBikeTime = closeUnLock.getTime();
        LogUtils.e(TAG, unLockBikeTime + "bbbbbbbbbbb");
        SharePreUtil.saveString(this, "start_time", "" + unLockBikeTime);
        // status must be riding before count(), or the new myThread would exit at once.
        status = Constant.ON_RIDING;
        count();
        showPop();


    }

    private void showPop() {
        // Builds and shows the ride panel only when none exists; the three counters start at "0".
        // If one exists and is showing, it is dismissed; otherwise nothing happens.
        if (mUpdateInfoWin == null) {
            LogUtils.i(TAG, " mUpdateInfoWin= null");
            View view = View.inflate(this, R.layout.pop_update_ride_info, null);
            mUpdateInfoWin = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mUpdateInfoWin.setBackgroundDrawable(new ColorDrawable());
            // Without fences the popup is shown 60 dp from the top of the main layout; with
            // fences it anchors under the fence button.
            if (fences == null || fences.isEmpty()) {
                mUpdateInfoWin.showAtLocation(ll_main, Gravity.NO_GRAVITY, 0, DensityUtils.dp2px(this, 60));
            } else {
                mUpdateInfoWin.showAsDropDown(mBikeFence);
            }
            mUpdateCostTime = (TextView) view.findViewById(R.id.tv_time);
            mDistance = (TextView) view.findViewById(R.id.tv_distance);
            mMoneys = (TextView) view.findViewById(R.id.tv_moneys);

            TextView lockWithoutCharge = (TextView) view.findViewById(R.id.tv_lock_without_charge);
            mUpdateCostTime.setText("0");
            mDistance.setText("0");
            mMoneys.setText("0");
            lockWithoutCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lock-without-charge link opens feedback with the current fix, so
                    // mCurrentLatLng must be set by then.
                    Intent newIntent = Feedback2Activity.getNewIntent(mCurrentLatLng.latitude, mCurrentLatLng.longitude, MainActivity.this);
                    startActivity(newIntent);
                }
            });
        } else if (mUpdateInfoWin.isShowing()) {
            LogUtils.i(TAG, "isShowing");
            mUpdateInfoWin.dismiss();
        } else {
            LogUtils.i(TAG, "dismiss");
        }
    }

    private void uploadCloseUnlockInfo(String blueTooth, LatLng latLng) {
        // Reports the proximity unlock with the lock's Bluetooth id and position. The battery
        // level saved under outCellPower is sent as well, with "96" when nothing is stored. The
        // reply is only logged.
        RequestManager instance = RequestManager.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "UnlockBikeNotify");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(getBaseContext(), Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);
        params.put(Constant.BLUE_TOOTH, blueTooth);
        params.put(Constant.POI_LNG, latLng.longitude + "");
        params.put(Constant.POI_LAT, latLng.latitude + "");
        String cellPower = SharePreUtil.getString(this, "outCellPower", "96");
        params.put("outCellPower", cellPower);
        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                LogUtils.i(TAG, "上报开锁后锁返回的信息===> " + result);
            }

            @Override
            public void onReqFailed(String errorMsg) {

                LogUtils.e(TAG, "上报锁的信息有误===>" + errorMsg);
            }
        });
    }


    private void showUseBikeOverPopWin(String startTime, double realPayFee, String distances, String costTime, String carbonEmissions) {

        View view = View.inflate(this, R.layout.pop_win_use_bike_over, null);
        initUserBikeOverPopView(startTime, view, realPayFee, distances, costTime, carbonEmissions);
        mUseBikeOverPopWin = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mUseBikeOverPopWin.setBackgroundDrawable(new ColorDrawable());
        mUseBikeOverPopWin.setAnimationStyle(R.style.AnimationOfPopWin);
        mUseBikeOverPopWin.showAsDropDown(actionBarView, -1, -1);
    }

    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(String s, float proportion, String km) {
        // Applies bold, horizontal scaling, a size factor of about 2.718 and black colour to every
        // character except the last, then appends km unstyled. Example: for a 4-character s,
        // indexes 0 to 2 are styled and index 3 stays plain.
        SpannableStringBuilder ss = new SpannableStringBuilder(s);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(styleSpan, 0, s.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ScaleXSpan scaleXSpan = new ScaleXSpan(proportion);
        ss.setSpan(scaleXSpan, 0, s.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan((float) Math.E);
        ss.setSpan(relativeSizeSpan, 0, s.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        ss.setSpan(foregroundColorSpan, 0, s.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.append(km);
        return ss;
    }


    private void initUserBikeOverPopView(String startTime, View view, double realPayFee, String distance, String costTime, String carbonEmissions) {
        // Copies the start time, distance, duration, fare and carbon values as given into the
        // summary views.
        TextView createOrderTime = (TextView) view.findViewById(R.id.tv_create_order_time);

        createOrderTime.setText(startTime);


        TextView disatnces = (TextView) view.findViewById(R.id.tv_distances);
        disatnces.setText(distance);
        TextView costTimes = (TextView) view.findViewById(R.id.tv_cost_time);

        costTimes.setText(costTime);
        TextView costMoney = (TextView) view.findViewById(R.id.tv_cost_money);
        costMoney.setText(realPayFee + "");
        TextView carbonEmission = (TextView) view.findViewById(R.id.tv_carbon_emissions);
        carbonEmission.setText(carbonEmissions);

        //两个按钮监听事件
        Button feedBack = (Button) view.findViewById(R.id.btn_feed_back);
        Button share = (Button) view.findViewById(R.id.btn_share);

        initUserBikeOverListerer(view, feedBack, share);
    }

    private void initUserBikeOverListerer(View view, Button feedBack, Button share) {
        // Both summary buttons only show a toast.
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MainActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MainActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Bitmap view2Bitmap(View view) {
        // Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at that
        // size and returns its drawing cache. The returned bitmap belongs to the view's cache.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        return drawingCache;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner. A RESULT_OK follows the same riding steps as the
        // proximity event, with the unlock point and time taken from the result extras.
        if (requestCode == 1) {
            if (resultCode == this.RESULT_OK) {

                // The ride panel is shown before the extras are read, so its views exist when the
                // handler message below arrives.
                if (mUpdateInfoWin == null) {

                    showPop();
                }

                // The array must hold [latitude, longitude]; both elements are read in the log
                // line below and later by mHandler.
                mUnlockPositions = data.getDoubleArrayExtra("com.zenlanor.extras.EXTRA_UNLOCKBIKELOCATION");
                System.out.println("解锁以后的经纬度" + mUnlockPositions[0] + "---" + mUnlockPositions[1]);
                if (mInfoWindows != null && mInfoWindows.isShowing()) {
                    mInfoWindows.dismiss();
                }
                switchScanButton(true);
                unLockBikeTime = data.getLongExtra("com.zenlanor.extras.EXTRA_UNLOCKBIKETIME", 0);
                SharePreUtil.saveString(this, "start_time", "" + unLockBikeTime);
                LogUtils.e(TAG, unLockBikeTime + "vvvvvvvvvvvvvvvvvv");
                // status is set to riding before count(), as in the other start paths.
                status = Constant.ON_RIDING;
                count();
                // Sends the minutes elapsed since unlock right away, so the panel is filled
                // without waiting for the first 60-second tick. Example: 90,000 ms gives 1 minute.
                long minute = (System.currentTimeMillis() - unLockBikeTime) / 1000 / 60;
                System.out.println("minute = " + minute);
                Message msg = Message.obtain();
                msg.what = SEND_UPDATA_INFO;
                msg.obj = minute;
                mHandler.sendMessageDelayed(msg, 0);

            }

        } else if (requestCode == 3) {
            // Request code 3 only reports by toast whether the user turned the feature on.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "未打开", Toast.LENGTH_SHORT).show();
            } else if (resultCode == this.RESULT_OK) {
                Toast.makeText(this, "打开", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 切换扫码开锁按钮
     *
     * @param isSwitch
     */
    private void switchScanButton(boolean isSwitch) {
        // true hides the scan buttons and plays the riding GIF, cached from source; false brings
        // the buttons back and hides the animation.
        if (isSwitch) {
            mScanContainer.setVisibility(View.GONE);
            mFrameImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.gif_riding).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mFrameImage);
        } else {
            mScanContainer.setVisibility(View.VISIBLE);
            mFrameImage.setVisibility(View.GONE);
        }
    }

    /**
     * 请求电子围栏的信息，并进行绘制
     *
     * @param mLatlng
     */
    private void getBikeFences(LatLng mLatlng) {
        // Asks the server for fences around the given point. On success it shows the fence button
        // and turns the first fence's polygon into map points for the geofence helper.
        RequestManager instance = RequestManager.getInstance(this);
        HashMap<String, String> param = new HashMap<>();
        param.put(Constant.METHOD, "GetBikeFences");
        param.put(Constant.KEY_VERSION, Constant.VERSION);
        param.put(Constant.TOKEN, SharePreUtil.getString(this, Constant.TOKEN, ""));
        param.put(Constant.POI_LNG, "" + mLatlng.longitude);
        param.put(Constant.POI_LAT, "" + mLatlng.latitude);
        instance.requestAsyn("", 2, param, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                LogUtils.i(TAG, "weilan = " + result);

                Gson gson = new Gson();
                // The result must parse to a BikeFencesBean; the code is read without a null
                // check.
                BikeFencesBean bikeFencesBean = gson.fromJson(result, BikeFencesBean.class);
                int code = bikeFencesBean.getCode();
                if (code == 0) {
                    /**
                     * 获取电子围栏的信息的操作
                     */
                    fences = bikeFencesBean.getFences();
                    if (fences != null && !fences.isEmpty()) {
                        mBikeFence.setVisibility(View.VISIBLE);
                    }

                    if (fences != null && !fences.isEmpty()) {
                        // Only the first fence is turned into points and drawn.
                        BikeFencesBean.FencesBean fencesBean = bikeFencesBean.getFences().get(0);
                        //多边形的区域
                        List<List<Double>> polygon = fencesBean.getPolygon();

                        mFenceLatLngs = new ArrayList<>();
                        for (List<Double> doubles : polygon) {
                            // Each vertex is read as [longitude, latitude], so index 1 becomes the
                            // LatLng latitude.
                            mFenceLatLngs.add(new LatLng(doubles.get(1), doubles.get(0)));
                            LogUtils.i(TAG, String.valueOf(doubles.get(0)) + String.valueOf(doubles.get(1)));
                        }
                        // The helper gets mHandler and reports back through message codes 5 and 6.
                        mAMapGeoFence = new AMapGeoFence(MainActivity.this, aMap, mHandler, mFenceLatLngs, mCurrentLatLng);
                    }


                } else {
                    fences = new ArrayList<>();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_first_use_activied:
                LoginUtils loginUtils1 = new LoginUtils(this);
                if (loginUtils1.getLoginState()) {

                    Intent intent = new Intent(this, MyGoldenActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_location:
                // The location button first hides every showing popup.
                if (mWindows.size() > 0) {
                    for (int i = 0; i < mWindows.size(); i++) {
                        if (mWindows.get(i).isShowing()) {
                            mWindows.get(i).dismiss();
                            PopupWindow window = mWindows.get(i);
                        }
                    }
                }

                // With the drawer closed, it removes any route, restores the screen-centred marker
                // when not routing, and animates to the last fix at zoom 17.
                if (!mDrawerLayout.isDrawerOpen(mLefeContainer)) {
                    if (mRideRouteOverlay != null) {
                        //直接从地图上移除
                        mRideRouteOverlay.removeFromMap();
                    }
                    if (!mRouteing) {
                        addMarkerInScreenCenter();
                    }

                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17f));
                }
                break;
            case R.id.btn_scan_unlock:
                // Scan unlock needs the drawer closed, a login, loaded base info, a deposit and
                // Bluetooth that is supported and on.
                if (!mDrawerLayout.isDrawerOpen(mLefeContainer)) {
                    LoginUtils loginUtils = new LoginUtils(this);
                    if (loginUtils.getLoginState()) {
                        if (LoginUtils.baseInfoBean != null) {

                            // 判断是否有押金
                            if (LoginUtils.baseInfoBean.getDeposit() == null || LoginUtils.baseInfoBean.getDeposit().equals("") || LoginUtils.baseInfoBean.getDeposit().equals("0.00") || LoginUtils.baseInfoBean.getDeposit().equals("0")) {
                                Toast.makeText(this, "您还没有充值押金", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(this, DepositRechargeActivity.class);
                                startActivityForResult(intent, 1001);
                            } else {

                                BlueToothUtils blueToothUtils = BlueToothUtils.getInstance(this);

                                if (blueToothUtils.isSuppBlueTooth() && blueToothUtils.isBlueToothEnable()) {

                                    MobclickAgent.onEvent(this,"XYBUnlock","XYBUnlock_QRCode");
                                    Intent intent = new Intent(this, ScannerUnlockActivity.class);
                                    // The scanner gets the last fix as [latitude, longitude]; its
                                    // result comes back under request code 1.
                                    double[] loaction = {latitude, longitude};
                                    System.out.println("开锁位置的经纬度" + latitude + "---" + longitude);
                                    intent.putExtra("location", loaction);
                                    startActivityForResult(intent, 1);
                                } else {
                                    startActivity(new Intent(getApplicationContext(), OffBlueToothActivity.class));
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.fault_feedback:
                LoginUtils loginUtils = new LoginUtils(this);
                if (loginUtils.getLoginState()) {
                    // Feedback options open as a popup over the drawer layout, for logged-in users
                    // only.
                    showWindow(mDrawerLayout);
                }

                break;
            case R.id.ll_goto_auth:
                LoginUtils loginUtils2 = new LoginUtils(this);
                if (loginUtils2.getLoginState()) {

                    Intent confirmInfoIntent = new Intent(this, ConfirmInfoActivity.class);
                    // Passes the loaded base info so the confirm screen can show it.
                    confirmInfoIntent.putExtra("baseInfoBean", LoginUtils.baseInfoBean);
                    startActivity(confirmInfoIntent);
                }

                break;
            case R.id.ll_my_wallet:
                LoginUtils loginUtils3 = new LoginUtils(this);
                if (loginUtils3.getLoginState()) {

                    Intent myWallet = new Intent(this, MyWalletActivity.class);
                    startActivity(myWallet);
                }
                break;
            case R.id.ll_my_journey:
                LoginUtils loginUtils4 = new LoginUtils(this);
                if (loginUtils4.getLoginState()) {

                    Intent myJourney = new Intent(this, MyJourneyActivity.class);
                    startActivity(myJourney);
                }
                break;
            case R.id.ll_invite_friend:
                LoginUtils loginUtils5 = new LoginUtils(this);
                if(loginUtils5.getLoginState()) {
                    Intent inviteFriend = new Intent(this, InviteFriendsWebActivity.class);
                    inviteFriend.putExtra("url", Constant.INVITEFRIEND);
                    inviteFriend.putExtra("title", "邀请好友");
                    inviteFriend.putExtra("from", "share");
                    startActivity(inviteFriend);
                }

                break;
            case R.id.ll_use_guaid:
                // The guide opens without a login check, unlike the other drawer entries.
                Intent useGuaid = new Intent(this, UseGuaidActivity.class);
                startActivity(useGuaid);
                break;
            case R.id.ll_setting:
                LoginUtils loginUtils6 = new LoginUtils(this);
                if (loginUtils6.getLoginState()) {
                    Intent setting = new Intent(this, SettingActivity.class);
                    startActivity(setting);
                    mDrawerLayout.closeDrawers();
                }
                break;
            case R.id.tv_protocal:
                Intent  intent = new Intent(this,ProtocalAndPrivateActivity.class);
                startActivity(intent);

                break;
            default:
                break;

        }
    }

    private void uploadRideLatAndLng() {
        // With no order id held, the id is fetched from the ride state and the upload starts once
        // it arrives. Otherwise the points are uploaded at once.
        if (mLastOrderId == null && TextUtils.isEmpty(mLastOrderId)) {
            UserRideState userRideState = new UserRideState(this);
            userRideState.getUserRideState();
            userRideState.setUserInfoListener(new UserRideState.UserInfoListener() {
                @Override
                public void getUserInfoSuccess(UserInfoBean userInfoBean) {

                    if (userInfoBean != null) {
                        UserInfoBean.OrderInfoBean orderInfo = userInfoBean.getOrderInfo();
                        if (orderInfo != null) {
                            mLastOrderId = orderInfo.getOrderId();
                            LogUtils.i(TAG, "订单 = " + mLastOrderId);
                            upLoadLngLat();
                        }

                    }
                }

                @Override
                public void getUserInfoFail() {

                }
            });
        } else {
            upLoadLngLat();
        }


    }

    private void upLoadLngLat() {
        // Needs mSqliteDAO to exist, which happens only after mHandler stored a point. Each stored
        // point becomes [id, latitude, longitude] as doubles.
        List<LocationPoint> trails = mSqliteDAO.getAllPoints();
        List<List<Double>> trailMetas = new ArrayList<>();
        for (int i = 0; i < trails.size(); i++) {
            ArrayList<Double> doubles = new ArrayList<>();
            LocationPoint locationPoint = trails.get(i);
            doubles.add((double) locationPoint.get_id());
            doubles.add(locationPoint.getLatitude());
            doubles.add(locationPoint.getLongitutde());
            trailMetas.add(doubles);
        }
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        TrailBean trailBean = new TrailBean("UploadOrderTrail", Constant.VERSION, token, mLastOrderId, trailMetas);

        // The trail is sent as a JSON body to the base URL; both the reply and any error are only
        // logged.
        String latlngJson = new Gson().toJson(trailBean);
        LogUtils.i(TAG, "上传的经纬度信息：===" + trailMetas);
        OkHttpUtils.postString().url(Constant.BASE_URL).content(latlngJson).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG, "上传仅为都信息失败错误信息  =" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                LogUtils.i(TAG, "上传经纬度后服务器返回的数据" + response);
            }
        });
    }


    private void showWindow(View parent) {

        // The feedback popup is built once and reused. Its backdrop view and its three options
        // each dismiss it.
        if (mFeedPopWin == null) {
            View contentView1 = LayoutInflater.from(this).inflate(R.layout.pop_feed_main, null);

            mFeedPopWin = new PopupWindow(contentView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout backg = (LinearLayout) contentView1.findViewById(R.id.pop_feed_back);
            LinearLayout ll_problem = (LinearLayout) contentView1.findViewById(R.id.ll_problem);
            LinearLayout ll_fault = (LinearLayout) contentView1.findViewById(R.id.ll_fault);
            LinearLayout ll_help = (LinearLayout) contentView1.findViewById(R.id.ll_help);
            View view1 = (View) contentView1.findViewById(R.id.view1);

            // The panel background is made partly transparent (alpha 100 of 255).
            backg.getBackground().setAlpha(100);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFeedPopWin != null) {
                        mFeedPopWin.dismiss();
                    }
                }
            });

            ll_problem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobclickAgent.onEvent(MainActivity.this, "XYBReportFault", "XYBReportFault_Normal");

                    Intent feedIntent = new Intent(MainActivity.this, FeedbackActivity.class);
                    feedIntent.putExtra("lat", "" + latitude);
                    feedIntent.putExtra("lgt", "" + longitude);
                    startActivity(feedIntent);
                    mFeedPopWin.dismiss();
                }
            });

            ll_fault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent faultIntent = new Intent(MainActivity.this, FaultActivity.class);
                    faultIntent.putExtra("lat", "" + latitude);
                    faultIntent.putExtra("lgt", "" + longitude);
                    startActivity(faultIntent);
                    mFeedPopWin.dismiss();
                }
            });

            ll_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent useGuaid = new Intent(MainActivity.this, UseGuaidActivity.class);
                    startActivity(useGuaid);
                    mFeedPopWin.dismiss();
                }
            });

        }


        // 0x000000 has alpha 0, so this background is fully clear and the dimming comes from the
        // window alpha below.
        ColorDrawable cd = new ColorDrawable(0x000000);
        mFeedPopWin.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 40 percent while the popup is open.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mFeedPopWin.setOutsideTouchable(false);
        mFeedPopWin.setFocusable(true);
        // The popup is focusable and ignores outside touches, so it closes through its own views
        // or Back.
        mFeedPopWin.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mFeedPopWin.update();
        // The dismiss listener is replaced on each show and puts the window alpha back to full.
        mFeedPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void nextStepGetToken(String verify_code, final String phonenumber) {
        // Logs in with phone and verify code, sending the push client id. Code 1003 shows the
        // server message. Code 0 stores the token and, for a new phone number, stores it and
        // reloads the ride state; either way the registration popup is closed.
        RequestManager instance = RequestManager.getInstance(this);
        HashMap<String, String> param = new HashMap<>();
        param.put(Constant.METHOD, "Login");
        param.put(Constant.KEY_VERSION, Constant.VERSION);
        param.put(Constant.TOKEN, "");
        param.put("mobile", phonenumber);
        param.put("verifyCode", verify_code);
        param.put("inviteCode", "");
        final String clientid = PushManager.getInstance().getClientid(getApplicationContext());
        System.out.println("clientid = " + clientid);
        param.put("pushClientId", clientid);
        instance.requestAsyn("", 2, param, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String json) {
                LogUtils.i(TAG, "获取Token");
                Gson gson = new Gson();
                LoginBean loginBean = gson.fromJson(json, LoginBean.class);
                int code = loginBean.getCode();
                if (code == 1003) {
                    Toast.makeText(getApplicationContext(), loginBean.getDesc(), Toast.LENGTH_SHORT).show();
                } else if (code == 0) {
                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    mUserName.setText(phonenumber);
                    SharePreUtil.saveString(MainActivity.this, Constant.TOKEN, loginBean.getToken());
                    String prePhoneNumber = SharePreUtil.getString(MainActivity.this, Constant.PHONE, "");
                    // The same phone number as the one stored needs no ride-state reload.
                    if (TextUtils.equals(prePhoneNumber, phonenumber)) {
                        if (regWindows != null) {
                            if (regWindows.isShowing()) {
                                regWindows.dismiss();
                                regWindows = null;
                            }
                        }
                    } else {
                        SharePreUtil.saveString(MainActivity.this, Constant.PHONE, phonenumber);
                        requestUserCurrentState();
                    }
                    if (regWindows != null && regWindows.isShowing()) {
                        regWindows.dismiss();
                        regWindows = null;
                    }
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i(TAG, "获取验证码失败");
            }
        });
    }

    private void ShareWeb(Bitmap thumb_img) {
        // Shares a web link with the given bitmap as thumbnail to WeChat; every share callback is
        // empty.
        UMImage thumb = new UMImage(MainActivity.this, thumb_img);
        UMWeb web = new UMWeb("1111111");
        web.setThumb(thumb);  //缩略图
        web.setDescription("");
        web.setTitle("");   //标题


        ShareAction share_action = new ShareAction(MainActivity.this);


        share_action.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        }).share();

    }

    /**
     * Counts clicks that are still inside their 2-second window. Each thread adds one, sleeps 2 s,
     * then subtracts one if the count is above zero. An interrupt ends the sleep early.
     */
    static class HideClick extends Thread {
        public static volatile int sIsAlive = 0;

        @Override
        public void run() {
            sIsAlive++;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (sIsAlive > 0) {
                sIsAlive--;
            }
            super.run();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeTuiBean geTuiBean) {
        MyApplication.flag=0;
        mFlag = false;
        lockFlag = true;

        if (mUpdateInfoWin != null && mUpdateInfoWin.isShowing()) {
            mUpdateInfoWin.dismiss();
            mUpdateInfoWin = null;
        }

        switchScanButton(false);
        // An empty start_time means a later count() from a resume will not start a ticker.
        SharePreUtil.saveString(this, "start_time", "");
        uncount();

        // A description with this marker only shows a toast. Any other description opens the
        // summary popup built from the push data and the last Bluetooth connection.
        if (geTuiBean.getDesc().contains("无关联")) {
            Toast.makeText(this, "订单结束,祝您有个好心情~~~", Toast.LENGTH_SHORT).show();
        } else {
            bop = new UserBikeOverPopWindow.CustomPopWindowBuilder(this, mBluetoothGatt)
                    .setSize(0, 0).setContentView(R.layout.pop_win_use_bike_over).setTouchable(true).setFocus(true).setData(geTuiBean).create();
            bop.show(0, 0);
        }
    }

    private String playMoney(int min) {
        // Fare from whole minutes. 0 gives "0", and 1 to 15 give "1". Above 15, each started hour
        // costs 2: 16 min gives ceil(0.27)=1, so "2", and 61 min gives ceil(1.02)=2, so "4".
        String money;
        if (min == 0) {
            money = "0";
        } else if (1 <= min && min <= 15) {
            money = "1";
        } else {
            double c = min / 60.0;
            int d = (int) Math.ceil(c);
            int moneyValue = d * 2;
            money = "" + moneyValue;
        }
        return money;
    }

    UserBikeOverPopWindow bop;

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed.
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mDrawerLayout.isDrawerOpen(mLefeContainer)) {
            switch (v.getId()) {
                case R.id.btn_blue_unlock:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            if (mWindows.size() > 0) {
                                for (int i = 0; i < mWindows.size(); i++) {
                                    if (mWindows.get(i).isShowing()) {
                                        mWindows.get(i).dismiss();
                                        PopupWindow window = mWindows.get(i);
                                    }
                                }
                            }
                            LoginUtils loginUtils = new LoginUtils(this);
                            if (loginUtils.getLoginState()) {
                                if (LoginUtils.baseInfoBean != null) {

                                    // 判断是否有押金
                                    if (LoginUtils.baseInfoBean.getDeposit() == null || LoginUtils.baseInfoBean.getDeposit().equals("") || LoginUtils.baseInfoBean.getDeposit().equals("0.00") || LoginUtils.baseInfoBean.getDeposit().equals("0")) {
                                        Toast.makeText(this, "您还没有充值押金", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(this, DepositRechargeActivity.class);
                                        startActivityForResult(intent, 1001);
                                    } else {
                                        BlueToothUtils blueToothUtils = BlueToothUtils.getInstance(this);

                                        if (blueToothUtils.isSuppBlueTooth() && blueToothUtils.isBlueToothEnable()) {

                                            MobclickAgent.onEvent(this,"XYBUnlock","XYBUnlock_blueTooth");

                                            // The scan starts before the overlay is built; its
                                            // callbacks load images into iv, the overlay image set
                                            // just below.
                                            toUnlock();
                                            Display display = getWindowManager().getDefaultDisplay();
                                            View view = View.inflate(this, R.layout.unlock_img_bg, null);
                                            iv = (ImageView) view.findViewById(R.id.iv_bg);
                                            if (popupWindow == null) {

                                                // The overlay covers the whole display; a touch on
                                                // it closes it and puts back the window alpha.
                                                popupWindow = new PopupWindow(view, display.getWidth(), display.getHeight());
                                            }
                                            WindowManager.LayoutParams attributes = getWindow().getAttributes();
                                            attributes.alpha = 0.7f;
                                            getWindow().setAttributes(attributes);
                                            view.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    closePopupWindow();
                                                    return false;
                                                }
                                            });
                                            popupWindow.setBackgroundDrawable(new ColorDrawable());
                                            popupWindow.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                                            Glide.with(this).load(R.drawable.searching_gif).asGif().into(iv);
                                        } else {
                                            startActivity(new Intent(getApplicationContext(), OffBlueToothActivity.class));
                                        }
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try {

                                if (mBlueToothUtils == null) {
                                    mBlueToothUtils = BlueToothUtils.getInstance(this);
                                }
                                // Releasing the button turns off proximity unlock and stops the
                                // scan. Any exception here is swallowed.
                                mBlueToothUtils.EnableCloseUnlock(false);
                                mBlueToothUtils.stopScanBlueTooth();
                                closePopupWindow();
                            } catch (Exception e1) {
                            }
                            break;
                    }
                default:
                    break;
            }
        }
        // Always returns false, so the button's normal touch and long-click handling still run.
        return false;
    }


    private boolean lockFlag = false;

    private void closePopupWindow() {
        // Dismisses the unlock overlay only if it is showing, drops it so the next press builds a
        // new one, and undoes the dimming.
        if (popupWindow != null && popupWindow.isShowing()) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            popupWindow.dismiss();
            popupWindow = null;
            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
        }
    }


    private void toUnlock() {
        // 初始化蓝牙
        LogUtils.i("BlueToothUtils", "down");
        // Runs only when Bluetooth is on. It passes the current fix to the helper, turns on
        // proximity unlock, starts scanning and listens for distance, opening and battery updates.
        mBlueToothUtils = BlueToothUtils.getInstance(this);

        boolean blueToothEnable = mBlueToothUtils.isBlueToothEnable();
        if (blueToothEnable) {
            mBlueToothUtils.setCloseUnlockLatLng(mCurrentLatLng);
            mBlueToothUtils.EnableCloseUnlock(true);
            mBlueToothUtils.scanBlueTooth();
            mBlueToothUtils.setFlag(1);
            mBlueToothUtils.setOnDistencesListener(new BlueToothUtils.OnDistencesListener() {
                @Override
                public void longDistanceListener(int dis) {
                    // Each callback swaps the overlay image; iv must still point at the overlay
                    // image from onTouch.
                    Glide.with(MyApplication.getApp()).load(R.drawable.close_more_five).into(iv);
                }

                @Override
                public void openingBikeListener() {
                    Glide.with(MyApplication.getApp()).load(R.drawable.will_be_unlock).asGif().into(iv);
                }

                @Override
                public void batteryElecInfoListener(int batteryPower, BluetoothGatt bluetoothGatt) {
                    // Keeps the connection for unlock, swap and ride-end use, hides the searching
                    // image and opens the battery popup.
                    mBluetoothGatt = bluetoothGatt;
                    iv.setVisibility(View.GONE);
                    String string = SharePreUtil.getString(getBaseContext(), "fullDistance", "70");
                    int dis;
                    try {
                        // The full-charge assisted range comes from preferences and falls back to
                        // 70 when it is missing or not a number.
                        dis = Integer.parseInt(string);
                    } catch (Exception e) {
                        dis = 70;
                    }

                    LogUtils.i("打开蓝牙了===" + bluetoothGatt.toString());
                    BatteryInfoPopWindows bif = new BatteryInfoPopWindows(MyApplication.getApp(), bluetoothGatt);
                    // Whole-number math: a range of 70 at 55 percent battery gives 3850/100 = 38.
                    bif.setZhuliDistance("" + (dis * batteryPower / 100));
                    bif.setBatteryElecQuan("" + batteryPower);
                    bif.setParentView(ll_main);
                    // With fences loaded the battery popup gets the extra text flag.
                    if (fences != null && !fences.isEmpty()) {
                        bif.setText(true);
                    }
                    bif.show();

                    // This activity receives the battery popup's unlock, swap and close clicks for
                    // that connection.
                    bif.setBatteryInfoClickLIstener(MainActivity.this, bluetoothGatt);
                }
            });
        }
    }

    private void startCountMethod() {
        // After 15 seconds, shows an unlock-failed toast on the UI thread, drops the Bluetooth
        // connection and closes the activity.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(TAG, "定时器:开锁超时");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "开锁失败,请您换一辆车!", Toast.LENGTH_SHORT).show();
                        disconnectBL(mBluetoothGatt);
                        finish();
                    }
                });
            }
        }, 15000);
    }


    @Override
    public void onSwapOtherBike(BluetoothGatt bluetoothGatt) {
        // Swapping only replaces the stored connection; no unlock is tried.
        mBluetoothGatt = bluetoothGatt;
        LogUtils.i(TAG, "换一辆");

    }

    private void releaseBlueToothResource(BluetoothGatt bluetoothGatt) {
        disconnectBL(bluetoothGatt);
    }

    private void disconnectBL(BluetoothGatt bluetoothGatt) {
        // Stops scanning, closes the connection when one is stored, and resets the helper's
        // connection, flag and static mIsLong so the next scan starts clean.
        if (mBlueToothUtils == null) {
            mBlueToothUtils = BlueToothUtils.getInstance(this);
        }
        mBlueToothUtils.stopScanBlueTooth();
        if (mBluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            LogUtils.i("释放掉了");
        }
        LogUtils.i("没有走释放======");
        mBlueToothUtils.mBluetoothGatt = null;
        mBlueToothUtils.flag = false;
        BlueToothUtils.mIsLong = false;
    }

    @Override
    public void onUnlock(BluetoothGatt bluetoothGatt) {

        Intent intent = new Intent("com.zenlanor.xiyou.cyou.f.activity.MainActivity.onSocketBlueTooth");
        intent.putExtra("isSocket", 1);
        sendBroadcast(intent);
        LogUtils.i("isSocket====发送广播===", "11111111");
        //拿出bluetoothgatt进行解锁
        if (bluetoothGatt == null) {
            LogUtils.i(TAG, "kong");
        } else {
            LogUtils.i(TAG, "buweikong");

            if (mBlueToothUtils == null) {
                mBlueToothUtils = BlueToothUtils.getInstance(this);
            }
            mBlueToothUtils.wirteUnlockInstruction(bluetoothGatt);
        }
    }

    @Override
    public void close(BluetoothGatt bluetoothGatt) {
        // Closing the battery popup releases the Bluetooth connection through disconnectBL.
        releaseBlueToothResource(bluetoothGatt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 2 seconds to exit. Example: presses at t and t+1.5 s
        // exit, while a second press at t+3 s only shows the toast again and restarts the window.
        // On exit the activity finishes, all tracked activities close and the process ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.i("物理返回=========000");
            // 两秒内连按两次返回键退出程序
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                LogUtils.i("物理返回");
            } else {
                finish();
                ActivityManager.getInstance().AppExit(this);
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ticker started by count(). It sleeps 60 seconds per loop and posts the whole minutes since
     * startTime to mHandler as SEND_UPDATA_INFO. It stops when status stops being riding or when
     * uncount interrupts it.
     */
    public class myThread extends Thread{
        long startTime;
        public myThread(long start){
            startTime = start;
        }
        @Override
        public void run() {
            // Loops only while the status is riding. Status is read from this background thread
            // without synchronisation, and an interrupt ends the loop.
            while (true && TextUtils.equals(status, Constant.ON_RIDING)) {
                try {
                    Thread.sleep(60000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                    return;
                }

                Message msg = Message.obtain();
                msg.what = SEND_UPDATA_INFO;
                // Example: 125,000 ms since start gives 125 s, then 2 whole minutes in the
                // message.
                msg.obj = (int) (System.currentTimeMillis() - startTime) / 1000 / 60;

                LogUtils.e(TAG,"xiyoubike====="+(int) (System.currentTimeMillis() - startTime) / 1000 / 60);

                mHandler.sendMessage(msg);
            }
        }
    }

}
