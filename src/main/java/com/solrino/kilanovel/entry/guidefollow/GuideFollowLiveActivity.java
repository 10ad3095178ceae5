/*
 * Shows recommended live rooms followed by recommended follow targets in one list, under a waiting
 * dialog while the presenter loads them. When data arrives, showRecmdContents merges both lists
 * into one adapter that is told how many leading items are lives. Following a user from the list
 * jumps straight into that user's room. Every finish posts an SmsCode event on the default
 * EventBus.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRecomdContent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.model.SmsCode;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GuideFollowLiveActivity extends BaseMVPActivity implements View.OnClickListener, GuideContentView {
    public static final String PAGE_NAME = "Android_GuideFollowLiveActivity";

    private View titleBar;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView jumpTitleView;

    private GuideFollowLiveAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_follow_live);
        // The waiting dialog is dismissed in showRecmdContents, in both branches, and in showEmptyState.
        showWaitingDialog();
        initViews();
        loadData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideFollowLiveActivity.class);
        context.startActivity(intent);
    }

    private void loadData() {
        ((GuideFollowLivePresenter) getPresenter()).loadLiveRecommend();
    }

    private void initViews() {
        titleBar = findViewById(R.id.guide_follow_titleBar);
        emptyView = findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(AppManager.getInstance().getString(R.string.no_guide_follow_live));
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.icon_no_content);
        // This title-bar view acts as the skip control and closes the screen.
        jumpTitleView = titleBar.findViewById(R.id.tv_jump_title_bar_black);
        recyclerView = findViewById(R.id.guide_follow_live_recycler);
        jumpTitleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_jump_title_bar_black) {
            finish();
        }
    }

    protected GuideFollowLivePresenter newPresenter() {
        return new GuideFollowLivePresenter();
    }

    @Override
    public void showRecmdContents(List<DataRecomdContent> lives, List<DataRecomdContent> attentions) {
        // The list is shown when both lists are non-null and lives is non-empty, or when
        // attentions is non-empty. For example, 0 lives with 3 attentions still builds the list,
        // while 0 of each shows the empty view.
        if ((lives != null && attentions != null && lives.size() != 0) || attentions.size() != 0) {
            setNoMoreData(false);
            dismissWaitingDialogIfShowing();
            // The lives count is taken before the merge, so with 2 lives and 3 attentions the
            // adapter gets 5 items and knows that the first 2 are lives.
            adapter = new GuideFollowLiveAdapter(this, lives.size(), this);
            // Appends into the lives list received from the caller rather than into a new list.
            lives.addAll(attentions);
            adapter.setItems(lives);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            dismissWaitingDialogIfShowing();
            setNoMoreData(true);
        }
    }

    @Override
    public void showEmptyState() {
        dismissWaitingDialogIfShowing();
        setNoMoreData(true);
    }

    @Override
    public void onUserFollowed(long liveRoomId) {
        // Opens the room with this page's name and a fixed numeric source code.
        ServiceHub.getInstance()
                .getLiveModuleService()
                .jumpToUserRoom(this, this.getPageName(), liveRoomId, 19001L);
    }

    @Override
    public void setNoMoreData(boolean noData) {
        if (emptyView != null) {
            emptyView.setVisibility(noData ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so that the EventBus post below also happens on back.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish on every exit path, whether skip, back or another caller.
        EventBus.getDefault().post(new SmsCode());
    }
}
