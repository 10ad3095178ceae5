/*
 * Shows a group chat room's settings screen from a DataChatRoomInfo passed in the launching
 * Intent, and returns the edited info to the caller when it finishes. onCreateExecute builds the
 * views, wires the listeners and then binds the room info, which decides from room type and the
 * user's role which rows are visible. Switch taps and dialog confirmations go to
 * ChatRoomInfoPresenter. Presenter results come back through the GroupChatMemberView callbacks,
 * which write the new values into both the switches and the shared chatRoomInfo. finish() always
 * packs that same chatRoomInfo into the result, so every change made here reaches the caller.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.event.ChatRoomEvent;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputParams;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.base.view.decoration.SpacingItemDecoration;
import com.solrino.im.R;
import com.solrino.im.chat.chatroom.delete.DeleteRoomMemberFragment;
import com.solrino.im.chat.chatroom.member.AllMemberInfoFragment;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupChatRoomInfoActivity extends
        BasePhotoMVPActivity<ChatRoomInfoPresenter> implements View.OnClickListener,
        OnItemEventListener, GroupChatMemberView {

    private NestedScrollView scrollView;
    private TitleBar titleBar;
    private RecyclerView memberRecyclerView;
    private UserInfoItemView nameItem, remindItem, backgroundItem, bannedItem,
            autoShareItem;
    /**
     * Shared room state that is read by every click handler and updated by the view callbacks; it
     * is null when the Intent carried no info, and finish() returns it to the caller.
     */
    private DataChatRoomInfo chatRoomInfo;
    private TextView disbandView;

    /**
     * Request codes matched in onActivityResult; the delete code is passed to
     * DeleteRoomMemberFragment, while the name code is only compared against when a result
     * arrives.
     */
    private final int REQUEST_CODE_EDIT_NAME = 1;
    private final int REQUEST_CODE_DELETE_MEMBER = 2;

    /**
     * Result code used by finish() for every exit. It is shadowed by the resultCode parameter
     * inside onActivityResult.
     */
    public static int resultCode = 1;


    /**
     * Stores the room under "group_chat_room_info", the key bindRoomInfo reads back, and uses
     * startActivityForResult so the caller gets the updated info that finish() packs.
     */
    public static void launch(Activity context, DataChatRoomInfo roomInfo, int requestCode) {
        Intent intent = new Intent(context, GroupChatRoomInfoActivity.class);
        intent.putExtra("group_chat_room_info", roomInfo);
        context.startActivityForResult(intent, requestCode);
    }

    private View checkMoreMemberView;

    private GroupChatMemberAdapter memberAdapter;

    private View exitView, nameDividerView, backgroundDividerView, autoShareDividerView;

    /**
     * The order matters: initViews assigns every view field and the adapter, and bindListeners and
     * bindRoomInfo dereference them.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.im_activity_group_chat_info);
        initViews();
        bindListeners();
        bindRoomInfo();
    }

    /**
     * Chooses row visibility in three branches. If chatRoomType is 1 and the user is the room
     * owner, the name, disband and exit rows are hidden and the background and auto share rows are
     * shown. If the type is not 1 and the user is group leader or owner, the name, background and
     * disband rows are shown and auto share is hidden. Anyone else gets all of these hidden. The
     * banned switch is decided separately from the type.
     */
    private void bindRoomInfo() {
        chatRoomInfo = (DataChatRoomInfo) getIntent().getSerializableExtra("group_chat_room_info");
        // The presenter gets the same object, possibly null, before any presenter call can be
        // made.
        getRoomPresenter().setRoomInfo(chatRoomInfo);
        titleBar.setTiteTextView(getString(R.string.im_chat_room_info_title));
        remindItem.setTitleRes(R.string.im_message_avoidance);
        if (chatRoomInfo != null) {
            remindItem.setSwitchChecked(chatRoomInfo.isRemind());

            // For example, a type-1 room whose owner is not the leader takes the first branch. A
            // type-2 room with a leader takes the second branch.
            boolean isRole_800 = chatRoomInfo.getChatRoomType() == 1;

            if (isRole_800 && chatRoomInfo.isRoomOwner()) {
                nameItem.setVisibility(View.GONE);
                disbandView.setVisibility(View.GONE);
                exitView.setVisibility(View.GONE);
                backgroundItem.setVisibility(View.VISIBLE);
                backgroundItem.setTitleRes(R.string.im_des_chat_room_bg);
                autoShareItem.setTitleRes(R.string.im_auto_share_dynamic);
                autoShareItem.setVisibility(View.VISIBLE);
                autoShareDividerView.setVisibility(View.VISIBLE);
                autoShareItem.setSwitchChecked(chatRoomInfo.isAutoShare());
            } else if (!isRole_800 && (chatRoomInfo.isGroupLeader() || chatRoomInfo.isRoomOwner())) {
                nameItem.setVisibility(View.VISIBLE);
                backgroundItem.setVisibility(View.VISIBLE);
                disbandView.setVisibility(View.VISIBLE);
                nameDividerView.setVisibility(View.VISIBLE);
                backgroundDividerView.setVisibility(View.VISIBLE);
                nameItem.setTitleRes(R.string.im_des_chat_room_name).setValueText(chatRoomInfo.getName());
                backgroundItem.setTitleRes(R.string.im_des_chat_room_bg);
                autoShareItem.setVisibility(View.GONE);
                autoShareDividerView.setVisibility(View.GONE);
            } else {
                nameItem.setVisibility(View.GONE);
                backgroundItem.setVisibility(View.GONE);
                disbandView.setVisibility(View.GONE);
                nameDividerView.setVisibility(View.GONE);
                backgroundDividerView.setVisibility(View.GONE);
                autoShareItem.setVisibility(View.GONE);
                autoShareDividerView.setVisibility(View.GONE);
            }
            // This check is independent of the branches above. With groupRole 1 or ownership the
            // banned switch shows in either room type; otherwise the switch and its top divider
            // are hidden.
            if (chatRoomInfo.getGroupRole() == 1 || chatRoomInfo.isRoomOwner()) {
                //全成员禁言
                bannedItem.setVisibility(View.VISIBLE);
                bannedItem.setSwitchChecked(chatRoomInfo.isSilence());
            } else {
                bannedItem.setVisibility(View.GONE);
                findViewById(R.id.line_top_of_banned).setVisibility(View.GONE);
            }

        } else {
            // With no room info, only the remind, name, background and disband rows are set. The
            // banned, auto share, exit and divider rows keep their layout defaults.
            remindItem.setSwitchChecked(false);
            nameItem.setVisibility(View.GONE);
            backgroundItem.setVisibility(View.GONE);
            disbandView.setVisibility(View.GONE);
        }
        // An empty background URL leaves the background item's image untouched.
        if (chatRoomInfo != null && !TextUtils.isEmpty(chatRoomInfo.getBackgroundPic())) {
            backgroundItem.setImageUrl(chatRoomInfo.getBackgroundPic());
        }

        // The float cast avoids integer division: 16 / 9 in int arithmetic is 1, while (float) 16
        // / 9 gives about 1.78, the crop ratio used for the background picture.
        setImageCropRatio((float) 16 / 9);
    }

    private void bindListeners() {
        checkMoreMemberView.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        backgroundItem.setOnClickListener(this);
        exitView.setOnClickListener(this);
        memberAdapter.setItemEventListener(this);
        disbandView.setOnClickListener(this);
        remindItem.setSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //免打扰设置
                boolean isMessageAvoidance = chatRoomInfo == null || !chatRoomInfo.isRemind();
                getRoomPresenter().updateRemind(isMessageAvoidance ? 1 : 0);
            }
        });
        bannedItem.setSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing room info counts as silence 0, so the dialog offers to start the
                // global ban.
                int isSilence = 0;
                if (chatRoomInfo != null) {
                    isSilence = chatRoomInfo.getIsSilence();
                }
                // Copied into a final local so the confirm listener can capture it. For example,
                // silence 0 at tap time shows the start message, and confirming sends 1.
                final int currentSilence = isSilence;
                CommonDialog dialog = new CommonDialog(GroupChatRoomInfoActivity.this);
                dialog.setTitleText(getString(R.string.im_avg_attention));
                dialog.setMessageRes(currentSilence == 0 ? R.string.im_make_sure_start_global_banned : R.string.im_make_sure_stop_global_banned)
                        .setCancelTextRes(R.string.hand_slipped)
                        .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View view) {
                                getRoomPresenter().updateSilence(currentSilence == 0 ? 1 : 0);
                            }
                        })
                        .show();
            }
        });
        autoShareItem.setSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自动分享
                boolean isShare = chatRoomInfo == null || !chatRoomInfo.isAutoShare();
                getRoomPresenter().updateAutoShare(isShare ? 1 : 0);
            }
        });
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_chat_room_info);
        // The custom right-hand view holds two clickable icons, share and more; both route to this
        // activity's onClick by id.
        View titlebarRight = LayoutInflater.from(this).inflate(R.layout.im_layout_group_chat_room_titlebar_right, null);
        ImageView shareView = titlebarRight.findViewById(R.id.iv_group);
        shareView.setImageResource(R.drawable.icon_share_big_n);// 分享按钮
        shareView.setOnClickListener(this);
        titlebarRight.findViewById(R.id.iv_more).setOnClickListener(this);//举报菜单
        titleBar.setCustomRightView(titlebarRight);

        scrollView = findViewById(R.id.nestedScrollView);
        memberRecyclerView = findViewById(R.id.rv_chat_room_members);
        // Five member avatars per row; with 20 or more members showError shows the "check more"
        // link.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        memberRecyclerView.setLayoutManager(layoutManager);

        memberAdapter = new GroupChatMemberAdapter(this);

        memberRecyclerView.setAdapter(memberAdapter);

        memberRecyclerView.setHasFixedSize(true);

        // Turned off so the grid does not scroll on its own inside the NestedScrollView, and the
        // whole page scrolls as one.
        memberRecyclerView.setNestedScrollingEnabled(false);
        // Spacing is given in dp and converted to pixels for this screen's density before it is
        // handed to the decoration.
        int hDecoration = DensityUtils.dip2px(this, 7.5f);
        int vDecoration = DensityUtils.dip2px(this, 9f);
        memberRecyclerView.addItemDecoration(
                new SpacingItemDecoration(hDecoration,
                        vDecoration, hDecoration, vDecoration));
        checkMoreMemberView = findViewById(R.id.tv_check_more_member);
        nameItem = findViewById(R.id.uv_chat_room_name);
        backgroundItem = findViewById(R.id.uv_chat_room_background);
        remindItem = findViewById(R.id.uv_chat_room_remind);
        bannedItem = findViewById(R.id.uv_chat_room_banned);
        autoShareItem = findViewById(R.id.uv_chat_room_auto_share);
        exitView = findViewById(R.id.tv_exit_chat_room);
        disbandView = findViewById(R.id.tv_disband_chat_room);
        nameDividerView = findViewById(R.id.line_chat_room_name);
        autoShareDividerView = findViewById(R.id.share_auto_line);
        backgroundDividerView = findViewById(R.id.line_chat_room_background);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar background alpha follows the vertical scroll offset, so the bar
                // changes as the page scrolls.
                titleBar.setTitleBarBgAlphaByY(scrollY);
            }
        });
        bannedItem.setTitleRes(R.string.im_global_banned);
    }

    @Override
    public void imageCallBack(Uri uri) {
        if (uri != null) {
            backgroundItem.setImageUrl(uri.toString());
            uploadImageToOSS(uri);
        }
    }

    @Override
    public void imageUploadOSSCallBack(int key, String img, String wholeImgUrl, String imgUrls) {
        if (key == 2) {
            getRoomPresenter().updateRoomNotice(wholeImgUrl);
            if (chatRoomInfo != null) {
                chatRoomInfo.setBackgroundPic(ServiceHub.getInstance().getAccountService().getImageDomain() + wholeImgUrl);
            }
        } else if (key == 3) {
            showToast(R.string.im_upload_pic_failed);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ChatRoomInfoPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more) {
            if (chatRoomInfo.isGroupLeader()) {
                showLeaderOptionsDialog();
            } else {
                if (chatRoomInfo.isRoomOwner() && chatRoomInfo.getChatRoomType() == 1) {
                    showOwnerOptionsDialog();
                } else {
                    showReportDialog();
                }
            }
        } else if (id == R.id.tv_check_more_member) {
            AllMemberInfoFragment.start(this, chatRoomInfo);
        } else if (id == R.id.uv_chat_room_name) {
            // The input screen is identified by the ChatRoomNameInput class name and is prefilled
            // with the current name. The room id goes in the bundle under "chat_room_id".
            String title = ChatRoomNameInput.class.getName();
            InputParams params = new InputParams(title,
                    1,
                    getString(R.string.im_des_chat_room_name),
                    chatRoomInfo.getName(), 15);
            Bundle bundle = new Bundle();
            bundle.putLong("chat_room_id", chatRoomInfo.getId());
            CommonInputActivity.launch(this, params, bundle);

        } else if (id == R.id.uv_chat_room_background) {
            prepareImageUriAndShowChoiceDialog();
        } else if (id == R.id.tv_exit_chat_room) {
            showExitDialog();
        } else if (id == R.id.tv_disband_chat_room) {
            showDisbandDialog();
        } else if (id == R.id.iv_group) {
            getRoomPresenter().shareRoom(chatRoomInfo.getId(), 54);
        }
    }

    /**
     * Only the message differs between owner and member. Confirming calls quitRoom, and on success
     * the presenter ends in finishRefresh.
     */
    private void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this);
        if (chatRoomInfo.isRoomOwner()) {
            dialog.setMessageRes(R.string.im_ower_exit_chat_room_tip);
        } else {
            dialog.setMessageRes(R.string.im_member_exit_chat_room_tip);
        }
        dialog.hideTitle().setConfirmTextRes(R.string.im_cruel_exit).setCancelTextRes(R.string.hand_slipped)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        getRoomPresenter().quitRoom();
                    }
                });
        dialog.show();
    }

    private void showRecommendDialog() {
        // Holds the current recommended state; confirming sends its negation, so a hot room
        // becomes unrecommended and a room that is not hot becomes recommended.
        boolean canel = chatRoomInfo.isHot();
        CommonDialog dialog = new CommonDialog(this);
        if (!canel) {
            dialog.setMessageRes(R.string.im_confirm_recommend_chat_room);
        } else {
            dialog.setMessageRes(R.string.im_confirm_unrecommend_chat_room);
        }
        dialog.hideTitle().setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                getRoomPresenter().setRecommend(!canel);
            }
        });
        dialog.show();
    }

    private void showLeaderOptionsDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setItems(new String[]{chatRoomInfo.isHot() ? getString(R.string.im_cancel_recommend)
                : getString(R.string.im_more_options_recommend), getString(R.string.report)
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cases follow the order of the labels array, so 0 is the recommend or cancel
                // entry and 1 is report. The sheet is dismissed after either choice.
                switch (v.getId()) {
                    case 0:
                        showRecommendDialog();
                        break;
                    case 1:
                        getRoomPresenter().report();
                        break;
                }
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        DialogUtils.setup(bottomSheetDialog);
        bottomSheetDialog.show(true);
    }


    private void showReportDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setItems(new String[]{getString(R.string.report)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRoomPresenter().report();
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        DialogUtils.setup(bottomSheetDialog);
        bottomSheetDialog.show(true);
    }

    private void showOwnerOptionsDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setItems(new String[]{getString(R.string.report), getString(R.string.im_add_fans_cheats)
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the order is reversed compared with the leader sheet: 0 is report and 1
                // opens the room rule dialog.
                switch (v.getId()) {
                    case 0:
                        getRoomPresenter().report();
                        break;
                    case 1:
                        showRoomRule();
                        break;
                }
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        DialogUtils.setup(bottomSheetDialog);
        bottomSheetDialog.show(true);
    }

    private void showRoomRule() {
        // Without a loaded rule, the user gets the time-out toast instead of an empty dialog.
        if (chatRoomInfo == null || chatRoomInfo.getChatRoomRule() == null) {
            ToastUtils.show(getResources().getString(R.string.im_query_time_out));
            return;
        }
        ChatRoomRuleDialog roomRuleDialog = new ChatRoomRuleDialog(this, chatRoomInfo.getChatRoomRule());
        // Showing a dialog on an activity that is finishing or destroyed would fail because its
        // window is gone, so the dialog is only shown while this activity is alive.
        if (!isFinishing() && !isDestoryed()) {
            roomRuleDialog.show();
        }
    }

    private ChatRoomInfoPresenter getRoomPresenter() {
        return (ChatRoomInfoPresenter) getPresenter();
    }

    @Override
    public void showMembers(List<DataChatRoomMember> list) {
        memberAdapter.setData(list);
    }

    @Override
    public void showError(int rank) {
        if (rank > 0) {
            titleBar.setTiteTextView(getString(R.string.im_chat_room_info_title) + "(" + rank + ")");
            if (rank > 19) {
                checkMoreMemberView.setVisibility(View.VISIBLE);
            } else {
                checkMoreMemberView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finishRefresh() {
        showToast(R.string.im_exit_chat_room);
        EventBus.getDefault().post(new ChatRoomEvent(1, null));
        finish();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Keeps the local flag in step with the switch so the next remind tap computes the right
        // opposite value.
        chatRoomInfo.setIsRemind(isRefreshing ? 1 : 0);
        remindItem.setSwitchChecked(isRefreshing);
    }

    /**
     * isSilence :1:首发全禁言打开，0:关闭
     */
    @Override
    public void setMuteStatus(boolean isBanned) {
        bannedItem.setSwitchChecked(isBanned);
        // Besides the switch, the title flips so the row offers the reverse action; this keeps the
        // confirm dialog in step, since it reads isSilence on the next tap.
        bannedItem.setTitleRes(isBanned ? R.string.im_cancel_global_banned : R.string.im_global_banned);
        chatRoomInfo.setIsSilence(isBanned ? 1 : 0);
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnabled) {
        // Mirrors the auto share result into the stored info as 1 or 0, so the next tap on the
        // switch sends the opposite value.
        chatRoomInfo.setAutoShare(isEnabled ? 1 : 0);
        autoShareItem.setSwitchChecked(isEnabled);// 这里显示自动分享的结果
    }

    @Override
    public void dismissDialog() {
        EventBus.getDefault().post(new ChatRoomEvent(1, null));
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        DataChatRoomMember data = memberAdapter.getItem(position);
        if (data != null) {
            if (data.getId() == -1L) {
                //删除群成员
                DeleteRoomMemberFragment.startForResult(this, chatRoomInfo.getId(), REQUEST_CODE_DELETE_MEMBER);
            } else {
                //点击跳转个人主页
                ServiceHub.getInstance().getFrameworkService().openUserProfile(this, data.getId());
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored for both request codes; on OK the Intent is expected to be
        // present.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_EDIT_NAME) {
            String newName = data.getStringExtra(
                    "result_data");
            // An empty returned name keeps the old name on both the row and the stored info.
            if (!TextUtils.isEmpty(newName)) {
                nameItem.setValueText(newName);
                chatRoomInfo.setName(newName);
            }
        } else if (requestCode == REQUEST_CODE_DELETE_MEMBER) {
            getRoomPresenter().loadMembers();
        }
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    private void showDisbandDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessageRes(R.string.im_disband_hint_text);
        dialog.hideTitle().setConfirmTextRes(R.string.im_confirm_disband).setCancelTextRes(R.string.hand_slipped)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        getRoomPresenter().disbandRoom();
                    }
                });
        dialog.show();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("ChatRoomInfo", chatRoomInfo);
        setResult(resultCode, intent);
        super.finish();
    }

    @Override
    public String getRequestPage() {
        // Yields "Android_GroupChatRoomInfoActivity", built from the runtime class's simple name.
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    public void showShareDialog(Context context, boolean updateRemovedData, long roomId, long groupId, int position, int chatType, DataShareInfo shareInfo,
                                int shareType, String shareText, long headPhotoUrl, int shareImg) {
        // Passes every argument unchanged to the shared share service.
        ServiceHub.getInstance().getShareService().showShareDialog(context, updateRemovedData, roomId, groupId, position,
                chatType, shareInfo, shareType, shareText, headPhotoUrl, shareImg);
    }
}
