/*
 * Turns WeChat's answer to a pay request into a WXPayResultEvent on the default EventBus and then
 * closes the activity; a response of any other type posts nothing and only closes it.
 */
package com.zenlanor.xiyou.cyou.wxapi;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.WXPayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its pay result here; it is posted as a WXPayResultEvent for PayHelper.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A null error means the payment went through; a cancel maps to the pay_cancelled text
            // and every other error code to pay_failed.
            String error = resp.errCode == BaseResp.ErrCode.ERR_OK ? null
                    : getString(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.pay_cancelled : R.string.pay_failed);
            EventBus.getDefault().post(new WXPayResultEvent(error));
        }
        finish();
    }
}
