/*
 * Shows toasts; the resource-id overload resolves the text and passes it to the CharSequence
 * overload, so both share one empty check.
 */
package com.zenlanor.xiyou.cyou.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts; an empty text shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, int resId, int duration) {
        show(context, context.getText(resId), duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            // The Toast gets the application context, not the Context passed in.
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }
}
