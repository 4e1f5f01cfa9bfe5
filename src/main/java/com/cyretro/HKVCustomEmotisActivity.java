/*
 * Lets the user type custom emoticon text, add it to a grid, switch the grid into and out of a
 * delete mode, and clear the input. onCreate takes the shared list from EmotiRepository, wraps it
 * in an EmotiAdapter and wires the four buttons. The add handler updates both the adapter and the
 * repository. A global-layout listener on the root layout keeps the static isKeyboardOpen flag
 * current, and onBackPressed reads that flag to choose between hiding the soft keyboard and the
 * default back behaviour.
 */
package com.cyretro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.BaseActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.util.ArrayList;

import emotis.EmotiAdapter;
import emotis.EmotiRepository;

public class HKVCustomEmotisActivity extends BaseActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayList emotis;
    RelativeLayout rootLayout;
    EmotiAdapter adapter;
    ImageButton backButton;
    ImageView addButton, deleteButton, clearButton;
    EditText textInput;
    GridView emotiGrid;
    boolean deleteMode;
    /**
     * Static so the inner KeyboardVisibilityListener can update it through setKeyboardOpen.
     * onCreate resets it to false on each creation.
     */
    private static boolean isKeyboardOpen;
    /**
     * Loaded in onCreate from the "sizeemtc" preference, defaulting to 0.
     */
    int emoticonCount;

    static void setKeyboardOpen(boolean keyboardOpen) {
        HKVCustomEmotisActivity.isKeyboardOpen = keyboardOpen;
    }

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // While the keyboard is up, a back press only hides it. The next layout pass clears the
        // flag, so a second press leaves the screen.
        if (isKeyboardOpen){
            imm.hideSoftInputFromWindow(textInput.getWindowToken(),0);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Attaches a context produced by BaseActivity.wrapContext with the language from
        // BaseActivity.getLanguage, so everything this activity loads goes through that wrapped
        // context.
        super.attachBaseContext(BaseActivity.wrapContext(base, BaseActivity.getLanguage(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hkv_activity_custom_emotis);

        rootLayout = findViewById(R.id.rlmain);

        // The listener runs on every layout pass of the root layout, including when the soft
        // keyboard resizes the window.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener());
        prefs = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isKeyboardOpen = false;
        emoticonCount=prefs.getInt("sizeemtc",0);
        deleteMode = false;
        backButton = (ImageButton) findViewById(R.id.ib_back);
        deleteButton = (ImageView) findViewById(R.id.ivdel);
        addButton = (ImageView) findViewById(R.id.btn_add);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        textInput = (EditText) findViewById(R.id.txttext);
        emotiGrid = (GridView) findViewById(R.id.gvemoti);
        emotis = new ArrayList();
        // The list created on the line above is replaced by the repository's list, so the add
        // handler's duplicate check looks at the repository's entries.
        emotis = EmotiRepository.getInstance(getApplicationContext());
        adapter = new EmotiAdapter(getApplicationContext(), emotis);
        emotiGrid.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text already in the list is ignored, and empty input is skipped by the length
                // test. A successful add sets deleteMode back to false and restores the delete
                // icon.
                if (!emotis.contains(textInput.getText().toString())) {
                    if (textInput.length()>0){
                        adapter.addEmoti(textInput.getText().toString());
                        deleteMode = false;
                        deleteButton.setBackgroundResource(R.drawable.delete);
                        EmotiRepository.getInstance(getApplicationContext()).save(textInput.getText().toString());
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textInput.setText("");
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles delete mode only when the adapter holds at least one emoticon. With
                // none, it just shows the delete icon and leaves deleteMode unchanged.
                if (adapter != null) {
                    if (adapter.getEmotiCount() > 0)
                    {
                        if(!deleteMode){
                            adapter.enterDeleteMode();
                            deleteMode = true;
                            deleteButton.setBackgroundResource(R.drawable.okpxml);
                        }else{
                            adapter.exitDeleteMode();
                            deleteMode = false;
                            deleteButton.setBackgroundResource(R.drawable.delete);
                        }
                    } else {
                        deleteButton.setBackgroundResource(R.drawable.delete);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so the on-screen back button also closes an open
                // keyboard before it leaves the screen.
                onBackPressed();
            }
        });

    }

    class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // The keyboard counts as open when the hidden strip is more than 15% of the root
            // height. For example, with a height of 2000 and r.bottom at 1300, keypadHeight is
            // 700, which is above 300, so the flag is set to open.
            if (keypadHeight > screenHeight * 0.15) {
                // keyboard is opened
                setKeyboardOpen(true);
            } else {
                // keyboard is closed
                setKeyboardOpen(false);
            }
        }
    }

}
