/*
 * Hosts a group chat room as a full-screen activity whose room logic lives in a
 * GroupChatPresenter. Launch intents, join taps and title-bar icon taps are forwarded to the
 * presenter, which calls back through the GroupChatRoomView methods here. Those callbacks switch
 * between the join button and the input panel, show join, dismissal and removal dialogs, and
 * update the title and onlooker count. The input panel starts hidden and appears only once the
 * presenter reports the joined state. On back press or closeChat, the last adapter message and the
 * current room info are packed into a result with code 102. The activity is bound to the event
 * bus, so a ChatRoomEvent of type 1 closes it.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.event.ChatRoomEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.ChatCacheHolder;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.base.BaseChatListActivity;
import com.solrino.library.view.DebouncedClickListener;

import java.util.HashMap;

/**
 * 群聊.
 *
 */
public class GroupChatActivity extends BaseChatListActivity implements GroupChatRoomView {

    /**
     * start stores the room info under this key. trackEvent reads it back from the launch intent,
     * and the dialog fragment reuses the key in its arguments bundle.
     */
    public static final String EXTRA_GROUP_CHAT_INFO = "group_chat_info";
    /**
     * Result extra holding the newest message in the adapter; see setResultData.
     */
    public static final String EXTRA_CHAT_MSG_CONTENT = "chatMsgContent";
    /**
     * Extra key used both for the room info sent back in setResultData and for the room info read
     * back in onActivityResult.
     */
    public static final String EXTRA_CHAT_ROOM_INFO = "ChatRoomInfo";
    private static final String TAG = "GroupChatActivity";

    private TextView titleView;
    private TextView onlookerView;

    private View joinView;
    private ImageView groupIconView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 启动群聊.
     *
     * @param context  上下文
     * @param roomInfo 聊天信息
     */
    public static void start(Context context, DataChatRoomInfo roomInfo) {
        // A result code of -1 fails the non-negative check in the overload, so this always
        // launches with startActivity.
        start(context, roomInfo, -1);
    }

    /**
     * 启动群聊.
     *
     * @param context  上下文
     * @param roomInfo 聊天信息
     */
    public static void start(Context context, DataChatRoomInfo roomInfo, int resultCode) {
        // A null room info launches nothing.
        if (roomInfo == null) return;

        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra(EXTRA_GROUP_CHAT_INFO, roomInfo);
        // The source page id is added only when the caller supplies one.
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        // startActivityForResult is used only for an Activity context with a code of 0 or more.
        // Any other context, or a negative code, falls back to startActivity; for example,
        // start(ctx, info) passes -1 and takes the else branch.
        if (context instanceof Activity && resultCode >= 0) {
            ((Activity)context).startActivityForResult(intent, resultCode);
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The base class sees the intent first, even when it is null.
        if (intent == null) return;

        // The list is emptied before the presenter reads the new intent, so a new intent starts
        // from an empty list rather than showing messages from an earlier room.
        if (chatAdapter != null) {
            chatAdapter.clearData();
        }
        getGroupPresenter().handleIntent(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();

        joinView = findViewById(R.id.tv_join_chat_room);
        // Debounced so that quick repeated taps do not each ask the presenter for the session
        // flag, which drives joining.
        joinView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                StatisticsUtils.onEvent(GroupChatActivity.this, "chatroom_join");
                getGroupPresenter().getSessionFlag();
            }
        });
        // The right-side title bar holds the group icon and the more button, and both are routed
        // to onClick below.
        View customView = LayoutInflater.from(this).inflate(R.layout.im_layout_group_chat_room_titlebar_right, null);
        groupIconView = (ImageView) customView.findViewById(R.id.iv_group);
        groupIconView.setOnClickListener(this);
        customView.findViewById(R.id.iv_more).setOnClickListener(this);
        setCustomRightView(customView);

        View centerView = LayoutInflater.from(this).inflate(R.layout.im_layout_group_chat_intput_center_view, null);
        titleView = centerView.findViewById(R.id.tv_title);
        onlookerView = centerView.findViewById(R.id.tv_onlooker);
        setCustomCenterView(centerView);
        titleView.setSelected(true);

        // The input panel stays hidden until showJoinedState makes it visible.
        inputPanel.setVisibility(View.GONE);
    }

    @Override
    protected void closeChat() {
        // The result is recorded before the base class closes the chat, so the caller receives it.
        setResultData();
        super.closeChat();
    }

    protected GroupChatPresenter newPresenter() {
        return new GroupChatPresenter();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first. Only the two ids from the custom right
        // view are handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_group) {
            getGroupPresenter().openGroupDetail();
        } else if (id == R.id.iv_more) {
            getGroupPresenter().openMemberList();
        }
    }

    /**
     * The cast holds because createPresenter returns newPresenter(), so any override of
     * newPresenter must return a GroupChatPresenter.
     */
    private GroupChatPresenter getGroupPresenter() {
        return (GroupChatPresenter) getPresenter();
    }

    @Override
    public void showJoinButton() {
        StatisticsUtils.onEvent(this, "chatroom_conversation_guest");
        joinView.setVisibility(View.VISIBLE);
        inputPanel.setVisibility(View.GONE);
        trackEvent("default", "chatroom_audience_show","7");
    }

    @Override
    public void showJoinedState() {
        StatisticsUtils.onEvent(this, "chatroom_conversation");
        joinView.setVisibility(View.GONE);
        inputPanel.setVisibility(View.VISIBLE);
        // Muting applies only to ordinary members. In a silenced room, an honored guest, group
        // leader or room owner keeps input enabled. This branch only disables input and never
        // re-enables it.
        if (chatRoomInfo != null && chatRoomInfo.isSilence() && !chatRoomInfo.isHonoredGuest()
                && !chatRoomInfo.isGroupLeader() && !chatRoomInfo.isRoomOwner()) {
            setInputEnabled(false);
        }
        trackEvent("default", "chatroom_conversation_show","7");
    }

    @Override
    public void showGuardChatMode() {
        groupIconView.setVisibility(View.GONE);
    }

    @Override
    public void showRoomInfo(final DataChatRoomInfo info, final boolean finishOnCancel) {
        if (info == null) return;

        String groupName = info.getGroupName();
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(String.format(getString(R.string.im_join_group_hint_msg), groupName))
                .hideTitle().setConfirmTextRes(R.string.im_common_join)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        if (finishOnCancel) {
                            getGroupPresenter().joinGroup(false, getIntent());
                        } else {
                            getGroupPresenter().enterRoom();
                        }
                        HashMap<String, String> trackMap = new HashMap<>();
                        trackMap.put("group", String.valueOf(info.getGroupId()));
                        trackMap.put("chatroom", String.valueOf(info.getId()));
                        AnalyticsManager.getInstance().builder("relation", "click_chatroom_join_group")
                                .setCurrentPageId(getUI() == null ? EXTRA_GROUP_CHAT_INFO : getUI().getCurrentPageId())
                                .setEventType("1")
                                .setProperties(trackMap)
                                .send();
                    }
                })
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        if (finishOnCancel) {
                            finish();
                        }
                    }
                });
        dialog.show();
    }

    @Override
    public void showDismissed() {
        CommonDialog dialog = new CommonDialog(this);
        // A single confirm button, which closes the screen.
        dialog.setMessageRes(R.string.chat_room_be_disslutioned)
                .hideTitle().hideCancel().setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        finish();
                    }
                });
        dialog.show();
    }

    @Override
    public void setBackground(String url) {
        // A null or empty url hides the background view instead of loading an image.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.displayImage(this, url, backgroundView, 0);
            backgroundView.setVisibility(View.VISIBLE);
        } else {
            backgroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showKicked() {
        CommonDialog dialog = new CommonDialog(this);
        // Same single-button pattern as showDismissed, but with the removal message.
        dialog.setMessageRes(R.string.im_has_beremoved_chat_room)
                .hideTitle().hideCancel().setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Delivered through the event bus because isBindEventBusHere returns true. Only events of type
     * 1 close the screen; other types are ignored.
     */
    public void onEventMainThread(ChatRoomEvent event) {
        if (event.type == 1) {
            finish();
        }
    }



    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying GroupChatRoomInfoActivity's result code are handled. The room info
        // under EXTRA_CHAT_ROOM_INFO is then passed to the presenter.
        if(resultCode == GroupChatRoomInfoActivity.resultCode){
            DataChatRoomInfo roomInfo = (DataChatRoomInfo)data.getSerializableExtra(EXTRA_CHAT_ROOM_INFO);
            getGroupPresenter().updateRoomInfo(roomInfo);
        }
    }

    @Override
    public String getCurrentPageId() {
        // The page id follows the presenter's join state, so analytics sent before and after
        // joining are attributed to different pages.
        if (getGroupPresenter().isJoined()) {
            return "chatroom_conversation";
        } else {
            return "chatroom_audience";
        }
    }

    @Override
    public void setInputEnabled(boolean enable) {
        Logger.debug(TAG, "禁言更新键盘：" + enable);
        // The send status is updated on every call, whatever branch follows.
        inputPanel.setmSendStatus(enable);
        // Disabling while the user is typing changes only the send status, and the panel's input
        // state is left as it is.
        if (!enable && inputPanel.getIsInputing()) {
            Logger.debug(TAG, "是否正在输入：" + inputPanel.getIsInputing());

        } else if (enable) {
            inputPanel.enableInput();
        } else {
            inputPanel.disableInput();
        }
    }

    @Override
    public void setOnlookerCount(int count) {
        Logger.debug(TAG, "围观人数：" + count);
        // A positive count shrinks the title to 16 and shows the formatted count. Zero restores
        // size 18 and hides the count. A negative count changes nothing.
        if (count > 0) {
            titleView.setTextSize(16);
            onlookerView.setVisibility(View.VISIBLE);
            String nub = NumberFormatUtils.formatCount(count);
            onlookerView.setText(nub + getString(R.string.im_chat_room_onlookers));
        } else if (count == 0) {
            titleView.setTextSize(18);
            onlookerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        titleView.setText(msg);
    }

    @Override
    public void showGuardHint() {
        if (chatRoomInfo != null && chatRoomInfo.getChatRoomRule() != null) {
            ChatRoomRuleDialog ruleDialog = new ChatRoomRuleDialog(this, chatRoomInfo.getChatRoomRule());
            // The dialog is shown only while the activity is alive. The is_first_enter_guard_chat
            // preference is set to false only after it is shown.
            if (!isFinishing() && !isDestoryed()){
                ruleDialog.show();
                SpUtils.put(this, "is_first_enter_guard_chat", false);
            }
        }
    }


    /**
     * The group property is the room's id (getId) taken from the launch intent, not its group id.
     * The suid argument becomes the event type.
     */
    private void trackEvent(String topic, String event,String suid) {
        HashMap<String, String> properties = new HashMap<>();
        if (getIntent()!=null && getIntent().getSerializableExtra(EXTRA_GROUP_CHAT_INFO)!=null){
            properties.put("group",String.valueOf(((DataChatRoomInfo)getIntent().getSerializableExtra(EXTRA_GROUP_CHAT_INFO)).getId()));
        }
        AnalyticsManager.getInstance().builder(topic, event)
                .setEventType(suid)
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .setProperties(properties)
                .send();
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before the base back handling finishes the activity.
        setResultData();
        super.onBackPressed();
    }

    /**
     * The result carries the last adapter message, if there is one, plus chatRoomInfo, which may
     * be null. With 5 cached messages, index 4 is sent. The result code is always 102.
     */
    private void setResultData() {
        Intent intent = new Intent();
        if (chatAdapter != null) {
            ChatCacheHolder<DataChatMsgContent> chatMsgContent = chatAdapter.getMessages();
            if (chatMsgContent != null && chatMsgContent.size() > 0) {
                intent.putExtra(EXTRA_CHAT_MSG_CONTENT, chatMsgContent.get(chatMsgContent.size() - 1));
            }
        }
        intent.putExtra(EXTRA_CHAT_ROOM_INFO, chatRoomInfo);
        setResult(102, intent);
    }


}
