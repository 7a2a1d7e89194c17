/*
 * Binds each TripViews field to its view inside the given layout root and clears them again. The
 * constructor looks up every id with ButterKnife's Utils and casts typed fields to CheckBox,
 * TextView or SimpleDraweeView. unbind nulls every field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TripViews_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a repeated unbind is detected.
   */
  private TripViews target;

  /**
   * source must be the inflated layout that contains every id below. The quoted field names only
   * appear in the error raised when a required view is missing.
   */
  public TripViews_ViewBinding(TripViews target, View source) {
    this.target = target;

    // Fields bound with findRequiredView stay plain View, used only for visibility or layout, with
    // no cast.
    target.tripContentView = Utils.findRequiredView(source, R.id.tripContentView, "field 'tripContentView'");
    target.topInfoView = Utils.findRequiredView(source, R.id.topInfoView, "field 'topInfoView'");
    // Bound as a CheckBox, so the expand/collapse control carries a checked state rather than
    // plain text.
    target.btnExpandCollapse = Utils.findRequiredViewAsType(source, R.id.btnExpandCollapse, "field 'btnExpandCollapse'", CheckBox.class);
    target.fencesHintView = Utils.findRequiredView(source, R.id.fencesHintView, "field 'fencesHintView'");
    target.fencesDivider = Utils.findRequiredView(source, R.id.fencesDivider, "field 'fencesDivider'");
    target.txtFencesHint = Utils.findRequiredViewAsType(source, R.id.txtFencesHint, "field 'txtFencesHint'", TextView.class);
    //找车
    target.findBikeInfoView = Utils.findRequiredView(source, R.id.findBikeInfoView, "field 'findBikeInfoView'");
    //骑行
    target.ridingInfoView = Utils.findRequiredView(source, R.id.ridingInfoView, "field 'ridingInfoView'");
    // A missing id here, or a view of the wrong class in the typed lookups, fails when the binding
    // is built rather than later when the field is used.
    target.unlockButtonParent = Utils.findRequiredView(source, R.id.unlockButtonParent, "field 'unlockButtonParent'");
    target.btnLockAndBack = Utils.findRequiredViewAsType(source, R.id.btnLockAndBack, "field 'btnLockAndBack'", TextView.class);
    target.txtHasProblem = Utils.findRequiredViewAsType(source, R.id.txtHasProblem, "field 'txtHasProblem'", TextView.class);
    target.txtBatteryPercent = Utils.findRequiredViewAsType(source, R.id.txtBatteryPercent, "field 'txtBatteryPercent'", TextView.class);
    target.txtDistanceToBike = Utils.findRequiredViewAsType(source, R.id.txtDistanceToBike, "field 'txtDistanceToBike'", TextView.class);
    target.txtUsableDistance = Utils.findRequiredViewAsType(source, R.id.txtUsableDistance, "field 'txtUsableDistance'", TextView.class);
    target.bikeNumView = Utils.findRequiredView(source, R.id.bikeNumView, "field 'bikeNumView'");
    target.xBoxInfoView = Utils.findRequiredView(source, R.id.xBoxInfoView, "field 'xBoxInfoView'");
    target.txtBikeNo = Utils.findRequiredViewAsType(source, R.id.txtBikeNo, "field 'txtBikeNo'", TextView.class);
    target.imgXBoxMark = Utils.findRequiredView(source, R.id.imgXBoxMark, "field 'imgXBoxMark'");
    target.imgXboxDetailMark = Utils.findRequiredView(source, R.id.imgXboxDetailMark, "field 'imgXboxDetailMark'");
    target.txtXBoxNum = Utils.findRequiredViewAsType(source, R.id.txtXBoxNum, "field 'txtXBoxNum'", TextView.class);
    target.txtXBoxTitle = Utils.findRequiredViewAsType(source, R.id.txtXBoxTitle, "field 'txtXBoxTitle'", TextView.class);
    target.txtBikePrice = Utils.findRequiredViewAsType(source, R.id.txtBikePrice, "field 'txtBikePrice'", TextView.class);
    target.txtBikeLocation = Utils.findRequiredViewAsType(source, R.id.txtBikeLocation, "field 'txtBikeLocation'", TextView.class);
    // The two location rows are separate views so each can be shown or hidden independently of
    // txtBikeLocation.
    target.bikeLocationRow1 = Utils.findRequiredView(source, R.id.bikeLocationRow1, "field 'bikeLocationRow1'");
    target.bikeLocationRow2 = Utils.findRequiredView(source, R.id.bikeLocationRow2, "field 'bikeLocationRow2'");
    //骑行时信息
    target.txtRidingTime = Utils.findRequiredViewAsType(source, R.id.txtRidingTime, "field 'txtRidingTime'", TextView.class);
    target.txtRidingDistance = Utils.findRequiredViewAsType(source, R.id.txtRidingDistance, "field 'txtRidingDistance'", TextView.class);
    target.txtRidingCost = Utils.findRequiredViewAsType(source, R.id.txtRidingCost, "field 'txtRidingCost'", TextView.class);
    // Riding statistics rows are bound apart from their text fields so whole rows can be toggled.
    target.ridingStatRow1 = Utils.findRequiredView(source, R.id.ridingStatRow1, "field 'ridingStatRow1'");
    target.ridingStatRow2 = Utils.findRequiredView(source, R.id.ridingStatRow2, "field 'ridingStatRow2'");
    target.ridingBikeNumView = Utils.findRequiredView(source, R.id.ridingBikeNumView, "field 'ridingBikeNumView'");
    target.ridingStateView = Utils.findRequiredView(source, R.id.ridingStateView, "field 'ridingStateView'");
    //骑行时信息
    target.txtRidingBikeNoC1 = Utils.findRequiredViewAsType(source, R.id.txtRidingBikeNoC1, "field 'txtRidingBikeNoC1'", TextView.class);
    target.txtRidingState = Utils.findRequiredViewAsType(source, R.id.txtRidingState, "field 'txtRidingState'", TextView.class);
    target.txtRidingBikeNo = Utils.findRequiredViewAsType(source, R.id.txtRidingBikeNo, "field 'txtRidingBikeNo'", TextView.class);
    // One button serves both lock and unlock, so its text must be set to match the ride state.
    target.btnLockOrUnlock = Utils.findRequiredViewAsType(source, R.id.btnLockOrUnlock, "field 'btnLockOrUnlock'", TextView.class);
    //  手机扫一扫
    target.scaningView = Utils.findRequiredView(source, R.id.scaningView, "field 'scaningView'");
    target.scaningImageParent = Utils.findRequiredView(source, R.id.scaningImageParent, "field 'scaningImageParent'");
    // The scan images are SimpleDraweeView, so they must be loaded through that view rather than a
    // plain ImageView.
    target.imgScaning = Utils.findRequiredViewAsType(source, R.id.imgScaning, "field 'imgScaning'", SimpleDraweeView.class);
    target.imgScaningHand = Utils.findRequiredViewAsType(source, R.id.imgScaningHand, "field 'imgScaningHand'", SimpleDraweeView.class);
    target.txtScaningInfo = Utils.findRequiredViewAsType(source, R.id.txtScaningInfo, "field 'txtScaningInfo'", TextView.class);
  }

  /**
   * Releases every view reference held by the target; it must be called at most once per binding.
   */
  @Override
  public void unbind() {
    TripViews target = this.target;
    // Reading into a local first lets the field be cleared before the views are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor one for one, and a field added above must also be nulled here, or
    // the target keeps holding that view after unbind.
    target.tripContentView = null;
    target.topInfoView = null;
    target.btnExpandCollapse = null;
    target.fencesHintView = null;
    target.fencesDivider = null;
    target.txtFencesHint = null;
    target.findBikeInfoView = null;
    target.ridingInfoView = null;
    target.unlockButtonParent = null;
    target.btnLockAndBack = null;
    target.txtHasProblem = null;
    target.txtBatteryPercent = null;
    target.txtDistanceToBike = null;
    target.txtUsableDistance = null;
    target.bikeNumView = null;
    target.xBoxInfoView = null;
    target.txtBikeNo = null;
    target.imgXBoxMark = null;
    target.imgXboxDetailMark = null;
    target.txtXBoxNum = null;
    target.txtXBoxTitle = null;
    target.txtBikePrice = null;
    target.txtBikeLocation = null;
    target.bikeLocationRow1 = null;
    target.bikeLocationRow2 = null;
    target.txtRidingTime = null;
    target.txtRidingDistance = null;
    target.txtRidingCost = null;
    target.ridingStatRow1 = null;
    target.ridingStatRow2 = null;
    target.ridingBikeNumView = null;
    target.ridingStateView = null;
    target.txtRidingBikeNoC1 = null;
    target.txtRidingState = null;
    target.txtRidingBikeNo = null;
    target.btnLockOrUnlock = null;
    target.scaningView = null;
    target.scaningImageParent = null;
    target.imgScaning = null;
    target.imgScaningHand = null;
    // This is the last field bound in the constructor, so after this line the target holds no
    // bound views.
    target.txtScaningInfo = null;
  }
}
