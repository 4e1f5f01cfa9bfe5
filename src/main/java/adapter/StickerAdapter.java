/*
 * Feeds a grid from a raw list whose elements must be StickerItem, since getItem casts each one.
 * getView builds a cell only when no recycled one is passed in, then rebinds the thumbnail and the
 * name on every call. markDownloaded sets the item's flag in place and notifies the grid, so the
 * next bind shows that cell faded. The list is held by reference, so edits made to it show after
 * the next notify.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.util.ArrayList;

import model.StickerItem;

/**
 * Grid of store packs. Each cell shows the thumbnail above the name; a pack marked downloaded is
 * faded and labelled "Downloaded".
 */
public class StickerAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list whose elements are cast to StickerItem on read, so any other element type fails
     * with ClassCastException in getItem.
     */
    ArrayList items;

    public StickerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Takes the list as it is; the caller may pass the very list the adapter already holds.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Changes the item in place and redraws. The position must be within 0..getCount()-1, or the
     * list throws.
     */
    public void markDownloaded(int position) {
        getItem(position).downloaded = true;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public StickerItem getItem(int i) {
        return (StickerItem) items.get(i);
    }

    /**
     * The position doubles as the id, so an item's id changes if the list is reordered.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds the cell in code: a vertical LinearLayout holding a 96dp thumbnail and the name.
     * Recycled cells are reused.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cast assumes any recycled view was built here, with the image as child 0 and the
        // name as child 1; the lookups below rely on that order.
        LinearLayout cell = (LinearLayout) view;
        if (cell == null) {
            // Example: at density 2.0 the thumbnail is 192 px square and the padding is 192 / 12 =
            // 16 px on each side.
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(size / 12, size / 12, size / 12, size / 12);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(name);
        }
        ImageView thumb = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        StickerItem item = getItem(i);
        // Reloaded on every bind, so a recycled cell shows the new pack's thumbnail rather than
        // its previous one.
        Glide.with(context).load(item.thumbUrl).into(thumb);
        // Alpha and text are set in both branches, so a recycled cell that showed a downloaded
        // pack is reset when it shows one that is not.
        thumb.setAlpha(item.downloaded ? 0.4f : 1f);
        name.setText(item.downloaded ? item.name + "\n" + viewGroup.getContext().getString(R.string.pack_downloaded) : item.name);
        return cell;
    }
}
