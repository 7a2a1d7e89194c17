/*
 * Pull-to-refresh header for TwinklingRefreshLayout built from a background image and a bike icon.
 * While pulling or releasing, setProgress slides the bike in from the left and fades it in by the
 * pull fraction; startAnim swaps the background for a frame animation and blanks the bike;
 * onFinish stops it, shows the end background and sends the bike off to the right while shrinking
 * it. reset undoes all of these changes for the next pull.
 */
package com.zenlanor.xiyou.cyou.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class RefreshHeaderView extends FrameLayout implements IHeaderView {
    private ImageView animImage;
    private ImageView bikeImage;
    /**
     * Slide distance in pixels, 48 dp converted for the screen density.
     */
    private int bikeWidth;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void setProgress(float fraction) {
        // Fractions above 1 from over-pulling are capped, so the bike rests in place fully opaque.
        // Example with bikeWidth 96 px: fraction 0.5 gives translationX -48 and alpha 127.
        fraction = Math.min(fraction, 1.0f);
        bikeImage.setTranslationX(-(bikeWidth - bikeWidth * fraction));
        bikeImage.setImageAlpha((int) (255f * fraction));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.refresh_header_view, this, true);
        animImage = (ImageView) findViewById(R.id.imgAnim);
        bikeImage = (ImageView) findViewById(R.id.imgBike);
        bikeWidth = AppUtils.dpToPx(context, 48);
    }

    @Override
    public void reset() {
        Drawable drawable = animImage.getDrawable();
        // Only an AnimationDrawable left by startAnim needs stopping; the still images set
        // elsewhere are skipped.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
        }
        animImage.setImageResource(R.drawable.refresh_start_bg);
        bikeImage.setImageResource(R.drawable.icon_refresh_bike);
        bikeImage.setTranslationX(0);
        // Scale must be restored because onFinish animates it down to 0.
        bikeImage.setScaleX(1);
        bikeImage.setScaleY(1);
        bikeImage.setImageAlpha(255);
    }

    @Override
    public void startAnim(float fraction, float maxHeadHeight) {
        animImage.setImageResource(R.drawable.loading_anim_drawable);
        // The cast relies on loading_anim_drawable being a frame-animation resource.
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getDrawable();
        animationDrawable.start();
        bikeImage.setImageDrawable(null);
        bikeImage.setTranslationX(0);
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float maxBottomHeight) {
        setProgress(fraction);
    }

    @Override
    public void onFinish(OnAnimEndListener listener) {
        Drawable drawable = animImage.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
        }
        animImage.setImageResource(R.drawable.refresh_end_bg);
        bikeImage.setImageResource(R.drawable.icon_refresh_bike);
        bikeImage.setTranslationX(0);
        bikeImage.animate().translationX(bikeWidth).scaleX(0).scaleY(0).setDuration(100).start();
        // The listener is told right away, not when the 100 ms bike animation ends.
        listener.onAnimEnd();
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float maxBottomHeight) {
        setProgress(fraction);
    }

    @Override
    public View getView() {
        return this;
    }
}
