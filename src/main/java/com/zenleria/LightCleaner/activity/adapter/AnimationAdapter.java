/*
 * Decorates another RecyclerView adapter: holder creation, view types and the count go straight to
 * it, and binding adds a slide-in. A RowAnimator records the highest position that has slid in, so
 * each position animates only the first time it is bound. A data observer on the wrapped adapter
 * forwards changes and removals, so the list stays in step with it. When a slide ends, the
 * ItemListener is told that row's position.
 */
package com.zenleria.LightCleaner.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps an adapter and slides each row in from the right the first time it is shown; when a
 * row's slide ends, the listener gets its position.
 */
public class AnimationAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final long ANIMATION_DURATION = 300;

    /**
     * The adapter that creates and fills rows; this class only adds the animation.
     */
    private final RecyclerView.Adapter<T> adapter;
    private final RecyclerView recyclerView;
    private final ItemListener listener;
    /**
     * Its lastAnimatedPosition is read and written by onBindViewHolder.
     */
    private final RowAnimator rowAnimator = new RowAnimator();

    /**
     * Remembers which rows have already slid in.
     */
    public static class RowAnimator {
        /**
         * Starting at -1 lets row 0 slide in on its first bind.
         */
        private int lastAnimatedPosition = -1;

        /** Lets every row slide in again the next time it is shown. */
        public void reset() {
            lastAnimatedPosition = -1;
        }
    }

    public AnimationAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView, ItemListener listener) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.listener = listener;
        // Changes the wrapped adapter reports (rows removed or rebound) reach the list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /**
     * Returns the RowAnimator so a caller can reset() it and have the rows slide in again.
     */
    public RowAnimator getWrapped() {
        return rowAnimator;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, final int position) {
        adapter.onBindViewHolder(holder, position);
        // Only positions above the highest one seen slide in: binding rows 0, 1 and 2 animates all
        // three, and scrolling back to row 1 does not, since 1 is not above 2.
        if (position > rowAnimator.lastAnimatedPosition) {
            rowAnimator.lastAnimatedPosition = position;
            // Starting a full list width to the right puts the row just off screen before it
            // slides back to 0.
            holder.itemView.setTranslationX(recyclerView.getWidth());
            holder.itemView.animate()
                    .translationX(0)
                    .setDuration(ANIMATION_DURATION)
                    .withEndAction(() -> listener.showCleanButtonAnim(position))
                    .start();
        }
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
