/*
 * Robolectric tests for the chat room info screen. It is opened through its launch method on a
 * host activity and then built from the intent that launch records. Before each test the local
 * server answers the member-list path with three members, and a test can replace that answer with
 * a failure. The tests check the member adapter for a chatRoomRole 1 room and for a failed
 * request.
 */
package com.solrino.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.chat.chatroom.groupchat.GroupChatMemberAdapter;
import com.solrino.im.chat.chatroom.groupchat.GroupChatRoomInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupChatRoomInfoActivityTest {
    /**
     * Three members with ids 11 to 13, and total 3.
     */
    private static final String MEMBERS = "{\"total\":3,\"members\":["
            + "{\"id\":11,\"uid\":11,\"nickname\":\"A\"},{\"id\":12,\"uid\":12,\"nickname\":\"B\"},"
            + "{\"id\":13,\"uid\":13,\"nickname\":\"C\"}]}";

    private final ImTestSupport support = new ImTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
        support.answer("/chat/room/member/list", MEMBERS);
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private GroupChatRoomInfoActivity open(String roomJson) {
        DataChatRoomInfo room = new Gson().fromJson(roomJson, DataChatRoomInfo.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupChatRoomInfoActivity.launch(host, room, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GroupChatRoomInfoActivity.class, intent).setup().get();
    }

    @Test
    public void ownerSeesTheMembersAndTheDeleteEntry() throws Exception {
        GroupChatRoomInfoActivity activity = open("{\"id\":7,\"name\":\"Room\",\"chatRoomRole\":1,\"groupRole\":2}");
        RecyclerView members = activity.findViewById(R.id.rv_chat_room_members);
        final GroupChatMemberAdapter adapter = (GroupChatMemberAdapter) members.getAdapter();

        // The three served members plus one extra entry make 4 items when chatRoomRole is 1.
        ImTestSupport.waitFor(() -> adapter.getItemCount() == 4);

        assertEquals("A", adapter.getItem(0).getNickname());
        // The fourth item has id -1, which is none of the served ids, so it is an entry the screen
        // appends after the members.
        assertEquals(-1L, adapter.getItem(3).getId());
    }

    @Test
    public void failedMemberRequestShowsNoMembers() throws Exception {
        // A null answer makes ImTestSupport reply with HTTP 500.
        support.answer("/chat/room/member/list", null);
        GroupChatRoomInfoActivity activity = open("{\"id\":9,\"name\":\"Room\",\"chatRoomRole\":2,\"groupRole\":2}");
        RecyclerView members = activity.findViewById(R.id.rv_chat_room_members);

        ImTestSupport.settle();

        // A count of 0 means that neither members nor the appended entry appear when the request
        // fails.
        assertEquals(0, members.getAdapter().getItemCount());
    }
}
