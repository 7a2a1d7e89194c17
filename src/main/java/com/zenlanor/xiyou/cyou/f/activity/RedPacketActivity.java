/*
 * Inflates activity_redpacket, showing one image; tapping the image calls finish and returns to
 * the previous screen.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;

/**
 * 红包页面，点击图片关闭
 */
public class RedPacketActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket);
        ImageView iv_red_packet = (ImageView) findViewById(R.id.iv_red_packet);
        // The Intent is fetched but none of its extras are read.
        getIntent();
        iv_red_packet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
