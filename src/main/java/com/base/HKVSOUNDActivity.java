/*
 * Shows a grid of selectable sounds built from the public int fields of AppResourceIds. onCreate
 * keeps the screen on and starts SoundLoadTask on the thread pool. The task shows the loading
 * text, reads the fields off the UI thread through loadSounds, and puts a "Default" entry first.
 * It then hides the loading text and attaches a SoundListAdapter to the grid.
 */
package com.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppResourceIds;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HKVSOUNDActivity extends BaseActivity {
    GridView soundGrid;
    SoundListAdapter soundAdapter;

    Context context;
    TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkv_activity_s_o_u_n_d);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        soundGrid = (GridView) findViewById(R.id.gvsounds);
        loadingText = (TextView) findViewById(R.id.textView1);

        findViewById(R.id.iv_sound_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        SoundLoadTask setSound = new SoundLoadTask();
        setSound.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(BaseActivity.wrapContext(base, BaseActivity.getLanguage(base)));
    }

    public ArrayList loadSounds(){
        ArrayList sounds = new ArrayList();

        // Reflection: each public field becomes a SoundItem holding the field's name and its int
        // value.
        for (Field field : AppResourceIds.class.getFields()) {
            try {
                SoundItem item = new SoundItem();
                item.name = field.getName();
                // getInt(null) works only for static int fields; any other field throws, is caught
                // and logged, and is skipped.
                item.value = field.getInt(null);
                // These four names are left out of the list.
                if(!item.name.equals("consumer_onesignal_keep") && !item.name.equals("native_load") && !item.name.equals("music") && !item.name.equals("voice")){
                    sounds.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sounds;
    }

    public class SoundLoadTask extends AsyncTask<Void, Void, Void> {
        ArrayList sounds;
        @Override
        protected void onPreExecute() {
            loadingText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sounds = loadSounds();

            // Inserted at index 0 with value 0, so "Default" is always the first cell and the list
            // is never empty after this step.
            SoundItem item = new SoundItem();
            item.name = "Default";
            item.value = 0;
            sounds.add(0, item);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingText.setVisibility(View.GONE);
            if(sounds.size()>0 && sounds != null){
                soundAdapter = new SoundListAdapter(context, sounds);
            }
            soundGrid.setAdapter(soundAdapter);
            super.onPostExecute(result);
        }

    }
}
