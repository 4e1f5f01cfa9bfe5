/*
 * Backs a grid of strings. Each item becomes a row holding one text view, and tapping a row passes
 * that row's string to the click listener that the page set.
 */
package app.fenmenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.util.ArrayList;

public class FenmeNexAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    FenmeNexPage.OnEmojiClickListener listener;
    /**
     * The list is read by index, and getItem casts each element to String, so the list must hold
     * only strings, as both the copied category arrays and the recents list do.
     */
    ArrayList items;

    public FenmeNexAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class ViewHolder {

        TextView text;

        private ViewHolder() {
        }
    }

    public int getCount() {
        return items.size();
    }

    public String getItem(int position) {
        return (String) items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setListener(FenmeNexPage.OnEmojiClickListener onEmojiClickListener) {
        listener = onEmojiClickListener;
    }

    /**
     * Inflates a new row on every call and ignores the recycled view passed in. The click listener
     * captures position and looks the string up again on tap, so setListener must have been called
     * before the first tap.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View itemView = inflater.inflate(R.layout.emojiartadapter, null);
        viewHolder.text = (TextView) itemView.findViewById(R.id.tv);
        itemView.setTag(viewHolder);
        viewHolder.text.setText(getItem(position));
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onEmojiSelected(getItem(position));
            }
        });
        return itemView;
    }
}
