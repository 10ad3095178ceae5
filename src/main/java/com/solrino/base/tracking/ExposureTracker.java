/*
 * Reports which items of a RecyclerView are shown on screen, labelling each upload with the
 * tracker's tag. attach hooks a scroll listener and stores the ExposureSource; whenever scrolling
 * stops, or exposeVisibleItems is called, the visible positions are read later on the UI thread,
 * header rows are subtracted, and the positions are matched to the source's items. Linear and grid
 * managers use the first and last visible positions trimmed by a six-tenths rule, staggered
 * managers check each view's bounds, and the collected BaseExposureData are filtered and uploaded
 * on a background thread. Nothing remembers earlier reports, so an item visible at several idle
 * moments is reported each time.
 */
package com.solrino.base.tracking;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.base.bean.data.BaseExposureDataList;
import com.solrino.base.bean.data.DataExposureContent;
import com.solrino.base.bean.data.DataExposureList;
import com.solrino.base.network.NetworkManager;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExposureTracker {
    /**
     * Event key set on every content item this tracker uploads.
     */
    private final static String exposedKey = "exposed";
    // 上报接口标签
    private String tag;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Screen size in pixels, read once at construction and used to clip the list's visible area to
     * the screen.
     */
    private int screenHeight;
    private int screenWidth;

    public ExposureTracker(String tag) {
        this.tag = tag;
        screenHeight = DensityUtils.getScreenHeight(AppContextHolder.getInstance().getContext());
        screenWidth = DensityUtils.getScreenWidth(AppContextHolder.getInstance().getContext());
    }

    /**
     * A null list leaves the tracker unattached, so exposeVisibleItems returns at once; the layout
     * manager is captured here, so one set on the list afterwards is not seen.
     */
    public void attach(RecyclerView recyclerView, ExposureSource source) {
        if (null == recyclerView) return;
        this.recyclerView = recyclerView;
        layoutManager = recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener);
        this.source = source;
        if (source != null) {
            source.setRecyclerView(recyclerView);
        }
    }

    /**
     * Supplies the items and header count; while it is null, exposeVisibleItems reports nothing.
     */
    private ExposureSource source;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the idle state triggers a report, so a fling yields one report when it settles
            // rather than one per scrolled frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                exposeVisibleItems();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };

    /**
     * Call after data loads to report what is already on screen, since no scroll event will fire
     * for it. It needs attach first, and does nothing when no source was given.
     */
    public void exposeVisibleItems() {
        if (null == recyclerView || null == source) return;
        // The posted task reads the items again, so it sees any change made to the source before
        // it runs.
        List list = source.getItems();
        if (null == list || list.size() < 1) return;
        // Posting moves the measurement to a later turn of the UI thread instead of doing it
        // inside this call.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // GridLayoutManager extends LinearLayoutManager, so grids take the linear path;
                // any other manager type reports nothing.
                if (layoutManager instanceof LinearLayoutManager) {
                    exposeLinearItems((LinearLayoutManager) layoutManager);
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    exposeStaggeredItems((StaggeredGridLayoutManager) layoutManager);
                }
            }
        });

    }

    /**
     * 瀑布流
     */
    private void exposeStaggeredItems(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        List list = source.getItems();
        int headerCount = source.getHeaderCount();
        // Each array holds one position per span, and a span with nothing visible contributes
        // NO_POSITION.
        int[] start = staggeredGridLayoutManager.findFirstVisibleItemPositions((int[]) null);
        int[] end = staggeredGridLayoutManager.findLastVisibleItemPositions((int[]) null);
        // Takes the lowest first and highest last position across all spans.
        int s = start[0];
        int e = end[0];
        for (int k = 1; k < start.length && k < end.length; k++) {
            s = Math.min(s, start[k]);
            e = Math.max(e, end[k]);
        }
        // A negative bound, such as NO_POSITION from an empty span, or an inverted range ends the
        // pass with no report.
        if (s < 0 || e < 0 || s > e) return;

        // RecyclerView 在屏幕上的位置
        final int[] recyclerViewLocation = getViewLocationOnScreen();
        List<BaseExposureData> dataList = new ArrayList<>();
        for (int i = s; i <= e; i++) {
            View view = staggeredGridLayoutManager.findViewByPosition(i);
            if (null == view) continue;
            if (!isViewVisibleEnough(staggeredGridLayoutManager, view, recyclerViewLocation)) {
                continue;
            }
            // Adapter positions include header rows; with two headers, position 5 maps to item 3
            // of the source list, and positions outside the list are skipped.
            int index = i - headerCount;
            if (index >= 0 && index < list.size()) {
                Object object = list.get(index);
                if (object instanceof BaseExposureData) {
                    dataList.add((BaseExposureData) object);
                }
            }
        }

        if (!dataList.isEmpty()) {
            exposeAsync(dataList);
        }
    }

    /**
     * 检查瀑布流子项是否满足可见区域条件。
     *
     * @param layoutManager   瀑布流布局管理器
     * @param itemView        目标item视图
     * @param parentLocation  父容器位置信息 [left, top]
     * @return 子项是否可见
     */
    private boolean isViewVisibleEnough(StaggeredGridLayoutManager layoutManager,
                                        View itemView, int[] parentLocation) {
        if (parentLocation == null) return false;

        // 计算父容器可见区域坐标（考虑padding）
        int parentStart = layoutManager.getPaddingTop() + parentLocation[1];
        // Both edges use the top and bottom padding plus the screen y offset.
        final int parentEnd = layoutManager.getHeight() - layoutManager.getPaddingBottom() + parentLocation[1];
        // A list whose top is at or below the screen bottom, or whose bottom is at or above the
        // screen top, has no visible part.
        if (parentStart >= screenHeight) return false;
        if (parentStart < 0) {
            parentStart = 0;
        }
        if (parentEnd <= 0) return false;
        // The band used below is the list's padded area clipped to the range 0 to screenHeight.
        int visibleEnd = screenHeight;
        if (parentEnd <= visibleEnd) {
            visibleEnd = parentEnd;
        }

        // 获取子项的坐标范围
        final int childStart = layoutManager.getDecoratedTop(itemView) + parentLocation[1];
        final int childEnd = layoutManager.getDecoratedBottom(itemView) + parentLocation[1];
        // A child lying wholly inside the band counts at once.
        if (childStart >= parentStart && childEnd <= visibleEnd) return true;

        // 按子项高度的六成放宽判断
        double threshold = (childEnd - childStart) * 0.6;
        // With the band starting at 200, a 100-pixel child from 150 to 250 gets threshold 60 and
        // counts because 150 >= 140, though half of it is above the band; the same child from 130
        // to 230 fails.
        return childStart >= parentStart - threshold && childEnd - threshold <= visibleEnd;
    }

    //独立用于计算列表曝光元素
    private void exposeLinearItems(LinearLayoutManager linearLayoutManager) {
        List list = source.getItems();
        //获取锚点位置
        int[] range = getVisibleRange(linearLayoutManager, list.size());
        // A null range means no visible positions; a range whose start is past its end leaves the
        // loop below without work.
        if (null == range) return;
        int start = range[0];
        int end = range[1];

        List dataList = new ArrayList();
        // The range is already made of data indexes, so no header offset is subtracted here.
        for (int i = start; i <= end; i++) {
            Object object = list.get(i);
            if (object instanceof BaseExposureData) {
                dataList.add(object);
            } else if (object instanceof BaseExposureDataList) {
                List<BaseExposureData> l = ((BaseExposureDataList) object).getItemExposureList();
                if (l != null && l.size() > 0) {
                    for (BaseExposureData o : l) {
                        dataList.add(o);
                    }
                }
            }
        }

        if (dataList.size() > 0) {
            exposeAsync(dataList);
        }
    }


    /**
     * 获取可见范围的起始和结束索引（处理网格布局）
     */
    private int[] getVisibleRange(LinearLayoutManager layoutManager, int dataSize) {
        //获取锚点位置
        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();
        // Either end being NO_POSITION, as in an empty layout, yields no range.
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return null;

        int headerCount = source.getHeaderCount();
        // Subtracting headers turns adapter positions into data indexes, clamped into 0 to
        // dataSize - 1; with 1 header, visible positions 0 to 6 and 4 items, the range starts as 0
        // to 3.
        int start = first - headerCount;
        int end = last - headerCount;
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = 0;
        }
        if (end >= dataSize) {
            end = dataSize - 1;
        }
        // RecyclerView 在屏幕上的位置
        final int[] recyclerViewLocation = getViewLocationOnScreen();
        // 首锚点item超过六成移出父容器起始边时不计入
        View view = layoutManager.findViewByPosition(first < headerCount ? headerCount : first);// 如果点在报头上， 则取第一个数据的位置
        if (null != view) {
            final LocationParams params = getLocationParams(layoutManager, view, recyclerViewLocation);
            // Example: a child from 100 to 300 with parentStart 250 gives 100 + 120 = 220 < 250,
            // so start moves past that row, by one position, or by spanCount in a grid so the
            // whole row is dropped.
            if ((params.childStart + (params.childEnd - params.childStart) * 0.6) < params.parentStart) {
                if(layoutManager instanceof GridLayoutManager){
                    start += ((GridLayoutManager) layoutManager).getSpanCount();
                }else start += 1;
            }
        }
        //如果锚点全是报头， 那么就没有可算的曝光
        if (last < headerCount) {
            // An end of -1 keeps the caller's loop from running.
            return new int[]{start, -1};
        }
        // 尾锚点item超过六成移出父容器结束边时不计入
        View endView = layoutManager.findViewByPosition(last);
        if (null != endView) {
            final LocationParams params = getLocationParams(layoutManager, endView, recyclerViewLocation);
            // Mirror test at the far edge: a child from 900 to 1100 with parentEnd 1000 gives 1100
            // - 120 = 980, not above 1000, so the last row stays counted.
            if ((params.childEnd - (params.childEnd - params.childStart) * 0.6) > params.parentEnd) {
                if(layoutManager instanceof GridLayoutManager){
                    end -= ((GridLayoutManager) layoutManager).getSpanCount();
                }else end -= 1;
            }
        }
        return new int[]{start, end};
    }

    /**
     * Measures along the axis the list scrolls in, in screen coordinates: the list's padded area
     * is shifted by its screen position and clipped to the screen, and the child's decorated
     * bounds are widened by its margins.
     */
    private LocationParams getLocationParams(LinearLayoutManager layoutManager, View view,int[] locationWindow) {
        final int orientation = layoutManager.getOrientation();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int parentStart,parentEnd,childStart,childEnd;
        if (orientation == RecyclerView.HORIZONTAL) {
            parentStart = layoutManager.getPaddingLeft() + locationWindow[0];
            parentEnd = layoutManager.getWidth() - layoutManager.getPaddingRight() + locationWindow[0];
            if (parentStart < 0) {
                parentStart = 0;
            }

            if (parentEnd > screenWidth) {
                parentEnd = screenWidth;
            }

            childStart = layoutManager.getDecoratedLeft(view) - lp.leftMargin + locationWindow[0];
            childEnd = layoutManager.getDecoratedRight(view) + lp.rightMargin + locationWindow[0];
        } else {
            parentStart = layoutManager.getPaddingTop() + locationWindow[1];
            parentEnd = layoutManager.getHeight() - layoutManager.getPaddingBottom() + locationWindow[1];
            if (parentStart < 0) {
                parentStart = 0;
            }

            if (parentEnd > screenHeight) {
                parentEnd = screenHeight;
            }

            childStart = layoutManager.getDecoratedTop(view) - lp.topMargin + locationWindow[1];
            childEnd = layoutManager.getDecoratedBottom(view) + lp.bottomMargin + locationWindow[1];
        }

        return new LocationParams(parentStart, parentEnd, childStart, childEnd);
    }

    /**
     * Screen-coordinate extents, along the scroll axis, of the list's visible area and of one
     * child.
     */
    class LocationParams {
        int parentStart;
        int parentEnd;
        int childStart;
        int childEnd;
        public LocationParams(int parentStart ,int parentEnd ,int childStart ,int childEnd) {
            this.parentStart = parentStart;
            this.parentEnd = parentEnd;
            this.childStart = childStart;
            this.childEnd = childEnd;
        }

        @Override
        public String toString() {
            return "LocationParams{" +
                    "parentStart=" + parentStart +
                    ", parentEnd=" + parentEnd +
                    ", childStart=" + childStart +
                    ", childEnd=" + childEnd +
                    '}';
        }
    }
    private void reportExposure(List<BaseExposureData> dataList) {
        List<DataExposureContent> datas = new ArrayList<>();
        for (BaseExposureData data : dataList) {
            int type = data.getBizType();
            // Items without a positive content id and biz type are dropped; if none remain,
            // nothing is uploaded.
            if (data.getContentId() <= 0 || type <= 0) continue;
            JSONObject extra = data.getExtraExpData();
            // Extra data is sent as a JSON string, or null when the item has none.
            String extraData = extra == null ? null : extra.toString();
            DataExposureContent content = new DataExposureContent(data.getBizType(), data.getContentId(), extraData);
            content.setEventKey(exposedKey);
            datas.add(content);
        }
        if (datas.isEmpty()) return;

        DataExposureList dataExposureList = new DataExposureList();
        dataExposureList.setExposureContent(datas);
        // One request carries every kept item of this pass, labelled with the tracker's tag.
        NetworkManager.getInstance().uploadExposure(dataExposureList, tag, null);
    }

    /**
     * Runs reportExposure on the background executor so filtering and uploading happen off the UI
     * thread; the lists this class builds are not used again after being handed over.
     */
    public void exposeAsync(List<BaseExposureData> dataList){
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportExposure(dataList);

            }
        });
    }

    private  int[] getViewLocationOnScreen() {
        // With no list attached the location stays at 0, 0.
        int[] location = new int[2];
        if (recyclerView != null) {
            recyclerView.getLocationOnScreen(location);
        }
        return location;
    }
}
