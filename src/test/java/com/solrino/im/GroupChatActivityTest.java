/*
 * Robolectric tests that open the group chat screen the way the app does. start is called on a
 * plain host activity, the intent it records is read from the host's shadow, and the real screen
 * is built from that intent. Before every test the local server answers the message-history path
 * with one text message. Each test varies chatRoomRole in the room JSON and checks which of the
 * input bar and the join button is shown.
 */
package com.solrino.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.chat.chatroom.groupchat.GroupChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {
    /**
     * One text message (msgType 1) with sessionId 7, which matches the room id used in the member
     * test.
     */
    private static final String MESSAGES = "{\"data\":["
            + "{\"msgId\":1,\"sessionId\":7,\"msgType\":1,\"createTime\":1000,\"versionCode\":1,"
            + "\"txtContentResp\":{\"content\":\"hello room\"},\"userInfo\":{\"id\":42,\"uid\":42,\"nickname\":\"Alice\"}}]}";

    private final ImTestSupport support = new ImTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
        support.answer("/personal/letter/message/list", MESSAGES);
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private GroupChatActivity open(String roomJson) {
        DataChatRoomInfo room = new Gson().fromJson(roomJson, DataChatRoomInfo.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on the host, so building GroupChatActivity from it checks
        // the extras that start actually puts in.
        GroupChatActivity.start(host, room);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GroupChatActivity.class, intent).setup().get();
    }

    @Test
    public void memberSeesTheRoomsMessagesAndCanType() throws Exception {
        GroupChatActivity activity = open("{\"id\":7,\"groupId\":3,\"name\":\"Room\",\"memberCount\":5,\"chatRoomRole\":2,\"groupRole\":2}");
        final RecyclerView list = activity.findViewById(R.id.swipe_target);

        // The one message from MESSAGES has to reach the list before the assertions run.
        ImTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // The title joins name and memberCount, so "Room" and 5 give "Room(5)".
        assertEquals("Room(5)", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_chat_list_input).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_join_chat_room).getVisibility());
    }

    @Test
    public void visitorIsOfferedToJoinInsteadOfTyping() throws Exception {
        // Apart from the room id 8, only chatRoomRole differs from the member case: 0 here against
        // 2 there.
        GroupChatActivity activity = open("{\"id\":8,\"groupId\":3,\"name\":\"Room\",\"memberCount\":5,\"chatRoomRole\":0,\"groupRole\":2}");

        // No list count is checked here, so settle is used before reading the visibilities.
        ImTestSupport.settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_join_chat_room).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_chat_list_input).getVisibility());
    }
}
