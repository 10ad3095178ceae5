/*
 * Draws a row of gift-pack icons over a horizontal progress bar and fills the bar to match the
 * user's experience for the day. updateData, or setGiftPackData, stores the points and icons,
 * derives a pixel spacing from the bar's current width, sets the bar's maximum to that width and
 * rebuilds one icon per point. updateProgress, or refreshView, must be called afterwards to set
 * the fill and the icon states. Icons are placed so that point i's centre sits (i + 1) *
 * pointSpacing from the bar's left edge. The area after the last point, progressLength wide,
 * covers experience between the last point and totalExp.
 */
package com.solrino.person.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.GiftPackPoint;
import com.solrino.base.log.Logger;
import com.solrino.kilanovel.R;
import com.solrino.library.view.ClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级任务进度的控件
 */
public class ExpGiftPackView extends FrameLayout {
    public static final String TAG = "UpgradeTaskProgressView";
    private RelativeLayout contentContainer;
    private LinearLayout giftPackContainer;
    private ProgressBar progressBar;
    private Context context;
    /**
     * The bar width in pixels, read during updateData; it is also the bar's maximum, so progress
     * values are pixel lengths.
     */
    private int barWidth = 0;
    /**
     * 当日经验值
     */
    private int todayExp;
    /**
     * 封顶经验值(用户总经验值)
     */
    private int totalExp;
    /**
     * 礼包控件个数
     */
    private int pointCount;
    /**
     * 进度条可绘制长度
     */
    private float progressLength;
    /**
     * 相邻礼包点的间隔
     */
    private float pointSpacing;

    /**
     * Replaced by reference in updateData; the click handlers read this field at click time.
     */
    private List<GiftPackPoint> giftPackPoints = new ArrayList<>();
    /**
     * 默认显示的图标
     */
    private int defaultIcon;
    /**
     * 当前已经领取的礼包图标
     */
    private int claimedIcon;
    /**
     * 当前未领取的礼包图标
     */
    private int unclaimedIcon;
    /**
     * 自定义进度条的背景资源
     */
    private int progressBackground;
    /**
     * 保存礼包图标容器
     */
    private List<ImageView> pointViews = new ArrayList<>();

    /**
     * Bar height in pixels, read from styleable index 1, with 9dp as the default.
     */
    private int progressBarHeight;

    /**
     * Icon side length in pixels, read from styleable index 0, with 22dp as the default; half of
     * it offsets icons so their centres land on the spacing grid.
     */
    private int pointSize;

    private OnGiftPackListener listener;

    public ExpGiftPackView(Context context) {
        this(context, null);
    }

    public ExpGiftPackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpGiftPackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpGiftPackView);
        progressBarHeight = typedArray.getDimensionPixelSize(1,
                com.solrino.library.utils.display.DensityUtils.dip2px(context, 9.0F));
        pointSize = typedArray.getDimensionPixelSize(0,
                com.solrino.library.utils.display.DensityUtils.dip2px(context, 22.0F));
        typedArray.recycle();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Inflating with a null parent drops the root element's XML layout params, so addView
        // gives it FrameLayout's default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_upgrade_task_progress, null);
        contentContainer = (RelativeLayout) rootView.findViewById(R.id.rl_content_container);
        giftPackContainer = (LinearLayout) rootView.findViewById(R.id.ll_gift_pack_container);
        addView(rootView);
        progressBar = (ProgressBar) contentContainer.findViewById(R.id.progressBar);
    }

    /**
     * 根据数据更新视图
     *
     * @param todayExp             当日经验值
     * @param totalExp             封顶经验值
     * @param giftPackPoints       礼包对应经验值,领取状态的数据
     * @param claimedIcon          已领取的礼包图标资源
     * @param defaultIcon          显示的默认图标资源
     * @param unclaimedIcon        未领取的礼包图标资源
     * @param progressBackgroundId 自定义进度条资源
     * @param progressRate         进度条可绘制长度
     */
    public void updateData(int todayExp, int totalExp,
                           List<GiftPackPoint> giftPackPoints,
                           @DrawableRes int claimedIcon, @DrawableRes int defaultIcon,
                           @DrawableRes int unclaimedIcon, @DrawableRes int progressBackgroundId,
                           float progressRate) {
        // A null or empty list returns before any field changes, so the previous icons and bar
        // stay as they were.
        if (giftPackPoints == null || giftPackPoints.size() <= 0) {
            return;
        }
        this.todayExp = todayExp;
        this.totalExp = totalExp;
        this.giftPackPoints = giftPackPoints;
        pointCount = giftPackPoints.size();
        this.claimedIcon = claimedIcon;
        this.unclaimedIcon = unclaimedIcon;
        this.defaultIcon = defaultIcon;
        this.progressBackground = progressBackgroundId;
        // Spacing has to be computed first: setupProgressBar sets the maximum from barWidth, and
        // createPointViews places icons with pointSpacing.
        calculateSpacing(progressRate);
        setupProgressBar();
        createPointViews();

        Logger.d(TAG, "用户当日经验值: mTodayExp: " + this.todayExp);
        Logger.d(TAG, "封顶经验值: mTotalExp: " + this.totalExp);
        Logger.d(TAG, "最后一个礼包经验: lastGiftPackExp: " + giftPackPoints.get(pointCount - 1).getGiftPackExp());

    }

    /**
     * 计算相邻点的间隔
     *
     * @param progressRate 进度条可绘制长度的比例
     */
    private void calculateSpacing(float progressRate) {
        // getWidth is 0 before the bar is laid out, which makes the spacing and the maximum 0.
        // Example: a width of 600 and progressRate 0.2 give progressLength 120. With 5 points,
        // pointSpacing is round(480 / 5) = 96, so the points share the first 480px.
        if (pointCount == 0) {
            return;
        }
        //获取进度条的宽度
        barWidth = progressBar.getWidth();
        //进度条可绘制的长度(进度条宽度 * 可绘制的比例)
        progressLength = barWidth * progressRate;
        //计算相邻点间隔,避免出现小数 使用round四舍五入取整
        pointSpacing = Math.round((barWidth - progressLength) * 1.0f / pointCount);
    }

    /**
     * 设置进度条样式
     */
    private void setupProgressBar() {
        progressBar.setBackgroundResource(progressBackground);
        // The cast requires the bar to sit directly inside a RelativeLayout in the inflated
        // layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.height = progressBarHeight;
        progressBar.setLayoutParams(layoutParams);
        progressBar.setMax(barWidth);
    }

    /**
     * 创建礼包视图的点
     */
    private void createPointViews() {
        pointViews.clear();
        // Old icons are dropped first, so repeated updates don't stack extra icons.
        giftPackContainer.removeAllViews();
        for (int i = 0; i < pointCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(defaultIcon);
            giftPackContainer.addView(imageView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            //设置礼包控件之间的margin
            if (i == 0) {
                //第一个点需要单独处理
                layoutParams.leftMargin = (int) pointSpacing - (pointSize / 2);
            } else {
                // Example with spacing 96 and pointSize 22: the first icon's margin is 85, so its
                // centre is at 96. Each later margin is 74, which puts the centres at 192, 288 and
                // so on.
                layoutParams.leftMargin = (int) (pointSpacing - pointSize);
            }
            layoutParams.width = pointSize;
            layoutParams.height = pointSize;
            imageView.setLayoutParams(layoutParams);
            // A final copy of the index lets the click handler report which point was tapped.
            final int position = i;
            imageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onGiftPackClick(giftPackPoints.get(position), position);
                    }
                }
            });
            pointViews.add(imageView);
        }
    }

    /**
     * 更新进度条
     */
    public void updateProgress() {
        // Nothing happens until updateData has built at least one icon.
        if (giftPackPoints == null || giftPackPoints.size() <= 0 ||
                pointViews == null || pointViews.size() <= 0) {
            return;
        }
        float nowWidth = 0;
        //第一个礼包节点经验值
        int firstGiftPackExp = giftPackPoints.get(0).getGiftPackExp();
        //最后一个礼包节点经验值
        int lastGiftPackExp = giftPackPoints.get(pointCount - 1).getGiftPackExp();
        // The range of todayExp picks the fill. At or past totalExp the bar is full. Past the last
        // point the fill moves through the tail area. Between points it interpolates between the
        // two neighbouring points. Below the first point it grows toward the first icon's left
        // edge. The first three ranges also refresh icon states, and the last leaves them as they
        // are.
        if (todayExp >= totalExp) {
            //当前进度达到封顶值,直接计算进度
            refreshPointIcons(pointCount);
            // The examples below use spacing 96, pointSize 22, progressLength 120 and points at
            // 10, 20 and 30. Past the last point, with totalExp 50 and todayExp 40, the fill is 10
            // / 20 * 120 + 3 * 96 + 11 = 359.
            nowWidth = barWidth;
        } else if (todayExp >= lastGiftPackExp) {
            //当前进度大于最后一个礼包节点经验值
            refreshPointIcons(pointCount);
            //(当前进度-最后一个礼包节点经验值) * 1.0f / (封顶值-最后一个礼包节点经验值) 算出占比
            nowWidth = (todayExp - lastGiftPackExp) * 1.0f /
                    (totalExp - lastGiftPackExp) * progressLength +
                    pointCount * pointSpacing + (1.0f * pointSize) / 2;

        } else if (todayExp >= firstGiftPackExp) {
            //当前进度大于最小礼包节点,对之后的礼包节点进行适配
            for (int i = pointCount; i > 0; i--) {
                //获取之前相邻两个礼包节点经验值
                int previousExp = giftPackPoints.get(i - 2).getGiftPackExp();
                // Walking down from the last pair, the first pair whose lower point todayExp has
                // reached is used. With points in ascending order, the pair starting at the first
                // point ends the loop, since this range begins there.
                int nextExp = giftPackPoints.get(i - 1).getGiftPackExp();

                // Reaching point i - 2 (counted from 0) refreshes icons 0 through i - 2.
                if (todayExp >= previousExp) {
                    //刷新礼包图标
                    refreshPointIcons(i - 1);
                    // This compares a difference in experience with half the spacing in pixels.
                    // Example: todayExp 25 gives previous 20 and next 30; 5 <= 48, so the fill is
                    // 5 / 10 * 96 + 11 + 2 * 96 = 251.
                    if ((todayExp - previousExp) <= (pointSpacing * 1.0f / 2)) {
                        //计算出进度宽度
                        nowWidth = (todayExp - previousExp) * 1.0f /
                                (nextExp - previousExp) * pointSpacing + (1.0f * pointSize) / 2 + (i - 1) * pointSpacing;
                    } else {
                        // Here the step is scaled to pointSpacing minus half an icon (85px in the
                        // example), so a full step ends at the next icon's left edge, 288 - 11 =
                        // 277.
                        nowWidth = (todayExp - previousExp) * 1.0f /
                                (nextExp - previousExp) * (pointSpacing - (1.0f * pointSize) / 2) + (i - 1) * pointSpacing;
                    }
                    break;
                }
            }
        } else {
            //当前进度<最小的礼包节点
            nowWidth = todayExp * 1.0f /
                    giftPackPoints.get(0).getGiftPackExp() * (pointSpacing - (1.0f * pointSize) / 2);
        }
        // The fill is truncated to whole pixels. Below the first point, todayExp 5 against a first
        // point of 10 gives 5 / 10 * 85 = 42.5, which is set as 42.
        progressBar.setProgress((int) nowWidth);
    }

    /**
     * 根据领取情况,刷新图标
     *
     * @param pointSize 需要刷新的礼包图标数量
     */
    private void refreshPointIcons(int pointSize) {
        // The parameter is a count of icons to refresh, taken from the first one, and it hides the
        // pointSize field; icons past that count keep their current image.
        if (pointViews == null || giftPackPoints == null) {
            return;
        }
        for (int i = 0; i < pointSize; i++) {
            GiftPackPoint giftPackPoint = giftPackPoints.get(i);
            if (giftPackPoint != null) {
                //礼包节点对应view
                ImageView imageView = pointViews.get(i);
                if (imageView != null) {
                    // drawStatus 1 shows the claimed icon, 0 shows the unclaimed icon and starts a
                    // shake, and any other value shows the default icon.
                    if (giftPackPoint.getDrawStatus() == 1) {
                        imageView.setImageResource(claimedIcon);
                        Logger.d(TAG, "当前礼包已经领取，已领取的礼包的经验节点为：" + giftPackPoint.getGiftPackExp());
                    } else if (giftPackPoint.getDrawStatus() == 0) {
                        imageView.setImageResource(unclaimedIcon);
                        Logger.d(TAG, "当前礼包未领取，未领取的礼包的经验节点为：" + giftPackPoint.getGiftPackExp());
                        //未领取角标添加动画
                        startShakeAnimation(imageView);
                    } else {
                        Logger.d(TAG, "当前礼包不可领取" + giftPackPoint.getGiftPackExp());
                        imageView.setImageResource(defaultIcon);
                    }
                }
            }
        }
    }

    /**
     * 角标抖动动画
     *
     * @param imageView 需要抖动的角标
     */
    private void startShakeAnimation(View imageView) {
        // The 16 rotation keyframes split the 1600ms into 15 equal steps of about 107ms. The
        // swings use the first five steps, about 533ms, and the icon rests at 0 degrees for the
        // remaining ~1067ms of each repeat.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("rotation", 0f, 30f, -30f, 30f, -30f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f));
        // With an INFINITE repeat count, the animator keeps running until it is cancelled.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(1600);
        objectAnimator.start();
    }

    public void setOnGiftPackListener(OnGiftPackListener listener) {
        this.listener = listener;
    }

    public interface OnGiftPackListener {
        void onGiftPackClick(GiftPackPoint giftPackPoint, int position);
    }

    /**
     * Adds no methods; it is the same callback under another name.
     */
    public interface GiftPackListener extends OnGiftPackListener {
    }

    /**
     * Does the same as updateData.
     */
    public void setGiftPackData(int todayExp, int totalExp, List<GiftPackPoint> giftPackPoints,
                                @DrawableRes int claimedIcon, @DrawableRes int defaultIcon,
                                @DrawableRes int unclaimedIcon, @DrawableRes int progressBackgroundId,
                                float progressRate) {
        updateData(todayExp, totalExp, giftPackPoints, claimedIcon, defaultIcon, unclaimedIcon,
                progressBackgroundId, progressRate);
    }

    /**
     * Does the same as updateProgress; call it after setGiftPackData to draw the fill.
     */
    public void refreshView() {
        updateProgress();
    }
}
