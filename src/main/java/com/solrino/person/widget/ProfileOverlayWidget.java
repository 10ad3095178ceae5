/*
 * A 100dp band at the top of its RelativeLayout, filled with a vertical gradient. The gradient
 * runs from color_80000000 at the top edge to color_transparent at the bottom. It takes no data
 * and does not change after it is created.
 */
package com.solrino.person.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * A shade over the top of the profile background, so the header bar above it stays readable.
 */
public class ProfileOverlayWidget extends BaseMvpPage<Object> {

    public ProfileOverlayWidget(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = new View(activity);
        // The first colour is drawn at the start of the TOP_BOTTOM direction, which is the top
        // edge.
        int[] colors = {activity.getResources().getColor(R.color.color_80000000),
                activity.getResources().getColor(R.color.color_transparent)};
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(activity, 100));
        // ALIGN_PARENT_TOP places it at the same top edge as ProfileTopWidget's background, so it
        // covers that picture's top 100dp.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return lp;
    }

    @Override
    protected void onRelease() {
    }
}
