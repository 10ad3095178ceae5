/*
 * Lists the novels written by the logged-in user and leads from there to writing chapters or
 * creating a new novel. The user id is read once at creation; refresh and load-more pass it to
 * StoryCreatePresenter, which answers through showStories and stopRefreshAndLoading. showStories
 * switches between the list and an empty state with its own background. Tapping a novel opens its
 * chapter screen, gated by the party held in PublishPartyManager. The create buttons pass a login
 * check before opening NovelCreateActivity.
 */
package com.solrino.novel.write.story.create;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.login.LoginChecker;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataStoryNovelItemBean;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.kilanovel.stroy.create.NovelCreateActivity;
import com.solrino.kilanovel.tabhome.publish.PublishPartyManager;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.TitleBar;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 当前用户创作的小说列表页
 */

public class StoryCreateActivity extends BaseMVPActivity implements View.OnClickListener
        , StoryCreateView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private StoryAdapter adapter;
    private View listView;
    private View emptyView;
    private View emptyCreateButton;
    private View listCreateButton;
    private View emptyOtherButton;
    private View closeButton;
    /**
     * Read once in onCreateExecute and reused for every refresh and load-more request.
     */
    private long userId;
    private View rootView;

    public static final String TAG = "Android_StoryCreateActivity";
    private static final String TAG_ID = "tag_id";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StoryCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_create);
        // Must run before any refresh, since onRefresh and onLoadMore send this id.
        loadUserId();
        initViews();
        bindListeners();
    }

    protected StoryCreatePresenter newPresenter(){
        return new StoryCreatePresenter();
    }

    @Override
    protected BaseView getUI () {
        return this;
    }

    private void loadUserId() {
        userId = LoginSession.getInstance().getUserId();
    }

    private void initViews() {
        rootView = findViewById(R.id.story_create_root);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_story_create);
        titleBar.setTiteTextView(getString(R.string.story_create_titile));
        titleBar.setLayoutBackgroundResource(R.color.transparent);
        // The close control is an ImageView built in code and placed in the title bar's right
        // slot, 14dp from the edge; its click finishes the activity.
        closeButton = new ImageView(this);
        closeButton.setBackgroundResource(R.drawable.icon_close_black);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, DensityUtil.dip2px(this, 14.0F), 0);
        closeButton.setLayoutParams(lp);
        titleBar.setCustomRightView(closeButton);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        emptyView = findViewById(R.id.rl_story_create_empty);
        listView = findViewById(R.id.rl_story_create_list);
        emptyCreateButton = findViewById(R.id.tv_story_create_emptycreate);
        emptyOtherButton = findViewById(R.id.tv_story_create_emptyOther);
        listCreateButton = findViewById(R.id.tv_story_create_listcreate);
        findViewById(R.id.tv_novel_teach).setOnClickListener(this);
        findViewById(R.id.tv_novel_tutorial).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StoryAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // The list is shown and the empty state hidden until the first result decides which one to
        // keep.
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

    }

    private void bindListeners() {
        // Paging starts off while pull-to-refresh is on. Both setters do nothing if called before
        // swipeLayout is found.
        setLoadMoreEnabled(false);
        setRefreshEnabled(true);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        emptyCreateButton.setOnClickListener(this);
        emptyOtherButton.setOnClickListener(this);
        listCreateButton.setOnClickListener(this);

        adapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {

                DataStoryNovelItemBean storyNovelItemBean = (DataStoryNovelItemBean) adapter.getItem(position);
                // A positive party id restricts which novels can be opened to those whose group
                // activity id equals it. With party 42, a novel in group 42 opens, while one in
                // group 17 or with no group shows a notice. Without a positive party id, every
                // novel opens.
                long partyId = PublishPartyManager.getInstance().getPartyId();
                if (partyId > 0) {
                    DataPartyInfo groupActivityResp = storyNovelItemBean.getGroupActivityResp();
                    if (groupActivityResp != null && groupActivityResp.getId() == partyId) {
                        StoryChapterActivity.launch(StoryCreateActivity.this, storyNovelItemBean.getNovelId());
                    } else {
                        ToastUtils.show(getString(R.string.novel_cannot_join_party_notice));
                    }
                } else {
                    StoryChapterActivity.launch(StoryCreateActivity.this, storyNovelItemBean.getNovelId());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showStories(List<DataStoryNovelItemBean> novels) {
        // A null or empty list shows the empty state on a drawable background. Otherwise the list
        // gets a white background and the new data.
        if (novels != null && novels.size() != 0) {
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setData(novels);
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            rootView.setBackgroundResource(R.drawable.bj_fictions_work_b);
        }
    }

    @Override
    public void stopRefreshAndLoading() {
        // Clears only the indicators that are active, so whichever request finished, both spinners
        // end up stopped.
        if (swipeLayout != null) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the refresh indicator is turned on. The
        // call is posted to the swipe layout's queue, so it runs after the current pass instead of
        // inside onResume.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enable);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enable);
        }
    }

    /**
     * Asks the presenter to reload the novels for the stored user id.
     */
    @Override
    public void onRefresh() {
        ((StoryCreatePresenter) getPresenter()).refresh(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_story_create_emptycreate:
            case R.id.tv_story_create_listcreate:
                openNovelCreate();
                break;
            case R.id.tv_story_create_emptyOther:
                openHome();
                break;
            case R.id.tv_novel_teach:
            case R.id.tv_novel_tutorial:
                // Both tutorial entries open the same web page, whose address comes from a string
                // resource.
                DialogUtils.openUrl(StoryCreateActivity.this, getString(R.string.novel_tutorial_url));
                break;
            default:
        }
    }

    private void openNovelCreate() {
        // Opens the create screen only when LoginChecker.intercept returns false.
        if (!LoginChecker.intercept(this, null)) {
            NovelCreateActivity.start(this);
        }
    }

    private void openHome() {
        // Opens the home screen through an app URI with ACTION_VIEW, then closes this list.
        Uri url = Uri.parse("kilanovel://home?subtab=main_novel");
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        startActivity(intent);
        finish();
    }

    /**
     * Forwards load-more requests to the presenter with the stored user id. These requests arrive
     * only after load-more is enabled, since it starts off.
     */
    @Override
    public void onLoadMore() {
        ((StoryCreatePresenter) getPresenter()).loadMore(userId);
    }
}
