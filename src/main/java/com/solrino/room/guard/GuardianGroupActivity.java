/*
 * Shows the guardian group of one user, picked by a uid taken from a live-room object or passed
 * directly, and lets the viewer join it, leave it, rename it or enter its chat room.
 * onCreateExecute binds the views, reads the intent extras into requestUid, pageType and isSelf,
 * and asks the presenter to load the group. The presenter answers through the GuardianGroupView
 * callbacks, which fill the header, the privilege grid, the member strip and the chat-room card.
 * They also cache groupId, joinType, isIfJoin and fansGroupResp for later click handlers. Joining
 * runs from the join click through requestJoinPrice, showPayDialog and a pay fragment to
 * onPayResult, which reloads the group.
 */
package com.solrino.room.guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ImModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GroupPrivilegeResp;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.event.GuardJoinEvent;
import com.solrino.base.event.GuardRefreshEvent;
import com.solrino.base.event.UserUpdateEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.GuardTimeView;
import com.solrino.base.view.UxinScrollView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.onlinechat.OnlineChatView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.dialogs.RoomDialogHelper;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.kilanovel.tabme.guard.EditMedalNameActivity;
import com.solrino.kilanovel.tabme.guard.GuardGroupRankingFragment;
import com.solrino.room.guard.adapter.GroupPrivilegeAdapter;
import com.solrino.room.guard.adapter.GuardianMemberAdapter;
import com.solrino.room.guard.pay.GuardianGradientPayFragment;
import com.solrino.room.guard.pay.GuardianPayCallback;
import com.solrino.room.guard.pay.GuardianPayDialogFragment;
import com.solrino.room.manager.RoomTipHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护团界面
 */
public class GuardianGroupActivity extends BaseMVPActivity
        implements View.OnClickListener, BasePayDialogFragment.PayCallback,
        AvatarImageView.OnClickPartListener, UserIdentificationInfoLayout.OnUserIdentificationClickListener, GuardianGroupView,
        GuardianPayCallback {
    /**
     * Page id handed to the online chat view in updateChatRoom.
     */
    public static final String SOURCE_PAGE_ID = "Android_GuardianGroupActivity";
    /**
     * Intent extra key. 0 means the page was opened with a DataLiveRoomInfo; any other value,
     * including the default 1, means the uid comes from the "requestUid" extra.
     */
    public static final String EXTRA_FROM_PAGE_TYPE = "fromPageType";
    /**
     * Any result delivered with this request code reloads the group and posts a GuardJoinEvent.
     */
    private static final int REQUEST_CODE_REFRESH = 8;
    private TitleBar titleBar;
    private AvatarImageView anchorAvatar;
    private TextView anchorNameView;
    private UserIdentificationInfoLayout anchorLevelLayout;
    private TextView guardianMedalView;
    private GuardTimeView joinTimeView;
    private RecyclerView privilegeList;
    private RecyclerView memberList;
    private LinearLayout memberJoinLayout;
    private TextView memberJoinView;
    private UxinScrollView scrollView;
    private View blankView;
    private View emptyView;
    /**
     * 0 selects live-room behaviour: the room info is read, tip clicks check the room status and
     * microphone, and drop-out and pay success update the current user's guard fields.
     */
    private int pageType;
    /**
     * Uid whose group is shown. It stays 0 when the extras give none, and then no load is ever
     * requested.
     */
    private long requestUid;
    /**
     * Only set when pageType is 0, and may still be null if the extra was absent.
     */
    private DataLiveRoomInfo liveRoomInfo;
    /**
     * Copied from the latest response in updateHeader. Together with !isSelf it decides whether
     * the more menu offers the drop-out item.
     */
    private boolean isIfJoin;
    //守护团名称
    private TextView editGuardNameView;
    private LinearLayout rankHostLayout;
    private TextView rankNumberView;
    private ImageView nobleIconView;
    private TextView totalIntimacyView;
    private LinearLayout rightLayout;
    private GroupPrivilegeAdapter privilegeAdapter;
    private GuardianMemberAdapter memberAdapter;
    /**
     * Set in updateHeader from the latest response and 0 before the first one. It is sent as the
     * group id for the join price, for drop-out, and as "contentId" in the pay bundle.
     */
    private long groupId;
    /**
     * Replaced on every response. onPayResult reads its follow state, and the medal click passes
     * it to EditMedalNameActivity.
     */
    private FansGroupResp fansGroupResp;
    private ImageView chatRoomBgView;
    private TextView chatRoomNameView;
    private LinearLayout noChatRoomLayout;
    private FrameLayout chatRoomLayout;
    private View chatRoomDefaultView;
    private OnlineChatView chatRoomView;
    /**
     * True when requestUid equals the logged-in account's uid. It switches titles, header styling,
     * the join row, the chat-room card and the analytics calls.
     */
    private boolean isSelf;
    private TextView memberTipsView;
    /**
     * Set at the join click and reported as the start time, together with the current time, in
     * onPayResult and onPayCancel.
     */
    private long joinStartTime;
    /**
     * From the latest response. 1 hides the join row; at pay time 2 picks the gradient pay
     * fragment and any other value the standard pay dialog.
     */
    private int joinType;
    /**
     * Set from the "isStartJoin" extra and cleared after the first automatic join click in
     * showGuardianGroup.
     */
    private boolean isStartJoin;

    /**
     * initIntentData reads the "dataLiveRoomInfo" extra only when fromPageType is 0. With any
     * other value, requestUid stays 0 and nothing is loaded, because this starter puts no
     * "requestUid" extra.
     */
    public static void startWithRoomInfo(Context context, DataLiveRoomInfo dataLiveRoomInfo, int fromPageType) {
        Intent intent = new Intent(context, GuardianGroupActivity.class);
        intent.putExtra("dataLiveRoomInfo", dataLiveRoomInfo);
        intent.putExtra(EXTRA_FROM_PAGE_TYPE, fromPageType);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the page without the automatic join click.
     */
    public static void startWithUid(Context context, long uid, int fromPageType) {
        startWithUidAndJoin(context, uid, fromPageType,false);
    }

    /**
     * Same as startWithUid.
     */
    public static void launch(Context context, long uid, int fromPageType) {
        startWithUid(context, uid, fromPageType);
    }

    /**
     * With isJoin true, the page clicks its own join button once the first response with a group
     * arrives, so the price request and pay dialog follow without user action.
     */
    public static void startWithUidAndJoin(Context context, long uid, int fromPageType, boolean isJoin) {
        Intent intent = new Intent(context, GuardianGroupActivity.class);
        intent.putExtra("requestUid", uid);
        intent.putExtra(EXTRA_FROM_PAGE_TYPE, fromPageType);
        intent.putExtra("isStartJoin", isJoin);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The views must be bound before initIntentData asks for data, since the presenter's
        // callbacks write into them. setTitleText must follow initIntentData because it reads
        // isSelf.
        setContentView(R.layout.activity_guardian_group);
        initViews();
        initIntentData();
        setTitleText();
        initListeners();
    }

    /**
     * Looks up every view once. Privileges go in a three-column grid and members in a single
     * horizontal row. The title bar's right button shows the "more" icon.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.guard_group_title);
        anchorAvatar = (AvatarImageView) findViewById(R.id.anchor_avatar);
        anchorNameView = (TextView) findViewById(R.id.anchor_name);
        guardianMedalView = (TextView) findViewById(R.id.guardian_medal);
        joinTimeView = (GuardTimeView) findViewById(R.id.guardian_group_join_time);
        privilegeList = (RecyclerView) findViewById(R.id.guard_group_privilege);
        memberList = (RecyclerView) findViewById(R.id.guard_group_member);
        memberJoinLayout = (LinearLayout) findViewById(R.id.ll_guard_group_member_join);
        memberJoinView = (TextView) findViewById(R.id.tv_guard_group_member_join);
        anchorLevelLayout = (UserIdentificationInfoLayout) findViewById(R.id.anchor_level_layout);
        emptyView = findViewById(R.id.empty_view_for_all);
        scrollView = (UxinScrollView) findViewById(R.id.sl_guard_group);
        blankView = findViewById(R.id.blank_view);
        privilegeList.setLayoutManager(new GridLayoutManager(this, 3));
        memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.icon_novel_more, 0);
        rankHostLayout = (LinearLayout) findViewById(R.id.ll_rank_host);
        rankNumberView = (TextView) findViewById(R.id.tv_reforce_number);
        nobleIconView = (ImageView) findViewById(R.id.iv_noble);
        totalIntimacyView = (TextView) findViewById(R.id.tv_total_intimacy);
        rightLayout = (LinearLayout) findViewById(R.id.ll_layout_right);
        chatRoomBgView = (ImageView) findViewById(R.id.iv_guard_chat_room_bg);
        chatRoomNameView = (TextView) findViewById(R.id.tv_chat_room_name);
        noChatRoomLayout = (LinearLayout) findViewById(R.id.ll_ketai_no_chat_room);
        chatRoomLayout = (FrameLayout) findViewById(R.id.fl_zhutai);
        editGuardNameView = (TextView) findViewById(R.id.tv_edit_guard_name);
        chatRoomDefaultView = findViewById(R.id.rcfl_guard_chat_room_default);
        chatRoomView = (OnlineChatView) findViewById(R.id.ocv_guard_chat_room);
        memberTipsView = (TextView) findViewById(R.id.tv_guard_member_tips);
    }

    /**
     * The title bar's right button opens the more menu, and the other header views share onClick
     * in this class. Scrolling fades the title bar background, and the ranking row opens the
     * ranking page.
     */
    private void initListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        memberJoinView.setOnClickListener(this);
        anchorLevelLayout.setOnUserIdentificationClickListener(this);
        anchorAvatar.setOnClickListener(this);
        anchorAvatar.setOnClickPartListener(this);
        anchorNameView.setOnClickListener(this);
        guardianMedalView.setOnClickListener(this);
        editGuardNameView.setOnClickListener(this);
        scrollView.setScrollViewListener(new UxinScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(UxinScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar's background alpha follows the vertical scroll offset, so it
                // changes as the page scrolls.
                titleBar.setTitleBarBgAlphaByY(scrollY);
            }
        });
        rankHostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuardGroupRankingFragment.openRanking(GuardianGroupActivity.this);
            }
        });
    }

    /**
     * Works out which group to show and whose it is, then starts the first load.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            // A missing extra counts as 1, meaning the uid comes from the "requestUid" extra.
            pageType = getIntent().getIntExtra(EXTRA_FROM_PAGE_TYPE, 1);
            isStartJoin = getIntent().getBooleanExtra("isStartJoin", false);
            if (pageType == 0) {
                liveRoomInfo = (DataLiveRoomInfo) getIntent().getSerializableExtra("dataLiveRoomInfo");
                if (liveRoomInfo != null) {
                    requestUid = liveRoomInfo.getUid();
                }
            } else {
                requestUid = getIntent().getLongExtra("requestUid", 0L);
            }
            // With no intent, isSelf stays false, so the page is treated as someone else's group.
            isSelf = requestUid == ServiceHub.getInstance().getAccountService().getCurrentUid();

        }
        // A uid of 0 or less never reaches the presenter, and the page keeps its initial layout.
        if (requestUid > 0) {
            ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(requestUid);
        }
        // The show event is reported only when viewing another user's group.
        if (!isSelf) {
            AnalyticsHelper.getInstance()
                    .createEvent("consume", "his_guard_group_show")
                    .setCurrentPageId(getCurrentPageId())
                    .setEventType("1")
                    .report();
        }
    }

    private void setTitleText() {
        if (isSelf) {
            titleBar.setTiteTextView(getString(R.string.guardian_group_mine));
        } else {
            titleBar.setTiteTextView(getString(R.string.guardian_group_other));
        }
    }

    /**
     * Builds the bottom-sheet menu. It has the rules item only, plus a drop-out item when the
     * viewer has joined and the group is not their own. The item listener branches on the clicked
     * view's id: 0 opens the rules page and 1 asks for confirmation before leaving.
     */
    private void showMoreMenu() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        setDialogAnimation(dialog);
        dialog.setTitleVisibility(View.GONE);
        if (isIfJoin && !isSelf) {
            dialog.setItems(new CharSequence[]{getString(R.string.guardian_group_rule), getString(R.string.guardian_group_drop_out)},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            switch (view.getId()) {
                                case 0:
                                    SchemeJumpUtil.openUrl(GuardianGroupActivity.this,
                                            "https://web.app.example/tg/imagemodal?imagename=rules_shouhu&ipname=\u5b88\u62a4\u56e2\u89c4\u5219");
                                    break;
                                case 1:
                                    // Leaving needs a confirmed dialog. Only then does the
                                    // presenter get dropOutGroup with the cached groupId, and
                                    // success comes back through onDropOutSuccess.
                                    RoomDialogHelper.showGuardianDropOutConfirmDialog(GuardianGroupActivity.this, new CommonDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View v) {
                                            ((GuardianGroupPresenter) getPresenter()).dropOutGroup(groupId);
                                        }
                                    });
                                    break;
                            }
                        }
                    });
        } else {
            dialog.setItems(new CharSequence[]{getString(R.string.guardian_group_rule)},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            switch (view.getId()) {
                                case 0:
                                    SchemeJumpUtil.openUrl(GuardianGroupActivity.this,
                                            "https://web.app.example/tg/imagemodal?imagename=rules_shouhu&ipname=\u5b88\u62a4\u56e2\u89c4\u5219");
                                    break;
                            }
                        }
                    });
        }
        // The cancel button only dismisses, and show(true) is called on the dialog returned by
        // setCancelButton.
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show(true);
    }

    /**
     * If the dialog has no window yet, nothing is changed. Otherwise the window gets the menu
     * animation style, and its attributes are given x 0 and y equal to the screen height in
     * pixels.
     */
    private static void setDialogAnimation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        //  底部以下动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        //  底部显示
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Goes through newPresenter so a subclass can return its own GuardianGroupPresenter. Every
     * call site here casts getPresenter() to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected GuardianGroupPresenter newPresenter() {
        return new GuardianGroupPresenter();
    }

    /**
     * Routes header clicks. The avatar and title ids show tip code 30 for requestUid. In live-room
     * mode, your own group shows the tip only when the room status is not 4, another user's group
     * goes through checkMicAndShowTip, and nothing happens without room info. Outside live-room
     * mode the tip is shown directly.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guard_group_title || id == R.id.anchor_avatar) {
            if (pageType == 0) {
                if (liveRoomInfo != null) {
                    if (isSelf && liveRoomInfo.getStatus() != 4) {
                        RoomTipHelper.showTip(this, 30, requestUid);
                    } else if (!isSelf) {
                        RoomTipHelper.checkMicAndShowTip(this, liveRoomInfo, 30, requestUid);
                    }
                }
            } else {
                RoomTipHelper.showTip(this, 30, requestUid);
            }
        } else if (id == R.id.tv_guard_group_member_join) {
            //加入点击跳转时间
            joinStartTime = System.currentTimeMillis();
            ((GuardianGroupPresenter) getPresenter()).requestJoinPrice(groupId);
        } else if (id == R.id.guardian_medal || id == R.id.tv_edit_guard_name) {
            // The medal and edit-name views react only on your own group. They open the rename
            // page with the cached fansGroupResp.
            if (isSelf) {
                StatisticsUtils.onEvent(GuardianGroupActivity.this, "click_pro_guardteam_renew");
                //跳转设置守护团名字界面
                EditMedalNameActivity.start(GuardianGroupActivity.this, fansGroupResp);
            }
        }

    }

    /**
     * 获取守护团相关信息
     *
     * @param resp
     */
    @Override
    public void showGuardianGroup(GuardianGroupResp resp) {
        // A null response leaves everything on screen as it was.
        if (resp == null) {
            return;
        }
        // When the new response has no group, the join row, header and chat card keep their
        // previous state, and no automatic join click happens.
        fansGroupResp = resp.getFansGroupResp();
        if (fansGroupResp != null) {
            updateJoinState(resp);
            updateHeader(fansGroupResp);
            updateChatRoom(resp.getExclusiveChatRoomResp(), fansGroupResp);
            // An auto-join request from startWithUidAndJoin is acted on once, on the first
            // response that has a group. The click fires after updateHeader has run, so groupId
            // and joinType come from this response when requestJoinPrice reads them.
            if(isStartJoin){
                memberJoinView.performClick();
                isStartJoin=false;
            }
        }

        // The privilege adapter is created once and reused. An empty or null list leaves the
        // previous adapter and its data in place.
        List<GroupPrivilegeResp> privilegeList = resp.getGroupPrivilegeList();
        if (privilegeList != null && privilegeList.size() > 0) {
            if (privilegeAdapter == null) {
                privilegeAdapter = new GroupPrivilegeAdapter(this);
            }
            this.privilegeList.setAdapter(privilegeAdapter);
            privilegeAdapter.setData(privilegeList);
        }

        List<DataLogin> memberDataList = new ArrayList<>();
        // With no members the strip is hidden. Otherwise the adapter is created once with the page
        // context and receives the total member count through setCountdown.
        if (resp.getMemberList() != null && resp.getMemberList().size() > 0) {
            memberList.setVisibility(View.VISIBLE);
            if (memberAdapter == null) {
                memberAdapter = new GuardianMemberAdapter(this, liveRoomInfo, requestUid, isSelf, pageType);
            }
            memberList.setAdapter(memberAdapter);
            if (fansGroupResp != null) {
                memberAdapter.setCountdown(fansGroupResp.getMemberCount());
            }
            List<DataLogin> dataList;
            // At most six members are shown. For example, 10 members keep indices 0 to 5, and one
            // appended entry makes 7 items; 4 members become 5 items.
            if (resp.getMemberList().size() > 6) {
                dataList = resp.getMemberList().subList(0, 6);
            } else {
                dataList = resp.getMemberList();
            }
            // A DataLogin with id -1 is always added after the real members before the list goes
            // to the adapter.
            DataLogin dataLogin = new DataLogin();
            dataLogin.setId(-1);
            dataList.add(dataLogin);
            memberAdapter.setData(dataList);
        } else {
            memberList.setVisibility(View.GONE);
        }
    }

    /**
     * Without a chat room, the card shows a default view whose background is the owner's avatar,
     * sized to the screen width by 200dp. Your own group gets the "my chat room" title, and others
     * get the owner's nickname with the no-chat-room layout. With a room, the online chat view is
     * bound, and tapping it passes the room to the presenter's enterChatRoom.
     */
    private void updateChatRoom(final DataChatRoomResp chatRoomResp, FansGroupResp fansGroupResp) {
        if (chatRoomResp == null) {
            if (fansGroupResp.getUserResp() != null) {
                ImageLoader.loadImage(fansGroupResp.getUserResp().getAvatar(),
                        chatRoomBgView,
                        R.color.color_f4f4f4,
                        DensityUtils.getScreenWidth(this),
                        DensityUtils.dip2px(this, 200),
                        50, 30);
            }
            if (isSelf) {
                chatRoomNameView.setText(getString(R.string.my_guard_chat_room));
                noChatRoomLayout.setVisibility(View.GONE);
                chatRoomLayout.setVisibility(View.VISIBLE);
            } else {
                if (fansGroupResp.getUserResp() != null) {
                    chatRoomNameView.setText(String.format(getString(R.string.user_guard_chat_room), fansGroupResp.getUserResp().getNickname()));
                }
                noChatRoomLayout.setVisibility(View.VISIBLE);
                chatRoomLayout.setVisibility(View.GONE);
            }
            chatRoomDefaultView.setVisibility(View.VISIBLE);
            chatRoomView.setVisibility(View.GONE);
        } else {
            chatRoomDefaultView.setVisibility(View.GONE);
            chatRoomView.setVisibility(View.VISIBLE);
            chatRoomView.setData(chatRoomResp, SOURCE_PAGE_ID, true);
            chatRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((GuardianGroupPresenter) getPresenter()).enterChatRoom(chatRoomResp);
                }
            });
        }

    }

    @Override
    public void showNotJoinedDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.hideTitle().setContent(getString(R.string.user_no_join_guard_tips))
                .setCancelText(getString(R.string.abandon_chat)).setConfirmText(getString(R.string.join_guard))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        if (memberJoinView != null) {
                            memberJoinView.performClick();
                        }
                    }
                });
        if (!isFinishing() && !isDestoryed()) {
            commonDialog.show();
        }
    }

    @Override
    public void jumpToChatRoom(DataChatRoomInfo roomInfo) {
        // When the live SDK delegate forbids group chat, a toast is shown and no room opens.
        // Without an IM module, nothing happens.
        if (!LiveSdkDelegate.getInstance().canJumpGroupChat()) {
            com.solrino.base.utils.ToastUtils.show(getString(R.string.not_allow_goto_guard_chat_room));
            return;
        }
        ImModule imModule = ServiceHub.getInstance().getImModule();
        if (imModule != null) {
            imModule.openChatRoom(this, roomInfo, getPageName(), -1);
        }
    }

    @Override
    public String getCurrentPageId() {
        // This id is used as the page id in both analytics events on this page.
        return "his_guard_group_menber";
    }

    /**
     * 更新加入按钮状态
     *
     * @param resp
     */
    private void updateJoinState(GuardianGroupResp resp) {
        // joinType 1, or viewing your own group, hides the join row and its spacer. Any other type
        // on another user's group shows the row with the response's recharge text.
        joinType = resp.getFansGroupResp().getJoinType();
        if (joinType != 1 && !isSelf) {
            setMemberViewsVisibility(View.VISIBLE);
            memberJoinView.setText(resp.getRechargeText());
        } else {
            setMemberViewsVisibility(View.GONE);
        }
    }

    @Override
    public void onDropOutSuccess() {
        // In live-room mode, the current user's cached guard fields are reset to empty or zero.
        // The page then closes in every mode.
        if (pageType == 0) {
            DataLogin me = ServiceHub.getInstance().getAccountService().getCurrentUser();
            if (me != null) {
                me.setFansGroupName("");
                me.setBuyFansGroup(false);
                me.setStyleId(0);
                me.setGuardLevel(0);
            }
        }
        finish();
    }

    /**
     * 加入守护团
     *
     * @param price
     */
    @Override
    public void showPayDialog(LiveRoomPriceData price) {
        // A null price means no pay UI opens.
        if (price == null) {
            return;
        }
        // The pay fragment gets the group id, the receiving uid, the page type and the price
        // through its arguments.
        Bundle bundle = new Bundle();
        bundle.putLong("contentId", groupId);
        bundle.putLong("receiveId", requestUid);
        bundle.putInt(EXTRA_FROM_PAGE_TYPE, pageType);
        bundle.putSerializable("LiveRoomPriceData", price);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each branch removes any fragment already under its own tag in the same transaction
        // before adding the new one. The gradient fragment reports through GuardianPayCallback,
        // the dialog fragment through PayCallback. commitAllowingStateLoss lets the commit go
        // through even after onSaveInstanceState, at the cost of losing it if the state is
        // restored.
        if (joinType == 2) {
            androidx.fragment.app.Fragment payFragment = fragmentManager.findFragmentByTag("GuardianPayDialogFragme");
            if (payFragment != null) {
                fragmentTransaction.remove(payFragment);
            }
            GuardianGradientPayFragment fragment = GuardianGradientPayFragment.newInstance(bundle);
            fragment.setCallback(this);
            fragmentTransaction.add(fragment, "GuardianPayDialogFragme");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            androidx.fragment.app.Fragment payFragment = fragmentManager.findFragmentByTag("GuardianPayDialogFragment");
            if (payFragment != null) {
                fragmentTransaction.remove(payFragment);
            }
            GuardianPayDialogFragment fragment = GuardianPayDialogFragment.newInstance(bundle);
            fragment.setPayListener(this);
            fragmentTransaction.add(fragment, "GuardianPayDialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 父类逻辑
     *
     * @return
     */
    @Override
    protected BaseView getUI() {
        // Hands this activity to the MVP base as the view the presenter calls back.
        return this;
    }


    @Override
    public void onClickPart() {
    }

    @Override
    public void onUserInfoClick(Context context, DataLogin dataLogin) {
    }

    /**
     * 是否显示空页面
     *
     * @param isEmpty
     */
    @Override
    public void showEmptyView(boolean isEmpty) {
        // Exactly one of the empty view and the scroll content is visible.
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateUserGuardInfo(boolean isGuarder, String fansName, int fansLevel, int guardName) {
        // Copies the guard state into the cached current user, in the same four fields that
        // onDropOutSuccess resets. Nothing is done when no user is logged in.
        DataLogin me = ServiceHub.getInstance().getAccountService().getCurrentUser();
        if (me != null) {
            me.setFansGroupName(fansName);
            me.setBuyFansGroup(isGuarder);
            me.setStyleId(fansLevel);
            me.setGuardLevel(guardName);
        }
    }

    @Override
    public void onLevelClick(long uid) {
    }

    /**
     * GuardJoinEvent, including the one posted from onActivityResult, is received here and
     * ignored.
     */
    public void onEventMainThread(GuardJoinEvent event) {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 更新抬头信息
     *
     * @param resp
     */
    private void updateHeader(FansGroupResp resp) {
        // Sets isIfJoin and groupId here, before showGuardianGroup's automatic join click and
        // before any later menu or join click reads them.
        memberTipsView.setText(resp.getJoinTime());
        isIfJoin = resp.isIfJoin();
        groupId = resp.getId();
        // Hidden when the group is not ranked. The ranking text is formatted from the string
        // resource.
        if (resp.isInRankingList()) {
            rankHostLayout.setVisibility(View.VISIBLE);
            String preNum = getResources().getString(R.string.strings_ranking_list_no);
            String num = String.format(preNum, resp.getRanking());

            int reSourceId = 0;
            // Ranks 1 to 3 show a matching crown icon; for example, ranking 2 gives crown_two.
            // Above 3, the icon's visibility is left as it was. The field fansGroupResp is the
            // same object as resp here, since showGuardianGroup passes it in.
            if (resp.getRanking() <= 3) {
                num = String.format(preNum, resp.getRanking());
                if (fansGroupResp.getRanking() == 1) {
                    reSourceId = R.drawable.kl_icon_guard_grade_crown_one;
                } else if (fansGroupResp.getRanking() == 2) {
                    reSourceId = R.drawable.kl_icon_guard_grade_crown_two;
                } else if (fansGroupResp.getRanking() == 3) {
                    reSourceId = R.drawable.kl_icon_guard_grade_crown_three;
                }
                if (reSourceId != 0) {
                    nobleIconView.setVisibility(View.VISIBLE);
                    Drawable img = getResources().getDrawable(reSourceId);
                    nobleIconView.setImageDrawable(img);
                } else {
                    nobleIconView.setVisibility(View.GONE);
                }
            }
            rankNumberView.setText(num);
        } else {
            rankHostLayout.setVisibility(View.GONE);
        }
        Drawable image = getResources().getDrawable(R.drawable.kl_icon_guard_intimacy);
        int top = DensityUtils.dip2px(this, 1);
        int drawablePadding = DensityUtils.dip2px(this, 2);
        // The intimacy icon's bounds are shifted 1dp down from the top, and the text sits 2dp to
        // its right.
        image.setBounds(0, top, image.getMinimumWidth(), top + image.getMinimumHeight());
        totalIntimacyView.setCompoundDrawables(image, null, null, null);
        //设置图片和文字的间距
        totalIntimacyView.setCompoundDrawablePadding(drawablePadding);
        totalIntimacyView.setText(NumberFormatUtils.formatCount(resp.getTotalIntimacy()));
        if (resp.getUserResp() != null) {
            anchorAvatar.setData(resp.getUserResp());
            anchorNameView.setText(resp.getUserResp().getNickname());
            anchorLevelLayout.setUserInfo(resp.getUserResp());
        }
        // On your own group, the medal becomes an editable chip. The right column is aligned to
        // the top with no padding, and the chip gets a tinted background, 8/4/10/4dp padding, an
        // edit icon, 13sp text and the group name.
        if (isSelf) {
            guardianMedalView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
            rightLayout.setPadding(0, 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rightLayout.setLayoutParams(params);
            guardianMedalView.setBackgroundResource(R.drawable.rect_14ff8383_c100);
            guardianMedalView.setTextColor(getResources().getColor(R.color.color_FF8383));
            guardianMedalView.setPadding(DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 4),
                    DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 4));
            Drawable img = getResources().getDrawable(R.drawable.icon_personal_editor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            guardianMedalView.setCompoundDrawables(img, null, null, null);
            guardianMedalView.setCompoundDrawablePadding(DensityUtils.dip2px(this, 1));
            guardianMedalView.setTextSize(13);
            guardianMedalView.setText(resp.getName());
        } else {
            guardianMedalView.setVisibility(View.GONE);
        }
        // The owner sees the formatted diamond income, or the "none" text when it is 0 or less.
        // Others see the level and join time only when the level is above 0.
        if (isSelf) {
            joinTimeView.setVisibility(View.VISIBLE);
            if (resp.getTotalDiamonds() > 0) {
                joinTimeView.setText(String.format(getString(R.string.guardian_group_income),
                        NumberFormatUtils.formatAmount(resp.getTotalDiamonds())));
            } else {
                joinTimeView.setText(getString(R.string.guardian_group_diamonds_none));
            }
        } else {
            if (resp.getLevel() > 0) {
                joinTimeView.setVisibility(View.VISIBLE);
                joinTimeView.setTextSize(13);
                joinTimeView.setLevelAndJoinTime(resp.getLevel(),resp.getJoinTime());
            } else {
                joinTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The join row and the blank spacer under it always share one visibility.
     */
    private void setMemberViewsVisibility(int visibility) {
        memberJoinLayout.setVisibility(visibility);
        blankView.setVisibility(visibility);
    }

    @Override
    public void onIdentificationClick() {
        // The identification badge always shows tip code 10 for the page's uid.
        RoomTipHelper.showTip(this, 10, requestUid);
    }

    @Override
    public void onGuardianClick(long uid) {
        // Follows the same branching as the avatar click, with tip code 20 and requestUid.
        if (pageType == 0) {
            if (liveRoomInfo != null) {
                if (isSelf && liveRoomInfo.getStatus() != 4) {
                    RoomTipHelper.showTip(this, 20, requestUid);
                } else if (!isSelf) {
                    RoomTipHelper.checkMicAndShowTip(this, liveRoomInfo, 20, requestUid);
                }
            }
        } else {
            RoomTipHelper.showTip(this, 20, requestUid);
        }
    }

    @Override
    public void onPayResult(String result, boolean success) {
        // The elapsed time from the join click to now is reported with the success label.
        EventTracker.getInstance().report(ReportEvent.create(joinStartTime, System.currentTimeMillis(), String.valueOf(requestUid),
                String.valueOf(4), "200-success"));
        // The follow state is read from the response cached before this payment, so the message
        // reflects whether the user already followed.
        if (fansGroupResp.getIsFollow()) {
            ToastUtils.show(getString(R.string.guardian_group_joined_success_in));
        } else {
            ToastUtils.show(getString(R.string.join_guard_success_follow_success));
        }
        // The group is reloaded so the join row and header pick up the new membership. In
        // live-room mode, the presenter is also asked to refresh the guard info for this room,
        // host and current user.
        if (requestUid > 0) {
            ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(requestUid);
        }
        if (pageType == 0 && liveRoomInfo != null) {
            ((GuardianGroupPresenter) getPresenter()).refreshUserGuardInfo(liveRoomInfo.getRoomId(), liveRoomInfo.getUid(),
                    ServiceHub.getInstance().getAccountService().getCurrentUser().getUid());
        }
        if (!isSelf) {
            AnalyticsHelper.getInstance()
                    .createEvent("consume", "click_join_guard")
                    .setCurrentPageId(getCurrentPageId())
                    .setEventType("1")
                    .report();
        }
        // A sticky post keeps the last UserUpdateEvent in EventBus, so subscribers that register
        // later still receive it.
        EventBus.getDefault().postSticky(new UserUpdateEvent(true));

    }

    @Override
    public void onPayCancel() {
        // A cancelled payment reports the same timing with the failure label, and nothing is
        // reloaded.
        EventTracker.getInstance().report(ReportEvent.create(joinStartTime, System.currentTimeMillis(), String.valueOf(requestUid),
                String.valueOf(4), "fail-create-order-failure"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reloads, and a uid of 0 skips the load while the event is still
        // posted.
        if (requestCode == REQUEST_CODE_REFRESH) {
            if (requestUid > 0) {
                ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(requestUid);
            }
            EventBus.getDefault().post(new GuardJoinEvent());
        }

    }

    /**
     * Any GuardRefreshEvent reloads the current group when a uid is known.
     */
    public void onEventMainThread(GuardRefreshEvent event) {
        if (requestUid > 0) {
            ((GuardianGroupPresenter) getPresenter()).loadGuardianGroup(requestUid);
        }
    }

}
