/*
 * Flattens the discovery feed into one list of rows, where each section (DataGroupFind) with a
 * group and at least one timeline entry adds its DataGroup followed by its timeline entries. The
 * non-null entries are tagged with their group on the way through. getItemType maps each row to
 * one of six view types, onCreateItemViewHolder builds the matching holder, and bindClickListeners
 * passes the row to that holder's bindData. setFindData replaces the rows and appendFindData adds
 * to them, but both leave the list untouched when the built list is null. Two header rows sit
 * ahead of the items, and GroupItemHolder relies on that count.
 */
package com.solrino.group.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.group.network.data.DataGroupFind;
import com.solrino.group.network.data.GroupFindTimeline;

import java.util.ArrayList;
import java.util.List;

public class GroupFindAdapter extends BaseRecyclerAdapter<BaseData> {

    /**
     * Page name handed to the room, novel and radio holders only.
     */
    private final String pageName;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_ROOM = 2;
    public static final int TYPE_NOVEL = 3;
    public static final int TYPE_RADIO = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_IMAGE_TEXT = 6;


    private Context context;

    public GroupFindAdapter(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Context is captured on every holder creation, and the fallback empty View below needs
        // it.
        context = parent.getContext();
        switch (viewType) {
            case TYPE_GROUP:
                return new GroupItemHolder(inflater, parent, this);
            case TYPE_ROOM:
                return new LiveRoomHolder(inflater, parent, this, pageName);
            case TYPE_NOVEL:
                return new NovelHolder(inflater, parent, this, pageName);
            case TYPE_RADIO:
                return new RadioDramaHolder(inflater, parent, this, pageName);
            case TYPE_VIDEO:
                return new VideoHolder(inflater, parent, this);
            case TYPE_IMAGE_TEXT:
                return new ImageTextHolder(inflater, parent, this);
            default:
                // Any view type not listed above gets a bare View in a BaseViewHolder, so such a
                // row shows nothing.
                return new BaseViewHolder(new View(context));
        }
    }


    @Override
    protected int getItemType(int position) {
        BaseData item = getItem(position);
        // The checks run in a fixed order (room, radio album, novel, image-text, video), and the
        // first one that holds wins. A TimelineItemResp that matches none falls through to the
        // base type.
        if (item instanceof TimelineItemResp) {
            TimelineItemResp itemResp = (TimelineItemResp) item;
            if (itemResp.isItemTypeRoom()) {
                return TYPE_ROOM;
            }
            if (itemResp.isItemTypeRadioAlbum()) {
                return TYPE_RADIO;
            }
            if (itemResp.isItemTypeNovel()) {
                return TYPE_NOVEL;
            }
            if (itemResp.isItemTypeImgtxt()) {
                return TYPE_IMAGE_TEXT;
            }
            if (itemResp.isItemTypeVideo()) {
                return TYPE_VIDEO;
            }
        } else if (item instanceof DataGroup) {
            return TYPE_GROUP;
        }
        // Reached for anything that is neither a known timeline kind nor a DataGroup, including a
        // null item.
        return super.getItemType(position);

    }

    /**
     * 将item数据绑定到ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 位置
     * @param typeItem 类型
     */
    @Override
    protected void bindClickListeners(final RecyclerView.ViewHolder holder, int position, int typeItem) {

        // Only holders of this type can take data; any other holder is left as created.
        if (holder instanceof BaseRecyclerViewHolder) {
            BaseData itemData = getItem(position);
            if (itemData != null) {
                ((BaseRecyclerViewHolder) holder).bindData(itemData);
            }
        }

    }

    /**
     * 构建adapter中的items
     *
     * @param items 实体集合
     * @return adapter中的items
     */
    private List<BaseData> buildItems(List<DataGroupFind> items) {
        // Returning null rather than an empty list is how setFindData and appendFindData know to
        // leave the current rows alone.
        if (items == null || items.size() == 0) {
            return null;
        }
        List<BaseData> list = new ArrayList<>();
        for (int i = 0, size = items.size(); i < size; i++) {
            DataGroupFind item = items.get(i);
            if (item == null) {
                continue;
            }
            DataGroup tagResp = item.getTagResp();
            List<GroupFindTimeline> timelineItemRespList = item.getTimelineItemRespList();
            // A section without a group or without entries adds nothing, so no header is shown
            // with no content under it. For example, sections A (2 entries) and B (0 entries) give
            // rows [A, a1, a2].
            if (tagResp == null || timelineItemRespList == null || timelineItemRespList.size() == 0) {
                continue;
            }
            //添加圈子item
            list.add(tagResp);

            for (int itemPosition = 0, listSize = timelineItemRespList.size(); itemPosition < listSize; itemPosition++) {
                TimelineItemResp itemResp = timelineItemRespList.get(itemPosition);
                if (itemResp == null) {
                    continue;
                }
                // The tag is read back by GroupFindTracker.getGroupId to report which group a
                // tapped item belongs to.
                itemResp.setTimelineTag(tagResp);
            }
            //添加内容item
            list.addAll(timelineItemRespList);
        }
        return list;
    }

    public void setFindData(List<DataGroupFind> findData) {
        // Null or empty input, or input where every section is skipped, leaves the current rows
        // shown.
        List<BaseData> items = buildItems(findData);
        if (items != null) {
            setData(items);
        }
    }
    public void appendFindData(List<DataGroupFind> findData) {
        // Appends after the current rows; an empty page of results adds nothing.
        List<BaseData> items = buildItems(findData);
        if (items != null) {
            addAll(items);
        }
    }
    @Override
    public int getHeaderCount() {
        // Must stay equal to GroupItemHolder.HEADER_COUNT, which subtracts 2 from the adapter
        // position to find its item.
        return 2;
    }

    /**
     * The page is shown again: its rows are bound anew, so states that changed meanwhile show.
     */
    public void onPageResume() {
        notifyDataSetChanged();
    }
}
