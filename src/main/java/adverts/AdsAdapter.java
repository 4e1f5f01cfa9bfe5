/*
 * Binds a raw list of AdItem objects to item views built in code. onCreateViewHolder builds the
 * layout once per holder and keeps the icon and name views in AdViewHolder. onBindViewHolder then
 * only reloads the icon through Glide, sets the name and installs a click handler that reports the
 * bound position. The list is public and held by reference, so the recycler sees changes only
 * after the caller notifies it.
 */
package adverts;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Horizontal list of house ads. Each item shows the ad's icon above its name; a tap passes the
 * item's position to clickListener.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {
    Context context;
    /**
     * Elements are cast to AdItem on bind, so any other type fails there.
     */
    public ArrayList items;
    /**
     * Set by the caller right after the adapter is attached; taps call it without a null check.
     */
    public OnAdClickListener clickListener;

    public interface OnAdClickListener {
        void onAdClick(int i);
    }

    public AdsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds the item in code: a vertical LinearLayout holding a 56dp icon and the name below it.
     */
    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: at density 3.0 the icon is 168 px square, with 168 / 8 = 21 px padding on each
        // side.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(size / 8, size / 8, size / 8, size / 8);
        // RecyclerView layout params are set here because the view has no parent yet; wrap content
        // sizes each item to its icon and name.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(name);
        return new AdViewHolder(layout, icon, name);
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, final int position) {
        AdItem item = (AdItem) items.get(position);
        Glide.with(context).load(item.icon).into(holder.icon);
        holder.name.setText(item.name);
        // A new handler is installed on each bind, so a recycled holder reports its current
        // position. The captured position is the one at bind time, and only a rebind refreshes it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onAdClick(position);
            }
        });
    }

    /**
     * Keeps direct references to the two child views, so binding needs no view lookups.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public AdViewHolder(@NonNull View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
