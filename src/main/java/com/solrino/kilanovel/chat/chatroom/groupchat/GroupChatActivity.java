/*
 * Runs a group chat room screen on top of a chat list base activity and hands every room action to
 * a GroupChatPresenter, which calls back through the GroupChatView methods here. Callers launch it
 * with start or startForResult, passing the room info as an extra, and handleIntent passes each
 * intent it receives on to the presenter. The presenter then switches the page between a guest
 * state, with the join button shown and input hidden, and a member state, with input shown but
 * possibly muted. The title bar gets a custom right layout holding the group and more buttons, and
 * a center layout holding the room name and onlooker count. On back press the caller gets result
 * code 102, with the last chat item and the current room info.
 */
package com.solrino.kilanovel.chat.chatroom.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.log.AppLogger;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ItemList;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.im.chat.base.BaseChatListActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.event.UserLoginEvent;
import com.solrino.library.view.OnLeftClickListener;

import java.util.HashMap;

public class GroupChatActivity extends BaseChatListActivity implements View.OnClickListener,GroupChatView {
    private final static String TAG="GroupChatActivity";
    private View joinChatRoomView;//加入群聊
    private View centerView;//群聊标题
    private TextView titleView;//群聊名称
    private ImageView groupIconView;//群头像
    private TextView onlookerView;//围观人数
    /**
     * Extra key for the room info given to startForResult. trackClickEvent reads it back, and the
     * join-group event uses it as a fallback page id.
     */
    public static final String groupChatInfoKey = "group_chat_info";
    public static final String chatMsgContentKey = "chatMsgContent";
    public static final String chatRoomInfoKey = "ChatRoomInfo";

    /**
     * Passing -1 as the request code sends startForResult down the plain startActivity branch, so
     * this launch never delivers a result.
     */
    public static void start(Context context, DataChatRoomInfo dataChatRoomInfo) {
        startForResult(context,dataChatRoomInfo,-1);

    }
    public static void startForResult(Context context, DataChatRoomInfo dataChatRoomInfo, final int requestCode) {
        // A null room info launches nothing at all.
        if(dataChatRoomInfo != null) {
            Intent intent = new Intent(context, GroupChatActivity.class);
            intent.putExtra(groupChatInfoKey, dataChatRoomInfo);
            // When the caller can report its own page id, that id is passed on so that analytics
            // here can name the source page.
            if (context instanceof PageIdProvider) {
                intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
            }
            // A result can only come back to an Activity. A non-Activity context or a negative
            // request code falls back to startActivity.
            if (context instanceof Activity && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }



    @Override
    protected BasePresenter createPresenter() {
        // newPresenter is protected, so a subclass can supply another GroupChatPresenter.
        // getChatPresenter depends on it being that type.
        return newPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if(intent != null ) {
            // The chat list is flagged for refresh before the presenter handles the intent. The
            // null check covers a call made before the list exists.
            if(chatList != null){
                chatList.setRefresh(true);
            }
            getChatPresenter().handleNewIntent(intent);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        joinChatRoomView = findViewById(R.id.tv_join_chat_room);
        // Tapping join logs chatroom_join, then asks the presenter to join the room.
        joinChatRoomView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                AnalyticsUtils.onEvent(GroupChatActivity.this,"chatroom_join");
                getChatPresenter().joinChatRoom();
            }
        });
        LayoutInflater inflate = LayoutInflater.from(this);
        // Inflated with no parent, then installed as the title bar's right view. It holds the
        // group icon and the more button.
        final View rightLayout = inflate.inflate(R.layout.layout_group_chat_room_titlebar_right,null);
        groupIconView = (ImageView) rightLayout.findViewById(R.id.iv_group);
        groupIconView.setOnClickListener(this);
        View moreView = rightLayout.findViewById(R.id.iv_more);
        moreView.setOnClickListener(this);
        setCustomRightView(rightLayout);
        centerView = LayoutInflater.from(this).inflate(R.layout.layout_group_chat_intput_center_view,null);
        titleView = (TextView) centerView.findViewById(R.id.tv_title);
        onlookerView = (TextView)centerView.findViewById(R.id.tv_onlooker);
        setCustomCenterView(centerView);
        titleView.setSelected(true);
        // Input starts hidden. Later, showJoinView or showMemberView decides whether it appears.
        chatInput.setVisibility(View.GONE);
    }

    protected GroupChatPresenter newPresenter() {
        return new GroupChatPresenter();
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so base click handling still happens. Only the two title bar
        // buttons are routed to the presenter here.
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.iv_more:
                getChatPresenter().onMoreClick();
                break;
            case R.id.iv_group:
                getChatPresenter().onGroupClick();
                break;
        }
    }

    private GroupChatPresenter getChatPresenter() {
        // This cast holds only while createPresenter returns a GroupChatPresenter.
        return (GroupChatPresenter) getPresenter();
    }

    @Override
    public void showJoinView() {
        AnalyticsUtils.onEvent(GroupChatActivity.this,"chatroom_conversation_guest");
        joinChatRoomView.setVisibility(View.VISIBLE);
        chatInput.setVisibility(View.GONE);
        trackClickEvent("default","chatroom_audience_show","7");
    }

    @Override
    public void showMemberView() {
        AnalyticsUtils.onEvent(GroupChatActivity.this,"chatroom_conversation");
        joinChatRoomView.setVisibility(View.GONE);
        chatInput.setVisibility(View.VISIBLE);
        // Sending is disabled only when the room is silenced and the user is not an honored guest,
        // group leader or room owner. Holding any one of those roles keeps send enabled.
        if(roomInfo != null && roomInfo.isSilence()){
            if(!roomInfo.isHonoredGuest()&&!roomInfo.isGroupLeader()&&!roomInfo.isRoomOwner()) {
                updateSendStatus(false);
            }
        }
        trackClickEvent("default","chatroom_conversation_show","7");
    }

    @Override
    public void hideGroupIcon() {
        groupIconView.setVisibility(View.GONE);
    }

    /**
     * 弹出加入群组对话框，isInitial 为 true 时取消会关闭页面
     */
    @Override
    public void showJoinGroupDialog(final DataChatRoomInfo chatRoomInfo,final boolean isInitial) {
        // A null room info shows no dialog.
        if(chatRoomInfo != null){
            String name = chatRoomInfo.getGroupName();
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setContentText(String.format(getString(R.string.join_group_hint_msg), name)).hideTitle().setConfirmText(R.string.common_join).setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // When isInitial is true, confirming enters the room with this activity's
                    // intent, and cancelling closes the page. Otherwise confirm joins the group
                    // and cancel does nothing.
                    if(isInitial){
                        getChatPresenter().enterRoom(false,getIntent());
                    }else {
                        getChatPresenter().joinGroup();
                    }
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    eventParams.put("group",String.valueOf(chatRoomInfo.getGroupId()));
                    eventParams.put("chatroom",String.valueOf(chatRoomInfo.getId()));
                    // If getUI() returns null, the page id falls back to the literal value of
                    // groupChatInfoKey.
                    AnalyticsBuilder.getInstance().createEvent("relation","click_chatroom_join_group").setCurrentPageId(getUI() == null ? groupChatInfoKey : getUI().getCurrentPageId()).setEventType("1").setParams(eventParams).report();
                }
            }).setCancelClickListener(new ConfirmDialog.CancelClickListener() {
                @Override
                public void onCancelClickListener(View view) {
                    if (isInitial) {
                        finish();
                    }
                }
            });
           confirmDialog.show();
        }
    }



    /**
     * 龙之国解散 弹出是否确定离开对话框
     */
    @Override
    public void showDissolvedDialog() {
        // This dialog has only a confirm button, and it closes the page.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContentRes(R.string.chat_room_be_disslutioned).hideTitle().hideCancel().setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
               finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * 设置背景图
     */
    @Override
    public void setBackgroundImage(String url) {
        // A null or empty url hides the background view rather than loading an image.
        if(!TextUtils.isEmpty(url)){
            ImageLoader.displayImage(this,url,colorView,0);
            colorView.setVisibility(View.VISIBLE);
        }else{
            colorView.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出被移除群聊的对话框
     */
    @Override
    public void showRemovedDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContentRes(R.string.has_beremoved_chat_room).hideTitle().hideCancel().setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
               finish();
            }
        });
        confirmDialog.show();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
    /**
     * Only login event type 1 closes the page. Other types are ignored.
     */
    public void onEventMainThread(UserLoginEvent event){
        switch (event.type) {
            case 1:
                GroupChatActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the room info screen returns its result code, the updated room info in the result
        // intent goes to the presenter.
        if(resultCode == GroupChatRoomInfoActivity.resultCode){
            DataChatRoomInfo dataChatRoomInfo = (DataChatRoomInfo) data.getSerializableExtra(GroupChatActivity.chatRoomInfoKey);
            getChatPresenter().updateRoomInfo(dataChatRoomInfo);
        }

    }

    @Override
    public String getCurrentPageId() {
        // The page id follows membership at the moment of the call. Events from trackClickEvent
        // therefore report audience before joining and conversation after.
        return getChatPresenter().isMember() ? "chatroom_conversation" : "chatroom_audience";
    }

    @Override
    public void updateSendStatus(boolean status) {
        AppLogger.debug(TAG,"禁言更新键盘："+status);
        chatInput.setmSendStatus(status);
        // There are three cases. Muted while typing only logs, leaving the send button as it was.
        // Allowed always enables send. Muted while idle disables send. In every case the status
        // flag is stored first.
        if(!status && chatInput.getIsInputing()){//不能发消息，如果正在输入则不处理
            AppLogger.debug(TAG,"是否正在输入："+chatInput.getIsInputing());
        }else if(status) {//如果能发消息，则显示发送按钮
            chatInput.enableSend();
        }else {//不能发消息。显示发送不可用
            chatInput.disableSend();
        }
    }

    @Override
    public void setOnlookerCount(int code) {
        AppLogger.debug(TAG,"围观人数："+code);
        // A positive count shrinks the title to 16 and shows the formatted count. Zero restores 18
        // and hides the count. A negative value leaves both views unchanged.
        if (code > 0){
            titleView.setTextSize(16);
            onlookerView.setVisibility(View.VISIBLE);
            String onlookers = CountFormatUtils.formatCount(code);
            onlookerView.setText(onlookers+getString(R.string.chat_room_onlookers));
        }else if(code == 0){
            titleView.setTextSize(18);
            onlookerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRoomTitle(String name) {
        titleView.setText(name);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or it would not reach the
        // caller.
        setChatRoomResult();
        super.onBackPressed();
    }

    private void setChatRoomResult() {
        Intent intent = new Intent();
        if(chatList != null) {
            ItemList<DataChatMsgContent> chatMsgContents = chatList.getData();
            // With an empty or missing list, no message extra is added, but the room info is still
            // returned.
            if(chatMsgContents != null && chatMsgContents.size() > 0) {
                DataChatMsgContent chatMsgContent = chatMsgContents.get(chatMsgContents.size() - 1);
                intent.putExtra(chatMsgContentKey, chatMsgContent);
            }
        }

        intent.putExtra(chatRoomInfoKey,roomInfo);
        // The fixed code 102 is used whatever the state of the room.
        setResult(102,intent);
    }

    private void trackClickEvent(String type,String action,String eventType){
        HashMap<String, String> eventParams = new HashMap<>();
        // The group parameter holds the id of the room info the activity was launched with. It is
        // left out when that extra is absent.
        if(getIntent()!= null && getIntent().getSerializableExtra(groupChatInfoKey) != null ){
            eventParams.put("group",String.valueOf(((DataChatRoomInfo)getIntent().getSerializableExtra(groupChatInfoKey)).getId()));
        }
        AnalyticsBuilder.getInstance().createEvent(type,action).setEventType(eventType).setCurrentPageId(getCurrentPageId()).setSourcePageId(getSourcePageId()).setParams(eventParams).report();
    }
}
