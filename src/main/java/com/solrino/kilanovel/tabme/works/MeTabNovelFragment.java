/*
 * Shows a user's novels in a two-column grid with pull-to-refresh and load-more, as the view side
 * of WorksNovelPresenter. Swipe callbacks pass the profile's userId to the presenter. The
 * presenter then calls back into showNovelList, setTotal, stopRefresh and the two toggles to
 * update the screen. The userId and userName read from the creation Bundle are shared state: they
 * set the title text, whether the adapter is built in own-profile mode, and where a tapped novel
 * opens. An item event goes through a bottom sheet and then a confirm dialog before the presenter
 * is asked to delete, and onNovelDeleted then removes the row locally.
 */
package com.solrino.kilanovel.tabme.works;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.AutoRefreshable;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;

import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.OnLoadMoreListener;

public class MeTabNovelFragment extends BaseMVPFragment<WorksNovelPresenter> implements NovelWorksView, WorksListener,
        OnRefreshListener, OnLoadMoreListener, AutoRefreshable {

    /**
     * Passed as the source page to NovelReaderLauncher whenever a tapped novel is opened in the
     * reader.
     */
    public static final String sourcePageName = "Android_MeTabNovelFragment";
    private static final String UID_KEY = "uid";
    private static final String USER_NAME_KEY = "userName";
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private NovelWorksAdapter adapter;
    private long userId;
    private String userName;
    private View emptyView;
    private TitleBar titleBar;
    private TextView titleView;
    private TextView subtitleView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Packs uid and user name into a Bundle handed to setData under the same keys that
     * onCreateViewExecute later reads back from getArguments().
     */
    public static MeTabNovelFragment newInstance(long uid, String userName) {
        Bundle bundle = new Bundle();
        bundle.putLong(UID_KEY, uid);
        bundle.putString(USER_NAME_KEY, userName);
        MeTabNovelFragment fragment = new MeTabNovelFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_me_tab_novel, container, false);
        // Without arguments userId stays 0 and userName stays null, so the title is formatted from
        // a null name and isOwnProfile compares the login uid against 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong(UID_KEY);
            userName = bundle.getString(USER_NAME_KEY);
        }
        // initViews must run first, because setupListeners uses swipeLayout and adapter, which
        // stay null until initViews assigns them.
        initViews(root);
        setupListeners();
        refreshOnStart();
        return root;
    }

    private void refreshOnStart() {
        // Queued on the view's message queue, so the refreshing state is set after
        // onCreateViewExecute has returned the root view rather than during creation.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    private void setupListeners() {
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Starts with load-more switched off on the swipe layout (showEmpty passes its flag
        // straight through) and pull-to-refresh switched on.
        showEmpty(false);
        setRefreshEnabled(true);
        adapter.setListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The title bar background opacity follows each vertical scroll delta of the list.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });

    }

    private void initViews(View root) {
        swipeLayout = root.findViewById(R.id.swipe_to_load_layout);
        recyclerView = root.findViewById(R.id.swipe_target);
        titleBar = root.findViewById(R.id.works_list_titlebar);
        // The custom center view holds the title and subtitle. Both are hidden below and stay
        // hidden until setTotal first runs, so nothing is shown before a count arrives.
        View center = LayoutInflater.from(getActivity()).inflate(R.layout.include_subtitle_titlebar_center, null);
        titleView = center.findViewById(R.id.tv_subtitle_title);
        titleBar.setShowRight(View.INVISIBLE);
        subtitleView = center.findViewById(R.id.tv_subtitle_subtitle);
        // The title is the user name passed through DensityUtils.formatName with 9 and inserted
        // into the novel-title format string.
        titleView.setText(String.format(AppManager.getInstance().getString(R.string.me_works_list_novel_title),
                DensityUtils.formatName(9, userName)));
        subtitleView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        titleBar.setCustomCenterView(center);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 22.0F, 0.0F, false));
        // The adapter is told once, at creation, whether the list belongs to the logged-in user.
        adapter = new NovelWorksAdapter(getContext(), isOwnProfile());
        recyclerView.setAdapter(adapter);
        emptyView = root.findViewById(R.id.empty_view);
        // Registers the list and adapter with the base fragment's exposure tracking, which
        // showNovelList later feeds through doExtraExposure.
        bindExposureTarget(recyclerView, adapter);
    }

    protected WorksNovelPresenter newPresenter() {
        return new WorksNovelPresenter();
    }

    @Override
    public String getPageName() {
        return MeTabNovelFragment.this.getClass().getSimpleName();
    }

    @Override
    public void stopRefresh() {
        // The presenter may call this before the views exist, which makes it a no-op. Otherwise it
        // clears whichever of the refresh and load-more spinners is running.
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showEmpty(boolean flag) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(flag);
        }
    }

    @Override
    public void showNovelList(List<DataNovelInfo> list) {
        if (adapter != null) {
            adapter.setData(list);
            // Exposure is reported together with whether the presenter is currently on its first
            // page.
            doExtraExposure(getPresenter().isFirstPage());
        }
    }

    public void setRefreshEnabled(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enable);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean flag) {
        if (emptyView != null) {
            emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onNovelDeleted(int positionInList) {
        if (adapter != null) {
            adapter.removeItem(positionInList);
            setTotal(adapter.getItemCount());
            if (adapter.getItemCount() == 0) {
                setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void setTotal(int total) {
        subtitleView.setText(String.format(AppManager.getInstance().getString(R.string.me_works_list_subtitle),
                NumberFormatUtils.formatCount(total)));
        if (titleView.getVisibility() == View.GONE && subtitleView.getVisibility() == View.GONE) {
            subtitleView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers a single delete item plus a cancel button. Only a clicked view with id 0 and a
     * nonzero novelId moves on to confirmDelete, and the sheet is dismissed in either case.
     */
    private void showDeleteDialog(final long novelId, final int positionInList) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setItems(new String[]{getContext().getString(R.string.common_delete)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == 0) {
                    if (novelId != 0) {
                        confirmDelete(novelId, positionInList);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.addButton(AppManager.getInstance().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        styleBottomDialog(dialog);
        dialog.setCancelableOutside(true);
        dialog.show();
    }

    /**
     * Gives the dialog window the menu animation style and writes x = 0 and y = display height in
     * pixels into its layout attributes.
     */
    private static void styleBottomDialog(final Dialog dialog) {
        final Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * On confirmation the presenter deletes by novel id. The list position travels along so that
     * onNovelDeleted can remove the matching row.
     */
    private void confirmDelete(final long novelId, final int position) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(getString(R.string.story_delete_role_dialog_title));
        dialog.setContent(getString(R.string.story_delete_novel_dialog_content));
        dialog.setRightButtonColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        dialog.setLeftButtonText(getString(R.string.story_delete_content_dialog_buttonleft));
        dialog.setRightButtonText(getString(R.string.story_delete_content_dialog_buttonright));
        dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().deleteNovel(novelId, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Swipe layout listener callback.
    @Override
    public void onRefresh() {
        // Both swipe callbacks query by the profile's userId, which may differ from the logged-in
        // user's id.
        getPresenter().refresh(userId);
    }

    // Swipe layout listener callback.
    @Override
    public void onLoadMore() {
        getPresenter().loadPage(userId);
    }

    @Override
    public void autoRefresh() {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        swipeLayout.setRefreshing(true);
                    }

                }
            }, 200);
        }
    }

    @Override
    public void onItemEvent(long id, int position, int positionInList, BaseData data) {
        showDeleteDialog(id, positionInList);
    }

    @Override
    public void onItemClick(int position, BaseData data, int positionInList) {
        // Items that are not DataNovelInfo are ignored. Each novel tap logs a novel_work_click
        // event carrying the novel id.
        if (data instanceof DataNovelInfo) {
            DataNovelInfo novelInfo = (DataNovelInfo) data;
            HashMap<String, String> map = new HashMap<>();
            map.put("novel", String.valueOf(novelInfo.getNovelId()));
            AnalyticsHelper.trackEvent("consume", "novel_work_click", "1", map, getCurrentPageId(), getSourcePageId());
            // StoryChapterActivity opens only when the list is the logged-in user's own and the
            // novel's uid equals userId. For example, userId 42, login uid 42 and novel uid 42
            // open StoryChapterActivity, while novel uid 7 goes to openNovelWithProgress.
            if (isOwnProfile()) {
                if (userId == novelInfo.getUid()) {
                    StoryChapterActivity.launch(getActivity(), novelInfo.getNovelId());
                } else {
                    NovelReaderLauncher.openNovelWithProgress(getContext(), novelInfo.getNovelType(), novelInfo.getNovelId(), sourcePageName, false);
                }
            } else {
                NovelReaderLauncher.openNovelWithProgress(getContext(), novelInfo.getNovelType(), novelInfo.getNovelId(), sourcePageName, false);
            }
        }
    }

    /**
     * True when the profile being shown belongs to the logged-in user.
     */
    private boolean isOwnProfile() {
        return userId == LoginInfoManager.getInstance().getUid();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        // A fixed page id passed as the current page to AnalyticsHelper when a novel tap is
        // tracked.
        return "his_work_list_novel";
    }
}
