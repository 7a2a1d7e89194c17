/*
 * Opens an invite page in a WebView screen titled with the invite string. It enables a wide
 * viewport and exposes a JavaScript bridge named "cyouPlus". The bridge's getUserId checks
 * preconditions and then calls the page's named callback with the stored token. Its share method
 * parses the page's JSON into ShareInfo, shows the share dialog and records an analytics event, or
 * shows a toast if that fails.
 */
package com.zenlanor.xiyou.cyou.module.invite;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.model.ShareInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.dialog.ShareDialog;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.umeng.analytics.MobclickAgent;

public class InviteFriendActivity extends WebViewActivity {

    /**
     * Passes the page address and the localized title under the "URL" and "Title" extras.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("Title", ResourceUtils.getString(activity, R.string.invite_firend));
        activity.startActivity(intent);
        AppUtils.applyTransition(activity, false);
    }

    @Override
    protected void initWebSettings() {
        super.initWebSettings();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        // Page scripts reach this object as cyouPlus; only its @JavascriptInterface methods are
        // callable.
        webView.addJavascriptInterface(new InviteFriendJsInterface(), "cyouPlus");
        webView.requestFocusFromTouch();
    }

    private class InviteFriendJsInterface {
        @JavascriptInterface
        public void getUserId(String json, String callBack) {
            // If the check fails, the page's callback is never invoked.
            if (!BikeUtils.checkPreconditions(InviteFriendActivity.this, true, true, false)) {
                return;
            }
            // Example: a callback of "onUser" produces "javascript:onUser(" followed by the stored
            // token and ")".
            final String url = AppUtils.formatString("javascript:{0}({1})", callBack, AppDataCache.getStoredToken(InviteFriendActivity.this)).toString();
            // Bridge methods run off the UI thread, while WebView calls must run on it, hence the
            // post.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void share(String json) {
            try {
                // Any exception, including malformed JSON, falls to the catch, so no dialog or
                // event follows.
                ShareInfo shareInfo = JSONObject.parseObject(json, ShareInfo.class);
                ShareDialog.show(InviteFriendActivity.this, shareInfo);
                // Logged only after the dialog was shown without an exception.
                MobclickAgent.onEvent(InviteFriendActivity.this, "XYBInvite", "XYBInvite");
            } catch (Exception e) {
                ToastUtils.show(InviteFriendActivity.this, R.string.parse_data_fail, Toast.LENGTH_SHORT);
            }
        }
    }
}
