/*
 * Binds one entry of the dark video feed onto a recycled item view: the player, author, follow
 * button, likes, comments, share and tip controls, tags, a live badge and a recommended live-room
 * card. bindTimeline is the entry point; it runs the bind* helpers in turn and installs click
 * handlers that forward user actions to the VideoPlayerController given by setPlayerListener. That
 * controller must be set before binding, because bindTimeline calls it without a null check, and
 * the PlayerOptions and VideoListener setters also have to come first, since binding reads them.
 * bindVideoClicks stores the bound item in timelineItem, and the three track* analytics methods
 * report nothing until it is set.
 */
package com.solrino.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.tag.LiveSource;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ViewUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ButtonAnimHelper;
import com.solrino.base.view.OnSparkEventListener;
import com.solrino.base.view.ShakeButtonWrapper;
import com.solrino.base.view.SparkButton;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.video.VideoListener;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.ExpandableTextView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.helper.VideoActionListener;
import com.solrino.gsylibrarysource.video.BlackFeedVideoPlayer;
import com.solrino.video.player.VideoPlayerController;
import com.solrino.kilanovel.view.EllipseAttentionBtn;
import com.solrino.video.view.TagAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 视频详情viewholder
 *
 */
public class BlackFeedViewHolder extends RecyclerView.ViewHolder {

    BlackFeedVideoPlayer videoPlayer;
    FrameLayout videoContainer;
    /**
     * Handed to the player as its external control view in the constructor, and hidden by
     * setScreenState in landscape.
     */
    ViewGroup controlContainer;

    // 加关注相关
    EllipseAttentionBtn followButton;
    ImageView followAnimView;

    // 等级提升提示
    TextView levelIncrText;

    // 视频标题，超出折叠展示
    ExpandableTextView titleText;

    // 播放器上的操作按钮
    View shareView;
    AvatarImageView authorAvatar;
    TextView authorNickname;
    View commentView;
    TextView commentCountText;
    TextView likeCountText;
    SparkButton likeButton;

    // 输入评论内容的入口View
    View commentEntry;

    // 打赏（投喂）按钮
    ShakeButtonWrapper shakeWrapper;
    ImageView feedImage;
    TextView feedCountText;

    private ImageView livingStatusImage;
    private TextView liveRoomTitle;
    private RecyclerView tagRecycler;
    private TextView livingStatusText;

    /**
     * Receives the user actions from this item; every click handler checks it for null, but
     * bindTimeline calls onBindPlayer on it directly.
     */
    protected VideoPlayerController videoActionListener;

    protected Context context;

    /**
     * Passed to each TagAdapter as a report parameter, together with the video id.
     */
    private String pageSource;

    private VideoActionListener screenSwitchListener;

    /**
     * When null, bindVideoPlayer sets only the size and cover and applies no play options.
     */
    protected PlayerOptions videoLoader;

    /**
     * Installed on the player each time bindVideoClicks runs, so it must be set before
     * bindTimeline to take effect.
     */
    private VideoListener progressListener;

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_LIVING = 1;

    /**
     * 正在直播的状态View
     */
    private final View liveCoverView;
    /**
     * 正在直播状态View上的ImageView
     */
    private final ImageView liveStatusImage;
    /**
     * 是否点击过打赏，点击过就不再展示打赏提示
     */
    private boolean feedRewardGuideDone;

    /**
     * 推荐直播间的提示卡片
     */
    ConstraintLayout liveGuideLayout;
    /**
     * 推荐直播间提示卡片的直播间封面
     */
    ImageView liveCoverImage;
    /**
     * 推荐直播间提示卡片的关闭按钮
     */
    ImageView liveCloseButton;

    /**
     * 当前绑定的视频数据实体类
     */
    private TimelineItemResp timelineItem;

    /**
     * offsetX and offsetY are both 40dp converted to pixels; animateLiveGuide uses them as the
     * card's displacement when it enters and leaves.
     */
    private int smallMargin, offsetX, offsetY;

    public BlackFeedViewHolder(final View itemView, String pageSource, VideoActionListener cb) {
        super(itemView);
        this.pageSource = pageSource;
        screenSwitchListener = cb;
        context = itemView.getContext();
        videoPlayer = itemView.findViewById(R.id.sample_cover_video_black);
        videoContainer = itemView.findViewById(R.id.fl_total);
        controlContainer = itemView.findViewById(R.id.ll_layout_container);
        // The player receives the control container here, once per holder and not per bind.
        videoPlayer.setExternalControlView(controlContainer);
        videoPlayer.setScreenSwitch(cb);

        followButton = itemView.findViewById(R.id.tv_follow_status);
        followAnimView = itemView.findViewById(R.id.guide_follow_anim_iv);

        levelIncrText = itemView.findViewById(R.id.tv_level_incr);

        titleText = itemView.findViewById(R.id.tv_video_feed_title);

        shareView = itemView.findViewById(R.id.ll_video_feed_share);

        authorAvatar = itemView.findViewById(R.id.iv_video_feed_author_avatar);
        authorNickname = itemView.findViewById(R.id.tv_video_feed_author_nickname);
        commentView = itemView.findViewById(R.id.ll_video_feed_comment);
        commentCountText = itemView.findViewById(R.id.tv_video_feed_comment_count);
        likeCountText = itemView.findViewById(R.id.tv_video_feed_like_num);
        likeButton = itemView.findViewById(R.id.iv_video_feed_like_num);

        commentEntry = itemView.findViewById(R.id.tv_comment);

        shakeWrapper = itemView.findViewById(R.id.sbw_feed);
        feedImage = itemView.findViewById(R.id.iv_feed);
        feedCountText = itemView.findViewById(R.id.tv_feed_count);

        liveCoverView = itemView.findViewById(R.id.fl_cover);
        liveStatusImage = itemView.findViewById(R.id.iv_room_status);

        // Read once when the holder is built; a tip click in another holder does not refresh this
        // cached value, so the guide can still play here until this holder is recreated.
        feedRewardGuideDone = (boolean) SpUtils.get(AppContextHolder.getInstance().getContext(),
                "is_feed_reward_guide_do", false);

        liveGuideLayout = itemView.findViewById(R.id.cl_guide_living);
        liveCoverImage = itemView.findViewById(R.id.iv_cover);
        liveCloseButton = itemView.findViewById(R.id.iv_close);
        livingStatusImage = itemView.findViewById(R.id.iv_living_status);
        liveRoomTitle = itemView.findViewById(R.id.tv_live_room_title);
        tagRecycler = itemView.findViewById(R.id.rv_scroll_tag);
        livingStatusText = itemView.findViewById(R.id.tv_living_status);

        smallMargin = DensityUtils.dip2px(context, 15.0f);
        offsetX = DensityUtils.dip2px(context, 40.0f);
        // Equal offsets make the recommended card move along a diagonal, e.g. 40dp left and 40dp
        // down at the same time.
        offsetY = offsetX;
    }

    public void setPlayerListener(VideoPlayerController listener) {
        videoActionListener = listener;
    }

    public void setVideoLoader(PlayerOptions loader) {
        videoLoader = loader;
    }

    public void setProgressListener(VideoListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * A null item or null video content returns before any view changes, so the views keep showing
     * whatever the previous binding set.
     */
    public void bindTimeline(TimelineItemResp item, int position) {
        if (item == null) {
            return;
        }
        DataHomeVideoContent content = item.getVideoResp();
        if (content == null) {
            return;
        }

        // The author is read twice via getUserRespFromChild; a null author makes bindFollow and
        // bindAuthor leave their views as they were.
        bindTipDiamond(content, position);
        bindFollow(item.getUserRespFromChild());

        bindLikeState(content);

        bindAuthor(item.getUserRespFromChild());

        bindTags(content);

        bindCommentCount(content);

        // Player options are applied before onBindPlayer, so the controller receives a fully
        // configured player; bindVideoClicks also stores timelineItem before bindLiveRoom installs
        // handlers that report analytics.
        bindVideoPlayer(position, content);
        bindVideoClicks(item, position, content);
        videoActionListener.onBindPlayer(position, videoPlayer);

        bindLiveRoom(item);
        bindIntroduce(content);
    }

    private void bindIntroduce(DataHomeVideoContent content) {
        // Null and empty text both hide the title.
        if (!TextUtils.isEmpty(content.getIntroduce())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(content.getIntroduce());
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定直播间状态
     *
     * @param item 时间线实体类
     */
    private void bindLiveRoom(TimelineItemResp item) {
        if (item == null) {
            return;
        }
        final DataLogin userResp = item.getUserRespFromChild();
        // The badge shows only when the author has a room object whose status is 4; a missing
        // author, a missing room or any other status hides the badge and its text.
        if (userResp == null || userResp.getRoomResp() == null || userResp.getRoomResp().getStatus() != 4) {
            liveCoverView.setVisibility(View.GONE);
            livingStatusText.setVisibility(View.GONE);
        } else {
            liveCoverView.setVisibility(View.VISIBLE);
            livingStatusText.setVisibility(View.VISIBLE);
            // The animation drawable is set again and restarted on every bind that shows the
            // badge.
            liveStatusImage.setBackgroundResource(R.drawable.living_status_anim);
            final AnimationDrawable anim = (AnimationDrawable) liveStatusImage.getBackground();
            anim.start();

            final DataLiveRoomInfo info = userResp.getRoomResp();
            liveCoverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This badge passes 12002L as the entry source, while the recommended card
                    // passes 12001L.
                    enterLiveRoom(info.getRoomId(), 12002L);
                    trackLivingEnter();
                }
            });
        }

        // The card is made INVISIBLE on every bind and appears only when animateLiveGuide(true) is
        // called from outside, so getGuideVisibility reports INVISIBLE until then.
        liveGuideLayout.setVisibility(View.INVISIBLE);
        if (item.getVideoResp() == null
            || item.getVideoResp().getRecommendRoomInfo() == null
            || item.getVideoResp().getRecommendRoomInfo().getStatus() != 4) {
            // Listeners are cleared so that a recycled view cannot open the room that belonged to
            // the previous item.
            liveCoverImage.setOnClickListener(null);
            liveCloseButton.setOnClickListener(null);
        } else {
            DataLiveRoomInfo roomInfo = item.getVideoResp().getRecommendRoomInfo();
            bindRecommendRoom(roomInfo.getUserResp(), roomInfo);
        }
    }

    /**
     * 绑定主播推荐直播间。
     *
     * @param login    用户实体类
     * @param roomInfo 直播间实体类
     */
    private void bindRecommendRoom(DataLogin login, final DataLiveRoomInfo roomInfo) {
        // A null back picture falls back to the head portrait of the room's user.
        if (roomInfo.getBackPic() != null) {
            //优先选择直播间封面
            ImageLoader.displayImage(roomInfo.getBackPic(), liveCoverImage, R.drawable.bg_small_placeholder_kila);
        } else {
            ImageLoader.displayImage(login.getHeadPortraitUrl(), liveCoverImage, R.drawable.bg_small_placeholder_kila);
        }

        liveCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the card hides it at once with GONE, skipping the exit animation.
                enterLiveRoom(roomInfo.getRoomId(), 12001L);
                liveGuideLayout.setVisibility(View.GONE);
                trackConsumeEvent("click_live_room_living", "1");
            }
        });
        liveCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateLiveGuide(false);
            }
        });

        //预加载直播中图片
        livingStatusImage.setImageResource(R.drawable.icon_live_01);
        // This call replaces the image set just above; the resource must be an AnimationDrawable,
        // or the cast below throws ClassCastException.
        livingStatusImage.setImageResource(R.drawable.live_anim);
        final AnimationDrawable livingAnimation = (AnimationDrawable) livingStatusImage.getDrawable();
        livingAnimation.start();
        liveRoomTitle.setText(roomInfo.getTitle());
    }

    /**
     * 进入直播间。
     *
     * @param roomId 直播间id
     * @param source 直播间入口来源
     */
    protected void enterLiveRoom(long roomId, long source) {
        // The page name is fixed, and the source code comes from the caller, so each entry point
        // can tell the live module where the user came from.
        ServiceHub
                .getInstance()
                .getLiveModuleService()
                .enterRoom(context, "Android_BlackFeedFragment", roomId, source);
    }

    /**
     * 推荐直播间卡片的显示、隐藏动画
     *
     * @param moveIn true：显示推荐直播间卡片；false：隐藏推荐直播间卡片
     */
    public void animateLiveGuide(boolean moveIn) {
        // All five animations run together for 350 ms. When entering, the card turns VISIBLE at
        // once, then grows from 0.1 to full scale and alpha while it slides from offsetX to the
        // left and offsetY below back to its place. When leaving, the same steps run in reverse,
        // and GONE is set only when the animation ends, so the card stays visible while it
        // shrinks.
        ObjectAnimator zoomX, zoomY, alpha;
        ObjectAnimator translationX, translationY;
        AnimatorSet set = new AnimatorSet();
        if (moveIn) {
            zoomX = ObjectAnimator.ofFloat(liveGuideLayout, "scaleX", new float[]{0.1f, 1.0f});
            zoomY = ObjectAnimator.ofFloat(liveGuideLayout, "scaleY", new float[]{0.1f, 1.0f});
            alpha = ObjectAnimator.ofFloat(liveGuideLayout, "alpha", new float[]{0.1f, 1.0f});
            translationX = ObjectAnimator.ofFloat(liveGuideLayout, "translationX",
                    new float[]{-offsetX, 0.0f});
            translationY = ObjectAnimator.ofFloat(liveGuideLayout, "translationY",
                    new float[]{offsetY, 0.0f});
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The show event is reported only after the entry animation has finished, and
                    // it is skipped when timelineItem has not been set yet.
                    trackConsumeEvent("show_live_room_living", "7");
                }
            });
            liveGuideLayout.setVisibility(View.VISIBLE);
        } else {
            zoomX = ObjectAnimator.ofFloat(liveGuideLayout, "scaleX", new float[]{1.0f, 0.1f});
            zoomY = ObjectAnimator.ofFloat(liveGuideLayout, "scaleY", new float[]{1.0f, 0.1f});
            alpha = ObjectAnimator.ofFloat(liveGuideLayout, "alpha", new float[]{1.0f, 0.1f});
            translationX = ObjectAnimator.ofFloat(liveGuideLayout, "translationX",
                    new float[]{0.0f, -offsetX});
            translationY = ObjectAnimator.ofFloat(liveGuideLayout, "translationY",
                    new float[]{0.0f, offsetY});
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    liveGuideLayout.setVisibility(View.GONE);
                }
            });
        }

        set.playTogether(translationX, translationY, zoomY, zoomX, alpha);
        set.setDuration(350);
        set.start();
    }

    /**
     * 判断推荐直播间卡片是否可见
     *
     * @return 可见 View.VISIBLE
     */
    public int getGuideVisibility() {
        // Returns VISIBLE only after animateLiveGuide(true); after a bind it is INVISIBLE, and
        // after a close or a card click it is GONE.
        return liveGuideLayout.getVisibility();
    }

    public void bindCommentCount(DataHomeVideoContent content) {
        // Counts above zero are formatted; zero or negative counts show the plain comment label.
        if (content.getCommentCount() > 0) {
            commentCountText.setText(NumberFormatUtils.formatCount(content.getCommentCount()));
        } else {
            commentCountText.setText(R.string.video_common_comment);
        }
    }

    protected void bindTags(DataHomeVideoContent content) {
        if (content == null) {
            return;
        }
        List<DataTag> tags = content.getTagList();
        if (tags != null && tags.size() > 0) {
            // Nulls are removed from the content's own list, so this changes the list held by the
            // data object and not a copy.
            tags.removeAll(Collections.singleton(null));
        }
        // 有多个标签时，去掉类型为 -2 或 -3 的首个标签
        if (tags != null && tags.size() > 1) {
            // A single tag is never removed, even if its type is -2 or -3; the list must hold at
            // least two tags.
            if (tags.get(0).getType() == -2 || tags.get(0).getType() == -3) {
                tags.remove(0);
            }
        }
        if (tags != null && tags.size() > 0) {
            tagRecycler.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on every bind that has tags, so no tag
            // state carries over between items.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagRecycler.setLayoutManager(layoutManager);
            tagRecycler.setHasFixedSize(true);
            tagRecycler.setFocusable(false);
            tagRecycler.setFocusableInTouchMode(false);
            TagAdapter adapter = new TagAdapter(context);
            adapter.setItemBackgroundColor(R.color.color_66000000);
            adapter.setReportParams("Android_BlackFeedFragment", pageSource, String.valueOf(content.getId()), LiveSource.VIDEO);
            tagRecycler.setAdapter(adapter);
            adapter.setData(tags);
        } else {
            tagRecycler.setVisibility(View.GONE);
        }
    }

    protected void bindVideoClicks(final TimelineItemResp item,
                                   final int position, final DataHomeVideoContent content) {
        // Saved here; before this point trackEvent, trackConsumeEvent and trackLivingEnter return
        // without reporting anything.
        timelineItem = item;
        videoPlayer.setOnVideoProgressChangedListener(progressListener);
        authorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoActionListener != null) {
                    // The avatar and the nickname send the same callback with the same content and
                    // position.
                    videoActionListener.onAuthorClick(content, position);
                }
            }
        });
        authorNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoActionListener != null) {
                    videoActionListener.onAuthorClick(content, position);
                }
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() { //关注
            @Override
            public void onClick(View v) {
                // The guide view and the shared helper animation are stopped even without a
                // controller; the attention animation plays only when a controller will receive
                // the follow.
                followAnimView.setVisibility(View.GONE);
                ButtonAnimHelper.getInstance().stopAnim();
                if (videoActionListener != null) {
                    followButton.playAttentionAnimation();
                    videoActionListener.onFollowClick(item, position);
                }
            }
        });

        bindActionButtons(item, position, content);
    }

    protected void bindActionButtons(final TimelineItemResp item,
                                     final int position, final DataHomeVideoContent content) {
        // Every spark event is forwarded regardless of buttonState, so the controller decides
        // whether the tap likes or unlikes.
        likeButton.setEventListener(new OnSparkEventListener() {

            @Override
            public void onEvent(ImageView image, boolean buttonState) {
                if (videoActionListener != null) {
                    videoActionListener.onLikeClick(item, position);
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });

        shareView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (videoActionListener != null) {
                    // Sharing is tracked only when a controller exists to handle it.
                    trackEvent("share", "share_click");
                    videoActionListener.onShareClick(item);
                }
            }
        });

        videoPlayer.getLandScreenShare().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoActionListener != null) {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    trackEvent("share", "share_click");
                    videoActionListener.onShareClick(item);
                }
            }
        });

        commentView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Both the tracking call and the callback run 200 ms after the debounced click,
                // and the controller is checked again at that time.
                commentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        trackEvent("interact", "comment_click");
                        if (null != videoActionListener) {
                            videoActionListener.onCommentClick(position, item);
                        }
                    }
                }, 200);
            }
        });

        commentEntry.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != videoActionListener) {
                    videoActionListener.onCommentInputClick(position, content);
                }
            }
        });

        videoPlayer.setOnLikeDoubleClickListener(new BlackFeedVideoPlayer.LikeDoubleClickListener() {
            @Override
            public void onLikeDoubleClick() {
                // Double-tapping only likes: when the button is already checked nothing happens,
                // so a double-tap never removes a like.
                if (content == null) {
                    return;
                }

                if (videoActionListener != null) {
                    if (!likeButton.isChecked()) {
                        likeButton.playAnimation();
                        videoActionListener.onLikeClick(item, position);
                    }
                }
            }
        });
    }

    protected void bindTipDiamond(DataHomeVideoContent content, int position) {
        // The total is shown as a raw number and not through formatCount, e.g. 12500 shows as
        // "12500"; zero or less shows the feed label.
        long totalTipDiamond = content.getVideoTotalTipDiamond();
        feedCountText.setText(totalTipDiamond > 0
                ? String.valueOf(totalTipDiamond) : context.getString(R.string.video_feed));

        int level = content.getVideoTipLevel();
        // Levels below 1 are raised to 1, e.g. level 0 shows as level 1 and level 3 stays 3.
        feedImage.setImageLevel(Math.max(level, 1));

        // 如果没有点击过打赏，则显示打赏提示动画
        if (!feedRewardGuideDone) {
            // The guide plays on every bind until a tip click in this holder sets the flag.
            ViewUtils.showGuideAnimation(feedImage);
        }

        feedImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                trackEvent("pay_amount", "feeding_click");
                if (videoActionListener != null) {
                    videoActionListener.onFeedClick(content, position);
                }
                // The flag is both saved and cached, so this holder skips the guide from its next
                // bind on; a guide that is already playing is not stopped here.
                SpUtils.put(AppContextHolder.getInstance().getContext(), "is_feed_reward_guide_do", true);
                feedRewardGuideDone = true;
            }
        });
    }

    public void bindFollow(DataLogin user) {
        // A null user leaves the button in whatever state the previous binding set.
        if (user != null) {
            boolean followed = user.isFollowed();
            // The button is hidden both for an author the user already follows and for the user's
            // own video.
            if (followed || user.getUid() == ServiceHub.getInstance().getAccountService().getUid()) {
                followButton.setVisibility(View.GONE);
                ButtonAnimHelper.getInstance().stopAnim();
                followAnimView.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                ButtonAnimHelper.getInstance().startAnim(followButton, followAnimView);
            }
            // The tag stores the followed flag even when the button is hidden because the video is
            // the user's own.
            followButton.setTag(followed);
        }
    }

    public void updateFollowState(boolean showButton) {
        if (showButton) {
            followButton.setVisibility(View.VISIBLE);
            // Reset before showing again, so a button left in its followed state can be tapped
            // again.
            followButton.reset();
            ButtonAnimHelper.getInstance().startAnim(followButton, followAnimView);
        } else {
            // If the attention animation is still running, the button stays visible; only the
            // guide view and the shared helper animation are stopped.
            if (!followButton.animating) {
                followButton.setVisibility(View.GONE);
            }
            followAnimView.setVisibility(View.GONE);
            ButtonAnimHelper.getInstance().stopAnim();
        }
    }

    public void onAuthorAvatarClick(final int position, final TimelineItemResp data) {
        final DataLogin login = data.getUserRespFromChild();
        if (login == null) {
            return;
        }
        // Taps on the user's own avatar are ignored, and so are items without an author.
        if (data.getAuthorUid() == ServiceHub.getInstance().getAccountService().getUid()) {
            return;
        }
        if (videoActionListener != null) {
            videoActionListener.onAuthorAvatarClick(data.getAuthorUid(), position);
        }
    }

    public void bindLikeState(DataHomeVideoContent content) {
        // Only the value 1 counts as liked; any other value renders the button unliked.
        if (content.getIsLiked() == 1) {
            likeButton.setActiveImage(R.drawable.video_icon_video_dark_praise_s);
            likeButton.setChecked(true);
        } else {
            likeButton.setChecked(false);
            likeButton.setInactiveImage(R.drawable.video_icon_video_dark_praise_n);
        }
        // Like counts above zero are formatted; zero or less shows the like label.
        if (content.getLikeCount() > 0) {
            likeCountText.setText(NumberFormatUtils.formatCount(content.getLikeCount()));
        } else {
            likeCountText.setText(R.string.common_zan);
        }

        // The level-up text is hidden on every bind.
        levelIncrText.setVisibility(View.GONE);
    }

    protected void bindAuthor(DataLogin author) {
        if (author != null) {
            authorAvatar.setData(author);
            // An empty nickname leaves the text as it was; the single-line setting is applied in
            // either case.
            if (!TextUtils.isEmpty(author.getNickname())) {
                authorNickname.setText(author.getNickname());
            }
            authorNickname.setSingleLine(true);
        }
    }

    protected void bindVideoPlayer(int position, DataHomeVideoContent content) {
        // Business type 4 writes 1280x720 into the content object itself, before the player reads
        // its width and height.
        if (content.getBizType() == 4) {
            content.setWidth(1280);
            content.setHeight(720);
        }
        videoPlayer.setVideoWidth(content.getWidth());
        videoPlayer.setVideoHeight(content.getHeight());
        videoPlayer.loadCoverImage(content.getCoverPic(), -1);

        if (videoLoader != null) {
            // The play key is built from the same content, and the network type is read at bind
            // time from the application context.
            videoLoader.setVideoId(content.getId()).setVideoData(content)
                    .setFileName(content.getFileName()).setIntroduce(content.getIntroduce())
                    .setNetworkType(NetworkUtils2.getNetworkType(AppContextHolder.getInstance().getContext()))
                    .setPlayKey(videoLoader.buildPlayKey(content))
                    .setPosition(position).applyTo(videoPlayer);
        }
    }

    public void setExtraLoading(BlackFeedVideoPlayer.ExternalLoadingListener listener) {
        videoPlayer.setExtenalLoading(listener);
    }

    /**
     * 数据收集
     *
     * @param step  步骤
     * @param subId 步骤标志
     */
    protected void trackConsumeEvent(String step, String subId) {
        // Page ids stay empty strings when the context is not a PageIdProvider. Bi data holds the
        // video id, the recommended room id and the uid from getDataLogin; ubi data holds the
        // recommended room's source code and the item's recommendSource. subId is reported as the
        // event type.
        if (timelineItem == null) {
            return;
        }
        String sourcePageId = "";
        String uxaPageId = "";
        if (context instanceof PageIdProvider) {
            sourcePageId = ((PageIdProvider) context).getSourcePageId();
            uxaPageId = ((PageIdProvider) context).getUxaPageId();
        }
        HashMap<String, String> biDataMap = new HashMap<>(3);
        HashMap<String, String> ubiData = new HashMap<>(2);
        DataHomeVideoContent videoContent = timelineItem.getVideoResp();
        if (videoContent != null) {
            biDataMap.put("video", String.valueOf(videoContent.getId()));
            DataLiveRoomInfo liveRoomInfo = videoContent.getRecommendRoomInfo();
            if (liveRoomInfo != null) {
                biDataMap.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));
                ubiData.put("type", String.valueOf(liveRoomInfo.getRoomSourceCode()));
            }
        }
        // recommendSource is always added, even when there is no video content.
        ubiData.put("recommendSource", String.valueOf(timelineItem.getRecommendSource()));
        DataLogin userResp = timelineItem.getDataLogin();
        if (userResp != null) {
            biDataMap.put("user", String.valueOf(userResp.getUid()));
        }
        AnalyticsManager.getInstance()
                .setEvent("consume", step)
                .setType(subId)
                .setSourcePageId(sourcePageId)
                .setUxaPageId(uxaPageId)
                .setBiData(biDataMap)
                .setUbiData(ubiData)
                .report();
    }

    /**
     * 数据收集
     *
     * @param elementName  步骤
     * @param elementValue 步骤标志
     */
    public void trackEvent(String elementName, String elementValue) {
        // The event type is fixed at "1", no ubi data is sent, and page ids fall back to empty
        // strings, as in trackConsumeEvent.
        if (timelineItem == null) {
            return;
        }
        String sourcePageId = "";
        String uxaPageId = "";
        if (context instanceof PageIdProvider) {
            sourcePageId = ((PageIdProvider) context).getSourcePageId();
            uxaPageId = ((PageIdProvider) context).getUxaPageId();
        }
        HashMap<String, String> biDataMap = new HashMap<>(3);
        DataHomeVideoContent videoContent = timelineItem.getVideoResp();
        if (videoContent != null) {
            biDataMap.put("video", String.valueOf(videoContent.getId()));
        }
        if (timelineItem.getDataLogin() != null) {
            biDataMap.put("user", String.valueOf(timelineItem.getDataLogin().getUid()));
        }
        // elementValue must not be null, because equals is called on it; labels are attached only
        // to comment clicks.
        if (elementValue.equals("comment_click")) {
            biDataMap.put("labels", timelineItem.getLabels());
        }
        AnalyticsManager.getInstance()
                .setEvent(elementName, elementValue)
                .setType("1")
                .setSourcePageId(sourcePageId)
                .setUxaPageId(uxaPageId)
                .setBiData(biDataMap)
                .report();
    }

    /**
     * 点击直播入口后的日志
     */
    public void trackLivingEnter() {
        // Reported as consume/click_video_userhead; goto_living is set to 1 whenever the author
        // has a room object, whatever its status.
        if (timelineItem == null) {
            return;
        }
        String sourcePageId = "";
        String uxaPageId = "";
        if (context instanceof PageIdProvider) {
            sourcePageId = ((PageIdProvider) context).getSourcePageId();
            uxaPageId = ((PageIdProvider) context).getUxaPageId();
        }
        HashMap<String, String> biDataMap = new HashMap<>(3);
        HashMap<String, String> ubiData = new HashMap<>(1);
        DataHomeVideoContent videoContent = timelineItem.getVideoResp();
        if (videoContent != null) {
            biDataMap.put("video", String.valueOf(videoContent.getId()));
        }
        DataLogin userResp = timelineItem.getDataLogin();
        if (userResp != null) {
            biDataMap.put("user", String.valueOf(userResp.getUid()));

            DataLiveRoomInfo roomResp = userResp.getRoomResp();
            if (roomResp != null) {
                biDataMap.put("living_room", String.valueOf(roomResp.getRoomId()));
                ubiData.put("goto_living", String.valueOf(1));
            }
        }
        AnalyticsManager.getInstance()
                .setEvent("consume", "click_video_userhead")
                .setType("1")
                .setSourcePageId(sourcePageId)
                .setUxaPageId(uxaPageId)
                .setBiData(biDataMap)
                .setUbiData(ubiData)
                .report();
    }

    protected boolean supportsFeedback() {
        // Returns true in this class; it is protected, so subclasses can override it.
        return true;
    }

    public void setPlayerVisible(int vibility) {
        // Any value other than VISIBLE, including INVISIBLE, hides the container with GONE and
        // sets player state 1; VISIBLE sets state 0.
        if (vibility == View.VISIBLE) {
            videoContainer.setVisibility(View.VISIBLE);
            videoPlayer.setPlayerState(0);
        } else {
            videoContainer.setVisibility(View.GONE);
            videoPlayer.setPlayerState(1);
        }
    }

    public void setPlayerStateListener(BlackFeedVideoPlayer.PlayerStateListener listener) {
        videoPlayer.setPlayerStateListener(listener);
    }

    /**
     * 1 is the landscape (full screen) state: the item's controls give way to the player's own
     * share button; 0 is portrait.
     */
    public void setScreenState(int state) {
        boolean landscape = state == 1;
        controlContainer.setVisibility(landscape ? View.GONE : View.VISIBLE);
        videoPlayer.setLandscape(landscape);
    }
}
