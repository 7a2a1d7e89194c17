/*
 * Shows the user agreement page in a WebView loaded from a fixed URL. The title bar's only action
 * is the back button, which closes the screen. Unlike the other screens, it extends
 * AppCompatActivity directly.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;

public class ProtocalAndPrivateActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mProtocal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocal_and_private);
        initTitleDate();
        mProtocal = (WebView) findViewById(R.id.wv_protocal_view);
        String url = "http://oss.bikeshare.example/admin/app/index";
        // The page loads once in onCreate, and nothing else configures the WebView, so its default
        // settings apply.
        mProtocal.loadUrl(url);
    }


    private void initTitleDate() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center_title)).setText("用户协议");
        // This layout also contains the title-bar link, which has no use here and is removed with
        // GONE.
        findViewById(R.id.tv_meet_question).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }
}
