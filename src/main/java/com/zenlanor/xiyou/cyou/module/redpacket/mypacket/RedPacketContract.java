/*
 * Declares the wallet screen's view and presenter contracts. The presenter loads user info,
 * recharges, withdraws and runs a third-party authorization in steps. The view receives user info,
 * errors, loading state, pre-auth data and success notices for recharge and withdrawal.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.mypacket;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.ThirdUserAuthPreResult;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

/**
 * 钱包 MVP初始类
 */
public interface RedPacketContract {
    /**
     * 我的钱包 MVP-V层
     */
    interface RedPacketView extends ContextHolder<RedPacketPresenter> {
        /**
         * 展示用户信息
         */
        void showUserInfo(UserInfo userInfo);

        /**
         * 展示网络请求错误
         */
        void showError(HttpResponse response);

        /**
         * @param loading 展示/隐藏加载等待框
         */
        void showLoading(boolean loading);

        /**
         * 充值成功
         */
        void onRechargeSuccess();

        /**
         * Receives the pre-auth result; the activity passes its getAuthPre string, when not null,
         * on to startThirdAuth.
         */
        void onThirdAuthPre(ThirdUserAuthPreResult result);

        /**
         * 提现成功
         */
        void onWithdrawSuccess();

    }

    /**
     * 我的钱包 MVP-P层
     */
    interface RedPacketPresenter extends ValueSupplier<RedPacketView> {
        /**
         * key is the pre-auth string from onThirdAuthPre, which the activity hands over unchanged.
         */
        void startThirdAuth(String key);
        /**
         * 加载用户信息
         */
        void loadUserInfo();

        /**
         * 充值
         */
        void recharge();

        /**
         * 选择支付方式
         */
        void selectPayWay(String authPayment);

        /**
         * 通过支付宝或者微信给用户授权
         */
        void authorizeThird(String authPayment, String authInfo);

        /**
         * 提现操作
         */
        void withdraw();

    }
}
