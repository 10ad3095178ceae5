/*
 * Builds a floating bar that holds a favorite toggle and a close icon, inflated from a layout into
 * this view. bindFavorite hands the book data to the inner FavoriteButton. The close icon only
 * forwards the tap to the registered listener, and that listener decides what happens next.
 * slideIn and slideOut move the view vertically over 500 ms, and slideOut starts from the distance
 * stored by slideIn, so the two are meant to run in that order.
 */
package com.solrino.novel.read.view;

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

import com.solrino.base.view.favorite.FavoriteButton;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

public class FavoriteFloateButton extends FrameLayout implements View.OnClickListener {
    private ImageView closeButton;

    private FavoriteButton favoriteButton;

    private Context context;

    /**
     * Set by slideIn and read by slideOut. It stays 0 until slideIn first runs, so an earlier
     * slideOut starts from the resting position.
     */
    private int translateDistance;

    private FavoriteCloseListener closeListener;

    public interface FavoriteCloseListener {
        void onClose();
    }


    public FavoriteButton getFavoriteButton() {
        return favoriteButton;
    }

    /**
     * Both shorter constructors chain down to the three-argument one, so initView runs exactly
     * once per instance.
     */
    public FavoriteFloateButton(Context context) {
        this(context, null);
    }

    public FavoriteFloateButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FavoriteFloateButton(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because attachToRoot is true, the call returns this view, and the lookups below find the
        // inflated children inside it.
        View container = inflater.inflate(R.layout.layout_favorite_item, this, true);
        this.favoriteButton = (FavoriteButton) container.findViewById(R.id.fb_favorite);
        this.closeButton = (ImageView) container.findViewById(R.id.close_favorite);
        closeButton.setOnClickListener(this);
    }

    public void bindFavorite(long bookId, int favorite, boolean anim, FavoriteButton.FavoriteCallback listener) {
        // Passes the fixed name novel_favorite_btn.json, together with the caller's book id,
        // state, animation flag and callback.
        favoriteButton.bindData("novel_favorite_btn.json", bookId, favorite, anim, listener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon is handled, and taps are dropped when no close listener is set.
        if (id == R.id.close_favorite) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void setClickFavoriteViewCloseListener(FavoriteCloseListener listener) {
        closeListener = listener;
    }

    public void slideIn(int translate) {
        this.translateDistance = translate;
        // For example, translate = 200 moves the bar from 75dp below its layout position to 200px
        // above it.
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(this, "translationY",
                DensityUtils.dpToPx(context, 75f), -translate);
        // Animating alpha from 1 to 1 keeps the bar fully opaque for the whole slide.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 1);

        AnimatorSet inAnimatorSet = new AnimatorSet();
        inAnimatorSet.playTogether(inAnimator, alphaAnimator);
        // Decelerate makes the entry ease to a stop, while slideOut accelerates as it leaves.
        inAnimatorSet.setInterpolator(new DecelerateInterpolator());
        inAnimatorSet.setDuration(500);
        inAnimatorSet.start();
    }

    public void slideOut(Animator.AnimatorListener listener) {
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(this, "translationY",
                -translateDistance, DensityUtils.dpToPx(context, 75f));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        AnimatorSet outAnimatorSet = new AnimatorSet();
        outAnimatorSet.playTogether(outAnimator, alphaAnimator);
        outAnimatorSet.setInterpolator(new AccelerateInterpolator());
        outAnimatorSet.setDuration(500);
        // The caller's listener runs when the slide ends, so it can remove or hide the bar at that
        // point.
        outAnimatorSet.addListener(listener);
        outAnimatorSet.start();
    }
}
