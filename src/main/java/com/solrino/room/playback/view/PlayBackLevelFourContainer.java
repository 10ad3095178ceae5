/*
 * The upper playback layer, holding the like animation and a follow-host button. The like
 * animation sits in a RelativeLayout and moves between this layer's own container in portrait and
 * a caller-supplied container in landscape, pinned bottom-right each time. The follow button sits
 * at the bottom centre and stays hidden once followed. It also hides on its own click or on a
 * touch-up elsewhere, and its click asks the player's PlaybackPresenter to follow the host. init
 * must supply the player before a click can reach the presenter.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.playback.PlaybackPresenter;
import com.solrino.room.playback.PlayerFragment;
import com.solrino.room.view.praiseheart.LikesAniView;

/**
 * 回放的上层：点赞动画与关注主播的入口
 */
public class PlayBackLevelFourContainer extends FrameLayout {

    private final RelativeLayout rlContainer;
    private final LikesAniView likesAniView;
    private final TextView followButton;
    private PlayerFragment player;
    /**
     * Changes only through setFollowed; clicking the button does not set it. Until the caller
     * reports the follow, showFollowButton can show the button again.
     */
    private boolean followed;

    public PlayBackLevelFourContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelFourContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        rlContainer = new RelativeLayout(context);
        addView(rlContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        likesAniView = new LikesAniView(context);
        followButton = new TextView(context);
        followButton.setText(R.string.follow_host);
        followButton.setTextColor(0xFFFFFFFF);
        followButton.setBackgroundColor(0xFFFF8383);
        int padding = DensityUtils.dip2px(context, 10);
        // The vertical padding is half the horizontal padding.
        followButton.setPadding(padding, padding / 2, padding, padding / 2);
        followButton.setVisibility(GONE);
        LayoutParams followParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        followParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Raised 120 dp above the bottom edge.
        followParams.bottomMargin = DensityUtils.dip2px(context, 120);
        addView(followButton, followParams);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player or no presenter, the click only hides the button.
                if (player != null && player.getPresenter() != null) {
                    ((PlaybackPresenter) player.getPresenter()).followAnchor();
                }
                followButton.setVisibility(GONE);
            }
        });
        // Starts in portrait, so the animation is attached to rlContainer before any orientation
        // change.
        moveToPortrait();
    }

    public void init(PlayerFragment player) {
        this.player = player;
    }

    public RelativeLayout getRlContainer() {
        return rlContainer;
    }

    public void moveToLandscape(RelativeLayout landscapeContainer) {
        attachLikes(landscapeContainer);
    }

    public void moveToPortrait() {
        attachLikes(rlContainer);
    }

    private void attachLikes(RelativeLayout container) {
        // A view can have only one parent, so it is detached first; adding it while it is still
        // attached elsewhere would throw.
        if (likesAniView.getParent() instanceof ViewGroup) {
            ((ViewGroup) likesAniView.getParent()).removeView(likesAniView);
        }
        // A 100 by 300 dp area in the bottom-right corner of whichever container holds the
        // animation.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(getContext(), 100), DensityUtils.dip2px(getContext(), 300));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(likesAniView, params);
    }

    public void showPraise(int count) {
        // A count of zero or less still plays one like.
        likesAniView.sendStartMessage(Math.max(1, count), false);
    }

    public void showLandscapePraise(int count) {
        showPraise(count);
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
        if (followed) {
            followButton.setVisibility(GONE);
        }
    }

    public void showFollowButton() {
        // Shown only while not followed; after setFollowed(true), this keeps the button hidden.
        followButton.setVisibility(followed ? GONE : VISIBLE);
    }

    /**
     * 点击画面其他位置时收起关注入口
     */
    public void onPortraitActionUp() {
        followButton.setVisibility(GONE);
    }

    public void onLandscapeActionUp() {
        followButton.setVisibility(GONE);
    }
}
