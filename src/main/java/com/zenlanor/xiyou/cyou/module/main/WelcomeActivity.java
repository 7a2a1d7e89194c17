/*
 * Shows an introductory image pager with one indicator radio button per page. A next button
 * appears on the last page and leads on to MainActivity. start passes notification data in the
 * intent; initData reads it and builds the indicators and adapter, and onClick forwards it to
 * MainActivity.launch. imageResIds is shared by the indicator count, the adapter and the last-page
 * test in onPageSelected, so all three stay in step when images are added or removed.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  /**
   * Puts the notification data in the intent, starts this screen, optionally finishes the caller,
   * then applies a fade-in transition.
   */
  public static void start(Activity activity, String notificationData, boolean finish) {
    Intent intent = new Intent(activity, WelcomeActivity.class);
    intent.putExtra("NotificationData", notificationData);
    activity.startActivity(intent);
    if (finish) {
      activity.finish();
    }
    AppUtils.overrideTransition(activity, R.anim.fade_in, R.anim.no_translate);
  }

  @BindView(R.id.viewPager) ViewPager viewPager;
  @BindView(R.id.naviRadioGroup) RadioGroup naviRadioGroup;
  @BindView(R.id.btnNext) TextView btnNext;

  private String notificationData;
  private int[] imageResIds;

  @Override protected Integer getStatusBarColor() {
    return 0;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_welcome;
  }

  @Override protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    notificationData = getIntent().getStringExtra("NotificationData");
    // Its length sets both the page count and the number of indicator buttons.
    imageResIds = new int[] {
        R.drawable.img_welcome_1
    };
    int length = imageResIds.length;

    // one indicator button per page
    LayoutInflater inflater = LayoutInflater.from(this);
    for (int i = 0; i < length; i++) {
      inflater.inflate(R.layout.navi_radio_red_button, naviRadioGroup, true);
    }

    // With a single page, nothing would otherwise run onPageSelected for the first page, so it is
    // called directly to show the next button and check the only indicator. With more pages, only
    // the first indicator is checked and the button keeps whatever visibility the layout gives it.
    if (length == 1) {
      this.onPageSelected(0);
    } else {
      naviRadioGroup.check(naviRadioGroup.getChildAt(0).getId());
    }

    viewPager.setAdapter(new ImagePagerAdapter());
    viewPager.addOnPageChangeListener(this);
  }

  /**
   * Sends the task to the background instead of finishing, so back neither closes this screen nor
   * returns to an earlier one.
   */
  @Override public void onBackPressed() {
    moveTaskToBack(true);
  }

  @OnClick({ R.id.btnNext }) public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.btnNext:
        // Disabling the button first stops a second tap from launching MainActivity twice during
        // the 100 ms delay.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
          @Override public void run() {
            MainActivity.launch(WelcomeActivity.this, notificationData, true);
          }
        }, 100);
        break;
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * Visibility changes only when it differs from the wanted state. For example, with three images,
   * position 2 shows the button, while positions 0 and 1 hide it as INVISIBLE, which keeps its
   * space in the layout.
   */
  @Override public void onPageSelected(int position) {
    // the next button is only shown on the last page
    int visibility = btnNext.getVisibility();
    if (position == imageResIds.length - 1 && visibility != View.VISIBLE) {
      AppUtils.setViewVisibility(btnNext, View.VISIBLE);
    } else if (position != imageResIds.length - 1 && visibility == View.VISIBLE) {
      AppUtils.setViewVisibility(btnNext, View.INVISIBLE);
    }
    // Relies on the indicator children being in page order, as inflated in initData.
    naviRadioGroup.check(naviRadioGroup.getChildAt(position).getId());
  }

  private class ImagePagerAdapter extends PagerAdapter {

    /**
     * instantiateItem returns the ImageView itself as the page key, so an identity comparison is
     * enough.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override public int getCount() {
      return imageResIds.length;
    }

    /**
     * Each page is a new ImageView added to the container, with its image center-cropped over a
     * transparent background.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
      ImageView imageView = new ImageView(container.getContext());
      imageView.setBackgroundColor(Color.TRANSPARENT);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setImageResource(imageResIds[position]);
      container.addView(imageView);
      return imageView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }
}
