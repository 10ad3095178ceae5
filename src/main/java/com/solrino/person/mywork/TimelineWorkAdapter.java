/*
 * Shows a user's works in a RecyclerView using five card kinds. getItemType maps each item's raw
 * server type code to one of the TYPE_ view types. onCreateItemViewHolder builds a common card for
 * that type, plugs in a work-specific detail view through setDifferentView, attaches the shared
 * click listener and wraps the card in a PurchaseViewHolder. bindClickListeners then fills the
 * card and its detail view with the item's data on every bind. The context used to build views is
 * taken from the parent when each holder is created.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.person.purchase.ItemClickListener;
import com.solrino.person.purchase.LiveRoomCommonView;
import com.solrino.person.purchase.NovelCommonView;
import com.solrino.person.purchase.PurchaseViewHolder;
import com.solrino.person.purchase.RadioPlayerCommonView;
import com.solrino.person.purchase.VideoRectangleCommonView;
import com.solrino.person.purchase.VideoSquareCommonView;

public class TimelineWorkAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    /**
     * These are view types, distinct from the raw item codes switched on in getItemType. Raw code
     * 106 maps to TYPE_RADIO, not to TYPE_VIDEO_SQUARE. No branch of getItemType here returns 102
     * or 103.
     */
    public static final int TYPE_RADIO = 100;//电台
    public static final int TYPE_NOVEL = 101;//小说
    public static final int TYPE_RESERVED_102 = 102;
    public static final int TYPE_RESERVED_103 = 103;
    public static final int TYPE_VIDEO_RECTANGLE = 104;//宽不小于高的视频
    public static final int TYPE_LIVE = 105;//直播
    public static final int TYPE_VIDEO_SQUARE = 106;//其余视频

    /**
     * Captured from the parent in onCreateItemViewHolder, so it is null until the first holder is
     * created.
     */
    private Context context;
    /**
     * One listener instance is handed to every card the adapter creates.
     */
    private ItemClickListener itemClickListener;

    public TimelineWorkAdapter(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected int getItemType(int position) {
        TimelineItemResp resp = getItem(position);
        if (resp != null) {
            int itemType = resp.getItemType();
            switch (itemType) {
                // Raw codes 12, 13, 4 and 107 are all treated as video and split by aspect ratio
                // below.
                case 12:
                case 13:
                case 4:
                case 107:
                    DataHomeVideoContent dataHomeVideoContent = resp.getVideoResp();
                    if (dataHomeVideoContent != null) {
                        int width = dataHomeVideoContent.getWidth();
                        int height = dataHomeVideoContent.getHeight();
                        // Ties count as rectangle. For example, 1280x720 and 500x500 become
                        // TYPE_VIDEO_RECTANGLE, while 720x1280 becomes TYPE_VIDEO_SQUARE.
                        if (width >= height) {
                            return TYPE_VIDEO_RECTANGLE;
                        } else {
                            return TYPE_VIDEO_SQUARE;
                        }
                    }
                    // A video item with no video payload falls back to the square card.
                    return TYPE_VIDEO_SQUARE;
                case 1:
                case 7:
                    return TYPE_LIVE;
                case 23:
                case 8:
                    return TYPE_NOVEL;
                case 106:
                case 105:
                    return TYPE_RADIO;
                default:
                    break;
            }
            // Any raw code not listed, for example 99, is shown as a live card.
            return TYPE_LIVE;
        } else {
            // A null item defers to the base class for its type.
            return super.getItemType(position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Each holder refreshes the shared context field before views are constructed.
        context = parent.getContext();
        switch (viewType) {
            case TYPE_LIVE:
                LiveRoomCommonView liveRoomCommonView = new LiveRoomCommonView(context);
                // Each card pairs a common shell with a matching work view, and bindClickListeners
                // later finds that view again through getDifferentView.
                liveRoomCommonView.setDifferentView(new LiveWorkView(context));
                liveRoomCommonView.setOnItemClickListener(itemClickListener);
                return new PurchaseViewHolder(liveRoomCommonView);
            case TYPE_VIDEO_RECTANGLE:
                VideoRectangleCommonView videoRectangleCommonView = new VideoRectangleCommonView(context);
                videoRectangleCommonView.setDifferentView(new VideoWorkView(context));
                videoRectangleCommonView.setOnItemClickListener(itemClickListener);
                return new PurchaseViewHolder(videoRectangleCommonView);
            case TYPE_VIDEO_SQUARE:
                VideoSquareCommonView videoSquareCommonView = new VideoSquareCommonView(context);
                videoSquareCommonView.setDifferentView(new VideoWorkView(context));
                videoSquareCommonView.setOnItemClickListener(itemClickListener);
                return new PurchaseViewHolder(videoSquareCommonView);
            case TYPE_NOVEL:
                NovelCommonView novelCommonView = new NovelCommonView(context);
                novelCommonView.setDifferentView(new NovelWorkView(context));
                novelCommonView.setOnItemClickListener(itemClickListener);
                return new PurchaseViewHolder(novelCommonView);
            case TYPE_RADIO:
                RadioPlayerCommonView radioPlayerCommonView = new RadioPlayerCommonView(context);
                radioPlayerCommonView.setDifferentView(new RadioPlayerWorkView(context));
                radioPlayerCommonView.setOnItemClickListener(itemClickListener);
                return new PurchaseViewHolder(radioPlayerCommonView);
            default:
                break;
        }
        // An unmatched view type gets a blank placeholder view so that creation never fails.
        return new EmptyHolder(new View(context));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, int position) {
        TimelineItemResp resp = getItem(position);
        if (resp == null) {
            return;
        }
        // The type is recomputed from the position instead of using viewType. The casts below rely
        // on this holder having been created for that same type.
        int itemType = getItemType(position);
        switch (itemType) {
            case TYPE_LIVE:
                LiveRoomCommonView liveRoomCommonView = (LiveRoomCommonView) holder.itemView;
                // Every branch hides the avatar and nickname area.
                liveRoomCommonView.setAvatarNickLayoutVisible(View.GONE);
                // Live and novel cards take the nested room or novel payload with a true flag,
                // while video and radio cards take the whole item.
                liveRoomCommonView.setData(resp.getRoomResp(), true);
                View differentView = liveRoomCommonView.getDifferentView();
                // The instanceof check skips detail binding if the card holds some other detail
                // view.
                if (differentView instanceof LiveWorkView) {
                    LiveWorkView liveWorkView = (LiveWorkView) differentView;
                    // Each detail view is tagged with the work list's request page.
                    liveWorkView.setRequestPage(WorkListActivity.REQUEST_PAGE);
                    liveWorkView.setData(resp);
                }
                break;
            case TYPE_VIDEO_RECTANGLE:
                VideoRectangleCommonView videoRectangleCommonView = (VideoRectangleCommonView) holder.itemView;
                videoRectangleCommonView.setAvatarNickLayoutVisible(View.GONE);
                videoRectangleCommonView.setData(resp);
                View differentView2 = videoRectangleCommonView.getDifferentView();
                if (differentView2 instanceof VideoWorkView) {
                    VideoWorkView videoWorkView = (VideoWorkView) differentView2;
                    videoWorkView.setData(resp);
                    videoWorkView.setRequestPage(WorkListActivity.REQUEST_PAGE);
                }
                break;
            case TYPE_VIDEO_SQUARE:
                VideoSquareCommonView videoSquareCommonView = (VideoSquareCommonView) holder.itemView;
                videoSquareCommonView.setAvatarNickLayoutVisible(View.GONE);
                videoSquareCommonView.setData(resp);
                View differentView3 = videoSquareCommonView.getDifferentView();
                if (differentView3 instanceof VideoWorkView) {
                    VideoWorkView videoWorkView = (VideoWorkView) differentView3;
                    videoWorkView.setData(resp);
                    videoWorkView.setRequestPage(WorkListActivity.REQUEST_PAGE);
                }
                break;
            case TYPE_NOVEL:
                NovelCommonView novelCommonView = (NovelCommonView) holder.itemView;
                novelCommonView.setAvatarNickLayoutVisible(View.GONE);
                novelCommonView.setData(resp.getNovelResp(), true);
                View differentView4 = novelCommonView.getDifferentView();
                if (differentView4 instanceof NovelWorkView) {
                    NovelWorkView novelWorkView = (NovelWorkView) differentView4;
                    novelWorkView.setData(resp);
                    novelWorkView.setRequestPage(WorkListActivity.REQUEST_PAGE);
                }
                break;
            case TYPE_RADIO:
                RadioPlayerCommonView radioPlayerCommonView = (RadioPlayerCommonView) holder.itemView;
                radioPlayerCommonView.setAvatarNickLayoutVisible(View.GONE);
                radioPlayerCommonView.setData(resp);
                View differentView5 = radioPlayerCommonView.getDifferentView();
                if (differentView5 instanceof RadioPlayerWorkView) {
                    RadioPlayerWorkView waveformWorkView = (RadioPlayerWorkView) differentView5;
                    waveformWorkView.setData(resp);
                    waveformWorkView.setRequestPage(WorkListActivity.REQUEST_PAGE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the blank view produced for unknown view types.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
