/*
 * Shows the voice actors of one radio drama in a refreshable list and routes taps on each actor.
 * start packs the drama id, name and source page into the Intent. onViewCreated reads them back,
 * hands the id to CvListPresenter, sets the title and logs a show event. onRefresh asks the
 * presenter to load, and the result comes back through showCvList or showCvEmpty. A tap goes to
 * the live room, the actor's profile link or an intro dialog, and then logs a click event with the
 * jump type. A FollowChangeEvent from any other sender triggers a refresh.
 */
package com.solrino.radio.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseListView;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;

import java.util.HashMap;
import java.util.List;

/**
 * 广播剧演员列表页面
 */

public class ActorListActivity extends BaseListMVPActivity<CvListPresenter, CvListAdapter> implements CvListAdapter.CvItemClickListener, CvListView {
    /**
     * 广播剧id
     */
    public final static String EXTRA_CONTENT_ID = "content_id";
    /**
     * 广播剧名
     */
    public final static String EXTRA_RADIO_DRAMA_NAME = "radio_drama_name";

    /**
     * 统计页面名
     */
    public static final String PAGE_ID = "Android_ActorListActivity";

    @Override
    protected CvListAdapter createAdapter() {
        // The base class gets its adapter through initViews; both methods are protected, so a
        // subclass can override either one.
        return initViews();
    }

    @Override
    protected CvListPresenter createPresenter() {
        return createListModel();
    }

    public static void start(Context context, String name, long id) {
        Intent intent = new Intent(context, ActorListActivity.class);
        intent.putExtra(EXTRA_CONTENT_ID, id);
        intent.putExtra(EXTRA_RADIO_DRAMA_NAME, name);
        // The source page id is added only when the caller provides one; otherwise that extra is
        // left out.
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        Intent intent = getIntent();
        if (intent != null) {
            String mName = intent.getStringExtra(ActorListActivity.EXTRA_RADIO_DRAMA_NAME);
            // A missing id falls back to 0, and that value is passed to the presenter as it is.
            long contentId = intent.getLongExtra(EXTRA_CONTENT_ID, 0);
            getPresenter().setActorId(contentId);
            // The title is the drama name followed by a fixed suffix; a missing name gives the
            // text "null" in front of the suffix.
            titleBar.setTiteTextView(mName + getString(R.string.radio_cv_in_radio_drama));
            HashMap<String, String> huatiHashMap = new HashMap<String, String>();
            huatiHashMap.put("workId", String.valueOf(contentId));
            AnalyticsHelper.trackEvent("default", "cv_list_show", "7", huatiHashMap, getCurrentPageId(), getSourcePageId());


        }

        // Load-more is switched off, so pull-to-refresh is the only way to load; onLoadMore is
        // empty.
        setLoadMoreEnabled(false);
    }

    /**
     * 创建列表适配器
     */
    protected CvListAdapter initViews() {
        CvListAdapter cvListAdapter = new CvListAdapter(this);
        cvListAdapter.setItemClickListener(this);
        return cvListAdapter;
    }

    private void showCvIntro(DataCVInfo cvInfo) {
        // No dialog is built once the activity is destroyed.
        if (isActivityDestoryed()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.radio_item_cv_introduce, null);
        AvatarImageView avatarImageView = (AvatarImageView) view.findViewById(R.id.av_header);
        // A temporary DataLogin carries only the head image URL, because AvatarImageView.setData
        // takes a DataLogin.
        DataLogin dataLogin = new DataLogin();
        dataLogin.setHeadPortraitUrl(cvInfo.getCvHeadUrl());
        avatarImageView.setData(dataLogin);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvIntro = (TextView) view.findViewById(R.id.tv_introduce);
        TextView tvStudio = (TextView) view.findViewById(R.id.tv_studio);
        tvName.setText(cvInfo.getCvNickname());
        tvIntro.setText(cvInfo.getRole());
        tvStudio.setText(cvInfo.getOrganization());
        commonDialog.setContentView(view)
                .setGravity(0)
                .setCancelable()
                .setFullWidth().show();
    }

    protected CvListPresenter createListModel() {
        return new CvListPresenter();
    }

    @Override
    public void onRefresh() {
        getPresenter().loadCvList();
    }

    @Override
    public void showCvList(List<DataCVInfo> list) {
        finishLoading();
        // Loading is stopped before the null check, so the spinner ends even when there is no
        // adapter.
        if (getAdapter() != null) {
            emptyView.setVisibility(View.GONE);
            getAdapter().setData2(list);
        }
    }

    @Override
    public void showCvEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(FollowChangeEvent event) {
        if (event == null) {
            return;
        }

        // An event whose source id equals this activity's hash code came from here, so it is
        // skipped and the list is not refreshed for its own follow changes.
        if (event.getSourceId() == this.hashCode()) {
            return;
        }
        startRefreshing();
    }

    public void hideLoading() {
        if (swipeToLoadLayout == null) {
            return;
        }

        // Each active state is stopped, and then the matching load is called again.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
            onRefresh();
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
            onLoadMore();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    protected BaseListView createView() {
        return this;
    }

    @Override
    public void onCvItemClick(DataCVInfo data, int position, DataLiveRoomInfo dataLiveRoomInfo) {
        // jumpType records the path taken for the click event: 0 none, 1 live room, 2 profile
        // link, 3 intro dialog. It stays 0 when data is null and no room is live.
        int jumpType = 0;
        // Status 4 is treated as the room being live, as the inline note says. The room is entered
        // only if the live module service is available, but jumpType is set to 1 either way.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 4) {//已在直播
            LiveModuleService liveModuleService = ServiceHub.getInstance().getLiveModuleService();
            if (liveModuleService != null) {
                liveModuleService.enterLiveRoom(this, createView().getPageName(), dataLiveRoomInfo.getRoomId(), 13006L);
            }
            jumpType = 1;
        } else {
            if (data != null) {
                DataLogin cvResp = data.getCvResp();
                if (cvResp != null) {
                    SchemeJumpUtil.openUrl(this, DeepLinkBuilder.buildUserInfoOnlyUrl(cvResp.getUid()));
                    jumpType = 2;
                } else {//无官方账号账号
                    showCvIntro(data);
                    jumpType = 3;
                }
            }
        }
        HashMap<String, String> huatiHashMap = new HashMap<String, String>();
        if (data != null) {
            huatiHashMap.put("cvId", String.valueOf(data.getCvId()));
        }

        huatiHashMap.put("user_jump_type", String.valueOf(jumpType));

        if (dataLiveRoomInfo != null) {
            huatiHashMap.put("living_room", String.valueOf(dataLiveRoomInfo.getId()));
        }

        // The presenter's stored id is logged as workId or as setId depending on which page opened
        // this one; any other source logs neither.
        if ("radio_play_detail".equals(getSourcePageId())) {
            huatiHashMap.put("workId", String.valueOf(getPresenter().getActorId()));
        } else if ("radio_play_playing".equals(getSourcePageId())) {
            huatiHashMap.put("setId", String.valueOf(getPresenter().getActorId()));
        }


        // Unlike the show event, this event sends the source page as an empty string.
        AnalyticsHelper.trackEvent("default", "cv_userhead_click", "1", huatiHashMap, createView().getCurrentPageId(), "");
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public String getCurrentPageId() {
        return "cv_list";
    }
}
