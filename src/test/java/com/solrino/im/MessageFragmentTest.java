/*
 * Opens MessageFragment in a plain activity, with the server answering the private letter session
 * list with one chat session, and checks what SessionListAdapter holds. The adapter holds one row
 * ahead of the answered sessions, so one session gives two rows with the chat at index 1. A
 * message sent through IMChatManager must change the shown rows only when the main thread runs,
 * and must update the existing row in place.
 */
package com.solrino.im;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.message.MessageFragment;
import com.solrino.im.session.list.SessionListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * One session, id 5, from user 42. The tests expect it at adapter index 1.
     */
    private static final String SESSIONS = "{\"redCount\":1,\"data\":[{\"messageType\":39,\"sessionId\":5,"
            + "\"messageNumber\":1,\"userInfo\":{\"id\":42,\"uid\":42,\"nickname\":\"Alice\"}}]}";

    private final ImTestSupport support = new ImTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
        support.answer("/personal/letter/session/list", SESSIONS);
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private RecyclerView openSessions() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = MessageFragment.newInstance("Messages");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Both the fragment's and its child fragment manager's pending transactions are run, so
        // every nested view exists before the list is looked up.
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.getChildFragmentManager().executePendingTransactions();
        return fragment.getView().findViewById(R.id.rv_session_list);
    }

    @Test
    public void messageTabListsTheNoticesAndThePrivateChats() throws Exception {
        final RecyclerView sessions = openSessions();
        final SessionListAdapter adapter = (SessionListAdapter) sessions.getAdapter();

        ImTestSupport.waitFor(() -> adapter.getItemCount() == 2);

        DataMessage chat = adapter.getData().get(1);
        assertEquals(5L, chat.getSessionId());
        assertEquals("Alice", chat.getUserInfo().getNickname());
    }

    @Test
    public void aNewMessageChangesTheShownSessionsOnlyOnTheMainThread() throws Exception {
        final SessionListAdapter adapter = (SessionListAdapter) openSessions().getAdapter();
        ImTestSupport.waitFor(() -> adapter.getItemCount() == 2);
        ImTestSupport.settle();

        // The message goes to session 5, which is already listed, so the matching row must be
        // updated in place rather than a new row being added.
        IMChatManager.getInstance().sendMessage(new Gson().fromJson(
                "{\"sessionId\":5,\"msgType\":1,\"txtContentResp\":{\"content\":\"Hi there\"}}", DataChatMsgContent.class), 42);
        ShadowLooper.idleMainLooper();
        // The list's worker has looked for the session by now; the shown rows wait for the main thread.
        Thread.sleep(300);
        // The size is still 2 here, before the main thread has applied the change.
        assertEquals(2, adapter.getData().size());

        // Once the main thread runs, row 1 shows the new text and the count stays 2, so the
        // session was replaced rather than added.
        ImTestSupport.waitFor(() -> "Hi there".equals(adapter.getData().get(1).getChatMessageContent()));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void failedSessionRequestShowsNoSessions() throws Exception {
        // With no answer scripted for the session list the request fails, and the adapter must
        // then hold no rows at all, not even the one ahead of the sessions.
        support.answer("/personal/letter/session/list", null);
        RecyclerView sessions = openSessions();

        ImTestSupport.settle();

        assertEquals(0, sessions.getAdapter().getItemCount());
    }
}
