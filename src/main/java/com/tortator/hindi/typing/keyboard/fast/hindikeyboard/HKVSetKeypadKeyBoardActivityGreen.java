/*
 * Guides the user through enabling this app's keyboard and then making it the default input
 * method. onCreate stores a computed thumbnail size in shared preferences, picks a native ad
 * source from a stored setting, and wires two buttons: one opens the system input-method settings,
 * the other shows the system keyboard picker. refreshSetupState swaps the buttons once the app's
 * keyboard is in the enabled list. startImeCheckTimer moves on at once if the app's keyboard is
 * already the default, or else polls every 500 ms on the UI thread until it is. openNextScreen
 * opens language selection until that step is marked done, and the main screen after that; when
 * the main screen returns, this activity finishes too.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.base.BaseActivity;
import com.base.HKVAppLanguageActivity;
import com.manager.AdManager;
import com.manager.PrefKeys;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HKVSetKeypadKeyBoardActivityGreen extends BaseActivity {
    AdManager adManager;
    private ImageButton enableKeyboardButton;
    private InputMethodManager inputMethodManager;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ImageButton setKeyboardButton;
    private Timer timer;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(BaseActivity.wrapContext(base, BaseActivity.getLanguage(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true "Kill" extra closes the activity before any layout, preferences, ad or timer
        // setup runs.
        if (getIntent().getBooleanExtra("Kill", false)) {
            finish();
            return;
        }
        setContentView(R.layout.hkv_activity_set_keypad_keyboard_);
        this.prefs = getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        this.adManager = new AdManager(getApplicationContext());
        loadNativeAd((RelativeLayout) findViewById(R.id.ad_container));
        // Two tiles share the width left after 30 dp; h keeps a 720:507 ratio. Example: 1080 px
        // wide at 480 dpi gives dpToPx(30)=90, w=(1080-90)/2=495, h=495*507/720=348.
        int w = (int) ((width - dpToPx(30.0f)) / 2.0f);
        int h = (w * 507) / 720;
        this.prefsEditor.putInt("thmw", w);
        this.prefsEditor.putInt("thmh", h);
        this.prefsEditor.commit();
        this.inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.enableKeyboardButton = (ImageButton) findViewById(R.id.btnEnableKeyboard);
        this.setKeyboardButton = (ImageButton) findViewById(R.id.btnSetKeyboard);
        this.enableKeyboardButton.setOnClickListener(new OpenImeSettingsListener());
        this.setKeyboardButton.setOnClickListener(new ImePickerClickListener());
        // Stays disabled until refreshSetupState finds this app's keyboard among the enabled ones.
        this.setKeyboardButton.setEnabled(false);
        refreshSetupState();
        startImeCheckTimer();
    }

    private void refreshSetupState() {
        // Linear search by package name; imePos ends equal to the list size when no entry matches.
        List<InputMethodInfo> methodList = this.inputMethodManager.getEnabledInputMethodList();
        int imePos = 0;
        while (true) {
            if (imePos >= methodList.size()) {
                break;
            } else if (methodList.get(imePos).getPackageName().equals(getApplicationContext().getPackageName())) {
                break;
            } else {
                imePos++;
            }
        }
        // Our keyboard is already enabled: move on to the "set as default" step
        if (imePos != methodList.size()) {
            markButtonDisabled(this.enableKeyboardButton);
            markButtonEnabled(this.setKeyboardButton);
        }
    }

    class ImePickerClickListener implements View.OnClickListener {
        ImePickerClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (HKVSetKeypadKeyBoardActivityGreen.this.inputMethodManager != null) {
                HKVSetKeypadKeyBoardActivityGreen.this.inputMethodManager.showInputMethodPicker();
            } else {
                Toast.makeText(HKVSetKeypadKeyBoardActivityGreen.this.getApplicationContext(), R.string.not_possible_im_picker, Toast.LENGTH_LONG).show();
            }
        }
    }

    class OpenImeSettingsListener implements View.OnClickListener {
        OpenImeSettingsListener() {
        }

        @Override
        public void onClick(View v) {
            // Request code 0; when the user comes back, onActivityResult re-checks the enabled
            // list but does not finish.
            HKVSetKeypadKeyBoardActivityGreen.this.startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
        }
    }

    public static float dpToPx(float valueInDp) {
        // densityDpi/160 is pixels per dp, rounded to a whole pixel: 30 dp at 480 dpi is 30*3=90.
        return Math.round(valueInDp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f));
    }

    private void openNextScreen() {
        // A missing flag counts as false, so the language screen opens, started without a result
        // so this activity stays underneath.
        if (!this.prefs.getBoolean("IsAppLangDone", false)) {
            startActivity(new Intent(this, HKVAppLanguageActivity.class).putExtra("isFromHome", false));
        } else {
            startActivityForResult(new Intent(this, HKVMain_Start.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshSetupState();
        // Only the main screen (request 1) ends this activity; returns from settings (request 0)
        // only refresh the buttons.
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is not created when onCreate finishes early or the next screen opens at once.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    private void loadNativeAd(RelativeLayout adLayout) {
        // Any value other than the three names, including the "none" default, hides the ad area.
        if (this.prefs.getString("AllNative", "none").equals("admob")) {
            this.adManager.loadNativeAd(getApplicationContext(), this, adLayout, false);
        } else if (this.prefs.getString("AllNative", "none").equals("adx")) {
            this.adManager.loadAxNativeAd(getApplicationContext(), this, adLayout, false);
        } else if (this.prefs.getString("AllNative", "none").equals("ad-adx")) {
            // Alternate between the two ad sources on each visit
            if (this.prefs.getBoolean("AllNativeAds", true)) {
                // The flag is flipped before loading, so the next visit uses the other source; it
                // starts true, so the first visit uses loadNativeAd.
                this.prefsEditor.putBoolean("AllNativeAds", false);
                this.adManager.loadNativeAd(getApplicationContext(), this, adLayout, false);
            } else {
                this.prefsEditor.putBoolean("AllNativeAds", true);
                this.adManager.loadAxNativeAd(getApplicationContext(), this, adLayout, false);
            }
            this.prefsEditor.commit();
            this.prefsEditor.apply();
        } else {
            adLayout.setBackgroundColor(Color.TRANSPARENT);
            adLayout.removeAllViews();
            // Gone, so the empty ad area takes no space.
            adLayout.setVisibility(View.GONE);
        }
    }

    private void markButtonEnabled(ImageButton setupButton) {
        setupButton.setEnabled(true);
        // The background is set on the set-keyboard button whatever button is passed; the only
        // caller passes that button.
        this.setKeyboardButton.setBackgroundResource(R.drawable.switch_keyboard_btn_xml);
    }

    private void markButtonDisabled(ImageButton setupButton) {
        setupButton.setEnabled(false);
        // Picks the disabled drawable by view id; any other id is only disabled.
        switch (setupButton.getId()) {
            case R.id.btnEnableKeyboard:
                this.enableKeyboardButton.setBackgroundResource(R.drawable.enablekeyboard_disable);
                return;
            case R.id.btnSetKeyboard:
                this.setKeyboardButton.setBackgroundResource(R.drawable.switchkeyboard_disable);
                return;
            default:
                return;
        }
    }

    public void startImeCheckTimer() {
        // The default check runs only when there is a manager and a current subtype; otherwise
        // polling starts straight away.
        if (!(this.inputMethodManager == null || this.inputMethodManager.getCurrentInputMethodSubtype() == null)) {
            if (isDefaultInputMethod(getApplicationContext(), this.inputMethodManager)) {
                openNextScreen();
                return;
            }
        }
        ImeCheckTask checkTask = new ImeCheckTask();
        this.timer = new Timer();
        // First run after 500 ms, then every 500 ms. TimerTask runs on the Timer's background
        // thread, so each tick posts its check to the UI thread.
        this.timer.schedule(checkTask, 500, 500);
    }

    class ImeCheckTask extends TimerTask {
        ImeCheckTask() {
        }

        @Override
        public void run() {
            HKVSetKeypadKeyBoardActivityGreen.this.runOnUiThread(new ImeCheckRunnable());
        }

        class ImeCheckRunnable implements Runnable {
            ImeCheckRunnable() {
            }

            @Override
            public void run() {
                if (HKVSetKeypadKeyBoardActivityGreen.this.inputMethodManager != null && HKVSetKeypadKeyBoardActivityGreen.this.inputMethodManager.getCurrentInputMethodSubtype() != null && HKVSetKeypadKeyBoardActivityGreen.this.isDefaultInputMethod(HKVSetKeypadKeyBoardActivityGreen.this.getApplicationContext(), HKVSetKeypadKeyBoardActivityGreen.this.inputMethodManager)) {
                    // Cancelling first stops further ticks, so the next screen is opened from this
                    // timer only once the check passes.
                    HKVSetKeypadKeyBoardActivityGreen.this.timer.cancel();
                    HKVSetKeypadKeyBoardActivityGreen.this.openNextScreen();
                }
            }
        }
    }

    public InputMethodInfo findInputMethodByPackage(String packageName, InputMethodManager manager) {
        // Scans every installed input method, not only enabled ones, and returns the first with a
        // matching package, or null if none match.
        for (InputMethodInfo inputMethodInfo : manager.getInputMethodList()) {
            if (packageName.equals(inputMethodInfo.getPackageName())) {
                return inputMethodInfo;
            }
        }
        return null;
    }

    public boolean isDefaultInputMethod(Context context, InputMethodManager manager) {
        InputMethodInfo inputMethodInfo = findInputMethodByPackage(context.getPackageName(), manager);
        // The app's keyboard counts as default only when it is found and its id equals the
        // system's "default_input_method" secure setting.
        if (inputMethodInfo == null || !inputMethodInfo.getId().equals(Settings.Secure.getString(context.getContentResolver(), "default_input_method"))) {
            return false;
        }
        return true;
    }
}
