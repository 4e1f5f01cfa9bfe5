/*
 * Connects the art popup to the editor. It owns the popup, sends each selected string into the
 * current input connection, and rebuilds the popup when the show-all flag changes. Call
 * bindListeners once, and call setInputConnection whenever the editor changes, so that picks reach
 * the right field.
 */
package app.fenmenex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;

public class FenmeNexController {
    Context context;
    InputConnection inputConnection;
    FenmeNexPopup popup;
    View anchorView;
    /**
     * Passed to the popup at construction and again on every reload.
     */
    boolean showAll = false;

    public FenmeNexController(Context context, View view) {
        this.context = context;
        anchorView = view;
        popup = new FenmeNexPopup(view, context, showAll);
    }

    private void refreshPopup() {
        popup.reload(showAll);
    }

    public View getContentView() {
        return popup.getFenmeNexView();
    }

    public void bindListeners() {
        popup.setEmojiListener(new FenmeNexPage.OnEmojiClickListener() {
            public void onEmojiSelected(String emoji) {
                // A null connection or emoji is ignored. A commitText position of 1 leaves the
                // cursor after the inserted text.
                if (inputConnection != null && emoji != null) {
                    inputConnection.commitText(emoji, 1);
                }
            }
        });
        popup.setDismissListener(new FenmeNexPopup.PopupDismissListener() {
        });
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    /**
     * Stores the flag before reload, because reload tears down and rebuilds the popup content and
     * shows it again only if it was visible.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        refreshPopup();
    }
}
