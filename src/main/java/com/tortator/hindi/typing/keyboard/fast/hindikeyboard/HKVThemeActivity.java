/*
 * Shows the available keyboard themes in a grid, each with a preview image and a radio button, and
 * lets the user pick one. A global-layout listener judges whether the soft keyboard is open,
 * stores that in HKVMainActivity.isFragmentMode and swaps the toggle button's arrow. A pick saves
 * the theme through AppSettings and, when the keyboard is judged open, toggles it. Each pick also
 * bumps a stored click counter, and at the configured interval an interstitial ad is prepared and
 * scheduled by a stored ad-type string. Back always opens HKVKeyMainActivity.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.base.BaseActivity;
import com.manager.AdManager;
import com.manager.PrefKeys;
import com.manager.PrefsHolder;

import com.bumptech.glide.Glide;

public class HKVThemeActivity extends BaseActivity {

    GridView storeGrid;
    private Button showKeyboardButton;
    private FrameLayout rootView;
    private boolean keyboardShown = true;
    private ThemeAdapter themeAdapter;
    private AppSettings themeManager;
    AdManager adManager;

    /**
     * The keyboard counts as open when the visible frame's bottom is more than 15% of the root
     * height above the root's bottom; a 2000-pixel root with the visible bottom at 1500 gives 500
     * > 300, so open.
     */
    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int heightDiff = rootView.getRootView().getHeight() - rect.bottom;
            if (heightDiff > rootView.getRootView().getHeight() * 0.15) {
                HKVMainActivity.isFragmentMode = true;
                showKeyboardButton.setBackground(getResources().getDrawable(R.drawable.popup_down));
            } else {
                HKVMainActivity.isFragmentMode = false;
                showKeyboardButton.setBackground(getResources().getDrawable(R.drawable.popup_up));
            }
        }
    }

    class ShowKeyboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            toggleKeyboard();
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context with the stored language before any resources are read.
        String language = BaseActivity.getLanguage(context);
        super.attachBaseContext(BaseActivity.wrapContext(context, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkv_activity_t_h_e_m_e);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        adManager = new AdManager(this);

        findViewById(R.id.iv_theme_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });



        showKeyboardButton = findViewById(R.id.show_keyboard);
        showKeyboardButton.setOnClickListener(new ShowKeyboardClickListener());

        rootView = findViewById(R.id.root_view);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());

        themeManager = AppSettings.getInstance(this);
        storeGrid = (GridView) findViewById(R.id.store_grid);
        setupThemeGrid();
    }

    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the soft keyboard for this window.
        imm.toggleSoftInputFromWindow(rootView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    public void reopenKeyboardIfShown() {
        // Toggles only while the layout listener last judged the keyboard open.
        if (HKVMainActivity.isFragmentMode == true) {
            toggleKeyboard();
        }
    }

    /**
     * The checked radio button follows selectedPosition, which starts at the index of the saved
     * theme name, or -1 when that name is not in the list, so no button is checked.
     */
    public class ThemeAdapter extends BaseAdapter {

        class ThemeViewHolder {

            ImageView previewImage;
            RadioButton radioButton;
            FrameLayout frame;
        }

        private Context context;
        private LayoutInflater inflater;

        private SharedPreferences prefs;
        private SharedPreferences.Editor prefsEditor;
        private int selectedPosition = -1;
        private AppSettings themeManager;

        public ThemeAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            themeManager = AppSettings.getInstance(this.context);
            selectedPosition = themeManager.themes.indexOf(themeManager.getThemeName());
            prefs = context.getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }

        @Override
        public int getCount() {
            return themeManager.themes.size();
        }

        @Override
        public Object getItem(int position) {
            return themeManager.themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            View retview = view;
            ThemeViewHolder tmpholder = null;

            // View holder pattern: new rows are inflated and tagged, and recycled rows reuse the
            // tagged holder.
            if (retview == null) {

                tmpholder = new ThemeViewHolder();
                retview = (View) inflater.inflate(R.layout.hkv_theme_element, null);
                tmpholder.previewImage = (ImageView) retview.findViewById(R.id.imageView);
                tmpholder.radioButton = (RadioButton) retview.findViewById(R.id.radiobtn);
                tmpholder.frame = (FrameLayout) retview.findViewById(R.id.flfrm);
                retview.setTag(tmpholder);

            } else {
                tmpholder = (ThemeViewHolder) retview.getTag();
            }
            // The tile size is read from preferences. When the width is 0 (unset), 270 by 190 is
            // stored and used, so later calls read the stored pair.
            int width = prefs.getInt("thmw", 0);
            int height = prefs.getInt("thmh", 0);
            if (width == 0) {
                prefsEditor.putInt("thmw", 270);
                prefsEditor.putInt("thmh", 190);
                prefsEditor.commit();
                width = 270;
                height = 190;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, height);
            tmpholder.frame.setLayoutParams(params);

            try {
                // Previews come from assets/themes/<name>/icon.png through Glide; any exception is
                // only printed.
                String imageUrl = "file:///android_asset/themes/" + themeManager.themes.get(position) + "/" +
                "icon.png";
                Glide.with(context).load(imageUrl).into(tmpholder.previewImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is set on every bind, so a recycled row's button always refers to its
            // current position. notifyDataSetChanged rebinds every row so that only the new pick
            // shows as checked.
            tmpholder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    themeManager.selectThemeAt(position);
                    reopenKeyboardIfShown();
                    notifyDataSetChanged();
                    countClickAndShowAd();
                }
            });

            if (selectedPosition != position) {
                tmpholder.radioButton.setChecked(false);
            } else {
                tmpholder.radioButton.setChecked(true);
            }
            return retview;
        }
    }

    /**
     * Tests the count before adding to it. With the default threshold of 4, clicks 0, 4, 8 and so
     * on trigger an ad. The stored ClickCount has to be nonzero, since it is the modulo divisor.
     */
    private void countClickAndShowAd() {
        int clickCount = PrefsHolder.prefs.getInt("TotalClickCount", 0);
        int clickCountThreshold = PrefsHolder.prefs.getInt("ClickCount", 4);

        if (clickCount % clickCountThreshold == 0) {
            loadInterstitialAd();
            showInterstitialAd();
        }

        PrefsHolder.editor.putInt("TotalClickCount", PrefsHolder.prefs.getInt("TotalClickCount", 0) + 1);
        PrefsHolder.editor.commit();
        PrefsHolder.editor.apply();
    }

    /**
     * Prepares ads by the ExtraFull type. admob prepares the full ad, and adx prepares the Ax ad
     * unless isOpenUrl is set. ad-adx prepares the full ad and, unless isOpenUrl is set, the Ax
     * one too. blank or any other value prepares nothing.
     */
    private void loadInterstitialAd() {
        String adType = PrefsHolder.prefs.getString("ExtraFull", "blank");

        if (adType.equals("admob")) {
            adManager.prepareFullAd(this, this);
        } else if (adType.equals("adx") && !PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
            adManager.prepareAxFullAd(this, this);
        } else if (adType.equals("ad-adx")) {
            adManager.prepareFullAd(this, this);
            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adManager.prepareAxFullAd(this, this);
            }
        }
    }

    private void setupThemeGrid() {
        themeAdapter = new ThemeAdapter(this);
        storeGrid.setAdapter(themeAdapter);
    }

    /**
     * Same branching as loadInterstitialAd. For "ad-adx" the "ExtraFullAds" flag flips each time,
     * so the two schedules alternate, starting with scheduleFullShow.
     */
    private void showInterstitialAd() {
        String adType = PrefsHolder.prefs.getString("ExtraFull", "blank");

        if (adType.equals("admob")) {
            adManager.scheduleFullShow();
        } else if (adType.equals("adx")) {
            // For adx with isOpenUrl set, openUrl is called in place of scheduling an ad.
            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adManager.scheduleAxFullShow();
            } else {
                adManager.openUrl(this);
            }
        } else if (adType.equals("ad-adx")) {
            if (PrefsHolder.prefs.getBoolean("ExtraFullAds", true)) {
                adManager.scheduleFullShow();
                PrefsHolder.editor.putBoolean("ExtraFullAds", false);
            } else {
                if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                    adManager.scheduleAxFullShow();
                } else {
                    adManager.openUrl(this);
                }
                PrefsHolder.editor.putBoolean("ExtraFullAds", true);
            }

            // Only the ad-adx branch changes a flag, so only it writes the editor out.
            PrefsHolder.editor.commit();
            PrefsHolder.editor.apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen: it always starts HKVKeyMainActivity and
        // finishes this one.
        startActivity(new Intent(HKVThemeActivity.this , HKVKeyMainActivity.class));
        finish();
    }
}
