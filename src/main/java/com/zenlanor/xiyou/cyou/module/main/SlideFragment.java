/*
 * Drives the slide-out user panel: it shows an image, the user's mobile number with an auth badge
 * and the riding totals, reconciles the server's last trip order with the locally cached one, and
 * routes panel taps to other screens. initViews clears the cached current order and calls
 * initPresenter, which asks UserInfoPresenter for fresh data and shows cached or default values in
 * the meantime. The presenter answers through showUserInfo(GetUserInfoResult), which caches the
 * user, runs handleOrderState, stores new activity ids and requests rolling ads at most once per
 * view setup. EventBus events for login, logout, network return, user updates and notices re-enter
 * these same paths.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.app.base.BaseFragment;
import com.zenlanor.xiyou.cyou.bean.event.BizActivityClickedEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceFinishTripEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceUploadOrderTrailEvent;
import com.zenlanor.xiyou.cyou.bean.event.LoginEvent;
import com.zenlanor.xiyou.cyou.bean.event.LogoutEvent;
import com.zenlanor.xiyou.cyou.bean.event.NetworkChangeEvent;
import com.zenlanor.xiyou.cyou.bean.event.NoticeDownloadedEvent;
import com.zenlanor.xiyou.cyou.bean.event.UnfinishedOrderFoundEvent;
import com.zenlanor.xiyou.cyou.bean.event.UserInfoUpdatedEvent;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.ActivityData;
import com.zenlanor.xiyou.cyou.bean.model.NoticeInfo;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.TripTrail;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.dialog.NoticeDialog;
import com.zenlanor.xiyou.cyou.module.auth.idcard.RealNameAutActivity;
import com.zenlanor.xiyou.cyou.module.invite.InviteFriendActivity;
import com.zenlanor.xiyou.cyou.module.setting.MyCSActivity;
import com.zenlanor.xiyou.cyou.module.setting.SettingActivity;
import com.zenlanor.xiyou.cyou.module.setting.message.MessageActivity;
import com.zenlanor.xiyou.cyou.module.trip.TripFinishDialog;
import com.zenlanor.xiyou.cyou.module.trip.mytrip.MyTripActivity;
import com.zenlanor.xiyou.cyou.module.wallet.mywallet.MyWalletActivity;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.DepositRechargeActivity;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlideFragment extends BaseFragment implements UserInfoContract.View2 {
    private static final String TAG = SlideFragment.class.getSimpleName();
    @BindView(R.id.imgAvatar)
    SimpleDraweeView imgAvatar;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtCycledDuration)
    TextView txtCycledDuration;
    @BindView(R.id.txtCycledMileage)
    TextView txtCycledMileage;
    @BindView(R.id.txtReducedCarbon)
    TextView txtReducedCarbon;
    /**
     * Created only in initPresenter, so the event handlers that call loadUserInfo depend on
     * initViews having run with a non-null context.
     */
    private UserInfoContract.Presenter presenter;
    /**
     * Guards the rolling-ads request so it happens at most once between initViews calls; it is set
     * when initPresenter loads ads for a logged-out user or when the first server result arrives.
     */
    private boolean adsRequested;
    /**
     * Notices that arrived while the fragment was not resumed; a later list replaces an earlier
     * one, and onResume shows and clears it.
     */
    private List<NoticeInfo> pendingNotices;

    /**
     * Logged-out look: the logo image, the app name and all three totals formatted from 0. It is
     * used on first setup when there is no cached user, and again after logout.
     */
    private void showDefaultInfo(Context context) {
        imgAvatar.setImageURI(ResourceUtils.getResourceUri(context, R.drawable.icon_logo_with_shadow));
        txtName.setText(R.string.app_name);

        txtCycledDuration.setText(AppUtils.formatString(context, R.string.format_big_small_minute, 0));
        txtCycledMileage.setText(AppUtils.formatString(context, R.string.format_big_small_metre, 0));
        txtReducedCarbon.setText(AppUtils.formatString(context, R.string.format_big_small_gram, 0));
    }

    private void saveNewActivityIds(ActivityData data) {
        long[] newIdList = data.getNewActIdList();
        if (newIdList != null && newIdList.length > 0) {
            // Arrays.toString yields for example "[12, 15, 20]"; stripping the brackets and spaces
            // stores "12,15,20". A null or empty id array stores nothing and leaves the previous
            // value in place.
            String value = Arrays.toString(newIdList).replaceAll("\\]|\\[| ", "");
            ConfigUtil.putString(getContext(), CyouConfigKey.NewActivityIds, value);

            // Update "New" marks
            EventBus.getDefault().post(new BizActivityClickedEvent(null));
        }
    }

    /**
     * @param rentInfo 用户最后一次行程
     */
    private void handleOrderState(OrderInfo rentInfo) {
        // Compares the cached current order state with the server's last order state, counting a
        // missing order or an empty state as "已关闭" on both sides. Equal states update the location
        // or trail data and then fall through to saveOrder; differing states post an event and
        // return without saving.
        Context context = getContext();

        OrderInfo current = AppDataCache.getCurrentOrder(context);
        String oldState = current == null ? null : current.getOrderState();
        if (TextUtils.isEmpty(oldState))
            oldState = "已关闭";

        String newState = rentInfo == null ? null : rentInfo.getOrderState();
        if (TextUtils.isEmpty(newState))
            newState = "已关闭";

        // Example: right after initViews the cached current order is null, so oldState is "已关闭".
        // If the server reports "进行中", the states differ and the else branch announces an
        // unfinished order, while a server "已关闭" takes this equal-state branch. Equal "临停中" states
        // match no case and go straight to saveOrder.
        if (oldState.equals(newState)) {
            switch (oldState) {
                case "进行中":

                    // The trip is still running on both sides, so only the latest location is
                    // recorded against it.
                    AppDataCache.recordLocation(context, AppDataCache.getLocation());
                    break;

                case "已关闭":
                    OrderInfo latest = AppDataCache.getLatestOrder(context);
                    // There is nothing to reconcile when there is no cached latest order or it is
                    // already closed; execution continues to saveOrder.
                    if (latest == null || latest.getOrderState().equals(oldState)) {
                        break;
                    }

                    // 如果行程开始时间早于最新的行程，即说明这是一个陈旧的数据，直接丢弃
                    if (rentInfo != null && rentInfo.getStartTime().compareTo(latest.getStartTime()) < 0) {
                        return;
                    }

                    // Trail points collected for the latest cached order; a missing or empty list
                    // means no upload is requested.
                    List<TripTrail> trails = AppDataCache.queryTripTrails(latest.getOrderId());
                    if (trails != null && !trails.isEmpty()) {
                        // With a single stored point, the server's end coordinates and end time
                        // are appended so the trail has an endpoint. endTime stays 0 if the time
                        // string fails to parse.
                        if (trails.size() == 1 && rentInfo != null) {
                            LatLng endPoint = new LatLng(rentInfo.getEndLat(), rentInfo.getEndLng());

                            long endTime = 0L;
                            try {
                                endTime = AppConstants.DATE_FORMAT.parse(rentInfo.getEndTime()).getTime();
                            } catch (Exception ex) {
                                LogUtil.error(TAG, "", ex);
                            }

                            AppDataCache.saveTripPoint(rentInfo.getOrderId(), endPoint, endTime);
                        }

                        // 发现中断且没有上传轨迹的行程，通知后台上传
                        EventBus.getDefault().post(new ForceUploadOrderTrailEvent());
                    }
                    break;
            }
        } else {
            // The states differ. "进行中" or "临停中" from the server means a trip is still open, so it
            // becomes the cached current order; "已关闭" means the local trip must be closed out; any
            // other state is ignored.
            switch (newState) {
                case "进行中":
                case "临停中":
                    // 发现了未完的行程
                    current = AppDataCache.setCurrentOrder(context, rentInfo);
                    AppDataCache.recordLocation(context, AppDataCache.getLocation());
                    EventBus.getDefault().post(new UnfinishedOrderFoundEvent(current));
                    break;
                case "已关闭":
                    EventBus.getDefault().post(new ForceFinishTripEvent(rentInfo, false));
                    break;
            }
            // Returning here skips saveOrder, so the order is saved only when both states agree.
            return;
        }

        // Update trip order info
        AppDataCache.saveOrder(rentInfo);
    }

    /**
     * Renders a user without caching it, and does nothing without an attached activity. The
     * DepositPaid flag is only ever set to true here, never cleared.
     */
    private void showUserInfo(UserInfo info) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (info.hasDeposit()) {
                ConfigUtil.putBoolean(activity, CyouConfigKey.DepositPaid, true);
            }

            imgAvatar.setImageURI(ResourceUtils.getResourceUri(activity, R.drawable.icon_logo_with_shadow));

            // The auth or unauth badge is drawn above the name as the top compound drawable.
            Drawable arrows = ResourceUtils.getDrawable(activity,
                    info.isAuthed() ? R.drawable.icon_auth : R.drawable.icon_unauth);

            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            arrows.setBounds(0, 0, arrows.getIntrinsicWidth(), arrows.getIntrinsicHeight());
            txtName.setCompoundDrawables(null, arrows, null, null);
            txtName.setText(info.getMobile());

            txtCycledDuration.setText(BikeUtils.formatDuration(activity, info.getPlaytime()));
            txtCycledMileage.setText(BikeUtils.formatDistance(activity, info.getDistance()));
            txtReducedCarbon.setText(BikeUtils.formatWeight(activity, info.getDistance()));
        }
    }

    /**
     * Caches the user before rendering, so later reads through AppDataCache.getUser, such as the
     * name tap in onClick, see the same data.
     */
    private void onUserInfoReady(UserInfo info) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AppDataCache.setUser(activity, info);
            showUserInfo(info);
        }
    }

    /**
     * Creates the presenter and applies the DIN typeface to the three totals. It then picks what
     * to show before the server answers: a logged-in user triggers loadUserInfo and shows the
     * cached user if there is one, else the defaults; a logged-out user gets the defaults and an
     * immediate ads request.
     */
    private void initPresenter() {
        Context context = getContext();
        presenter = new UserInfoPresenter(this);

        Typeface typeface = CyouApplication.getInstance().getDinTypeface();
        txtCycledDuration.setTypeface(typeface);
        txtCycledMileage.setTypeface(typeface);
        txtReducedCarbon.setTypeface(typeface);

        boolean showDefaultInfo = true;

        // Load saved info
        if (CyouApplication.getInstance().isLoggedIn()) {
            presenter.loadUserInfo();

            UserInfo user = AppDataCache.getUser(context);
            if (user != null) {
                onUserInfoReady(user);
                showDefaultInfo = false;
            }
        } else {
            loadRollingAds();
            adsRequested = true;
        }

        if (showDefaultInfo) {
            showDefaultInfo(context);
        }
    }

    /**
     * Load rolling ads
     */
    private void loadRollingAds() {
        AdService.start(getContext2(), AppConstants.DownloadType.DownloadRollingADs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_slide;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        super.initViews(savedInstanceState, view);

        // Reset before initPresenter, which may set it again for a logged-out user.
        adsRequested = false;

        if (getContext() != null) {
            AppUtils.setupAvatar(getContext(), imgAvatar);
            // Clearing the cached current order makes the first handleOrderState treat the local
            // state as "已关闭", so an open trip from the server is reported as unfinished.
            AppDataCache.setCurrentOrder(getContext(), (OrderInfo) null);

            initPresenter();
        }
    }

    @Override
    public void showUserInfo(GetUserInfoResult result) {
        // Each part of the result is optional and handled on its own. A user with a non-empty id
        // is cached and shown, an order with a positive id is reconciled, and activity info
        // updates the new-activity ids.
        UserInfo userInfo = result.getBaseInfo();
        OrderInfo orderInfo = result.getLastOrderInfo();
        ActivityData activities = result.getActivityInfo();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            onUserInfoReady(userInfo);

            // 测试未支付押金的流程（必须是开发版本）
            if (userInfo.getIntBalance() < 0 && CyouApplication.getInstance().isTestMode()) {
                TripFinishDialog.showOnce(getActivity(), null, null, true);
            }
        }

        if (orderInfo != null && orderInfo.getOrderId() > 0) {
            handleOrderState(orderInfo);
        }

        if (activities != null) {
            saveNewActivityIds(activities);
        }

        // The first server result after setup requests rolling ads, but not while an order is
        // active. The flag is set either way, so an active order suppresses ads until the next
        // initViews.
        if (!adsRequested) {
            adsRequested = true;

            if (!CyouApplication.getInstance().hasActiveOrder()) {
                loadRollingAds();
            }
        }
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public boolean isUnavailable() {
        Activity activity = getActivity();
        // True once the fragment is detached or its activity is gone, finishing or destroyed.
        return isDetached() || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @OnClick({
            R.id.btnCS, R.id.btnMyWallet, R.id.btnMyTrip, R.id.btnInvite, R.id.txtName,
            R.id.btnUserHelp, R.id.btnSetting
    })
    public void onClick(View view) {
        // Settings opens unconditionally; every other target must first pass
        // BikeUtils.checkPreconditions, and the tap does nothing if that check fails.
        FragmentActivity activity = getActivity();
        boolean handled = false;

        switch (view.getId()) {
            case R.id.btnSetting:
                SettingActivity.start(activity);
                handled = true;
                break;
        }

        if (!handled && BikeUtils.checkPreconditions(activity, true, true, false)) {
            switch (view.getId()) {
                case R.id.btnInvite:
                    // The mobile base URL is substituted at {0}, in front of the share page path.
                    String url = AppUtils.formatString("{0}views/app/shareUserOut.html",
                            BikeUtils.getMobileBaseUrl(activity)).toString();
                    InviteFriendActivity.start(activity, url);
                    break;

                case R.id.txtName: {
                    UserInfo user = AppDataCache.getUser(activity);
                    if (user != null) {
                        // A user counts as covered if deposits are waived globally, or if the
                        // credit score or the deposit string parses above 0. Covered users go to
                        // real-name auth and others go to deposit recharge; without a cached user
                        // the tap does nothing.
                        boolean hasDeposit = AppDataCache.getDeposit().isFreeDeposit()
                                || AppUtils.parseDouble(user.getCreditScore()) > 0.0
                                || AppUtils.parseDouble(user.getDeposit()) > 0.0;
                        if (hasDeposit) {
                            RealNameAutActivity.start(activity);
                        } else {
                            DepositRechargeActivity.start(activity);
                        }
                    }
                    break;
                }
                case R.id.btnMyWallet:
                    MyWalletActivity.start(activity);
                    break;

                case R.id.btnMyTrip:
                    MyTripActivity.start(activity);
                    break;

                case R.id.btnCS:
                    MyCSActivity.start(getActivity());
                    break;

                case R.id.btnUserHelp:
                    MessageActivity.open(activity, null);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceLoadUserInfoEvent(ForceLoadUserInfoEvent event) {
        // Reloads from the server; the result arrives through showUserInfo(GetUserInfoResult).
        presenter.loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        presenter.loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Only the display is reset; the cached user and order data are left untouched here.
        Context context = getContext();
        if (context != null) {
            showDefaultInfo(context);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        if (event.isConnected() && CyouApplication.getInstance().isLoggedIn()) {
            // Reloads one second after connectivity returns, and only for a logged-in user.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Force refresh user info
                    presenter.loadUserInfo();
                }
            }, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeDownloadedEvent(NoticeDownloadedEvent event) {
        List<NoticeInfo> noticeList = event.getNoticeInfoList();
        if (noticeList != null && !noticeList.isEmpty()) {
            // Dialogs are shown only while the fragment is resumed; otherwise the list waits in
            // pendingNotices for onResume.
            if (isResumed()) {
                NoticeDialog.show(getActivity(), noticeList);
            } else {
                pendingNotices = noticeList;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows notices that arrived while paused, then clears them so they appear only once.
        if (pendingNotices != null) {
            NoticeDialog.show(getActivity(), pendingNotices);
            pendingNotices = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdatedEvent(UserInfoUpdatedEvent event) {
        // Display only: unlike onUserInfoReady, this does not store the user in AppDataCache.
        showUserInfo(event.getUserInfo());
    }
}
