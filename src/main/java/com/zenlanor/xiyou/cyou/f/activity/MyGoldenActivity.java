/*
 * Screen where the user enters an address for a delivery request, shown above a three-page image
 * pager. onCreate sets the layout, then initView finds the views and sets the header,
 * initViewPagerData attaches the pager adapter and initListener wires the back icon and commit
 * button. The views must be found before the adapter and listeners are attached. Pressing commit
 * sends a PostBattery request through the shared ApiClient, carrying the logged-in user's token and
 * the joined address, and the response code picks which toast is shown.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.f.adapter.MyGoldenPagerAdapter;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.network.MapParams;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.litesuits.http.response.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGoldenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Three drawables back the pager, one per page, and all three are the same image.
     */
    private int[] imags = new int[]{R.drawable.scanner_unlock_bike, R.drawable
            .scanner_unlock_bike, R.drawable.scanner_unlock_bike};
    private ViewPager mViewPager;
    private ImageView mBack;
    private EditText mDistrict;
    private EditText mDetailDistrict;
    private Button mCommit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_golden);
        initView();
        initViewPagerData();
        initListener();
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    private void initViewPagerData() {
        MyGoldenPagerAdapter myGoldenPagerAdapter = new MyGoldenPagerAdapter(imags);
        mViewPager.setAdapter(myGoldenPagerAdapter);
        // Index 1 is the middle of the three pages, so the pager opens with one page on each side.
        mViewPager.setCurrentItem(1);
    }

    private void initView() {
        // Hides the tv_meet_question view and sets the centre title for this screen.
        findViewById(R.id.tv_meet_question).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_center_title)).setText("领取金箍棒");
        mViewPager = (ViewPager) findViewById(R.id.vp_view_pager);
        mBack = (ImageView) findViewById(R.id.iv_back);
        CheckBox sendMe = (CheckBox) findViewById(R.id.cb_send_to_me);
        mDistrict = (EditText) findViewById(R.id.et_district);
        mDetailDistrict = (EditText) findViewById(R.id.et_detail_district);
        mCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                postBattery();
                break;
            default:
                break;
        }
    }

    private void postBattery() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "PostBattery");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        // When nobody is logged in there is no token and none is sent, and the server reply then
        // decides the outcome.
        String token = AppDataCache.getUserToken(MyGoldenActivity.this);
        params.put(Constant.TOKEN, token);
        StringBuffer stringBuffer = new StringBuffer();
        // District and detail are joined with no separator: "A" and "B" give "AB", and an empty
        // field adds nothing.
        String totalAdd = stringBuffer.append(mDistrict.getText().toString()).append(mDetailDistrict.getText().toString()).toString();
        params.put(Constant.POST_Add,totalAdd);
        // The parameter map is the request body, and the reply arrives in the callback below.
        ApiClient.getInstance(MyGoldenActivity.this).request(new MapParams(params), BaseHttpResult.class,
                new ApiClient.ApiCallback<BaseHttpResult>() {
                    @Override
                    public void onSuccess(BaseHttpResult answer, Response<String> response) {
                        String result = answer.getOriginalData();
                        try {
                            if (result != null) {
                                // A null result skips parsing and shows no toast. Otherwise the
                                // reply must be JSON with an integer code: 0 shows the success
                                // toast, and any other value shows the failure toast asking for a
                                // new address or a fresh login.
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    // The toasts use the application context, so they do not
                                    // depend on this activity still being alive when the callback
                                    // runs.
                                    Toast.makeText(CyouApplication.getInstance(),"寄送成功",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CyouApplication.getInstance(),"失败.请重新填写地址或者重新登录",Toast.LENGTH_SHORT).show();
                                }
                                String desc = jsonObject.getString("desc");
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing code field ends up here, so only the
                            // stack trace is printed and no toast appears.
                            e.printStackTrace();
                        }
                    }

                    // A reply with an error code is read the same way; a request without a reply
                    // shows nothing.
                    @Override
                    public void onFailure(HttpResponse answer, Response<String> response) {
                        if (answer instanceof BaseHttpResult) onSuccess((BaseHttpResult) answer, response);
                    }
                });
    }
}
