/*
 * Robolectric tests for the link-handling activity. open builds the handler directly from a VIEW
 * intent. fire sends the link through SchemeJumpUtil from the `from` activity, checks that the
 * manifest resolves the fired intent to the handler, and builds the handler from that same intent.
 * Each test reads the handler's next started intent and checks that the handler finished. Tests
 * whose target screens fetch data install server answers before firing the link.
 */
package com.solrino.kilanovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solrino.base.ContainerActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.kilanovel.column.ColumnListActivity;
import com.solrino.kilanovel.ippage.contributor.ContributorListActvity;
import com.solrino.kilanovel.tabhome.anchorrank.HomeAnchorRankActivity;
import com.solrino.kilanovel.tabhome.anchorrank.HomeHistoryAnchorRankActivity;
import com.solrino.kilanovel.tabhome.tabstar.StarComingActivity;
import com.solrino.kilanovel.tabhome.tabstar.StarDetailActivity;
import com.solrino.kilanovel.tabhome.tabstar.StarInteractActivity;
import com.solrino.kilanovel.tabme.makeface.MakeFaceStoreActivity;
import com.solrino.kilanovel.tablive.act.HandleSchemaActivity;
import com.solrino.kilanovel.user.other.SettingActivity;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;
import com.solrino.kilanovel.webview.YxWebviewActivity;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.novel.write.story.create.StoryCreateActivity;
import com.solrino.person.purchase.PurchaseActivity;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The kilanovel:// link handler, fed links as the app's screens fire them. */
@RunWith(RobolectricTestRunner.class)
public class HandleSchemaActivityTest extends ScreenTest {

    private Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Only create runs, not the full setup, so the handler must dispatch and finish from
        // onCreate for these checks to pass.
        return Robolectric.buildActivity(HandleSchemaActivity.class, intent).create().get();
    }

    /** Fires the link through SchemeJumpUtil, as the screens do, and runs the handler the manifest names for it. */
    private Activity fire(String link) {
        // openUrl starts an activity from `from`, and the shadow records that intent instead of
        // launching it.
        SchemeJumpUtil.openUrl(from, link);
        Intent fired = shadowOf(from).getNextStartedActivity();
        // resolveActivity with flags 0 asks the package manager which activity the manifest's
        // intent filters pick, and the assertion below requires that activity to be the handler.
        ResolveInfo handler = from.getPackageManager().resolveActivity(fired, 0);
        assertEquals(HandleSchemaActivity.class.getName(), handler.activityInfo.name);
        return Robolectric.buildActivity(HandleSchemaActivity.class, fired).create().get();
    }

    @Test
    public void aColumnListLinkOpensTheColumnList() {
        Activity handler = open("kilanovel://finecolumn");

        Intent next = shadowOf(handler).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ColumnListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void aLiveLinkWithoutRoomOpensNothingAndFinishes() {
        // A live link with no room parameter starts nothing, but the handler still finishes.
        Activity handler = open("kilanovel://live");

        assertNull(shadowOf(handler).getNextStartedActivity());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void aMusicAddLinkWithoutSelectModeStillOpensThePicker() {
        // upload_to_oss is given and the select-mode parameter is absent, yet the picker still
        // opens in ContainerActivity.
        Activity handler = open("kilanovel://backgroundMusicAdd?upload_to_oss=1");

        Intent next = shadowOf(handler).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void eachLinkTheScreensFireOpensItsScreen() {
        // Each row pairs a link with the activity class it should open. The https row shows that
        // links outside the kilanovel scheme also reach the handler through fire.
        Object[][] links = {
                {DeepLinkBuilder.buildUserInfoUrl(21), UserOtherProfileActivity.class},
                {"https://page.example/event", YxWebviewActivity.class},
                {DeepLinkBuilder.buildChargeUrl(250, 1), UserRechargeActivity.class},
                {"kilanovel://setting", SettingActivity.class},
                {DeepLinkBuilder.buildMyPurchaseUrl(), PurchaseActivity.class},
                {"kilanovel://groupHomepage?group_id=5", GroupDetailsActivity.class},
                {"kilanovel://novelcreate", StoryCreateActivity.class},
                {"kilanovel://novelchapter?novel_id=789", StoryChapterActivity.class},
                {"kilanovel://starcominglist", StarComingActivity.class},
                {"kilanovel://starinteractlist", StarInteractActivity.class},
                {"kilanovel://stardetail?dynamic_id=8981", StarDetailActivity.class},
                {"kilanovel://starfeed", ContainerActivity.class},
                {DeepLinkBuilder.buildAnchorRankUrl(3), HomeAnchorRankActivity.class},
                {"kilanovel://historyanchorrank?tab_index=2", HomeHistoryAnchorRankActivity.class},
                {"kilanovel://ipcontributor?ip_id=33&contribution_type=2&ip_name=Moon", ContributorListActvity.class},
        };
        for (Object[] link : links) {
            Activity handler = fire((String) link[0]);
            Intent next = shadowOf(handler).getNextStartedActivity();
            assertNotNull((String) link[0], next);
            // The link is used as the assertion message, so a failure names the row that broke.
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertTrue(handler.isFinishing());
            if (link[1] == UserRechargeActivity.class) {
                // buildChargeUrl(250, 1) carries through as gold 250 and charge_from 1.
                assertEquals(250, next.getLongExtra("gold", 0));
                assertEquals(1, next.getIntExtra("charge_from", 0));
            } else if (link[1] == HomeAnchorRankActivity.class) {
                // buildAnchorRankUrl(3) arrives as tabIndex 2, one less than the argument.
                assertEquals(2, next.getIntExtra("tabIndex", -1));
            } else if (link[1] == StarDetailActivity.class) {
                assertEquals(8981, next.getLongExtra("dynamic_id", 0));
            } else if (link[1] == ContributorListActvity.class) {
                // contribution_type=2 passes through unchanged, and ip_id=33 arrives as the tag_id
                // extra.
                assertEquals(2, next.getIntExtra(ContributorListActvity.EXTRA_CONTRIBUTION_TYPE, 0));
                assertEquals(33, next.getIntExtra("tag_id", 0));
            }
        }
    }

    @Test
    public void aFaceMallLinkOpensTheStoreOnItsApparelTabOnceTheModelIsFetched() throws Exception {
        // protocol is JSON stored as a string inside the JSON, which is why its quotes are escaped
        // twice.
        server.answer("/user/kface/curr/get", "{\"id\":5,\"protocol\":\"{\\\"sex\\\":1,\\\"components\\\":{}}\"}");
        server.answer("/pendant/resource/batch/get", "{\"data\":[]}");
        final Activity handler = fire("kilanovel://facemall?default_apparel_id=4");
        // The store opens only after the server replies. peek leaves the intent in place, so
        // getNextStartedActivity below still returns it.
        TestServer.waitFor(() -> shadowOf(handler).peekNextStartedActivity() != null);

        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(MakeFaceStoreActivity.class.getName(), next.getComponent().getClassName());
        // default_apparel_id=4 reaches the store as the string extra "4".
        assertEquals("4", next.getStringExtra("intent_appear_tab_id"));
        assertTrue(handler.isFinishing());
    }

    @Test
    public void theChargeLinkEndsUnpaidWithoutWechatNoOrderIsMadeAndNoGoldAdded() throws Exception {
        // Two goods are served, 60 golds for 6 and 300 golds for 30, with a balance of 250.
        server.answer("/goods/list", "{\"list\":[{\"id\":11,\"price\":6,\"golds\":60},{\"id\":12,\"price\":30,\"golds\":300}]}");
        server.answer("/account/balance", "{\"gold\":250}");
        // The recharge screen is built from the intent that the charge link made the handler
        // start.
        final Activity recharge = openNext(fire(DeepLinkBuilder.buildChargeUrl(250, 1)));
        // "300" appears once the goods list has been shown.
        TestServer.waitFor(() -> find(recharge, "300") != null);

        tap(recharge, "300");
        recharge.findViewById(R.id.tv_recharge_pay).performClick();
        TestServer.settle();

        // Tapping pay with the 300-gold item chosen ends in the recharge_not_allowed toast.
        assertEquals(recharge.getString(R.string.recharge_not_allowed), ShadowToast.getTextOfLatestToast());
        // firstAsked being null means /order/create was never requested, so no order was made.
        assertNull(server.firstAsked("/order/create"));
        // The balance still reads 250, so no gold was added.
        assertNotNull(find(recharge, "250"));
    }
}
