/*
 * Shows a guardian group page for one anchor: the anchor's profile, ranking, total intimacy,
 * privileges, members, an exclusive chat room, and a join button that starts a paid join. Launch
 * extras decide the anchor uid and whether the viewer owns the group (isMine). onCreateExecute
 * asks the presenter for group data, and the presenter calls back through the GuardianGroupUI
 * methods, mainly renderGuardianGroup. A join click requests a price, showPayDialog opens one of
 * two pay fragments, and the pay callbacks report timing and refetch the group. Several flows
 * write guard fields into the logged-in account's user info: leaving from a live room, and
 * updateLoginGuardInfo.
 */
package com.solrino.kilanovel.tabme.guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BaseView;
import com.solrino.base.account.UxinUserDataManager;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GroupPrivilegeResp;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.event.GuardianGroupChangedEvent;
import com.solrino.base.event.RefreshGuardianGroupEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.report.ReportData;
import com.solrino.base.log.ReportManager;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.utils.WebJumpUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.GuardTimeView;
import com.solrino.base.view.UxinScrollView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.chat.chatroom.groupchat.GroupChatLauncher;
import com.solrino.kilanovel.communitygroup.online.view.OnlineChatView;
import com.solrino.kilanovel.tabme.guard.pay.GuardianGradientPayFragment;
import com.solrino.kilanovel.tabme.guard.pay.GuardianPayCallback;
import com.solrino.kilanovel.tabme.guard.pay.GuardianPayDialogFragment;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.profile.UserProfileLauncher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 关爱团首页
 */
public class GuardianGroupActivity extends BaseMVPActivity<GuardianGroupPresenter>
    implements View.OnClickListener, BasePayDialogFragment.PayListener, AvatarImageView.OnClickPartListener, UserIdentificationInfoLayout.OnUserIdentificationClickListener, GuardianGroupUI, GuardianPayCallback {

    /**
     * Passed to OnlineChatView.setData when a chat room exists. It differs from the id that
     * getCurrentPageId returns.
     */
    public static final String pageId = "Android_GuardianGroupActivity";
    private TitleBar titleBar;
    private AvatarImageView avatarView;
    private TextView anchorNameView;
    private GuardTimeView guardTimeView;
    private RecyclerView memberList;
    private RecyclerView privilegeList;
    private TextView joinButton;
    private LinearLayout joinLayout;
    private LinearLayout rightLayout;
    private UserIdentificationInfoLayout levelLayout;
    /**
     * Filled only when the page is opened from a live room. It stays null on the requestUid path,
     * and the profile-launch branches skip any work when it is null.
     */
    private DataLiveRoomInfo liveRoomInfo;
    /**
     * Comes from the live room info or the requestUid extra. When it stays 0, parseIntent never
     * asks for group data and every refresh path skips its request.
     */
    private long anchorUid;
    /**
     * True when the anchor uid equals the logged-in account uid. It switches the title, the medal
     * editing, the income line, the join button and the chat room layout to the owner's versions.
     */
    private boolean isMine;
    /**
     * Copied from the last FansGroupResp. Together with !isMine, it decides whether the more menu
     * offers the quit item.
     */
    private boolean ifJoin;
    /**
     * Group id from the last render. The quit request, the join price request and the pay bundle's
     * contentId all reuse it, so it is 0 until the first successful render.
     */
    private long fansGroupId;
    private View emptyView;
    private View blankView;
    private TextView medalView;
    private UxinScrollView scrollView;
    /**
     * Kept from the last render for the medal editor and for onPaySuccess, which reads getIsFollow
     * on it without a null check.
     */
    private FansGroupResp fansGroupResp;
    /**
     * One of fromLiveRoom or fromUser. The code compares it only against fromLiveRoom, so any
     * other value takes the requestUid path.
     */
    private int fromPageType;

    private LinearLayout rankLayout;
    private TextView reforceNumberView;
    private ImageView nobleIcon;
    private TextView totalIntimacyView;

    /**
     * Set when the join button is clicked. It is the start time in both the success report and the
     * failure report of the pay flow, so the reported span runs from the click to the pay result.
     */
    private long clickTime;

    private TextView chatRoomNameView;
    private OnlineChatView onlineChatView;
    private View defaultChatRoomView;
    private LinearLayout noChatRoomLayout;
    private FrameLayout chatRoomHostLayout;
    private TextView editGuardNameView;
    private ImageView chatRoomBgView;
    private TextView joinTimeView;

    @Override
    protected GuardianGroupPresenter createPresenter() {
        // Delegates to newPresenter, which is protected and can therefore be overridden.
        return newPresenter();
    }

    private com.solrino.kilanovel.tabme.guard.adapter.GuardianMembersAdapter memberAdapter;
    private com.solrino.kilanovel.tabme.guard.adapter.GuardianPrivilegeAdapter privilegeAdapter;
    /**
     * When onActivityResult sees this request code, it refetches the group and posts
     * GuardianGroupChangedEvent; the result code is ignored.
     */
    private static final int REQUEST_CODE_REFRESH = 8;
    /**
     * Read from the isStartJoin extra. It makes the first full render press the join button once.
     */
    private boolean startJoin;
    /**
     * Read from the last FansGroupResp. A value of 1 hides the join views in renderJoinState, and
     * joinTypeGradient selects the gradient pay fragment in showPayDialog.
     */
    private int joinType;

    // 直播间进入关爱团
    public static final int fromLiveRoom = 0;
    // 主播详情，自己进入关爱团
    public static final int fromUser = 1;
    // 支付-着果式进去付费
    public static final int joinTypeGradient = 2;
    public static final int pageTypeRanking = 3;
    /**
     * Sent as the page-type field of the pay success and pay failure reports.
     */
    public static final int pageTypeRecharge = 4;
    public static final int pageTypeMax = 5;
    /**
     * Carries the whole room info. parseIntent takes the anchor uid from it, and only when
     * fromPageType is fromLiveRoom.
     */
    public static void start(Context context, DataLiveRoomInfo dataLiveRoomInfo, int fromPageType) {
        Intent intent = new Intent(context, GuardianGroupActivity.class);
        intent.putExtra("dataLiveRoomInfo", dataLiveRoomInfo);
        intent.putExtra("fromPageType", fromPageType);
        if (!(context instanceof Activity)) {
            //如果跳转的是非Activity环境需要添加此标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument form, with isJoin set to false.
     */
    public static void start(Context context, long requestUserId, int fromPageType) {
        start(context, requestUserId, fromPageType, false);
    }

    /**
     * Passing isJoin true makes the page open the pay flow right after the first render that
     * includes a FansGroupResp.
     */
    public static void start(Context context, long requestUserId, int fromPageType, boolean isJoin) {
        Intent intent = new Intent(context, GuardianGroupActivity.class);
        intent.putExtra("requestUid", requestUserId);
        intent.putExtra("fromPageType", fromPageType);
        intent.putExtra("isStartJoin", isJoin);
        if (!(context instanceof Activity)) {
            //如果跳转的是非Activity环境需要添加此标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guardian_group);

        // initViews must run before parseIntent, because parseIntent may fire the data request
        // whose callbacks write to these views. initTitle must run after parseIntent, because it
        // reads isMine.
        initViews();
        parseIntent();
        initTitle();

        bindListeners();
    }


    private void initViews() {
        titleBar = findViewById(R.id.guard_group_title);
        avatarView = findViewById(R.id.anchor_avatar);
        anchorNameView = findViewById(R.id.anchor_name);
        medalView = findViewById(R.id.guardian_medal);
        guardTimeView = findViewById(R.id.guardian_group_join_time);
        privilegeList = findViewById(R.id.guard_group_privilege);
        memberList = findViewById(R.id.guard_group_member);
        joinLayout = findViewById(R.id.ll_guard_group_member_join);
        joinButton = findViewById(R.id.tv_guard_group_member_join);
        levelLayout = findViewById(R.id.anchor_level_layout);
        emptyView = findViewById(R.id.empty_view_for_all);
        scrollView = findViewById(R.id.sl_guard_group);
        blankView = findViewById(R.id.blank_view);
        // Privileges appear in a three-column grid; members appear in a single horizontal row.
        privilegeList.setLayoutManager(new GridLayoutManager(this, 3));
        memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // 0 is the value of View.VISIBLE. It shows the right-hand icon that bindListeners wires to
        // showMoreMenu.
        titleBar.setShowRight(0);
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.icon_novel_more_n, 0);

        rankLayout = findViewById(R.id.ll_rank_host);
        reforceNumberView = findViewById(R.id.tv_reforce_number);
        nobleIcon = findViewById(R.id.iv_noble);
        totalIntimacyView = findViewById(R.id.tv_total_intimacy);
        rightLayout = findViewById(R.id.ll_layout_right);

        chatRoomBgView = findViewById(R.id.iv_guard_chat_room_bg);
        chatRoomNameView = findViewById(R.id.tv_chat_room_name);
        noChatRoomLayout = findViewById(R.id.ll_ketai_no_chat_room);
        chatRoomHostLayout = findViewById(R.id.fl_zhutai);
        editGuardNameView = findViewById(R.id.tv_edit_guard_name);
        defaultChatRoomView = findViewById(R.id.rcfl_guard_chat_room_default);
        onlineChatView = findViewById(R.id.ocv_guard_chat_room);
        joinTimeView = findViewById(R.id.tv_guard_member_tips);
    }

    private void bindListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        joinButton.setOnClickListener(this);
        levelLayout.setOnUserIdentificationClickListener(this);
        avatarView.setOnClickListener(this);
        avatarView.setOnClickPartListener(this);
        anchorNameView.setOnClickListener(this);
        medalView.setOnClickListener(this);
        editGuardNameView.setOnClickListener(this);
        // The title bar background alpha follows the vertical scroll offset y.
        scrollView.setScrollViewListener(new UxinScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(UxinScrollView scrollView, int x, int y, int oldx, int oldy) {
                titleBar.setTitleBarBgAlphaByY(y);
            }
        });
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ranking opens as a fragment on top of this activity. No data from this page
                // is passed to it.
                GuardGroupRankingFragment.openRanking(GuardianGroupActivity.this);
            }
        });
    }

    private void parseIntent() {
        if (getIntent() != null) {
            // When the extra is missing, the default is fromUser, so the anchor uid is then read
            // from requestUid.
            fromPageType = getIntent().getIntExtra("fromPageType", fromUser);
            startJoin = getIntent().getBooleanExtra("isStartJoin", false);
            if (fromPageType == fromLiveRoom) {
                // A missing or wrongly typed extra leaves liveRoomInfo null. anchorUid then stays
                // 0 and no request follows.
                liveRoomInfo = (DataLiveRoomInfo) getIntent().getSerializableExtra("dataLiveRoomInfo");
                if (liveRoomInfo != null) {
                    anchorUid = liveRoomInfo.getUid();
                }
            } else {
                anchorUid = getIntent().getLongExtra("requestUid", 0);
            }
            // Compared against the logged-in account's uid. With anchorUid 0, this is true only if
            // that uid is also 0.
            isMine = anchorUid == UxinUserDataManager.getInstance().getAccount().getUid();
        }
        if (anchorUid > 0) {
            getPresenter().getGuardianGroupInfo(anchorUid);
        }
    }

    private void initTitle() {
        if (isMine) {
            titleBar.setTiteTextView(getString(R.string.guardian_group_mine));
        } else {
            titleBar.setTiteTextView(getString(R.string.guardian_group_other));
        }
    }

    /**
     * Builds a bottom action sheet. It offers the rule page, and adds a quit item only for a
     * joined member who is not the owner.
     */
    private void showMoreMenu() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        setDialogPosition(dialog);

        // 8 is the value of View.GONE, so the sheet shows no title.
        dialog.setTitleVisibility(8);
        if (ifJoin && !isMine) {
            dialog.setItems(new CharSequence[] {getString(R.string.guardian_group_rule), getString(R.string.guardian_group_drop_out)}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The cases 0 and 1 match the positions of the two items in the array passed
                    // to setItems.
                    switch (v.getId()) {
                        case 0:
                            WebJumpUtils.openUrl(GuardianGroupActivity.this, ResourceUtils.getString(R.string.gardian_group_rule_url));
                            break;
                        case 1:
                            com.solrino.room.dialog.GuardDialogUtils.showQuitGuardGroupDialog(GuardianGroupActivity.this, new ConfirmDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v) {
                                    // Quits using fansGroupId from the last render. If the
                                    // presenter succeeds, it calls onQuit, which may clear guard
                                    // fields and then finishes the page.
                                    getPresenter().quitGuardianGroup(fansGroupId);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            dialog.setItems(new CharSequence[] {getString(R.string.guardian_group_rule)}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    switch (v.getId()) {
                        case 0:
                            WebJumpUtils.openUrl(GuardianGroupActivity.this, ResourceUtils.getString(R.string.gardian_group_rule_url));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).showDialog(true);
    }

    /**
     * Sets the menu animation style, then writes x = 0 and y = the display height in pixels into
     * the window attributes. When the dialog has no window, nothing is changed.
     */
    private static void setDialogPosition(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.x = 0;
            attr.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    protected GuardianGroupPresenter newPresenter() {
        return new GuardianGroupPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the join button, avatar, anchor name, medal and edit-name views
        // that bindListeners registers.
        switch (v.getId()) {
            case R.id.guard_group_title:
            case R.id.anchor_avatar:
                // From a live room, a non-owner opens the profile with the room info. An owner
                // opens it only when the room status is not 4, and when liveRoomInfo is null
                // nothing opens. The other path always opens the plain profile with code 30.
                if (fromPageType == fromLiveRoom) {
                    if (liveRoomInfo != null) {
                        if (isMine && liveRoomInfo.getStatus() != 4) {
                            UserProfileLauncher.launch(this, 30, anchorUid);
                        } else if (!isMine) {
                            UserProfileLauncher.launch(this, liveRoomInfo, 30, anchorUid);
                        }
                    }
                } else {
                    UserProfileLauncher.launch(this, 30, anchorUid);
                }
                break;
            case R.id.tv_edit_guard_name:
            case R.id.guardian_medal:
                if (isMine) {
                    // Only the owner can edit the medal name. The editor gets the last
                    // FansGroupResp, which is null before the first render.
                    AnalyticsUtils.onEvent(this, "click_pro_guardteam_renew");
                    EditMedalNameActivity.start(this, fansGroupResp);
                }
                break;
            case R.id.tv_guard_group_member_join:
                // The time is stored before the request, so the later pay reports measure from
                // this click. The price reply comes back through showPayDialog.
                clickTime = System.currentTimeMillis();
                getPresenter().requestJoinPrice(fansGroupId);
                break;
            default:
                break;
        }
    }

    @Override
    public void renderGuardianGroup(GuardianGroupResp guardianGroupResp) {
        if (guardianGroupResp != null) {
            fansGroupResp = guardianGroupResp.getFansGroupResp();
            if (fansGroupResp != null) {
                renderJoinState(guardianGroupResp);
                renderFansGroupInfo(fansGroupResp);
                renderChatRoom(guardianGroupResp.getExclusiveChatRoomResp(), fansGroupResp);
                if (startJoin) {
                    // The join click runs after renderJoinState and renderFansGroupInfo in this
                    // call, so fansGroupId and joinType come from this response when the join
                    // price is requested. Clearing startJoin afterwards keeps a later refresh
                    // from opening the pay flow again.
                    joinButton.performClick();
                    startJoin = false;
                }
            }
            List<GroupPrivilegeResp> groupPrivilegeList = guardianGroupResp.getGroupPrivilegeList();
            // Empty or null privilege lists leave the adapter and its earlier data untouched. The
            // adapter is created once and then only refilled.
            if (groupPrivilegeList != null && groupPrivilegeList.size() > 0) {
                if (privilegeAdapter == null) {
                    privilegeAdapter = new com.solrino.kilanovel.tabme.guard.adapter.GuardianPrivilegeAdapter(this);
                }
                privilegeList.setAdapter(privilegeAdapter);
                privilegeAdapter.setData(groupPrivilegeList);
            }

            List<DataLogin> memberDataLoginList = new ArrayList<>();
            if (guardianGroupResp.getMemberList() != null && guardianGroupResp.getMemberList().size() > 0) {
                memberList.setVisibility(View.VISIBLE);
                if (memberAdapter == null) {
                    // The adapter is built once, with liveRoomInfo, anchorUid, isMine and
                    // fromPageType as they are on the first render that has members. Later renders
                    // reuse that adapter.
                    memberAdapter = new com.solrino.kilanovel.tabme.guard.adapter.GuardianMembersAdapter(this, liveRoomInfo, anchorUid, isMine, fromPageType);
                }
                memberList.setAdapter(memberAdapter);
                if (fansGroupResp != null) {
                    memberAdapter.setMemberCount(fansGroupResp.getMemberCount());
                }
                // At most six members are shown, followed by the placeholder. For example, 10
                // members give items 1 to 6 plus the placeholder, 7 entries; 3 members give 4
                // entries.
                if (guardianGroupResp.getMemberList().size() > 6) {
                    memberDataLoginList = guardianGroupResp.getMemberList().subList(0, 6);
                } else {
                    memberDataLoginList = guardianGroupResp.getMemberList();
                }
                // 末尾追加一个 id 为 -1 的占位项
                DataLogin temp = new DataLogin();
                temp.setId(-1L);
                memberDataLoginList.add(temp);
                memberAdapter.setData(memberDataLoginList);
            } else {
                // With no members the row is hidden and the adapter keeps whatever data it had.
                memberList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without a chat room, a blurred anchor avatar fills the background: the owner sees the host
     * layout and others see the no-room layout. With a room, the live chat view is shown instead.
     */
    private void renderChatRoom(DataChatRoomResp chatRoomResp, FansGroupResp guardianGroupResp) {
        if (chatRoomResp == null) {
            // When there is no user info, the blurred background is not loaded. On the non-owner
            // branch the room name is also left unchanged.
            if(guardianGroupResp.getUserResp() != null) {
                ImageLoader.displayBlurImage(guardianGroupResp.getUserResp().getAvatar(), chatRoomBgView,
                    R.color.color_f4f4f4, DensityUtils.getScreenWidth(this),
                    DensityUtils.dip2px(this, 200f), 50, 30);
            }
            if (isMine) {
                chatRoomNameView.setText(getString(R.string.my_guard_chat_room));
                noChatRoomLayout.setVisibility(View.GONE);
                chatRoomHostLayout.setVisibility(View.VISIBLE);
            } else {
                if(guardianGroupResp.getUserResp() != null) {
                    chatRoomNameView.setText(String.format(getString(R.string.user_guard_chat_room),
                        guardianGroupResp.getUserResp().getNickname()));
                }
                noChatRoomLayout.setVisibility(View.VISIBLE);
                chatRoomHostLayout.setVisibility(View.GONE);
            }

            defaultChatRoomView.setVisibility(View.VISIBLE);
            onlineChatView.setVisibility(View.GONE);
        } else {
            defaultChatRoomView.setVisibility(View.GONE);
            onlineChatView.setVisibility(View.VISIBLE);
            onlineChatView.setData(chatRoomResp, pageId, true);
            onlineChatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entering is handed to the presenter. Its outcome comes back through
                    // onChatRoomError with a code.
                    getPresenter().enterChatRoom(chatRoomResp);
                }
            });
        }
    }

    private void renderJoinState(GuardianGroupResp guardianGroupResp) {
        joinType = guardianGroupResp.getFansGroupResp().getJoinType();
        // An owner never sees the join views. Other viewers see them unless joinType is 1, and the
        // button text then comes from getRechargeText.
        if (joinType == 1 || isMine) {
            setJoinViewVisible(View.GONE);
        } else {
            setJoinViewVisible(View.VISIBLE);
            joinButton.setText(guardianGroupResp.getRechargeText());
        }
    }


    @Override
    public void onQuit() {
        if (fromPageType == fromLiveRoom) {
            DataLogin dataLogin = UxinUserDataManager.getInstance().getAccount().getUserInfo();
            if (dataLogin != null) {
                dataLogin.setFansGroupName("");
                dataLogin.setBuyFansGroup(false);
                dataLogin.setStyleId(0);
                dataLogin.setGuardLevel(0);
            }
        }
        finish();
    }

    @Override
    public void showPayDialog(LiveRoomPriceData liveRoomPriceData) {
        if (liveRoomPriceData != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("contentId", fansGroupId);
            bundle.putLong("receiveId", anchorUid);
            bundle.putSerializable("LiveRoomPriceData", liveRoomPriceData);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // 如果时渐变的充值方式
            if (joinType == joinTypeGradient) {
                // 已存在充值弹框时先移除
                Fragment oldFragment = fm.findFragmentByTag("GuardianPayDialogFragme");
                if (oldFragment != null) {
                    transaction.remove(oldFragment);
                }
                GuardianGradientPayFragment dialogFragment = GuardianGradientPayFragment.newInstance(bundle);
                dialogFragment.setPayCallback(this);
                transaction.add(dialogFragment, "GuardianPayDialogFragme");
                transaction.commitAllowingStateLoss();
                // Returning here keeps the standard pay fragment from also being added in the
                // gradient case.
                return;
            }
            Fragment oldFragment = fm.findFragmentByTag("GuardianPayDialogFragment");
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
            GuardianPayDialogFragment dialogFragment = GuardianPayDialogFragment.newInstance(bundle);
            dialogFragment.setPayCallback(this);
            transaction.add(dialogFragment, "GuardianPayDialogFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateLoginGuardInfo(boolean isJoin, String guardianGroupName, int styleId, int level) {
        DataLogin dataLogin = UxinUserDataManager.getInstance().getAccount().getUserInfo();
        if (dataLogin != null) {
            dataLogin.setFansGroupName(guardianGroupName);
            dataLogin.setBuyFansGroup(isJoin);
            dataLogin.setStyleId(styleId);
            dataLogin.setGuardLevel(level);
        }
    }

    @Override
    public void onChatRoomError(DataChatRoomInfo chatRoomInfo, int errorCode) {
        // For error 84063, a confirm dialog is shown whose confirm action presses the join button,
        // starting the same price-and-pay flow as a direct click.
        if (errorCode == 84063) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.hideTitle().setMessage(getString(R.string.user_no_join_guard_tips))
                .setCancelText(getString(R.string.abandon_chat))
                .setConfirmText(getString(R.string.join_guard))
                .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    if (joinButton != null) {
                        joinButton.performClick();
                    }
                }
            });
            confirmDialog.show();

        } else if (errorCode == 200) {
            if (!LiveSdkDelegate.getInstance().canJumpGroupChat()) {
                ToastUtil.show(getString(R.string.not_allow_goto_guard_chat_room));
            } else {
                GroupChatLauncher.launch(this, chatRoomInfo, -1);
            }
        }
    }

    private void renderFansGroupInfo(FansGroupResp fansGroupResp) {
        // Sets ifJoin and fansGroupId, which the menu, the quit, the join price and the pay bundle
        // read later.
        joinTimeView.setText(fansGroupResp.getJoinTime());
        ifJoin  = fansGroupResp.isIfJoin();
        fansGroupId = fansGroupResp.getId();
        // The rank text uses the same format for every position. Rankings 1 to 3 also show a crown
        // icon. A ranking of 3 or less that is not 1, 2 or 3, such as 0, leaves resId at 0 and
        // hides the icon.
        if (fansGroupResp.isInRankingList()) {
            rankLayout.setVisibility(View.VISIBLE);
            String rankValue = String.format(getResources().getString(R.string.strings_ranking_list_no), fansGroupResp.getRanking());
            if (fansGroupResp.getRanking() <= 3) {
                rankValue = String.format(getResources().getString(R.string.strings_ranking_list_no), fansGroupResp.getRanking());
                int resId = 0;
                if (fansGroupResp.getRanking() == 1) {
                    resId = R.drawable.kl_icon_guard_grade_crown_one;
                } else if (fansGroupResp.getRanking() == 2) {
                    resId = R.drawable.kl_icon_guard_grade_crown_two;
                } else if (fansGroupResp.getRanking() == 3) {
                    resId = R.drawable.kl_icon_guard_grade_crown_three;
                }
                if (resId != 0) {
                    nobleIcon.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(resId);
                    nobleIcon.setImageDrawable(drawable);
                } else {
                    nobleIcon.setVisibility(View.GONE);
                }
            }
            reforceNumberView.setText(rankValue);
        } else {
            rankLayout.setVisibility(View.GONE);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.kl_icon_guard_intimacy);
        int marginTop = DensityUtils.dip2px(this, 1);
        int margin5 = DensityUtils.dip2px(this, 2);
        // The bounds are shifted down by 1dp, so the icon sits 1dp lower than the text top. The
        // padding between icon and text is 2dp, even though the variable is named margin5.
        drawable.setBounds(0, marginTop, drawable.getMinimumWidth(), drawable.getMinimumHeight() + marginTop);
        totalIntimacyView.setCompoundDrawables(drawable, null, null, null);
        totalIntimacyView.setCompoundDrawablePadding(margin5);
        long totalIntimacy = fansGroupResp.getTotalIntimacy();
        // Negative totals are clamped before formatting; for example, -5 is shown as the formatted
        // 0.
        totalIntimacy = totalIntimacy < 0 ? 0L : totalIntimacy;
        totalIntimacyView.setText(CountFormatUtils.formatCount(totalIntimacy));
        if (fansGroupResp.getUserResp() != null) {
            avatarView.setData(fansGroupResp.getUserResp());
            anchorNameView.setText(fansGroupResp.getUserResp().getNickname());
            levelLayout.setUserInfo(fansGroupResp.getUserResp());
        }
        // For the owner, the medal becomes a pink editable chip. The layout on its right is moved
        // to the parent's top with its padding removed, and the chip shows the group name.
        if (isMine) {
            medalView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
            rightLayout.setPadding(0,0,0,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rightLayout.setLayoutParams(params);
            medalView.setBackgroundResource(R.drawable.rect_14ff8383_c100);
            medalView.setTextColor(getResources().getColor(R.color.color_FF8383));
            medalView.setPadding(DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 4), DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 4));
            Drawable drawableRight = getResources().getDrawable(R.drawable.icon_personal_editor);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            medalView.setCompoundDrawables(drawableRight, null, null, null);
            medalView.setCompoundDrawablePadding(DensityUtils.dip2px(this, 1));
            medalView.setTextSize(13);
            medalView.setText(fansGroupResp.getName());
        } else {
            medalView.setVisibility(View.GONE);
        }
        // The owner sees diamond income, or the no-diamonds text when the total is 0 or less.
        // Others see level and join time only when their level is above 0; otherwise the view is
        // hidden.
        if (isMine) {
            guardTimeView.setVisibility(View.VISIBLE);
            if (fansGroupResp.getTotalDiamonds() > 0) {
                guardTimeView.setText(String.format(getString(R.string.guardian_group_income), CountFormatUtils.formatDiamondCount(fansGroupResp.getTotalDiamonds())));
            } else {
                guardTimeView.setText(getString(R.string.guardian_group_diamonds_none));
            }
        } else if (fansGroupResp.getLevel() > 0) {
            guardTimeView.setVisibility(View.VISIBLE);
            guardTimeView.setTextSize(13);
            guardTimeView.setLevelAndTime(fansGroupResp.getLevel(), fansGroupResp.getJoinTime());
        } else {
            guardTimeView.setVisibility(View.GONE);
        }
    }

    private void setJoinViewVisible(int visibility) {
        // The join bar and the blank spacer are always shown or hidden together.
        joinLayout.setVisibility(visibility);
        blankView.setVisibility(visibility);
    }

    @Override
    public void openAnchorPage() {
        //主播详情，作为观众查看主播详情
        UserProfileLauncher.launch(this, 10, anchorUid);
    }

    @Override
    public void onJoinGuard(long guardLevel) {
        if (fromPageType == fromLiveRoom) {
            if (liveRoomInfo != null) {
                if (isMine && liveRoomInfo.getStatus() != 4) {
                    UserProfileLauncher.launch(this, 20, anchorUid);
                } else if (!isMine) {
                    UserProfileLauncher.launch(this, liveRoomInfo, 20, anchorUid);
                }
            }
        } else {
            UserProfileLauncher.launch(this, 20, anchorUid);
        }
    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    public void onDismiss(long contentId) {

    }

    @Override
    public void onLoginCallback(Context context, DataLogin dataLogin) {

    }

    @Override
    public void onPaySuccess(String orderId, boolean isGetAllFee) {

        //关爱团充值埋点
        ReportManager.getInstance().report(ReportData.create(clickTime, System.currentTimeMillis(), String.valueOf(anchorUid), String.valueOf(pageTypeRecharge), "200-success"));

        // fansGroupResp is the one from the render before payment. The toast differs by whether
        // that response says the viewer already follows.
        if (fansGroupResp.getIsFollow()) {
            ToastUtil.show(getString(R.string.guardian_group_joined_success));
        } else {
            ToastUtil.show(getString(R.string.join_guard_success_follow_success));
        }
        if (anchorUid > 0) {
            getPresenter().getGuardianGroupInfo(anchorUid);
        }
        // Only a live-room visit re-queries the login guard info, using the room id, the room's
        // anchor uid and the logged-in uid.
        if (fromPageType == fromLiveRoom) {
            if (liveRoomInfo != null) {
                getPresenter().queryLoginGuardInfo(liveRoomInfo.getRoomId(),
                    liveRoomInfo.getUid(),
                    UxinUserDataManager.getInstance().getAccount().getUserInfo().getUid());
            }
        }
    }

    @Override
    public void onPayFailed() {
        //关爱团充值埋点
        ReportManager.getInstance().report(ReportData.create(clickTime, System.currentTimeMillis(), String.valueOf(anchorUid), String.valueOf(pageTypeRecharge), "fail-create-order-failure"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result arriving with this request code refetches the group and announces the change,
        // whatever its resultCode.
        if (requestCode == REQUEST_CODE_REFRESH) {
            //刷新关爱团信息
            if (anchorUid > 0) {
                getPresenter().getGuardianGroupInfo(anchorUid);
            }
            // This page's own handler for this event is empty, so posting it here starts no second
            // refetch.
            EventBus.getDefault().post(new GuardianGroupChangedEvent());
        }
    }
    public void onEventMainThread(GuardianGroupChangedEvent event) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Refetches the group for the current anchor when another part of the app posts a refresh
     * event; with anchorUid 0 nothing happens.
     */
    public void onEventMainThread(RefreshGuardianGroupEvent event) {
        //刷新关爱团信息
        if (anchorUid > 0) {
            getPresenter().getGuardianGroupInfo(anchorUid);
        }
    }

    @Override
    public String getCurrentPageId() {
        // This id is returned to the base activity. It is not the pageId constant given to the
        // chat view.
        return "his_guard_group_menber";
    }
}
