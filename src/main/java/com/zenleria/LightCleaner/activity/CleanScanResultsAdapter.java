/*
 * Shows a list of AppItem rows in a RecyclerView, and how each row behaves depends on the scan
 * mode fixed at construction. In Accelerate mode, a row shows the app icon, the name, the
 * formatted memory size and a check image. Tapping the check image flips the item's checked flag
 * and fires the selection listener. Tapping the row is passed to the item click listener. In
 * Cooldown and Powersave modes, the check image and size are hidden. The host reads the results
 * through getSelectedCount, getSelectedAppNames and getSelectedTotalSize, which scan the checked
 * flags of the shared list.
 */
package com.zenleria.LightCleaner.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.e_2;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.bean.AppItem;
import com.zenleria.LightCleaner.rx.ViewClicks;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果适配器
 */

public class CleanScanResultsAdapter extends RecyclerView.Adapter<CleanScanResultsAdapter.ItemViewHolder> {
    /**
     * Used to inflate rows in inflateViewHolder and to format sizes, so it must be a Context that
     * can supply the layout and resources.
     */
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnSelectionChangedListener selectionListener;
    private List<AppItem> items = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime, since there is no setter, so every row in one adapter is
     * bound the same way.
     */
    private CleanMode.ScanMode mode;

    public CleanScanResultsAdapter(Context context, CleanMode.ScanMode mode, List<AppItem> data) {
        this.mode = mode;
        this.context = context;
        // The caller's list is kept by reference, replacing the empty list from the field
        // initializer, so the caller and removeItem change the same list.
        this.items = data;
        e_2.a("CleanScanResultsAdapter qrt").c("CleanScanResultsAdapter: data = " + data);
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    /**
     * The check mark is an ImageView whose drawable is swapped between checked and unchecked
     * images, not a CheckBox widget.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView checkBox;
        TextView size;
        TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_appicon);
            name = (TextView) itemView.findViewById(R.id.tv_appname);
            size = (TextView) itemView.findViewById(R.id.tv_memorysize);
            checkBox = (ImageView) itemView.findViewById(R.id.iv_select);
        }

    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. The range change rebinds
     * every remaining row, so the positions captured by the click lambdas in bindItem shift down
     * after a removal. The listener fires because removing a checked item changes the selected
     * count and total.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, items.size());

        // 通知选择状态变化
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_app,
                parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);
        return vh;
    }

    /**
     * The click lambdas capture this position and holder, so they read and write the item at that
     * index when the click happens.
     */
    public void bindItem(ItemViewHolder holder, final int position) {
        holder.icon.setImageDrawable(items.get(position).getAppInfo().getIcon());
        holder.name.setText(items.get(position).getAppInfo().getAppName());
        switch (mode) {
            case Accelerate:
                if (items.get(position).isChecked()) {
                    holder.checkBox.setImageResource(R.drawable.item_checked);
                } else {
                    holder.checkBox.setImageResource(R.drawable.item_no_checked);
                }
                holder.size.setText(SizeFormatter.formatSize(context, items.get(position).getAppInfo().getMemorySize()));
                // An unchecked item becomes checked and shows item_checked, and a checked one
                // becomes unchecked, which keeps the flag and the image in step.
                ViewClicks.clicks(holder.checkBox).subscribe(aVoid -> {
                    if (items.get(position).isChecked()) {
                        items.get(position).setChecked(false);
                        holder.checkBox.setImageResource(R.drawable.item_no_checked);
                    } else {
                        items.get(position).setChecked(true);
                        holder.checkBox.setImageResource(R.drawable.item_checked);
                    }
                    // 通知选择状态变化
                    if (selectionListener != null) {
                        // Lets the host recompute values such as getSelectedCount or
                        // getSelectedTotalSize after each toggle.
                        selectionListener.onSelectionChanged();
                    }
                });
                ViewClicks.clicks(holder.itemView).subscribe(aVoid -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });
                break;
            // Nothing in this adapter sets these views back to VISIBLE, which holds only because
            // the mode never changes.
            case Cooldown:
                holder.checkBox.setVisibility(View.GONE);
                holder.size.setVisibility(View.GONE);
                break;
            case Powersave:
                holder.checkBox.setVisibility(View.GONE);
                holder.size.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // All three modes return the list size, and a null list counts as 0 rows.
        int count = 0;
        switch (mode) {
            case Accelerate:
                if (items != null) {
                    count = items.size();
                }
                break;
            case Cooldown:
                if (items != null) {
                    count = items.size();
                }
                break;
            case Powersave:
                if (items != null) {
                    count = items.size();
                }
                break;
        }
        return count;
    }

    // 获取指定位置的项目
    public AppItem getItem(int position) {
        return items.get(position);
    }

    // 获取选中的项目数量
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                count++;
            }
        }
        return count;
    }

    // 获取选中的应用名称列表
    public List<String> getSelectedAppNames() {
        // Collects package names, not display names, from the checked items in list order, and
        // returns an empty list when none are checked.
        List<String> selectedApps = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                selectedApps.add(items.get(i).getAppInfo().getPackageName());
            }
        }
        return selectedApps;
    }

    // 获取选中项目的总大小
    public long getSelectedTotalSize() {
        // For example, with checked items of 100 and 250 bytes and one unchecked item of 900, the
        // result is 350. With nothing checked, the result is 0.
        long totalSize = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                totalSize += items.get(i).getAppInfo().getMemorySize();
            }
        }
        return totalSize;
    }
}
