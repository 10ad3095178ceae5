/*
 * Shows a bottom-anchored gift panel for a live or playback room, lets the user pick an item from
 * the normal, personal, VIP, gashapon or backpack tab, and sends, buys or uses it. newInstance
 * packs the goods list and receiver into arguments, onCreate reads them and fetches the balance,
 * and initView builds one pager per gift list plus one page per backpack title. Selection
 * callbacks store a choice per tab, mirror it into selectedGoods and call refreshSendButton to
 * reshape the bottom bar. The debounced send listener routes that choice either to an order
 * request ending in onGiftOrderCreated, or to BackpackManager, whose replies come back through
 * backpackCallback.
 */
package com.solrino.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataCompoundBackpackGift;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.data.DataGashponPopMsg;
import com.solrino.base.bean.data.DataGiftOrderResp;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsGuidanceInfo;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataSendBackpackGift;
import com.solrino.base.bean.data.DataVipGIftItem;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseGiftOrder;
import com.solrino.base.event.BackpackChangedEvent;
import com.solrino.base.event.UserBalanceEvent;
import com.solrino.base.gift.GiftLottieChecker;
import com.solrino.base.gift.GiftUtils;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.ApiUrls;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.core.holder.BackpackRefreshEvent;
import com.solrino.room.core.holder.RoomCounter;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.BackpackPageFragment;
import com.solrino.room.gift.backpack.BackpackPagerAdapter;
import com.solrino.room.gift.backpack.BackpackPageListener;
import com.solrino.room.gift.backpack.BackpackSendCallback;
import com.solrino.room.gift.backpack.BackpackViewPager;
import com.solrino.room.gift.backpack.CompoundAnimFragment;
import com.solrino.room.gift.backpack.GashaponDetailsLauncher;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.gift.gashapon.GashponGiftFragment;
import com.solrino.base.utils.SpanUtils;
import com.solrino.room.manager.RoomConfigManager;
import com.solrino.room.playback.PlayerActivity;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.GiftNumSelectView;
import com.solrino.room.view.GiftScrollIntroduceView;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the dialog key listener so the back key can close the custom-number input first, the
 * click listener that onClick serves for the help, notice, history, quantity, backpack and note
 * buttons, and the quantity picker callback onChooseNum. The static currentTabId and
 * backpackTabIndex outlive each instance, so a newly opened panel returns to the tab and backpack
 * sub-tab last used.
 */
public class GiftListFragment extends DialogFragment
        implements
            DialogInterface.OnKeyListener,
            View.OnClickListener,
            GiftNumSelectView.OnChooseNumListener {
    /**
     * Argument key for the opening page, set by newInstance to either LiveStreamingActivity or
     * PlayerActivity. The constant string itself is also handed to BackpackManager and
     * GiftLottieChecker calls as their page-from tag, while pageFrom keeps the argument's value.
     */
    public static final String KEY_REQUEST_PAGE_FROM = "request_page_from";
    public static final String TAG = "GiftListFragment";
    /**
     * Argument key for the forbidden flag; when it is true, sendGift and checkAndSendBackpackGift
     * stop with a toast instead of placing an order. newInstance writes false for the playback
     * page.
     */
    public static final String KEY_USER_FORBIDDEN_COMMENT = "user_is_forbided_comment";
    public static final String TAB_GIFT = "tab_gift";
    public static final String TAB_PENDANT = "tab_pendant";
    public static final String KEY_TAB_ID = "tab_id";
    public static final String KEY_SHOW_PENDANT_TAB = "is_show_pendant_tab";

    /**
     * Tab indexes used as the KEY_TAB_ID argument, by the switch in initView to pick the first
     * tab, and as the index argument of handleGiftClick to decide which per-tab selection field is
     * written.
     */
    public static final int TAB_NORMAL = 0;
    public static final int TAB_PERSONAL = 1;
    public static final int TAB_VIP = 2;
    public static final int TAB_GASHPON = 3;
    public static final int TAB_BACKPACK = 4;
    /**
     * Static, so it is shared by every instance: the tab listener writes each checked id here and
     * initView re-checks it at the end, which overrides the tab chosen from the tabId argument.
     */
    public static int currentTabId = R.id.rb_normal_tab_title;
    /**
     * Last checked tab other than the backpack; the backpack back arrow returns to it, and
     * updateGoodsList keeps the gashapon selection when this is the gashapon tab.
     */
    public int lastGiftTabId = R.id.rb_normal_tab_title;
    /**
     * Static index of the visible backpack sub-tab, shared across instances; it indexes both
     * selectedBackpackItems and BackpackManager's title list, and initBackpack resets it to 0 when
     * there is at most one title.
     */
    public static int backpackTabIndex = 1;

    private RelativeLayout rootView;
    private BubbleDialog bubbleDialog;
    /**
     * Goods list from the arguments; updateGoodsList replaces it, and the quantity button reads
     * its custom-combo switch.
     */
    private DataGoodsList goodsList; // 所有的gift list数据
    private long receiverUid;
    private long roomId;
    private int roomStatus;
    /**
     * Item the send button acts on; it mirrors one of the per-tab selection fields below or a slot
     * of selectedBackpackItems and is swapped by the tab listeners, so it is null whenever the
     * visible tab has nothing picked.
     */
    private DataGoods selectedGoods; // 当前选中的礼物
    private com.solrino.room.gift.GiftActionListener giftSendListener;
    private TextView balanceText;
    private boolean forbidComment;
    private RadioGroup tabGroup;
    /**
     * Initial tab index from the arguments; newInstance stores TAB_NORMAL for both the live and
     * the playback page.
     */
    private int tabId;// 初始显示的tab
    private GiftViewPager normalGiftPager;
    private GiftPagerAdapter<DataGoods> normalGiftAdapter;
    private DataGoods selectedNormalGift;
    private RadioButton normalTabButton;
    private GiftViewPager personalGiftPager;
    private GiftPagerAdapter<DataGoods> personalGiftAdapter;
    private DataGoods selectedPersonalGift;
    private RadioButton personalTabButton;
    private GiftViewPager vipGiftPager;
    private GiftPagerAdapter<DataVipGIftItem> vipGiftAdapter;
    private DataGoods selectedVipGift;
    private DataGoods selectedGashponGift;
    private RadioButton vipTabButton;
    /**
     * Built in onCreate as Android_<page>_GiftListFragment, for example
     * Android_PlayerActivity_GiftListFragment, and sent with the balance query, every gift order
     * and every backpack send.
     */
    private String requestPage = "";
    private String pageFrom;
    /**
     * When a backpack item is selected and this is set, its type id picks the gashapon notice URL;
     * otherwise the type id stays 0 or comes from the VIP gashapon.
     */
    private DataBackpackItem noticeBackpackItem;
    private PopupWindow giftNumPopup;
    private PopupWindow extraPopup;
    private BackpackViewPager backpackViewPager;
    private BackpackPagerAdapter backpackAdapter;
    private RadioButton backpackTabButton;
    /**
     * Receiver shown in the header on the live page; newInstance builds one from the room owner
     * when no mic user is given.
     */
    private DataMicBean micUser;// 直播间 麦上人的信息
    /**
     * Anchor profile shown in the header on the playback page; it stays null on the live page.
     */
    private DataLogin anchorInfo;// 回放直播间 主播信息
    private ImageView userAvatar;
    private TextView userNickname;
    private TextView userDataButton;
    /**
     * Set in initView from the three gift lists; the switchWhen methods read them to move the
     * initial tab to a list that has items.
     */
    private boolean normalTabEmpty;
    private boolean personalTabEmpty;
    private boolean vipTabEmpty;
    private RCLinearLayout giftTopLayout;
    private RCRelativeLayout gashaponTopLayout;
    private LinearLayout gashaponEnergyLayout;
    private TextView gashaponEnergyDesc;
    private TextView gashaponEnergyNum;
    private TextView gashaponEnergyTotal;
    private ImageView gashaponHelpButton;
    private Button gashaponNoticeButton;
    private Button gashaponHistoryButton;
    /**
     * Kept so showGiftNotEnoughDialog can close a still-showing copy before opening a new one.
     */
    private CommonDialog notEnoughDialog;
    private View newGiftRedPoint;
    private RelativeLayout giftIntroduceParent;
    private TextView sendGiftButton;
    private View transparentArea;
    private LinearLayout newSendArea;
    private TextView giftNumText;
    private TextView comboSendButton;
    private View customNumArea;
    private EditText customNumInput;
    private TextView customNumSendButton;
    private GiftActionListener giftActionListener;
    /**
     * Gold balance used for the affordability checks. It starts at 0, so until requestBalance
     * answers, any send or purchase with a positive price counts as unaffordable; it is then
     * refreshed by UserBalanceEvent, clamped at 0, and lowered locally after each successful
     * order.
     */
    private long goldBalance = 0;
    /**
     * Quantity sent or bought: 1 by default, set by the quantity picker or the custom-number
     * input, and put back to 1 by resetGiftNum when refreshSendButton lays out a gift or gashapon
     * selection.
     */
    private int giftNum = 1;
    private RelativeLayout backpackContainer;
    private RadioGroup backpackTabGroup;
    private View backpackTabScrollView;
    private View backpackTitleRoot;
    private ObjectAnimator backpackTitleAnimator;
    private boolean backpackTitleHidden = true;
    private View backpackClickView;
    private View bubbleTopLayout;
    /**
     * One slot per backpack title, rebuilt with nulls by initBackpack; slot i holds the item
     * picked on sub-tab i, so switching sub-tabs brings back that sub-tab's own choice through
     * getSelectedBackpackItem.
     */
    private ArrayList<DataBackpackItem> selectedBackpackItems = new ArrayList<>();
    private TextView normalLeftText;
    private Button normalNoticeButton;
    private BackPackGuideView backpackGuideView;
    private RadioButton gashponTabButton;
    private GashponGiftFragment gashponFragment;
    /**
     * Child fragment manager holding the gashapon fragment; it stays null until
     * initGashponFragment runs, and showGashponFragment does nothing while it is null.
     */
    private FragmentManager gashponFragmentManager;

    /** 送礼按钮点击 */
    private DebouncedClickListener sendClickListener = new DebouncedClickListener() {
        // Shared by the main send button, the combo send button and the custom-number send button.
        // With nothing selected it only shows a hint; otherwise it dispatches on the class of
        // selectedGoods, then, for backpack items, on item type and sub-type. Any exception thrown
        // anywhere in the dispatch is caught at the end and only logged, so the panel stays open
        // without a message.
        @Override
        public void onDebouncedClick(View view) {
            try {
                Logger.info(TAG, "btn send gift on click mSelect = " + selectedGoods);
                // No selection: on the backpack tab the hint comes from the current title's
                // buttonToastNotes, otherwise from a generic string; nothing is sent in either
                // case.
                if (selectedGoods == null) {
                    if (tabGroup.getCheckedRadioButtonId() == R.id.rb_backpack_tab_title) {
                        ArrayList<DataBackpackTitleItem> titleItemList = BackpackManager.getInstance().getNormalTitles();
                        if (titleItemList == null) {
                            return;
                        }
                        ToastUtils.show(titleItemList.get(backpackTabIndex).getButtonToastNotes());
                        return;
                    } else {
                        ToastUtils.show(getContext().getResources().getString(R.string.not_select_gift_to_send));
                        return;
                    }
                }
                // Only the custom-number send button gets here. It closes the input and keyboard,
                // reports the click, then parses the text; empty or non-numeric text throws and is
                // swallowed, and 0 stops. For input "25", giftNum becomes 25 and the send below
                // uses it.
                if (view.getId() == R.id.tv_send) {
                    customNumArea.setVisibility(View.GONE);
                    showKeyboard(false);
                    reportSendClick((DataGoods) selectedGoods);

                    Logger.info(TAG, "点击了自定义数量送礼");
                    try {
                        String inputStr = customNumInput.getText().toString().trim();
                        giftNum = Integer.parseInt(inputStr);
                        if (giftNum == 0) {
                            return;
                        }
                    } catch (Exception e) {
                        Logger.info(TAG, "点击了自定义数量送礼error" + e.getMessage());
                        return;
                    }
                }

                // The class tests run in this order: VIP entry, gashapon-tab entry, backpack item,
                // then any other goods. VIP entries with type id 72 go to buyGashapon after two
                // tracking events, and other VIP entries go to sendVipGift.
                if (selectedGoods instanceof DataVipGIftItem && selectedVipGift != null) { // 会员礼物tab
                    if (selectedVipGift.getTypeId() == 72) {
                        // 扭蛋
                        HashMap<String, String> map = new HashMap<>();
                        map.put("gacha_id", String.valueOf(((DataVipGIftItem) selectedVipGift).getItemId()));
                        StatisticsUtils.onEventWithParams(getActivity(), "click_giftniudan", map);
                        AnalyticsManager.getInstance().builder("pay_gold", "click_giftniudan").setEventLabel("1")
                                .setNowPageName("live_room").setRelationMap(map).send();
                        buyGashapon((DataBackpackItem) selectedVipGift);
                    } else {
                        sendVipGift();
                    }
                } else if (selectedGoods instanceof DataGashponGiftItem && selectedGashponGift != null) { // 扭蛋tab
                    buyGashapon((DataBackpackItem) selectedGashponGift);
                } else if (selectedGoods instanceof DataBackpackItem && getSelectedBackpackItem() != null) { // 背包tab
                    if (getSelectedBackpackItem().getItemType() == 0) { // 扭蛋
                        HashMap<String, String> map = new HashMap<>();
                        map.put("gacha_id", String.valueOf(getSelectedBackpackItem().getItemId()));
                        StatisticsUtils.onEventWithParams(getActivity(), "click_giftniudan", map);
                        AnalyticsManager.getInstance().builder("pay_gold", "click_giftniudan").setEventLabel("1")
                                .setNowPageName("live_room").setRelationMap(map).send();
                        buyGashapon(getSelectedBackpackItem());
                    } else if (getSelectedBackpackItem().getItemType() == 1) { // 礼物
                        // Type id 60 only adds two tracking events carrying the room and the
                        // receiver; the send itself is the same checkAndSendBackpackGift call as
                        // for other backpack gifts.
                        if (getSelectedBackpackItem().getTypeId() == 60) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("living_room", String.valueOf(roomId));
                            map.put("user", String.valueOf(receiverUid));
                            StatisticsUtils.onEventWithParams(getActivity(), "click_freegift_give", map);
                            AnalyticsManager.getInstance().builder("default", "click_freegift_give").setEventLabel("1")
                                    .setNowPageName("live_room").setRelationMap(map).send();
                        }
                        checkAndSendBackpackGift(getSelectedBackpackItem(), giftNum);
                    } else if (getSelectedBackpackItem().getItemType() == 2) { // 碎片
                        // Shards need at least convertNum pieces. Holding 3 with convertNum 5
                        // shows a toast and stops; holding 5 sends the compound request, whose
                        // reply arrives in backpackCallback.onGiftCompounded.
                        if (getSelectedBackpackItem().getNum() < getSelectedBackpackItem().getConvertNum()) {
                            ToastUtils.show(getString(R.string.tip_compound_gift_not_enough));
                            return;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fragment_id", String.valueOf(getSelectedBackpackItem().getItemId()));
                        StatisticsUtils.onEventWithParams(getActivity(), "click_suipianhecheng", map);
                        AnalyticsManager.getInstance().builder("default", "click_suipianhecheng").setEventLabel("1")
                                .setNowPageName("live_room").setRelationMap(map).send();
                        BackpackManager.getInstance().compoundShardGift(getSelectedBackpackItem(), KEY_REQUEST_PAGE_FROM, backpackCallback);
                    } else if (getSelectedBackpackItem().getItemType() == 3) { // 道具
                        // 墙布或者停留时间
                        if (getSelectedBackpackItem().getSubItemType() == 5
                                || getSelectedBackpackItem().getSubItemType() == 6) {
                            // 回放时弹幕墙不做拉起支持
                            if (TextUtils.equals("PlayerActivity", pageFrom)) {
                                ToastUtils.show(getString(R.string.hint_not_support_wall));
                            } else {
                                // Sub-types 5 and 6 on the live page post a RoomCounter whose
                                // count carries the sub-type, for an EventBus subscriber elsewhere
                                // to act on, and then close the panel. On the playback page only
                                // the toast above is shown.
                                RoomCounter counter = new RoomCounter();
                                counter.count = getSelectedBackpackItem().getSubItemType();
                                EventBus.getDefault().post(counter);
                                dismiss();
                            }
                        } else if (getSelectedBackpackItem().getSubItemType() == 4) {
                            // 气泡：状态为0时开启，状态为1时关闭
                            int subStatus = 1;
                            // Status 0 maps to sub-status 1 and status 1 maps to 3; any other
                            // status keeps the starting 1. The result comes back through
                            // backpackCallback.onItemUsed, which reloads the list so the button
                            // text can follow the new status.
                            if (getSelectedBackpackItem().getStatus() == 0) {
                                subStatus = 1;
                            } else if (getSelectedBackpackItem().getStatus() == 1) {
                                subStatus = 3;
                            }
                            BackpackManager.getInstance().useBackpackItem(getSelectedBackpackItem(),
                                    1,
                                    subStatus,
                                    "GiftListFragment", backpackCallback);
                        } else {
                            // Remaining prop sub-types go through handleGuidance, which either
                            // uses an online prop or opens a guidance link.
                            handleGuidance(getActivity(), getSelectedBackpackItem());
                        }
                    }
                } else {
                    // Plain goods: type id 56 that cannot be sent opens its jump URL, tagged with
                    // a from value and the current page id, and closes the panel if its content is
                    // showing. Type id 27 needs a membership. Everything else goes to sendGift.
                    if (selectedGoods.getTypeId() == 56
                            && !selectedGoods.isCanSend()) {
                        String jumpUrl = SchemeJumpUtil.appendParam(selectedGoods.getJumpUrl(), "from", "send_firstchargegift");

                        String pageName = null;
                        FragmentActivity context = getActivity();
                        if (context != null) {
                            if (context instanceof LiveStreamingActivity) {
                                pageName = ((LiveStreamingActivity) context).getCurrentPageId();
                            } else if (context instanceof PlayerActivity) {
                                pageName = ((PlayerActivity) context).getCurrentPageId();
                            }
                        }

                        jumpUrl = SchemeJumpUtil.appendParam(jumpUrl, "pageName", pageName);
                        SchemeJumpUtil.jump(getContext(), jumpUrl);
                        if (isContentVisible()) {
                            dismiss();
                        }
                        return;
                    }
                    if (selectedGoods.getTypeId() == 27) {
                        if (!ServiceHub.getInstance().getUserService().isMember()) {
                            showMemberDialog(getString(R.string.member_gift_notify_msg));
                            return;
                        }
                    }
                    sendGift((DataGoods) selectedGoods, giftNum);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info(TAG, "sendGiftException :" + e);
            }
        }
    };

    /** 背包相关请求的回调 */
    private BackpackSendCallback backpackCallback = new BackpackSendCallback() {
        // backpackCallback receives every BackpackManager reply started from this panel.
        // onBackpackListLoaded refreshes the existing backpack pages in place when they have been
        // built, otherwise builds them with initBackpack, and then tries to show the backpack
        // guide. The refresh is skipped once the fragment is detached or removed, but
        // showBackpackGuide still runs.
        @Override
        public void onBackpackListLoaded(boolean keepCurrentPage, ArrayList<DataBackpackTitleItem> titleItems) {
            if (isAdded() && !isDetached() && titleItems != null) {
                // A non-empty slot list means initBackpack has already built the sub-tabs, so the
                // adapters are fed new data instead of being recreated.
                if (selectedBackpackItems != null && selectedBackpackItems.size() > 0) {
                    try {
                        // 刷新背包各页的数据
                        for (int i = 0; i < backpackContainer.getChildCount(); i++) {
                            DataBackpackTitleItem titleItem = BackpackManager.getInstance().getNormalTitles().get(i);
                            if (backpackContainer.getChildAt(i) instanceof BackpackViewPager) {
                                BackpackPagerAdapter adapter = (BackpackPagerAdapter) ((BackpackViewPager) backpackContainer
                                        .getChildAt(i)).viewPager.getAdapter();
                                if (!keepCurrentPage) {
                                    if (backpackContainer.getChildAt(i) instanceof BackpackViewPager) {
                                        adapter.updateData(titleItem.getData());
                                    }
                                } else if (backpackContainer.getChildAt(i) instanceof BackpackViewPager
                                        && i != backpackTabIndex) {
                                    adapter.updateData(titleItem.getData());
                                }
                            }
                        }
                        DataBackpackTitleItem currentTitleItem = BackpackManager.getInstance().getNormalTitles()
                                .get(backpackTabIndex);
                        ArrayList<BackpackPageFragment> pages = backpackAdapter.getPages();
                        int currentItem = backpackViewPager.viewPager.getCurrentItem();
                        int selectedIndex = -1;
                        // Finds the first page whose adapter holds a selection; when none does,
                        // selectedIndex stays -1 and the current slot is cleared below.
                        for (int p = 0; p < pages.size() && selectedIndex < 0; p++) {
                            if (pages.get(p).getAdapter() != null && pages.get(p).getAdapter().getSelectedPosition() >= 0) {
                                currentItem = p;
                                selectedIndex = pages.get(p).getAdapter().getSelectedPosition();
                            }
                        }
                        // 每页8个，重新取出当前选中的背包礼物
                        selectedBackpackItems.set(backpackTabIndex, selectedIndex < 0 ? null
                                : currentTitleItem.getData().get(selectedIndex + currentItem * 8));
                        refreshSendButton();
                        refreshBackpackBottomBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    initBackpack();
                }
            }
            showBackpackGuide(titleItems);
        }

        // Runs after a gashapon is opened. It requests a backpack reload with no callback, tells
        // the room fragment in landscape, then picks the bought item from the same source the send
        // listener used: the VIP selection, the gashapon-tab selection or the backpack slot. The
        // result animation receives a GashaponDetailsLauncher built from the reply, the item and
        // the room, and the panel closes; without an item it just closes.
        @Override
        public void onGashaponOpened(DataBackpackGachagoList gachagoList) {
            super.onGashaponOpened(gachagoList);
            if (getActivity() == null) {
                return;
            }
            BackpackManager.getInstance().loadBackpackList(0, pageFrom, null);
            if (!isPortrait()) {
                RoomFragment roomFragment = (RoomFragment) getFragmentManager().findFragmentByTag("roomFragment");
                if (roomFragment != null) {
                    roomFragment.onGashaponBought();
                }
            }
            DataBackpackItem gashapon;
            if (selectedGoods instanceof DataVipGIftItem) {
                gashapon = (DataBackpackItem) selectedVipGift;
            } else if (selectedGoods instanceof DataGashponGiftItem) {
                gashapon = (DataBackpackItem) selectedGashponGift;
            } else {
                gashapon = getSelectedBackpackItem();
            }
            if (gashapon == null) {
                dismiss();
                return;
            }
            // The feature flag picks whether the animation is chosen from the item itself or only
            // from its gacha level.
            if (FeatureFlags.showGashaponResultByItem) {
                BackpackManager.getInstance().showGashaponAnim(getActivity(), gashapon,
                        new GashaponDetailsLauncher(gachagoList, gashapon, roomId));
            } else {
                BackpackManager.getInstance().showGashaponAnimById(getActivity(), gashapon.getGachaLevel(),
                        new GashaponDetailsLauncher(gachagoList, gashapon, roomId));
            }
            dismiss();
        }

        // Runs after a backpack gift send succeeds while the panel content is visible. The sent
        // item's count is set from the selected slot's count minus the amount sent, so 5 held and
        // 2 sent leaves 3, and it is stamped with the receiver id and header nickname. The
        // listener gets the order time only when it is non-zero, then onGiftClickSend with the
        // item's lun, before the panel closes allowing state loss.
        @Override
        public void onGiftSent(DataSendBackpackGift gift, DataBackpackItem giftItem, int giftCount, long responseTime) {
            if (isAdded() && isContentVisible()) {
                // Without a listener, the item or a selected slot nothing is reported, but the
                // panel still closes.
                if (giftSendListener != null && giftItem != null && getSelectedBackpackItem() != null) {
                    giftItem.setNum(getSelectedBackpackItem().getNum() - giftCount);
                    String receiveNickName = userNickname == null ? ""
                            : userNickname.getText().toString().trim();
                    giftItem.setGiftReceiverID(receiverUid);
                    giftItem.setGiftReceiverName(receiveNickName);
                    if (responseTime != 0L) {
                        giftSendListener.onGiftOrderSuccess(responseTime);
                    }
                    giftSendListener.onGiftClickSend(giftItem, giftCount, giftCount, giftItem.getLun(), true, false, 0L, true);
                    reportSendGift(giftItem.getId());
                }
                dismissAllowingStateLoss();
            }
        }

        // Sends the click_sendGift event only when the remote config flag is true and the gift id
        // equals the one fixed id; the flag is a boxed Boolean and may be null, which counts as
        // off.
        private void reportSendGift(long giftId) {
            Boolean reportOpen = RoomConfigManager.getInstance().isGiftReportOpen();
            if (reportOpen != null && reportOpen && giftId == 61651L) {
                Map<String, String> map = new HashMap<>();
                map.put("uid", "" + ServiceHub.getInstance().getUserService().getUid());
                AnalyticsManager.getInstance().builder("default", "click_sendGift").setNowPageName("live_room_living")
                        .setRelationMap(map).setEventLabel("1").send();
            }
        }

        @Override
        public void onGiftSendFailed(Throwable throwable, DataBackpackItem giftItem, int giftCount) {
            super.onGiftSendFailed(throwable, giftItem, giftCount);
        }

        // Runs after shards are combined into a gift. The selected shard loses convertNum pieces
        // and is dropped from its title list when it reaches zero and is not marked always-show;
        // the view then moves to sub-tab 0, where the new gift is placed. Its returned index gives
        // the page and slot: with a page size of 8, index 19 lands on page 2, slot 3.
        @Override
        public void onGiftCompounded(final DataCompoundBackpackGift compoundGift) {
            if (!isAdded() || isDetached()) {
                return;
            }
            if (compoundGift == null || compoundGift.getData() == null) {
                Logger.info(TAG, "compoundBackpackGift==null " + (compoundGift == null));
                return;
            }
            DataBackpackItem selectItem = getSelectedBackpackItem();
            if (selectItem != null) {
                selectItem.setNum(selectItem.getNum() - selectItem.getConvertNum());
                DataBackpackTitleItem titleItem = BackpackManager.getInstance().getNormalTitles().get(backpackTabIndex);
                if (selectItem.getNum() <= 0 && !selectItem.isAlwaysShow()) {
                    titleItem.getData().remove(selectItem);
                }
                backpackAdapter.updateData(titleItem.getData());
            }
            showBackpackTab(0);
            final ArrayList<BackpackPageFragment> pages = ((BackpackPagerAdapter) backpackViewPager.viewPager
                    .getAdapter()).getPages();
            int index = compoundGift.getIndex();
            Logger.info(TAG, "合成礼物在背包的index：" + index);
            final int page = index / GiftConfig.PAGE_SIZE;
            final int position = index % GiftConfig.PAGE_SIZE;
            Logger.info(TAG, "合成礼物显示在哪一页，哪个位置：" + page + "---" + position);
            // The animation's target rectangle is read from the page visible before the pager
            // scrolls; an empty Rect is used when that slot has no view.
            Rect rect = pages.get(backpackViewPager.viewPager.getCurrentItem()).getItemRect(position);
            if (rect == null) {
                Logger.info(TAG, "newGiftRect == null");
                rect = new Rect();
            }
            ArrayList<DataBackpackItem> currentItems = BackpackManager.getInstance().getBackpackItems();
            backpackAdapter.updateData(currentItems);
            // Page count rounds up: 17 items at 8 per page give ceil(2.125) = 3 pages.
            backpackViewPager.setPageCount((int) Math.ceil((double) currentItems.size() / GiftConfig.PAGE_SIZE));
            Logger.info(TAG, compoundGift.toString());
            final DataBackpackItem newItem = compoundGift.getData();
            // When the new gift's page does not exist yet, the gift is appended fully transparent
            // so the page is created before the pager scrolls to it; onAnimEnd later makes it
            // opaque.
            if (page >= backpackAdapter.getCount()) {
                // 新礼物落在新的一页，先透明占位
                ArrayList<DataBackpackItem> items = BackpackManager.getInstance().getBackpackItems();
                items.add(newItem);
                newItem.setLocalAlpha(0.0F);
                backpackAdapter.updateData(items);
                backpackViewPager.setPageCount((int) Math.ceil((double) currentItems.size() / GiftConfig.PAGE_SIZE));
            }
            backpackViewPager.viewPager.setCurrentItem(page, true);
            BackpackManager.getInstance().showCompoundAnim(getActivity(), newItem, rect,
                    new CompoundAnimFragment.CompoundAnimListener() {
                        @Override
                        public void onAnimStart() {
                            // Draws the new gift into its target slot as the animation begins.
                            pages.get(page).updateItem(newItem, position);
                        }

                        @Override
                        public void onAnimEnd() {
                            ArrayList<DataBackpackItem> list = BackpackManager.getInstance().getBackpackItems();
                            if (list == null) {
                                return;
                            }
                            if (!list.contains(newItem)) {
                                int newIndex = compoundGift.getIndex();
                                list.add(compoundGift.getIndex() >= list.size() ? list.size() : newIndex, newItem);
                            } else {
                                DataBackpackItem existItem = list.get(list.indexOf(newItem));
                                if (existItem.getLocalAlpha() == 0.0F) {
                                    existItem.setLocalAlpha(1.0F);
                                } else {
                                    existItem.setNum(existItem.getNum() + 1);
                                }
                            }
                            backpackAdapter.updateData(list);
                            BackpackPageFragment pageFragment = pages.get(page);
                            if (pageFragment != null) {
                                pageFragment.performClickAt(position);
                            }
                            backpackViewPager.setPageCount((int) Math.ceil((double) list.size() / GiftConfig.PAGE_SIZE));
                            backpackViewPager.setSelectIndicator(page);
                            BackpackManager.getInstance().loadBackpackList(0, pageFrom, GiftListFragment.this.backpackCallback);
                        }
                    });
        }

        @Override
        public void onBackpackListFailed(Throwable throwable) {
            super.onBackpackListFailed(throwable);
        }

        @Override
        public void onItemUsed() {
            if (backpackAdapter != null) {
                BackpackManager.getInstance().loadBackpackList(0, pageFrom, GiftListFragment.this.backpackCallback);
            }
        }

        @Override
        public void onGashaponLimitReached() {
            showMemberDialog(getString(R.string.member_gacha_notify_msg));
        }

        @Override
        public void onGashaponGiftsLoaded(ArrayList<DataGashponGiftItem> gashponList) {
            gashponTabButton.setVisibility(View.VISIBLE);
            initGashponFragment();
        }
    };

    /**
     * @param dataGoodss 礼物列表数据
     * @param dataMicBitem 当前麦上用户信息
     * @param roomInfo 直播间信息
     * @param pageFrom 请求界面页面跳转源头
     * @param isForbidComment 是否被禁止评论
     */
    public static GiftListFragment newInstance(DataGoodsList dataGoodss,
            DataMicBean dataMicBitem, DataLiveRoomInfo roomInfo, String pageFrom, boolean isForbidComment) {
        // roomInfo must not be null. On the live page the receiver is the mic user or, when none
        // is given, a new DataMicBean made from the room owner's id and nickname, and the
        // forbidden flag is passed through. Any other page is stored as PlayerActivity: the
        // receiver is the room owner, the anchor profile is kept for the header and forbidden is
        // false. The room status is stored as a long and narrowed back to int in onCreate.
        GiftListFragment fragment = new GiftListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DataGoodss", dataGoodss);
        bundle.putLong("roomId", roomInfo.getRoomId());
        bundle.putLong("roomStatus", roomInfo.getStatus());
        if (TextUtils.equals(pageFrom, "LiveStreamingActivity")) {//直播
            bundle.putString(GiftListFragment.KEY_REQUEST_PAGE_FROM, "LiveStreamingActivity");
            bundle.putBoolean(KEY_USER_FORBIDDEN_COMMENT, isForbidComment);
            bundle.putInt(KEY_TAB_ID, TAB_NORMAL);
            if (dataMicBitem == null) {
                dataMicBitem = new DataMicBean();
                dataMicBitem.setId(roomInfo.getUid());
                if (null != roomInfo.getUserInfo()) {
                    dataMicBitem.setNickname(roomInfo.getUserInfo().getNickname());
                }
                bundle.putLong("receiveUid", roomInfo.getUid());
            }else {
                bundle.putLong("receiveUid", dataMicBitem.getId());
            }
            bundle.putSerializable("DataMicBean", dataMicBitem);
        }else {
            bundle.putLong("receiveUid", roomInfo.getUid());
            bundle.putInt(KEY_TAB_ID, TAB_NORMAL);
            bundle.putSerializable("anchorInfo", roomInfo.getUserInfo());
            bundle.putString(GiftListFragment.KEY_REQUEST_PAGE_FROM, "PlayerActivity");
            bundle.putBoolean(KEY_USER_FORBIDDEN_COMMENT, false);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        goodsList = (DataGoodsList) getArguments().getSerializable("DataGoodss");
        receiverUid = getArguments().getLong("receiveUid");
        roomId = getArguments().getLong("roomId");
        roomStatus = (int) getArguments().getLong("roomStatus");
        tabId = getArguments().getInt(KEY_TAB_ID);
        forbidComment = getArguments().getBoolean(KEY_USER_FORBIDDEN_COMMENT);
        requestPage = "Android_" + getArguments().getString(KEY_REQUEST_PAGE_FROM) + "_GiftListFragment";
        micUser = (DataMicBean) getArguments().getSerializable("DataMicBean");
        anchorInfo = (DataLogin) getArguments().getSerializable("anchorInfo");
        pageFrom = getArguments().getString(KEY_REQUEST_PAGE_FROM);
        EventBus.getDefault().register(this);
        requestBalance();

        // Tells the guide manager the panel is open while its guide is active; onDestroy sets this
        // back to false.
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setGiftPanelShown(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Routes the back key to onKey so it closes the custom-number input before the dialog
        // itself.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.gifts_fragment, container, false);
        initView(rootView);
        // The backpack list is requested only after initView, so its reply finds the pages and
        // views it updates.
        BackpackManager.getInstance().loadBackpackList(0, pageFrom, backpackCallback);
        return rootView;
    }

    @Override
    public void setInitialSavedState(SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops everything super wrote, so nothing from this
        // dialog's saved state is restored if it is recreated.
        outState.clear();
    }

    /**
     * 初始化视图
     *
     * @param v
     */
    private void initView(final View v) {
        // Binds the views, builds a pager for each non-empty gift list, prepares the gashapon
        // fragment and backpack pages, picks the initial tab, installs both tab listeners and
        // finally re-checks the static currentTabId. Everything from the three pagers through the
        // main tab listener runs only when the goods list has a tab section, and goodsList must be
        // non-null here.
        backpackGuideView = new BackPackGuideView(requireContext());
        balanceText = (TextView)v.findViewById(R.id.tv_remain);
        sendGiftButton = (TextView)v.findViewById(R.id.tv_send_gift);
        sendGiftButton.setOnClickListener(sendClickListener);
        transparentArea = rootView.findViewById(R.id.view_fix);
        // Taps above the panel first close an open custom-number input and hide the keyboard; only
        // a tap with the input closed dismisses the dialog.
        transparentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customNumArea.getVisibility() == View.VISIBLE) {
                    showKeyboard(false);
                    customNumArea.setVisibility(View.GONE);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        newSendArea = (LinearLayout)v.findViewById(R.id.ll_new_send_area);
        RelativeLayout rl_gift_num = (RelativeLayout) v.findViewById(R.id.rl_gift_num);
        giftNumText = (TextView)v.findViewById(R.id.tv_gift_num);
        rl_gift_num.setOnClickListener(this);
        comboSendButton = (TextView)v.findViewById(R.id.tv_send_gift_1);
        customNumArea = v.findViewById(R.id.include_live_send_area);
        customNumInput = (EditText) v.findViewById(R.id.et_live_comment);
        customNumSendButton = (TextView) customNumArea.findViewById(R.id.tv_send);
        comboSendButton.setOnClickListener(sendClickListener);
        customNumSendButton.setOnClickListener(sendClickListener);
        giftTopLayout = (RCLinearLayout)v.findViewById(R.id.ll_gift_top);
        // 主播头像
        userAvatar = (ImageView)v.findViewById(R.id.iv_gift_user_header);
        // 主播昵称
        userNickname = (TextView)v.findViewById(R.id.tv_gift_user_nickname);
        userDataButton = (TextView)v.findViewById(R.id.tv_gift_user_data);
        // 礼物的名称以及简介
        giftIntroduceParent = (RelativeLayout)v.findViewById(R.id.gift_introduce_parent);
        // Set from the orientation before any pager is built, so the pagers below are made with
        // the matching layout mode.
        GiftConfig.setLargeLayout(!isPortrait());// 根据横竖屏设置礼物列表
        // 底部的一行标签
        tabGroup = (RadioGroup)v.findViewById(R.id.rg_gift_tab_title);
        gashponTabButton = (RadioButton)v.findViewById(R.id.rb_gashpon_tab);
        DataGoodsList.TabGift tabGift = goodsList.getTabGift();

        if (tabGift != null) {
            normalGiftPager = (GiftViewPager)v.findViewById(R.id.normal_gift_view_pager);
            normalTabButton = (RadioButton)v.findViewById(R.id.rb_normal_tab_title);
            if (tabGift.getCommon() != null) {
                Logger.info(TAG, "normal gift list size :" + tabGift.getCommon().size());
                if (tabGift.getCommon().size() > 0) {
                    normalTabEmpty = false;
                    normalGiftPager.setVisibility(View.VISIBLE);
                    normalTabButton.setVisibility(View.VISIBLE);

                    // Page count rounds up: 17 gifts at 8 per page give 3 pages. An empty list
                    // takes the hidden branch below instead.
                    int pageCount = (int) Math.ceil((double) tabGift.getCommon().size() / GiftConfig.PAGE_SIZE);
                    normalGiftPager.setPageCount(pageCount);
                    normalGiftAdapter = new GiftPagerAdapter<>(getChildFragmentManager(),
                            tabGift.getCommon(),
                            new GiftSelectListener() {
                                @Override
                                public void onGiftSelected(GiftPageFragment pageFragment, DataGoods DataGoods,
                                        boolean userClick) {
                                    handleGiftClick(pageFragment, DataGoods, TAB_NORMAL, userClick);
                                }

                                @Override
                                public void onGiftCardSelected(long selectedGiftId) {
                                    notifyGiftCardClick(selectedGiftId);
                                }
                            }
                    );
                    // Gives each pager's inner ViewPager an id from its hash code, so the pagers
                    // built in this layout get distinct ids under the same child fragment manager.
                    normalGiftPager.viewPager.setId(normalGiftPager.viewPager.hashCode());
                    normalGiftPager.setAdapter(normalGiftAdapter);
                } else {
                    normalTabEmpty = true;
                    normalGiftPager.setVisibility(View.GONE);
                    normalTabButton.setVisibility(View.GONE);
                }
            } else {
                normalTabEmpty = true;
                normalGiftPager.setVisibility(View.GONE);
                normalTabButton.setVisibility(View.GONE);
            }

            personalGiftPager = (GiftViewPager)v.findViewById(R.id.personal_gift_view_pager);
            personalTabButton = (RadioButton)v.findViewById(R.id.rb_personal_tab_title);
            if (tabGift.getPersonal() != null) {
                Logger.info(TAG, "personal gift list size :" + tabGift.getPersonal().size());
                if (tabGift.getPersonal().size() > 0) {
                    personalTabEmpty = false;
                    personalGiftPager.setVisibility(View.VISIBLE);
                    personalTabButton.setVisibility(View.VISIBLE);

                    personalGiftPager.setPageCount((int) Math.ceil((double) tabGift.getPersonal().size() / GiftConfig.PAGE_SIZE));

                    personalGiftAdapter = new GiftPagerAdapter<>(getChildFragmentManager(),
                            tabGift.getPersonal(),
                            new GiftSelectListener() {
                                @Override
                                public void onGiftSelected(GiftPageFragment pageFragment, DataGoods DataGoods,
                                        boolean userClick) {
                                    handleGiftClick(pageFragment, DataGoods, TAB_PERSONAL, userClick);
                                }

                                @Override
                                public void onGiftCardSelected(long selectedGiftId) {
                                    notifyGiftCardClick(selectedGiftId);
                                }
                            }
                    );
                    personalGiftPager.viewPager.setId(personalGiftPager.viewPager.hashCode());
                    personalGiftPager.setAdapter(personalGiftAdapter);
                } else {
                    personalTabEmpty = true;
                    personalGiftPager.setVisibility(View.GONE);
                    personalTabButton.setVisibility(View.GONE);
                }
            } else {
                personalTabEmpty = true;
                personalGiftPager.setVisibility(View.GONE);
                personalTabButton.setVisibility(View.GONE);
            }

            vipGiftPager = (GiftViewPager)v.findViewById(R.id.vip_gift_view_pager);
            vipTabButton = (RadioButton)v.findViewById(R.id.rb_vip_tab_title);
            if (tabGift.getVip() != null) {
                Logger.info(TAG, "vip gift list size :" + tabGift.getVip().size());
                if (tabGift.getVip().size() > 0) {
                    vipTabEmpty = false;
                    vipGiftPager.setVisibility(View.VISIBLE);
                    vipTabButton.setVisibility(View.VISIBLE);

                    vipGiftPager.setPageCount((int) Math.ceil((double) tabGift.getVip().size() / GiftConfig.PAGE_SIZE));

                    vipGiftAdapter = new GiftPagerAdapter<>(getChildFragmentManager(),
                            tabGift.getVip(),
                            new GiftSelectListener() {
                                @Override
                                public void onGiftSelected(GiftPageFragment pageFragment, DataGoods DataGoods,
                                        boolean userClick) {
                                    handleGiftClick(pageFragment, DataGoods, TAB_VIP, userClick);
                                }

                                @Override
                                public void onGiftCardSelected(long selectedGiftId) {
                                    notifyGiftCardClick(selectedGiftId);
                                }
                            }
                    );
                    vipGiftPager.viewPager.setId(vipGiftPager.viewPager.hashCode());
                    vipGiftPager.setAdapter(vipGiftAdapter);
                } else {
                    vipTabEmpty = true;
                    vipGiftPager.setVisibility(View.GONE);
                    vipTabButton.setVisibility(View.GONE);
                }
            } else {
                vipTabEmpty = true;
                vipGiftPager.setVisibility(View.GONE);
                vipTabButton.setVisibility(View.GONE);
            }

            // Gashapon gifts cached by BackpackManager are shown at once; otherwise the tab is
            // hidden and a request is sent, and onGashaponGiftsLoaded reveals the tab when the
            // reply arrives.
            ArrayList<DataGashponGiftItem> gashponList = BackpackManager.getInstance().getGashaponGifts();
            if (gashponList != null && gashponList.size() > 0) {
                initGashponFragment();
            } else {
                gashponTabButton.setVisibility(View.GONE);
                BackpackManager.getInstance().loadGashaponGifts(pageFrom, backpackCallback);
            }

            backpackContainer = (RelativeLayout)v.findViewById(R.id.rela_backpack);
            View iv_backpack_back = v.findViewById(R.id.iv_backpack_back);
            backpackTabButton = (RadioButton)v.findViewById(R.id.rb_backpack_tab_title);
            gashaponTopLayout = (RCRelativeLayout)v.findViewById(R.id.ll_gashapon_top);
            gashaponEnergyLayout = (LinearLayout)v.findViewById(R.id.ll_gashapon_energy);
            gashaponEnergyDesc = (TextView)v.findViewById(R.id.tv_gashapon_energy0);
            gashaponEnergyNum = (TextView)v.findViewById(R.id.tv_gashapon_energy1);
            gashaponEnergyTotal = (TextView)v.findViewById(R.id.tv_gashapon_energy2);
            gashaponHelpButton = (ImageView)v.findViewById(R.id.iv_gashapon_energy_help);
            gashaponNoticeButton = (Button)v.findViewById(R.id.btn_gashapon_notice);
            gashaponHistoryButton = (Button)v.findViewById(R.id.btn_gashapon_history);
            backpackTabGroup = (RadioGroup)v.findViewById(R.id.rg_backpack_tab_title);
            backpackTabScrollView = v.findViewById(R.id.backpack_tab_scrollview);
            backpackTitleRoot = v.findViewById(R.id.root_backpack_title);
            backpackClickView = (View)v.findViewById(R.id.view_click_backpack);
            //底部气泡布局
            bubbleTopLayout = (View)v.findViewById(R.id.ll_bubble_top);
            normalLeftText = v.findViewById(R.id.tv_normal_left_text);
            normalNoticeButton = v.findViewById(R.id.btn_normal_notice);

            backpackClickView.setOnClickListener(this);
            gashaponHelpButton.setOnClickListener(this);
            gashaponNoticeButton.setOnClickListener(this);
            gashaponHistoryButton.setOnClickListener(this);
            normalNoticeButton.setOnClickListener(this);
            iv_backpack_back.setOnClickListener(this);
            // initBackpack returns without building anything when the titles have not been loaded
            // yet; the later onBackpackListLoaded reply then builds them.
            initBackpack();

            // The first backpack page becomes the initial pager and adapter; showBackpackTab later
            // replaces them with the visible sub-tab's pager.
            if (backpackContainer.getChildCount() > 0 && backpackContainer.getChildAt(0) instanceof BackpackViewPager) {
                backpackViewPager = (BackpackViewPager) backpackContainer.getChildAt(0);
                backpackAdapter = (BackpackPagerAdapter) backpackViewPager.viewPager.getAdapter();
            }

            // 先执行这段代码，防止listener的onCheckedChanged方法先调用
            // 切换到选中的礼物栏
            switch (tabId) {
                // For TAB_NORMAL an empty normal list falls back to personal, then VIP, and hides
                // every list when all three are empty. TAB_PERSONAL and TAB_VIP follow the same
                // pattern with their own fallback order.
                case TAB_NORMAL:
                    if (!switchWhenNormalEmpty()){ // 普通礼物不为空时选中普通礼物栏
                        selectNormalTab();
                    }
                    break;
                case TAB_PERSONAL:
                    if (!switchWhenPersonalEmpty()){
                        selectPersonalTab();
                    }
                    break;
                case TAB_VIP:
                    if (!switchWhenVipEmpty()){
                        selectVipTab();
                    }
                    break;
                case TAB_GASHPON:
                    selectGashponTab();
                    break;
                case TAB_BACKPACK://背包
                    selectBackpackTab();
                    break;
            }
            tabGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                            // The static field is updated first, so later callbacks and the next
                            // instance see the new tab. The backpack branch clears the new-gift
                            // flag, restores the current sub-tab's selection, slides the title bar
                            // in, and shows the gashapon header only for item type 0 and the gift
                            // header only for type 1. Other tabs restore their own stored
                            // selection and record themselves in lastGiftTabId. Both branches end
                            // by redrawing the bottom bar.
                            currentTabId = checkedId;
                            clearGiftIntroduce();
                            if (checkedId
                                    == R.id.rb_backpack_tab_title) {
                                if (BackpackManager.getInstance().hasNewGift()) {
                                    BackpackManager.getInstance().clearNewGiftFlag(KEY_REQUEST_PAGE_FROM, null);
                                    showNewGiftRedPoint(false);
                                    EventBus.getDefault().post(new BackpackChangedEvent(false));
                                }
                                selectedGoods = getSelectedBackpackItem();
                                DataBackpackItem selectItem = (DataBackpackItem) selectedGoods;

                                normalGiftPager.setVisibility(View.GONE);
                                personalGiftPager.setVisibility(View.GONE);
                                vipGiftPager.setVisibility(View.GONE);
                                showGashponFragment(false);
                                backpackContainer.setVisibility(View.VISIBLE);
                                animateBackpackTitle(0);
                                gashaponTopLayout.setVisibility((
                                        selectItem == null || selectItem.getItemType() != 0) ? View.GONE : View.VISIBLE);
                                giftTopLayout.setVisibility(
                                        selectItem == null || selectItem.getItemType() != 1 ? View.GONE : View.VISIBLE);

                                long userId = ServiceHub.getInstance().getUserService().getUid();
                                // Stores a per-user flag, for example has_show_backpack1001 for
                                // uid 1001, recording that the backpack tab has been opened.
                                SpUtils.put(requireContext(), "has_show_backpack" + userId, true);
                            } else {
                                gashaponTopLayout.setVisibility(View.GONE);
                                giftTopLayout.setVisibility(View.VISIBLE);
                                if (checkedId
                                        == R.id.rb_normal_tab_title) {
                                    selectedGoods = selectedNormalGift;

                                    normalGiftPager.setVisibility(View.VISIBLE);
                                    personalGiftPager.setVisibility(View.GONE);
                                    vipGiftPager.setVisibility(View.GONE);
                                    backpackContainer.setVisibility(View.GONE);
                                    showGashponFragment(false);
                                } else if (checkedId
                                        == R.id.rb_personal_tab_title) {
                                    selectedGoods = selectedPersonalGift;

                                    normalGiftPager.setVisibility(View.GONE);
                                    personalGiftPager.setVisibility(View.VISIBLE);
                                    vipGiftPager.setVisibility(View.GONE);
                                    backpackContainer.setVisibility(View.GONE);
                                    showGashponFragment(false);
                                } else if (checkedId == R.id.rb_vip_tab_title) {
                                    selectedGoods = selectedVipGift;

                                    normalGiftPager.setVisibility(View.GONE);
                                    personalGiftPager.setVisibility(View.GONE);
                                    vipGiftPager.setVisibility(View.VISIBLE);
                                    backpackContainer.setVisibility(View.GONE);
                                    showGashponFragment(false);
                                } else if (checkedId == R.id.rb_gashpon_tab) {
                                    selectedGoods = selectedGashponGift;

                                    normalGiftPager.setVisibility(View.GONE);
                                    personalGiftPager.setVisibility(View.GONE);
                                    vipGiftPager.setVisibility(View.GONE);
                                    backpackContainer.setVisibility(View.GONE);
                                    showGashponFragment(true);
                                }
                                lastGiftTabId = checkedId;
                            }
                            //刷新数据
                            refreshSendButton();
                            refreshBackpackBottomBar();
                        }
                    });
        }
        // Finds the checked sub-tab's position by scanning the group's children; if no id matches,
        // the index stays 0. The page for that index is shown, and selectedGoods becomes that
        // sub-tab's stored selection before the bar is redrawn.
        backpackTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int tabIndex = 0;
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton button = (RadioButton) group.getChildAt(i);
                    if (button.getId() == checkedId) {
                        tabIndex = i;
                    }
                }
                showBackpackTab(tabIndex);
                DataBackpackItem selectItem = (DataBackpackItem) getSelectedBackpackItem();
                selectedGoods = selectItem;

                refreshSendButton();
                refreshBackpackBottomBar();
            }
        });

        RelativeLayout giftChargeArea = v.findViewById(R.id.rl_gift_charge_area);
        giftChargeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge link carries the balance from the user service rather than
                // goldBalance.
                long balance = ServiceHub.getInstance().getUserService().getBalance();
                SchemeJumpUtil.jump(getContext(), DeepLinkBuilder.getRechargeUrl(balance, 1));
            }
        });
        // newInstance sets only one of micUser and anchorInfo, so only the matching method fills
        // the header avatar, nickname and card button.
        initMicUserInfo();
        initAnchorInfo();
        // After this lookup the static currentTabId is checked; the tab listener is attached by
        // then, so it runs and sets the visible tab, and showBackpackTab then restores the saved
        // sub-tab. tabGroup must contain a button with that id.
        newGiftRedPoint = v.findViewById(R.id.red_point_new_gift);
        // 选中上次的tab
        ((RadioButton) tabGroup.findViewById(currentTabId)).setChecked(
                true);
        // 切换到选中的背包栏
        showBackpackTab(backpackTabIndex);

        //防止某些情况没有去更新列表UI，首次展示时需要获取一次列表数据
        if (currentTabId != R.id.rb_backpack_tab_title) {
            // Outside the backpack tab the red dot mirrors the new-gift flag; with the backpack
            // already showing, the flag is cleared and BackpackChangedEvent(false) is posted at
            // once, as the tab listener does.
            this.showNewGiftRedPoint(BackpackManager.getInstance().hasNewGift());
        } else {
            if (BackpackManager.getInstance().hasNewGift()) {
                BackpackManager.getInstance().clearNewGiftFlag(KEY_REQUEST_PAGE_FROM, null);
                showNewGiftRedPoint(false);
                EventBus.getDefault().post(new BackpackChangedEvent(false));
            }
        }

        // Starts with the single send button and the current quantity; refreshSendButton swaps in
        // the combo area once a selection calls for it.
        sendGiftButton.setVisibility(View.VISIBLE);
        newSendArea.setVisibility(View.GONE);
        giftNumText.setText(String.valueOf(giftNum));
    }

    /**
     * Adds the gashapon list as a child fragment inside the gashapon container, tagged
     * gashpon_fragment, and keeps it hidden until its tab is checked. Its selections go through
     * handleGiftClick with TAB_GASHPON and no page fragment. Nothing happens once the fragment is
     * detached or not added.
     */
    private void initGashponFragment() {
        if (isDetached() || !isAdded()) {
            return;
        }
        gashponFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = gashponFragmentManager.beginTransaction();
        gashponFragment = new GashponGiftFragment();
        gashponFragment.setListener(new GashponGiftFragment.GashaponGiftListener() {
            @Override
            public void onItemSelected(DataGoods DataGoods,
                    boolean userClick) {
                handleGiftClick(null, DataGoods, TAB_GASHPON, userClick);
            }

            @Override
            public void onGiftSelected(long selectedGiftId) {
                notifyGiftCardClick(selectedGiftId);
            }
        });
        transaction.add(R.id.fl_gashpon_container, gashponFragment, "gashpon_fragment");
        transaction.commit();
        transaction.hide(gashponFragment);

    }

    /**
     * Forwards a gift-card tap from any list to giftSendListener when one is set.
     */
    private void notifyGiftCardClick(long selectedGiftId) {
        if (giftSendListener != null) {
            giftSendListener.onGiftCardClick(selectedGiftId);
        }
    }

    /**
     * Checks the gashapon tab and shows only the gashapon fragment; when the tab listener is
     * attached, the check also runs it.
     */
    private void selectGashponTab() {
        tabGroup.check(R.id.rb_gashpon_tab);
        normalGiftPager.setVisibility(View.GONE);
        personalGiftPager.setVisibility(View.GONE);
        vipGiftPager.setVisibility(View.GONE);
        backpackContainer.setVisibility(View.GONE);
        showGashponFragment(true);
    }

    /**
     * 背包初始化数据，构造底部小标签和view
     */
    private void initBackpack() {
        // Rebuilds the backpack: one sub-tab button, one page and one null selection slot per
        // title, in title order, so indexes line up across backpackTabGroup, backpackContainer and
        // selectedBackpackItems. Does nothing while the titles are missing or empty.
        ArrayList<DataBackpackTitleItem> backpackTitleItems = BackpackManager.getInstance().getNormalTitles();
        if (backpackTitleItems == null || backpackTitleItems.isEmpty()) {
            return;
        }
        //背包小标签，需要根据标签个数自适应长度
        int visibleChild = 0;
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            if (tabGroup.getChildAt(i).getVisibility() != View.GONE) {
                visibleChild++;
            }
        }
        // The sub-tab strip is 45 dp wide per visible main tab; for example, 4 visible tabs give
        // 180 dp before conversion to pixels.
        backpackTabScrollView.getLayoutParams().width = DensityUtils.dip2px(getContext(), 45 * visibleChild);
        backpackTabGroup.removeAllViews();
        backpackContainer.removeAllViews();
        selectedBackpackItems.clear();

        for (int i = 0; i < backpackTitleItems.size(); i++) {
            DataBackpackTitleItem titleItem = backpackTitleItems.get(i);
            RadioButton radioButton = createBackpackTabButton(i == 0, titleItem);
            if (radioButton != null){
                backpackTabGroup.addView(radioButton);
            }
            selectedBackpackItems.add(null);
            View backpackItemView = createBackpackPage(i, titleItem.getData(), titleItem.getEmptyNotes(), titleItem.getTitle());
            if (backpackItemView != null){
                backpackContainer.addView(backpackItemView);
            }
        }

        // With at most one title the shared index is forced to 0, so it cannot point at a sub-tab
        // this panel lacks.
        if (backpackTitleItems.size() <= 1) {
            backpackTabIndex = 0;
        }

        showBackpackTab(backpackTabIndex);
    }

    /**
     * Returns the view for one backpack title. An empty or null list yields an inflated
     * empty-state view showing the title's empty note, which is not a BackpackViewPager; callers
     * check the child type for this reason. Otherwise it returns a pager whose adapter reports
     * selections with this title's index.
     */
    private View createBackpackPage(final int index, ArrayList<DataBackpackItem> mDataBackpackItems, String emptyNotes, String noIndex) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        BackpackViewPager pageView = new BackpackViewPager(getActivity());
        pageView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pageView.setLayoutParams(layoutParams);

        if (mDataBackpackItems == null || mDataBackpackItems.isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_view_backpack, null);
            ImageView iv_empty = emptyView.findViewById(R.id.empty_icon);
            TextView tv_empty = emptyView.findViewById(R.id.empty_tv);
            tv_empty.setText(emptyNotes);
            iv_empty.setImageResource(R.drawable.icon_empty_list_gift);
            LinearLayout.LayoutParams illl = (LinearLayout.LayoutParams) iv_empty.getLayoutParams();
            // The empty icon is sized to 80 × 76 dp.
            illl.width = DensityUtils.dip2px(getActivity(), 80);
            illl.height = DensityUtils.dip2px(getActivity(), 76);
            emptyView.findViewById(R.id.ll_root).setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return emptyView;
        }

        // The first item with a conversion description fills the gashapon energy labels with its
        // count and its convertNum.
        DataBackpackItem dataBackpackItem = null;
        for (int i = 0; i < mDataBackpackItems.size(); i++) {
            DataBackpackItem backpackItem = mDataBackpackItems.get(i);
            if (!TextUtils.isEmpty(backpackItem.getConvertDesc())) {
                dataBackpackItem = backpackItem;
                break;
            }
        }
        if (dataBackpackItem != null) {
            gashaponEnergyDesc.setText(dataBackpackItem.getConvertDesc());
            gashaponEnergyNum.setText(dataBackpackItem.getNum() + "");
            gashaponEnergyTotal.setText("/" + dataBackpackItem.getConvertNum());
        }
        final BackpackPagerAdapter noMallPagerAdapter = new BackpackPagerAdapter(
                getChildFragmentManager(),
                mDataBackpackItems,
                noIndex,
                new BackpackPageListener() {
                    @Override
                    public void onItemSelected(BackpackPageFragment pageFragment, DataBackpackItem dataGoods,
                            boolean userClick) {
                        // A deselect clears this sub-tab's slot and both headers. A user selection
                        // stores the item in slot index, which is fixed when the page is built,
                        // and clears the selection on the other pages of the current backpack
                        // adapter.
                        Logger.info(TAG, "onClickGift: " + dataGoods.getId());
                        showGiftIntroduce(dataGoods, userClick);
                        if (!userClick) {
                            GiftListFragment.this.selectedGoods = null;
                            selectedBackpackItems.set(index, null);
                            giftTopLayout.setVisibility(View.GONE);// 隐藏头部
                            gashaponTopLayout.setVisibility(View.GONE);
                            refreshSendButton();
                            refreshBackpackBottomBar();
                            return;
                        }

                        GiftListFragment.this.selectedGoods = dataGoods;// 给背包选中赋值
                        selectedBackpackItems.set(index, (DataBackpackItem) selectedGoods);
                        clearOtherBackpackSelection(pageFragment, backpackAdapter);
                        refreshSendButton();
                        refreshBackpackBottomBar();
                    }

                    @Override
                    public void onSelectedIdChanged(long selectedGiftId) {
                        if (giftSendListener != null) {
                            giftSendListener.onGiftCardClick(selectedGiftId);
                        }
                    }
                }
        );
        pageView.setPageCount((int) Math.ceil((double) mDataBackpackItems.size() / GiftConfig.PAGE_SIZE));

        pageView.viewPager.setId(pageView.viewPager.hashCode());
        pageView.setAdapter(noMallPagerAdapter);
        // Starts hidden; showBackpackTab shows the page for the current sub-tab.
        pageView.setVisibility(View.GONE);

        return pageView;
    }

    /**
     * Builds one sub-tab button with no radio circle, the title text, a small indicator drawable
     * underneath and 10 dp horizontal padding.
     */
    private RadioButton createBackpackTabButton(boolean isFirst, DataBackpackTitleItem backpackTitleItem) {
        RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setButtonDrawable(null);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setTextColor(getResources().getColorStateList(R.color.selector_gift_top_tab));
        radioButton.setTextSize(13);
        radioButton.setText(backpackTitleItem.getTitle());
        // -1 is View.NO_ID, so RadioGroup generates a unique id when the button is added;
        // showBackpackTab and the sub-tab listener rely on those ids.
        radioButton.setId(-1);
        Drawable drawable = getResources().getDrawable(R.drawable.round_ff8383_6size);
        // setCompoundDrawables does not size the drawable itself, so its bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, null, drawable);
        radioButton.setPadding(
                DensityUtils.dip2px(getActivity(), 10),
                0,
                DensityUtils.dip2px(getActivity(), 10), 0);
        return radioButton;
    }

    /**
     * Needs the view built, since newGiftRedPoint is bound in initView.
     */
    public void showNewGiftRedPoint(boolean isVisible) {
        newGiftRedPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports a send-button click with the goods id and current page name; it is called only from
     * the custom-number path.
     */
    private void reportSendClick(DataGoods dataGoods) {
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance()
                .builder("pay_gold", "click_sendBtn");
        HashMap<String, String> map = new HashMap<>();
        map.put("good_id", String.valueOf(dataGoods.getId()));
        builder.setRelationMap(map);
        builder.setEventLabel("1").setNowPageName(getCurrentPageName()).send();
    }

    /**
     * Returns the page id of the hosting live or playback activity, or null for any other host or
     * when detached.
     */
    private String getCurrentPageName() {
        String pageName = null;
        FragmentActivity context = getActivity();
        if (context != null) {
            if (context instanceof LiveStreamingActivity) {
                pageName = ((LiveStreamingActivity) context).getCurrentPageId();
            } else if (context instanceof PlayerActivity) {
                pageName = ((PlayerActivity) context).getCurrentPageId();
            }
        }
        return pageName;
    }

    /**
     * Applies to VIP entries the same gating as plain goods: type id 56 that cannot be sent opens
     * its link, type id 27 requires membership, and anything else goes to sendGift. Here the page
     * id comes from casting the host to BaseActivity.
     */
    private void sendVipGift() {
        if (selectedGoods.getTypeId() == 56
                && !selectedGoods.isCanSend()) {
            String jumpUrl = SchemeJumpUtil.appendParam(selectedGoods.getJumpUrl(), "from", "send_firstchargegift");

            BaseActivity context = (BaseActivity) getActivity();
            String pageName = context != null ? context.getCurrentPageId() : null;

            jumpUrl = SchemeJumpUtil.appendParam(jumpUrl, "pageName", pageName);
            SchemeJumpUtil.jump(getContext(), jumpUrl);
            if (isContentVisible()) {
                dismiss();
            }
            return;
        }

        if (selectedGoods.getTypeId() == 27) {
            if (!ServiceHub.getInstance().getUserService().isMember()) {
                showMemberDialog(getString(R.string.member_gift_notify_msg));
                return;
            }
        }
        sendGift(selectedGoods, giftNum);
    }

    /**
     * Shows the backpack guide only when the first title has items, the guide manager allows it
     * and that title contains the item the manager looks for. It is posted to the backpack tab
     * button so the views are laid out first. One listener opens the skip dialog; the other closes
     * the guide, checks the backpack tab and moves the pager to the guide's page when the pager is
     * visible.
     */
    private void showBackpackGuide(ArrayList<DataBackpackTitleItem> backpackTitleItems) {
        if (backpackTitleItems == null || backpackTitleItems.isEmpty()) {
            return;
        }

        ArrayList<DataBackpackItem> firstTabBackpackGifts = backpackTitleItems.get(0).getData();
        if (firstTabBackpackGifts == null || firstTabBackpackGifts.isEmpty()) {
            return;
        }

        if (!BackPackGuideManager.getInstance().canShowGuide()) {
            return;
        }

        if (!BackPackGuideManager.getInstance().hasCatGift(firstTabBackpackGifts)) {
            return;
        }

        backpackTabButton.post(new Runnable() {
            @Override
            public void run() {
                BackPackGuideManager.getInstance().showInGroup(rootView, backpackGuideView, comboSendButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackPackGuideManager.getInstance().showSkipDialogWithView(requireContext(), backpackGuideView);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backpackGuideView.dismiss();
                        tabGroup.check(R.id.rb_backpack_tab_title);

                        if (null != backpackViewPager && null != backpackViewPager.viewPager
                                && backpackViewPager.viewPager.getVisibility() == View.VISIBLE) {
                            backpackViewPager.viewPager.setCurrentItem(BackPackGuideManager.getInstance().getPagerIndex());
                        }
                    }
                }, backpackTabButton);
            }
        });
    }


    /**
     * 会员礼物为空时切换到其他有数据的tab，都为空则隐藏所有列表
     * @return 是否已切换
     */
    private boolean switchWhenVipEmpty() {
        // Fallback order for an empty VIP list: normal first, then personal; with all three empty
        // the tab bar and lists are hidden. It returns true whenever it switched or hid, so the
        // caller skips selecting VIP.
        if (vipTabEmpty) {
            if (normalTabEmpty) {
                if (personalTabEmpty) {
                    hideAllGiftLists();
                    return true;
                } else {
                    selectPersonalTab();
                    return true;
                }
            } else {
                selectNormalTab();
                return true;
            }
        }
        return false;
    }

    private boolean switchWhenPersonalEmpty() {
        // Empty personal list: normal first, then VIP; for example, personal and normal empty with
        // VIP items selects VIP.
        if (personalTabEmpty) {
            if (normalTabEmpty) {
                if (vipTabEmpty) {
                    hideAllGiftLists();
                    return true;
                } else {
                    selectVipTab();
                    return true;
                }
            } else {
                selectNormalTab();
                return true;
            }
        }
        return false;
    }

    private boolean switchWhenNormalEmpty() {
        // Empty normal list: personal first, then VIP; all three empty hides every list.
        if (normalTabEmpty) {
            if (personalTabEmpty) {
                if (vipTabEmpty) {
                    hideAllGiftLists();
                    return true;
                } else {
                    selectVipTab();
                    return true;
                }
            } else {
                selectPersonalTab();
                return true;
            }
        }
        return false;
    }

    /**
     * 设置点击了扭蛋
     */
    private void buyGashapon(DataBackpackItem gashapon) {
        // Checks membership for type id 72 and affordability before buying. The cost is price ×
        // giftNum computed as a long, for example 100 × 10 = 1000 against goldBalance; if it
        // exceeds the balance the listener shows the recharge prompt and nothing is bought. The
        // balance is not lowered here.
        if (gashapon == null) {
            return;
        }

        if (gashapon.getTypeId() == 72) {
            if (!ServiceHub.getInstance().getUserService().isMember()) {
                showMemberDialog(getString(R.string.member_gacha_notify_msg));
                return;
            }
        }

        long totalBalance = goldBalance;

        long sendBalance = (long) gashapon.getPrice() * giftNum;
        if (sendBalance > totalBalance) {
            Logger.info(TAG, "buy gashapon insufficient balance");
            if (giftSendListener != null) {
                giftSendListener.showBalanceNotEnough();
            }
        } else {
            doBuyGashapon(gashapon);
        }
    }


    /**
     * 买扭蛋的通用入口
     */
    private void doBuyGashapon(final DataBackpackItem gashapon) {
        // Shows the item's confirm popup when it has both a title and content and BackpackManager
        // has not marked it shown; only confirming marks it, so cancelling lets it appear again
        // next time. Without a popup the purchase starts directly. Both paths report through
        // backpackCallback, ending in onGashaponOpened.
        if (gashapon == null) {
            return;
        }

        boolean hasShowGashaponPopup = BackpackManager.getInstance().isGashaponShown(gashapon);
        DataGashponPopMsg popMsg = gashapon.getButtonClickPopupMsg();
        if (!isDetached() && popMsg != null && !hasShowGashaponPopup
                && !TextUtils.isEmpty(popMsg.getTitle())
                && !TextUtils.isEmpty(popMsg.getContent())) {
            String title = popMsg.getTitle();
            String content = popMsg.getContent();
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setContent(content);
            dialog.setTitleText(title);
            dialog.setConfirmText(getString(R.string.live_confirm_go_gashpon));
            dialog.setCancelText(getString(R.string.live_think_again));
            dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    BackpackManager.getInstance().openGashapon(gashapon, giftNum, KEY_REQUEST_PAGE_FROM, backpackCallback);
                    BackpackManager.getInstance().markGashaponShown(gashapon);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            BackpackManager.getInstance().openGashapon(gashapon, giftNum, KEY_REQUEST_PAGE_FROM, backpackCallback);
        }
    }

    /**
     * 选中普通礼物tab
     */
    private void selectNormalTab() {
        // Checks the normal tab and sets the list visibility directly, which matters when called
        // from initView before the tab listener exists; once the listener is attached, the check
        // also runs it.
        tabGroup.check(R.id.rb_normal_tab_title);

        normalGiftPager.setVisibility(View.VISIBLE);
        personalGiftPager.setVisibility(View.GONE);
        vipGiftPager.setVisibility(View.GONE);
        backpackContainer.setVisibility(View.GONE);
        showGashponFragment(false);
    }

    /**
     * 选中专属礼物tab
     */
    private void selectPersonalTab() {
        tabGroup.check(R.id.rb_personal_tab_title);

        normalGiftPager.setVisibility(View.GONE);
        personalGiftPager.setVisibility(View.VISIBLE);
        vipGiftPager.setVisibility(View.GONE);
        backpackContainer.setVisibility(View.GONE);
        showGashponFragment(false);
    }

    /**
     * 选中会员tab
     */
    private void selectVipTab() {
        tabGroup.check(R.id.rb_vip_tab_title);
        normalGiftPager.setVisibility(View.GONE);
        personalGiftPager.setVisibility(View.GONE);
        vipGiftPager.setVisibility(View.VISIBLE);
        backpackContainer.setVisibility(View.GONE);
        showGashponFragment(false);
    }

    /**
     * 选中背包tab
     */
    public void selectBackpackTab() {
        tabGroup.check(R.id.rb_backpack_tab_title);

        normalGiftPager.setVisibility(View.GONE);
        personalGiftPager.setVisibility(View.GONE);
        vipGiftPager.setVisibility(View.GONE);
        backpackContainer.setVisibility(View.VISIBLE);
        showGashponFragment(false);
    }


    /**
     * 隐藏所有礼物列表
     */
    private void hideAllGiftLists() {
        // Also hides the main tab bar, so the user has no tab to switch to.
        tabGroup.setVisibility(View.GONE);
        normalGiftPager.setVisibility(View.GONE);
        personalGiftPager.setVisibility(View.GONE);
        vipGiftPager.setVisibility(View.GONE);
        backpackViewPager.setVisibility(View.GONE);
        showGashponFragment(false);
    }


    /**
     * 点击礼物
     *
     * @param dataGoods 当前选中的数据
     * @param userClick 是否选中，true是选中，false 是未选中
     */
    private void handleGiftClick(GiftPageFragment pageFragment, DataGoods dataGoods, int index, boolean userClick) {
        // Shows the item's description when it is selected. Type id 28 hands the room id to
        // giftActionListener and closes; type id 20 opens its jump URL and leaves the selection
        // untouched. Other items store the pick, or null on deselect, in the tab's field and in
        // selectedGoods, clear other pages of that tab and redraw the bar. The gashapon tab passes
        // no page fragment and skips the clearing.
        Logger.info(TAG, "onClickGift: " + dataGoods.getId());
        showGiftIntroduce(dataGoods, userClick);// 显示礼物简介
        if (dataGoods.getTypeId() == 28) {
            if (giftActionListener != null) {
                giftActionListener.clickRedPacketGift(roomId);

            }
            if (isContentVisible()) {
                dismiss();
            }
        } else if (dataGoods.getTypeId() == 20) {
            // 普通福利捐赠则需要跳转到指定地址或页面
            SchemeJumpUtil.jump(getContext(), dataGoods.getJumpUrl());
        } else {
            // 清除其他页的选中状态
            if (index == TAB_NORMAL) {
                selectedNormalGift = userClick ? dataGoods : null;
                selectedGoods = userClick ? dataGoods : null;
                clearOtherGiftSelection(pageFragment, normalGiftAdapter);
            } else if (index == TAB_PERSONAL) {
                selectedPersonalGift = userClick ? dataGoods : null;
                selectedGoods = userClick ? dataGoods : null;
                clearOtherGiftSelection(pageFragment, personalGiftAdapter);
            } else if (index == TAB_VIP) {
                selectedVipGift = userClick ? dataGoods : null;
                selectedGoods = userClick ? dataGoods : null;
                clearOtherGiftSelection(pageFragment, vipGiftAdapter);
            } else if (index == TAB_GASHPON) {
                selectedGashponGift = userClick ? dataGoods : null;
                selectedGoods = userClick ? dataGoods : null;
            }
            refreshSendButton();
        }
    }

    /**
     * 切换tab的时候，修改按钮状态
     */
    private void refreshSendButton() {
        // Reshapes the bottom bar for selectedGoods: a VIP gashapon gets the gashapon panel, other
        // VIP and plain goods get the send or combo layout, backpack items follow their item type,
        // and no selection shows a plain send button. Each path except the early return for a
        // missing backpack item finishes by hiding the keyboard and the custom input.
        comboSendButton.setText(R.string.gift_send);
        if (selectedGoods instanceof DataVipGIftItem && selectedVipGift != null) {
            bubbleTopLayout.setVisibility(View.GONE); // 隐藏气泡布局
            // 会员礼物tab
            if (selectedVipGift.getTypeId() == 72) {
                // 如果是扭蛋
                showGashaponPanel((DataBackpackItem) selectedVipGift);
            } else {
                giftTopLayout.setVisibility(View.VISIBLE);// 头部由背包切换为礼物
                gashaponTopLayout.setVisibility(View.GONE);

                // Goods with combo data use the quantity picker area; others use the single send
                // button. The quantity goes back to 1 either way.
                sendGiftButton.setVisibility(hasComboInfo(selectedGoods) ? View.GONE : View.VISIBLE);// 送礼数量切换
                newSendArea.setVisibility(hasComboInfo(selectedGoods) ? View.VISIBLE : View.GONE);
                sendGiftButton.setText(R.string.gift_send);
                resetGiftNum();
            }
        } else if (selectedGoods instanceof DataBackpackItem) {
            // 背包礼物tab，由于可能是扭蛋，所以还是要区分的
            DataBackpackItem gashapon = (currentTabId == R.id.rb_gashpon_tab ? (DataBackpackItem) selectedGashponGift
                    : getSelectedBackpackItem());
            if (gashapon == null) {
                return;
            }
            if (gashapon.getItemType() == 0) {
                // 扭蛋
                giftTopLayout.setVisibility(View.GONE);// 头部由礼物切换为背包
                bubbleTopLayout.setVisibility(View.GONE); // 隐藏气泡布局
                gashaponTopLayout.setVisibility(View.VISIBLE);
                // The energy row is hidden when the item has no conversion description or a zero
                // convertNum; otherwise holding 3 with convertNum 10 shows 3 and /10.
                if (TextUtils.isEmpty(gashapon.getConvertDesc()) || gashapon.getConvertNum() == 0) {
                    gashaponEnergyLayout.setVisibility(View.GONE);
                } else {
                    gashaponEnergyLayout.setVisibility(View.VISIBLE);
                    gashaponEnergyDesc.setText(gashapon.getConvertDesc());
                    gashaponEnergyNum.setText(gashapon.getNum() + "");
                    gashaponEnergyTotal.setText("/" + gashapon.getConvertNum());
                }
                comboSendButton.setText(R.string.backpack_gashapon);

                newSendArea.setVisibility(View.VISIBLE);
                // 防止先点击背包tab导致后面的几个tab的操作都按照扭蛋处理
                sendGiftButton.setVisibility(View.GONE);

                sendGiftButton.setText(R.string.backpack_gashapon);
                resetGiftNum(); // 重置送礼数量为1
            } else if (gashapon.getItemType() == 2) {
                giftTopLayout.setVisibility(View.GONE);
                gashaponTopLayout.setVisibility(View.GONE);
                bubbleTopLayout.setVisibility(View.VISIBLE); // 显示气泡布局
                gashaponEnergyLayout.setVisibility(View.GONE);
                newSendArea.setVisibility(View.GONE);
                sendGiftButton.setVisibility(View.VISIBLE);
                sendGiftButton.setText(R.string.backpack_debris_compound);
            } else if (gashapon.getItemType() == 3) {
                // Bubble props label the button by status: 0 to turn on, 1 to turn off, anything
                // else the generic use label, matching the status mapping in the send listener.
                if (gashapon.getSubItemType() == 4) {
                    if (gashapon.getStatus() == 0) {
                        sendGiftButton.setText(R.string.bubble_start);
                    } else if (gashapon.getStatus() == 1) {
                        sendGiftButton.setText(R.string.bubble_close);
                    } else {
                        sendGiftButton.setText(R.string.backpack_prop_use);
                    }
                } else {
                     sendGiftButton.setText(R.string.backpack_prop_use);
                }
                giftTopLayout.setVisibility(View.GONE);// 头部由礼物切换为背包
                gashaponTopLayout.setVisibility(View.GONE);
                bubbleTopLayout.setVisibility(View.VISIBLE); // 显示气泡布局
                gashaponEnergyLayout.setVisibility(View.GONE);
                newSendArea.setVisibility(View.GONE);
                sendGiftButton.setVisibility(View.VISIBLE);
            } else {
                //正常礼物
                giftTopLayout.setVisibility(View.VISIBLE);// 头部由背包切换为礼物
                gashaponTopLayout.setVisibility(View.GONE);
                bubbleTopLayout.setVisibility(View.GONE); // 隐藏气泡布局

                sendGiftButton.setVisibility(hasComboInfo(selectedGoods) ? View.GONE : View.VISIBLE);// 送礼数量切换
                newSendArea.setVisibility(hasComboInfo(selectedGoods) ? View.VISIBLE : View.GONE);
                sendGiftButton.setText(R.string.gift_send);
                resetGiftNum();
            }
        } else if (selectedGoods != null) {
            // 正常礼物
            giftTopLayout.setVisibility(View.VISIBLE);
            gashaponTopLayout.setVisibility(View.GONE);
            bubbleTopLayout.setVisibility(View.GONE); // 隐藏气泡布局
            sendGiftButton.setVisibility(hasComboInfo(selectedGoods) ? View.GONE : View.VISIBLE);// 送礼数量切换
            newSendArea.setVisibility(hasComboInfo(selectedGoods) ? View.VISIBLE : View.GONE);
            sendGiftButton.setText(R.string.gift_send);
            resetGiftNum();
        } else {
            giftTopLayout.setVisibility(View.GONE);
            gashaponTopLayout.setVisibility(View.GONE);
            bubbleTopLayout.setVisibility(View.GONE); // 隐藏气泡布局
            newSendArea.setVisibility(View.GONE);
            sendGiftButton.setVisibility(View.VISIBLE);

            // With nothing picked on the backpack tab, the button shows the current title's
            // default note, or the generic send label when that note is empty.
            if (tabGroup.getCheckedRadioButtonId() == R.id.rb_backpack_tab_title) {
                //背包的默认按钮文字需要根据选中 的titleitem确定
                ArrayList<DataBackpackTitleItem> titleItemList = BackpackManager.getInstance().getNormalTitles();
                if (titleItemList != null) {
                    DataBackpackTitleItem backpackTitleItem = titleItemList.get(backpackTabIndex);
                    if (TextUtils.isEmpty(backpackTitleItem.getButtonDefaultNotes())) {
                        sendGiftButton.setText(R.string.gift_send);
                    }else {
                        sendGiftButton.setText(backpackTitleItem.getButtonDefaultNotes());
                    }
                }
            } else {
                sendGiftButton.setText(R.string.gift_send);
            }

            if (tabGroup.getCheckedRadioButtonId() == R.id.rb_backpack_tab_title) {
                giftTopLayout.setVisibility(View.GONE);
            } else {
                giftTopLayout.setVisibility(View.VISIBLE);
            }

        }
        showKeyboard(false);
        customNumArea.setVisibility(View.GONE);
    }

    /**
     * 切换到扭蛋，设置扭蛋状态面板并重置送礼数量
     * @param dataBackpackItem
     */
    private void showGashaponPanel(DataBackpackItem dataBackpackItem){
        // 扭蛋
        giftTopLayout.setVisibility(View.GONE);// 头部由礼物切换为背包
        // Same layout as the backpack gashapon case in refreshSendButton, used for a VIP gashapon.
        gashaponTopLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(dataBackpackItem.getConvertDesc()) || dataBackpackItem.getConvertNum() == 0) {
            gashaponEnergyLayout.setVisibility(View.GONE);
        }else {
            gashaponEnergyLayout.setVisibility(View.VISIBLE);
            gashaponEnergyDesc.setText(dataBackpackItem.getConvertDesc());
            gashaponEnergyNum.setText(dataBackpackItem.getNum() + "");
            gashaponEnergyTotal.setText("/" + dataBackpackItem.getConvertNum());
        }
        comboSendButton.setText(R.string.backpack_gashapon);
        newSendArea.setVisibility(View.VISIBLE);
        // 防止先点击背包tab导致后面的几个tab的操作都按照扭蛋处理
        sendGiftButton.setVisibility(View.GONE);
        sendGiftButton.setText(R.string.backpack_gashapon);
        resetGiftNum(); // 重置送礼数量为1
    }

    /**
     * 判断dataGoods是否存在连击数据,若存在,则显示自定义连击数量
     *
     * @param dataGoods
     */
    private boolean hasComboInfo(DataGoods dataGoods) {
        if (dataGoods == null) {
            return false;
        }
        // Both the global combo switch and a non-empty combo list are needed; null goods return
        // false.
        if (GiftController.getInstance().isComboEnabled() && dataGoods.getComboInfoList() != null && dataGoods.getComboInfoList().size() > 0) { // 连击开关开启且有连击数据
            return true;
        }
        return false;
    }

    /**
     * 清除同一列表中其他页的选中状态
     * @param pageFragment 当前选中的fragment
     * @param pagerAdapter 当前列表的adapter
     */
    private void clearOtherGiftSelection(GiftPageFragment pageFragment, GiftPagerAdapter pagerAdapter) {
        // Resets the highlight on every other page of the same list to -1 and drops the
        // gashapon-tab selection, so only one item stays picked. Returns early when the page
        // fragment or adapter is null.
        if (pageFragment == null || pagerAdapter == null){
            return;
        }

        ArrayList<GiftPageFragment> pages = pagerAdapter.getPages();
        for (int i = 0; i < pages.size(); i++) {
            GiftPageFragment fragment = pages.get(i);
            if (fragment.getGiftAdapter() != null && pageFragment != fragment) {
                fragment.getGiftAdapter().setSelectedPosition(-1);
            }
        }
        selectedGashponGift = null;
    }

    private void clearOtherBackpackSelection(BackpackPageFragment pageFragment, BackpackPagerAdapter pagerAdapter) {
        // Only the pages of the adapter passed in, the visible sub-tab's, are cleared; other
        // sub-tabs keep their own slots. Also drops the gashapon-tab selection.
        ArrayList<BackpackPageFragment> pages = pagerAdapter.getPages();
        for (int i = 0; i < pages.size(); i++) {
            BackpackPageFragment fragment = pages.get(i);
            if (fragment.getAdapter() != null && pageFragment != fragment) {
                fragment.getAdapter().setSelectedPosition(-1);
            }
        }
        selectedGashponGift = null;
    }

    private void initMicUserInfo() {
        // Loads the mic user's avatar with a fallback image, shows the nickname when present and
        // wires the card button; a tap only does something when giftActionListener is set, and
        // then closes the panel.
        if (micUser != null) {
            ImageLoader
                    .loadAvatar(
                            getAvatarUrl(micUser.getId()),
                            userAvatar,
                            R.drawable.pic_me_avatar);
            if(!TextUtils.isEmpty(micUser.getNickname())) {
                userNickname.setText(micUser.getNickname());
            }
            // 点击主播区域显示用户卡片，关闭列表
            userDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftActionListener != null) {
                        giftActionListener.showUserCard(micUser.getId(), micUser.getNickname());
                        dismiss();// 关闭列表弹窗
                    }
                }
            });
        }
    }

    private void initAnchorInfo() {
        // Same as initMicUserInfo, but for the playback page's anchor profile.
        if (anchorInfo != null) {
            ImageLoader
                    .loadAvatar(
                            getAvatarUrl(anchorInfo.getId()),
                            userAvatar,
                            R.drawable.pic_me_avatar);
            if(!TextUtils.isEmpty(anchorInfo.getNickname())) {
                userNickname.setText(anchorInfo.getNickname());
            }
            // 点击主播区域显示用户卡片，关闭列表
            userDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftActionListener != null) {
                        giftActionListener.showUserCard(anchorInfo.getId(), anchorInfo.getNickname());
                        dismiss();// 关闭列表弹窗
                    }
                }
            });
        }
    }

    /**
     * 会员提示弹窗
     */
    private void showMemberDialog(String dialogContent) {
        // Does nothing without a context. The confirm button opens the membership page and closes
        // the dialog; the title is hidden.
        Context context = getContext();
        if (context ==null){
            return;
        }
        final CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setConfirmText(getString(R.string.buy));
        commonDialog.setContent(dialogContent);
        commonDialog.hideTitle();
        commonDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                //跳转会员购买页面
                SchemeJumpUtil.jump(getContext(), DeepLinkBuilder.getMemberUrl());
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Separate from giftSendListener: this one handles red-packet gifts and the user card.
     */
    public void setGiftActionListener(GiftActionListener giftClickSendListener) {
        giftActionListener = giftClickSendListener;
    }

    /**
     * 送礼前检查动画资源、余额和黑名单
     * @param v
     * @param dataGoods 送礼数量
     */
    private void sendGift(final DataGoods v, int dataGoods) {
        // Checks in order: animation resource, balance, forbidden flag, send notice, then
        // createOrder. A missing animation shows a toast, starts a resource check and reports it.
        // The cost is price × count as a long: price 50 × 3 = 150 against a balance of 100 is
        // refused through showBalanceNotEnough.
        if ((v.getLottieId() > 0) && !GiftUtils.isLottieAvailable(v)) {
            ToastUtils.show(getString(R.string.lottie_is_not_useable));
            GiftLottieChecker.getInstance().checkResources(KEY_REQUEST_PAGE_FROM, 7);
            Logger.info(TAG, "lottie resource is  unavailable");
            ReportEvent.reportLottieUnavailable(roomId, roomStatus, v.getLottieId());
            return;
        }

        long totalBalance = goldBalance;

        long sendBalance = (long) v.getPrice() * dataGoods;
        if (sendBalance > totalBalance) {
            Logger.info(TAG, "send gift insufficient balance");
            if (giftSendListener != null) {
                giftSendListener.showBalanceNotEnough();
            }
            return;
        }

        // 判断主播是否拉入黑名单
        if (forbidComment) {
            Logger.info(TAG, "send gift err : pulled black");
            ToastUtils.showLong(getString(R.string.user_be_forbided_gift));
        } else {
            // 判断是否需要先弹出送礼提示
            if (!GiftUtils.canSendWithoutNotice(v)) {
                // Confirming the notice resumes at createOrder, after the checks already passed.
                showSendNoticeDialog(v, null, dataGoods, false);
                return;
            }
            createOrder(v, dataGoods);
        }
    }

    /**
     * 根据礼物类型创建订单
     * @param v
     * @param dataGoods 送礼数量
     */
    private void createOrder(final DataGoods v, int dataGoods) {
        // Gifts for which GiftUtils.isHiddenGift is true use the hidden-order request; both paths
        // receive the current giftSendListener.
        if (GiftUtils.isHiddenGift(v)) {
            createHiddenGiftOrder(v,dataGoods, giftSendListener);
        } else {
            createGiftOrder(v, dataGoods, giftSendListener);
        }
    }

    /**
     * 赠送背包礼物
     * @param gift
     * @param dataGoods 送礼数量
     */
    private void sendBackpackGift(DataBackpackItem gift, int dataGoods) {

        // Same split for backpack gifts; both BackpackManager calls report through
        // backpackCallback.onGiftSent.
        if (GiftUtils.isHiddenGift(gift)) {
            sendHiddenBackpackGift(gift, dataGoods);
        } else {
            sendNormalBackpackGift(gift, dataGoods);
        }
    }

    /**
     * 送礼提示弹窗，确认后继续送礼
     *
     * @param gift 背包礼物
     */
    private void showSendNoticeDialog(final DataGoods v, final DataBackpackItem gift, final int dataGoods, final boolean isBackpack) {
        // 送礼物弹窗
        if (getContext() != null) {
            // Confirming resumes at sendBackpackGift for backpack items or at createOrder for
            // goods; cancelling or tapping outside sends nothing. Skipped when there is no
            // context.
            final CommonDialog giftSendNoticeDialog = new CommonDialog(getContext())
                    .setConfirmTextRes(R.string.live_continue_send)
                    .setCancelTextRes(R.string.live_think_again)
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            // 点击确定，继续送礼
                            if (isBackpack) {
                                sendBackpackGift(gift, dataGoods);
                            } else {
                                createOrder(v, dataGoods);
                            }
                        }
                    })
                    .setCancelableOutside(true);
            giftSendNoticeDialog.setTitle(R.string.live_tips_title);
            giftSendNoticeDialog.setContentRes(R.string.live_gift_send_notice);
            giftSendNoticeDialog.show();
        }
    }

    /**
     * 创建隐藏款礼物订单
     * @param v
     * @param dataGoods 送礼数量
     */
    private void createHiddenGiftOrder(final DataGoods v, int dataGoods, com.solrino.room.gift.GiftActionListener giftClickSendListener) {
        // Places a hidden-gift order for receiverUid. The goods' previous hidden response is
        // cleared first, so only this reply's response stays attached. On success a positive
        // hidden id stores the new response on the goods, the captured listener gets the order
        // time, and onGiftOrderCreated then updates the balance and notifies giftSendListener.
        Logger.info(TAG,"createHiddenGiftOrder listener == null？" + (giftClickSendListener == null));
        // Client start time, sent with the request and used to measure latency in the success and
        // failure events.
        final long timeMillis = System.currentTimeMillis();
        final int num = dataGoods;

        TextView tv_gift_user_nickname = userNickname;
        // The receiver nickname is read from the header now and captured for the reply.
        final String receiveNickName =
                tv_gift_user_nickname == null ? "" : tv_gift_user_nickname.getText().toString().trim();

        final com.solrino.room.gift.GiftActionListener listener = giftClickSendListener;

        v.setGiftReceiverID(receiverUid);

        v.setHiddenLottieGiftResp(null);

        NetworkManager.getInstance().createHiddenGiftOrder(
                receiverUid, 2,
                num,
                v.getId(),
                roomId,
                timeMillis,
                requestPage,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleOrderResponse((ResponseGiftOrder) data);
                    }

                    public void handleOrderResponse(ResponseGiftOrder responseGiftOrder) {
                        if (responseGiftOrder == null || !responseGiftOrder.isSuccess()) {
                            return;
                        }
                        DataGiftOrderResp giftOrderResp = responseGiftOrder.getData();
                        if(giftOrderResp == null) {
                            Logger.info(TAG, "createHiddenGiftOrder complete fail");
                            return;
                        }
                        long time = BackpackManager.getResponseTime(responseGiftOrder);

                        DataHiddenGiftOrderResp hiddenLottieGiftResp = giftOrderResp.getHiddenLottieGiftResp();
                        if (hiddenLottieGiftResp != null && hiddenLottieGiftResp.getHiddenLottieId() > 0) {
                            long hiddenLottieId = hiddenLottieGiftResp.getHiddenLottieId();
                            v.setHiddenLottieGiftResp(hiddenLottieGiftResp);
                            Logger.info(TAG, "createHiddenGiftOrder 触发隐藏款礼物 hiddenLottieId == " + hiddenLottieId);
                        }else {
                            Logger.info(TAG, "createGiftOrder 未触发隐藏款礼物");
                        }

                        // The captured listener is the one passed in when the request was made,
                        // not whatever giftSendListener holds later.
                        if (listener != null){
                            listener.onGiftOrderSuccess(time);
                        }
                        onGiftOrderCreated(v, num, receiveNickName, timeMillis, responseGiftOrder);
                    }

                    @Override
                    public void failure(Throwable error) {
                        // The failure toast is skipped when the room status is 4 or the fragment
                        // is gone; the failure event is still tracked with a 300- prefix plus the
                        // error message and the elapsed time.
                        if (roomStatus != 4 && isAdded()) {
                            String toastContent = getString(R.string.toast_send_gift_fail);
                            ToastUtils.show(toastContent);
                        }
                        Logger.info(TAG, "send gift err : " + error.getMessage());
                        //上报send_gift_err
                        long endTime = System.currentTimeMillis();
                        EventTracker.getInstance().track(ReportEvent.createGiftSendEvent(timeMillis, roomId + "", roomStatus + "", endTime, (endTime - timeMillis), "300-" + error.getMessage(), ServiceHub.getInstance().getUserService().getUid(), v.getId() + "", (int) v.getPrice(), 1));
                    }
                });
    }

    /**
     * 创建礼物订单
     * @param v
     * @param dataGoods 送礼数量
     */
    private void createGiftOrder(final DataGoods v, int dataGoods, com.solrino.room.gift.GiftActionListener giftClickSendListener) {
        // Places a normal gift order. Combination goods send a null timestamp, other goods the
        // client start time. An unsuccessful reply is only logged; a successful one goes to
        // onGiftOrderCreated.
        Logger.info(TAG,"createGiftOrder listener == null？" + (giftClickSendListener == null));
        final long timeMillis = System.currentTimeMillis();
        // 当前选中的礼物
        final int num = dataGoods;

        // 获取主播昵称
        TextView textView = userNickname;
        final String receiveNickName = textView == null ? "" : textView.getText().toString().trim();

        v.setGiftReceiverID(receiverUid);

        v.setHiddenLottieGiftResp(null);

        NetworkManager.getInstance().createGiftOrder(
                receiverUid, 2,
                num,
                v.getId(),
                roomId, requestPage, v.isCombinationGoods() ? null : timeMillis,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleOrderResponse((ResponseGiftOrder) data);
                    }

                    public void handleOrderResponse(ResponseGiftOrder responseGiftOrder) {
                        if (responseGiftOrder == null || !responseGiftOrder.isSuccess()) {
                            Logger.info(TAG, "createGiftOrder complete fail");
                            return;
                        }
                        onGiftOrderCreated(v, num, receiveNickName, timeMillis, responseGiftOrder);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (roomStatus != 4 && isAdded()) {
                            String toastContent = getString(R.string.toast_send_gift_fail);
                            ToastUtils.show(toastContent);
                        }
                        Logger.info(TAG, "send gift err : " + error.getMessage());
                        //上报send_gift_err
                        long endTime = System.currentTimeMillis();
                        EventTracker.getInstance().track(ReportEvent.createGiftSendEvent(timeMillis, roomId + "", roomStatus + "", endTime, (endTime - timeMillis), "300-" + error.getMessage(), ServiceHub.getInstance().getUserService().getUid(), v.getId() + "", (int) v.getPrice(), 1));
                    }
                });
    }

    /**
     * 订单创建成功
     * @param v
     * @param dataGoods 送礼数量
     * @param receiveNickname
     * @param createOrderTime
     * @param responseGiftOrder
     */
    private void onGiftOrderCreated(final DataGoods v, int dataGoods, String receiveNickname, final long createOrderTime, ResponseGiftOrder responseGiftOrder) {
        // 本地计算送礼后的余额
        long lastBalance = goldBalance - (long) (v.getPrice() * dataGoods);

        // 保存主播昵称，用于更新礼物列表数据
        v.setGiftReceiverName(receiveNickname);
        // Runs after a successful order. The remaining balance computed just above is goldBalance
        // minus price × count, for example 1000 − 50 × 3 = 850; it is passed to the listener and,
        // while the fragment is added, becomes goldBalance and the shown text. Any progress data
        // from the reply is attached to the goods before the listener sees them.
        DataGiftOrderResp dataGiftOrderResp = responseGiftOrder.getData();
        if (dataGiftOrderResp != null && dataGiftOrderResp.getGiftProgressResp() != null) {
            v.setGiftProgressResp(dataGiftOrderResp.getGiftProgressResp());
        }

        if (giftSendListener != null) {
            Logger.info(TAG, "createGiftOrder listener != null");
            // onGiftOrderSuccess gets the order time from the reply, while onGiftClickSend gets
            // the client start time, the count twice and the new balance.
            long orderLun = BackpackManager.getResponseTime(responseGiftOrder);
            giftSendListener.onGiftOrderSuccess(orderLun);
            giftSendListener.onGiftClickSend(v,
                    dataGoods,
                    dataGoods,
                    createOrderTime, true, false,
                    lastBalance, true);
        } else {
            Logger.info(TAG, "createGiftOrder listener == null!!");
        }
        // Balance, text and success event are only touched while the fragment is added, since the
        // reply can arrive after the panel closed.
        if (isAdded()) {
            goldBalance = lastBalance;
            balanceText.setText(NumberFormatUtils.formatGold(goldBalance));

            long endTime = System.currentTimeMillis();
            // 此次发送礼物成功
            EventTracker.getInstance().track(ReportEvent.createGiftSendEvent(createOrderTime, roomId + "", roomStatus + "", endTime, (endTime - createOrderTime), "200-success", ServiceHub.getInstance().getUserService().getUid(), v.getId() + "", (int) v.getPrice(), 1));
        }
        Logger.info(TAG, "send gift success");
        // Type id 56 sends extra first-charge events; without a page name an IllegalStateException
        // is reported through the report service, not thrown.
        if (v.getTypeId() == 56){
            StatisticsUtils.onEventValue(getContext(),"send_firstchargegift","" + v.getId());
            // 首充礼物送礼成功
            FragmentActivity context = getActivity();
            String pageName = null;
            if (context != null) {
                if (context instanceof LiveStreamingActivity) {
                    pageName = ((LiveStreamingActivity)context).getCurrentPageId();
                }else if (context instanceof PlayerActivity) {
                    pageName = ((PlayerActivity)context).getCurrentPageId();
                }
            }
            if (!TextUtils.isEmpty(pageName)) {
                AnalyticsManager.getInstance().builder("consume", "send_firstchargegift")
                        .setNowPageName(pageName)
                        .setEventLabel("1").send();
            } else {
                RuntimeException exception = new IllegalStateException("giftListFragment context = " + context);
                ServiceHub.getInstance().getReportService().reportException(exception);
            }
        }
        DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        reportRestModeGift(dataLiveRoomInfo);
        StatisticsUtils.onEvent(getContext(), "click_liveroom_giftsuccess");
        // 隐藏
        if (isContentVisible()) {
            dismiss();
        }

        // The final report uses whatever selectedGoods holds when the reply arrives.
        if (null != selectedGoods) {
            ServiceHub.getInstance().getReportService().reportGiftSent(selectedGoods.getId(),
                    selectedGoods.getName(),
                    selectedGoods.getPrice());
        }
    }

    /**
     * 送礼成功，上报休息模式相关统计事件
     * @param dataLiveRoomInfo
     */
    private void reportRestModeGift(DataLiveRoomInfo dataLiveRoomInfo){
        // The two restroom events fire only when the room is in rest mode; restroom_send_gift is
        // sent for any non-null room info.
        if (dataLiveRoomInfo == null){
            return;
        }

        HashMap<String,String> map = new HashMap<>();
        map.put("room",String.valueOf(dataLiveRoomInfo.getRoomId()));
        map.put("user",String.valueOf(dataLiveRoomInfo.getUid()));
        if (dataLiveRoomInfo.isInRestModeInLive()) {
            StatisticsUtils.onEventValue(getContext(),"interactive_restroom",String.valueOf(dataLiveRoomInfo.getId()));
            StatisticsUtils.onEventWithParams(getContext(),"interactive_restroom_details",map);
        }

        AnalyticsManager.getInstance().builder("interact", "restroom_send_gift").setNowPageName("live_room")
                .setRelationMap(map).setEventLabel("1").send();
    }

    /**
     *  送礼物区域，赠送背包礼物前的检查
     * @param dataBackpackItem
     * @param sendNum
     */
    private void checkAndSendBackpackGift(DataBackpackItem dataBackpackItem, int sendNum) {
        // 判断活动礼物资源是否可用
        long lotteId = dataBackpackItem.getLottieId();
        // Checks for backpack gifts: animation resource, enough count, forbidden flag, send
        // notice, then sendBackpackGift. Holding 2 and sending 5 gives 2 − 5 < 0, which shows a
        // toast for type id 60 and the not-enough dialog otherwise. No balance is checked here.
        if ((lotteId > 0) && !GiftLottieChecker.getInstance().isAvailable(dataBackpackItem)) {
            ToastUtils.show(getString(R.string.lottie_is_not_useable));
            GiftLottieChecker.getInstance().checkResources(KEY_REQUEST_PAGE_FROM, 7);
            Logger.info(TAG, "lottie resource is  unavailable");
            ReportEvent.reportLottieUnavailable(roomId, roomStatus, lotteId);
            return;
        }

        // 判断礼物次数是否足够
        if (dataBackpackItem.getNum() - sendNum < 0) {
            if (dataBackpackItem.getTypeId() == 60) {
                ToastUtils.show(getString(R.string.tip_gift_not_enough));
            } else {
                showGiftNotEnoughDialog();
            }
            return;
        }

        // 判断主播是否拉入黑名单
        if (forbidComment) {
            Logger.info(TAG, "send gift err : pulled black");
            ((BaseActivity) getActivity()).showToast(R.string.user_be_forbided_gift);
        } else {
            // 判断是否需要先弹出送礼提示
            if (!GiftUtils.canSendWithoutNotice(dataBackpackItem)) {
                showSendNoticeDialog((DataGoods) null, dataBackpackItem, sendNum, true);
                return;
            }
            sendBackpackGift(dataBackpackItem, sendNum);
        }
    }

    /**
     * Closes a still-showing copy and opens a fresh one; confirming switches to backpack sub-tab 0
     * and cancelling just closes. Does nothing when the fragment is not added.
     */
    public void showGiftNotEnoughDialog(){
        if (isAdded() && getActivity() != null){
            if (notEnoughDialog != null && notEnoughDialog.isShowing()) {
                notEnoughDialog.dismiss();
            }
            notEnoughDialog = new CommonDialog(getContext());
            notEnoughDialog.hideTitle();
            notEnoughDialog.setContent(ResourceUtils.getString(R.string.tip_gift_not_enough));
            notEnoughDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
            notEnoughDialog.setConfirmText(ResourceUtils.getString(R.string.go_gashapon));
            notEnoughDialog.setContentGravity(0);
            notEnoughDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View v) {
                    notEnoughDialog.dismiss();
                }
            });
            notEnoughDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    showBackpackTab(0);
                    notEnoughDialog.dismiss();
                }
            });
            notEnoughDialog.show();
        }
    }

    /**
     * 赠送背包隐藏礼物
     * @param backpackGift
     * @param dataGoods 送礼数量
     */
    private void sendHiddenBackpackGift(DataBackpackItem backpackGift, int dataGoods) {
        // The send time is taken when the request is made; the reply arrives in backpackCallback.
        BackpackManager.getInstance().sendHiddenGift(backpackGift,
                dataGoods,
                roomId, receiverUid, System.currentTimeMillis(), requestPage,
                backpackCallback);
    }

    /**
     * 赠送背包礼物
     * @param backpackGift
     * @param dataGoods 送礼数量
     */
    private void sendNormalBackpackGift(DataBackpackItem backpackGift, int dataGoods) {
        BackpackManager.getInstance().sendBackpackGift(backpackGift,
                dataGoods,
                roomId, receiverUid, requestPage,
                System.currentTimeMillis(),
                backpackCallback);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        Window window = getDialog().getWindow();
        if (window == null || activity == null) {
            return;
        }
        RelativeLayout parent = rootView.findViewById(R.id.rl_gift_area);

        LinearLayout.LayoutParams parentParams =
                (LinearLayout.LayoutParams) parent.getLayoutParams();
        int height;

        if (isPortrait()) {
            height = (DensityUtils.dip2px(getContext(), 375));
        } else {
            height = (DensityUtils.dip2px(getContext(), 275));
        }
        parentParams.height = height;
        parent.setLayoutParams(parentParams);

        // origenParams为透明区域
        LinearLayout.LayoutParams origenParams =
                (LinearLayout.LayoutParams) transparentArea.getLayoutParams();
        origenParams.height =
                getActivity()
                        .getWindow()
                        .getDecorView()
                        .getHeight()
                        - height;
        transparentArea.setLayoutParams(origenParams);
        final int maxHeight = height;
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // origenParams为透明区域
                LinearLayout.LayoutParams origenParams =
                        (LinearLayout.LayoutParams) transparentArea.getLayoutParams();
                origenParams.height = rootView.getHeight() - maxHeight;
                transparentArea.setLayoutParams(origenParams);
            }
        });

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.LibraryAnimFade);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setDimAmount(0f);
    }

    /**
     * Uses the activity's requested orientation, not the current one, and needs the fragment
     * attached.
     */
    public boolean isPortrait() {
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Several success paths dismiss only when this is true; hideContent lets the host keep the
     * dialog without showing it.
     */
    public boolean isContentVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void showContent() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Main listener for send results, order times, gift-card taps and the balance prompt; the
     * paths that use it check it for null.
     */
    public void setOnGiftClickSendListener(com.solrino.room.gift.GiftActionListener listener) {
        Logger.info(TAG,"setOnGiftClickSendListener listener==null? " + (listener == null));
        this.giftSendListener = listener;
    }

    /**
     * 获取余额
     */
    private void requestBalance() {
        // The reply is applied only when balanceText exists; since the query starts in onCreate, a
        // reply that beats onCreateView is dropped and goldBalance keeps its old value. Failures
        // are ignored.
        NetworkManager.getInstance().queryBalance(requestPage, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleBalanceResponse((ResponseBalance) data);
            }

            public void handleBalanceResponse(ResponseBalance responseBalance) {
                if (responseBalance == null || !responseBalance.isSuccess()) {
                    return;
                }
                DataBalance dataBalance = responseBalance.getData();
                if (dataBalance == null){
                    return;
                }

                if (balanceText != null) {
                    goldBalance = dataBalance.getGold();
                    //特殊格式处理下
                    balanceText.setText(NumberFormatUtils.formatGold(dataBalance.getGold()));
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus if registered, clears the guide manager's panel flag and
        // resets the manager.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setGiftPanelShown(false);
        }
        BackPackGuideManager.getInstance().reset();
    }

    //余额变化更新余额
    public void onEventMainThread(UserBalanceEvent event) {
        // EventBus calls this on the main thread. A negative user balance is shown and stored as
        // 0.
        try {
            long balance = ServiceHub.getInstance().getUserService().getBalance();
            if (balance < 0){
                balance = 0;
            }
            goldBalance = balance;
            balanceText.setText(NumberFormatUtils.formatGold(balance));
        } catch (Exception e) {
            Logger.info(TAG, "onEventMainThread UpdateUserBalanceEvent err :" + e);
        }

    }

    /**
     * Returns an empty string for ids of 0 or less; otherwise the prefix plus the id with a .png
     * name and the current time as a query value, for example …42.png?t=<now>, so the loader
     * fetches a fresh copy.
     */
    private String getAvatarUrl(long uid) {
        if (uid <= 0) {
            return "";
        }
        return ServiceHub.getInstance().getUserService().getAvatarUrlPrefix() + uid + ".png?t=" + System.currentTimeMillis();
    }

    /**
     * 更新礼物列表数据
     * @param data
     */
    public void updateGoodsList(DataGoodsList data) {
        // Replaces the goods lists and clears the normal, personal and VIP selections; the
        // gashapon selection is kept as the current one when the gashapon tab was last used.
        // Personal and VIP pagers are refreshed only if they were built, so a list that was empty
        // when the panel opened stays hidden.
        if (data == null) {
            return;
        }
        selectedVipGift = null;
        selectedPersonalGift = null;
        selectedNormalGift = null;
        selectedGoods = null;
        if (lastGiftTabId == R.id.rb_gashpon_tab) {
            selectedGoods = selectedGashponGift;
        }
        goodsList = data;
        DataGoodsList.TabGift tabGift = goodsList.getTabGift();
        if (tabGift != null) {
            if (tabGift.getCommon() != null) {
                normalGiftAdapter.updateGoods(tabGift.getCommon());
                normalGiftPager.setPageCount((int) Math.ceil((double) tabGift.getCommon().size() / GiftConfig.PAGE_SIZE));
            }

            if (tabGift.getPersonal() != null && personalGiftAdapter != null && personalGiftPager != null) {
                personalGiftAdapter.updateGoods(tabGift.getPersonal());
                personalGiftPager.setPageCount((int) Math.ceil((double) tabGift.getPersonal().size() / GiftConfig.PAGE_SIZE));
            }

            if (tabGift.getVip() != null && vipGiftAdapter != null && vipGiftPager != null) {
                vipGiftAdapter.updateGoods(tabGift.getVip());
                vipGiftPager.setPageCount((int) Math.ceil((double) tabGift.getVip().size() / GiftConfig.PAGE_SIZE));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the energy help, gashapon notice and history, quantity, backpack back arrow,
        // backpack entry and title-note buttons.
        final int viewId = v.getId();
        if (viewId == R.id.iv_gashapon_energy_help) {
             //气泡提示
            DataBackpackItem mcurGashpon = null;
            // The help bubble needs a gashapon, either a VIP entry with type id 72 or a backpack
            // item of type 0, that has conversion notes.
            boolean hadTips = false;
            if (selectedGoods instanceof DataVipGIftItem && selectedVipGift != null) {
                mcurGashpon = (DataBackpackItem) selectedVipGift;
                hadTips = mcurGashpon.getTypeId() == 72;
            }else if (selectedGoods instanceof DataBackpackItem) {
                mcurGashpon = (currentTabId == R.id.rb_gashpon_tab
                        ? (DataBackpackItem) selectedGashponGift
                        : getSelectedBackpackItem());
                hadTips = mcurGashpon.getItemType() == 0;
            }

            if (mcurGashpon != null && hadTips && !TextUtils.isEmpty(mcurGashpon.getConvertNotes())) {
                BubbleLayout bubbleView = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(
                        R.layout.layout_bubble_backpack_gashpon_help, null);
                TextView text = bubbleView.findViewById(R.id.tv_content);
                text.setText(mcurGashpon.getConvertNotes());
                bubbleDialog = new BubbleDialog(getActivity())
                        .setBubbleLayout(bubbleView)
                        .setClickedView(gashaponHelpButton)
                        .setPosition(new BubbleDialog.Position[]{BubbleDialog.Position.BOTTOM})
                        .calBar(true)
                        .setTransParentBackground();
                bubbleDialog.show();
            }
        } else if (viewId == R.id.btn_gashapon_notice) {
            // Type id 0 is used for the notice URL when neither a VIP item nor a backpack notice
            // item applies.
            int typeId = 0;
            if (selectedGoods instanceof DataVipGIftItem && selectedVipGift != null) {
                typeId = selectedVipGift.getTypeId();
            }else if (selectedGoods instanceof DataBackpackItem
                    && noticeBackpackItem != null) {
                typeId = noticeBackpackItem.getTypeId();
            }
            // 通知
            String uri = ApiUrls.getGashaponNoticeUrl(typeId);
            SchemeJumpUtil.jumpWithOption(getContext(), uri, false);
        } else if (viewId == R.id.btn_gashapon_history) {
            // 历史记录
            BackpackManager.getInstance().showGashaponRecord(getActivity());
        } else if (viewId == R.id.rl_gift_num) {
            //连击处理
            if (selectedGoods instanceof DataVipGIftItem) {
                // Gashapon items get the fixed 1 and 10 choices; other goods open the picker only
                // when the list's custom-combo switch is on.
                if (selectedVipGift != null && selectedVipGift.getTypeId() == 72){//扭蛋，拦截点击
                    showGiftNumPopup(createGashaponComboGoods());
                    return;
                }
            }
            if (selectedGoods instanceof DataBackpackItem) {
                DataBackpackItem mcurGashpon = (currentTabId == R.id.rb_gashpon_tab
                        ? (DataBackpackItem) selectedGashponGift
                        : getSelectedBackpackItem());
                if (mcurGashpon != null && mcurGashpon.getItemType() == 0) {
                    showGiftNumPopup(createGashaponComboGoods());
                    return;
                }
            }

            if (null == selectedGoods) {
                return;
            }

            if (goodsList.isCustomComboSwitcher()) {
                showGiftNumPopup(selectedGoods);
            }
        } else if (viewId == R.id.iv_backpack_back) {
            // Any non-zero argument slides the backpack title out; the main tabs then return to
            // the last gift tab.
            animateBackpackTitle(8);
            tabGroup.check(lastGiftTabId);
        } else if (viewId == R.id.view_click_backpack) {
            // Tapping the backpack entry while on the backpack tab slides the title back in;
            // otherwise it checks the tab, whose listener does the same.
            if (tabGroup.getCheckedRadioButtonId() == R.id.rb_backpack_tab_title) {
                animateBackpackTitle(0);
            } else {
                tabGroup.check(R.id.rb_backpack_tab_title);
            }
        } else if (viewId == R.id.btn_normal_notice) {
            // Shows the current sub-tab's right note in a bubble under the notice button; nothing
            // appears when the note is empty.
            ArrayList<DataBackpackTitleItem> titleItemList = BackpackManager.getInstance().getNormalTitles();
            DataBackpackTitleItem backpackTitleItem = titleItemList.get(backpackTabIndex);
            if (backpackTitleItem == null) {
                return;
            }
            if (!TextUtils.isEmpty(backpackTitleItem.getRightNotes())) {
                BubbleLayout bubbleView = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(
                        R.layout.layout_bubble_backpack_gashpon_help, null);
                TextView text = bubbleView.findViewById(R.id.tv_content);
                text.setText(backpackTitleItem.getRightNotes());
                bubbleDialog = new BubbleDialog(getActivity())
                        .setBubbleLayout(bubbleView)
                        .setClickedView(normalNoticeButton)
                        .setPosition(new BubbleDialog.Position[]{BubbleDialog.Position.BOTTOM})
                        .calBar(true)
                        .setTransParentBackground();
                bubbleDialog.show();
            }
        }
    }

    private DataGoods createGashaponComboGoods() {
        // 扭蛋的连击数量选项：1、10
        DataGoods mockGoods = new DataGoods();
        ArrayList<DataComboInfo> list = new ArrayList<>();
        for (int i = 0; i < 2; i ++) {
            DataComboInfo di = new DataComboInfo();
            di.setNumber((int)Math.pow(10, i));
            list.add(di);
        }
        mockGoods.setComboInfoList(list);
        return mockGoods;
    }

    private void showGiftNumPopup(DataGoods dataGoods) {
        // Pops the quantity picker just above the send area. x puts the popup's centre at the
        // quantity text's centre relative to the root's centre; y is the distance from the send
        // area's top to the root's bottom plus 5 dp, so with a root 1920 px tall and the area at
        // 1700 px, y is 220 px plus 5 dp. Returns early without a view.
        if (getView() == null) {
            return;
        }
        GiftNumSelectView valueView = new GiftNumSelectView(getActivity());
        valueView.setChooseNumListener(this);
        //扭蛋没有id，其他的都有
        valueView.setShowCustomNum(dataGoods.getId() > 0);
        valueView.setData(dataGoods);
        giftNumPopup = new PopupWindow(valueView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        giftNumPopup.setContentView(valueView);

        //点击窗口外部不消失
        giftNumPopup.setOutsideTouchable(false);
        giftNumPopup.setFocusable(true);

        int[] location = new int[2];
        //获取数量按钮的位置
        giftNumText.getLocationInWindow(location);

        int[] location2 = new int[2];
        newSendArea.getLocationInWindow(location2);
        giftNumPopup.setAnimationStyle(R.style.pop_gift_num_list_animation);
        giftNumPopup.showAtLocation(giftNumText, Gravity.BOTTOM, location[0]
                        + giftNumText.getWidth() / 2 - getView().getWidth()/2,
                getView().getHeight() - location2[1] + DensityUtils.dip2px(getContext(), 5));
    }

    @Override
    public void onChooseNum(DataComboInfo dataComboInfo) {
        // A choice of 0 stands for the custom option and opens the number input; other choices set
        // giftNum and its label and close the popup.
        if (dataComboInfo.getNumber() == 0) {//自定义
            if (giftNumPopup != null && giftNumPopup.isShowing()) {
                giftNumPopup.dismiss();
            }
            showCustomNumInput();
            return;
        }

        giftNum = dataComboInfo.getNumber();
        giftNumText.setText(String.valueOf(giftNum));
        if (giftNumPopup != null && giftNumPopup.isShowing()) {
            giftNumPopup.dismiss();
        }
    }

    private void showCustomNumInput() {
        // Opens the number input with an empty field. The watcher caps input at the configured
        // maximum, so 12000 with a maximum of 9999 becomes 9999; text that fails to parse, such as
        // a value beyond int range, is cleared. The send label turns red only for a non-zero
        // number, and the keyboard is requested 100 ms after focus.
        if (getView() == null) {
            return;
        }
        customNumArea.setVisibility(View.VISIBLE);
        customNumInput.setText("");
        customNumInput.setHint(R.string.gift_num_input_hint);
        customNumInput.setHintTextColor(getResources().getColor(R.color.gray_hint));
        customNumInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        final int maxNum = GiftController.getInstance().getMaxCustomNum();
        customNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    customNumSendButton.setTextColor(getResources().getColor(R.color.gray_hint));
                    return;
                }
                try {
                    int num = Integer.parseInt(s.toString());
                    if (num > maxNum) {
                        String numS = String.valueOf(maxNum);
                        customNumInput.setText(numS);
                        customNumInput.setSelection(numS.length());
                    }
                    if (num == 0) {
                        customNumSendButton.setTextColor(getResources().getColor(R.color.gray_hint));
                    } else {
                        customNumSendButton.setTextColor(getResources().getColor(R.color.color_common_red));
                    }
                } catch (Exception e) {
                    customNumInput.setText("");
                    customNumSendButton.setTextColor(getResources().getColor(R.color.gray_hint));
                }
            }
        });
        //这里没有弹起输入软键盘  需要我们手动去弹起
        customNumInput.requestFocus();
        customNumInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(true);
            }
        }, 100);
    }

    private void resetGiftNum() {
        // Called by refreshSendButton for the gift and gashapon layouts, so their quantity starts
        // at 1.
        giftNum = 1;
        giftNumText.setText(String.valueOf(giftNum));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any configuration change closes the keyboard and the panel, allowing state loss, instead
        // of rebuilding the layout.
        super.onConfigurationChanged(newConfig);
        showKeyboard(false);
        dismissAllowingStateLoss();
    }

    /**
     * 显示或隐藏键盘
     */
    private void showKeyboard(boolean showOrHide) {
        // Shows or hides the keyboard for the custom-number input; needs a context.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (showOrHide) {
            imm.showSoftInput(customNumInput, 0);
        } else {
            imm.hideSoftInputFromWindow(customNumInput.getWindowToken(), 0);
        }
    }

    /**
     * 显示礼物简介，先清理旧的简介
     * @param dataGoods
     * @param show
     */
    public void showGiftIntroduce(DataGoods dataGoods, boolean show) {
        // Once the guards pass, the previous description is removed first, and a scrolling one is
        // added only for a selection whose name and description are both set.
        if (giftIntroduceParent == null || !isAdded() || dataGoods == null || getActivity() == null) {
            return;
        }

        // 如果有的话，清除老的礼物名称简介View
        clearGiftIntroduce();
        if (!show) {
            return;
        }
        if (TextUtils.isEmpty(dataGoods.getName()) || TextUtils.isEmpty(dataGoods.getGoodsDesc())) {
            return;
        }
        GiftScrollIntroduceView scrollView = new GiftScrollIntroduceView(getContext());
        giftIntroduceParent.addView(scrollView);

        scrollView.setGiftInfo(dataGoods);
    }

    private void clearGiftIntroduce() {
        if (giftIntroduceParent == null){
            return;
        }

        // The parent is expected to hold only GiftScrollIntroduceView children; the first one's
        // scroll is stopped before all are removed.
        GiftScrollIntroduceView oldView = (GiftScrollIntroduceView) giftIntroduceParent.getChildAt(0);
        if (oldView != null) {
            oldView.stopScroll();
        }
        giftIntroduceParent.removeAllViews();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes the custom-number input and consumes the key; otherwise false lets the
        // dialog handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customNumArea.getVisibility() == View.VISIBLE) {
                customNumArea.setVisibility(View.GONE);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes any open help bubble together with the panel.
        if (bubbleDialog != null && bubbleDialog.isShowing()) {
            bubbleDialog.dismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 处理指南button的点击操作
     * @param activity
     * @param item
     */
    public void handleGuidance(FragmentActivity activity, final DataBackpackItem item) {
        // For props (item type 3): an online prop with stock is used directly; out of stock, its
        // guidance link opens and the panel closes. Other props need guidance info and open the
        // guidance link when out of stock or the available-guidance link otherwise. Non-props open
        // the guidance link if present.
        if (item == null) {
            return;
        }

        DataGoodsGuidanceInfo guidance =  item.getGuidanceInfo();
        if (item.getItemType() == 3) {
            if (item.isOnlineProp()) {
                if (item.getNum() <= 0) {
                    if (guidance != null) {
                        SchemeJumpUtil.jump(getActivity(), guidance.getGuidanceUrl());
                    }
                    dismissAllowingStateLoss();
                } else {
                    useOnlineProp(item);
                }
            } else {
                if (guidance == null) {
                    return;
                }
                if (item.getNum() <= 0) {
                    SchemeJumpUtil.jump(getActivity(), guidance.getGuidanceUrl());
                } else {
                    SchemeJumpUtil.jump(getActivity(), guidance.getAvailableGuidanceUrl());
                }
            }
        } else {
            if (guidance != null) {
                SchemeJumpUtil.jump(getActivity(), guidance.getGuidanceUrl());
            }
        }
    }

    private void useOnlineProp(DataBackpackItem item) {
        // Uses one online prop with status 1 and the current page name; on success the backpack
        // reloads if the panel is still added and has a pager. Failure is ignored.
        BackpackManager.getInstance().useBackpackItem(item,
                1, 1, getCurrentPageName(), new BackpackSendCallback() {
                    @Override
                    public void onItemUsed() {
                        if (!isAdded() || backpackAdapter == null) {
                            return;
                        }

                        BackpackManager.getInstance().loadBackpackList(0, pageFrom, backpackCallback);
                    }

                    @Override
                    public void onItemUseFailed() {
                    }
                });
    }

    /**
     * 背包标题栏的显示/隐藏动画
     *
     * @param type 0为显示，其他为隐藏
     */
    private void animateBackpackTitle(int type) {
        // Ignored while a slide is running. 0 slides the title in from 208 dp to the right over
        // 400 ms and shows it at the start; any other value slides it out and hides it at the end.
        if (backpackTitleAnimator != null && backpackTitleAnimator.isRunning()) {
            return;
        }
        if (type == 0) {
            backpackTitleAnimator = ObjectAnimator.ofFloat(backpackTitleRoot, "translationX", DensityUtils.dip2px(getActivity(), 208), 0);
            backpackTitleAnimator.setDuration(400);
            backpackTitleHidden = false;
            backpackTitleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    backpackTitleRoot.setVisibility(View.VISIBLE);
                }
            });
            backpackTitleAnimator.start();
        } else {
            backpackTitleAnimator = ObjectAnimator.ofFloat(backpackTitleRoot, "translationX", 0, DensityUtils.dip2px(getActivity(), 208));
            backpackTitleAnimator.setDuration(400);
            backpackTitleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    backpackTitleRoot.setVisibility(View.GONE);
                }
            });
            backpackTitleAnimator.start();
        }
    }

    /**
     * 展示index的背包礼物指定页
     * @param index
     */
    private void showBackpackTab(int index) {
        // Stores the index even when it is beyond the sub-tabs, then returns. Otherwise it checks
        // the sub-tab button, shows only that child and, if it is a pager, makes it the current
        // pager and adapter; an empty-state child leaves the previous pager in those fields.
        backpackTabIndex = index;
        if (index >= backpackTabGroup.getChildCount()) {
            return;
        }
        RadioButton button = (RadioButton) backpackTabGroup.getChildAt(index);
        backpackTabGroup.check(button.getId());

        for (int i = 0; i < backpackContainer.getChildCount(); i++) {
            if (i == index) {
                if (backpackContainer.getChildAt(i) instanceof BackpackViewPager) {
                    backpackViewPager = (BackpackViewPager) backpackContainer.getChildAt(i);
                    backpackAdapter = (BackpackPagerAdapter) backpackViewPager.viewPager.getAdapter();
                }
                backpackContainer.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                backpackContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private DataBackpackItem getSelectedBackpackItem() {
        // Returns null when the shared index is beyond the slots, for example before initBackpack
        // has built them.
        if (backpackTabIndex >= selectedBackpackItems.size()) {
            return null;
        }
        return selectedBackpackItems.get(backpackTabIndex);
    }


    /**
     * 选中背包标签时，以及选中tab页时，展示背包底部栏title
     */
    private void refreshBackpackBottomBar() {
        // Fills the notes bar for sub-tabs other than 0 when nothing, a shard or a prop is picked;
        // gashapon and gift picks keep their own headers. Sub-tab 0 hides the bar, and the bar
        // replaces both headers only while the backpack tab is showing.
        DataBackpackItem item = (DataBackpackItem) getSelectedBackpackItem();
        if (item != null
                && (item.getItemType() == 0
                || item.getItemType() == 1)) {
            return;
        }

        ArrayList<DataBackpackTitleItem> titleItemList = BackpackManager.getInstance().getNormalTitles();
        if (titleItemList == null) {
            return;
        }

        if (backpackTabIndex == 0) {
            bubbleTopLayout.setVisibility(View.GONE);
            return;
        }
        DataBackpackTitleItem backpackTitleItem = titleItemList.get(backpackTabIndex);
        if (!TextUtils.isEmpty(backpackTitleItem.getLeftNotes())) {
            if (tabGroup.getCheckedRadioButtonId() == R.id.rb_backpack_tab_title) {
                bubbleTopLayout.setVisibility(View.VISIBLE);
                giftTopLayout.setVisibility(View.GONE);
                gashaponTopLayout.setVisibility(View.GONE);
            }
            // Left note, then middle note, each in its own colour.
            SpanUtils.with(normalLeftText).append(backpackTitleItem.getLeftNotes()).setForegroundColor(getResources().getColor(R.color.color_989A9B))
                    .append(backpackTitleItem.getMiddleNotes()).setForegroundColor(getResources().getColor(R.color.color_FFFFFF))
                    .create();
            if (TextUtils.isEmpty(backpackTitleItem.getRightNotes())) {
                normalNoticeButton.setVisibility(View.GONE);
            }else {
                normalNoticeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Host callbacks for red-packet gifts and for opening a user card.
     */
    public interface GiftActionListener {
        void clickRedPacketGift(long mRoomId);
        void showUserCard(long accountId, String nickName);
    }

    public void onEventMainThread(BackpackRefreshEvent event) {
        // Loads more backpack items through backpackCallback when another part of the room posts a
        // refresh event.
        if (event != null){
            BackpackManager.getInstance().loadMoreBackpackList(0, pageFrom, backpackCallback);
        }
    }

    public void showGashponFragment(boolean show) {
        // Shows or hides the gashapon fragment in its own transaction; does nothing until
        // initGashponFragment has set the manager.
        if (gashponFragmentManager != null){
            FragmentTransaction transaction = gashponFragmentManager.beginTransaction();
            if (show) {
                transaction.show(gashponFragment).commit();
            } else {
                transaction.hide(gashponFragment).commit();
            }
        }
    }
}
