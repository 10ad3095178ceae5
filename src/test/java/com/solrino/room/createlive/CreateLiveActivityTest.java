/*
 * Runs the create-live flow under Robolectric against a local TestServer. setUp grants audio
 * recording, signs in uid 7 through LiveRoomTest.signIn, and answers the face-model list,
 * real-name info, room creation, room query, event list and room end, all with room 6001 owned by
 * that user. The main test follows started intents from the create page to LiveStreamingActivity
 * and on to LiveEndActivity, building each one with TestServer.open. The other tests check the
 * model list opened from a portal, and that recreating the page while the group dialog is open
 * still leaves the page built. body() reads recorded requests to check what the create request
 * sent.
 */
package com.solrino.room.createlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomTest;
import com.solrino.room.createlive.group.MultiChooseGroupDialog;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.end.LiveEndActivity;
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

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * A verified host opens the create page as the app does (the live module service), names the
 * live and goes live: the room is created with that title, started once after its count-down,
 * and closing the room ends the live and opens the end page.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveActivityTest {

    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own server, stopped in
     * tearDown.
     */
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Granted before the create page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveRoomTest.signIn(7, "Reader");
        // The same JSON answers both creation and the room query, so the room screen loads the
        // room that was just created.
        String room = "{\"roomId\":6001,\"uid\":7,\"status\":1,\"immeStart\":true,\"title\":\"My First Live\","
                + "\"userInfo\":{\"uid\":7,\"id\":7,\"nickname\":\"Reader\"}}";
        server.answer("/user/kface/default/list", "{\"data\":[{\"id\":1,\"funcType\":0}]}");
        server.answer("/user/queryUserInfo/authInfo", "{\"regRealName\":\"R. Reader\"}");
        server.answer("/room/create/avchat", room);
        server.answer("/room/queryById", room);
        server.answer("/room/eventList", "{\"data\":[]}");
        // The end answer's costTime and host nickname are what the end page must show.
        server.answer("/room/end", "{\"roomResp\":{\"roomId\":6001,\"costTime\":\"00:10:00\",\"watchNumber\":3,"
                + "\"userInfo\":{\"uid\":7,\"nickname\":\"Reader\"}}}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aHostCreatesTheLiveGoesLiveOnceAndClosingEndsIt() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceHub.getInstance().getLiveModuleService().createLiveRoom(home);
        Activity create = TestServer.open(shadowOf(home).getNextStartedActivity());
        TestServer.settle(20);
        ((TextView) create.findViewById(R.id.create_live_livetitle)).setText("My First Live");
        create.findViewById(R.id.create_live_createlive).performClick();
        TestServer.waitFor(20, () -> shadowOf(create).peekNextStartedActivity() != null);
        // The title arrives URL-encoded in the form body, with each space written as %20.
        assertTrue(body("/room/create/avchat").contains("title=My%20First%20Live"));

        Intent roomIntent = shadowOf(create).getNextStartedActivity();
        assertEquals(LiveStreamingActivity.class.getName(), roomIntent.getComponent().getClassName());
        Activity room = TestServer.open(roomIntent);
        // Waits for the first start request, then settles for a long bound so that a second start,
        // if any, would also be counted.
        TestServer.waitFor(200, () -> server.firstAsked("/room/start") != null);
        TestServer.settle(200);
        assertEquals(1, server.count("/room/start"));

        // Closing opens a confirm dialog, and its cancel-side button is the one that ends the live
        // here.
        room.findViewById(R.id.iv_living_close).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.tv_common_dialog_cancel).performClick();
        // The end page starts only after the end request, so the assertions that follow can check
        // both.
        TestServer.waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        assertNotNull(server.firstAsked("/room/end"));
        assertTrue(room.isFinishing());

        Intent endIntent = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveEndActivity.class.getName(), endIntent.getComponent().getClassName());
        FragmentActivity end = (FragmentActivity) TestServer.open(endIntent);
        TestServer.settle(20);
        // The end page content lives in a fragment found by this tag.
        Fragment endPage = end.getSupportFragmentManager().findFragmentByTag("LiveEndFragment");
        View page = endPage.getView();
        assertEquals("Reader", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("00:10:00", ((TextView) page.findViewById(R.id.tv_live_total_time)).getText().toString());
    }

    @Test
    public void theMakeFacePortalsOwnModelIsTicked() throws Exception {
        // Two models share funcType 7 with ids 54 and 55, and the portal below opens the page for
        // 55.
        server.answer("/user/kface/list", "{\"data\":[{\"id\":54,\"funcType\":7},{\"id\":55,\"funcType\":7}]}");
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        CreateLiveActivity.launchFromPortal(portal, 55);
        Activity create = TestServer.open(shadowOf(portal).getNextStartedActivity());
        RecyclerView models = create.findViewById(R.id.rv_virtual_model_list);
        // Waits until three rows are bound; the row at index 2 must then show its checked mark.
        TestServer.waitFor(20, () -> models.getChildCount() == 3);
        assertEquals(View.VISIBLE, models.getChildAt(2).findViewById(R.id.iv_model_checked).getVisibility());
    }

    @Test
    public void theGroupDialogOpenWhileThePageIsRecreatedLeavesThePageUsable() throws Exception {
        // One tag for the group dialog to list.
        server.answer("/tag/app/bind/get", "{\"tagList\":[{\"id\":3,\"name\":\"Fans\"}]}");
        // A host of her own: the tag service, kept while the token stays the same, is built
        // again against this test's server.
        LiveRoomTest.signIn(8, "Host");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceHub.getInstance().getLiveModuleService().createLiveRoom(home);
        // The controller is kept so the page can be recreated below.
        ActivityController<CreateLiveActivity> page = Robolectric.buildActivity(CreateLiveActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        TestServer.waitFor(20, () -> page.get().findViewById(R.id.add_more_group) != null);
        page.get().findViewById(R.id.add_more_group).performClick();
        // Idling the main looper runs the pending fragment transaction, so the dialog fragment is
        // added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.get().getSupportFragmentManager().findFragmentByTag(MultiChooseGroupDialog.class.getName()));

        // recreate destroys the page and builds it again from saved state while the dialog
        // fragment is still attached.
        page.recreate();
        TestServer.settle(20);
        assertNotNull(page.get().findViewById(R.id.create_live_createlive));
    }

    /**
     * Reads requests in arrival order, skips those for other paths and returns the first matching
     * body. Requests it reads are consumed, and it returns "" once a one-second wait yields
     * nothing.
     */
    private String body(String path) throws InterruptedException {
        RecordedRequest request;
        while ((request = server.server.takeRequest(1, TimeUnit.SECONDS)) != null) {
            if (request.getPath().startsWith(path)) {
                return request.getBody().readUtf8();
            }
        }
        return "";
    }
}
