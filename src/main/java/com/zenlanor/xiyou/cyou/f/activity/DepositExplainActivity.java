/*
 * Shows a deposit explanation page: it loads a URL passed in the starting intent into a WebView,
 * and a back icon closes the screen. getNewIntent builds that intent under the same extra key that
 * onCreate reads.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;

/*
 * 押金说明页面
 */
public class DepositExplainActivity extends BaseActivity {

    private String mDepositeExplainUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_explain);
        // Read before initView, which passes it straight to the web view.
        mDepositeExplainUrl = getIntent().getStringExtra("deposite_explain_url");
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_meet_question).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_center_title)).setText("押金说明");
        WebView webView = (WebView) findViewById(R.id.wv_deposite_explain_web_view);
        webView.loadUrl(mDepositeExplainUrl);
    }
    /**
     * Uses the application as the intent's context and stores the URL under
     * "deposite_explain_url", the key that onCreate reads back.
     */
    public static Intent getNewIntent(String depositeExplainUrl,CyouApplication app){
        Intent intent = new Intent(app,DepositExplainActivity.class);
        intent.putExtra("deposite_explain_url",depositeExplainUrl);
        return intent;
    }
}
