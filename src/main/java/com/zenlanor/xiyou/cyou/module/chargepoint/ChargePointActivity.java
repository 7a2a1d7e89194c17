/*
 * Shows one park's photo and introduction and offers navigation to the park through an external
 * map app. The park id arrives as an intent extra set by start. initData creates the presenter,
 * shows a loading state and asks for the park, and the answer comes back through showParkInfo,
 * which hides loading and stores the park. Tapping the navigation view opens a bottom-menu dialog
 * whose callback binds the map buttons, reads the stored park and the cached location, and
 * launches the chosen app or shows a toast. The dialog's binding is kept in unbinder and released
 * in onDestroy.
 */
package com.zenlanor.xiyou.cyou.module.chargepoint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.http.GetParkInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.MapPark;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.util.MapNavigationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

public class ChargePointActivity extends BaseActivity implements ChargePointContract.View2 {
    public static final String TAG = ChargePointActivity.class.getSimpleName();
    @BindView(R.id.sdv_view_spot_picture)
    SimpleDraweeView mSdvViewSpotPicture;
    @BindView(R.id.tv_view_spot_intro)
    TextView mTvViewSpotIntro;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Holds the binding made for the dialog's view in onDialogViewCreated, and stays null until
     * the menu is first shown.
     */
    private Unbinder unbinder;
    /**
     * Created on the first navigation tap and reused afterwards.
     */
    private BaseDialog bottomMenuDialog;
    private ChargePointContract.Presenter presenter;
    /**
     * Null until showParkInfo receives a result with park info, and the map buttons ignore taps
     * while it is null.
     */
    private MapPark park;

    /**
     * initData reads the id back under the same "parkId" key, so both places must use the same
     * key.
     */
    public static void start(Activity activity, int parkId) {
        Intent intent = new Intent(activity, ChargePointActivity.class);
        intent.putExtra("parkId", parkId);

        activity.startActivity(intent);
        AppUtils.applyTransition(activity, false);
    }

    // Loads the photo and returns View.VISIBLE for the picture view
    private int loadPhoto(String url) {

        mSdvViewSpotPicture.setImageURI(url);


        return 0;

    }

    /*
     *
     *
     *
     *
     * 调用展示底部弹出选择框
     *
     *
     *  */
    private void showBottomMenu() {
        // The dialog and its callback are built only once, so later taps show the same instance,
        // still tied to the first callback.
        bottomMenuDialog = bottomMenuDialog ==
                null ? new BaseDialog(this,
                R.layout.
                        map_picker_menue,
                false,
                new BottomMenuCallbackImpl(this)) : bottomMenuDialog;
        bottomMenuDialog.showDialog();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1, which is still passed on to the presenter.
            int parkId = intent.getIntExtra("parkId", -1);
            presenter = new ChargePointPresenter(this);
            // Within this class, hideLoading is only called from showParkInfo.
            showLoading((String) null);
            presenter.loadParkInfo(parkId);
        }
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(getApplicationContext(), R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_point;
    }
    @OnClick({R.id.tv_navigation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_navigation:
                showBottomMenu();
                break;
            default:
                LogUtil.debug(TAG, "no match click ID");
                break;
        }
    }

    @Override
    public void showParkInfo(GetParkInfoResult result) {
        hideLoading();
        // On a missing result or missing park info, a toast is shown and park keeps its previous
        // value.
        if (result == null || result.getParkInfo() == null) {
            ToastUtils.show(getApplicationContext(), R.string.get_park_local_info_failure, Toast.LENGTH_SHORT);
        } else {
            park = result.getParkInfo();
            String photo = park.getParkPhoto();
            String introduce = park.getParkIntro();

            // An empty or null photo URL hides the picture without loading anything; any other URL
            // is loaded first and the view is then shown.
            mSdvViewSpotPicture.setVisibility(TextUtils.isEmpty(photo) ? View.GONE : loadPhoto(photo));

            // An empty introduction leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(introduce)) {
                mTvViewSpotIntro.setText(introduce);
            }
        }
    }

    @Override
    public Context getContext2() {
        // Returns the application context, not this activity.
        return this.getApplicationContext();
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.applyTransition(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set only once the dialog view has been created, so it is null if the menu
        // was never opened.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    /*
     *
     *
     *
     *
            内部类
     *
     *
     * */

    /**
     * dialog回调
     */
    protected class BottomMenuCallbackImpl implements
            BaseDialog.DialogCallback {
        /**
         * A weak reference, so the callback held by the dialog does not keep the activity
         * reachable; get() supplies it when navigation starts.
         */
        private WeakReference<Activity> activityRef;

        BottomMenuCallbackImpl(Activity activity) {
            // activityRef is always null on a fresh instance, so this always wraps the given
            // activity.
            activityRef = activityRef == null ? new WeakReference<Activity>(activity) : activityRef;
        }

        @Override
        public void onDialogCreated(
                android.support.v4.app.DialogFragment fragment, Dialog dialog) {

        }

        @Override
        public void
        onDialogViewCreated(
                android.support.v4.app
                        .
                                DialogFragment
                        fragment,
                Dialog dialog,View
                        view) {
            // Binds this callback rather than the activity, so the map buttons reach the inner
            // onClick below; the result overwrites the outer unbinder.
            unbinder = ButterKnife.bind(this, view);
        }

        @Override
        public void onDialogDismissed() {

        }

        @OnClick({R.id.map_gao_de, R.id.map_bai_du, R.id.map_tencent})
        public void onClick(View v) {
            // Without loaded park data the tap is ignored and the dialog stays open, because the
            // dismiss at the end is skipped.
            if (park == null) return;
            LatLng parkLatLng = park.getLatLng();
            // The cached location is passed as the start point and the park's coordinates as the
            // destination.
            LatLng myLatLng = AppDataCache.getLocation(true);
            Context context = v.getContext();
            switch (v.getId()) {
                case R.id.map_gao_de:
                    // Each branch first checks that the map app's package is installed; if it is
                    // not, a formatted toast names the missing app instead of navigating.
                    if (MapNavigationUtil.isAppInstalled(context, "com.autonavi.minimap")) {
                        String mapName = "\u9ad8\u5fb7\u5730\u56fe";
                        MapNavigationUtil.navigate(mapName, activityRef.get(),
                                myLatLng.latitude, myLatLng.longitude, parkLatLng.latitude, parkLatLng.longitude);
                    } else {
                        ToastUtils.show(context, AppUtils.formatString(context,
                                R.string.uninstalled_map_name,
                                new Object[]{"\u9ad8\u5fb7\u5730\u56fe"}), 0);
                    }
                    break;
                case R.id.map_bai_du:
                    if (MapNavigationUtil.isAppInstalled(context, "com.baidu.BaiduMap")) {
                        String mapName = "\u767e\u5ea6\u5730\u56fe";
                        MapNavigationUtil.navigate(mapName, activityRef.get(), myLatLng.latitude, myLatLng.longitude, parkLatLng.latitude, parkLatLng.longitude);
                    } else {
                        ToastUtils.show(context, AppUtils.formatString(context, R.string.uninstalled_map_name,
                                new Object[]{"\u767e\u5ea6\u5730\u56fe"}), 0);
                    }
                    break;
                case R.id.map_tencent:
                    if (MapNavigationUtil.isAppInstalled(context, "com.tencent.map")) {
                        String mapName = "\u817e\u8baf\u5730\u56fe";
                        MapNavigationUtil.navigate(mapName, activityRef.get(), myLatLng.latitude, myLatLng.longitude, parkLatLng.latitude, parkLatLng.longitude);
                    } else {
                        ToastUtils.show(context, AppUtils.formatString(context, R.string.uninstalled_map_name, new Object[]{"\u817e\u8baf\u5730\u56fe"}), Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every id once park is set, so the menu closes even when the chosen app was
            // missing.
            bottomMenuDialog.dismiss();
        }
    }
}
