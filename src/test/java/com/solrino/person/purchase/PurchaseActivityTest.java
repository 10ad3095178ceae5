/*
 * Robolectric test that opens the purchase screen through its launch method while the local server
 * answers the purchase-list path with one bought room. The launch method fires an intent from a
 * plain host activity, and the test builds the screen from that intent. It then polls the looper
 * until the list adapter holds the single row, checks the row's room title, and confirms that no
 * order or pay path was ever requested.
 */
package com.solrino.person.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.person.PersonTestSupport;
import com.solrino.person.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The purchase screen shows what the server says was bought, and asks the server for nothing else:
 * no order, no payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    /**
     * Canned purchase-list body with buyCount 1 and a single entry; its roomResp title, Paid Room,
     * is the value the assertion reads back from the adapter.
     */
    private static final String BOUGHT = "{\"buyCount\":1,\"buyList\":["
            + "{\"itemType\":1,\"bizType\":1,\"roomResp\":{\"roomId\":9,\"id\":9,\"title\":\"Paid Room\",\"status\":0,"
            + "\"goldPrice\":30,\"payNumber\":12}}]}";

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
    public void showsWhatWasBoughtAndPaysNothing() throws Exception {
        support.answer("/user/purchase/list", BOUGHT);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseActivity.start(host);
        // Robolectric records the launch on the host instead of opening anything, so the screen
        // under test is built from this recorded intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);

        // Loading finishes asynchronously, so the looper runs until the adapter exists and holds
        // exactly one row; the null check covers the moment before the first answer arrives.
        PersonTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        PurchaseAdapter adapter = (PurchaseAdapter) list.getAdapter();
        assertEquals("Paid Room", adapter.getItem(0).getRoomResp().getTitle());
        // A null here is read as no request whose path begins with the prefix, so neither an order
        // nor a payment was attempted.
        assertNull(support.asked("/order"));
        assertNull(support.asked("/pay"));
    }
}
