/*
 * Presenter for the red-packet screen that runs server calls and third-party authorization for the
 * bound view. The four network methods share one pattern: build a params bean, send it through
 * ApiClient, then either pass the result to the view or show the error, and clear the loading
 * indicator in both cases. Alipay authorization runs AuthTask on an AsyncTask, parses the
 * semicolon-separated result for a status and an auth code, and publishes the code on the default
 * EventBus. WeChat authorization only sends a SendAuth request through the IWXAPI built in the
 * constructor.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.mypacket;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.alipay.sdk.app.AuthTask;
import com.zenlanor.xiyou.cyou.bean.event.ThirdAuthEvent;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoResult;
import com.zenlanor.xiyou.cyou.bean.http.RechargeToParams;
import com.zenlanor.xiyou.cyou.bean.http.ThirdUserAuthPreParams;
import com.zenlanor.xiyou.cyou.bean.http.ThirdUserAuthPreResult;
import com.zenlanor.xiyou.cyou.bean.http.WithDrawParams;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.litesuits.http.response.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class ThirdAuthPresenter implements RedPacketContract.RedPacketPresenter{
    private RedPacketContract.RedPacketView view;
    private RedPacketActivity activity;

    /**
     * Created once per presenter from the app id read in the constructor; recharge reuses it and
     * the single wxSendReq instance for every WeChat request.
     */
    private final IWXAPI wxApi;
    private final SendAuth.Req wxSendReq;

    /**
     * Written only by startThirdAuth, from the parsed Alipay result, and read there to decide
     * whether to post the event.
     */
    private String authCode;

    public ThirdAuthPresenter(RedPacketContract.RedPacketView view, RedPacketActivity activity){
        this.activity = activity;
        this.view = view;

        wxSendReq = new SendAuth.Req();
        // The WeChat app id is looked up with ResourceUtils.getMetaData under the key
        // WECHAT_APP_ID, using the view's context.
        String wxAppId = ResourceUtils.getMetaData(view.getContext2(), "WECHAT_APP_ID");
        wxApi = WXAPIFactory.createWXAPI(view.getContext2(), wxAppId);
    }

    public RedPacketContract.RedPacketView getView() {
        return view;
    }

    @Override
    public void selectPayWay(String thirdPlat) {
        // Loading is switched on before the request, and both callbacks switch it off again.
        view.showLoading(true);

        final ThirdUserAuthPreParams params = new ThirdUserAuthPreParams();
        params.setThirdPlat(thirdPlat);
        ApiClient.getInstance(view.getContext2())
                .request(params, ThirdUserAuthPreResult.class, new ApiClient.ApiCallback<ThirdUserAuthPreResult>() {
                    @Override
                    public void onSuccess(ThirdUserAuthPreResult response, Response<String> httpResponse) {
                        // The view is told about the result only when it is still there and the
                        // response is non-null; showLoading(false) runs either way.
                        if (!view.isUnavailable() && response != null) {
                            view.onThirdAuthPre(response);
                        }
                        view.showLoading(false);
                    }

                    @Override
                    public void onFailure(HttpResponse error, Response<String> httpResponse) {
                        // Errors go straight to the view; nothing is retried.
                        view.showError(error);
                        view.showLoading(false);
                    }
                });
    }

    @Override
    public void authorizeThird(String thirdPlat, String authCode) {
        WithDrawParams  withDrawParams = new WithDrawParams();
        withDrawParams.setThirdCode(authCode);
        withDrawParams.setThirdPlat(thirdPlat);
        ApiClient.getInstance(view.getContext2())
                .request(withDrawParams, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
                    @Override
                    public void onSuccess(BaseHttpResult response, Response<String> httpResponse) {
                        if (!view.isUnavailable() && response != null) {
                            view.onWithdrawSuccess();
                        }
                        view.showLoading(false);
                    }

                    @Override
                    public void onFailure(HttpResponse error, Response<String> httpResponse) {
                        view.showError(error);
                        view.showLoading(false);
                    }
                });
    }

    @Override
    public void loadUserInfo() {
        view.showLoading(true);

        final GetUserInfoParams baseParams = new GetUserInfoParams();
        // AppUtils.getFieldNames for UserInfo describes the fields to fetch, and the result's base
        // info is passed to showUserInfo.
        baseParams.setBaseInfo(AppUtils.getFieldNames(UserInfo.class, true));
        ApiClient.getInstance(view.getContext2())
                .request(baseParams, GetUserInfoResult.class, new ApiClient.ApiCallback<GetUserInfoResult>() {
                    @Override
                    public void onSuccess(GetUserInfoResult response, Response<String> httpResponse) {
                        if (!view.isUnavailable() && response != null) {
                            view.showUserInfo(response.getBaseInfo());
                        }
                        view.showLoading(false);
                    }

                    @Override
                    public void onFailure(HttpResponse error, Response<String> httpResponse) {
                        view.showError(error);
                        view.showLoading(false);
                    }
                });
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void startThirdAuth(final String thirdPreAuth) {
        // AuthTask.auth blocks until the Alipay flow returns, so it runs in doInBackground, and
        // onPostExecute then handles the string on the main thread. The anonymous task keeps a
        // reference to the enclosing presenter.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                AuthTask authTask = new AuthTask(activity);
                String result = authTask.auth(thirdPreAuth, true);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Only a result that contains ';' is parsed. It is split into segments: the first
                // is read for the status, and any segment may hold auth_code=.
                if(result != null && result.contains(";")){
                    String[] strings1 = result.split("[;]");
                    String resultStatus = parseResultStatus(strings1);
                    // The code is taken only when the parsed status equals the string 9000. Any
                    // other status leaves authCode null.
                    authCode = null;
                    if(resultStatus != null && resultStatus.equals("9000")){
                        authCode = parseAuthCode(strings1);
                    }
                    if(authCode != null){
                        //code获取成功
                        //通知原页面获取code成功
                        ThirdAuthEvent thirdAuthEvent = new ThirdAuthEvent(authCode, 2);
                        // Published on the default EventBus as a ThirdAuthEvent with the code and
                        // the value 2, for subscribers of that event.
                        EventBus.getDefault().post(thirdAuthEvent);
                    }
                }
                // The raw result is logged even when it is null or was not parsed.
                LogUtil.debug("result=====", result);
            }
        }.execute();
    }

    /**
     * Sends a RechargeToParams request with from set to cash and to set to balance, and reports
     * onRechargeSuccess to the view.
     */
    @Override
    public void withdraw() {
        view.showLoading(true);
        RechargeToParams params = new RechargeToParams();
        params.setFrom("cash");
        params.setTo("balance");
        ApiClient.getInstance(view.getContext2())
                .request(params, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
                    @Override
                    public void onSuccess(BaseHttpResult response, Response<String> httpResponse) {
                        if (!view.isUnavailable() && response != null) {
                            view.onRechargeSuccess();
                        }
                        view.showLoading(false);
                    }

                    @Override
                    public void onFailure(HttpResponse error, Response<String> httpResponse) {
                        view.showError(error);
                        view.showLoading(false);
                    }
                });
    }

    @Override
    public void recharge() {
        // Only scope and state are set on the shared request before it is sent. The outcome is not
        // handled in this class.
        wxSendReq.scope = "snsapi_userinfo";
        wxSendReq.state = "wechat_sdk_demo_test";
        //向微信提示给用户授权信息
        wxApi.sendReq(wxSendReq);
    }

    /**
     * Checks every segment for auth_code= and takes the text up to the next '&'. Example:
     * result={x&auth_code=abc&y} splits into result={x& and abc&y}, and splitting the second part
     * on & gives abc. A code with no '&' after it is skipped, and if several segments match, the
     * last one wins. Null or empty input gives null.
     */
    private String parseAuthCode(String[] strings){
        String code = null;
        if(strings != null){
            if(strings.length == 0){
                return null;
            }
            for(String str : strings){
                if(str.contains("auth_code=")){
                    String[] strings_temp = str.split("auth_code=");
                    if((strings_temp.length > 1)&&((strings_temp[1].contains("&")))){
                        String[] strings2 = strings_temp[1].split("[&]");
                        if(strings2[0] != null){
                            code = strings2[0];
                            LogUtil.debug("mAuth_code=====", code);
                        }
                    }
                }
            }
        }
        return code;
    }

    /**
     * Reads only the first segment, and only if it contains resultStatus. It takes the text after
     * the first '{' and drops the last character. Example: resultStatus={42} splits into
     * resultStatus= and 42}, and dropping the closing brace gives 42. Any other input gives null.
     */
    private String parseResultStatus(String[] strings){
        String resultStatus = null;
        if(strings != null){
            if(strings.length == 0){
                return null;
            }
            if(strings[0].contains("resultStatus")){
                String[] strings1 = strings[0].split("[{]");
                if(strings1.length > 1){
                    resultStatus = strings1[1].substring(0, strings1[1].length() - 1);
                    LogUtil.debug("mResultStatus=====", resultStatus);
                }
            }
        }
        return resultStatus;
    }

    @Override
    public RedPacketContract.RedPacketView get() {
        return getView();
    }
}
