/*
 * Exercises the house ads against the stub server. It looks up the country, shows the ads list in
 * a container, and opens the clicked ad's URL. It also checks that the click is reported with its
 * id and country and recorded in the viewed-ads map with a time.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.manager.PrefsHolder;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.StubHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adverts.AdItem;
import stubserver.StubServer;

/** The house ads as a caller uses them, against the stub's lookup and ads list. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    @Before
    public void setUp() throws Exception {
        // Started before each test, because fetchCountry and the click report both call the stub
        // hosts.
        StubHosts.start();
    }

    @Test
    public void countryThenAdsThenAClickOpensReportsAndRemembersIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        HKVAndroidUtilites.fetchCountry(activity, container, title);
        // fetchCountry works asynchronously; the list is added to the container only after the
        // lookup and the ads fetch return.
        StubHosts.idleUntil(() -> container.getChildCount() > 0);
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        // The stub's ads list holds three ads, shown in a horizontal row with the title made
        // visible.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, title.getVisibility());

        // Measuring and laying out at 1080 by 300 makes the RecyclerView create its holders;
        // without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // The report count is taken before the click, so only the new report is checked.
        int clicks = StubServer.clicks().size();
        // A lower bound for the time stored for the viewed ad.
        long before = System.currentTimeMillis();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The ad is read from the adapter's items at the clicked position.
        AdItem ad = (AdItem) HKVAndroidUtilites.adsAdapter.items.get(1);
        assertEquals(Uri.parse(ad.url), shadowOf(activity).getNextStartedActivity().getData());
        // The report and the viewed record arrive asynchronously, so the test waits for the record
        // before reading the reports.
        StubHosts.idleUntil(() -> HKVAndroidUtilites.getViewedAds().containsKey(ad.id));
        List<Map<String, String>> reports = StubServer.clicks();
        assertEquals(clicks + 1, reports.size());
        assertEquals(String.valueOf(ad.id), reports.get(clicks).get("ads_id"));
        // The country comes from the stub's lookup response.
        assertEquals("India", reports.get(clicks).get("ads_country"));
        assertTrue((Long) HKVAndroidUtilites.getViewedAds().get(ad.id) >= before);
    }

    @Test
    public void aViewedMapThatDoesNotParseReadsEmpty() {
        // A value that is not a number makes the stored map fail to parse, so it reads as an empty
        // map rather than a partial one.
        PrefsHolder.editor.putString(HKVAndroidUtilites.adViewKey, "{\"2\":\"yesterday\"}").commit();
        assertEquals(new HashMap(), HKVAndroidUtilites.getViewedAds());
    }
}
