/*
 * Loads and shows remote ads and records ad clicks. fetchCountry starts the chain: it stores the
 * container and the device id, then fetches the caller's country from ipInfoUrl. On success it
 * passes that country to loadAds, which posts it to adsApiUrl, turns "ads_list" into AdItem
 * objects and hands them to showAds. showAds puts a horizontal RecyclerView into the stored
 * container. A tap on an ad opens its URL through openUrl and reports it with sendAdClick.
 * sendAdClick sends the stored deviceId and countryCode, so it depends on fetchCountry having run
 * first, and on success it stores the click time in preferences.
 */
package com.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVAppClass;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.PrefsHolder;

import adverts.AdItem;
import adverts.AdsAdapter;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HKVAndroidUtilites {
    /**
     * GET endpoint whose JSON "country" field becomes both countryCode and the Location sent when
     * fetching ads.
     */
    public static String ipInfoUrl = "https://ifconfig.co/json";
    public static String adsBaseUrl = "https://adhub.example/ads/";
    /**
     * One endpoint serves two requests: posting "Location" returns the ad list, and posting
     * "insert" with an ad id records a click.
     */
    public static String adsApiUrl = adsBaseUrl+"ads.php";

    /**
     * Set only by fetchCountry; showAds empties it and adds the ad list, so fetchCountry must run
     * before any ads are shown.
     */
    public static FrameLayout container;
    public static RecyclerView adsRecycler;
    public static AdsAdapter adsAdapter;

    /**
     * countryCode and deviceId stay null until fetchCountry sets them; sendAdClick sends whatever
     * they hold at that moment.
     */
    public static String countryCode;
    public static String deviceId;
    /**
     * Preference key under which getViewedAds and saveViewedAds keep a JSON map from ad id to the
     * time of its last recorded click.
     */
    public static String adViewKey = "last_date_of_ads_view";

    /**
     * Returns true if either the Wi-Fi or the mobile network reports connected or connecting. Any
     * other network type, or a missing ConnectivityManager, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if ((wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting()) ||
                        (mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The toast appears only when the check itself throws; being offline just returns
            // false without a message.
            Toast.makeText(context, context.getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static void launchCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uriToLaunch) {
        try {
            // Pins the intent to Chrome. If Chrome cannot handle it, launchUrl throws and the
            // catch falls back to a plain ACTION_VIEW intent for any browser.
            customTabsIntent.intent.setPackage("com.android.chrome");
            // NEW_TASK allows starting from a non-activity context, such as the application
            // context.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.launchUrl(context,uriToLaunch);
        } catch (Exception e) {
            e.printStackTrace();

            Intent i = new Intent(Intent.ACTION_VIEW, uriToLaunch);
            try {
                // If no installed app handles the URI, it returns quietly instead of letting
                // startActivity throw ActivityNotFoundException.
                if (i.resolveActivity(context.getPackageManager()) == null) {
                    return;
                }
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void openUrl(Context context, String url) {
        // Does nothing for an empty URL or when isNetworkAvailable reports no connection.
        if(!url.isEmpty() && HKVAndroidUtilites.isNetworkAvailable(context)){
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            launchCustomTab(context, customTabsIntent, Uri.parse(url));
        }
    }

    /**
     * Returns the list at once, while it is still empty. Entries are added later inside the
     * response callback, so a caller only sees them after showAds has run.
     */
    public static ArrayList loadAds(Context context, String Location, TextView adsTitle){
        ArrayList ads = new ArrayList();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Location", Location);
        client.post(adsApiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    String response = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray adsArray = jsonObject.getJSONArray("ads_list");
                    // An empty "ads_list" returns before showAds, so the container and the title
                    // keep whatever they showed before.
                    if(adsArray.length()<=0){
                        return;
                    }
                    for(int i=0;i<adsArray.length();i++){
                        JSONObject dataObj = adsArray.getJSONObject(i);
                        // The id arrives as a string and is parsed. A non-numeric value throws
                        // NumberFormatException, which the outer catch handles by hiding the
                        // title.
                        int AdsId = Integer.parseInt(dataObj.getString("Ads_id"));
                        String AdsIcon = dataObj.getString("Ads_icon");
                        String AdsUrl = dataObj.getString("Ads_Url");
                        String AdsName = dataObj.getString("Ads_Name");
                        String AdsCat = dataObj.getString("Ads_Cat");
                        // Only the exact text "true" counts; "True" or "1" gives false.
                        boolean isApp = dataObj.getString("is_app").equals("true");
                        AdItem adItem = new AdItem(AdsId, AdsIcon, AdsUrl, AdsName, AdsCat, isApp);
                        ads.add(adItem);
                        Log.d("ad............"+i,AdsIcon+"     "+AdsUrl+"    "+AdsName+"    "+AdsCat+"    "+isApp);
                    }
                    // Reached only after the whole array parsed. If an item fails mid-loop,
                    // showAds is skipped, but the items parsed before it stay in the returned
                    // list.
                    HKVAndroidUtilites.showAds(context, ads);
                    try{
                        adsTitle.setText("ADS");
                        adsTitle.setVisibility(View.VISIBLE);
                    }catch (Exception e){}

                }catch (Exception e){
                    // Any parse failure, including a missing "ads_list" or a missing field, hides
                    // the title and clears its text.
                    try{
                        adsTitle.setText("");
                        adsTitle.setVisibility(View.GONE);
                    }catch (Exception ex){}
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try{
                    adsTitle.setText("");
                    adsTitle.setVisibility(View.GONE);
                }catch (Exception e){}
            }
        });
        return ads;
    }

    public static ArrayList fetchCountry(Context context, FrameLayout Container, TextView adsTitle){
        container = Container;
        // ANDROID_ID is kept in the static deviceId so that later click reports can identify the
        // device.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ArrayList userList = new ArrayList();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(ipInfoUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d("getCountryName......", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String country = jsonObject.getString("country");
                    countryCode = country;
                    // The country string is sent unchanged as the ads "Location" parameter; a
                    // response without "country" throws JSONException and no ads are loaded.
                    loadAds(context, country, adsTitle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The returned list is never filled; results arrive only through the static fields and the
        // loadAds chain.
        return userList;
    }

    /**
     * Each call builds a new RecyclerView and adapter and replaces the container's children, so
     * earlier ad lists are dropped rather than merged.
     */
    public static void showAds(Context context, ArrayList data){
        adsRecycler = new RecyclerView(context);
        LinearLayoutManager ll = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        adsRecycler.setLayoutManager(ll);
        adsAdapter = new AdsAdapter(context, data);
        adsRecycler.setAdapter(adsAdapter);
        HKVAndroidUtilites.container.removeAllViews();
        HKVAndroidUtilites.container.addView(adsRecycler);

        adsAdapter.clickListener = new AdsAdapter.OnAdClickListener(){
            @Override
            public void onAdClick(int i) {
                // The URL and id are read from the adapter's items at the tapped position, so the
                // click reports the ad actually shown there.
                String AdsUrl = ((AdItem) adsAdapter.items.get(i)).url;
                HKVAndroidUtilites.openUrl(context, AdsUrl);
                int Id = ((AdItem) adsAdapter.items.get(i)).id;
                HKVAndroidUtilites.sendAdClick(Id);
            }
        };
    }

    public static void sendAdClick(int adId){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("insert", "insert");
        params.put("ads_id", adId);
        params.put("DeviceId", deviceId);
        params.put("ads_country", countryCode);
        Log.d("deviceId.......",deviceId);
        client.post(adsApiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("onSuccess.......","send data success");
                Calendar calendar = Calendar.getInstance();
                // Read, change, save: reloads the stored map, puts the current time under this id
                // and writes it back. For example, two successful clicks on ad 7 leave only the
                // second click's time.
                HashMap viewed = getViewedAds();
                viewed.put(adId, calendar.getTimeInMillis());
                saveViewedAds(viewed);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
        });
    }

    /**
     * Returns an empty map when nothing is stored or the stored JSON cannot be parsed, so callers
     * never get null.
     */
    public static HashMap getViewedAds() {
        try{
            String json = PrefsHolder.prefs.getString(adViewKey, "");
            if(json != null && !json.isEmpty()){
                // The TypeToken keeps the generic types, so keys come back as Integer and values
                // as Long, matching what sendAdClick puts in.
                Type type = new TypeToken<HashMap<Integer, Long>>(){}.getType();
                return (HashMap) HKVAppClass.gson.fromJson(json, type);
            }
        }catch(Exception e){}
        return new HashMap();
    }

    public static void saveViewedAds(HashMap data){
        // apply writes in the background; PrefsHolder.editor must already exist when this runs.
        PrefsHolder.editor.putString(adViewKey, HKVAppClass.gson.toJson(data)).apply();
    }
}
