/*
 * Provides an empty Space view whose only job is to take up room: TYPE_VERTICAL gives a full-width
 * gap size dp tall, any other type a full-height gap size dp wide.
 */
package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;

public class TabSpacePresenter extends BaseMvpPage<Object> {

    // 垂直
    public static final int TYPE_VERTICAL = 0;
    // 水平
    public static final int TYPE_HORIZONTAL = 1;


    /**
     * Given in dp and converted with DensityUtils.dp2px in getLayoutParams.
     */
    private int size;
    private int type;

    public TabSpacePresenter(BaseActivity mActivity, int type, int size) {
        super(mActivity);
        this.size = size;
        this.type = type;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected View createView() {
        return new Space(activity);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Any type other than TYPE_VERTICAL takes the horizontal branch.
        if (type == TYPE_VERTICAL) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, size));
        } else {
            return new ViewGroup.LayoutParams(DensityUtils.dp2px(activity, size), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
