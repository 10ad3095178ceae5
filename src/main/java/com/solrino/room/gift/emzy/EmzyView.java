/*
 * A custom layout that inflates a figure built from body, eye, wing and flame images, then
 * animates its parts together through one EmzyAnimator. start builds one animator per part,
 * attaches the caller's listener to the jump animation, and hands them all to playAnimators. stop
 * cancels through the same EmzyAnimator. Every constructor runs initViews, so the child views and
 * the animator exist before start or stop is called.
 */
package com.solrino.room.gift.emzy;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.room.R;

/**
 * 从天而降emzy View
 */

public class EmzyView extends RelativeLayout  {

    private ImageView fireBehindView;
    private ImageView fireFrontView;
    private RelativeLayout bodyView;
    private ImageView eyeView;
    private ImageView leftWingView;
    private ImageView rightWingView;

    private EmzyAnimator animator;

    private View root;
    public EmzyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public EmzyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EmzyView(Context context) {
        super(context);
        initViews(context);
    }

    public void start(Animator.AnimatorListener endAnim){
        ObjectAnimator fallAnim = animator.createFallAnimator(this, 800);
        ObjectAnimator jumpAnim = animator.createJumpAnimator(this, 800);
        ObjectAnimator fireBehindAnim = animator.createFireAnimator(fireBehindView,  1500);
        ObjectAnimator bodyAnim = animator.createBodyAnimator(bodyView, 0, 70, 1500);
        // The two wings get opposite values, 15 and -15, from the same factory method.
        ObjectAnimator leftWingAnim = animator.createWingAnimator(leftWingView, 0, 15, 500);
        ObjectAnimator rightWingAnim = animator.createWingAnimator(rightWingView, 0, -15, 500);
        ObjectAnimator eyeAnim = animator.createEyeAnimator(eyeView, 1, 0.5f, 42, 2000);
        // The caller's listener is attached only to the jump animation, so it hears only that
        // animation's events, such as its end or cancellation.
        jumpAnim.addListener(endAnim);

        animator.playAnimators(fallAnim, bodyAnim, leftWingAnim, rightWingAnim, eyeAnim, fireBehindAnim,
                jumpAnim);
    }

    private void initViews(Context context) {
        animator = new EmzyAnimator();
        // Inflating with this view as root and attaching adds the layout's children directly to
        // this view, so root is this view itself.
        root = LayoutInflater.from(context).inflate(R.layout.gift_layout_emzy_view, this);
        fireBehindView = (ImageView) root.findViewById(R.id.iv_emzy_fire_behind);
        fireFrontView = (ImageView) root.findViewById(R.id.iv_emzy_fire_front);
        leftWingView = (ImageView) root.findViewById(R.id.iv_emzy_wing_left);
        rightWingView = (ImageView) root.findViewById(R.id.iv_emzy_wing_right);
        eyeView = (ImageView) root.findViewById(R.id.iv_emzy_eye);
        bodyView = (RelativeLayout) root.findViewById(R.id.rl_emzy_body);
    }

    public void stop(){
        // initViews sets animator in every constructor, so the check matters only if that ever
        // changes.
        if (animator != null){
            animator.cancel();
        }
    }
}
