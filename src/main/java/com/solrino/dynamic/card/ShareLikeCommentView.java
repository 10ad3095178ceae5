/*
 * Bottom bar of a card whose views are public so DynamicCardView attaches its listeners to them
 * directly; setData fills the counts from a DynamicModel. The follow guide is one layout, shown by
 * showAttention and hidden by a single posted Runnable. Every show or hide first removes pending
 * posts of that Runnable, so only the latest timer counts. setData hides the guide at once, so a
 * rebound card never keeps a guide from its previous item.
 */
package com.solrino.dynamic.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.SparkButton;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The bottom bar of a dynamic card: like, comment, share and more, with the counts, and a short
 * guide to follow the author after a like.
 */
public class ShareLikeCommentView extends FrameLayout {

    /**
     * The guide stays for 3000 ms after a like unless it is hidden sooner.
     */
    private static final long GUIDE_DURATION = 3000;

    public SparkButton likeView;
    public TextView likeCountView;
    public ImageView commentIconView;
    public TextView commentTextView;
    public ImageView shareIconView;
    public TextView shareTextView;
    public ImageView moreView;

    private final View attentionLayout;
    private final AvatarImageView attentionAvatar;
    private final AttentionButton attentionButton;

    /**
     * Posted to this view's handler, and also run directly on an immediate hide.
     */
    private final Runnable hideAttentionTask = new Runnable() {
        @Override
        public void run() {
            attentionLayout.setVisibility(GONE);
        }
    };

    public ShareLikeCommentView(Context context) {
        this(context, null);
    }

    public ShareLikeCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dynamic_view_share_like_comment, this, true);
        likeView = findViewById(R.id.sb_dynamic_like);
        likeCountView = findViewById(R.id.tv_dynamic_like_count);
        commentIconView = findViewById(R.id.iv_dynamic_comment);
        commentTextView = findViewById(R.id.tv_dynamic_comment_count);
        shareIconView = findViewById(R.id.iv_dynamic_share);
        shareTextView = findViewById(R.id.tv_dynamic_share);
        moreView = findViewById(R.id.iv_dynamic_more);
        attentionLayout = findViewById(R.id.ll_dynamic_attention);
        attentionAvatar = findViewById(R.id.iv_dynamic_attention_avatar);
        attentionButton = findViewById(R.id.ab_dynamic_attention);
    }

    /**
     * Shows the counts; a zero count shows the action's name instead.
     */
    public void setData(DynamicModel model) {
        int commentCount = model.getCommentCount();
        // A count of 12 shows "12"; 0 or a negative count shows the comment label.
        commentTextView.setText(commentCount > 0 ? String.valueOf(commentCount)
                : getContext().getString(R.string.common_comment));
        // Share always shows its label, never a count.
        shareTextView.setText(getContext().getString(R.string.common_share));
        int likeCount = model.getLikeCount();
        likeCountView.setText(likeCount > 0 ? String.valueOf(likeCount)
                : getContext().getString(R.string.common_zan));
        // Only 1 counts as liked; any other value leaves the button unchecked.
        likeView.setChecked(model.getIsLike() == 1);
        hideAttentionDelayed(0);
    }

    /**
     * Offers to follow the author for a while, unless the author is followed already or is the
     * user.
     */
    public void showAttention(DynamicModel model, AttentionButton.AttentionChangeListener listener) {
        // Only an explicit 1 counts as followed; any other value allows the guide.
        if (model == null || model.getIsFollowed() == 1) {
            return;
        }
        DataLogin user = model.getUserResp();
        // The user's own dynamics get no guide, compared by uid with the account service.
        if (user == null || user.getUid() == ServiceHub.getInstance().getAccountService().getUid()) {
            return;
        }
        attentionAvatar.setData(user);
        // Reset to unfollowed and bound to the author's uid with the given listener, so a follow
        // from the guide reaches that listener.
        attentionButton.setFollowed(false);
        attentionButton.bindFollow(user.getUid(), listener);
        attentionLayout.setVisibility(VISIBLE);
        // Cancels an earlier timer, so a second like restarts the full 3000 ms.
        removeCallbacks(hideAttentionTask);
        postDelayed(hideAttentionTask, GUIDE_DURATION);
    }

    public void hideAttentionDelayed(int delay) {
        // A delay of 0 or less hides the guide now, on the calling thread; DynamicCardView passes
        // 1500 after a follow, and setData passes 0.
        removeCallbacks(hideAttentionTask);
        if (delay <= 0) {
            hideAttentionTask.run();
        } else {
            postDelayed(hideAttentionTask, delay);
        }
    }
}
