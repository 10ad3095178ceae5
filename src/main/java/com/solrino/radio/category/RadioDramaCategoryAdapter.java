/*
 * Lays out the genre page list. Positions 0 to 3 are always the four filter rows. After them comes
 * either one placeholder row while the loading flag is set, or the drama items shifted down by
 * four. showLoadingPlaceholder sets the flag, and setData, addData and both addItem overloads
 * clear it. The filter rows take their lists and selected positions from setConditions and
 * setSelectedIndexes, which must be called before the first bind. Each row reports picks through
 * the DramaActionListener, as does any tap on a drama or its owner.
 */
package com.solrino.radio.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataRadioCategoryConditionBean;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;

import java.util.List;

/**
 * 广播剧流派页面的剧列表
 *
 */
public class RadioDramaCategoryAdapter extends BaseRecyclerAdapter<DataRadioDrama> {

    /**
     * Shown in row 0. The style list is row 1, the status list row 2 and the sort list row 3.
     */
    private List<DataRadioCategoryConditionBean> categoryConditions;

    private List<DataRadioCategoryConditionBean> styleConditions;

    private List<DataRadioCategoryConditionBean> statusConditions;

    private List<DataRadioCategoryConditionBean> sortConditions;

    /**
     * Each selected field is a position inside its row's list. It is updated when a chip in that
     * row is picked, so a row that is rebound with a fresh condition adapter reopens on the last
     * pick.
     */
    private int selectedCategory;

    private int selectedStyle;

    private int selectedStatus;

    private int selectedSort;

    /**
     * Any view type other than these two is inflated as a drama row.
     */
    private final int tagViewType = 1;
    private final int emptyViewType = 2;
    /**
     * The four filter rows are counted even when their lists are empty. Such rows are collapsed,
     * not removed.
     */
    private final int headerCount = 4;
    private final int categoryDefault = 1;
    private final int styleDefault = 0;
    private final int statusDefault = 1;
    private final int sortDefault = 0;
    private final int tabFirst = 1;
    private final int tabSecond = 2;
    private final int tabThird = 3;

    private DramaActionListener listener;
    /**
     * Mode 1 shows the owner nickname and compact covers. Every other value shows update status
     * and default covers.
     */
    private int displayMode = 0;
    private int topPadding;
    private int itemSpacing;
    private int coverSizeDefault;
    private int coverSizeCompact;

    /**
     * While true, the drama items are hidden behind a single placeholder row.
     */
    private boolean loading;

    public RadioDramaCategoryAdapter(int displayMode, Context context) {
        this.displayMode = displayMode;
        topPadding = DensityUtils.dip2px(context, 20);
        itemSpacing = DensityUtils.dip2px(context, 12);

        int screenW = DensityUtils.getScreenWidth(context);
        int spacing = DensityUtils.dip2px(context, 12);
        // Two covers per screen width with three gaps. At a width of 1080px with 12dp as 36px, the
        // result is (1080 - 108) / 2 = 486px.
        coverSizeDefault = (screenW - spacing * 3) / 2;
        // Three covers with four gaps, minus 10dp. With 12dp as 36px and 10dp as 30px, the result
        // is (1080 - 144) / 3 - 30 = 282px.
        coverSizeCompact = (screenW - spacing * 4) / 3 - DensityUtils.dip2px(context, 10);

    }

    public void setConditions(List<DataRadioCategoryConditionBean> categoryList,
            List<DataRadioCategoryConditionBean> styleList,
            List<DataRadioCategoryConditionBean> statusList,
            List<DataRadioCategoryConditionBean> sortList) {

        categoryConditions = categoryList;
        styleConditions = styleList;
        statusConditions = statusList;
        sortConditions = sortList;
    }

    public void setSelectedIndexes(int category, int style, int status, int sort) {
        selectedCategory = category;
        selectedStyle = style;
        selectedStatus = status;
        selectedSort = sort;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == tagViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.radio_item_category_tag, parent, false);
            holder = new CategoryTagsViewHolder(view);
        } else if (viewType == emptyViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.radio_item_empty_view, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.radio_item_category, parent, false);
            holder = new DramaViewHolder(view);
        }
        return holder;
    }

    /**
     * The existing items are kept but not shown. getItemCount reports 5 until data arrives.
     */
    public void showLoadingPlaceholder() {
        loading = true;
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<DataRadioDrama> list) {
        // The flag is cleared before the base class stores the list, so the counts taken
        // afterwards include the real items.
        loading = false;
        super.setData(list);
    }

    @Override
    public void addData(List<DataRadioDrama> list) {
        loading = false;
        // An empty or null page still triggers a redraw, so the placeholder row goes away.
        if (list == null || list.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * @param data 插入数据。
     */
    @Override
    public void addItem(DataRadioDrama data) {
        loading = false;
        super.addItem(data);
    }

    /**
     * @param data 插入数据。
     * @param position 指定插入的位置
     */
    @Override
    public void addItem(DataRadioDrama data, int position) {
        loading = false;
        super.addItem(data, position);
    }


    @Override
    public int getItemViewType(int position) {
        // For example, while loading, position 4 is the placeholder. Otherwise position 4 is the
        // first drama.
        if (position < headerCount) {
            return tagViewType;
        } else if (loading && position == headerCount) {
            return emptyViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // While loading, the count is always 5 whatever items are held. Otherwise it is the item
        // count plus 4, so an empty list leaves only the filter rows.
        if (loading) {
            return headerCount + 1;
        } else {
            return super.getItemCount() + headerCount;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);

        int viewType = getItemViewType(position);
        if (viewType == tagViewType) {
            bindTagRow((CategoryTagsViewHolder) viewHolder, position);
        } else if (viewType == emptyViewType) {
            // nothing to do
        } else {
            // Any row that is neither a filter nor the placeholder is bound as a drama.
            bindDramaItem((DramaViewHolder) viewHolder, position);
        }

    }

    private void bindDramaItem(DramaViewHolder viewHolder, int position) {
        DramaViewHolder holder = (DramaViewHolder) viewHolder;

        // Converts the list position to an item index. For example, list position 6 becomes item
        // 2.
        position -= headerCount;
        // Only the first drama gets the extra top padding that separates it from the filter rows.
        if (position == 0) {
            holder.itemView.setPadding(0, topPadding, 0, itemSpacing);
        } else {
            holder.itemView.setPadding(0, 0, 0, itemSpacing);
        }

        // A null item keeps the padding set above but has no text, image or click handler bound.
        final DataRadioDrama drama = getItem(position);
        if (drama == null) {
            return;
        }

        holder.titleView.setText(drama.getTitle());
        holder.descView.setText(drama.getDesc());

        int coverSize;
        if (this.displayMode == 1) {
            bindOwnerInfo(holder, drama);
            holder.recordImage.setVisibility(View.VISIBLE);
            coverSize = coverSizeCompact;
        } else {
            bindUpdateStatus(holder, drama);
            holder.recordImage.setVisibility(View.GONE);
            coverSize = coverSizeDefault;
        }

        // An empty cover URL uses the default drawable directly and sends no load request.
        // Otherwise the image is requested at the square size chosen above.
        if (TextUtils.isEmpty(drama.getCoverPic())) {
            holder.coverImage.setImageResource(R.drawable.icon_default_cover_bg_manbo);
        } else {
            ImageLoader.getInstance().load(holder.coverImage, drama.getCoverPic(),
                    R.drawable.icon_default_cover_bg_manbo,
                    coverSize, coverSize);
        }

        // The mark image is hidden when the drama has no mark URL, so a recycled row never shows a
        // stale mark.
        if (!TextUtils.isEmpty(drama.getMarkUrl())) {
            holder.markImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(drama.getMarkUrl(), holder.markImage,
                    R.drawable.bg_small_placeholder);
        } else {
            holder.markImage.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != listener) {
                    // The drama's id is read when the row is bound and captured by the click
                    // handler.
                    listener.onDramaClick(drama.getRadioDramaId());
                }
            }
        });
    }

    private void bindOwnerInfo(DramaViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }
        // Color, text and click handler are all set on every bind.
        holder.studioView.setTextColor(holder.itemView
                .getResources().getColor(R.color.black));
        final DataLogin owner = drama.getOwnerResp();
        // A missing owner or empty nickname shows an empty name. The click still forwards the
        // owner even when it is null.
        String owenerName = "";
        if (owner != null && !TextUtils.isEmpty(owner.getNickname())) {
            owenerName = owner.getNickname();
        }
        holder.studioView.setText(owenerName);

        // 点击作者昵称进入个人主页
        holder.studioView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != listener) {
                    listener.onOwnerClick(owner);
                }
            }
        });
    }

    private void bindUpdateStatus(DramaViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }
        holder.studioView.setTextColor(holder.itemView
                .getResources().getColor(R.color.radio_color_915af6));
        // 是否完结状态 0：未完结 1:已完结
        if (drama.getEndStatus() == 0) {
            String teSet = String.format(holder.itemView
                    .getResources()
                    .getString(R.string.radio_update_to), drama.getLastSetTitle());
            holder.studioView.setText(teSet);
        } else {
            String hasFinished = holder.itemView
                    .getResources()
                    .getString(R.string.radio_has_finished);
            holder.studioView.setText(hasFinished);
        }

        // setOnClickListener marks the view clickable even when the listener is null, so clickable
        // is cleared after it.
        holder.studioView.setOnClickListener(null);
        holder.studioView.setClickable(false);
    }

    /**
     * 绑定筛选条件。
     *
     * @param holder 行视图
     * @param row 第几行
     */
    private void bindTagRow(CategoryTagsViewHolder holder, int row) {
        List<DataRadioCategoryConditionBean> list;
        int selected;
        RadioConditionAdapter.ConditionSelectListener listener;
        // Rows 0 to 2 are matched directly. Any other row, in practice row 3, takes the sort list.
        if (row == 0) {
            list = categoryConditions;
            selected = selectedCategory;
            listener = new RadioConditionAdapter.ConditionSelectListener() {
                @Override
                public void onConditionSelected(int conditionId, int position) {
                    // The callback stores the chip's position in the row, but forwards the
                    // condition id.
                    selectedCategory = position;
                    if (RadioDramaCategoryAdapter.this.listener != null) {
                        RadioDramaCategoryAdapter.this.listener.onCategorySelected(conditionId);
                    }
                }
            };
        } else if (row == 1) {
            list = styleConditions;
            selected = selectedStyle;
            listener = new RadioConditionAdapter.ConditionSelectListener() {
                @Override
                public void onConditionSelected(int conditionId, int position) {
                    selectedStyle = position;
                    if (RadioDramaCategoryAdapter.this.listener != null) {
                        RadioDramaCategoryAdapter.this.listener
                                .onSecondFilterSelected(conditionId);
                    }
                }
            };
        } else if (row == 2) {
            list = statusConditions;
            selected = selectedStatus;
            listener = new RadioConditionAdapter.ConditionSelectListener() {
                @Override
                public void onConditionSelected(int conditionId, int position) {
                    selectedStatus = position;
                    if (RadioDramaCategoryAdapter.this.listener != null) {
                        RadioDramaCategoryAdapter.this.listener.onThirdFilterSelected(conditionId);
                    }
                }
            };
        } else {
            list = sortConditions;
            selected = selectedSort;
            listener = new RadioConditionAdapter.ConditionSelectListener() {
                @Override
                public void onConditionSelected(int conditionId, int position) {
                    selectedSort = position;
                    if (RadioDramaCategoryAdapter.this.listener != null) {
                        RadioDramaCategoryAdapter.this.listener.onFourthFilterSelected(conditionId);
                    }
                }
            };
        }

        // A holder reused for a different row drops its condition adapter, so bindTagList builds a
        // new one from this row's selection. A holder rebound to the same row keeps its adapter.
        if (holder.boundRow != row) {
            holder.conditionAdapter = null;
            holder.boundRow = row;
        }
        // Called before the empty-list check, so conditionAdapter is never null by the time
        // setData runs below.
        bindTagList(holder, selected, listener);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // A null or empty list collapses the row to 1px and hides it, and its condition adapter
        // gets no data.
        if (list == null || list.isEmpty()) {
            params.height = 1;
            holder.itemView.setVisibility(View.GONE);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);
            // The list is handed to the condition adapter on every bind of a visible row.
            holder.conditionAdapter.setData(list);
        }
    }

    private void bindTagList(final CategoryTagsViewHolder holder, final int selectedTag,
            RadioConditionAdapter.ConditionSelectListener listener) {
        // One condition adapter is created per holder and row, with the row's last selected index;
        // later binds of the same row keep the adapter's own selection.
        if (holder.conditionAdapter == null) {
            // The new condition adapter starts with the row's last picked position highlighted.
            holder.conditionAdapter = new RadioConditionAdapter(selectedTag,
                    holder.itemView.getContext());
            holder.conditionList.setAdapter(holder.conditionAdapter);

            // 滚动到选中条件
            if (selectedTag > 0) {
                // Scrolling is only needed for positions past the first. It is posted so it runs
                // after the new adapter has been attached.
                holder.conditionList.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.conditionList.scrollToPosition(selectedTag);
                    }
                });
            }
        }
        // The listener is replaced on every bind, so picks always go to the callback for the row
        // this holder now shows.
        holder.conditionAdapter.setConditionSelectListener(listener);
    }

    public void setListener(DramaActionListener listener) {
        this.listener = listener;
    }

    private static class DramaViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView markImage;
        ImageView recordImage;
        TextView titleView;
        TextView descView;
        TextView studioView;

        public DramaViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            markImage = (ImageView) itemView.findViewById(R.id.iv_symbol);
            recordImage = (ImageView) itemView.findViewById(R.id.iv_record);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            studioView = (TextView) itemView.findViewById(R.id.tv_studio);
        }

    }

    private static class CategoryTagsViewHolder extends RecyclerView.ViewHolder {
        RecyclerView conditionList;
        RadioConditionAdapter conditionAdapter;
        /**
         * -1 means the holder has not been bound to any row yet, so the first bind always builds a
         * condition adapter.
         */
        int boundRow = -1;

        public CategoryTagsViewHolder(View itemView) {
            super(itemView);
            conditionList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // The filter chips scroll sideways, from left to right.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            conditionList.setLayoutManager(manager);
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The four filter callbacks match rows 0 to 3 in order and receive the picked bean's id. Drama
     * and owner taps pass the drama's id and its owner.
     */
    public interface DramaActionListener {

        void onCategorySelected(int sortId);

        void onSecondFilterSelected(int styleId);

        void onThirdFilterSelected(int updateTypeId);

        void onFourthFilterSelected(int labelId);

        void onDramaClick(long radioDramaId);

        void onOwnerClick(DataLogin ownerResp);
    }

}
