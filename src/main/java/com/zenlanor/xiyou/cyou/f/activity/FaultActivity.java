/*
 * Lets the user type feedback and submit it with the stored token, device info and a location
 * passed in by the caller. onCreate builds the views, reads lat and lgt from the Intent, then
 * wires the back button, a live character counter and the submit button. Submitting sends a
 * FeedbackPR request through RequestManager, and the screen finishes only when the server answers
 * with code "0".
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.PhoneInfoUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要功能: 反馈故障
 */
public class FaultActivity extends BaseActivity{

    private ImageView mBack;
    private Button btn_commit_feedback;
    private EditText help_feedback;
    private TextView tv_text_num;
    /**
     * Coordinates from the launching Intent. getStringExtra returns null for a missing extra, so
     * these can be null by the time they are sent as poiLat and poiLng.
     */
    String lat = "";
    String lgt = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            lat = intent.getStringExtra("lat");
            lgt = intent.getStringExtra("lgt");
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_center_title)).setText("建议反馈");
        ((TextView) findViewById(R.id.tv_meet_question)).setVisibility(View.GONE);
        mBack = (ImageView) findViewById(R.id.iv_back);
        btn_commit_feedback = (Button) findViewById(R.id.btn_commit_feedback);
        help_feedback = (EditText) findViewById(R.id.help_feedback);
        // Called only after help_feedback is found, since it focuses that field.
        focuesKeyOnView();
        tv_text_num = (TextView) findViewById(R.id.tv_text_num);
    }

    private void focuesKeyOnView() {
        help_feedback.setFocusable(true);
        help_feedback.requestFocus();
        // After 300 ms the Timer thread toggles the soft keyboard. toggleSoftInput flips the
        // current keyboard state rather than forcing it to show, and the Timer is never cancelled
        // here.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getApplication().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 300);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        //点击返回返回上个界面
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        help_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length of the text, for example typing "abc" displays 3. No
                // limit is enforced in this watcher.
                tv_text_num.setText("" + help_feedback.getText().toString().length());
            }
        });
        btn_commit_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedDesc = help_feedback.getText().toString();
                // Empty input only shows a prompt. Text made only of spaces has a nonzero length
                // and is submitted.
                if (feedDesc.length() == 0) {
                    Toast.makeText(FaultActivity.this, "请输入您的建议或意见", Toast.LENGTH_SHORT).show();
                } else {
                    doGetRechargeDef(feedDesc);
                }
            }
        });
    }

    /**
     * 提交反馈
     */
    private void doGetRechargeDef(String feedDesc) {
        // Builds the FeedbackPR form: method, version, token, the text, handset info and the two
        // coordinates. The empty URL and the 2 are passed straight to requestAsyn.
        RequestManager instance = RequestManager.getInstance(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constant.METHOD, "FeedbackPR");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);
        params.put("feedDesc", feedDesc);
        params.put("clientInfo", PhoneInfoUtils.getHandSetInfo(this));
        params.put("poiLng", lgt);
        params.put("poiLat", lat);
        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (result != null && !TextUtils.isEmpty(result)) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Success is code equal to "0"; getString also turns a numeric 0 into "0".
                        // Only success finishes the activity. A failure code, a parse error, an
                        // empty reply and a transport failure each show their own toast and keep
                        // the typed text.
                        if (jsonObject.getString("code").equals("0")) {
                            Toast.makeText(FaultActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(FaultActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(FaultActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(FaultActivity.this, "请求异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(FaultActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
