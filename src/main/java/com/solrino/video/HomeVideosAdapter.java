/*
 * Turns a list of timeline video items into RecyclerView rows for an XRecyclerView. Each row holds
 * an inline video player plus a title, author, like, comment, share, tag and featured-comment
 * area. A full bind fills texts and spans and then calls bindVideoPlayer, which sizes the player
 * and rebuilds its options. A payload bind either starts playback (Integer payload) or refreshes
 * the like, comment and play counts (Boolean payload). The update methods change the item model
 * first and then notify at index plus HEADER_COUNT. User actions go back through
 * VideoActionListener, which must also be a BaseFragment because avatar loading casts it to one.
 * The playing flag, the submitting guard, the comment dialog and the PlayerOptions instance are
 * shared by all rows.
 */
package com.solrino.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.TagAdapter;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataPiaShowTag;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataVideoMusicTag;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.tracking.ExposureSource;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.CommentResultHandler;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.OnSparkEventListener;
import com.solrino.base.view.SparkButton;
import com.solrino.base.view.span.LinkClickSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.kilanovel.view.dynamic.comment.WonderfulCommentView;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.listener.PlayerUiView;
import com.solrino.gsylibrarysource.listener.SimplePlayerListener;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.utils.DisplayUtils;
import com.solrino.gsylibrarysource.utils.PlayerLog;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoControlView;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.utils.net.NetworkStateUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.anime.detail.AnimeDetailFragment;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * Also serves as the ExposureSource for timeline items. It hands out its live item list and a
 * fixed header count.
 */
public class HomeVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExposureSource<TimelineItemResp> {
    public static final String TAG = "HomeVideosAdapter";
    /**
     * Offset from an item index to the position that is notified. Every notifyItemChanged call
     * adds it so the right row is rebound below the list's header rows.
     */
    public static final int HEADER_COUNT = 2;
    /**
     * Screen-coordinate area that the visibility checks test rows against. It is set once in the
     * constructor and never recomputed, so a rotation or window resize is not reflected.
     */
    private Rect visibleRect = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private Context context;

    private final XRecyclerView recyclerView;
    private List<TimelineItemResp> items = new ArrayList<>();
    /**
     * Becomes false once a player is prepared, and true again when playback completes or fails. It
     * starts true before any video has been prepared.
     */
    private boolean playing = true;

    private CommentInputDialog commentDialog;
    /**
     * Blocks a second comment publish while one request is in flight. It is cleared in both the
     * success and failure callbacks.
     */
    private boolean submitting;
    /**
     * Replaced on every full bind, so it only refers to the adapter of the most recently bound
     * row.
     */
    private TagAdapter tagAdapter;
    /**
     * Page identifier passed to the tag adapter, the comment dialog, the publish request, the
     * player options and stat reporting.
     */
    private final String pageName = "Android_HomeVideosFragment";

    public boolean getPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Returns the adapter's own list, not a copy. Callers that modify it must notify the adapter
     * themselves.
     */
    @Override
    public List<TimelineItemResp> getItems() {
        return this.items;
    }

    /**
     * Callbacks the hosting screen implements. The adapter changes no navigation or server state
     * for likes, shares or play clicks on its own and only reports them here.
     */
    public static interface VideoActionListener {
        void onCommentsOpen(int pos, TimelineItemResp videoResp);

        void onRoomOpen(long roomId);

        void onLikeClick(int isLike, long videoId, int pos);

        void onPlayClick(long id, int pos, StandardGSYVideoPlayer player);

        void onShareClick(long videoId, long authorUid, DataHomeVideoContent dataHomeVideoContent);

        void onUserClick(long userId);

        void onRefreshRequested();

        void onCommentClick(int position, TimelineItemResp data);
    }

    /**
     * Required non-null by itemView clicks and by avatar loading, which casts it to BaseFragment.
     * The other callbacks null-check it.
     */
    private VideoActionListener listener;
    /**
     * Used only as the view type returned for position 0. onCreateViewHolder never inflates it.
     */
    private final int headerLayoutRes = R.layout.video_item_home_header_view;
    private final int itemLayoutRes = R.layout.video_item_home_videos_layout;

    private String source;
    /**
     * A single options builder shared by every row. It is recreated in each onCreateViewHolder and
     * reconfigured on each bind before being built into that row's player.
     */
    PlayerOptions videoManager;

    /**
     * Computes the visible rectangle from the screen metrics. The top is 44dp, the right edge is
     * the screen width, and the bottom is the screen height minus 44dp and the status bar. For
     * example, at a height of 1920px, density 3 (44dp = 132px) and a 72px status bar, the bottom
     * is 1920 − 132 − 72 = 1716.
     */
    public HomeVideosAdapter(Context context, VideoActionListener listener, XRecyclerView recyclerView, String source) {
        this.context = context;
        this.listener = listener;
        this.source = source;
        screenWidth = DensityUtils.getScreenWidth(this.context);
        screenHeight = DensityUtils.getScreenHeight(this.context);
        visibleRect = new Rect();
        visibleRect.set(0, DensityUtils.dip2px(context, 44f), DensityUtils.getScreenWidth(context), (DensityUtils.getScreenHeight(context) - DensityUtils.dip2px(context, 44f) - DensityUtils.getStatusBarHeight(context)));
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates the video item layout for every view type, so each holder is a VideoViewHolder.
     * Creating a holder also replaces the shared PlayerOptions instance.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        videoManager = new PlayerOptions();
        return new VideoViewHolder(LayoutInflater.from(this.context).inflate(this.itemLayoutRes, parent, false));
    }

    /**
     * Full bind of one row. The position indexes items directly and must be within the list. When
     * the item has no video content, only the author block is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderP, int pos) {
        if (holderP instanceof VideoViewHolder) {
            final VideoViewHolder holder = (VideoViewHolder) holderP;

            // A null item leaves the recycled row showing whatever it displayed before.
            final TimelineItemResp timelineItem = items.get(pos);
            if (timelineItem == null) {
                return;
            }

            final DataHomeVideoContent content = timelineItem.getVideoResp();
            if (content != null) {
                try {
                    // Original videos (bizType 12 with source 0 or 1) get the origin flag prefix,
                    // and pia items (bizType 4 with a theme) get the pia prefix. Each prefix is
                    // colored over characters 0–4, so the flag string needs at least 4 characters.
                    // Otherwise setSpan throws and the catch keeps the old title.
                    if (content.getBizType() == 12 && (content.getSource() == 1 || content.getSource() == 0)) {
                        SpannableString spannableString = new SpannableString(holder.titleView.getResources().getString(R.string.origin_flag) + content.getIntroduce());
                        int color = AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_FCB932);
                        spannableString.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.titleView.setText(spannableString);
                    } else if (content.getBizType() == 4 && content.getThemeResp() != null) {
                        SpannableString spannableString = new SpannableString(holder.titleView.getResources().getString(R.string.pia_flag) + content.getIntroduce());
                        int color = AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_FE879D);
                        spannableString.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.titleView.setText(spannableString);
                    } else {
                        holder.titleView.setText(content.getIntroduce());
                    }
                } catch (Throwable t) {
                    // a failed span keeps the previous title text
                }

                // Only the value 1 counts as liked. Any other value shows the unliked state and
                // grey count color.
                if (content.getIsLiked() == 1) {
                    holder.likeButton.setChecked(true);
                    holder.likeCountView.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
                } else {
                    holder.likeButton.setChecked(false);
                    holder.likeCountView.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_27292B));
                }

                // A zero or negative count shows the placeholder label instead of a number. The
                // same rule applies to the comment count below.
                if (content.getLikeCount() > 0) {
                    holder.likeCountView.setText(NumberFormatUtils.formatCount(content.getLikeCount()));
                } else {
                    holder.likeCountView.setText(R.string.common_zan);
                }

                if (content.getCommentCount() > 0) {
                    holder.commentCountView.setText(NumberFormatUtils.formatCount(content.getCommentCount()));
                } else {
                    holder.commentCountView.setText(R.string.video_common_comment);
                }

                // Sizes and configures the player before the secondary views are bound.
                bindVideoPlayer(pos, holder, timelineItem, content);

                holder.updateCountView.setData(content);
                holder.animeTagView.setData(content);
                // Opens the anime detail page with the anime's title and id in the bundle. Items
                // without anime info ignore the click.
                holder.animeTagView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        DataAnimeInfo dataAnimeInfo = content.getAnimeResp();
                        if (dataAnimeInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("anime_name", dataAnimeInfo.getTitle());
                            bundle.putLong("anime_id", dataAnimeInfo.getId());
                            ContainerActivity.startFragment(context, AnimeDetailFragment.class, bundle);
                        }
                    }
                });
                // Only room-sourced clips (bizType 13) whose room has user info get the source
                // line. All other items hide it.
                if (content.getBizType() == 13 && timelineItem.getRoomResp() != null && timelineItem.getRoomResp().getUserInfo() != null) {
                    String title = timelineItem.getRoomResp().getUserInfo().getNickname();
                    String subTitle = title;
                    // Names longer than 10 characters are cut to their first 11 characters plus
                    // "...". For example, a 12-character name becomes 11 characters + "..." = 14
                    // characters.
                    if (title.length() > 10) {
                        subTitle = title.substring(0, 11) + "...";
                    }
                    // The span offsets below are fixed counts from the ends of the formatted
                    // string. The room link covers the last 3 characters, the user link runs from
                    // 5 to length−6, and the user color and no-underline span run from 4 to
                    // length−5. These ranges only line up with the template's fixed prefix and
                    // suffix.
                    title = String.format(context.getString(R.string.video_home_video_form_info), subTitle);
                    SpannableString spannableString = new SpannableString(title);
                    int colorLink = AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_FB5D51);
                    ForegroundColorSpan roomColorSpan = new ForegroundColorSpan(colorLink);
                    ForegroundColorSpan userColorSpan = new ForegroundColorSpan(colorLink);

                    LinkClickSpan roomSpan = new LinkClickSpan(onRoomClick);
                    spannableString.setSpan(roomSpan, title.length() - 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    NoUnderlineSpan span1 = new NoUnderlineSpan();
                    spannableString.setSpan(span1, title.length() - 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    LinkClickSpan userSpan = new LinkClickSpan(onUserClick);
                    spannableString.setSpan(userSpan, 5, title.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    NoUnderlineSpan span2 = new NoUnderlineSpan();
                    spannableString.setSpan(span2, 4, title.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(userColorSpan, 4, title.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(roomColorSpan, title.length() - 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.sourceInfoView.setText(spannableString);

                    // Without LinkMovementMethod, the LinkClickSpan ranges would not receive touch
                    // clicks.
                    holder.sourceInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Stores the room id and user id under the tag keys that onRoomClick and
                    // onUserClick read back.
                    holder.sourceInfoView.setTag(R.id.video_from_room, timelineItem.getRoomResp().getRoomId());
                    holder.sourceInfoView.setTag(R.id.video_from_user, timelineItem.getRoomResp().getUserInfo().getId());
                    holder.sourceInfoView.setVisibility(View.VISIBLE);
                    // Clears background, compound drawables and padding, and drops any plain click
                    // listener, so only the span links react to taps.
                    holder.sourceInfoView.setBackgroundResource(0);
                    holder.sourceInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.sourceInfoView.setPadding(DisplayUtils.dip2px(context, 0f),
                            DisplayUtils.dip2px(context, 0f),
                            DisplayUtils.dip2px(context, 0f),
                            DisplayUtils.dip2px(context, 0f));
                    holder.sourceInfoView.setOnClickListener(null);
                } else {
                    holder.sourceInfoView.setVisibility(View.GONE);
                }

                // Tapping anywhere on the like area is forwarded to the spark button, so both
                // paths animate and report the same way.
                holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.likeButton.performClick();
                    }
                });
                holder.likeButton.setEventListener(new OnSparkEventListener() {
                    @Override
                    public void onEvent(ImageView imageView, boolean buttonState) {
                        if (HomeVideosAdapter.this.listener != null) {
                            // Passes the like state before any update, so the listener can decide
                            // the direction. The position is the one captured at bind time.
                            HomeVideosAdapter.this.listener.onLikeClick(content.getIsLiked(), content.getId(), pos);
                        }
                    }

                    @Override
                    public void onEventAnimationEnd(ImageView imageView, boolean buttonState) {
                    }

                    @Override
                    public void onEventAnimationStart(ImageView imageView, boolean buttonState) {
                    }
                });

                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Share is only reported when the item has an author, since the author uid
                        // is part of the callback.
                        if (HomeVideosAdapter.this.listener != null && timelineItem != null) {
                            DataLogin userResp = timelineItem.getUserRespFromChild();
                            if (userResp != null) {
                                HomeVideosAdapter.this.listener.onShareClick(content.getId(), userResp.getUid(), timelineItem.getVideoResp());
                            }
                        }
                    }
                });

                // With existing comments, the player is registered as the transition view and the
                // comment list opens. With none, the input dialog opens directly, unless
                // PublishGuard intercepts the action.
                holder.commentIcon.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (HomeVideosAdapter.this.listener != null) {
                            if (content.getCommentCount() != 0) {
                                TransitionManager.getInstance().setTransitionView(holder.player);
                                HomeVideosAdapter.this.listener.onCommentClick(pos, timelineItem);
                            } else if (!PublishGuard.intercept(HomeVideosAdapter.this.context, null)) {
                                showCommentDialog(pos, content.getId(), content.getBizType());
                            }
                        }
                    }
                });

                holder.titleView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Opens the comment list only when the comment count text is not exactly
                        // "0". The player is again registered for the shared transition.
                        if (HomeVideosAdapter.this.listener != null
                                && !holder.commentCountView.getText().equals("0")) {
                            TransitionManager.getInstance().setTransitionView(holder.player);
                            HomeVideosAdapter.this.listener.onCommentsOpen(pos, timelineItem);
                        }
                    }
                });

                // A fresh TagAdapter is attached on every bind, so tags from a recycled row never
                // carry over.
                tagAdapter = new TagAdapter(pageName);
                holder.tagLayout.setTagAdapter(tagAdapter);
                // With a null tag list, the tag layout's visibility and data are left as the
                // recycled view had them.
                if (content.getTagList() != null) {
                    List<DataTag> tagList = content.getTagList();
                    if (content.getBizType() == 4 && content.getThemeResp() != null
                            && !com.solrino.library.utils.text.StringUtils.isEmpty(content.getThemeResp().getTitle())) {
                        if (tagList == null) {
                            tagList = new ArrayList<>();
                        }
                        // Inserts a synthetic pia-show tag (type −2) at the head of the content's
                        // own list unless the head already has that type. This keeps repeated
                        // binds from stacking duplicates. For example, [A, B] becomes [pia, A, B],
                        // and the next bind sees type −2 first and skips.
                        boolean isNotFirst = tagList.size() > 0 && tagList.get(0).getType() != -2;
                        if (tagList.size() == 0 || isNotFirst) {
                            DataPiaShowTag dataPiaShowTag = new DataPiaShowTag();
                            dataPiaShowTag.setType(-2);
                            dataPiaShowTag.setName(content.getThemeResp().getTitle());
                            dataPiaShowTag.setPiaShowId(content.getThemeResp().getId());
                            tagList.add(0, dataPiaShowTag);
                        }
                    } else if (content.getBizType() == 12 && content.getMaterialResp() != null
                            && !com.solrino.library.utils.text.StringUtils.isEmpty(content.getMaterialResp().getTitle())) {
                        MaterialResp materialResp = content.getMaterialResp();
                        if (tagList == null) {
                            tagList = new ArrayList<>();
                        }
                        // Same scheme for a music/material tag of type −3. It is only inserted
                        // when the material's titleWithNickname is non-empty; otherwise the list
                        // stays as it was.
                        boolean isNotFirst = tagList.size() > 0 && tagList.get(0).getType() != -3;
                        if (tagList.size() == 0 || isNotFirst) {
                            DataVideoMusicTag dataVideoMusicTag = new DataVideoMusicTag();
                            dataVideoMusicTag.setType(-3);
                            if (!com.solrino.library.utils.text.StringUtils.isEmpty(materialResp.getTitleWithNickname())) {
                                dataVideoMusicTag.setName(materialResp.getTitleWithNickname());
                                dataVideoMusicTag.setMaterialId(materialResp.getId());
                                tagList.add(0, dataVideoMusicTag);
                            }
                        }
                    }

                    // Hides the tag row when the list ends up empty after the optional insertion.
                    if (tagList != null && tagList.size() > 0) {
                        holder.tagLayout.setVisibility(View.VISIBLE);
                        tagAdapter.setData(tagList);
                    } else {
                        holder.tagLayout.setVisibility(View.GONE);
                    }
                }

                // Taps on a featured comment are routed to the same onCommentClick callback as the
                // comment icon. Other taps are ignored.
                holder.wonderfulCommentView.setData(content.getGodCommentRespList());
                holder.wonderfulCommentView.setOnCommentViewClick(new WonderfulCommentView.OnCommentViewClickListener() {
                    @Override
                    public void onCommentClick() {
                        if (HomeVideosAdapter.this.listener != null) {
                            HomeVideosAdapter.this.listener.onCommentClick(pos, timelineItem);
                        }
                    }

                    @Override
                    public void onOtherClick() {

                    }
                });
            }

            // The author block is bound even when the video content is null. Both avatar and
            // nickname open the author's profile through onUserClick.
            final DataLogin userRespFromChild = timelineItem.getUserRespFromChild();
            if (userRespFromChild != null) {
                // Casts the listener to BaseFragment to scope image loading. A listener that is
                // not a BaseFragment throws ClassCastException here.
                ImageLoader.loadAvatar((BaseFragment) this.listener,
                        userRespFromChild.getHeadPortraitUrl(),
                        holder.avatarView, R.drawable.pic_me_avatar);

                holder.nicknameView.setText(userRespFromChild.getNickname());
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HomeVideosAdapter.this.listener != null) {
                            HomeVideosAdapter.this.listener.onUserClick(userRespFromChild.getUid());
                        }
                    }
                });
                holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HomeVideosAdapter.this.listener != null) {
                            HomeVideosAdapter.this.listener.onUserClick(userRespFromChild.getUid());
                        }
                    }
                });
            }
        }
    }

    /**
     * The dialog is created and styled once, then reused. The send listener is replaced on every
     * call, so a send always targets the video and position of the latest opening.
     */
    private void showCommentDialog(final int pos, final long videoId, final int bizType) {
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(context, pageName);
            styleBottomDialog(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }

        commentDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence text) {
                int commentType = 1;
                // A top-level comment uses comment type 1, the same video as both commented and
                // top object, and zero user and reply ids.
                sendComment(commentType, videoId, bizType, videoId, bizType, text.toString(), 0L, 0L, pos);
            }
        });
        commentDialog.show();
    }

    /**
     * Rejects blank text with a toast and drops calls while a publish is pending. It then sends
     * only if the user is logged in and either holds the comment privilege or meets the comment
     * level limit. Otherwise the level-limit dialog is shown.
     */
    private void sendComment(int commentObjectType,
                             long commentObjectId,
                             int commentObjectBizType,
                             long topObjectId,
                             int topObjectBizType,
                             String content, long userId, long replyId, int pos) {
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.show(AppContextHolder.getInstance().getContext().getString(R.string.video_comment_cannot_empty));
            return;
        }
        if (submitting) {
            return;
        }

        // 达到一定等级才可以发目标等级的评论
        ServiceHub hub = ServiceHub.getInstance();
        AccountService accountService = hub.getAccountService();
        boolean isLogin = accountService.isLogin();
        // The request goes out when the user is logged in and has the comment privilege or a level
        // that meets the comment level limit. Otherwise the level-limit dialog is shown.
        if (isLogin && (accountService.hasCommentPrivilege()
                || accountService.getCurrentUser().getLevel() >= accountService.getCommentLevelLimit())) {
            // Set before the request so double taps during the network call are ignored.
            submitting = true;
            NetworkManager.getInstance().publishComment(
                    commentObjectType,
                    commentObjectId,
                    commentObjectBizType,
                    topObjectId,
                    topObjectBizType,
                    null,
                    content,
                    0L,
                    userId,
                    replyId,
                    pageName,
                    new ResponseCallback() {
                        @Override
                        public void completed(Object object) {
                            // The callback result is cast to ResponseCommentInfo, so a different
                            // object type would throw here.
                            onResponse((ResponseCommentInfo) object);
                        }

                        public void onResponse(ResponseCommentInfo responseData) {
                            submitting = false;
                            if (responseData != null) {
                                // Uses the position captured when the dialog was opened. It adds
                                // one to the locally stored count instead of reading a count from
                                // the response.
                                TimelineItemResp data = items.get(pos);
                                if (data != null) {
                                    DataHomeVideoContent content = data.getVideoResp();
                                    if (content != null) {
                                        int newCommentCount = content.getCommentCount() + 1;
                                        updateCommentCount(pos, newCommentCount);
                                        if (responseData.getData() != null) {
                                            CommentResultHandler.handle(responseData.getData());
                                        }
                                        // Clears the dialog input only after a successful publish.
                                        // On failure, the typed text stays.
                                        if (commentDialog != null) {
                                            commentDialog.reset();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            // A failed publish only releases the guard, so the user can retry.
                            submitting = false;
                        }
                    }
            );
        } else {
            // 提示评论等级限制
            LevelPrivilegeUtils.showCommentLevelLimitDialog(context);
        }
    }

    /**
     * Anchors the dialog window to the bottom of the screen with the menu animation style.
     * getWindow must be non-null, so it is only called on a dialog that has a window.
     */
    private void styleBottomDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();

        lp.x = 0;
        // y is set to the full screen height while gravity is BOTTOM.
        lp.y = metrics.heightPixels;
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(lp);
    }

    /**
     * Sizes the row's video area, picks the cover style and rebuilds the player configuration for
     * this item. It also wires the play clicks that hand playback to the listener.
     */
    private void bindVideoPlayer(int pos, final VideoViewHolder holder, final TimelineItemResp item, final DataHomeVideoContent content) {
        FrameLayout.LayoutParams layoutParamsPlayer;
        RelativeLayout.LayoutParams layoutParamsProgressbar;
        ViewGroup.LayoutParams userVideoContainerParam = holder.container.getLayoutParams();
        int width = content.getWidth();
        int height = content.getHeight();

        // Portrait or square videos (height ≥ width) get a 16:16 area, and all others, including
        // unknown 0×0 sizes, get 9:16. For example, with a screen width of 1080 the container is
        // 1080 or 1080·9/16 = 607 pixels tall (integer division).
        boolean isSquareVideo = width > 0 && height > 0 && height >= width;
        int videoRatio = isSquareVideo ? 16 : 9;
        userVideoContainerParam.height = (int) (screenWidth * videoRatio / 16);
        holder.container.setLayoutParams(userVideoContainerParam);

        // 默认为均匀填充时所需参数
        layoutParamsPlayer = (FrameLayout.LayoutParams) ((SampleCoverVideo) holder.player).getLayoutParams();
        layoutParamsPlayer.width = screenWidth;
        layoutParamsPlayer.height = screenWidth * videoRatio / 16;
        layoutParamsProgressbar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 2f));

        layoutParamsProgressbar.bottomMargin = 0;
        // 设置填充
        if (videoRatio == 16) {
            // Portrait players are made full screen height and centered, so they overflow the
            // square container. The progress bar is lifted by half the overflow; for example, with
            // a 1920 height and 1080 width that is (1920 − 1080)/2 = 420.
            layoutParamsPlayer.height = screenHeight;
            layoutParamsProgressbar.bottomMargin = (screenHeight - screenWidth) / 2;
        }
        layoutParamsPlayer.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        ((SampleCoverVideo) holder.player).setLayoutParams(layoutParamsPlayer);
        layoutParamsProgressbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((SampleCoverVideo) holder.player).bottomProgressBar.setMax(100);
        ((SampleCoverVideo) holder.player).bottomProgressBar.setLayoutParams(layoutParamsProgressbar);

        // 设置封面
        if (isSquareVideo) {
            ((SampleCoverVideo) holder.player).coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((SampleCoverVideo) holder.player).loadCoverImage(content.getCoverPic(), R.drawable.bg_video_equal_ratio);
        } else {
            ((SampleCoverVideo) holder.player).coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((SampleCoverVideo) holder.player).loadCoverImage(content.getCoverPic(), R.drawable.icon_homecover_vacancy);
        }

        // The shared options object is reconfigured and then built onto this row's player. The
        // wifi state and the extra params are taken at bind time, not at play time.
        videoManager.setRotateEnabled(false)
                .setVideoResId(item.getVideoResId())
                .setVideoContent(item.getVideoResp())
                .setPageName(pageName)
                .setUrl(item.getVideoUrl())
                .setVideoTitle(item.getVideoResp() == null ? "" : item.getVideoResp().getIntroduce())
                .setWifiNetwork(NetworkStateUtils.isWifi(AppContextHolder.getInstance().getContext()))
                .setCacheWithPlay(false)
                .setExtraParams(videoManager.buildExtraParams(content))
                .setPlayTag("HomeVideosAdapter")
                .setShowFullAnimation(false)
                .setNeedLockFull(false).setPlayPosition(pos)
                .setPlayerListener(new SimplePlayerListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Inline playback is muted, and fullscreen playback keeps its sound.
                        // Preparation also clears the playing flag and reports a success event for
                        // this video resource.
                        if (!holder.player.isFullscreen()) {
                            PlayerManager.getInstance().setNeedMute(true);
                        }
                        playing = false;
                        ReportEvent.report(0, "200-success", item.getVideoResId());
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        Log.i("db", "onAutoComplete");
                        // Completion sets the playing flag again and reports play stat 4 with the
                        // item's probe value as source and its bizType.
                        playing = true;
                        int source = 0;
                        int bizType = 0;
                        if (item.getVideoResp() != null) {
                            source = item.getVideoResp().getProbe();
                            bizType = item.getVideoResp().getBizType();
                        }
                        RoomStatReporter.report(4,
                                item.getVideoResId(), bizType, source, pageName);
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        Log.i("db", "onClickStop");
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                        Log.i("db", "onClickStopFullscreen");
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Sound follows the display mode: entering fullscreen or the small widget
                        // unmutes, and leaving either mutes again.
                        PlayerManager.getInstance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        PlayerManager.getInstance().setNeedMute(false);
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        PlayerManager.getInstance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterSmallWidget(String url, Object... objects) {
                        PlayerManager.getInstance().setNeedMute(false);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        // A play error sets the playing flag back to true and reports a failure
                        // event for the resource.
                        playing = true;
                        ReportEvent.report(0, "300-fail", item.getVideoResId());
                    }
                })
                .build(holder.player);

        // The duration is stored in seconds and formatted from milliseconds. For example, 75
        // becomes 75000 ms.
        holder.player.durationView.setText(TimeUtil.formatDuration(content.getDuration() * 1000));
        holder.playCountView.setText(NumberFormatUtils.formatCount(content.getPlayCount()));

        // A row tap asks the listener to play this video and then resets any other row's player
        // UI. listener must be non-null here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayClick(content.getId(), pos, holder.player);
                resetGsyUiToOrigin(holder);
            }
        });
        holder.player.setOnOutSideDealClickListener(new GSYVideoControlView.OutsideClickListener() {
            @Override
            public boolean onOutsideClick(int w, View view) {
                // Only taps on the start button, the thumbnail or the surface count as play
                // requests. Returning false leaves the player's own handling of the tap in place.
                int viewId = view.getId();
                if (viewId == R.id.start || viewId == R.id.thumb || viewId == R.id.surface_container) {
                    if (HomeVideosAdapter.this.listener != null) {
                        HomeVideosAdapter.this.listener.onPlayClick(content.getId(), pos, holder.player);
                        resetGsyUiToOrigin(holder);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Resets the playback UI of whichever SampleCoverVideo the player manager currently tracks, if
     * it is not this row's player. This keeps play controls from showing on two rows at once.
     */
    private void resetGsyUiToOrigin(final VideoViewHolder holder) {
        PlayerLog.debug("resetGsyUIToOrigin listener = " + PlayerManager.getInstance().listener);
        PlayerLog.debug("resetGsyUIToOrigin listener() = " + PlayerManager.getInstance().getListener());
        PlayerLog.debug("resetGsyUIToOrigin lastListener = " + PlayerManager.getInstance().lastListener);
        PlayerLog.debug("resetGsyUIToOrigin lastListener() = " + PlayerManager.getInstance().getLastListener());
        PlayerUiView playerUiView = PlayerManager.getInstance().getListener();
        if (playerUiView != null && playerUiView instanceof SampleCoverVideo) {
            if (playerUiView != holder.player) {
                PlayerLog.debug("resetGsyUIToOrigin 白流不同item，重置它");
                playerUiView.resetUi();
            }
        }
    }

    /**
     * An empty payload list falls back to a full bind through the superclass. An Integer payload
     * starts playback when it matches this position and preloads the next item's URL. A Boolean
     * payload refreshes only the like, comment and play count views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderP, int pos, List<Object> payloads) {
        if (payloads.isEmpty() || !(holderP instanceof VideoViewHolder)) {
            super.onBindViewHolder(holderP, pos, payloads);
        } else {
            final VideoViewHolder holder = (VideoViewHolder) holderP;
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    int targetPos = (Integer) payload;
                    // Playback starts only when the payload value equals the position passed to
                    // this bind. Other Integer payloads are ignored.
                    if (targetPos == pos) {
                        holder.player.startPlayLogic();
                        if (this.items != null && this.items.size() > 0) {
                            PlayerLog.info("白流播放 position=" + targetPos);
                            // preload the next video in the list
                            if (targetPos + 1 < this.items.size()) {
                                String targetUrl = this.items.get(targetPos + 1).getVideoUrl();
                                VideoPreloader.getInstance().preload(targetUrl, holder.player);
                            }
                        }
                    }
                } else if (payload instanceof Boolean) {
                    // The same holder is passed as both arguments, so both names refer to one row.
                    refreshLikeState((VideoViewHolder) holderP, pos, holder);
                    if (this.items != null && this.items.size() > 0) {
                        TimelineItemResp timelineItem = this.items.get(pos);
                        if (timelineItem != null && timelineItem.getVideoResp() != null) {
                            DataHomeVideoContent content = timelineItem.getVideoResp();
                            if (content.getCommentCount() > 0) {
                                holder.commentCountView.setText(NumberFormatUtils.formatCount(content.getCommentCount()));
                            } else {
                                holder.commentCountView.setText(R.string.video_common_comment);
                            }
                            holder.playCountView.setText(NumberFormatUtils.formatCount(content.getPlayCount()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reapplies the liked icon, count color and like count from the model without rebinding the
     * rest of the row. Null items or content leave the views unchanged.
     */
    private void refreshLikeState(final VideoViewHolder holderP, int pos, final VideoViewHolder holder) {
        TimelineItemResp timelineItem = items.get(pos);
        if (timelineItem == null || timelineItem.getVideoResp() == null) {
            return;
        }
        DataHomeVideoContent content = timelineItem.getVideoResp();
        if (content.getIsLiked() == 1) {
            holder.likeButton.setChecked(true);
            holderP.likeCountView.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
        } else {
            holder.likeButton.setChecked(false);
            holderP.likeCountView.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_2B2727));
        }

        if (content.getLikeCount() > 0) {
            holder.likeCountView.setText(NumberFormatUtils.formatCount(content.getLikeCount()));
        } else {
            holder.likeCountView.setText(R.string.common_zan);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the items; header rows are not included here.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the same live list as getItems.
     */
    public List<TimelineItemResp> getDataList() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports the header layout as its type, and every other position reports the
        // item layout.
        if (position == 0) {
            return this.headerLayoutRes;
        }
        return this.itemLayoutRes;
    }

    @Override
    public int getHeaderCount() {
        // Fixed at 2 and also used as the notify offset in the update methods.
        return HEADER_COUNT;
    }

    /**
     * A null list is ignored. The existing list is refilled, not swapped, so references from
     * getItems stay valid. All rows rebind.
     */
    public void replaceItems(List<TimelineItemResp> newData) {
        if (newData != null) {
            this.items.clear();
            this.items.addAll(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * Refills the list like replaceItems but sends no notification, so the caller must refresh the
     * view itself.
     */
    public void updateItems(List<TimelineItemResp> newData) {
        if (newData != null) {
            this.items.clear();
            this.items.addAll(newData);
        }
    }

    /**
     * Takes an item index and notifies index + HEADER_COUNT with that index as an Integer payload.
     * The partial bind then starts playback.
     */
    public void refreshPlayingItem(int pos) {
        if (pos >= 0 && pos < getItemCount()) {
            notifyItemChanged(pos + HEADER_COUNT, pos);
        }
    }

    /**
     * A likeCount of 0 means the count is derived from the stored one plus or minus one. For
     * example, stored 10 becomes 11 on like and 9 on unlike. A true count of 0 cannot be set this
     * way. The refresh uses a Boolean payload, so only counters rebind.
     */
    public void updateLike(boolean like, int pos, int likeCount) {
        if (pos >= 0 && pos < getItemCount()) {
            DataHomeVideoContent content = items.get(pos).getVideoResp();
            if (content != null) {
                content.setIsLiked(like ? 1 : 0);
                if (likeCount == 0) {
                    likeCount = (int) content.getLikeCount();
                    likeCount = like ? likeCount + 1 : likeCount - 1;
                }
                content.setLikeCount(likeCount);
                notifyItemChanged(pos + HEADER_COUNT, Boolean.valueOf(true));
            }
        }
    }

    /**
     * Stores the new count and triggers the counters-only payload bind. Out-of-range indexes and
     * items without content are ignored.
     */
    public void updateCommentCount(int pos, int newCommentCount) {
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }

        if (this.items != null && this.items.size() > 0) {
            TimelineItemResp data = this.items.get(pos);
            DataHomeVideoContent content = data.getVideoResp();
            if (content == null) {
                return;
            }
            content.setCommentCount(newCommentCount);
            notifyItemChanged(pos + HEADER_COUNT, Boolean.valueOf(true));
        }
    }

    /**
     * Same flow as updateCommentCount, but for the play count.
     */
    public void updatePlayCount(int pos, int newPlayCount) {
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }

        if (this.items != null && this.items.size() > 0) {
            TimelineItemResp data = this.items.get(pos);
            DataHomeVideoContent content = data.getVideoResp();
            if (content == null) {
                return;
            }
            content.setPlayCount(newPlayCount);
            notifyItemChanged(pos + HEADER_COUNT, Boolean.valueOf(true));
        }
    }

    /**
     * Updates the tip level and total diamonds in the model only. No notification is sent, so the
     * row shows the change at its next bind.
     */
    public void updateTip(int pos, int tipLevel, long tipDiamond) {
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }

        if (this.items != null && this.items.size() > 0) {
            TimelineItemResp data = this.items.get(pos);
            DataHomeVideoContent content = data.getVideoResp();
            if (content == null) {
                return;
            }

            content.setVideoTipLevel(tipLevel);
            content.setVideoTotalTipDiamond(tipDiamond);
        }
    }

    /**
     * Accepts positions 1 through the item count, looks up the attached holder and tests its video
     * container's on-screen rect against visibleRect. Positions that are detached or out of range
     * return false.
     */
    public boolean isItemFullyVisible(int pos) {
        if (pos <= 0 || pos >= getItemCount() + 1) {
            return false;
        }
        VideoViewHolder holder = (VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder == null || holder.container == null) {
            return false;
        }
        Rect itemRect = new Rect();
        int[] itemLocation = new int[2];
        holder.container.getLocationOnScreen(itemLocation);
        itemRect.set(itemLocation[0], itemLocation[0] + itemLocation[1], holder.container.getWidth(), itemLocation[1] + holder.container.getHeight());
        return visibleRect.contains(itemRect);
    }

    /**
     * Same check as isItemFullyVisible, but the rect's bottom stops at half the container height,
     * so a row counts once its upper half is inside the visible area.
     */
    public boolean isItemHalfVisible(int pos) {
        if (pos <= 0 || pos >= getItemCount() + 1) {
            return false;
        }
        VideoViewHolder holder = (VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder == null || holder.container == null) {
            return false;
        }
        Rect itemRect = new Rect();
        int[] itemLocation = new int[2];
        holder.container.getLocationOnScreen(itemLocation);
        itemRect.set(itemLocation[0], itemLocation[0] + itemLocation[1], holder.container.getWidth(), itemLocation[1] + holder.container.getHeight() / 2);
        return visibleRect.contains(itemRect);
    }

    /**
     * Adds at the head and refreshes all rows, so every position after it shifts by one.
     */
    public void prependItem(TimelineItemResp data) {
        items.add(0, data);
        notifyDataSetChanged();
    }

    /**
     * Builds a probe item carrying only the video id and removes the first list element equal to
     * it. Whether anything is removed depends on how TimelineItemResp defines equality. All rows
     * refresh either way.
     */
    public void removeVideo(long videoId) {
        TimelineItemResp data = new TimelineItemResp();
        DataHomeVideoContent content = new DataHomeVideoContent();
        content.setId(videoId);
        data.setVideoResp(content);
        items.remove(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up all row views once at creation. The fields are then reused across binds of recycled
     * rows.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        StandardGSYVideoPlayer player;
        FrameLayout container;
        TextView titleView;
        TextView sourceInfoView;
        ImageView avatarView;
        TextView nicknameView;
        ImageView shareView;
        View likeLayout;
        SparkButton likeButton;
        TextView likeCountView;
        TextView commentCountView;
        ImageView commentIcon;
        FlowTagLayout tagLayout;
        LinearLayout playCountLayout;
        TextView playCountView;
        AnimeUpdateTextView updateCountView;
        AnimeTagView animeTagView;
        WonderfulCommentView wonderfulCommentView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.sample_cover_video);
            container = itemView.findViewById(R.id.rl_video_container);
            titleView = itemView.findViewById(R.id.tv_home_video_title);
            sourceInfoView = itemView.findViewById(R.id.tv_home_video_source_info);
            avatarView = itemView.findViewById(R.id.iv_home_video_author_avatar);
            nicknameView = itemView.findViewById(R.id.tv_home_video_author_nickname);
            shareView = itemView.findViewById(R.id.tv_home_video_share);
            likeLayout = itemView.findViewById(R.id.ll_home_video_like);
            likeButton = itemView.findViewById(R.id.iv_home_video_like_num);
            likeCountView = itemView.findViewById(R.id.tv_home_video_like_num);
            commentCountView = itemView.findViewById(R.id.tv_home_video_comment);
            commentIcon = itemView.findViewById(R.id.iv_home_video_comment);
            tagLayout = itemView.findViewById(R.id.fl_home_video_tag);
            playCountLayout = itemView.findViewById(R.id.ll_video_play_count);
            playCountView = itemView.findViewById(R.id.tv_video_play_count);
            updateCountView = itemView.findViewById(R.id.update_count_tv);
            animeTagView = itemView.findViewById(R.id.anime_tag_tv);
            wonderfulCommentView = itemView.findViewById(R.id.wonderful_comment);
        }
    }

    /**
     * Reads the room id stored on the source line at bind time and opens the room. Tags that are
     * missing or not Long are ignored.
     */
    private View.OnClickListener onRoomClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (HomeVideosAdapter.this.listener != null) {
                Object tag = view.getTag(R.id.video_from_room);
                if (tag != null && tag instanceof Long) {
                    long roomId = (long) tag;
                    HomeVideosAdapter.this.listener.onRoomOpen(roomId);
                }
            }
        }
    };

    /**
     * Reads the user id stored on the source line and opens that user's profile. As with rooms,
     * only Long tags are acted on.
     */
    private View.OnClickListener onUserClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (HomeVideosAdapter.this.listener != null) {
                Object tag = view.getTag(R.id.video_from_user);
                if (tag != null && tag instanceof Long) {
                    long userId = (long) tag;
                    HomeVideosAdapter.this.listener.onUserClick(userId);
                }
            }
        }
    };

}
