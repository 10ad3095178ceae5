package com.solrino.room.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrino.base.app.ImModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TryRoomTmp {
    @Test
    public void viewer() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestServer ts = new TestServer();
        ts.start();
        DataLogin login = new Gson().fromJson(
                "{\"id\":7,\"uid\":7,\"nickname\":\"Reader\",\"level\":5,\"isNewUser\":0,\"txSign\":\"s\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
        try { ServiceHub.getInstance().getImModule(); } catch (NullPointerException e) {
            ServiceHub.getInstance().setImModule(TestServer.stub(ImModule.class));
        }
        ts.answer("/room/queryById", "{\"roomId\":5001,\"uid\":9,\"status\":4,\"title\":\"Night Talk\",\"onlineNumber\":321,"
                + "\"watchNumber\":400,\"userInfo\":{\"uid\":9,\"id\":9,\"nickname\":\"Host Nine\"}}");
        ts.answer("/goods/list", "{\"tabGift\":{\"common\":[{\"id\":11,\"name\":\"Rose\",\"price\":10},{\"id\":12,\"name\":\"Crown\",\"price\":500}]}}");
        ts.answer("/message/latest/get", "{\"data\":[{\"roomId\":5001,\"content\":\"{\\\"t\\\":200,\\\"u\\\":3,\\\"c\\\":\\\"hello host\\\",\\\"n\\\":\\\"Ann\\\",\\\"f\\\":\\\"5001\\\"}\"}]}");
        ts.answer("/room/eventList", "{\"data\":[]}");
        try {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(from, "test", 5001L, 0L);
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("STARTED " + intent);
        Activity room = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TestServer.settle(20);
        View root = room.getWindow().getDecorView();
        System.out.println("PATHS " + ts.paths);
        root.findViewById(com.solrino.room.R.id.btn_gift_viewers).performClick();
        TestServer.settle(20);
        androidx.fragment.app.FragmentActivity fa = (androidx.fragment.app.FragmentActivity) room;
        for (androidx.fragment.app.Fragment f : fa.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        androidx.fragment.app.DialogFragment gifts = null;
        for (androidx.fragment.app.Fragment f : fa.getSupportFragmentManager().getFragments()) if (f instanceof com.solrino.room.gift.GiftListFragment) gifts = (androidx.fragment.app.DialogFragment) f;
        if (gifts != null) {
            View gv = gifts.getView();
            System.out.println("GIFT PANEL");
            printTexts(gv, "");
            androidx.recyclerview.widget.RecyclerView rv = gv.findViewById(com.solrino.room.R.id.my_recycler_view);
            System.out.println("RV " + rv + " items=" + (rv == null ? -1 : rv.getAdapter().getItemCount()) + " children=" + (rv == null ? -1 : rv.getChildCount()));
            if (rv != null && rv.getChildCount() > 0) rv.getChildAt(0).findViewById(com.solrino.room.R.id.iv_gift_item_bg).performClick();
            TestServer.settle(20);
            gv.findViewById(com.solrino.room.R.id.tv_send_gift).performClick();
            TestServer.settle(20);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("DIALOG " + d + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            if (d != null) printTexts(d.getWindow().getDecorView(), "");
        }
        System.out.println("PATHS " + ts.paths);
        printTexts(room.getWindow().getDecorView(), "");
        root.findViewById(com.solrino.room.R.id.btn_live_msg_long_viewers).performClick();
        TestServer.settle(20);
        ((TextView) root.findViewById(com.solrino.room.R.id.et_live_comment_new)).setText("nice show");
        root.findViewById(com.solrino.room.R.id.tv_send).performClick();
        TestServer.settle(20);
        System.out.println("AFTER SEND toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        printTexts(root, "");
        System.out.println("PATHS " + ts.paths);
        } finally {
        System.out.println("PATHS " + ts.paths);
        ts.stop();
        }
    }

    @Test
    public void host() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestServer ts = new TestServer();
        ts.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        DataLogin login = new Gson().fromJson(
                "{\"id\":7,\"uid\":7,\"nickname\":\"Reader\",\"level\":5,\"isHasBind\":1,\"isNewUser\":0,\"txSign\":\"s\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
        try { ServiceHub.getInstance().getImModule(); } catch (NullPointerException e) {
            ServiceHub.getInstance().setImModule(TestServer.stub(ImModule.class));
        }
        String roomJson = "{\"roomId\":6001,\"uid\":7,\"status\":1,\"immeStart\":true,\"title\":\"My First Live\","
                + "\"userInfo\":{\"uid\":7,\"id\":7,\"nickname\":\"Reader\"}}";
        ts.answer("/room/create/avchat", roomJson);
        ts.answer("/room/queryById", roomJson);
        ts.answer("/user/queryUserInfo/authInfo", "{\"regRealName\":\"R. Reader\"}");
        ts.answer("/user/kface/default/list", "{\"data\":[{\"id\":1,\"funcType\":0}]}");
        ts.answer("/room/eventList", "{\"data\":[]}");
        ts.answer("/room/end", "{\"roomResp\":{\"roomId\":6001,\"costTime\":\"00:10:00\",\"watchNumber\":3,\"userInfo\":{\"uid\":7,\"nickname\":\"Reader\"}}}");
        try {
            androidx.fragment.app.FragmentActivity from = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            ServiceHub.getInstance().getLiveModuleService().createLiveRoom(from);
            Intent intent = shadowOf(from).getNextStartedActivity();
            System.out.println("STARTED " + intent);
            Activity create = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            TestServer.settle(20);
            printTexts(create.getWindow().getDecorView(), "");
            ((TextView) create.findViewById(com.solrino.room.R.id.create_live_livetitle)).setText("My First Live");
            create.findViewById(com.solrino.room.R.id.create_live_createlive).performClick();
            TestServer.settle(20);
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            System.out.println("PATHS " + ts.paths);
            Intent next = shadowOf(create).getNextStartedActivity();
            System.out.println("NEXT " + next);
            if (next == null) return;
            Activity room = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            TestServer.settle(200);
            TestServer.settle(200);
            System.out.println("PATHS " + ts.paths);
            View root = room.getWindow().getDecorView();
            printTexts(root, "");
            root.findViewById(com.solrino.room.R.id.iv_living_close).performClick();
            TestServer.settle(20);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("DIALOG " + d);
            if (d != null) printTexts(d.getWindow().getDecorView(), "");
            d.findViewById(com.solrino.room.R.id.tv_common_dialog_cancel).performClick();
            TestServer.settle(20);
            System.out.println("PATHS " + ts.paths);
            Intent end = shadowOf(room).getNextStartedActivity();
            System.out.println("END " + end + " finishing=" + room.isFinishing());
            if (end != null) {
                Activity endAct = Robolectric.buildActivity(
                        Class.forName(end.getComponent().getClassName()).asSubclass(Activity.class), end).setup().get();
                TestServer.settle(20);
                for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) endAct).getSupportFragmentManager().getFragments())
                    if (f.getView() != null) { System.out.println("ENDFRAG " + f); printTexts(f.getView(), ""); }
            }
        } finally {
            ts.stop();
        }
    }

    @Test
    public void share() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestServer ts = new TestServer();
        ts.start();
        DataLogin login = new Gson().fromJson(
                "{\"id\":7,\"uid\":7,\"nickname\":\"Reader\",\"level\":5,\"isNewUser\":0,\"txSign\":\"s\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
        try { ServiceHub.getInstance().getImModule(); } catch (NullPointerException e) {
            ServiceHub.getInstance().setImModule(TestServer.stub(ImModule.class));
        }
        ts.answer("/room/queryById", "{\"roomId\":5001,\"uid\":9,\"status\":4,\"title\":\"Night Talk\","
                + "\"watchNumber\":400,\"userInfo\":{\"uid\":9,\"id\":9,\"nickname\":\"Host Nine\"}}");
        ts.answer("/room/eventList", "{\"data\":[]}");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(from, "test", 5001L, 0L);
            TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent intent = shadowOf(from).getNextStartedActivity();
            Activity room = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            TestServer.settle(20);
            View root = room.getWindow().getDecorView();
            root.findViewById(com.solrino.room.R.id.btn_live_show_more_viewer).performClick();
            TestServer.settle(20);
            androidx.fragment.app.DialogFragment more = null;
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) room).getSupportFragmentManager().getFragments()) {
                System.out.println("FRAG " + f);
                if (f instanceof com.solrino.room.bottomctrl.BottomCtrlBarFragment) more = (androidx.fragment.app.DialogFragment) f;
            }
            printTexts(more.getView(), "");
            more.getView().findViewById(com.solrino.room.R.id.ctrl_area_clear_btn_share).performClick();
            TestServer.settle(20);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("DIALOG " + d);
            printTexts(d.getWindow().getDecorView(), "");
            android.view.ViewGroup channels = d.findViewById(com.solrino.room.R.id.ll_share_channels);
            channels.getChildAt(3).performClick();
            TestServer.settle(20);
            for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs())
                if (li.msg != null && li.msg.contains("share")) System.out.println("LOG " + li.tag + ": " + li.msg);
        } finally {
            ts.stop();
        }
    }

    @Test
    public void inflateAll() throws Exception {
        android.content.Context c = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat);
        com.solrino.base.AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        String[] names = {"activity_virtual_live_preview", "dialog_host_manage_menu", "item_gashapon_detail", "item_live_room_upload_piavideo", "item_offical_music_layout", "item_play_back_imge", "fragment_double_hit", "fragment_live_pia_tag_list", "gashpon_gift_page_layout", "gift_layout_emzy_view", "item_drama_list", "layout_active_progress", "layout_guard_group_privilege", "pop_window", "view_gashapon_detail_", "layout_newbie_tips_layout"};
        for (String n : names) {
            int id = c.getResources().getIdentifier(n, "layout", c.getPackageName());
            try {
                android.widget.FrameLayout parent = new android.widget.FrameLayout(c);
                android.view.LayoutInflater.from(c).inflate(id, parent, true);
                System.out.println("INFLATE OK " + n);
            } catch (Throwable e) {
                Throwable r = e; while (r.getCause() != null) r = r.getCause();
                System.out.println("INFLATE FAIL " + n + ": " + r);
            }
        }
    }

    static void printTexts(View view, String ind) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            if (!TextUtils.isEmpty(t.getText())) System.out.println(ind + "TEXT " + view.getClass().getSimpleName() + " " + idName(view) + ": " + t.getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), ind);
        }
    }

    static String idName(View v) {
        try { return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-"; } catch (Exception e) { return "?"; }
    }
}
