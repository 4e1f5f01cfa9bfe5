/*
 * Abstract base activity that, when created, sets the requested orientation, records the display
 * size and density in pixels, and registers itself with the shared ActivityStack. It removes
 * itself from that stack again in finish and in onDestroy, so subclasses that override these must
 * call super.
 */
package com.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity2 extends AppCompatActivity {

    protected String className;
    /**
     * Every subclass instance gets the same ActivityStack singleton.
     */
    protected ActivityStack activityTracker = ActivityStack.getInstance();
    protected int screenHeight, screenWidth;
    protected Context appContext;
    protected  float density;
    protected  Boolean enabled=false;
    /**
     * This override and onDestroy remove the activity from the tracker that onCreate registers it
     * with.
     */
    @Override
    public void finish() {
        super.finish();
        activityTracker.removeActivity(this);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API level 26 exactly leaves the orientation unspecified; every other level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        appContext = this;
        // Width, height and density are read once here from the default display and are not
        // refreshed later by this class.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;

        // Simple class name of the concrete subclass, for example the name of the activity that
        // extends this one.
        className=this.getClass().getSimpleName();
        activityTracker.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityTracker.removeActivity(this);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }



    public void setContentView(int layoutid) {
        super.setContentView(layoutid);

    }


}
