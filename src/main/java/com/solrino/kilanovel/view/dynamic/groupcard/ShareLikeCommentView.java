/*
 * A card footer showing comment, share and like counters, plus a follow prompt with the author's
 * avatar that slides in from the right. setData fills the counters and dismisses the prompt, so a
 * recycled card starts without it. showFollowGuide slides the prompt in only for an unfollowed
 * author who is not the logged-in user. It also schedules hideGuideTask on the app's main handler
 * to slide the prompt out after 3 seconds. hideFollowGuideAfter slides it out on request and
 * removes that pending task. The container's visibility is the shared state: slide-in sets VISIBLE
 * first, and slide-out sets GONE when its animation ends, is cancelled or is paused.
 */
package com.solrino.kilanovel.view.dynamic.groupcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.base.view.SparkButton;

/**
 * 分享、点赞、评论及右边关注框
 * */
public class ShareLikeCommentView extends FrameLayout {
    public ImageView commentIcon;
    public ImageView shareIcon;
    public SparkButton likeButton;
    public TextView commentText;
    public TextView shareText;
    public TextView likeText;
    public ImageView moreIcon;
    private View followContainer;
    public AvatarImageView avatarView;
    public AttentionButton attentionButton;
    /**
     * Posted with a 3000ms delay by showFollowGuide and removed from the same main handler by
     * hideFollowGuideAfter.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            slideOutFollowGuide(0);
        }
    };
    /**
     * 126dp converted to pixels; the horizontal offset the prompt slides in from and back out to.
     */
    private int slideDistance;

    public ShareLikeCommentView(Context context) {
        this(context, null);
    }


    public ShareLikeCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLikeCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.group_dynamic_card_likecomment, this, true);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        likeButton = (SparkButton) findViewById(R.id.iv_like);
        commentText = (TextView) findViewById(R.id.tv_comment);
        shareText = (TextView) findViewById(R.id.tv_share);
        likeText = (TextView) findViewById(R.id.tv_like);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        followContainer = findViewById(R.id.guide_follow_container);
        avatarView = (AvatarImageView) findViewById(R.id.head_iv);
        attentionButton = (AttentionButton) findViewById(R.id.follow_tv);
        slideDistance = DensityUtils.dip2px(context, 126);
    }

    /**
     * 赋值
     */
    public void setData(DynamicModel model) {
        int commentCount = model.getCommentCount();
        // A count of zero or less shows the label text instead, e.g. 0 shows the comment string
        // and 5 shows "5".
        String commentStr = commentCount > 0 ?
                String.valueOf(commentCount) : ResourceUtils.getString(getContext(), R.string.common_comment);
        commentText.setText(commentStr);
        shareText.setText(ResourceUtils.getString(getContext(), R.string.common_share));
        int likeCount = model.getLikeCount();
        String likeStr = likeCount > 0 ?
                String.valueOf(likeCount) : ResourceUtils.getString(getContext(), R.string.common_zan);
        likeText.setText(likeStr);
        // Only an isLike value of 1 checks the button; any other value leaves it unchecked.
        likeButton.setChecked(model.getIsLike() == 1);
        hideFollowGuide();
    }

    public void showFollowGuide(DynamicModel model, AttentionButton.AttentionListener listener) {
        // Nothing is shown when the author is already followed (flag 1).
        if (followContainer == null || model == null || model.getIsFollowed() == 1) return;
        DataLogin user = model.getUserResp();
        // Skips the prompt when the author id equals the uid held by LoginManager.
        if (user == null || user.getId() == LoginManager.getInstance().getUid()) return;
        // Guards against restarting the slide-in and posting a second hide task while the prompt
        // is already on screen.
        if (followContainer.getVisibility() == VISIBLE) return;
        slideInFollowGuide();
        AppContext.getInstance().getMainHandler().postDelayed(hideGuideTask, 3000);
        avatarView.setData(user);
        attentionButton.setFollowed(false);
        // Kept final so the avatar click listener below can capture the id.
        final long userId = user.getId();
        attentionButton.setFollowTarget(userId, listener);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens that user's profile and dismisses the prompt at once.
                UserOtherProfileActivity.launch(getContext(), userId);
                hideFollowGuide();
            }
        });
    }

    public void hideFollowGuideAfter(int startDelay) {
        if (followContainer != null) {
            slideOutFollowGuide(startDelay);
            // Removing the pending task after starting the slide-out keeps the 3-second timer from
            // triggering another slide-out later.
            AppContext.getInstance().getMainHandler().removeCallbacks(hideGuideTask);
        }
    }

    public void hideFollowGuide() {
        hideFollowGuideAfter(0);
    }


    private void slideInFollowGuide() {
        // Visibility is set before animating so the container is laid out and drawn while it
        // slides from slideDistance to 0.
        if (followContainer != null && followContainer.getVisibility() != VISIBLE) {
            followContainer.setVisibility(VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(followContainer,
                    "TranslationX", slideDistance, 0);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    private void slideOutFollowGuide(int startDelay) {
        // While an earlier slide-out is still running the container is still VISIBLE, so this
        // guard lets a second slide-out start.
        if (followContainer != null && followContainer.getVisibility() != GONE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(followContainer,
                    "TranslationX", 0, slideDistance);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Delay in milliseconds before the slide begins; hideFollowGuide passes 0.
            animator.setStartDelay(startDelay);
            // All three end paths set GONE, so the container ends hidden even when the animation
            // is interrupted, which re-enables the visibility guards in the show methods.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    followContainer.setVisibility(GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    followContainer.setVisibility(GONE);
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    followContainer.setVisibility(GONE);
                }
            });
            animator.start();
        }
    }
}
