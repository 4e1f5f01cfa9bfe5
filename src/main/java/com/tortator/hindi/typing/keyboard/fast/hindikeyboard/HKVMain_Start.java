/*
 * Runs the start screen shown before the keyboard's main screen. onCreate starts the consent flow,
 * picks a banner network from PrefsHolder flags, may show an update dialog, and prebuilds the exit
 * sheet so a back press only has to show it. Networks are chosen by string keys such as
 * HomeBanner, BackNative and IntroFull. "admob" and "adx" pick one network, "ad-adx" alternates
 * through a boolean saved in prefs, and any other value shows nothing. StartClick opens
 * HKVKeyMainActivity, counts the click toward an interstitial, and finishes this screen. Both
 * initConsent and onConsentStatus can reach initAds, and an AtomicBoolean keeps it to one run.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import c0.c_2;
import c0.d_2;
import c0.e_2;
import c0.f_2;

import com.base.BaseActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.manager.AdManager;
import com.manager.PrefKeys;
import com.manager.PrefsHolder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HKVMain_Start extends BaseActivity {

    /**
     * The first initAds call sets it, so later calls return early even if the consent check passes
     * more than once.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    SharedPreferences prefs;
    LinearLayout gamesLayout;
    AdManager adManager;
    /**
     * Null until showExitDialog builds the sheet, and set back to null when building fails;
     * showExitSheet shows it only when it is non-null.
     */
    alerts.AppDialog.DialogBuilder exitDialog = null;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Created in initConsent. onConsentStatus reads it, so the consent callbacks rely on
     * initConsent having run first.
     */
    private c_2 consentInformation;

    /**
     * Builds an update dialog that cannot be cancelled; both buttons finish the activity when
     * UpdateFlag is true. If building or showing the dialog throws, it opens the store page for
     * PackageId directly instead, finishing under the same flag.
     */
    public static void showUpdateDialog(final Activity activity, final boolean UpdateFlag, final String PackageId) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(activity.getResources().getString(R.string.upd_title));
            String Mess = activity.getResources().getString(R.string.upd_msg1) + " " + activity.getResources().getString(R.string.app_name) + " " + activity.getResources().getString(R.string.upd_msg2);
            alert.setMessage(Mess);
            alert.setPositiveButton(activity.getResources().getString(R.string.upd_title), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + PackageId));
                    activity.startActivity(i);
                    dialog.dismiss();
                    try {
                        if (UpdateFlag) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            alert.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        if (UpdateFlag) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e1) {
            // Fall back to opening the store page directly
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + PackageId));
                activity.startActivity(i);
                if (UpdateFlag) {
                    activity.finish();
                }
            } catch (Exception e) {
            }
        }
    }

    private void handleClickCount() {
        // Example with the default ClickCount of 4: stored totals 0, 4 and 8 pass, so the first,
        // fifth and ninth clicks load and show an interstitial. The total is read before the
        // increment below.
        if (PrefsHolder.prefs.getInt("TotalClickCount", 0) % PrefsHolder.prefs.getInt("ClickCount", 4) == 0) {
            loadInterstitialAd();
            showFullScreenAd();
        }
        PrefsHolder.editor.putInt("TotalClickCount", PrefsHolder.prefs.getInt("TotalClickCount", 0) + 1);
        PrefsHolder.editor.commit();
        PrefsHolder.editor.apply();
    }

    private void showExitDialog() {
        // A fresh header is inflated on each call, so every rebuilt sheet gets its own ad
        // container and a newly requested native ad.
        View header = View.inflate(getApplicationContext(), R.layout.exit_header, null);
        RelativeLayout adContainer = header.findViewById(R.id.ad_container);
        loadNativeAd(adContainer);
        try {
            // Three buttons: yes removes the task, no dismisses the sheet and rebuilds it, and
            // rate opens the store and rebuilds it.
            alerts.AppDialog.DialogBuilder dialogBuilder = new alerts.AppDialog.DialogBuilder(this)
                    .setPosition(alerts.AppDialog.DialogPosition.BOTTOM_SHEET)
                    .setHeaderView(header)
                    .setTitle(getResources().getString(R.string.exitdialog))
                    .setMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit))
                    .setCancelable(false)
                    .addButton(getResources().getString(R.string.yes),
                            -1, getResources().getColor(R.color.red_clr), alerts.AppDialog.ButtonType.POSITIVE, alerts.AppDialog.TextAlignment.JUSTIFIED,
                            this::onExitConfirmed)
                    .addButton(getResources().getString(R.string.no),
                            -1, getResources().getColor(R.color.green_clr), alerts.AppDialog.ButtonType.NEGATIVE, alerts.AppDialog.TextAlignment.JUSTIFIED,
                            this::onExitCancelled)
                    .addButton(getResources().getString(R.string.dr_rate),
                            -1, getResources().getColor(R.color.yellow_clr), alerts.AppDialog.ButtonType.NEGATIVE, alerts.AppDialog.TextAlignment.JUSTIFIED,
                            this::onRateClicked);
            exitDialog = dialogBuilder;
            exitDialog.build();
        } catch (Exception exception) {
            exitDialog = null;
        }
    }

    private void initAds() {
        // getAndSet returns the old value, so only the first call sees false and continues.
        if (adsInitialized.getAndSet(true)) return;
        // An empty test-device list and a PG maximum content rating are applied before MobileAds.a
        // is called.
        List<String> testDeviceIds = Arrays.asList();
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .setMaxAdContentRating("PG").build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.a(this);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        Handler handler = new Handler();
        // The finish is posted 300 ms later through FinishRunnable on this thread's Handler,
        // instead of running inside the click callback.
        handler.postDelayed(new FinishRunnable(this), 300);
    }

    private void onExitCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Rebuild the sheet so it is ready for the next back press
        showExitDialog();
    }

    private void onRateClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Opens the store, then rebuilds the sheet the same way onExitCancelled does.
        openPlayStore();
        showExitDialog();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        String lang = BaseActivity.getLanguage(newBase);
        super.attachBaseContext(BaseActivity.wrapContext(newBase, lang));
    }

    @Override
    public void onBackPressed() {
        // Any exception from showing the sheet ends the task instead, so back still leaves the
        // app.
        try {
            showExitSheet();
        } catch (Exception exception) {
            finishAppTask();
        }
    }

    private void onConsentStatus(e_2 error) {
        if (error != null) {
            // A non-null error is only logged. The a() check below runs either way, so ads can
            // still start after an error.
            Log.w("Consent", String.format("%s: %s", error.a(), error.b()));
        }
        if (consentInformation.a()) {
            initAds();
        }
    }

    private void requestConsent() {
        // Hands this activity and onConsentStatus to f_2.b.
        f_2.b(this, this::onConsentStatus);
    }

    private static void logConsentError(e_2 error) {
        Log.w("Consent", String.format("%s: %s", error.a(), error.b()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hkv_activity_main__start);
        initConsent();

        prefs = getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        gamesLayout = findViewById(R.id.ll_games);
        // The isOpenUrl flag in PrefsHolder.prefs shows or hides the games row. The same flag
        // makes the adx interstitial paths call openUrl instead.
        if (PrefsHolder.prefs.getBoolean("isOpenUrl", false))
            gamesLayout.setVisibility(View.VISIBLE);
        else
            gamesLayout.setVisibility(View.GONE);

        // Created before loadBannerAd and before showExitDialog, because both call into it.
        adManager = new AdManager(getApplicationContext());
        loadBannerAd((RelativeLayout) findViewById(R.id.ad_container_banner));

        if (prefs.getBoolean(PrefKeys.forceUpdate, false)) {
            // The stored code is a string. It is parsed and compared with AppData.getVersionCode,
            // and the dialog shows only when the stored code is higher.
            String codes = prefs.getString(PrefKeys.versionCode, "1");
            int code = AppData.getVersionCode(this);
            if (Integer.parseInt(codes) > code) {
                // forceUpdate is true here because the outer check passed, so both dialog
                // buttons finish this activity.
                showUpdateDialog(this, prefs.getBoolean(PrefKeys.forceUpdate, false), prefs.getString(PrefKeys.updatePackage, getPackageName()));
            }
        }
        // Built now so onBackPressed only has to show it.
        showExitDialog();
    }

    private void loadNativeAd(RelativeLayout layout) {
        // Defaults to "admob". For "ad-adx", BackNativeAds starts false, so the first call loads
        // the admob ad and saves true, and the next loads adx and saves false. Any other value
        // hides the container.
        if (PrefsHolder.prefs.getString("BackNative", "admob").equals("admob")) {
            adManager.loadNativeAd(getApplicationContext(), this, layout, false);
        } else if (PrefsHolder.prefs.getString("BackNative", "admob").equals("adx")) {
            adManager.loadAxNativeAd(getApplicationContext(), this, layout, false);
        } else if (PrefsHolder.prefs.getString("BackNative", "admob").equals("ad-adx")) {
            if (PrefsHolder.prefs.getBoolean("BackNativeAds", false)) {
                adManager.loadAxNativeAd(getApplicationContext(), this, layout, false);
                PrefsHolder.editor.putBoolean("BackNativeAds", false);
            } else {
                adManager.loadNativeAd(getApplicationContext(), this, layout, false);
                PrefsHolder.editor.putBoolean("BackNativeAds", true);
            }
            PrefsHolder.editor.commit();
            PrefsHolder.editor.apply();
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void loadBannerAd(RelativeLayout layout) {
        // Defaults to "none", which clears and hides the banner space. For "ad-adx", HomeBannerAds
        // starts true, so the first call shows the admob banner and saves false, and the next
        // shows adx.
        if (PrefsHolder.prefs.getString("HomeBanner", "none").equals("admob")) {
            adManager.showBanner(getApplicationContext(), layout, AdSize.o, false);
        } else if (PrefsHolder.prefs.getString("HomeBanner", "none").equals("adx")) {
            adManager.showAxBanner(getApplicationContext(), layout, AdSize.o, false);
        } else if (PrefsHolder.prefs.getString("HomeBanner", "none").equals("ad-adx")) {
            if (PrefsHolder.prefs.getBoolean("HomeBannerAds", true)) {
                PrefsHolder.editor.putBoolean("HomeBannerAds", false);
                adManager.showBanner(getApplicationContext(), layout, AdSize.o, false);
            } else {
                PrefsHolder.editor.putBoolean("HomeBannerAds", true);
                adManager.showAxBanner(getApplicationContext(), layout, AdSize.o, false);
            }
            PrefsHolder.editor.commit();
            PrefsHolder.editor.apply();
        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    private void loadInterstitialAd() {
        // Defaults to "blank", which prepares nothing. "ad-adx" prepares both kinds because
        // showFullScreenAd alternates between them. The adx one is skipped while isOpenUrl is set,
        // since that path opens a URL instead.
        if (PrefsHolder.prefs.getString("IntroFull", "blank").equals("admob")) {
            adManager.prepareFullAd(HKVMain_Start.this, this);
        } else {
            if (PrefsHolder.prefs.getString("IntroFull", "blank").equals("adx")) {
                if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false))
                    adManager.prepareAxFullAd(HKVMain_Start.this, this);
            } else if (PrefsHolder.prefs.getString("IntroFull", "blank").equals("ad-adx")) {
                adManager.prepareFullAd(HKVMain_Start.this, this);
                if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false))
                    adManager.prepareAxFullAd(HKVMain_Start.this, this);
            }
        }
    }

    private void showExitSheet() {
        try {
            if (exitDialog != null)
                exitDialog.show();

        } catch (Exception e) {
            finishAppTask();
        }
    }

    private void showFullScreenAd() {
        // Mirrors loadInterstitialAd. For "ad-adx", IntroFullAds starts true: the first ad shown
        // is admob and saves false, and the next is adx (or openUrl when isOpenUrl is set) and
        // saves true.
        if (PrefsHolder.prefs.getString("IntroFull", "blank").equals("admob")) {
            adManager.scheduleFullShow();
        } else if (PrefsHolder.prefs.getString("IntroFull", "blank").equals("adx")) {
            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false))
                adManager.scheduleAxFullShow();
            else adManager.openUrl(HKVMain_Start.this);
        } else if (PrefsHolder.prefs.getString("IntroFull", "blank").equals("ad-adx")) {
            if (PrefsHolder.prefs.getBoolean("IntroFullAds", true)) {
                adManager.scheduleFullShow();
                PrefsHolder.editor.putBoolean("IntroFullAds", false);
            } else {
                if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false))
                    adManager.scheduleAxFullShow();
                else adManager.openUrl(HKVMain_Start.this);
                PrefsHolder.editor.putBoolean("IntroFullAds", true);
            }
            PrefsHolder.editor.commit();
            PrefsHolder.editor.apply();
        }
    }

    public void finishAppTask() {
        // finishAndRemoveTask also removes the task from the recents list, which finish alone does
        // not.
        finishAndRemoveTask();
    }

    public void openPlayStore() {
        Intent i;
        try {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Playstore is Not Installed...!", Toast.LENGTH_LONG).show();
        }
    }

    public void initConsent() {

        // params is built from d_2.a_2 with b(false). consentInformation.b receives this activity,
        // params, and requestConsent and logConsentError as callbacks.
        d_2 params = new d_2.a_2().b(false).a();
        consentInformation = f_2.a(this);
        consentInformation.b(this, params, this::requestConsent, HKVMain_Start::logConsentError);
        // Checked here at once as well as in onConsentStatus; adsInitialized stops initAds from
        // running twice.
        if (consentInformation.a()) {
            initAds();
        }
    }

    /**
     * These public handlers take a View, which is the signature an android:onClick layout
     * attribute needs.
     */
    public void GameClick(View view) {
        adManager.openUrl(HKVMain_Start.this);
    }

    public void PolicyClick(View view) {
        startActivity(new Intent(HKVMain_Start.this, HKVPrivacyPolicyActivity.class));
    }

    public void RateClick(View view) {
        openPlayStore();
    }

    public void ShareClick(View view) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tellafriend) + getPackageName());
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    public void StartClick(View view) {
        // The next screen starts first. handleClickCount may then show an interstitial, and
        // finish() drops this screen from the back stack.
        startActivity(new Intent(HKVMain_Start.this, HKVKeyMainActivity.class));
        handleClickCount();
        finish();
    }
}
