/*
 * Hosts the download list screen: a title bar with an edit-mode toggle, a bottom selection bar,
 * and a MyDownloadFragment placed in a container. Turning edit mode on shows the bottom bar and
 * hands it to the fragment as its selection listener; turning it off hides and resets both.
 * Deletes from the bottom bar or from a fragment long click both go through confirmDelete, which
 * asks for confirmation, deletes through DownloadCacheManager, then refreshes the title counts and
 * reloads the fragment. The title's tabs and count text come from setupTitle, which is called
 * again whenever counts may change, including on a download-complete broadcast registered in
 * onCreate and unregistered in onDestroy.
 */
package com.solrino.person.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.network.download.DownloadRecord;
import com.solrino.base.view.CommonDialog;
import com.solrino.person.R;
import com.solrino.person.view.NReferBottomBarView;
import com.solrino.person.view.NReferTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDownloadActivity extends BaseActivity {
    private NReferTitleLayout titleLayout;
    private NReferBottomBarView bottomBar;
    private MyDownloadFragment downloadFragment;

    private Handler handler;

    //直播
    protected final static int BUSINESS_ROOM = 1;
    //歌单
    protected final static int BUSINESS_SONG = 4;
    /**
     * Each of these business types is matched in onTabChanged and mapped to a fragment filter
     * string: 5 to "1", 4 to "2" and 1 to "0".
     */
    protected final static int BUSINESS_CAST = 5;

    /**
     * setSelectionListener toggles the adapter's edit mode on every call, so entering and leaving
     * must alternate; passing null on exit also makes later item clicks open items instead of
     * selecting them.
     */
    private NReferTitleLayout.EditModeListener titleListener = new NReferTitleLayout.EditModeListener() {
        @Override
        public void onEditModeChanged(boolean editMode) {
            if (editMode) {
                bottomBar.setVisibility(View.VISIBLE);
                downloadFragment.setSelectionListener(bottomBar);
            } else {
                bottomBar.setVisibility(View.GONE);
                bottomBar.reset();
                downloadFragment.setSelectionListener(null);
                downloadFragment.resetSelection();
            }
        }
    };

    /**
     * Needs no extras; the screen loads everything from the download queries.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_down);
        titleLayout = (NReferTitleLayout) findViewById(R.id.refer_title_layout);
        bottomBar = (NReferBottomBarView) findViewById(R.id.ll_edit_group);
        titleLayout.setTitleBarContent(getString(R.string.me_my_download));
        titleLayout.setEditModeListener(titleListener);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerDownloadReceiver();
        if (handler == null) {
            handler = new Handler();
        }
        // Select-all returns whatever the fragment gives, which is null when all is false; delete
        // passes longClick as true, so after deleting, the title's right button is clicked to
        // leave edit mode.
        bottomBar.setBottomSelectListener(new NReferBottomBarView.BottomSelectListener() {

            @Override
            public List<DownloadRecord> onSelectAll(boolean all) {
                return downloadFragment.getSelectedTasks(all);
            }

            @Override
            public void onDeleteClick(List<DownloadRecord> recordList) {
                confirmDelete(recordList, true);
            }
        });

        // Adds the download list fragment into the container unless one was restored; when added,
        // downloadFragment is set as a side effect of createFragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_down_container) instanceof MyDownloadFragment) {
            // After recreation the fragment manager restores the fragment, so the field has to be
            // re-read here; otherwise downloadFragment stays null and confirmDelete returns early.
            downloadFragment = (MyDownloadFragment) getSupportFragmentManager().findFragmentById(R.id.fl_down_container);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_down_container, createFragment()).commit();
        }
    }

    private BaseFragment createFragment() {
        downloadFragment = new MyDownloadFragment();

        return downloadFragment;
    }

    /**
     * Each call installs a new provider whose counts are frozen at call time, so the title only
     * changes when this is called again; a titleResId of -1 selects the generic count strings.
     */
    protected void setupTitle(final int finished, final int unfinished, final int titleResId) {
        titleLayout.setIReferProtelBarCompat(new NReferTitleLayout.ReferDataProvider() {

            // Parallel arrays: tab i gets businessTypes[i] and titleResIds[i], so their order sets
            // the tab order (cast, song, room).
            private final int[] businessTypes = {BUSINESS_CAST,BUSINESS_SONG,BUSINESS_ROOM};
            private final int[] titleResIds = {R.string.radio_palyer,R.string.album,R.string.radio_room};

            @Override
            public List<DataTabResp> getTabs() {
                List<DataTabResp> tabs = new ArrayList<DataTabResp>();
                for (int i = 0; i < businessTypes.length; i++) {
                    DataTabResp tab = new DataTabResp();
                    tab.setName(getString(titleResIds[i]));
                    tab.setBusinessType(businessTypes[i]);
                    tabs.add(tab);
                }
                return tabs;
            }

            @Override
            public void onTabChanged(DataTabResp tab) {
                if (downloadFragment != null) {
                    // Stays -1 when the tab type matches no branch, and getCountDesc then falls
                    // back to the generic strings.
                    int resId = -1;
                    int itemCount = downloadFragment.getUnfinishedCount();
                    if (tab.getBusinessType() == BUSINESS_CAST) {
                        downloadFragment.setBusinessFilter("1");
                        resId = itemCount > 0 ? R.string.down_title_desc_cast : R.string.down_title_desc_cast_no_current;
                    } else if (tab.getBusinessType() == BUSINESS_SONG) {
                        downloadFragment.setBusinessFilter("2");
                        resId = itemCount > 0 ? R.string.down_title_desc_song : R.string.down_title_desc_song_no_current;
                    } else if (tab.getBusinessType() == BUSINESS_ROOM) {
                        downloadFragment.setBusinessFilter("0");
                        resId = itemCount > 0 ? R.string.down_title_desc_room: R.string.down_title_desc_room_no_current;
                    } else if (tab.getBusinessType() == 7){
                        downloadFragment.setBusinessFilter(null);
                        resId = itemCount > 0 ? R.string.down_title_desc: R.string.down_title_desc_no_current;
                    }

                    // Counts are queried after the new filter is set, so the title matches the
                    // chosen tab; onRefresh then requeries the list with the same filter.
                    setupTitle(downloadFragment.getFinishedCount(),
                            downloadFragment.getUnfinishedCount(),
                            resId);
                    downloadFragment.onRefresh();
                    reportPageShow("my_download_lis_show", tab);
                }
            }

            @Override
            public String getCountDesc() {
                // With unfinished at 0, the second placeholder is cut away together with the
                // character before it; e.g. "A %1$d, B %2$d" becomes "A %1$d, B" and is formatted
                // with finished alone.
                if(titleResId == -1){
                    if (unfinished > 0) {
                        return String.format(getString(R.string.down_title_desc), finished, unfinished);
                    } else {
                        return String.format(getString(R.string.down_title_desc_no_current), finished);
                    }
                }else if(unfinished > 0){
                    return String.format(getString(titleResId), finished, unfinished);
                }else {
                    String finishedInfo = getString(titleResId);
                    if(finishedInfo.contains("%2$d")){
                        //去掉后面的数字和它前面的一个字符
                        finishedInfo = finishedInfo.substring(0,finishedInfo.indexOf("%2$d")-1);
                    }
                    return String.format(finishedInfo, finished);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, reporting with a blank tab.
        reportPageShow("my_download_lis_show", new DataTabResp());
    }

    /**
     * Does nothing for a missing fragment or a null or empty list; longClick is true for
     * bottom-bar deletes (leaves edit mode afterwards) and false for single-item long clicks.
     */
    public void confirmDelete(final List<DownloadRecord> tasks, final boolean longClick) {
        //删除
        if (downloadFragment == null || tasks == null || tasks.size() <= 0) {
            return;
        }

        new CommonDialog(this).applyDefaultStyle()
                .setContentText(R.string.del_download_task_des)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        showWaitingDialog();
                        // After deletion, the title is reset to generic counts, edit mode is left
                        // only for bottom-bar deletes, the list is requeried, and the bottom bar's
                        // selection is cleared.
                        DownloadCacheManager.getInstance().deleteDownloads(tasks, new DownloadCacheManager.DeleteCallback() {
                            @Override
                            public void onDeleted() {
                                dismissWaitingDialogIfShowing();
                                setupTitle(downloadFragment.getFinishedCount(), downloadFragment.getUnfinishedCount(), -1);
                                if (longClick && titleLayout != null) {
                                    titleLayout.clickRight();
                                }
                                downloadFragment.reload();
                                if (bottomBar != null) {
                                    bottomBar.reset();
                                }
                            }
                        });
                    }
                }).show();
    }


    private void registerDownloadReceiver() {
        // Only this action refreshes the title; other broadcasts are not received.
        IntentFilter filter = new IntentFilter("com.solrino.kilanovel.download.action.DOWNLOAD_COMPLETE");
        registerReceiver(downloadReceiver, filter);
    }

    private void unregisterDownloadReceiver() {
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Refreshes with titleResId -1, so a tab-specific description is replaced by the generic one
     * when a download completes.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新标题
            setupTitle(downloadFragment.getFinishedCount(), downloadFragment.getUnfinishedCount(), -1);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    @Override
    public String getCurrentPageId() {
        return "my_download_list";
    }

    /**
     * tab_type is added only for a non-null tab; the event is always sent with type "3" and this
     * page's id.
     */
    private void reportPageShow(String eventName, DataTabResp resp) {
        Map<String, String> maps = new HashMap<>();
        if (resp != null) {
            maps.put("tab_type", resp.getBizType());
        }
        AnalyticsManager.getInstance().builder("default", eventName)
                .setType("3")
                .setCurrentPageId(getCurrentPageId())
                .setExtras(maps)
                .report();
    }


    /**
     * Shows or hides the title's right button (the edit toggle); the fragment hides it when the
     * list is empty, and nothing happens before the title layout is bound.
     */
    public void setTitleVisible(boolean isVisible){
        if (titleLayout!=null){
            if(isVisible){
                titleLayout.setRightVisibility(View.VISIBLE);
            }else {
                titleLayout.setRightVisibility(View.GONE);
            }
        }
    }
}
