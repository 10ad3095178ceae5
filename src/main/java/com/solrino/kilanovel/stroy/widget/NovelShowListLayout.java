/*
 * Hosts a RecyclerView whose item layout, view holders, binding, item count and item lookup all
 * come from a ListDataProvider. A caller must attach a layout manager and provider through
 * bindLayout or setupLinearLayout before the list is laid out or touched, because the adapter and
 * checkLoadMore read both. Flings on the list are reduced to a horizontal distance and handed to
 * checkLoadMore, which may call onLoadMore when the provider also implements LoadMoreListener.
 * Taps travel through the inner adapter to an optional ItemClickListener with the tapped item and
 * its current position.
 */
package com.solrino.kilanovel.stroy.widget;

import android.content.Context;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.base.log.AppLogger;
import com.solrino.kilanovel.R;

/**
 * TagList
 */

public class NovelShowListLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ListAdapter adapter;
    private GestureDetector gestureDetector;
    /**
     * Set by bindLayout or setupLinearLayout; the adapter delegates to it, and it is checked with
     * instanceof before any load-more call.
     */
    private ListDataProvider dataProvider;

    public NovelShowListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelShowListLayout(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, so the adapter is attached before any layout manager or
        // provider exists.
        initView(context);
    }

    private void initView(Context context) {
        View mRootView = LayoutInflater.from(context)
                .inflate(R.layout.view_layout_show_tags, this, true);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_list_view);
        recyclerView.setFocusable(false);

        gestureDetector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                           float velocityY) {
                        boolean isFling;
                        // GestureDetector may report a fling without a first event, so a null
                        // event yields false and no load-more check.
                        if (e1 != null && e2 != null) {
                            // The distance is start x minus end x: a finger moving from x=300 to
                            // x=100 gives 200, a leftward swipe, while a rightward swipe gives a
                            // negative value.
                            checkLoadMore((int) (e1.getX() - e2.getX()));
                            isFling = super.onFling(e1, e2, velocityX, velocityY);
                        } else {
                            isFling = false;
                        }
                        return isFling;
                    }
                });
        // When the detector returns false the RecyclerView still handles the event itself, so
        // normal scrolling goes on alongside fling detection.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * A positive distX checks the last completely visible item and any other value the first. With
     * 10 items, a target of 8 or 9 returns early (8 >= 10 - 2), while a target of 5 reaches
     * onLoadMore. A target of -1, when no item is completely visible, also passes through. Needs
     * layoutManager to be set.
     */
    public void checkLoadMore(int distX) {
        int targetPos =
                distX > 0 ? layoutManager.findLastCompletelyVisibleItemPosition()
                        : layoutManager.findFirstCompletelyVisibleItemPosition();
        if (targetPos >= 2 && targetPos >= adapter.getItemCount() - 2) {
            return;
        }
        if (dataProvider instanceof LoadMoreListener) {
            AppLogger.log("NovelShowListLayout", "-targetPos---" + targetPos);
            ((LoadMoreListener) dataProvider).onLoadMore(distX, targetPos);
        }
    }

    /**
     * Uses the caller's own layout manager, and the provider need not implement LoadMoreListener;
     * without it flings never trigger loading.
     */
    public void bindLayout(LinearLayoutManager layoutManager, ListDataProvider dataProvider) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
        this.dataProvider = dataProvider;
    }

    public void setOnItemClickListner(ItemClickListener itemClickListener) {
        if (this.adapter != null) {
            adapter.setItemClickListener(itemClickListener);
        }
    }

    public void setupLinearLayout(int orientation, LoadMoreListener listener) {
        // A LoadMoreListener is also a ListDataProvider, so one object both supplies items and
        // receives load-more calls.
        this.dataProvider = listener;
        layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Does nothing until a layout manager has been attached, so call it after bindLayout or
     * setupLinearLayout.
     */
    public void setInflatFromEnd() {
        if (layoutManager != null) {
            layoutManager.setStackFromEnd(true);
        }
    }

    public void loadMore() {
        // Triggers loading directly, outside the fling path, with fixed distX -1 and targetPos 0.
        if (dataProvider instanceof LoadMoreListener) {
            ((LoadMoreListener) dataProvider).onLoadMore(-1, 0);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Places the item at position so its leading edge sits offset pixels from the list's start;
     * the cast requires a LinearLayoutManager to be attached.
     */
    public void scrollToPosition(int position, int offset) {
        ((LinearLayoutManager) recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(position, offset);
    }

    public int getAdapterItemCount() {
        // The count comes from the provider's getItemCount2.
        return adapter.getItemCount();
    }

    /**
     * 插入数据
     */
    public void notifyItemsInserted(int positionStart, int itemCount) {
        // The provider must already report the larger count, since RecyclerView re-reads
        // getItemCount when it applies the range insert.
        if (adapter != null) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    private class CustomLinearLayoutManager extends LinearLayoutManager {
        private int cachedOffset;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation,
                                         boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs,
                                         int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    /**
     * Holds no data itself; every call is forwarded to the outer dataProvider.
     */
    private class ListAdapter extends RecyclerView.Adapter {
        private ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params, and RecyclerView attaches it itself.
            View itemView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(dataProvider.getItemLayoutId(), parent, false);
            return dataProvider.createViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The click listener reads the holder's current adapter position when tapped, so
            // inserts made after binding are taken into account.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPos = holder.getAdapterPosition();
                    // NO_POSITION appears when the holder has been removed from the adapter, so
                    // such taps are dropped.
                    if (itemClickListener != null && currentPos != RecyclerView.NO_POSITION) {
                        itemClickListener
                                .onItemClick(dataProvider.getItem(currentPos), currentPos);
                    }
                }
            });

            // Runs after the click listener is set, so a provider that sets its own click listener
            // on itemView replaces the one above.
            dataProvider.bindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return dataProvider.getItemCount2();
        }
    }

    /**
     * createViewHolder must return this type, so providers subclass it for their own rows.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Extends the provider interface so that a single implementation can be passed to
     * setupLinearLayout.
     */
    public interface LoadMoreListener extends ListDataProvider {
        void onLoadMore(int distX, int targetPos);
    }

    public interface ListDataProvider {
        @LayoutRes
        int getItemLayoutId();

        ItemViewHolder createViewHolder(View rootView);

        void bindViewHolder(RecyclerView.ViewHolder holder, int position);

        int getItemCount2();

        Object getItem(int position);
    }

    public interface ItemClickListener {
        void onItemClick(Object data, int position);
    }

}
