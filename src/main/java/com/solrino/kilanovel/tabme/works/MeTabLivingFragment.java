/*
 * Lists one user's live-room works in a two-column grid with pull-to-refresh and load-more, and
 * acts as the view for a WorksLivePresenter. Swipe gestures and autoRefresh ask the presenter to
 * refresh or load the next page for the stored uid. The presenter calls back to fill the adapter,
 * update the count and toggle the load-more, refresh and empty states. Item events open a
 * one-entry delete menu followed by a confirm dialog, and tapping an item asks the presenter to
 * open that live room. The uid also decides which page id is reported and whether the adapter
 * treats the list as the user's own.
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

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataLiveRoomInfo;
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

import java.util.ArrayList;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * “我”的直播作品列表。
 */
public class MeTabLivingFragment extends BaseMVPFragment
        implements LiveWorksView, WorksListener, OnLoadMoreListener, OnRefreshListener, AutoRefreshable {

    public static final String PAGE_NAME = "Android_MeTabLivingFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreateViewExecute.
     */
    private static final String ARG_UID = "uid";
    private static final String ARG_USER_NAME = "userName";
    /**
     * The avatar URL is handed to the adapter as its placeholder URL.
     */
    private static final String ARG_HEAD_PORTRAIT_URL = "headPortraitUrl";

    private SwipeToLoadLayout swipeLayout;
    private LiveWorksAdapter adapter;
    private RecyclerView recyclerView;
    private long uid;
    private String userName;
    private String headPortraitUrl;
    private TitleBar titleBar;
    private TextView subtitleTitle;
    private TextView subtitle;
    private View emptyView;

    @Override
    protected BasePresenter createPresenter() {
        // Presenter calls in this class cast to WorksLivePresenter, so an override of newPresenter
        // must keep returning that type or a subclass.
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    public static MeTabLivingFragment newInstance(long uid, String userName, String headPortraitUrl) {
        // Packs uid, display name and avatar URL into a Bundle handed over with setData.
        Bundle args = new Bundle();
        args.putLong(ARG_UID, uid);
        args.putString(ARG_USER_NAME, userName);
        args.putString(ARG_HEAD_PORTRAIT_URL, headPortraitUrl);
        MeTabLivingFragment fragment = new MeTabLivingFragment();
        fragment.setData(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_me_tab_living, null);
        Bundle bundle = getArguments();
        // All three values must be read before initViews: the title uses userName, the adapter
        // uses headPortraitUrl, and isSelf uses uid. With no arguments uid stays 0.
        if (bundle != null) {
            uid = bundle.getLong(ARG_UID);
            userName = bundle.getString(ARG_USER_NAME);
            headPortraitUrl = bundle.getString(ARG_HEAD_PORTRAIT_URL);
        }
        initViews(rootView);
        initListeners();
        return rootView;
    }

    private void initViews(ViewGroup rootView) {
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_to_load_layout);
        titleBar = (TitleBar) rootView.findViewById(R.id.works_list_titlebar);
        View centerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.include_subtitle_titlebar_center, null);
        subtitleTitle = (TextView) centerView.findViewById(R.id.tv_subtitle_title);
        titleBar.setShowRight(4);
        // The user name is passed through ellipsize(9, ...) before it is formatted into the live
        // title string.
        subtitleTitle.setText(String.format(AppManager.getInstance().getString(R.string.me_works_list_live_title),
                DensityUtils.ellipsize(9, userName)));
        subtitle = (TextView) centerView.findViewById(R.id.tv_subtitle_subtitle);
        // Both header lines stay GONE until the first setTotal call.
        subtitle.setVisibility(View.GONE);
        subtitleTitle.setVisibility(View.GONE);
        titleBar.setCustomCenterView(centerView);
        emptyView = rootView.findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 22.0F, 0.0F, false));
        // The adapter gets its listener and placeholder here, before initListeners runs.
        adapter = new LiveWorksAdapter(getContext(), isSelf());
        adapter.setListener(this);
        adapter.setPlaceholderUrl(headPortraitUrl);
        recyclerView.setAdapter(adapter);
        bindExposureTarget(recyclerView, adapter);
    }

    private void initListeners() {
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Starting state: load-more off and refresh on. The refreshing state is then set in a
        // posted task, after setup has finished.
        setLoadMoreEnabled(false);
        showEmpty(true);
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });

        // Each scroll delta dy goes to the title bar, which sets its background alpha from it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
    }

    protected WorksLivePresenter newPresenter() {
        return new WorksLivePresenter();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onLoadMore() {
        ((WorksLivePresenter) getPresenter()).loadNextPage(uid);
    }

    @Override
    public void onRefresh() {
        ((WorksLivePresenter) getPresenter()).refresh(uid);
    }

    @Override
    public void onLiveDeleted(int position) {
        if (null != adapter) {
            adapter.removeItem(position);
            setTotal(adapter.getItemCount());
            if (adapter.getItemCount() == 0) {
                setLoadMoreFinished(true);
            }
        }
    }

    @Override
    public void stopRefresh() {
        if (null != swipeLayout) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean isLastPage) {
        if (null != swipeLayout) {
            swipeLayout.setLoadMoreEnabled(isLastPage);
        }
    }

    @Override
    public void showLiveList(ArrayList<DataLiveRoomInfo> list) {
        if (isAdded()) {
            setLoadMoreFinished(false);

            if (adapter == null) {
                adapter = new LiveWorksAdapter(getContext(), isSelf());
                adapter.setListener(this);
                adapter.setPlaceholderUrl(headPortraitUrl);
                recyclerView.setAdapter(adapter);
            }
            adapter.setData(list);
            doExtraExposure(((WorksLivePresenter) getPresenter()).isFirstPage());
        }
    }

    @Override
    public void showEmpty(boolean show) {
        if (null != swipeLayout) {
            swipeLayout.setRefreshEnabled(show);
        }
    }

    @Override
    public void setLoadMoreFinished(boolean lastPage) {
        if (null != emptyView) {
            emptyView.setVisibility(lastPage ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTotal(int total) {
        subtitle.setText(String.format(AppManager.getInstance().getString(R.string.me_works_list_subtitle),
                NumberFormatUtils.format(total)));
        if (subtitleTitle.getVisibility() == View.GONE && subtitle.getVisibility() == View.GONE) {
            subtitle.setVisibility(View.VISIBLE);
            subtitleTitle.setVisibility(View.VISIBLE);
        }
    }

    private void showItemMenu(final long id, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setItems(new String[]{getContext().getString(R.string.common_delete)},
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete is the only entry, at index 0. An id of 0 skips the confirm
                        // dialog. Note that the position comes first here, then the room id.
                        if (v.getId() == 0 && id != 0) {
                            showDeleteDialog(position, id);
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setCancelItem(
                AppManager.getInstance().getString(R.string.common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }
                });
        applyBottomDialogStyle(dialog);
        dialog.showDialog(true);
    }

    /**
     * Applies the menu animation style and writes x = 0 and y = display height into the window
     * attributes.
     */
    private static void applyBottomDialogStyle(Dialog dialog) {
        final Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Arguments are ordered position then room id, the same order used for deleteLive.
     */
    private void showDeleteDialog(final int position, final long roomId) {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(getString(R.string.story_delete_role_dialog_title));
        dialog.setMessage(getString(R.string.confirm_delete_live_room_free));
        dialog.setCancelText(getString(R.string.story_delete_content_dialog_buttonleft));
        dialog.setConfirmText(getString(R.string.story_delete_content_dialog_buttonright));
        dialog.setConfirmColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {
                ((WorksLivePresenter) getPresenter()).deleteLive(position, roomId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void autoRefresh() {
        if (null != swipeLayout) {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    swipeLayout.setRefreshing(true);
                }
            }, 200L);
        }
    }

    @Override
    public void onItemEvent(long id, int type, int position, BaseData data) {
        showItemMenu(id, position);
    }

    @Override
    public void onItemClick(int type, BaseData data, int position) {
        // The instanceof check drops null and other data types. The room is opened by its room id,
        // not by the event's item id.
        if (data instanceof DataLiveRoomInfo) {
            ((WorksLivePresenter) getPresenter()).openLiveRoom(((DataLiveRoomInfo) data).getRoomId());
        }
    }

    private boolean isSelf() {
        // True when uid equals the logged-in user's uid; uid is 0 if no arguments were given.
        return this.uid == LoginInfoManager.getInstance().getUid();
    }

    @Override
    public String getCurrentPageId() {
        // Reports one of two fixed page ids, depending on whether the list is the viewer's own.
        if (isSelf()) {
            return "my_work_list_live";
        }
        return "his_work_list_live";
    }
}
