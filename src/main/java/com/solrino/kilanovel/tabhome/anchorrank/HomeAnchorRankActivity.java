/*
 * Shows the anchor ranking as three tabs (hour, day, week), with a tappable rules overlay and a
 * link to past rankings. onCreateExecute reads the requested tab from the intent, runs the base
 * tab setup, builds the rules popup, then adds the history button. The base class supplies
 * titleBar, contentLayout and titles, and calls back into initCustomViews, getTabTitles,
 * getDefaultTabIndex and createFragments. The title bar's right text toggles the popup built by
 * showRulesDialog. The history button opens HomeHistoryAnchorRankActivity on its hour tab.
 */
package com.solrino.kilanovel.tabhome.anchorrank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.kilanovel.app.TabContainerActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.reading.ScreenUtils;

import java.util.ArrayList;

/**
 * 主播榜单
 */
public class HomeAnchorRankActivity extends TabContainerActivity
        implements View.OnClickListener {
    /**
     * Requested tab from the launching intent; getDefaultTabIndex resets it to 0 once it is known
     * to fall outside the tab titles.
     */
    private int tabIndex = 0;
    private TextView historyView;
    private View rulesView;
    /**
     * Built once in showRulesDialog and reused for every toggle; while it is null, toggling does
     * nothing.
     */
    private PopupWindow rulesPopup;
    private Animation showAnimation;
    private View rulesLayout;

    /**
     * 跳转  主播榜  Activity
     *
     * @param context  context
     * @param tabIndex tab index
     */
    public static void start(Context context, int tabIndex) {
        // The "tabIndex" extra key must match the one read back in onCreateExecute.
        Intent intent = new Intent(context, HomeAnchorRankActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // tabIndex is read before super.onCreateExecute so it is already set while the base setup
        // runs.
        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra("tabIndex", 0);
        }
        super.onCreateExecute(savedInstanceState);
        // Despite its name, this only builds the rules popup; it is shown later by
        // toggleRulesPopup when the title bar's right text is tapped.
        showRulesDialog(getString(R.string.home_anchor_rank_rules1),
                getString(R.string.home_anchor_rank_rules2));
        // Runs after the base setup because the button is positioned relative to R.id.tb_viewPager
        // inside contentLayout.
        setupHistoryButton();
    }

    private void setupHistoryButton() {
        addHistoryButton();
    }

    /**
     * 历史记录 按钮
     */
    private void addHistoryButton() {
        historyView = new TextView(this);
        // Reusing R.id.tv_tab_right as the id is what lets onClick tell this button apart.
        historyView.setId(R.id.tv_tab_right);
        historyView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.icon_go_to_history_arrow_right), null);
        historyView.setCompoundDrawablePadding(ScreenUtils.dip2px(this, 2F));
        historyView.setTextSize(13F);
        historyView.setTextColor(getResources().getColor(R.color.color_27292B));
        historyView.setText(getString(R.string.tv_home_anchor_rank_history));
        historyView.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtils.dip2px(this, 13F);
        layoutParams.bottomMargin = ScreenUtils.dip2px(this, 11F);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Anchors the button just above the pager, on the right, so R.id.tb_viewPager must already
        // exist in contentLayout.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.tb_viewPager);
        contentLayout.addView(historyView, layoutParams);
    }

    @Override
    protected void initCustomViews() {
        titleBar.setShowRight(0);
        titleBar.setShowLeft(0);
        titleBar.setRightTextView(getResources().getString(R.string.home_anchor_rank_rules));
        titleBar.setTiteTextView(getResources().getString(R.string.home_anchor_rank_title));
        titleBar.setTitleColor(R.color.color_27292B);
        titleBar.tvRight.setTextColor(getResources().getColor(R.color.color_27292B));
        // A debounced listener keeps rapid taps from opening and closing the popup in one burst.
        titleBar.tvRight.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                toggleRulesPopup();
            }
        });
    }

    /**
     * 显示/收起 排行榜规则
     */
    private void toggleRulesPopup() {
        if (rulesPopup == null) {
            return;
        }
        if (!rulesPopup.isShowing()) {
            // On N and later, the popup height is set to the space below the title bar. For
            // example, a 2000 px screen with the bar ending at 300 px gives 1700. Older versions
            // keep the MATCH_PARENT height set at construction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                titleBar.getGlobalVisibleRect(rect);
                int screenHeight = titleBar.getResources().getDisplayMetrics().heightPixels;
                int h = screenHeight - rect.bottom;
                rulesPopup.setHeight(h);
                rulesPopup.showAsDropDown(titleBar);
            } else {
                rulesPopup.showAsDropDown(titleBar);
            }
            // The fade-in runs on the inner rules panel, not the whole popup, so the dimmed
            // backdrop appears at once.
            rulesLayout.startAnimation(showAnimation);
        } else {
            rulesPopup.dismiss();
        }
    }

    /**
     * 排行榜规则对话框
     *
     * @param des1 文本
     * @param des2 文本
     */
    private void showRulesDialog(String des1, String des2) {
        // Fades the rules panel from 10% to full opacity over 256 ms each time the popup opens.
        showAnimation = new AlphaAnimation(0.1F, 1.0F);
        showAnimation.setDuration(256L);

        rulesView = LayoutInflater.from(this).inflate(R.layout.dialog_guard_rules, null);
        rulesLayout = rulesView.findViewById(R.id.ll_guard_ranking_rules);
        // Setting even a null click listener makes the rules panel clickable, so taps on it are
        // consumed instead of reaching the dismissing area behind it.
        rulesLayout.setOnClickListener(null);
        TextView tvDes1 = rulesView.findViewById(R.id.tv_des);
        tvDes1.setText(des1);
        TextView tvDes2 = rulesView.findViewById(R.id.tv_des_2);
        tvDes2.setText(des2);
        // Alpha 88 of 255 leaves the background mostly see-through, dimming the screen under the
        // rules.
        rulesView.getBackground().setAlpha(88);
        rulesPopup = new PopupWindow(rulesView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        View placeHolder = rulesView.findViewById(R.id.dialog_guard_rules_space);
        // Tapping the empty area outside the rules panel closes the popup.
        placeHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rulesPopup.isShowing()) {
                    rulesPopup.dismiss();
                }
            }
        });
    }


    @Override
    protected int getDefaultTabIndex() {
        // Before titles is known, tabIndex is returned unchecked. Afterwards, an out-of-range
        // value such as 5 with three titles falls back to 0.
        if (titles == null) {
            return tabIndex;
        }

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
        // One fragment per title, in title order, so fragment i is tab i. History mode is off
        // here. A null titles array gives an empty list.
        for (int i = 0; i < titles.length; i++) {
            BaseFragment fragment = HomeAnchorRankFragment.newInstance(i, false);
            mFragments.add(fragment);
        }
        return mFragments;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tab_right) {
            // Always opens the history screen on its hour tab, whichever ranking tab is active
            // here.
            HomeHistoryAnchorRankActivity.start(this, HomeHistoryAnchorRankActivity.TAB_HOUR);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "kila_guard_rank";
    }
}
