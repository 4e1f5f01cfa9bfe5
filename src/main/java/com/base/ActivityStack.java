/*
 * Keeps one shared list of activities: each activity is added with addActivity and removed with
 * removeActivity, and everything reaches the single instance through getInstance.
 */
package com.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public List activities = new ArrayList();
    public static ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    private ActivityStack() {
    }
}
