/*
 * Title bar that inflates a layout with a back icon, a title, a right text button and a right
 * icon, styled from XML attributes or from setters. Each constructor first reads attributes into
 * fields through initAttrs, then initViews inflates the children and pushes those fields into
 * them, so the two calls must stay in that order. Later setters update both the field and the
 * child view. The back icon calls a registered listener or else presses back on the hosting
 * Activity, and both right controls share one right-action listener.
 */
package com.zenlanor.xiyou.cyou.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.AppRes;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;

public class CyouToolbar extends RelativeLayout {
    public interface OnBackClickListener {
        void onBackClick(View view);
    }

    public interface OnRightActionClickListener {
        void onRightActionClick(View view);
    }

    private static final String TAG = CyouToolbar.class.getSimpleName();
    /**
     * Result of inflating into this layout, which is the toolbar itself, so its background carries
     * barColor.
     */
    private View rootView;
    private ImageView backButton;
    private ImageView rightImageButton;
    private TextView titleView;
    private TextView rightButton;

    /**
     * Styling read once by initAttrs and applied by initViews; the two text sizes are held in sp.
     */
    private int barColor;
    private String titleText;
    private float titleTextSize;
    private ColorStateList titleTextColor;
    private String rightButtonText;
    private float rightButtonTextSize;
    private ColorStateList rightButtonTextColor;
    private Drawable backImg;
    private Drawable rightImg;

    /**
     * Both listeners may stay null; clicks then fall back to the behaviour set up in initViews.
     */
    private OnBackClickListener backClickListener;
    private OnRightActionClickListener rightActionClickListener;

    public CyouToolbar(Context context) {
        super(context);
        initAttrs(context, null);
        initViews(context);
    }

    public CyouToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initViews(context);
    }

    public CyouToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.cyou_toolbar, this);
        backButton = (ImageView) rootView.findViewById(R.id.imgBtnBack);
        rightImageButton = (ImageView) rootView.findViewById(R.id.imgBtnRight);
        titleView = (TextView) rootView.findViewById(R.id.txtTitle);
        rightButton = (TextView) rootView.findViewById(R.id.btnRight);
        rootView.setBackgroundColor(barColor);
        titleView.setText(titleText);
        // setTextSize treats the value as sp; initAttrs converts the pixel sizes read by
        // getDimension back to sp.
        titleView.setTextSize(titleTextSize);
        rightButton.setTextSize(rightButtonTextSize);
        if (titleTextColor != null) {
            titleView.setTextColor(titleTextColor);
        }
        if (rightButtonTextColor != null) {
            rightButton.setTextColor(rightButtonTextColor);
        }
        if (backImg != null) {
            backButton.setImageDrawable(backImg);
        }
        // The right text button and right icon are only made visible when there is text or a
        // drawable; otherwise they keep the visibility the layout gives them.
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
            rightButton.setVisibility(VISIBLE);
        }
        if (rightImg != null) {
            rightImageButton.setImageDrawable(rightImg);
            rightImageButton.setVisibility(VISIBLE);
        }
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onBackClick(v);
                } else {
                    // Without a listener, back is pressed only if the context is an Activity that
                    // is neither finishing nor destroyed, so a tap during teardown does nothing.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            activity.onBackPressed();
                        }
                    }
                }
            }
        });
        // Both right controls forward to the same listener; the view passed in tells which one was
        // tapped.
        rightImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightActionClickListener != null) {
                    rightActionClickListener.onRightActionClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightActionClickListener != null) {
                    rightActionClickListener.onRightActionClick(v);
                }
            }
        });
    }

    /**
     * Reads values by position in AppRes.Styleable.CyouToolbar, so the indices 0 to 8 used below
     * must match that array's order.
     */
    private void initAttrs(final Context context, AttributeSet attrs) {
        // Views created in code get a white bar, a 16 sp title and 14 sp right text.
        if (attrs == null) {
            barColor = ResourceUtils.getColor(context, R.color.white);
            titleTextSize = 16;
            rightButtonTextSize = 14;
            return;
        }
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
                attrs, AppRes.Styleable.CyouToolbar, 0, 0);
        try {
            // Example: a 24 px title size at scaledDensity 1.5 becomes 16 sp; without the
            // attribute the default 16 is used as is.
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            barColor = typedArray.getColor(1, ResourceUtils.getColor(context, R.color.white));
            titleText = typedArray.getString(6);
            titleTextSize = typedArray.hasValue(8) ? typedArray.getDimension(8, 16) / scaledDensity : 16;
            titleTextColor = typedArray.getColorStateList(7);
            rightButtonText = typedArray.getString(2);
            rightButtonTextSize = typedArray.hasValue(4) ? typedArray.getDimension(4, 14) / scaledDensity : 14;
            rightButtonTextColor = typedArray.getColorStateList(3);
            backImg = typedArray.getDrawable(0);
            rightImg = typedArray.getDrawable(5);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage(), e);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Returns what the title view shows, not the cached titleText field.
     */
    public CharSequence getTitleText() {
        return titleView.getText();
    }

    public void setBackImg(final Drawable backImg) {
        this.backImg = backImg;
        backButton.setImageDrawable(this.backImg);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        rootView.setBackgroundColor(this.barColor);
    }

    public void setOnBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setOnRightActionClickListener(final OnRightActionClickListener rightActionClickListener) {
        this.rightActionClickListener = rightActionClickListener;
    }

    /**
     * Enables or disables both right controls together.
     */
    public void setRightButtonEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
        rightImageButton.setEnabled(enabled);
    }

    public void setRightButtonText(CharSequence rightButtonText) {
        // Null or empty text hides the button with GONE; any other text shows it.
        this.rightButtonText = rightButtonText == null ? null : rightButtonText.toString();
        rightButton.setText(this.rightButtonText);
        rightButton.setVisibility(TextUtils.isEmpty(this.rightButtonText) ? GONE : VISIBLE);
    }

    public void setRightButtonTextColor(ColorStateList rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
        rightButton.setTextColor(this.rightButtonTextColor);
    }

    /**
     * The size is in sp, as TextView.setTextSize takes it.
     */
    public void setRightButtonTextSize(float rightButtonTextSize) {
        this.rightButtonTextSize = rightButtonTextSize;
        rightButton.setTextSize(this.rightButtonTextSize);
    }

    /**
     * Applies the same visibility to both right controls.
     */
    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
        rightImageButton.setVisibility(visibility);
    }

    public void setRightImg(final Drawable rightImg) {
        this.rightImg = rightImg;
        rightImageButton.setImageDrawable(this.rightImg);
        // A null drawable hides the icon with GONE.
        rightImageButton.setVisibility(this.rightImg != null ? VISIBLE : GONE);
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText == null ? null : titleText.toString();
        titleView.setText(this.titleText);
    }

    public void setTitleTextColor(ColorStateList titleTextColor) {
        this.titleTextColor = titleTextColor;
        titleView.setTextColor(this.titleTextColor);
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        titleView.setTextSize(this.titleTextSize);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

}
