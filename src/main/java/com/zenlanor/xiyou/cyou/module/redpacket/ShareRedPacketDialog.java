/*
 * Shows a small dialog that offers to share a red packet amount. The constructor stores the
 * activity and the amount and installs callbacks whose only work is view binding. Tapping share
 * builds a ShareInfo whose link adds the stored token and the amount to a page under the mobile
 * base URL, and opens ShareDialog only when the host activity is a RedPacketActivity. Both buttons
 * then dismiss the dialog.
 */
package com.zenlanor.xiyou.cyou.module.redpacket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.model.ShareInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.dialog.ShareDialog;
import com.zenlanor.xiyou.cyou.module.redpacket.mypacket.RedPacketActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

@SuppressLint({"NewApi", "ValidFragment"})
public class ShareRedPacketDialog extends BaseDialog {
    // Kept for the instanceof check and as the host passed to ShareDialog.
    private Activity activity2;
    private double packetMoney;

    public ShareRedPacketDialog(Activity activity, double packetMoney, String extra) {
        super(activity, R.layout.share_red_packet_dialog, true, null);
        this.activity2 = activity;
        this.packetMoney = packetMoney;
        this.setCallback(new ShareRedPacketDialogCallbacks());
    }

    public static void showShareRedPacket(Activity activity, double money, String datas) {
        new ShareRedPacketDialog(activity, money, datas).showDialog();
    }

    @OnClick({R.id.share_tv, R.id.btnClose})
    public void onClick(View view) {
        switch (view.getId()) {
            // Close only breaks, so it reaches the shared dismiss below; any other id returns
            // without dismissing.
            case R.id.btnClose:
                break;
            case R.id.share_tv:
                //分享
                if (activity2 instanceof RedPacketActivity) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(ResourceUtils.getString(activity, R.string.red_packet_share));
                    shareInfo.setBrief(ResourceUtils.getString(activity, R.string.share_red_packet_content));
                    // The token and the amount go straight after the page path, so an amount of
                    // 5.0 appears as &packetMoney=5.0 in Java's default double formatting.
                    shareInfo.setLinkTo(AppUtils.formatString("{0}views/app/cashSharing.html", BikeUtils.getMobileBaseUrl(activity)).toString() + AppDataCache.getStoredToken(activity) + "&packetMoney=" + packetMoney);
                    ShareDialog.show(activity2, shareInfo);
                }
                break;
            default:
                return;
        }
        this.dismiss();
    }

    private class ShareRedPacketDialogCallbacks implements DialogCallback {
        @Override
        public void onDialogCreated(DialogFragment manager, Dialog dialog) {

        }

        @Override
        public void onDialogViewCreated(DialogFragment manager, Dialog dialog, View view) {
            // Binding here makes the share and close clicks reach onClick.
            ButterKnife.bind(ShareRedPacketDialog.this, dialog);
        }

        @Override
        public void onDialogDismissed() {
        }
    }
}
