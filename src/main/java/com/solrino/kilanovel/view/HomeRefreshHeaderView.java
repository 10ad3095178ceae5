/*
 * Pull-to-refresh header for swipetoloadlayout that shows an arrow while the user pulls and a
 * frame animation while refreshing. The layout calls the trigger callbacks as the gesture goes on.
 * onMove switches the parent's background depending on whether the pull passes the header height,
 * and onRefresh and onRelease start the animation. onPrepare, onReset and onComplete bring back
 * the arrow or the parent's plain background. The same header height is returned as the trigger
 * offset.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.kilanovel.R;

import swipetoloadlayout.SwipeTrigger;
import swipetoloadlayout.SwipeRefreshTrigger;

/**
 * 描述：首页继承swipetoloadlayout下拉刷新控件
 *
 */
public class HomeRefreshHeaderView extends RelativeLayout implements SwipeTrigger, SwipeRefreshTrigger {

    private ImageView loadingView;
    private ImageView arrowView;
    private AnimationDrawable loadingAnimation;

    /**
     * Pixel height read in every constructor. It is both the trigger offset and the threshold for
     * the background switch in onMove.
     */
    private int headerHeight;

    public HomeRefreshHeaderView(Context context) {
        super(context);
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    }

    public HomeRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    }

    public HomeRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = (ImageView) findViewById(R.id.ivRefresh);
        arrowView = (ImageView) findViewById(R.id.ivArrow);
        // Child views exist only once inflation finishes. The loading image's background must be
        // an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
    }

    @Override
    public void onRefresh() {
        ((ViewGroup) getParent()).setBackgroundResource(R.color.color_E9E8E8);
        arrowView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);//loading状态切换为显示loading
        // The isRunning check keeps the animation from restarting at its first frame, since
        // onRelease may already have started it.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    @Override
    public int getTriggerOffset() {
        return headerHeight;
    }

    @Override
    public void onPrepare() {
        // 收起头部布局时，把所有的view都恢复默认状态
        loadingView.setVisibility(GONE);
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        arrowView.setVisibility(VISIBLE);
    }

    @Override
    public void onMove(int swipingToRefreshDistance, boolean triggerRefreshDistance,
                  boolean refreshDistanceChanged) {
        // Acts only while the pull has not reached the refresh distance; beyond it the current
        // state is left as it is. Example: with a 100px header, a 120px pull sets the loading
        // picture as the parent's background, while an 80px pull sets the plain color.
        if (!triggerRefreshDistance) {//箭头状态下箭头显示loading隐藏
            arrowView.setVisibility(VISIBLE);
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadingView.setVisibility(GONE);
            //根据下拉距离切换父布局背景
            if (swipingToRefreshDistance > headerHeight) {
                ((ViewGroup) getParent()).setBackgroundResource(R.drawable.pic_find_loading);

            } else if (swipingToRefreshDistance <= headerHeight) {
                ((ViewGroup) getParent()).setBackgroundResource(R.color.color_E9E8E8);
            }
        }

    }

    @Override
    public void onRelease() {
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    @Override
    public void onComplete() {
        //恢复父布局背景
        ((ViewGroup) getParent()).setBackgroundResource(R.color.color_E9E8E8);
    }

    @Override
    public void onReset() {
        // Stops the animation unconditionally, unlike the guarded stops in onPrepare and onMove.
        loadingAnimation.stop();
        loadingView.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);

    }

}
