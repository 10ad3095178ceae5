/*
 * Launches the purchases screen on the column tab and waits for the column answer to appear among
 * the window's shown texts. It then taps the novel tab and waits for the novel answer.
 * PersonTestSupport wraps the local server and is started and stopped around the test. Its asked
 * returns the recorded request text, which must carry pageNo=1.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.solrino.kilanovel.R;
import com.solrino.person.PersonTestSupport;

import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The me tab's purchases, opened on the column tab, show the bought columns, then the novels. */
@RunWith(RobolectricTestRunner.class)
public class MyPurchaseActivityTest {
    private final PersonTestSupport support = new PersonTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void theColumnAndNovelTabsListWhatWasBought() throws Exception {
        support.answer("/category/personalList", "{\"data\":[{\"categoryId\":3,\"title\":\"Bought Column\",\"price\":20}]}");
        support.answer("/novel/paid/list", "{\"data\":[{\"novelId\":11,\"title\":\"Bought Novel\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 opens on the column tab, since the column answer is what shows first.
        MyPurchaseActivity.launch(host, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final MyPurchaseActivity activity = Robolectric.buildActivity(MyPurchaseActivity.class, intent).setup().get();

        // The bought column's title is looked for anywhere in the visible view tree, not in a
        // particular list.
        PersonTestSupport.waitFor(() -> TestServer.shownTexts(activity.getWindow().getDecorView()).contains("Bought Column"));

        RadioGroup tabs = activity.findViewById(R.id.tb_rg);
        // Child 2 of the radio group is the novel tab. performClick checks it the way a tap would,
        // so the tab's listener runs.
        tabs.getChildAt(2).performClick();
        PersonTestSupport.waitFor(() -> TestServer.shownTexts(activity.getWindow().getDecorView()).contains("Bought Novel"));
        // The novel list is fetched from its first page.
        assertTrue(support.asked("/novel/paid/list").contains("pageNo=1"));
    }
}
