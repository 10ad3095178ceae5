/*
 * Shows the recommendation cards that pop up on the gashapon screen; each card is a video, a live
 * room or a novel, chosen by the item's type code. getItemViewType returns a layout resource id
 * that onCreateViewHolder inflates directly. onBindViewHolder repeats the same type tests to pick
 * what to bind, so the two must change together. Tapping a card builds a deep link, hides the
 * gashapon card and asks the GashaponView to open the link.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.config.DeepLinkBuilder;

/**
 * @Description 神抽界面弹出的推荐 Adapter
 */
public class TimelineAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    private Context context;
    /**
     * Receives the hideCard and openUrl calls when a card is tapped.
     */
    private GashaponView gashaponView;

    /**
     * Layout ids serve as the view types, so no separate type constants exist.
     */
    private static final int LAYOUT_VIDEO = R.layout.recyclerview_item_gashapon_video;
    private static final int LAYOUT_LIVING_ROOM = R.layout.recyclerview_item_gashapon_living_room;
    private static final int LAYOUT_NOVEL = R.layout.recyclerview_item_gashapon_novel;

    public TimelineAdapter(Context context, GashaponView gashaponView) {
        this.context = context;
        this.gashaponView = gashaponView;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item takes the base adapter's view type.
        TimelineItemResp timeItem = getItem(position);
        if (timeItem != null) {
            //视频类型
            if (timeItem.getItemType() == 12
                    || timeItem.getItemType() == 13
                    || timeItem.getItemType() == 4
                    || timeItem.getItemType() == 107) {
                return LAYOUT_VIDEO;
            } else if (timeItem.getItemType() == 1) {
                return LAYOUT_LIVING_ROOM;
            } else if (timeItem.getItemType() == 8) {
                return LAYOUT_NOVEL;
            } else {
                // Any unlisted type code, for example 2, also gets the live room layout, and
                // onBindViewHolder then clears it in its last branch.
                return LAYOUT_LIVING_ROOM;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three layouts share one holder, and ids missing from the inflated layout leave their
        // fields null, so a branch may bind only views its layout holds.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new TimelineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TimelineViewHolder holder = (TimelineViewHolder) viewHolder;
        final TimelineItemResp item = getItem(position);
        if (item != null) {
            // These codes must match the video codes in getItemViewType so this branch meets the
            // video layout.
            if (item.getItemType() == 12
                    || item.getItemType() == 13
                    || item.getItemType() == 4
                    || item.getItemType() == 107) {
                // Without video data the row returns unbound and skips the super call at the end.
                if (item.getVideoResp() == null) {
                    return;
                }
                ImageLoader.displayImage(item.getVideoResp().getCoverPic(), holder.coverImage, R.drawable.bg_small_placeholder);
                holder.titleText.setText(!TextUtils.isEmpty(item.getVideoResp().getIntroduce())
                        ? item.getVideoResp().getIntroduce() : "");
                holder.iconImage.setImageResource(R.drawable.video_play_pressed);
                holder.countText.setText(NumberFormatUtils.formatNumber(item.getVideoResp().getPlayCount()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(item.getVideoResp().getId(), item.getAuthorUid());
                    }
                });


            } else if (item.getItemType() == 1) {
                // Same early return as the video branch when room data is missing.
                if (item.getRoomResp() == null) {
                    return;
                }
                ImageLoader.displayImage(item.getRoomResp().getBackPic(), holder.coverImage, R.drawable.bg_small_placeholder);
                holder.titleText.setText(!TextUtils.isEmpty(item.getRoomResp().getTitle())
                        ? item.getRoomResp().getTitle() : "");
                //10 回放，1 预告
                if (item.getRoomResp().getStatus() == 10) {
                    // Statuses 10 and 1 each have their own corner icon; any other status gets the
                    // default one.
                    holder.numIcon.setImageResource(R.drawable.icon_cover_live_playback);
                } else if (item.getRoomResp().getStatus() == 1) {
                    holder.numIcon.setImageResource(R.drawable.icon_cover_live_trailer);
                } else {
                    holder.numIcon.setImageResource(R.drawable.icon_cover_live_a);
                }

                //4 直播中
                if (item.getRoomResp().getStatus() == 4) {
                    // The play icon shows only for status 4 and is hidden otherwise, so a recycled
                    // row does not keep it.
                    holder.iconImage.setVisibility(View.VISIBLE);
                } else {
                    holder.iconImage.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterRoom(item.getRoomResp().getRoomId());
                    }
                });

                //付费状态显示相关
                long goldPrice = item.getRoomResp().getGoldPrice();
                // Paid rooms (goldPrice above 0) show the price and the paid count. Free rooms
                // hide the price and show the scheduled start for status 1, or the watch count
                // otherwise; goldPrice 0 with status 4 shows the watch number.
                int payNumber = item.getRoomResp().getPayNumber();
                if (goldPrice > 0) {
                    holder.priceText.setVisibility(View.VISIBLE);
                    holder.priceText.setText(NumberFormatUtils.formatNumber(goldPrice));
                    holder.countText.setText(String.format(context.getResources().getString(R.string
                                    .live_pay_num),
                            NumberFormatUtils.formatNumber(payNumber)));
                } else {
                    holder.priceText.setVisibility(View.GONE);
                    if (item.getRoomResp().getStatus() == 1) {
                        //预告状态显示预约日期
                        holder.countText.setText(DateFormatUtils.formatStartTime(context, item.getRoomResp().getLiveStartTime
                                (), TimeUtils.getCurrentTime()));
                    } else {
                        //普通状态显示观看数
                        holder.countText.setText(NumberFormatUtils.formatNumber(item.getRoomResp().getWatchNumber()));
                    }
                }

            } else if (item.getItemType() == 8) {
                bindNovelItem(holder, item);
            } else {
                // Unrecognised types clear the cover, title, count and click listener so a
                // recycled row shows nothing stale.
                ImageLoader.displayImage("", holder.coverImage, R.drawable.bg_small_placeholder);
                holder.titleText.setText("");
                holder.countText.setText("");
                holder.itemView.setOnClickListener(null);
            }
        }
        // The base adapter's bind runs last, after the type-specific fields are set.
        super.onBindViewHolder(viewHolder, position);
    }

    /**
     * A missing novel leaves the row as it was. The click passes the novel's type, id and
     * last-read chapter id to openNovel.
     */
    private void bindNovelItem(TimelineViewHolder holder, final TimelineItemResp item) {
        final DataNovelDetailWithUserInfo novel = item.getNovelResp();
        if (novel == null) {
            return;
        }
        ImageLoader.displayImage(novel.getCoverPicUrl(), holder.coverImage, R.drawable.fictions_cover_empty);
        holder.titleText.setText(novel.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNovel(novel.getNovelType(),
                        novel.getNovelId(), novel.getLastReadChapterId());
            }
        });

        //当是AVG小说时显示
        if (novel.isAvgType()) {
            // The symbol is set in both cases, so a recycled row loses it for a non-AVG novel.
            holder.avgNovelSymbol.setVisibility(View.VISIBLE);
        } else {
            holder.avgNovelSymbol.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the small-video link from the video id, the fixed code 16 and the author uid, then
     * hides the card before opening the link.
     */
    private void playVideo(long videoId, long uid) {
        String url = DeepLinkBuilder.buildSmallVideoUrl(videoId, 16, uid);
        gashaponView.hideCard();
        gashaponView.openUrl(true, url);
    }

    private void openNovel(int type, long novelId, long chapterId) {
        String url = DeepLinkBuilder.buildNovelUrl(type, novelId, chapterId);
        gashaponView.hideCard();
        gashaponView.openUrl(true, url);
    }

    /**
     * Public, unlike the other openers; like them, it hides the card before opening the live room
     * link.
     */
    public void enterRoom(long roomId) {
        String url = DeepLinkBuilder.buildLiveUrl(roomId);
        gashaponView.hideCard();
        gashaponView.openUrl(true, url);
    }


    /**
     * Static, so it holds no reference to the adapter; its fields cover the views of all three
     * layouts.
     */
    private static class TimelineViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView countText;
        TextView priceText;
        ImageView coverImage;
        ImageView iconImage;
        public ImageView numIcon;
        ImageView avgNovelSymbol;

        TimelineViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            countText = itemView.findViewById(R.id.tv_count);
            priceText = itemView.findViewById(R.id.tv_price);
            coverImage = itemView.findViewById(R.id.iv_cover);
            iconImage = itemView.findViewById(R.id.iv_icon);
            numIcon = itemView.findViewById(R.id.iv_num_icon);
            avgNovelSymbol = itemView.findViewById(R.id.iv_avg_novel_symbol);
        }
    }
}
