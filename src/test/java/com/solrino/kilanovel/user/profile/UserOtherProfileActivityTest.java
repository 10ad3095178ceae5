/*
 * Opens another user's profile through ServiceHub's framework navigator and checks what it shows
 * and requests, with a local TestServer started and stopped around each test. openProfile is the
 * shared path: it calls openUserHomePage on a bare host, checks that the recorded intent targets
 * UserOtherProfileActivity, and builds that activity. Tests that need a signed-in viewer save a
 * login before the profile opens. Each test polls until a marker text or a request appears,
 * because the profile fills in after its answers arrive.
 */
package com.solrino.kilanovel.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.base.app.ServiceHub;
import com.solrino.kilanovel.R;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.kilanovel.communitygroup.group.MyGroupActivity;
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

import java.util.List;

/** Another user's profile, opened through the app's navigator, shows that user and asks for their feed. */
@RunWith(RobolectricTestRunner.class)
public class UserOtherProfileActivityTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theNavigatorOpensTheUsersProfile() throws Exception {
        // The introduction and the follower count 900 are the markers checked after the nickname
        // appears.
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":42,\"nickname\":\"Other Nine\","
                + "\"introduction\":\"I write stories\",\"statisticInfo\":{\"concernNumber\":3,\"followerNumber\":900}}}");
        final Activity profile = openProfile(42);

        // Texts are gathered from the decor view here, so anything drawn outside the content view
        // is included too.
        TestServer.waitFor(100, () -> TestServer.shownTexts(profile.getWindow().getDecorView()).contains("Other Nine"));
        List<String> texts = TestServer.shownTexts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("I write stories") && texts.contains("900"));
        // The profile request must carry the uid handed to the navigator, and so must the later
        // timeline request.
        assertTrue(server.firstAsked("/personal/homepage/queryUserInfo").contains("uid=42"));
        TestServer.waitFor(100, () -> server.firstAsked("/dynamic/homepage/timeline") != null);
        assertTrue(server.firstAsked("/dynamic/homepage/timeline").contains("uid=42"));
    }

    @Test
    public void theUsersPostsEndTheRefresh() throws Exception {
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":42,\"nickname\":\"Other Nine\"}}");
        // One video post; the profile counts as ready once its Like label shows.
        server.answer("/dynamic/homepage/timeline", "{\"dynamic\":[{\"itemType\":12,\"realId\":501,"
                + "\"videoResp\":{\"id\":501,\"bizType\":12,\"width\":720,\"height\":1280}}]}");
        final Activity profile = openProfile(42);

        TestServer.waitFor(100, () -> TestServer.shownTexts(profile).contains("Like"));
        // The refresh text must be gone once the post is on screen.
        assertFalse(TestServer.shownTexts(profile).contains("正在刷新"));
    }

    @Test
    public void aFollowedUsersProfileShowsFollowed() throws Exception {
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":42,\"nickname\":\"Other Nine\"}}");
        // With follow true, the profile must show the followed label.
        server.answer("/userrelation/isfollow", "{\"follow\":true}");
        final Activity profile = openProfile(42);

        TestServer.waitFor(100, () -> TestServer.shownTexts(profile).contains("已关注"));
        assertNotNull(server.firstAsked("/userrelation/isfollow"));
    }

    @Test
    public void theGroupLaneOpensTheUsersGroups() throws Exception {
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":43,\"nickname\":\"Other Nine\"},"
                + "\"joinedGroupResp\":{\"joinGroupCount\":1,\"groupRespList\":[{\"id\":5,\"name\":\"Night Readers\"}]}}");
        server.answer("/group/join/list", "{\"groupList\":[{\"id\":5,\"name\":\"Night Readers\"}]}");
        // uid 43 differs from the saved login, so the group request's uid shows whose groups were
        // asked for.
        final Activity profile = openProfile(43);
        TestServer.waitFor(100, () -> TestServer.shownTexts(profile).contains("Their groups"));

        // The title row of the groups lane starts MyGroupActivity, which is built from the
        // recorded intent so that it sends its own request.
        profile.findViewById(R.id.rl_ip_title).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        Robolectric.buildActivity(MyGroupActivity.class, intent).setup();
        TestServer.waitFor(100, () -> server.firstAsked("/group/join/list") != null);
        // The join list request must name the profile's user, 43, not the signed-in one.
        assertTrue(server.firstAsked("/group/join/list"), server.firstAsked("/group/join/list").contains("uid=43"));
    }

    @Test
    public void privateMessageOpensTheChatWithTheUser() throws Exception {
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        LoginInfoManager.getInstance().getLoginData().setLevel(12);
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":42,\"nickname\":\"Other Nine\"}}");
        final Activity profile = openProfile(42);
        TestServer.waitFor(100, () -> TestServer.shownTexts(profile).contains("Other Nine"));

        profile.findViewById(R.id.tv_personal_msg).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(KilaChatListActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must target uid 42; the default of 0 makes a missing extra fail the check.
        assertEquals(42L, chat.getLongExtra(KilaChatListActivity.EXTRA_TARGET_UID, 0));
    }

    @Test
    public void aMembersShareCardCanBeReported() throws Exception {
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":42,\"nickname\":\"Other Nine\",\"userType\":1}}");
        server.answer("/user/share", "{\"sharePicUrl\":\"https://img.example/card.png\",\"weiboCopyWriter\":\"Read me\"}");
        final Activity profile = openProfile(42);
        TestServer.waitFor(100, () -> TestServer.shownTexts(profile).contains("Other Nine"));

        profile.findViewById(R.id.iv_title_share).performClick();
        // The share dialog shows up asynchronously, so the test polls the fragment manager for its
        // tag before clicking inside it.
        TestServer.waitFor(100, () -> ((FragmentActivity) profile).getSupportFragmentManager()
                .findFragmentByTag("SocialShareDialogFragment") != null);
        DialogFragment share = (DialogFragment) ((FragmentActivity) profile).getSupportFragmentManager()
                .findFragmentByTag("SocialShareDialogFragment");
        share.getDialog().findViewById(R.id.share_report).performClick();

        Intent report = shadowOf(profile).getNextStartedActivity();
        assertNotNull(report);
        // The report screen is checked through the intent URI, which must mention reportMan.
        assertTrue(report.toUri(0), report.toUri(0).contains("reportMan"));
    }

    /** Another user's profile, opened through the app's navigator. */
    private static Activity openProfile(long uid) throws Exception {
        // Any intent started from the host is recorded by its shadow, which is how the navigator's
        // choice is read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceHub.getInstance().getFrameworkService().openUserHomePage(host, uid);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Failing here means the navigator sent the uid to some other screen.
        assertEquals(UserOtherProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserOtherProfileActivity.class, intent).setup().get();
    }
}
