/*
 * Turns a list of emoticon strings into centred TextViews for a grid. Add and delete-mode calls
 * change the local list or flag and then call notifyDataSetChanged, so the grid rebinds. In delete
 * mode a tap removes the entry from the adapter's list and then calls EmotiRepository.delete,
 * which removes it from storage.
 */
package emotis;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of the user's emoticons, one TextView each. It keeps its own copy of the list, so adding
 * here does not add to the repository; the activity saves there itself. In delete mode the
 * entries show in red and a tap removes the entry from the grid and from the repository.
 */
public class EmotiAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    boolean deleteMode;

    public EmotiAdapter(Context context, ArrayList list) {
        this.context = context;
        // The copy means a later change to the caller's list never shows in the grid.
        items = new ArrayList(list);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Gives the same value as getCount.
     */
    public int getEmotiCount() {
        return items.size();
    }

    public String getItem(int i) {
        return (String) items.get(i);
    }

    public long getItemId(int i) {
        // The id is the position, so ids shift down after a deletion.
        return i;
    }

    /**
     * Adds the entry to the grid and leaves delete mode, as the activity does with its own flag
     * and icon.
     */
    public void addEmoti(String emoti) {
        items.add(emoti);
        deleteMode = false;
        notifyDataSetChanged();
    }

    public void enterDeleteMode() {
        deleteMode = true;
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        deleteMode = false;
        notifyDataSetChanged();
    }

    /**
     * Reuses the recycled TextView. Taps outside delete mode do nothing.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TextView text = (TextView) view;
        if (text == null) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(20);
            // Padding is 12 dp turned into pixels: at density 2.0 that is 24 px on each side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
        }
        text.setText(getItem(i));
        // The colour is set on every bind, because a recycled view may still carry the colour of
        // the other mode.
        text.setTextColor(deleteMode ? Color.RED : Color.BLACK);
        // A new listener is set on each bind so that it holds this row's position; after a
        // removal, notifyDataSetChanged rebinds the rows with their new positions.
        text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (deleteMode) {
                    // Removes by position from the local list. The repository removes the first
                    // equal string, so with duplicates each list still loses one copy of the same
                    // text.
                    String emoti = (String) items.remove(i);
                    EmotiRepository.getInstance(context).delete(emoti);
                    notifyDataSetChanged();
                }
            }
        });
        return text;
    }
}
