/*
 * Stand-in for Alipay's AuthTask (sign-in): no Alipay here, so auth answers not authorised
 * (resultStatus {4000}, no auth_code), in the SDK's "resultStatus={..};memo={..};result={..}" form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public String auth(String authInfo, boolean showLoading) {
        return "resultStatus={4000};memo={authorisation service not available};result={}";
    }
}
