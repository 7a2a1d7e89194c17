/*
 * Screen for typing a bike number by hand and returning it to the caller with setResult. A caller
 * opens it with start, which records whether it is for riding, and reads the answer back with
 * getBikeNo. A text watcher enables the confirm button only at exactly 7 characters and, in riding
 * mode, swaps the two warning texts. The checkbox switches the flashlight, and leaving the screen
 * always unchecks it.
 */
package com.zenlanor.xiyou.cyou.module.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;

public class ManualInputActivity extends BaseActivity {
    /**
     * Intent extra keys shared by start, getBikeNo and the result intent built in onClick.
     */
    private final static String DATA_FOR_RIDING = "ForRiding",
        DATA_BIKE_NO = "BikeNo";

    @BindView(R.id.flash_light_cb)
    CheckBox mFlashlightCb;
    @BindView(R.id.warn_first_tv)
    TextView mWranFirst;
    @BindView(R.id.warn_second_tv)
    TextView mWranSecond;
    @BindView(R.id.use_car_btn)
    TextView mUseCar;
    @BindView(R.id.input_number_et)
    EditText mInputNumber;

    public static void start(Activity context, int requestCode, boolean forRiding) {
        Intent intent = new Intent(context, ManualInputActivity.class);
        intent.putExtra(DATA_FOR_RIDING, forRiding);
        context.startActivityForResult(intent, requestCode);
        // The entry animation is called with false, and finish makes the matching call with true.
        AppUtils.applyTransition(context, false );
    }

    public static String getBikeNo(Intent data) {
         // A null intent gives null instead of throwing.
         return data == null ? null : data.getStringExtra(DATA_BIKE_NO);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mInputNumber.setTypeface(CyouApplication.getInstance().getDinTypeface());
        final boolean forRiding = getIntent().getBooleanExtra(DATA_FOR_RIDING, false);
        // Outside riding mode the button shows the OK string in place of its layout text, and the
        // warning texts are never toggled.
        if (!forRiding) {
            mUseCar.setText(R.string.ok);
        }

        mInputNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 7 characters enables the button; 6 or 8 disable it again. In riding mode
                // the second warning is visible only at 7.
                if (s.length() == 7) {
                    if (forRiding) {
                        mWranFirst.setVisibility(View.GONE);
                        mWranSecond.setVisibility(View.VISIBLE);
                    }
                    mUseCar.setEnabled(true);
                } else {
                    if (forRiding) {
                        mWranFirst.setVisibility(View.VISIBLE);
                        mWranSecond.setVisibility(View.GONE);
                    }
                    mUseCar.setEnabled(false);
                }
                // An empty field uses size 14, and any text uses 28.
                mInputNumber.setTextSize(s.length() == 0 ? 14f : 28f);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.applyTransition(this, true);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual_input;
    }

    @OnCheckedChanged
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // The checkbox state is passed straight to AppUtils.setFlashlight.
        AppUtils.setFlashlight(this, checked);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.use_car_btn:
                {
                    Intent intent = new Intent();
                    // The text is returned exactly as typed, with no trimming. The watcher enables
                    // this button only at 7 characters.
                    intent.putExtra(DATA_BIKE_NO, mInputNumber.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // 离开页面时关闭闪光灯
        mFlashlightCb.setChecked(false);
        // Unchecking fires the bound listener, which calls onCheckedChanged with false and so
        // reaches AppUtils.setFlashlight.
        super.onPause();
    }
}
