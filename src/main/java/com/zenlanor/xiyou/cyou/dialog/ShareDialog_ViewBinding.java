/*
 * Connects the four share target views in the dialog's layout to ShareDialog.onClick and can
 * detach them again. The constructor looks up each required id in source and routes its clicks
 * through a DebouncingOnClickListener, keeping each view so unbind can clear its listener. unbind
 * drops the target and every view reference, and can run only once per binding.
 */
package com.zenlanor.xiyou.cyou.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View viewWeixin;

  private View viewQq;

  private View viewWeixinCircle;

  private View viewQqZone;

  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the onClick method in the message.
    view = Utils.findRequiredView(source, R.id.tv_weixin, "method 'onClick'");
    viewWeixin = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_cricle, "method 'onClick'");
    viewWeixinCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_zone, "method 'onClick'");
    viewQqZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWeixinCircle.setOnClickListener(null);
    viewWeixinCircle = null;
    viewQqZone.setOnClickListener(null);
    viewQqZone = null;
  }
}
