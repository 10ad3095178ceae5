/*
 * Lists the voice actors (CVs) of one radio drama with pull-to-refresh. start packs the drama id
 * and name into the intent, and initData reads them back, asks RadioActorListModel to load the
 * list, sets the title and reports a show event. showCvList, from RadioActorListView, hands each
 * list to RadioActorListPresenter, and the presenter calls back onCvItemClick. That callback opens
 * a live room, a user home page or an intro dialog and reports which of these it chose. A
 * DataChangeEvent sent by any other instance triggers an automatic refresh.
 */
package com.solrino.radio.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.analytics.UxaReporter;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.MvpModel;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.event.DataChangeEvent;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.service.LiveRoomJumper;
import com.solrino.base.service.ServiceManager;
import com.solrino.base.utils.JumpUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.app.SchemeUrls;

import java.util.HashMap;
import java.util.List;

public class RadioActorListActivity extends BaseListMVPActivity implements
        RadioActorListPresenter.OnCvItemClickListener, RadioActorListView {
    public static final String LOG_TAG = "Android_ActorListActivity";
    public static final String EXTRA_CONTENT_ID = "content_id";
    public static final String EXTRA_RADIO_DRAMA_NAME = "radio_drama_name";

    /**
     * The source page id is added only when the caller's context is a PageIdProvider, so
     * getSourcePageId can report where the user came from.
     */
    public static void start(Context context, String radioName, long radioId) {
        Intent intent = new Intent(context, RadioActorListActivity.class);
        intent.putExtra(EXTRA_CONTENT_ID, radioId);
        intent.putExtra(EXTRA_RADIO_DRAMA_NAME, radioName);

        if (context instanceof PageIdProvider) {
            String pageId = ((PageIdProvider) context).getUxaPageId();
            intent.putExtra("key_source_page", pageId);
        }
        context.startActivity(intent);
    }

    @Override
    public String getCurrentPageId() {
        return "cv_list";
    }

    @Override
    protected BaseView getPageProvider() {
        return this;
    }

    @Override
    public void onRetry() {

    }

    /**
     * Returning true registers this activity on the event bus, which is how onEventMainThread
     * receives DataChangeEvent.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createActorListPresenter();
    }

    /**
     * It is protected so a subclass can supply its own presenter; the click listener must be
     * attached here, or item clicks never reach onCvItemClick.
     */
    protected RadioActorListPresenter createActorListPresenter() {
        RadioActorListPresenter presenter = new RadioActorListPresenter(this);
        presenter.setOnCvItemClickListener(this);
        return presenter;
    }

    @Override
    protected MvpModel createModel() {
        return createActorListModel();
    }

    protected RadioActorListModel createActorListModel() {
        return new RadioActorListModel();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            String dramaName = intent.getStringExtra(EXTRA_RADIO_DRAMA_NAME);
            // The id becomes 0 when the extra is absent, and the model is still asked to load with
            // it.
            long radioDramaId = intent.getLongExtra(EXTRA_CONTENT_ID, 0);

            // The cast depends on createModel returning a RadioActorListModel; a subclass that
            // overrides createActorListModel must keep that type.
            RadioActorListModel model = (RadioActorListModel) getModel();
            model.loadCvList(radioDramaId);

            titleBar.setTiteTextView(dramaName + getString(R.string.radio_cv_in_radio_drama));

            HashMap<String, String> map = new HashMap<>();
            map.put("workId", String.valueOf(radioDramaId));
            UxaReporter.report("default", "cv_list_show",
                    "7", map, getCurrentPageId(),
                    getSourcePageId());
        }
        // Load-more is turned off even when the intent is null, so the list is shown as a single
        // page with refresh only.
        setLoadMoreEnable(false);
    }

    @Override
    public void onRefresh() {
        RadioActorListModel model = (RadioActorListModel) getModel();
        model.refreshCvList();
    }


    @Override
    public void showCvList(List<DataCVInfo> cvList) {
        stopRefreshing();
        // Without a presenter the list is dropped, and refreshing still stops and the empty view
        // stays as it was.
        if (getPresenter() != null) {
            emptyView.setVisibility(View.GONE);
            ((RadioActorListPresenter) getPresenter()).setData(cvList);
        }
    }

    @Override
    public void showLoadingView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The hash code check skips events that this same activity sent, so its own changes do not
     * cause a refresh loop.
     */
    public void onEventMainThread(DataChangeEvent event) {
        if (null != event && hashCode() != event.getFromHashCode()) {
            autoRefresh();
        }
    }

    /**
     * Resets both indicators independently, because either a refresh or a load-more may be in
     * progress.
     */
    @Override
    public void stopRefreshing() {
        if (null == swipeToLoadLayout) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
            finishRefresh();
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
            finishLoadMore();
        }
    }

    @Override
    public void onCvItemClick(DataCVInfo dataCVInfo, int position, DataLiveRoomInfo liveRoomInfo) {
        // Reported jump codes are 0 for no action, 1 for live room, 2 for user home page and 3 for
        // intro dialog. The live room branch has priority whenever its status is 4, even when
        // dataCVInfo is null.
        int jumpType = 0;

        if (null != liveRoomInfo && liveRoomInfo.getStatus() == 4) {
            jumpType = 1;

            LiveRoomJumper jumpFactory = ServiceManager.getInstance().getLiveRoomJumper();
            if (null != jumpFactory) {
                // The request code 13006 and the page name are passed through to the live room
                // jumper.
                jumpFactory.enterLiveRoom(this, liveRoomInfo, getPageProvider().getPageName(), 13006);
            }
        } else if (dataCVInfo != null) {
            DataLogin login = dataCVInfo.getCvResp();
            if (null != login) {
                //点击头像，跳入用户主页
                jumpType = 2;
                JumpUtils.jumpByScheme(this, SchemeUrls.userHomeUrl(login.getUid()));
            } else {
                //点击头像，显示声优介绍dialog
                jumpType = 3;
                showCvIntroDialog(dataCVInfo);
            }
        }

        // The click is always reported, even for jump type 0, with cvId and living_room added only
        // when their objects are present.
        HashMap<String, String> map = new HashMap<>();
        if (dataCVInfo != null) {
            map.put("cvId", String.valueOf(dataCVInfo.getCvId()));
        }
        map.put("user_jump_type", String.valueOf(jumpType));
        if (null != liveRoomInfo) {
            map.put("living_room", String.valueOf(liveRoomInfo.getId()));
        }
        UxaReporter.report("default", "cv_userhead_click",
                "1", map,
                getPageProvider().getCurrentPageId(), "");
    }

    private void showCvIntroDialog(DataCVInfo dataCVInfo) {

        // No dialog is shown once the activity is destroyed, because showing a dialog needs a live
        // window.
        if (isActivityDestoryed()) {
            return;
        }

        CommonDialog introDoalog = new CommonDialog(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.radio_item_cv_introduce, null);

        AvatarImageView ivHead = rootView.findViewById(R.id.av_header);
        // A throwaway DataLogin carries only the head portrait URL, because AvatarImageView takes
        // its data in that form.
        DataLogin loginInfo = new DataLogin();
        loginInfo.setHeadPortraitUrl(dataCVInfo.getCvHeadUrl());
        ivHead.setData(loginInfo);

        TextView tvName = rootView.findViewById(R.id.tv_name);
        TextView tvIntroduce = rootView.findViewById(R.id.tv_introduce);
        TextView tvOrg = rootView.findViewById(R.id.tv_studio);

        tvName.setText(dataCVInfo.getCvNickname());
        // The introduce field shows the CV's role text, and the studio field shows its
        // organization.
        tvIntroduce.setText(dataCVInfo.getRole());
        tvOrg.setText(dataCVInfo.getOrganization());

        introDoalog.setView(rootView).setContentPadding(0).hideTitle().hideButtons().show();
    }
}
