/*
 * Shows a group chat room's details: a five-column grid of members, name, background,
 * message-avoidance and all-member-silence switches, plus share, report, recommend, exit and
 * disband actions. Every server action goes through ChatRoomInfoPresenter, which answers through
 * the ChatRoomInfoView callbacks here (showMembers, setRemind, setBanned, onExitSuccess and so
 * on). The DataChatRoomInfo read from the launching intent is the shared state: dialogs read it,
 * and successful callbacks write it back. finish always returns it to the caller as the result.
 * onCreateExecute must find the views and build the adapter before listeners are attached and data
 * is bound, because both steps use those fields.
 */
package com.solrino.kilanovel.chat.chatroom.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.CommonInputParams;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.chat.chatroom.delete.DeleteRoomMemberFragment;
import com.solrino.kilanovel.chat.chatroom.manage.member.AllMemberInfoFragment;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.thirdplatform.share.ShareManager;
import com.solrino.kilanovel.user.login.event.UserLoginEvent;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupChatRoomInfoActivity extends BasePhotoMVPActivity<ChatRoomInfoPresenter> implements View.OnClickListener, OnItemEventListener, ChatRoomInfoView {
    private TitleBar titleBar ;
    private NestedScrollView scrollView ;
    private RecyclerView memberList ;
    private View moreMemberView ;
    private UserInfoItemView nameItem ;
    private UserInfoItemView backgroundItem ;
    private UserInfoItemView remindItem ;
    private UserInfoItemView bannedItem ;
    private View exitView ;
    private TextView disbandView ;
    private View nameDivider, backgroundDivider ;
    private ChatRoomMemberAdapter memberAdapter ;
    /**
     * Room state taken from the intent extra and kept in sync with successful edits, so finish can
     * send it back; it can be null if the extra is missing.
     */
    private DataChatRoomInfo roomInfo ;
    /**
     * Static result code passed to setResult in finish; its value 1 equals
     * Activity.RESULT_FIRST_USER.
     */
    public static int resultCode = 1 ;

    /**
     * Opens the screen for a result, so the caller receives the possibly edited room info through
     * its onActivityResult.
     */
    public static void start(Activity activity, DataChatRoomInfo roomInfo, int requestCode) {
        Intent intent = new Intent(activity, GroupChatRoomInfoActivity.class);
        intent.putExtra("group_chat_room_info", roomInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        // Order matters: loadListener uses memberAdapter and loadData uses the view fields, and
        // both are assigned in loadView.
        loadView();
        loadListener();
        loadData();
    }

    private void loadView() {
        setContentView(R.layout.activity_group_chat_info);
        initViews();
    }

    private void loadData() {
        roomInfo = (DataChatRoomInfo) getIntent().getSerializableExtra("group_chat_room_info");
        // The presenter gets the same object, so its later requests act on the room shown here.
        getChatPresenter().setRoomInfo(roomInfo);
        titleBar.setTiteTextView(getString(R.string.chat_room_info_title));
        remindItem.setTitleText(R.string.message_avoidance);
        if (roomInfo != null){
            remindItem.setSwitchChecked(roomInfo.isRemind());
            // Type 1 rooms take the first branch. The owner of such a room sees only the
            // background item, while name, disband and exit are hidden. The dividers are left as
            // the layout has them.
            boolean isLive = roomInfo.getChatRoomType() == 1;
            if (isLive && roomInfo.isRoomOwner()) {  //此类聊天室只有房主能修改背景
                nameItem.setVisibility(View.GONE);
                disbandView.setVisibility(View.GONE);
                exitView.setVisibility(View.GONE);
                backgroundItem.setVisibility(View.VISIBLE);
                backgroundItem.setTitleText(R.string.des_chat_room_bg);
            } else if (!isLive && (roomInfo.isGroupLeader() || roomInfo.isRoomOwner())){
                nameItem.setVisibility(View.VISIBLE);
                backgroundItem.setVisibility(View.VISIBLE);
                disbandView.setVisibility(View.VISIBLE);
                nameDivider.setVisibility(View.VISIBLE);
                backgroundDivider.setVisibility(View.VISIBLE);
                nameItem.setTitleText(R.string.des_chat_room_name).setContentText(roomInfo.getName());
                backgroundItem.setTitleText(R.string.des_chat_room_bg);
            } else {
                nameItem.setVisibility(View.GONE);
                backgroundItem.setVisibility(View.GONE);
                disbandView.setVisibility(View.GONE);
                nameDivider.setVisibility(View.GONE);
                backgroundDivider.setVisibility(View.GONE);
            }

            /**
             * 只有群角色为1或房主时才显示全员禁言
             * */
            if (roomInfo.getGroupRole() == 1
                    || roomInfo.isRoomOwner()) {
                // The silence switch shows for group role 1 or the room owner. Otherwise both the
                // item and the line above it are hidden.
                bannedItem.setVisibility(View.VISIBLE);
                bannedItem.setSwitchChecked(roomInfo.isSilence());
            } else {
                bannedItem.setVisibility(View.GONE);
                findViewById(R.id.line_top_of_banned).setVisibility(View.GONE);
            }
        } else {
            remindItem.setSwitchChecked(false);
            nameItem.setVisibility(View.GONE);
            backgroundItem.setVisibility(View.GONE);
            disbandView.setVisibility(View.GONE);
        }

        // Only a non-empty background URL is loaded, so the item keeps its layout default when the
        // room has none.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getBackgroundPic())){
            backgroundItem.setImageUrl(roomInfo.getBackgroundPic());
        }
        // 1.7777778 is 16/9, so picked background images are cropped to that aspect.
        setImageCropRatio(1.7777778f);
    }

    private void loadListener() {
        moreMemberView.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        backgroundItem.setOnClickListener(this);
        exitView.setOnClickListener(this);
        memberAdapter.setOnItemClickListener(this);
        disbandView.setOnClickListener(this);
        remindItem.setSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the inverse of the stored flag. A room with remind 1 sends 0,
                // and a room with remind 0 or a null roomInfo sends 1. The switch and roomInfo are
                // updated only when the presenter calls setRemind.
                int avoidance ;
                if (roomInfo != null && roomInfo.isRemind()){
                    avoidance = 0 ;
                } else {
                    avoidance = 1 ;
                }
                getChatPresenter().updateRemind(avoidance);
            }
        });
        bannedItem.setSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int silence ; //禁言字段
                if (roomInfo == null){
                    silence = 0 ;
                } else {
                    silence = roomInfo.getIsSilence() ;
                }

                // The state is captured when the switch is clicked. With silence 0 the dialog asks
                // to start silencing and confirming sends 1; any other value asks to stop and
                // sends 0.
                final int silenceState = silence ;
                ConfirmDialog dialog = new ConfirmDialog(GroupChatRoomInfoActivity.this)
                        .setTitleText(getString(R.string.avg_attention))
                        .setContentText(silence == 0 ? R.string.make_sure_start_global_banned : R.string.make_sure_stop_global_banned)
                        .setCancelText(R.string.hand_slipped);
                dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View view) {
                        getChatPresenter().updateSilence(silenceState == 0 ?
                                1 : 0);
                    }
                }).show();
            }
        });
    }


    private void initViews() {
        titleBar = findViewById(R.id.tb_chat_room_info);
        View rightView = LayoutInflater.from(this).inflate(R.layout.layout_group_chat_room_titlebar_right, null);
        ImageView shareImageView = rightView.findViewById(R.id.iv_group);
        shareImageView.setImageResource(R.drawable.icon_share_big_n); //设置分享按钮
        shareImageView.setOnClickListener(this);
        View moreView = rightView.findViewById(R.id.iv_more);
        moreView.setOnClickListener(this);
        titleBar.setCustomRightView(rightView);
        scrollView = findViewById(R.id.nestedScrollView);
        memberList = findViewById(R.id.rv_chat_room_members);
        // Five columns; each cell is spaced by 7.5dp horizontally and 9dp vertically through the
        // item decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        memberList.setLayoutManager(layoutManager);
        memberAdapter = new ChatRoomMemberAdapter(this);
        memberList.setAdapter(memberAdapter);
        memberList.setHasFixedSize(true);
        // The grid sits inside the NestedScrollView, so with nested scrolling off it moves with
        // the outer scroll instead of scrolling by itself.
        memberList.setNestedScrollingEnabled(false);
        int horizontalSpace = DensityUtils.dp2pxInt(this, 7.5f) ;
        int verticalSpace = DensityUtils.dp2pxInt(this, 9.0f);
        SpaceItemDecoration decoration = new SpaceItemDecoration(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace) ;
        memberList.addItemDecoration(decoration);
        moreMemberView = findViewById(R.id.tv_check_more_member);
        nameItem = findViewById(R.id.uv_chat_room_name);
        backgroundItem = findViewById(R.id.uv_chat_room_background);
        remindItem = findViewById(R.id.uv_chat_room_remind);
        bannedItem = findViewById(R.id.uv_chat_room_banned);
        exitView = findViewById(R.id.tv_exit_chat_room);
        disbandView = findViewById(R.id.tv_disband_chat_room);
        nameDivider = findViewById(R.id.line_chat_room_name);
        backgroundDivider = findViewById(R.id.line_chat_room_background);
        // The title bar's background alpha follows the vertical scroll offset, so it changes as
        // the page scrolls.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                titleBar.setTitleBarBgAlphaByY(scrollY);
            }
        });
        bannedItem.setTitleText(R.string.global_banned);
    }

    private final int constantOne = 1 ;
    private final int constantTwo = 2 ;

    @Override
    public void imageCallBack(Uri uri) {
        // A null URI, for example from a cancelled pick, leaves the background and upload
        // untouched.
        if (uri == null) {
            return;
        }
        // The local image is shown at once as a preview, before the upload result arrives.
        backgroundItem.setImageUrl(uri.toString());
        uploadImageToOSS(uri);
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    @Override
    public void imageUploadOSSCallBack(int ossCode, String sourceUrl, String fileName, String fullUrl) {
        // Upload result 2 sends the uploaded file name to the presenter. It also stores the login
        // manager's picture prefix plus that name, so prefix P and file a.jpg give Pa.jpg. Result
        // 3 shows a failure toast. Other codes do nothing.
        if (ossCode == constantTwo){
            getChatPresenter().updateBackground(fileName);
            if (roomInfo != null){
                roomInfo.setBackgroundPic(LoginManager.getInstance().getPicUrlPrefix() + fileName);
            }
        } else if (ossCode == 3){
            showToast(R.string.upload_pic_failed);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ChatRoomInfoPresenter() ;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Every case except the background item and the exit view reads roomInfo without a null
        // check, so a null roomInfo stops at the first use.
        switch (view.getId()) {
            case R.id.tv_check_more_member: //查看更多成员
                AllMemberInfoFragment.launch(this, roomInfo);
                break;

            case R.id.uv_chat_room_name: //修改聊天室名称
                // Opens the shared text input screen, seeded with the current name and the room id
                // in a bundle. Its answer comes back in onActivityResult as "result_data" under
                // request code 1.
                String className = ChatRoomNameInputFragment.class.getName();
                CommonInputParams inputParams = new CommonInputParams(className,
                        1,
                        getString(R.string.des_chat_room_name), roomInfo.getName(), 15);
                Bundle bundle = new Bundle();
                bundle.putLong("chat_room_id", roomInfo.getId());
                CommonInputActivity.start(this, inputParams, bundle);
                break;

            case R.id.uv_chat_room_background: //修改聊天室背景
                prepareImageUriAndShowChoiceDialog();
                break;

            case R.id.iv_group: //点击分享
                getChatPresenter().requestShareInfo(roomInfo.getId(), 54);
                break;

            case R.id.iv_more: //查看更多操作
                // Only group leaders get the recommend-plus-report sheet. Everyone else sees
                // report alone.
                if (roomInfo.isGroupLeader()) {
                    showGroupMoreMenu();
                } else {
                    showReportMenu();
                }
                break;

            case R.id.tv_exit_chat_room: //退出聊天室
                showExitDialog();
                break;

            case R.id.tv_disband_chat_room: //解散聊天室
                showDisbandDialog();
                break;
        }
    }

    private void showExitDialog(){
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The prompt text depends on whether the user owns the room. Both paths ask the presenter
        // to exit on confirm.
        if (roomInfo.isRoomOwner()){
            dialog.setContentText(R.string.ower_exit_chat_room_tip);
        } else {
            dialog.setContentText(R.string.member_exit_chat_room_tip);
        }
       dialog.hideTitle().setConfirmText(R.string.cruel_exit)
               .setCancelText(R.string.hand_slipped)
               .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {

                   @Override
                   public void onConfirmClick(View view) {
                       getChatPresenter().exitRoom();
                   }
               });
        dialog.show();
    }

    private void showRecommendDialog(){
        // isHot is read when the dialog is built, so confirming sends its inverse: a hot room is
        // un-recommended, any other room is recommended.
        final boolean isHot = roomInfo.isHot();
        ConfirmDialog dialog = new ConfirmDialog(this);
        if (!isHot) {
            dialog.setContentText(R.string.confirm_recommend_chat_room);
        } else {
            dialog.setContentText(R.string.confirm_unrecommend_chat_room);
        }
        dialog.hideTitle().setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {

            @Override
            public void onConfirmClick(View view) {
                getChatPresenter().setRecommend(!isHot);
            }
        });
        dialog.show();
    }

    private void showGroupMoreMenu() {
        final ActionSheetDialog actionSheet = new ActionSheetDialog(this);

        // The first entry toggles its label between cancel-recommend and recommend according to
        // isHot. The second is always report.
        String[] items = new String[2];
        if (roomInfo.isHot()) {
            items[0] = getString(R.string.cancel_recommend);
        }else {
            items[0] = getString(R.string.group_more_options_recommend);
        }
        items[1] = getString(R.string.report);
        actionSheet.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is compared with 0 and 1, the positions of the two entries
                // built above. The sheet is dismissed whichever entry is tapped.
                switch (v.getId()){
                    case 0:
                        showRecommendDialog();
                        break ;
                    case 1:
                        getChatPresenter().report();
                        break ;
                }
                actionSheet.dismiss();
            }
        });
        actionSheet.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }
        });
        DialogUtils.showDialog(actionSheet);
        // Tapping outside the sheet is allowed to close it, set after the sheet is shown.
        actionSheet.setOutsideCancel(true);
    }

    private void showReportMenu() {
        final ActionSheetDialog actionSheet = new ActionSheetDialog(this);
        actionSheet.setItems(new String[]{getString(R.string.report)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChatPresenter().report();
                actionSheet.dismiss();
            }
        });
        actionSheet.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }
        });
        DialogUtils.showDialog(actionSheet);
        actionSheet.setOutsideCancel(true);
    }

    /**
     * Narrows the base presenter to this screen's presenter; it is the one createPresenter
     * returns.
     */
    private ChatRoomInfoPresenter getChatPresenter() {
        return (ChatRoomInfoPresenter) getPresenter();
    }

    @Override
    public void showMembers(List<DataChatRoomMember> data) {
        memberAdapter.setData(data);
    }

    @Override
    public void showMemberCount(int count) {
        // Counts of zero or less leave the title and the more-members view as they were. A count
        // of 20 gives the title suffix "(20)" and shows the more-members view; 19 hides it.
        if (count > 0){
            titleBar.setTiteTextView(getString(R.string.chat_room_info_title) + "(" + count + ")");
            if (count > 19){ //成员数达到20时显示查看更多按钮
                moreMemberView.setVisibility(View.VISIBLE);
            } else {
                moreMemberView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onExitSuccess() {
        showToast(R.string.exit_chat_room_tip);
        // Exit and disband post the same UserLoginEvent before finishing. finish still returns
        // roomInfo as the result.
        EventBus.getDefault().post(new UserLoginEvent(1, null));
        finish();
    }

    @Override
    public void setRemind(boolean isRemind) {
        // Runs after the presenter's remind update, so the stored flag and the switch agree; the
        // switch listener reads this flag for the next toggle.
        roomInfo.setIsRemind(isRemind ? 1 : 0);
        remindItem.setSwitchChecked(isRemind);
    }

    @Override
    public void setBanned(boolean banned) {
        // The switch, title and stored silence flag change together, so the next click shows the
        // opposite prompt.
        bannedItem.setSwitchChecked(banned);
        bannedItem.setTitleText(banned ? R.string.cancel_global_banned : R.string.global_banned);
        roomInfo.setIsSilence(banned ? 1 : 0);
    }

    @Override
    public void onDisbandSuccess() {
        EventBus.getDefault().post(new UserLoginEvent(1, null));
        finish();
    }

    @Override
    public void onMemberClick(View view, int position) {
        DataChatRoomMember member = memberAdapter.getItem(position);
        if (member != null){
            // An id of -1 marks the adapter's special item. It opens the member deletion page with
            // request code 2, and the return triggers a member reload.
            if (member.getId() == -1L) { //特殊项，进入删除成员页
                DeleteRoomMemberFragment.launch(this, roomInfo.getId(), 2);

            } else {
                UserOtherProfileActivity.launch(this, member.getId());
            }
        }
    }

    @Override
    public void onMemberLongClick(View view, int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 1 brings back the new name and ignores empty text; code
        // 2 reloads members after deletions.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String content = data.getStringExtra("result_data");
                if (!TextUtils.isEmpty(content)) {
                    nameItem.setContentText(content);
                    roomInfo.setName(content);
                }
            } else if (requestCode == 2) { //从删除成员页返回
                getChatPresenter().loadMembers(); //重新拉取数据
            }
        }
    }

    private void showDisbandDialog(){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContentText(R.string.disband_hint_text);
        dialog.hideTitle().setConfirmText(R.string.confirm_disband)
                .setCancelText(R.string.hand_slipped)
                .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View view) {
                        getChatPresenter().disbandRoom();
                    }
                });
        dialog.show();
    }

    /**
     * Each way of leaving, including back and the exit or disband success paths, puts the current
     * roomInfo, possibly null, into the result intent.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("ChatRoomInfo", roomInfo);
        setResult(resultCode, intent);
        super.finish();
    }

    @Override
    public String getRequestPage() {
        // Gives "Android_GroupChatRoomInfoActivity" for this class.
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    public void shareRoom(ShareContent shareInfo) {
        // The share info arrives asynchronously from the presenter, so it is dropped when the
        // activity has already been destroyed.
        if (isDestoryed()) {
            return;
        }
        ShareHelper.ShareBuilder builder = ShareHelper.ShareBuilder.create();
        // Share mode 0 is set only when the content carries an image. The share type is always 0.
        if (shareInfo.getShareImage() != null) {
            builder.setShareMode(0);
        }
        ShareManager.share(this, shareInfo, builder.setShareType(0).build());
    }
}
