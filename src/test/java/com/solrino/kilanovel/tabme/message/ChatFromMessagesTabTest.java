/*
 * Runs the messages tab inside a bare FragmentActivity, with an account stored through
 * LoginInfoManager so the tab's requests go out for a logged-in user. The flow runs from the
 * session list to a tapped row, then to the chat activity built from the started intent, then to a
 * send, and back to the list adapter. That adapter must end up with the sent text as the session's
 * last message, while the chat adapter holds the sent message. Every step waits on adapter state
 * rather than a fixed delay.
 */
package com.solrino.kilanovel.tabme.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.im.R;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.im.chat.base.ChatMessageAdapter;
import com.solrino.im.message.MessageFragment;
import com.solrino.im.session.list.SessionListAdapter;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages tab with a saved login: a tap on a session opens its chat (through the IM module
 * service the application registers) with the backend's messages, and a text sent there becomes
 * the session's last message in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFromMessagesTabTest {
    /**
     * One session, id 5, whose last message is a text. The session adapter ends up with two
     * entries, and this session is the one at index 1.
     */
    private static final String SESSIONS = "{\"data\":[{\"messageType\":39,\"sessionId\":5,\"messageNumber\":2,"
            + "\"userInfo\":{\"id\":42,\"uid\":42,\"nickname\":\"Alice\"},"
            + "\"msgResp\":{\"sessionId\":5,\"msgType\":1,\"txtContentResp\":{\"content\":\"See you\"}}}]}";
    /**
     * One message with id 11, so the chat adapter starts with exactly one message and the sent
     * text becomes index 1.
     */
    private static final String MESSAGES = "{\"data\":[{\"msgId\":11,\"sessionId\":5,\"msgType\":1,\"createTime\":1000,"
            + "\"txtContentResp\":{\"content\":\"See you\"},\"userInfo\":{\"id\":42,\"uid\":42,\"nickname\":\"Alice\"}}]}";

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        server.answer("/personal/letter/session/list", SESSIONS);
        server.answer("/personal/letter/message/list", MESSAGES);
        AccountInfo account = new AccountInfo();
        // The saved login is uid 7, a different user from the session's uid 42.
        account.setLoginData(new Gson().fromJson("{\"id\":7,\"uid\":7,\"isHasBind\":1}", DataLogin.class));
        account.setPassword("token-7");
        // The account is stored before the fragment is created, so the tab's first requests
        // already see a logged-in user.
        LoginInfoManager.getInstance().setAccount(account);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void tapASessionThenSendAText() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        RecyclerView sessions = home.findViewById(R.id.rv_session_list);
        SessionListAdapter sessionAdapter = (SessionListAdapter) sessions.getAdapter();
        // Waiting on both the adapter count and the bound child count ensures row 1 exists as a
        // view before it is clicked.
        TestServer.waitFor(() -> sessionAdapter.getItemCount() == 2 && sessions.getChildCount() == 2);

        sessions.getChildAt(1).performClick();
        // The tap only queues the chat intent on the host; the chat activity is then built from it
        // so it receives the session's extras.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(KilaChatListActivity.class.getName(), opened.getComponent().getClassName());
        KilaChatListActivity chat = Robolectric.buildActivity(KilaChatListActivity.class, opened).setup().get();
        ChatMessageAdapter chatAdapter = (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.swipe_target)).getAdapter();
        // One message means the backend's message list reached the chat adapter before anything is
        // sent.
        TestServer.waitFor(() -> chatAdapter.getMessages().size() == 1);

        EditText input = chat.findViewById(R.id.et_chat_input);
        input.setText("Count me in");
        chat.findViewById(R.id.tv_chat_send).performClick();

        // The entry count stays at 2, which shows the existing session was updated rather than a
        // new entry added.
        TestServer.waitFor(() -> sessionAdapter.getData().size() == 2
                && "Count me in".equals(sessionAdapter.getData().get(1).getChatMessageContent()));
        assertEquals("Count me in", chatAdapter.getMessages().get(1).getTxtContentResp().getContent());
        assertEquals(0, chatAdapter.getMessages().get(1).getSendStatus());
        // The updated entry still carries the backend's session id and user, so the update kept
        // the session's identity.
        DataMessage session = sessionAdapter.getData().get(1);
        assertEquals(5L, session.getSessionId());
        assertEquals("Alice", session.getUserInfo().getNickname());
    }
}
