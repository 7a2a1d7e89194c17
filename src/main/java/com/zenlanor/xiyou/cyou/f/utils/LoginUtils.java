/*
 * Runs a phone-number and verification-code login inside a full-screen popup window and, once
 * login succeeds, loads the user's profile to choose the next screen. showLogoinView inflates the
 * popup and finds its widgets, so it must run before getVerifyCode and login, which only attach
 * click listeners to those widgets; getLoginState calls the three in that order when no token is
 * stored. A code request checks the number, saves it and posts GetVerifyCode. The login button
 * posts Login, saves the returned token and phone, then requestUserCurrentState loads the profile
 * into the shared static beans. Results go to the optional onLoginListener.
 */
package com.zenlanor.xiyou.cyou.f.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.activity.ConfirmInfoActivity;
import com.zenlanor.xiyou.cyou.f.activity.DepositRechargeActivity;
import com.zenlanor.xiyou.cyou.f.activity.InviteFriendsWebActivity;
import com.zenlanor.xiyou.cyou.f.bean.LoginBean;
import com.zenlanor.xiyou.cyou.f.bean.UserInfoBean;
import com.zenlanor.xiyou.cyou.f.bean.VerifyCodeBean;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtils {
    private String TAG = LoginUtils.class.getSimpleName();
    /**
     * These widget fields are null until showLogoinView has run, and each call to it replaces them
     * with widgets from a newly inflated popup.
     */
    private EditText mPhonenumber, mVerifyCode;   //账号、密码
    private TextView mVoiceAuthCode;
    private TextView mLoginBtn ; //注册按钮
    private PopupWindow regWindows ;
    private View mLoginView; //popWin的mLoginView
    private Button mGetVerifyCodeBtn;
    private Context mContext;
    /**
     * Holds the last parsed SMS-code response; the voice path parses into a local instead.
     */
    private VerifyCodeBean verifyCodeBean;
    /**
     * Set true when a stored token is found or the profile request returns a user, and set false
     * when the login request fails.
     */
    private boolean isLogin = false;
    private onLoginListener mOnLoginListener;
    /**
     * Filled from the phone field whenever a code is requested, or through setPhoneNumber; login
     * saves this value, not the field, as the stored phone.
     */
    private String phoneNumber;
    /**
     * Taken from the code field on each login-button click, or set through setVerifyCode.
     */
    private String verifyCode;
    /**
     * Inflated once in the constructor and used only as the anchor for showAsDropDown.
     */
    private final View actionBarView;
    /**
     * Static, so the profile parts are shared by every instance and readable elsewhere; they are
     * written only when the profile request returns a non-null user.
     */
    public static UserInfoBean.BaseInfoBean baseInfoBean = null;
    public static UserInfoBean.OrderInfoBean orderInfoBean = null;
    private TextView tv_protocal; // 注册协议


    public LoginUtils(Context context) {
        mContext = context;
        // The context is kept for toasts, colours, preferences and starting activities, so it must
        // outlive the popup.
        actionBarView = View.inflate(context, R.layout.activity_action_bar, null);

    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCodes() {

        return verifyCode;
    }


    /**
     * Every call makes a new view and a new focusable PopupWindow, so an earlier window stays
     * referenced only if something else holds it.
     */
    public void showLogoinView(){
        mLoginView = View.inflate(mContext, R.layout.reg_popwin_layout,null);

        regWindows = new PopupWindow(mLoginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        regWindows.setAnimationStyle(R.style.AnimationOfPopWin);
        regWindows.setSoftInputMode(5);
        regWindows.setOutsideTouchable(true);
        regWindows.setBackgroundDrawable(new ColorDrawable());
        // The fixed -1, -1 offsets place the match-parent window relative to the detached
        // action-bar view.
        regWindows.showAsDropDown(actionBarView,-1,-1);

        // Widget lookup runs after the window is shown, and getVerifyCode and login depend on it
        // having run.
        initLoginViewWeiget(mLoginView); // mLoginView是注册界面
    }

    private void initLoginViewWeiget(View mLoginView) { //手机号码注册界面
        // The parameter and the field are the same inflated view when called from showLogoinView,
        // so looking up through either gives the same widgets.
        final ImageView mCloseLoginView = (ImageView) this.mLoginView.findViewById(R.id.img_close);
        mPhonenumber = (EditText) this.mLoginView.findViewById(R.id.et_phone_numb);
        mVerifyCode = (EditText) this.mLoginView.findViewById(R.id.et_verify_code);
        mLoginBtn = (TextView) this.mLoginView.findViewById(R.id.btn_next_step);
        mGetVerifyCodeBtn = (Button) this.mLoginView.findViewById(R.id.btn_get_verify_code);

        mVoiceAuthCode = (TextView) mLoginView.findViewById(R.id.get_voice_auth_code);  //获取语音验证码

        tv_protocal = (TextView) mLoginView.findViewById(R.id.tv_protocal);

        mVoiceAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVoiceVerifyCode();
            }
        });

        // The close button only gets its listener here; hideLoginView holds the dismiss logic.
        hideLoginView(mCloseLoginView);
        mPhonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The number is read from the field rather than from s. For example, typing
                // "13912345678" turns the SMS button red; nothing here turns it back when the
                // number is later edited to be invalid.
                String numBer = mPhonenumber.getText().toString();
                if (isMobileNO(numBer)){
                    mGetVerifyCodeBtn.setBackgroundColor(mContext.getResources().getColor(R.color.red_ce231d));
                }
            }
        });
        mVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String numBer = mPhonenumber.getText().toString();
                String numVer = mVerifyCode.getText().toString();
                // Both fields are checked together. A valid number with "1234" highlights the
                // login button, but "123" or "12345" leaves its colour unchanged.
                if (isMobileNO(numBer) && numVer.length() == 4) {
                    mLoginBtn.setBackgroundColor(mContext.getResources().getColor(R.color.red_ce231d));
                }
            }
        });

        tv_protocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement in the web activity, passing the page address and title
                // as the "url" and "title" extras.
                Intent intent = new Intent(mContext,InviteFriendsWebActivity.class);
                intent.putExtra("url",Constant.USER_INDEX_WEB);
                intent.putExtra("title","用户协议");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Requests a voice code for the typed number. It builds the same request as the SMS path, but
     * with verifyType VOICE and with no network check first.
     */
    private void getVoiceVerifyCode() {
        HashMap<String, String> param = new HashMap<>();
        param.put(Constant.METHOD, MethodConstants.GET_VERIFY_CODE);
        param.put(Constant.KEY_VERSION, Constant.VERSION);
        param.put(Constant.TOKEN, "");

        phoneNumber = mPhonenumber.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)){
            Toast.makeText(MyApplication.getApp(),"手机号码不能为空",Toast.LENGTH_SHORT).show();
        }else{
            if (!isMobileNO(phoneNumber)){
                Toast.makeText(MyApplication.getApp(),"您输入的手机号码有误",Toast.LENGTH_SHORT).show();
            }else{
                // The number is saved under USER_NAME before the request is sent, so it stays
                // saved even if the request fails.
                SharePreUtil.saveString(MyApplication.getApp(),Constant.USER_NAME,phoneNumber);
                param.put("verifyMobile",phoneNumber);
                param.put("verifyType", MethodConstants.VOICE);
                param.put("verifyMethod", MethodConstants.LOGIN);
                RequestManager instance = RequestManager.getInstance(mContext);
                instance.requestAsyn("", 2, param, new RequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String json) {
                        VerifyCodeBean voiceCodeBean = new Gson().fromJson(json, VerifyCodeBean.class);
                        if (voiceCodeBean.getCode() == 0) {
                            // On code 0, 60000 ms countdowns with 1000 ms ticks (60 ticks) start
                            // on both the voice link and the SMS button, each with its own mode
                            // argument.
                            TimeCountUtil timeCountUtil = new TimeCountUtil(60000, 1000, mVoiceAuthCode, 2);
                            timeCountUtil.start();

                            TimeCountUtil timeCountUtil2 = new TimeCountUtil(60000, 1000, mGetVerifyCodeBtn, 1);
                            timeCountUtil2.start();
                        } else {
                            Toast.makeText(mContext, voiceCodeBean.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LogUtils.i(TAG, "errorMsg  = " + errorMsg);
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                        if (mOnLoginListener != null) {
                            mOnLoginListener.onLoginFailure(errorMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * When no token is stored, it shows the popup and wires both buttons. It returns the current
     * isLogin at once, because the login itself finishes later in request callbacks.
     */
    public Boolean getLoginState(){
        String token = SharePreUtil.getString(mContext, Constant.TOKEN, "");
        if (TextUtils.isEmpty(token)){
            Toast.makeText(mContext,"您还没有登录",Toast.LENGTH_SHORT).show();
            showLogoinView();
            getVerifyCode();
            login();
        }else {
            isLogin = true;
        }

        return isLogin;
    }

    public void setOnLoginListener(onLoginListener onLoginListener) {
        mOnLoginListener = onLoginListener;
    }

    /**
     * Only attaches the SMS-code handler, so mGetVerifyCodeBtn must already exist from
     * showLogoinView. Connectivity is checked before the number is validated.
     */
    public void getVerifyCode() {
        mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean connected = NetUtils.isConnected(mContext);
                if (!connected) {
                    if (mOnLoginListener != null) {
                        mOnLoginListener.onLoginFailure("网络没有连接,请打开数据连接");
                    }
                    Toast.makeText(mContext, "网络没有连接,请打开数据连接", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put(Constant.METHOD, MethodConstants.GET_VERIFY_CODE);
                    param.put(Constant.KEY_VERSION, Constant.VERSION);
                    param.put(Constant.TOKEN, "");

                    phoneNumber = mPhonenumber.getText().toString();

                    if (TextUtils.isEmpty(phoneNumber)){
                        Toast.makeText(MyApplication.getApp(),"手机号码不能为空",Toast.LENGTH_SHORT).show();
                    }else{
                        if (!isMobileNO(phoneNumber)){
                            Toast.makeText(MyApplication.getApp(),"您输入的手机号码有误",Toast.LENGTH_SHORT).show();
                        }else{
                            SharePreUtil.saveString(MyApplication.getApp(),Constant.USER_NAME,phoneNumber);
                            param.put("verifyMobile",phoneNumber);
                            param.put("verifyType", MethodConstants.SMS);
                            param.put("verifyMethod", MethodConstants.LOGIN);
                            RequestManager instance = RequestManager.getInstance(mContext);
                            // Focus moves to the code field as soon as the request is sent, and
                            // again on success.
                            mVerifyCode.requestFocus();
                            instance.requestAsyn("", 2, param, new RequestManager.ReqCallBack<String>() {
                                @Override
                                public void onReqSuccess(String json) {
                                    LogUtils.i(TAG, "验证码json = " + json);
                                    Gson gson = new Gson();
                                    verifyCodeBean = gson.fromJson(json, VerifyCodeBean.class);
                                    int code = verifyCodeBean.getCode();
                                    // Code 0 starts the paired countdowns, -9 shows a rate-limit
                                    // toast, and any other code is only logged, so the user sees
                                    // nothing.
                                    if (code == 0) {
                                        mVerifyCode.setFocusable(true);
                                        mVerifyCode.requestFocus();
                                        //开始倒计时
                                        TimeCountUtil timeCountUtil = new TimeCountUtil(60000, 1000, mGetVerifyCodeBtn,1);
                                        timeCountUtil.start();

                                        TimeCountUtil timeCountUtil2 = new TimeCountUtil(60000, 1000, mVoiceAuthCode, 2);
                                        timeCountUtil2.start();

                                    } else if (code == -9) {
                                        Toast.makeText(mContext, "次数过于频繁,请稍后再试", Toast.LENGTH_SHORT).show();
                                    } else {
                                        LogUtils.i(TAG, "描述" + verifyCodeBean.getDesc());
                                    }
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    LogUtils.i(TAG, "errorMsg  = " + errorMsg);
                                    if (mOnLoginListener != null) {
                                        mOnLoginListener.onLoginFailure(errorMsg);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    public void login() {

        // The code is read on click and kept in verifyCode, because nextStepGetToken sends the
        // field value, not the widget.
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = mVerifyCode.getText().toString();
                nextStepGetToken();
            }
        });
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits whose prefix is 13x, 17x or 18x, or 15x with x not 4. For
        // example, "13800000000" matches, while "15400000000" and "1380000000" (10 digits) do not.
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Used after a successful login; it nulls regWindows only when the window was showing.
     */
    private void dimissRegisView() {
        if (regWindows != null && regWindows.isShowing()) {
            regWindows.dismiss();
            regWindows = null;
        }
    }


    /**
     * Attaches the close behaviour to the given image. The click dismisses the window if it is
     * showing and always clears regWindows, so a later dimissRegisView does nothing.
     */
    public void hideLoginView(ImageView mCloseLoginView) {
        mCloseLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (regWindows != null && regWindows.isShowing()) {
                    regWindows.dismiss();
                }
                regWindows = null;
            }
        });
    }


    /**
     * onLoginFailure gets network, request and non-zero login-code messages. onLoginSuccessful is
     * called only after login code 0, with true and the success text.
     */
    public interface onLoginListener {
        void onLoginFailure(String errorMsg);

        void onLoginSuccessful(boolean isLogin, String msg);
    }


    /**
     * Posts the Login request with the typed mobile and the stored verifyCode, empty inviteCode
     * and deviceToken, and the push client id from PushManager.
     */
    private void nextStepGetToken() { //获取token

        // An empty phone number or verification code is rejected before the request is sent.
        if (TextUtils.isEmpty(mPhonenumber.getText().toString()) || TextUtils.isEmpty(mVerifyCode.getText().toString())) {
            Toast.makeText(mContext, "验证码不能过为空", Toast.LENGTH_SHORT).show();
        } else {
            RequestManager instance = RequestManager.getInstance(mContext);
            final HashMap<String, String> param = new HashMap<>();
            param.put(Constant.METHOD, MethodConstants.LOGIN);
            param.put(Constant.KEY_VERSION, Constant.VERSION);
            param.put(Constant.TOKEN, "");
            param.put("mobile", mPhonenumber.getText().toString());
            param.put("verifyCode",verifyCode);
            param.put("inviteCode", ""); // 可能为空

            String clientid = PushManager.getInstance().getClientid(mContext);
            System.out.println("clientid = " + clientid);
            param.put("pushClientId",clientid);
            param.put("deviceToken", "");

            instance.requestAsyn("", 2, param, new RequestManager.ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String json) {
                    LogUtils.i(TAG, "获取Token");
                    Gson gson = new Gson();
                    LoginBean loginBean = gson.fromJson(json, LoginBean.class);
                    int code = loginBean.getCode();
                    // Code 1003 and any other non-zero code are handled the same way: a toast with
                    // desc, then onLoginFailure.
                    if (code == 1003) {
                        Toast.makeText(mContext, loginBean.getDesc(), Toast.LENGTH_SHORT).show();
                        if (mOnLoginListener != null) {
                            mOnLoginListener.onLoginFailure(loginBean.getDesc());
                        }
                    } else if (code == 0) {
                        Toast.makeText(mContext,"登录成功",Toast.LENGTH_SHORT).show();
                        // The token must be saved before requestUserCurrentState, which reads it
                        // back from preferences and does nothing if it is empty.
                        SharePreUtil.saveString(mContext, Constant.TOKEN, loginBean.getToken());
                        // phoneNumber is null unless a code request or setPhoneNumber set it.
                        SharePreUtil.saveString(mContext,Constant.PHONE,phoneNumber);

                        requestUserCurrentState(loginBean);

                        // dimissRegisView nulls regWindows, so the dismiss inside the profile
                        // callback only acts if a new popup was shown in the meantime.
                        dimissRegisView();
                        if (mOnLoginListener != null) {
                            mOnLoginListener.onLoginSuccessful(true, "登录成功");
                        }
                    }else{
                        Toast.makeText(mContext,loginBean.getDesc(),Toast.LENGTH_SHORT).show();
                        if (mOnLoginListener != null) {
                            mOnLoginListener.onLoginFailure(loginBean.getDesc());
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    LogUtils.i(TAG, "获取token码失败");
                    // Request failures do not show a toast; only the listener hears of them.
                    isLogin = false;

                    if (mOnLoginListener != null) {
                        mOnLoginListener.onLoginFailure(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Only runs when a token is stored. It asks UserRideState for the profile and registers the
     * listener right after starting the request.
     */
    private void requestUserCurrentState(final LoginBean loginBean) {
        String token = SharePreUtil.getString(mContext, Constant.TOKEN, "");
        if (!TextUtils.isEmpty(token)){
            final UserRideState rideState = new UserRideState(mContext);
            rideState.getUserRideState();
            rideState.setUserInfoListener(new UserRideState.UserInfoListener() {
                @Override
                public void getUserInfoSuccess(UserInfoBean userInfoBean) {
                    if (userInfoBean != null){
                        baseInfoBean = userInfoBean.getBaseInfo();
                        orderInfoBean = userInfoBean.getOrderInfo();

                        isLogin = true;
                        String prePhoneNumber = SharePreUtil.getString(mContext, Constant.PHONE, "");

                        // PHONE was just written from phoneNumber in the login success branch, so
                        // this compares the stored phone with the current number before closing
                        // any popup still shown.
                        if (TextUtils.equals(prePhoneNumber,phoneNumber)){
                            if (regWindows != null && regWindows.isShowing()) {
                                regWindows.dismiss();
                                regWindows = null;
                            }
                        }

                        // A deposit that is null, "" or "0.00" opens deposit recharge. Any other
                        // value, such as "99.00", moves on to the ID-card check. NEW_TASK lets the
                        // start work from a context that is not an Activity.
                        if (baseInfoBean.getDeposit() == null || baseInfoBean.getDeposit().equals("") || baseInfoBean.getDeposit().equals("0.00")){
                            Intent intent = new Intent(mContext, DepositRechargeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else{
                            // With a deposit but no ID card number, the user is sent to confirm
                            // their info. With both present, no screen is started.
                            if (baseInfoBean.getIdCardNo() == null || baseInfoBean.getIdCardNo().equals("") ){
                                Intent intent = new Intent(mContext, ConfirmInfoActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    }else {
                        Toast.makeText(mContext,"获取用户信息失败，请重新登录",Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void getUserInfoFail() {
                    // A profile failure is only logged, so the login still counts as successful
                    // and no listener is told.
                    LogUtils.e(TAG,"请求用户信息失败");
                }
            });


        }

    }
}
