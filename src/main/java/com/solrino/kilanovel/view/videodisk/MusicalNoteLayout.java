/*
 * Builds a spinning record disc in the bottom-right corner, with musical notes that float out of
 * it while playback is on. Construction creates the disc image, a clickable centre overlay with a
 * dot icon, and six note drawables. setPlaying starts or stops two messages on a NoteHandler built
 * with this view as its callback, and those messages are handled in handleMessage. MSG_ROTATE
 * starts an endless rotation of the disc. MSG_NOTE adds one note view and reposts itself every 800
 * ms; each note gets a combined fade, scale, tilt and curved move animation and is removed when
 * that ends.
 */
package com.solrino.kilanovel.view.videodisk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicalNoteLayout extends RelativeLayout implements NoteHandler.Callback {
    /**
     * 唱片默认大小
     */
    private static final int DEFAULT_NOTE_SIZE_DP = 45;
    private static final int MSG_ROTATE = 0;
    private static final int MSG_NOTE = 1;
    private static final int MAX_NOTE_COUNT = 10;
    /**
     * Delay between notes. With six drawables, one full cycle through the icons takes 6 × 800 =
     * 4800 ms.
     */
    private static final int NOTE_INTERVAL_MS = 800;
    /**
     * 播放状态
     */
    private boolean playing;
    private NoteHandler handler;
    /**
     * Index of the last note drawable used. handleMessage advances it before use, so the first
     * note after construction uses index 1. createMoveAnimator also reads it to pick one of three
     * end points.
     */
    private int noteIndex;
    private Random random = new Random();
    private ObjectAnimator rotateAnimator;
    /**
     * Curve points recomputed for every note in createMoveAnimator; nothing else reads them.
     */
    private float startX, startY, controlX, controlY, endX, endY;
    private List<Drawable> noteDrawables;
    private int viewWidth;
    /**
     * Size of the first note drawable only; every note is laid out at this size.
     */
    private int noteWidth;
    private int viewHeight;
    private int noteHeight;
    /**
     * A single params object shared by every note view, placing it bottom-right until the move
     * animator sets its x and y.
     */
    private RelativeLayout.LayoutParams noteLayoutParams;

    public ImageView discView;

    private ImageView recordIcon;
    private PlayToggleListener playToggleListener;

    public interface PlayToggleListener {
        void onPlayToggle(boolean isPlaying);
    }

    /**
     * Every constructor ends here, so initView runs exactly once per instance.
     */
    public MusicalNoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public MusicalNoteLayout(Context context) {
        this(context, null);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    private void initView(Context context, AttributeSet attrs) {
        handler = new NoteHandler(this);
        // Default disc size of 45 dp in pixels, used when the XML attribute is absent.
        int dimensionPixelSize = com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), DEFAULT_NOTE_SIZE_DP);
        // Styleable index 1 is read as the disc size and index 0 as the disc drawable. The
        // TypedArray is recycled in finally, even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MusicalNoteLayout, 0, 0);
        Drawable drawable = null;
        try {
            dimensionPixelSize = a.getDimensionPixelOffset(1, dimensionPixelSize);
            drawable = a.getDrawable(0);
        } finally {
            a.recycle();
        }

        //播放器黑胶唱片
        discView = new ImageView(getContext());
        if (drawable != null) {
            discView.setImageDrawable(drawable);
        }
        discView.setId(R.id.music_view_id);
        // The disc is square and pinned bottom-right, with a 14 dp right margin and a 25 dp bottom
        // margin.
        LayoutParams layoutParams = new LayoutParams(dimensionPixelSize, dimensionPixelSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), 14);
        layoutParams.bottomMargin = com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), 25);
        addView(discView, layoutParams);

        //黑胶唱片中心
        RelativeLayout centerLayout = new RelativeLayout(getContext());
        // Copies the disc's size, rules and margins so the overlay covers the disc exactly.
        // Because it is added after the disc, it is drawn above it.
        LayoutParams centerLayoutParams = new LayoutParams(dimensionPixelSize, dimensionPixelSize);
        centerLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        centerLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        centerLayoutParams.rightMargin = com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), 14);
        centerLayoutParams.bottomMargin = com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), 25);
        addView(centerLayout, centerLayoutParams);
        centerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playToggleListener) {
                    // Reports the current flag unchanged. Nothing here flips playing, so the state
                    // only changes through setPlaying.
                    playToggleListener.onPlayToggle(playing);
                }

            }
        });

        //黑胶唱片中心红点
        recordIcon = new ImageView(getContext());
        LayoutParams recordLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recordIcon.setImageResource(R.drawable.icon_video_dark_record);
        centerLayout.addView(recordIcon, recordLayoutParams);
        // Centres the dot icon inside the area covering the disc.
        centerLayout.setGravity(Gravity.CENTER);


        //音符
        Drawable noteDrawable1 = getResources().getDrawable(R.drawable.icon_feed_musical_1);
        Drawable noteDrawable2 = getResources().getDrawable(R.drawable.icon_feed_musical_2);
        Drawable noteDrawable3 = getResources().getDrawable(R.drawable.icon_feed_musical_3);
        Drawable noteDrawable4 = getResources().getDrawable(R.drawable.icon_feed_musical_4);
        Drawable noteDrawable5 = getResources().getDrawable(R.drawable.icon_feed_musical_5);
        Drawable noteDrawable6 = getResources().getDrawable(R.drawable.icon_feed_musical_6);
        noteDrawables = new ArrayList<>();
        noteDrawables.add(noteDrawable1);
        noteDrawables.add(noteDrawable2);
        noteDrawables.add(noteDrawable3);
        noteDrawables.add(noteDrawable4);
        noteDrawables.add(noteDrawable5);
        noteDrawables.add(noteDrawable6);
        // Only the first icon is measured, so icons of other sizes are scaled into this box.
        noteHeight = noteDrawable1.getIntrinsicHeight();
        noteWidth = noteDrawable1.getIntrinsicWidth();
        noteLayoutParams = new LayoutParams(noteWidth, noteHeight);
        noteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        noteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * 设置唱片中间点的显示
     *
     * @param isVisible
     */
    public void setRecordVisible(boolean isVisible) {
        recordIcon.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置正在播放属性
     *
     * @param playing 正在播放属性
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Stopping cancels and drops the animator, so the next start builds a new one whose
        // rotation runs from 0 again.
        if (!this.playing && rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        // Pending messages are cleared in both branches, so repeated setPlaying(true) calls do not
        // stack extra note loops.
        handler.removeMessages(MSG_ROTATE);
        handler.removeMessages(MSG_NOTE);
        if (this.playing) {
            // Both messages are posted at once. The note message then keeps reposting itself until
            // it is removed here.
            handler.sendEmptyMessage(MSG_ROTATE);
            handler.sendEmptyMessage(MSG_NOTE);
        }
    }

    public void setImageResource(int drawableId) {
        discView.setImageResource(drawableId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        discView.setImageBitmap(bitmap);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_ROTATE) {
            startRotation();
        } else if (msg.what == MSG_NOTE) {
            // Advances and wraps the index: with six drawables it runs 1, 2, 3, 4, 5, 0, 1, and so
            // on.
            noteIndex++;
            if (noteIndex >= noteDrawables.size()) {
                noteIndex = 0;
            }
            addNoteView(noteIndex);
            // This self-repost keeps notes coming; only setPlaying removes it.
            handler.sendEmptyMessageDelayed(MSG_NOTE, NOTE_INTERVAL_MS);
        }

    }

    /**
     * 开启唱片旋转动画
     */
    private void startRotation() {
        // Built once and then reused. A rotation from 0 to 359 degrees over 8000 ms, linear and
        // repeating forever, gives a steady spin of about 45 degrees per second.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(discView, "rotation", 0, 359);
            rotateAnimator.setDuration(8000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    /**
     * 添加音符动画
     *
     * @param index
     */
    private void addNoteView(int index) {
        //添加音符
        final ImageView noteView = new ImageView(getContext());
        noteView.setImageDrawable(noteDrawables.get(index));
        addView(noteView, noteLayoutParams);
        //设置动画
        Animator noteAnimator = createNoteAnimator(noteView);
        // The view is removed when the whole set ends. Each note lives 3000 ms and one starts
        // every 800 ms, so about four notes are on screen at once.
        noteAnimator.addListener(new RemoveViewListener(noteView));
        noteAnimator.start();
    }

    /**
     * 添加音符的同级的动画
     *
     * @param targetView 要添加动画的view
     * @return 音符动画层级
     */
    private Animator createNoteAnimator(View targetView) {
        AnimatorSet fadeRotateAnimator = createFadeRotateAnimator(targetView);
        ValueAnimator moveAnimator = createMoveAnimator(targetView);
        AnimatorSet noteAnimator = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0f);
        // The fade-out starts at 2000 ms, when the fade-in and scale part ends, and lasts 1000 ms.
        // The note is therefore fully transparent when its 3000 ms move finishes.
        animator1.setStartDelay(2000);
        animator1.setDuration(1000);
        noteAnimator.playTogether(fadeRotateAnimator, moveAnimator, animator1);
        // AnimatorSet passes this interpolator to its child animations, including the nested set,
        // so the move, fades and scaling all accelerate.
        noteAnimator.setInterpolator(new AccelerateInterpolator(1.0f));
        noteAnimator.setTarget(targetView);
        return noteAnimator;
    }

    /**
     * 添加旋转渐变的动画
     *
     * @param targetView
     * @return
     */
    private AnimatorSet createFadeRotateAnimator(View targetView) {
        // Fades from 0.1 to 1 while scaling from 0 to 0.7 on both axes, all over 2000 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0.1f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 0f, 0.7f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 0f, 0.7f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(2000);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animator1, animator2, animator3);

        AnimatorSet set2 = new AnimatorSet();
        //出现时倾斜角度区间
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(targetView, View.ROTATION, 0, random.nextInt(50) - 25.5f);
        animator4.setDuration(1000);
        // set2 lasts as long as its longest child, 2000 ms.
        set2.playTogether(set, animator4);

        return set2;
    }

    /**
     * 创建贝兹曲线动画
     *
     * @param targetView 目标view
     * @return 返回创建的贝兹曲线动画
     */
    private ValueAnimator createMoveAnimator(View targetView) {

        // The start x is the disc's horizontal centre minus half the note height, and the start y
        // is the disc's bottom edge, both in this layout's coordinates.
        startX = discView.getX() + discView.getWidth() / 2 - noteHeight / 2;
        startY = discView.getBottom();

        //曲线控制点
        controlX = discView.getX() - com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), 30);
        controlY = discView.getBottom();

        //曲线终点
        if (noteIndex % 3 == 0) {
            endX = discView.getX() - com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), 50);
            endY = noteHeight - discView.getWidth() / 2;
        } else if (noteIndex % 3 == 1) {
            endX = discView.getX() - com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), 30);
            endY = noteHeight - discView.getWidth() / 2;
        } else if (noteIndex % 3 == 2) {
            endX = discView.getX() - com.solrino.library.utils.display.DensityUtils.dip2px(getContext(), 15);
            endY = noteHeight - discView.getWidth() / 2;
        }
        // The evaluator holds the control point; the start and end points are the animator's
        // values.
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(new PointF(controlX, controlY)), new
                PointF(startX, startY), new PointF(endX, endY));
        animator.addUpdateListener(new PositionUpdateListener(targetView));
        // 3000 ms matches the end of the fade-out in createNoteAnimator.
        animator.setDuration(3000);

        return animator;
    }

    public void setImageUrl(String url) {
        ImageLoader.displayImage(url, discView, R.drawable.ic_defult_music_note);
    }

    public void setOnMusicalNoteClick(PlayToggleListener listener) {
        playToggleListener = listener;
    }

    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        public PositionUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF point = (PointF) animation.getAnimatedValue();
            // setX and setY override the position from noteLayoutParams, so the bottom-right rule
            // only matters before the first frame.
            view.setX(point.x);
            view.setY(point.y);
        }
    }

    private class RemoveViewListener extends AnimatorListenerAdapter {
        private View view;

        public RemoveViewListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Android calls onAnimationEnd after a cancel as well, so cancelled notes are also
            // removed.
            removeView(view);
        }
    }
}
