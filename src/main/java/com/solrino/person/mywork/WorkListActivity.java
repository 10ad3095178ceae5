/*
 * Reads the user id, biz type and title from the extras set by start, then leaves the loading to
 * the presenter. Refresh sends the uid and current biz type, and load more asks for the next page.
 * The presenter answers through showWorkList, which replaces the adapter's list, and showTabs,
 * which installs a tab bar whose change swaps the filter and refreshes. Item taps come back
 * through onItemEvent, which opens the matching content through ServiceHub.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.content.Intent;

import com.solrino.base.BaseListView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.person.R;
import com.solrino.person.purchase.ItemClickListener;
import com.solrino.person.view.NReferTitleLayout;

import java.util.List;

/**
 * A user's works of some kinds, a page at a time, with a filter by kind.
 */
public class WorkListActivity extends BaseListMVPActivity<WorkListPresenter, TimelineWorkAdapter>
        implements WorkListView, ItemClickListener {

    /**
     * Sent as the page label when a live room or a novel is opened from this list.
     */
    public static final String REQUEST_PAGE = "Android_WorkListActivity";
    private static final String KEY_UID = "uid";
    private static final String KEY_BIZ_TYPE = "biz_type";
    private static final String KEY_TITLE = "title";

    private NReferTitleLayout titleLayout;
    private long userId;
    private String bizType;

    /** titleRes names the lane the works were opened from. */
    public static void start(Context context, long uid, String bizType, int titleRes) {
        // These keys must match the ones onViewCreated reads back.
        Intent intent = new Intent(context, WorkListActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_BIZ_TYPE, bizType);
        intent.putExtra(KEY_TITLE, titleRes);
        context.startActivity(intent);
    }

    @Override
    protected WorkListPresenter createPresenter() {
        return new WorkListPresenter();
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    @Override
    protected TimelineWorkAdapter createAdapter() {
        return new TimelineWorkAdapter(this);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        Intent intent = getIntent();
        // A missing uid reads as 0 and a missing biz type as null. Both are passed unchanged to
        // the presenter on each refresh.
        userId = intent.getLongExtra(KEY_UID, 0);
        bizType = intent.getStringExtra(KEY_BIZ_TYPE);
        titleLayout = new NReferTitleLayout(this);
        addTopView(titleLayout);
        // Without a title extra, the bar falls back to the generic works string.
        titleLayout.setTitleBarContent(getString(intent.getIntExtra(KEY_TITLE, R.string.person_works)));
    }

    @Override
    public void onRefresh() {
        // Restarts from the current filter, which a tab change may already have replaced.
        getPresenter().refresh(userId, bizType);
    }

    @Override
    public void onLoadMore() {
        // Unlike refresh, the next page is requested without passing a uid or biz type.
        getPresenter().loadPage();
    }

    @Override
    public void showWorkList(List<TimelineItemResp> list) {
        // The adapter's whole data set is swapped for the given list and redrawn. If there is no
        // adapter yet, the list is dropped.
        if (getAdapter() != null) {
            getAdapter().setData(list);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showTabs(final List<DataTabResp> tabs, final long workCount) {
        // Without tabs no tab bar is installed at all, so the count text is not shown either.
        if (titleLayout == null || tabs == null || tabs.isEmpty()) {
            return;
        }
        titleLayout.setIReferProtelBarCompat(new NReferTitleLayout.ReferDataProvider() {
            @Override
            public List<DataTabResp> getTabs() {
                return tabs;
            }

            @Override
            public void onTabChanged(DataTabResp tab) {
                // A tab whose business type is 7 clears the filter to null, and any other tab
                // filters by its biz type. The value is kept in bizType so that a later
                // pull-to-refresh uses it too.
                bizType = tab.getBusinessType() == 7 ? null : tab.getBizType();
                getPresenter().refresh(userId, bizType);
            }

            @Override
            public String getCountDesc() {
                // workCount is captured when the tabs arrive. The format string must accept a
                // long; for example, 12 fills its placeholder with 12.
                return String.format(getString(R.string.purchase_work_total), workCount);
            }
        });
    }

    @Override
    public void onItemEvent(int eventType, Object obj) {
        // Each branch checks the object's type before casting. A mismatched object is ignored
        // without error.
        switch (eventType) {
            case TYPE_LIVE_ROOM:
                if (obj instanceof DataLiveRoomInfo) {
                    ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(this, REQUEST_PAGE,
                            ((DataLiveRoomInfo) obj).getRoomId(), 18005L);
                }
                break;
            case ACTION_VIDEO_CLICK:
                if (obj instanceof TimelineItemResp) {
                    ServiceHub.getInstance().getFrameworkService().openVideo(this, (TimelineItemResp) obj, 10);
                }
                break;
            // Both codes open the drama by its id. An item without a radio drama response, such as
            // one with only a set response, does nothing.
            case 105:
            case 106:
                if (obj instanceof TimelineItemResp) {
                    DataRadioDrama drama = ((TimelineItemResp) obj).getRadioDramaResp();
                    if (drama != null) {
                        ServiceHub.getInstance().getFrameworkService().openRadioDrama(this, drama.getRadioDramaId());
                    }
                }
                break;
            case TYPE_NOVEL:
                if (obj instanceof DataNovelDetailWithUserInfo) {
                    ServiceHub.getInstance().getFrameworkService().openNovelDetail(this, REQUEST_PAGE,
                            (DataNovelDetailWithUserInfo) obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getCurrentPageId() {
        // A fixed page id for this screen, separate from REQUEST_PAGE.
        return "work_list";
    }
}
