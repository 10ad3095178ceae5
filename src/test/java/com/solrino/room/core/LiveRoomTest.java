/*
 * Drives the room screen end to end under Robolectric against a local TestServer. setUp starts the
 * server, saves a signed-in viewer (uid 7) and registers a canned answer per request path. Each
 * test then reaches the room the way the app does: it asks the live module service to enter room
 * 5001, catches the activity that call starts, and builds that activity from the captured intent.
 * Tests click real views and wait with TestServer.waitFor or settle for background answers to
 * reach the screen. They then assert on shown texts, dialogs, started intents and how often the
 * server was asked for a path.
 */
package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.app.ServiceHub;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.bottomctrl.BottomCtrlBarFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRestContainerView;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.mic.RequestMicListFragment;
import com.solrino.room.question.QuestionListFragment;
import com.solrino.room.screenrecord.RecordService;
import com.solrino.room.screenrecord.ScreenRecordFragment;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * A signed-in viewer enters room 5001 as the app does (the live module service fetches the room,
 * then the room screen opens) with a local backend sending the room, its gifts and its latest
 * chat; the viewer chats, opens the gift panel and shares the room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * JUnit 4 makes a new test instance for every test method, so each test gets its own server,
     * and tearDown stops it.
     */
    private final TestServer server = new TestServer();
    /**
     * Set by openRoom or by a test before shown() is used, because shown() reads this activity's
     * fragment manager.
     */
    private Activity room;

    @Before
    public void setUp() throws Exception {
        // Started before anything opens the room, so every request the room makes during the test
        // reaches this server.
        server.start();
        signIn(7, "Reader");
        // Default room: room 5001 hosted by uid 9, a different uid from the signed-in viewer (uid
        // 7), so the viewer is not the host. Tests that need another room answer this path again
        // before opening it.
        server.answer("/room/queryById", "{\"roomId\":5001,\"uid\":9,\"status\":4,\"title\":\"Night Talk\","
                + "\"watchNumber\":400,\"userInfo\":{\"uid\":9,\"id\":9,\"nickname\":\"Host Nine\"}}");
        server.answer("/goods/list", "{\"tabGift\":{\"common\":[{\"id\":11,\"name\":\"Rose\",\"price\":10},"
                + "{\"id\":12,\"name\":\"Crown\",\"price\":500}]}}");
        // The chat content is a JSON string escaped inside the answer. It carries the sender name
        // and text that enterRoom waits to see shown as "Ann: hello host", with name and text
        // joined by ": ".
        server.answer("/message/latest/get", "{\"data\":[{\"roomId\":5001,\"content\":"
                + "\"{\\\"t\\\":200,\\\"u\\\":3,\\\"c\\\":\\\"hello host\\\",\\\"n\\\":\\\"Ann\\\",\\\"f\\\":\\\"5001\\\"}\"}]}");
        // An empty event list, so the room has no events to load.
        server.answer("/room/eventList", "{\"data\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // LiveRoomPresenter keeps this value statically, so it outlives the activity; resetting it
        // to 0 gives every test the same starting value.
        LiveRoomPresenter.setInRequest(0);
    }

    /** Saves a login as the app does after signing in (level 5, phone bound). */
    public static void signIn(long uid, String nickname) {
        // Parses the login from JSON with Gson, the same way a server reply is read. Both id and
        // uid take the given uid.
        DataLogin login = new Gson().fromJson("{\"id\":" + uid + ",\"uid\":" + uid + ",\"nickname\":\"" + nickname
                + "\",\"level\":5,\"isHasBind\":1,\"isNewUser\":0,\"txSign\":\"s\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        // The token is derived from the uid, so a different uid gives a different token;
        // CreateLiveActivityTest relies on this to get a fresh tag service.
        account.setPassword("token-" + uid);
        // Stored on the LoginInfoManager singleton, so the account stays in place for the rest of
        // the run until another signIn replaces it.
        LoginInfoManager.getInstance().setAccount(account);
    }

    private View enterRoom() throws Exception {
        final View root = openRoom();
        // The latest chat line appears only after both the room answer and the latest-message
        // answer have arrived and been bound. Waiting for it therefore means the room is fully
        // loaded.
        TestServer.waitFor(20, () -> TestServer.shownTexts(root).contains("Ann: hello host"));
        return root;
    }

    private View openRoom() throws Exception {
        // A throwaway activity for the service to start the room from, since enterLiveRoom needs
        // an activity.
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(from, "test", 5001L, 0L);
        // The service fetches the room before it starts the screen, so an intent appears only
        // after /room/queryById has been answered. The peek leaves the intent in place for
        // getNextStartedActivity below.
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The activity class is read from the intent rather than fixed, so whichever screen the
        // service chose is built with its extras; setup runs create, start and resume.
        room = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // The decor view covers the whole window, so lookups also find views that sit outside the
        // content view.
        return room.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Resolves the component the service started by its class name. Class.forName throws
        // ClassNotFoundException if that class is not on the test classpath.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Opens the gift panel and waits until its list shows the gifts. A tap before the room's gifts
     * have arrived only asks for them, so the gift button is tapped again, as a user would, until
     * the panel opens.
     */
    private View openGiftPanel(final View root) throws Exception {
        // The condition both acts and checks. Each polling round without a panel taps the gift
        // button once and reports false; once the panel exists, the round succeeds only when its
        // list has bound at least one row.
        TestServer.waitFor(20, () -> {
            if (shown(GiftListFragment.class) == null) {
                root.findViewById(R.id.btn_gift_viewers).performClick();
                return false;
            }
            View panel = shown(GiftListFragment.class).getView();
            // getView is null until the fragment has created its view, so the null check keeps
            // early rounds from failing.
            return panel != null && ((RecyclerView) panel.findViewById(R.id.my_recycler_view)).getChildCount() > 0;
        });
        return shown(GiftListFragment.class).getView();
    }

    /**
     * Returns the first fragment of the given type among those added directly to the room's
     * support fragment manager, or null if there is none; child fragments are not searched.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void viewerSeesTheRoomItsHostCountAndLatestChat() throws Exception {
        View root = enterRoom();

        assertEquals("Night Talk", ((TextView) root.findViewById(R.id.tv_land_title)).getText().toString());
        assertEquals("Host Nine", ((TextView) root.findViewById(R.id.tv_living_anchor_nick_name)).getText().toString());
        // The count comes from watchNumber 400 in setUp's room answer.
        assertEquals("400 watching", ((TextView) root.findViewById(R.id.tv_live_listening_num)).getText().toString());
        // Settling first lets any late requests finish, so the count of one shows that entering
        // sent /room/enter only once and later loads did not repeat it.
        TestServer.settle(20);
        assertEquals(1, server.count("/room/enter"));
    }

    @Test
    public void aTypedMessageShowsInTheRoomsList() throws Exception {
        View root = enterRoom();

        // The long message button opens the send area, which the next assertion confirms is
        // visible.
        root.findViewById(R.id.btn_live_msg_long_viewers).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.include_live_send_area).getVisibility());
        ((TextView) root.findViewById(R.id.et_live_comment_new)).setText("nice show");
        root.findViewById(R.id.tv_send).performClick();
        TestServer.settle(20);

        assertTrue(TestServer.shownTexts(root).contains("Reader: nice show"));
        // After a send, the send area is hidden again.
        assertEquals(View.GONE, root.findViewById(R.id.include_live_send_area).getVisibility());
    }

    @Test
    public void theGiftPanelListsGiftsAndAGiftBeyondTheBalanceOffersRecharge() throws Exception {
        View root = enterRoom();

        View panel = openGiftPanel(root);
        List<String> shown = TestServer.shownTexts(panel);
        assertTrue(shown.contains("Rose"));
        assertTrue(shown.contains("Crown"));
        RecyclerView gifts = panel.findViewById(R.id.my_recycler_view);
        // A gift is chosen by clicking its background view; row 0 is Rose at price 10.
        gifts.getChildAt(0).findViewById(R.id.iv_gift_item_bg).performClick();
        // Unlike the next test, no /account/balance answer is registered here, so the send goes
        // down the recharge path described by the test name.
        panel.findViewById(R.id.tv_send_gift).performClick();
        TestServer.settle(20);

        Dialog lowBalance = ShadowDialog.getLatestDialog();
        assertEquals("Recharge", ((TextView) lowBalance.findViewById(R.id.tv_common_dialog_confirm)).getText().toString());
        lowBalance.findViewById(R.id.tv_common_dialog_confirm).performClick();
        Intent recharge = shadowOf(room).getNextStartedActivity();
        // On failure, the assertion message prints the actual data URI.
        assertTrue(recharge.getDataString(), recharge.getDataString().startsWith("kilanovel://charge"));
        // firstAsked returns null only when no order request ever reached the server.
        assertNull("no gift was bought", server.firstAsked("/order/create"));
    }

    @Test
    public void aGiftWithinTheBalanceIsOrderedAndShowsInTheRoom() throws Exception {
        // A balance of 100 gold; Rose costs 10, so the panel should show 100 − 10 = 90 after the
        // send.
        server.answer("/account/balance", "{\"gold\":100}");
        server.answer("/order/create", "{}");
        final View root = enterRoom();

        View panel = openGiftPanel(root);
        // Waits until the answered balance is shown, so the send below is judged against it.
        TestServer.waitFor(20, () -> "100".equals(((TextView) panel.findViewById(R.id.tv_remain)).getText().toString()));
        ((RecyclerView) panel.findViewById(R.id.my_recycler_view)).getChildAt(0).findViewById(R.id.iv_gift_item_bg).performClick();
        // The listener is installed before the send so it records every banner added to the gift
        // container. Each added child is read as a TextView.
        final List<String> banners = new ArrayList<>();
        ((ViewGroup) root.findViewById(R.id.llayout_gift_container)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        banners.add(((TextView) child).getText().toString());
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        panel.findViewById(R.id.tv_send_gift).performClick();
        TestServer.waitFor(20, () -> !banners.isEmpty());

        // Exactly one banner, made of the sender name and the gift name.
        assertEquals("[Reader Rose]", banners.toString());
        assertEquals(1, server.count("/order/create"));
        assertEquals("90", ((TextView) panel.findViewById(R.id.tv_remain)).getText().toString());
        // The expected chat line is built from the app's own format string with the host name,
        // count 1 and gift name, so it follows that resource.
        String line = "Reader: " + room.getString(R.string.send_gift_for_anchor, "Host Nine", 1, "Rose");
        assertTrue(TestServer.shownTexts(root).contains(line));
    }

    @Test
    public void theQuestionButtonOpensTheRoomsQuestions() throws Exception {
        server.answer("/room/question/query", "{\"data\":[{\"id\":1,\"content\":\"What song is next?\","
                + "\"questionNickname\":\"Ann\",\"status\":1}]}");
        View root = enterRoom();

        root.findViewById(R.id.btn_question_viewers).performClick();
        TestServer.settle(20);

        // shown() returns null if the question list never opened, and this line would then fail
        // with a NullPointerException.
        List<String> shown = TestServer.shownTexts(shown(QuestionListFragment.class).getView());
        assertTrue(shown.toString(), shown.contains("What song is next?"));
    }

    @Test
    public void aViewersMicRequestGoesToTheServerAndWaitsOnceAccepted() throws Exception {
        View root = enterRoom();

        root.findViewById(R.id.btn_connect_mic_viewers).performClick();
        TestServer.settle(20);
        View panel = shown(RequestMicListFragment.class).getView();
        // The request button is found by its resource label rather than by an id.
        TestServer.withText(panel, room.getString(R.string.mic_request)).performClick();
        // Waits until exactly one apply request has arrived, then settles so the panel can show
        // the result.
        TestServer.waitFor(20, () -> server.count("/room/communicate/apply") == 1);
        TestServer.settle(20);

        // takeRequest hands out recorded requests in arrival order. The loop skips earlier ones,
        // such as the room and chat requests, until it reaches the apply request.
        RecordedRequest apply = server.server.takeRequest(1, TimeUnit.SECONDS);
        while (!apply.getPath().startsWith("/room/communicate/apply")) {
            apply = server.server.takeRequest(1, TimeUnit.SECONDS);
        }
        // The form body carries only the room id.
        assertEquals("roomId=5001", apply.getBody().readUtf8());
        List<String> shown = TestServer.shownTexts(panel);
        assertTrue(shown.toString(), shown.contains(room.getString(R.string.room2_wait_voice_connect_waiting)));
        assertTrue(shown.toString(), shown.contains(room.getString(R.string.connect_mic_number, 0)));
    }

    @Test
    public void sharingShowsThePanelAndTheChosenChannelGetsTheRoomsPage() throws Exception {
        View root = enterRoom();

        // The more button shows BottomCtrlBarFragment, whose share button opens the share dialog.
        root.findViewById(R.id.btn_live_show_more_viewer).performClick();
        TestServer.settle(20);
        shown(BottomCtrlBarFragment.class).getView().findViewById(R.id.ctrl_area_clear_btn_share).performClick();
        TestServer.settle(20);
        Dialog panel = ShadowDialog.getLatestDialog();
        ViewGroup channels = panel.findViewById(R.id.ll_share_channels);
        assertEquals(5, channels.getChildCount());
        // Index 3 is the fourth channel; its label is checked before that channel is clicked.
        assertEquals("QQ", ((TextView) channels.getChildAt(3).findViewById(R.id.platform_tv)).getText().toString());
        channels.getChildAt(3).performClick();
        TestServer.settle(20);

        // Passes when the ShareManager log tag holds a message that starts with this text.
        assertNotNull("the QQ share reached its stand-in", findLog("ShareManager", "share to qq"));
    }

    @Test
    public void moreRecordOpensTheRecordingPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants recording and storage permissions, marks external storage as mounted and
        // registers file-system stats for that directory, so the recording path's checks can
        // succeed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Binding to RecordService is answered with the binder from a real RecordService built by
        // Robolectric, so the room's bindService call connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class),
                Robolectric.buildService(RecordService.class).create().get().onBind(null));
        View root = enterRoom();

        root.findViewById(R.id.btn_live_show_more_viewer).performClick();
        TestServer.settle(20);
        // The recording button sits in the same control bar that the more button opens.
        shown(BottomCtrlBarFragment.class).getView().findViewById(R.id.btn_ctrl_area_screen_record).performClick();
        TestServer.settle(20);

        assertNotNull("the recording panel is open", shown(ScreenRecordFragment.class));
    }

    @Test
    public void theHostGoingLiveFromHerRestingRoomLosesTheRestCard() throws Exception {
        // Signs in as uid 9, the uid that owns the room in answerRestingRoom, so the room opens
        // for its own host.
        signIn(9, "Host Nine");
        answerRestingRoom();
        server.answer("/room/start", "{}");
        final View root = openRoom();
        // findViewById returns null until the rest card has been built, so the test waits for the
        // start button to exist.
        TestServer.waitFor(20, () -> root.findViewById(R.id.tv_start_live_now) != null);

        root.findViewById(R.id.tv_start_live_now).performClick();
        TestServer.waitFor(20, () -> server.count("/room/start") == 1);
        TestServer.settle(20);

        // The rest card's view is found by its tag, so a null result means it was removed once the
        // start request was answered.
        assertNull("the rest card is gone", root.findViewWithTag(LiveRestContainerView.TAG_VIEW_PAGER));
    }

    @Test
    public void aViewerAskingToBeRemindedOfARestingRoomFollowsItsHost() throws Exception {
        answerRestingRoom();
        server.answer("/userrelation/follow", "{}");
        final View root = openRoom();
        // The button can exist while hidden, so the wait needs it both present and shown.
        TestServer.waitFor(20, () -> root.findViewById(R.id.tv_live_reservation) != null
                && root.findViewById(R.id.tv_live_reservation).isShown());

        root.findViewById(R.id.tv_live_reservation).performClick();
        TestServer.settle(20);

        // Exactly one follow and no unfollow, so the click only followed the host.
        assertEquals(1, server.count("/userrelation/follow"));
        assertEquals(0, server.count("/userrelation/unfollow"));
        assertEquals(View.GONE, root.findViewById(R.id.tv_live_reservation).getVisibility());
    }

    @Test
    public void theHostGoingLiveFromTheCreatePageOverHerRestingRoomTurnsThatRoomLive() throws Exception {
        signIn(9, "Host Nine");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answerRestingRoom();
        server.answer("/user/kface/default/list", "{\"data\":[{\"id\":1,\"funcType\":0}]}");
        server.answer("/user/queryUserInfo/authInfo", "{\"regRealName\":\"R. Host\"}");
        // Creating returns the same room 5001 with immeStart set, so the new live targets the room
        // that is already open.
        server.answer("/room/create/avchat", "{\"roomId\":5001,\"uid\":9,\"status\":1,\"immeStart\":true,"
                + "\"title\":\"Night Talk\",\"userInfo\":{\"uid\":9,\"id\":9,\"nickname\":\"Host Nine\"}}");
        server.answer("/room/start", "{}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(from, "test", 5001L, 0L);
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The controller is kept so the new live intent can later be delivered to this same
        // activity.
        ActivityController<LiveStreamingActivity> resting = Robolectric.buildActivity(LiveStreamingActivity.class, intent).setup();
        View root = resting.get().getWindow().getDecorView();
        TestServer.waitFor(20, () -> root.findViewById(R.id.tv_start_live_now) != null);

        // Opens the create page from inside the resting room.
        CreateLiveActivity.launch(resting.get(), true);
        Activity create = TestServer.open(shadowOf(resting.get()).getNextStartedActivity());
        TestServer.settle(20);
        create.findViewById(R.id.create_live_createlive).performClick();
        TestServer.waitFor(20, () -> shadowOf(create).peekNextStartedActivity() != null);
        Intent live = shadowOf(create).getNextStartedActivity();
        // singleTask makes the platform hand the new intent to the existing room activity rather
        // than start another one. The test mirrors that with resting.newIntent(live) below.
        assertEquals("the open room gets the new live", ActivityInfo.LAUNCH_SINGLE_TASK,
                create.getPackageManager().getActivityInfo(live.getComponent(), 0).launchMode);
        resting.newIntent(live);
        // The longer bound covers the count-down before the live starts.
        TestServer.waitFor(200, () -> server.count("/room/start") == 1);
        TestServer.settle(20);

        assertNull("the rest card is gone", root.findViewWithTag(LiveRestContainerView.TAG_VIEW_PAGER));
        // Besides the card being gone, the rest mode text must not be shown anywhere in the
        // window.
        assertFalse(TestServer.shownTexts(root).contains(resting.get().getString(R.string.live_rest_mode_text)));
    }

    @Test
    public void aRoomAnswerWithoutSuccessTellsTheViewerTheLiveHasEnded() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(from, "test", 5001L, 0L);
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // This body is registered only after the service's fetch has already started the room. The
        // first /room/queryById therefore got the full room, and the second one, made by the
        // screen itself, gets this body.
        server.answerBody("/room/queryById", "{}");
        Intent intent = shadowOf(from).getNextStartedActivity();
        room = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Waits for that second fetch before looking for the dialog.
        TestServer.waitFor(20, () -> server.count("/room/queryById") == 2);
        TestServer.settle(20);

        Dialog ended = ShadowDialog.getLatestDialog();
        assertNotNull("the viewer is told", ended);
        assertTrue(TestServer.shownTexts(ended.getWindow().getDecorView()).contains(room.getString(R.string.live_end_tip)));
    }

    @Test
    public void backInALandscapeRoomTurnsItToPortrait() throws Exception {
        // Answers a room with funcType 1; the test then turns the screen to landscape itself
        // below.
        server.answer("/room/queryById", "{\"roomId\":5001,\"uid\":9,\"status\":4,\"funcType\":1,\"title\":\"Night Talk\","
                + "\"userInfo\":{\"uid\":9,\"id\":9,\"nickname\":\"Host Nine\"}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(from, "test", 5001L, 0L);
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<LiveStreamingActivity> controller = Robolectric.buildActivity(LiveStreamingActivity.class, intent).setup();
        room = controller.get();
        View root = room.getWindow().getDecorView();
        TestServer.waitFor(20, () -> TestServer.shownTexts(root).contains("Ann: hello host"));
        // Applies the landscape qualifier and passes the change through the controller, so the
        // room sees a landscape configuration before back is pressed.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        TestServer.settle(20);

        // Calls onKeyDown directly with a back key-down event.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
    }

    /** Host Nine's room 5001, resting in a live, with no rest banners. */
    private void answerRestingRoom() {
        // Room 5001, owned by uid 9, with status 1 and inRestModeInLive true.
        server.answer("/room/queryById", "{\"roomId\":5001,\"uid\":9,\"status\":1,\"inRestModeInLive\":true,"
                + "\"title\":\"Night Talk\",\"userInfo\":{\"uid\":9,\"id\":9,\"nickname\":\"Host Nine\"}}");
        server.answer("/rest/room/roomBannerInfos/query", "{}");
    }

    private static String findLog(String tag, String start) {
        // Returns the first message logged under the tag that starts with the given text, or null
        // if none does.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return item.msg;
            }
        }
        return null;
    }
}
