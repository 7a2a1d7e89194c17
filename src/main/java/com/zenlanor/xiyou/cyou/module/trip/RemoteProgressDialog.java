/*
 * Shows a non-cancelable dialog with an animated image and a progress bar that runs from 0 to 100
 * percent over 16 seconds while a remote operation runs. Subclasses react at fixed points:
 * onDialogCreated once the views are bound, and onProgressComplete when the bar reaches 100 before
 * complete is called. onDismissing runs when complete is called, and onCancelled when the dialog
 * closes without completion. complete sets completed, runs the bar to the end over 300 ms and
 * dismisses the dialog after getDismissDelay. If the 16-second run ends first, the dialog is
 * dismissed and counts as cancelled.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.v4.app.DialogFragment;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;

public abstract class RemoteProgressDialog extends BaseDialog implements TripViewsListener {
	@BindView(R.id.txtInfo) TextView txtInfo;
	@BindView(R.id.progressBar) ProgressBar progressBar;
	@BindView(R.id.txtProgress) TextView txtProgress;
	@BindView(R.id.imageView) ImageView imageView;

	/**
	 * Set only by complete; once it is true, onProgressComplete, the timeout dismissal and
	 * onCancelled are all suppressed.
	 */
	protected boolean completed;

	private ObjectAnimator progressAnimator;
	/**
	 * Current progress in tenths of a percent (0 to 1000); the animator both reads and writes it
	 * through the percent property.
	 */
	private int percent;
	/**
	 * The last whole percent shown in txtProgress, so the text changes only when the displayed
	 * number changes.
	 */
	private int lastStep;

	protected RemoteProgressDialog(Activity activity) {
		super(activity, R.layout.remote_operation_progress_dialog, true, null);
		setCallback(new DialogCallback() {
			@Override
			public void onDialogCreated(DialogFragment dialogFragent, Dialog dialog) {
			}

			@Override
			public void onDialogViewCreated(DialogFragment fragment, Dialog dialog, View view) {
				// Back presses, outside touches and fragment cancel are all disabled, so the
				// dialog closes only through dismiss.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				fragment.setCancelable(false);
				ButterKnife.bind(RemoteProgressDialog.this, dialog);
				// Subclasses get onDialogCreated after binding, so they can use the bound views,
				// and before the progress starts.
				RemoteProgressDialog.this.onDialogCreated();
				((AnimationDrawable)imageView.getDrawable()).start();
				startProgress();
			}

			@Override
			public void onDialogDismissed() {
				Drawable drawable = imageView.getDrawable();
				if (drawable instanceof AnimationDrawable) {
					((AnimationDrawable)drawable).stop();
				}
				// Cancelling here stops the progress updates once the dialog is gone; onCancelled
				// follows only when complete was never called.
				progressAnimator.cancel();
				progressAnimator = null;
				if (!completed) {
					onCancelled();
				}
			}
		});
	}

	protected abstract void onDialogCreated();

	protected abstract void onProgressComplete();

	protected abstract void onDismissing();

	protected abstract void onCancelled();

	// animates the "percent" property (0..1000, tenths of a percent) through setPercent
	private void animateProgress(long duration, final Animator.AnimatorListener listener) {
		// ofInt with a custom Property calls setPercent directly instead of looking up a setter by
		// name; it starts from the current percent, so the 300 ms run in complete continues from
		// wherever the bar is.
		progressAnimator = ObjectAnimator.ofInt(this, new Property<RemoteProgressDialog, Integer>(Integer.class, "percent") {
			@Override
			public Integer get(RemoteProgressDialog object) {
				return object.percent;
			}

			@Override
			public void set(RemoteProgressDialog object, Integer value) {
				object.setPercent(value);
			}
		}, percent, 1000);
		progressAnimator.setDuration(duration);
		progressAnimator.setInterpolator(new LinearInterpolator());
		if (listener != null) {
			progressAnimator.addListener(listener);
		}
		progressAnimator.start();
	}

	public boolean startProgress() {
		percent = 0;
		// 16000 ms for 0 to 1000 tenths means one percent every 160 ms.
		animateProgress(16000, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Reaching the end without complete counts as a timeout: the dialog is dismissed,
				// and because completed is still false, onCancelled follows.
				if (!completed && isShowing()) {
					dismiss();
				}
			}
		});
		return progressAnimator.isStarted();
	}

	private void startImageAnimation() {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof AnimationDrawable) {
			((AnimationDrawable)drawable).start();
		}
	}

	protected long getDismissDelay() {
		return 1600;
	}

	public void complete() {
		if (isShowing()) {
			// completed is set before cancel, because cancelling an animator also fires
			// onAnimationEnd, whose timeout check must then see completed as true.
			completed = true;
			if (progressAnimator.isRunning()) {
				progressAnimator.cancel();
				// The bar then runs from its current value to 1000 in 300 ms; from 400, for
				// example, it covers the remaining 600 tenths in that time.
				animateProgress(300, null);
			}
			startImageAnimation();
			onDismissing();
			// The dismissal is posted on imageView after getDismissDelay, 1600 ms by default, so
			// the finished state stays visible before the dialog closes; subclasses can override
			// the delay.
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, getDismissDelay());
		}
	}

	@Keep
	@Deprecated
	protected void setPercent(int percent) {
		if (this.percent != percent) {
			this.percent = percent;
			// Tenths are rounded up to whole percent: 1 to 10 show 1, and 991 to 1000 show 100, so
			// onProgressComplete fires at 991, just before the bar is full.
			int step = (int)Math.ceil((float)percent / 10);
			// The bar gets the raw value in tenths, not the whole percent.
			progressBar.setProgress(percent);
			if (lastStep != step) {
				lastStep = step;
				txtProgress.setText(AppUtils.formatString(activity, R.string.format_percent, step));
				if (!completed && step == 100) {
					onProgressComplete();
				}
			}
		}
	}
}
