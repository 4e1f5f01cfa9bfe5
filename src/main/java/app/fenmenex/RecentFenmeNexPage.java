/*
 * Turns the first pager page into a live view of the recents list. It keeps the base grid but
 * swaps in an adapter over the shared RecentEmojiArts instance and refreshes it whenever a string
 * is promoted.
 */
package app.fenmenex;

import android.content.Context;
import android.widget.GridView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

public class RecentFenmeNexPage extends FenmeNexPage implements OnEmojiCommitListener {
    FenmeNexAdapter adapter;
    private boolean fullMode;

    public RecentFenmeNexPage(Context context, String[] arts, OnEmojiCommitListener onEmojiCommitListener, FenmeNexPopup fenmeNexPopup, boolean showAll) {
        super(context, arts, onEmojiCommitListener, fenmeNexPopup, showAll);
        fullMode = showAll;
        RecentEmojiArts instance = RecentEmojiArts.getInstance(view.getContext());


        // The adapter wraps the singleton list itself rather than a copy, so changes made by
        // promote appear after notifyDataSetChanged.
        this.adapter = new FenmeNexAdapter(view.getContext(), instance);
        ((GridView) view.findViewById(R.id.Fenmenex_GridView)).setAdapter(this.adapter);

        // Taps on this page go only to the popup's emoji listener; they do not reorder the
        // recents.
        this.adapter.setListener(new OnEmojiClickListener() {
            public void onEmojiSelected(String emoji) {
                if (popup.emojiListener != null) {
                    popup.emojiListener.onEmojiSelected(emoji);
                }
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reached through the popup when a string on a category page is tapped.
     */
    public void onEmojiCommit(Context context, String emoji) {
        RecentEmojiArts.getInstance(context).promote(emoji);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
