/*
 * Its single button persists flagTutorial as true, opens the keyboard setup screen and finishes
 * this one. attachBaseContext applies the saved language before any layout or string is loaded, so
 * the welcome layout appears in that language.
 */
package com.intro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.BaseActivity;
import com.manager.PrefKeys;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVSetKeypadKeyBoardActivityGreen;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

/**
 * The tutorial the splash opens on a first run. Its button marks the tutorial done and goes on to
 * the keyboard setup.
 */
public class HKVWelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkv_activity_welcome);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later read in this process already sees the flag.
                getSharedPreferences(PrefKeys.prefName, MODE_PRIVATE).edit().putBoolean("flagTutorial", true).apply();
                startActivity(new Intent(HKVWelcomeActivity.this, HKVSetKeypadKeyBoardActivityGreen.class));
                // Finishing takes this screen off the back stack, so pressing back on the setup
                // screen does not return here.
                finish();
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Resources are resolved in the app's saved language rather than the system locale.
        super.attachBaseContext(BaseActivity.wrapContext(newBase, BaseActivity.getLanguage(newBase)));
    }
}
