/*
 * Footer for TwinklingRefreshLayout that spins a single image while more items load. The layout
 * calls startAnim when loading begins, which starts the rotate_always animation, and onFinish when
 * it ends, which clears it; pulling, releasing and reset change nothing here.
 */
package com.zenlanor.xiyou.cyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlanor.xiyou.cyou.R;
import com.lcodecore.tkrefreshlayout.IBottomView;

public class RefreshBottomView extends FrameLayout implements IBottomView {
    private ImageView imageView;

    public RefreshBottomView(Context context) {
        this(context, null);
    }

    public RefreshBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.refresh_bottom_view, this, true);
        imageView = (ImageView) findViewById(R.id.imageView);
    }

    @Override
    public void onFinish() {
        imageView.clearAnimation();
    }

    @Override
    public void startAnim(float fraction, float maxHeadHeight) {
        // A new animation is loaded on each start, so repeated loads do not share one Animation
        // object.
        imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_always));
    }

    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float maxBottomHeight) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float maxBottomHeight) {

    }

    /**
     * The refresh layout shows this returned view as its footer.
     */
    @Override
    public View getView() {
        return this;
    }
}
