/*
 * Keeps a process-wide stack of activities that lifecycle code pushes and removes, and lets
 * callers find, finish or prune them by instance or by exact class. Every public method is static
 * synchronized and also locks the stack itself, so all reads and writes are serialized. Finishing
 * an activity removes it from the stack first and then calls finish(). getCurrentActivity drops
 * finishing or destroyed entries from the top as it searches.
 */
package com.zenlanor.xiyou.cyou.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理栈，提供常用Activity管理功能
 *
 */
public class ActivityStack {
    /**
     * Shared by all callers and kept in push order, so the last element is the most recently added
     * activity.
     */
    private final static Stack<Activity> activities;

    static {
        activities = new Stack<>();
    }

    /**
     * 获取当前Activity（Stack中最后一个压入的）
     */
    public static synchronized Activity getCurrentActivity() {
        synchronized (activities) {
            Activity activity = null;
            // Pops stale top entries until a live one is found. On an empty stack, or when every
            // entry is finishing or destroyed, it returns null and leaves the stack empty. For
            // example, [A, B(finishing)] pops B and returns A.
            while (!activities.isEmpty()) {
                activity = activities.lastElement();
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    break;
                }
                activities.pop();
                activity = null;
            }
            return activity;
        }
    }

    /**
     * 查找指定类的Activity
     */
    public static synchronized Activity findActivity(Class<?> activityClz) {
        synchronized (activities) {
            Activity findActivity = null;
            for (Activity activity : activities) {
                // Classes are compared with ==, so subclasses do not match. The first match from
                // the bottom, the oldest, is returned, or null when none matches.
                if (activity != null && activity.getClass() == activityClz) {
                    findActivity = activity;
                    break;
                }
            }
            return findActivity;
        }
    }

    /**
     * 入栈
     *
     */
    public static synchronized void addActivity(Activity activity) {
        synchronized (activities) {
            // Duplicates are not checked, so adding the same instance twice keeps two entries.
            activities.add(activity);
        }
    }

    /**
     * 从Stack中移除Activity
     *
     */
    public static synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            synchronized (activities) {
                // Stack.remove drops only the first occurrence of the instance.
                activities.remove(activity);
            }
        }
    }

    /**
     * 结束指定类的Activity
     */
    public static synchronized void finishActivitiesOfClass(Class<?> activityClz) {
        // Matches are collected first so the stack is not changed while it is being iterated,
        // which would throw ConcurrentModificationException.
        List<Activity> needCloseActivities = new ArrayList<>();
        synchronized (activities) {
            for (Activity activity : activities) {
                if (activity != null && activity.getClass() == activityClz) {
                    needCloseActivities.add(activity);
                }
            }
        }
        for (Activity activity : needCloseActivities) {
            finishActivity(activity);
        }
        needCloseActivities.clear();
    }

    /**
     * 结束指定的Activity
     *
     */
    public static synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            synchronized (activities) {
                activities.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * 结束除特定Activity类以外的所有Activity
     *
     */
    public static synchronized void finishActivitiesExceptClass(Class<?> exceptActivityClz) {
        List<Activity> exceptActivities = new ArrayList<>();
        synchronized (activities) {
            for (Activity activity : activities) {
                // Matches go into a separate list because finishActivity removes entries from the
                // stack being iterated here.
                if (activity != null && activity.getClass() != exceptActivityClz) {
                    exceptActivities.add(activity);
                }
            }
            for (Activity activity : exceptActivities) {
                finishActivity(activity);
            }
            exceptActivities.clear();
        }
    }

    /**
     * 结束所有Activity（除特定activity）
     *
     */
    public static synchronized void finishOtherActivities(Activity exceptActivity) {
        synchronized (activities) {
            // Every other activity is finished. The whole stack is then replaced by just
            // exceptActivity, or emptied when it is null.
            for (Activity activity : activities) {
                if (activity != exceptActivity && activity != null) {
                    activity.finish();
                }
            }
            activities.clear();
            if (exceptActivity != null) {
                activities.add(exceptActivity);
            }
        }
    }

}
