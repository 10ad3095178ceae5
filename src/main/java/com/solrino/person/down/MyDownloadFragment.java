/*
 * Shows download records from a cursor supplied by DownloadPresenter, filtered by a business
 * filter string the host activity sets. onRefresh queries, binds or swaps the cursor into
 * DownloadListAdapter, copies each row into downloadList for select-all, and shows or hides the
 * activity's edit button. Item clicks either feed the activity's selection callback in edit mode
 * or act on the record's status: open, resume, pause or remove. Long clicks outside edit mode ask
 * the activity to confirm deleting a single record. Several paths cast getActivity() to
 * MyDownloadActivity, so the fragment requires that host.
 */
package com.solrino.person.down;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.network.download.DownloadManager2;
import com.solrino.base.network.download.DownloadRecord;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;
import com.solrino.base.utils.ToastUtils;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class MyDownloadFragment extends BaseMVPFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DownloadListAdapter.EmptyStateListener, DownloadView,
        swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    public static final String TAG = "Android_MyDownloadFragment";
    protected static final String PAGE_NAME = "MyDownloadFragment";
    private DownloadListAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private View emptyView;
    /**
     * Mirrors the rows of the latest cursor; rebuilt by onRefresh and copied by
     * getSelectedTasks(true).
     */
    private List<DownloadRecord> downloadList = new ArrayList<>();
    /**
     * Non-null only while the activity is in edit mode; it decides whether a click selects or
     * acts.
     */
    private DownloadListCallback selectionListener;
    /**
     * Starts empty; the activity sets "0", "1", "2" or null, and every presenter query receives it
     * as is.
     */
    private String businessFilter = "";
    /**
     * Created lazily by postTitleUpdate.
     */
    private Handler handler;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_download, null);
        bindViews(view);
        setupRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupRefresh() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(false);
        // Posted so it runs after the view is attached and laid out.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    private void bindViews(View root) {
        swipeLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) root.findViewById(R.id.swipe_target);
        emptyView = root.findViewById(R.id.empty_view);
        // Schedules the first title count update as soon as the views exist, 500 ms later.
        postTitleUpdate();
    }

    protected DownloadPresenter newPresenter() {
        return new DownloadPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    // 查询下载记录并刷新列表
    @Override
    public void onRefresh() {
        Cursor downloadCursor = ((DownloadPresenter) getPresenter()).queryAllDownloads(businessFilter);
        // A null cursor counts as 0 rows and also skips the row copy below.
        int itemCount = downloadCursor == null ? 0 : downloadCursor.getCount();
        // The first call creates the adapter and wires click listeners; later calls only swap the
        // cursor, and onEmptyChanged is called here only on this first bind.
        if (adapter == null) {
            adapter = new DownloadListAdapter(getContext(), downloadCursor, this, true);
            adapter.setEmptyListener(this);
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(this);
            listView.setOnItemClickListener(this);
            onEmptyChanged(itemCount == 0);
        } else {
            adapter.swapCursor(downloadCursor);
        }

        // Pull-to-refresh is disabled after the first load, so later refreshes come only from
        // direct calls such as onTabChanged and reload.
        swipeLayout.setRefreshing(false);
        swipeLayout.setRefreshEnabled(false);

        if (itemCount > 0 && !downloadCursor.isClosed() && downloadCursor.moveToFirst()) {
            downloadList.clear();
            while (true) {
                // An empty extra_data_id becomes 0; a non-numeric one makes Long.parseLong throw
                // NumberFormatException.
                String extraDataId = downloadCursor.getString(downloadCursor.getColumnIndex("extra_data_id"));
                long originExtraDataId = 0;
                if (!TextUtils.isEmpty(extraDataId)) {
                    originExtraDataId = Long.parseLong(extraDataId);
                }

                int status = downloadCursor.getInt(downloadCursor.getColumnIndex("status"));
                int pkId = downloadCursor.getInt(downloadCursor.getColumnIndex("_id"));
                String businessType = downloadCursor.getString(downloadCursor.getColumnIndex("extra_data_4"));
                DownloadRecord record = new DownloadRecord(status, originExtraDataId, pkId, businessType);
                downloadList.add(record);
                // Ends after the last row, leaving the cursor positioned there.
                if (!downloadCursor.moveToNext()) {
                    break;
                }
            }
        } else {
            downloadList.clear();
        }

        // downloadList is never null here; an empty list hides the edit button because there is
        // nothing to select.
        if (this.downloadList == null || this.downloadList.size() == 0) {
            ((MyDownloadActivity) getActivity()).setTitleVisible(false);
        } else {
            ((MyDownloadActivity) getActivity()).setTitleVisible(true);
        }

    }

    @Override
    public Context getContext() {
        // Falls back to the application context while detached, so callers always get a context.
        return getActivity() == null ? AppContextHolder.getInstance().getContext() : getActivity();
    }

    /**
     * INVISIBLE rather than GONE keeps both views' layout space.
     */
    @Override
    public void onEmptyChanged(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The 500 ms delay lets status changes settle before counting; the instanceof check also skips
     * the update when the fragment is detached, since getActivity() is then null.
     */
    public void postTitleUpdate() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MyDownloadActivity) {
                    ((MyDownloadActivity) getActivity()).setupTitle(getFinishedCount(), getUnfinishedCount(), -1);
                }
            }
        }, 500);
    }

    /**
     * Only acts outside edit mode; the record is rebuilt from row view tags (tv_room_title holds
     * pkId, ll_down_left_msg the origin id, pwcv_cover_view the business type, iv_work_cover the
     * status), and returning true consumes the event so no click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectionListener == null) {
            int pkId = (int) view.findViewById(R.id.tv_room_title).getTag();
            long originExtraDataId = (long) view.findViewById(R.id.ll_down_left_msg).getTag();
            String businessType =(String) view.findViewById(R.id.pwcv_cover_view).getTag();
            int status = (int) view.findViewById(R.id.iv_work_cover).getTag();
            final DownloadRecord record = new DownloadRecord(status, originExtraDataId, pkId, businessType);
            if (getActivity() != null) {
                ArrayList<DownloadRecord> tasks = new ArrayList<>();
                tasks.add(record);
                ((MyDownloadActivity) getActivity()).confirmDelete(tasks, false);
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, final long downId) {
        // In this method the pwcv_cover_view tag is read as the extra data id and ll_progress_msg
        // as the biz type.
        int status = (int) view.findViewById(R.id.iv_work_cover).getTag();
        String extraDataId = (String) view.findViewById(R.id.pwcv_cover_view).getTag();
        long originExtraDataId = (long) view.findViewById(R.id.ll_down_left_msg).getTag();
        String bizType = (String) view.findViewById(R.id.ll_progress_msg).getTag();

        if (TextUtils.isEmpty(extraDataId)){
            //为空时按直播处理
            extraDataId = "0";
        }

        // In edit mode the record carries extraDataId in its business type slot; the listener is
        // notified and the row's selection flipped by download id.
        if (selectionListener != null) {
            int pkId = (int) view.findViewById(R.id.tv_room_title).getTag();
            final DownloadRecord record = new DownloadRecord(status, originExtraDataId, pkId, extraDataId);
            selectionListener.onItemSelected(downId, record);
            adapter.toggleSelection(downId);
            adapter.notifyDataSetChanged();
        } else {
            if (status == 8) {
            //完成
                if ("0".equals(extraDataId)) {
                    //直播进入直播间
                    final DataLiveRoomInfo roomInfo =
                            (DataLiveRoomInfo) view.findViewById(R.id.fl_desc).getTag();
                    // A completed biz type enters the room directly and tracks an event when room
                    // info exists; otherwise a non-empty biz type is parsed and passed to
                    // openLiveRoom.
                    if (DownloadCacheManager.getInstance().isCompleted(bizType)) {
                        //直播
                        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(),roomInfo);

                        if(roomInfo!=null){
                            HashMap<String, String> eventMap = new HashMap<>(1);
                            eventMap.put("living_room", String.valueOf(roomInfo.getId()));
                            AnalyticsHelper.trackEvent("consume",
                                    "live_work_click",
                                    "1", eventMap, getCurrentPageId(), getSourcePageId());
                        }
                    } else if(!TextUtils.isEmpty(bizType)){
                        openLiveRoom(Integer.parseInt(bizType), view.getContext(), roomInfo);
                    }
                } else {
                    //点击后，判断剧集状态
                    if (DownloadCacheManager.getInstance().isDownloaded(originExtraDataId)) {
                        final DataRadioDramaSet radioDramaSet =
                                (DataRadioDramaSet) view.findViewById(R.id.fl_desc).getTag();
                        ServiceHub.getInstance().getFrameworkService().playRadioDramaSet(getContext(), getPageName(), originExtraDataId, radioDramaSet.getRadioDramaId());
                        ((DownloadPresenter) getPresenter()).reportRadioDownloadClick(radioDramaSet);
                    } else {
                        // A true result shows the waiting-to-unzip toast; false shows the
                        // deleted-download toast.
                        boolean isPending = DownloadCacheManager.getInstance().unzipDownload(originExtraDataId);
                        if (isPending) {
                            ToastUtils.showToast(getContext(), getContext().getString(R.string.waiting_unzip_download), 1);
                        } else {
                            ToastUtils.showToast(getContext(), getContext().getString(R.string.be_delete_download), 1);
                        }
                    }
                }
            } else if (status == 4) {
            //暂停 -》 下载继续
                DownloadManager2.getInstance(view.getContext()).resumeDownload(downId);
                // After resuming, a live item with a biz type also goes through openLiveRoom.
                if ("0".equals(extraDataId) && !TextUtils.isEmpty(bizType)){
                    final DataLiveRoomInfo roomInfo =
                            (DataLiveRoomInfo) view.findViewById(R.id.fl_desc).getTag();
                    openLiveRoom(Integer.parseInt(bizType), view.getContext(), roomInfo);
                }

            } else if (status == 1 || status == 2) {
            //下载中、等待 -》 下载暂停
                DownloadManager2.getInstance(view.getContext()).pauseDownload(downId);
            }  else if (status == 16) {
            //删除下载记录
                DownloadCacheManager.getInstance().deleteDownload(extraDataId, originExtraDataId);
                //在下载表里删除下载记录
                DownloadManager2.getInstance(view.getContext()).remove(new long[]{downId});

                // The cache entry and the download row are both removed first; a live item then
                // goes through openLiveRoom if it has a biz type.
                if ("0".equals(extraDataId)){
                final DataLiveRoomInfo roomInfo =
                        (DataLiveRoomInfo) view.findViewById(R.id.fl_desc).getTag();
                    if (!TextUtils.isEmpty(bizType)){
                        openLiveRoom(Integer.parseInt(bizType), view.getContext(), roomInfo);
                    }
                }
            }
            // Runs after every action outside edit mode so the title counts catch up.
            postTitleUpdate();
        }
    }

    /**
     * Receives the parsed biz type despite the parameter name; only 3 resumes a playback download,
     * and every other value does nothing.
     */
    private void openLiveRoom(int status, Context ctx, DataLiveRoomInfo roomInfo) {
        switch (status) {
            case 3:
                DownloadPlayBackManager.getInstance().resumeDownloadIfNeeded(ctx, roomInfo, TAG);
            default:

                break;
        }

    }

    /**
     * Runs a fresh filtered query on each call; a null cursor counts as 0.
     */
    public int getUnfinishedCount() {
        Cursor downloading = ((DownloadPresenter) getPresenter()).queryDownloadsFiltered(businessFilter);
        if (downloading == null) {
            return 0;
        } else {
            return downloading.getCount();
        }
    }

    /**
     * Same as getUnfinishedCount but through queryDownloads; a null cursor counts as 0.
     */
    public int getFinishedCount() {
        Cursor downloadCursor = ((DownloadPresenter) getPresenter()).queryDownloads(businessFilter);
        if (downloadCursor == null) {
            return 0;
        } else {
            return downloadCursor.getCount();
        }
    }


    /**
     * Load more is turned off in setupRefresh, and onRefresh already loads every row.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Toggles the adapter's edit mode on every call whatever the argument, and needs the adapter
     * from the first onRefresh.
     */
    public void setSelectionListener(DownloadListCallback listener) {
        this.selectionListener = listener;
        adapter.toggleEditMode();
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Flips the adapter's select-all state on every call, even when all is false; returns null for
     * false, otherwise a copy of every row under the current filter.
     */
    public List<DownloadRecord> getSelectedTasks(boolean all) {
        if (adapter != null) {
            adapter.toggleSelectAll();
            adapter.notifyDataSetInvalidated();
        }
        if (!all) {
            return null;
        }
        return new ArrayList<>(downloadList);
    }

    public void setBusinessFilter(String businessFilter) {
        this.businessFilter = businessFilter;
    }

    /**
     * Used after deletion to rebuild the list from a fresh query with the current filter.
     */
    public void reload() {
        downloadList.clear();
        onRefresh();
    }

    /**
     * Needs the adapter from the first onRefresh.
     */
    public void resetSelection() {
        adapter.clearSelection();
    }

}
