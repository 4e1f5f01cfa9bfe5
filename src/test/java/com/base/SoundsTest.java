/*
 * Checks the key-sound screen: its list of sounds, the preview played from a row, and the sound a
 * row stores when chosen. The rows helper is also used by DrawerHomeTest, so it only waits for the
 * grid and reads labels. The test catches each MediaPlayer the screen creates through
 * ShadowMediaPlayer's create listener. It registers media only for sound_a, so that is the one
 * sound that can play. A choice is checked both in the "SETTINGS" preferences and in the checkbox
 * drawable each row binds.
 */
package com.base;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.StubHosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Key sounds: the sound list, its preview and the stored choice. */
@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
    /** Waits for the background load to hand the grid its adapter, and returns the row names. */
    public static List<String> rows(GridView grid) throws InterruptedException {
        // The adapter is set only after a background load, so reading it sooner would find null;
        // idleUntil keeps running tasks until the adapter exists.
        StubHosts.idleUntil(() -> grid.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView, and its txttext label gives the
            // name, so the list keeps adapter order.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txttext)).getText().toString());
        }
        return names;
    }

    @Test
    public void soundScreenListsPlaysAndStoresTheChosenSound() throws Exception {
        HKVSOUNDActivity screen = Robolectric.buildActivity(HKVSOUNDActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gvsounds);
        List<String> names = rows(grid);
        assertEquals(23, names.size());
        // Joining the first three names with spaces checks them in one step: row 0 is Default, row
        // 1 ad_load, row 2 sound_a.
        assertEquals("Default ad_load sound_a", String.join(" ", names.subList(0, 3)));
        assertEquals("sound_u", names.get(22));
        assertEquals(View.GONE, screen.findViewById(R.id.textView1).getVisibility());

        ListAdapter adapter = grid.getAdapter();
        View row = adapter.getView(2, null, grid);
        // Media info with a 100 ms duration and no preparation delay makes sound_a playable under
        // ShadowMediaPlayer; the other sounds get no such entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + screen.getPackageName() + "/" + R.raw.sound_a),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        // Every new player overwrites played[0], so after each tap it holds the player that tap
        // created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        row.findViewById(R.id.ivplay).performClick();
        assertTrue(played[0].isPlaying());
        assertEquals(R.raw.sound_a, shadowOf(played[0]).getSourceResId());
        // A sound that can't be played (no media here for sound_b) releases the last player, and
        // the next tap still plays.
        MediaPlayer first = played[0];
        adapter.getView(3, null, grid).findViewById(R.id.ivplay).performClick();
        // END on the first player means it was released when the tap on row 3 tried sound_b.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        row.findViewById(R.id.ivplay).performClick();
        assertTrue(played[0] != first && played[0].isPlaying());

        // Choosing row 2 stores both its position and its raw resource id.
        row.findViewById(R.id.ivsel).performClick();
        SharedPreferences settings = screen.getSharedPreferences("SETTINGS", 0);
        assertEquals(2, settings.getInt("selpos", 0));
        assertEquals(R.raw.sound_a, settings.getInt("soundRes", 0));
        // Row 2 is rebound with its own view as convertView and shows the checked drawable, while
        // row 0 shows unchecked, so only the chosen row is marked.
        assertEquals(R.drawable.cb_checked, shadowOf(adapter.getView(2, row, grid).findViewById(R.id.ivsel).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.cb_unchecked, shadowOf(adapter.getView(0, null, grid).findViewById(R.id.ivsel).getBackground()).getCreatedFromResId());
    }
}
