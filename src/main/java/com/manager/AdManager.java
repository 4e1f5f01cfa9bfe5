/*
 * Loads and shows Google Mobile Ads banners, native ads and interstitials in two parallel sets
 * that read separate preference keys: one uses keys such as isShowABanner and ABanner, the other
 * isShowAxBanner and AxBanner. Each loader first checks connectivity and a boolean preference that
 * defaults to false. If either check fails, it hides and empties the target container. Ad unit IDs
 * come from preferences, with the matching string resource as a fallback. Interstitial state lives
 * in static fields shared with the load and content callback classes. Showing goes prepare, then
 * schedule, which posts a runnable that reaches the show method on the UI thread.
 */
package com.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdManager {

    /**
     * Most recent inflated native view for the first set; replaced on every successful native
     * load.
     */
    NativeAdView nativeAdView;
    /**
     * Container that the first set's native callbacks write to. It is reassigned at the start of
     * every loadNativeAd or loadNativeBanner call, and the listeners read this field rather than
     * their parameter, so a late callback from an earlier load lands in the latest container.
     */
    RelativeLayout nativeLayout;
    /**
     * Cleared when any native load of the first set fails, and no code here sets it back to true.
     * After one failure, later loaded native ads are built but not added to the container for the
     * life of this instance.
     */
    public boolean nativeVisible = true;

    /**
     * Same roles as the three fields above, for the Ax set, so the two sets can fill different
     * containers at the same time.
     */
    NativeAdView axNativeAdView;
    RelativeLayout axNativeLayout;
    public boolean axNativeVisible = true;

    /**
     * Read by every ad method to decide whether to load and which ad unit ID to use; filled once
     * in the constructor.
     */
    SharedPreferences prefs;

    public AdManager(Context context) {
        try {
            // An exception here is swallowed, leaving prefs null.
            prefs = context.getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
    }

    // Banner width in dp, taken from the full screen width
    private AdSize getAdSize(Context context) {
        // Reads the full display width in pixels and the density, then divides and truncates to
        // dp. For example, a 1080 px wide screen at density 2.75 gives 392 dp, which is passed to
        // AdSize.a with the context.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.a(context, adWidth);
    }

    /**
     * Runs only when online and the isOpenUrl preference is true, using the URL stored under
     * OpenUrl; any exception from parsing or launching is swallowed.
     */
    public void openUrl(final Activity activity) {
        try {
            if (InternetChecker.getInstance(activity).isConnected(activity)) {
                if (prefs.getBoolean("isOpenUrl", false)) {

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    Uri uri = Uri.parse(prefs.getString("OpenUrl", ""));
                    CustomTabsIntent customTabsIntent = builder.build();

                    if (uri != null) {
                        // Pinning the intent's package makes the custom tab open in Chrome rather
                        // than in whichever browser is the default.
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.launchUrl(activity, uri);
                    } else {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates a fresh AdView on each call and attaches it only once it loads, so the container's
     * earlier content stays until then. Being offline, having isShowABanner false, or a load
     * failure all hide and empty the container.
     */
    public void showBanner(final Context context, final RelativeLayout container, final AdSize adSize, final boolean shouldGoUp) {
        if (InternetChecker.getInstance(context).isConnected(context)) {
            if (prefs.getBoolean("isShowABanner", false)) {
                final AdView adView = new AdView(context);
                // Ad unit from the ABanner preference, or the ABanner string resource when the key
                // is absent.
                adView.setAdUnitId(prefs.getString("ABanner", context.getResources().getString(R.string.ABanner)));
                adView.setAdSize(getAdSize(context));

                AdRequest adRequest = new AdRequest.Builder().g();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError ad) {
                        super.onAdFailedToLoad(ad);
                        // Hiding, clearing the background and dropping any earlier banner leaves
                        // no empty space where the banner would be.
                        container.setVisibility(View.GONE);
                        container.setBackgroundColor(Color.TRANSPARENT);
                        container.removeAllViews();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Replaces whatever the container held with the newly loaded banner.
                        container.setBackgroundColor(Color.TRANSPARENT);
                        container.removeAllViews();
                        container.addView(adView);
                    }
                });
                adView.loadAd(adRequest);

                // These params are set after loadAd but only take effect when onAdLoaded adds the
                // view. shouldGoUp pins the banner to the container's top, otherwise to its
                // bottom, centered horizontally either way.
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.addRule(shouldGoUp ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                adView.setLayoutParams(layoutParams);
            } else {
                container.setVisibility(View.GONE);
                container.setBackgroundColor(Color.TRANSPARENT);
                container.removeAllViews();
            }
        } else {
            container.setVisibility(View.GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
        }
    }

    /**
     * Loaded interstitial of the first set, shared by all instances; FullAdLoadCallback sets it on
     * success and nulls it on failure.
     */
    static InterstitialAd fullInterstitial;
    /**
     * True while a load request is outstanding, which blocks a second request; the load and
     * content callbacks reset it.
     */
    public static boolean fullLoading;
    /**
     * Set when the last load failed. showFullAd and prepareFullAd then clear both flags and
     * request a new load.
     */
    public static boolean fullPending;
    /**
     * Starts at most one interstitial load at a time, when online and isShowAFull is true. The
     * result arrives in FullAdLoadCallback, which stores the ad and attaches FullAdContentCallback
     * so the next ad loads after dismissal.
     */
    public void loadFullAd(Context context) {
        if (InternetChecker.getInstance(context).isConnected(context)) {
            if (prefs.getBoolean("isShowAFull", false)) {
                if (!fullLoading) {
                    fullLoading = true;
                    AdRequest adRequest1 = new AdRequest.Builder().g();
                    InterstitialAd.load(context,
                            prefs.getString("AFull", context.getResources().getString(R.string.AFull)),
                            adRequest1, new FullAdLoadCallback(AdManager.this, context));
                }
            }
        }
    }

    /**
     * Posts fullRunnable to the main looper with a 1 ms delay, so prepareFullAd must run first to
     * build the runnable. Each call replaces fullHandler with a new Handler.
     */
    public void scheduleFullShow() {
        try {
            fullHandler = new Handler(Looper.getMainLooper());
            fullHandler.postDelayed(fullRunnable, 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the stored interstitial only if one exists; exceptions from showing are swallowed.
     */
    public void showFullAd(Activity activity, Context context) {
        try {
            if (fullInterstitial != null) {
                fullInterstitial.show(activity);

                // Retry path for a failed load, because FullAdLoadCallback does not retry on its
                // own.
                if (fullPending) {
                    fullLoading = false;
                    fullPending = false;
                    loadFullAd(context);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handler and runnable used by scheduleFullShow; prepareFullAd builds the runnable.
     */
    private Handler fullHandler;
    private Runnable fullRunnable;

    /**
     * Builds the UiShowFullAd runnable that later reaches showFullAd on the UI thread. It also
     * retries a failed load, so an ad may be ready by the time the runnable runs.
     */
    public void prepareFullAd(final Activity activity, final Context context) {
        try {
            fullRunnable = new UiShowFullAd(AdManager.this, activity, context);

            if (fullPending) {
                fullLoading = false;
                fullPending = false;
                loadFullAd(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads one native ad when online and isShowANative is true; otherwise it hides and empties
     * the container. With isMedium true it uses the side banner layout and binds no media view;
     * otherwise it uses the bottom full layout with a media view.
     */
    public void loadNativeAd(final Context context, final Activity activity, final RelativeLayout nativeContainer, final boolean isMedium) {
        nativeLayout = nativeContainer;
        if (InternetChecker.getInstance(context).isConnected(context)) {
            if (prefs.getBoolean("isShowANative", false)) {
                AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("ANative", context.getResources().getString(R.string.ANative)));
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Inflated with no parent, so the root element's layout_ attributes are
                        // not applied; the container supplies default params when the view is
                        // added.
                        LayoutInflater inflater = activity.getLayoutInflater();
                        nativeAdView = (NativeAdView) inflater.inflate(
                                (isMedium) ? R.layout.native_banner_adview_side : R.layout.native_full_adview_bottom, null);
                        populateNativeAd(nativeAd, nativeAdView, isMedium);

                        // Old content is cleared either way. If an earlier failure set
                        // nativeVisible false, the new ad is built and bound but the container is
                        // hidden instead of showing it.
                        nativeLayout.removeAllViews();
                        if (nativeVisible) {
                            nativeLayout.addView(nativeAdView);
                        } else {
                            nativeLayout.setBackgroundColor(Color.TRANSPARENT);
                            nativeLayout.removeAllViews();
                            nativeLayout.setVisibility(View.GONE);
                        }
                    }

                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Clearing this flag also stops any later successful load of this set from
                        // being shown.
                        nativeVisible = false;
                        nativeLayout.setBackgroundColor(Color.TRANSPARENT);
                        nativeLayout.removeAllViews();
                        nativeLayout.setVisibility(View.GONE);
                    }
                }).a();
                adLoader.loadAd(new AdRequest.Builder().g());
            } else {
                nativeContainer.setBackgroundColor(Color.TRANSPARENT);
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }
        } else {
            nativeContainer.setBackgroundColor(Color.TRANSPARENT);
            nativeContainer.removeAllViews();
            nativeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as loadNativeAd, but it always uses the native_banner_adview layout and binds no
     * media view. It shares nativeLayout, nativeAdView and nativeVisible with loadNativeAd, so the
     * two write to one container.
     */
    public void loadNativeBanner(final Context context, final Activity activity, final RelativeLayout nativeContainer) {
        nativeLayout = nativeContainer;
        if (InternetChecker.getInstance(context).isConnected(context)) {
            if (prefs.getBoolean("isShowANative", false)) {
                AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("ANative", context.getResources().getString(R.string.ANative)));
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        LayoutInflater inflater = activity.getLayoutInflater();
                        nativeAdView = (NativeAdView) inflater.inflate(R.layout.native_banner_adview, null);
                        populateNativeAd(nativeAd, nativeAdView, true);

                        nativeLayout.removeAllViews();
                        if (nativeVisible) {
                            nativeLayout.addView(nativeAdView);
                        } else {
                            nativeLayout.setBackgroundColor(Color.TRANSPARENT);
                            nativeLayout.removeAllViews();
                            nativeLayout.setVisibility(View.GONE);
                        }
                    }

                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        nativeVisible = false;
                        nativeLayout.setBackgroundColor(Color.TRANSPARENT);
                        nativeLayout.removeAllViews();
                        nativeLayout.setVisibility(View.GONE);
                    }
                }).a();
                adLoader.loadAd(new AdRequest.Builder().g());
            } else {
                nativeContainer.setBackgroundColor(Color.TRANSPARENT);
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }
        } else {
            nativeContainer.setBackgroundColor(Color.TRANSPARENT);
            nativeContainer.removeAllViews();
            nativeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Registers each asset view on the NativeAdView, fills it from the ad, and then calls
     * setNativeAd, which the SDK needs after the asset views are registered. A media view is
     * registered only when isMedium is false.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView, boolean isMedium) {
        if (!isMedium)
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        // Body, call to action, icon and advertiser views are each shown only when the ad supplies
        // a non-null value for them, and hidden otherwise.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }
        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }
        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }
        if (nativeAd.k() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.k());
        }
        if (nativeAd.j() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.j().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, so every registered view is already filled when the ad is attached.
        adView.setNativeAd(nativeAd);

        nativeAd.g().getVideoController();
    }

    /**
     * Same as showBanner for the Ax set: it checks isShowAxBanner and uses the AxBanner unit ID,
     * falling back to the string resource.
     */
    public void showAxBanner(final Context context, final RelativeLayout container, final AdSize adSize, final boolean shouldGoUp) {
        if (InternetChecker.getInstance(context).isConnected(context)) {
            if (prefs.getBoolean("isShowAxBanner", false)) {
                final AdView adView = new AdView(context);
                adView.setAdUnitId(prefs.getString("AxBanner", context.getResources().getString(R.string.AxBanner)));
                adView.setAdSize(getAdSize(context));

                AdRequest adRequest = new AdRequest.Builder().g();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError ad) {
                        super.onAdFailedToLoad(ad);
                        container.setVisibility(View.GONE);
                        container.setBackgroundColor(Color.TRANSPARENT);
                        container.removeAllViews();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        container.setBackgroundColor(Color.TRANSPARENT);
                        container.removeAllViews();
                        container.addView(adView);
                    }
                });
                adView.loadAd(adRequest);

                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.addRule(shouldGoUp ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                adView.setLayoutParams(layoutParams);
            } else {
                container.setVisibility(View.GONE);
                container.setBackgroundColor(Color.TRANSPARENT);
                container.removeAllViews();
            }
        } else {
            container.setVisibility(View.GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
        }
    }

    /**
     * Ax counterparts of fullInterstitial, fullLoading and fullPending; AxFullAdLoadCallback and
     * AxFullAdContentCallback update them.
     */
    static InterstitialAd axFullInterstitial;
    public static boolean axFullLoading, axFullPending;
    /**
     * Same single-request load as loadFullAd for the Ax set, gated by isShowAxFull.
     */
    public void loadAxFullAd(Context context) {
        if (InternetChecker.getInstance(context).isConnected(context)) {
            if (prefs.getBoolean("isShowAxFull", false)) {
                if (!axFullLoading) {
                    axFullLoading = true;
                    AdRequest adRequest1 = new AdRequest.Builder().g();
                    InterstitialAd.load(context,
                            prefs.getString("AxFull", context.getResources().getString(R.string.AxFull)),
                            adRequest1, new AxFullAdLoadCallback(AdManager.this, context));
                }
            }
        }
    }

    /**
     * Posts axRunnable to the main looper with a 1 ms delay, so prepareAxFullAd must run first.
     */
    public void scheduleAxFullShow() {
        try {
            axHandler = new Handler(Looper.getMainLooper());
            axHandler.postDelayed(axRunnable, 1);
        } catch (Exception ignored) {
        }
    }

    private Handler axHandler;
    private Runnable axRunnable;

    /**
     * Shows the Ax interstitial if one is loaded and retries a failed load, as showFullAd does.
     */
    public void showAxFullAd(Activity activity, Context context) {
        try {
            if (axFullInterstitial != null) {
                axFullInterstitial.show(activity);

                if (axFullPending) {
                    axFullLoading = false;
                    axFullPending = false;
                    loadAxFullAd(context);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the UiShowAxFullAd runnable and retries a failed Ax load.
     */
    public void prepareAxFullAd(final Activity activity, final Context context) {
        try {
            axRunnable = new UiShowAxFullAd(AdManager.this, activity, context);

            if (axFullPending) {
                axFullLoading = false;
                axFullPending = false;
                loadAxFullAd(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ax version of loadNativeAd, gated by isShowAxNative. It writes only axNativeLayout,
     * axNativeAdView and axNativeVisible, leaving the first set's container alone.
     */
    public void loadAxNativeAd(final Context context, final Activity activity, final RelativeLayout nativeContainer, final boolean isMedium) {
        axNativeLayout = nativeContainer;
        if (InternetChecker.getInstance(context).isConnected(context)) {
            if (prefs.getBoolean("isShowAxNative", false)) {
                AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("AxNative", context.getResources().getString(R.string.AxNative)));
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        LayoutInflater inflater = activity.getLayoutInflater();
                        axNativeAdView = (NativeAdView) inflater.inflate(
                                (isMedium) ? R.layout.native_banner_adview_side : R.layout.native_full_adview_bottom, null);
                        populateNativeAd(nativeAd, axNativeAdView, isMedium);

                        axNativeLayout.removeAllViews();
                        if (axNativeVisible) {
                            axNativeLayout.addView(axNativeAdView);
                        } else {
                            axNativeLayout.setBackgroundColor(Color.TRANSPARENT);
                            axNativeLayout.removeAllViews();
                            axNativeLayout.setVisibility(View.GONE);
                        }
                    }

                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Once this is cleared, later Ax native loads on this instance are built
                        // but not shown.
                        axNativeVisible = false;
                        axNativeLayout.setBackgroundColor(Color.TRANSPARENT);
                        axNativeLayout.removeAllViews();
                        axNativeLayout.setVisibility(View.GONE);
                    }
                }).a();
                adLoader.loadAd(new AdRequest.Builder().g());
            } else {
                nativeContainer.setBackgroundColor(Color.TRANSPARENT);
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }
        } else {
            nativeContainer.setBackgroundColor(Color.TRANSPARENT);
            nativeContainer.removeAllViews();
            nativeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ax version of loadNativeBanner; it shares the Ax native fields with loadAxNativeAd.
     */
    public void loadAxNativeBanner(final Context context, final Activity activity, final RelativeLayout nativeContainer) {
        axNativeLayout = nativeContainer;
        if (InternetChecker.getInstance(context).isConnected(context)) {
            if (prefs.getBoolean("isShowAxNative", false)) {
                AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("AxNative", context.getResources().getString(R.string.AxNative)));
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        LayoutInflater inflater = activity.getLayoutInflater();
                        axNativeAdView = (NativeAdView) inflater.inflate(R.layout.native_banner_adview, null);
                        populateNativeAd(nativeAd, axNativeAdView, true);

                        axNativeLayout.removeAllViews();
                        if (axNativeVisible) {
                            axNativeLayout.addView(axNativeAdView);
                        } else {
                            axNativeLayout.setBackgroundColor(Color.TRANSPARENT);
                            axNativeLayout.removeAllViews();
                            axNativeLayout.setVisibility(View.GONE);
                        }
                    }

                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        axNativeVisible = false;
                        axNativeLayout.setBackgroundColor(Color.TRANSPARENT);
                        axNativeLayout.removeAllViews();
                        axNativeLayout.setVisibility(View.GONE);
                    }
                }).a();
                adLoader.loadAd(new AdRequest.Builder().g());
            } else {
                nativeContainer.setBackgroundColor(Color.TRANSPARENT);
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }
        } else {
            nativeContainer.setBackgroundColor(Color.TRANSPARENT);
            nativeContainer.removeAllViews();
            nativeContainer.setVisibility(View.GONE);
        }
    }

}
