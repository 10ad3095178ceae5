/*
 * Fills a shared video item layout: cover, play icon, type label, and the uploader's avatar,
 * nickname and level. The caller supplies a variable child view, which is placed in a container,
 * and a click listener. setData reports a click on the whole item with ACTION_VIDEO_CLICK, but
 * only if setOnItemClickListener was called first.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

public class VideoSquareCommonView extends LinearLayout implements CommonViewContract {

    private Context context;
    /**
     * The child view last passed to setDifferentView, kept so callers can find and bind it again.
     */
    private View differentView;
    private FrameLayout differentViewContainer;
    private AvatarImageView avatarView; // 头像
    private TextView nicknameView; // 昵称
    private UserIdentificationInfoLayout levelLayout;
    private ImageView coverView; // 封面
    private ImageView playIconView; // 播放图标
    private ImageView avgSymbolView;
    private TextView avgSymbolTextView;
    private LinearLayout avatarNickLayout;
    private ItemClickListener onItemClickListener;

    public VideoSquareCommonView(Context context) {
        this(context, null);
    }

    public VideoSquareCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSquareCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates into this layout itself, so the lookups in initViews find their views here.
        LayoutInflater.from(context).inflate(R.layout.item_video_layout, this, true);
        initViews();
    }

    private void initViews() {
        differentViewContainer = findViewById(R.id.fl_different);
        avatarView = findViewById(R.id.avatar_iv);
        nicknameView = findViewById(R.id.tv_nickname);
        levelLayout = findViewById(R.id.level_layout);
        coverView = findViewById(R.id.iv_work_cover);
        playIconView = findViewById(R.id.iv_center_icon);
        avgSymbolView = findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolTextView = findViewById(R.id.tv_avg_novel_symbol);
        avatarNickLayout = findViewById(R.id.ll_avatar_nick_layout);
    }

    /**
     * Sets the icon, label and play icon on every bind, so a recycled view always shows video
     * styling.
     */
    public void setData(final TimelineItemResp item) {
        avgSymbolView.setImageResource(R.drawable.kl_icon_radio_personage_second_video_small);
        avgSymbolTextView
                .setText(context.getResources().getString(R.string.vedio));
        playIconView.setImageResource(R.drawable.video_play_normal);
        final DataHomeVideoContent mVideoData = item.getVideoResp();
        // With no video data the cover falls back to the placeholder and the user info is
        // cleared, so a recycled view never shows the previous item's cover and user.
        if (mVideoData != null) {
            ImageLoader.displayImage(
                    mVideoData.getCoverPic(), coverView, R.drawable.bg_small_placeholder);
            avatarView.setVisibility(View.VISIBLE);
            levelLayout.setVisibility(View.VISIBLE);
            bindUserInfo(mVideoData.getUserResp());
        } else {
            coverView.setImageResource(R.drawable.bg_small_placeholder);
            nicknameView.setText("");
            avatarView.setVisibility(View.INVISIBLE);
            levelLayout.setVisibility(View.INVISIBLE);
        }

        // Without a listener no click handler is set, but a handler left from an earlier bind
        // stays in place.
        if (onItemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemEvent(
                            ItemClickListener.ACTION_VIDEO_CLICK, item);
                }
            });
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE and shows or hides the avatar and
     * nickname row as a group.
     */
    public void setAvatarNickLayoutVisible(int visible) {
        avatarNickLayout.setVisibility(visible);
    }

    @Override
    public void setDifferentView(View view) {
        differentView = view;
        differentViewContainer.removeAllViews();
        differentViewContainer.addView(view);
    }

    @Override
    public View getDifferentView() {
        return differentView;
    }

    /**
     * Masks are not used by this layout, so the ids are ignored.
     */
    @Override
    public void setMaskResource(int maskResourceId, int contentId, int subContentId) {
        // do nothing
    }

    @Override
    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置用户信息
     */
    protected void bindUserInfo(final DataLogin mData) {

        // With a null user, the avatar, nickname and level keep whatever they showed before.
        if (mData != null) {

            avatarView.setData(mData, true);

            // An empty nickname leaves the previous text in place instead of clearing it.
            if (!TextUtils.isEmpty(mData.getNickname())) {
                nicknameView.setText(mData.getNickname());
            }
            nicknameView.setSingleLine(true);
            levelLayout.setUserInfo(mData);

        }
    }
}
