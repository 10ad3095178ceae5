/*
 * Shows the same group chat room inside a dialog fragment, driven by the same GroupChatPresenter
 * through GroupChatRoomView. setRoomInfo stores the room in the arguments under the activity's
 * extra key. onArgumentsReceived wraps those arguments in an Intent so the presenter's
 * intent-based handleIntent serves both hosts. Compared with the activity, there is no analytics.
 * The dismissal and removal dialogs dismiss the fragment, finish closes the host activity, and
 * confirming the join dialog always calls enterRoom.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.base.BaseChatListDialogFragment;
import com.solrino.im.chat.base.ChatInputPanel;
import com.solrino.library.view.DebouncedClickListener;

/**
 * 群聊.
 */
public class GroupChatDialogFragment extends BaseChatListDialogFragment implements GroupChatRoomView {

    private TextView titleView;
    private TextView onlookerView;

    private View joinView;
    private View centerView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Replaces any existing arguments. Android rejects setArguments once the fragment's state is
     * saved, so this must be called before the fragment is shown.
     */
    public void setRoomInfo(DataChatRoomInfo roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GroupChatActivity.EXTRA_GROUP_CHAT_INFO, roomInfo);
        setArguments(bundle);
    }

    @Override
    protected void onArgumentsReceived(Bundle bundle) {
        super.onArgumentsReceived(bundle);
        // The bundle is turned into intent extras so that the presenter reads the same
        // EXTRA_GROUP_CHAT_INFO key as it does for the activity.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getGroupPresenter().handleIntent(intent);
    }

    @Override
    protected void initViews(View container) {
        super.initViews(container);
        joinView = container.findViewById(R.id.tv_join_chat_room);
        joinView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Unlike the activity, no statistics event is sent before the presenter is asked
                // for the session flag.
                getGroupPresenter().getSessionFlag();
            }
        });
        // Inflated with no parent and kept in a field; the base class places it through
        // setCustomCenterView.
        centerView = LayoutInflater.from(getContext()).inflate(R.layout.im_layout_group_chat_intput_center_view, null);
        titleView = centerView.findViewById(R.id.tv_title);
        onlookerView = centerView.findViewById(R.id.tv_onlooker);
        setCustomCenterView(centerView);
        titleView.setSelected(true);
    }



    protected GroupChatPresenter newPresenter() {
        return new GroupChatPresenter();
    }

    private GroupChatPresenter getGroupPresenter() {
        return (GroupChatPresenter) getPresenter();
    }

    @Override
    public void showJoinButton() {
        joinView.setVisibility(View.VISIBLE);
        inputPanel.setVisibility(View.GONE);
    }

    @Override
    public void showJoinedState() {
        joinView.setVisibility(View.GONE);
        inputPanel.setVisibility(View.VISIBLE);
        // Only ordinary members of a silenced room lose input. This branch never re-enables input.
        if (chatRoomInfo != null && chatRoomInfo.isSilence() && !chatRoomInfo.isHonoredGuest()
                && !chatRoomInfo.isGroupLeader() && !chatRoomInfo.isRoomOwner()) {
            setInputEnabled(false);
        }
    }

    @Override
    public void showRoomInfo(DataChatRoomInfo info, final boolean finishOnCancel) {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setMessage(String.format(getString(R.string.im_join_group_hint_msg), info.getGroupName())).hideTitle().setConfirmTextRes(R.string.im_common_join).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                    getGroupPresenter().enterRoom();
            }
        });
        dialog.show();
    }

    @Override
    public void showDismissed() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setMessageRes(R.string.chat_room_be_disslutioned).hideTitle().hideCancel().setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                       // Closes only this fragment; the host activity stays open.
                       dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void showGuardChatMode() {
    }

    @Override
    public void setBackground(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.displayImage(this, url, backgroundView, 0);
            backgroundView.setVisibility(View.VISIBLE);
        } else {
            backgroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showKicked() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setMessageRes(R.string.im_has_beremoved_chat_room)
                .hideTitle().hideCancel().setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void setInputEnabled(boolean enable) {
        inputPanel.setmSendStatus(enable);
        // While the user is typing, only the send status changes, whether enabling or disabling.
        if (inputPanel.getIsInputing()) {

        } else if (enable) {
            inputPanel.enableInput();
        } else {
            inputPanel.disableInput();
        }
    }

    @Override
    public void setOnlookerCount(int count) {
        if (count > 0) {
            titleView.setTextSize(16);
            onlookerView.setVisibility(View.VISIBLE);
            // The raw count is shown without formatting, so 1200 appears as "1200".
            onlookerView.setText(count + getResources().getString(R.string.im_chat_room_onlookers));
        } else if (count == 0) {
            // Zero restores the title size to 18 but leaves the onlooker view's visibility
            // unchanged.
            titleView.setTextSize(18);
        }
    }

    @Override
    public void finish() {
        // When the presenter asks to finish, the whole host activity closes, not just this
        // fragment.
        getActivity().finish();
    }

    @Override
    public void showError(String msg) {
        titleView.setText(msg);
    }


    @Override
    public ChatInputPanel getInputPanel() {
        return inputPanel;
    }


    @Override
    public void showGuardHint() {
        if (chatRoomInfo == null) {
            return;
        }

        // The dialog is built first but shown only when the fragment is attached, visible and not
        // destroyed, and its activity is not finishing. Otherwise nothing happens and the
        // preference is not changed.
        ChatRoomRuleDialog ruleDialog = new ChatRoomRuleDialog(getContext(), chatRoomInfo.getChatRoomRule());
        if (isDetached() || isDestoryed() || isHidden() || getActivity() == null || getActivity().isFinishing()) {
        } else {
            ruleDialog.show();
            SpUtils.put(getContext(), "is_first_enter_guard_chat", false);
        }
    }
}
