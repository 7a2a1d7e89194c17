/*
 * Shows the user's real-name verification progress and lets an unverified user send a name and an
 * 18-character ID number to the server. onCreate binds the views, then initData reads the shared
 * LoginUtils.baseInfoBean. It colours the deposit and begin-use steps and, when a name and number
 * are already stored, fills the form read-only with the number masked. A confirm click runs
 * authIcCard, which checks the input locally and posts an AuthIdCard request. Each reply can
 * update baseInfoBean and the REAL_NAME_CONFIRM_FLAG preference from mIsConfirmSuccessful.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.bean.UserInfoBean;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.LoginUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmInfoActivity extends BaseActivity {

    private static final String TAG = ConfirmInfoActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_begin_use)
    ImageView iv_begin_use;
    @BindView(R.id.iv_ic_dep)
    ImageView iv_ic_dep;
    @BindView(R.id.tv_ic_dep)
    TextView tv_ic_dep;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.tv_meet_question)
    TextView tvMeetQuestion;
    @BindView(R.id.tv_begin_use)
    TextView tv_begin_use;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_ic_card)
    EditText etIcCard;
    @BindView(R.id.btn_confrim_immediate)
    Button btnConfrimImmediate;
    @BindView(R.id.tv_gotoairport)
    TextView btnGotoairport;
    @BindView(R.id.tv_no_id_value)
    TextView tv_no_id_value;
    @BindView(R.id.line1)
    View line1;
    /**
     * Result of the latest verification reply. It starts false, and a reply code that matches no
     * branch leaves the previous value, which is then saved again.
     */
    private boolean mIsConfirmSuccessful = false;
    private UserInfoBean.BaseInfoBean baseInfoBean;
    /**
     * Filled again by findViewById in initView, so it refers to the same view that ButterKnife
     * binds to tvCenterTitle.
     */
    TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_info);
        // Must run before initView and initData, because they use bound fields such as etName,
        // line1 and iv_ic_dep.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_center_title);
        findViewById(R.id.tv_meet_question).setVisibility(View.GONE);
        title.setText("实名认证");
    }

    private void initData() {
        // A null, empty or "0.00" deposit counts as unpaid and greys the deposit step; any other
        // string, such as "199.00", counts as paid. LoginUtils.baseInfoBean must already be set
        // when this runs.
        if (LoginUtils.baseInfoBean.getDeposit() == null || LoginUtils.baseInfoBean.getDeposit().equals("") ||
                LoginUtils.baseInfoBean.getDeposit().equals("0.00")
                ) {
            iv_ic_dep.setImageDrawable(getResources().getDrawable(R.drawable.confirm_money_recharge_no));
            tv_ic_dep.setTextColor(getResources().getColor(R.color.grey_a3a3a3));
            line1.setBackgroundColor(getResources().getColor(R.color.grey_a3a3a3));
        } else {
            iv_ic_dep.setImageDrawable(getResources().getDrawable(R.drawable.confirm_money_recharge));
            tv_ic_dep.setTextColor(getResources().getColor(R.color.green_65d181));
            line1.setBackgroundColor(getResources().getColor(R.color.green_65d181));

            // The begin-use step turns green only when a deposit is present and both the stored ID
            // name and number are non-empty; otherwise it keeps the look from the layout.
            if (LoginUtils.baseInfoBean.getIdCardName() == null || LoginUtils.baseInfoBean.getIdCardName().equals("") ||
                    LoginUtils.baseInfoBean.getIdCardNo() == null || LoginUtils.baseInfoBean.getIdCardNo().equals("")
                    ) {

            } else {
                iv_begin_use.setImageDrawable(getResources().getDrawable(R.drawable.confirm_beginng_use_bike_ok));
                tv_begin_use.setTextColor(getResources().getColor(R.color.green_65d181));
            }

        }


        // Already verified: show the stored details in disabled fields and hide the confirm
        // button, the airport link and the hint text.
        if (LoginUtils.baseInfoBean.getIdCardName() != null && !LoginUtils.baseInfoBean.getIdCardName().equals("") &&
                LoginUtils.baseInfoBean.getIdCardNo() != null && !LoginUtils.baseInfoBean.getIdCardNo().equals("")
                ) {
            etName.setText(LoginUtils.baseInfoBean.getIdCardName());
            title.setText("已认证");
            // An 18-character number keeps its first 3 and last 7 characters with 8 asterisks
            // between, so "ABCDEFGHIJKLMNOPQR" shows as "ABC********LMNOPQR". Numbers of any other
            // length are shown in full.
            if(LoginUtils.baseInfoBean.getIdCardNo().length() == 18){
                String show_id = LoginUtils.baseInfoBean.getIdCardNo().substring(0, 3) +
                        "********" + LoginUtils.baseInfoBean.getIdCardNo().substring(11);
                etIcCard.setText(show_id);
            }else{
                etIcCard.setText(LoginUtils.baseInfoBean.getIdCardNo());
            }
            etName.setEnabled(false);
            etIcCard.setEnabled(false);
            btnConfrimImmediate.setVisibility(View.INVISIBLE);
            btnGotoairport.setVisibility(View.INVISIBLE);
            tv_no_id_value.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One handler serves the back icon, the confirm button and the airport link. The binding class
     * wires all three, and the handler picks the action by view id.
     */
    @OnClick({R.id.iv_back, R.id.btn_confrim_immediate, R.id.tv_gotoairport})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confrim_immediate:
                //进行实名认证操作
                authIcCard();
                break;
            case R.id.tv_gotoairport:
                Intent airportInfoActivity = new Intent(ConfirmInfoActivity.this, AirportInfoActivity.class);
                startActivity(airportInfoActivity);
                break;

            case R.id.iv_back:
                ConfirmInfoActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 进行实名认证操作
     */
    private void authIcCard() {
        // Both fields must be non-empty and the number must pass is18Idcard before any request is
        // sent. Each failed check only shows a toast.
        String userName = etName.getText().toString();
        String icCard = etIcCard.getText().toString();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(icCard)) {
            if (is18Idcard(icCard)) {
                RequestManager instance = RequestManager.getInstance(this);
                HashMap<String, String> params = new HashMap<>();
                params.put("method", "AuthIdCard");
                params.put(Constant.KEY_VERSION, Constant.VERSION);
                // Session token stored in preferences; an empty string is sent when none is
                // stored.
                String token = SharePreUtil.getString(getApplication(), Constant.TOKEN,"");
                params.put(Constant.TOKEN,token);
                params.put("idCardName", userName);
                params.put("idCardNo", icCard);
                // The reply arrives in this callback. userName and icCard are captured here, so
                // the success branch stores exactly the values that were submitted.
                instance.requestAsyn("", 2,params, new RequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        if(result != null) {
                            LogUtils.i(TAG, "实名认证分信息 ====>" + result);
                            try {
                                JSONObject json = new JSONObject(result);
                                // The code field is read as a string and then parsed to an int
                                // before the branches below.
                                int code = Integer.parseInt(json.getString("code").toString());
                                // Code 0 stores the submitted name and number in the shared
                                // baseInfoBean and closes the screen. Code 1018 also sets the flag
                                // true but leaves the screen open, and 1017 sets it false. Any
                                // other code shows the server's desc text and leaves the flag as
                                // it was.
                                if (code == 0) {
                                    Toast.makeText(getBaseContext(),"实名认证成功",Toast.LENGTH_LONG).show();
                                    LoginUtils.baseInfoBean.setIdCardNo(icCard);
                                    LoginUtils.baseInfoBean.setIdCardName(userName);
                                    mIsConfirmSuccessful = true;
                                    ConfirmInfoActivity.this.finish();
                                } else if (1018 == code) {
                                    Toast.makeText(getBaseContext(),"该实名已被认证使用",Toast.LENGTH_LONG).show();
                                    mIsConfirmSuccessful = true;
                                } else if (1017 == code) {
                                    Toast.makeText(MyApplication.getApp(),"实名认证信息有误", Toast.LENGTH_SHORT).show();
                                    mIsConfirmSuccessful = false;
                                } else {
                                    Toast.makeText(MyApplication.getApp(), json.getString("desc").toString(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtils.e(TAG,"请求实名认证信息失败=====>" + e.getMessage());
                                mIsConfirmSuccessful = false;
                            }
                            // Runs after every non-null reply, including one that fails JSON
                            // parsing, so the stored preference matches mIsConfirmSuccessful. A
                            // null reply writes nothing.
                            SharePreUtil.saveBoolean(MyApplication.getApp(),Constant.REAL_NAME_CONFIRM_FLAG,
                                    mIsConfirmSuccessful);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Transport failures are only logged: no toast is shown and the preference
                        // is not touched.
                        LogUtils.i(TAG, "请求实名认证信息失败====>" + errorMsg);
                    }
                });

            } else {
                Toast.makeText(ConfirmInfoActivity.this, "身份证位数不合法,请重新输入", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(ConfirmInfoActivity.this, "名字或者姓名不能为空", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 验证身份证是否符合格式
     */
    public boolean is18Idcard(String idcard) {
        // Matches 18 characters: a 6-digit region starting 1-9, a 4-digit year starting 1-9, month
        // 01-12, day 01-31, three digits, then a digit or x/X. The checksum is not verified.
        // The day is not checked against the month.
        return Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|3[0-1])\\d{3}([\\dxX]{1})$", idcard);
    }
}
