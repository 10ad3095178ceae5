/*
 * Builds the rows of an anchor ranking list. The first three positions use a podium layout and the
 * rest use a numbered layout, and each layout's resource id is also its view type. All binding for
 * a row happens in bindClickListeners: name, identity, signature, score, up to three watcher
 * avatars, the rank-change badge and, when the anchor is live, a room card that opens the room.
 * The constructor's dateType picks the icon set for the top three and, with isHistory, decides
 * whether the rank-change badge can appear. loadCover picks a room cover image, falling back to
 * the anchor's portrait and then to a default.
 */
package com.solrino.kilanovel.tabhome.anchorrank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataAnchorsRankWatcher;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.kilanovel.guardranking.GuardRankingActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;

public class AnchorRankAdapter extends BaseRecyclerAdapter<DataAnchorsRank> {
    private Context context;
    /**
     * Layout ids double as view types: getItemType returns them and onCreateItemViewHolder
     * inflates the viewType value directly.
     */
    private static final int LAYOUT_TOP3 =
            com.solrino.kilanovel.R.layout.item_home_anchor_rank_top3;
    private static final int LAYOUT_NORMAL =
            com.solrino.kilanovel.R.layout.item_home_anchor_rank_normal;
    //为 true 时展示历史榜，隐藏排名变化
    private boolean isHistory;
    /**
     * Indexed by adapter position, so only positions 0 to 2 (the podium rows) may read it.
     * Position 1, for example, gets the second pendant.
     */
    private final int[] topRankIcons = new int[] {com.solrino.kilanovel.R.drawable.icon_rank_top_one, com.solrino.kilanovel.R.drawable.icon_rank_top_two, com.solrino.kilanovel.R.drawable.icon_rank_top_three};
    /**
     * Border colours for the podium avatars, also indexed by positions 0 to 2.
     */
    private final int[] topRankColors = new int[] {com.solrino.kilanovel.R.color.color_F1CE5F, com.solrino.kilanovel.R.color.color_BDBBBB, com.solrino.kilanovel.R.color.color_D4C2A1};
    /**
     * Rebuilt on every podium bind from dateType. The hour set is used when dateType is 0, the day
     * set when it is 1, and the week set otherwise.
     */
    private int[] saleIcons;

    private final int typeFirst = 0;
    private final int typeSecond = 1;
    private final int typeThird = 2;

    /**
     * Besides picking saleIcons, a value of 0 hides the rank-change badge even on non-history
     * lists.
     */
    private int dateType;
    /**
     * Positions below this count get the podium layout.
     */
    private int top3Count = 3;

    public AnchorRankAdapter(Context context, int dateType, boolean isHistory) {
        this.context = context;
        this.dateType = dateType;
        this.isHistory = isHistory;
    }

    /**
     * The view type is the layout resource id, so it is inflated as is. The holder then looks up
     * the views that belong to that layout.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }


    /**
     * Only delegates to the base class. Row content is bound in bindClickListeners instead.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int viewType, int position, List<Object> payloads) {
        super.bindItem(viewHolder, viewType, position, payloads);


    }

    /**
     * Binds every visible field of a row, not only its click handlers. Branches check the view
     * type because the holder leaves the other layout's fields null.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
        super.bindClickListeners(viewHolder, viewType, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        final DataAnchorsRank rankItem = getItem(position);
        // A null item leaves the recycled views showing whatever they last held.
        if (rankItem != null) {
            holder.identifyLayout.setIdentityInfo(rankItem.getUserResp());
            setText(holder.nameView, rankItem.getNickName());
            // Signature precedence is VIP info first, then the introduction, then the
            // no_introduction string resource.
            if (!TextUtils.isEmpty(rankItem.getVipInfo())) {
                holder.signatureView.setText(rankItem.getVipInfo());
            } else {
                if (!TextUtils.isEmpty(rankItem.getIntroduction())) {
                    holder.signatureView.setText(rankItem.getIntroduction());
                } else {
                    holder.signatureView.setText(com.solrino.kilanovel.R.string.no_introduction);
                }

            }
            holder.diamondsView.setText(NumberFormatUtils.formatCount(rankItem.getRankScore()));
            holder.nameView.setSingleLine(true);
            // Fills up to three watcher avatars from the item's watcher list.
            updateWatcherAvatars(rankItem.getRankWatcherInfoList(), holder.goldAvatar, holder.silverAvatar, holder.copperAvatar);

            // Opens the guard ranking screen for this row's host id.
            holder.fansLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuardRankingActivity.start(context, 0, new long[]{Long.valueOf(rankItem.getHostId()), Long.valueOf(rankItem.getHostId())}, 1, true);
                }
            });

            if (getItemViewType(position) == com.solrino.kilanovel.R.layout.item_home_anchor_rank_top3) {
                if (dateType == 0) {
                    saleIcons = new int[]{com.solrino.kilanovel.R.drawable.icon_sale_hour_one, com.solrino.kilanovel.R.drawable.icon_sale_hour_two, com.solrino.kilanovel.R.drawable.icon_sale_hour_three};
                } else if (dateType == 1) {
                    saleIcons = new int[]{com.solrino.kilanovel.R.drawable.icon_sale_day_one, com.solrino.kilanovel.R.drawable.icon_sale_day_two, com.solrino.kilanovel.R.drawable.icon_sale_day_three};
                } else {
                    saleIcons = new int[]{com.solrino.kilanovel.R.drawable.icon_sale_week_one, com.solrino.kilanovel.R.drawable.icon_sale_week_two, com.solrino.kilanovel.R.drawable.icon_sale_week_three};
                }
                // Here position is 0, 1 or 2 and indexes all three arrays. Position 0 gets the
                // first colour, sale icon and pendant.
                holder.top3HeaderAvatar.setBorderColor(context.getResources().getColor(topRankColors[position]));
                holder.top3HeaderAvatar.setData(rankItem.getUserResp());
                holder.rankNumTop3.setImageResource(saleIcons[position]);
                holder.headPendant.setImageResource(topRankIcons[position]);

            } else if (getItemViewType(position) == com.solrino.kilanovel.R.layout.item_home_anchor_rank_normal) {
                holder.normalHeadAvatar.setData(rankItem.getUserResp());
                // Normal rows show position + 1 through a format string. Position 3 is displayed
                // as 4.
                holder.rankNumNormal.setText(String.format(Locale.getDefault(), holder.rankNumNormal.getContext().getString(com.solrino.kilanovel.R.string.guard_ranking_item_num), position + 1));

            }

            // Badge rules: history lists, dateType 0 and an empty icon URL all hide it. A
            // changeRank of 0 shows only the icon, 5 shows the icon with text "5", and -2 hides
            // the whole badge.
            if (!isHistory) {
                if (dateType == 0) {
                    holder.rankLayout.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(rankItem.getIconUrl())) {
                        holder.rankLayout.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(rankItem.getIconUrl(), holder.rankIcon);
                        if (rankItem.getChangeRank() == 0) {
                            holder.rankText.setVisibility(View.GONE);
                        } else if (rankItem.getChangeRank() > 0) {
                            holder.rankText.setVisibility(View.VISIBLE);
                            holder.rankText.setText("" + rankItem.getChangeRank());
                        } else {
                            holder.rankLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rankLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.rankLayout.setVisibility(View.GONE);
            }

            // The live room card shows only when the room info exists and its status is 4. Any
            // other case hides the card.
            if (rankItem.getRoomResp() != null && rankItem.getRoomResp().getStatus() == 4) {
                final DataLiveRoomInfo roomResp = rankItem.getRoomResp();
                holder.liveRoomLayout.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(roomResp.getBackPic(), holder.coverImage);
                String headPortraitUrl = rankItem.getUserResp().getHeadPortraitUrl();
                // Loads the cover a second time through loadCover, which handles GIF covers and
                // portrait or default fallbacks.
                loadCover(roomResp.getBackPic(), headPortraitUrl, holder.coverImage);
                holder.roomTitleText.setText(roomResp.getTitle());
                holder.viewNumberText.setText("" + roomResp.getWatchNumber());
                holder.roomStatusIcon.setBackgroundResource(com.solrino.kilanovel.R.drawable.icon_cover_live_a);
                holder.liveRoomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is checked before entering the room; the room id comes from
                        // the bound room info.
                        if (context != null) {
                            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context, "Android_HomeAnchorRankFragment", roomResp.getRoomId(), 15001L, "consume", "live_work_click");
                        }
                    }
                });
            } else {
                holder.liveRoomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the gold, silver and copper avatars in list order and makes their borders transparent.
     * A null or empty list returns without changes. A list of more than three matches no case and
     * also changes nothing. Avatars past the list size are not touched.
     */
    private void updateWatcherAvatars(List<DataAnchorsRankWatcher> watchers, AvatarImageView gold
            , AvatarImageView silver, AvatarImageView copper) {
        if (watchers == null) {
            return;
        }
        switch (watchers.size()) {
            case 0:
                break;
            case 1:
                gold.setBorderColor(context.getResources().getColor(com.solrino.kilanovel.R.color.color_transparent));
                gold.setUserInfo(watchers.get(0).getRankWatcherPortraitUrl(), (byte) 0, 0, 0);
                break;
            case 2:
                gold.setBorderColor(context.getResources().getColor(com.solrino.kilanovel.R.color.color_transparent));
                silver.setBorderColor(context.getResources().getColor(com.solrino.kilanovel.R.color.color_transparent));
                gold.setUserInfo(watchers.get(0).getRankWatcherPortraitUrl(), (byte) 0, 0, 0);
                silver.setUserInfo(watchers.get(1).getRankWatcherPortraitUrl(), (byte) 0, 0, 0);
                break;
            case 3:
                gold.setBorderColor(context.getResources().getColor(com.solrino.kilanovel.R.color.color_transparent));
                silver.setBorderColor(context.getResources().getColor(com.solrino.kilanovel.R.color.color_transparent));
                copper.setBorderColor(context.getResources().getColor(com.solrino.kilanovel.R.color.color_transparent));
                gold.setUserInfo(watchers.get(0).getRankWatcherPortraitUrl(), (byte) 0, 0, 0);
                silver.setUserInfo(watchers.get(1).getRankWatcherPortraitUrl(), (byte) 0, 0, 0);
                copper.setUserInfo(watchers.get(2).getRankWatcherPortraitUrl(), (byte) 0, 0, 0);
                break;

        }
    }

    @Override
    protected int getItemType(int position) {
        if (position < top3Count) {
            return LAYOUT_TOP3;
        } else {
            return LAYOUT_NORMAL;
        }
    }

    /**
     * Chooses the image in this order: a non-empty cover URL (played as an animation when it is a
     * GIF), then a non-empty portrait URL, then the vacancy drawable.
     */
    private void loadCover(String backUrl, String headUrl, final ImageView imageView) {
        //有封面时加载封面，GIF 封面按动图播放
        if (!TextUtils.isEmpty(backUrl)){
            if (DensityUtils.isGif(backUrl)) {
                // A GIF cover is downloaded to a file first because the GifDrawable is built from
                // that file.
                ImageLoader.downloadFile(context, backUrl, new ImageLoadCallback<File>() {

                    @Override
                    public boolean onLoadFailed(Exception e) {
                        return super.onLoadFailed(e);
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(resource);
                            gifDrawable.setLoopCount(65530);
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            } else {
                ImageLoader.loadImageWithPlaceholder(backUrl, imageView, com.solrino.kilanovel.R.drawable.bg_small_placeholder);
            }
        } else {
            //取头像,如果头像为空，则取默认图
            if (!TextUtils.isEmpty(headUrl)){
                ImageLoader.loadImageWithPlaceholder(headUrl, imageView, com.solrino.kilanovel.R.drawable.bg_small_placeholder);
            } else {
                imageView.setImageResource(com.solrino.kilanovel.R.drawable.icon_homecover_vacancy);
            }
        }

    }

    /**
     * Caches one row's views. The fields for the podium or the normal layout are filled only when
     * that layout was inflated.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        UserIdentificationInfoLayout identifyLayout;
        TextView signatureView;
        TextView diamondsView;
        LinearLayout fansLayout;
        AvatarImageView goldAvatar;
        AvatarImageView silverAvatar;
        AvatarImageView copperAvatar;

        AvatarImageView top3HeaderAvatar;
        ImageView rankNumTop3;
        ImageView headPendant;

        AvatarImageView normalHeadAvatar;
        TextView rankNumNormal;

        private LinearLayout rankLayout;
        private ImageView rankIcon;
        private TextView rankText;

        private RCRelativeLayout liveRoomLayout;
        private ImageView coverImage;
        private ImageView roomStatusIcon;
        private TextView viewNumberText;
        private TextView roomTitleText;
        public ViewHolder(View itemView, int type) {
            super(itemView);
            nameView = itemView.findViewById(com.solrino.kilanovel.R.id.tv_home_anchor_name);
            identifyLayout = itemView.findViewById(com.solrino.kilanovel.R.id.user_identify);
            signatureView = itemView.findViewById(com.solrino.kilanovel.R.id.tv_home_anchor_signature);
            diamondsView = itemView.findViewById(com.solrino.kilanovel.R.id.tv_home_anchor_diamonds);
            fansLayout = itemView.findViewById(com.solrino.kilanovel.R.id.ll_home_anchor_rank_fans);
            goldAvatar = itemView.findViewById(com.solrino.kilanovel.R.id.aiv_home_anchor_rank_gold);
            silverAvatar = itemView.findViewById(com.solrino.kilanovel.R.id.aiv_home_anchor_rank_silver);
            copperAvatar = itemView.findViewById(com.solrino.kilanovel.R.id.aiv_home_anchor_rank_copper);

            // Only the branch matching the inflated layout runs, so the other branch's fields stay
            // null.
            if (type == com.solrino.kilanovel.R.layout.item_home_anchor_rank_top3) {
                top3HeaderAvatar = itemView.findViewById(com.solrino.kilanovel.R.id.aiv_user_header_info_rank);
                rankNumTop3 = itemView.findViewById(com.solrino.kilanovel.R.id.iv_home_anchor_rank_num_top3);
                headPendant = itemView.findViewById(com.solrino.kilanovel.R.id.aiv_user_header_pendant);
            } else if(type == com.solrino.kilanovel.R.layout.item_home_anchor_rank_normal) {
                normalHeadAvatar = itemView.findViewById(com.solrino.kilanovel.R.id.aiv_home_anchor_head);
                rankNumNormal = itemView.findViewById(com.solrino.kilanovel.R.id.tv_anchor_rank_num_normal);
            }
            // The badge and live-room views are looked up for both layouts.
            rankLayout = itemView.findViewById(com.solrino.kilanovel.R.id.ll_anchor_rank);
            rankIcon = itemView.findViewById(com.solrino.kilanovel.R.id.iv_anchor_rank);
            rankText = itemView.findViewById(com.solrino.kilanovel.R.id.tv_anchor_rank);
            liveRoomLayout = itemView.findViewById(com.solrino.kilanovel.R.id.rl_rank_live_room);
            coverImage = itemView.findViewById(com.solrino.kilanovel.R.id.image);
            roomStatusIcon = itemView.findViewById(com.solrino.kilanovel.R.id.iv_room_status);
            viewNumberText = itemView.findViewById(com.solrino.kilanovel.R.id.tv_view_number);
            roomTitleText = itemView.findViewById(com.solrino.kilanovel.R.id.tv_room_title);
        }
    }
}
