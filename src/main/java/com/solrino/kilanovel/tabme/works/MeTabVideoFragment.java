/*
 * Shows a user's video timeline works in a two-column grid with pull-to-refresh and load-more, as
 * the view side of MeTabVideoPresenter. Swipe callbacks send the profile's userId to the
 * presenter. Results come back through showTimelineList, setTotal, stopRefresh and three
 * visibility toggles: one each for load-more, pull-to-refresh and the empty view. Tapping an item
 * first attaches the owner's user data to it, then hands the adapter's whole list and the tapped
 * position to VideoFeedPlayer and starts BlackFeedActivityForSingle. For another user's profile,
 * that user's data is fetched over the network first. Deletion runs from an item event through a
 * bottom sheet and a confirm dialog to the presenter, which reports back through
 * onTimelineDeleted.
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
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.AutoRefreshable;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.BlackFeedActivityForSingle;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.OnLoadMoreListener;

public class MeTabVideoFragment extends BaseMVPFragment<MeTabVideoPresenter> implements TimelineWorksView, WorksListener, OnRefreshListener, OnLoadMoreListener,
        AutoRefreshable {

    public static final String sourcePageName = "Android_MeTabVideoFragment";
    private static final String UID_KEY = "uid";
    private static final String USER_NAME_KEY = "userName";
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private VideoWorksAdapter adapter;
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

    public static MeTabVideoFragment newInstance(long uid, String userName) {
        Bundle bundle = new Bundle();
        bundle.putLong(UID_KEY, uid);
        bundle.putString(USER_NAME_KEY, userName);
        MeTabVideoFragment fragment = new MeTabVideoFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The arguments are read before initViews because the title
        // depends on userName and the adapter mode depends on userId; missing arguments leave
        // userId at 0.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_me_tab_living, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong(UID_KEY);
            userName = bundle.getString(USER_NAME_KEY);
        }
        initViews(root);
        refreshOnStart();
        return root;
    }

    private void initViews(ViewGroup root) {
        swipeLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipe_to_load_layout);
        titleBar = root.findViewById(R.id.works_list_titlebar);
        View center = LayoutInflater.from(getActivity()).inflate(R.layout.include_subtitle_titlebar_center, null);
        titleView = center.findViewById(R.id.tv_subtitle_title);
        titleBar.setShowRight(View.INVISIBLE);
        subtitleView = center.findViewById(R.id.tv_subtitle_subtitle);
        // The title is the user name passed through DensityUtils.formatName with 9 and inserted
        // into the video-title format string.
        titleView.setText(String.format(AppManager.getInstance().getString(R.string.me_works_list_video_title), DensityUtils.formatName(9, userName)));
        // Title and subtitle stay hidden until setTotal first runs and finds both GONE.
        subtitleView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        titleBar.setCustomCenterView(center);
        emptyView = root.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) root.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 22.0F, 0.0F, false));
        // The adapter is built once here, in own-profile or other-profile mode; showTimelineList
        // rebuilds it only if it has become null.
        adapter = new VideoWorksAdapter(getContext(), isOwnProfile());
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        // Registers the list and adapter with the base fragment's exposure tracking, which
        // showTimelineList feeds through doExtraExposure.
        bindExposureTarget(recyclerView, adapter);
    }

    /**
     * Wires the swipe callbacks, starts with load-more off and pull-to-refresh on, then queues the
     * refreshing state to run after view creation returns.
     */
    private void refreshOnStart() {
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        setLoadMoreEnabled(false);
        showEmpty(true);
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    protected MeTabVideoPresenter newPresenter() {
        return new MeTabVideoPresenter();
    }

    @Override
    public String getPageName() {
        return MeTabVideoFragment.this.getClass().getSimpleName();
    }

    // Swipe layout listener callback.
    @Override
    public void onLoadMore() {
        // Both swipe callbacks query with the profile's userId, not necessarily the logged-in
        // user's.
        getPresenter().loadMore(userId);
    }

    // Swipe layout listener callback.
    @Override
    public void onRefresh() {
        getPresenter().refresh(userId);
    }

    @Override
    public void onTimelineDeleted(int positionInList) {
        if (adapter != null) {
            adapter.removeItem(positionInList);
            setTotal(adapter.getDataCount());
            if (adapter.getDataCount() == 0) {
                setLoadMoreFinished(true);
            }
        }
    }

    @Override
    public void stopRefresh() {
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
    public void setLoadMoreEnabled(boolean flag) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(flag);
        }
    }

    @Override
    public void showTimelineList(List<TimelineItemResp> list) {
        if (isAdded()) {
            setLoadMoreFinished(false);
            if (adapter == null) {
                adapter = new VideoWorksAdapter(getContext(), isOwnProfile());
                adapter.setListener(this);
                recyclerView.setAdapter(adapter);
            }
            adapter.setData(list);
            doExtraExposure(getPresenter().isFirstPage());
        }
    }

    @Override
    public void showEmpty(boolean flag) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(flag);
        }
    }

    @Override
    public void setLoadMoreFinished(boolean flag) {
        if (emptyView != null) {
            emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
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
     * nonzero id moves on to confirmDelete, and the sheet is dismissed in either case.
     */
    private void showDeleteDialog(final long id, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setItems(new String[]{getContext().getString(R.string.common_delete)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == 0) {
                    if (id != 0) {
                        confirmDelete(id, position);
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
     * On confirmation the presenter removes the video by id. The list position is carried along so
     * that onTimelineDeleted can remove the matching row.
     */
    private void confirmDelete(final long id, final int position) {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(getString(R.string.story_delete_role_dialog_title));
        dialog.setContent(getString(R.string.me_works_list_video_delete));
        dialog.setLeftButtonText(getString(R.string.story_delete_content_dialog_buttonleft));
        dialog.setRightButtonText(getString(R.string.story_delete_content_dialog_buttonright));
        dialog.setRightButtonColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().removeVideo(id, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void autoRefresh() {
        if (swipeLayout != null) {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    swipeLayout.setRefreshing(true);
                }
            }, 200);
        }
    }

    @Override
    public void onItemEvent(long id, int position, int positionInList, BaseData data) {
        showDeleteDialog(id, positionInList);
    }

    @Override
    public void onItemClick(final int position, BaseData data, final int positionInList) {
        // Items that are not TimelineItemResp are ignored. On the user's own profile, the
        // logged-in user's data is attached to the item. That user's id and the presenter's
        // current page index then go into the scene parameters passed to
        // BlackFeedActivityForSingle.
        if (data instanceof TimelineItemResp) {
            final TimelineItemResp itemResp = (TimelineItemResp) data;
            if (isOwnProfile()) {
                itemResp.setUserRespFromChild(LoginInfoManager.getInstance().getLoginData());
                TransitionManager.getInstance().setTransitionView(null);
                // The player receives the adapter's full data list together with the tapped
                // position.
                VideoFeedPlayer.getInstance().setVideoList(adapter.getData(), position);
                long loginUid = LoginInfoManager.getInstance().getLoginData().getId();
                int pageNo = getPresenter().getPageIndex();
                DataLocalBlackScene buildParams = DataLocalBlackScene.Builder.with().setBlackAssociatedId(loginUid).setPageNo(pageNo).setScene(11).build();
                BlackFeedActivityForSingle.start(getContext(), itemResp, -99, buildParams);
            } else {
                // On another user's profile, that user's data is fetched first. The same launch
                // steps run with it only on a successful, non-null response. A failure leaves the
                // screen unchanged.
                NetworkManager.getInstance().requestUser(userId, sourcePageName, new ResponseCallback() {

                    @Override
                    public void completed(Object responseObj) {
                        // Stops the launch if the response arrives after the fragment's view has
                        // been destroyed.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            ResponseUser responseUser = (ResponseUser) responseObj;
                            if (responseUser != null && responseUser.isSuccess()) {
                                DataLogin userInfo = responseUser.getData();
                                itemResp.setUserRespFromChild(userInfo);
                                TransitionManager.getInstance().setTransitionView(null);
                                VideoFeedPlayer.getInstance().setVideoList(adapter.getData(), position);
                                long loginUid = userInfo.getId();
                                int pageNo = getPresenter().getPageIndex();
                                DataLocalBlackScene buildParams = DataLocalBlackScene.Builder.with().setBlackAssociatedId(loginUid).setPageNo(pageNo).setScene(11).build();
                                BlackFeedActivityForSingle.start(getContext(), itemResp, -99, buildParams);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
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

}
