/*
 * A Lottie view whose click sends a favorite or unfavorite request for the bound content, and on
 * success stores the new state and plays the animation. One of the bind overloads must run first
 * to set the content id, business type, animation and listener. The state is shown by jumping the
 * animation to its first or last frame. Only one request runs at a time, and every event reaches
 * the single listener through default methods that forward along a chain.
 */
package com.solrino.base.view.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 收藏按钮：点击后收藏或取消收藏，收藏成功时播放动画。
 * 回调的方法都有默认实现，每组覆盖一个即可：点击（将要变成的状态）、结果（状态、是否成功）、失败、页面名。
 */
public class FavoriteButton extends LottieAnimationView {

    /**
     * Each default forwards to the next, so overriding any member of a chain catches its event.
     * The chains are onFavoriteClick → onCollectClick → onFavoriteStateChecked, and
     * onFavoriteResult → onCollectResult → onFavoriteChanged. Overriding an earlier member stops
     * it from forwarding to the later ones.
     */
    interface FavoriteEvents {
        default void onFavoriteClick(boolean favorite) {
            onCollectClick(favorite);
        }

        default void onCollectClick(boolean favorite) {
            onFavoriteStateChecked(favorite);
        }

        default void onFavoriteStateChecked(boolean favorite) {
        }

        default void onFavoriteResult(boolean favorite, boolean success) {
            onCollectResult(favorite, success);
        }

        default void onCollectResult(boolean favorite, boolean success) {
            onFavoriteChanged(favorite, success);
        }

        default void onFavoriteChanged(boolean favorite, boolean success) {
        }

        default void onError(boolean favorite) {
        }

        /**
         * The page lookup falls through getPageName, getPageId and getTrackPageId, and yields null
         * if none of them is overridden. The result is sent with each request.
         */
        default String getRequestPage() {
            return getPageName();
        }

        default String getPageName() {
            return getPageId();
        }

        default String getPageId() {
            return getTrackPageId();
        }

        default String getTrackPageId() {
            return null;
        }
    }

    public interface FavoriteCallback extends FavoriteEvents {
    }

    public interface OnFavoriteChangeListener extends FavoriteCallback {
    }

    public interface FavoriteListener extends FavoriteEvents {
    }

    private long contentId;
    private int bizType;
    private boolean favorite;
    /**
     * Set while a request is in flight; clicks are ignored until its response or failure arrives.
     */
    private boolean requesting;
    private FavoriteEvents listener;

    public FavoriteButton(Context context) {
        this(context, null);
    }

    public FavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * @param animation 动画资源（assets 中的文件名）
     * @param bizType   内容的业务类型
     * @param collected 当前是否已收藏
     */
    public void bindData(String animation, long contentId, int bizType, boolean collected, FavoriteCallback callback) {
        bind(animation, contentId, bizType, collected, callback);
    }

    public void bindCollectData(String animation, long contentId, int bizType, boolean collected, FavoriteCallback callback) {
        bind(animation, contentId, bizType, collected, callback);
    }

    /**
     * @param favorite 1 已收藏，其余未收藏
     * @param animate  已收藏时是否播放动画
     */
    public void bindData(String animation, long bookId, int favorite, boolean animate, FavoriteListener listener) {
        // This overload always sends business type 0 with its requests.
        bind(animation, bookId, 0, favorite == 1, listener);
        if (this.favorite && animate) {
            playAnimation();
        }
    }

    private void bind(String animation, long contentId, int bizType, boolean collected, FavoriteEvents listener) {
        this.contentId = contentId;
        this.bizType = bizType;
        this.listener = listener;
        setAnimation(animation);
        setFavoriteState(collected);
    }

    private void setFavoriteState(boolean favorite) {
        this.favorite = favorite;
        // Progress 1 shows the last frame and 0 the first, so the state appears without the
        // animation playing.
        setProgress(favorite ? 1f : 0f);
    }

    /**
     * Sets the state from outside, e.g. after the content was collected elsewhere; turning it on
     * plays the animation.
     */
    public void setFavorite(boolean favorite) {
        // Computed before the state changes, so the animation plays only for an off-to-on change.
        boolean turnedOn = favorite && !this.favorite;
        setFavoriteState(favorite);
        if (turnedOn) {
            playAnimation();
        }
    }

    public void setCollected(boolean collected) {
        setFavorite(collected);
    }

    public boolean isFavorite() {
        return favorite;
    }

    private void toggle() {
        if (requesting) {
            return;
        }
        final boolean target = !favorite;
        if (listener != null) {
            listener.onFavoriteClick(target);
        }
        requesting = true;
        String page = listener == null ? null : listener.getRequestPage();
        // opt is 1 to favorite and 0 to unfavorite, and both response paths end in onResult.
        NetworkManager.getInstance().setFavorite(page, contentId, bizType, target ? 1 : 0, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                onResult(target, response != null && response.isSuccess());
            }

            @Override
            public void failure(Throwable error) {
                onResult(target, false);
            }
        });
    }

    private void onResult(boolean target, boolean success) {
        requesting = false;
        if (success) {
            setFavoriteState(target);
            if (target) {
                playAnimation();
            }
        }
        if (listener != null) {
            // On failure, favorite is unchanged, so the listener gets the old state with success
            // false, then onError with the state that was not reached. For example, a failed click
            // on an unfavorited item gives onFavoriteResult(false, false), then onError(true).
            listener.onFavoriteResult(success ? target : favorite, success);
            if (!success) {
                listener.onError(target);
            }
        }
    }
}
