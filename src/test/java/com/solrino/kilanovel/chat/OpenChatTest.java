/*
 * Opens a chat as user 7, whose stored flag is false, and follows the prompt through to the chat.
 * ServiceHub's chat service shows a dialog, and confirming it starts BindPhoneNumberActivity. The
 * test builds that page, types a phone and a code, and binds. The opener is paused and stopped
 * while the bind page is on top. Only after it restarts and resumes does it start
 * KilaChatListActivity for target uid 42.
 */
package com.solrino.kilanovel.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.SpUtils;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.BindPhoneNumberActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A user who never verified asks to open a chat: the real-name prompt comes first. */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        SavedLogin.save(app, 7);
        // The level is set on the login data that SavedLogin.save just stored, so this line must
        // come after the save.
        LoginInfoManager.getInstance().getLoginData().setLevel(12);
        // The key ends in the saved user's id 7; storing false here is the state in which the test
        // expects the confirm dialog.
        SpUtils.put(app, "is_authed7", false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void verifyingBindsAPhoneAndTheChatOpensOnceItIsBound() throws Exception {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        ServiceHub.getInstance().getChatService().openChat(page.get(), "Android_Test", 42, "Alice");
        // The latest dialog is the one openChat just showed; its confirm button is what starts the
        // bind page checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_confirm).performClick();

        Intent bind = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(BindPhoneNumberActivity.class.getName(), bind.getComponent().getClassName());
        // The opener goes to the background as it would behind the bind page; restart().resume()
        // below is the point where the chat start is expected.
        page.pause().stop();
        BindPhoneNumberActivity binding = Robolectric.buildActivity(BindPhoneNumberActivity.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.et_login_phone)).setText("13800000000");
        ((EditText) binding.findViewById(R.id.et_login_code)).setText("1234");
        binding.findViewById(R.id.btn_bind).performClick();
        // Finishing marks that the bind request was answered; resuming the opener before that
        // would check for the chat too early.
        TestServer.waitFor(binding::isFinishing);

        page.restart().resume();
        Intent chat = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(KilaChatListActivity.class.getName(), chat.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of matching 42.
        assertEquals(42L, chat.getLongExtra(KilaChatListActivity.EXTRA_TARGET_UID, 0));
    }
}
