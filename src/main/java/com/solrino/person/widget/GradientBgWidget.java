/*
 * Draws a GradientDrawable from values handed to the base page in a fixed order. The orientation
 * is read back as args[0], the colours as args[1] and the layout params as args[2]. The widget
 * takes no data.
 */
package com.solrino.person.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseMvpPage;

/**
 * A gradient of the given colours in the given direction, placed by the given layout params.
 */
public class GradientBgWidget extends BaseMvpPage<Object> {

    public GradientBgWidget(BaseActivity activity, GradientDrawable.Orientation orientation, int[] colors,
                            RelativeLayout.LayoutParams layoutParams) {
        super(activity, orientation, colors, layoutParams);
    }

    @Override
    protected View createView() {
        View view = new View(activity);
        // The casts rely on the constructor's order; values stored in another order would throw
        // ClassCastException here.
        view.setBackground(new GradientDrawable((GradientDrawable.Orientation) args[0], (int[]) args[1]));
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Returns the same params object given to the constructor, on every call.
        return (ViewGroup.LayoutParams) args[2];
    }

    @Override
    protected void onRelease() {
    }
}
