/*
 * Keyboard settings screen. onCreateView reads each toggle from the AppSettings singleton into its
 * switch, then installs a listener that writes every later change straight back. Two seek bars
 * choose the keyboard height for portrait and landscape as a step around a default computed from
 * the screen size; when the user lets go, the step becomes a pixel height stored in KeyboardPrefs
 * together with the raw progress, so the bar is restored next time. The sound switch also shows or
 * hides an icon that opens the sounds page through the main activity's static instance.
 */
package com.base;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppData;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppFlags;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppSettings;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVMainActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.KeyboardPrefs;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

public class SettingsFragment extends BaseFragment {

    /**
     * Static and set in onCreateView; the height listeners use it for dp-to-pixel conversion, so
     * it refers to the activity of the latest view created.
     */
    public static Context context;
    SwitchCompat vibrateSwitch,autoSelectSwitch,insertSpaceSwitch,revertSwitch,soundSwitch;
    private AppSettings settings;
    /**
     * Default heights in pixels; they stay 0 until onCreateView measures the display.
     */
    int portraitDefaultHeight = 0;
    int landscapeDefaultHeight = 0;
    SeekBar heightSeekBar, landHeightSeekBar;

    KeyboardPrefs heightPrefs;
    ImageView soundIcon;

    /**
     * Static accessor that the inner listener classes use to reach the settings object.
     */
    static AppSettings getSettings(SettingsFragment instance) {
        return instance.settings;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container adds the returned view itself.
        View rootView=inflater.inflate(R.layout.hkv_fragment_settings_frg  , container, false);
        context=getActivity();
        heightPrefs = new KeyboardPrefs(context);
        this.vibrateSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_vibrate);
        this.autoSelectSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_autosel);
        this.insertSpaceSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_insspace);
        this.revertSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_revert);
        this.soundSwitch = (SwitchCompat) rootView.findViewById(R.id.sc_sound);
        this.soundIcon = (ImageView) rootView.findViewById(R.id.ivsetsound);
        // The switches read from the same AppSettings instance that their listeners write to.
        this.settings = AppSettings.getInstance(context);
        // Each switch is checked before its listener is set, so restoring the stored value does
        // not fire a write back.
        this.vibrateSwitch.setChecked(this.settings.isVibrate());
        this.vibrateSwitch.setOnCheckedChangeListener(new VibrateListener());
        this.insertSpaceSwitch.setChecked(this.settings.isInsertSpace());
        this.insertSpaceSwitch.setOnCheckedChangeListener(new InsertSpaceListener());
        this.autoSelectSwitch.setChecked(this.settings.isAutoReplace());
        this.autoSelectSwitch.setOnCheckedChangeListener(new AutoSelectListener());
        this.revertSwitch.setChecked(this.settings.isRevertWord());
        this.revertSwitch.setOnCheckedChangeListener(new RevertListener());
        this.soundSwitch.setChecked(this.settings.isSoundKey());
        this.soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener());
        // The icon starts in step with the stored sound flag; SoundSwitchListener keeps it in step
        // after that.
        if (this.settings.isSoundKey()) {
            this.soundIcon.setVisibility(View.VISIBLE);
        } else {
            this.soundIcon.setVisibility(View.GONE);
        }
        // The flag is set to 5 so that back from the sounds page lands on home.
        this.soundIcon.setOnClickListener(new View.OnClickListener() {
            // Relies on HKVMainActivity.instance being set when the icon is tapped.
            public void onClick(View view) {
                AppFlags.flags = 5;
                HKVMainActivity.instance.showSoundsFragment();
            }
        });

        // The display metrics come from the window manager of the hosting activity.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Measured as in portrait, whichever way the screen is held. Example: a 1080 x 2400 screen
        // gives a portrait default of 800 px and a landscape default of 540 px.
        portraitDefaultHeight = Math.max(outMetrics.heightPixels, outMetrics.widthPixels) / 3;
        landscapeDefaultHeight = Math.min(outMetrics.heightPixels, outMetrics.widthPixels) / 2;
        heightSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarHeight);
        // Portrait steps run from 0 to 10, and step 2 is the default height.
        heightSeekBar.setMax(10);
        // A stored height of -1 means none has been saved yet, so the default is stored and the
        // thumb is placed on step 2, which PortraitHeightListener maps back to the same default.
        if (heightPrefs.getKbHeight() == -1) {
            heightPrefs.setKbHeight(portraitDefaultHeight);
            heightSeekBar.setProgress(2);
        } else {
            // An existing height restores the thumb from the progress saved with it.
            heightSeekBar.setProgress(heightPrefs.getSeekProgress());
        }
        heightSeekBar.setOnSeekBarChangeListener(new PortraitHeightListener());
        landHeightSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarLandHeight);
        // Landscape has 7 steps, 0 to 6, again with step 2 as the default.
        landHeightSeekBar.setMax(6);
        // Same first-run rule as portrait: -1 stores the landscape default and shows step 2.
        if (heightPrefs.getKbHeightLand() == -1) {
            heightPrefs.setKbHeightLand(landscapeDefaultHeight);
            landHeightSeekBar.setProgress(2);
        } else {
            landHeightSeekBar.setProgress(heightPrefs.getSeekProgressLand());
        }
        landHeightSeekBar.setOnSeekBarChangeListener(new LandscapeHeightListener());
        return rootView;
    }

    /**
     * Each switch listener sets one AppSettings flag to the new checked state.
     */
    class VibrateListener implements CompoundButton.OnCheckedChangeListener {

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            SettingsFragment.getSettings(SettingsFragment.this).setVibrate(isChecked);
        }
    }

    class InsertSpaceListener implements CompoundButton.OnCheckedChangeListener {

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            SettingsFragment.getSettings(SettingsFragment.this).setInsertSpace(isChecked);
        }
    }

    class AutoSelectListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            SettingsFragment.getSettings(SettingsFragment.this).setAutoReplace(isChecked);
        }
    }

    class RevertListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            SettingsFragment.getSettings(SettingsFragment.this).setRevertWord(isChecked);
        }
    }

    /**
     * Besides saving the flag, this shows the sounds icon only while sound is on.
     */
    class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            SettingsFragment.getSettings(SettingsFragment.this).setSoundKey(isChecked);
            if (isChecked) {
                soundIcon.setVisibility(View.VISIBLE);
            } else {
                soundIcon.setVisibility(View.GONE);
            }
        }
    }

    class PortraitHeightListener implements SeekBar.OnSeekBarChangeListener {
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * The height is written only when the user releases the thumb, because onProgressChanged
         * does nothing; intermediate positions of a drag are never stored.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            int prog = seekBar.getProgress();
            // Step 2 is the default and each step adds 10 dp, from -20 dp at step 0 to +80 dp at
            // step 10. Example: with an 800 px default, step 5 stores 800 plus dpToPx of 30 dp; if
            // that conversion gives 83 px, the stored height is 883 px.
            switch (prog) {
                case 0:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight - AppData.dpToPx(SettingsFragment.context, 20.0f));
                    break;
                case 1:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight - AppData.dpToPx(SettingsFragment.context, 10.0f));
                    break;
                case 2:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight);
                    break;
                case 3:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight + AppData.dpToPx(SettingsFragment.context, 10.0f));
                    break;
                case 4:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight + AppData.dpToPx(SettingsFragment.context, 20.0f));
                    break;
                case 5:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight + AppData.dpToPx(SettingsFragment.context, 30.0f));
                    break;
                case 6:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight + AppData.dpToPx(SettingsFragment.context, 40.0f));
                    break;
                case 7:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight + AppData.dpToPx(SettingsFragment.context, 50.0f));
                    break;
                case 8:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight + AppData.dpToPx(SettingsFragment.context, 60.0f));
                    break;
                case 9:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight + AppData.dpToPx(SettingsFragment.context, 70.0f));
                    break;
                case 10:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight + AppData.dpToPx(SettingsFragment.context, 80.0f));
                    break;
                // The bar's maximum is 10, so a drag never reaches this branch; it keeps the
                // default height.
                default:
                    SettingsFragment.this.heightPrefs.setKbHeight(SettingsFragment.this.portraitDefaultHeight);
                    break;
            }
            // The progress is saved after the height so the next onCreateView can put the thumb
            // back where it was.
            SettingsFragment.this.heightPrefs.setSeekProgress(prog);
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    }

    class LandscapeHeightListener implements SeekBar.OnSeekBarChangeListener {
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reads the landscape bar field, which is the same bar that reports the event.
            int prog = SettingsFragment.this.landHeightSeekBar.getProgress();
            // Steps 0 to 6 map to -20 dp through +40 dp around the landscape default. There is no
            // default branch, so a progress outside that range leaves the stored height as it was,
            // while the progress below is still saved.
            switch (prog) {
                case 0:
                    SettingsFragment.this.heightPrefs.setKbHeightLand(SettingsFragment.this.landscapeDefaultHeight - AppData.dpToPx(SettingsFragment.context, 20.0f));
                    break;
                case 1:
                    SettingsFragment.this.heightPrefs.setKbHeightLand(SettingsFragment.this.landscapeDefaultHeight - AppData.dpToPx(SettingsFragment.context, 10.0f));
                    break;
                case 2:
                    SettingsFragment.this.heightPrefs.setKbHeightLand(SettingsFragment.this.landscapeDefaultHeight);
                    break;
                case 3:
                    SettingsFragment.this.heightPrefs.setKbHeightLand(SettingsFragment.this.landscapeDefaultHeight + AppData.dpToPx(SettingsFragment.context, 10.0f));
                    break;
                case 4:
                    SettingsFragment.this.heightPrefs.setKbHeightLand(SettingsFragment.this.landscapeDefaultHeight + AppData.dpToPx(SettingsFragment.context, 20.0f));
                    break;
                case 5:
                    SettingsFragment.this.heightPrefs.setKbHeightLand(SettingsFragment.this.landscapeDefaultHeight + AppData.dpToPx(SettingsFragment.context, 30.0f));
                    break;
                case 6:
                    SettingsFragment.this.heightPrefs.setKbHeightLand(SettingsFragment.this.landscapeDefaultHeight + AppData.dpToPx(SettingsFragment.context, 40.0f));
                    break;
            }
            SettingsFragment.this.heightPrefs.setSeekProgressLand(prog);
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
