/*
 * Layers touch gestures over a live container: a quick tap goes to a single-click listener, and
 * repeated taps play a floating like animation and call a double-click listener.
 * dispatchTouchEvent timestamps each press and sends a tap message to a main-thread Handler when
 * the press lasted under 500 ms. The handler counts taps and schedules a delayed single-click
 * check, so single and repeated taps are told apart by timing. showLikeAnimation adds a temporary
 * image at the last touch point and removes it when its animation set ends, and a counter tracks
 * overlapping animations. The static factories build the linear property animators the animation
 * uses.
 */
package com.solrino.kilanovel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.TimeFormatUtils;

public class LikePopView extends LiveMainViewsContainer {

    /**
     * Delayed check that decides whether the finished tap sequence was a single tap.
     */
    private static final int MSG_SINGLE_CLICK = 0;
    /**
     * Sent for each short press; drives the tap counting in the handler.
     */
    private static final int MSG_TAP = 1;
    private Context context;
    //单击屏幕的毫秒数
    private int singleClickMillis = 200;
    //连击的时间,2次点击间隔时间
    private int comboClickMillis = 1000;
    /**
     * Last event seen by this view, read when a tap message is handled to place the like image.
     */
    private MotionEvent touchEvent;
    private long downTime, upTime;
    private boolean animating;
    /**
     * Count of like animations still running, so animating turns false only when the last
     * overlapping one ends.
     */
    private int pendingAnimations;
    private boolean hiddenLikeImageAdded;

    public LikePopView(Context context) {
        super(context);
        init(context);
    }

    public LikePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Events pass through unchanged after timing; children still get every touch, and tap
        // detection does not consume anything.
        touchEvent = event;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = TimeFormatUtils.getCurrentTime();
                break;
            case MotionEvent.ACTION_UP:
                upTime = TimeFormatUtils.getCurrentTime();
                // Only presses shorter than 500 ms count as taps; this threshold is separate from
                // singleClickMillis and comboClickMillis.
                if (upTime - downTime < 500) {
                    handler.sendEmptyMessage(MSG_TAP);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs once per instance: on the first draw, after the size is known, a like image is
        // placed from the width and height and added hidden.
        if (hiddenLikeImageAdded) {
            return;
        }
        hiddenLikeImageAdded = true;
        ImageView likeImageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(60, 60);
        // Raw pixels: 200 from the right edge and 300 above the vertical center.
        layoutParams.leftMargin = getWidth() - 200;
        layoutParams.topMargin = getHeight() / 2 - 300;
        likeImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_praise_big_s));
        likeImageView.setLayoutParams(layoutParams);

        addView(likeImageView);
        likeImageView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 点击屏幕的点赞动画效果
     *
     * @param touchEvent
     */
    private void showLikeAnimation(MotionEvent touchEvent) {
        final ImageView likeClickImg = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Offsets the image up and left of the finger by raw pixel amounts so it appears above the
        // touch point.
        layoutParams.leftMargin = ((int) touchEvent.getX()) - 150;
        layoutParams.topMargin = ((int) touchEvent.getY()) - 300;
        likeClickImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_praise_big_s));
        likeClickImg.setLayoutParams(layoutParams);
        addView(likeClickImg);
        // Incremented before starting, so the end listener's decrement keeps the count balanced.
        pendingAnimations++;

        AnimatorSet animatorSet = new AnimatorSet();
        // All animators start together with their own delays: 0-100 ms scale from 2 to 0.9 and
        // fade in, 150-200 ms settle to scale 1, then from 400 ms rise 600px over 800 ms, fade out
        // by 700 ms and grow to scale 3 by 1100 ms.
        animatorSet.play(createPropertyAnimator(likeClickImg, "scaleX", 2, 0.9f, 100, 0))
                .with(createPropertyAnimator(likeClickImg, "scaleY", 2, 0.9f, 100, 0))
                .with(createAlphaAnimator(likeClickImg, 0f, 1f, 100, 0))
                .with(createPropertyAnimator(likeClickImg, "scaleX", 0.9f, 1f, 50, 150))
                .with(createPropertyAnimator(likeClickImg, "scaleY", 0.9f, 1f, 50, 150))
                .with(createTranslationYAnimator(likeClickImg, 0, -600, 800, 400))
                .with(createAlphaAnimator(likeClickImg, 1f, 0, 300, 400))
                .with(createPropertyAnimator(likeClickImg, "scaleX", 1f, 3, 700, 400))
                .with(createPropertyAnimator(likeClickImg, "scaleY", 1f, 3, 700, 400));
        animatorSet.start();
        animating = true;
        // The listener is added right after start on the same thread, so it is attached before the
        // set can finish.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes the image without requesting a new layout; the image was only ever drawn
                // at its margin position.
                LikePopView.this.removeViewInLayout(likeClickImg);
                pendingAnimations--;
                if (pendingAnimations == 0) {
                    animating = false;
                }
            }
        });
    }

    /**
     * 属性变化的动画特效
     *
     * @param target       作用于的目标
     * @param propertyName 修改的属性的名称
     * @param start        起初始值
     * @param end          最终值
     * @param duration     执行的时间长度
     * @param startDelay   开始的延迟时间
     * @return
     */
    public static ObjectAnimator createPropertyAnimator(View target, String propertyName, float start, float end, long duration, long startDelay) {
        // Linear timing so each phase changes at a constant rate; the delay is counted from when
        // the enclosing set starts.
        ObjectAnimator propertyAnimator = ObjectAnimator.ofFloat(target, propertyName, start, end);
        propertyAnimator.setInterpolator(new LinearInterpolator());
        propertyAnimator.setStartDelay(startDelay);
        propertyAnimator.setDuration(duration);
        return propertyAnimator;
    }

    /**
     * X轴移动的动画效果
     *
     * @param view     设计动画控件
     * @param start    开始位移量
     * @param end      结束位移量
     * @param duration 动画的时长
     * @param delay    开始的延迟时间
     * @return
     */
    public static ObjectAnimator createTranslationXAnimator(View view, float start, float end, long duration, long delay) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationX", start, end);
        translate.setInterpolator(new LinearInterpolator());
        translate.setStartDelay(delay);
        translate.setDuration(duration);
        return translate;
    }

    /**
     * Y轴移动的动画效果
     *
     * @param view     设计动画控件
     * @param start    开始位移量
     * @param end      结束位移量
     * @param duration 动画的时长
     * @param delay    开始的延迟时间
     * @return
     */
    public static ObjectAnimator createTranslationYAnimator(View view, float start, float end, long duration, long delay) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY", start, end);
        translate.setInterpolator(new LinearInterpolator());
        translate.setStartDelay(delay);
        translate.setDuration(duration);
        return translate;
    }

    /**
     * 透明度的动画效果
     *
     * @param view     设计动画控件
     * @param start    开始的透明度
     * @param end      结束透明度
     * @param duration 动画的时长
     * @param delay    开始的延迟时间
     * @return
     */
    public static ObjectAnimator createAlphaAnimator(View view, float start, float end, long duration, long delay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", start, end);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setStartDelay(delay);
        alpha.setDuration(duration);
        return alpha;
    }

    /**
     * 旋转角度的动画效果
     *
     * @param view            设计动画控件
     * @param duration        动画的时长
     * @param startDelay      开始的延迟时间
     * @param floatDegreesArr 旋转的度数 支持负数,支持多段旋转,如   (0f,360,-360,0)
     * @return
     */
    public static ObjectAnimator createRotationAnimator(View view, long duration, long startDelay, float... floatDegreesArr) {
        // The values are keyframes spread evenly over the duration, so (0, 360, -360, 0) spends a
        // third of the time on each segment.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", floatDegreesArr);
        rotation.setDuration(duration);
        rotation.setStartDelay(startDelay);
        // Returns its input unchanged, which gives the same linear timing as LinearInterpolator.
        rotation.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return rotation;
    }


    public int getSingleClickMillis() {
        return singleClickMillis;
    }

    /**
     * Affects only single-click checks scheduled after this call.
     */
    public void setSingleClickMillis(int singleClickMillis) {
        this.singleClickMillis = singleClickMillis;
    }

    public int getComboClickMillis() {
        return comboClickMillis;
    }

    public void setComboClickMillis(int comboClickMillis) {
        this.comboClickMillis = comboClickMillis;
    }

    /**
     * Runs on the main looper, so clickNum and the view state it touches are only changed on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        //快速点击的数量
        private int clickNum = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SINGLE_CLICK:
                    // Taps seen 0 or 1 times count as a single click; any combo suppresses it, and
                    // the counter resets either way.
                    if (clickNum <= 1) {
                        if (likePopClickListener != null) {
                            likePopClickListener.onSingleClick();
                        }
                    }
                    clickNum = 0;
                    break;
                case MSG_TAP:
                    // Each tap cancels the pending check. Example: taps at 0 and 150 ms schedule a
                    // check at 200, then move it to 1150 with clickNum 2, so an animation plays
                    // and no single click fires.
                    removeMessages(MSG_SINGLE_CLICK);
                    if (clickNum == 0) {
                        sendEmptyMessageDelayed(MSG_SINGLE_CLICK, singleClickMillis);
                    } else {
                        sendEmptyMessageDelayed(MSG_SINGLE_CLICK, comboClickMillis);
                    }
                    clickNum++;
                    // From the second tap on, every extra tap in the combo adds another like
                    // animation and another double-click callback.
                    if (clickNum > 1) {
                        showLikeAnimation(touchEvent);
                        if (doubleClickListener != null) {
                            doubleClickListener.onDoubleClick();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private OnLikePopClickListener likePopClickListener;
    private LikePopView.OnDoubleClickListener doubleClickListener;
    private static float downX, downY, upX, upY;
    private static long lastTapTime;

    public interface OnLikePopClickListener {
        public void onSingleClick();
    }

    /**
     * 对外的监听事件
     *
     * @param likePopClickListener
     */
    public void setOnLikePopClickListenser(OnLikePopClickListener likePopClickListener) {
        this.likePopClickListener = likePopClickListener;
    }

    public interface OnDoubleClickListener {
        public void onDoubleClick();
    }

    /**
     * 双击的监听事件
     *
     * @param doubleClickListener
     */
    public void setOnDoubleClickListener(LikePopView.OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }
}
