/*
 * Receives WeChat callback intents, lets the SDK dispatch them to onReq or onResp, and closes
 * itself afterwards. Only a successful sign-in response leaves a trace, as an EventBus event.
 */
package com.zenlanor.xiyou.cyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanor.xiyou.cyou.bean.event.ThirdAuthEvent;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its sign-in (and share) results here; a granted sign-in is posted as
 * ThirdAuthEvent(code, 1) for the red-packet screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from the manifest meta-data entry WECHAT_APP_ID.
        api = WXAPIFactory.createWXAPI(this, ResourceUtils.getMetaData(this, "WECHAT_APP_ID"));
        // handleIntent returns false for an intent the SDK cannot handle, and the activity then
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest callback.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share results and failed or cancelled sign-ins post nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new ThirdAuthEvent(((SendAuth.Resp) resp).code, 1));
        }
        // Finishes on every response, so the screen never stays open after a result.
        finish();
    }
}
