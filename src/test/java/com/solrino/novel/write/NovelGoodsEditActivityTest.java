/*
 * Checks that the goods edit screen still takes a price picked in its price dialog after the
 * screen has been recreated. A host activity records the intent that the start method sends for a
 * result, and the screen is built from that intent. The test waits for the price list request,
 * opens the dialog from the price field, recreates the screen, finds the dialog again by its tag
 * and confirms a price. setUp and tearDown start and stop the support around each test.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.goods.NovelGoodsEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The goods edit screen, opened by its start method, takes the price picked in its price dialog. */
@RunWith(RobolectricTestRunner.class)
public class NovelGoodsEditActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own support object.
     */
    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void aPricePickedAfterTheScreenWasRecreatedIsTaken() throws Exception {
        // Four prices are offered. The assertion below expects the option with the price3 id to
        // come out as 30, the last of these.
        support.answer("/novel/goods/price/list", "{\"resps\":[0,10,20,30]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DataNovelGoods goods = new Gson().fromJson(
                "{\"id\":4,\"goodsName\":\"Sword\",\"desc\":\"Sharp\",\"price\":10,\"type\":2}", DataNovelGoods.class);
        // Robolectric only records the started intent and does not launch the screen, so the
        // screen is built from the intent the host recorded for request code 200.
        NovelGoodsEditActivity.start(host, 200, 7L, goods);
        ActivityController<NovelGoodsEditActivity> page = Robolectric.buildActivity(NovelGoodsEditActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        // Waiting for the price list request and then settling lets the dialog open with its
        // prices already loaded.
        NovelTestSupport.waitFor(() -> support.asked("/novel/goods/price/list"));
        NovelTestSupport.settle();
        page.get().findViewById(R.id.tv_goods_price).performClick();
        NovelTestSupport.settle();

        // Turned while the dialog is open: the dialog comes back with the new screen.
        page.recreate();
        // Settling after recreation gives the fragment manager time to restore the dialog before
        // it is looked up.
        NovelTestSupport.settle();
        // The tag must match the one the screen shows the dialog with. If the dialog was not
        // restored, this lookup returns null and the next line throws.
        DialogFragment dialog = (DialogFragment) page.get().getSupportFragmentManager()
                .findFragmentByTag("Novel_Goods_Price_Range_Dialog");
        dialog.getDialog().findViewById(R.id.rl_live_price_price3).performClick();
        dialog.getDialog().findViewById(R.id.live_price_common_confirm).performClick();
        NovelTestSupport.settle();

        // The text is read from the recreated screen, so a pick that reached only the old instance
        // would fail here.
        assertEquals("30 coins", ((TextView) page.get().findViewById(R.id.tv_goods_price)).getText().toString());
    }
}
