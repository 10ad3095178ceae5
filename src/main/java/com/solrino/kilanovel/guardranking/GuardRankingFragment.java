/*
 * Shows one tab of a guard ranking as a pull-to-refresh list and handles taps on its rows.
 * newInstance packs the arguments into a bundle, onBeforeCreateView reads them into fields, and
 * the whole bundle goes to GuardRankingPresenter3, which loads pages and calls back through the
 * GuardRankingView methods to fill the adapter and the header total. Whether the adapter gets a
 * header row depends on fromType, the login uid, currRoomUid and the tab name, and onItemClick
 * repeats that test. Avatar and user taps and the bottom sheet lead to presenter calls for
 * manager, blacklist and manager-list actions.
 */
package com.solrino.kilanovel.guardranking;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.view.GuardRankingRefreshHeaderView;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GuardRankingFragment extends BaseListMVPFragment implements OnItemEventListener,
        GuardRankingAdapter.AdapterListener, GuardRankingView {
    public static final String TAG = "Android_GuardRankingFragment";
    /**
     * Argument keys. The value under KEY_ROOM_ID_OR_UID is not read into a field here; it reaches
     * the presenter inside the bundle.
     */
    public static final String KEY_TAB_NAME = "guard_ranking_tab_name";
    public static final String KEY_ROOM_ID_OR_UID = "roomId_or_uid";
    public static final String KEY_CURR_ROOM_UID = "curr_room_uid";
    private static final String KEY_IS_ANCHOR = "is_anchor";
    private static final String KEY_FROM_TYPE = "from_type";

    private String tabName;
    private boolean isAnchor;
    /**
     * 0 keeps the light style. Any other value makes the page transparent with dark refresh header
     * and footer, and it is also passed to the adapter as its tab type. The value 1 also takes
     * part in the header-row test.
     */
    private int fromType;
    /**
     * Uid of the room owner; the header row appears only when it equals the logged-in uid.
     */
    private long currRoomUid;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return buildAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildListPresenter();
    }

    @Override
    protected boolean isTopContainerVisible() {
        return false;
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    /**
     * roomId is stored under KEY_ROOM_ID_OR_UID, and the bundle is handed over through the base
     * class's setData.
     */
    public static GuardRankingFragment newInstance(String tabName, long roomId, boolean isAnchor,
                                                   int fromType, long currRoomUid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TAB_NAME, tabName);
        bundle.putLong(KEY_ROOM_ID_OR_UID, roomId);
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        bundle.putInt(KEY_FROM_TYPE, fromType);
        bundle.putLong(KEY_CURR_ROOM_UID, currRoomUid);
        GuardRankingFragment fragment = new GuardRankingFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected void onBeforeCreateView(ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getData();
        tabName = bundle.getString(KEY_TAB_NAME);
        isAnchor = bundle.getBoolean(KEY_IS_ANCHOR);
        fromType = bundle.getInt(KEY_FROM_TYPE);
        currRoomUid = bundle.getLong(KEY_CURR_ROOM_UID);
    }

    @Override
    protected void onAfterCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Any non-zero fromType switches the page to the dark look before data loads.
        if (fromType != 0) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            // 重新设置头部刷新view
            setRefreshHeaderView((GuardRankingRefreshHeaderView) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_refresh_header_guard, null));
            applyDarkStyleToLoadMoreFooter();
        }
        // Loading starts first, and the adapter listeners are attached right after; both need the
        // views to exist.
        loadData(getData());
        bindPresenter();
    }

    /**
     * Restyles only the load-more footer for the dark background. It
     * expects the root view to contain swipe_load_more_footer with ivArrow, ivRefresh and
     * tvLoadMore.
     */
    private void applyDarkStyleToLoadMoreFooter() {
        View view = rootView.findViewById(R.id.swipe_load_more_footer);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.ivRefresh);
        TextView tvLoadMore = (TextView) view.findViewById(R.id.tvLoadMore);
        tvLoadMore.setTextColor(getResources().getColor(R.color.color_E9E8E8));
        ivArrow.setBackgroundResource(R.drawable.pic_me_loading01_light);
        ivRefresh.setBackgroundResource(R.drawable.mini_card_connect_mic_animator);
    }

    private void bindPresenter() {
        // The adapter reports row taps through setItemListener and avatar or user taps through
        // setListener, and both reach this fragment.
        GuardRankingAdapter adapter = (GuardRankingAdapter) getAdapter();
        if (adapter != null) {
            adapter.setItemListener(this);
            adapter.setListener(this);
        }
    }

    private void loadData(Bundle bundle) {
        GuardRankingPresenter3 presenter = (GuardRankingPresenter3) getPresenter();
        // The presenter reads its own arguments from the bundle, and the refresh spinner is then
        // shown for the first load.
        presenter.parseArguments(bundle);
        showRefreshing();
    }

    @Override
    public void onRefresh() {
        ((GuardRankingPresenter3) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((GuardRankingPresenter3) getPresenter()).loadNextPage();
    }

    public void showRefreshing(){
        if(swipeToLoadLayout != null){
            // Sets the refreshing state 200 ms later rather than at once; nothing happens if the
            // layout is missing.
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }, 200);
        }
    }

    @Override
    public void showRankingList(List<DataGuardRanking> rankingList) {
        // The list holds rankings only; the adapter adds its own header row when it has one.
        if (getAdapter() != null) {
            ((GuardRankingAdapter) getAdapter()).setData(rankingList);
        }
    }

    @Override
    public void showUserCardMenu(String nickname, long uid, final BottomSheetDialog dialog, boolean isManager) {
        new CommonDialog(getContext())
                .initDialog()
                .setMessage(String.format(getString(R.string.add_to_backlist_msg), nickname))
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        ((GuardRankingPresenter3) getPresenter()).addToBlacklist(uid);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        StatisticsUtils.onEvent(getContext(), "add_blacklist_windowshow_click");
                    }
                }).show();
    }

    @Override
    public void showUserCardInfo(final String name, final long userId, final boolean isOnline, final boolean isManager) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        setBottomDialogStyle(dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_host_manage_menu, null);
        TextView tvRemove = (TextView) view.findViewById(R.id.tv_remove_user_from_managerlist);
        tvRemove.setText(isManager ? R.string.host_manage_menu_remove_user : R.string.host_manage_menu_add_manager);

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isManager) {
                    ((GuardRankingPresenter3) getPresenter()).removeManager(userId, true);
                } else {
                    ((GuardRankingPresenter3) getPresenter()).setManager(userId, name);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_managers_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GuardRankingPresenter3) getPresenter()).openManagerList();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_add_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog receives this sheet before the sheet is closed here.
                showUserCardMenu(name, userId, dialog, isManager);
                dialog.dismiss();
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_usercard_adminmenu_defriend");
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCustomView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 设置底部弹出Dialog的动画和位置
     */
    private void setBottomDialogStyle(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            int screenHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.y = screenHeight;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void showTotalDiamond(long count, int rankType) {
        if (getAdapter() != null) {
            ((GuardRankingAdapter) getAdapter()).setRankInfo(count, rankType);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows are ignored in only one case: fromType is 1, the viewer owns the room, the tab is
        // not guard_ranking_tab_2, and the tapped position is 0. That is the adapter's header row,
        // which has no ranking behind it, so it is made unclickable instead.
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        if (tabName.equals(getString(R.string.guard_ranking_tab_2)) || fromType != 1 ||
                loginData == null || loginData.getUid() != currRoomUid ||
                position != 0) {
            if (getAdapter() != null) {
                // getRankingAt removes the header offset, so with the header on, position maps to
                // data index position - 1.
                DataGuardRanking dataGuardRanking = ((GuardRankingAdapter) getAdapter()).getRankingAt(position);
                // Another user's stealth entry only shows a tip. The user's own entry, or any
                // visible one, goes to the presenter together with the page's flags.
                if (!dataGuardRanking.isCurrentUser() && dataGuardRanking.isStealthState()) {
                    //如果不是本人，并且该守护排名信息是隐身状态
                    ToastUtils.showToast(getString(R.string.invisible_enter_tip));
                } else {
                    ((GuardRankingPresenter3) getPresenter()).onItemClick(dataGuardRanking, isAnchor, fromType, tabName);
                }
            }
        } else {
            // The header row is made unclickable on its first tap instead of being handled.
            view.setClickable(false);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onHeaderClick() {
        ((GuardRankingPresenter3) getPresenter()).showManagerDialog(fromType, isAnchor, 10, LoginInfoManager.getInstance().getUid());
    }

    @Override
    public void onUserClick(long uid) {
        ((GuardRankingPresenter3) getPresenter()).showManagerDialog(fromType, isAnchor, 20, uid);
    }

    /**
     * Builds the adapter. The header row is enabled only when several
     * things all hold: fromType is 1, the login uid equals currRoomUid, the tab name is known and
     * it is not guard_ranking_tab_2. Otherwise curUid stays -1 and there is no header.
     */
    protected GuardRankingAdapter buildAdapter() {
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        long curUid = -1L;
        if (loginData != null && fromType == 1
                && loginData.getUid() == currRoomUid && tabName != null && !tabName.equals(getString(R.string.guard_ranking_tab_2))) {
            curUid = currRoomUid;
        }
        // fromType becomes the adapter's tab type, which drives the adapter's dark styling.
        return new GuardRankingAdapter(getContext(), fromType, curUid);
    }

    /**
     * The casts throughout this fragment need the presenter to be a GuardRankingPresenter3, so any
     * override must return one.
     */
    protected GuardRankingPresenter3 buildListPresenter() {
        return new GuardRankingPresenter3();
    }
}
