package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;

public class HKVSoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    public static boolean sSuggestAllowed;

    public void setSuggestionsVisible(boolean visible) { }
    public void pickSuggestion(int index) { }

    @Override public void onPress(int primaryCode) { }
    @Override public void onRelease(int primaryCode) { }
    @Override public void onKey(int primaryCode, int[] keyCodes) { }
    @Override public void onText(CharSequence text) { }
    @Override public void swipeLeft() { }
    @Override public void swipeRight() { }
    @Override public void swipeDown() { }
    @Override public void swipeUp() { }
}
