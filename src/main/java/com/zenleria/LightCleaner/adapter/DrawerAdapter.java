/*
 * Adapter for a drawer list built from a List of Integer. A non-null entry is a string resource id
 * shown as a clickable row, and a null entry becomes a divider row. getItemViewType chooses
 * between the two layouts from null alone, and only item rows get a click listener. That listener
 * passes the row's current position to the OnItemClickListener, which must be set before any item
 * row is clicked.
 */
package com.zenleria.LightCleaner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenleria.LightCleaner.R;

import java.util.List;

/**
 * Drawer rows: each entry is a string resource id shown as a row; a null entry is a divider
 * between two groups and takes no clicks.
 */
public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_ITEM and TYPE_DIVIDER pick both the layout in onCreateViewHolder and whether
     * onBindViewHolder fills the row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_DIVIDER = 1;

    private Context context;
    private List<Integer> items;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DrawerAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the list itself, so a caller can read the ids behind the positions reported to the
     * listener.
     */
    public List<Integer> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check is the only thing that makes a divider; every other entry is treated as a
        // string id.
        return items.get(position) == null ? TYPE_DIVIDER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_DIVIDER ? R.layout.item_drawer_divider : R.layout.item_drawer;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is enough here, because the rows
        // are found with findViewById at bind time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            TextView title = (TextView) holder.itemView.findViewById(R.id.tv_drawer_item);
            // The entry is passed to setText as a string resource id, so it must name a string
            // resource.
            title.setText(items.get(position));
            // The position is read when the click happens, so rows that move after binding report
            // where they are now.
            holder.itemView.setOnClickListener(view ->
                    itemClickListener.onItemClick(view, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
