/*
 * Shows an end-of-ride summary popup filled from a GeTuiBean and the saved user name. The nested
 * builder writes size, layout, focus, outside-touch, animation and ride data straight into a new
 * instance, and create() runs build(), which inflates or reuses the content view, binds and fills
 * its child views, then makes the PopupWindow. Distance, minutes ridden and carbon figure are
 * derived from the bean's coordinates and start/end timestamps. show() does nothing until create()
 * has run, and dismiss() discards the window, so showing again needs a fresh create(). Clicks
 * close the popup, open the fault screen or open a share panel with an invite link.
 */
package com.zenlanor.xiyou.cyou.f.popwindow;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.activity.FaultActivity;
import com.zenlanor.xiyou.cyou.f.bean.GeTuiBean;
import com.zenlanor.xiyou.cyou.f.utils.BlueToothUtils;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.DensityUtils;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.LoginUtils;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UserBikeOverPopWindow implements View.OnClickListener {

    private static final String TAG = UserBikeOverPopWindow.class.getSimpleName();
    /**
     * Must be an Activity: show() and the share action both cast it.
     */
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private int         mLayoutId;   //对应的布局资源文件

    /**
     * -1 is passed to PopupWindow as match-parent; if the builder sets either to 0, build()
     * replaces both with the measured content size.
     */
    private int mWidth                       = -1;
    private int mHeight                      = -1;
    /**
     * -1 means no custom animation is applied.
     */
    private int mAnimationStytle             = -1;
    private       boolean mIsTouchable;  //设置外部是否可点击
    private       boolean mIsFocus;      //设置是否获取焦点



    //子控件区域
    private ImageView mCloseDimiss;

    private TextView mUserName;

    private TextView mCreateTime;

    private TextView mTips1;

    private TextView mTips2;

    private TextView mDistance;

    private TextView mCoseTime;

    private TextView mCarbonEmission;

    private TextView mCostMoney;

    private Button   mFeedBack;

    private Button   mShare;

    private View mContentView;

    private GeTuiBean mGeTuiBean;
    private BlueToothUtils mBlueToothUtils;
    /**
     * Only set by the two-argument constructor; releaseBlueToothResource() disconnects and closes
     * it when present.
     */
    private BluetoothGatt  mBluetoothGatt;

    public UserBikeOverPopWindow(Context context, BluetoothGatt bluetoothGatt) {
        mBluetoothGatt = bluetoothGatt;
        this.mContext = context;
    }


    public UserBikeOverPopWindow(Context context) {
        this.mContext = context;
    }

    /**
     * 显示
     */
    public UserBikeOverPopWindow show(int offX, int offY) {

        // mPopupWindow is null before create() and after dismiss(), in which case nothing is
        // shown; offsets are relative to the Activity's decor view since NO_GRAVITY is used.
        if (mPopupWindow != null) {
            View parent = mContentView;
            View findViewById = ((Activity) mContext).getWindow().getDecorView();
            Handler handler = new Handler(Looper.getMainLooper());
            mPopupWindow.showAtLocation(findViewById, Gravity.NO_GRAVITY, offX, offY);
        }
        return this;
    }

    /**
     * Returns -1 for match-parent, or the measured size after build() if 0 was requested.
     */
    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Loads the font from assets on every call; intData() calls it once and shares the result
     * across the four number views.
     */
    private Typeface getTypeFace(){
        Typeface ty = Typeface.createFromAsset(mContext.getAssets(), "ReductoCondSSK.ttf");
        return ty;
    }
    public boolean isShowing(){
        return  mPopupWindow != null && mPopupWindow.isShowing();
    }
    public void setGeTuiBean(GeTuiBean geTuiBean) {
        mGeTuiBean = geTuiBean;
    }

    /**
     * A view given through setContentView(View) wins over mLayoutId, because inflation happens
     * only when mContentView is null.
     */
    private PopupWindow build() {
        //初始化contentView
        if (mContentView == null) {
            mContentView = View.inflate(mContext, mLayoutId, null);
            initContentView(mContentView);
        } else {
            initContentView(mContentView);
        }
        //实例一个PopWindow
        if (mHeight != 0 && mWidth != 0) {
            // With the default -1 sizes this branch runs and yields a match-parent window; a 0 in
            // either size falls to the else branch and is measured below.
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        } else {
            mPopupWindow = new PopupWindow(mContentView, -1, -1);
        }
        //设置动画
        if (mAnimationStytle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStytle);
        }
        // A transparent background drawable, paired with the focus and outside-touch flags set
        // next.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(mIsFocus);
        mPopupWindow.setOutsideTouchable(mIsTouchable);  //设置点击外部是否消失

        // UNSPECIFIED lets the content report its natural size, which then becomes what getWidth()
        // and getHeight() return.
        if (mWidth == 0 || mHeight == 0) {
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //如果外面没有设置宽高的情况下，计算宽高并赋值
            mWidth = mPopupWindow.getContentView().getMeasuredWidth();
            mHeight = mPopupWindow.getContentView().getMeasuredHeight();
        }
        mPopupWindow.update();
        return mPopupWindow;
    }


    /**
     * The layout must contain every id looked up here, or initListener() fails on a null view.
     */
    private void initContentView(View view) {
        mCloseDimiss = (ImageView) view.findViewById(R.id.iv_close);
        mUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mCreateTime = (TextView) view.findViewById(R.id.tv_create_order_time);
        mTips1 = (TextView) view.findViewById(R.id.tv_tips_1);
        mTips2 = (TextView) view.findViewById(R.id.tv_tips_2);
        mDistance = (TextView) view.findViewById(R.id.tv_distances);
        mCoseTime = (TextView) view.findViewById(R.id.tv_cost_time);
        mCarbonEmission = (TextView) view.findViewById(R.id.tv_carbon_emissions);
        mCostMoney = (TextView) view.findViewById(R.id.tv_cost_money);
        mFeedBack = (Button) view.findViewById(R.id.btn_feed_back);
        mShare = (Button) view.findViewById(R.id.btn_share);
        // Ride data must be supplied before create(); setGeTuiBean() afterwards leaves the views
        // unfilled until build() runs again.
        if(mGeTuiBean != null){
            intData();
        }
        initListener();
    }

    private void intData() {
        Typeface tf = getTypeFace();
        // An empty or missing saved name falls back to the app's display name.
        String userName = SharePreUtil.getString(mContext, Constant.USER_NAME, "");
        if (TextUtils.isEmpty(userName)){
            mUserName.setText("西游单车");
        }else {
            mUserName.setText(userName);
        }


        mCreateTime.setText(mGeTuiBean.getStartTime());
        mTips1.setText(mGeTuiBean.getTipA());
        mTips2.setText(mGeTuiBean.getTipB());
        mDistance.setTypeface(tf);
        mDistance.setTextSize(DensityUtils.dp2px(mContext,6.0F));
        // getDistance() gives "0" only for a ride of no distance, which is shown as 0.01.
        mDistance.setText(TextUtils.equals("0", getDistance())? "0.01":getDistance());

        mCoseTime.setTypeface(tf);
        mCoseTime.setTextSize(DensityUtils.dp2px(mContext,6.0F));
        // Rides under a full minute give "0" and are shown as 1 minute.
        mCoseTime.setText(TextUtils.equals(getCostTime(),"0")? "1":getCostTime());
        mCarbonEmission.setTypeface(tf);
        mCarbonEmission.setTextSize(DensityUtils.dp2px(mContext,6.0F));
        mCarbonEmission.setText(carEmiss());
        mCostMoney.setTypeface(tf);
        mCostMoney.setTextSize(DensityUtils.dp2px(mContext,6.0F));
        // The fee is shown exactly as the bean's value converts to a string, with no rounding.
        mCostMoney.setText("" + mGeTuiBean.getRealPayFee());




    }
    /**
     * 骑行时长 : 这里的单位是分钟
     */
    private String getCostTime() {
        String s;
        String startTime = mGeTuiBean.getStartTime();
        String endTime = mGeTuiBean.getEndTime();
        // Both timestamps must match this pattern; a mismatch throws ParseException and the
        // duration falls back to "1".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long startT = sdf.parse(startTime).getTime();
            LogUtils.i(TAG,"startTime = " + startTime);
            long endT = sdf.parse(endTime).getTime();
            LogUtils.i(TAG,"endTime = " + endTime);
            long betwween = (endT - startT);
            LogUtils.i(TAG,"分享页面的骑行时间 = " + betwween);
            // Integer division truncates: 150000 ms gives "2", 59000 ms gives "0".
            s =  "" + betwween / (1000 * 60);

        } catch (ParseException e) {
            e.printStackTrace();
            s =  "1";
        }
        return s;

    }

    /**
     * 碳排放 = 骑行距离 * 9 * 0.51
     */
    private CharSequence carEmiss() {
        // Parses the already rounded distance string, so the factor 9 × 0.51 = 4.59 applies to two
        // decimals: 1.23 km gives about 5.6457, rounded half-up to "5.65".
        double rideDistance = Double.parseDouble(getDistance().toString());
        double carbonEmission = rideDistance * 9 * 0.51;
        // The double goes through its decimal string so BigDecimal rounds the printed value, not
        // the binary expansion.
        return carbonEmission == 0 ? "0" : new BigDecimal("" + carbonEmission).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 获取骑行的距离,返回的距离单位是 km
     */
    private CharSequence getDistance() {
        // Start coordinates are doubles while end coordinates are strings; a non-numeric end value
        // makes Double.parseDouble throw, and nothing here catches it.
        double startLat = mGeTuiBean.getStartLat();
        double startLng = mGeTuiBean.getStartLng();
        String endLat = mGeTuiBean.getEndLat();
        String endLng = mGeTuiBean.getEndLng();
        LatLng startLocation = new LatLng(startLat,startLng);
        LatLng endLocation = new LatLng(Double.parseDouble(endLat),Double.parseDouble(endLng));
        // The straight-line distance comes back in metres and is converted to kilometres next;
        // e.g. 1234.5 m becomes 1.2345 and then "1.23".
        float distance = AMapUtils.calculateLineDistance(startLocation, endLocation);
        LogUtils.i(TAG,"distance = " + distance);
        distance /= 1000;
        String s;
        // Only a distance of zero returns "0"; shorter rides keep their fraction of a kilometre.
        if (distance == 0){
            s =  "0";
        }else {
            // BigDecimal also accepts exponent forms such as "5.0E-4", so a very short ride rounds
            // to "0.00", which is neither "0" nor replaced by 0.01.
            BigDecimal bigDecimal = new BigDecimal("" + distance).setScale(2, BigDecimal.ROUND_HALF_UP);
            LogUtils.i(TAG,"换算后的骑行的距离是 = " + bigDecimal.toString() + "km");
            s =  bigDecimal.toString();
        }
        return s;
    }


    private void initListener() {
        mCloseDimiss.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }



    /**
     * 关闭popWindow
     */
    public void dismiss() {
        // Also nulls the window, which makes isShowing() false and later show() calls do nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            LogUtils.i(TAG,"弹窗消失===== ");
        }
    }
    /**
     * Stops scanning on the shared BlueToothUtils instance, releases this popup's GATT connection,
     * disconnecting before closing it, and clears the shared connection state and flags.
     */
    private void releaseBlueToothResource() {
        if (mBlueToothUtils == null) {
            mBlueToothUtils = BlueToothUtils.getInstance(mContext);
        }
        mBlueToothUtils.stopScanBlueTooth();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
        // These fields live on the shared helper and the class, so clearing them affects every
        // other user of BlueToothUtils.
        mBlueToothUtils.mBluetoothGatt = null;
        mBlueToothUtils.flag = false;
        BlueToothUtils.mIsLong = false;

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the three views registered in initListener()
        // reach here.
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_feed_back:
                // Opens the fault screen from this context while the popup stays open.
                mContext.startActivity(new Intent(mContext, FaultActivity.class));
                break;
            case R.id.btn_share:
                UMImage thumb = new UMImage(mContext, R.drawable.push);
                // The invite code is the logged-in user's id, so LoginUtils.baseInfoBean must
                // already be set.
                UMWeb web = new UMWeb("http://m.share-app.example/views/app/inviteLogin.html?inviteCode=" + LoginUtils.baseInfoBean.getUserId() );
                web.setThumb(thumb);
                web.setDescription("感应助力骑行，从来没有过的感受！ 试试靠近开锁，不再需要对焦二维码和手电筒");
                web.setTitle("西游单车，带你一起去取经！");
                // The panel offers only the two WEIXIN targets, and each outcome except start
                // shows a toast.
                new ShareAction((Activity) mContext).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
                            }
                        }).open();

                break;
            default:
                break;
        }
    }

    public static class CustomPopWindowBuilder {

        /**
         * Every setter writes directly into this instance's private fields, so all calls must come
         * before create().
         */
        public UserBikeOverPopWindow mUserBikeOverPopWindow;

        public CustomPopWindowBuilder(Context context, BluetoothGatt bluetoothGatt) {
            mUserBikeOverPopWindow = new UserBikeOverPopWindow(context, bluetoothGatt);
        }

        public CustomPopWindowBuilder(Context context) {
            mUserBikeOverPopWindow = new UserBikeOverPopWindow(context);
        }

        /**
         * 设置popWindow的宽高
         */
        public CustomPopWindowBuilder setSize(int width, int height) {
            // Passing 0 for either value makes build() measure the content and store the measured
            // size instead.
            mUserBikeOverPopWindow.mWidth = width;
            mUserBikeOverPopWindow.mHeight = height;
            return this;
        }

        /**
         * 设置布局
         *
         * @param layoutId 对应的布局Id
         */
        public CustomPopWindowBuilder setContentView(int layoutId) {
            mUserBikeOverPopWindow.mLayoutId = layoutId;
            return this;
        }

        /**
         * 设置contentView
         */
        public CustomPopWindowBuilder setContentView(View contentView) {
            // When set, this view is reused and any layout id set with the other overload is
            // ignored.
            mUserBikeOverPopWindow.mContentView = contentView;
            return this;
        }

        /**
         * 设置外部是否可以点击
         */
        public CustomPopWindowBuilder setTouchable(boolean isTouchAble) {
            mUserBikeOverPopWindow.mIsTouchable = isTouchAble;
            return this;
        }


        /**
         * 设置是否能获取焦点
         */
        public CustomPopWindowBuilder setFocus(boolean isFocus) {
            mUserBikeOverPopWindow.mIsFocus = isFocus;
            return this;
        }


        /**
         * 设置PopWindow的显示与隐藏动画
         */
        public CustomPopWindowBuilder setAnimationStytle(int animationStytle) {
            mUserBikeOverPopWindow.mAnimationStytle = animationStytle;
            return this;
        }

        /**
         * Must be set before create() for the summary views to be filled.
         */
        public CustomPopWindowBuilder setData(GeTuiBean geTuiBean) {
            mUserBikeOverPopWindow.mGeTuiBean = geTuiBean;
            return this;
        }


        public UserBikeOverPopWindow create() {
            //开放调用的时候要调用build方法
            mUserBikeOverPopWindow.build();
            return mUserBikeOverPopWindow;
        }


    }
}
