/*
 * Tests the goods tab of NovelConditionalSettingActivity, started with good 11 already chosen. The
 * goods list comes from a local server answer. The test taps tags to change the choice, confirms,
 * and reads the ids the activity returns in its result intent.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.condition.NovelConditionalSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** On the goods tab of a condition, the user changes which goods the condition asks for. */
@RunWith(RobolectricTestRunner.class)
public class NovelConditionalSettingActivityTest {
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
    public void theGoodsLeftCheckedAreReturnedOnce() throws Exception {
        // Three goods, lamp 11, key 12 and map 13. Their type values differ but are not checked.
        support.answer("/novel/goods/list", "{\"resps\":[{\"id\":11,\"goodsName\":\"Lamp\",\"type\":0},"
                + "{\"id\":12,\"goodsName\":\"Key\",\"type\":1},{\"id\":13,\"goodsName\":\"Map\",\"type\":0}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list holds 11, so the lamp starts checked. The other arguments are not checked by
        // this test.
        NovelConditionalSettingActivity.start(host, 8, null, 7L, Arrays.asList(11L), 2);
        final Activity screen = NovelTestSupport.open(shadowOf(host).getNextStartedActivity());
        final View root = screen.getWindow().getDecorView();
        // "Map" is the last good in the answer, so seeing it means the tags are drawn.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(root, "Map") != null);

        // Picking the key, then the map, redraws the tags; then the lamp passed in is unchecked.
        NovelTestSupport.tapText(root, "Key");
        NovelTestSupport.tapText(root, "Map");
        NovelTestSupport.tapText(root, "Lamp");
        // The map tag is looked up again after later taps, so it is checked that its state
        // survives them.
        assertTrue(((CheckedTextView) NovelTestSupport.shownText(root, "Map")).isChecked());
        screen.findViewById(R.id.base_setting_confirm).performClick();

        // The result is "12,13", comma-joined in list order, with the lamp gone and no id
        // repeated.
        assertEquals("12,13", shadowOf(screen).getResultIntent().getStringExtra("goodsSelectIds"));
    }
}
