/*
 * Delayed step of a language restart: it closes the restart dialog, copies the draft "appLangTmp"
 * (default "en") into "appLang", and starts the splash screen in a cleared task. It then finishes
 * the language activity, using that activity's own preference editor.
 */
package com.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVSplashActivity;

class SplashRedirectTask implements Runnable {
    final HKVAppLanguageActivity activity;
    final DialogInterface dialog;

    SplashRedirectTask(HKVAppLanguageActivity activity, DialogInterface dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // The saved language changes only here, after the user confirmed the restart; cancelling
        // the dialog leaves "appLang" unchanged.
        activity.prefsEditor.putString("appLang", activity.prefs.getString("appLangTmp", "en"));
        activity.prefsEditor.apply();
        activity.prefsEditor.commit();
        Intent i = new Intent(activity, HKVSplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }
}
