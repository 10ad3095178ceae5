/*
 * Hosts the purchase list. The base list activity gets its adapter, presenter and view from the
 * three create methods, and this activity then acts as the presenter's view, the item-click router
 * and the novel unlock listener. loadData and onLoadMore ask the presenter for data, which comes
 * back through showBuyList and showTabList. The selected tab lives in tabResp: initTitleBar seeds
 * it and onTabChanged replaces it. That tab drives the query sent by loadData, the count text in
 * the title bar, the novel rule footer and the tab_type analytics parameter.
 */
package com.solrino.person.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseListView;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.view.NReferTitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseActivity extends BaseListMVPActivity<PurchasePresenter, PurchaseAdapter>
        implements PurchaseView, ItemClickListener, PurchaseAdapter.NovelUnlockListener {

    /**
     * Source tag passed when entering a live room or opening a novel detail page.
     */
    public static String pageTag = "Android_PurchaseActivity";
    private NReferTitleLayout titleLayout;
    /**
     * Currently selected tab. Its business type picks the list query, count text and footer, and
     * its biz type goes into analytics.
     */
    private DataTabResp tabResp;
    /**
     * Built on first use by showRulesDialog and reused after that. It is dismissed when a tab
     * other than the novel tab is selected.
     */
    private Dialog rulesDialog;
    /**
     * Footer shown only while business type 3 is selected. It stays null until that tab is first
     * chosen.
     */
    private TextView ruleTextView;

    @Override
    protected PurchaseAdapter createAdapter() {
        // The adapter returned by initViews already sends novel unlock taps back to this activity.
        return initViews();
    }

    @Override
    protected PurchasePresenter createPresenter() {
        return createPurchaseModel();
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    public static void start(Context context) {
        // Launches the page with no extras; all page state is built inside the activity.
        Intent intent = new Intent(context, PurchaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The title bar is created after the base view exists and is added at the top before its
        // content is set.
        titleLayout = new NReferTitleLayout(this);
        addTopView(titleLayout);
        initTitleBar();
    }

    private void initTitleBar() {
        titleLayout.setTitleBarContent(getString(R.string.my_purchase));
        // Shows a zero count until showTabList installs a provider with the real total.
        titleLayout.setDefaultCountDesc(String.format(getString(R.string.purchase_work_total), 0));
        tabResp = new DataTabResp();
        // Seeds the selection with business type 7. Until a tab change, loadData therefore
        // requests with a null filter and the count uses the total-works text.
        tabResp.setBusinessType(7);
        // The right-side button opens the user's question page through the framework service.
        titleLayout.setRighttTitleBar(getString(R.string.fragment_me_my_question),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceHub.getInstance().getFrameworkService().showMyQuestionPage(PurchaseActivity.this);
                    }
                });
    }

    protected PurchaseAdapter initViews() {
        PurchaseAdapter adapter = new PurchaseAdapter(this);
        adapter.setUnlockListener(this);
        return adapter;
    }

    protected PurchasePresenter createPurchaseModel() {
        return new PurchasePresenter();
    }

    @Override
    public void onLoadMore() {
        // Paging is handled by the presenter; this method only forwards the request.
        getPresenter().requestPurchaseList();
    }

    @Override
    public void loadData() {
        // A null selection or business type 7 sends a null filter. Any other tab sends its biz
        // type passed through String.valueOf.
        if (null == tabResp || tabResp.getBusinessType() == 7) {
            getPresenter().switchTab(null);
        } else {
            getPresenter().switchTab(String.valueOf(tabResp.getBizType()));
        }
    }

    @Override
    public void showBuyList(List<TimelineItemResp> data) {
        // An empty result leaves the adapter untouched, so the rows already shown stay in place.
        if (null != getAdapter() && data.size() > 0) {
            getAdapter().setData2(data);
        }
    }

    @Override
    public void showTabList(final List<DataTabResp> tabList, final long workCount) {
        // Without a title bar there is nowhere to show tabs, so the result is dropped.
        if (titleLayout == null) {
            return;
        }
        // The title layout queries this provider. getCountDesc reads tabResp at call time, so the
        // text follows the current tab, while workCount stays the value from this response.
        titleLayout.setIReferProtelBarCompat(new NReferTitleLayout.ReferDataProvider() {


            @Override
            public String getCountDesc() {
                // Example: with workCount 12 and business type 3, the novel-count string is
                // formatted with 12. Types 4 and 5 use the album and radio-player strings. Any
                // other type falls back to the total text, the same as type 7.
                if (tabResp.getBusinessType() == 7) {
                    return String.format(getString(R.string.purchase_work_total), workCount);
                } else {
                    if (tabResp.getBusinessType() == 4) {
                        return String.format(getString(R.string.purchase_album_work_count), workCount);
                    } else if (tabResp.getBusinessType() == 5) {
                        return String.format(getString(R.string.purchase_radio_player_work_count), workCount);
                    } else if (tabResp.getBusinessType() == 3) {
                        return String.format(getString(R.string.purchase_novel_work_count), workCount);
                    } else {
                        return String.format(getString(R.string.purchase_work_total), workCount);
                    }
                }
            }

            @Override
            public List<DataTabResp> getTabs() {
                return tabList;
            }

            @Override
            public void onTabChanged(final DataTabResp t) {

                // The new tab is stored first so the analytics report below and later loadData
                // calls see it.
                tabResp = t;
                // swipeLayout belongs to the base list activity; this turns on its refresh
                // indicator for the newly selected tab.
                swipeLayout.setRefreshing(true);
                if (tabResp.getBusinessType() == 3) {
                    // The first switch to tab type 3 builds and adds the rule view. Later switches
                    // reuse that same view.
                    if (ruleTextView == null) {
                        addRuleTextView();
                    }
                    ruleTextView.setVisibility(View.VISIBLE);
                } else {
                    // Leaving the novel tab closes an open rules dialog and hides the footer. The
                    // footer stays attached so it can be shown again.
                    if (rulesDialog != null && rulesDialog.isShowing()) {
                        rulesDialog.dismiss();
                    }
                    if (ruleTextView != null) {
                        ruleTextView.setVisibility(View.GONE);
                    }
                }
                // Each tab switch is reported as a page show carrying the new tab's biz type.
                reportPageEvent("my_purchase_list_show");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the page reports the same show event as a tab switch.
        reportPageEvent("my_purchase_list_show");
    }

    @Override
    public void onItemEvent(int eventType, Object obj) {
        // Event codes come from the row views. For example, the video row sends 4, radio rows send
        // 105 and novel rows send 8.
        switch (eventType) {
            //直播间
            case 1:
                if (obj instanceof DataLiveRoomInfo) {
                    LiveModuleService liveModuleService = ServiceHub.getInstance().getLiveModuleService();
                    // Enters the room with this page's tag and a fixed numeric source value, then
                    // tracks a click event carrying the room id.
                    liveModuleService.enterLiveRoom(
                            this,
                            pageTag, ((DataLiveRoomInfo) obj).getRoomId(), 18005L);

                    HashMap<String, String> params = new HashMap<>(1);

                    params.put("living_room", String.valueOf(((DataLiveRoomInfo) obj).getRoomId()));
                    AnalyticsHelper.trackEvent("consume",
                            "live_work_click", "1", params,
                            getCurrentPageId(), getSourcePageId());
                }
                break;
            //视频
            case 4:
                // The payload is cast without a type check, so code 4 must carry a
                // TimelineItemResp.
                ServiceHub.getInstance().getFrameworkService().openVideo(this,
                        (TimelineItemResp) obj,
                        10);
                break;
            case 105:
            case 106:
                // Only timeline items that carry a radio drama open the player. Any other payload,
                // or an item with no drama, is ignored.
                if (obj instanceof TimelineItemResp) {
                    DataRadioDrama info = ((TimelineItemResp) obj).getRadioDramaResp();
                    if (null != info) {
                        ServiceHub.getInstance().getFrameworkService().openRadioDrama(this,
                                info.getRadioDramaId());
                    }
                }
                break;
            case 7:
                // Column payloads open their category through a deep link built from the category
                // id.
                if (obj instanceof DataColumnInfo) {
                    DataColumnInfo columnInfo = (DataColumnInfo) obj;
                    SchemeJumpUtil.openUrl(this, DeepLinkBuilder.buildCategoryUrl(columnInfo.getCategoryId()));
                }
                break;
            case 8://跳转到小说详情
                ServiceHub.getInstance().getFrameworkService().openNovelDetail(this, pageTag, (DataNovelDetailWithUserInfo) obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNovelUnlock(int position, DataNovelDetailWithUserInfo novelData) {
        // The presenter handles the unlock for the row at position. showItemPurchase takes the
        // same position to reset that row.
        getPresenter().unlockNovel(position, novelData);
    }

    @Override
    public void showItemPurchase(int position) {
        // Resets the auto-unlock state of the adapter row at position.
        getAdapter().resetNovelAutoUnlock(position);
    }

    private void addRuleTextView() {
        ruleTextView = new TextView(this);
        ruleTextView.setText(R.string.novel_auto_pay_rule);
        ruleTextView.setTextColor(Color.parseColor("#989F9B"));
        Drawable drawable = getResources().getDrawable(R.drawable.icon_novel_pay_rule);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ruleTextView.setCompoundDrawables(null, null, drawable, null);
        ruleTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(this, 5.0F));
        // Padding is 12dp on the left, top and right and 14dp at the bottom, converted to pixels
        // for the screen density.
        int padding = DensityUtils.dpToPx(this, 12.0F);
        int bottomPadding = DensityUtils.dpToPx(this, 14.0F);
        ruleTextView.setPadding(padding, padding, padding, bottomPadding);
        // Placed in the base activity's bottom area and sized to fit its text and icon.
        addBottomView(ruleTextView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ruleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulesDialog();
            }
        });
    }

    private void showRulesDialog() {
        // The dialog is created once and reused; later calls only show it again.
        if (rulesDialog == null) {
            rulesDialog = new Dialog(this, R.style.live_LibraryDialog);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_novel_auto_pay_rule, null);
            rulesDialog.setContentView(v);
            rulesDialog.setCancelable(true);
            rulesDialog.setCanceledOnTouchOutside(true);
            Window window = rulesDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // With bottom gravity, params.y lifts the dialog 34dp above the bottom edge.
                window.setGravity(Gravity.BOTTOM);
                params.y = DensityUtils.dpToPx(this, 34.0F);
                window.setAttributes(params);
            }

        }
        rulesDialog.show();
    }

    private void reportPageEvent(String pageEvent) {
        Map<String, String> params = new HashMap<>();
        // tab_type is left out only when no tab is selected.
        if (tabResp != null) {
            params.put("tab_type", tabResp.getBizType());
        }
        // Every report from this page sends event type "3" and this page's id.
        AnalyticsManager.getInstance()
                .builder("default", pageEvent)
                .setEventType("3")
                .setCurrentPageId(getCurrentPageId()).setExtraParams(params).report();
    }

    @Override
    public String getCurrentPageId() {
        // Fixed page id used in this page's analytics calls.
        return "my_purchase_list";
    }
}
