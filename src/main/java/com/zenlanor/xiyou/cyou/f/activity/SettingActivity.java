/*
 * Settings screen that wires back navigation, logout, and links to the about page, two agreement
 * web pages and a deposit explanation page. onCreate inflates the layout, initView looks up every
 * view into fields, and only then does initListener attach click handlers; the listeners would hit
 * null fields if that order were swapped. Logout only ever starts from the confirmation dialog's
 * positive button. On a reply code of "0" it clears the stored token, user name and OAuth data,
 * dismisses that dialog and closes the screen.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LoginUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

//更多设置界面
public class SettingActivity extends BaseActivity {
    private ImageView mBack;//返回
    private TextView tv_logout;//退出登录
    /**
     * Kept as a field so the logout success callback can dismiss it before finishing; a new dialog
     * is assigned here on every logout tap, so it always refers to the most recent one.
     */
    private AlertDialog mDialog;//退出登录确认对话框
    private LinearLayout ll_about_cyou;//关于我们
    private LinearLayout ll_user_index;//用户协议
    private LinearLayout ll_recharge;//充值协议
    private LinearLayout mDepositExplain;//押金介绍
    /**
     * Recreated on every logout tap and used only to ask whether a user is currently signed in.
     */
    LoginUtils loginUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initListener();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // 初始化centerTitle
        TextView tv_centerTitle = (TextView) findViewById(R.id.tv_center_title);
        tv_centerTitle.setText("设置");
        // The header is a shared layout; this screen sets its own title and hides the question
        // link it does not use.
        TextView tv_meet = (TextView) findViewById(R.id.tv_meet_question);
        tv_meet.setVisibility(View.GONE);
        // 返回上一页
        mBack = (ImageView) findViewById(R.id.iv_back);
        //退出登录
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        //关于我们
        ll_about_cyou = (LinearLayout) findViewById(R.id.ll_about_cyou);
        //用户协议
        ll_user_index = (LinearLayout) findViewById(R.id.ll_user_index);
        //充值协议
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        mDepositExplain = (LinearLayout) findViewById(R.id.ll_deposit_explain);
    }

    private void initListener() {
        //点击返回上一页
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //退出登录的点击事件
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getLoginState reports no signed-in user the tap does nothing at all: no
                // dialog is shown and no request is sent.
                loginUtils = new LoginUtils(SettingActivity.this);
                if (loginUtils.getLoginState()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            SettingActivity.this);
                    builder.setMessage("您确定要退出登录吗?");
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The analytics event is recorded before the request is sent,
                                    // so it is counted even when the logout later fails.
                                    MobclickAgent.onEvent(SettingActivity.this, "XYBlogOut");
                                    Logout();
                                }
                            });
                    mDialog = builder.create();
                    mDialog.show();
                }
            }
        });
        //关于我们
        ll_about_cyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SettingActivity.this, "XYBMeyselfCenter", "XYBMeyselfCenter_aboutUs");
                //跳转到关于我们界面
                startActivity(new Intent(SettingActivity.this, AboutCyouActivity.class));
            }
        });
        //用户协议点击事件
        ll_user_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SettingActivity.this, "XYBMeyselfCenter", "XYBMeyselfCenter_userAgreement");
                //加载用户协议界面
                Intent intent = new Intent(SettingActivity.this, InviteFriendsWebActivity.class);
                // The same web screen serves both agreements; only the url and title extras differ
                // between this handler and the recharge one below.
                intent.putExtra("url", Constant.USER_INDEX_WEB);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
        //充值协议点击事件
        ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SettingActivity.this, "XYBMeyselfCenter", "XYBMeyselfCenter_rechargeAgreement");
                Intent intent = new Intent(SettingActivity.this, InviteFriendsWebActivity.class);
                intent.putExtra("url", Constant.USER_RECHARGE_WEB);
                intent.putExtra("title", "充值协议");
                startActivity(intent);
            }
        });

        //押金介绍
        mDepositExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SettingActivity.this, "XYBMeyselfCenter", "XYBMeyselfCenter_depositInstructions");
                String url = "http://m.appvendor.example/views/app/depositnote.html";
                // The deposit page gets its intent from DepositExplainActivity itself, built with
                // the application context rather than this activity.
                Intent intent = DepositExplainActivity.getNewIntent(url, MyApplication.getApp());
                startActivity(intent);
            }
        });
    }

    /**
     * 退出登录接口
     */
    private void Logout() {
        // Sends the Logout method with the app version and the stored token; when no token was
        // ever saved, an empty string is sent instead.
        RequestManager mManager = RequestManager.getInstance(SettingActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "Logout");// 接口url
        params.put(Constant.KEY_VERSION, Constant.VERSION);// 版本号
        String token = SharePreUtil.getString(SettingActivity.this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);// 用户标识
        mManager.requestAsyn("", 2, params, new
                RequestManager.ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // Only a code of "0" counts as success. Any other code, a reply
                            // without a code field, or text that is not JSON falls through or into
                            // the empty catch, leaving the user signed in and this screen open.
                            if (TextUtils.equals("0", code)) {
                                Toast.makeText(MyApplication.getApp(), "成功退出登录", Toast.LENGTH_SHORT).show();
                                // Session data is cleared through the application context, so
                                // these writes do not depend on this activity; the static cached
                                // LoginUtils.baseInfoBean is nulled as well.
                                SharePreUtil.saveString(MyApplication.getApp(), Constant.TOKEN, "");//清空数据
                                SharePreUtil.saveString(MyApplication.getApp(), Constant.USER_NAME, "");
                                SharePreUtil.saveOAuth(MyApplication.getApp(), null);
                                LoginUtils.baseInfoBean = null;
                                // mDialog is non-null here because Logout is reached only from
                                // that dialog's positive button.
                                mDialog.dismiss();
                                finish();
                            }
                        } catch (Exception e) {
                        }
                    }

                    // A failed request changes nothing: the dialog stays open and no message is
                    // shown.
                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });
    }

}
