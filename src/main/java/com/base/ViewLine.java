/*
 * Divider view whose background color comes from the first entry of StyleableAttrs.shadowAttrs,
 * defaulting to gray (#8f8f94), and which is always drawn at 30% opacity. The only constructor
 * takes an AttributeSet, so the view is created from layout XML.
 */
package com.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.StyleableAttrs;

public class ViewLine extends View {

    private int lineColor;

    private void applyStyle()
    {
        setAlpha(0.3f);
        setBackgroundColor(lineColor);
    }

    public ViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without attributes, lineColor keeps its default of 0, which is fully transparent.
        if (attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.shadowAttrs);
            setAttributes(typedArray);
            typedArray.recycle();
        }

        applyStyle();
    }

    private void setAttributes(TypedArray typedArray)
    {
        // Index 0 refers to the first attribute in shadowAttrs; if it is unset, the gray default
        // is used.
        lineColor = typedArray.getColor(0, Color.parseColor("#8f8f94"));
    }
}
