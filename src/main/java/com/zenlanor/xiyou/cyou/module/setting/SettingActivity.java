/*
 * Settings screen that wires back navigation, logout, and links to the about page, two agreement
 * web pages and a deposit explanation page. onCreate inflates the layout, initView looks up every
 * view into fields, and only then does initListener attach click handlers; the listeners would hit
 * null fields if that order were swapped. Logout only ever starts from the confirmation dialog's
 * positive button. On a reply code of "0" it logs the user out (session cleared), dismisses that
 * dialog and closes the screen.
 */
package com.zenlanor.xiyou.cyou.module.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.LogoutParams;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.f.activity.AboutCyouActivity;
import com.zenlanor.xiyou.cyou.f.activity.DepositExplainActivity;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.litesuits.http.response.Response;
import com.umeng.analytics.MobclickAgent;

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

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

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
                // When no user is logged in the tap does nothing at all: no dialog is shown and no
                // request is sent.
                if (CyouApplication.getInstance().isLoggedIn()) {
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
                // The same web screen serves both agreements; only the url and title differ
                // between this handler and the recharge one below.
                WebViewActivity.start(SettingActivity.this, "用户协议", Constant.USER_INDEX_WEB);
            }
        });
        //充值协议点击事件
        ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SettingActivity.this, "XYBMeyselfCenter", "XYBMeyselfCenter_rechargeAgreement");
                WebViewActivity.start(SettingActivity.this, "充值协议", Constant.USER_RECHARGE_WEB);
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
                Intent intent = DepositExplainActivity.getNewIntent(url, CyouApplication.getInstance());
                startActivity(intent);
            }
        });
    }

    /**
     * 退出登录接口
     */
    private void Logout() {
        // Sends the Logout method with the app version and the logged-in user's token; when there
        // is none, an empty string is sent instead.
        ApiClient.getInstance(SettingActivity.this).request(new LogoutParams(), BaseHttpResult.class,
                new ApiClient.ApiCallback<BaseHttpResult>() {

                    // Only a code of 0 counts as success.
                    @Override
                    public void onSuccess(BaseHttpResult result, Response<String> response) {
                        Toast.makeText(CyouApplication.getInstance(), "成功退出登录", Toast.LENGTH_SHORT).show();
                        // A user logout: the session is cleared, the server address is unchanged.
                        CyouApplication.getInstance().logout(false);
                        // mDialog is non-null here because Logout is reached only from
                        // that dialog's positive button.
                        mDialog.dismiss();
                        finish();
                    }

                    // Any other code or a failed request changes nothing: the user stays logged
                    // in, the dialog stays open and a short failure message is shown.
                    @Override
                    public void onFailure(HttpResponse result, Response<String> response) {
                        Toast.makeText(CyouApplication.getInstance(), "退出登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
