/*
 * Settings screen for a Hindi keyboard: it shows switches for vibration, space insertion,
 * auto-replace, word revert and key sound, plus two seek bars that set the keyboard height for
 * portrait and landscape. Each switch is loaded from the AppSettings singleton and writes back to
 * it on change, while heights go to KeyboardPrefs as pixel values with the chosen bar step.
 * onCreate computes the base heights once into fields that the seek bar listeners later read.
 * Banner and full-screen ads are chosen from keys in PrefsHolder, and the back path decides
 * whether a full-screen ad runs before the activity closes.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.base.BaseActivity;
import com.base.HKVAppLanguageActivity;
import com.base.HKVSOUNDActivity;
import com.google.android.gms.ads.AdSize;
import com.manager.AdManager;
import com.manager.PrefsHolder;

public class HKVSettingActivity extends BaseActivity {
    SwitchCompat vibrateSwitch;
    /**
     * Shared settings object, taken from AppSettings.getInstance in onCreate; the switch listeners
     * write through it.
     */
    private AppSettings settings;
    SeekBar portraitSeekBar,landscapeSeekBar;
    KeyboardPrefs heightPrefs;
    SwitchCompat autoSelectSwitch,insertSpaceSwitch,revertSwitch,soundSwitch;
    ImageView soundImage;
    public Context context;
    /**
     * Base keyboard heights in pixels, set in onCreate from the display metrics; the seek bar
     * listeners add or subtract dp offsets from these.
     */
    int portraitHeight =0,landscapeHeight=0;
    /**
     * True when the launching intent carried "isFromKb"; it decides which back path onBackPressed
     * takes.
     */
    boolean fromKeyboard=false;
    AdManager adsManager;

    @Override
    public void attachBaseContext(Context base) {
        // The wrapped context is passed to super, so every resource lookup made by this activity
        // goes through it and uses the language returned by getLanguage.
        String languageToLoad = getLanguage(base);
        super.attachBaseContext(wrapContext(base, languageToLoad));
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard there may be no main screen under this one, so the main
        // activity is started in a fresh, cleared task, and the click counter may show a
        // full-screen ad.
        if (fromKeyboard){
            Intent main = new Intent(this,HKVKeyMainActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
            countClickAndShowAds();
        }
        else{
            // On the normal path a full-screen ad runs on back only if "isShowOnBack" is set; the
            // load call comes first so the show call has an ad prepared.
            if (PrefsHolder.prefs.getBoolean("isShowOnBack",false)){
                loadExtraFullAd();
                showExtraFullAd();
            }

        }
        // Runs on both paths, so this screen always closes after back.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkv_activity_s_e_t_t_i_n_g);

        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        try {
            Intent intent = getIntent();
            // A missing extra yields false, and any exception is swallowed, which also leaves
            // fromKeyboard false.
            fromKeyboard = intent.getBooleanExtra("isFromKb",false);
        }
        catch (Exception e){}


        heightPrefs=new KeyboardPrefs(context);
        adsManager = new AdManager(this);
        loadBannerAd(findViewById(R.id.ad_container));

        findViewById(R.id.iv_sett_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.rl_appLang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HKVSettingActivity.this, HKVAppLanguageActivity.class).putExtra("isFromHome",true));
            }
        });

        vibrateSwitch = findViewById(R.id.sc_vibrate);
        autoSelectSwitch = findViewById(R.id.sc_autosel);
        insertSpaceSwitch = findViewById(R.id.sc_insspace);
        revertSwitch = findViewById(R.id.sc_revert);
        soundSwitch=findViewById(R.id.sc_sound);
        soundImage=findViewById(R.id.ivsetsound);

        settings = AppSettings.getInstance(context);


        // Each switch is set from the stored value before its listener is attached, so this
        // initial setChecked does not write the same value back to settings.
        vibrateSwitch.setChecked(settings.isVibrate());
        vibrateSwitch.setOnCheckedChangeListener(new VibrateListener());

        insertSpaceSwitch.setChecked(settings.isInsertSpace());
        insertSpaceSwitch.setOnCheckedChangeListener(new InsertSpaceListener());

        autoSelectSwitch.setChecked(settings.isAutoReplace());
        autoSelectSwitch.setOnCheckedChangeListener(new AutoSelectListener());

        revertSwitch.setChecked(settings.isRevertWord());
        revertSwitch.setOnCheckedChangeListener(new RevertListener());

        soundSwitch.setChecked(settings.isSoundKey());
        soundSwitch.setOnCheckedChangeListener(new SoundListener());



        // The sound picker icon is shown only while key sound is on; SoundListener keeps it in
        // step after this.
        if (settings.isSoundKey()) {
            soundImage.setVisibility(View.VISIBLE);
        } else {
            soundImage.setVisibility(View.GONE);
        }

        soundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HKVSettingActivity.this, HKVSOUNDActivity.class);
                startActivity(intent);
            }
        });

       // Height resize code
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Base heights come from the display size in portrait, whichever way the screen is held.
        // For example, a 1080x1920 screen gives a portrait base of 640 px and a landscape base of
        // 540 px.
        portraitHeight =  Math.max(metrics.heightPixels, metrics.widthPixels)/3;
        landscapeHeight = Math.min(metrics.heightPixels, metrics.widthPixels)/2;


        portraitSeekBar =  findViewById(R.id.seekBarHeight);
        // Portrait steps run from 0 to 10, with step 2 as the base height, so the bar can shrink
        // the keyboard by two steps and grow it by eight.
        portraitSeekBar.setMax(10);

        // A stored height of -1 means no height has been saved yet, so the base height is stored
        // and the bar is placed on its base step.
        if (heightPrefs.getKbHeight()==-1){
            heightPrefs.setKbHeight(portraitHeight);
            portraitSeekBar.setProgress(2);
        }else
            portraitSeekBar.setProgress(heightPrefs.getSeekProgress());


        portraitSeekBar.setOnSeekBarChangeListener(new PortraitHeightListener());


        landscapeSeekBar =  findViewById(R.id.seekBarLandHeight);
        // Landscape has steps 0 to 6, again with step 2 as the base, so it grows by at most four
        // steps.
        landscapeSeekBar.setMax(6);

        if (heightPrefs.getKbHeightLand()==-1){
            heightPrefs.setKbHeightLand(landscapeHeight);
            landscapeSeekBar.setProgress(2);
        }else
            landscapeSeekBar.setProgress(heightPrefs.getSeekProgressLand());

        landscapeSeekBar.setOnSeekBarChangeListener(new LandscapeHeightListener());

    }

    /**
     * Writes the vibrate switch state straight to settings; the four listeners after it follow the
     * same pattern for their own settings.
     */
    class VibrateListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settings.setVibrate(isChecked);
        }
    }

    class InsertSpaceListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settings.setInsertSpace(isChecked);
        }
    }

    class AutoSelectListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settings.setAutoReplace(isChecked);
        }
    }

    class RevertListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settings.setRevertWord(isChecked);
        }
    }

    class SoundListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The setting is saved first, then the sound picker icon is shown or hidden to match.
            settings.setSoundKey(isChecked);
            if (isChecked) {
                soundImage.setVisibility(View.VISIBLE);
            } else {
                soundImage.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Saves the portrait height only when the user lets go of the bar, so dragging alone writes
     * nothing.
     */
    class PortraitHeightListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Each step is 10 dp away from the next: step 0 is the base minus 20 dp, step 2 is the
            // base, and step 5 is the base plus 30 dp. AppData.dpToPx turns the offset into pixels
            // before it is added to or subtracted from portraitHeight.
            int step = seekBar.getProgress();
            Integer resH;
            switch (step) {
                case 0:
                    resH =AppData.dpToPx(context,20);
                    resH = portraitHeight-resH;
                    heightPrefs.setKbHeight(resH);
                    // The step is saved with the height so onCreate can restore the bar position
                    // next time without recomputing it.
                    heightPrefs.setSeekProgress(step);
                    break;
                case 1:
                    resH =AppData.dpToPx(context,10);
                    resH = portraitHeight-resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 2:
                    heightPrefs.setKbHeight(portraitHeight);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 3:
                    resH =AppData.dpToPx(context,10);
                    resH = portraitHeight+resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 4:
                    resH =AppData.dpToPx(context,20);
                    resH = portraitHeight+resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 5:
                    resH =AppData.dpToPx(context,30);
                    resH = portraitHeight+resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 6:
                    resH =AppData.dpToPx(context,40);
                    resH = portraitHeight+resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 7:
                    resH =AppData.dpToPx(context,50);
                    resH = portraitHeight+resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 8:
                    resH =AppData.dpToPx(context,60);
                    resH = portraitHeight+resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 9:
                    resH =AppData.dpToPx(context,70);
                    resH = portraitHeight+resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                case 10:
                    resH =AppData.dpToPx(context,80);
                    resH = portraitHeight+resH;
                    heightPrefs.setKbHeight(resH);
                    heightPrefs.setSeekProgress(step);
                    break;
                default:
                    heightPrefs.setKbHeight(portraitHeight);
                    heightPrefs.setSeekProgress(step);
                    break;
            }

        }
    }
    /**
     * Mirrors the portrait listener for landscape, using landscapeHeight and the landscape prefs
     * keys.
     */
    class LandscapeHeightListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int step = landscapeSeekBar.getProgress();
            Integer resH;
            // Same 10 dp per step as portrait around the base at step 2; for example, step 6
            // stores landscapeHeight plus 40 dp in pixels.
            switch (step) {
                case 0:
                    resH =AppData.dpToPx(context,20);
                    resH = landscapeHeight-resH;
                    heightPrefs.setKbHeightLand(resH);
                    break;
                case 1:
                    resH =AppData.dpToPx(context,10);
                    resH = landscapeHeight-resH;
                    heightPrefs.setKbHeightLand(resH);
                    break;
                case 2:
                    heightPrefs.setKbHeightLand(landscapeHeight);
                    break;
                case 3:
                    resH =AppData.dpToPx(context,10);
                    resH = landscapeHeight+resH;
                    heightPrefs.setKbHeightLand(resH);
                    break;
                case 4:
                    resH =AppData.dpToPx(context,20);
                    resH = landscapeHeight+resH;
                    heightPrefs.setKbHeightLand(resH);
                    break;
                case 5:
                    resH =AppData.dpToPx(context,30);
                    resH = landscapeHeight+resH;
                    heightPrefs.setKbHeightLand(resH);
                    break;
                case 6:
                    resH =AppData.dpToPx(context,40);
                    resH = landscapeHeight+resH;
                    heightPrefs.setKbHeightLand(resH);
                    break;
            }
            // Saved after the switch, so the step is stored for every case.
            heightPrefs.setSeekProgressLand(step);
        }
    }

    //Ads

    private void countClickAndShowAds() {
        // With "TotalClickCount" starting at 0 and "ClickCount" defaulting to 4, counts 0, 4, 8
        // and so on show an ad, while 1, 2 and 3 do not. The check runs before the increment, so
        // the very first call shows one.
        if ((PrefsHolder.prefs.getInt("TotalClickCount", 0) % PrefsHolder.prefs.getInt("ClickCount", 4)) == 0) {
            loadExtraFullAd();
            showExtraFullAd();
        }
        // The counter is increased after the check on every call, whether or not an ad was shown.
        PrefsHolder.editor.putInt("TotalClickCount", PrefsHolder.prefs.getInt("TotalClickCount", 0) + 1);
        PrefsHolder.editor.commit();
        PrefsHolder.editor.apply();
    }

    private void loadBannerAd(RelativeLayout adContainer) {
        // "IntroBanner" picks which AdManager banner call is used. Any other or missing value
        // hides the container so it takes no space.
        if (PrefsHolder.prefs.getString("IntroBanner", "none").equals("admob")) {
            adsManager.showBanner(getApplicationContext(), adContainer, AdSize.o, false);
        } else if (PrefsHolder.prefs.getString("IntroBanner", "none").equals("adx")) {
            adsManager.showAxBanner(getApplicationContext(), adContainer, AdSize.o, false);
        } else if (PrefsHolder.prefs.getString("IntroBanner", "none").equals("ad-adx")) {
            // For "ad-adx" the two banner calls take turns across visits. "IntroBannerAds"
            // defaults to true, so the first visit uses showBanner and flips the flag for the
            // next.
            if (PrefsHolder.prefs.getBoolean("IntroBannerAds", true)) {
                PrefsHolder.editor.putBoolean("IntroBannerAds", false);
                adsManager.showBanner(getApplicationContext(), adContainer, AdSize.o, false);
            } else {
                PrefsHolder.editor.putBoolean("IntroBannerAds", true);
                adsManager.showAxBanner(getApplicationContext(), adContainer, AdSize.o, false);
            }
            PrefsHolder.editor.commit();
            PrefsHolder.editor.apply();
        } else {
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    private void loadExtraFullAd() {
        // Prepares the full-screen ad named by "ExtraFull". When "isOpenUrl" is set, the Ax ad is
        // not prepared, because showExtraFullAd opens a URL instead on that path.
        if (PrefsHolder.prefs.getString("ExtraFull", "blank").equals("admob")) {
            adsManager.prepareFullAd(this, this);
        } else if (PrefsHolder.prefs.getString("ExtraFull", "blank").equals("adx")) {
            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adsManager.prepareAxFullAd(this, this);
            }
        } else if (PrefsHolder.prefs.getString("ExtraFull", "blank").equals("ad-adx")) {

            // For "ad-adx" both kinds are prepared, since showExtraFullAd may pick either one
            // depending on the alternation flag.
            adsManager.prepareFullAd(this, this);

            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adsManager.prepareAxFullAd(this, this);
            }
        }
    }

    private void showExtraFullAd() {
        // Shows the ad that loadExtraFullAd prepared, so callers must load first. The Ax branch
        // opens a URL through AdManager instead when "isOpenUrl" is set.
        if (PrefsHolder.prefs.getString("ExtraFull", "blank").equals("admob")) {
            adsManager.scheduleFullShow();
        } else if (PrefsHolder.prefs.getString("ExtraFull", "blank").equals("adx")) {

            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adsManager.scheduleAxFullShow();
            } else {
                adsManager.openUrl(this);
            }

        } else if (PrefsHolder.prefs.getString("ExtraFull", "blank").equals("ad-adx")) {

            // For "ad-adx" the two kinds alternate using "ExtraFullAds", which defaults to true.
            // The first show uses scheduleFullShow, and the next takes the Ax or URL path.
            if (PrefsHolder.prefs.getBoolean("ExtraFullAds", true)) {
                adsManager.scheduleFullShow();
                PrefsHolder.editor.putBoolean("ExtraFullAds", false);
            } else {
                if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                    adsManager.scheduleAxFullShow();
                } else {
                    adsManager.openUrl(this);
                }
                PrefsHolder.editor.putBoolean("ExtraFullAds", true);
            }
            PrefsHolder.editor.commit();
            PrefsHolder.editor.apply();
        }
    }


}
