/*
 * Drives a RecyclerView that shows one fixed header at position 0 and then one row per
 * DataStarFeedBean. The header holds a banner pager, a horizontal gallery of upcoming star items,
 * a ranking entry and an empty view. The hosting fragment feeds it through setData for rows,
 * updateBanner for the pager and showComingStars for the gallery, and drives the banner with
 * pauseBanner and resumeBanner. The hasComingStars flag ties showComingStars to setData. View tags
 * carry the dynamic id, the like type and the cover URL from bind time to click handlers and async
 * image callbacks. Like, follow, profile and room-open actions are passed to LikeActions,
 * NetworkManager, UserOtherProfileActivity and the live module service.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.adapter.BannerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.host.BannerHost;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataStarBean;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.AnimUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.TimeUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.dynamic.LikeActions;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Adapter positions are shifted by one: a position p greater than 0 maps to data index p - 1. View
 * types are the layout resource ids themselves, so onCreateViewHolder can inflate the type value
 * directly.
 */
class StarFeedAdapter2 extends BaseRecyclerAdapter<DataStarFeedBean> {

    /**
     * Opened through WebNavigator when the header's pamper layout is tapped.
     */
    public static final String STAR_RANK_URL = "https://live.app.example/forapp/starrank?showshare=1";

    /**
     * Both layout ids double as the only two view-type values returned by getItemViewType.
     */
    private static final int headerLayoutRes = R.layout.layout_star_feed_header;
    private static final int itemLayoutRes = R.layout.item_star_interact_item;

    /**
     * Supplies the context, strings, the page name passed to every action, and the image-loading
     * scope. The header holder casts it to BannerHost, so the fragment passed in must implement
     * that interface or construction throws ClassCastException.
     */
    private BaseFragment fragment;

    /**
     * Built once in the constructor and returned by onCreateViewHolder for every header request,
     * so the banner adapter and gallery views persist across rebinds.
     */
    private HeaderViewHolder headerHolder;
    /**
     * Written only by showComingStars and read by setData, to keep the empty view hidden while the
     * gallery has items.
     */
    private boolean hasComingStars;
    /**
     * Read only in onBindViewHolder, so rows that are already bound keep their old more-layout
     * visibility until they are rebound.
     */
    private boolean showMoreButton;

    /**
     * Never null once the constructor has run, because the header holder is created there.
     */
    public HeaderViewHolder getHeaderHolder() {
        return headerHolder;
    }

    public void setShowMoreButton(boolean showMoreButton) {
        this.showMoreButton = showMoreButton;
    }

    /**
     * Order matters: fragment must be assigned before HeaderViewHolder is built, because that
     * constructor reads fragment for the BannerHost cast. The header is inflated without a parent,
     * so RecyclerView layout params are set explicitly to make it span the full width and wrap its
     * height.
     */
    StarFeedAdapter2(BaseFragment fragment) {
        this.fragment = fragment;
        View headerView = View.inflate(fragment.getContext(), headerLayoutRes, null);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerHolder = new HeaderViewHolder(headerView);
    }

    // one extra slot for the header at position 0
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header request gets the same pre-built holder instead of a new inflation.
        if (viewType == headerLayoutRes) {
            return headerHolder;
        }
        // The view type is a layout id, inflated against the parent for its layout params but not
        // attached, as RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new InteractViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header position skips this block and only reaches the base bind call at the end.
        if (getItemViewType(position) == itemLayoutRes) {
            InteractViewHolder interactHolder = (InteractViewHolder) holder;
            // Worked example: with 3 feeds getItemCount() is 4, and positions 1, 2, 3 read items
            // 0, 1, 2.
            final DataStarFeedBean feed = getItem(position - 1);

            // With 3 feeds only position 3, the last one, shows the more layout. This runs before
            // the null check, so even a row with a null feed gets the right visibility.
            if (showMoreButton && position == getItemCount() - 1) {
                interactHolder.moreInteractLayout.setVisibility(View.VISIBLE);
            } else {
                interactHolder.moreInteractLayout.setVisibility(View.GONE);
            }

            if (feed == null) {
                // A null feed hands off to the base bind and returns early. The holder's other
                // views keep whatever was last bound to them.
                super.onBindViewHolder(holder, position);
                return;
            }

            if (feed.userResp != null) {
                ImageLoader.loadAvatar(feed.userResp.getHeadPortraitUrl(), interactHolder.avatar, R.drawable.pic_me_avatar);
                // The listener captures the final feed and re-checks userResp at click time before
                // opening that user's profile.
                interactHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed != null && feed.userResp != null) {
                            UserOtherProfileActivity.start(v.getContext(), feed.userResp.getUid());
                        }
                    }
                });
                if (feed.userResp.getIsVip() == 1) {
                    interactHolder.vipBadge.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space in the layout, so the nickname does not
                    // shift between VIP and non-VIP rows.
                    interactHolder.vipBadge.setVisibility(View.INVISIBLE);
                }
                interactHolder.nicknameText.setText(feed.userResp.getNickname());
                // Non-empty VIP info takes precedence. A null or empty value falls back to the
                // plain introduction.
                String desc = feed.userResp.getVipInfo();
                if (TextUtils.isEmpty(desc)) {
                    interactHolder.introText.setText(feed.userResp.getIntroduction());
                } else {
                    interactHolder.introText.setText(desc);
                }
            } else {
                // Without this, a recycled holder would keep the previous row's listener and open
                // the wrong profile.
                interactHolder.avatar.setOnClickListener(null);
            }

            if (feed.roomResp != null) {
                interactHolder.watchNumText.setText(String.format(fragment.getString(R.string.discovery_room_view_number), NumberFormatUtils.format(feed.roomResp.getWatchNumber())));
                // Example: 3 questions and 0 communications yields only the question string. When
                // both are positive, the two formatted strings are joined with no added separator.
                // When both are zero, the text is set to empty, which clears the previous row's
                // value.
                String messageStr = "";
                //需要回答问题数量
                if (feed.roomResp.getQuestionNumber() > 0) {
                    messageStr = String.format(AppManager.getInstance().getString(R.string.answer_question_number), NumberFormatUtils.format(feed.roomResp.getQuestionNumber()));
                }
                //连麦数量
                if (feed.roomResp.getCommunicateNumber() > 0) {
                    messageStr += String.format(AppManager.getInstance().getString(R.string.connect_mic_number), NumberFormatUtils.format(feed.roomResp.getCommunicateNumber()));
                }
                interactHolder.questionMicText.setText(messageStr);
            }

            final DataStarBean personalDynamicResp = feed.personalDynamicResp;
            // Clearing the tag makes the holder's comment click listener a no-op. Removing the
            // like listener stops a recycled holder from liking the previous row's dynamic.
            if (personalDynamicResp == null) {
                interactHolder.commentLayout.setTag(null);
                interactHolder.likeLayout.setOnClickListener(null);
            }

            if (personalDynamicResp != null) {
                //推荐标签显隐
                if (personalDynamicResp.recommend == 1) {
                    interactHolder.recommendFlag.setVisibility(View.VISIBLE);
                } else {
                    interactHolder.recommendFlag.setVisibility(View.GONE);
                }
                interactHolder.livingStatusText.setText(TimeUtils.formatTimeRange(personalDynamicResp.startTime, personalDynamicResp.endTime, interactHolder.livingStatusText));
                // Read back by the comment click listener installed once in InteractViewHolder,
                // which opens StarDetailActivity for this id.
                interactHolder.commentLayout.setTag(personalDynamicResp.dynamicId);
                //评论标签
                if (personalDynamicResp.commentResp != null &&
                        personalDynamicResp.commentResp.getUserInfo() != null &&
                        !TextUtils.isEmpty(personalDynamicResp.commentResp.getContent())) {
                    String nickName = personalDynamicResp.commentResp.getUserInfo().getNickname();
                    if (!TextUtils.isEmpty(nickName)) {
                        // Example: "Alexandra" becomes "Alexa..." and names of five characters or
                        // fewer are shown whole. An empty nickname leaves the label's previous
                        // text in place.
                        if (nickName.length() > 5) {
                            interactHolder.latestCommentNickname.setText(nickName.substring(0, 5) + "...");
                        } else {
                            interactHolder.latestCommentNickname.setText(nickName);
                        }
                    }
                    interactHolder.latestComment.setText("：" + personalDynamicResp.commentResp.getContent());
                } else {
                    interactHolder.latestComment.setText("");
                    interactHolder.latestCommentNickname.setText("");
                }
                //评论数
                if (personalDynamicResp.commentNumber > 0) {
                    interactHolder.commentNumText.setText(NumberFormatUtils.format(personalDynamicResp.commentNumber));
                } else {
                    interactHolder.commentNumText.setText(AppManager.getInstance().getString(R.string.common_comment));
                }
                //点赞数
                if (personalDynamicResp.likeNumber > 0) {
                    interactHolder.likeNumText.setText(NumberFormatUtils.format(personalDynamicResp.likeNumber));
                } else {
                    interactHolder.likeNumText.setText(AppManager.getInstance().getString(R.string.common_zan));
                }
                // The room's back picture wins. Otherwise the dynamic's own backPic is used, with
                // the avatar URL as fallback inside loadCover. When the room has no picture and
                // userResp is null, the cover is not reloaded at all.
                if (feed.roomResp != null && !TextUtils.isEmpty(feed.roomResp.getBackPic())) {
                    loadCover(feed.roomResp.getBackPic(), feed.userResp != null ? feed.userResp.getHeadPortraitUrl() : null, interactHolder.cover);
                } else if (feed != null && feed.userResp != null) {
                    loadCover(personalDynamicResp.backPic, feed.userResp.getHeadPortraitUrl(), interactHolder.cover);
                }

                // Tag 2 is stored for a liked dynamic and 1 otherwise. The click listener reads
                // the tag at click time, not bind time, and passes it as the type to
                // LikeActions.likeStarBean, defaulting to 1 when the tag is null.
                if (personalDynamicResp.isLiked) {
                    interactHolder.likeIcon.setImageResource(R.drawable.selector_like_small);
                    interactHolder.likeLayout.setTag(2);
                } else {
                    interactHolder.likeIcon.setImageResource(R.drawable.selector_not_like_small);
                    interactHolder.likeLayout.setTag(1);
                }
                interactHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (personalDynamicResp != null) {
                            int type = 1;
                            if (v.getTag() != null) {
                                type = (int) (v.getTag());
                            }
                            if (interactHolder != null) {
                                LikeActions.likeStarBean(interactHolder.likeLayout, interactHolder.likeIcon, interactHolder.likeNumText, type, personalDynamicResp, fragment.getPageName());
                                AnimUtils.playScaleAnim(interactHolder.likeIcon);
                            }
                        }
                    }
                });
            }
        }
        // The base adapter's bind runs last, for item rows and for the header alike.
        super.onBindViewHolder(holder, position);
    }

    /**
     * A null or empty list hides the pager container. A non-empty list replaces the banners and
     * calls resume so the banner restarts with the new data.
     */
    public void updateBanner(ArrayList<DataAdv> advList) {
        if (headerHolder != null) {
            if (advList != null && advList.size() > 0) {
                if (headerHolder.viewPagerContainer != null) {
                    headerHolder.viewPagerContainer.setVisibility(View.VISIBLE);
                }
                if (headerHolder.bannerAdapter != null) {
                    headerHolder.bannerAdapter.setBanners(advList);
                    headerHolder.bannerAdapter.resume();
                }
            } else {
                if (headerHolder.viewPagerContainer != null) {
                    headerHolder.viewPagerContainer.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Rebuilds the gallery from scratch on every call by removing all children and inflating fresh
     * item views, so no state carries over between calls. A null or empty list hides the section,
     * sets hasComingStars to false and adds nothing.
     */
    public void showComingStars(List<DataStarFeedBean> starFeedBeans, boolean useTokenState) {
        if (headerHolder == null) return;
        if (starFeedBeans == null || starFeedBeans.size() == 0) {
            headerHolder.comingLayout.setVisibility(View.GONE);
            hasComingStars = false;
            return;
        }
        hasComingStars = true;
        headerHolder.comingLayout.setVisibility(View.VISIBLE);
        headerHolder.comingGallery.removeAllViews();
        Context context = headerHolder.comingGallery.getContext();
        int screenWidth = DensityUtils.getScreenWidth(context);
        int itemCount = starFeedBeans.size();

        for (int i = 0; i < itemCount; i++) {
            DataStarFeedBean starFeedBean = starFeedBeans.get(i);
            View itemView = View.inflate(context, R.layout.item_star_coming_item, null);
            bindComingItem(starFeedBean, itemView);
            LinearLayout.LayoutParams layoutParams = null;
            // Worked example: on a 1080 px wide screen at density 3.0, 40dp is 120 px, so each
            // card is 960 px wide with a 30 px right margin. A single item instead takes the full
            // screen width with no card background.
            if (itemCount > 1) {
                itemView.setBackgroundResource(R.drawable.round_rect_white);
                layoutParams = new LinearLayout.LayoutParams(screenWidth - DensityUtils.dp2px(context, 40), ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.rightMargin = DensityUtils.dp2px(context, 10);
            } else {
                layoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            headerHolder.comingGallery.addView(itemView, layoutParams);
        }

        // The extra tile is a fixed 127dp wide and always goes last. It gets a left margin only
        // when there is exactly one star item, which is full-width.
        if (useTokenState) {
            View useTokenItem = View.inflate(context, R.layout.all_star_coming_item, null);
            int itemWidth = DensityUtils.dp2px(context, 127);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            itemLayoutParams.rightMargin = DensityUtils.dp2px(context, 10);
            if (itemCount == 1) {
                itemLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
            }
            headerHolder.comingGallery.addView(useTokenItem, itemLayoutParams);
            useTokenItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StarComingActivity.start(v.getContext());
                }
            });
        }
    }

    /**
     * Binds one freshly inflated gallery item. All binding sits inside the dynamic null check, so
     * an entry without personalDynamicResp keeps its layout defaults and gets no click handlers.
     */
    private void bindComingItem(final DataStarFeedBean starFeedBean, View comingItemView) {

        ImageView avatar;
        ImageView isV;
        TextView nickName;
        TextView livingStatusText;
        //观看
        TextView liveRoomWatchNum;
        //开始时间
        TextView liveRoomStartTime;
        //预约的描述文案
        TextView previewDesText;
        //正在直播描述
        View livingDesView;
        //回答问题/预约
        final TextView operateBtn;
        TextView videoTitle;
        ImageView videoCover;
        //评论
        TextView latestComment;
        TextView latestCommentNickname;

        TextView commentNum;
        TextView likeNum;
        ImageView likeIcon;
        View likeLayout;
        View commentLayout;

        avatar = comingItemView.findViewById(R.id.iv_anchor_avatar_coming);
        isV = comingItemView.findViewById(R.id.iv_anchor_is_v_coming);
        nickName = comingItemView.findViewById(R.id.tv_anchor_nickname_coming);
        livingStatusText = comingItemView.findViewById(R.id.tv_living_status);
        liveRoomWatchNum = comingItemView.findViewById(R.id.tv_live_room_watch_num);
        liveRoomStartTime = comingItemView.findViewById(R.id.tv_live_start_time);
        previewDesText = comingItemView.findViewById(R.id.preview_des);
        livingDesView = comingItemView.findViewById(R.id.living_des);

        operateBtn = comingItemView.findViewById(R.id.operate_btn);
        videoTitle = comingItemView.findViewById(R.id.tv_room_title);
        videoCover = comingItemView.findViewById(R.id.iv_star_coming_cover);

        latestComment = comingItemView.findViewById(R.id.latest_comment_coming);
        latestCommentNickname = comingItemView.findViewById(R.id.latest_comment_nickname);
        commentNum = comingItemView.findViewById(R.id.tv_comment_num_coming);
        likeNum = comingItemView.findViewById(R.id.tv_like_num_coming);
        likeIcon = comingItemView.findViewById(R.id.iv_like_num_coming);
        likeLayout = comingItemView.findViewById(R.id.ll_like_coming);
        commentLayout = comingItemView.findViewById(R.id.comment_layout);
        // starFeedBean is dereferenced directly, so a null entry in the list passed to
        // showComingStars throws here.
        final DataStarBean dynamic = starFeedBean.personalDynamicResp;
        if (dynamic != null) {
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dynamic != null) {
                        StarDetailActivity.start(v.getContext(), dynamic.dynamicId);
                    }
                }
            });
            //点击进入房间
            comingItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the card opens the room only when a room is attached and
                    // its id is positive.
                    if (starFeedBean != null && starFeedBean.roomResp != null && starFeedBean.roomResp.getRoomId() > 0) {
                        // OTHER_SUBTYPE is passed through unchanged to the live module as the room-open
                        // source value.
                        ServiceHub.getInstance().getLiveModuleService().openLiveRoom(v.getContext(), fragment.getPageName(), starFeedBean.roomResp.getRoomId(), LiveRoomSource.OTHER_SUBTYPE);
                    }
                }
            });
            // Uses the same tag scheme as the rows: 2 when liked, 1 otherwise, read back as the
            // like type on click.
            if (dynamic.isLiked) {
                likeIcon.setImageResource(R.drawable.selector_like_small);
                likeLayout.setTag(2);
            } else {
                likeIcon.setImageResource(R.drawable.selector_not_like_small);
                likeLayout.setTag(1);
            }
            // Copied into a final local so the anonymous listener can pass the layout to
            // LikeActions.
            final View likeClickView = likeLayout;
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dynamic != null) {
                        int type = 1;
                        if (v.getTag() != null) {
                            type = (int) (v.getTag());
                        }
                        if (fragment != null) {
                            LikeActions.likeStarBean(likeClickView, likeIcon, likeNum, type, dynamic, fragment.getPageName());
                            AnimUtils.playScaleAnim(likeIcon);
                        }
                    }
                }
            });
            if (starFeedBean.userResp != null) {
                ImageLoader.loadAvatar(starFeedBean.userResp.getHeadPortraitUrl(), avatar, R.drawable.pic_me_avatar);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (starFeedBean != null && starFeedBean.userResp != null) {
                            UserOtherProfileActivity.start(v.getContext(), starFeedBean.userResp.getUid());
                        }
                    }
                });
                if (starFeedBean.userResp.getIsVip() == 1) {
                    isV.setVisibility(View.VISIBLE);
                } else {
                    isV.setVisibility(View.INVISIBLE);
                }
                nickName.setText(starFeedBean.userResp.getNickname());
            }

            // Status, button, comment, counts, cover, title and description are bound only when
            // roomResp is present. Without it those views keep the inflated defaults.
            if (starFeedBean.roomResp != null) {

                // Status 2 takes the branch with the current_living label in red, the watch count
                // and start time, and a button that opens the room. Any other status shows the
                // preview description and a follow-dependent button.
                if (starFeedBean.personalDynamicResp.status == 2) {
                    livingStatusText.setText(AppManager.getInstance().getString(R.string.current_living));
                    operateBtn.setText(AppManager.getInstance().getString(R.string.watch_living));
                    livingStatusText.setTextColor(Color.parseColor("#FB5D51"));
                    livingDesView.setVisibility(View.VISIBLE);
                    previewDesText.setVisibility(View.GONE);
                    liveRoomWatchNum.setText(String.format(fragment.getString(R.string.discovery_room_view_number), NumberFormatUtils.format(starFeedBean.roomResp.getWatchNumber())));
                    TimeUtils.showStartTime(dynamic.startTime, liveRoomStartTime);
                    operateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The room opens only when the logged-in uid differs from the dynamic
                            // owner's uid.
                            if (fragment != null && starFeedBean.roomResp != null && LoginInfoManager.getInstance().getUid()  != starFeedBean.personalDynamicResp.uid) {
                                ServiceHub.getInstance().getLiveModuleService().openLiveRoom(v.getContext(), fragment.getPageName(), starFeedBean.roomResp.getRoomId(), LiveRoomSource.OTHER_SUBTYPE);
                            }
                        }
                    });
                } else {
                    // Button text comes from follow state. Followed with a positive room id shows
                    // star_to_question, followed without a room shows star_reservated, and not
                    // followed shows star_reservate.
                    if (dynamic.isFollowed) {
                        if (starFeedBean.roomResp.getRoomId() > 0) {
                            operateBtn.setText(AppManager.getInstance().getString(R.string.star_to_question));
                        } else {
                            operateBtn.setText(AppManager.getInstance().getString(R.string.star_reservated));
                        }
                    } else {
                        operateBtn.setText(AppManager.getInstance().getString(R.string.star_reservate));
                    }
                    final DataStarBean dynamicCopy = dynamic;
                    final TextView button = operateBtn;
                    operateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Trace: followed with a room opens it; followed without a room does
                            // nothing; not followed calls toggleFollow, which then follows.
                            // toggleFollow sets isFollowed on this same object, so after a
                            // successful follow the next click takes the first branch.
                            if (starFeedBean != null && dynamicCopy != null && LoginInfoManager.getInstance().getUid() != dynamicCopy.uid && starFeedBean.roomResp != null) {
                                if (dynamicCopy.isFollowed && starFeedBean.roomResp.getRoomId() > 0) {
                                    ServiceHub.getInstance().getLiveModuleService().openLiveRoom(v.getContext(), fragment.getPageName(), starFeedBean.roomResp.getRoomId(), LiveRoomSource.OTHER_SUBTYPE);
                                } else if (!dynamicCopy.isFollowed) {
                                    toggleFollow(starFeedBean, button);
                                }
                            }
                        }
                    });
                    // The upcoming branch uses formatStartTime in grey, while the live branch uses
                    // showStartTime on a separate view.
                    livingStatusText.setText(TimeUtils.formatStartTime(dynamic.startTime));
                    livingStatusText.setTextColor(Color.parseColor("#9B9898"));
                    livingDesView.setVisibility(View.GONE);
                    previewDesText.setVisibility(View.VISIBLE);
                }

                if (dynamic.commentResp != null &&
                        dynamic.commentResp.getUserInfo() != null &&
                        !TextUtils.isEmpty(dynamic.commentResp.getContent())) {
                    String commenterName = dynamic.commentResp.getUserInfo().getNickname();
                    if (!TextUtils.isEmpty(commenterName)) {
                        if (commenterName.length() > 5) {
                            latestCommentNickname.setText(commenterName.substring(0, 5) + "...");
                        } else {
                            latestCommentNickname.setText(commenterName);
                        }
                    }
                    latestComment.setText("：" + dynamic.commentResp.getContent());
                } else {
                    latestComment.setText("");
                    latestCommentNickname.setText("");
                }

                // Counts are written only when positive. Because the view is freshly inflated, a
                // zero keeps the layout's default text.
                if (dynamic.commentNumber > 0) {
                    commentNum.setText(NumberFormatUtils.format(dynamic.commentNumber));
                }
                if (dynamic.likeNumber > 0) {
                    likeNum.setText(NumberFormatUtils.format(dynamic.likeNumber));
                }

                // Unlike row binding, the room-picture branch here also requires userResp. When
                // userResp is null, no cover is loaded.
                if (starFeedBean != null && starFeedBean.userResp != null && starFeedBean.roomResp != null && !TextUtils.isEmpty(starFeedBean.roomResp.getBackPic())) {
                    loadCover(starFeedBean.roomResp.getBackPic(), starFeedBean.userResp.getHeadPortraitUrl(), videoCover);
                } else if (starFeedBean.userResp != null) {
                    loadCover(dynamic.backPic, starFeedBean.userResp.getHeadPortraitUrl(), videoCover);
                }

                videoTitle.setText(dynamic.liveTopic);
                previewDesText.setText(dynamic.topicDesc);
            }

            // The owner's own upcoming item hides the button with INVISIBLE so the layout keeps
            // its space. Its listener stays attached but cannot be tapped.
            if (dynamic.uid == LoginInfoManager.getInstance().getUid()) {
                operateBtn.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * The requested URL is stored as a tag on the target before any async work, even when the URL
     * is empty. A later call on the same recycled view overwrites it, so an older GIF load
     * finishes without replacing the newer image. An empty cover falls back to defaultCover, and
     * if that is empty too a static vacancy icon is set.
     */
    private void loadCover(String cover, String defaultCover, final ImageView target) {
        target.setTag(R.id.iv_star_interact_cover, cover);
        if (!TextUtils.isEmpty(cover)) {
            if (DensityUtils.isGifUrl(cover)) {
                ImageLoader.loadImage(fragment, cover, new ImageLoadCallback<File>() {
                    @Override
                    public boolean onSuccess(File file) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(file);
                            gifDrawable.setLoopCount(65530);
                            // Applies the decoded GIF only if the view still wants this URL. The
                            // non-GIF branches leave that bookkeeping to ImageLoader.
                            if (cover.equals(target.getTag(R.id.iv_star_interact_cover))) {
                                target.setImageDrawable(gifDrawable);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onFailure(Exception e) {
                        return false;
                    }
                });
            } else {
                ImageLoader.loadImage(fragment, cover, target, R.drawable.bg_small_placeholder);
            }
        } else if (!TextUtils.isEmpty(defaultCover)) {
            ImageLoader.loadImage(fragment, defaultCover, target, R.drawable.bg_small_placeholder);
        } else {
            target.setImageResource(R.drawable.icon_homecover_vacancy);
        }
    }

    /**
     * Requires feed.personalDynamicResp to be non-null, since it is dereferenced without a check.
     * The current isFollowed value picks unfollow or follow. The local flag and button text change
     * only in the completed callbacks, and the empty failure callbacks leave both unchanged.
     */
    public void toggleFollow(final DataStarFeedBean feed, final TextView followButton) {
        if (feed.personalDynamicResp.isFollowed) {
            NetworkManager.getInstance().unfollowUser(feed.personalDynamicResp.uid, fragment.getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object responseValue) {
                    followButton.setText(AppManager.getInstance().getString(R.string.star_reservate));
                    feed.personalDynamicResp.isFollowed = false;
                }

                @Override
                public void failure(Throwable e) {

                }
            });
        } else {
            NetworkManager.getInstance().followUser(feed.personalDynamicResp.uid, fragment.getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object responseValue) {
                    // The cast assumes the follow call completes with a ResponseJoinGroupMsgData.
                    // Any other value throws ClassCastException here.
                    onFollowSuccess((ResponseJoinGroupMsgData) responseValue);
                }

                @Override
                public void failure(Throwable e) {

                }

                public void onFollowSuccess(ResponseJoinGroupMsgData rsp) {
                    // If roomResp is null, nothing changes locally even though the request
                    // succeeded: no new text, no flag update and no toast.
                    if (feed != null && feed.roomResp != null && followButton != null) {
                        if (feed.roomResp.getRoomId() > 0) {
                            followButton.setText(AppManager.getInstance().getString(R.string.star_to_question));
                        } else {
                            followButton.setText(AppManager.getInstance().getString(R.string.star_reservated));
                        }
                        feed.personalDynamicResp.isFollowed = true;

                        ToastUtils.show(AppManager.getInstance().getString(R.string.star_reservate_success));

                        // A second toast with the server's message appears only for group type 1
                        // with a non-null message.
                        if (rsp.getData() != null && rsp.getData().getGroupType() == 1 && rsp.getData().getToastMessage() != null) {
                            ToastUtils.show(rsp.getData().getToastMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * The base list is replaced first, and then the header controls follow the list. Example: an
     * empty list while hasComingStars is true hides both the interact more button and the empty
     * view. The empty view reflects the last showComingStars call made before this one.
     */
    @Override
    public void setData(List<DataStarFeedBean> list) {
        super.setData(list);
        if (headerHolder == null) return;
        if (list == null || list.size() == 0) {
            if (headerHolder.interactMoreButton != null) {
                headerHolder.interactMoreButton.setVisibility(View.GONE);
            }
            if (headerHolder.emptyView != null) {
                if (hasComingStars) {
                    headerHolder.emptyView.setVisibility(View.GONE);
                } else {
                    headerHolder.emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (headerHolder.interactMoreButton != null) {
                headerHolder.interactMoreButton.setVisibility(View.VISIBLE);
            }
            if (headerHolder.emptyView != null) {
                headerHolder.emptyView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * bannerAdapter is always created in the header constructor, so once headerHolder exists this
     * call reaches a real adapter.
     */
    public void pauseBanner() {
        if (headerHolder != null) {
            headerHolder.bannerAdapter.pause();
        }
    }

    public void resumeBanner() {
        if (headerHolder != null) {
            headerHolder.bannerAdapter.resume();
        }
    }


    /**
     * Only position 0 is the header. Every other position, including any past the data, uses the
     * row layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return headerLayoutRes;
        return itemLayoutRes;
    }

    /**
     * Inner, non-static class so its constructor can read the adapter's fragment. It is
     * constructed once per adapter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout viewPagerContainer;
        LinearLayout comingGallery;
        BannerAdapter bannerAdapter;
        View emptyView;
        View comingMoreButton;
        View interactMoreButton;
        View comingLayout;

        View pamperLayout;
        View divider;
        LinearLayout rankTopThree;
        TextView rankTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            viewPagerContainer = itemView.findViewById(R.id.rl_viewPager);
            comingGallery = itemView.findViewById(R.id.star_coming_gallery);
            comingLayout = itemView.findViewById(R.id.stars_come_ll);
            emptyView = itemView.findViewById(R.id.empty_view);

            ViewPager home_viewPager = itemView.findViewById(R.id.home_viewPager);
            ViewGroup.LayoutParams layoutParams = home_viewPager.getLayoutParams();
            // Keeps the pager at a 130:375 height-to-width ratio. Example: a 1080 px wide screen
            // gives 140400 / 375 = 374 px after integer division.
            layoutParams.height = DensityUtils.getScreenWidth(itemView.getContext()) * 130 / 375;
            home_viewPager.setLayoutParams(layoutParams);
            ViewGroup indicator = itemView.findViewById(R.id.home_indicators);
            // The same BannerAdapter is registered as the pager's adapter and as its page-change
            // listener, so it sees page swipes.
            bannerAdapter = new BannerAdapter(home_viewPager, indicator, (BannerHost) fragment);
            home_viewPager.setAdapter(bannerAdapter);
            home_viewPager.addOnPageChangeListener(bannerAdapter);

            comingMoreButton = itemView.findViewById(R.id.star_coming_more);
            comingMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StarComingActivity.start(v.getContext());
                }
            });
            interactMoreButton = itemView.findViewById(R.id.star_interact_more);
            interactMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StarInteractActivity.start(v.getContext());
                }
            });
            rankTitle = itemView.findViewById(R.id.tv_rank_title);
            pamperLayout = itemView.findViewById(R.id.pamper_layout);
            divider = itemView.findViewById(R.id.divider);
            rankTopThree = itemView.findViewById(R.id.ll_rank_top_three);
            pamperLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebNavigator.openUrl(v.getContext(), STAR_RANK_URL);
                }
            });
        }
    }

    /**
     * Listeners here are attached once per holder. Per-row data reaches them only through view
     * tags set in onBindViewHolder.
     */
    private class InteractViewHolder extends RecyclerView.ViewHolder {

        View moreInteractLayout;
        ImageView avatar;
        ImageView vipBadge;
        TextView nicknameText;
        TextView livingStatusText;
        TextView introText;
        TextView questionMicText;
        TextView watchNumText;
        TextView latestComment;
        TextView latestCommentNickname;
        TextView commentNumText;
        TextView likeNumText;
        ImageView likeIcon;
        View likeLayout;
        View commentLayout;
        ImageView cover;
        View recommendFlag;

        InteractViewHolder(View itemView) {
            super(itemView);
            moreInteractLayout = itemView.findViewById(R.id.more_interact_layout);
            avatar = itemView.findViewById(R.id.iv_anchor_avatar);
            cover = itemView.findViewById(R.id.iv_star_interact_cover);
            vipBadge = itemView.findViewById(R.id.iv_anchor_is_v);
            nicknameText = itemView.findViewById(R.id.tv_anchor_nickname);
            livingStatusText = itemView.findViewById(R.id.tv_living_status);
            introText = itemView.findViewById(R.id.anchor_intro_des);
            questionMicText = itemView.findViewById(R.id.question_mic_des);
            watchNumText = itemView.findViewById(R.id.watch_num);
            latestComment = itemView.findViewById(R.id.latest_comment);
            latestCommentNickname = itemView.findViewById(R.id.latest_comment_nickname);
            commentNumText = itemView.findViewById(R.id.tv_comment_num);
            likeNumText = itemView.findViewById(R.id.tv_like_num);
            likeIcon = itemView.findViewById(R.id.iv_like_num);
            likeLayout = itemView.findViewById(R.id.ll_like);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            recommendFlag = itemView.findViewById(R.id.recommend_flag);
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set to the dynamic id during bind; rows bound without a personal
                    // dynamic clear it.
                    if (v.getTag() != null) {
                        // The unboxing cast works only if the tag is a Long, so it depends on
                        // dynamicId being stored as a long.
                        long dynamicId = (long) v.getTag();
                        StarDetailActivity.start(v.getContext(), dynamicId);
                    }
                }
            });
            // Opens the full interact list. The layout is only visible on the last row when
            // showMoreButton is set.
            moreInteractLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StarInteractActivity.start(v.getContext());
                }
            });
        }
    }
}
