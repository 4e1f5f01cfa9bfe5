package app.fenmenex;

import android.content.Context;

/**
 * Called after a page tap. RecentFenmeNexPage uses it to promote the string.
 */
public interface OnEmojiCommitListener {
    void onEmojiCommit(Context context, String emoji);
}
