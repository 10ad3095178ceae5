/*
 * Lists one user's anime works in a two-column grid with pull-to-refresh and load-more, and acts
 * as the view for an AnimeWorksPresenter. Swipe gestures, autoRefresh and event-bus posts all send
 * the stored uid to the presenter. The presenter answers through the view callbacks, which fill
 * the adapter, update the count and toggle the load-more, empty and spinner states. An item event
 * opens an edit/delete menu, and delete goes through a confirm dialog before the presenter is
 * asked to remove the item. The uid from the arguments also decides whether the adapter treats the
 * list as the signed-in user's own.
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
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.log.Logger;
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
import com.solrino.video.anime.detail.AnimeDetailFragment;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * “我”的动漫作品列表。
 */
public class MeTabAnimeFragment extends BaseMVPFragment implements AnimeWorksView, WorksListener,
        OnLoadMoreListener, OnRefreshListener, AutoRefreshable {

    /**
     * Used only by the log line in onEventMainThread.
     */
    private static final String TAG = "MeTabAnimeFragment";
    public static final String PAGE_NAME = "Android_MeTabAnimeFragment";

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateViewExecute, which reads
     * them back; both sides must use these same constants.
     */
    private static final String ARG_UID = "uid";
    private static final String ARG_USER_NAME = "userName";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private TitleBar titleBar;
    private TextView subtitleTitle;
    private TextView subtitle;

    private AnimeWorksAdapter adapter;
    /**
     * Stays 0 when no arguments were supplied; it is passed to every presenter load call and
     * compared in isSelf.
     */
    private long uid;
    private String userName;

    @Override
    protected BasePresenter createPresenter() {
        // Every presenter call in this class casts getPresenter() to AnimeWorksPresenter, so an
        // override of newPresenter must keep returning that type or a subclass.
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true enables event-bus binding, which is what onEventMainThread relies on to
        // receive DataAnimeInfo posts.
        return true;
    }

    public static MeTabAnimeFragment newInstance(long uid, String userName) {
        // Packs the user id and display name into a Bundle and hands it over with setData; the
        // view-creation step reads both values back from getArguments.
        Bundle args = new Bundle();
        args.putLong(ARG_UID, uid);
        args.putString(ARG_USER_NAME, userName);
        MeTabAnimeFragment fragment = new MeTabAnimeFragment();
        fragment.setData(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me_tab_anime, container, false);
        Bundle data = getArguments();
        // Without arguments uid stays 0 and userName stays null. Both must be read before
        // initViews, because the title uses userName and the adapter is built with isSelf(), which
        // uses uid.
        if (null != data) {
            uid = data.getLong(ARG_UID);
            userName = data.getString(ARG_USER_NAME);
        }

        // initViews must run first, since initListeners uses the swipe layout, the list and the
        // adapter it creates.
        initViews(rootView);
        initListeners();
        // Puts the list into its refreshing state as soon as the view exists, so the first load
        // shows the spinner.
        showRefreshing();
        return rootView;
    }

    private void showRefreshing() {
        // Posted rather than called directly, so it runs after the current view setup has finished
        // and the layout is attached.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    private void initListeners() {
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Starting state: load-more off through showEmpty(false) and refresh on. The adapter then
        // reports clicks and item events back to this fragment.
        showEmpty(false);
        enableRefresh(true);
        adapter.setListener(this);

        // Each scroll delta dy goes to the title bar, which sets its background alpha from it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
    }

    private void initViews(View rootView) {
        swipeLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        titleBar = rootView.findViewById(R.id.works_list_titlebar);
        titleBar.setShowRight(4);

        View centerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.include_subtitle_titlebar_center, null);
        subtitleTitle = centerView.findViewById(R.id.tv_subtitle_title);
        // The user name is passed through ellipsize(9, ...) before it is formatted into the anime
        // title string.
        subtitleTitle.setText(String.format(AppManager.getInstance().getString(R.string.me_works_list_anime_title),
                DensityUtils.ellipsize(9, userName)));
        // Both header lines start GONE and only become visible on the first setTotal call.
        subtitleTitle.setVisibility(View.GONE);
        subtitle = centerView.findViewById(R.id.tv_subtitle_subtitle);
        subtitle.setVisibility(View.GONE);
        titleBar.setCustomCenterView(centerView);

        // Two-column grid. The decoration gets the same span count of 2 with 22 spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 22.0F, 0.0F, false));
        // isSelf() tells the adapter whether these works belong to the signed-in user.
        adapter = new AnimeWorksAdapter(getContext(), isSelf());
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.empty_view);
        // Registers the list and adapter for exposure tracking; showAnimeList later calls
        // doExtraExposure.
        bindExposureTarget(recyclerView, adapter);
    }

    protected AnimeWorksPresenter newPresenter() {
        return new AnimeWorksPresenter();
    }

    @Override
    public String getPageName() {
        // Uses the runtime class's simple name, so a subclass reports its own name rather than
        // PAGE_NAME.
        return getClass().getSimpleName();
    }

    @Override
    public void stopRefresh() {
        // Guards against calls that arrive before initViews has set the layout. After that, it
        // clears whichever of the refresh and load-more indicators is active.
        if (null == swipeLayout) {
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
    public void showEmpty(boolean show) {
        // Only switches load-more on the swipe layout: true enables it, false disables it. The
        // empty view is handled by setLoadMoreEnabled.
        if (null != swipeLayout) {
            swipeLayout.setLoadMoreEnabled(show);
        }
    }

    @Override
    public void showAnimeList(List<DataAnimeInfo> list) {
        // Ignored until the adapter exists. After the data goes in, doExtraExposure is told
        // whether the presenter is on its first page.
        if (null != adapter) {
            adapter.setData(list);
            doExtraExposure(((AnimeWorksPresenter) getPresenter()).isFirstPage());
        }
    }

    public void enableRefresh(boolean enable) {
        if (null != swipeLayout) {
            swipeLayout.setRefreshEnabled(enable);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean isLastPage) {
        // true shows emptyView and false hides it; onAnimeDeleted passes true once the last item
        // is gone.
        if (null != emptyView) {
            emptyView.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAnimeDeleted(int position) {
        if (null != adapter) {
            adapter.removeItem(position);
            setTotal(adapter.getItemCount());
            if (adapter.getItemCount() == 0) {
                setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void setTotal(int total) {
        // The count goes through NumberFormatUtils.format before it is inserted. The first call
        // reveals both header lines, which start GONE; later calls only change the text.
        subtitle.setText(String.format(AppManager.getInstance().getString(R.string.me_works_list_subtitle),
                NumberFormatUtils.format(total)));
        if (subtitleTitle.getVisibility() == View.GONE && subtitle.getVisibility() == View.GONE) {
            subtitle.setVisibility(View.VISIBLE);
            subtitleTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * id identifies the item to the presenter, and position is its index in the adapter's items.
     */
    private void showItemMenu(final long id, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setItems(new String[]{
                        getContext().getString(R.string.work_list_anime_edit),
                        getContext().getString(R.string.work_list_anime_delete)},
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view's id is read as an index into the array above: 0 is
                        // edit and 1 is delete. Reordering the strings means changing these cases
                        // too.
                        switch (v.getId()) {
                            case 0: // 编辑
                                ((AnimeWorksPresenter) getPresenter())
                                        .openEditor(adapter.getItems().get(position));
                                break;
                            case 1: // 删除
                                // An id of 0 skips the confirm dialog, so nothing can be deleted
                                // for that item.
                                if (id != 0) {
                                    showDeleteDialog(id, position);
                                }
                                break;
                            default:
                                break;
                        }
                        // Runs after any item tap, including ids that match no case.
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
     * Gives the dialog the menu animation style and writes x = 0 and y = display height into its
     * window attributes. For example, y becomes 1920 on a screen 1920 pixels tall.
     */
    private static void applyBottomDialogStyle(Dialog dialog) {
        final Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels; // 新位置Y坐标
    }

    /**
     * Deletion starts only from the confirm button, which hands both the anime id and its list
     * position to the presenter's deleteAnime.
     */
    private void showDeleteDialog(final long animeId, final int position) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(getString(R.string.anime_delete_video_dialog_title));
        dialog.setMessage(getString(R.string.me_works_list_anime_delete));
        dialog.setConfirmColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        dialog.setCancelText(getString(R.string.anime_delete_video_dialog_btn_cancel));
        dialog.setConfirmText(getString(R.string.anime_delete_video_dialog_btn_confirm));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {
                ((AnimeWorksPresenter) getPresenter()).deleteAnime(animeId, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        ((AnimeWorksPresenter) getPresenter()).refresh(uid);
    }

    @Override
    public void onLoadMore() {
        ((AnimeWorksPresenter) getPresenter()).loadAnimes(uid);
    }

    @Override
    public void autoRefresh() {
        if (null != recyclerView) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        swipeLayout.setRefreshing(true);
                    }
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
        // Null data is ignored. Anything else is cast to DataAnimeInfo, so the adapter must only
        // send that type here.
        if (null == data) {
            return;
        }
        DataAnimeInfo animeInfo = (DataAnimeInfo) data;
        // Opens AnimeDetailFragment inside ContainerActivity with "from" set to 1, plus the
        // anime's title and id.
        Bundle extras = new Bundle();
        extras.putInt("from", 1);
        extras.putString("anime_name", animeInfo.getTitle());
        extras.putLong("anime_id", animeInfo.getId());
        ContainerActivity.startFragment(getContext(), AnimeDetailFragment.class, extras);
    }

    private boolean isSelf() {
        // True when uid matches the logged-in user's uid. With no arguments uid is 0.
        return uid == LoginInfoManager.getInstance().getUid();
    }

    /**
     * Any non-null DataAnimeInfo posted on the event bus makes the presenter refresh the list for
     * uid; the event's contents are not otherwise read.
     */
    public void onEventMainThread(DataAnimeInfo data) {
        if (data == null) {
            Logger.info(TAG, "onEventMainThread DataAnimeInfo is null");
            return;
        }
        ((AnimeWorksPresenter) getPresenter()).refresh(uid);
    }
}
