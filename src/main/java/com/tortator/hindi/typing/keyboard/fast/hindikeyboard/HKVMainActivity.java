/*
 * Runs the main screen: a navigation drawer whose items either swap fragments inside
 * R.id.container or start other activities. onDrawerItemSelected does the swap in one
 * FragmentTransaction. It hides every fragment already created, then adds or shows the chosen one,
 * which it creates on first use and keeps in a field for reuse. The selected position lives in the
 * shared static AppFlags.flags, which onCreate and onBackPressed read to decide what to show.
 * onCreate also starts DataLoadTask when any AppData collection is missing, then builds the drawer
 * toggle, which onPostCreate and onConfigurationChanged keep in step.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseActivity;
import com.base.BaseActivity2;
import com.base.NavigationDrawerFragment;
import com.base.SettingsFragment;
import com.base.SoundsFragment;
import com.base.ThemeSelectFragment;
import com.zenvero.HKVStickerctivity;

@SuppressLint({"NewApi"})
public class HKVMainActivity extends BaseActivity2 implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    // This class reads it in onBackPressed and onPause but never sets it. While it is true, back
    // only calls ThemeSelectFragment.showKeyboardIfVisible, and pausing hides the soft keyboard.
    public static boolean isFragmentMode = false;
    // onCreate sets it to this activity so other code can reach the running instance; nothing here
    // clears it.
    public static HKVMainActivity instance;
    private CharSequence title;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private View drawerView;
    private androidx.appcompat.graphics.drawable.DrawerArrowDrawable drawerIndicator;
    // Each onDrawerItemSelected and showSoundsFragment call replaces it, because a
    // FragmentTransaction can be committed only once.
    public FragmentTransaction transaction;
    public SoundsFragment soundsFragment;
    FrameLayout container;
    DrawerLayout drawerLayout;
    ActionBar actionBar;
    // These fragments are created on first use and then kept, so a later selection shows the same
    // instance instead of adding a second copy to the container.
    ThemeSelectFragment homeFragment;
    SettingsFragment settingsFragment;
    // Holds the last position that onCreate or onBackPressed replays; it only carries that value
    // into onDrawerItemSelected.
    int currentIndex;

    // Queues a hide for each fragment that exists. Null fields are skipped because those fragments
    // were never added. Nothing takes effect until the caller commits.
    private void hideFragments(FragmentTransaction transaction) {
        if (this.homeFragment != null) {
            transaction.hide(this.homeFragment);
        }
        if (this.settingsFragment != null) {
            transaction.hide(this.settingsFragment);
        }
        if (this.soundsFragment != null) {
            transaction.hide(this.soundsFragment);
        }
    }

    private void setupDrawer() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Subclassed only to return false from isAutoMirrored, so the arrow is not flipped in
        // right-to-left layouts.
        drawerIndicator = new androidx.appcompat.graphics.drawable.DrawerArrowDrawable(this) {
            @Override
            public boolean isAutoMirrored() {
                return false;
            }
        };
        getSupportActionBar().setHomeAsUpIndicator(drawerIndicator);
        // The open and close callbacks set drawerIndicator as the home indicator again after the
        // toggle's own handling, so the action bar keeps this drawable.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setHomeAsUpIndicator(drawerIndicator);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ThemeSelectFragment.showKeyboardIfVisible();
                getSupportActionBar().setHomeAsUpIndicator(drawerIndicator);
            }
        };
        drawerToggle.setDrawerArrowDrawable(drawerIndicator);
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState matches the indicator to the drawer's current open or closed state;
        // onPostCreate calls it again after onCreate.
        drawerToggle.syncState();
    }

    // Positions 0, 1, 2, 5 and 6 store themselves in AppFlags.flags. onBackPressed replays 1 and
    // 2 and takes 5 and 6 back to 0; onCreate replays it, but shows 0 for 1 and 2, the stores.
    // Positions 3 and 4 leave it unchanged. Any other position returns without
    // committing, so the page on screen stays as it is.
    @Override
    public void onDrawerItemSelected(int position) {
        // Every case starts from this one transaction. hideFragments runs first so that, once
        // committed, only the chosen fragment is visible.
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                AppFlags.flags = position;
                closeDrawer();
                if (homeFragment == null) {
                    homeFragment = new ThemeSelectFragment();
                    transaction.add(R.id.container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                AppFlags.flags = position;
                closeDrawer();
                if (homeFragment == null) {
                    homeFragment = new ThemeSelectFragment();
                    transaction.add(R.id.container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                // The commit comes before openStickers because that call starts the sticker
                // activity and finishes this one, and this case returns without reaching the
                // commit at the end.
                transaction.commit();
                openStickers();
                return;
            case 2:
                AppFlags.flags = position;
                closeDrawer();
                if (homeFragment == null) {
                    homeFragment = new ThemeSelectFragment();
                    transaction.add(R.id.container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                // Same as case 1, but AppData is set for the gif store before leaving.
                transaction.commit();
                openGifStickers();
                return;
            case 6:
                AppFlags.flags = position;
                closeDrawer();
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                    transaction.add(R.id.container, settingsFragment);
                } else {
                    transaction.show(settingsFragment);
                }
                break;
            case 3:
                // This case never commits, so the queued hides are dropped and the current
                // fragment stays visible behind the share chooser.
                closeDrawer();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tellafriend) + getPackageName());
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                return;
            case 4:
                closeDrawer();
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Playstore is Not Installed...!", Toast.LENGTH_LONG).show();
                    return;
                }
            case 5:
                AppFlags.flags = position;
                closeDrawer();
                // Returns without committing, so the current page stays under the privacy
                // activity. With flags at 5, back from here lands on home.
                startActivity(new Intent(this, HKVPrivacyPolicyActivity.class));
                return;
            default:
                return;
        }
        transaction.commit();
    }

    public void openGifStickers() {
        // category and storeType are set before HKVStickerctivity starts so it opens the gif
        // store. finish() removes this activity, and a new instance's onCreate maps flags 2 to
        // home.
        AppData.category = "gif";
        AppData.storeType = "gif";
        Intent i = new Intent(this, HKVStickerctivity.class);
        i.putExtra("froms", "main");
        startActivity(i);
        finish();
    }

    public void openStickers() {
        // Same steps as openGifStickers, with the sticker values.
        AppData.category = "sticker";
        AppData.storeType = "sticker";
        Intent i = new Intent(this, HKVStickerctivity.class);
        i.putExtra("froms", "main");
        startActivity(i);
        finish();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    // onPause calls it only while isFragmentMode is set.
    public void hideKeyboard() {
        ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.main_activity_root).getApplicationWindowToken(), 0);
    }

    // Shows SoundsFragment. AppFlags.flags is not changed here; the settings page's sound icon
    // sets 5 first, so back lands on home.
    public void showSoundsFragment() {
        // Uses the shared transaction field like onDrawerItemSelected, so any fragment already on
        // screen is hidden before SoundsFragment appears.
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        closeDrawer();
        if (this.soundsFragment == null) {
            this.soundsFragment = new SoundsFragment();
            transaction.add(R.id.container, this.soundsFragment);
        } else {
            transaction.show(this.soundsFragment);
        }
        transaction.commit();
    }

    public void showExitDialog() {
        // A plain framework AlertDialog. YES finishes only this activity; NO dismisses it and
        // leaves the current page in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to exit");
        builder.setMessage("Your application is going to be close.\nClick Yes for close else click No");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Closing the drawer does not end the handling; the checks below still run on the same
        // back press.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
        if (isFragmentMode) {
            ThemeSelectFragment.showKeyboardIfVisible();
            return;
        }
        if (AppFlags.flags != 0) {
            // Settings (6) and privacy or sounds (5) reset to 0 so back lands on home. Any other
            // nonzero value (1, 2) replays that item. Only 0 reaches the exit dialog.
            if (AppFlags.flags == 6 || AppFlags.flags == 5) {
                AppFlags.flags = 0;
            }
            // Example: flags 6 becomes 0 and shows home. Flags 2 replays item 2, which opens the
            // gif store and finishes this activity.
            currentIndex = AppFlags.flags;
            onDrawerItemSelected(currentIndex);
            return;
        }
        showExitDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its drawer indicator for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with BaseActivity.wrapContext, using the language
        // BaseActivity.getLanguage returns for it, before any resources are loaded from it.
        super.attachBaseContext(BaseActivity.wrapContext(base, BaseActivity.getLanguage(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hkv_activity_main);
        instance = this;
        try {
            getIntent().getExtras().getString("fromddata", "none");
        } catch (Exception e) {
        }
        // Loads only when a collection is null. The task itself also reloads collections that are
        // present but empty. THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead
        // of queuing behind them.
        if (AppData.stickerMap == null || AppData.categories == null || AppData.gifMap == null) {
            new DataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        container = (FrameLayout) findViewById(R.id.container);
        drawerView = findViewById(R.id.navigation_drawer);
        title = getTitle();
        // Example: flags 1 or 2 becomes 0, because replaying them would open a store and finish
        // this activity at once. Flags 6 stays 6 and reopens settings.
        currentIndex = AppFlags.flags == 1 || AppFlags.flags == 2 ? 0 : AppFlags.flags;
        // Runs before setupDrawer. closeDrawer only needs drawerLayout, which is assigned above.
        onDrawerItemSelected(currentIndex);
        setupDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer, and the item still goes to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawerView)) {
                drawerLayout.closeDrawer(drawerView);
            } else {
                drawerLayout.openDrawer(drawerView);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFragmentMode) {
            hideKeyboard();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Needs drawerToggle, which setupDrawer creates in onCreate.
        drawerToggle.syncState();
    }

    public class DataLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Each collection is checked on its own, so only null or empty ones are loaded. This runs
         * on a worker thread, so it must not touch views.
         */
        protected Void loadData(Void... voids) {
            if (AppData.stickerMap == null || AppData.stickerMap.size() == 0) {
                AppData.loadStickers();
            }
            if (AppData.categories == null || AppData.categories.size() == 0) {
                AppData.loadCategories();
            }
            if (AppData.gifMap == null || AppData.gifMap.size() == 0) {
                AppData.loadGifs(getApplicationContext());
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadData(voids);
        }
    }
}
