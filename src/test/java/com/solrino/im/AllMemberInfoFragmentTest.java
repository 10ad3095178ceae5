/*
 * Adds AllMemberInfoFragment to a plain FragmentActivity, with a room passed as a serializable
 * argument, and lets the local server answer the member list. The tests check what the adapter
 * holds and what the title bar menu leads to. The room JSON sets the fields the fragment is given:
 * the default room has chatRoomRole 2, and the recommend test uses groupRole 1 with isHot true.
 */
package com.solrino.im;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.chat.chatroom.groupchat.GroupChatMemberAdapter;
import com.solrino.im.chat.chatroom.member.AllMemberInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllMemberInfoFragmentTest {
    private final ImTestSupport support = new ImTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /** Opens the fragment with the arguments its start method puts in. */
    private RecyclerView open() {
        return open("{\"id\":7,\"name\":\"Room\",\"chatRoomRole\":2}");
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists when findViewById runs. A
     * plain commit would leave getView null at that point.
     */
    private RecyclerView open(String roomJson) {
        DataChatRoomInfo room = new Gson().fromJson(roomJson, DataChatRoomInfo.class);
        Bundle args = new Bundle();
        args.putSerializable(AllMemberInfoFragment.SESSION_ID_KEY, room);
        AllMemberInfoFragment fragment = new AllMemberInfoFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.rv_chat_room_all_member);
    }

    @Test
    public void listsEveryMemberOfTheFirstPage() throws Exception {
        support.answer("/chat/room/member/list", "{\"total\":2,\"members\":["
                + "{\"id\":11,\"uid\":11,\"nickname\":\"A\"},{\"id\":12,\"uid\":12,\"nickname\":\"B\"}]}");
        final GroupChatMemberAdapter adapter = (GroupChatMemberAdapter) open().getAdapter();

        // The adapter holds the page's two members in answer order, so index 1 is the second
        // member.
        ImTestSupport.waitFor(() -> adapter.getItemCount() == 2);

        assertEquals("B", adapter.getItem(1).getNickname());
    }

    @Test
    public void emptyPageKeepsTheListEmpty() throws Exception {
        support.answer("/chat/room/member/list", "{\"total\":0,\"members\":[]}");
        GroupChatMemberAdapter adapter = (GroupChatMemberAdapter) open().getAdapter();

        // An empty answer gives nothing to wait for, so the test settles for a fixed time and then
        // checks that the count is still 0.
        ImTestSupport.settle();

        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void cancelRecommendAsksToCancelTheRecommendation() throws Exception {
        RecyclerView list = open("{\"id\":7,\"name\":\"Room\",\"groupRole\":1,\"isHot\":true}");
        // The title bar's right button opens a menu dialog. Its view with id 0 is clicked, and the
        // next dialog must carry the cancel-recommendation message.
        list.getRootView().findViewById(R.id.tv_title_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(0).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView message = confirm.findViewById(R.id.tv_common_dialog_message);
        assertEquals(confirm.getContext().getString(R.string.im_confirm_unrecommend_chat_room), message.getText().toString());
    }
}
