package app.fenmenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.util.ArrayList;

/**
 * Grid adapter over strings. Items must hold only Strings, since getItem casts each one.
 */
public class FenmeNexAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    FenmeNexPage.OnEmojiClickListener listener;
    ArrayList items;

    public FenmeNexAdapter(Context context1, ArrayList arrayList) {
        context = context1;
        items = arrayList;
        inflater = (LayoutInflater) context1.getSystemService("layout_inflater");
    }

    private class ViewHolder {

        TextView text;

        private ViewHolder() {
        }
    }

    public int getCount() {
        return items.size();
    }

    public String getItem(int i) {
        return (String) items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Must be set before any row is clicked, because clicks call the listener without a null
     * check.
     */
    public void setListener(FenmeNexPage.OnEmojiClickListener onEmojiClickListener) {
        listener = onEmojiClickListener;
    }

    /**
     * Each call inflates a fresh row and ignores the recycled view. The holder tag is stored but
     * not read back here.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        View itemView = inflater.inflate(R.layout.emojiartadapter, null);
        viewHolder.text = (TextView) itemView.findViewById(R.id.tv);
        itemView.setTag(viewHolder);
        viewHolder.text.setText(getItem(i));
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onEmojiSelected(getItem(i));
            }
        });
        return itemView;
    }
}
