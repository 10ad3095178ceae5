/*
 * Drives a vertical video feed in a RecyclerView, mapping each BaseVideoData item to a regular
 * video, ad video, anime video or no-more-data holder, with the layout resource id doubling as the
 * view type. The constructor builds one PlayerOptions shared by every holder. Its callback reports
 * prepare and error outcomes and clears the global mute flag. Holders also receive the player,
 * progress, ad and callback objects injected by setters, so those setters must run before holders
 * are created. Public update methods change the item in place and call notifyItemChanged with a
 * VideoUpdateEvent code, which the payload overload of onBindViewHolder turns into partial holder
 * updates. notifyItemPlayVideo starts playback; its code 20 payload records the current holder,
 * arms a delayed live-guide reveal and preloads the next item's URL.
 */
package com.solrino.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataEmptyVideo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLike;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.utils.ToastUtils;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.listener.SimplePlayerListener;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.VideoListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.event.VideoUpdateEvent;
import com.solrino.video.helper.VideoActionListener;
import com.solrino.video.player.AdPlayer;
import com.solrino.gsylibrarysource.video.BlackFeedVideoPlayer;
import com.solrino.video.player.PlayerCallback;
import com.solrino.video.player.VideoPlayerController;
import com.solrino.video.report.ReportManager;
import com.solrino.video.log.VideoEventLogger;
import com.solrino.video.eventlog.BlockEventLogPolicy;

import java.util.List;
import java.util.Locale;

/**
 * 黑色feed流的adapter
 */
public class BlackFeedAdapter extends BaseRecyclerAdapter<BaseVideoData> {

    public static final String TAG = "BlackFeedAdapter";

    /**
     * 布局类型定义，返回item的布局类型
     */
    private final int mLayoutBlackFeed = R.layout.video_item_black_feed;
    private final int mLayoutNoMoreData = R.layout.video_item_no_more_data_layout;
    private final int mLayoutBlackFeedAd = R.layout.video_item_black_feed_ad;
    private final int mLayoutBlackFeedAnime = R.layout.video_item_black_feed_anime;
    /**
     * Initial play index from the constructor; full binds use it to decide which holder becomes
     * mCurrentHolder, and nothing in this class changes it afterwards.
     */
    private int mPlayPosition;
    private PlayerOptions mPlayerOptions;
    /**
     * Passed to each video holder at creation and also called directly when fullscreen is exited,
     * so it must be set through setPlayer before either happens.
     */
    private VideoPlayerController mPlayer;
    private VideoListener mVideoListener;
    private AdPlayer mAdPlayer;
    /**
     * Holder of the item treated as playing. It is set on a full bind of the initial position or
     * of a single-item list, and on every play payload. getCurrentHolder reads it for the
     * like-experience animation.
     */
    private RecyclerView.ViewHolder mCurrentHolder;
    private PlayerCallback mPlayerCallback;
    private List<DataComment> mComments;
    private VideoStateListener mStateListener;
    /**
     * Feed type from the constructor; it is passed into the player options, and value 40 hides the
     * shake wrapper and count text on regular video holders.
     */
    private int mFeedType;

    /**
     * Receives fullscreen and small-window changes relayed from each regular video holder's
     * player; events are forwarded only while a listener is set.
     */
    public interface VideoStateListener {
        void onFullscreenChanged(boolean fullscreen);

        void onSmallWidgetChanged(boolean inWidget);
    }

    private String mPageName;
    private VideoActionListener mPlayController;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; used for the small-window toast and for the page id in play reporting.
     */
    private Context mContext;

    /**
     * Wait in milliseconds before the live guide is animated in after a qualifying play payload.
     */
    private static final int DELAY_MILLIS = 5000;

    /**
     * Main-looper handler, so the delayed guide reveal runs on the UI thread; release nulls it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads mDelayedCallback when it fires, not when it is posted. It therefore uses the callback
     * assigned just after postDelayed in the play payload, because that assignment happens in the
     * same main-thread pass, long before the 5000 ms delay ends.
     */
    Runnable mDelayedRunnable = new Runnable() {
        @Override
        public void run() {
            mDelayedCallback.onRefreshDelayed();
        }
    };
    /**
     * Replaced on each qualifying play payload with a callback bound to that payload's holder.
     */
    private DelayedRefreshCallback mDelayedCallback;

    /**
     * @param playPosition 播放的视频位置
     * @param pageName
     * @param actionListener 播放器相关控制接口
     */
    public BlackFeedAdapter(int playPosition, String pageName, int type, VideoActionListener actionListener) {
        mPageName = pageName;
        mFeedType = type;
        mPlayPosition = playPosition;
        mPlayController = actionListener;
        // One options object shared by every holder created here, so its callback sees events from
        // all their players and tells them apart only through the player passed as objects[1].
        mPlayerOptions = new PlayerOptions();
        mPlayerOptions.setAutoPlay(true)
                .setShowFullAnimation(false)
                .setPageTag("Android_BlackFeedFragment")
                .setFeedType(mFeedType)
                .setRotateViewAuto(false)
                .setPlayTag("BlackFeedAdapter")
                .setLockLand(false)
                .setShowPauseCover(false)
                .setDismissControlTime(3000)
                .setVideoType(6)
                .setVideoCallback(new SimplePlayerListener() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Every callback here except onPlayError clears the global mute flag on
                        // PlayerManager.
                        PlayerManager.getInstance().setNeedMute(false);
                        Logger.debug(TAG, "onPrepared");
                        // objects[1] is read as the player view; the length and type checks skip
                        // reporting when a callback arrives without one.
                        if (objects != null && objects.length >= 2 && objects[1] instanceof StandardGSYVideoPlayer) {
                            ReportEvent.report(1, "200-success", ((StandardGSYVideoPlayer) objects[1]).getVideoRespId());
                            // The biz type of the bound video content is logged as a string
                            // alongside the URL through the report manager's event-log policy.
                            int type = ((StandardGSYVideoPlayer) objects[1]).getDataHomeVideoContent().getBizType();

                            BlockEventLogPolicy eventLogPolicy = ReportManager.getInstance().getEventLogPolicy();
                            DataLogcenterM dataLogcenterM = new DataLogcenterM();
                            dataLogcenterM.setVideoUrl(url);
                            dataLogcenterM.setType("" + type);
                            eventLogPolicy.executeEvent(dataLogcenterM);
                        }

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        PlayerManager.getInstance().setNeedMute(false);
                        Logger.debug(TAG, "onQuitFullscreen");
                        // Forwards fullscreen exit to the controller set through setPlayer.
                        mPlayer.onQuitFullscreen();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        PlayerManager.getInstance().setNeedMute(false);
                        Logger.debug(TAG, "onEnterFullscreen");
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        PlayerManager.getInstance().setNeedMute(false);
                        // Position and tag come from the player view when present. The toast shows
                        // only when the tag is HomeVideosAdapter and the position is zero or more,
                        // using the mContext captured in onCreateViewHolder.
                        int itemPos = 0;
                        String holderName = "";
                        if (objects != null && objects.length >= 2 && objects[1] instanceof StandardGSYVideoPlayer) {
                            itemPos = ((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
                            holderName = ((StandardGSYVideoPlayer) objects[1]).getPlayTag();
                            if (itemPos >= 0 && holderName.equals("HomeVideosAdapter")) {
                                Toast.makeText(mContext, " mute WhiteHolder  onQuitSmallWidget", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        Logger.debug(TAG, "onQuitSmallWidget");

                    }

                    @Override
                    public void onEnterSmallWidget(String url, Object... objects) {
                        // 进入小窗口
                        PlayerManager.getInstance().setNeedMute(false);
                        Logger.debug(TAG, "onEnterSmallWidget");

                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        // Failure is reported with the same first argument and response id as
                        // success in onPrepared, but a different status string.
                        if (objects != null && objects.length >= 2 && objects[1] instanceof StandardGSYVideoPlayer) {
                            ReportEvent.report(1, "300-fail", ((StandardGSYVideoPlayer) objects[1]).getVideoRespId());
                        }
                    }
                });

    }

    @Override
    public int getItemViewType(int position) {
        // Returns layout resource ids as view types, so onCreateViewHolder can inflate viewType
        // directly. Item type 30 is tested before the anime flag, so an item that is both gets the
        // ad layout. Any other TimelineItemResp gets the regular layout, and other data falls back
        // to the superclass type.
        BaseVideoData converterData = getItem(position);
        if (converterData instanceof TimelineItemResp) {
            TimelineItemResp itemResp = (TimelineItemResp) converterData;
            if (itemResp.getItemType() == 30) {
                return mLayoutBlackFeedAd;
            } else if (((TimelineItemResp) converterData).isAnimeVideo()) {
                return mLayoutBlackFeedAnime;
            }

            return mLayoutBlackFeed;
        } else if (converterData instanceof DataEmptyVideo) {
            return mLayoutNoMoreData;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is refreshed from every parent; mContext is what notifyItemPlayVideo and the
        // small-window toast later use.
        mContext = parent.getContext();
        // The superclass holder is kept only when viewType matches none of the four layouts below.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // Holders get the values of mPlayer, mPlayerOptions, mVideoListener, mAdPlayer and
        // mPlayerCallback current at creation; setters called later do not reach holders already
        // created here.
        if (viewType == mLayoutBlackFeed) {
            holder = new BlackFeedViewHolder(
                    LayoutInflater.from(mContext).inflate(viewType, parent, false), mPageName, mPlayController);
            ((BlackFeedViewHolder) holder).setPlayerListener(mPlayer);
            ((BlackFeedViewHolder) holder).setVideoLoader(mPlayerOptions);
            ((BlackFeedViewHolder) holder).setProgressListener(mVideoListener);

            // Feed type 40 hides the shake wrapper and count text, and any other type shows them;
            // this is decided once per holder, since mFeedType is fixed in the constructor.
            if (mFeedType == 40) {
                ((BlackFeedViewHolder) holder).shakeWrapper.setVisibility(View.GONE);
                ((BlackFeedViewHolder) holder).feedCountText.setVisibility(View.GONE);
            } else {
                ((BlackFeedViewHolder) holder).shakeWrapper.setVisibility(View.VISIBLE);
                ((BlackFeedViewHolder) holder).feedCountText.setVisibility(View.VISIBLE);
            }
        } else if (viewType == mLayoutBlackFeedAd) {
            // Ad holders get the ad player but neither a progress listener nor the player
            // callback.
            holder = new AdVideoHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), mPageName,
                    mPlayController);
            ((AdVideoHolder) holder).setPlayerListener(mPlayer);
            ((AdVideoHolder) holder).setVideoLoader(mPlayerOptions);
            ((AdVideoHolder) holder).setAdPlayer(mAdPlayer);
        } else if (viewType == mLayoutNoMoreData) {
            holder = new NoMoreDataHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
        } else if (viewType == mLayoutBlackFeedAnime) {
            // Anime holders are the only ones given mPlayerCallback.
            holder = new AnimeVideoHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), mPageName,
                    mPlayController);
            ((AnimeVideoHolder) holder).setPlayerListener(mPlayer);
            ((AnimeVideoHolder) holder).setVideoLoader(mPlayerOptions);
            ((AnimeVideoHolder) holder).setProgressListener(mVideoListener);
            ((AnimeVideoHolder) holder).setPlayerCallback(mPlayerCallback);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseVideoData converterData = getItem(position);

        // Each branch checks view type, data class and holder class together, so a no-more-data
        // row or a mismatched pair is left unbound here.
        if (getItemViewType(position) == mLayoutBlackFeed && converterData instanceof TimelineItemResp
                && holder instanceof BlackFeedViewHolder) {
            ((BlackFeedViewHolder) holder).bindTimeline((TimelineItemResp) converterData, position);

            // A single-item list or the constructor's initial play position makes this holder
            // current. With playPosition 3, for example, binding position 3 sets mCurrentHolder
            // and binding position 4 leaves it unchanged.
            if (items.size() == 1 || position == mPlayPosition) {
                mCurrentHolder = holder;
            }

            ((BlackFeedViewHolder) holder).setPlayerStateListener(new BlackFeedVideoPlayer.PlayerStateListener() {
                @Override
                public void onFullscreenChanged(boolean inFullScreen) {
                    // A new relay is installed on every bind; it reads mStateListener when the
                    // event fires, so setVideoStateListener may be called after binding and a null
                    // listener simply drops the event.
                    if (mStateListener != null) {
                        mStateListener.onFullscreenChanged(inFullScreen);
                    }
                }

                @Override
                public void onSmallWidgetChanged(boolean inWidget) {
                    if (mStateListener != null) {
                        mStateListener.onSmallWidgetChanged(inWidget);
                    }
                }
            });
        } else if (getItemViewType(position) == mLayoutBlackFeedAd && converterData instanceof TimelineItemResp
                && holder instanceof AdVideoHolder) {
            ((AdVideoHolder) holder).bindTimeline((TimelineItemResp) converterData, position);

            if (items.size() == 1 || position == mPlayPosition) {
                mCurrentHolder = holder;
            }
        } else if (getItemViewType(position) == mLayoutBlackFeedAnime && converterData instanceof TimelineItemResp
                && holder instanceof AnimeVideoHolder) {
            ((AnimeVideoHolder) holder).bindTimeline((TimelineItemResp) converterData, position);

            if (items.size() == 1 || position == mPlayPosition) {
                mCurrentHolder = holder;
            }
        }
    }

    /**
     * The setters below only store the reference; call them before the RecyclerView creates
     * holders, since onCreateViewHolder is where holders receive these objects.
     */
    public void setPlayer(VideoPlayerController player) {
        mPlayer = player;
    }

    public void setVideoListener(VideoListener videoListener) {
        mVideoListener = videoListener;
    }

    public void setAdPlayer(AdPlayer adPlayer) {
        mAdPlayer = adPlayer;
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        mPlayerCallback = playerCallback;
    }

    // ===========更新item的数据 start================================

    /**
     * 更新item的打赏信息
     * 
     * @param position 位置
     * @param videoReward 打赏结果
     */
    public void updateVideoReward(int position, DataCreateVideoReward videoReward) {
        // A null reward or out-of-range position returns silently. The item is changed in place
        // with no notifyItemChanged, so the new tip level and total appear the next time the item
        // is bound.
        if (videoReward == null || position < 0 || position >= items.size()) {
            return;
        }

        BaseVideoData baseVideoData = items.get(position);
        if (baseVideoData instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) baseVideoData;
            DataHomeVideoContent homeVideo = timelineItemResp.getVideoResp();
            if (null == homeVideo) {
                return;
            }
            homeVideo.setVideoTipLevel(videoReward.getVideoTipLevel());
            homeVideo.setVideoTotalTipDiamond(videoReward.getVideoTotalTipDiamond());
            timelineItemResp.setVideoResp(homeVideo);
            items.set(position, baseVideoData);
        }
    }

    /**
     * 更新点赞状态
     * 
     * @param position 位置
     * @param isLiked 是否点赞
     * @param likeCount 点赞人数
     */
    public void updateLikeState(int position, boolean isLiked, int likeCount) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        BaseVideoData data = items.get(position);

        if (data instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) data;
            DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();

            if (videoContent != null) {
                videoContent.setIsLiked(isLiked ? 1 : 0);
                // A likeCount of zero means derive from the stored count: stored 12 becomes 13 on
                // like and 11 on unlike. Any other value replaces the stored count as given.
                if (likeCount == 0) {
                    likeCount = (int) videoContent.getLikeCount();
                    if (isLiked) {
                        ++likeCount;
                    } else {
                        --likeCount;
                    }
                }

                videoContent.setLikeCount(likeCount);
                timelineItemResp.setVideoResp(videoContent);
                // Code 90 makes the payload bind refresh only the like view through bindLikeState.
                notifyItemChanged(position, new VideoUpdateEvent(90, timelineItemResp));
            }
        }
    }

    /**
     * 点赞
     * 
     * @param position 位置
     * @param liked 是否点赞过
     * @param likeCount 点赞总数
     * @param data 点赞的返回bean
     */
    public void updateLikeWithExp(int position, boolean liked, int likeCount, DataLike data) {
        // Local state and the like payload are applied first; data must be non-null because its
        // fields are read next.
        updateLikeState(position, liked, likeCount);

        // Reaching the experience cap shows a toast instead of the animation; otherwise the
        // animation runs only for a positive gain.
        if (data.getIsExpLimit() == 1) {
            ToastUtils.showToast(AppContextHolder.getInstance().getContext().getResources()
                    .getString(R.string.video_like_incr_exp_toplimit));
        } else {
            if (data.getIncrExp() > 0) {
                showLikeExpAnimation(position, liked, data);
            }
        }
    }

    /**
     * 显示经验值增加动画
     *
     * @param position
     * @param liked
     * @param data
     */
    private void showLikeExpAnimation(int position, boolean liked, DataLike data) {
        // 仅点赞显示文案动画
        if (liked) {
            // The text view belongs to the current holder, so the animation runs only when the
            // liked position is the one recorded as current; a negative adapter position, as for a
            // detached holder, skips it.
            if (getCurrentHolder() != null && getCurrentHolder().getAdapterPosition() >= 0 && position == getCurrentHolder().getAdapterPosition()) {
                final TextView levelIncrText = getCurrentHolder().levelIncrText;

                levelIncrText.setVisibility(View.VISIBLE);

                // The localized template is filled with the gained experience amount.
                levelIncrText.setText(String.format(Locale.CHINA,
                        AppContextHolder.getInstance().getContext().getString(R.string.video_like_incr_exp_count),
                        data.getIncrExp()));
                // 透明变化
                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                // 时长
                fadeIn.setDuration(500);
                AccelerateInterpolator interpolator = new AccelerateInterpolator();
                fadeIn.setInterpolator(interpolator);

                // 平移动
                TranslateAnimation slideIn =
                        new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1,
                                Animation.RELATIVE_TO_SELF, 0);
                // Moves the text from one own height below its place (Y from 1 to 0 relative to
                // itself) up to rest, over the same 500 ms as the fade-in.
                slideIn.setDuration(500);
                slideIn.setInterpolator(interpolator);

                // 透明变化
                AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
                // 时长
                fadeOut.setDuration(400);

                fadeOut.setInterpolator(interpolator);
                // The exit parts wait 650 ms, so the text stays fully shown for 150 ms after the
                // 500 ms entry, and they end at 1050 ms.
                fadeOut.setStartOffset(650);

                // 平移动
                TranslateAnimation slideOut =
                        new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, -1);
                // Slides from rest to one own height above, so the text keeps rising while it
                // fades.
                slideOut.setDuration(400);
                slideOut.setStartOffset(650);
                slideOut.setInterpolator(interpolator);

                // All four parts share one start in a single set, which is configured to restart
                // once.
                AnimationSet set = new AnimationSet(true);
                set.setRepeatCount(1);
                set.setRepeatMode(Animation.RESTART);

                // 先显示，
                set.addAnimation(fadeIn);
                // 向上移动
                set.addAnimation(slideIn);

                // 淡出
                set.addAnimation(fadeOut);
                // 向上移动
                set.addAnimation(slideOut);

                levelIncrText.startAnimation(set);

                // Hides the text when the set ends, so the view stays gone until the next like
                // animation.
                set.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        levelIncrText.setVisibility(View.GONE);
                    }

                });
            }
        }
    }

    /**
     * 更新评论数
     *
     * @param position 位置
     * @param commentCount 评论总数
     */
    public void updateCommentCount(int position, int commentCount) {
        // Out-of-range positions and items without video content change nothing; otherwise code
        // 100 makes the payload bind redraw only the comment count.
        if (position < 0 || position >= items.size()) {
            return;
        }
        BaseVideoData data = items.get(position);

        if (data instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) data;
            DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();
            if (videoContent != null) {
                videoContent.setCommentCount(commentCount);
                timelineItemResp.setVideoResp(videoContent);
                notifyItemChanged(position, new VideoUpdateEvent(100, timelineItemResp));
            }
        }
    }

    /**
     * 更新播放数
     *
     * @param position 位置
     * @param playCount 播放数
     */
    public void updatePlayCount(int position, int playCount) {
        // Uses the same guard as updateCommentCount; the new count is stored on the item and sent
        // with code 110.
        if (position < 0 || position >= items.size()) {
            return;
        }

        BaseVideoData data = items.get(position);
        if (data instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) data;
            DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();

            if (videoContent != null) {
                videoContent.setPlayCount(playCount);
                timelineItemResp.setVideoResp(videoContent);
                notifyItemChanged(position, new VideoUpdateEvent(110, timelineItemResp));
            }
        }
    }

    /**
     * 通知对应的item的holder进行对视频的播放，并刷新前后相邻的item
     *
     * @param pos 对应的item
     */
    public void notifyItemPlayVideo(int pos) {
        // An out-of-range index skips reporting and notification but is still logged below.
        if (pos >= 0 && pos < items.size()) {
            // 视频埋点
            BaseVideoData videoData = getItem(pos);
            if (videoData instanceof TimelineItemResp) {
                TimelineItemResp itemResp = (TimelineItemResp) videoData;
                DataHomeVideoContent contentResp = itemResp.getVideoResp();
                if (contentResp != null) {
                    String pageId = "";
                    // The page id stays empty unless the context taken from the parent is a
                    // PageIdProvider.
                    if (mContext instanceof PageIdProvider) {
                        pageId = ((PageIdProvider) mContext).getSourcePageId();
                    }

                    // Play is reported with a zero long argument and the item's recommend source
                    // before the holder is told to play.
                    VideoEventLogger.getInstance().getPlayReporter().reportVideoPlay(String.valueOf(contentResp.getId()),
                            String.valueOf(contentResp.getOwnerId()), 0L, pageId, itemResp.getRecommendSource());
                }
            }

            // Code 20 is the play payload: the payload bind makes this holder current, resets its
            // player, arms the live guide and preloads the next URL.
            notifyItemChanged(pos, new VideoUpdateEvent(20));
            // Neighbours are refreshed after the play payload is queued.
            refreshAdjacentItems(pos);
        }

        Logger.debug("BlackFeedFragment", "notifyItemPlayVideo  playPosition = " + pos + " size = " + items.size());
    }

    /**
     * 播放当前视频时，刷新前一个和后一个item的状态
     * 
     * @param pos
     */
    private void refreshAdjacentItems(int pos) {
        // A neighbour can get several notifications in one call. Item type 30 sends code 30 to
        // rebind ad info, an anime item gets code 60 to stop it and hide its guide, and a video
        // item type is rebound in full with no payload. For example, an anime neighbour that is
        // also a video type gets code 60 and then a full rebind.
        int lastPos = pos - 1;
        if (lastPos >= 0 && getItem(lastPos) != null) {
            BaseVideoData converterData = getItem(lastPos);
            if (converterData instanceof TimelineItemResp) {
                TimelineItemResp itemResp = (TimelineItemResp) converterData;
                if (itemResp.getItemType() == 30) {
                    notifyItemChanged(lastPos, new VideoUpdateEvent(30));
                }
                if (itemResp.isAnimeVideo()) {
                    notifyItemChanged(lastPos, new VideoUpdateEvent(60));
                }
                if (itemResp.isItemTypeVideo()) {
                    notifyItemChanged(lastPos);
                }

            }
        }

        int nextPos = pos + 1;
        // The last item has no next neighbour, so only the previous one is refreshed.
        if (nextPos < getItemCount() && getItem(nextPos) != null) {
            BaseVideoData converterData = getItem(nextPos);
            if (converterData instanceof TimelineItemResp) {

                TimelineItemResp itemResp = (TimelineItemResp) converterData;
                if (itemResp.getItemType() == 30) {
                    notifyItemChanged(nextPos, new VideoUpdateEvent(30));
                }
                if (itemResp.isAnimeVideo()) {
                    notifyItemChanged(nextPos, new VideoUpdateEvent(60));
                }
                if (itemResp.isItemTypeVideo()) {
                    notifyItemChanged(nextPos);
                }
            }
        }
    }

    /**
     * 更新关注状态
     *
     * @param position 位置
     * @param followed 是否关注
     */
    public void updateFollowState(int position, boolean followed) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        BaseVideoData data = items.get(position);
        if (data instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) data;
            // Follow state is kept on the user data reached through the item; without that data
            // nothing is stored or notified, and otherwise code 10 redraws the follow views.
            DataLogin dataLogin = timelineItemResp.getUserRespFromChild();

            if (dataLogin != null) {
                dataLogin.setFollowed(followed);
                timelineItemResp.setUserRespFromChild(dataLogin);
                notifyItemChanged(position, new VideoUpdateEvent(10));
            }
        }
    }

    /**
     * These notify methods do no range check and only queue a payload code for the holder at pos:
     * codes 40 and 50 act on ad holders, 70 on anime holders and 130 on anime fan counts.
     */
    public void notifyPushVideoStart(int pos) {
        notifyItemChanged(pos, new VideoUpdateEvent(40));
    }

    public void notifyPushVideoStop(int pos) {
        notifyItemChanged(pos, new VideoUpdateEvent(50));
    }

    public void notifyShowBuyGoods(int pos) {
        notifyItemChanged(pos, new VideoUpdateEvent(70));
    }

    // ===========更新item的数据 end================================

    public void updateAnimeResp(int pos, List<TimelineItemResp> commentList) {
        // The list travels inside the event and is handed to an anime holder under code 120; the
        // item data itself is not changed.
        notifyItemChanged(pos, new VideoUpdateEvent(120, commentList));
    }

    /**
     * Null or out-of-range input leaves the list unchanged. Otherwise the slot is replaced, and
     * code 80 has an anime holder rebuild from the new item and reset its player.
     */
    public void replaceItem(int pos, TimelineItemResp timelineItemResp) {
        if (items == null || pos < 0 || pos >= getItemCount()) {
            return;
        }

        if (timelineItemResp != null) {
            items.set(pos, timelineItemResp);
            notifyItemChanged(pos, new VideoUpdateEvent(80, timelineItemResp));
        }
    }

    public void notifyUpdateFansCount(int pos) {
        notifyItemChanged(pos, new VideoUpdateEvent(130));
    }

    /** Binds the anime item at the position again. */
    public void refreshAnime(int pos) {
        notifyItemChanged(pos);
    }

    /**
     * Full rebind with no payload, same as refreshAnime; the empty payload list sends the bind to
     * the superclass path.
     */
    public void resetAnime(int pos) {
        notifyItemChanged(pos);
    }

    /**
     * Swaps the list contents without any notify call, so the caller must notify the RecyclerView;
     * null keeps the current items.
     */
    public void replaceAll(List<BaseVideoData> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
        }
    }

    /**
     * Returns the holder recorded during binding or play, cast to the regular video holder type;
     * null until one of those has run.
     */
    public BlackFeedViewHolder getCurrentHolder() {
        return (BlackFeedViewHolder) mCurrentHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind and goes to the superclass.
        if (!payloads.isEmpty()) {
            for (Object curPayload : payloads) {

                // Reads by adapter position from items each iteration; the payload path
                // assumes the list has not shrunk since notifyItemChanged was issued.
                BaseVideoData converterData = items.get(position);

                // Only regular video holders with timeline data are handled, so the ad and anime
                // branches below act only on holders that are also BlackFeedViewHolder. Any other
                // pair passes the whole payload list to the superclass, once for each such
                // payload.
                if (holder instanceof BlackFeedViewHolder && curPayload instanceof VideoUpdateEvent
                        && converterData instanceof TimelineItemResp) {
                    VideoUpdateEvent videoUpdateEvent = (VideoUpdateEvent) curPayload;

                    TimelineItemResp itemResp = (TimelineItemResp) converterData;
                    int type = videoUpdateEvent.getType();
                    DataHomeVideoContent contentResp = itemResp.getVideoResp();

                    // Codes map to the update methods: 10 follow, 90 like, 20 play, 30 ad info, 40
                    // and 50 push start and stop, 60 anime stop, 70 goods, 80 replace, 100
                    // comments, 120 anime list, 130 fans count.
                    switch (type) {
                        // 关注
                        case 10:
                            // Code 10 re-reads follow state from the item, so updateFollowState
                            // must have stored it first.
                            DataLogin dataLogin = itemResp.getUserRespFromChild();
                            if (dataLogin != null) {
                                boolean followed = dataLogin.isFollowed();
                                ((BlackFeedViewHolder) holder).updateFollowState(!followed);

                                if (holder instanceof AnimeVideoHolder) {
                                    ((AnimeVideoHolder) holder).updateFollowButton(followed);
                                }
                            }
                            break;
                        // 点赞
                        case 90:
                            ((BlackFeedViewHolder) holder).bindLikeState(contentResp);
                            break;
                        // 播放
                        case 20:
                            // Recorded before the skip check, so a skipped anime holder still
                            // becomes current.
                            mCurrentHolder = holder;
                            if (itemResp.isAnimeVideo() && holder instanceof AnimeVideoHolder
                                    && ((AnimeVideoHolder) holder).shouldSkipPlay()) {
                                // return leaves the whole method, so payloads after this one in
                                // the same batch are not applied.
                                return;
                            }

                            // Ads play only when the content's biz type is 30 with ad info present
                            // and the holder is an ad holder.
                            if (hasAdvInfo(itemResp) && holder instanceof AdVideoHolder) {
                                ((AdVideoHolder) holder).playAdvert(position,
                                        itemResp.getVideoResp().getAdvInfoResp());
                            }

                            ((BlackFeedViewHolder) holder).onAuthorAvatarClick(position, itemResp);
                            ((BlackFeedViewHolder) holder).videoPlayer.resetPlayer();
                            // Any pending guide reveal from an earlier play is cancelled first, so
                            // at most one is pending and it belongs to the latest holder.
                            mHandler.removeCallbacks(mDelayedRunnable);
                            // The reveal is armed only when the recommended room has status 4 and
                            // the holder's guide is not already visible.
                            if (contentResp != null && contentResp.getRecommendRoomInfo() != null
                                    && contentResp.getRecommendRoomInfo().getStatus() == 4
                                    && ((BlackFeedViewHolder) holder).getGuideVisibility() != View.VISIBLE) {
                                mHandler.postDelayed(mDelayedRunnable, DELAY_MILLIS);

                                // 创建回调更新UI
                                mDelayedCallback = new DelayedRefreshCallback() {
                                    @Override
                                    public void onRefreshDelayed() {
                                        ((BlackFeedViewHolder) holder).animateLiveGuide(true);
                                    }
                                };
                                // 曝光埋点
                                ((BlackFeedViewHolder) holder).trackConsumeEvent("distribute_live_room_living", "7");
                            }
                            // 预加载下一个视频
                            int nextPosition = position + 1;
                            // The next item's URL is preloaded with this holder's player; the last
                            // item preloads nothing.
                            if (nextPosition < items.size()) {
                                final BaseVideoData nextVideo = items.get(nextPosition);
                                String videoUrl = nextVideo.getVideoUrl();
                                VideoPreloader.getInstance().preload(videoUrl,
                                        ((BlackFeedViewHolder) holder).videoPlayer);
                            }
                            break;
                        // 设置广告
                        case 30:
                            // Code 30 rebinds ad info on an ad holder from the item's video
                            // content.
                            if (holder instanceof AdVideoHolder) {
                                ((AdVideoHolder) holder).bindAdvInfo(position, itemResp.getVideoResp().getAdvInfoResp());
                            }
                            break;
                        case 40:
                            if (holder instanceof AdVideoHolder) {
                                ((AdVideoHolder) holder).onPushVideoStart();
                            }
                            break;
                        case 50:
                            if (holder instanceof AdVideoHolder) {
                                ((AdVideoHolder) holder).onPushVideoStop();
                            }
                            break;
                        case 60:

                            // Code 60 stops the anime player and hides its live guide;
                            // refreshAdjacentItems sends it to neighbours of the item being
                            // played.
                            if (itemResp.isAnimeVideo() && holder instanceof AnimeVideoHolder) {
                                ((AnimeVideoHolder) holder).stopVideo();
                                ((AnimeVideoHolder) holder).animateLiveGuide(false);
                            }

                            break;
                        case 70:

                            if (itemResp.isAnimeVideo() && holder instanceof AnimeVideoHolder) {
                                ((AnimeVideoHolder) holder).showBuyGoods();
                            }

                            break;
                        case 80:
                            // Code 80 follows replaceItem: the anime holder takes the new item,
                            // then its player is reset.
                            if (holder instanceof AnimeVideoHolder) {
                                ((AnimeVideoHolder) holder).replaceTimeline(itemResp, position);
                                ((BlackFeedViewHolder) holder).videoPlayer.resetPlayer();
                            }
                            break;
                        // 评论数
                        case 100:
                            ((BlackFeedViewHolder) holder).bindCommentCount(contentResp);
                            break;
                        case 120:
                            if (itemResp.isAnimeVideo() && holder instanceof AnimeVideoHolder) {
                                ((AnimeVideoHolder) holder).updateAnimeComments(videoUpdateEvent.getTimelineList());
                            }
                            break;
                        case 130:
                            if (holder instanceof AnimeVideoHolder) {
                                ((AnimeVideoHolder) holder).updateFansCount();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    /**
     * Tests the content's biz type, not the item type that getItemViewType uses to choose the ad
     * layout.
     */
    private boolean hasAdvInfo(TimelineItemResp item){
        return (item != null) && (item.getVideoResp() != null) && (item.getVideoResp().getBizType() == 30) && (item.getVideoResp().getAdvInfoResp() != null);
    }

    public void setVideoStateListener(VideoStateListener listener) {
        mStateListener = listener;
    }
    
    /**
     * Cancels any pending guide reveal and drops the handler; call it when the feed is torn down
     * so the delayed callback cannot act on a detached holder.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mDelayedRunnable);
            mHandler = null;
        }
    }

    /**
     * Single-method hook run by mDelayedRunnable; each qualifying play payload supplies an
     * instance bound to one holder.
     */
    interface DelayedRefreshCallback {
        /**
         * 一段时间后刷新UI
         */
        void onRefreshDelayed();
    }

}
