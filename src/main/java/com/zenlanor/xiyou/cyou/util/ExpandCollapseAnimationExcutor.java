package com.zenlanor.xiyou.cyou.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.Keep;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zenlanor.xiyou.cyou.common.util.AppUtils;

public class ExpandCollapseAnimationExcutor {

  private View[] views;
  private Callback callback;
  private ObjectAnimator animator;
  private boolean expanded;
  private int[] startHeights;
  private int[] targetHeights;

  public ExpandCollapseAnimationExcutor(View[] views, Callback callback) {
    this.views = views;
    this.callback = callback;
  }

  private void animateToState() {
    final int visibility = expanded ? View.VISIBLE : View.GONE;

    if (animator != null && animator.isStarted()) {
      animator.cancel();
    }

    if (expanded) {
      for (View view : views) {
        view.setVisibility(visibility);
      }
    }
    if (callback != null) {
      callback.onAnimationStart();
    }

    animator = ObjectAnimator.ofFloat(this, "progress", 0, 1);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.setDuration(160);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        if (value == 1) {
          if (!expanded) {
            for (View view : views) {
              view.setVisibility(visibility);
            }
          }
          if (callback != null) {
            callback.onAnimationEnd();
          }
          animator = null;
        }
      }
    });
    animator.start();
  }

  @Keep
  @Deprecated
  public void setProgress(final float progress) {
    for (int i = 0; i < views.length; ++i) {
      if (expanded && targetHeights[i] <= 0) {
        continue; // 没有保存的高度: 保留原高度, 与不带动画时一致
      }
      views[i].getLayoutParams().height = (int) (startHeights[i] + (targetHeights[i] - startHeights[i]) * progress);
      views[i].requestLayout();
    }
  }

  public synchronized void setExpanded(final boolean expanded, final boolean animate) {
    this.expanded = expanded;

    final int[] targetHeights = new int[views.length];
    final int visibility = expanded ? View.VISIBLE : View.GONE;
    // 设置目标状态的值
    if (expanded) {
      for (int i = 0; i < views.length; i++) {
        targetHeights[i] = AppUtils.parseInt(String.valueOf(views[i].getTag()));
      }
    } else {
      for (View view : views) {
        // 保存收起之前的实际高度, 用于再次展开
        final int height = view.getHeight();
        if (view.getTag() == null && height > 0) {
          view.setTag(height);
        }
      }
    }

    if (!animate) {
      for (int i = 0; i < views.length; i++) {
        if (!expanded || targetHeights[i] > 0) {
          views[i].getLayoutParams().height = targetHeights[i];
        }
      }
      for (View view : views) {
        view.setVisibility(visibility);
        view.requestLayout();
      }
      if (callback != null) {
        callback.onAnimationEnd();
      }
    } else {
      final int[] startHeights = new int[views.length];
      for (int i = 0; i < views.length; i++) {
        startHeights[i] = views[i].getHeight();
      }
      this.startHeights = startHeights;
      this.targetHeights = targetHeights;
      animateToState();
    }
  }

  public void setViews(View[] views) {
    this.views = views;
  }

  public interface Callback {
    void onAnimationStart();
    void onAnimationEnd();
  }

}
