/*
 * Floating card that shows a host's avatar and nickname with a follow button and a close icon, and
 * slides vertically in and out. showAnimation records the offset it used so that hideAnimation can
 * start from the same position. Tapping close calls the OnCloseListener and logs a statistics
 * event but does not hide the view itself. The caller can react when the hide animation ends
 * through the listener it passes in.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

public class AttentionFloatView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private AvatarImageView hostAvatar;
    private TextView hostName;
    /**
     * Public so callers can work with the follow button directly.
     */
    public AttentionButton attentionButton;
    private ImageView closeButton;
    private OnCloseListener closeListener;

    /**
     * Set by showAnimation and read by hideAnimation so both move between the same two positions.
     */
    private int translationOffset;

    public AttentionFloatView(Context context) {
        this(context, null);
    }

    public AttentionFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AttentionFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_attention_float_view, this, true);
        hostAvatar = rootView.findViewById(R.id.aiv_host_head);
        hostName = rootView.findViewById(R.id.tv_host_name);
        attentionButton = rootView.findViewById(R.id.tv_item_status);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    public void bindData(DataLogin login) {
        // A null login leaves the previous content in place.
        if (login == null) {
            return;
        }
        hostAvatar.setData(login);
        // The gender border is 2.5dp wide.
        hostAvatar.setGenderInnerBorder(login.getGender(), DensityUtils.dip2px(context, 2.5f));
        hostName.setText(login.getNickname());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onCloseClick();
            }
            // The event is logged whether or not a listener is set.
            StatisticsUtils.onEvent(context, "liveroom_followguide_close");
        }
    }

    public void showAnimation(int offset) {
        translationOffset = offset;
        // Slides from 75dp below the resting position up to -offset; e.g. at density 3 with offset
        // 200 px, translationY goes from 225 to -200 over 500 ms, slowing at the end.
        ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", DensityUtils.dip2px(context, 75), -offset);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translate, alphaAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    public void hideAnimation(Animator.AnimatorListener listener) {
        // Reverses showAnimation, starting at the last offset and speeding up on the way down to
        // 75dp below; the caller's listener hears when it ends.
        ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", -translationOffset, DensityUtils.dip2px(context, 75));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translate, alphaAnimator);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    public void setClickAttentionViewCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseListener {
        void onCloseClick();
    }
}
