/*
 * Wires the hint activity's contentView to its onClick method through a debouncing click listener,
 * and unbind removes that link again. The constructor needs R.id.contentView to exist in source.
 */
package com.zenlanor.xiyou.cyou.module.bluetooth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class BluetoothDisabledHintActivity_ViewBinding implements Unbinder {
  private BluetoothDisabledHintActivity target;

  private View contentView;

  public BluetoothDisabledHintActivity_ViewBinding(final BluetoothDisabledHintActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the text names the binding in that error.
    view = Utils.findRequiredView(source, R.id.contentView, "method 'onClick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothDisabledHintActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    contentView.setOnClickListener(null);
    contentView = null;
  }
}
