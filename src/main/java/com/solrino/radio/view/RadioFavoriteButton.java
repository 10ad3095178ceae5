/*
 * A Lottie-animated favorite toggle that sends state changes through FavoriteHelper and serves as
 * that helper's FavoriteView. bind or setFavoriteState must be called first to give the item id,
 * type, current state and callback; with item id 0, clicks do nothing. A click adds the favorite
 * directly or, when already favorited, asks for confirmation in a dialog before removing it. The
 * helper reports back through onToggleSuccess, which flips the state, animates and notifies the
 * callback, or through onToggleFailed, which only reports the error. The requesting flag blocks
 * further clicks in between.
 */
package com.solrino.radio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.BaseView;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.favorite.FavoriteHelper;
import com.solrino.base.view.favorite.FavoriteView;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.radio.R;

/**
 * 动画收藏按钮
 */
public class RadioFavoriteButton extends LottieAnimationView implements FavoriteView {
    /**
     * Lottie asset names. setFavoriteState always uses FAVORITE_ANIMATION; any other asset is
     * given through bind.
     */
    public static final String FAVORITE_ANIMATION = "favorite_btn.json";
    public static final String NOVEL_FAVORITE_ANIMATION = "novel_favorite_btn.json";
    FavoriteHelper favoriteHelper;
    private FavoriteCallback callback;
    private boolean favorited;

    private long itemId;

    private int favoriteType;

    /**
     * here used as lock
     */
    private boolean requesting = false;
    /**
     * Built lazily as a shrink-and-fade set for the unfavorite animation, then reused on every
     * later unfavorite.
     */
    private AnimatorSet animatorSet;

    public RadioFavoriteButton(Context context) {
        this(context, null);
    }

    public RadioFavoriteButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RadioFavoriteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        favoriteHelper = new FavoriteHelper(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while a request is pending or while the Lottie animation is
                // still playing.
                if (!requesting) {
                    if (!isAnimating()) {
                        requestFavorite();
                    }
                }
            }
        });
    }

    private void requestFavorite() {
        if (this.itemId == 0) {
            return;
        }
        // Removing asks for confirmation first: the request with state 0 is sent only from the
        // dialog's cancel-click listener, and its confirm listener does nothing. Adding sends
        // state 1 at once.
        if (favorited) {
            CommonDialog.create(getContext(),
                    0,
                    R.string.radio_is_cancel_favorite_hint,
                    R.string.radio_think,
                    R.string.radio_cancle_favorite,
                    0,
                    new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                        }
                    },
                    new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View view) {
                            requesting = true;
                            favoriteHelper.setFavorite(itemId, favoriteType, 0);
                        }
                    },
                    null).build().show();
        } else {
            requesting = true;
            favoriteHelper.setFavorite(itemId, favoriteType, 1);
        }
    }

    private void toggleFavorite() {
        if (this.itemId == 0) {
            return;
        }
        // Sends the same request as a click but with no dialog: state 0 when favorited, 1
        // otherwise.
        requesting = true;
        favoriteHelper.setFavorite(itemId, favoriteType, favorited ? 0 : 1);
    }

    public void setFavoriteState(long itemId, int favoriteType, boolean target, FavoriteCallback callback) {
        bind(FAVORITE_ANIMATION, itemId, favoriteType, target, callback);
    }

    public void bind(String animation, long itemId, int favoriteType, boolean target, FavoriteCallback callback) {
        this.itemId = itemId;
        this.favorited = target;
        this.favoriteType = favoriteType;
        this.callback = callback;
        // An empty animation name keeps the asset already loaded. Progress then jumps, with no
        // animation, to the last frame when favorited and to the first frame otherwise.
        if (!StringUtils.isEmpty(animation)) {
            setAnimation(animation);
        }
        setProgress(target ? 1.0f : 0f);
    }

    @Override
    public boolean isContextDestroyed() {
        // A null context counts as destroyed, a BaseView context reports its own state, and any
        // other context counts as alive.
        Context context = getContext();
        if (context == null) {
            return true;
        }

        if (context instanceof BaseView) {
            return ((BaseView) context).isDestoryed();
        }
        return false;
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(getResources().getString(resId));
    }

    @Override
    public String getRequestPage() {
        return callback.getPageId();
    }

    @Override
    public void onToggleSuccess() {
        // Clears the pending flag, flips the local state to match the accepted request, animates
        // toward it and reports success to the callback.
        requesting = false;
        favorited = !favorited;
        playAnimation(favorited);
        if (null != callback) {
            callback.onFavoriteChanged(favorited, true);
        }
    }

    /**
     * Favoriting plays the Lottie animation forward; unfavoriting scales and fades the view 1→0→1
     * over 400ms.
     */
    public void playAnimation(boolean favorited) {
        if (favorited) {
            playAnimation();
        } else {//取消收藏
            if (animatorSet == null) {
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0, 1f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0, 1f);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0, 1f);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Once scaleX drops below 0.2, the Lottie frame is reset to 0, so the
                        // unfavorited icon is swapped in while the view is almost invisible. The
                        // end listener sets frame 0 again as well.
                        if ((float) animation.getAnimatedValue() < 0.2) {
                            setProgress(0);
                        }
                    }
                });
                scaleXAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setProgress(0);
                    }
                });
                animatorSet.setDuration(400);
            }
            animatorSet.start();
        }
    }

    @Override
    public void onToggleFailed() {
        // The local favorite state is left unchanged, and onError always receives true here.
        requesting = false;
        if (null != callback) {
            callback.onError(true);
        }
    }

    public FavoriteCallback getFollowCallback() {
        return callback;
    }

    public void setFavoriteCallback(FavoriteCallback callback) {
        this.callback = callback;
    }

    public interface FavoriteCallback {
        /**
         * Favorite state has been changed.
         *
         * @param followed the new followed state
         * @param success  request succeed
         */
        void onFavoriteChanged(boolean followed, boolean success);

        void onError(boolean isFollow);

        String getPageId();
    }
}
