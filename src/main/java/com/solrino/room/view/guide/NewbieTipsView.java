/*
 * Builds a newcomer guide overlay from an inflated layout with two clouds, a character image, a
 * text container holding a typewriter text view, and a trumpet icon. Every image path first goes
 * through GuideResourceManager. The results are then either handed to ImageLoader or decoded at
 * fixed target sizes. The character frames must be loaded by the list overload of setPersonRes
 * before setPersonAnimating does anything, and the trumpet frames must be set by setTrumpetRes
 * before setTrumpetAnimating has any effect. Attaching to a window slides the clouds in after
 * layout; detaching cancels the animations and empties the frame list.
 */
package com.solrino.room.view.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.UrlUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.manager.GuideResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人引导浮层view
 */
public class NewbieTipsView extends FrameLayout {

    private ImageView ivCloudLeft;
    private ImageView ivCloudRight;
    private ImageView ivPerson;

    private FrameLayout flTextContainer;
    private TypewriteSupportTextView typewriteTextView;
    private ImageView ivTrumpet;

    private int frameIndex;//当前人物帧下标
    private int repeatTimes;//人物帧切换次数
    /**
     * Shared by the list overload of setPersonRes, which fills it, the animator listener, which
     * reads it on every tick, and onDetachedFromWindow, which empties it.
     */
    private List<Bitmap> frameBitmaps = new ArrayList<>();//精灵帧List
    /**
     * Only one animator is kept; starting again cancels and replaces it.
     */
    private ValueAnimator animator;//人物帧切换动画

    public NewbieTipsView(Context context) {
        this(context, null);
    }

    public NewbieTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this view, so the findViewById lookups below depend on its
        // ids.
        inflate(context, R.layout.layout_newbie_tips_layout, this);
        ivCloudLeft = findViewById(R.id.iv_cloud_left);
        ivCloudRight = findViewById(R.id.iv_cloud_right);
        ivPerson = findViewById(R.id.iv_person);
        flTextContainer = findViewById(R.id.fl_text_container);
        typewriteTextView = findViewById(R.id.typewrite_text_view);
        ivTrumpet = findViewById(R.id.iv_trumpet);

    }

    /**
     * 修改左侧云资源图片
     *
     * @param cloudLeftRes 图片地址
     */
    public void setCloudLeftRes(String cloudLeftRes) {
        if (ivCloudLeft != null) {
            if (TextUtils.isEmpty(cloudLeftRes)) {
                // An empty or null path clears the image instead of loading anything.
                ivCloudLeft.setImageBitmap(null);
            } else {
                ImageLoader.getInstance().displayImage(ivCloudLeft, toResPath(cloudLeftRes));
            }
        }
    }

    /**
     * 修改右侧云资源图片
     *
     * @param cloudRightRes 图片地址
     */
    public void setCloudRightRes(String cloudRightRes) {
        if (ivCloudRight != null) {
            if (TextUtils.isEmpty(cloudRightRes)) {
                ivCloudRight.setImageBitmap(null);
            } else {
                ImageLoader.getInstance().displayImage(ivCloudRight, toResPath(cloudRightRes));
            }
        }
    }

    /**
     * 修改卡通人物图片
     *
     * @param personRes 图片地址
     */
    public void setPersonRes(String personRes) {
        if (ivPerson != null) {
            if (TextUtils.isEmpty(personRes)) {
                ivPerson.setImageBitmap(null);
            } else {
                ImageLoader.getInstance().displayImage(ivPerson, toResPath(personRes));
            }
        }
    }

    /**
     * 设置对话框内人物精灵帧List
     *
     * @param filePath 精灵帧的文件路径
     */
    public void setPersonRes(List<String> filePath) {
        // A null or empty list returns early and leaves the previously decoded frames in place.
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        // New frames replace the old ones; they are never appended.
        frameBitmaps.clear();
        // Frames are sampled toward 230 x 279 dp, converted to pixels for the current screen
        // density.
        float targetWidth = 1.0f * DensityUtils.dip2px(getContext(), 230);
        float targetHeight = 1.0f * DensityUtils.dip2px(getContext(), 279);

        for (String frame : filePath) {
            Bitmap bitmap = UrlUtils.decodeSampledBitmap(toResPath(frame), targetWidth, targetHeight);
            frameBitmaps.add(bitmap);
        }
    }

    /**
     * 动画List中加载图片
     *
     * @param filePath 帧动画路径
     */
    public void setTrumpetRes(List<String> filePath) {
        if (ivTrumpet == null || filePath == null || filePath.isEmpty()) return;

        // Each call builds a new AnimationDrawable, which replaces the trumpet background below.
        AnimationDrawable animationDrawable = new AnimationDrawable();

        float targetWidth = 1.0f * DensityUtils.dip2px(getContext(), 18);
        float targetHeight = 1.0f * DensityUtils.dip2px(getContext(), 13);


        for (String fileFrame : filePath) {
            Bitmap bitmap = UrlUtils.decodeSampledBitmap(toResPath(fileFrame), targetWidth, targetHeight);
            // Every frame is shown for 200 ms.
            animationDrawable.addFrame(new BitmapDrawable(getResources(), bitmap), 200);
        }
        ivTrumpet.setBackground(animationDrawable);
    }

    /**
     * 对话框背景资源设置
     *
     * @param filePath 对话框背景文件路径
     */
    public void setTextBackgroundRes(String filePath) {
        if (flTextContainer == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        // The target width is the screen width minus 48 dp; for example, a 1080 px wide screen at
        // density 3 gives 1080 - 144 = 936 px.
        float targetWidth = 1.0f *
                (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 48));
        float targetHeight = 1.0f * DensityUtils.dip2px(getContext(), 131);

        Bitmap bitmap = UrlUtils.decodeSampledBitmap(toResPath(filePath), targetWidth, targetHeight);

        flTextContainer.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * 人物精灵帧动画
     *
     * @param isAnimating 是否开启动画帧
     */
    public void setPersonAnimating(boolean isAnimating) {
        // Nothing happens until frames have been loaded by the list overload of setPersonRes.
        if (ivPerson == null || frameBitmaps.isEmpty()) return;

        if (isAnimating) {
            //执行周期
            final long animationDuration = 200;
            frameIndex = 0;
            repeatTimes = 0;
            // The last frame is shown as the resting image during the 500 ms start delay.
            ivPerson.setImageBitmap(frameBitmaps.get(frameBitmaps.size() - 1));

            // The old animator is cancelled so that two listeners cannot advance frames at the
            // same time.
            if (animator != null) {
                animator.cancel();
            }
            // The animated value is never read; the 0-to-1 animator only acts as a repeating 200
            // ms tick, and each repeat advances one frame.
            animator = ValueAnimator.ofInt(0, 1);
            animator.setDuration(animationDuration);
            animator.setStartDelay(500L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // onDetachedFromWindow may have emptied frameBitmaps, so this guard prevents
                    // an out-of-range get.
                    if (ivPerson == null || frameBitmaps.isEmpty()) return;
                    final int size = frameBitmaps.size();
                    repeatTimes += 1;
                    frameIndex += 1;
                    // With 5 frames, the ticks show frames 1, 2, 3, 4. After that the index keeps
                    // wrapping back to 3, so frames 3 and 4 alternate. At the first wrap where at
                    // least 10 ticks have passed, it goes back to frame 2 and the count restarts.
                    // Frame 0 is only reached when there are 3 or fewer frames.
                    if (frameIndex > size - 1) {
                        if (repeatTimes >= 10) {
                            //切换满10次后,从倒数第三帧重新播放
                            repeatTimes = 0;
                            // With 3 frames or fewer there is no third-last frame, so playback
                            // restarts at frame 0.
                            frameIndex = size > 3 ? size - 3 : 0;
                        } else {
                            //否则从倒数第二帧循环播放
                            if (size > 2) {
                                frameIndex = size - 2;
                            } else {
                                // With 1 or 2 frames the loop simply restarts at 0; a single frame
                                // stays on frame 0.
                                repeatTimes = 0;
                                frameIndex = 0;
                            }
                        }
                    }
                    ivPerson.setImageBitmap(frameBitmaps.get(frameIndex));
                }
            });
            animator.start();
        } else {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            // Stopping leaves the last frame visible, matching the resting frame used at start.
            ivPerson.setImageBitmap(frameBitmaps.get(frameBitmaps.size() - 1));
        }
    }

    /**
     * 喇叭的帧动画
     *
     * @param isAnimating 是否开启动画帧
     */
    public void setTrumpetAnimating(boolean isAnimating) {
        if (ivTrumpet == null) return;

        Drawable drawable = ivTrumpet.getBackground();
        // This is a no-op unless setTrumpetRes has installed an AnimationDrawable background.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (isAnimating) {
                animation.start();
            } else {
                animation.stop();
                // After stopping, the last trumpet frame stays on screen.
                animation.selectDrawable(animation.getNumberOfFrames() - 1);
            }
        }
    }

    /**
     * 获取地址
     *
     * @param fileUrl fileUrl
     * @return 地址
     */
    private String toResPath(String fileUrl) {
        return GuideResourceManager.getInstance().resolveFilePath(fileUrl);
    }

    public ImageView getIvCloudLeft() {
        return ivCloudLeft;
    }

    public ImageView getIvCloudRight() {
        return ivCloudRight;
    }

    public ImageView getIvPerson() {
        return ivPerson;
    }

    public TypewriteSupportTextView getTypewriteTextView() {
        return typewriteTextView;
    }

    public ImageView getIvTrumpet() {
        return ivTrumpet;
    }

    public FrameLayout getFlTextContainer() {
        return flTextContainer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the animation until after layout, so getMeasuredWidth returns real sizes
        // instead of 0.
        post(new Runnable() {
            @Override
            public void run() {
                startCloudAnimation();
            }
        });
    }

    /**
     * Each cloud slides in from one of its own widths outside its final spot, the left one from
     * the left and the right one from the right, over 300 ms.
     */
    private void startCloudAnimation() {
        final int duration = 300;

        //云朵左侧移动动画
        TranslateAnimation translateLeft = new TranslateAnimation(
                Animation.ABSOLUTE, -ivCloudLeft.getMeasuredWidth(), Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translateLeft.setDuration(duration);

        //云朵右侧移动动画
        TranslateAnimation translateRight = new TranslateAnimation(
                Animation.ABSOLUTE, ivCloudRight.getMeasuredWidth(), Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translateRight.setDuration(duration);

        ivCloudLeft.startAnimation(translateLeft);
        ivCloudRight.startAnimation(translateRight);
        // The clouds become visible in the same pass that starts the slide.
        ivCloudLeft.setVisibility(VISIBLE);
        ivCloudRight.setVisibility(VISIBLE);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the frames are cleared, setPersonAnimating stays a no-op until frames are set
        // again.
        frameBitmaps.clear();
        Animation cloudLeftAnimation = ivCloudLeft.getAnimation();
        if (cloudLeftAnimation != null) {
            cloudLeftAnimation.cancel();
        }
        Animation cloudRightAnimation = ivCloudRight.getAnimation();
        if (cloudRightAnimation != null) {
            cloudRightAnimation.cancel();
        }

        // Setting the field to null makes the next setPersonAnimating(true) build a fresh
        // animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

    }

}
