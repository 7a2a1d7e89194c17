package com.zenlanor.xiyou.cyou.module.redpacket.mypacket;

/**
 * Withdraw-type choice made in WithdrawTypeMenuDialog.
 */
public interface WithdrawTypeSelector {
    interface WithdrawTypeListener {
        void selectWeChat();

        void selectType(String type);
    }
}
