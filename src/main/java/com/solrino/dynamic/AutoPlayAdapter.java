/*
 * Adapts a list of timeline items for a RecyclerView, maps each item's type to one of several card
 * view types, binds its data, and drives inline video playback for the feed. Adapter position 0 is
 * always a placeholder row that hosts the caller's header and footer views. Every data lookup
 * subtracts that one row, and some lookups also subtract the headers an XRecyclerView adds.
 * getItemViewType picks the card, onCreateViewHolder builds a DynamicCardView around the matching
 * content view, and onBindViewHolder fills it; its payload variant refreshes only the follow,
 * comment and play-count state. The video helpers find the player and cover of an on-screen row,
 * test them against a fixed screen band, start playback, report it and preload the next item's
 * video, and they need onAttachedToRecyclerView to have stored the RecyclerView first.
 */
package com.solrino.dynamic;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.R;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TakerResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.view.onlinechat.OnlineChatView;
import com.solrino.dynamic.card.DynamicCardView;
import com.solrino.dynamic.card.img.NineGridLayout;
import com.solrino.dynamic.card.novel.NovelTypeView;
import com.solrino.dynamic.card.room.LiveRoomClickListener;
import com.solrino.dynamic.card.room.RoomTypeView;
import com.solrino.dynamic.card.talker.TalkerView;
import com.solrino.dynamic.card.video.VideoTypeDefaultListener;
import com.solrino.dynamic.card.video.VideoTypeView;
import com.solrino.dynamic.track.DynamicTrackManager;
import com.solrino.dynamic.view.AudioPlayerCardView;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.utils.PlayerLog;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 具备自动播放功能的Adapter
 */
public class AutoPlayAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    /**
     * Log tag for the payload and removal messages.
     */
    private static final String TAG = "AutoPlayAdapter";
    /**
     * Starts as the constructor's context and is replaced by the parent's context on every
     * onCreateViewHolder call; playVideo reads page ids from it only when it implements
     * PageIdProvider.
     */
    protected Context context;
    private TimelineActionListener listener;
    /**
     * Passed to every video click listener, to each card's setData and to follow-data refreshes in
     * the payload bind.
     */
    private PageScene callback;
    private String pageId;
    /**
     * sourceType and sourceId reach only the video click listener; sourceName reaches only each
     * card's setData.
     */
    private int sourceType;
    private long sourceId;
    private String sourceName;
    /**
     * Receiver user id from the constructor, handed to room click listeners at creation and to
     * every card's setData at bind.
     */
    private long userId;
    /**
     * Stored by onAttachedToRecyclerView and null before then, so holder lookups for video rows
     * need the adapter attached first.
     */
    private RecyclerView recyclerView;

    /**
     * The card view types are negative, so they can never equal HEADER_LAYOUT, which is a positive
     * layout resource id reused as the placeholder row's view type.
     */
    private static final int VIEW_TYPE_VIDEO = -10;
    private static final int VIEW_TYPE_ROOM = -20;
    private static final int VIEW_TYPE_NOVEL = -30;
    private static final int VIEW_TYPE_NINE_GRID = -40;
    private static final int VIEW_TYPE_AUDIO = -50;
    private static final int VIEW_TYPE_CHAT_ROOM = -60;
    private static final int VIEW_TYPE_TALKER = -70;
    private static final int VIEW_TYPE_FOOTER = -90;
    private static final int VIEW_TYPE_FOOTER_LIMIT = -100;
    /**
     * The same layout id is both the inflated layout and the view type returned for position 0.
     */
    protected static final int HEADER_LAYOUT = R.layout.item_auto_play_header_container;
    /**
     * These three flags are read only when a card holder is created, not when it is bound, so
     * changing them affects only holders created afterwards.
     */
    private boolean showGroupFrom;
    private boolean showGroupTag = true;
    private boolean showDynamicTime = true;
    /**
     * Given to each room click listener when its holder is created and to every card's setData at
     * bind time; stays 0 until setClickId is called.
     */
    private long clickId = 0;
    private boolean showLoadingEnabled = true;

    /**
     * Player options shared by all video cards and passed in at each video bind;
     * setAutoPlayEnabled and setLoopEnabled change them. They may be null, and those two setters
     * then do nothing.
     */
    private PlayerOptions playerManager;
    /**
     * Screen band a video cover must lie in to count as visible; it is filled once in the
     * constructor and never updated.
     */
    private Rect visibleRect;
    /**
     * Both views are moved into the placeholder row's container when its holder is created, so
     * they must be set before that to appear.
     */
    protected View headerView;
    protected View footerView;

    @Override
    public TimelineItemResp getItem(int position) {
        // Sends the base class's getItem through the placeholder shift, so adapter position 1
        // reads list element 0.
        return getTimelineItem(position);
    }

    /**
     * AutoPlayAdapter
     *
     * @param pageId              当前页面id
     */
    public AutoPlayAdapter(Context context, String pageId, PlayerOptions playerManager, TimelineActionListener listener,
                           PageScene callback, int sourceType, long sourceId, String sourceName,
                           long receiverUserId) {
        this.context = context;
        this.pageId = pageId;
        this.playerManager = playerManager;
        this.listener = listener;
        this.callback = callback;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.userId = receiverUserId;
        // Top is 44dp below the screen top, and bottom is the screen height minus 44dp and the
        // status bar. For example, if 44dp is 132px on a 1080x2400 screen with a 72px status bar,
        // the band is (0,132) to (1080,2196).
        visibleRect = new Rect();
        visibleRect.set(0,
                DensityUtils.dpToPx(context, 44.0F),
                DensityUtils.getScreenWidth(context),
                DensityUtils.getScreenHeight(context)
                        - DensityUtils.dpToPx(context, 44.0F)
                        - DensityUtils.getStatusBarHeight(context));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the placeholder whatever the list holds, so its type is fixed before any
        // item lookup.
        if (position == 0){
            return HEADER_LAYOUT;
        }
        // The media types are tested before the footer fields, so an item counts as a footer only
        // when its type matches none of the card types.
        TimelineItemResp item = getTimelineItem(position);
        if (item != null) {
            int itemType = item.getItemType();
            if (itemType == TimelineItemResp.ITEM_TYPE_VIDEO || itemType == TimelineItemResp.ITEM_TYPE_VIDEO_SHORT ||
                    itemType == TimelineItemResp.ITEM_TYPE_VIDEO_PIA || itemType == TimelineItemResp.ITEM_TYPE_VIDEO_OTHER){
                //视频
                return VIEW_TYPE_VIDEO;
            } else if (itemType == TimelineItemResp.ITEM_TYPE_ROOM){
                return VIEW_TYPE_ROOM;
            } else if (itemType == 23 ||
                    itemType == TimelineItemResp.ITEM_TYPE_NOVEL){
                //小说
                return VIEW_TYPE_NOVEL;
            } else if (itemType == TimelineItemResp.ITEM_TYPE_IMGTXT){
                //九宫格
                return VIEW_TYPE_NINE_GRID;
            } else if (itemType == TimelineItemResp.ITEM_TYPE_AUDIO){
                return VIEW_TYPE_AUDIO;
            } else if (itemType == TimelineItemResp.ITEM_TYPE_CHAT_ROOM){
                return VIEW_TYPE_CHAT_ROOM;
            } else if (itemType == 103){
                return VIEW_TYPE_TALKER;
            } else if (null != item.getFooterData()){
                return VIEW_TYPE_FOOTER;
            } else if (!TextUtils.isEmpty(item.getFooterLimitDesc())) {
                return VIEW_TYPE_FOOTER_LIMIT;
            } else {
                return VIEW_TYPE_ROOM;
            }
        }
        // Reached only for a null item; the base class then decides the type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view built below uses the parent's context, which also replaces the stored context
        // that playVideo reads later.
        context = parent.getContext();
        // A view can have only one parent and addView throws if it already has one, so headerView
        // and footerView are detached from any earlier container before being added here.
        if (viewType == HEADER_LAYOUT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(HEADER_LAYOUT, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            if (headerView != null && headerViewHolder.headerContainer != null){
                if (headerView.getParent() != null) {
                    ((ViewGroup)headerView.getParent()).removeView(headerView);
                }
                headerViewHolder.headerContainer.addView(headerView);
            }
            if (footerView != null && headerViewHolder.headerContainer != null){
                if (footerView.getParent() != null) {
                    ((ViewGroup)footerView.getParent()).removeView(footerView);
                }
                headerViewHolder.headerContainer.addView(footerView);
                // The footer view always starts hidden in a new placeholder holder; showFooter
                // makes it visible.
                footerView.setVisibility(View.GONE);
            }
            return headerViewHolder;
        } else if (viewType == VIEW_TYPE_FOOTER) {
            // Footer rows use their own holders, which onBindViewHolder fills with the item's
            // footer text.
            return NoMoreFooterViewHolder.create(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_FOOTER_LIMIT) {
            return LimitFooterViewHolder.create(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_ROOM) {
            // Each card type below builds a DynamicCardView, copies the three display flags,
            // inserts the type-specific content view at full width, and makes the
            // TimelineViewHolder its card click listener.
            DynamicCardView wrapCardView = new DynamicCardView(context);
            wrapCardView.setIsShowGroupTag(showGroupTag);
            wrapCardView.setIsShowGroupFrom(showGroupFrom);
            wrapCardView.setIsShowDynamicTime(showDynamicTime);
            RoomTypeView roomTypeView = new RoomTypeView(context);
            roomTypeView.setBottomLivingAnim(false);
            wrapCardView.setDifferentTypeView(roomTypeView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TimelineViewHolder roomViewHolder = new TimelineViewHolder(wrapCardView, this, listener);
            // clickId is captured here, so this listener keeps the value current at creation even
            // if setClickId is called later.
            roomTypeView.setOnRoomTypeClickListener(new LiveRoomClickListener(pageId, userId, clickId));
            wrapCardView.setCardClickListener(roomViewHolder);
            return roomViewHolder;
        } else if (viewType == VIEW_TYPE_VIDEO) {
            DynamicCardView wrapCardView = new DynamicCardView(context);
            wrapCardView.setIsShowGroupTag(showGroupTag);
            wrapCardView.setIsShowGroupFrom(showGroupFrom);
            wrapCardView.setIsShowDynamicTime(showDynamicTime);
            VideoTypeView videoTypeView = new VideoTypeView(context);
            wrapCardView.setDifferentTypeView(videoTypeView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TimelineViewHolder timelineViewHolder = new TimelineViewHolder(wrapCardView, this, listener);
            // The video click listener receives the page scene, source type, source id and page id
            // fixed at creation.
            videoTypeView.setOnVideoTypeClickListener(new VideoTypeDefaultListener(callback, sourceType, sourceId, pageId));
            wrapCardView.setCardClickListener(timelineViewHolder);
            return timelineViewHolder;
        } else if (viewType == VIEW_TYPE_NOVEL) {
            DynamicCardView wrapCardView = new DynamicCardView(context);
            wrapCardView.setIsShowGroupTag(showGroupTag);
            wrapCardView.setIsShowGroupFrom(showGroupFrom);
            wrapCardView.setIsShowDynamicTime(showDynamicTime);
            NovelTypeView novelTypeView = new NovelTypeView(context);
            wrapCardView.setDifferentTypeView(novelTypeView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TimelineViewHolder timelineViewHolder = new TimelineViewHolder(wrapCardView, this, listener);
            wrapCardView.setCardClickListener(timelineViewHolder);
            return timelineViewHolder;
        } else if (viewType == VIEW_TYPE_NINE_GRID) {
            DynamicCardView wrapCardView = new DynamicCardView(context);
            wrapCardView.setIsShowGroupTag(showGroupTag);
            wrapCardView.setIsShowGroupFrom(showGroupFrom);
            wrapCardView.setIsShowDynamicTime(showDynamicTime);
            NineGridLayout nineGridLayout = new NineGridLayout(context);
            wrapCardView.setDifferentTypeView(nineGridLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TimelineViewHolder timelineViewHolder = new TimelineViewHolder(wrapCardView, this, listener);
            wrapCardView.setCardClickListener(timelineViewHolder);
            return timelineViewHolder;
        } else if (viewType == VIEW_TYPE_AUDIO) {
            DynamicCardView wrapCardView = new DynamicCardView(context);
            wrapCardView.setIsShowGroupTag(showGroupTag);
            wrapCardView.setIsShowGroupFrom(showGroupFrom);
            wrapCardView.setIsShowDynamicTime(showDynamicTime);
            AudioPlayerCardView audioPlayerCardView = new AudioPlayerCardView(context);
            wrapCardView.setDifferentTypeView(audioPlayerCardView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TimelineViewHolder timelineHolder = new TimelineViewHolder(wrapCardView, this, listener);
            wrapCardView.setCardClickListener(timelineHolder);
            // The audio content view also reports its clicks to the same holder as the card.
            audioPlayerCardView.setClickListener(timelineHolder);
            return timelineHolder;
        } else if (viewType == VIEW_TYPE_CHAT_ROOM) {
            DynamicCardView wrapCardView = new DynamicCardView(context);
            wrapCardView.setIsShowGroupTag(showGroupTag);
            wrapCardView.setIsShowGroupFrom(showGroupFrom);
            wrapCardView.setIsShowDynamicTime(showDynamicTime);
            OnlineChatView audioPlayerCardView = new OnlineChatView(context);
            wrapCardView.setDifferentTypeView(audioPlayerCardView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TimelineViewHolder timelineViewHolder = new TimelineViewHolder(wrapCardView, this, listener);
            wrapCardView.setCardClickListener(timelineViewHolder);
            return timelineViewHolder;
        } else if (viewType == VIEW_TYPE_TALKER) {
            DynamicCardView wrapCardView = new DynamicCardView(context);
            wrapCardView.setIsShowGroupTag(showGroupTag);
            wrapCardView.setIsShowGroupFrom(showGroupFrom);
            // The talker card applies its own style and does not copy the dynamic-time flag.
            wrapCardView.applyTalkerStyle();
            TalkerView audioPlayerCardView = new TalkerView(context);
            wrapCardView.setDifferentTypeView(audioPlayerCardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TimelineViewHolder timelineViewHolder = new TimelineViewHolder(wrapCardView, this, listener);
            wrapCardView.setCardClickListener(timelineViewHolder);
            return timelineViewHolder;
        } else {
            // Any other view type gets a bare empty View, so an unexpected type still yields a
            // holder instead of failing.
            return new GenericViewHolder(new View(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For position 0 this reads before the list start; none of the branches below use it
        // there, because the placeholder holder is not a footer or TimelineViewHolder.
        TimelineItemResp data = getTimelineItem(position);
        // The holder class is checked before each cast, and the footer text comes from the same
        // item that chose the footer type.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER && holder instanceof NoMoreFooterViewHolder) {
            NoMoreFooterViewHolder footerViewHolder = (NoMoreFooterViewHolder) holder;
            footerViewHolder.bindText(data.getFooterData());
        } else if (getItemViewType(position) == VIEW_TYPE_FOOTER_LIMIT && holder instanceof LimitFooterViewHolder) {
            LimitFooterViewHolder footerViewHolder = (LimitFooterViewHolder) holder;
            footerViewHolder.bindText(data.getFooterLimitDesc());
        } else if (holder instanceof TimelineViewHolder && holder.itemView instanceof DynamicCardView && data != null) {
            TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
            // The holder takes the item first, then the card gets the shared data, and its
            // playback helper becomes the card's tracking delegate and is passed to each content
            // view below.
            timelineViewHolder.bindAudioItem(data);
            DynamicCardView wrapCardView = (DynamicCardView) holder.itemView;
            wrapCardView.setData(data, pageId, callback, sourceName, userId, clickId);
            wrapCardView.setBuriedPointDelegate(timelineViewHolder.getPlaybackHelper());
            // When the next row is a limit footer, this card's divider is hidden; the bound check
            // skips the lookup on the last row.
            if (position + 1 < getItemCount()) {
                int itemViewType = getItemViewType(position + 1);
                if (itemViewType == VIEW_TYPE_FOOTER_LIMIT) {
                    wrapCardView.getItemDivider().setVisibility(View.GONE);
                }
            }
            // Each case sets data on the content view only if it has the expected class, so a
            // mismatched view is skipped rather than cast wrongly.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_ROOM:
                    //直播间类型
                    View roomDifferentTypeView = wrapCardView.getDifferentTypeView();
                    if (roomDifferentTypeView instanceof RoomTypeView) {
                        RoomTypeView roomTypeView = (RoomTypeView) roomDifferentTypeView;
                        roomTypeView.setData(data,timelineViewHolder.getPlaybackHelper());
                    }
                    break;
                case VIEW_TYPE_VIDEO:
                    //视频类型
                    View videoDifferentTypeView = wrapCardView.getDifferentTypeView();
                    if (videoDifferentTypeView instanceof VideoTypeView) {
                        VideoTypeView videoTypeView = (VideoTypeView) videoDifferentTypeView;
                        videoTypeView.setData(data, playerManager, position,timelineViewHolder.getPlaybackHelper());
                    }
                    break;
                case VIEW_TYPE_NOVEL:
                    //小说类型
                    View afterDifferentTypeView = wrapCardView.getDifferentTypeView();
                    if (afterDifferentTypeView instanceof NovelTypeView) {
                        // Chapter data goes to type 23 and novel data goes to ITEM_TYPE_NOVEL;
                        // both use the same view.
                        if (data.getItemType() == 23) {
                            ((NovelTypeView) afterDifferentTypeView).setData(data.getChapterResp(), pageId,timelineViewHolder.getPlaybackHelper());
                        } else if (data.getItemType() == TimelineItemResp.ITEM_TYPE_NOVEL) {
                            //小说信息bean
                            ((NovelTypeView) afterDifferentTypeView).setData(data.getNovelResp(), pageId,timelineViewHolder.getPlaybackHelper());
                        }
                    }
                    break;
                case VIEW_TYPE_NINE_GRID:
                    //图片类型
                    View nineGridDifferentTypeView = wrapCardView.getDifferentTypeView();
                    if (nineGridDifferentTypeView instanceof NineGridLayout) {
                        NineGridLayout nineGridLayout = (NineGridLayout) nineGridDifferentTypeView;
                        nineGridLayout.setImageList(data, pageId,timelineViewHolder.getPlaybackHelper());
                    }
                    break;
                case VIEW_TYPE_AUDIO:
                    //声音类型
                    DataAudioResp audioResp = data.getAudioResp();
                    View audioView = wrapCardView.getDifferentTypeView();
                    if (audioView instanceof AudioPlayerCardView && audioResp != null) {
                        AudioPlayerCardView audioPlayerCardView = (AudioPlayerCardView) audioView;
                        audioPlayerCardView.setData(audioResp.getUrl(), audioResp.getDuration(),timelineViewHolder.getPlaybackHelper());
                    }
                    break;
                case VIEW_TYPE_CHAT_ROOM:
                    // 语聊房
                    DataChatRoomResp chatRoomResp = data.getChatRoomResp();
                    View chatView = wrapCardView.getDifferentTypeView();
                    if (chatView instanceof OnlineChatView && chatRoomResp != null) {
                        OnlineChatView audioPlayerCardView = (OnlineChatView) chatView;
                        audioPlayerCardView.setData(chatRoomResp, pageId);
                    }
                    break;
                case VIEW_TYPE_TALKER:
                    // Without talker data, setData on the talker view is skipped.
                    TakerResp talkerResp = data.getTalkerResp();
                    View talkerView = wrapCardView.getDifferentTypeView();
                    if (talkerView instanceof TalkerView && talkerResp != null) {
                        TalkerView audioPlayerCardView = (TalkerView) talkerView;
                        audioPlayerCardView.setData(talkerResp, pageId, timelineViewHolder.getPlaybackHelper());
                    }
                    break;
                default:
            }
        }


    }

    @Override
    public int getItemCount() {
        // Adds the placeholder row, so 3 items give 4 rows and an empty list still shows one row.
        return super.getItemCount() + getPlaceholderCount();
    }

    @Override
    public int getHeaderCount() {
        // Counts the placeholder together with any XRecyclerView headers.
        return getPlaceholderCount() + getXHeaderCount();
    }

    /**
     * @return XRecyclerView 添加的header数量
     */
    public int getXHeaderCount() {
        // Returns 0 until onAttachedToRecyclerView has stored an XRecyclerView.
        if (recyclerView instanceof XRecyclerView) {
            return ((XRecyclerView) recyclerView).getAllHeaderCount();
        }
        return 0;
    }

    //占位符
    private int getPlaceholderCount() {
        // Always one row, the header placeholder at position 0.
        return 1;
    }

    public TimelineItemResp getTimelineItem(int position) {
        // Subtracts only the placeholder, so position 3 reads element 2. Use getItemAt when the
        // position also counts XRecyclerView headers.
        return (TimelineItemResp) super.getItem(position - getPlaceholderCount());
    }

    public TimelineItemResp getItemAt(int position) {
        // Subtracts XRecyclerView headers here and the placeholder inside getTimelineItem. For
        // example, with 2 headers, position 5 becomes 3 and reads element 2.
        int i = position - getXHeaderCount();
        return getTimelineItem(i);
    }

    /**
     * 条目总数，包含 XRecyclerView 的 header 和 footer 数量
     */
    public int getTotalCount() {
        // Adds the XRecyclerView headers and footers to this adapter's rows. For example, 4 rows
        // with 1 header and 1 footer give 6, which is the bound the video lookups check against.
        if (recyclerView instanceof XRecyclerView) {
            return getItemCount() + ((XRecyclerView) recyclerView).getAllHeaderCount() + ((XRecyclerView)
                    recyclerView).getFooterCount();
        }
        return getItemCount();
    }

    public void setItem(int position, TimelineItemResp item) {
        // Subtracts both offsets, so with 1 XRecyclerView header position 4 writes element 2. It
        // sends no change notification, so the row shows the new item only after its next bind.
        items.set(position - getPlaceholderCount() - getXHeaderCount(), item);
    }

    public void setHeaderView(View headerView) {
        // Takes effect only when the placeholder holder is next created.
        this.headerView = headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * 显示footer
     */
    public void showFooter() {
        // Does nothing when no footer was set; otherwise every row is rebound and the footer
        // inside the placeholder row is made visible.
        if (getFooterView() != null) {
            notifyDataSetChanged();
            getFooterView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏footer
     */
    public void hideFooter() {
        if (getFooterView() != null) {
            // Hides the footer view without notifying the adapter.
            getFooterView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stored before the base class call so that the XRecyclerView header count and the holder
        // lookups can use it from then on.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is read. A payload that is not a ContentType leaves syncDataType
        // null, so only operation and follow data are refreshed.
        if (!payloads.isEmpty() && holder instanceof TimelineViewHolder) {
            FollowChangeEvent.ContentType syncDataType = null;
            Object o = payloads.get(0);
            if (o instanceof FollowChangeEvent.ContentType) {
                syncDataType = (FollowChangeEvent.ContentType) o;
            }
            Logger.log(TAG, "payloads syncDataType :" + syncDataType);
            // Non-card timeline holders go back to the base class's payload handling.
            if (!(holder.itemView instanceof DynamicCardView)) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }

            TimelineItemResp itemData = getTimelineItem(position);
            // A row without an item or a dynamic model keeps its current content.
            if (itemData == null || itemData.getDynamicModel() == null) {
                return;
            }
            DynamicModel model = itemData.getDynamicModel();
            ((DynamicCardView) holder.itemView).setOperationData(model);
            ((DynamicCardView) holder.itemView).setFollowData(model, callback);

            // Comments are redrawn only for the comment-only sync type.
            if (syncDataType == FollowChangeEvent.ContentType.ContentTypeComment) {
                ((DynamicCardView) holder.itemView).refreshCommentView();
            }

            // The play count is refreshed only for the combined sync type, and only when the card
            // holds a video view.
            if (syncDataType == FollowChangeEvent.ContentType.ContentTypeCommentAndLikeAndPlayCount) {
                View differentTypeView = ((DynamicCardView) holder.itemView).getDifferentTypeView();
                if (differentTypeView instanceof VideoTypeView) {
                    ((VideoTypeView) differentTypeView).setPlayCount(itemData.getVideoResp());
                }
            }
        } else {
            // Empty payloads or non-timeline holders fall back to the base class.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    // 播放视频
    public void playVideo(int position, int playDuration) {
        // Does nothing when the row is not an on-screen video card.
        StandardGSYVideoPlayer videoPlayer = getVideoPlayer(position);
        if (videoPlayer != null) {
            final int state = videoPlayer.getCurrentPlayer().getCurrentState();
            // Starts playback only when the player's current state is 0 or 7. In any other state
            // the player is left alone, but reporting and preloading below still run.
            if (state == 0 || state == 7) {
                videoPlayer.startPlayLogic();
            }
            // items is indexed with position after removing the placeholder and header offsets.
            if (items != null && items.size() > 0) {
                long currentTime = 0;
                // Subtracts the placeholder and XRecyclerView headers, so position 3 with one
                // header gives index 1.
                int index = position - getTotalHeaderCount();
                if (index >= 0 && index < items.size() && items.get(index) != null && items.get(index).getVideoResp() != null) {
                    // Both page ids stay empty unless the context is a PageIdProvider.
                    String sourcePageId = "";
                    if (context != null && context instanceof PageIdProvider) {
                        sourcePageId = ((PageIdProvider) context).getSourcePageId();
                    }
                    String uxaPageId = "";
                    if (context != null && context instanceof PageIdProvider) {
                        uxaPageId = ((PageIdProvider) context).getUxaPageId();
                    }
                    // The read of the player position is guarded; if it throws, currentTime stays
                    // 0 and the play report still goes out.
                    try {
                        if (PlayerManager.getInstance().getPlayer() != null) {
                            currentTime = PlayerManager.getInstance().getPlayer().getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reports the video's id with the current position and the PlayerManager
                    // duration, only when the item at index has video data.
                    DynamicTrackManager.getInstance().getVideoReporter().reportVideoPlay(String.valueOf(items.get(index).getVideoResp().getId()),
                            currentTime,
                            PlayerManager.getInstance().getDuration(), uxaPageId, sourcePageId);
                }
                // Logs the adapter position, not the list index.
                PlayerLog.log("播放 position=" + position);
                //预加载下一条视频
                if (index >= 0 && (index + 1) < items.size()) {
                    TimelineItemResp timelineItem = items.get(index + 1);
                    if (timelineItem != null) {
                        String videoUrl = timelineItem.getVideoUrl();
                        ServiceHub.getInstance().getVideoModule().preload(videoUrl,videoPlayer);
                    }
                }
            }

        }
    }

    // 拿到视频播放view
    public StandardGSYVideoPlayer getVideoPlayer(int position) {
        // Checks against getTotalCount, which includes XRecyclerView headers and footers.
        if (position < 0 || position >= getTotalCount()) {
            return null;
        }
        // findViewHolderForAdapterPosition finds only laid-out holders, so a row that is off
        // screen gives null.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof TimelineViewHolder && viewHolder.itemView instanceof DynamicCardView &&
                ((DynamicCardView) viewHolder.itemView).getDifferentTypeView() instanceof VideoTypeView) {
            // Returns the video view's player field, and only when the card's content view is a
            // VideoTypeView.
            return ((VideoTypeView) ((DynamicCardView) viewHolder.itemView).getDifferentTypeView()).player;
        }
        return null;
    }

    // 拿到视频封面view
    private View getVideoCoverView(int position) {
        if (position < 0 || position >= getTotalCount()) {
            return null;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof TimelineViewHolder && viewHolder.itemView instanceof DynamicCardView &&
                ((DynamicCardView) viewHolder.itemView).getDifferentTypeView() instanceof VideoTypeView) {
            // The video container serves as the cover whose screen bounds decide visibility.
            return ((VideoTypeView) ((DynamicCardView) viewHolder.itemView).getDifferentTypeView()).videoContainer;
        }
        return null;
    }

    // 视频封面view是否完全显示
    public boolean isItemFullyVisible(int position) {
        boolean isVisible = false;

        // Builds the cover's on-screen rect and requires it to lie inside visibleRect. With the
        // example band, a cover at y=300 of height 600 ends at 900 and passes, while one starting
        // at y=100 fails because the band starts at 132.
        View videoCoverView = getVideoCoverView(position);

        if (videoCoverView != null) {
            Rect rect = new Rect();
            int[] location = new int[2];
            videoCoverView.getLocationOnScreen(location);

            int viewHeight = videoCoverView.getHeight();
            int viewWidth = videoCoverView.getWidth();

            rect.set(location[0], location[1], location[0] + viewWidth, location[1] + viewHeight);

            isVisible = visibleRect.contains(rect);
        }
        return isVisible;
    }

    // 视频封面view是否有一半显示
    public boolean isItemHalfVisible(int position) {
        boolean isVisible = false;

        View videoCoverView = getVideoCoverView(position);

        if (videoCoverView != null) {
            Rect rect = new Rect();
            int[] location = new int[2];
            videoCoverView.getLocationOnScreen(location);

            int viewHeight = videoCoverView.getHeight();
            int viewWidth = videoCoverView.getWidth();

            // Only the top half has to fit. With the example band, a cover at y=1800 of height 600
            // gives 1800 to 2100, which fits the band ending at 2196 even though the full cover,
            // ending at 2400, does not.
            rect.set(location[0], location[1], location[0] + viewWidth, location[1] + viewHeight / 2);

            isVisible = visibleRect.contains(rect);
        }
        return isVisible;
    }

    /**
     * 删除一条
     *
     * @param timelineItem 一条数据
     */
    public void removeItem(TimelineItemResp timelineItem) {
        if (items != null) {
            // Removes the first equal element, and an item not in the list leaves it unchanged. If
            // the list becomes empty the footer is shown, and all rows are then rebound.
            items.remove(timelineItem);
            if (items.size() == 0) {
                showFooter();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 在头部添加一条
     */
    public void addItemFirst(TimelineItemResp timelineItem) {
        if (items == null) {
            return;
        }
        // Inserted as element 0, which appears at adapter position 1 after the placeholder; all
        // rows are rebound.
        items.add(0, timelineItem);
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的一条
     */
    public TimelineItemResp removeItemAt(int position) {
        TimelineItemResp itemData;
        // Subtracts both offsets, so with no XRecyclerView headers position 1 removes element 0.
        // Out-of-range positions and null elements are left in place and return null, while the
        // removal notice uses the caller's position unchanged.
        int itemPosition = position - getXHeaderCount() - getPlaceholderCount();
        Logger.log(TAG, "removeSingleItem position = " + position + " / XRecyclerHeaderCount = " + getXHeaderCount() + " / " + getPlaceholderCount());
        if (itemPosition >= 0 && itemPosition < items.size()) {
            itemData = items.get(itemPosition);
            if (itemData != null) {
                items.remove(itemPosition);
                notifyItemRemoved(position);
                return itemData;
            }
        }
        return null;
    }

    public int getTotalHeaderCount() {
        // Same value as getHeaderCount(): the placeholder plus XRecyclerView headers.
        return getXHeaderCount() + getPlaceholderCount();
    }

    /**
     * Applies only to card holders created after the call.
     */
    public void setShowGroupFrom(boolean showGroupFrom) {
        this.showGroupFrom = showGroupFrom;
    }

    public void setShowGroupTag(boolean showGroupTag) {
        this.showGroupTag = showGroupTag;
    }

    public void setShowDynamicTime(boolean showDynamicTime) {
        this.showDynamicTime = showDynamicTime;
    }

    /**
     * A refresh starts: the video playing in the list stops, its row is about to be replaced.
     */
    public void onRefreshStart() {
        GSYVideoPlayer.releaseAllVideos("AutoPlayAdapter onRefreshStart");
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        // Does nothing when the adapter was built without player options.
        if (playerManager != null) {
            playerManager.setAutoPlay(autoPlayEnabled);
        }
    }

    public void setLoopEnabled(boolean loopEnabled) {
        if (playerManager != null) {
            playerManager.setLooping(loopEnabled);
        }
    }

    /**
     * Whether a video shows its loading state; kept with the options of the feed.
     */
    public void setShowLoadingEnabled(boolean showLoadingEnabled) {
        this.showLoadingEnabled = showLoadingEnabled;
    }

    /**
     * The timeline items shown, without header or footer rows.
     */
    public List<TimelineItemResp> getDataList() {
        return getItems();
    }

    /**
     * Replaces the item with the same content and redraws its row; an item not in the list is
     * ignored.
     */
    public void updateItem(TimelineItemResp item) {
        // Matches on content id and item type together, so items of different types with the same
        // id stay distinct, and only the first match is replaced. The redraw adds the placeholder
        // but not XRecyclerView headers, so element 2 redraws adapter position 3.
        if (item == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            TimelineItemResp old = items.get(i);
            if (old != null && old.getContentId() == item.getContentId() && old.getItemType() == item.getItemType()) {
                items.set(i, item);
                notifyItemChanged(i + getPlaceholderCount());
                return;
            }
        }
    }

    public void setClickId(long clickId) {
        // Room holders that already exist keep the id their click listener received at creation,
        // while every card's setData uses the new value from its next bind on.
        this.clickId = clickId;
    }
}
