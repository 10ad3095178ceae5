/*
 * A bottom-anchored dialog fragment that shows gifts in up to three tabs (normal, personal, VIP),
 * each a paged grid, and lets the user pick a gift, a quantity and a receiver before asking
 * GiftPanelPresenter to send. onCreateViewExecute registers for EventBus, has the presenter read
 * the arguments that newInstance packed, binds views and listeners, then asks the presenter to
 * refresh; the GiftPanelView callbacks (showGoodsList, showBalance, showReGiftUsers and the rest)
 * then fill the panel. Gift taps flow through onGiftPageClick, which stores the current selection
 * plus a per-tab remembered gift in the presenter and redraws the send area via refreshSendArea.
 * Send taps go through sendClickListener and sendGift to the presenter, using the shared giftNum.
 * The normalEmpty, personalEmpty and vipEmpty flags written in setupTabs decide which tab is shown
 * and which tab is the fallback.
 */
package com.solrino.base.gift.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseView;
import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataVipGIftItem;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.gift.GiftConfig;
import com.solrino.base.gift.GiftPageCallback;
import com.solrino.base.gift.GiftSendListener;
import com.solrino.base.gift.ReGiftNumSelectView;
import com.solrino.base.gift.ReGiftPageFragment;
import com.solrino.base.gift.ReGiftScrollIntroduceView;
import com.solrino.base.gift.ReGiftTextLayoutView;
import com.solrino.base.gift.ReGiftViewPager;
import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用礼物面板.
 */
public class CommonGiftPanelFragment extends BaseMVPDialogFragment<GiftPanelPresenter> implements
        DialogInterface.OnKeyListener, View.OnClickListener, ReGiftNumSelectView.ChooseNumListener, GiftPanelView {

    /** 日志标记 */
    public static final String LOG_TAG = "CommonGiftPanelFragment";
    /**
     * 当前类名.
     */
    public static final String CLASS_TAG = "CommonGiftPanelFragment";
    /**
     * 是否为小说礼物参数.
     */
    public static final String IS_NOVEL_GIFT = "is_novel_gift";
    /**
     * 面板id.
     */
    public static final String PANEL_ID = "panel_id";
    /**
     * 主播信息id.
     */
    public static final String ANCHOR_ID = "anchor_id";
    /**
     * 内容id.
     */
    public static final String CONTENT_ID = "content_id";
    /**
     * 业务类型.
     */
    public static final String BIZ_TYPE = "biz_type";
    /**
     * 二级内容id.
     */
    public static final String SUB_CONTENT_ID = "sub_content_id";
    /**
     * 三级内容id.
     */
    public static final String THIRD_LEVEL_CONTENT_ID = "third_level_content_id";
    /**
     * 默认打开的礼物页.
     */
    public static final String TAB_ID = "tab_id";
    /**
     * 是否显示VIP面板.
     */
    public static final String IS_SHOW_VIP_PANEL = "is_show_vip_panel";

    /**
     * 是否显示专属礼物面板.
     */
    public static final String IS_SHOW_EXCLUSIVE_PANEL = "is_show_exclusive_panel";
    /**
     * 是否显示数据按钮.
     */
    public static final String IS_SHOW_DATA_BTN = "is_show_data_btn";

    /**
     * 打开 普通礼物页面.
     */
    public static final int TAB_NORMAL = 0;
    /**
     * 打开 专属礼物页面.
     */
    public static final int TAB_PERSONAL = 1;
    /**
     * 打开 VIP礼物页面.
     */
    public static final int TAB_VIP = 2;

    /**
     * Holds the most recent popup built by showNumSelector, so that onComboNumberChosen can
     * dismiss it; a new popup replaces it on each open.
     */
    private PopupWindow numSelectPopup;

    /**
     * 底部面板布局区域.
     */
    private RelativeLayout rootView;
    /**
     * Holds the gift introduction; clearGiftIntro treats child 0 as a ReGiftScrollIntroduceView,
     * so only such views should be added here.
     */
    private RelativeLayout introduceParent;
    /**
     * 规定了面板的高度
     */
    private View fixView;

    /**
     * 礼物分类标签
     */
    private RadioGroup tabGroup;

    /**
     * Normal-tab pager and adapter; both stay null until setupTabs finds a non-empty list, and
     * normalEmpty records whether the tab was hidden so the tryShow methods can pick a fallback.
     */
    private ReGiftViewPager normalPager;
    private GiftPagerAdapter<DataGoods> normalAdapter;
    private boolean normalEmpty;

    /**
     * Personal-tab pager, adapter and empty flag; the tab also stays hidden when the presenter
     * says the exclusive panel is off.
     */
    private ReGiftViewPager personalPager;
    private GiftPagerAdapter<DataGoods> personalAdapter;
    private boolean personalEmpty;
    /**
     * VIP-tab pager, adapter and empty flag; the adapter holds DataVipGIftItem entries, which
     * refreshSendArea treats differently from ordinary goods.
     */
    private ReGiftViewPager vipPager;
    private GiftPagerAdapter<DataVipGIftItem> vipAdapter;
    private boolean vipEmpty;

    /**
     * 用户信息列表
     */
    private ReGiftTextLayoutView msgLayout;
    /**
     * 查看用户数据
     */
    private TextView userDataText;

    /**
     * 余额.
     */
    private TextView balanceText;
    /**
     * 未选中礼物/专属送礼状态按钮状态.
     */
    private TextView sendGiftButton;
    /**
     * 已选中礼物，送礼状态按钮状态.
     */
    private LinearLayout newSendArea;
    /**
     * Shows the current giftNum inside the combo send area; tapping its parent rl_gift_num opens
     * the quantity popup.
     */
    private TextView giftNumText;
    /**
     * Row above the send buttons; refreshSendArea and the tab listener set it visible again after
     * they change the selection.
     */
    private RCLinearLayout giftTopLayout;

    /**
     * Custom-quantity input bar: it is shown by showNumberInput, and its tv_send button shares
     * sendClickListener, which reads the typed number from liveCommentEdit.
     */
    private TextView liveSendButton;
    private View liveSendArea;
    private EditText liveCommentEdit;

    /**
     * Quantity for the next send; it starts at 1, resetGiftNum puts it back to 1 on each selection
     * change, and the combo popup or the typed input overwrites it.
     */
    private int giftNum = 1;

    /**
     * Optional send callback, passed to the presenter on each send and called by the pages'
     * onGiftSend; it may be null, so notifySendListener checks it first.
     */
    private GiftSendListener giftSendListener;

    /**
     * 送礼单击监听.
     */
    private DebouncedClickListener sendClickListener = new DebouncedClickListener() {
        // Shared by the three send buttons, so the debounce covers all of them; any exception
        // inside is logged and swallowed rather than closing the panel.
        @Override
        public void onDebouncedClick(View v) {
            try {
                DataGoods selectedGift = getPresenter().getSelectedGift();
                // Nothing is sent until a gift is selected; the presenter's selection is cleared
                // by updateGiftLists and set by gift taps or tab switches.
                if (selectedGift == null) {
                    ToastUtils.showToast(getContext().getResources().getString(R.string.not_select_gift_to_send));
                    return;
                }

                // 组合礼物不支持发送
                if (selectedGift.isCombinationGoods()) {
                    ToastUtils.showToast(getString(R.string.combina_goods_not_support));
                    return;
                }

                // Only the custom-input button reads a typed quantity; the other buttons send with
                // the giftNum already chosen. Typing "12" stores 12 in giftNum, while empty or
                // non-numeric text makes parseInt throw, so the method returns without sending.
                if (v.getId() == R.id.tv_send) {
                    liveSendArea.setVisibility(View.GONE);
                    setKeyboardVisible(false);
                    Logger.d(LOG_TAG, "点击了自定义数量送礼");
                    int num;
                    try {
                        String numStr = liveCommentEdit.getText().toString().trim();
                        giftNum = Integer.parseInt(numStr);
                        num = giftNum;
                    } catch (Exception e) {
                        Logger.d(LOG_TAG, "点击了自定义数量送礼error" + e.getMessage());
                        return;
                    }
                    // A typed zero is already stored in giftNum at this point, but no gift is
                    // sent.
                    if (num == 0) {
                        return;
                    }
                }
                sendGift(selectedGift);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d(LOG_TAG, "sendGiftException :" + e);
            }
        }
    };

    /**
     * Delegates to newPresenter so that a subclass can supply another presenter by overriding that
     * hook.
     */
    @Override
    protected GiftPanelPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The view handed to the presenter comes from newUi, which by default is this fragment.
     */
    @Override
    protected BaseView getUI() {
        return newUi();
    }

    protected GiftPanelView newUi() {
        return this;
    }

    protected GiftPanelPresenter newPresenter() {
        return new GiftPanelPresenter();
    }

    /**
     * 获取礼物面板实例.
     *
     * @param isNovelGift 是否为小说礼物
     */
    public static CommonGiftPanelFragment newInstance(boolean isNovelGift, int panelId, int bizType, long anchorId, long contentId, boolean isShowDataBtn) {
        // Shorthand for the full factory, with subContentId and thirdLevelContentId both set to 0.
        return newInstance(isNovelGift, panelId, bizType, anchorId, contentId, 0L, isShowDataBtn);
    }

    /**
     * 获取礼物面板实例.
     *
     * @param isNovelGift 是否为小说礼物
     */
    public static CommonGiftPanelFragment newInstance(boolean isNovelGift, int panelId, int bizType, long anchorId, long contentId, long subContentId, boolean isShowDataBtn) {
        // Shorthand for the full factory, with thirdLevelContentId set to 0.
        return newInstance(isNovelGift, panelId, bizType, anchorId, contentId, subContentId, 0L, isShowDataBtn);
    }

    /**
     * 获取礼物面板实例.
     *
     * @param isNovelGift 是否为小说礼物
     */
    public static CommonGiftPanelFragment newInstance(boolean isNovelGift, int panelId, int bizType, long anchorId, long contentId, long subContentId, long thirdLevelContentId, boolean isShowDataBtn) {
        // Only these eight keys are written; TAB_ID, IS_SHOW_VIP_PANEL and IS_SHOW_EXCLUSIVE_PANEL
        // are left out of the bundle that readArguments later receives.
        Bundle args = new Bundle();
        args.putBoolean(IS_NOVEL_GIFT, isNovelGift);
        args.putInt(PANEL_ID, panelId);
        args.putInt(BIZ_TYPE, bizType);
        args.putLong(ANCHOR_ID, anchorId);
        args.putLong(CONTENT_ID, contentId);
        args.putLong(SUB_CONTENT_ID, subContentId);
        args.putLong(THIRD_LEVEL_CONTENT_ID, thirdLevelContentId);
        args.putBoolean(IS_SHOW_DATA_BTN, isShowDataBtn);
        CommonGiftPanelFragment fragment = new CommonGiftPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before onCreateDialog builds the dialog, for the
        // LibraryDialog theme to apply.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Routes key events to onKey so that Back first closes the custom-quantity input.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: readArguments runs before bindViews because bindViews asks
        // isDataButtonShown, and bindListeners needs the fields that bindViews fills.
        // refreshGiftData runs last, once the views exist. The EventBus registration is paired
        // with the unregister in onDestroy.
        rootView = (RelativeLayout) inflater.inflate(R.layout.regifts_fragment, container, false);
        EventBus.getDefault().register(this);
        getPresenter().readArguments(getArguments());
        bindViews(rootView);
        bindListeners();
        getPresenter().refreshGiftData();
        return rootView;
    }

    @Override
    public void updateBalance(long balance) {
        // The isAdded guard stops late presenter callbacks from touching views after the fragment
        // is detached; after the balance is updated, a visible panel is also dismissed.
        if (!isAdded()) {
            return;
        }
        balanceText.setText(NumberFormatUtils.formatCount(balance));
        if (isPanelShowing()) {
            dismiss();
        }
    }

    @Override
    public void showRechargeDialog(Context context) {
        if (context == null) {
            return;
        }
        // On confirm, the balance is read again and negative values are clamped to 0 before the
        // charge URL is built; the panel is then dismissed and a statistics event is recorded.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(context.getString(R.string.regift_tv_balance_low_title)).setContentTextRes(R.string.regift_tv_balance_low_content).setConfirmTextRes(R.string.regift_tv_balance_low_confirmt).setCancelTextRes(R.string.common_cancel).setOutsideCancelable(true)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        long coins = ServiceHub.getInstance().getAccountService().getBalance();
                        if (coins < 0) {
                            coins = 0;
                        }
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildChargeUrl(coins, 1));
                        CommonGiftPanelFragment.this.dismiss();
                        StatisticsUtils.onEvent(context, "click_liveroom_gift_recharge");
                    }
                }).show();
    }

    @Override
    public void showBalance(long balance) {
        if (!isAdded()) {
            return;
        }
        balanceText.setText(NumberFormatUtils.formatCount(balance));
    }

    @Override
    public void showGoodsList(DataGoodsList dataGoodsList) {
        if (!isAdded()) {
            return;
        }
        setupTabs(dataGoodsList.getTabGift());
        updateGiftLists(dataGoodsList);
    }

    @Override
    public void showReGiftUsers(List<DataLogin> loginList) {
        if (!isAdded()) {
            return;
        }
        // A receiver list must be non-empty, because setLoginList reads index 0.
        setLoginList(loginList);
    }

    /**
     * The normal tab button is checked here, before any data arrives, and the send area starts in
     * its no-selection state with the quantity text showing 1.
     */
    private void bindViews(View rootView) {
        balanceText = rootView.findViewById(R.id.tv_remain);
        sendGiftButton = rootView.findViewById(R.id.tv_send_gift);

        fixView = rootView.findViewById(R.id.view_fix);

        newSendArea = rootView.findViewById(R.id.ll_new_send_area);
        giftNumText = rootView.findViewById(R.id.tv_gift_num);
        liveSendArea = rootView.findViewById(R.id.include_live_send_area);
        liveCommentEdit = rootView.findViewById(R.id.et_live_comment);
        liveSendButton = liveSendArea.findViewById(R.id.tv_send);

        giftTopLayout = rootView.findViewById(R.id.ll_gift_top);
        introduceParent = rootView.findViewById(R.id.gift_introduce_parent);

        tabGroup = rootView.findViewById(R.id.rg_gift_tab_title);
        ((RadioButton) tabGroup.findViewById(R.id.rb_normal_tab_title)).setChecked(true);

        sendGiftButton.setVisibility(View.VISIBLE);
        newSendArea.setVisibility(View.GONE);
        giftNumText.setText(String.valueOf(giftNum));

        msgLayout = rootView.findViewById(R.id.regif_layout_list);
        RelativeLayout mAnchorView = rootView.findViewById(R.id.rl_gift_area);
        // The user list is anchored to the gift area view.
        msgLayout.setAnchorView(mAnchorView);

        userDataText = rootView.findViewById(R.id.tv_gift_user_data);
        // The visibility of the user-data button comes from the argument that the presenter read
        // earlier.
        if (getPresenter().isDataButtonShown()) {
            userDataText.setVisibility(View.VISIBLE);
        } else {
            userDataText.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // rl_gift_num is routed to onClick (the quantity popup), while the three send buttons
        // share the debounced sendClickListener.
        rootView.findViewById(R.id.rl_gift_num).setOnClickListener(this);
        rootView.findViewById(R.id.tv_send_gift_1).setOnClickListener(sendClickListener);
        sendGiftButton.setOnClickListener(sendClickListener);
        liveSendButton.setOnClickListener(sendClickListener);

        // fixView fills the space above the panel (it is sized in onActivityCreated), so a tap
        // there acts as an outside tap: it first closes an open quantity input, and only a second
        // tap dismisses the dialog.
        fixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveSendArea.getVisibility() == View.VISIBLE) {
                    setKeyboardVisible(false);
                    liveSendArea.setVisibility(View.GONE);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        msgLayout.setReGiftTextMsgListener(new ReGiftTextLayoutView.ReGiftMsgListener() {
            @Override
            public void onUserSelected(DataLogin dataLogin) {
                // Picking a user changes the receiver that the presenter sends to and that the
                // data button opens.
                getPresenter().setReceiverId(dataLogin.getId());
            }
        });

        userDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long receiverId = getPresenter().getReceiverId();
                // The profile page only opens once a positive receiver id has been set, by
                // setLoginList or by a user pick.
                if (receiverId > 0) {
                    SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(receiverId));
                }
            }
        });

        //引导划算充值
        rootView.findViewById(R.id.rl_gift_charge_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the recharge dialog, this path passes the balance to buildChargeUrl
                // without clamping negative values.
                long coins = ServiceHub.getInstance().getAccountService().getBalance();
                SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildChargeUrl(coins, 1));
            }
        });
    }

    /**
     * 更新礼物列表，可能是第一次
     *
     * @param dataGoodsList 礼物列表
     */
    private void setupTabs(DataGoodsList.TabGift dataGoodsList) {
        // Each tab becomes visible only when its list is non-empty, and the personal and VIP tabs
        // also need the presenter's panel flag. The page count is ceil(size / PAGE_SIZE); for a
        // page size of 8, 17 gifts give ceil(2.125) = 3 pages. Casting to double keeps the
        // division from truncating before the ceiling is taken.
        if (dataGoodsList != null) {
            normalPager = rootView.findViewById(R.id.normal_gift_view_pager);
            RadioButton normalTabTitle = rootView.findViewById(R.id.rb_normal_tab_title);
            if (dataGoodsList.getCommon() != null) {
                Logger.d(LOG_TAG, "normal gift list size :" + dataGoodsList.getCommon().size());
                if (dataGoodsList.getCommon().size() > 0) {
                    normalEmpty = false;
                    normalPager.setVisibility(View.VISIBLE);
                    normalTabTitle.setVisibility(View.VISIBLE);
                    int pageCount = (int) Math.ceil(((double) dataGoodsList.getCommon().size()) / GiftConfig.PAGE_SIZE);
                    normalPager.setPageCount(pageCount);
                    normalAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), dataGoodsList.getCommon(), new GiftPageCallback() {
                        @Override
                        public void onGiftClick(ReGiftPageFragment page, DataGoods giftGoods, boolean selected) {
                            onGiftPageClick(page, giftGoods, TAB_NORMAL, selected);
                        }

                        @Override
                        public void onGiftSend(long anchorId) {
                            notifySendListener(anchorId);
                        }

                    });
                    // Before the adapter is attached, the inner ViewPager gets an id taken from
                    // its hash code, so the three pagers do not share one layout id.
                    normalPager.viewPager.setId(normalPager.viewPager.hashCode());
                    normalPager.setAdapter(normalAdapter);
                } else {
                    normalEmpty = true;
                    normalPager.setVisibility(View.GONE);
                    normalTabTitle.setVisibility(View.GONE);
                }
            } else {
                normalEmpty = true;
                normalPager.setVisibility(View.GONE);
                normalTabTitle.setVisibility(View.GONE);
            }

            personalPager = rootView.findViewById(R.id.personal_gift_view_pager);
            RadioButton personalTabTitle = rootView.findViewById(R.id.rb_personal_tab_title);
            if (dataGoodsList.getPersonal() != null && getPresenter().isExclusivePanelShown()) {
                Logger.d(LOG_TAG, "personal gift list size :" + dataGoodsList.getPersonal().size());
                if (dataGoodsList.getPersonal().size() > 0) {
                    // When the normal tab is hidden, the personal title becomes the first one and
                    // gets the rect_00_sizew1h15 drawable on its left.
                    if (normalEmpty) {
                        personalTabTitle.setCompoundDrawables(getContext().getResources().getDrawable(R.drawable.rect_00_sizew1h15), null, null, null);
                    }
                    personalEmpty = false;
                    personalPager.setVisibility(View.VISIBLE);
                    personalTabTitle.setVisibility(View.VISIBLE);
                    int pageCount = (int) Math.ceil(((double) dataGoodsList.getPersonal().size()) / GiftConfig.PAGE_SIZE);
                    personalPager.setPageCount(pageCount);
                    personalAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), dataGoodsList.getPersonal(), new GiftPageCallback() {
                        @Override
                        public void onGiftClick(ReGiftPageFragment page, DataGoods giftGoods, boolean selected) {
                            onGiftPageClick(page, giftGoods, TAB_PERSONAL, selected);
                        }

                        @Override
                        public void onGiftSend(long anchorId) {
                            notifySendListener(anchorId);
                        }

                    });
                    personalPager.viewPager.setId(personalPager.viewPager.hashCode());
                    personalPager.setAdapter(personalAdapter);
                } else {
                    personalEmpty = true;
                    personalPager.setVisibility(View.GONE);
                    personalTabTitle.setVisibility(View.GONE);
                }
            } else {
                personalEmpty = true;
                personalPager.setVisibility(View.GONE);
                personalTabTitle.setVisibility(View.GONE);
            }

            vipPager = rootView.findViewById(R.id.vip_gift_view_pager);
            RadioButton vipTabTitle = rootView.findViewById(R.id.rb_vip_tab_title);
            if (dataGoodsList.getVip() != null && getPresenter().isVipPanelShown()) {
                Logger.d(LOG_TAG, "vip gift list size :" + dataGoodsList.getVip().size());
                if (dataGoodsList.getVip().size() > 0) {
                    // The VIP title gets the same left drawable whenever the personal tab is
                    // empty, whether or not the normal tab is shown.
                    if (personalEmpty) {
                        vipTabTitle.setCompoundDrawables(getContext().getResources().getDrawable(R.drawable.rect_00_sizew1h15), null, null, null);
                    }
                    vipEmpty = false;
                    vipPager.setVisibility(View.VISIBLE);
                    vipTabTitle.setVisibility(View.VISIBLE);
                    int pageCount = (int) Math.ceil(((double) dataGoodsList.getVip().size()) / GiftConfig.PAGE_SIZE);
                    vipPager.setPageCount(pageCount);
                    vipAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), dataGoodsList.getVip(), new GiftPageCallback() {
                        @Override
                        public void onGiftClick(ReGiftPageFragment page, DataGoods giftGoods, boolean selected) {
                            onGiftPageClick(page, giftGoods, TAB_VIP, selected);
                        }

                        @Override
                        public void onGiftSend(long anchorId) {
                            notifySendListener(anchorId);
                        }

                    });
                    vipPager.viewPager.setId(vipPager.viewPager.hashCode());
                    vipPager.setAdapter(vipAdapter);
                } else {
                    vipEmpty = true;
                    vipPager.setVisibility(View.GONE);
                    vipTabTitle.setVisibility(View.GONE);
                }
            } else {
                vipEmpty = true;
                vipPager.setVisibility(View.GONE);
                vipTabTitle.setVisibility(View.GONE);
            }


            // Each tryShow method returns true when it had to fall back to another tab or hide the
            // tab row, and only otherwise is the requested tab shown. For example, TAB_VIP with an
            // empty VIP list and a non-empty normal list ends on the normal tab. An unknown id
            // keeps the normal button checked from bindViews, with the visibilities set above.
            int tabId = getPresenter().getTabId();
            switch (tabId) {
                case CommonGiftPanelFragment.TAB_VIP:
                    if (!tryShowVipTab()) {
                        showVipTab();
                    }
                    break;
                case CommonGiftPanelFragment.TAB_PERSONAL:
                    if (!tryShowPersonalTab()) {
                        showPersonalTab();
                    }
                    break;
                case CommonGiftPanelFragment.TAB_NORMAL:
                    if (!tryShowNormalTab()) {
                        showNormalTab();
                    }
                    break;
                default:
                    break;
            }

            // The listener is installed after the initial check() calls, so opening the panel does
            // not overwrite the selection. Switching tabs restores that tab's remembered gift
            // (normal uses pendingGift, personal uses previousGift, VIP uses lastSentGift), as
            // written by onGiftPageClick.
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    clearGiftIntro();
                    giftTopLayout.setVisibility(View.VISIBLE);
                    if (checkedId == R.id.rb_normal_tab_title) {
                        getPresenter().setSelectedGift(getPresenter().getPendingGift());
                        normalPager.setVisibility(View.VISIBLE);
                        personalPager.setVisibility(View.GONE);
                        vipPager.setVisibility(View.GONE);
                    } else if (checkedId == R.id.rb_personal_tab_title) {
                        getPresenter().setSelectedGift(getPresenter().getPreviousGift());
                        normalPager.setVisibility(View.GONE);
                        personalPager.setVisibility(View.VISIBLE);
                        vipPager.setVisibility(View.GONE);
                    } else if (checkedId == R.id.rb_vip_tab_title) {
                        getPresenter().setSelectedGift(getPresenter().getLastSentGift());
                        normalPager.setVisibility(View.GONE);
                        personalPager.setVisibility(View.GONE);
                        vipPager.setVisibility(View.VISIBLE);
                    }
                    refreshSendArea();
                }
            });
        }
    }

    /**
     * Forwards a page's send event to the external listener, if one is set.
     */
    private void notifySendListener(long anchorId) {
        if (giftSendListener != null) {
            giftSendListener.onGiftSend(anchorId);
        }
    }

    /**
     * The first entry becomes the default receiver and the focused user in the list.
     */
    private void setLoginList(List<DataLogin> loginList) {
        msgLayout.setListData(loginList);
        DataLogin dataLogin = loginList.get(0);
        if (dataLogin != null) {
            getPresenter().setReceiverId(dataLogin.getId());
            msgLayout.setFocusMsg(dataLogin);
        }
    }

    /**
     * Goods with type id 56 that cannot be sent open their jump URL instead, tagged with from and
     * pageName parameters, and the panel closes. Type id 27 requires VIP status and otherwise
     * shows the buy dialog. Everything else goes to the presenter with giftNum and the trimmed
     * nickname of the chosen user.
     */
    private void sendGift(DataGoods goods) {
        if (goods.getTypeId() == 56 && !goods.isCanSend()) {
            String url = SchemeJumpUtil.appendParam(goods.getJumpUrl(), "from", "send_firstchargegift");
            BaseActivity activity = (BaseActivity) getActivity();
            String pageUrl = SchemeJumpUtil.appendParam(url, "pageName", activity != null ? activity.getCurrentPageId() : null);
            SchemeJumpUtil.openUrl(getContext(), pageUrl);
            if (isPanelShowing()) {
                dismiss();
            }
            return;
        }
        if (goods.getTypeId() == 27 && !ServiceHub.getInstance().getAccountService().isVip()) {
            showBuyDialog(getString(R.string.member_gift_notify_msg));
            return;
        }
        getPresenter().sendGift(goods, giftNum, msgLayout.getNickName().toString().trim(), giftSendListener);
    }


    /**
     * Fallback order when VIP is empty: normal first, then personal, otherwise the whole tab row
     * is hidden; returns false only when VIP has gifts.
     */
    private boolean tryShowVipTab() {
        if (vipEmpty) {
            if (normalEmpty) {
                if (!personalEmpty) {
                    showPersonalTab();
                } else {
                    hideAllTabs();
                }
                return true;
            } else {
                showNormalTab();
                return true;
            }
        }
        return false;
    }

    /**
     * Fallback order when personal is empty: normal first, then VIP, otherwise everything is
     * hidden.
     */
    private boolean tryShowPersonalTab() {
        if (personalEmpty) {
            if (normalEmpty) {
                if (!vipEmpty) {
                    showVipTab();
                } else {
                    hideAllTabs();
                }
                return true;
            } else {
                showNormalTab();
                return true;
            }
        }
        return false;
    }

    /**
     * Fallback order when normal is empty: personal first, then VIP, otherwise everything is
     * hidden.
     */
    private boolean tryShowNormalTab() {
        if (normalEmpty) {
            if (!personalEmpty) {
                showPersonalTab();
            } else if (!vipEmpty) {
                showVipTab();
            } else {
                hideAllTabs();
            }
            return true;
        }
        return false;
    }

    /**
     * Checks the button and sets the pager visibility directly, since in setupTabs these calls run
     * before the change listener exists.
     */
    private void showNormalTab() {
        tabGroup.check(R.id.rb_normal_tab_title);
        normalPager.setVisibility(View.VISIBLE);
        personalPager.setVisibility(View.GONE);
        vipPager.setVisibility(View.GONE);
    }

    private void showPersonalTab() {
        tabGroup.check(R.id.rb_personal_tab_title);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.VISIBLE);
        vipPager.setVisibility(View.GONE);
    }

    private void showVipTab() {
        tabGroup.check(R.id.rb_vip_tab_title);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.GONE);
        vipPager.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the tab row as well as all three pagers, which leaves no gift grid on screen.
     */
    private void hideAllTabs() {
        tabGroup.setVisibility(View.GONE);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.GONE);
        vipPager.setVisibility(View.GONE);
    }


    /**
     * Every tap first redraws the introduction. Type id 28 closes the panel and type id 20 opens
     * its jump URL; neither of them changes the selection. Any other tap stores the gift, or null
     * on deselect, as both the current selection and that tab's remembered gift, and clears the
     * highlight on the tab's other pages so that one cell stays selected across pages.
     */
    private void onGiftPageClick(ReGiftPageFragment page, DataGoods giftGoods, int giftType, boolean selected) {
        showGiftIntro(giftGoods, selected);
        if (giftGoods.getTypeId() == 28) {
            if (isPanelShowing()) {
                dismiss();
            }
        } else if (giftGoods.getTypeId() == 20) {
            SchemeJumpUtil.openUrl(getContext(), giftGoods.getJumpUrl());
        } else {
            DataGoods selectedGoods = selected ? giftGoods : null;
            if (giftType == TAB_NORMAL) {
                getPresenter().setSelectedGift(selectedGoods);
                getPresenter().setPendingGift(selectedGoods);
                resetOtherPages(page, normalAdapter);
            } else if (giftType == TAB_PERSONAL) {
                getPresenter().setSelectedGift(selectedGoods);
                getPresenter().setPreviousGift(selectedGoods);
                resetOtherPages(page, personalAdapter);
            } else if (giftType == TAB_VIP) {
                getPresenter().setSelectedGift(selectedGoods);
                getPresenter().setLastSentGift(selectedGoods);
                resetOtherPages(page, vipAdapter);
            }
            refreshSendArea();
        }
    }

    /**
     * A DataVipGIftItem selection with a non-null lastSentGift whose type id is 72 leaves the send
     * area untouched. Otherwise any selection shows either the combo area (for combo goods) or the
     * plain send button and resets the quantity to 1. With no selection the plain button shows. On
     * the VIP tab, lastSentGift is the same gift that was just selected.
     */
    private void refreshSendArea() {
        DataGoods selectedGift = getPresenter().getSelectedGift();
        DataGoods lastSentGift = getPresenter().getLastSentGift();
        if (selectedGift instanceof DataVipGIftItem && lastSentGift != null) {
            if (lastSentGift.getTypeId() != 72) {
                giftTopLayout.setVisibility(View.VISIBLE);
                sendGiftButton.setVisibility(isComboGoods(selectedGift) ? View.GONE : View.VISIBLE);
                newSendArea.setVisibility(isComboGoods(selectedGift) ? View.VISIBLE : View.GONE);
                sendGiftButton.setText(R.string.regift_send);
                resetGiftNum();
            }
        } else if (selectedGift != null) {
            giftTopLayout.setVisibility(View.VISIBLE);
            sendGiftButton.setVisibility(isComboGoods(selectedGift) ? View.GONE : View.VISIBLE);
            newSendArea.setVisibility(isComboGoods(selectedGift) ? View.VISIBLE : View.GONE);
            sendGiftButton.setText(R.string.regift_send);
            resetGiftNum();
        } else {
            giftTopLayout.setVisibility(View.GONE);
            newSendArea.setVisibility(View.GONE);
            sendGiftButton.setVisibility(View.VISIBLE);
            sendGiftButton.setText(R.string.regift_send);
            // This final setVisibility call overrides the earlier GONE, so the top row ends up
            // visible in the no-selection case as well.
            giftTopLayout.setVisibility(View.VISIBLE);
        }

        // Every redraw closes the keyboard and the custom input, so a typed quantity never
        // outlives a selection change.
        setKeyboardVisible(false);
        liveSendArea.setVisibility(View.GONE);
    }

    /**
     * Combo handling needs three things: a gift, the global custom-combo switch and at least one
     * combo option on that gift.
     */
    private boolean isComboGoods(DataGoods goods) {
        return goods != null
                && GiftDataCache.getInstance().isCustomComboEnabled()
                && (goods.getComboInfoList() != null && goods.getComboInfoList().size() > 0);
    }

    /**
     * Sets the selected position to -1 on every page of the given adapter except the tapped one;
     * pages whose grid adapter is not yet created are skipped.
     */
    private void resetOtherPages(ReGiftPageFragment page, GiftPagerAdapter adapter) {
        ArrayList pages = adapter.getPages();
        for (int index = 0; index < pages.size(); index++) {
            ReGiftPageFragment pageFragment = (ReGiftPageFragment) pages.get(index);
            if (pageFragment.getGiftAdapter() != null && page != pageFragment) {
                pageFragment.getGiftAdapter().setSelectedPosition(-1);
            }
        }
    }

    /**
     * Single-button dialog whose confirm opens the VIP recharge link and closes only the dialog,
     * leaving the panel open.
     */
    private void showBuyDialog(String buyTip) {
        Context context = getContext();
        if (context != null) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setConfirmButtonText(getString(R.string.buy));
            dialog.setContentText(buyTip);
            dialog.setSingleButtonMode();
            dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildVipRechargeUrl());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The gift area is 375dp tall in portrait and 275dp otherwise, and fixView takes the remaining
     * height. At 3x density in portrait, h is 1125px, so a 2000px-tall root leaves 875px for
     * fixView. The posted task repeats this with the laid-out root height, which can differ from
     * the activity decor height read here. A full-window, undimmed window at the bottom lets
     * fixView catch outside taps.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        Window window = getDialog().getWindow();
        if (window != null && activity != null) {
            RelativeLayout viewArea = rootView.findViewById(R.id.rl_gift_area);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewArea.getLayoutParams();
            int h;
            if (isPortrait()) {
                h = DensityUtils.dip2px(getContext(), 375);
            } else {
                h = DensityUtils.dip2px(getContext(), 275);
            }
            params.height = h;
            viewArea.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) fixView.getLayoutParams();
            params.height = getActivity().getWindow().getDecorView().getHeight() - h;
            fixView.setLayoutParams(params);

            final int fh = h;
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fixView.getLayoutParams();
                    layoutParams.height = rootView.getHeight() - fh;
                    fixView.setLayoutParams(layoutParams);
                }
            });

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0f);
        }
    }

    /**
     * Reads the requested orientation, not the current configuration, so values such as
     * unspecified or sensor count as not portrait; a missing activity counts as portrait.
     */
    public boolean isPortrait() {
        if (getActivity() == null) {
            return true;
        }
        return (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getActivity()
                .getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * Reports the root view's visibility, as toggled by showPanel and hidePanel, rather than
     * whether the dialog itself is showing.
     */
    public boolean isPanelShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void showPanel() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        rootView.setVisibility(View.GONE);
    }

    public void setGiftSendListener(GiftSendListener listener) {
        Logger.d(LOG_TAG, "setOnGiftClickSendListener listener==null? " + (listener == null));
        this.giftSendListener = listener;
    }

    /**
     * Checks the registration first, because registration only happens in onCreateViewExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name. The balance is re-read,
     * negatives are clamped to 0, and the value is written to both the presenter and the label;
     * errors are only logged.
     */
    public void onEventMainThread(UpdateUserBalanceEvent event) {
        try {
            long coins = ServiceHub.getInstance().getAccountService().getBalance();
            if (coins < 0) {
                coins = 0;
            }
            getPresenter().setBalance(coins);
            balanceText.setText(NumberFormatUtils.formatCount(coins));
        } catch (Exception e) {
            Logger.d(LOG_TAG, "onEventMainThread UpdateUserBalanceEvent err :" + e);
        }
    }

    /**
     * Clears all four stored selections, then replaces the items and page counts only for tabs
     * that already have an adapter; a tab that was empty when setupTabs ran gets no adapter here,
     * so new items for it are ignored.
     */
    public void updateGiftLists(DataGoodsList dataGoodsList) {
        if (dataGoodsList == null) {
            return;
        }
        getPresenter().setSelectedGift((DataGoods) null);
        getPresenter().setPendingGift(null);
        getPresenter().setPreviousGift(null);
        getPresenter().setLastSentGift(null);
        DataGoodsList.TabGift tabGift = dataGoodsList.getTabGift();
        if (tabGift != null) {
            if (tabGift.getCommon() != null && normalAdapter != null) {
                normalAdapter.setItems(tabGift.getCommon());
                int pageCount = (int) Math.ceil(((double) tabGift.getCommon().size()) / GiftConfig.PAGE_SIZE);
                normalPager.setPageCount(pageCount);
            }

            if (tabGift.getPersonal() != null && personalAdapter != null && personalPager != null) {
                personalAdapter.setItems(tabGift.getPersonal());
                int pageCount = (int) Math.ceil(((double) tabGift.getPersonal().size()) / GiftConfig.PAGE_SIZE);
                personalPager.setPageCount(pageCount);
            }

            if (tabGift.getVip() != null && vipAdapter != null && vipPager != null) {
                vipAdapter.setItems(tabGift.getVip());
                int pageCount = (int) Math.ceil(((double) tabGift.getVip().size()) / GiftConfig.PAGE_SIZE);
                vipPager.setPageCount(pageCount);
            }
        }
    }

    /**
     * The quantity popup opens only with a selected gift and the presenter's custom-combo switch
     * turned on.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_gift_num) {
            DataGoods selectedGift = getPresenter().getSelectedGift();
            if (selectedGift != null && getPresenter().isCustomComboEnabled()) {
                showNumSelector(selectedGift);
            }
        }
    }

    /**
     * 显示连击数量选择面板.
     *
     * @param selectedGift 当前显示礼物
     */
    private void showNumSelector(DataGoods selectedGift) {
        // Gravity.BOTTOM centres the popup horizontally, so the x value is an offset from the
        // centre: the middle of giftNumText minus half the fragment width. With the text at x 800,
        // 100px wide, and a 1080px-wide view, that gives 850 - 540 = 310. The y value lifts the
        // popup to 5dp above the top of newSendArea, measured from the bottom of the fragment.
        if (getView() == null) {
            return;
        }
        ReGiftNumSelectView view = new ReGiftNumSelectView(getActivity());
        view.setChooseNumListener(this);
        view.setData(selectedGift);

        numSelectPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numSelectPopup.setContentView(view);
        numSelectPopup.setOutsideTouchable(false);
        numSelectPopup.setFocusable(true);

        int[] p1 = new int[2];
        giftNumText.getLocationInWindow(p1);

        int[] p2 = new int[2];
        newSendArea.getLocationInWindow(p2);

        numSelectPopup.setAnimationStyle(R.style.pop_regift_num_list_animation);
        numSelectPopup.showAtLocation(giftNumText, Gravity.BOTTOM, p1[0] + giftNumText.getWidth() / 2 - getView().getWidth() / 2, getView().getHeight() - p2[1] + DensityUtils.dip2px(getContext(), 5));
    }

    @Override
    public void onComboNumberChosen(DataComboInfo dataComboInfo) {
        // An option with number 0 stands for custom entry: the popup closes and the numeric input
        // opens. Any other number becomes giftNum at once.
        if (dataComboInfo.getNumber() == 0) {
            if (numSelectPopup != null && numSelectPopup.isShowing()) {
                numSelectPopup.dismiss();
            }
            showNumberInput();
        } else {
            giftNum = dataComboInfo.getNumber();
            giftNumText.setText(String.valueOf(giftNum));
            if (numSelectPopup != null && numSelectPopup.isShowing()) {
                numSelectPopup.dismiss();
            }
        }
    }

    private void showNumberInput() {
        if (getView() == null) {
            return;
        }
        // The text is cleared and numeric input is set each time the bar opens; the keyboard is
        // requested 100ms after focus, once the bar has been laid out.
        liveSendArea.setVisibility(View.VISIBLE);
        liveCommentEdit.setText("");
        liveCommentEdit.setHint(R.string.gift_num_input_hint);
        liveCommentEdit.setHintTextColor(getResources().getColor(R.color.gray_hint));
        liveCommentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        final int maxCount = GiftDataCache.getInstance().getMaxComboCount();
        liveCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text greys out the send button; values above maxCount are replaced by
                // maxCount, and that new text runs this watcher again. For a maximum of 999,
                // typing 1500 leaves "999". Zero stays grey, any other number turns the button
                // red, and text that does not parse, such as digits beyond the int range, is
                // cleared.
                if (editable.length() == 0) {
                    liveSendButton.setTextColor(getResources().getColor(R.color.gray_hint));
                } else {
                    try {
                        int combo = Integer.parseInt(editable.toString());
                        if (combo > maxCount) {
                            String maxCountStr = String.valueOf(maxCount);
                            liveCommentEdit.setText(maxCountStr);
                            liveCommentEdit.setSelection(maxCountStr.length());
                        }
                        if (combo == 0) {
                            liveSendButton.setTextColor(getResources().getColor(R.color.gray_hint));
                        } else {
                            liveSendButton.setTextColor(getResources().getColor(R.color.color_common_red));
                        }
                    } catch (Exception e) {
                        liveCommentEdit.setText("");
                        liveSendButton.setTextColor(getResources().getColor(R.color.gray_hint));
                    }
                }
            }
        });
        liveCommentEdit.requestFocus();
        liveCommentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                setKeyboardVisible(true);
            }
        }, 100);
    }

    /**
     * Called on each selection change, so a quantity chosen for one gift does not carry over to
     * the next.
     */
    private void resetGiftNum() {
        giftNum = 1;
        giftNumText.setText(String.valueOf(giftNum));
    }

    /**
     * Any configuration change that reaches this fragment closes the keyboard and the whole panel,
     * instead of re-laying it out.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setKeyboardVisible(false);
        dismissAllowingStateLoss();
    }

    /**
     * 设置输入法是否可见.
     *
     * @param visible 是否可见
     */
    private void setKeyboardVisible(boolean visible) {
        // Both directions use liveCommentEdit: it is the view that gets the keyboard, and its
        // window token is used to hide it.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        if (visible) {
            inputMethodManager.showSoftInput(liveCommentEdit, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(liveCommentEdit.getWindowToken(), 0);
        }
    }

    /**
     * 显示礼物说明
     *
     * @param dataGoods 当前礼物信息
     * @param selected  是否选中
     */
    public void showGiftIntro(DataGoods dataGoods, boolean selected) {

        // Any earlier introduction is always cleared, so deselecting a gift just removes it. A new
        // one is added only for a selected gift that has both a name and a description.
        if (introduceParent == null || !isAdded() || dataGoods == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        clearGiftIntro();

        if (selected) {
            if (!TextUtils.isEmpty(dataGoods.getName()) && !TextUtils.isEmpty(dataGoods.getGoodsDesc())) {
                ReGiftScrollIntroduceView introduceView = new ReGiftScrollIntroduceView(getContext());
                introduceParent.addView(introduceView);
                introduceView.setGiftInfo(dataGoods);
            }
        }
    }

    /**
     * 清除礼物说明
     */
    private void clearGiftIntro() {
        // The existing introduction view is released before the container is emptied.
        if (introduceParent == null) {
            return;
        }
        ReGiftScrollIntroduceView regiftInfo = (ReGiftScrollIntroduceView) introduceParent.getChildAt(0);
        if (regiftInfo != null) {
            regiftInfo.release();
        }
        introduceParent.removeAllViews();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && liveSendArea.getVisibility() == View.VISIBLE) {
            liveSendArea.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public String getPageName() {
        if (getActivity() == null) {
            return super.getPageName();
        }
        return "Android_" + ((BaseActivity) getActivity()).getPageName() + "_" + LOG_TAG;
    }
}
