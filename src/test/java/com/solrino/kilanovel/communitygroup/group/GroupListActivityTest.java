/*
 * Checks that a classification's group list, opened through the app navigator, stops its refresh
 * spinner when the list request gets an answer without success. The server and the from page come
 * from ScreenTest.
 */
package com.solrino.kilanovel.communitygroup.group;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.kilanovel.app.bridge.AppNavigatorImpl;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import swipetoloadlayout.SwipeToLoadLayout;

/** A classification's list of groups, opened as the group home opens it. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest extends ScreenTest {

    @Test
    public void anAnswerWithoutSuccessEndsTheRefreshing() throws Exception {
        // An empty JSON object is the answer without success.
        server.answerBody("/group/list", "{}");
        new AppNavigatorImpl().openGroupClassification(from, 1, 3, 0, "Cats");
        Activity page = openNext(from);
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipe_to_load_layout);

        // Waits for the list request, then settle lets its answer be handled before the spinner is
        // read.
        TestServer.waitFor(100, () -> server.count("/group/list") > 0);
        TestServer.settle();
        assertFalse(swipe.isRefreshing());
    }
}
