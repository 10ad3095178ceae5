/*
 * Extends NestedScrollView to report which rows of the tagged novel result list were on screen
 * once scrolling settles. startNestedScroll resets a counter and stopNestedScroll increments it;
 * the second stop after a start triggers one report. The report finds the RecyclerView tagged
 * VIEW_TAG, reads the novel beans stored on it, and hands the beans whose rows pass the visibility
 * test to the hosting BaseActivity.
 */
package com.solrino.kilanovel.tabhome.search;

import android.content.Context;
import android.graphics.Rect;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

public class SearchScrollView extends NestedScrollView
{
    public static final String VIEW_TAG = "SearchScrollView";
    /**
     * Counts stop calls since the last start. A report runs only when the count equals exactly 2,
     * so further stops in the same gesture do not report again.
     */
    private int scrollStopCount;
    /**
     * Shifts the child index: data item i is matched with RecyclerView child i + 1.
     */
    private int headerOffset = 1;

    public SearchScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SearchScrollView(Context context)
    {
        this(context, null);
    }

    public SearchScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);

    }

    @Override
    public void stopNestedScroll()
    {
        super.stopNestedScroll();
        scrollStopCount++;
        if (scrollStopCount == 2)
        {
            reportExposure();
        }
    }

    private void reportExposure()
    {
        // Nothing is reported unless the context is a BaseActivity; exposureDatas is called even
        // when no row qualifies and the list is empty.
        if (getContext() instanceof BaseActivity)
        {
            View viewWithTag = findViewWithTag(VIEW_TAG);
            if (viewWithTag != null && viewWithTag instanceof RecyclerView)
            {
                Object tag = viewWithTag.getTag(R.id.search_scroll_view_novel_list);
                if (tag != null && tag instanceof List && ((List<?>) tag).size() != 0)
                {
                    List<BaseExposureData> showViewList = new ArrayList<>();
                    int size = ((List<?>) tag).size();
                    int childCount = ((RecyclerView) viewWithTag).getChildCount();
                    for (int i = 0; i < childCount; i++)
                    {
                        // Child i + 1 is tested against bean i. For the last i the index equals
                        // the child count, getChildAt returns null, and that row counts as not
                        // visible.
                        if (isViewVisibleEnough(((RecyclerView) viewWithTag).getChildAt(headerOffset + i)))
                        {
                            if (i < size)
                            {
                                Object o = ((List<?>) tag).get(i);
                                if (o instanceof BaseExposureData)
                                {
                                    showViewList.add((BaseExposureData) o);
                                }
                            }
                        }

                    }
                    ((BaseActivity) getContext()).exposureDatas(showViewList);
                }
            }
        }
    }


    /**
     * 判断view是否在屏幕上显示得可以
     *
     * @param childView   view
     */
    private boolean isViewVisibleEnough(View childView)
    {
        if (childView != null)
        {
            // A view counts when more than 60 percent of its measured height is visible with its
            // top or bottom edge on screen. For height 200 the threshold is 120: top 0 with bottom
            // 150 passes, top 100 with bottom 200 shows 100 and fails, and a view clipped at both
            // ends returns false.
            int measuredHeight = childView.getMeasuredHeight();
            int autoViewHeight = measuredHeight;
            float vPartFactor = 0.60f;
            Rect rectV = new Rect();
            if (!childView.getLocalVisibleRect(rectV))
            {
                return false;
            }
            float indexAllVAxis = autoViewHeight * vPartFactor;
            if (rectV.top == 0)
            {
                return rectV.bottom > indexAllVAxis ? true : false;
            }
            else if (rectV.bottom == autoViewHeight)
            {
                return (rectV.bottom - rectV.top) > indexAllVAxis ? true : false;
            }
        }
        return false;
    }


    @Override
    public boolean startNestedScroll(int axes)
    {
        // Each new nested scroll starts the stop count from zero, so the next report waits for two
        // more stops.
        scrollStopCount = 0;
        return super.startNestedScroll(axes);
    }
}
