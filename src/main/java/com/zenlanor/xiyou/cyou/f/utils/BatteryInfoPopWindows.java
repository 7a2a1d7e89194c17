/*
 * Shows a full-screen popup with battery level and range text and buttons to swap bike, unlock or
 * close, reporting the choice to a listener. Both layouts are inflated once in the constructor;
 * show() builds the PopupWindow and looks up its views on first use, or dismisses it if it is
 * already showing. The text setters use views found in intiView, so they work only after the first
 * show().
 */
package com.zenlanor.xiyou.cyou.f.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;

public class BatteryInfoPopWindows implements View.OnClickListener {

    private final Context mContext;
    private final View mActionBar;
    private final View mBatteryInfoView;
    /**
     * Non-null only between intiView and dismiss.
     */
    private PopupWindow mPopView;
    private ImageView mCloseView;
    private Button mSwapBike;
    private Button mUnlock;
    private TextView mMBatteryElecQuan;
    private TextView mMZhuliDistance;
    /**
     * Optional; while null, the buttons only close the popup.
     */
    private BatteryInfoClickLIstener mBatteryInfoClickLIstener;

    public BatteryInfoPopWindows(Context context) {

        this.mContext = context;
        this.mActionBar = View.inflate(context, R.layout.activity_action_bar, null);
        this.mBatteryInfoView = View.inflate(context, R.layout.battery_info, null);
    }

    public interface BatteryInfoClickLIstener{
        void onSwapOtherBike();
        void onUnlock();
    }

    public void setBatteryInfoClickLIstener(BatteryInfoClickLIstener batteryInfoClickLIstener) {
        this.mBatteryInfoClickLIstener = batteryInfoClickLIstener;
    }

    public void setBatteryElecQuan(String MBatteryElecQuan) {
        Typeface typeface = getTypeFace();
        mMBatteryElecQuan.setTypeface(typeface);
        // A percent sign is appended, so "80" is shown as "80%".
        mMBatteryElecQuan.setText(MBatteryElecQuan + "%");
    }

    public void setZhuliDistance(String MZhuliDistance) {
        Typeface typeface = getTypeFace();
        mMZhuliDistance.setTypeface(typeface);
        mMZhuliDistance.setText(MZhuliDistance);
    }

    /**
     * The font is loaded from the app assets again on every setter call; the file must exist under
     * assets/fonts.
     */
    private Typeface getTypeFace(){
        Typeface typeface=Typeface.createFromAsset(mContext.getAssets(),"fonts/ReductoCondSSK.ttf");
        return typeface;
    }

    private void intiView() {

        mPopView = new PopupWindow(mBatteryInfoView,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        mPopView.setBackgroundDrawable(new ColorDrawable());
        mPopView.setOutsideTouchable(false);
        mPopView.setAnimationStyle(R.style.AnimationOfPopWin);

        mPopView.showAsDropDown(mActionBar,0,0);

        // Looked up every time the popup is built, but the same inflated view is reused, so they
        // refer to the same widgets each time.
        mMBatteryElecQuan = (TextView) mBatteryInfoView.findViewById(R.id.tv_battery);
        mMZhuliDistance = (TextView) mBatteryInfoView.findViewById(R.id.tv_zhuli_distance);
        mSwapBike = (Button) mBatteryInfoView.findViewById(R.id.btn_swap_other_bike);
        mUnlock = (Button) mBatteryInfoView.findViewById(R.id.btn_unlock);
        mCloseView = (ImageView) mBatteryInfoView.findViewById(R.id.iv_close_battery_info_view);
        initListener();
    }

    private void initListener(){
        mSwapBike.setOnClickListener(this);
        mUnlock.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
    }


    /**
     * Toggles the popup: a showing popup is dismissed, a null one is built and shown, and a
     * non-null one that is not showing is left as is; returns this for chaining.
     */
    public BatteryInfoPopWindows show() {
        if (mPopView != null) {
            if (mPopView.isShowing()) {
                dismiss();
            }
        } else {
            intiView();
        }
        return this;
    }

    private void dismiss() {
        mPopView.dismiss();
        // Clearing the reference makes the next show() rebuild the popup.
        mPopView = null;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the popup first; the close button has no case below, so closing is all
        // it does.
        if (mPopView != null && mPopView.isShowing()){
            dismiss();
        }
        if (mBatteryInfoClickLIstener == null) return;
        switch (v.getId()) {
            case R.id.btn_swap_other_bike:
                mBatteryInfoClickLIstener.onSwapOtherBike();
                break;
            case R.id.btn_unlock:
                mBatteryInfoClickLIstener.onUnlock();
                break;
            default:
                break;
        }
    }
}
