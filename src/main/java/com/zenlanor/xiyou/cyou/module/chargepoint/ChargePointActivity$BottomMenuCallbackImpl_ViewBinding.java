/*
 * Wires the three map-choice buttons of the bottom menu layout to the callback's onClick through
 * debounced listeners. It keeps each button view so that unbind can detach its listener later.
 * ButterKnife creates this object when it binds the callback to the dialog view, and unbind undoes
 * that binding one time only.
 */
package com.zenlanor.xiyou.cyou.module.chargepoint;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class ChargePointActivity$BottomMenuCallbackImpl_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here means the bindings were already released.
   */
  private ChargePointActivity.BottomMenuCallbackImpl target;

  private View mapGaoDeView;

  private View mapBaiDuView;

  private View mapTencentView;

  public ChargePointActivity$BottomMenuCallbackImpl_ViewBinding(final ChargePointActivity.BottomMenuCallbackImpl target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if the inflated menu layout has no view with that id, so all three ids
    // must exist in that layout.
    view = Utils.findRequiredView(source, R.id.map_gao_de, "method 'onClick'");
    mapGaoDeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_bai_du, "method 'onClick'");
    mapBaiDuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_tencent, "method 'onClick'");
    mapTencentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChargePointActivity.BottomMenuCallbackImpl target = this.target;
    // A second unbind call throws here instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    mapGaoDeView.setOnClickListener(null);
    mapGaoDeView = null;
    mapBaiDuView.setOnClickListener(null);
    mapBaiDuView = null;
    mapTencentView.setOnClickListener(null);
    mapTencentView = null;
  }
}
