/*
 * Declares one custom permission name string for the app.
 */
package com.zenlanor.xiyou.cyou;

public final class Manifest {
    public static final class permission {
        public static final String cyou = "getui.permission.GetuiService.com.cyou.xiyou.cyou";
    }
}
