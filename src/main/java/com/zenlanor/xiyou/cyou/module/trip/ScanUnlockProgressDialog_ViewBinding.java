/*
 * Binds the four view fields of ScanUnlockProgressDialog by looking up each id in the given source
 * view and checking its type, then clears them again on unbind. A missing view or a view of the
 * wrong type makes the constructor fail. Because target is nulled on the first unbind, a second
 * call throws IllegalStateException.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class ScanUnlockProgressDialog_ViewBinding implements Unbinder {
  private ScanUnlockProgressDialog target;

  public ScanUnlockProgressDialog_ViewBinding(ScanUnlockProgressDialog target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanUnlockProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.imageView = null;
    target.progressBar = null;
    target.txtProgress = null;
    target.txtInfo = null;
  }
}
