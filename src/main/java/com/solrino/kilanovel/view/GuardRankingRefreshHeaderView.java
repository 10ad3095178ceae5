/*
 * Drives a pull-to-refresh header through the callbacks of SwipeRefreshHeaderLayout. It shows a
 * pull arrow with a prompt while dragging, a looping frame animation while refreshing, and a
 * completion text afterwards. headerHeight, read from a dimension resource, is both the drag
 * distance that switches the prompt and the trigger offset returned to the swipe layout. The child
 * views are looked up in onFinishInflate, so the header must come from a layout that contains them
 * before any callback runs.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.kilanovel.R;

import swipetoloadlayout.SwipeRefreshHeaderLayout;

/**
 * Description headerview
 */

public class GuardRankingRefreshHeaderView extends SwipeRefreshHeaderLayout {
    private TextView refreshText;

    private TextView tailText;

    private ImageView arrowView;

    private ImageView refreshImage;

    /**
     * 刷新头位置
     **/
    private int headerHeight;

    private AnimationDrawable refreshAnimation;

    /**
     * True while the prompt reads release-to-refresh; false while it reads pull-to-refresh, and
     * after onComplete or onReset.
     */
    private boolean releaseReady = false;

    public GuardRankingRefreshHeaderView(Context context) {
        this(context, null);
    }

    public GuardRankingRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    }

    public GuardRankingRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshText = (TextView) findViewById(R.id.tvRefresh_guard);
        tailText = (TextView) findViewById(R.id.tvRefresh_tail_guard);
        arrowView = (ImageView) findViewById(R.id.ivArrow_guard);

        refreshImage = (ImageView) findViewById(R.id.ivRefresh_guard);
        // The image's background must be an AnimationDrawable; the callbacks below start and stop
        // this same instance.
        refreshAnimation = (AnimationDrawable) refreshImage.getBackground();
    }

    @Override
    public void onRefresh() {
        // Replaces the arrow with the animated image, starts the animation and shows the
        // refreshing texts.
        arrowView.setVisibility(GONE);
        refreshImage.setVisibility(VISIBLE);
        refreshAnimation.start();
        refreshText.setText(R.string.guard_rank_refreshing);
        tailText.setText(R.string.guard_rank_refresh_short);
    }

    @Override
    public void onPrepare() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    @Override
    public void onMove(int currentDragHeight, boolean isTriggered, boolean offsetContinuously) {
        // Once the refresh is triggered, moves leave the header alone; before that, every move
        // brings back the arrow and stops the animation.
        if (!isTriggered) {
            tailText.setVisibility(VISIBLE);
            refreshAnimation.stop();
            arrowView.setVisibility(VISIBLE);
            refreshImage.setVisibility(GONE);

            // 提示松开释放更新和继续下拉
            if (currentDragHeight > headerHeight) {
                refreshText.setText(R.string.release_refresh);
                if (!releaseReady) {
                    releaseReady = true;
                }
            } else if (currentDragHeight < headerHeight) {
                refreshText.setText(R.string.pull_to_refresh);
                if (releaseReady) {
                    releaseReady = false;
                }
            }

            tailText.setText(R.string.guard_rank_refresh_tail);
        }

    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }


    @Override
    public void onComplete() {
        // Hides the tail line and brings the arrow back while the completion text is shown.
        tailText.setVisibility(GONE);
        releaseReady = false;
        refreshAnimation.stop();
        arrowView.setVisibility(VISIBLE);
        refreshImage.setVisibility(GONE);
        refreshText.setText(R.string.refresh_complete);
    }


    @Override
    public void onReset() {
        // Shows the tail line again after onComplete hid it; the arrow, the image visibility and
        // the main text are left as they were.
        tailText.setVisibility(VISIBLE);
        tailText.setText(R.string.guard_rank_refresh_tail);
        releaseReady = false;
        refreshAnimation.stop();
    }

    @Override
    public int getTriggerOffset() {
        // The same value as the threshold in onMove, so the prompt switches at the distance the
        // swipe layout receives as its trigger offset.
        return headerHeight;
    }
}
