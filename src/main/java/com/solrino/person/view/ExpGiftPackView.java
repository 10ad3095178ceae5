package com.solrino.person.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.GiftPackPoint;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's experience as a bar with the daily gift packs along it: each pack shows whether it was
 * claimed (draw status 1), can be claimed (0, it shakes) or is not reached yet.
 */
public class ExpGiftPackView extends FrameLayout {

    private LinearLayout giftPackContainer;
    private ProgressBar progressBar;
    private int barWidth;
    private int todayExp;
    private int totalExp;
    private int pointCount;
    private float progressLength;
    private float pointSpacing;
    private List<GiftPackPoint> giftPackPoints = new ArrayList<>();
    private int defaultIcon;
    private int claimedIcon;
    private int unclaimedIcon;
    private int progressBackground;
    private final List<ImageView> pointViews = new ArrayList<>();
    private int progressBarHeight;
    private int pointSize;
    private GiftPackListener listener;

    public ExpGiftPackView(Context context) {
        this(context, null);
    }

    public ExpGiftPackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpGiftPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_upgrade_task_progress, this, false);
        RelativeLayout contentContainer = rootView.findViewById(R.id.rl_content_container);
        giftPackContainer = rootView.findViewById(R.id.ll_gift_pack_container);
        progressBar = contentContainer.findViewById(R.id.progressBar);
        addView(rootView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpGiftPackView);
        progressBarHeight = typedArray.getDimensionPixelSize(R.styleable.ExpGiftPackView_progressBarHeight,
                DensityUtils.dip2px(context, 9.0F));
        pointSize = typedArray.getDimensionPixelSize(R.styleable.ExpGiftPackView_pointSize,
                DensityUtils.dip2px(context, 22.0F));
        typedArray.recycle();
    }

    /**
     * Sets the day's experience, its cap, the packs and the icons; progressRate is the share of
     * the bar past the last pack.
     */
    public void setGiftPackData(int todayExp, int totalExp, List<GiftPackPoint> giftPackPoints, int claimedIcon,
                                int defaultIcon, int unclaimedIcon, int progressBackgroundId, float progressRate) {
        if (giftPackPoints == null || giftPackPoints.isEmpty()) {
            return;
        }
        this.todayExp = todayExp;
        this.totalExp = totalExp;
        this.giftPackPoints = giftPackPoints;
        pointCount = giftPackPoints.size();
        this.claimedIcon = claimedIcon;
        this.defaultIcon = defaultIcon;
        this.unclaimedIcon = unclaimedIcon;
        this.progressBackground = progressBackgroundId;
        barWidth = progressBar.getWidth();
        progressLength = barWidth * progressRate;
        pointSpacing = Math.round((barWidth - progressLength) / pointCount);
        progressBar.setBackgroundResource(progressBackground);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.height = progressBarHeight;
        progressBar.setLayoutParams(layoutParams);
        progressBar.setMax(barWidth);
        createPointViews();
    }

    private void createPointViews() {
        pointViews.clear();
        giftPackContainer.removeAllViews();
        for (int i = 0; i < pointCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(defaultIcon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            layoutParams.leftMargin = i == 0 ? (int) pointSpacing - pointSize / 2 : (int) (pointSpacing - pointSize);
            giftPackContainer.addView(imageView, layoutParams);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGiftPackClick(giftPackPoints.get(position), position);
                    }
                }
            });
            pointViews.add(imageView);
        }
    }

    /**
     * Moves the bar to the day's experience and shows each reached pack as claimed or claimable.
     */
    public void refreshView() {
        if (giftPackPoints == null || giftPackPoints.isEmpty() || pointViews.isEmpty()) {
            return;
        }
        float nowWidth = 0;
        int firstExp = giftPackPoints.get(0).getGiftPackExp();
        int lastExp = giftPackPoints.get(pointCount - 1).getGiftPackExp();
        float halfPoint = pointSize / 2f;
        if (todayExp >= totalExp) {
            refreshPointIcons(pointCount);
            nowWidth = barWidth;
        } else if (todayExp >= lastExp) {
            refreshPointIcons(pointCount);
            nowWidth = (todayExp - lastExp) * 1.0f / (totalExp - lastExp) * progressLength + pointCount * pointSpacing
                    + halfPoint;
        } else if (todayExp >= firstExp) {
            for (int i = pointCount - 1; i > 0; i--) {
                int previousExp = giftPackPoints.get(i - 1).getGiftPackExp();
                int nextExp = giftPackPoints.get(i).getGiftPackExp();
                if (todayExp >= previousExp) {
                    refreshPointIcons(i);
                    nowWidth = (todayExp - previousExp) * 1.0f / (nextExp - previousExp) * pointSpacing + halfPoint
                            + (i - 1) * pointSpacing;
                    break;
                }
            }
        } else {
            nowWidth = todayExp * 1.0f / firstExp * (pointSpacing - halfPoint);
        }
        progressBar.setProgress((int) nowWidth);
    }

    private void refreshPointIcons(int count) {
        for (int i = 0; i < count && i < pointViews.size(); i++) {
            GiftPackPoint point = giftPackPoints.get(i);
            ImageView imageView = pointViews.get(i);
            if (point == null) {
                continue;
            }
            if (point.getDrawStatus() == 1) {
                imageView.setImageResource(claimedIcon);
            } else if (point.getDrawStatus() == 0) {
                imageView.setImageResource(unclaimedIcon);
                ObjectAnimator shake = ObjectAnimator.ofPropertyValuesHolder(imageView,
                        PropertyValuesHolder.ofFloat("rotation", 0f, 30f, -30f, 30f, -30f, 0f, 0f, 0f));
                shake.setRepeatCount(ObjectAnimator.INFINITE);
                shake.setDuration(1600);
                shake.start();
            } else {
                imageView.setImageResource(defaultIcon);
            }
        }
    }

    public void setOnGiftPackListener(GiftPackListener listener) {
        this.listener = listener;
    }

    public interface GiftPackListener {
        void onGiftPackClick(GiftPackPoint giftPackPoint, int position);
    }
}
