/*
 * Lazily opens and caches two LiteOrm cascade databases: a shared default file and a per-user file
 * named from the stored user ID, chosen on each getDb call. One instance holds the application
 * context. release() closes both databases and clears the singleton, so the next getInstance
 * builds a fresh one.
 */
package com.zenlanor.xiyou.cyou.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.litesuits.orm.LiteOrm;

/**
 * 本地数据库管理类
 *
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private Context context;
    private LiteOrm defaultDb;
    private LiteOrm userDb;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold an activity.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public LiteOrm getDb(boolean useDefault) {
        String userId = ConfigUtil.getUserId(context);
        // Falls back to the default file when no user ID is stored. For example, user "42" gives
        // "cyou_42.db".
        if (TextUtils.isEmpty(userId) || useDefault) {
            if (defaultDb == null) {
                defaultDb = LiteOrm.newCascadeInstance(context, "cyou.db");
            }
            return defaultDb;
        } else {
            // Once opened, this instance is returned on later calls until release().
            if (userDb == null) {
                userDb = LiteOrm.newCascadeInstance(context, "cyou_" + userId + ".db");
            }
            return userDb;
        }
    }

    public void release() {
        if (userDb != null) {
            userDb.close();
        }
        if (defaultDb != null) {
            defaultDb.close();
        }
        userDb = defaultDb = null;
        instance = null;
    }

}
