/*
 * Shows a bottom-anchored dialog for picking a gift from two pageable tabs, choosing a count and
 * sending it, with the user's balance shown alongside. onCreate reads the arguments, registers for
 * EventBus balance events and requests the balance; onCreateView wires the widgets and asks
 * GiftConfigManager for gifts, whose listener builds the tab pagers once goods arrive. A tap in a
 * page stores the pick per tab and updates the send controls. The send click checks the count,
 * animation readiness, balance and comment ban before creating the order, then reports success to
 * the registered GiftSendListener. The static checkedTabId carries the last chosen tab into later
 * instances.
 */
package com.solrino.base.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.analytics.PageType;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataReGiftUsers;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseCreateFeed;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.log.AppLogger;
import com.solrino.base.gift.manager.GiftConfigManager;
import com.solrino.base.config.ServerUrlConfig;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.SchemeUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the dialog's key listener so back closes the custom-count input first, as the click
 * listener of the count selector, and as the receiver of counts chosen in the count popup.
 */
public class ReGiftListFragment extends androidx.fragment.app.DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener,
        ReGiftNumSelectView.ChooseNumListener {
    public static final String logTag = "ReGiftListFragment";

    /**
     * Argument key for the calling page's tag; onCreate reads it into both pageFrom and
     * requestTag.
     */
    public static final String requestPageFromKey = "request_page_from";

    /**
     * Argument key; when true, validateAndSend refuses every send with a toast.
     */
    public static final String userForbidCommentKey = "user_is_forbided_comment";

    public static final String tabGiftKey = "tab_gift";

    public static final String tabPendantKey = "tab_pendant";

    /**
     * Argument key for the starting tab type, compared against the tabType constants in setupTabs.
     */
    public static final String tabIdKey = "tab_id";
    public static final String showPendantTabKey = "is_show_pendant_tab";

    /**
     * The three tab types below are matched against tabId in setupTabs; onGoodsSelected only acts
     * on the normal and personal values.
     */
    public static final int tabTypeNormal = 0;

    public static final int tabTypePersonal = 1;

    public static final int tabTypePendant = 2;

    /**
     * Static, so it is shared by all instances: initViews checks this tab on open and every tab
     * change stores the new id, so the next dialog opens on the last tab used.
     */
    public static int checkedTabId = R.id.rb_normal_tab_title;

    private DataReGiftUsers reGiftUsers;

    /**
     * Last pick in each tab, or null after deselecting; switching tabs copies the matching one
     * into selectedGoods.
     */
    private DataGoods personalGoods;

    private DataGoods normalGoods;

    private PopupWindow tipPopup;

    private RelativeLayout rootLayout;

    private DataGoodsList goodsList;

    private LinearLayout newSendArea;

    private TextView giftNumView;

    private TextView remainView;

    private RCLinearLayout topLayout;

    private TextView sendGiftView;

    private TextView sendGiftAltView;

    private View fixView;

    /**
     * Read from the "receiveUid" argument and stamped on the goods as receiver id when an order is
     * created.
     */
    private long receiveUid;

    private String pageFrom;

    private long novelId;

    /**
     * Recipient passed to sendGift; replaced when the user list arrives or a user is picked, and a
     * value of 0 disables the profile link.
     */
    private long anchorId;

    private long chapterId;

    private long dialogId;

    private ReGiftPagerAdapter normalAdapter;

    private ReGiftViewPager normalPager;

    private ReGiftViewPager personalPager;

    private RadioButton normalTabTitle;

    private RadioButton personalTabTitle;

    private EditText commentInput;

    private TextView sendView;

    private View liveSendArea;

    /**
     * The goods the send buttons act on; it always mirrors normalGoods or personalGoods, whichever
     * the checked tab owns.
     */
    private DataGoods selectedGoods;

    private PopupWindow numPopup;

    private ReGiftTextLayoutView textLayoutView;

    private TextView userDataView;

    private boolean userForbidComment;

    private RelativeLayout introduceParent;

    /**
     * Tag for the balance request, built in onCreate as "Android_" + page + "_GiftListFragment".
     */
    private String requestTag = "";

    private RadioGroup tabGroup;

    private int tabId;

    private ReGiftPagerAdapter personalAdapter;

    /**
     * Set by setupTabs when a tab's list is null or empty; the tab-fallback helpers read these
     * flags to choose which tab to show.
     */
    private boolean normalTabEmpty;

    private boolean personalTabEmpty;

    private boolean pendantTabEnabled;

    /**
     * Gold balance from the balance API or the session; compared against price times count before
     * each send and lowered locally after a successful one.
     */
    private long balance = 0;

    /**
     * Count to send: resetGiftNum sets it back to 1, the count popup or the custom input replaces
     * it.
     */
    private int giftNum = 1;

    /**
     * Receives successful sends; when null, a success only updates the shown balance and the
     * dialog stays open.
     */
    private GiftSendListener giftSendListener;

    /**
     * Packs the ids and page tag into arguments, always with tab type 0 and commenting allowed;
     * onCreate reads them back under the same keys.
     */
    protected static ReGiftListFragment newInstance(long anchorId, long novelId,
                                                    long chapterId, long dialogId, String requestPageFrom) {
        Bundle b = new Bundle();
        b.putLong("novelId", novelId);
        b.putLong("anchorId", anchorId);
        b.putLong("chapterId", chapterId);
        b.putLong("dialogId", dialogId);
        b.putInt(tabIdKey, 0);
        b.putString(requestPageFromKey, requestPageFrom);
        b.putBoolean(userForbidCommentKey, false);

        ReGiftListFragment reGiftListFragment = new ReGiftListFragment();
        reGiftListFragment.setArguments(b);
        return reGiftListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style has to be set before the dialog is created in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        receiveUid = getArguments().getLong("receiveUid");
        this.novelId = getArguments().getLong("novelId");
        this.anchorId = getArguments().getLong("anchorId");
        this.chapterId = getArguments().getLong("chapterId");
        this.dialogId = getArguments().getLong("dialogId");
        this.tabId = getArguments().getInt(tabIdKey);
        userForbidComment = getArguments().getBoolean(userForbidCommentKey);
        // For a page tag of "live" this yields "Android_live_GiftListFragment".
        requestTag = "Android_" + getArguments().getString(requestPageFromKey) + "_GiftListFragment";
        pageFrom = getArguments().getString(requestPageFromKey);
        EventBus.getDefault().register(this);
        requestBalance();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Routes dialog key events to onKey so the back key can close the custom-count input
        // without dismissing.
        dialog.setOnKeyListener(this);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootLayout = (RelativeLayout) inflater.inflate(R.layout.regifts_fragment, container, false);
        // initViews runs first because it fills reGiftUsers and textLayoutView, which loadGifts
        // and its callbacks use.
        initViews(rootLayout);
        loadGifts(rootLayout);
        return rootLayout;
    }

    private void loadGifts(final View view) {
        // Reloads when users are already cached and loads otherwise; the new listener then
        // receives goods and users as they arrive.
        if (reGiftUsers != null && reGiftUsers.getUsers() != null && reGiftUsers.getUsers().size() != 0) {
            GiftConfigManager.getInstance().reloadGiftList(pageFrom, novelId);
        } else {
            GiftConfigManager.getInstance().loadGiftList(pageFrom, novelId);
        }
        GiftConfigManager.getInstance().addListener(new GiftDataListener() {
            @Override
            public void onGoodsLoaded(DataGoodsList goods) {
                // Callbacks can arrive after the fragment is detached, and setupTabs needs the
                // child fragment manager and resources, so both callbacks are skipped unless it is
                // still added.
                if (ReGiftListFragment.this.isAdded()) {
                    if (goods != null) {
                        goodsList = goods;
                        // setupTabs must run before updateGiftData, which uses the adapters and
                        // pagers it creates.
                        ReGiftListFragment.this.setupTabs(view);
                        updateGiftData(goods);
                    }
                }
            }

            @Override
            public void onUsersLoaded(List<DataLogin> users) {
                if (ReGiftListFragment.this.isAdded()) {
                    if (users != null) {
                        updateUserList(users);
                    }
                }
            }
        });
    }

    /**
     * Looks up every widget, hooks the send buttons to the shared sendClickListener, starts the
     * gift load, and sets the starting state: remembered tab checked, plain send button shown,
     * count 1.
     */
    private void initViews(View view) {
        remainView = (TextView) view.findViewById(R.id.tv_remain);

        sendGiftView = (TextView) view.findViewById(R.id.tv_send_gift);
        sendGiftView.setOnClickListener(sendClickListener);
        fixView = rootLayout.findViewById(R.id.view_fix);
        // The fix view fills the space above the gift panel; a tap there first closes an open
        // custom-count input and its keyboard, and only otherwise dismisses, allowing state loss
        // so a late tap does not throw.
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

        newSendArea = (LinearLayout) view.findViewById(R.id.ll_new_send_area);
        RelativeLayout giftNumSelect = (RelativeLayout) view.findViewById(R.id.rl_gift_num);
        giftNumView = (TextView) view.findViewById(R.id.tv_gift_num);
        giftNumSelect.setOnClickListener(this);
        sendGiftAltView = (TextView) view.findViewById(R.id.tv_send_gift_1);

        liveSendArea = view.findViewById(R.id.include_live_send_area);
        commentInput = (EditText) view.findViewById(R.id.et_live_comment);
        sendView = (TextView) liveSendArea.findViewById(R.id.tv_send);

        sendGiftAltView.setOnClickListener(sendClickListener);
        sendView.setOnClickListener(sendClickListener);
        topLayout = (RCLinearLayout) view.findViewById(R.id.ll_gift_top);
        textLayoutView = (ReGiftTextLayoutView) view.findViewById(R.id.regif_layout_list);
        userDataView = (TextView) view.findViewById(R.id.tv_gift_user_data);
        introduceParent = (RelativeLayout) view.findViewById(R.id.gift_introduce_parent);
        // Orientation is recorded before any pager creates its pages.
        GiftPageConstants.setLandscape(!isPortrait());
        tabGroup = (RadioGroup) view.findViewById(R.id.rg_gift_tab_title);
        final RelativeLayout rechargeArea = (RelativeLayout) view.findViewById(R.id.rl_gift_charge_area);
        rechargeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uId = ServerUrlConfig.getInstance().getUserSession().getUid();

                SchemeUtils.openUrl(getContext(), PageType.getRechargeUrl(uId, 1));
            }
        });
        // Same load-or-reload choice as loadGifts, keyed here on whether a non-empty goods list is
        // already cached.
        goodsList = GiftConfigManager.getInstance().getGoodsList();
        if (goodsList != null && goodsList.getList() != null && goodsList.getList().size() != 0) {
            GiftConfigManager.getInstance().reloadGiftList(pageFrom, anchorId, novelId);
        } else {
            GiftConfigManager.getInstance().loadGiftList(pageFrom, anchorId, novelId);
        }
        // Captured here because loadGifts, called right after initViews, decides on it.
        reGiftUsers = GiftConfigManager.getInstance().getReGiftUsers();

        RelativeLayout giftLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_gift_area);
        textLayoutView.setAnchorView(giftLayout);
        textLayoutView.setReGiftTextMsgListener(new ReGiftTextLayoutView.TextMsgListener() {
            @Override
            public void onLoginSelected(DataLogin dataLogin) {
                // Picking a user in the list makes that user the recipient of the next send.
                anchorId = dataLogin.getId();
            }
        });
        userDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 != anchorId) {
                    SchemeUtils.openUrl(getContext(), PageType.getUserHomeUrl(anchorId));
                }
            }
        });
        // checkedTabId must be the id of a radio button inside tabGroup, or the lookup returns
        // null.
        RadioButton defaultTab = (RadioButton) tabGroup.findViewById(checkedTabId);
        defaultTab.setChecked(true);
        sendGiftView.setVisibility(View.VISIBLE);
        newSendArea.setVisibility(View.GONE);
        giftNumView.setText(String.valueOf(giftNum));
    }


    /**
     * Builds each tab from goodsList's tab gift: a null or empty list hides that tab's title and
     * pager and marks it empty, a non-empty one gets an adapter whose clicks go to onGoodsSelected
     * with the tab type. It then picks the starting tab from tabId and only afterwards installs
     * the change listener, so the starting check does not run it.
     */
    private void setupTabs(View view) {
        DataGoodsList.TabGift tabGift = goodsList.getTabGift();
        if (tabGift != null) {
            normalPager = (ReGiftViewPager) view.findViewById(R.id.normal_gift_view_pager);
            normalTabTitle = (RadioButton) view.findViewById(R.id.rb_normal_tab_title);
            if (tabGift.getCommon() != null) {
                AppLogger.log(logTag, "normal reGift list size :" + tabGift.getCommon().size());

                if (tabGift.getCommon().size() > 0) {
                    normalTabEmpty = false;
                    normalPager.setVisibility(View.VISIBLE);
                    normalTabTitle.setVisibility(View.VISIBLE);
                    // Rounds up so a partial last page still counts: with a page size of 8, 17
                    // gifts give ceil(2.125) = 3 pages; the double cast avoids integer division.
                    int pageCount = (int) Math.ceil((double) tabGift.getCommon().size() / GiftPageConstants.pageSize);
                    normalPager.setPageCount(pageCount);
                    normalPager.setOffscreenPageLimit(pageCount);
                    if (isAdded()) {
                        normalAdapter = new ReGiftPagerAdapter(getChildFragmentManager(), tabGift.getCommon(), new GiftClickListener() {
                            @Override
                            public void onGiftClick(ReGiftPageFragment giftPageFragment, DataGoods goods, boolean selected) {
                                onGoodsSelected(giftPageFragment, goods, tabTypeNormal, selected);
                            }
                        });
                        // Both adapters share this fragment's child fragment manager, so each
                        // inner pager is given its own id derived from its hash code.
                        normalPager.pager.setId(normalPager.pager.hashCode());
                        normalPager.setAdapter(normalAdapter);
                    }
                } else {
                    normalTabEmpty = true;
                    normalPager.setVisibility(View.GONE);
                    normalTabTitle.setVisibility(View.GONE);
                }
            } else {
                normalTabEmpty = true;
                normalPager.setVisibility(View.GONE);
                normalTabTitle.setVisibility(View.GONE);
            }
            personalPager = (ReGiftViewPager) view.findViewById(R.id.personal_gift_view_pager);
            personalTabTitle = (RadioButton) view.findViewById(R.id.rb_personal_tab_title);
            if (tabGift.getPersonal() != null) {
                AppLogger.log(logTag, "personal reGift list size :" + tabGift.getPersonal().size());
                if (tabGift.getPersonal().size() > 0) {
                    // The personal title gets a left compound drawable only when it is the first
                    // visible title, that is when the normal tab is hidden.
                    if (normalTabEmpty) {
                        personalTabTitle.setCompoundDrawables(getContext().getResources().getDrawable(R.drawable.rect_00_sizew1h15), null, null, null);
                    }
                    personalTabEmpty = false;
                    personalPager.setVisibility(View.VISIBLE);
                    personalTabTitle.setVisibility(View.VISIBLE);
                    personalPager.setPageCount((int) Math.ceil((double) tabGift.getPersonal().size() / GiftPageConstants.pageSize));
                    personalAdapter = new ReGiftPagerAdapter(getChildFragmentManager(), tabGift.getPersonal(), new GiftClickListener() {
                        @Override
                        public void onGiftClick(ReGiftPageFragment giftPageFragment, DataGoods goods, boolean selected) {
                            onGoodsSelected(giftPageFragment, goods, tabTypePersonal, selected);
                        }
                    });
                    personalPager.pager.setId(personalPager.pager.hashCode());
                    personalPager.setAdapter(personalAdapter);
                } else {
                    personalTabEmpty = true;
                    personalPager.setVisibility(View.GONE);
                    personalTabTitle.setVisibility(View.GONE);
                }
            } else {
                personalTabEmpty = true;
                personalPager.setVisibility(View.GONE);
                personalTabTitle.setVisibility(View.GONE);
            }
            // Normal start: personal is chosen only if normal is empty, e.g. 0 normal and 5
            // personal gifts check the personal tab. Personal start mirrors this. The pendant
            // start acts only when pendantTabEnabled is true.
            switch (tabId) {
                case tabTypeNormal:
                    if (!trySelectPersonalTab()) {
                        selectNormalTab();
                    }
                    break;

                case tabTypePersonal:
                    if (!trySelectNormalTab()) {
                        selectPersonalTab();
                    }
                    break;

                case tabTypePendant:
                    selectInitialTab();
                    break;
                default:
                    break;
            }
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Stored in the static field so the next dialog opens on this tab.
                    checkedTabId = checkedId;
                    clearGiftIntroduce();
                    topLayout.setVisibility(View.VISIBLE);
                    if (checkedId == R.id.rb_normal_tab_title) {
                        // Each tab keeps its own pick, so switching restores that tab's choice
                        // rather than carrying the other tab's over.
                        selectedGoods = normalGoods;
                        normalPager.setVisibility(View.VISIBLE);
                        personalPager.setVisibility(View.GONE);
                    } else if (checkedId == R.id.rb_personal_tab_title) {
                        selectedGoods = personalGoods;
                        normalPager.setVisibility(View.GONE);
                        personalPager.setVisibility(View.VISIBLE);
                    }
                    refreshSendState();
                    // refreshSendState hides the top area when nothing is picked outside the
                    // normal tab; the normal tab repeats the layout here so its top area and count
                    // reset also apply with no pick.
                    if (checkedId == R.id.rb_normal_tab_title) {
                        topLayout.setVisibility(View.VISIBLE);
                        sendGiftView.setVisibility(hasComboInfo(selectedGoods) ? View.GONE : View.VISIBLE);
                        newSendArea.setVisibility(hasComboInfo(selectedGoods) ? View.VISIBLE : View.GONE);
                        sendGiftView.setText(R.string.regift_send);
                        resetGiftNum();
                    }
                }
            });
        }
    }

    /**
     * Handles the starting tab only when pendantTabEnabled is true, preferring normal, then
     * personal, then hiding every tab; it returns whether it acted.
     */
    private boolean selectInitialTab() {
        boolean result = false;
        if (pendantTabEnabled) {
            if (normalTabEmpty) {
                if (personalTabEmpty) {
                    hideAllTabs();
                } else {
                    selectPersonalTab();
                }
            } else {
                selectNormalTab();
            }
            result = true;
        }
        return result;
    }

    /**
     * Acts only when the personal tab is empty: shows normal if it has gifts, or hides all tabs
     * when both are empty and pendantTabEnabled is true. Returning false lets the caller show
     * personal.
     */
    private boolean trySelectNormalTab() {
        boolean result = false;
        if (personalTabEmpty) {
            if (!normalTabEmpty) {
                selectNormalTab();
                result = true;
            } else if (pendantTabEnabled) {
                hideAllTabs();
                result = true;
            }
        }
        return result;
    }

    /**
     * Mirror of trySelectNormalTab: acts only when the normal tab is empty.
     */
    private boolean trySelectPersonalTab() {
        boolean result = false;
        if (normalTabEmpty) {
            if (!personalTabEmpty) {
                selectPersonalTab();
                result = true;
            } else if (pendantTabEnabled) {
                hideAllTabs();
                result = true;
            }
        }
        return result;
    }

    private void selectNormalTab() {
        tabGroup.check(R.id.rb_normal_tab_title);
        normalPager.setVisibility(View.VISIBLE);
        personalPager.setVisibility(View.GONE);
    }

    private void selectPersonalTab() {
        tabGroup.check(R.id.rb_personal_tab_title);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the radio group itself, so no tab title stays visible.
     */
    private void hideAllTabs() {
        tabGroup.setVisibility(View.GONE);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.GONE);
    }

    /**
     * Always updates the description panel first. Type 28 closes the dialog when the root is
     * visible and type 20 opens its jump URL; neither changes the stored picks. Any other type is
     * stored for its tab, or cleared when the tap deselects, then other pages of that tab lose
     * their highlight and the send controls refresh.
     */
    private void onGoodsSelected(ReGiftPageFragment giftPageFragment, DataGoods goods, int type, boolean selected) {
        showGiftIntroduce(goods, selected);
        if (goods.getTypeId() == 28) {
            if (isRootVisible()) {
                dismiss();
            }
        } else if (goods.getTypeId() == 20) {
            SchemeUtils.openUrl(getContext(), goods.getJumpUrl());
        } else {
            if (type == 0) {
                this.normalGoods = selected ? goods : null;
                this.selectedGoods = this.normalGoods;
                // Only pages of the same tab are cleared; the other tab keeps its highlight,
                // matching its own stored pick.
                clearOtherSelections(giftPageFragment, normalAdapter);
            } else if (type == 1) {
                this.personalGoods = selected ? goods : null;
                this.selectedGoods = this.personalGoods;
                clearOtherSelections(giftPageFragment, personalAdapter);
            }
            refreshSendState();
        }
    }

    /**
     * With a pick, goods that have combo options show the count area, with the count reset to 1,
     * while others show the plain send button. Without a pick the top area hides except on the
     * normal tab. Either way the custom-count input and keyboard close, since a typed count
     * belongs to the previous pick.
     */
    private void refreshSendState() {
        if (this.selectedGoods != null) {
            topLayout.setVisibility(View.VISIBLE);
            sendGiftView.setVisibility(hasComboInfo(selectedGoods) ? View.GONE : View.VISIBLE);
            newSendArea.setVisibility(hasComboInfo(selectedGoods) ? View.VISIBLE : View.GONE);
            sendGiftView.setText(R.string.regift_send);
            resetGiftNum();
        } else {
            if (tabGroup.getCheckedRadioButtonId() != R.id.rb_normal_tab_title) {
                topLayout.setVisibility(View.GONE);
            }
            newSendArea.setVisibility(View.GONE);
            sendGiftView.setVisibility(View.VISIBLE);
            sendGiftView.setText(R.string.regift_send);
        }
        setKeyboardVisible(false);
        liveSendArea.setVisibility(View.GONE);

    }


    /**
     * 是否设有可选连击数目
     */
    private boolean hasComboInfo(DataGoods dataGoods) {
        // True only when goods are given, combo counts are switched on in GiftConfigManager, and
        // the goods list at least one combo option; null goods give false.
        return dataGoods != null
                && GiftConfigManager.getInstance().isComboEnabled()
                && dataGoods.getComboInfoList() != null
                && dataGoods.getComboInfoList().size() > 0;
    }

    /**
     * Uses -1 as "no selection" on every page except the one just tapped, so one tab shows a
     * single highlight across its pages; pages whose adapter is not built yet are skipped.
     */
    private void clearOtherSelections(ReGiftPageFragment giftPageFragment, ReGiftPagerAdapter adapter) {
        ArrayList<ReGiftPageFragment> fragments = adapter.getPageFragments();
        for (int i = 0; i < fragments.size(); i++) {
            ReGiftPageFragment fragment = fragments.get(i);
            if (fragment.getGiftAdapter() != null && giftPageFragment != fragment) {
                fragment.getGiftAdapter().setSelectedPosition(-1);
            }
        }
    }


    /**
     * The first user becomes the default recipient and gets focus in the list; an empty list
     * leaves anchorId unchanged.
     */
    private void updateUserList(List<DataLogin> userList) {
        textLayoutView.setListData(userList);
        DataLogin dataLogin = userList.isEmpty() ? null : userList.get(0);
        if (dataLogin != null) {
            anchorId = dataLogin.getId();
            textLayoutView.setFocusMsg(dataLogin);
        }
    }

    /**
     * 非会员赠送会员礼物时提示开通会员
     */
    private void showMemberDialog() {
        // No context means the fragment is detached, so no dialog is shown.
        final Context context = getContext();
        if (context != null) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setConfirmText(getString(R.string.buy));
            dialog.setContent(getString(R.string.member_gift_notify_msg));
            dialog.setSingleButton();
            dialog.setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    SchemeUtils.openUrl(getContext(), PageType.getMemberUrl());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }


    /**
     * Shared by the send button, its alternate, and the confirm button of the custom-count input.
     * The confirm button first parses the typed count and aborts on 0 or bad input. Then a type 56
     * goods that cannot be sent opens its jump URL, a type 27 goods from a non-member opens the
     * membership dialog, and anything else is validated and sent. Any exception is logged rather
     * than thrown.
     */
    private OnLeftClickListener sendClickListener = new OnLeftClickListener() {
        @Override
        public void onLeftClick(View v) {
            try {
                AppLogger.log(logTag, "btn send reGift on click mSelect = " + selectedGoods);

                if (selectedGoods == null) {
                    ToastUtil.show(getContext().getResources().getString(R.string.not_select_gift_to_send));
                } else {
                    if (v.getId() == R.id.tv_send) {
                        liveSendArea.setVisibility(View.GONE);
                        setKeyboardVisible(false);
                        AppLogger.log(logTag, "点击了自定义数量送礼");
                        try {
                            String result = commentInput.getText().toString().trim();
                            // The parsed value stays in giftNum, so later sends from the other
                            // buttons reuse it until resetGiftNum runs.
                            giftNum = Integer.parseInt(result);
                            if (giftNum == 0) {
                                return;
                            }
                        } catch (Exception e) {
                            AppLogger.log(logTag, "点击了自定义数量送礼error" + e.getMessage());
                            return;
                        }
                    }
                    if (selectedGoods.getTypeId() == 56 && !selectedGoods.isCanSend()) {
                        // The URL is extended with "from" and "pageName" parameters before it is
                        // opened, and the dialog then closes if its root is visible.
                        String url = SchemeUtils.appendParam(selectedGoods.getJumpUrl(), "from", "send_firstchargegift");
                        getActivity();
                        url = SchemeUtils.appendParam(url, "pageName", pageFrom);
                        SchemeUtils.openUrl(getContext(), url);
                        if (ReGiftListFragment.this.isRootVisible()) {
                            dismiss();
                        }
                    } else if (selectedGoods.getTypeId() == 27
                            && !ServerUrlConfig.getInstance().getUserSession().isMember()) {
                        showMemberDialog();
                    } else {
                        validateAndSend(selectedGoods, giftNum);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.log(logTag, "sendGiftException :" + e);
            }
        }
    };


    /**
     * Runs three checks in order and stops at the first that fails: the animation resource must be
     * ready, price times count must not exceed the balance, and comments must not be banned. Only
     * when all pass is the order created.
     */
    private void validateAndSend(DataGoods targetGoods, final int comboNum) {
        final long lottieId = targetGoods.getLottieId();
        if (lottieId > 0 && !FeedPresenter.getInstance().isLottieReady(lottieId)) {
            ToastUtil.show(getString(R.string.lottie_is_not_useable));
            // Starts a preload so that a later tap can find the resource ready.
            FeedPresenter.getInstance().preloadLottie(requestPageFromKey, 7);
            AppLogger.log(logTag, "lottie resource is " + " unavailable");
        } else if (((long) targetGoods.getPrice() * comboNum) > this.balance) {
            AppLogger.log(logTag, "send reGift insufficient balance");
            showBalanceLowDialog(getContext());
        } else if (userForbidComment) {
            AppLogger.log(logTag, "send reGift err : pulled black");
            ToastUtil.show(getString(R.string.user_be_forbided_gift));
        } else {
            createGiftOrder(targetGoods, comboNum, giftSendListener);
        }
    }

    /**
     * Confirming opens the recharge page for the current uid, closes the gift dialog and logs an
     * analytics event; cancelling only closes the prompt.
     */
    private void showBalanceLowDialog(final Context context) {
        if (context != null) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitleText(context.getString(R.string.regift_tv_balance_low_title))
                    .setContent(R.string.regift_tv_balance_low_content)
                    .setConfirmText(R.string.regift_tv_balance_low_confirmt)
                    .setCancelText(R.string.common_cancel)
                    .setCancelEnabled(true)
                    .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            long uId = ServerUrlConfig.getInstance().getUserSession().getUid();
                            // A negative uid is clamped to 0 before building the URL.
                            uId = uId >= 0 ? uId : 0;
                            SchemeUtils.openUrl(context, PageType.getRechargeUrl(uId, 1));
                            ReGiftListFragment.this.dismiss();
                            AnalyticsUtils.onEvent(context, "click_liveroom_gift_recharge");
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends the goods id narrowed to int, the count and anchorId as recipient. On success it
     * computes the new balance locally, hands the sent goods to the listener and dismisses, shows
     * the new balance if still added, and reports analytics.
     */
    private void createGiftOrder(final DataGoods goodsData, final int comboNum, final GiftSendListener giftSendListener) {
        AppLogger.log(logTag, "createGiftOrder listener == null？" + (giftSendListener == null));
        final long startTime = System.currentTimeMillis();
        // Read before the asynchronous call so the receiver name matches the user selected when
        // the send was tapped.
        final String nickName = textLayoutView.getNickName().toString().trim();
        goodsData.setGiftReceiverID(receiveUid);
        PartyApi.getInstance().sendGift(pageFrom, novelId, 0, anchorId, chapterId, dialogId, (int) goodsData.getId(), comboNum, 1, new ResponseCallback() {
            @Override
            public void completed(Object responseObject) {
                handleCreateSuccess((ResponseCreateFeed) responseObject);
            }

            @Override
            public void failure(Throwable error) {
                // getString needs an attached fragment, so the toast is skipped after detachment.
                if (ReGiftListFragment.this.isAdded()) {
                    ToastUtil.show(getString(R.string.toast_send_regift_fail));
                }
                AppLogger.log(logTag, "reGift createGiftOrder failure");
            }

            public void handleCreateSuccess(ResponseCreateFeed response) {

                if (response != null && response.isSuccess()) {
                    AppLogger.log(logTag, "reGift createGiftOrder success");
                    // Local estimate, not re-fetched: balance 1000, price 30, count 10 gives 700.
                    final long updateBalance = balance - (long) (goodsData.getPrice() * comboNum);
                    goodsData.setGiftReceiverName(nickName);
                    if (giftSendListener != null) {
                        AppLogger.log(logTag, "createGiftOrder listener != null");
                        giftSendListener.onGiftSent(goodsData, comboNum, comboNum, System.currentTimeMillis(), true, false, updateBalance, true);
                        ReGiftListFragment.this.dismiss();
                    } else {
                        AppLogger.log(logTag, "createGiftOrder listener == null!!");
                    }

                    // The response can arrive after the fragment is gone, so the field and label
                    // update only while it is added.
                    if (ReGiftListFragment.this.isAdded()) {
                        balance = updateBalance;
                        remainView.setText(CountFormatUtils.format(updateBalance));
                    }
                    AppLogger.log(logTag, "send reGift success");
                    // For type 56 goods an analytics action is sent with the page name; an empty
                    // pageFrom is reported as an error instead.
                    if (goodsData.getTypeId() == 56) {
                        AnalyticsUtils.onEvent(getContext(), "send_firstchargegift", goodsData.getId() + "");
                        FragmentActivity activity = getActivity();
                        String pageName = pageFrom;

                        if (!TextUtils.isEmpty(pageName)) {
                            AnalyticsBuilder.getInstance().action("consume", "send_firstchargegift").setPageName(pageName).setValue("1").send();
                        } else {
                            ServerUrlConfig.getInstance()
                                    .getStatReporter()
                                    .reportError(new IllegalStateException("giftListFragment context = " + activity));
                        }
                    }
                    // Reports the current selection, read when the response arrives.
                    if (selectedGoods != null) {
                        ServerUrlConfig.getInstance()
                                .getStatReporter()
                                .reportGift(selectedGoods.getId(),
                                        selectedGoods.getName(),
                                        selectedGoods.getPrice());
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        Window window = getDialog().getWindow();
        if (window != null && activity != null) {
            RelativeLayout giftLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_gift_area);
            LinearLayout.LayoutParams giftLayoutParams = (LinearLayout.LayoutParams) giftLayout.getLayoutParams();
            int giftHeight;


            if (isPortrait()) {
                giftHeight = DensityUtils.dp2px(getContext(), 375);
            } else {
                giftHeight = DensityUtils.dp2px(getContext(), 275);
            }


            giftLayoutParams.height = giftHeight;
            giftLayout.setLayoutParams(giftLayoutParams);
            LinearLayout.LayoutParams fixLayoutParams = (LinearLayout.LayoutParams) fixView.getLayoutParams();
            fixLayoutParams.height = getActivity().getWindow().getDecorView().getHeight() - giftHeight;
            fixView.setLayoutParams(fixLayoutParams);
            int finalGiftHeight = giftHeight;
            // Posted so it runs after layout, when rootLayout has its measured height, correcting
            // the estimate taken from the activity's decor view.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams fixLayoutParams = (LinearLayout.LayoutParams) fixView.getLayoutParams();
                    fixLayoutParams.height = rootLayout.getHeight() - finalGiftHeight;
                    fixView.setLayoutParams(fixLayoutParams);
                }
            });

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0f);
        }
    }

    /**
     * Based on the activity's requested orientation, not the current configuration, so values such
     * as unspecified count as landscape; it needs an attached activity.
     */
    public boolean isPortrait() {
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Callers check this before dismiss in onGoodsSelected and in the send path.
     */
    public boolean isRootVisible() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    public void showLayout() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    public void hideLayout() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Must be set before a send for a success to reach the caller and close the dialog.
     */
    public void setOnGiftClickSendListener(GiftSendListener giftSendListener) {
        AppLogger.log(logTag, "setOnGiftClickSendListener listener==null? " + (giftSendListener == null));
        this.giftSendListener = giftSendListener;
    }

    /**
     * Failures are ignored, so the balance field keeps its last value; it starts at 0, which makes
     * the balance check block any gift priced above 0 until a response arrives.
     */
    private void requestBalance() {
        PartyApi.getInstance().getBalance(requestTag, new ResponseCallback() {
            @Override
            public void completed(Object responseObject) {
                ResponseBalance balance = ((ResponseBalance) responseObject);
                handleBalance(balance);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void handleBalance(ResponseBalance response) {
                if (response != null && response.isSuccess()) {
                    DataBalance data = response.getData();
                    if (data != null && remainView != null) {
                        ReGiftListFragment.this.balance = data.getGold();
                        remainView.setText(CountFormatUtils.format(data.getGold()));
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        GiftConfigManager.getInstance().release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * greenrobot EventBus calls this by its onEventMainThread name on the main thread. The balance
     * is read from the session and clamped at 0 when negative.
     */
    public void onEventMainThread(UpdateUserBalanceEvent event) {
        try {
            long mBalance = 0;
            long unreadBalance = ServerUrlConfig.getInstance().getUserSession().getBalance();
            mBalance = unreadBalance >= 0 ? unreadBalance : 0;
            this.balance = mBalance;
            remainView.setText(CountFormatUtils.format(mBalance));
        } catch (Exception e) {
            AppLogger.log(logTag, "onEventMainThread UpdateUserBalanceEvent err :" + e);
        }
    }


    /**
     * An id of 0 or less gives an empty string; otherwise image host + id + ".png?t=" + current
     * millis, so each call yields a distinct URL.
     */
    private String buildGiftImageUrl(long id) {
        return id <= 0 ? "" : ServerUrlConfig.getInstance().getUserSession()
                .getImageHost() + id + ".png" + "?t=" + System.currentTimeMillis();
    }

    /**
     * Clears all three picks, since the old goods may be gone, then pushes the new lists into the
     * existing adapters and recomputes page counts; a tab without an adapter or pager is skipped.
     * It runs right after setupTabs has built them.
     */
    private void updateGiftData(DataGoodsList goodsList) {
        if (goodsList != null) {
            personalGoods = null;
            normalGoods = null;
            selectedGoods = null;
            this.goodsList = goodsList;

            DataGoodsList.TabGift tabGift = this.goodsList.getTabGift();
            if (tabGift != null) {
                if (tabGift.getCommon() != null && normalAdapter != null && normalPager != null) {
                    normalAdapter.setGoods(tabGift.getCommon());
                    normalPager.setPageCount((int) Math.ceil((double) tabGift.getCommon().size() / GiftPageConstants.pageSize));
                }
                if (tabGift.getPersonal() != null && personalAdapter != null && personalPager != null) {
                    personalAdapter.setGoods(tabGift.getPersonal());
                    personalPager.setPageCount((int) Math.ceil((double) tabGift.getPersonal().size() / GiftPageConstants.pageSize));
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_gift_num) {
            // The popup opens only when a gift is picked and the goods list enables custom combo
            // counts.
            if (selectedGoods != null && goodsList.isCustomComboSwitcher()) {
                showNumSelectPopup(selectedGoods);
            }
        }
    }

    /**
     * Builds the count popup for the picked goods and anchors it to the bottom of the window: x is
     * the count view's center minus half the root width, and y is the root height minus the send
     * area's top plus 5dp, so with root 1600px and send area top at 1450px the popup sits 150px
     * plus 5dp up.
     */
    private void showNumSelectPopup(DataGoods goods) {
        if (getView() != null) {
            ReGiftNumSelectView numSelectView = new ReGiftNumSelectView(getActivity());
            numSelectView.setChooseNumListener(this);
            numSelectView.setData(goods);

            numPopup = new PopupWindow(numSelectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            numPopup.setContentView(numSelectView);
            numPopup.setOutsideTouchable(false);
            // Focusable so the popup takes touches and key events while shown.
            numPopup.setFocusable(true);
            int[] giftNumLocation = new int[2];
            giftNumView.getLocationInWindow(giftNumLocation);
            int[] sendAreaLocation = new int[2];
            newSendArea.getLocationInWindow(sendAreaLocation);
            numPopup.setAnimationStyle(R.style.pop_regift_num_list_animation);

            numPopup.showAtLocation(giftNumView, Gravity.BOTTOM,
                    giftNumLocation[0] + giftNumView.getWidth() / 2 - getView().getWidth() / 2, (getView().getHeight() - sendAreaLocation[1]) + DensityUtils.dp2px(getContext(), 5));
        }
    }

    @Override
    public void onChooseNum(DataComboInfo dataComboInfo) {
        // A number of 0 stands for the custom-count entry: the popup closes and the text input
        // opens; any other number becomes the count directly.
        if (dataComboInfo.getNumber() == 0) {
            if (numPopup != null && numPopup.isShowing()) {
                numPopup.dismiss();
            }
            showCustomNumInput();
        } else {
            giftNum = dataComboInfo.getNumber();
            giftNumView.setText(String.valueOf(giftNum));
            if (numPopup != null && numPopup.isShowing()) {
                numPopup.dismiss();
            }

        }
    }

    /**
     * Shows the numeric input for a custom count, capped at GiftConfigManager's maximum. The
     * watcher greys the send text when the field is empty or 0 and turns it red otherwise. Over
     * the maximum, e.g. 12000 with a cap of 9999, the text becomes "9999" with the cursor at the
     * end.
     */
    private void showCustomNumInput() {
        if (getView() != null) {
            liveSendArea.setVisibility(View.VISIBLE);
            commentInput.setText("");
            commentInput.setHint(R.string.gift_num_input_hint);
            commentInput.setHintTextColor(getResources().getColor(R.color.gray_hint));
            commentInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            int maxNum = GiftConfigManager.getInstance().getMaxGiftNum();
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        sendView.setTextColor(getResources().getColor(R.color.gray_hint));
                    } else {
                        try {
                            int num = Integer.parseInt(s.toString());
                            if (num > maxNum) {
                                String numStr = String.valueOf(maxNum);
                                // setText re-enters the watcher, which now sees the maximum and
                                // leaves the text alone.
                                commentInput.setText(numStr);
                                commentInput.setSelection(numStr.length());
                            }
                            if (num == 0) {
                                sendView.setTextColor(getResources().getColor(R.color.gray_hint));
                            } else {
                                sendView.setTextColor(getResources().getColor(R.color.color_common_red));
                            }
                        } catch (Exception e) {
                            // Reached when parseInt fails, e.g. digits beyond the int range; the
                            // field is cleared.
                            commentInput.setText("");
                            sendView.setTextColor(getResources().getColor(R.color.gray_hint));
                        }
                    }
                }
            });
            commentInput.requestFocus();
            // Focus is requested first and the keyboard shown 100 ms later, once the input area
            // has become visible.
            commentInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setKeyboardVisible(true);
                }
            }, 100);
        }
    }

    private void resetGiftNum() {
        giftNum = 1;
        giftNumView.setText(String.valueOf(giftNum));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setKeyboardVisible(false);
        dismissAllowingStateLoss();
    }

    private void setKeyboardVisible(boolean visible) {
        // Needs an attached context; hiding uses the input's window token, so it also works when
        // the input is not focused.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (visible) {
                imm.showSoftInput(commentInput, 0);
            } else {
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Always clears the previous description; a new scroll view is added only for a selected gift
     * with both a name and a description, so a deselect just clears.
     */
    public void showGiftIntroduce(DataGoods goods, boolean selected) {
        if (introduceParent != null && isAdded() && goods != null && getActivity() != null) {
            clearGiftIntroduce();
            if (selected && !TextUtils.isEmpty(goods.getName()) && !TextUtils.isEmpty(goods.getGoodsDesc())) {
                ReGiftScrollIntroduceView scrollIntroduceView = new ReGiftScrollIntroduceView(getContext());
                introduceParent.addView(scrollIntroduceView);
                scrollIntroduceView.setGiftInfo(goods);
            }
        }
    }

    /**
     * Child 0 is cast to ReGiftScrollIntroduceView, the only kind of view added here, and released
     * before all children are removed.
     */
    private void clearGiftIntroduce() {
        AppLogger.log(logTag, "reGift  clearGiftIntroduce");
        if (introduceParent != null) {
            ReGiftScrollIntroduceView introduceView = (ReGiftScrollIntroduceView) introduceParent.getChildAt(0);
            if (introduceView != null) {
                introduceView.release();
            }
            introduceParent.removeAllViews();
        }
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (liveSendArea.getVisibility() == View.VISIBLE) {
                    liveSendArea.setVisibility(View.GONE);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
