/*
 * Robolectric tests for the private chat screen, opened through startChat on a host activity and
 * then built from the intent it records. Before each test the local server answers the history
 * path with two messages listed newest first, answers the follow check with not-followed, and
 * answers the user lookup with an empty object. The tests cover display order, the follow button,
 * a failed history request, a system row bound after a type-1001 row, and startChat being given
 * peer uid 0.
 */
package com.solrino.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.im.chat.base.ChatMessageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KilaChatListActivityTest {
    /**
     * msgId 2 (createTime 2000) is served before msgId 1 (createTime 1000), so the ordering test
     * can see that the screen reverses the server's order.
     */
    private static final String MESSAGES = "{\"data\":["
            + "{\"msgId\":2,\"sessionId\":5,\"msgType\":1,\"createTime\":2000,\"versionCode\":2,"
            + "\"txtContentResp\":{\"content\":\"second\"},\"userInfo\":{\"id\":42,\"uid\":42,\"nickname\":\"Alice\"}},"
            + "{\"msgId\":1,\"sessionId\":5,\"msgType\":1,\"createTime\":1000,\"versionCode\":1,"
            + "\"txtContentResp\":{\"content\":\"first\"},\"userInfo\":{\"id\":42,\"uid\":42,\"nickname\":\"Alice\"}}]}";

    private final ImTestSupport support = new ImTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
        support.answer("/personal/letter/message/list", MESSAGES);
        support.answer("/userrelation/isfollow", "{\"follow\":false}");
        support.answer("/user/queryForLetter", "{}");
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private KilaChatListActivity open(long targetUid, String nickname) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test passes 0L as the second argument, and the third argument is the peer uid.
        KilaChatListActivity.startChat(host, 0L, targetUid, nickname);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(KilaChatListActivity.class, intent).setup().get();
    }

    @Test
    public void chatShowsThePeersMessagesOldestFirst() throws Exception {
        KilaChatListActivity activity = open(42L, "Alice");
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        final ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();

        // Both served messages must be in the adapter before their order is checked.
        ImTestSupport.waitFor(() -> adapter.getItemCount() == 2);

        // "first" (createTime 1000) sits at index 0, so the adapter holds the oldest message on
        // top, the reverse of the server's order.
        assertEquals("first", adapter.getMessages().get(0).getTxtContentResp().getContent());
        assertEquals("second", adapter.getMessages().get(1).getTxtContentResp().getContent());
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_title_chat_list)).getText().toString());
    }

    @Test
    public void followButtonShowsWhileThePeerIsNotFollowed() throws Exception {
        final KilaChatListActivity activity = open(42L, "Alice");

        // The wait is the whole check: the follow answer is false, so the button is expected to
        // become visible once that reply is handled.
        ImTestSupport.waitFor(() -> activity.findViewById(R.id.iv_follow_chat_list).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedHistoryRequestLeavesAnEmptyChat() throws Exception {
        // The history path now fails with HTTP 500, and peer 43 is a different chat from the one
        // the other tests open.
        support.answer("/personal/letter/message/list", null);
        KilaChatListActivity activity = open(43L, "Bob");
        RecyclerView list = activity.findViewById(R.id.swipe_target);

        ImTestSupport.settle();

        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void systemRowAfterAMatchCardShowsItsText() throws Exception {
        // Two system messages (msgType 5) are served. The type-1 row carrying chatRoomName "Tea"
        // comes first, and the type-1001 row comes second. After the reversal, the 1001 row is at
        // position 0 and the type-1 row at position 1.
        support.answer("/personal/letter/message/list", "{\"data\":["
                + "{\"msgId\":4,\"sessionId\":5,\"msgType\":5,\"createTime\":2000,\"sysContentResp\":{\"type\":1,"
                + "\"chatRoomName\":\"Tea\"},\"userInfo\":{\"id\":42,\"uid\":42,\"nickname\":\"Alice\"}},"
                + "{\"msgId\":3,\"sessionId\":5,\"msgType\":5,\"createTime\":1000,\"sysContentResp\":{\"type\":1001},"
                + "\"userInfo\":{\"id\":42,\"uid\":42,\"nickname\":\"Alice\"}}]}");
        KilaChatListActivity activity = open(42L, "Alice");
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        final ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        ImTestSupport.waitFor(() -> adapter.getItemCount() == 2);

        // One holder is created for position 0's view type and then bound to position 0 and to
        // position 1, the way a recycled view is reused. The check reads what the second bind
        // leaves in it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);

        TextView text = holder.itemView.findViewById(R.id.tv_sys_msg_content);
        // The expected text is the format resource filled with the peer's nickname and with the
        // room name from sysContentResp.
        assertEquals(activity.getString(R.string.chat_room_ower_create_room, "Alice", "Tea"), text.getText().toString());
    }

    @Test
    public void chatWithoutAPeerDoesNotOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Peer uid 0 stands for a chat with no peer.
        KilaChatListActivity.startChat(host, 0L, 0L, "nobody");

        // null means startChat started no activity at all.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
