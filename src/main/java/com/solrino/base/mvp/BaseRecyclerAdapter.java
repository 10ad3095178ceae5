/*
 * Base RecyclerView adapter that lays out an optional single header row, the data rows from
 * dataList, and an optional footer row. Adapter positions are data indices shifted by the header
 * count (0 or 1), and getItemCount, getItemViewType, getItem and the bind methods all apply that
 * shift. The reserved view types -1 and -2 route creation to the footer and header holders, while
 * other types go to onCreateItemViewHolder. Binding either sets footer colors and text or attaches
 * row click listeners, and the mutators change dataList and then notify RecyclerView.
 */
package com.solrino.base.mvp;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.tracking.ExposureSource;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ExposureSource<T> {

    /**
     * Reserved view types; getItemType in a subclass must not return -1 or -2, since
     * onCreateViewHolder would then build a footer or header holder for that row.
     */
    private final int noMoreType = -1;
    private final int headerType = -2;
    protected OnItemEventListener itemListener;
    protected List<T> dataList = new ArrayList<>();
    private LinearLayout headerLayout;
    private boolean noMoreEnabled = true;
    private OnItemChildClickListener childClickListener;

    /**
     * 创建条目
     *
     * @param parent   容器
     * @param viewType 条目类型
     * @return RecyclerView.ViewHolder
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == noMoreType) {
            return new NoMoreHolder(inflater.inflate(getNoMoreLayout(), parent, false));
        } else if (viewType == headerType) {
            return new HeaderHolder(headerLayout);
        }
        return onCreateItemViewHolder(inflater, parent, viewType);
    }

    /**
     * 获取条目总数
     *
     * @return 条目数
     */
    @Override
    public final int getItemCount() {
        int count = getDataCount();
        // The footer is counted only when noMoreEnabled is false, shouldShowNoMore returns true
        // and there is data. Example: header present, 5 items, footer on gives 5 + 1 + 1 = 7, with
        // the footer at position 6.
        if (!noMoreEnabled && shouldShowNoMore() && count > 0) {
            count++;
        }
        return count + getHeaderSize();
    }

    /**
     * 获取条目类型
     *
     * @param position 条目位置索引
     * @return 条目类型，-1：加载提示；-2：headview
     */
    @Override
    public final int getItemViewType(int position) {
        // Like getItemCount this check requires data. It returns the footer type only for the
        // last counted position.
        if (!noMoreEnabled && shouldShowNoMore() && getDataCount() > 0) {
            if (position == getItemCount() - 1) {
                return noMoreType;
            }
        }
        // Checked after the footer so that position 0 is the header whenever one exists; every
        // other position goes to getItemType as a raw adapter position, not a data index.
        if (position == 0 && getHeaderSize() > 0) {
            return headerType;
        }
        return getItemType(position);
    }

    /**
     * 条目数
     *
     * @return count
     */
    protected int getDataCount() {
        // A null dataList counts as empty, so counts and footer checks still work after
        // setData(null).
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        if (dataList == null) {
            return null;
        }

        // Converts an adapter position to a data index; with a header, position 1 gives index 0,
        // while position 0 (the header) or any out-of-range value gives null.
        int dataIndex = position - getHeaderSize();
        if (dataIndex < 0 || dataIndex >= dataList.size()) {
            return null;
        }
        return dataList.get(dataIndex);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 更多提示
        if (holder instanceof NoMoreHolder) {
            NoMoreHolder noMore = (NoMoreHolder) holder;
            noMore.itemView.setBackgroundColor(getNoMoreBackground());
            noMore.noMoreText.setTextColor(getNoMoreTextColor());
            noMore.noMoreText.setText(getNoMoreText());
            return;
        }

        // For the header row at position 0 this gives -1, which makes bindClickListeners skip it.
        int realPostion = position - getHeaderSize();
        bindClickListeners(holder, position, realPostion);
    }

    protected void bindClickListeners(final RecyclerView.ViewHolder holder, final int position,
                                      final int realPosition) {
        // Rows marked with realPosition -1, the header or a footer bound with payloads, get no
        // listeners.
        if (this.itemListener != null && realPosition != -1) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects moves since binding; it
                    // is the adapter position, header included, not the data index.
                    int pos = holder.getAdapterPosition();
                    BaseRecyclerAdapter.this.itemListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    BaseRecyclerAdapter.this.itemListener.onItemLongClick(holder.itemView, pos);
                    return false;
                }
            });
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads the superclass forwards to the two-argument onBindViewHolder for a full
        // bind; with payloads bindItem handles the partial update.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof NoMoreHolder) {
                // The footer is passed -1 as its data index so the default bindItem adds no click
                // listeners to it.
                bindItem(holder, position, -1, payloads);
                return;
            }

            int realPosition = position - getHeaderSize();
            bindItem(holder, position, realPosition, payloads);
        }
    }

    /**
     * Partial-bind hook; the default only reattaches click listeners, so overrides that apply
     * payloads must call super to keep them.
     */
    protected void bindItem(RecyclerView.ViewHolder holder, int position, int realPosition,
                            List<Object> payloads) {
        bindClickListeners(holder, position, realPosition);
    }

    /**
     * 条目布局
     *
     * @param inflater LayoutInflater
     * @param parent   ViewGroup
     * @param viewType 条目类型
     * @return ViewHolder
     */
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                             int viewType) {
        // The default returns null, so any adapter that shows data rows overrides this.
        return null;
    }

    /**
     * 条目类型，默认为0
     *
     * @param position 条目位置索引
     * @return 条目类型
     */
    protected int getItemType(int position) {
        return 0;
    }

    /**
     * 特殊类型，仅适用于header，footer这种特殊类型
     *
     * @param type 条目类型
     * @return true 特殊类型
     */
    protected boolean isSpecialType(int type) {
        return type == headerType || type == noMoreType;
    }

    /**
     * 设置数据，并更新界面
     *
     * @param data 数据
     */
    public void setData(List<T> data) {
        // Keeps the given list itself rather than a copy, so later changes the caller makes to it
        // reach the adapter without any notify call.
        dataList = data;
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    /**
     * 数据追加，并更新界面
     *
     * @param data 数据
     */
    public void addAll(List<T> data) {
        // These mutators act on dataList directly, so they need a non-null list, and each one
        // triggers a full notifyDataSetChanged.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void add(T data) {
        if (data == null) {
            return;
        }
        this.dataList.add(data);
        notifyDataSetChanged();
    }

    /**
     * 数据插入,并更新界面
     *
     * @param data 数据
     * @param pos  插入位置
     */
    public void insert(T data, int pos) {
        if (data == null) {
            return;
        }
        dataList.add(pos, data);
        notifyDataSetChanged();
    }

    /**
     * 获取数据列表
     *
     * @return List
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 移除某条目
     *
     * @param position 要移除的位置
     */
    public void removeAt(int position) {
        if (position <= dataList.size() - 1 && position >= 0) {
            dataList.remove(position);
            notifyDataSetChanged();
        }

    }

    /** Rebinds the row at the given adapter position after its data changed in place. */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * 清空数据
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除条目，并更新界面
     *
     * @param position 条目位置
     */
    public void removeItemAt(int position) {
        if (dataList == null) {
            return;
        }

        // Takes a data index, unlike removePosition: with a header, removeItemAt(2) removes index
        // 2 and notifies position 3.
        if (dataList.size() > position && position >= 0) {
            dataList.remove(position);
            // The header offset is added to the data index to get the adapter position.
            notifyItemRemoved(position + getHeaderSize());
        }
    }

    public void removePosition(int position) {
        if (dataList == null) {
            return;
        }

        // Takes an adapter position: with a header, removePosition(3) removes index 2 and notifies
        // position 3, while the header position maps to -1 and is ignored.
        int dataPosition = position - getHeaderSize();
        if (dataList.size() > dataPosition && dataPosition >= 0) {
            dataList.remove(dataPosition);
            notifyItemRemoved(position);
        }
    }

    public void setItemListener(OnItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    protected void setText(TextView textView, String content) {
        setTextOrDefault(textView, content, "");
    }

    protected void setTextOrDefault(TextView textView, String content, String defaultValue) {
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        } else {
            textView.setText(defaultValue);
        }
    }

    public final void setNoMoreEnabled(boolean noMoreEnabled) {
        // Only a change from true to false is announced, as one insertion at the new last position
        // where the footer appears; switching back to true sends no notification.
        boolean wasEnabled = this.noMoreEnabled;
        this.noMoreEnabled = noMoreEnabled;
        if (!noMoreEnabled && wasEnabled && shouldShowNoMore()) {
            if (dataList != null && dataList.size() > 0) {
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    protected boolean shouldShowNoMore() {
        return false;
    }

    protected int getNoMoreBackground() {
        return Color.WHITE;
    }

    protected int getNoMoreTextColor() {
        return Color.rgb(155, 152, 152);
    }

    protected int getNoMoreText() {
        // Returns a string resource id, which onBindViewHolder passes to TextView.setText(int).
        return R.string.guide_home_room_footer_desc;
    }

    protected int getNoMoreLayout() {
        return R.layout.item_nomore_footer;
    }

    // region headerView
    public void addHeader(View header) {
        addHeaderWithOrientation(header, LinearLayout.VERTICAL);
    }

    public void addHeaderWithOrientation(View header, int orientation) {
        // The container is built once, on the first call; later calls reuse it, so their
        // orientation argument has no effect.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(orientation);
            if (orientation == LinearLayout.VERTICAL) {
                headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        headerLayout.removeAllViews();
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeHeader() {
        if (getHeaderSize() == 0) {
            return;
        }

        headerLayout.removeAllViews();
        // The emptied container already makes getHeaderSize return 0, matching the removal of
        // position 0 when RecyclerView re-reads the counts.
        notifyItemRemoved(0);
    }

    /**
     * 获取 header 条目数
     *
     * @return header 条目数
     */
    public int getHeaderSize() {
        // Counts the header only while the container has a child, so an emptied container shifts
        // no positions.
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public List<T> getItems() {
        return dataList;
    }

    @Override
    public int getHeaderCount() {
        return getHeaderSize();
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View v) {
            super(v);
        }
    }

    protected static class NoMoreHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;

        public NoMoreHolder(View v) {
            super(v);
            // Looks up the description TextView in the inflated footer layout; onBindViewHolder
            // then sets its color and text.
            noMoreText = v.findViewById(R.id.tv_nomore_des);
        }
    }

    public OnItemChildClickListener getChildClickListener() {
        return childClickListener;
    }

    public void setChildClickListener(OnItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }
    public void setData2(List<T> data) {
        setData(data);
    }

    public void clearData() {
        clear();
    }
}
