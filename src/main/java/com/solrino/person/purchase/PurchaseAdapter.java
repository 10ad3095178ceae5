/*
 * Shows purchased timeline items in a RecyclerView, building a different composite item view for
 * each item kind. getItemType maps each item's server type to a view type, onCreateItemViewHolder
 * builds a shared "common" view wrapped around a purchase-specific child view, and
 * bindClickListeners fills both from the item at that position. The novel child's cancel button is
 * forwarded to the NovelUnlockListener. After the presenter clears a novel's auto-pay flag,
 * resetNovelAutoUnlock sends a partial payload so that bindItem hides only the cancel text and
 * does no full rebind.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;

import java.util.List;

public class PurchaseAdapter extends BaseRecyclerAdapter<TimelineItemResp> {
    public static final int VIEW_TYPE_RADIO = 100; // 广播
    public static final int VIEW_TYPE_NOVEL = 101; // 小说
    public static final int VIEW_TYPE_CATEGORY = 102; // 品牌
    public static final int VIEW_TYPE_RESERVED = 103; // 保留类型
    public static final int VIEW_TYPE_LANDSCAPE_VIDEO = 104; // 横视频
    public static final int VIEW_TYPE_LIVE_ROOM_ITEM = 105; // 直播间
    public static final int VIEW_TYPE_PORTRAIT_VIDEO_ITEM = 106; // 竖视频
    /**
     * Payload for notifyItemChanged; bindItem reacts only to this Integer and skips the full bind
     * when it is present.
     */
    private static final int PAYLOAD_AUTO_UNLOCK = 10; // 更新自动解锁状态
    public interface NovelUnlockListener {
        void onNovelUnlock(int position, DataNovelDetailWithUserInfo novelResp);
    }
    /**
     * Optional; when it is null, the novel cancel click does nothing.
     */
    private NovelUnlockListener unlockListener;
    private ItemClickListener itemClickListener;

    /**
     * Taken from the parent each time a holder is created, so it stays null until the first holder
     * exists.
     */
    private Context context;

    public PurchaseAdapter(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected int getItemType(int position) {
        // Maps server item types to view types: 4, 12, 13 and 107 are video, 1 is a live room, 7
        // is a category, 8 and 23 are novels, 105 and 106 are radio, and any other value falls
        // back to the live room layout.
        TimelineItemResp timelineItemResp = getItem(position);
        if (timelineItemResp != null) {
            // 按条目类型选择视图类型
            switch (timelineItemResp.getItemType()) {
                case 4:
                case 12:
                case 13:
                case 107:
                    DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();
                    // Width at least height counts as landscape, so 1920x1080 and also a square
                    // 720x720 give VIEW_TYPE_LANDSCAPE_VIDEO, while a missing video object gives
                    // the portrait type. Neither video type has a case in onCreateItemViewHolder,
                    // so both get the empty placeholder holder.
                    if (videoContent != null && videoContent.getWidth() >= videoContent.getHeight()) {
                        return VIEW_TYPE_LANDSCAPE_VIDEO;
                    } else {
                        return VIEW_TYPE_PORTRAIT_VIDEO_ITEM;
                    }
                case 1:
                    return VIEW_TYPE_LIVE_ROOM_ITEM;
                case 7:
                    return VIEW_TYPE_CATEGORY;
                case 8:
                case 23:
                    return VIEW_TYPE_NOVEL;
                case 105:
                case 106:
                    return VIEW_TYPE_RADIO;
                default:
                    return VIEW_TYPE_LIVE_ROOM_ITEM;
            }
        }
        // Only reached when no item exists at this position; it falls back to the base adapter's
        // view type.
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                    int viewType) {
        RecyclerView.ViewHolder holder;
        // Each branch builds a common view, inserts the purchase-specific view into it with
        // setDifferentView and shares the adapter's click listener. Binding later finds the child
        // again through getDifferentView.
        context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_RADIO: {
                RadioPlayerCommonView radioListItem = new RadioPlayerCommonView(context);
                RadioPurchaseView radioPurchaseView = new RadioPurchaseView(context);
                radioListItem.setDifferentView(radioPurchaseView);
                radioListItem.setOnItemClickListener(itemClickListener);
                holder = new PurchaseViewHolder(radioListItem);
                break;
            }
            case VIEW_TYPE_NOVEL: {
                NovelCommonView novelListItem = new NovelCommonView(context);
                NovelPurchaseView novelPurchaseView = new NovelPurchaseView(context);
                novelListItem.setDifferentView(novelPurchaseView);
                novelListItem.setOnItemClickListener(itemClickListener);
                holder = new PurchaseViewHolder(novelListItem);
                break;
            }
            case VIEW_TYPE_CATEGORY: {
                CategoryRoomCommonView categoryView = new CategoryRoomCommonView(context);
                CategoryPurchaseView categoryPurchaseView = new CategoryPurchaseView(context);
                categoryView.setDifferentView(categoryPurchaseView);
                categoryView.setOnItemClickListener(itemClickListener);
                holder = new PurchaseViewHolder(categoryView);
                break;
            }
            case VIEW_TYPE_LIVE_ROOM_ITEM: {
                LiveRoomCommonView liveRoomView = new LiveRoomCommonView(context);
                LiveRoomPurchaseView liveRoomPurchaseView = new LiveRoomPurchaseView(context);
                liveRoomView.setDifferentView(liveRoomPurchaseView);
                liveRoomView.setOnItemClickListener(itemClickListener);
                holder = new PurchaseViewHolder(liveRoomView);
                break;
            }
            default: {
                // Unhandled view types, including both video types, get a bare View, and
                // bindClickListeners binds nothing for them.
                holder = new PlaceholderViewHolder(new View(context));
            }
        }
        return holder;
    }

    /**
     * The view type is worked out again from the current item rather than taken from viewType.
     * Each cast assumes the holder was built for that same type; the instanceof checks guard only
     * the child view.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, int position) {
        final TimelineItemResp timelineItemResp = getItem(position);
        if (timelineItemResp != null) {
            switch (getItemType(position)) {
                case VIEW_TYPE_RADIO: {
                    RadioPlayerCommonView radioListItem = (RadioPlayerCommonView) holder.itemView;
                    radioListItem.setData(timelineItemResp);
                    View view = radioListItem.getDifferentView();
                    if (view instanceof RadioPurchaseView) {
                        RadioPurchaseView radioPurchaseView = (RadioPurchaseView) view;
                        radioPurchaseView.setData(timelineItemResp);
                    }
                    break;
                }
                case VIEW_TYPE_NOVEL: {
                    NovelCommonView novelListItem = (NovelCommonView) holder.itemView;
                    // The common view gets only the novel part, while the purchase view gets the
                    // whole item.
                    novelListItem.setData(timelineItemResp.getNovelResp());
                    View view = novelListItem.getDifferentView();
                    if (view instanceof NovelPurchaseView) {
                        NovelPurchaseView novelPurchaseView = (NovelPurchaseView) view;
                        novelPurchaseView.setData(timelineItemResp);
                        // The listener holds on to the position and item from bind time, so the
                        // callback reports the position as it was when this row was last bound.
                        novelPurchaseView.setOnClickCancle(new NovelPurchaseView.OnCancelClickListener() {
                            @Override
                            public void onCancel() {
                                if (unlockListener != null){
                                    unlockListener.onNovelUnlock(position,timelineItemResp.getNovelResp());
                                }
                            }
                        });
                    }
                    break;
                }
                case VIEW_TYPE_CATEGORY: {
                    CategoryRoomCommonView categoryView = (CategoryRoomCommonView) holder.itemView;
                    categoryView.setData(timelineItemResp.getCategoryResp());
                    View view = categoryView.getDifferentView();
                    if (view instanceof CategoryPurchaseView) {
                        CategoryPurchaseView categoryPurchaseView = (CategoryPurchaseView) view;
                        categoryPurchaseView.setData(timelineItemResp);
                    }
                    break;
                }
                case VIEW_TYPE_LIVE_ROOM_ITEM: {
                    LiveRoomCommonView liveRoomView = (LiveRoomCommonView) holder.itemView;
                    liveRoomView.setData(timelineItemResp.getRoomResp());
                    View view = liveRoomView.getDifferentView();
                    if (view instanceof LiveRoomPurchaseView) {
                        LiveRoomPurchaseView liveRoomPurchaseView = (LiveRoomPurchaseView) view;
                        liveRoomPurchaseView.setData(timelineItemResp);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     *  刷新指定 item 的自动解锁状态
     * @param position 具体位置
     */
    public void resetNovelAutoUnlock(int position){
        // Acts only on a novel whose auto-pay flag is on; it resets the next-chapter auto-pay
        // status to 0 and sends a partial update. For example, with position 3 holding an
        // auto-paid novel, bindItem receives PAYLOAD_AUTO_UNLOCK for row 3.
        if(position >= 0){
            TimelineItemResp itemResp = getItem(position);
            if(itemResp != null){
                DataNovelDetailWithUserInfo novelResp = itemResp.getNovelResp();
                if(novelResp != null){
                    if(novelResp.isNovelAutoPaid()){
                        novelResp.setNextChapterAutoPayStatus(0);
                        notifyItemChanged(position,PAYLOAD_AUTO_UNLOCK);
                    }
                }
            }
        }
    }

    /**
     * A non-empty payload list takes the partial path, where only PAYLOAD_AUTO_UNLOCK has an
     * effect and other payloads are ignored. An empty or null list goes to the base class for a
     * full bind.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int viewType, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            int size = payloads.size();
            for (int i = 0; i < size; i++) {
                Object object = payloads.get(i);
                if(object instanceof Integer){
                    if((int)object == PAYLOAD_AUTO_UNLOCK){
                        TimelineItemResp itemResp = getItem(position);
                        // The checks on the holder and view classes keep a payload that reaches a
                        // non-novel row from doing anything.
                        if(holder instanceof PurchaseViewHolder){
                            if(itemResp != null && holder.itemView instanceof NovelCommonView){
                                NovelCommonView novelListItem = (NovelCommonView)holder.itemView;
                                View view = novelListItem.getDifferentView();
                                if (view instanceof NovelPurchaseView) {
                                    NovelPurchaseView novelPurchaseView = (NovelPurchaseView) view;
                                    // Hides only the cancel-auto-unlock text, which matches the
                                    // status reset in resetNovelAutoUnlock, without rebinding the
                                    // rest of the row.
                                    novelPurchaseView.setTvCancleAutoUnlockVisible(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            super.bindItem(holder, viewType, position, payloads);
        }
    }

    /**
     * Can be set at any time, because the cancel callback reads the field when it is clicked, not
     * when the row is bound.
     */
    public void setUnlockListener(NovelUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * Holder for view types this adapter has no layout for; it wraps an empty View.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
