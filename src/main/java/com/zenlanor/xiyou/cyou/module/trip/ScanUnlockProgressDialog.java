/*
 * Shows a progress dialog that cannot be cancelled while a scan unlock runs. create() builds and
 * shows it, and the creation callback binds the views and starts a 16-second linear animation that
 * drives setPercent. showUnlockSuccess() marks success, runs the bar to the end quickly and
 * dismisses the dialog after 1.6 seconds. The unlockSucceeded flag is shared by all of these
 * paths: the countdown end listener dismisses only while it is false, and on dismissal a
 * ForceLoadUserInfoEvent is posted on the default EventBus only if it is still false.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.Property;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.dialog.LayoutDialogFragment;
import com.zenlanor.xiyou.cyou.dialog.LayoutDialogFragment.DialogLifecycleListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码解锁的进度条界面
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class ScanUnlockProgressDialog extends LayoutDialogFragment {

	@BindView(R.id.imageView)
	ImageView imageView;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.txtProgress)
	TextView txtProgress;
    @BindView(R.id.txtInfo)
	TextView txtInfo;
	
	
	private ObjectAnimator animator;
	// Last value applied by setPercent, from 0 to 1000; each new progress animation starts from
	// here.
	private int currentPercent;
	// Percent shown in txtProgress (currentPercent divided by 10, rounded up), kept so the text
	// changes only when that whole number changes.
	private int progressStep;
	private boolean unlockSucceeded;

	public static ScanUnlockProgressDialog create(Activity activity) {
		ScanUnlockProgressDialog dialog = new ScanUnlockProgressDialog(
				activity);
		dialog.unlockSucceeded = false;
		dialog.show();// 显示到界面
		return dialog;
	}

	private ScanUnlockProgressDialog(Activity context) {
		super(context, R.layout.scan_unlock_progress_dialog, true, null);
		// 添加生命周期回调方法
		addDialogLifecycleListener(new DialogLifecycleListener() {

			@Override
			public void onDialogCreated(DialogFragment dialogFragment,
					Dialog dialog) {
				dialog.setCancelable(false);// 不可以退出界面
				dialog.setCanceledOnTouchOutside(false);// 点击外部不可以退出
				dialogFragment.setCancelable(false);
				// Views must be bound before the lines below run, because the countdown animation
				// writes to progressBar and txtProgress on every frame.
				ButterKnife.bind(ScanUnlockProgressDialog.this, dialog);
                txtInfo.setText(R.string.unlocking_hint);
				imageView.setImageResource(R.drawable.img_unlocking);
				// The cast requires img_unlocking to be an AnimationDrawable; any other drawable
				// type throws ClassCastException here.
				AnimationDrawable anim = (AnimationDrawable) imageView
						.getDrawable();
				anim.start();
				startCountdown();//开始解锁动画
			}

			@Override
			public void onDialogDestroyed(DialogFragment dialogFragment,
					Dialog dialog) {
				
			}

			@Override
			public void onDialogDismissed() {
				Drawable drawable = imageView.getDrawable();
				if (drawable instanceof AnimationDrawable) {
					((AnimationDrawable) drawable).stop();
				}
				animator.cancel();
				animator = null;
				if (!unlockSucceeded) {
					EventBus.getDefault().post(
							new ForceLoadUserInfoEvent(
									ForceLoadUserInfoEvent.From.ScanUnlock));
				}
			}

		});
	}

	/**
	 * 更新当前进度条里面的进度
	 * @param duration  进度动画的时间
	 * @param listener  动画监听
	 */
	private void animateProgress(long duration, Animator.AnimatorListener listener) {
		// The progress runs from 0 to 1000, and setPercent receives each value through the
		// "percent" property below.
		animator = ObjectAnimator.ofInt(this,
				new Property<ScanUnlockProgressDialog, Integer>(Integer.class, "percent") {
					@Override
					public Integer get(ScanUnlockProgressDialog object) {
						return object.currentPercent;
					}

					@Override
					public void set(ScanUnlockProgressDialog object, Integer value) {
						object.setPercent(value);
					}
				}, new int[] {currentPercent, 1000 });
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.start();
	}

	/**
	 * 开始解锁进度动画
	 */
	private void startCountdown() {
		currentPercent = 0;
		// A linear 16000 ms run over 1000 units advances 62.5 units per second.
		animateProgress(16000,new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						// This also runs when the animator is cancelled, because Android's
						// cancel() ends with onAnimationEnd. The flag check keeps a cancel from
						// showUnlockSuccess from closing the dialog here, and isShowing() avoids a
						// second dismiss.
						if (!unlockSucceeded && isShowing()) {
							dismiss();
						}
					}
				});
	}

	/**
	 * 开始图片的帧动画
	 */
	private void startFrameAnimation() {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	/**
	 * 用于属性动画
	 */
	@Keep
	@Deprecated
	private void setPercent(int percent) {
		// Skips repeated values, so the bar and text update only on a change.
		if (currentPercent != percent) {
			currentPercent = percent;
			// Rounding up means any nonzero value shows at least 1, and every value from 991 to
			// 1000 shows 100. For example, 991 / 10 = 99.1 becomes 100, which switches the hint
			// below about 15.9 seconds into the countdown.
			int step = (int) Math.ceil(percent / 10f);
			progressBar.setProgress(percent);
			if (progressStep != step) {
				progressStep = step;
				txtProgress.setText(AppUtils.formatString(activity
						,R.string.format_percent, step));
				if (!unlockSucceeded && step == 100) {
					txtInfo.setText(R.string.will_unlock_hint);
				}
			}
		}
	}

	/**
	 * 显示解锁成功界面
	 */
	public void showUnlockSuccess() {
		// Set before cancelling, because cancel() fires the countdown listener's onAnimationEnd,
		// which would otherwise dismiss the dialog.
		unlockSucceeded = true;
		if (animator.isRunning()) {
			animator.cancel();
			// Covers the remaining distance from currentPercent to 1000 in 300 ms; with no
			// listener, its end does not dismiss, which is left to the delayed call below.
			animateProgress(300, null);//继续完成动画
		}
		// Restarts the unlocking frame animation if it stopped; the image is then swapped for the
		// static unlocked icon.
		startFrameAnimation();//开始帧动画
		txtInfo.setText(R.string.unlock_success_hint);
		imageView.setImageResource(R.drawable.icon_unlocked);
		// The 1600 ms delay keeps the success state visible; since unlockSucceeded is now true,
		// onDialogDismissed posts no reload event.
		imageView.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismiss();
			}
		}, 1600);
	}
}
