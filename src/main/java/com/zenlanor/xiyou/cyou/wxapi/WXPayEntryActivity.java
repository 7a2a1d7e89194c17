package com.zenlanor.xiyou.cyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.WXPayResultEvent;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its pay result here; it is posted as a WXPayResultEvent for PayHelper.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ResourceUtils.getString(this, "WECHAT_APP_ID"));
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String error = resp.errCode == BaseResp.ErrCode.ERR_OK ? null
                    : getString(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.pay_cancelled : R.string.pay_failed);
            EventBus.getDefault().post(new WXPayResultEvent(error));
        }
        finish();
    }
}
