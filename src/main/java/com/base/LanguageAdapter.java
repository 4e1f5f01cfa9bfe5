/*
 * RecyclerView adapter for the language list that works on the draft key "appLangTmp". Each row
 * shows a title and a subtitle, and a check mark appears only on the row whose code matches the
 * draft (default "en"). Tapping a different row writes its code to the draft and redraws every
 * row, so the check mark moves. HKVAppLanguageActivity later copies the draft to "appLang".
 */
package com.base;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.manager.PrefKeys;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter {
    ArrayList items;
    HKVAppLanguageActivity activity;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    /**
     * Any exception here is swallowed, which leaves prefs null; bindViewHolder would then fail on
     * its first read.
     */
    public LanguageAdapter(HKVAppLanguageActivity activity, ArrayList items) {
        try {
            this.activity = activity;
            this.items = items;
            prefs = activity.getSharedPreferences(PrefKeys.prefName, activity.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LanguageViewHolder) holder, position);
    }

    public void bindViewHolder(LanguageViewHolder holder, final int position) {
        // Compares the draft code with this row's code. With the draft "en", only the row whose
        // code is "en" shows the check.
        if (prefs.getString("appLangTmp", "en").equals((((LanguageItem) items.get(position)).getCode()))) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.line.setVisibility(View.VISIBLE);

        holder.nameText.setText(((LanguageItem) items.get(position)).title);
        holder.subNameText.setText(((LanguageItem) items.get(position)).subtitle);

        // The listener captures the position at bind time; notifyDataSetChanged rebinds every row,
        // so each row's captured position is refreshed.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected changes nothing and skips the redraw.
                if (!prefs.getString("appLangTmp", "en").equals((((LanguageItem) items.get(position)).getCode()))) {
                    prefsEditor.putString("appLangTmp", ((LanguageItem) items.get(position)).getCode());
                    prefsEditor.commit();
                    prefsEditor.apply();
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hkv_app_lang_item, parent, false));
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        ViewLine line;
        ImageView checkIcon;
        TextView nameText;
        TextView subNameText;
        RelativeLayout root;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);

            line = itemView.findViewById(R.id.line);
            // The item layout's root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            root = (RelativeLayout) itemView;
            nameText = itemView.findViewById(R.id.tvName);
            subNameText = itemView.findViewById(R.id.tvSubName);
            checkIcon = itemView.findViewById(R.id.ivCheck);

        }
    }

}
