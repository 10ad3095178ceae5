/*
 * Shows one user's mixed works (live rooms, novels, videos and anime) in a pull-to-refresh list.
 * Data comes through WorksListPresenter for the uid read from the arguments, and the presenter
 * answers through the WorksListView callbacks this fragment implements. Item taps and more-button
 * events arrive through WorksListener with integer type codes: 1 for live, 8 or 104 for novel, 12
 * for video and 36 for anime. These codes pick the analytics, navigation, menu, confirmation text
 * and presenter delete call. A DataAnimeInfo event reloads the whole list.
 */
package com.solrino.kilanovel.tabme.works;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.bean.data.DataWorks;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.tablive.dialog.DeleteConfirmDialog;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;

import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class MeTabWorksListFragment extends BaseMVPFragment implements WorksListView,
        WorksListener, OnRefreshListener {
    private static final String TAG = "MeTabWorksListFragment";
    private static final String ARG_UID = "uid";
    private static final String ARG_NAME = "name";

    /**
     * Passed as the source page when opening the novel reader from this list.
     */
    public static final String SOURCE_PAGE_ID = "Android_MeTabWorksListFragment";

    private TitleBar titleBar;
    private TextView titleText;
    private TextView subtitleText;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    private long uid;
    private String userName;

    private WorksAdapter adapter;
    private View rootView;

    /**
     * The uid stored here is read back by initArguments from getArguments(). Without a bundle, uid
     * stays 0.
     */
    public static MeTabWorksListFragment newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong(ARG_UID, uid);
        MeTabWorksListFragment fragment = new MeTabWorksListFragment();
        fragment.setData(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: bindViews sets the fields that setupRefresh and initArguments use.
        rootView = inflater.inflate(R.layout.fragment_me_tab_works_list, container, false);
        bindViews(rootView);
        setupRefresh();
        initArguments();
        return rootView;
    }

    /**
     * Only pull-to-refresh is offered. The posted setRefreshing(true) runs on a later main-thread
     * pass, after this method has registered the listener.
     */
    private void setupRefresh() {
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        swipeLayout.setOnRefreshListener(this);
    }

    private void bindViews(View rootView) {
        titleBar = rootView.findViewById(R.id.works_list_titlebar);
        // The custom title view is inflated without a parent and installed as the title bar's
        // center view. Both texts stay hidden until showTitle fills them.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.include_subtitle_titlebar_center, null);
        titleText = titleView.findViewById(R.id.tv_subtitle_title);
        titleBar.setShowRight(4);
        subtitleText = titleView.findViewById(R.id.tv_subtitle_subtitle);
        subtitleText.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        titleBar.setCustomCenterView(titleView);

        swipeLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong(ARG_UID);
        }
        // Each scroll's vertical delta is handed to the title bar, which sets its background alpha
        // from it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses may override this, but every getPresenter() cast in this fragment requires a
     * WorksListPresenter.
     */
    protected WorksListPresenter newPresenter() {
        return new WorksListPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 请求服务端
     */
    @Override
    public void onRefresh() {
        ((WorksListPresenter) getPresenter()).loadWorks(uid);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void stopRefresh() {
        // Does nothing when the views are not bound yet.
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void startRefresh() {
        // Shows the spinner and asks the presenter for the list directly, without waiting for a
        // swipe.
        swipeLayout.setRefreshing(true);
        ((WorksListPresenter) getPresenter()).loadWorks(uid);
    }

    @Override
    public void showWorks(List<DataWorks> list, DataLogin user) {
        // Any result ends the spinner. An empty list shows the empty view and leaves the adapter
        // as it was.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        if (list.size() == 0) {
            showEmpty(true);
        } else {
            showEmpty(false);
            if (adapter != null) {
                adapter.setWorks(list);
                doExtraExposure(((WorksListPresenter) getPresenter()).isFirstPage());
                adapter.setUser(user);
            } else {
                // The adapter is created on the first non-empty result. isSelf is fixed into it at
                // that moment, and exposure tracking is bound once to the list and adapter. Later
                // results reuse the same adapter.
                adapter = new WorksAdapter(getActivity(), isSelf());
                adapter.setWorks(list);
                adapter.setUser(user);
                adapter.setListener(this);
                recyclerView.setAdapter(adapter);
                bindExposureTarget(recyclerView, adapter);
                doExtraExposure(((WorksListPresenter) getPresenter()).isFirstPage());
            }
        }
    }

    @Override
    public boolean isSelf() {
        // True when the viewed uid equals the logged-in user's uid. Page ids, the edit-versus-read
        // choice for novels and the adapter's edit entry depend on this.
        return uid == LoginInfoManager.getInstance().getUid();
    }

    /**
     * Receives DataAnimeInfo events, since isBindEventBus opts this fragment into the event bus,
     * and reloads the full list. A null event only logs a warning.
     */
    public void onEventMainThread(DataAnimeInfo info) {
        if (info == null) {
            Logger.w(TAG, "onEventMainThread DataAnimeInfo is null");
            return;
        }

        ((WorksListPresenter) getPresenter()).loadWorks(uid);
    }

    @Override
    public void showTitle(int totalWorksCount, String name) {
        // The count is formatted with formatNumber, and the name is shortened by ellipsizeText
        // with a limit of 9 before both go into their format strings.
        subtitleText.setText(String.format(AppManager.getInstance()
                .getString(R.string.me_works_list_subtitle), NumberFormatUtils.formatNumber(totalWorksCount)));

        titleText.setText(String.format(AppManager.getInstance().getString(R.string.me_works_list_title),
                DensityUtils.ellipsizeText(9, name)));

        // Both labels are made visible only when both are still hidden, which is the case on the
        // first call after bindViews.
        if (titleText.getVisibility() == View.GONE && subtitleText.getVisibility() == View.GONE) {
            subtitleText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty(boolean show) {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        // When emptyView is missing, the list is shown even if an empty state was requested.
        if (show && emptyView != null) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, BaseData data, int type) {
        switch (type) {
            case 1:
                // The instanceof checks make a mismatched pairing of type code and data class do
                // nothing.
                if (data instanceof DataLiveRoomInfo) {
                    HashMap<String, String> map = new HashMap<>();
                    DataLiveRoomInfo liveRoomInfo = (DataLiveRoomInfo) data;
                    map.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));
                    AnalyticsManager.getInstance().builder("consume", "live_work_click").setValue("1").setParams(map)
                            .setPageId(getCurrentPageId()).record();
                    ((WorksListPresenter) getPresenter()).openRoom(liveRoomInfo.getRoomId());
                }
                break;
            case 8:
            case 104:
                if (data instanceof DataNovelInfo) {
                    DataNovelInfo dataNovelInfo = (DataNovelInfo) data;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("novel", String.valueOf(dataNovelInfo.getNovelId()));
                    AnalyticsHelper.trackEvent("consume", "novel_work_click",
                            "1", map, getCurrentPageId(), getSourcePageId());
                    // A novel opens in the chapter editor only on the user's own page when the
                    // novel's uid matches the page uid. In that case the logged-in user wrote it.
                    // Every other case opens the reader.
                    if (isSelf()) {
                        if (uid == dataNovelInfo.getUid()) {
                            StoryChapterActivity.launch(getActivity(), dataNovelInfo.getNovelId());
                        } else {
                            NovelReaderLauncher.openNovelWithProgress(getContext(), dataNovelInfo.getNovelType(),
                                    dataNovelInfo.getNovelId(), MeTabWorksListFragment.SOURCE_PAGE_ID, false);
                        }

                    } else {
                        NovelReaderLauncher.openNovelWithProgress(getContext(), dataNovelInfo.getNovelType(),
                                dataNovelInfo.getNovelId(), MeTabWorksListFragment.SOURCE_PAGE_ID, false);
                    }
                }

                break;
            case 12:
                if (data instanceof TimelineItemResp) {
                    TimelineItemResp work = (TimelineItemResp) data;
                    ((WorksListPresenter) getPresenter()).playVideo(position, uid, work);
                }
                break;
            case 36:
                if (data instanceof DataAnimeInfo) {
                    DataAnimeInfo work = (DataAnimeInfo) data;
                    ((WorksListPresenter) getPresenter()).openAnimeDetail(work);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemEvent(long workId, int workType, int position, BaseData data) {
        showItemMenu(workId, workType, position, data);
    }

    /**
     * Type 36 gets an edit-and-delete menu; every other type gets a single delete entry.
     */
    private void showItemMenu(final long workId, final int workType, final int position, final BaseData data) {
        if (workType != 36) {
            // 删除
            showDeleteMenu(workId, workType);
        } else {
            // 编辑
            // 删除
            showAnimeMenu(workId, workType, position, data);
        }
    }

    private void showAnimeMenu(final long workId, final int type, final int position, final BaseData data) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setItems(new String[]{getContext().getString(R.string.work_list_anime_edit),
                getContext().getString(R.string.work_list_anime_delete)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is used as the item index: 0 is edit and 1 is delete, so
                // it must match the order of the strings array. The dialog is dismissed after
                // either choice.
                switch (v.getId()) {
                    case 0:
                        if (data instanceof DataAnimeInfo) {
                            ((WorksListPresenter) getPresenter()).editAnime((DataAnimeInfo) data);
                        }
                        break;
                    case 1:
                        // An id of 0 skips the confirmation entirely.
                        if (workId != 0) {
                            showDeleteConfirm(workId, type);
                        }
                        break;
                    default:
                        break;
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

        applyBottomDialogStyle(dialog);
        dialog.showDialog(true);
    }

    private void showDeleteMenu(final long workId, final int workType) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setItems(new String[] { getContext().getString(R.string.common_delete), }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the only item here. As in the anime menu, an id of 0 skips the
                // confirmation.
                if (v.getId() == 0) {
                    if (workId != 0) {
                        showDeleteConfirm(workId, workType);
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
        applyBottomDialogStyle(dialog);
        dialog.showDialog(true);
    }

    /**
     * Sets the menu animation and places the window at x 0 and y equal to the screen height in
     * pixels, using the attributes object returned by getAttributes.
     */
    private static void applyBottomDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        final Context dialogContext = dialog.getContext();
        // 获取手机屏幕的高度
        int screenHeight = dialogContext.getResources().getDisplayMetrics().heightPixels;
        wl.y = screenHeight;
    }

    private void showDeleteConfirm(final long workId, final int type) {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(getActivity());
        dialog.setTitle(getString(R.string.story_delete_role_dialog_title));

        int content = 0;
        // The type codes here and in the confirm switch below must match those in onItemClick.
        // Otherwise a work gets the wrong text or presenter call.
        switch (type) {
            case 1:
                content = R.string.confirm_delete_live_room_free;
                break;
            case 8:
            case 104:
                content = R.string.story_delete_novel_dialog_content;
                break;
            case 36:
                content = R.string.me_works_list_anime_delete;
                break;
            case 12:
                content = R.string.me_works_list_video_delete;
                break;
        }

        dialog.setContent(getString(content));
        dialog.setContentColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        dialog.setLeftButtonText(getString(R.string.story_delete_content_dialog_buttonleft));
        dialog.setRightButtonText(getString(R.string.story_delete_content_dialog_buttonright));
        dialog.setOnConfirmListener(new DeleteConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {
                // Each type goes to its own presenter call, and anime (36) goes to cancelWork. The
                // dialog closes after the call is made.
                switch (type) {
                    case 1:
                        ((WorksListPresenter) getPresenter()).deleteWork(workId);
                        break;
                    case 8:
                    case 104:
                        ((WorksListPresenter) getPresenter()).deleteNovel(workId);
                        break;
                    case 36:
                        ((WorksListPresenter) getPresenter()).cancelWork(workId);
                        break;
                    case 12:
                        ((WorksListPresenter) getPresenter()).deleteVideo(workId);
                        break;
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public String getCurrentPageId() {
        // These ids are used when recording analytics events and differ between the user's own
        // page and another user's page.
        return isSelf() ? "my_work_list" : "his_work_list";
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true is what lets onEventMainThread receive DataAnimeInfo events.
        return true;
    }
}
