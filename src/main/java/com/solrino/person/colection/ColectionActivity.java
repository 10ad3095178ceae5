/*
 * Shows the favorites list of one user, whose id arrives in the launch intent, and picks own-page
 * or other-user wording and analytics names by comparing that id with the signed-in account.
 * Loading is handed to CollectionPresenter: onRefresh reloads from page one with the selected
 * tab's filter, and the presenter calls back through CollectionView to fill the adapter, the empty
 * view and the title bar tabs. The title bar's tab provider stores the chosen tab in tabResp,
 * which the next refresh and each page-show event read. Row taps come back through onItemEvent,
 * which opens the matching content or, on the owner's page, offers to drop a lapsed favorite.
 */
package com.solrino.person.colection;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.BaseEvent;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.person.R;
import com.solrino.person.purchase.ItemClickListener;
import com.solrino.person.view.NReferTitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the list view the presenter drives and as the item click target that the adapter
 * attaches to its row views.
 */
public class ColectionActivity extends BaseListMVPActivity implements CollectionView, ItemClickListener {

    /**
     * Sent as the page identifier with the collection request, collect-status updates, live room
     * entry and novel detail opening, and set as the request page on each row's collect view.
     */
    public static String PAGE_ID = "Android_ColectionActivity";
    public static String EXTRA_UID = "request_uid";
    /**
     * Selected tab. It is set to an all-items tab of business type 7 once the view is created and
     * replaced on each tab change; type 7, like null, makes onRefresh send no bizType filter.
     */
    private DataTabResp tabResp;
    private NReferTitleLayout titleLayout;
    /**
     * Whose favorites are shown; 0 when the intent carries no id, and then isOwnPage holds only if
     * the account uid is also 0.
     */
    private long userId;

    @Override
    protected BaseRecyclerAdapter initViews() {
        return createAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createCollectionPresenter();
    }

    /**
     * Launch entry point; the id put under EXTRA_UID is read back in onViewCreated.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, ColectionActivity.class);
        intent.putExtra(EXTRA_UID, userId);
        context.startActivity(intent);
    }


    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Must be read before updateTitleBar, because isOwnPage and therefore the title text
        // depend on it.
        userId = getIntent().getLongExtra(EXTRA_UID, 0);
        titleLayout = new NReferTitleLayout(this);
        addTopView(titleLayout);
        updateTitleBar();
    }

    private void updateTitleBar() {
        if (isOwnPage()) {
            titleLayout.setTitleBarContent(getString(R.string.my_favorite));
        } else {
            titleLayout.setTitleBarContent(getString(R.string.his_favorite));
        }
        // Shows a count of 0 until showTabs installs a provider that supplies the real total.
        titleLayout.setDefaultCountDesc(String.format(getString(R.string.purchase_work_total), 0));
        tabResp = new DataTabResp();
        tabResp.setBusinessType(7);
    }


    /**
     * Protected factory so a subclass can supply another adapter; initViews returns whatever this
     * builds.
     */
    protected CollectionAdapter createAdapter() {
        return new CollectionAdapter(this);
    }

    protected CollectionPresenter createCollectionPresenter() {
        return new CollectionPresenter();
    }


    /**
     * Fetches the next page using the user, filter and page number kept by the presenter's last
     * reload.
     */
    @Override
    public void requestPage() {
        ((CollectionPresenter) getPresenter()).requestPage();
    }

    /**
     * Always restarts at page one. For example, a selected tab of business type 4 reloads with
     * String.valueOf of its bizType as the filter, while null or type 7 reloads with no filter,
     * which lists every favorite.
     */
    @Override
    public void onRefresh() {
        if (tabResp == null || tabResp.getBusinessType() == 7) {
            ((CollectionPresenter) getPresenter()).reload(userId, null);
        } else {
            ((CollectionPresenter) getPresenter()).reload(userId, String.valueOf(tabResp.getBizType()));
        }
    }

    @Override
    public void showTimelineList(List<TimelineItemResp> timelineItemResps) {
        // An empty list is pushed as well, so the adapter drops its previous rows when a page
        // comes back empty.
        if (getAdapter() == null) {
            // Nothing to fill until the base class has created the adapter.
            return;
        }
        ((CollectionAdapter) getAdapter()).setData(timelineItemResps);
    }

    /**
     * Called by the presenter for each first-page response. It installs a provider that the title
     * layout asks for the count text and the tab list, and does nothing if the title layout hasn't
     * been created yet.
     */
    @Override
    public void showTabs(final List<DataTabResp> tabs, final long count) {
        if (titleLayout == null) {
            return;
        }
        titleLayout.setIReferProtelBarCompat(new NReferTitleLayout.ReferDataProvider() {
            @Override
            public String getCountDesc() {
                // Picks the count text by the current tab's business type: 4 album, 5 radio
                // player, 3 novel, anything else the all-works text. For example, a type 5 tab
                // with count 12 formats the radio player string with 12. The count is the total
                // captured when this provider was built.
                if (tabResp == null) {
                    return String.format(getString(R.string.favorite_all_work_count), count);
                } else if (tabResp.getBusinessType() == 7) {
                    return String.format(getString(R.string.favorite_all_work_count), count);
                } else if (tabResp.getBusinessType() == 4) {
                    return String.format(getString(R.string.favorite_album_work_count), count);
                } else if (tabResp.getBusinessType() == 5) {
                    return String.format(getString(R.string.favorite_radio_player_work_count), count);
                } else if (tabResp.getBusinessType() == 3) {
                    return String.format(getString(R.string.favorite_novel_work_count), count);
                } else {
                    return String.format(getString(R.string.favorite_all_work_count), count);
                }
            }

            @Override
            public List<DataTabResp> getTabs() {
                return tabs;
            }

            @Override
            public void onTabChanged(DataTabResp tabResp) {
                //记录tab切换
                ColectionActivity.this.tabResp = tabResp;
                //重新刷新去获取数据
                swipeLayout.setRefreshing(true);
                // Runs after tabResp is replaced, so the reported tab_type is the newly chosen
                // tab.
                if (isOwnPage()){
                    trackPageShow("my_collection_list_show");
                }else {
                    trackPageShow("his_collection_list_show");
                }
            }
        });
    }

    /**
     * Reports a page show each time the screen comes to the foreground, with whichever tab is
     * selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOwnPage()) {
            trackPageShow("my_collection_list_show");
        } else {
            trackPageShow("his_collection_list_show");
        }
    }

    /**
     * Dispatches by the operate code from the row view. Codes 105 and 106 are matched through the
     * adapter constants and lead to radio drama; 8 leads to novel detail; 1 enters a live room; 4
     * opens the timeline item.
     */
    @Override
    public void onItemEvent(int operate, Object data) {
        switch (operate) {
            case 1:
                // The instanceof test already rejects null, so the branch runs only for live room
                // data.
                if (data != null && data instanceof DataLiveRoomInfo) {
                    ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(this, PAGE_ID, ((DataLiveRoomInfo) data).getRoomId(),
                            18005L);
                }
                break;
            case 4:
                ServiceHub.getInstance().getFrameworkService().openTimelineItem(this, (TimelineItemResp) data, 10);
                break;

            case 8:
                if (data instanceof TimelineItemResp) {
                    // Order matters: on the owner's page a deleted item shows the removal dialog
                    // and stops, and an unusable one shows a toast. On another user's page neither
                    // check applies, so the detail opens whenever novel data is present.
                    if (isOwnPage()) {
                        if (((TimelineItemResp) data).isDelete()) {
                            showDeleteDialog((TimelineItemResp) data);
                            return;
                        }
                    }

                    if (isOwnPage() && ((TimelineItemResp) data).isUnUsable()) {
                        ToastUtils.showToast(getResources().getString(R.string.unusable));
                    } else {
                        DataNovelDetailWithUserInfo novelDetailWithUserInfo = ((TimelineItemResp) data).getNovelResp();
                        if (novelDetailWithUserInfo != null) {
                            ServiceHub.getInstance().getFrameworkService().openNovelDetail((Context) this, PAGE_ID, novelDetailWithUserInfo);
                        }
                    }
                }
                break;
            case CollectionAdapter.TYPE_DEFAULT:
            case CollectionAdapter.TYPE_PORTRAIT:
                if (data instanceof TimelineItemResp) {
                    // Same gate as the novel case, but the item opens as a radio drama by its id
                    // when radio drama data is present.
                    if (isOwnPage()) {
                        if (((TimelineItemResp) data).isDelete()) {
                            showDeleteDialog((TimelineItemResp) data);
                            return;
                        }
                    }
                    if (isOwnPage() && ((TimelineItemResp) data).isUnUsable()) {
                        ToastUtils.showToast(getResources().getString(R.string.unusable));
                    } else {
                        DataRadioDrama dataRadioDrama = ((TimelineItemResp) data).getRadioDramaResp();
                        if (dataRadioDrama != null) {
                            ServiceHub.getInstance().getFrameworkService().openRadioDrama(this, dataRadioDrama.getRadioDramaId());
                        }
                    }
                }
                break;
        }
    }


    /**
     * Hides the title. The confirm button only dismisses the dialog, while the cancel-side button,
     * labelled as cancelling the favorite, asks the presenter to delete the item; a successful
     * delete then calls refreshList.
     */
    private void showDeleteDialog(TimelineItemResp timelineItemResp) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.initDialog()
                .setTitleVisibility(View.GONE)
                .setContent(R.string.content_lose_efficacy).setCancelText(R.string.cancle_collection).setConfirmText(R.string.got_it)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        dialog.dismiss();
                    }
                }).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                ((CollectionPresenter) getPresenter()).deleteItem(timelineItemResp);
            }
        }).show();
    }


    /**
     * The own-page test behind the title text, analytics names and the delete and unusable checks;
     * it compares the shown user with the current account uid.
     */
    private boolean isOwnPage() {
        return userId == ServiceHub.getInstance().getAccountService().getUid();
    }

    /**
     * Analytics page id, chosen by the same own-page test.
     */
    @Override
    public String getCurrentPageId() {
        if (isOwnPage()) {
            return "my_collection_list";
        }
        return "his_collection_list";
    }

    /**
     * Adds tab_type only when a tab is set, which is true from onViewCreated on, and reports the
     * event with type "3" under the current page id.
     */
    private void trackPageShow(String eventName) {
        Map<String, String> map = new HashMap<>();
        if (tabResp != null) {
            map.put("tab_type", tabResp.getBizType());
        }
        AnalyticsManager.getInstance()
                .builder("default", eventName)
                .setEventType("3")
                .setCurrentPageId(getCurrentPageId())
                .setExtraParams(map)
                .report();
    }


    /**
     * Called by the presenter after a successful delete; sets the swipe layout back into its
     * refreshing state.
     */
    @Override
    public void refreshList() {
        swipeLayout.setRefreshing(true);
    }

    /**
     * Every BaseEvent received here reloads the list from page one with the current tab.
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        onRefresh();
    }

    /**
     * Returning true opts this screen into the base activity's event-bus hook that
     * onEventMainThread relies on.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Hands this activity to the base class as its list view.
     */
    @Override
    protected BaseListView getUI() {
        return this;
    }

}
