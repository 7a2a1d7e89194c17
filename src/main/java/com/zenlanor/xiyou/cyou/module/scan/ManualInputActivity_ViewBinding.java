/*
 * Binds ManualInputActivity's views from its root view and sends their events back to the
 * activity. The constructor finds each required view by id, casts it into the activity's fields,
 * and attaches listeners that forward checkbox changes to onCheckedChanged and button clicks to
 * onClick. unbind clears the target and detaches those listeners, and it may run only once.
 */
package com.zenlanor.xiyou.cyou.module.scan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class ManualInputActivity_ViewBinding implements Unbinder {
    private ManualInputActivity target;

    /**
     * Kept so that unbind can detach the listeners set in the constructor.
     */
    private View viewUseCar;
    private View viewFlashLight;

    public ManualInputActivity_ViewBinding(ManualInputActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is not in the layout, and the description string
        // names the field and method in the error.
        view = Utils.findRequiredView(source, R.id.flash_light_cb, "field 'mFlashlightCb' and method 'onCheckedChanged'");
        target.mFlashlightCb = Utils.castView(view, R.id.flash_light_cb, "field 'mFlashlightCb'", CheckBox.class);
        viewFlashLight = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                target.onCheckedChanged(view, checked);
            }
        });
        target.mWranFirst = Utils.findRequiredViewAsType(source, R.id.warn_first_tv, "field 'mWranFirst'", TextView.class);
        target.mWranSecond = Utils.findRequiredViewAsType(source, R.id.warn_second_tv, "field 'mWranSecond'", TextView.class);
        target.mInputNumber = Utils.findRequiredViewAsType(source, R.id.input_number_et, "field 'mInputNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.use_car_btn, "field 'mUseCar' and method 'onClick'");
        target.mUseCar = Utils.castView(view, R.id.use_car_btn, "field 'mUseCar'", TextView.class);
        viewUseCar = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not send the
        // result twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ((CompoundButton) viewFlashLight).setOnCheckedChangeListener(null);
        viewFlashLight = null;
        viewUseCar.setOnClickListener(null);
    }
}
