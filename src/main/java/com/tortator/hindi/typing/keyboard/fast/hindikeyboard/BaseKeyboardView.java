package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class BaseKeyboardView extends KeyboardView {
    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void refreshKeys() {
        invalidateAllKeys();
    }
}
