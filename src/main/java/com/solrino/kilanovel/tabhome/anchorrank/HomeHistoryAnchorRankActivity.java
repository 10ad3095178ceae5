/*
 * Shows past anchor rankings in three tabs (hour, day, week), with a date label right-aligned
 * above the pager. Each tab's fragment reports the period it loaded through updateTabTitle. That
 * text is cached per tab in tabTitles, and the label shows the cached text of the tab in
 * currentTab. onTabSelected switches the label when the user changes tabs, so a date reported by a
 * tab in the background appears only once that tab is selected. The starting tab comes from the
 * intent and is checked against the tab titles by getDefaultTabIndex.
 */
package com.solrino.kilanovel.tabhome.anchorrank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.kilanovel.app.TabContainerActivity;
import com.solrino.kilanovel.R;
import com.solrino.novel.reading.ScreenUtils;

import java.util.ArrayList;

/**
 * 历史排行榜
 */

public class HomeHistoryAnchorRankActivity extends TabContainerActivity {
    /**
     * These constants double as pager positions and as indices into tabTitles, so they must stay
     * 0, 1 and 2.
     */
    public static final int TAB_HOUR = 0;
    public static final int TAB_DAY = 1;
    public static final int TAB_WEEK = 2;
    private int tabIndex = 0;
    /**
     * Tab whose cached date the label currently shows. It starts as the unchecked intent value and
     * then follows onTabSelected.
     */
    private int currentTab;
    protected TextView rightTextView;
    /**
     * One slot per tab, null until that tab's fragment reports a date; setting a null text leaves
     * the label empty.
     */
    private String[] tabTitles = new String[3];

    /**
     * 跳转  历史主播榜  Activity
     *
     * @param context  context
     * @param tabIndex tab index
     */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, HomeHistoryAnchorRankActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra("tabIndex", 0);
            // The label follows the requested tab from the start, so a date reported before any
            // tab switch goes to the right place.
            currentTab = tabIndex;
        }
        super.onCreateExecute(savedInstanceState);
        setupRightText();
    }

    private void setupRightText() {
        addRightText();
    }

    /**
     * 日期 文本
     */
    private void addRightText() {
        rightTextView = new TextView(this);
        rightTextView.setCompoundDrawablePadding(ScreenUtils.dip2px(this, 2F));
        rightTextView.setTextSize(13F);
        rightTextView.setTextColor(getResources().getColor(R.color.color_989A9B));
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        rightTextView.setGravity(Gravity.RIGHT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtils.dip2px(this, 2F);
        layoutParams.rightMargin = ScreenUtils.dip2px(this, 12F);
        layoutParams.bottomMargin = ScreenUtils.dip2px(this, 10F);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Sits between the tab group and the right edge, just above the pager. This needs
        // R.id.tb_rg and R.id.tb_viewPager already in contentLayout, which is why it runs after
        // the base setup.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tb_rg);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.tb_viewPager);
        contentLayout.addView(rightTextView, layoutParams);
    }

    @Override
    protected void initCustomViews() {
        titleBar.setShowLeft(0);
        titleBar.setTiteTextView(getResources().getString(R.string.home_anchor_previous_rank_title));
        titleBar.setTitleColor(R.color.color_27292B);
    }

    @Override
    protected int getDefaultTabIndex() {
        if (titles == null) {
            return tabIndex;
        }

        // An out-of-range tab, such as -1, falls back to the hour tab once titles is known.
        if (tabIndex < 0 || tabIndex >= titles.length) {
            tabIndex = 0;
        }
        return tabIndex;
    }

    @Override
    protected String[] getTabTitles() {
        String[] strs = {getResources().getString(R.string.hour_list),
                getResources().getString(R.string.home_anchor_rank_day),
                getResources().getString(R.string.home_anchor_rank_week)};
        return strs;
    }

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> mFragments = new ArrayList<>();
        if (titles == null) {
            return mFragments;
        }
        for (int i = 0; i < titles.length; i++) {
            // Same tabs as the live ranking, but with the history flag on, so each fragment loads
            // past data and reports its date here.
            BaseFragment fragment = HomeAnchorRankFragment.newInstance(i, true);
            mFragments.add(fragment);
        }
        return mFragments;
    }


    @Override
    protected void onTabSelected(int _pos) {
        if (rightTextView != null && tabTitles != null) {
            switch (_pos) {
                case TAB_HOUR:
                    // Shows the cached date for the newly selected tab and remembers the choice,
                    // so later updates for other tabs leave the label alone.
                    rightTextView.setText(tabTitles[0]);
                    currentTab = TAB_HOUR;
                    break;
                case TAB_DAY:
                    rightTextView.setText(tabTitles[1]);
                    currentTab = TAB_DAY;
                    break;
                case TAB_WEEK:
                    rightTextView.setText(tabTitles[2]);
                    currentTab = TAB_WEEK;
                    break;
                default:
                    break;
            }
        }
    }

    public void updateTabTitle(int index, String data) {
        if (tabTitles != null) {
            // The index must be 0 to 2, since tabTitles has three slots. The label is then redrawn
            // from currentTab, not from index. For example, if the day tab is showing and the hour
            // fragment reports a date, slot 0 is stored but the label keeps slot 1's text.
            tabTitles[index] = data;
            switch (currentTab) {
                case TAB_HOUR:
                    rightTextView.setText(tabTitles[0]);
                    break;
                case TAB_DAY:
                    rightTextView.setText(tabTitles[1]);
                    break;
                case TAB_WEEK:
                    rightTextView.setText(tabTitles[2]);
                    break;
                default:
                    break;
            }

        }
    }

}
