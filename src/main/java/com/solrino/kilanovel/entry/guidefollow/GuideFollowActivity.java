/*
 * Shows a deprecated onboarding list of recommended anchors to follow before the user enters the
 * main screen. On creation the presenter is asked for the list and the launch extras are read;
 * showAttentions then fills the adapter, or ends the guide when there is nothing to show. Every
 * path out goes through finishGuide, which logs statistics only when the user confirms, opens
 * MainActivity in a way chosen by the guide tag, and closes this screen.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRecomdAttentions;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.TitleBar;

import java.util.List;

@Deprecated
public class GuideFollowActivity extends BaseMVPActivity implements GuideAttentionView {
    public static final String PAGE_NAME = "Android_GuideFollowActivity";

    private static final String EXTRA_GUIDE_TAG = "guide_follow_tag";
    private static final String EXTRA_TO_MAIN_ANIM = "guide_to_main_anim";

    /**
     * TAG_DEFAULT makes finishGuide open the main tab only; any other tag value goes through
     * launchSubTabNoSchema.
     */
    public static final int TAG_DEFAULT = 0;
    public static final int TAG_ANCHOR = 1;

    private RecyclerView recyclerView;
    private View emptyView;
    private TitleBar titleBar;

    private View confirmButton;

    private GuideFollowAnchorAdapter adapter;

    private int guideTag = 0;

    /**
     * Passed on to MainActivity.launchSubTabNoSchema; it has no effect when the tag is
     * TAG_DEFAULT.
     */
    private boolean toMainAnim = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context, int guideTag, boolean toMainAnim) {
        Intent intent = new Intent(context, GuideFollowActivity.class);
        intent.putExtra(EXTRA_GUIDE_TAG, guideTag);
        intent.putExtra(EXTRA_TO_MAIN_ANIM, toMainAnim);
        context.startActivity(intent);
    }

    @Override
    protected void backToHome() {
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_follow);
        initViews();
        loadData();
        bindListeners();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.guide_follow_recyclerView);
        adapter = new GuideFollowAnchorAdapter(this, PAGE_NAME);
        titleBar = (TitleBar) findViewById(R.id.guide_follow_titleBar);
        titleBar.setTitleColor(R.color.color_27292B);
        confirmButton = findViewById(R.id.tv_guide_follow_confirm);
        emptyView = findViewById(R.id.empty_view);
    }

    private void loadData() {
        ((GuideFollowPresenter) getPresenter()).loadAttentionList();
        if (getIntent() != null) {
            // A missing extra gives 0, which equals TAG_DEFAULT.
            guideTag = getIntent().getIntExtra(EXTRA_GUIDE_TAG, 0);
            toMainAnim = getIntent().getBooleanExtra(EXTRA_TO_MAIN_ANIM, false);
        }
    }

    private void bindListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The title bar background alpha follows each scroll delta, not the absolute
                // scroll position.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        // Debounced so that rapid taps do not run finishGuide twice and launch the main screen
        // twice.
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finishGuide(true);
            }
        });
    }

    protected GuideFollowPresenter newPresenter() {
        return new GuideFollowPresenter();
    }


    @Override
    public void showAttentions(List<DataRecomdAttentions> attentions) {
        try {
            // An empty list skips the guide at once. A null list throws inside the try and ends in
            // the catch branch, which also finishes the guide.
            if (attentions.size() == 0) {
                finishGuide(false);
                setNoMoreData(true);
                return;
            }
            if (adapter != null) {
                setNoMoreData(false);
                for (int i = 0; i < attentions.size(); i++) {
                    // Entries without a living-anchor list are skipped and never reach the
                    // adapter.
                    if (attentions.get(i).getLivingAnchorsRankInfoList() != null) {
                        adapter.addItem(attentions.get(i));
                    }
                }
                // The layout manager and adapter are attached only once data arrives.
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            setNoMoreData(true);
            finishGuide(false);
        }
    }

    @Override
    public void showEmptyState() {
        setNoMoreData(true);
        finishGuide(false);
    }

    @Override
    public void setNoMoreData(boolean noData) {
        if (emptyView != null) {
            emptyView.setVisibility(noData ? View.VISIBLE : View.GONE);
        }
    }


    private void finishGuide(boolean isSucess) {
        if (isSucess) {
            // Logs the followed count as a label, for example "3" after three follows; the follow
            // count is only reported on a confirmed exit.
            if (adapter.followedCount >= 0) {
                StatisticsUtils.onEventWithLabel(AppManager.getInstance().getContext(), "click_followanchorguide_readytostart", "" + adapter.followedCount);
            }
            StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "show_followanchorguide");
        }
        // Either way MainActivity is opened on tab 0 before this screen is closed.
        if (guideTag == TAG_DEFAULT) {
            MainActivity.launchTabOnly(this, 0);
        } else {
            MainActivity.launchSubTabNoSchema(this, toMainAnim, 0, "");
        }
        if (!isFinishing()) {
            finish();
        }
    }

}
