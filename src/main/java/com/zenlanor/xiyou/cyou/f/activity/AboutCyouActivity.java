/*
 * Shows a static about screen. It inflates the about layout, sets the title bar text, hides the
 * bar's question link and makes the back arrow close the activity.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;

public class AboutCyouActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_cyou);
        initView();
    }

    private void initView() {
        TextView tv_center_title = (TextView) this.findViewById(R.id.tv_center_title);
        tv_center_title.setText("关于西游单车");
        View tv_meet_question = this.findViewById(R.id.tv_meet_question);

        // The same title bar ids are used on other screens; this one hides the question link.
        tv_meet_question.setVisibility(View.GONE);
        this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutCyouActivity.this.finish();
            }
        });
    }
}
