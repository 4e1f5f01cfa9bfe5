/*
 * List adapter for choosing a key sound: each row shows a name, a play button and a select box.
 * Play releases the adapter's current MediaPlayer and creates a new one for the row's raw
 * resource. Select stores the row position and its resource under "selpos" and "soundRes" in the
 * SETTINGS preferences and redraws the list; every row reads "selpos" back to decide which box is
 * checked.
 */
package com.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.util.ArrayList;

public class SoundListAdapter extends BaseAdapter {

    Context context;
    /**
     * Untyped list; getItem casts each element to SoundItem, so every element must be one.
     */
    ArrayList sounds;

    LayoutInflater inflater;
    MediaPlayer player;
    SharedPreferences prefs;

    class SoundViewHolder {
        ImageView playButton,selectButton;
        TextView nameText;
        LinearLayout layout;
    }

    public SoundListAdapter(Context context, ArrayList sounds) {
        this.context = context;
        this.sounds = sounds;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An empty player, so the first play tap has something to release.
        this.player = new MediaPlayer();
        this.prefs = this.context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return this.sounds.size();
    }

    @Override
    public SoundItem getItem(int pos) {
        return (SoundItem) this.sounds.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        SoundViewHolder holder;
        // Holder pattern: a new row has its child views looked up once and kept in the tag;
        // recycled rows reuse them.
        if (convertView == null) {
            holder = new SoundViewHolder();
            convertView = this.inflater.inflate(R.layout.hkv_soundlist, null);
            holder.playButton = (ImageView) convertView.findViewById(R.id.ivplay);
            holder.selectButton = (ImageView) convertView.findViewById(R.id.ivsel);
            holder.nameText = (TextView) convertView.findViewById(R.id.txttext);
            holder.layout=(LinearLayout) convertView.findViewById(androidx.constraintlayout.widget.R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (SoundViewHolder) convertView.getTag();
        }
        holder = (SoundViewHolder) convertView.getTag();
        final SoundItem item = getItem(position);
        // With nothing stored, position 0 counts as selected.
        int selectedPos = prefs.getInt("selpos",0);

        // Row 0 never gets a play button; set both ways because a recycled row may have been
        // hidden before.
        if(position==0) {
            holder.playButton.setVisibility(View.GONE);
        } else  {
            holder.playButton.setVisibility(View.VISIBLE);
        }

        // Set both ways so a recycled row does not keep the check mark of the row it showed
        // before.
        if(position==selectedPos) {
            holder.selectButton.setBackgroundResource(R.drawable.cb_checked);
        } else {
            holder.selectButton.setBackgroundResource(R.drawable.cb_unchecked);
        }

        holder.nameText.setText(item.name);

        // Listeners are attached again on every bind so that they capture this row's position and
        // item rather than those of a recycled row.
        holder.playButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // The last player is released; it is null after a sound that could not play.
                    if (SoundListAdapter.this.player != null) {
                        SoundListAdapter.this.player.release();
                    }
                    // item.value is used as a raw resource id for the sound.
                    SoundListAdapter.this.player = MediaPlayer.create(context, item.value);
                    SoundListAdapter.this.player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both values are committed before notifyDataSetChanged, so the redraw reads the
                // new "selpos" and moves the check mark.
                SoundListAdapter.this.prefs.edit().putInt("selpos", position).commit();
                SoundListAdapter.this.prefs.edit().putInt("soundRes", item.value).commit();
                SoundListAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
