/*
 * Lists recommended live rooms for the guide page as one flat list split at hotHeaderPosition,
 * followed by a footer row. The item at position 0 and the item at hotHeaderPosition each carry a
 * section header. The item just before hotHeaderPosition hides its divider. The footer's button
 * finishes the hosting activity. Tapping a room cover passes the room id to the GuideContentView,
 * and tapping an avatar opens that user's profile.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataRecomdContent;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.LiveTimeUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * @Description 指引页直播Adapter
 */
public class GuideFollowLiveAdapter extends BaseRecyclerAdapter<DataRecomdContent> {

    /**
     * The layout resource ids double as view types, so onCreateViewHolder can inflate the type it
     * is given directly.
     */
    private static final int LAYOUT_LIVE
            = R.layout.item_guide_follow_live;
    private static final int LAYOUT_LIVE_BOTTOM
            = R.layout.item_guide_follow_live_bottom;

    private Activity activity;
    private GuideContentView liveView;
    /**
     * Position where the second header style appears; when it is 0, the row at position 0 takes
     * that style instead of the first one.
     */
    private int hotHeaderPosition;

    /**
     * Holds the background animation of the most recently bound status-4 row; each such bind
     * replaces it.
     */
    private AnimationDrawable liveAnimation;

    public GuideFollowLiveAdapter(Activity activity, int hotPos, GuideContentView liveView) {
        this.activity = activity;
        hotHeaderPosition = hotPos;
        this.liveView = liveView;
    }

    //最后一项为底部布局
    @Override
    public int getItemCount() {
        // With 4 data items the count is 5 and the footer sits at position 4, so data rows are
        // positions 0 to count minus 2.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return LAYOUT_LIVE_BOTTOM;
        } else {
            return LAYOUT_LIVE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so it is inflated as is; a type matching
        // neither layout yields no holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == LAYOUT_LIVE_BOTTOM) {
            return new BottomViewHolder(view);
        } else if (viewType == LAYOUT_LIVE) {
            return new LiveViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == LAYOUT_LIVE_BOTTOM) {
            if (viewHolder instanceof BottomViewHolder) {
                ((BottomViewHolder) viewHolder).moreButton.
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finish();
                            }
                        });
            }
        } else if (getItemViewType(position) == LAYOUT_LIVE) {
            if (viewHolder instanceof LiveViewHolder) {
                final LiveViewHolder liveHolder = (LiveViewHolder) viewHolder;
                // Only footer-free positions reach here, so the position indexes straight into the
                // data; a null item leaves the row unbound.
                final DataRecomdContent item = getItem(position);
                if (item != null) {
                    // Header choice, traced: with hotHeaderPosition 3, position 0 gets the title1
                    // header and position 3 the title2 header. With hotHeaderPosition 0, both
                    // tests hit position 0, which gets the title2 header. Every other row hides
                    // the header so a recycled row does not keep one.
                    if (position == 0 || position == hotHeaderPosition) {
                        if (position == 0 && hotHeaderPosition != 0) {
                            liveHolder.headerIcon.setImageResource(R.drawable
                                    .icon_guidelive_recommend_hot_attention);
                            liveHolder.headerText.setText(R.string.guide_follow_live_item_title1);
                        } else {
                            liveHolder.headerIcon.setImageResource(R.drawable
                                    .icon_guidelive_recommend_hot_live);
                            liveHolder.headerText.setText(R.string.guide_follow_live_item_title2);
                        }
                        liveHolder.headerView.setVisibility(View.VISIBLE);
                    } else {
                        liveHolder.headerView.setVisibility(View.GONE);
                    }
                    if (item.getUserResp() != null) {
                        ImageLoader.displayAvatar(
                                item.getUserResp().getHeadPortraitUrl(),
                                liveHolder.anchorAvatar,
                                R.drawable.pic_me_avatar
                        );
                        // Only an isVip value of exactly 1 shows the badge; INVISIBLE rather than
                        // GONE keeps the badge's space in the layout.
                        if (item.getUserResp().getIsVip() == 1) {
                            liveHolder.anchorVipIcon.setVisibility(View.VISIBLE);
                        } else {
                            liveHolder.anchorVipIcon.setVisibility(View.INVISIBLE);
                        }
                        liveHolder.anchorNickname.setText(item.getUserResp().getNickname());
                        liveHolder.anchorAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the user id at tap time and opens that profile.
                                if (item != null && item.getUserResp() != null) {
                                    UserOtherProfileActivity.launch(v.getContext(), item.getUserResp().getId());
                                }
                            }
                        });
                        // The intro line prefers vipInfo, then the user's introduction, then the
                        // no_introduction text, so it is always overwritten when a user is
                        // present.
                        String vipInfo = item.getUserResp().getVipInfo();
                        if (TextUtils.isEmpty(vipInfo)) {
                            if (TextUtils.isEmpty(item.getUserResp().getIntroduction())) {
                                liveHolder.anchorIntro.setText(R.string.no_introduction);
                            } else {
                                liveHolder.anchorIntro.setText(item.getUserResp().getIntroduction());
                            }
                        } else {
                            liveHolder.anchorIntro.setText(vipInfo);
                        }
                    }
                    if (item.getRoomResq() != null) {
                        liveHolder.livingStatus.setText(LiveTimeUtils
                                .formatLiveTime(item.getRoomResq().getLiveStartTime(), item.getRoomResq()
                                        .getLiveEndTime(), liveHolder.livingStatus));
                        // Built from up to two parts, each added only when its count is positive.
                        // For example, 3 questions and 0 mic links yield only the question text,
                        // and both zero leave the text empty.
                        String des = "";
                        if (item.getRoomResq().getQuestionNumber() > 0) {
                            des = String.format(AppManager.getInstance().getString(R.string.answer_question_number),
                                    NumberFormatUtils.formatNumber(item.getRoomResq().getQuestionNumber()));
                        }

                        if (item.getRoomResq().getCommunicateNumber() > 0) {
                            des += String.format(AppManager.getInstance().getString(R.string.connect_mic_number),
                                    NumberFormatUtils.formatNumber(item.getRoomResq().getCommunicateNumber()));
                        }
                        liveHolder.questionMicDes.setText(des);

                        liveHolder.interactCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The room id is read at tap time and handed to the content view's
                                // onUserFollowed.
                                liveView.onUserFollowed(item.getRoomResq().getRoomId());
                            }
                        });
                        //4 直播中，1 预告
                        if (item.getRoomResq().getStatus() == 4) {
                            // The AnimationDrawable is read from the view after
                            // setBackgroundResource, so start() runs on the instance actually
                            // drawn.
                            liveHolder.roomStatusBg.setBackgroundResource(R.drawable.find_live_anim);
                            liveAnimation = (AnimationDrawable) liveHolder.roomStatusBg
                                    .getBackground();
                            liveHolder.watchNum.setText(String.format(activity.getResources()
                                            .getString(R.string.discovery_room_view_number),
                                    NumberFormatUtils.formatNumber(item.getRoomResq().getOnlineNumber())));
                            liveAnimation.start();
                        } else if (item.getRoomResq().getStatus() == 1) {
                            // A status-1 room shows its start time relative to now instead of a
                            // viewer count.
                            liveHolder.roomStatusBg.setBackgroundResource(R.drawable.icon_find_notstart_n);
                            liveHolder.watchNum.setText(DateFormatUtils.formatStartTime(activity, item.getRoomResq().getLiveStartTime(), TimeUtils.getCurrentTime()));
                        } else {
                            // Any other status shows the total watch count rather than the online
                            // count used for status 4.
                            liveHolder.roomStatusBg.setBackgroundResource(R.drawable
                                    .icon_find_live_playback_n);
                            liveHolder.watchNum.setText(String.format(activity.getResources()
                                            .getString(R.string.discovery_room_view_number),
                                    NumberFormatUtils.formatNumber(item.getRoomResq().getWatchNumber())));
                        }

                        // A non-empty backPic is loaded as the cover. Otherwise, when a user is
                        // present, loadCover gets the empty backPic and falls back to the avatar
                        // URL.
                        if (item.getRoomResq().getBackPic() != null && !TextUtils.isEmpty(item.getRoomResq().getBackPic())) {
                            loadCover(item.getRoomResq().getBackPic(), item.getUserResp() != null
                                    ? item.getUserResp().getHeadPortraitUrl() : null, liveHolder.interactCover);
                        } else if (item != null && item.getUserResp() != null) {
                            loadCover(item.getRoomResq().getBackPic(), item.getUserResp().getHeadPortraitUrl(), liveHolder.interactCover);
                        }
                    }
                    // When the footer position equals hotHeaderPosition there is no second
                    // section, and the divider is not touched. Otherwise every row shows it except
                    // the one before the second header; with hotHeaderPosition 3, the divider is
                    // gone at position 2.
                    if ((getItemCount() - 1) != hotHeaderPosition) {
                        liveHolder.bottomDivider.setVisibility(position != (hotHeaderPosition - 1)
                                ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
        // The base adapter's bind runs after this one, for both row types.
        super.onBindViewHolder(viewHolder, position);
    }

    /**
     * Picks the cover source. A GIF URL is downloaded to a file and played as an animated
     * drawable, and any other non-empty URL is loaded normally. An empty URL falls back to
     * headerUrl, and with neither URL the vacancy image is shown.
     */
    private void loadCover(String url, String headerUrl, final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            if (DensityUtils.isGifUrl(url)) {
                ImageLoader.downloadImageFile(activity, url, new ImageLoadCallback<File>() {
                    @Override
                    public boolean onSuccess(File resource) {
                        GifDrawable gifDrawable = null;
                        try {
                            gifDrawable = new GifDrawable(resource);
                            // The GIF loops a fixed number of times, overriding the loop count
                            // stored in the file.
                            gifDrawable.setLoopCount(65530);
                            imageView.setImageDrawable(gifDrawable);

                        } catch (IOException e) {
                            // A file that cannot be decoded as a GIF is only printed, the view
                            // keeps its previous image, and the callback still returns true.
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onFailure(Exception e) {
                        // A failed download leaves the view unchanged.
                        return false;
                    }
                });
            } else {
                ImageLoader.loadImage(activity, url, imageView, R.drawable.bg_small_placeholder);
            }
        } else {
            if (!TextUtils.isEmpty(headerUrl)) {
                ImageLoader.loadImage(activity, headerUrl, imageView, R.drawable.bg_small_placeholder);
            } else {
                imageView.setImageResource(R.drawable.icon_homecover_vacancy);
            }
        }
    }

    /**
     * The header icon and text are looked up inside headerView, so the layout must nest them under
     * that view.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        ImageView anchorAvatar;
        ImageView interactCover;
        ImageView anchorVipIcon;
        TextView anchorNickname;
        TextView livingStatus;
        TextView anchorIntro;
        TextView questionMicDes;
        TextView watchNum;
        ImageView roomStatusBg;
        View headerView;
        ImageView headerIcon;
        TextView headerText;
        View bottomDivider;

        LiveViewHolder(View itemView) {
            super(itemView);
            anchorAvatar = (ImageView) itemView
                    .findViewById(R.id.guide_follow_live_iv_anchor_avatar);
            interactCover = (ImageView) itemView
                    .findViewById(R.id.guide_follow_live_iv_star_interact_cover);
            anchorVipIcon = (ImageView) itemView
                    .findViewById(R.id.guide_follow_live_iv_anchor_is_v);
            anchorNickname = (TextView) itemView
                    .findViewById(R.id.guide_follow_live_tv_anchor_nickname);
            livingStatus = (TextView) itemView
                    .findViewById(R.id.guide_follow_live_tv_living_status);
            anchorIntro = (TextView) itemView.findViewById(R.id.guide_follow_live_anchor_intro_des);
            questionMicDes = (TextView) itemView
                    .findViewById(R.id.guide_follow_live_question_mic_des);
            watchNum = (TextView) itemView.findViewById(R.id.guide_follow_live_watch_num);
            roomStatusBg = (ImageView) itemView.findViewById(R.id.guide_follow_live_roomStatus);
            headerView = itemView.findViewById(R.id.guide_follow_live_header);
            headerIcon = (ImageView) headerView.findViewById(R.id.icon_guide_follow_live_header);
            headerText = (TextView) headerView.findViewById(R.id.text_guide_follow_live_header);
            bottomDivider = itemView.findViewById(R.id.guide_follow_live_item_bottom);
        }
    }

    /**
     * Footer row; only its more button is bound.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {
        ImageView moreButton;

        public BottomViewHolder(View itemView) {
            super(itemView);
            moreButton = (ImageView) itemView
                    .findViewById(R.id.guide_follow_live_moreBtn);
        }
    }
}
