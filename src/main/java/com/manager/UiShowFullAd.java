/*
 * Runnable that scheduleFullShow posts to the main looper. It holds the manager, activity and
 * context from prepareFullAd, and when run it hands a ShowFullAdRunnable to runOnUiThread, which
 * runs it immediately on that same thread.
 */
package com.manager;

import android.app.Activity;
import android.content.Context;

class UiShowFullAd implements Runnable {
    final AdManager manager;
    final Activity activity;
    final Context context;

    UiShowFullAd(AdManager manager, Activity activity, Context context) {
        this.manager = manager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowFullAdRunnable(this));
    }
}
