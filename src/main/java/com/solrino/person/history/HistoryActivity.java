/*
 * Shows the user's visit history as a list and lets them open an entry or, in edit mode, select
 * and delete entries. The title layout's edit-mode listener switches modes: entering shows the
 * bottom bar, stores it as downloadCallback and turns refresh off, and leaving hides and resets
 * it. Row taps are routed on downloadCallback: when it is null the row's content opens by item
 * type, and otherwise the tap toggles selection; a child tap asks to delete that single row. Each
 * loaded or trimmed list is mirrored into selectedDownloads, one DownloadRecord per row, which the
 * bottom bar uses for select-all. Deletion passes through a confirm dialog to the presenter, and
 * onDeleteSuccess then removes the rows.
 */
package com.solrino.person.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.BaseListView;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.download.DownloadRecord;
import com.solrino.base.view.CommonDialog;
import com.solrino.person.R;
import com.solrino.person.down.DownloadListCallback;
import com.solrino.person.view.NReferBottomBarView;
import com.solrino.person.view.NReferTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseListMVPActivity<HistoryPresenter, HistoryAdapter>
        implements IHistoryView {

    /**
     * Passed as the source tag when a live room or a novel detail is opened from a row.
     */
    public static String SOURCE_PAGE_TAG = "Android_HistoryActivity";
    private NReferBottomBarView bottomBar;
    private NReferTitleLayout titleLayout;
    /**
     * Holds one DownloadRecord per row now in the list, not only the checked ones; it is rebuilt
     * in showHistoryList and onDeleteSuccess, given to the bottom bar, and copied out by
     * getSelectedDownloads.
     */
    private List<DownloadRecord> selectedDownloads = new ArrayList<>();
    /**
     * Current tab. It starts as a placeholder with business type 7, which onRefresh reads as no
     * filter, and is replaced by the tab chosen in showTabs.
     */
    private DataTabResp tabResp;
    /**
     * Set to the bottom bar on entering edit mode and back to null on leaving it; the item
     * listener uses it to tell selection taps from open taps.
     */
    private DownloadListCallback downloadCallback;

    private NReferTitleLayout.EditModeListener titleTabListener = new NReferTitleLayout.EditModeListener() {
        @Override
        public void onEditModeChanged(boolean isEditMode) {
            if (isEditMode) {// 进入编辑状态
                bottomBar.setVisibility(View.VISIBLE);
                setLoadMoreFooter((DownloadListCallback) bottomBar);
                // Refresh stays off until edit mode ends, so a reload through showHistoryList
                // cannot rebuild selectedDownloads in the middle of a selection.
                setRefreshEnabled(false);
            } else {
                bottomBar.setVisibility(View.GONE);
                bottomBar.reset();
                setLoadMoreFooter(null);
                setRefreshEnabled(true);
                // The exit path also resets allSelected in the adapter, which toggleEditMode alone
                // leaves as it was.
                getAdapter().clearSelection();
            }
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, HistoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // titleLayout must exist before setupTitleBar runs, because that method sets the title and
        // the edit-mode listener on it.
        titleLayout = new NReferTitleLayout(this);
        addTopView(titleLayout);
        setupTitleBar();
        bottomBar = new NReferBottomBarView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomBar.setLayoutParams(layoutParams);
        addBottomView(bottomBar);
        // Stays hidden until titleTabListener reports that edit mode was entered.
        bottomBar.setVisibility(View.GONE);
        ((HistoryAdapter) getAdapter()).setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                TimelineItemResp dataTimeLine = getAdapter().getItem(
                        position);// 点击的是第几个子项
                if (null != dataTimeLine) {
                    int mItemType = dataTimeLine.getItemType();
                    // In edit mode a row tap only toggles the row's selection and never opens
                    // content.
                    if(downloadCallback!=null){
                        enqueueItem(mItemType, dataTimeLine,
                                false);
                        return;
                    }
                    switch (mItemType) {
                        case 105:
                        case 106:
                        case 108:
                        case 109:
                            DataRadioDramaSet radioDrama = dataTimeLine.getRadioDramaSetResp();
                            // Navigation happens only when both the set and its drama are present,
                            // and the presenter is told about the click after it.
                            if (radioDrama != null && radioDrama.getRadioDramaResp() != null) {
                                ServiceHub.getInstance().getFrameworkService().openRadioDrama(HistoryActivity.this, radioDrama.getRadioDramaId());
                                getPresenter().onRadioDramaClicked(radioDrama);
                            }
                            break;
                        // Video item types hand the whole TimelineItemResp to the player instead
                        // of an inner object.
                        case 4:
                        case 12:
                        case 13:
                        case 107:
                            ServiceHub.getInstance().getFrameworkService().openVideoPlayer(HistoryActivity.this, dataTimeLine,
                                    22, ServiceHub.getInstance().getAccountService().getUid());
                            break;
                        case 1:
                            // 直播内容
                            DataLiveRoomInfo liveRoomBean = dataTimeLine.getRoomResp();
                            if (null != liveRoomBean) {
                                ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(HistoryActivity.this, SOURCE_PAGE_TAG,
                                        liveRoomBean.getRoomId(), 18005L);
                                // The analytics event carries the room's getId(), while navigation
                                // uses getRoomId().
                                HashMap<String, String> eventMap = new HashMap<>(1);
                                eventMap.put("living_room", String.valueOf(liveRoomBean.getId()));
                                AnalyticsHelper.trackEvent("consume",
                                        "live_work_click", "1", eventMap,
                                        getCurrentPageId(), getSourcePageId());
                            }
                            break;
                        case 8:
                        case 23:
                            // 小说
                            DataNovelDetailWithUserInfo dataNovel = dataTimeLine.getNovelResp();
                            if (null != dataNovel) {
                                ServiceHub.getInstance().getFrameworkService().openNovelDetail(HistoryActivity.this, SOURCE_PAGE_TAG, dataNovel);
                            }
                            break;

                        default:
                            break;
                    }
                }

            }

            @Override
            public void onItemChildClick(View view, int position) {
                final TimelineItemResp dataTimeLine = getAdapter().getItem(position);// 点击的是第几个子项
                if (null != dataTimeLine) {
                    int mItemType = dataTimeLine.getItemType();
                    // Child taps do something only in edit mode, where they start a single-row
                    // delete through the confirm dialog.
                    if (downloadCallback!=null){
                        enqueueItem(mItemType, dataTimeLine,
                                true);
                    }

                }

            }
        });
        // Select-all makes the adapter flip its all-selected state and, when asked, returns a copy
        // of every row's record. Delete sends the bar's chosen records to the confirm dialog.
        bottomBar.setBottomSelectListener(new NReferBottomBarView.BottomSelectListener() {
            @Override
            public List<DownloadRecord> onSelectAll(boolean isNeedReturnSelectedList) {
                return getSelectedDownloads(isNeedReturnSelectedList);
            }

            @Override
            public void onDeleteClick(List<DownloadRecord> recordList) {
                confirmDelete(recordList);
            }
        });
    }
    /**
     * Builds the DownloadRecord for one row, then either deletes it (isDel) or toggles it in the
     * bottom bar and the adapter. The id comes from getResourceId and has to match the id the
     * adapter checks in bindChooseState, or the checkmark will not follow the tap. Example: a type
     * 1 row whose room id is 5 becomes DownloadRecord(5, 1).
     */
    private void enqueueItem(int itemType, TimelineItemResp data, boolean isDel){
        Object objData = resolveItemObject(itemType, data);
        int bizType = itemType;
        if(objData instanceof DataRadioDramaSet){
            DataRadioDramaSet dataRadioDrama = (DataRadioDramaSet) objData;
            // getRadioDramaResp() is non-null here, because resolveItemObject returns a set only
            // in that case. Radio records carry the drama's own biz type instead of the row's item
            // type.
            bizType = dataRadioDrama.getRadioDramaResp().getBizType();
        }
        long id = getResourceId(objData);
        DownloadRecord downloadRecord = new DownloadRecord(id, bizType);
        downloadRecord.setData(data);
        if (isDel) {// 如果是删除的，则直接调用删除方法

            // A single-row delete goes through the same confirm path as the bottom bar's batch
            // delete.
            List<DownloadRecord> list =new ArrayList<>();
            list.add(downloadRecord);
            this.confirmDelete(list);
        } else {// 保存到选中列表
            downloadCallback.onItemSelected(id, downloadRecord);
            // Selection is kept in two places: the bottom bar's callback receives the record, and
            // the adapter flips the id that drives the checkmark.
            getAdapter().toggleSelection(id);
            getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * Picks the object that identifies a row, by item type. That is the radio drama set (only when
     * its drama is present), the row itself for videos, the room for live rows, and the novel
     * detail for novels. Any other type gives null, and so does a radio set without a drama.
     */
    private Object resolveItemObject(int itemType, TimelineItemResp data){
        Object objData = null;
        switch (itemType) {
            case 105:
            case 106:
            case 108:
            case 109:
                DataRadioDramaSet radioDrama = data.getRadioDramaSetResp();
                if (radioDrama != null && radioDrama.getRadioDramaResp() != null) {
                    objData = radioDrama;
                }
                break;

            case 4:
            case 12:
            case 13:
            case 107:
                objData = data;
                break;

            case 1:
                objData =  data.getRoomResp();
                break;
            case 8:
            case 23:
                objData = data.getNovelResp();
                break;
        }
        return objData;
    }
    /**
     * Reads the id from whichever object resolveItemObject returned. A null or an unlisted class
     * gives 0, so every item type not handled there ends up with id 0.
     */
    private long getResourceId(Object obj){
        long id = 0;
        if(obj!=null){
            if (obj instanceof DataLiveRoomInfo) {//直播间
                DataLiveRoomInfo dataLiveRoomInfo = (DataLiveRoomInfo) obj;
                id =  dataLiveRoomInfo.getRoomId();
            } else if (obj instanceof DataNovelDetailWithUserInfo) {//小说
                DataNovelDetailWithUserInfo dataNovel = (DataNovelDetailWithUserInfo) obj;
                id = dataNovel.getNovelId();
            } else if (obj instanceof DataRadioDramaSet) {//电台
                DataRadioDramaSet radioDrama = (DataRadioDramaSet) obj;
                id = radioDrama.getRadioDramaId();
            } else if (obj instanceof TimelineItemResp) {//视频
                TimelineItemResp videoDataTimeLine = (TimelineItemResp) obj;
                id = videoDataTimeLine.getVideoResId();
            }
        }

        return id;
    }

    private void setupTitleBar() {
        titleLayout.setTitleBarContent(getString(R.string.mission_history));
        titleLayout.setEditModeListener(titleTabListener);
        tabResp = new DataTabResp();
        // Business type 7 marks this placeholder, and onRefresh loads without a filter while the
        // placeholder is current.
        tabResp.setBusinessType(7);
    }


    @Override
    protected HistoryAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The adapter gets no ItemClickListener; row taps arrive through setItemListener in
     * onViewCreated.
     */
    protected HistoryAdapter initViews() {
        return new HistoryAdapter(null);
    }

    protected HistoryPresenter newPresenter() {

        return new HistoryPresenter();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMoreHistory();
    }

    @Override
    public void onRefresh() {
        // A tab whose business type is not 7 filters the load by its biz type as a string. A null
        // tab or the placeholder loads everything.
        if (tabResp != null && tabResp.getBusinessType() != 7) {
            getPresenter().loadHistory(String.valueOf(tabResp.getBizType()));
        } else {
            getPresenter().loadHistory(null);
        }
    }

    @Override
    public void showHistoryList(List<TimelineItemResp> list) {
        // An empty result clears the adapter's rows, and the selection records are rebuilt from
        // the same list.
        if (getAdapter() != null) {
            getAdapter().setData2(list);
        }
        // Every row gets a record, not only the checked ones. Each record's data is the row object
        // itself, which onDeleteSuccess uses later to find the rows.
        selectedDownloads.clear();
        for (TimelineItemResp resp: list){
            int bizType = resp.getItemType();
            Object  obj = this.resolveItemObject(bizType,resp);
            if(obj instanceof DataRadioDramaSet){
                bizType =  ((DataRadioDramaSet) obj).getRadioDramaResp().getBizType();
            }
            long id = getResourceId(obj);
            DownloadRecord downloadRecord = new DownloadRecord(id, bizType);
            downloadRecord.setData(resp);
            selectedDownloads.add(downloadRecord);
        }
        bottomBar.setDataList(selectedDownloads);
    }

    @Override
    public void showTabs(final List<DataTabResp> tabs, long showTabId) {
        // Tabs are dropped if they arrive before onViewCreated has built titleLayout.
        if (titleLayout == null) {
            return;
        }

        titleLayout.setIReferProtelBarCompat(new NReferTitleLayout.ReferDataProvider() {
            @Override
            public List<DataTabResp> getTabs() {
                return tabs;
            }

            @Override
            public String getCountDesc() {
                return null;
            }

            @Override
            public void onTabChanged(DataTabResp tabResp) {
                // On a switch to a tab whose biz type is not the same as the current one,
                // selection is dropped in the adapter, in the bottom bar and in selectedDownloads.
                if (HistoryActivity.this.tabResp != null && HistoryActivity.this.tabResp.getBizType() != tabResp.getBizType()) {
                    if (getAdapter() != null) {
                        getAdapter().clearSelection();
                    }
                    if (bottomBar != null) {
                        bottomBar.reset();
                    }
                    selectedDownloads.clear();
                }

                // The new tab is stored before the refresh indicator starts, so any onRefresh that
                // follows reads the new tab.
                HistoryActivity.this.tabResp = tabResp;
                swipeLayout.setRefreshing(true);

                // Reported after tabResp is updated, so tab_type names the new tab.
                reportVisitEvent("my_visit_history_list_show");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        reportVisitEvent("my_visit_history_list_show");
    }

    public void confirmDelete(List<DownloadRecord> list) {
        // Returns without a dialog when the activity is destroyed or the list is null or empty.
        if (isDestoryed() || list == null || list.size() <= 0) {
            return;
        }
        new CommonDialog(this)
                .hideTitle()
                .setContent(R.string.del_download_task_des)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // Rows are removed only later, in onDeleteSuccess; the selection UI is
                        // reset as soon as the request is sent.
                        getPresenter().deleteHistory(list);
                        if (getAdapter() != null) {
                            getAdapter().clearSelection();
                        }
                        if (bottomBar != null) {
                            bottomBar.reset();
                        }

                    }
                })
                .show();
    }


    /**
     * Called by the bottom bar on select-all. Each call flips the adapter between all rows checked
     * and none checked, with selectedIds emptied. It then returns a copy of the records for all
     * rows, or null when the caller does not need them. Because it is a copy, the bar's list is
     * kept apart from selectedDownloads, which is cleared on every reload.
     */
    public List<DownloadRecord> getSelectedDownloads(boolean isNeedReturnSelectedList) {
        if(getAdapter()!=null){
            ((HistoryAdapter)getAdapter()).toggleSelectAll();
            getAdapter().notifyDataSetChanged();
        }
        if (!isNeedReturnSelectedList) {
            return null;
        }

        return new ArrayList<>(selectedDownloads);
    }

    /**
     * Stores the callback and flips the adapter's edit mode. Because it toggles instead of setting
     * a value, each call must pair with the opposite edit-mode change, or the adapter and
     * downloadCallback stop agreeing.
     */
    public void setLoadMoreFooter(DownloadListCallback downloadCallback){
        this.downloadCallback = downloadCallback;
        ((HistoryAdapter)getAdapter()).toggleEditMode();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(List<DownloadRecord> recordList) {

        // Deleted rows are found through each record's data, which showHistoryList and enqueueItem
        // set to the row object; records holding any other data are skipped.
        List<TimelineItemResp> lisRemove = new ArrayList<>();
        for (int i = 0;i<recordList.size();i++){
            DownloadRecord downloadRecord = recordList.get(i);
            Object obj = downloadRecord.getData();
            if(obj instanceof TimelineItemResp){
                lisRemove.add((TimelineItemResp)obj);
            }
        }
        List<TimelineItemResp> list = getAdapter().getItems();
        // removeAll matches by equals, so the rows removed are the same row instances that the
        // records hold.
        list.removeAll(lisRemove);
        // Rebuilt from the remaining rows, so a later select-all covers only what is left.
        selectedDownloads.clear();
        for (TimelineItemResp resp: list){
            int bizType = resp.getItemType();
            Object  obj = this.resolveItemObject(bizType,resp);
            if(obj instanceof DataRadioDramaSet){
                bizType =  ((DataRadioDramaSet) obj).getRadioDramaResp().getBizType();
            }
            long id = getResourceId(obj);
            DownloadRecord downloadRecord = new DownloadRecord(id, bizType);
            downloadRecord.setData(resp);
            selectedDownloads.add(downloadRecord);
        }
        getAdapter().notifyDataSetChanged();
        titleLayout.clickRight();
    }

    @Override
    public void updateTitleRight(boolean isEditMode) {
        if (null != titleLayout) {
            if (isEditMode) {
                titleLayout.setRightVisibility(View.GONE);
            } else {
                titleLayout.setRightVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 汇报事件
     */
    private void reportVisitEvent(String eventName) {
        // tab_type is left out when no tab is set. The fixed event type and the page id are sent
        // with every report.
        Map<String, String> map = new HashMap<>();
        if (tabResp != null) {
            map.put("tab_type", tabResp.getBizType());
        }
        AnalyticsManager.getInstance().builder("default", eventName)
                .setEventType("3")
                .setCurrentPageId(getCurrentPageId())
                .setExtras(map).report();
    }

    @Override
    public String getCurrentPageId() {
        // The same page id is used for the live-room click event and for the visit reports.
        return "my_visit_history_list";
    }

    @Override
    protected BaseListView createView() {
        return this;
    }
}
