/*
 * Groups the trip screen's widgets into one holder whose package-private fields are filled by
 * ButterKnife @BindView from a layout root, next to a few shared state fields. It has no methods
 * of its own, so other classes in the package read and write these fields directly.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlanor.xiyou.cyou.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fields are package-private so the generated binder in the same package can assign them.
 */
public class TripViews {
    /**
     * Each annotated field must match a view of the stated type in the bound layout, or the binder
     * fails when it is created.
     */
    @BindView(R.id.btnExpandCollapse)
    CheckBox btnExpandCollapse;
    @BindView(R.id.topInfoView)
    View topInfoView;
    @BindView(R.id.txtXBoxTitle)
    TextView txtXBoxTitle;
    @BindView(R.id.txtXBoxNum)
    TextView txtXBoxNum;
    @BindView(R.id.txtUsableDistance)
    TextView txtUsableDistance;
    @BindView(R.id.txtBatteryPercent)
    TextView txtBatteryPercent;
    @BindView(R.id.txtRidingBikeNo)
    TextView txtRidingBikeNo;
    @BindView(R.id.txtRidingBikeNoC1)
    TextView txtRidingBikeNoC1;
    @BindView(R.id.ridingInfoView)
    View ridingInfoView;
    @BindView(R.id.txtRidingTime)
    TextView txtRidingTime;
    @BindView(R.id.txtRidingDistance)
    TextView txtRidingDistance;
    @BindView(R.id.txtRidingCost)
    TextView txtRidingCost;
    @BindView(R.id.ridingStateView)
    View ridingStateView;
    @BindView(R.id.txtRidingState)
    TextView txtRidingState;
    @BindView(R.id.txtScaningInfo)
    TextView txtScaningInfo;
    @BindView(R.id.scaningView)
    View scaningView;
    /**
     * These two views use Fresco's SimpleDraweeView, so images are set through Fresco rather than
     * a plain ImageView.
     */
    @BindView(R.id.imgScaning)
    SimpleDraweeView imgScaning;
    @BindView(R.id.imgScaningHand)
    SimpleDraweeView imgScaningHand;
    @BindView(R.id.scaningImageParent)
    View scaningImageParent;
    @BindView(R.id.xBoxInfoView)
    View xBoxInfoView;
    @BindView(R.id.bikeLocationRow1)
    View bikeLocationRow1;
    @BindView(R.id.txtBikeLocation)
    TextView txtBikeLocation;
    @BindView(R.id.fencesDivider)
    View fencesDivider;
    @BindView(R.id.bikeLocationRow2)
    View bikeLocationRow2;
    @BindView(R.id.txtFencesHint)
    TextView txtFencesHint;
    @BindView(R.id.txtDistanceToBike)
    TextView txtDistanceToBike;
    @BindView(R.id.fencesHintView)
    View fencesHintView;
    @BindView(R.id.bikeNumView)
    View bikeNumView;
    @BindView(R.id.txtBikeNo)
    TextView txtBikeNo;
    @BindView(R.id.txtBikePrice)
    TextView txtBikePrice;
    @BindView(R.id.ridingBikeNumView)
    View ridingBikeNumView;
    @BindView(R.id.ridingStatRow1)
    View ridingStatRow1;
    @BindView(R.id.ridingStatRow2)
    View ridingStatRow2;
    @BindView(R.id.unlockButtonParent)
    View unlockButtonParent;
    /**
     * The ids imgXBoxMark, txtHasProblem, btnLockAndBack, btnLockOrUnlock, txtRidingCost and
     * txtBikePrice also get click listeners in TripFragment_ViewBinding.
     */
    @BindView(R.id.imgXBoxMark)
    View imgXBoxMark;
    @BindView(R.id.imgXboxDetailMark)
    View imgXboxDetailMark;
    @BindView(R.id.txtHasProblem)
    TextView txtHasProblem;
    @BindView(R.id.btnLockAndBack)
    TextView btnLockAndBack;
    @BindView(R.id.btnLockOrUnlock)
    TextView btnLockOrUnlock;
    @BindView(R.id.tripContentView)
    View tripContentView;
    @BindView(R.id.findBikeInfoView)
    View findBikeInfoView;

    /**
     * These four fields are plain state rather than bound views; nothing in this class sets them,
     * so their values come from whoever holds this object.
     */
    boolean isExpanded;
    TripViewsCallback callback;
    TripViewsListener listener;
    BatteryInfoFragment batteryFragment;
}
