/*
 * Robolectric tests that drive HKVStickerctivity against the local stub server and against zip
 * files written into the cache directory. setUp starts the server, picks the sticker store and
 * initialises AppData, whose static folders and stickerMap the assertions then read. Each flow
 * taps a grid cell or runs the store's inner DownloadTask directly, waits on a toast, an item flag
 * or the task's status, and then checks the files on disk, the item's downloaded flag, the stored
 * preference and the dialog state. The order of steps matters: the network state and the language
 * preference must be set before the tap or before the store opens.
 */
package com.zenvero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manager.PrefKeys;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppData;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.StubHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import model.StickerItem;

/** The sticker store against the stub's catalogues and packs. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built, so its catalogue request goes to the local
        // server.
        StubHosts.start();
        app = RuntimeEnvironment.getApplication();
        // storeType is static and persists between tests, so every test sets it again before
        // initAppData.
        AppData.storeType = "sticker";
        // AppData derives stickerDir and stickerThumbDir, which the assertions inspect, from this
        // initialisation.
        AppData.initAppData(app, Environment.getExternalStorageState(), app.getSharedPreferences(PrefKeys.prefName, 0));
    }


    private GridView openStore() throws InterruptedException {
        HKVStickerctivity store = Robolectric.buildActivity(HKVStickerctivity.class).setup().get();
        GridView grid = store.findViewById(R.id.gvonlinestk);
        // A non-empty adapter means the catalogue answer arrived and was bound to the grid.
        StubHosts.idleUntil(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    private void tapAndWaitForToast(GridView grid, int position, int message) throws InterruptedException {
        // A click with a null view and the position as the id is enough for the store's item
        // listener.
        grid.performItemClick(null, position, position);
        // Compares against the resolved string resource; idleUntil asserts, so a missing or
        // different toast fails the test after about 9 s.
        StubHosts.idleUntil(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapDownloadsUnzipsMarksAndAppliesThePack() throws Exception {
        GridView grid = openStore();
        StickerItem love = (StickerItem) grid.getAdapter().getItem(0);
        assertEquals("Love", love.name);

        // A tap on a pack that is not yet downloaded fetches the thumbnail and the zip, unpacks it
        // into stickerDir/love and then shows the downloaded toast.
        tapAndWaitForToast(grid, 0, R.string.downloaded);
        assertTrue(love.downloaded);
        // File.list gives no guaranteed order, hence sorted; a missing folder would give null and
        // fail inside Arrays.sort.
        assertArrayEquals(new String[] {"1.png", "2.png", "3.png"}, sorted(new File(AppData.stickerDir, "love").list()));
        // The zip is deleted after extraction, while the thumbnail stays in stickerThumbDir.
        assertFalse(new File(AppData.stickerDir, "love.zip").exists());
        assertTrue(new File(AppData.stickerThumbDir, "love.png").exists());
        // stickerMap holds one entry per extracted image, here 3.
        assertEquals(3, ((String[]) AppData.stickerMap.get("love")).length);

        // A second tap on the same pack must not download again.
        tapAndWaitForToast(grid, 0, R.string.alreadyDown);
        // A null active network makes the store see no connection; it must be set before tapping
        // pack 1, which is not yet downloaded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapAndWaitForToast(grid, 1, R.string.no_internet);
    }

    @Test
    public void hindiCatalogueWhenTheAppLanguageIsNotEnglish() throws Exception {
        // commit writes synchronously, so the language is already stored when the store opens and
        // picks its catalogue.
        app.getSharedPreferences(PrefKeys.prefName, 0).edit().putString("appLang", "hi").commit();
        GridView grid = openStore();
        StickerItem first = (StickerItem) grid.getAdapter().getItem(0);
        // The first entry must come from the Hindi catalogue, not the English one.
        assertEquals("\u092a\u094d\u092f\u093e\u0930", first.name);

        grid.performItemClick(null, 0, 0);
        // Waits on the item's own flag, which flips once the pack is stored.
        StubHosts.idleUntil(() -> first.downloaded);
        // The cell is a LinearLayout whose second child is the name label; after download, a
        // status suffix is appended to the name.
        TextView name = (TextView) ((LinearLayout) grid.getAdapter().getView(0, null, grid)).getChildAt(1);
        assertTrue(name.getText().toString().endsWith("\u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0939\u094b \u091a\u0941\u0915\u093e"));
    }

    /**
     * A pack zip written here, fetched by the store's own DownloadTask: an entry leaving the folder
     * is skipped.
     */
    @Test
    public void unzipSkipsEntriesThatWouldLandOutsideThePackFolder() throws Exception {
        File thumb = new File(app.getCacheDir(), "evil.png");
        File zip = new File(app.getCacheDir(), "evil.zip");
        // An empty thumbnail is enough because it is only fetched through a file: URI.
        new FileOutputStream(thumb).close();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../stickersx.png" climbs out of the pack folder, yet its resolved path still begins
            // with the folder path's text, so a prefix comparison without a trailing separator
            // would accept it.
            for (String entry : new String[] {"../stickersx.png", "evil/", "evil/1.png"}) {
                out.putNextEntry(new ZipEntry(entry));
            }
        }
        HKVStickerctivity store = Robolectric.buildActivity(HKVStickerctivity.class).setup().get();
        // The store.new syntax is needed because DownloadTask is an inner class bound to that
        // activity instance.
        HKVStickerctivity.DownloadTask task = store.new DownloadTask(thumb.toURI().toString(), zip.toURI().toString(), 0);
        task.execute();
        StubHosts.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(new File(AppData.stickerDir, "evil/1.png").exists());
        // Looks for the escaping entry where it would land, at stickerDir plus "x.png", which
        // assumes stickerDir's last folder is named stickers.
        assertFalse(new File(AppData.stickerDir + "x.png").exists());
    }

    /**
     * A pack whose zip is missing on the server, and one whose entry's folder is missing: neither
     * is marked downloaded, recorded or applied, and the progress dialog closes.
     */
    @Test
    public void aFailedDownloadOrExtractionIsNotShownAsDownloaded() throws Exception {
        GridView grid = openStore();
        StickerItem love = (StickerItem) grid.getAdapter().getItem(0);
        File zip = new File(app.getCacheDir(), "nofolder.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip holds no directory entry for nofolder/, so extraction meets an entry whose
            // parent folder does not exist.
            out.putNextEntry(new ZipEntry("nofolder/1.png"));
        }
        HKVStickerctivity store = (HKVStickerctivity) grid.getContext();
        // The first URL gives a failed download from the server; the second gives a successful
        // download whose extraction then fails.
        for (String zipUrl : new String[] {StubHosts.BASE + "/storefront/data/sticker/missing.zip", zip.toURI().toString()}) {
            // The real thumbnail URL is used so that only the zip step fails.
            HKVStickerctivity.DownloadTask task = store.new DownloadTask(love.thumbUrl, zipUrl, 0);
            task.execute();
            StubHosts.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
            // One more idle runs whatever the task's completion queued on the main looper before
            // the checks read the result.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(love.downloaded);
            // "stknm" must still read as an empty list; the same default passes whether the key is
            // absent or holds [].
            assertEquals("[]", app.getSharedPreferences(PrefKeys.prefName, 0).getString("stknm", "[]"));
            // Assumes the task showed a dialog; with none, getLatestDialog gives null and the
            // check fails.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private static String[] sorted(String[] names) {
        // Sorts in place and returns the same array.
        Arrays.sort(names);
        return names;
    }
}
