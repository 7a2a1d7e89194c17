/*
 * Shows the finished state of a three-step flow, then sends the user back to the main screen.
 * initData marks steps one and two complete and step three active, then starts a three-second
 * countdown on the use-car button. When the countdown ends, or when the button is tapped, a forced
 * user-info reload tagged Deposit and a CloseSlideEvent are posted, and every activity except
 * MainActivity is finished. onDestroy cancels the timer so this exit does not run after the screen
 * is gone.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.CloseSlideEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class ZhimaCompleteActicity extends BaseActivity {
  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, ZhimaCompleteActicity.class));
    AppUtils.applyTransition(activity, false);
  }

  @BindView(R.id.step_one_iv) ImageView mStepOneIv;
  @BindView(R.id.step_one_line) View mOneLine;
  @BindView(R.id.step_one_tv) TextView mStepOneTv;
  @BindView(R.id.step_two_iv) ImageView mStepTwoIv;
  @BindView(R.id.step_two_line) View mTwoLine;
  @BindView(R.id.step_two_tv) TextView mStepTwoTv;
  @BindView(R.id.step_three_iv) ImageView mStepThreeIv;
  @BindView(R.id.step_three_tv) TextView mStepThreeTv;
  @BindView(R.id.use_car_tv) TextView mUseCar;

  private CountDownTimer countDownTimer;
  /**
   * Value shown on the next tick; it drops by one after each tick and is never reset, since the
   * countdown starts only once per screen.
   */
  private int countdown = 3;



  // Counts down from 3 and then returns to the main screen
  private void startCountDown(){
    // With a 960 ms interval the ticks fall at about 3000, 2040 and 1080 ms remaining, so the
    // label shows 3, 2 and 1 before onFinish runs.
    countDownTimer = new CountDownTimer(3000, 960) {
      @Override
      public void onTick(long millisUntilFinished) {
        mUseCar.setText(AppUtils.formatString(ZhimaCompleteActicity.this, R.string.format_use_bike_countdown, countdown));
        countdown--;
      }

      @Override
      public void onFinish() {
        // This is the same exit the use-car button takes, reached when the countdown runs out.
        EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.Deposit));
        EventBus.getDefault().post(new CloseSlideEvent());
        ActivityStack.finishActivitiesExceptClass(MainActivity.class);
      }
    };
    countDownTimer.start();
  }

  private void showStepStatus() {
    mStepOneIv.setImageResource(R.drawable.icon_step_complete);
    mOneLine.setBackgroundColor(ResourceUtils.getColor(ZhimaCompleteActicity.this, R.color.red));
    mStepOneTv.setTextColor(ResourceUtils.getColor(ZhimaCompleteActicity.this, R.color.red));

    mStepTwoIv.setImageResource(R.drawable.icon_step_complete);
    mTwoLine.setBackgroundColor(ResourceUtils.getColor(ZhimaCompleteActicity.this, R.color.red));
    mStepTwoTv.setTextColor(ResourceUtils.getColor(ZhimaCompleteActicity.this, R.color.red));

    // Step three gets the use-bike icon instead of the completed one, and the label starts at 3 to
    // match the first tick.
    mStepThreeIv.setImageResource(R.drawable.icon_step_use_bike);
    mStepThreeTv.setTextColor(ResourceUtils.getColor(ZhimaCompleteActicity.this, R.color.red));
    mUseCar.setText(AppUtils.formatString(ZhimaCompleteActicity.this, R.string.format_use_bike_countdown, 3));
  }

  @Override
  protected void initData(Bundle arguments) {
    super.initData(arguments);
    showStepStatus();
    startCountDown();
  }

  @Override
  public void finish() {
    super.finish();
    AppUtils.applyTransition(this, true);
  }

  @Override
  protected void onDestroy() {
    // Cancelling keeps onFinish from posting events and finishing activities after this screen has
    // been destroyed.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }

  @Override
  protected Integer getStatusBarColor() {
    return ResourceUtils.getColor(this, R.color.white);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.acticity_zhima_complete;
  }

  @OnClick(R.id.use_car_tv)
  public void onClick(View view) {
    // Only the use-car button triggers the early exit.
    if (view.getId() != R.id.use_car_tv) {
      return;
    }
    // Cancelling first stops onFinish from repeating the events and the finishing after this early
    // exit.
    countDownTimer.cancel();
    EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.Deposit));
    EventBus.getDefault().post(new CloseSlideEvent());
    ActivityStack.finishActivitiesExceptClass(MainActivity.class);
  }
}
