/*
 * Decorates another RecyclerView adapter and, on every bind, slides the bound row out to the right
 * by the list's width. Rows start one STAGGER apart by position, and the ItemListener gets each
 * row's position when its slide ends. Unlike AnimationAdapter, it keeps no record of rows already
 * animated and registers no data observer.
 */
package com.zenleria.LightCleaner.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps an adapter and, as the rows are shown, slides them out to the right one after another;
 * when a row's slide ends, the listener gets its position.
 */
public class ItemClickAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final long ANIMATION_DURATION = 300;
    /** Delay between the starts of two rows that follow each other. */
    private static final long STAGGER = 100;

    private final RecyclerView.Adapter<T> adapter;
    private final RecyclerView recyclerView;
    private final ItemListener listener;

    public ItemClickAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView, ItemListener listener) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, final int position) {
        adapter.onBindViewHolder(holder, position);
        holder.itemView.animate()
                .translationX(recyclerView.getWidth())
                .setStartDelay(position * STAGGER)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(() -> listener.showCleanButtonAnim(position))
                .start();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
