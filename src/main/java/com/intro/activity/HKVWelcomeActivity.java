package com.intro.activity;

import android.content.Intent;
import android.os.Bundle;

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
        findViewById(R.id.btn_start).setOnClickListener(view -> {
            getSharedPreferences(PrefKeys.prefName, MODE_PRIVATE).edit().putBoolean("flagTutorial", true).apply();
            startActivity(new Intent(this, HKVSetKeypadKeyBoardActivityGreen.class));
            finish();
        });
    }

    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(BaseActivity.wrapContext(base, BaseActivity.getLanguage(base)));
    }
}
