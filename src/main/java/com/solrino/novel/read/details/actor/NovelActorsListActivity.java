/*
 * Shows the novels a given user acted in. The title names either the signed-in user's own list or
 * the given user. start() puts the user id and name into the Intent. onViewCreated reads them,
 * builds a custom title bar and asks NovelActorsListPresenter for the first load, while later
 * pages and refreshes go through onLoadMore and onRefresh. Results reach the adapter through
 * showNovels or appendNovels, and tapping a row opens that novel in the reader.
 */
package com.solrino.novel.read.details.actor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.novel.R;
import com.solrino.novel.reading.NovelReaderLauncher;

import java.util.List;

public class NovelActorsListActivity extends BaseListMVPActivity implements NovelActorsView {

    public static final String PAGE_NAME = "Android_NovelActorsListActivity";

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";

    /**
     * Set to 0 if the extra is missing. It is also compared with the account uid to choose the
     * title.
     */
    private long userId;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseListView createView() {
        return getNovelActorsView();
    }

    /**
     * The extras use the keys that onViewCreated reads. The source page id is added only when the
     * caller is a PageIdProvider.
     */
    public static void start(Context context, long userId, String userName) {
        Intent intent = new Intent(context, NovelActorsListActivity.class);
        Bundle bundle = new Bundle();
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        final Bundle bundle = getDataBundle();
        // The title bar is built and the first load is started only when launch data exists;
        // otherwise the screen closes.
        if (bundle != null) {
            String userName = bundle.getString(EXTRA_USER_NAME);
            userId = bundle.getLong(EXTRA_USER_ID);
            // title view
            View titleView = View.inflate(this, R.layout.layout_common_title_view, null);
            // The title bar is a separate layout placed above the list, so its text and its back
            // button are wired here.
            addTopView(titleView);
            TextView tvTitle = titleView.findViewById(R.id.tv_title);
            tvTitle.setSelected(true);
            // 判断当前是否是自己的主页
            if (isSelfProfile()) {
                // Your own profile gets a fixed string, while anyone else's name is formatted into
                // the other title string.
                tvTitle.setText(getString(R.string.my_novel_actor));
            } else {
                tvTitle.setText(String.format(getString(R.string.someone_novel_actor), userName));
            }
            View tvBack = titleView.findViewById(R.id.tv_back);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((NovelActorsListPresenter) getPresenter()).loadActors(userId);
        } else {
            finish();
        }
    }

    protected NovelActorsAdapter initViews() {
        NovelActorsAdapter adapter = new NovelActorsAdapter(this);
        adapter.setItemClickListener(new NovelActorsAdapter.OnNovelClickListener() {
            @Override
            public void onNovelClick(int position) {
                openNovel(position);
            }
        });
        return adapter;
    }

    /**
     * Returns early if the adapter or its list is missing or the position is out of range; for
     * example, position 5 with 5 items returns.
     */
    private void openNovel(int position) {
        if (getAdapter() == null) return;
        List<DataNovelDetailWithUserInfo> dataList = ((NovelActorsAdapter) getAdapter()).getItems();
        if (dataList == null) return;
        if (position < 0 || position >= dataList.size()) return;
        DataNovelDetailWithUserInfo novelInfo = dataList.get(position);
        NovelReaderLauncher.openNovelWithProgress(this, novelInfo.getNovelType(), novelInfo.getNovelId(), PAGE_NAME, false);
    }

    protected NovelActorsListPresenter newPresenter() {
        return new NovelActorsListPresenter();
    }

    @Override
    public void onLoadMore() {
        ((NovelActorsListPresenter) getPresenter()).loadActors(userId);
    }

    /**
     * Unlike onLoadMore, a refresh calls the presenter's resetPage before loading; both pass the
     * same userId.
     */
    @Override
    public void onRefresh() {
        ((NovelActorsListPresenter) getPresenter()).resetPage();
        ((NovelActorsListPresenter) getPresenter()).loadActors(userId);
    }

    // 判断是否是自己的主页
    private boolean isSelfProfile() {
        // Compares the id with the signed-in account's uid from ServiceHub.
        return userId == ServiceHub.getInstance().getAccountService().getUid();
    }

    @Override
    public void showNovels(List<DataNovelDetailWithUserInfo> novels) {
        // Nothing is shown while the adapter has not been created.
        if (getAdapter() != null) {
            ((NovelActorsAdapter) getAdapter()).setData(novels);
        }
    }

    @Override
    public void appendNovels(List<DataNovelDetailWithUserInfo> novels) {
        if (getAdapter() != null) {
            ((NovelActorsAdapter) getAdapter()).addAll(novels);
        }
    }

    /**
     * Protected, so a subclass can return a different NovelActorsView to createView.
     */
    protected NovelActorsView getNovelActorsView() {
        return this;
    }
}
