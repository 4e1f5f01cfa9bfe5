/*
 * Theme picker: a grid shows each theme's icon from the app assets with a radio button, plus a
 * button that toggles the soft keyboard. A global layout listener on the root frame compares the
 * visible window area with the root height to tell whether the keyboard is up, stores this in
 * HKVMainActivity.isFragmentMode and swaps the button's arrow drawable. Choosing a theme saves it
 * through AppSettings and, when the keyboard is recorded as up, calls showKeyboard. The activity
 * context and root frame are static so the static keyboard helpers can use them, and they are only
 * set once onCreateView has run.
 */
package com.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppSettings;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVMainActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.manager.PrefKeys;

@SuppressLint("NewApi")

public class ThemeSelectFragment extends BaseFragment {

    /**
     * Static and set in onCreateView; showKeyboard and the grid adapter use it.
     */
    public static Context activityContext;
    private GridView themeGrid;
    private Button showKeyboardButton;
    private ThemeAdapter themeAdapter;
    private LayoutListener layoutListener;
    /**
     * Static so that getRootFrame and showKeyboard can reach it without an instance.
     */
    private static FrameLayout rootView;

    private static AppSettings settings;

    /**
     * Accessor that the inner LayoutListener uses to reach the button.
     */
    static Button getShowKeyboardButton(ThemeSelectFragment instance) {
        return instance.showKeyboardButton;
    }

    static FrameLayout getRootFrame() {
        return rootView;
    }


    class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public void onGlobalLayout() {
            // r receives the part of the window that is visible; the root height minus r.bottom is
            // the height covered at the bottom. Example: root height 2000 and r.bottom 1200 leave
            // 800 covered, which is more than 300, so the keyboard counts as shown.
            Rect r = new Rect();
            getRootFrame().getWindowVisibleDisplayFrame(r);
            int screenHeight = getRootFrame().getRootView().getHeight();
            // the soft keyboard counts as shown when it hides more than 15% of the screen
            if (screenHeight - r.bottom > screenHeight * 0.15d) {
                HKVMainActivity.isFragmentMode = true;
                getShowKeyboardButton(ThemeSelectFragment.this).setBackground(ThemeSelectFragment.this.getResources().getDrawable(R.drawable.popup_down));
                return;
            }
            HKVMainActivity.isFragmentMode = false;
            getShowKeyboardButton(ThemeSelectFragment.this).setBackground(ThemeSelectFragment.this.getResources().getDrawable(R.drawable.popup_up));
        }
    }

    class ShowKeyboardListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ThemeSelectFragment.showKeyboard();
        }
    }

    /**
     * Toggles the soft input with SHOW_FORCED, using the root frame's window token, so the root
     * view must be attached to a window.
     */
    public static void showKeyboard() {
        ((InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(rootView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Acts only while the layout listener has recorded the keyboard as shown.
     */
    public static void showKeyboardIfVisible() {
        if (HKVMainActivity.isFragmentMode) {
            showKeyboard();
        }
    }

    private void setupThemeGrid() {
        this.themeAdapter = new ThemeAdapter(activityContext);
        this.themeGrid.setAdapter(this.themeAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Static nested adapter; its checked radio follows selectedPosition, which starts at the index
     * of the saved theme name.
     */
    public static class ThemeAdapter extends BaseAdapter {
        private Context context;
        private AppSettings settings;
        private int selectedPosition;
        private LayoutInflater inflater;
        private SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        class ThemeViewHolder {
            ImageView preview;
            RadioButton radio;
            FrameLayout frame;

            ThemeViewHolder() {
            }
        }

        static AppSettings getSettings(ThemeAdapter instance) {
            return instance.settings;
        }

        static void setSelectedPosition(ThemeAdapter instance, int value) {
            instance.selectedPosition = value;
        }

        public ThemeAdapter(Context context) {
            // The -1 is overwritten at once; indexOf also gives -1 when the saved name is not in
            // the list, and then no radio is checked.
            this.selectedPosition = -1;
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.settings = AppSettings.getInstance(context);
            this.selectedPosition = this.settings.themes.indexOf(this.settings.getThemeName());
            this.prefs = context.getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
            this.editor = this.prefs.edit();
        }

        public int getCount() {
            return this.settings.themes.size();
        }

        public Object getItem(int position) {
            return this.settings.themes.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ThemeViewHolder holder;
            if (convertView == null) {
                holder = new ThemeViewHolder();
                view = this.inflater.inflate(R.layout.hkv_theme_element, null);
                holder.preview = (ImageView) view.findViewById(R.id.imageView);
                holder.radio = (RadioButton) view.findViewById(R.id.radiobtn);
                holder.frame = (FrameLayout) view.findViewById(R.id.flfrm);
                view.setTag(holder);
            } else {
                holder = (ThemeViewHolder) convertView.getTag();
                view = convertView;
            }
            // Tile size in pixels from preferences; a width of 0 means none is stored, so 270 by
            // 190 is saved and used.
            int w = this.prefs.getInt("thmw", 0);
            int h = this.prefs.getInt("thmh", 0);
            if (w == 0) {
                this.editor.putInt("thmw", 270);
                this.editor.putInt("thmh", 190);
                this.editor.commit();
                w = 270;
                h = 190;
            }
            // LinearLayout parameters, so the frame's parent in the row layout is a LinearLayout.
            holder.frame.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            try {
                // Loads themes/<name>/icon.png from the app assets; a load error is printed and
                // the tile stays without its image.
                Glide.with(this.context).load("file:///android_asset/themes/" + this.settings.themes.get(position) + "/icon.png").into(holder.preview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rebound on every call to capture this position; selectedPosition is updated before
            // notifyDataSetChanged so the redraw checks only the tapped radio.
            holder.radio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ThemeAdapter.this.selectedPosition = position;
                    getSettings(ThemeAdapter.this).selectThemeAt(position);
                    ThemeSelectFragment.showKeyboardIfVisible();
                    ThemeAdapter.this.notifyDataSetChanged();
                }
            });
            // Set both ways because a recycled row keeps the checked state of the row it showed
            // before.
            if (this.selectedPosition != position) {
                holder.radio.setChecked(false);
            } else {
                holder.radio.setChecked(true);
            }
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout=inflater.inflate(R.layout.hkv_theme_select, container, false);
        activityContext=getActivity();
        // Stored in the static field through this, so the latest created view replaces any earlier
        // one.
        this.rootView = (FrameLayout) rootLayout.findViewById(R.id.root_view);
        layoutListener = new LayoutListener();
        // Removed again in onDestroyView with the same listener object.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The static settings field; the adapter fetches its own reference to AppSettings.
        settings = AppSettings.getInstance(activityContext);
        this.themeGrid = (GridView) rootLayout.findViewById(R.id.store_grid);
        setupThemeGrid();
        this.showKeyboardButton = (Button) rootLayout.findViewById(R.id.show_keyboard);
        this.showKeyboardButton.setOnClickListener(new ShowKeyboardListener());

        return rootLayout;
    }
    @Override
    public void onDestroyView() {
        // Removed while the view is still attached, so that it leaves the window's observer.
        getView().findViewById(R.id.root_view).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

}
