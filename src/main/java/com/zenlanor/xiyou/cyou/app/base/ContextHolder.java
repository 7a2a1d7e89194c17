/*
 * Lets callers get a Context and check isUnavailable before using it.
 */
package com.zenlanor.xiyou.cyou.app.base;

import android.content.Context;

public interface ContextHolder<P> {
    Context getContext2();
    boolean isUnavailable();
}
