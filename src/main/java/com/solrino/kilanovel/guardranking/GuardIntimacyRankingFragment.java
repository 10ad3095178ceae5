/*
 * Shows one page of a guard ranking as a pull-to-refresh list inside the ranking screen, fed by a
 * GuardRankingPresenter2. The arguments travel in a Bundle: newInstance packs them,
 * onBeforeCreateView reads the display fields back, and onAfterCreateView hands the same bundle to
 * the presenter before scheduling the first refresh. Refresh and load-more gestures go to the
 * presenter, which answers through showRankingList, and avatar and identity taps go to the
 * presenter's enterRoom with this page's fromType and anchor flag.
 */
package com.solrino.kilanovel.guardranking;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.view.GuardRankingRefreshHeaderView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GuardIntimacyRankingFragment extends BaseListMVPFragment

        implements OnItemEventListener,GuardRankingAdapter2.ItemActionListener,GuardRankingListView{

    public static final String TAG = "Android_GuardIntimacyRankingFragment";
    public final static String KEY_TAB_NAME = "guard_ranking_tab_name";
    /**
     * The fragment never reads this key itself; the presenter picks it up from the bundle passed
     * to readArguments.
     */
    public final static String KEY_ROOM_OR_UID = "roomId_or_uid";
    public final static String KEY_CURR_ROOM_UID = "curr_room_uid";
    private static final String KEY_IS_ANCHOR = "is_anchor";
    private static final String KEY_FROM_TYPE = "from_type";

    private String tabName;
    private int fromType;
    private long currRoomUid;

    private boolean isAnchor;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createGuardRankingAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createIntimacyPresenter();
    }


    /**
     * Arguments are stored with setData rather than read here, so they are only applied once
     * onBeforeCreateView runs.
     */
    public static GuardIntimacyRankingFragment newInstance(String tabName, long roomId, boolean isAnchor, int fromType, long currRoomUid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TAB_NAME, tabName);
        bundle.putLong(KEY_ROOM_OR_UID, roomId);
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        bundle.putInt(KEY_FROM_TYPE, fromType);
        bundle.putLong(KEY_CURR_ROOM_UID, currRoomUid);
        GuardIntimacyRankingFragment fragment = new GuardIntimacyRankingFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected boolean isTopContainerVisible() {
        return false;
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    protected void onBeforeCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Runs before the view exists, so every field that onAfterCreateView or the item callbacks
        // use is filled in first.
        Bundle bundle = getData();
        tabName = bundle.getString(KEY_TAB_NAME);
        isAnchor = bundle.getBoolean(KEY_IS_ANCHOR);
        fromType = bundle.getInt(KEY_FROM_TYPE);
        currRoomUid = bundle.getLong(KEY_CURR_ROOM_UID);
    }

    @Override
    protected void onAfterCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Only pages opened from a live room or a total ranking get the transparent background and
        // the light header and footer; the host ranking keeps the default look.
        if(fromType != GuardRankingActivity.RANK_TYPE_HOST) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            setRefreshHeaderView((GuardRankingRefreshHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header_guard, null));

            customizeFooter();
        }

        // The presenter must receive its arguments before the refresh is scheduled, because the
        // refresh it triggers reads them.
        loadData(getData());
        attachPresenterViews();
    }

    private void customizeFooter() {
        // Recolours the shared load-more footer for the dark background: light text, a light arrow
        // and a different spinner drawable.
        View loadMoreFooter = rootView.findViewById(R.id.swipe_load_more_footer);
        ImageView ivArrow =  loadMoreFooter.findViewById(R.id.ivArrow);
        ImageView ivRefresh =  loadMoreFooter.findViewById(R.id.ivRefresh);
        TextView tv =  loadMoreFooter.findViewById(R.id.tvLoadMore);
        tv.setTextColor(getResources().getColor(R.color.color_E9E8E8));
        ivArrow.setBackgroundResource(R.drawable.pic_me_loading01_light);
        ivRefresh.setBackgroundResource(R.drawable.mini_card_connect_mic_animator);
    }

    private void attachPresenterViews() {
        GuardRankingAdapter2 adapter = (GuardRankingAdapter2) getAdapter();
        if (null != adapter) {
            // The casts pick the two setItemListener overloads, so this fragment gets both generic
            // item events and the avatar and identity taps.
            adapter.setItemListener((OnItemEventListener) this);
            adapter.setItemListener((GuardRankingAdapter2.ItemActionListener) this);
        }
    }

    private void loadData(Bundle bundle) {
        GuardRankingPresenter2 presenter = (GuardRankingPresenter2) getPresenter();
        presenter.readArguments(bundle);
        showRefreshing();
    }

    public void showRefreshing() {
        if (swipeToLoadLayout != null) {
            // Deferred by 200 ms and skipped when the swipe layout is null, so a call made before
            // the layout is ready does nothing.
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }, 200);
        }
    }


    /**
     * The adapter gets the current room owner's uid only when all of these hold: the page comes
     * from a live room, a user is logged in, that user owns the current room, and the tab title
     * differs from the guard_ranking_tab_2 string. In every other case it gets -1.
     */
    protected GuardRankingAdapter2 createGuardRankingAdapter() {
        DataLogin uinfo = LoginInfoManager.getInstance().getLoginData();
        long uid = -1;
        if (null != uinfo && fromType == GuardRankingActivity.RANK_TYPE_LIVE) {
            long room1v1 = uinfo.getUid();
            if (room1v1 == currRoomUid) {
                //标签名不是 guard_ranking_tab_2 时才传入房主uid
                if(tabName != null && !tabName.equals(getString(R.string.guard_ranking_tab_2))) {
                    uid = currRoomUid;
                }
            }
        }
        return new GuardRankingAdapter2(getContext(), fromType, uid);
    }

    protected GuardRankingPresenter2 createIntimacyPresenter() {
        return new GuardRankingPresenter2();
    }


    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int i) {

    }

    @Override
    public void onLoadMore() {
        GuardRankingPresenter2 presenter = (GuardRankingPresenter2) getPresenter();
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh() {
        GuardRankingPresenter2 presenter = (GuardRankingPresenter2) getPresenter();
        presenter.refresh();
    }

    @Override
    public void showRankingList(final List<DataGuardRanking> list) {
        if(getAdapter() != null) {
            if (list != null && list.size() > 0) {
                // RecyclerView does not allow adapter changes while it computes layout, so the
                // update is posted to run after the current pass.
                if (recyclerView.isComputingLayout()) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((GuardRankingAdapter2) getAdapter()).setData2(list);
                        }
                    });
                } else {
                    ((GuardRankingAdapter2) getAdapter()).setData2(list);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a show event every time the page resumes, not only on first display.
        AnalyticsManager.getInstance().builder(
                "default",
                "show_rank_fans_guard").platform(getCurrentPageId()).setCode("7").flush();
    }



    @Override
    public String getCurrentPageId() {
        return "live_room_guard_rank";
    }


    @Override
    public void onAvatarClick() {
        GuardRankingPresenter2 presenter = (GuardRankingPresenter2) getPresenter();
        // Passes 10 with the logged-in user's uid for the avatar tap, and 20 with the tapped uid
        // in onUserIdentityClick below.
        presenter.enterRoom(fromType, isAnchor, 10,LoginInfoManager.getInstance().getUid());
    }

    @Override
    public void onUserIdentityClick(long uid) {
        GuardRankingPresenter2 presenter = (GuardRankingPresenter2) getPresenter();
        presenter.enterRoom(fromType, isAnchor, 20,uid);
    }
}
