/*
 * Draws the top layer of the radio play page: the title, a loading spinner, and a row of action
 * buttons whose clicks go to the RadioPlayView given through setListener. setData stores the set,
 * enables or dims the actions by network state, and fills in the title and the comment badge. The
 * comment count lives in the stored set: setCommentIcon writes it back and
 * setCommentIconFromDanmaku increments it, so both depend on setData having run first. Disabled
 * buttons are dimmed to 0.4 alpha, and the gift button's alpha also depends on whether the drama
 * allows feeding.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.R;
import com.solrino.radio.adapter.LivingGuideAdapter;
import com.solrino.radio.play.RadioPlayView;

public class RadioPlayLevelThreeContainer extends FrameLayout implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private ImageView closeButton;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 更多按钮
     */
    private ImageView moreButton;
    /**
     * 加载loading
     */
    private ImageView loadingImage;

    /**
     * 章节列表按钮
     */
    private ImageView chapterButton;

    /**
     * 收藏按钮
     */
    private ImageView likeButton;
    /**
     * 缓存按钮
     */
    private ImageView downloadButton;

    /**
     * 评论区域
     */
    private View commentContainer;
    /**
     * 评论图标
     */
    private ImageView commentIcon;
    /**
     * 评论数量
     */
    private TextView commentCountText;
    /**
     * 礼物按钮
     */
    private ImageView giftButton;
    /**
     * 分享按钮
     */
    private ImageView shareButton;

    private boolean enabled = true;
    private RadioPlayView listener;
    private DataRadioDramaSet dramaSet;
    private LivingGuideAdapter dataProvider;

    /**
     * Listeners are bound after initView because the button fields stay null until initView has
     * found them.
     */
    public RadioPlayLevelThreeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindClickListeners();
    }

    public RadioPlayLevelThreeContainer(Context context) {
        this(context, null);
    }

    public RadioPlayLevelThreeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public void setListener(RadioPlayView listener) {
        this.listener = listener;
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.radio_layout_level_three, this);

        closeButton = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_radio_title);
        moreButton = findViewById(R.id.iv_more);
        loadingImage = findViewById(R.id.iv_progress_loading);
        chapterButton = findViewById(R.id.iv_radio_chapter);
        likeButton = findViewById(R.id.iv_like);
        downloadButton = findViewById(R.id.iv_download);
        commentContainer = findViewById(R.id.fl_comment);
        commentCountText = findViewById(R.id.tv_comment_num);
        commentIcon = findViewById(R.id.iv_comment);
        giftButton = findViewById(R.id.iv_gift);
        shareButton = findViewById(R.id.iv_share);

    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        chapterButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are dropped until setListener has been called. Each id goes to one listener
        // method: close to setFullscreenButton(true), more to pausePlayback, chapter to
        // startPlayback, like to onBufferEnd, download to stopPlayback, comment area to
        // onBufferStart, gift to showNetworkError and share to hideControls.
        if (listener == null) {
            return;
        }

        if (id == R.id.iv_close) {
            listener.setFullscreenButton(true);
        } else if (id == R.id.iv_more) {
            listener.pausePlayback();
        } else if (id == R.id.iv_radio_chapter) {
            listener.startPlayback();
        } else if (id == R.id.iv_like) {
            listener.onBufferEnd();
        } else if (id == R.id.iv_download) {
            listener.stopPlayback();
        } else if (id == R.id.fl_comment) {
            listener.onBufferStart();
        } else if (id == R.id.iv_gift) {
            listener.showNetworkError();
        } else if (id == R.id.iv_share) {
            listener.hideControls();
        }
    }

    /**
     * 设置数据
     */
    public void setData(DataRadioDramaSet radioDramaSet) {
        if (radioDramaSet == null) {
            return;
        }

        // The set is stored before setActionsEnabled because updateFeedState reads its drama for
        // the favourite icon and the gift alpha.
        this.dramaSet = radioDramaSet;
        // When offline, the share, chapter, like and comment buttons are disabled and the gift
        // button is dimmed.
        setActionsEnabled(NetworkUtils2.isNetworkConnected(getContext()));

        String setName = radioDramaSet.getPlaySetName();
        if (!TextUtils.isEmpty(setName)) {
            titleText.setText(setName);
            // Selecting the TextView is what lets a marquee ellipsize scroll; an empty name keeps
            // the previous title.
            titleText.setSelected(true);
        }


        // Uses the new-comment count, as setCommentIconFromDanmaku does.
        setCommentIcon(radioDramaSet.getNewCommentCount());
    }

    /**
     * 根据评论数量加载图片
     *
     * @param commentCount 最新评论数量
     */
    public void setCommentIcon(long commentCount) {
        // Writes the count back into the stored set, so the next danmaku increment starts from
        // this value.
        if (dramaSet != null) {
            dramaSet.setNewCommentCount(commentCount);
        }

        // Any positive count picks the _0 icon; zero or a negative count picks _1.
        int iconRes = commentCount > 0
                ? R.drawable.radio_kl_icon_radio_player_page_comment_0
                : R.drawable.radio_kl_icon_radio_player_page_comment_1;
        commentIcon.setImageResource(iconRes);

        // 根据数值，调整左边距，以确保展示位置合适
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentCountText.getLayoutParams();
        // Zero falls into the 5 dp branch because the first test needs a positive count. For
        // example, 50 gives 4 dp; 0, 99 and 150 give 5 dp; 1200 gives 7 dp.
        if (commentCount > 0 && commentCount < 99) {
            params.leftMargin = DensityUtils.dip2px(getContext(), 4);
        } else if (commentCount < 999) {
            params.leftMargin = DensityUtils.dip2px(getContext(), 5);
        } else {
            params.leftMargin = DensityUtils.dip2px(getContext(), 7);
        }

        commentCountText.setLayoutParams(params);
        // The number shown is NumberFormatUtils.formatCount of the raw count, applied after the
        // margin.
        commentCountText.setText(NumberFormatUtils.formatCount(commentCount));

    }

    /**
     * 根据收藏状态加载图片
     *
     * @param favourState 收藏状态
     */
    public void setFavouriteIcon(int favourState) {
        // Only state 1 picks the white icon; every other value, including 0, picks the plain one.
        int iconRes = favourState == 1
                ? R.drawable.radio_kl_icon_radio_player_page_collect_white
                : R.drawable.radio_kl_icon_radio_player_page_collect;

        likeButton.setImageResource(iconRes);
    }

    /**
     * 收到弹幕后设置评论数量
     */
    public void setCommentIconFromDanmaku() {
        if (dramaSet != null) {
            // Adds one to the total count and to the shown new-comment count for each danmaku
            // received, and nothing happens before setData.
            dramaSet.setCommentCount(dramaSet.getCommentCount() + 1);
            dramaSet.setNewCommentCount(dramaSet.getNewCommentCount() + 1);
            // Example: a new-comment count of 98 becomes 99, which moves the text margin from 4 dp
            // to 5 dp.
            setCommentIcon(dramaSet.getNewCommentCount());
        }
    }

    /**
     * Bottom of the title bar in pixels: status bar height plus 40 dp, for example 72 + 120 = 192
     * px at density 3 with a 72 px status bar.
     */
    public int getTitleBarTop() {
        int paddingTopHeight = DensityUtils.getStatusBarHeight(getContext());
        int titleHeight = DensityUtils.dip2px(getContext(), 40);

        return paddingTopHeight + titleHeight;
    }

    /**
     * Top of the option area in pixels: screen height minus 140 dp, for example 2000 - 420 = 1580
     * px at density 3.
     */
    public int getOptionTop() {
        return DensityUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), 140);
    }

    public void setLoading(boolean isLoading) {
        // The spinner's drawable must be an AnimationDrawable set by the layout; visibility and
        // the frame animation are switched together.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        if (isLoading) {
            loadingImage.setVisibility(VISIBLE);
            animationDrawable.start();
        } else {
            loadingImage.setVisibility(GONE);
            animationDrawable.stop();
        }

    }

    /**
     * Download, close and more keep their state here. The gift button is never disabled, only
     * given an alpha by updateFeedState, which also refreshes the favourite icon.
     */
    public void setActionsEnabled(boolean enabled) {
        setViewEnabled(shareButton, enabled);
        setViewEnabled(chapterButton, enabled);
        setViewEnabled(likeButton, enabled);
        updateFeedState(giftButton, enabled);
        setViewEnabled(commentContainer, enabled);
    }

    /**
     * 根据收藏与投喂状态刷新收藏图标和礼物按钮透明度
     */
    private void updateFeedState(View view, boolean enabled) {
        // Does nothing before setData or when the set has no drama, which leaves the gift alpha
        // and the favourite icon unchanged.
        if (dramaSet != null && dramaSet.getRadioDramaResp() != null) {
            DataRadioDrama drama = dramaSet.getRadioDramaResp();
            if (drama != null) {

                setFavouriteIcon(drama.getIsFavorite());
                boolean isCanFeed = drama.isCanFeed();
                // Full opacity only when the drama allows feeding and actions are enabled;
                // otherwise 0.4, the same as the dimmed buttons.
                giftButton.setAlpha(isCanFeed && enabled ? 1.0f : 0.4f);

            }
        }
    }

    /**
     * Null views are skipped; setEnabled(false) stops clicks, and the alpha gives the dimmed look.
     */
    private void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }

}
