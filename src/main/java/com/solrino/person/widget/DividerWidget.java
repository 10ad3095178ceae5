/*
 * A full-width view 1dp high, filled with color_07000000, that serves as a line between parts of a
 * page; it takes no data and has nothing to release.
 */
package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * A thin line across the page.
 */
public class DividerWidget extends BaseMvpPage<Object> {

    public DividerWidget(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View line = new View(activity);
        line.setBackgroundColor(activity.getResources().getColor(R.color.color_07000000));
        return line;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // dp2px turns the 1dp height into pixels for the screen's density, so the line keeps the
        // same look across devices.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 1));
    }

    @Override
    protected void onRelease() {
    }
}
