/*
 * Wraps a RecyclerView in a FrameLayout whose adapter hands layout id, holder creation, binding,
 * item count and item lookup to a TagDataProvider supplied by the host. A gesture detector on the
 * list turns scrolls and flings into a signed horizontal distance. dispatchScrollEdge uses that
 * distance to pick the first or last visible position and, within two items of either end, calls
 * onEdgeReached when the provider also implements OnEdgeReachedListener. Either bindLayoutManager
 * or initWithPosition has to run before the list is used, since they supply the layout manager and
 * the provider that the adapter and the edge check read.
 */
package com.solrino.radio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.log.Logger;
import com.solrino.radio.R;

public class RadioShowListLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private TagAdapter adapter;
    private TagDataProvider dataProvider;
    private LinearLayoutManager layoutManager;
    private GestureDetector gestureDetector;

    public RadioShowListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioShowListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true, so the layout root is added to this FrameLayout and the
        // list is found inside it.
        recyclerView = (RecyclerView) LayoutInflater.from(context)
                .inflate(R.layout.radio_view_layout_show_tags, this, true)
                .findViewById(R.id.rv_list_view);
        recyclerView.setFocusable(false);

        // 滑动事件
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When one of the two events is null, the other event's x position becomes the
                // distance: e2's x as it is, or e1's x negated.
                if (e1 == null && e2 != null) {
                    dispatchScrollEdge((int) e2.getX());
                }

                if (e1 != null && e2 == null) {
                    dispatchScrollEdge((int) (0.0F - e1.getX()));
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling needs both events to compute a distance; without them it is left
                // unhandled.
                if (e1 == null || e2 == null) {
                    return false;
                }

                // Distance is start x minus end x, e.g. a swipe from x=300 to x=100 gives dx=200,
                // which checks the last visible item.
                dispatchScrollEdge((int) (e1.getX() - e2.getX()));
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        // Every touch on the list passes through the detector first. A true result keeps the
        // RecyclerView from handling that event itself.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //对RecyclerView加了滑动监听
                return gestureDetector.onTouchEvent(event);
            }
        });

        adapter = new TagAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void dispatchScrollEdge(int dx) {
        // 按方向取两端的可见位置，靠近列表两端时通知 OnEdgeReachedListener
        int targetPos = dx > 0 ? layoutManager.findLastVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();
        // Within two items of either end. With 20 items, positions 0-1 and 18-19 notify, e.g.
        // targetPos 18 passes since 18 >= 20 - 2. With fewer than 4 items, every position passes.
        if ((targetPos < 2 || targetPos >= adapter.getItemCount() - 2) && dataProvider instanceof OnEdgeReachedListener) {
            Logger.log("NovelShowListLayout", "-targetPos---" + targetPos);
            ((OnEdgeReachedListener) dataProvider).onEdgeReached(dx, targetPos);
        }
    }

    /**
     * Installs a host-made layout manager and the provider together. This provider gets edge
     * callbacks only if it also implements OnEdgeReachedListener.
     */
    public void bindLayoutManager(LinearLayoutManager layoutManager, TagDataProvider dataProvider) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(this.layoutManager);
        this.dataProvider = dataProvider;
    }

    public void setOnItemClickListner(OnItemClickListener itemClickListner) {
        if (null != adapter) {
            adapter.setItemClickListener(itemClickListner);
        }
    }

    /**
     * scrollToPosition runs before the manager is attached, so the position is kept as pending and
     * applied on the first layout.
     */
    public void initWithPosition(int targetPosition, OnEdgeReachedListener dataProvider) {
        this.dataProvider = dataProvider;
        layoutManager = new ShowLayoutManager(getContext());
        layoutManager.scrollToPosition(targetPosition);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Has an effect only after one of the bind methods has installed a layout manager.
     */
    public void setInflatFromEnd() {
        if (null != layoutManager) {
            layoutManager.setStackFromEnd(true);
        }
    }

    /**
     * Sends a synthetic start-edge event with dx -1 and position 0, so the provider can react as
     * if the first item had been reached.
     */
    public void triggerReload() {
        if (dataProvider instanceof OnEdgeReachedListener) {
            ((OnEdgeReachedListener) dataProvider).onEdgeReached(-1, 0);
        }
    }

    private class ShowLayoutManager extends LinearLayoutManager {
        private int offset;

        public ShowLayoutManager(Context context) {
            super(context);
        }

        public ShowLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public ShowLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    /**
     * Casts whatever manager is installed, so a LinearLayoutManager must be bound first.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position,
                offset);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public int getAdapterItemCount() {
        return adapter.getItemCount();
    }

    public void notifyItemsChanged(int positionStart, int itemCount) {
        if (null != adapter) {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public void notifyDataChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Bare holder type returned by TagDataProvider.createViewHolder; providers subclass it to keep
     * their own views.
     */
    static public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class TagAdapter extends RecyclerView.Adapter {

        private OnItemClickListener itemClickListener;

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @SuppressLint("ResourceType")
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(dataProvider.getLayoutId(), parent, false);
            return dataProvider.createViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The listener is replaced on each bind, so a recycled view reports the position it
            // was last bound to.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(dataProvider.getItem(position), position);
                    }
                }
            });
            dataProvider.bindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return dataProvider.getItemCount();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Object obj, int position);
    }

    /**
     * Supplies everything the inner adapter needs. getItem provides the object passed to
     * OnItemClickListener.
     */
    public interface TagDataProvider {
        int getLayoutId();

        ItemViewHolder createViewHolder(View itemView);

        void bindViewHolder(RecyclerView.ViewHolder holder, int position);

        int getItemCount();

        Object getItem(int position);

    }

    /**
     * Providers implementing this also receive edge events from scroll gestures and from
     * triggerReload.
     */
    public interface OnEdgeReachedListener extends TagDataProvider {
        void onEdgeReached(int dx, int targetPos);
    }
}
