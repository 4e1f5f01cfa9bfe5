package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

public class ResizableKeyboard extends Keyboard {
    public ResizableKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    void setSpaceIcon(Drawable d) { }
    void setSymbolIcon(Drawable d) { }
    void setShiftIcon(Drawable d) { }
    void setDefaultIcon(Drawable d) { }
    void setDeleteIcon(Drawable d) { }
    void setSpeechIcon(Drawable d) { }
}
