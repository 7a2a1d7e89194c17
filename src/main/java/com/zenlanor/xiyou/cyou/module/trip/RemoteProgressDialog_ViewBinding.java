/*
 * Looks up the image, progress bar, progress text and info text of a RemoteProgressDialog from a
 * source view and stores them in its fields; unbind clears these fields and may be called once.
 * The dialog binds itself with ButterKnife.bind against its Dialog when the view is created.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class RemoteProgressDialog_ViewBinding implements Unbinder {
    private RemoteProgressDialog target;

    public RemoteProgressDialog_ViewBinding(RemoteProgressDialog target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
        target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        RemoteProgressDialog target = this.target;
        // Calling unbind twice throws, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.progressBar = null;
        target.txtProgress = null;
        target.txtInfo = null;
    }
}
