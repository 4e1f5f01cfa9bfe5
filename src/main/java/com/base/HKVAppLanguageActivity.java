/*
 * Screen for choosing the app language with a draft-then-save flow. onCreate copies the saved
 * "appLang" into the draft key "appLangTmp". LanguageAdapter changes only the draft as rows are
 * tapped, so leaving with Back keeps the saved language. Save either writes the draft to "appLang"
 * at once and restarts into the main screen, or, when opened from home, shows a restart dialog
 * whose Yes button runs SplashRedirectTask to write it and restart at the splash screen. A native
 * ad is loaded into the bottom container based on the "AllNative" preference.
 */
package com.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alerts.AppDialog;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppData;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVMain_Start;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.manager.AdManager;
import com.manager.PrefKeys;

import java.util.ArrayList;

public class HKVAppLanguageActivity extends BaseActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ArrayList languages;

    RecyclerView languageList;

    LanguageAdapter adapter;

    /**
     * Read from the "isFromHome" extra, default false; true selects the dialog path on Save.
     */
    boolean fromHome;

    AdManager nativeAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkv_activity_app_language);
        prefs = getSharedPreferences(PrefKeys.prefName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        nativeAdHelper = new AdManager(getApplicationContext());

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fromHome = getIntent().getBooleanExtra("isFromHome", false);
        // Seeds the draft with the saved language (default "en"), so the adapter's check mark
        // starts on the current language.
        prefsEditor.putString("appLangTmp", prefs.getString("appLang", "en"));
        prefsEditor.apply();
        prefsEditor.commit();

        languageList = (RecyclerView) findViewById(R.id.rvAppLang);
        languageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        languages = AppData.getLanguages(this);
        adapter = new LanguageAdapter(this, languages);
        languageList.setAdapter(adapter);


        findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened from home, Save asks to restart; "appLang" is written once the
                // restart is confirmed.
                if(fromHome){
                    saveAndFinish(HKVAppLanguageActivity.this);
                }else{
                    // This path also sets "IsAppLangDone", marking that a language has been
                    // chosen, before restarting.
                    prefsEditor.putString("appLang", prefs.getString("appLangTmp", "en"));
                    prefsEditor.putBoolean("IsAppLangDone", true);
                    prefsEditor.apply();
                    prefsEditor.commit();
                    Intent i = new Intent(HKVAppLanguageActivity.this, HKVMain_Start.class);
                    // Clearing the task recreates the activities, so each new one picks up the
                    // chosen language in attachBaseContext.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });

        loadNativeAd((RelativeLayout) findViewById(R.id.ad_container));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with BaseActivity.wrapContext, using the language
        // BaseActivity.getLanguage returns, before the activity builds any views.
        super.attachBaseContext(BaseActivity.wrapContext(base, BaseActivity.getLanguage(base)));
    }

    /**
     * "AllNative" picks the ad source: "admob" and "adx" each load one fixed source, "ad-adx"
     * alternates between them, and any other value hides the container.
     */
    private void loadNativeAd(RelativeLayout AdContainer){
        if (prefs.getString("AllNative", "none").equals("admob")) {
            nativeAdHelper.loadNativeAd(getApplicationContext(), HKVAppLanguageActivity.this, AdContainer, true);
        } else if (prefs.getString("AllNative", "none").equals("adx")) {
            nativeAdHelper.loadAxNativeAd(getApplicationContext(), HKVAppLanguageActivity.this, AdContainer, true);
        } else if (prefs.getString("AllNative", "none").equals("ad-adx")) {
            // Alternation example: the flag defaults to true, so the first visit loads admob and
            // stores false, the next loads adx and stores true, and so on.
            boolean isAdmob = prefs.getBoolean("AllNativeAds", true);
            if(isAdmob){
                prefsEditor.putBoolean("AllNativeAds", false);
                nativeAdHelper.loadNativeAd(getApplicationContext(), HKVAppLanguageActivity.this, AdContainer, true);
            }else{
                prefsEditor.putBoolean("AllNativeAds", true);
                nativeAdHelper.loadAxNativeAd(getApplicationContext(), HKVAppLanguageActivity.this, AdContainer, true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else {
            // With no ad source set, the container is cleared and removed from the layout so that
            // it takes no space.
            AdContainer.setBackgroundColor(Color.TRANSPARENT);
            AdContainer.removeAllViews();
            AdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be cancelled: "Yes" saves and restarts, "No" closes it. If building it
     * throws, the field is cleared.
     */
    private void showRestartDialog() {
        try {
            restartDialog = new AppDialog.DialogBuilder(this)
                    .setPosition(AppDialog.DialogPosition.BOTTOM_SHEET)
                    .setTitle(getResources().getString(R.string.restart_title))
                    .setMessage(getResources().getString(R.string.restart_msg_al))
                    .setCancelable(false)
                    .addButton(getResources().getString(R.string.yes), -1, getResources().getColor(R.color.yellow_clr), AppDialog.ButtonType.POSITIVE, AppDialog.TextAlignment.JUSTIFIED, (d, which) -> onRestartConfirmed(d, which))
                    .addButton(getResources().getString(R.string.no), -1, getResources().getColor(R.color.green_clr), AppDialog.ButtonType.NEGATIVE, AppDialog.TextAlignment.JUSTIFIED, (d, which)-> onRestartCancelled(d, which));
            restartDialog.show();
        }catch (Exception e){
            restartDialog = null;
        }
    }

    /**
     * The restart is posted 300 ms later on a Handler for the current thread; SplashRedirectTask
     * then writes the language and starts the splash screen.
     */
    private void onRestartConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        new Handler().postDelayed(new SplashRedirectTask(HKVAppLanguageActivity.this, dialog), 300);
    }

    private void onRestartCancelled(DialogInterface dialog , int which) {
        dialog.dismiss();
    }

    /**
     * The builder of the last restart dialog shown; it stays null until one is built, and is reset
     * to null if building fails.
     */
    AppDialog.DialogBuilder restartDialog = null;
    private void dismissRestartDialog() {
        try {
            if(restartDialog != null){
                restartDialog.dismiss();
            }
        } catch (Exception e){}
    }

    /**
     * Dismisses any earlier restart dialog before showing a new one, so repeated Save taps replace
     * the dialog instead of stacking copies.
     */
    static void saveAndFinish(HKVAppLanguageActivity activity){
        activity.dismissRestartDialog();
        activity.showRestartDialog();
    }
}
