/*
 * Shows the same group chat room as GroupChatActivity, implementing the same GroupChatView
 * callbacks, but inside a dialog fragment built on a chat list dialog base. The room info arrives
 * as a fragment argument under GroupChatActivity.groupChatInfoKey. handleArguments wraps the
 * arguments in an Intent so the presenter's intent-based initData can read them. Dialogs here
 * dismiss the fragment instead of finishing, no analytics events are sent, and finish closes the
 * hosting activity.
 */
package com.solrino.kilanovel.chat.chatroom.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.im.chat.base.BaseChatListDialogFragment;
import com.solrino.im.chat.base.ChatListHolder;
import com.solrino.kilanovel.R;
import com.solrino.library.view.OnLeftClickListener;

public class GroupChatDialogFragment extends BaseChatListDialogFragment implements GroupChatView {
    private View joinChatRoomView;//加入群聊
    private View centerView;//群聊标题
    private TextView titleView;//群聊名称
    private TextView onlookerView;//围观人数

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Replaces any existing arguments, so call it before the fragment is attached and shown.
     */
    public void setRoomInfo(DataChatRoomInfo roomInfo){
        Bundle bundle = new Bundle();
        bundle.putSerializable(GroupChatActivity.groupChatInfoKey,roomInfo);
        setArguments(bundle);
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        // The Intent only carries the argument extras, so initData reads the room info under the
        // same key the activity uses.
        Intent intent = new Intent();
        intent.putExtras(arguments);
        getChatPresenter().initData(intent);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        joinChatRoomView = view.findViewById(R.id.tv_join_chat_room);
        joinChatRoomView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                getChatPresenter().joinChatRoom();
            }
        });
        // The center view holds the room name and onlooker count, as in the activity. This
        // fragment has no right-side title layout.
        centerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_group_chat_intput_center_view,null);
        titleView = (TextView) centerView.findViewById(R.id.tv_title);
        onlookerView = (TextView)centerView.findViewById(R.id.tv_onlooker);
        setCenterView(centerView);
        titleView.setSelected(true);
    }


    protected GroupChatPresenter newPresenter() {
        return new GroupChatPresenter();
    }

    private GroupChatPresenter getChatPresenter() {
        return (GroupChatPresenter) getPresenter();
    }

    @Override
    public void showJoinView() {
        joinChatRoomView.setVisibility(View.VISIBLE);
        chatInput.setVisibility(View.GONE);
    }

    @Override
    public void showMemberView() {
        joinChatRoomView.setVisibility(View.GONE);
        chatInput.setVisibility(View.VISIBLE);
        // Uses the same mute rule as the activity: a silenced room disables send unless the user
        // is an honored guest, group leader or room owner.
        if(roomInfo != null && roomInfo.isSilence()){
            if(!roomInfo.isHonoredGuest()&&!roomInfo.isGroupLeader()&&!roomInfo.isRoomOwner()) {
                updateSendStatus(false);
            }
        }
    }

    /**
     * Left empty because this fragment creates no group icon.
     */
    @Override
    public void hideGroupIcon() {

    }

    /**
     * 弹出加入群组对话框
     */
    @Override
    public void showJoinGroupDialog(DataChatRoomInfo chatRoomInfo, boolean isInitial) {
        // isInitial is ignored and there is no cancel handler. Confirming always joins the group.
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setContentText(String.format(getString(R.string.join_group_hint_msg), chatRoomInfo.getGroupName())).hideTitle().setConfirmText(R.string.common_join).setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                getChatPresenter().joinGroup();
            }
        });
        dialog.show();
    }

    /**
     * 龙之国解散 弹出是否确定离开对话框
     */
    @Override
    public void showDissolvedDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setContentRes(R.string.chat_room_be_disslutioned).hideTitle().hideCancel().setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Only this fragment is dismissed, and the host activity stays open.
                dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 设置背景图
     */
    @Override
    public void setBackgroundImage(String url) {
        if(!TextUtils.isEmpty(url)){
            // The image loads into backgroundView, which is hidden when the url is null or empty.
            ImageLoader.displayImage(this,url,backgroundView,0);
            backgroundView.setVisibility(View.VISIBLE);
        }else{
            backgroundView.setVisibility(View.GONE);
        }

    }

    /**
     * 弹出被移除群聊的对话框
     */
    @Override
    public void showRemovedDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setContentRes(R.string.has_beremoved_chat_room).hideTitle().hideCancel().setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void updateSendStatus(boolean status) {
        chatInput.setmSendStatus(status);
        // While typing, only the status flag changes, whether sending is allowed or not. The
        // activity, by contrast, still enables send when typing.
        if(chatInput.getIsInputing()){//如果正在输入
            return ;
        }
        if(status) {//如果能发消息，则显示发送按钮
            chatInput.enableSend();
        }else {//不能发消息。显示发送不可用
            chatInput.disableSend();
        }
    }

    @Override
    public void setOnlookerCount(int code) {
        // The count is shown raw, without formatting. Zero only restores the title size and leaves
        // the onlooker label's visibility as it was.
        if (code > 0){
            titleView.setTextSize(16);
            onlookerView.setVisibility(View.VISIBLE);
            onlookerView.setText(code+getResources().getString(R.string.chat_room_onlookers));
        }else if(code == 0){
            titleView.setTextSize(18);
        }
    }

    @Override
    public void finish() {
        // Closes the host activity, not just this dialog.
        getActivity().finish();
    }

    @Override
    public void setRoomTitle(String name) {
        titleView.setText(name);
    }

    @Override
    public ChatListHolder getChatListHolder() {
        // chatInput is the object returned as this fragment's chat list holder.
        return chatInput;
    }
}
