/*
 * Adapts the garbage list for a RecyclerView. onCreateViewHolder inflates item_garbage and caches
 * its three TextViews in a holder, and onBindViewHolder fills them from the item at that position.
 * The list is held by reference, so its size and contents at bind time decide what is shown.
 */
package com.zenleria.LightCleaner.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.util.GarbageScanner;
import com.zenleria.LightCleaner.util.SizeFormatter;

import java.util.List;

/**
 * One row per garbage item found by the scan: its name, path and size.
 */
public class CleanGarbageResultAdapter extends RecyclerView.Adapter<CleanGarbageResultAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Must not be null, because getItemCount calls size on it.
     */
    private List<GarbageScanner.GarbageItem> items;

    public CleanGarbageResultAdapter(Context context, List<GarbageScanner.GarbageItem> data) {
        this.context = context;
        this.items = data;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView path;
        TextView size;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_garbage_name);
            path = (TextView) itemView.findViewById(R.id.tv_garbage_path);
            size = (TextView) itemView.findViewById(R.id.tv_garbage_size);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView sets its layout params and
        // adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_garbage, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        GarbageScanner.GarbageItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.path.setText(item.getPath());
        // The size is formatted the same way as the total on the result screen.
        holder.size.setText(SizeFormatter.formatSize(context, item.getSize()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
