/*
 * Base for the wave views. It fixes a horizontal unit of one twenty-fourth of the screen width and
 * offers an empty onOffsetChanged hook for subclasses.
 */
package com.solrino.kilanovel.view.waveview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.utils.display.DensityUtils;

public class BaseTimeRulerView extends View {

    protected float unitWidth;

    protected Context context;

    public BaseTimeRulerView(Context context) {
        super(context);
        initView(context);
    }

    public BaseTimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTimeRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        // Called from every constructor. Because it can be overridden, a subclass override runs
        // inside this constructor, before the subclass constructor body.
        unitWidth = DensityUtils.getScreenWidth(context) / 24;
    }

    protected void onOffsetChanged(float totalX) {
    }
}
