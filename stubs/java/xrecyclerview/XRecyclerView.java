// Stand-in for the XRecyclerView library: a RecyclerView that shows a pull-to-refresh header, its own header views, the adapter's items and a load-more footer.
package xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /** Pulled distance is divided by this before the header grows. */
    private static final float DRAG_RATE = 3;

    private final List<View> headerViews = new ArrayList<>();
    private BaseRefreshHeaderView refreshHeader;
    private final TextView footerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private boolean noMore;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        // The footer in this stub is a plain centred TextView that only shows text, whereas the
        // XRecyclerView library uses its own loading-more footer view, which shows a progress
        // animation while it loads.
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setRefreshHeader(BaseRefreshHeaderView header) {
        refreshHeader = header;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** The refresh header (while pull-to-refresh is on) and the added header views. */
    public int getAllHeaderCount() {
        // This stub counts the refresh header row only while pull-to-refresh is on, whereas the
        // library always keeps that row at position 0.
        return headerViews.size() + (pullRefreshEnabled ? 1 : 0);
    }

    public int getFooterCount() {
        // This stub always counts one footer row and hides it with GONE, whereas the library adds
        // the footer row only while load-more is enabled.
        return 1;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshEnabled != enabled) {
            pullRefreshEnabled = enabled;
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
        }
        updateFooter();
    }

    /** Turns load-more on or off without re-binding the list: only the footer changes. */
    public void setLoadingMoreEnabledForBugfix(boolean enabled) {
        setLoadingMoreEnabled(enabled);
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        updateFooter();
    }

    /** Starts a refresh from code, as if the list had been pulled. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.onRefreshComplete();
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        updateFooter();
    }

    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    private void updateFooter() {
        if (!loadingMoreEnabled) {
            footerView.setVisibility(GONE);
            return;
        }
        footerView.setVisibility(loadingData || noMore ? VISIBLE : GONE);
        footerView.setText(noMore ? "\u6ca1\u6709\u66f4\u591a\u4e86" : "\u6b63\u5728\u52a0\u8f7d...");
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public Adapter getAdapter() {
        return wrapAdapter != null ? wrapAdapter.adapter : null;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter != null && wrapAdapter.isWrapperPosition(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - getAllHeaderCount());
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || noMore || refreshHeader.getState() >= RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : last) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        int count = layoutManager == null ? 0 : layoutManager.getItemCount();
        if (count > getAllHeaderCount() + getFooterCount() && lastVisible >= count - 1 - getFooterCount()) {
            loadingData = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // This stub lets a pull grow the header whenever the list is at its top, whereas
                // the library also waits for an enclosing AppBarLayout to be fully expanded.
                if (pullRefreshEnabled && isOnTop() && refreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
                    refreshHeader.onMove(delta / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.onRelease() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null && !canScrollVertically(-1);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;
        /** The adapter's item count as its notices have announced it. */
        private int announcedCount;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            announcedCount = adapter.getItemCount();
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    announcedCount = WrapAdapter.this.adapter.getItemCount();
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    if (!redrawnForUnannouncedCount()) {
                        notifyItemRangeChanged(positionStart + getAllHeaderCount(), itemCount);
                    }
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    if (!redrawnForUnannouncedCount()) {
                        notifyItemRangeChanged(positionStart + getAllHeaderCount(), itemCount, payload);
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    announcedCount += itemCount;
                    notifyItemRangeInserted(positionStart + getAllHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    announcedCount -= itemCount;
                    notifyItemRangeRemoved(positionStart + getAllHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * A change notice that comes after the adapter grew or shrank unannounced redraws the whole
         * list: its rows, and the footer that moved, have other positions than the list knows.
         */
        boolean redrawnForUnannouncedCount() {
            if (adapter.getItemCount() == announcedCount) {
                return false;
            }
            announcedCount = adapter.getItemCount();
            notifyDataSetChanged();
            return true;
        }

        boolean isWrapperPosition(int position) {
            return position < getAllHeaderCount() || position >= getAllHeaderCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return getAllHeaderCount() + adapter.getItemCount() + getFooterCount();
        }

        @Override
        public int getItemViewType(int position) {
            int refresh = pullRefreshEnabled ? 1 : 0;
            if (position < refresh) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getAllHeaderCount()) {
                return TYPE_HEADER_BASE + position - refresh;
            }
            int inner = position - getAllHeaderCount();
            if (inner < adapter.getItemCount()) {
                return adapter.getItemViewType(inner);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int inner = position - getAllHeaderCount();
            if (position >= getAllHeaderCount() && inner < adapter.getItemCount()) {
                return adapter.getItemId(inner);
            }
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = footerView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                view = headerViews.get(viewType - TYPE_HEADER_BASE);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                view.setLayoutParams(lp);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isWrapperPosition(position)) {
                adapter.onBindViewHolder(holder, position - getAllHeaderCount());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isWrapperPosition(position)) {
                adapter.onBindViewHolder(holder, position - getAllHeaderCount(), payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!isWrapperPosition(holder.getLayoutPosition())) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isWrapperPosition(holder.getLayoutPosition())) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!isWrapperPosition(holder.getLayoutPosition())) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
