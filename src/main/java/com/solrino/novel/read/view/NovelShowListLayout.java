/*
 * Wraps a RecyclerView whose adapter passes every call on to a pluggable ItemProvider, and watches
 * touches to report when the user nears either end. Touches go to a GestureDetector. Its scroll
 * and fling callbacks turn finger movement into a signed direction, and scrollAtEdge checks the
 * first or last visible position. An EdgeLoadingProvider then receives onEdgeReached. A layout
 * manager and a provider must be set through setupWithPosition or setLayoutAndProvider before the
 * list lays out or is touched, because the adapter and the edge check both read them.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.log.Logger;
import com.solrino.novel.R;

public class NovelShowListLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private ItemProvider itemProvider;
    private LinearLayoutManager layoutManager;
    private GestureDetector gestureDetector;

    public NovelShowListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelShowListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contet = LayoutInflater.from(context).inflate(R.layout.view_layout_show_tags, this, true);
        recyclerView = contet.findViewById(R.id.rv_list_view);
        recyclerView.setFocusable(false);
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // Only one-sided scroll events are acted on: with e1 missing the direction is e2's
                // x, and with e2 missing it is minus e1's x. When both events are present,
                // onScroll checks nothing.
                if (e1 == null && e2 != null) {
                    int lastX = (int) e2.getX();
                    scrollAtEdge(lastX);
                }
                if (e1 != null && e2 == null) {
                    int lastX = (int) (0 - e1.getX());
                    scrollAtEdge(lastX);
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The direction is start x minus end x, so a left swipe from 300 to 100 gives 200
                // and checks the last visible card; a right swipe gives a negative value and
                // checks the first.
                if (e1 != null && e2 != null) {
                    int lastX = (int) (e1.getX() - e2.getX());
                    scrollAtEdge(lastX);
                } else {
                    return false;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

        });

        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector returns false the touch is not consumed, so RecyclerView still
                // handles it and scrolls.
                return gestureDetector.onTouchEvent(event);
            }
        });
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reports an edge when the visible card on the moving side is within two positions of its end.
     * With 10 items, the last visible position must be 8 or more, or the first visible position 1
     * or less. A -1 from a list with no visible card also counts. Only an EdgeLoadingProvider is
     * told, and layoutManager must already be set.
     */
    public void scrollAtEdge(int direct) {
        // 是否已经滚到尽头, 需要加载下一页
        int targetPos = direct > 0 ? layoutManager.findLastVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();
        if ((targetPos >= 2 && targetPos < adapter.getItemCount() - 2) || !(itemProvider instanceof EdgeLoadingProvider)) {
            return;
        }
        Logger.log("NovelShowListLayout", "-targetPos---" + targetPos);
        EdgeLoadingProvider provider = (EdgeLoadingProvider) itemProvider;
        provider.onEdgeReached(direct, targetPos);
    }

    /**
     * Alternative to setupWithPosition that takes any LinearLayoutManager; the provider receives
     * edge events only if it is an EdgeLoadingProvider.
     */
    public void setLayoutAndProvider(LinearLayoutManager manager, ItemProvider provider) {
        layoutManager = manager;
        recyclerView.setLayoutManager(manager);
        itemProvider = provider;
    }

    public void setOnItemClickListner(NovelShowListLayout.ItemClickListener itemClickListener) {
        if (adapter != null) {
            adapter.setItemClickListener(itemClickListener);
        }

    }

    /**
     * The starting position is set before the manager is attached, so it takes effect at the first
     * layout.
     */
    public void setupWithPosition(int position, EdgeLoadingProvider callback) {
        itemProvider = callback;
        layoutManager = new ScrollLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPosition(position);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Has an effect only once a manager exists, so call it after one of the setup methods.
     */
    public void setInflatFromEnd() {
        if (layoutManager != null) {
            layoutManager.setStackFromEnd(true);
        }
    }

    /**
     * Asks the provider for the page before the item at position 0, as if the user had reached the
     * start.
     */
    public void resetScrollState() {
        if (itemProvider instanceof EdgeLoadingProvider) {
            ((EdgeLoadingProvider) itemProvider).onEdgeReached(-1, 0);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * The offset is in pixels, from the list's start edge to the item's start edge.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    public int getAdapterItemCount() {
        return adapter.getItemCount();
    }


    public interface ItemClickListener {

        /**
         * tag is what the provider's getItem returns for the clicked position.
         */
        void onItemClick(Object tag, int position);

    }

    // Its one caller adds a page at either end, so the range is reported as inserted.
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (adapter != null) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * Rebinds every item, for changes that are not a single range insertion.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Bridges RecyclerView to itemProvider: layout id, holder creation, binding and count all come
     * from it, and the adapter adds only click handling.
     */
    private class ItemAdapter extends RecyclerView.Adapter {

        private ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(itemProvider.getLayoutId(), parent, false);
            return itemProvider.createViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // The listener is set again on every bind, and the position is read at click time.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card shifted by a front insertion reports its current index, not the one
                    // it was bound with; NO_POSITION, for a holder no longer in the data, drops
                    // the click.
                    int currentPosition = holder.getAdapterPosition();
                    if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemProvider.getItem(currentPosition), currentPosition);
                    }
                }
            });
            itemProvider.bindViewHolder(holder, position);

        }

        @Override
        public int getItemCount() {
            return itemProvider.getCount();
        }

    }

    /**
     * Supplies everything the adapter needs; createViewHolder receives a view inflated from
     * getLayoutId and not attached to the parent.
     */
    public interface ItemProvider {

        int getLayoutId();

        int getCount();

        Object getItem(int position);

        void bindViewHolder(RecyclerView.ViewHolder holder, int position);

        ItemViewHolder createViewHolder(View itemView);

    }

    /**
     * A LinearLayoutManager subclass that overrides no behaviour.
     */
    private class ScrollLayoutManager extends LinearLayoutManager {

        private int position;

        public ScrollLayoutManager(Context context) {
            super(context);
        }

        public ScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public ScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

    }

    /**
     * Base type for providers' holders, since createViewHolder must return it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * For touch-triggered calls, direct is positive toward the end and otherwise toward the start,
     * and position is the last or first visible adapter position, which may be -1 when nothing is
     * visible.
     */
    public interface EdgeLoadingProvider extends ItemProvider {
        void onEdgeReached(int direct, int position);
    }


}
