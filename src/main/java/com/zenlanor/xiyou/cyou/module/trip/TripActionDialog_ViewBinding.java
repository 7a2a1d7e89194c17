/*
 * Connects the three action buttons of a TripActionDialog to its onClick through debounced
 * listeners, keeping each button so that unbind can detach it. The dialog has no bound view
 * fields, so unbind clears only the target and the three listeners.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class TripActionDialog_ViewBinding implements Unbinder {
    private TripActionDialog target;

    private View btnProblemView;
    private View btnCSView;
    private View btnGuideView;

    public TripActionDialog_ViewBinding(final TripActionDialog target, View source) {
        this.target = target;

        View view;
        // Each button is required; the constructor fails if the layout lacks one of these ids.
        view = Utils.findRequiredView(source, R.id.btnProblem, "method 'onClick'");
        btnProblemView = view;
        // The listener passes on the tapped view, and onClick tells the buttons apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnCS, "method 'onClick'");
        btnCSView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnGuide, "method 'onClick'");
        btnGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnProblemView.setOnClickListener(null);
        btnProblemView = null;
        btnCSView.setOnClickListener(null);
        btnCSView = null;
        btnGuideView.setOnClickListener(null);
        btnGuideView = null;
    }
}
