// A plain stand-in for the dialog library's AppDialog, no network: a bottom sheet with a header
// view, title, message and coloured buttons.
package alerts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppDialog {

    public enum DialogPosition {
        BOTTOM_SHEET(Gravity.BOTTOM);

        final int gravity;

        DialogPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    /** The button's kind, handed to its listener as `which`. */
    public enum ButtonType {
        POSITIVE(DialogInterface.BUTTON_POSITIVE),
        NEGATIVE(DialogInterface.BUTTON_NEGATIVE);

        final int which;

        ButtonType(int which) {
            this.which = which;
        }
    }

    /** The button text's alignment; the buttons share the row's width. */
    public enum TextAlignment {
        JUSTIFIED(Gravity.CENTER);

        final int gravity;

        TextAlignment(int gravity) {
            this.gravity = gravity;
        }
    }

    public static class DialogBuilder {
        private final Context context;
        private DialogPosition position = DialogPosition.BOTTOM_SHEET;
        private View headerView;
        private String title;
        private String message;
        private boolean cancelable = true;
        private final List<Button> buttons = new ArrayList<>();
        private Dialog dialog;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setPosition(DialogPosition position) {
            this.position = position;
            return this;
        }

        public DialogBuilder setHeaderView(View headerView) {
            this.headerView = headerView;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * A button with its text colour and background colour; a click calls the listener with the
         * dialog and the type's `which`.
         */
        public DialogBuilder addButton(String text, int textColor, int backgroundColor, ButtonType type,
                                       TextAlignment alignment, DialogInterface.OnClickListener listener) {
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(textColor);
            button.setBackgroundColor(backgroundColor);
            button.setGravity(alignment.gravity);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, type.which);
                }
            });
            buttons.add(button);
            return this;
        }

        /** Creates the dialog without showing it. */
        public Dialog build() {
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            if (headerView != null) {
                root.addView(headerView);
            }
            if (title != null) {
                root.addView(text(title, 20, Typeface.BOLD));
            }
            if (message != null) {
                root.addView(text(message, 16, Typeface.NORMAL));
            }
            LinearLayout row = new LinearLayout(context);
            for (Button button : buttons) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(pad / 4, pad / 2, pad / 4, 0);
                row.addView(button, params);
            }
            root.addView(row);

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(position.gravity);
            // A sheet leaves the screen above it in use, as a bottom sheet does.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /** Shows the dialog, building it first if need be. */
        public void show() {
            if (dialog == null) {
                build();
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        private TextView text(String value, int sizeSp, int style) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(sizeSp);
            view.setTypeface(null, style);
            view.setTextColor(Color.BLACK);
            return view;
        }
    }
}
