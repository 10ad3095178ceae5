/*
 * Shows overlapping avatars and, when more users exist than fit, cycles them with a slide
 * animation. refresh chooses a static layout, where every user sits in the OverlayView, or a
 * scrolling layout. In the scrolling layout the OverlayView holds the visible users, the rest wait
 * in hiddenViews, and user 0 starts as frontView. A Handler timer calls handleMessage, which
 * slides the overlay one step while firstIv grows in and lastIv shrinks out. animatorListener then
 * rotates the views: the leaving child becomes frontView, the next hidden view joins the overlay,
 * and the old frontView goes to the back of the queue. setSelfWidth must be called before setData.
 */
package com.solrino.kilanovel.communitygroup.online.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class OnlineImagesView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, Handler.Callback {

    private static final int ANIMATION_WHAT = 600;

    public OnlineImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_online_view, this, true);
        overlay = (OverlayView) findViewById(R.id.online_view);
        // Each avatar is 32dp and overlaps the next by 6dp, so one step is 26dp.
        itemSize = DensityUtils.dp2px(context, 32f);
        gapSize = DensityUtils.dp2px(context, 6f);
        overlay.setItemLength(itemSize);
        overlay.setPressedWidth(gapSize);
        overlay.setReverse(true);
        overlay.setAvatarColoring(true);
        moreView = findViewById(R.id.more_iv);
        firstIv = (ImageView) findViewById(R.id.first_iv);
        lastIv = (ImageView) findViewById(R.id.last_iv);
    }

    public OnlineImagesView(Context context) {
        this(context, null);
    }

    public OnlineImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private OverlayView overlay;
    private View moreView;

    /**
     * 隐藏视图顶部展示的图像
     */
    private ImageView firstIv;

    /**
     * 隐藏视图底部展示的图像
     */
    private ImageView lastIv;

    /**
     * 切换动画执行过程中，最前方的视图。 消失的视图
     */
    private View frontView;

    private List<View> hiddenViews = new ArrayList<>();

    private List<DataLogin> users;

    /**
     * 规则图片大小
     */
    private int itemSize;

    /**
     * 重叠显示的间隙大小
     */
    private int gapSize;

    /**
     * 控件最大宽度
     */
    private int selfWidth;

    private Handler handler = new Handler(this);

    public void setSelfWidth(int width) {
        selfWidth = width;
    }

    public void setData(List<DataLogin> users) {
        this.users = users;
        refresh();
    }

    private void refresh() {

        if (users == null || users.size() == 0) {
            setVisibility(GONE);
            return;
        }

        // If the width was never set, then at 3x density (0 - 96) / 78 truncates to -1, and adding
        // 1 gives 0. The method then returns early and leaves the visibility unchanged.
        int maxDisplay = getMaxDisplayCount();

        if (maxDisplay == 0) {
            return;
        }

        setVisibility(VISIBLE);

        int realCount = users.size();
        if (needsScroll()) {
            // One slot is held back for the "more" marker on the right.
            int staticDisplay = maxDisplay - 1; // 因为需要最右边显示更多信息的视图　多留出一个图像的宽度
            layoutScroll(realCount, staticDisplay);
            // The timer starts here only if the window is visible; otherwise
            // onWindowVisibilityChanged starts it once the view is shown.
            if (getWindowVisibility() == VISIBLE) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(ANIMATION_WHAT, getRandomTime());
            }
        } else {
            layoutStatic(realCount);
        }
    }

    private int getMaxDisplayCount() {
        // Same slot arithmetic as the chat strip. For example, at 3x density with selfWidth 600,
        // (600 - 96) / 78 = 6, and adding 1 gives 7 slots.
        return ((selfWidth - itemSize) / (itemSize - gapSize)) + 1;
    }

    private boolean needsScroll() {
        int maxDisplay = getMaxDisplayCount();
        // Scrolling is used only when there are strictly more users than slots.
        return (maxDisplay > 0 && users != null && users.size() > getMaxDisplayCount());
    }

    private void layoutStatic(int realCount) {

        // 静止状态
        moreView.setVisibility(GONE);
        lastIv.setVisibility(GONE);
        firstIv.setVisibility(GONE);

        overlay.removeAllViews();

        for (int i = 0; i < realCount; i++) {
            overlay.addView(createAvatarView(i));
        }
    }

    private void layoutScroll(int realCount, int staticDisplay) {
        // 滚动状态
        moreView.setVisibility(VISIBLE);
        lastIv.setVisibility(VISIBLE);
        firstIv.setVisibility(VISIBLE);

        LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
        // The "more" marker sits in slot staticDisplay, right after the last visible avatar;
        // lastIv sits one slot to its left.
        layoutParams.leftMargin = (itemSize - gapSize) * staticDisplay;
        moreView.setLayoutParams(layoutParams);

        LayoutParams layoutParams3 = new LayoutParams(itemSize, itemSize);
        layoutParams3.leftMargin = (itemSize - gapSize) * (staticDisplay - 1);
        lastIv.setLayoutParams(layoutParams3);

        overlay.removeAllViews();

        // The overlay gets users 1 to staticDisplay - 1. For example, with 10 users and 7 slots
        // (staticDisplay 6), it shows users 1 to 5. User 0 becomes frontView, and users 6 to 9 go
        // to hiddenViews.
        for (int i = 1; i < staticDisplay; i++) {
            overlay.addView(createAvatarView(i));
        }

        hiddenViews.clear();
        for (int i = staticDisplay; i < realCount; i++) {
            hiddenViews.add(createAvatarView(i));
        }

        frontView = createAvatarView(0);

        // firstIv previews the next user to enter (6 in the example above), and lastIv shows the
        // user leaving (0).
        bindAvatar(firstIv, staticDisplay);
        bindAvatar(lastIv, 0);
    }

    private void bindAvatar(ImageView imageView, int index) {
        int size = users.size();
        // An out-of-range index leaves the image untouched; only an index above 0 gets a new
        // gender-colored circle.
        if (index >= 0 && index < size) {
            if (index > 0) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(100);
                switch (users.get(index).getGender()) {
                    case 1:
                        gradientDrawable.setColor(getResources().getColor(R.color.color_7EA6FD));
                        break;
                    case 2:
                        gradientDrawable.setColor(getResources().getColor(R.color.color_FF85A4));
                        break;
                    case 0:
                    default:
                        gradientDrawable.setColor(getResources().getColor(R.color.color_E9E8E8));
                        break;
                }
                imageView.setBackgroundDrawable(gradientDrawable);
            }
            ImageLoader.display(users.get(index).getHeadPortraitUrl(), imageView);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The value runs from 0 to one overlap step in pixels, so the whole overlay slides exactly
        // one slot. lastIv moves with it.
        float translationX = (float) animator.getAnimatedValue();
        overlay.setTranslationX(translationX);
        // 使用动画进度作为缩放比例
        float scale = animator.getAnimatedFraction();
        firstIv.setScaleX(scale);
        firstIv.setScaleY(scale);
        firstIv.setAlpha(scale);

        lastIv.setScaleX(1 - scale);
        lastIv.setScaleY(1 - scale);
        lastIv.setAlpha(1 - scale);
        lastIv.setTranslationX(translationX);
    }

    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            // 删除第一个视图
            View first = overlay.getChildAt(0);
            overlay.removeView(first);
            // 代替 第一个视图
            View hide = hiddenViews.get(0);
            // A view can have only one parent and addView throws if it already has one, so the
            // view is detached first.
            if (hide.getParent() != null) {
                ((ViewGroup) hide.getParent()).removeView(hide);
            }
            overlay.addView(hide);
            // Resetting the translation as the views move makes the shift look continuous instead
            // of jumping back.
            overlay.setTranslationX(0);

            if (frontView.getParent() != null) {
                ((ViewGroup) frontView.getParent()).removeView(frontView);
            }

            // The old frontView goes to the back of the queue, so users cycle. In the example,
            // after one round the overlay shows 2 to 6, frontView is 1 and the queue is 7, 8, 9,
            // 0.
            hiddenViews.add(frontView);
            hiddenViews.remove(0);

            frontView = first;

            // The tag holds the user index set in createAvatarView. Both preview images are reset
            // to their starting scale and alpha for the next animation.
            bindAvatar(firstIv, (int) hiddenViews.get(0).getTag());
            firstIv.setScaleX(0);
            firstIv.setScaleY(0);
            firstIv.setAlpha(0);
            bindAvatar(lastIv, (int) frontView.getTag());
            lastIv.setScaleX(1);
            lastIv.setScaleY(1);
            lastIv.setAlpha(1);
            lastIv.setTranslationX(0);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ANIMATION_WHAT) {
            // Checked again on each tick because setData may have changed the user list; if
            // scrolling is no longer needed, the loop stops.
            if (needsScroll()) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, itemSize - gapSize);
                valueAnimator.setDuration(AnimationLength);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(this);
                valueAnimator.addListener(animatorListener);
                valueAnimator.start();

                // The next tick is queued when the animation starts, so the delay includes the
                // 600ms animation.
                handler.sendEmptyMessageDelayed(ANIMATION_WHAT, getRandomTime());
            } else {
                handler.removeCallbacksAndMessages(null);
            }
        }
        return true;
    }

    /**
     * 此时启动下一个动画的时间 包含了上一个动画的 时间 其实是 　静止时间 + 动画事件
     */
    private static final int AnimationLength = 600;
    private static final int StaticLength = 400;
    private static final int RandomLength = 2;

    private long getRandomTime() {
        // 600 + 400 + random[0, 2) * 1000 gives a delay from 1000ms up to just under 3000ms; a
        // random value of 0.5 gives 2000ms.
        return (long) (AnimationLength + StaticLength + (Math.random() * RandomLength) * 1000);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            handler.removeCallbacksAndMessages(null);
            // Posts a tick even when scrolling is not needed; handleMessage then clears the queue
            // and stops.
            handler.sendEmptyMessageDelayed(ANIMATION_WHAT, getRandomTime());
        } else {
            handler.removeCallbacksAndMessages(null);
        }

    }

    public View createAvatarView(int position) {

        DataLogin user = users.get(position);
        ImageView imageView = new ImageView(getContext());
        int gap = DensityUtils.dp2px(getContext(), 2.5f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(100);
        switch (user.getGender()) {
            case 1:
                gradientDrawable.setColor(getResources().getColor(R.color.color_7EA6FD));
                break;
            case 2:
                gradientDrawable.setColor(getResources().getColor(R.color.color_FF85A4));
                break;
            case 0:
            default:
                gradientDrawable.setColor(getResources().getColor(R.color.color_E9E8E8));
                break;
        }
        imageView.setBackgroundDrawable(gradientDrawable);
        imageView.setPadding(gap, gap, gap, gap);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        ImageLoader.displayWithPlaceholder(user.getHeadPortraitUrl(), imageView, R.drawable.pic_me_avatar);
        // Stores the user index so the end of each animation can find which users to show in
        // firstIv and lastIv.
        imageView.setTag(position);
        return imageView;
    }
}
