/*
 * Shows the first-run guide: three start images in a ViewPager and an enter button that opens
 * MainActivity. Entering stores false under Constant.IS_FIRST and finishes this activity, so
 * pressing back from MainActivity does not return here.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.adapter.MyPagerAdapter;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;

/**
 * 主要功能: 首次进入应用的Activity
 */
public class FirstInActivity extends AppCompatActivity{
    private ViewPager mViewApger;
    private TextView mEenterApp;
    /**
     * There are three images, so index 2 in onPageSelected is the last page.
     */
    private int[] imags = {R.drawable.start0, R.drawable.start1, R.drawable.start2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is added, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstinapp);
        initView();
        initData();
        initLisener();
    }

    private void initView() {
        mEenterApp = (TextView) findViewById(R.id.enter_app);
        //绑定ViewPager
        mViewApger = (ViewPager) findViewById(R.id.view_pager);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //创建适配器
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(imags);
        //设置ViewPager适配器
        mViewApger.setAdapter(myPagerAdapter);
    }

    /**
     * 初始化监听
     */
    private void initLisener() {
        // This listener works from any page while the button is visible. Reaching the last page
        // replaces it with an equivalent one that saves the flag after starting MainActivity.
        mEenterApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreUtil.saveBoolean(FirstInActivity.this,Constant.IS_FIRST,false);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });

        mViewApger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button is shown only on the last page and hidden on every other one, so
                // swiping back hides it again.
                if (position == 2) {
                    mEenterApp.setVisibility(View.VISIBLE);
                    mEenterApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                            SharePreUtil.saveBoolean(getApplication(), Constant.IS_FIRST, false);
                        }
                    });
                } else {
                    mEenterApp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
