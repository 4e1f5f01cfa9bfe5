/*
 * Does the view's key drawing itself without calling KeyboardView's onDraw; the background is
 * drawn by the view before onDraw runs. For each key, onDraw translates the canvas to the key's
 * position, so all drawing uses key-local coordinates, and restores the canvas afterwards.
 * setKeyColor stores the colour and invalidates every key, so the next draw uses it; refreshKeys
 * only invalidates.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * Draws the keys in the keyboard theme's key colour over the view's background: each key's label
 * (a single letter in capitals while shifted) or else its icon, and a pressed or locked key
 * lightly filled in the key colour.
 */
public class BaseKeyboardView extends KeyboardView {
    /**
     * A single reused paint; its colour, alpha and text size are reset for each key.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int keyColor = Color.WHITE;

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setKeyColor(int color) {
        keyColor = color;
        invalidateAllKeys();
    }

    void refreshKeys() {
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            canvas.save();
            canvas.translate(key.x + getPaddingLeft(), key.y + getPaddingTop());
            paint.setColor(keyColor);
            // Alpha 64 of 255 gives a quarter-strength fill. Alpha is restored to full before the
            // label, so text and icons stay opaque.
            if (key.pressed || key.on) {
                paint.setAlpha(64);
                canvas.drawRect(0, 0, key.width, key.height, paint);
                paint.setAlpha(255);
            }
            if (key.label != null) {
                String label = key.label.toString();
                // Only one-character labels are upper-cased; longer labels are drawn as they are.
                if (keyboard.isShifted() && label.length() == 1) {
                    label = label.toUpperCase();
                }
                // Example: a 120 px key gets 48 px text for a single character and 30 px text for
                // longer labels.
                paint.setTextSize(key.height / (label.length() == 1 ? 2.5f : 4f));
                // Subtracting ascent and descent from the height and halving centres the text's
                // glyph box vertically in the key.
                canvas.drawText(label, key.width / 2f, (key.height - paint.ascent() - paint.descent()) / 2f, paint);
            } else if (key.icon != null) {
                Drawable icon = key.icon;
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                // The icon keeps its intrinsic size and is only centred, so an icon larger than
                // the key extends past its edges.
                icon.setBounds((key.width - w) / 2, (key.height - h) / 2, (key.width + w) / 2, (key.height + h) / 2);
                icon.draw(canvas);
            }
            canvas.restore();
        }
    }
}
