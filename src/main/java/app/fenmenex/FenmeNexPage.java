/*
 * Builds one page of the art picker as a grid of strings from a single category. A tap goes first
 * to the popup's emoji listener and then to the commit listener, which the popup uses to move the
 * string to the front of the recents. The pager displays the view field, and a failure during
 * construction is printed and leaves that view as far as it was built.
 */
package app.fenmenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;

public class FenmeNexPage {
    OnEmojiCommitListener commitListener;
    String[] emojis;
    FenmeNexPopup popup;
    public View view;
    private boolean enabled = false;

    public FenmeNexPage(Context context, String[] arts, OnEmojiCommitListener onEmojiCommitListener, FenmeNexPopup fenmeNexPopup, boolean showAll) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popup = fenmeNexPopup;
            view = layoutInflater.inflate(R.layout.fenmenex_grid, null);
            setCommitListener(onEmojiCommitListener);
            GridView gridView = (GridView) view.findViewById(R.id.Fenmenex_GridView);
            // A null array falls back to the Christmas set. The recents page passes null here and
            // then replaces this adapter with its own.
            if (arts == null) {
                emojis = FenmeNexCategories.christmas;
            } else {
                emojis = arts;
            }
            // The array is copied into a new list, so the grid does not share storage with the
            // category array.
            FenmeNexAdapter fenmeNexAdapter = new FenmeNexAdapter(view.getContext(), new ArrayList(Arrays.asList(emojis)));
            fenmeNexAdapter.setListener(new OnEmojiClickListener() {
                public void onEmojiSelected(String emoji) {
                    if (popup.emojiListener != null) {
                        popup.emojiListener.onEmojiSelected(emoji);
                    }
                    if (commitListener != null) {
                        commitListener.onEmojiCommit(view.getContext(), emoji);
                    }
                }
            });
            gridView.setAdapter(fenmeNexAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCommitListener(OnEmojiCommitListener onEmojiCommitListener) {
        commitListener = onEmojiCommitListener;
    }

    public interface OnEmojiClickListener {
        void onEmojiSelected(String emoji);
    }
}
