/*
 * Process-wide singleton that holds activities in a stack. popActivity removes the first matching
 * entry wherever it sits, not only the top, and does nothing if the activity is absent. Pushing
 * the same activity twice keeps both entries.
 */
package com.welrolio.check.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 已创建且未销毁的Activity堆栈
 */
public class ActivitiesManager {

    private static ActivitiesManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivitiesManager() {
    }

    public static synchronized ActivitiesManager getInstance() {
        if (instance == null) {
            instance = new ActivitiesManager();
        }
        return instance;
    }

    /** 入栈 */
    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /** 出栈 */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
