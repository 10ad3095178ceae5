/*
 * Shows a row of star images that is rebuilt on each setCurLevel call. readAttributes fixes the
 * two icons, the default display type, the star count and the spacing. setCurLevel removes all
 * children and adds new ImageViews. Depending on the display type, it adds either only the lit
 * stars or the full count with the lit ones first.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 描述:颗星标
 * */
public class StarLevelView extends LinearLayout {

    //未达到等级星
    private int levelResId;
    //已达到等级星
    private int lightResId;
    //默认显示类型
    private int defaultLevel;
    //总点数
    private int levelCount;

    //点之间的距离
    private int levelMargin;
    private Context context;


    public StarLevelView(Context context) {
        this(context, null);
    }

    public StarLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 读取自定义属性值
        readAttributes(attrs);
    }

    /**
     * 自定义属性
     * <p>
     * 自定义控件中设置了各种自定义属性， 我们需要读取和使用自定义属性的时候，就需要应用到该方法把我们对应的属性值传入变量
     * ，调用方法 ：context.obtainStyledAttributes。
     */
    private void readAttributes(AttributeSet attrs) {
        // When unset, the defaults are the two level drawables for the icons, display type 1,
        // three stars, and 8dp spacing converted to pixels by DensityUtils.dip2px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarLevelView);
        levelResId = typedArray.getResourceId(3, R.drawable.icon_group_level_n);
        lightResId = typedArray.getResourceId(1, R.drawable.icon_group_level);
        defaultLevel = typedArray.getInt(4, 1);
        levelCount = typedArray.getInt(2, 3);
        levelMargin = typedArray.getDimensionPixelOffset(0, DensityUtils.dip2px(context, 8f));
        typedArray.recycle();
    }

    /**
     * Uses the display type read from attributes, which defaults to 1.
     */
    public void setCurLevel(int currentLevel) {
        setCurLevel(currentLevel, defaultLevel);
    }

    /**
     * 设置当前等级，按显示类型重建星星
     *
     * @param currentLevel 当前等级
     * @param showType     星星的显示类型，1 只显示点亮的星，2 显示全部星
     */
    public void setCurLevel(int currentLevel, int showType) {
        // Children are always cleared first, so a display type other than 1 or 2 leaves the view
        // empty.
        removeAllViews();
        switch (showType) {
            case 1://只显示点亮的星
                // Shows exactly currentLevel lit stars and no unlit ones. A level of 0 or below
                // shows nothing.
                int lightCount = currentLevel;
                for (int i = 0; i < lightCount; i++) {
                    ImageView lightImg = new ImageView(context);
                    lightImg.setImageResource(lightResId);
                    // Only stars after the first get a left margin, so the spacing sits between
                    // stars and not before the row.
                    if (i > 0) {
                        LayoutParams lightParams = new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lightParams.leftMargin = levelMargin;
                        lightImg.setLayoutParams(lightParams);
                        addView(lightImg);
                    } else {
                        addView(lightImg);
                    }
                }
                break;
            case 2:
                // Always adds levelCount stars. With levelCount 3 and currentLevel 2 the row is
                // lit, lit, unlit, and a level above the count lights them all.
                for (int i = 0; i < levelCount; i++) {
                    ImageView currLevelImg = new ImageView(context);

                    if (i < currentLevel) {
                        currLevelImg.setImageResource(lightResId);
                    } else {
                        currLevelImg.setImageResource(levelResId);
                    }

                    if (i > 0) {
                        LayoutParams params = new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = levelMargin;
                        currLevelImg.setLayoutParams(params);
                        addView(currLevelImg);
                    } else {
                        addView(currLevelImg);
                    }

                }
                break;

            default:
                break;
        }
    }


    /**
     * 设置点亮的星星的图标
     */
    public void setLightIconId(int lightIconId) {
        // Affects only the stars built by the next setCurLevel call. Stars already shown keep
        // their icon.
        this.lightResId = lightIconId;
    }

}
