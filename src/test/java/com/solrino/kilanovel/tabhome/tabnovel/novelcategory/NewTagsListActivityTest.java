/*
 * Opens tag 9's page through startByTagId, with a login saved first and three canned replies in
 * place. It checks that the novel tab comes up current with the banner, the live rooms row, the
 * tag's name, the participant count and the novel. Pressing the live back button must then move
 * the pager to page 4, whose own fragment has to show the room.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.tag.TagType;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.tabnovel.IpAndTagListPagerAdapter;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A tag's page opened on its novels: its banner, its live rooms row, the tag's novels with the
 * tag's name and participants above them, and the live tab listing the tag's rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTagsListActivityTest {
    private final TestServer api = new TestServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void theTagPageShowsItsNovelsAndItsLiveTab() throws Exception {
        // The banner list. The check at the end proves the page asked for it with the tag's id 9
        // as ipId.
        api.answer("/ip/page/adv/list", "{\"advInfoResps\":[{\"advId\":5,\"picUrl\":\"http://x/a.png\"}]}");
        // Two replies share the timeline path and are told apart by their query. categoryType=4
        // feeds the live rooms row, and type=0 feeds the novels together with the tag's name and
        // participant count.
        api.answer("/tag/timeline?tagId=9&categoryType=4", "{\"data\":[{\"itemType\":1,\"roomResp\":"
                + "{\"roomId\":71,\"id\":71,\"title\":\"Night talk\",\"status\":4}}]}");
        api.answer("/tag/timeline?tagId=9&type=0", "{\"participantCount\":1234,\"tagName\":\"Moon stories\","
                + "\"data\":[{\"itemType\":8,\"novelResp\":{\"novelId\":3,\"title\":\"Moon Tale\","
                + "\"displayTitle\":true,\"novelType\":1}}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // TagType.NOVEL opens the page on its novels, which the assertion below expects as pager
        // item 1.
        NewTagsListActivity.startByTagId(host, 9, "Moon stories", TagType.NOVEL);
        final Activity page = Robolectric.buildActivity(NewTagsListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewPager pager = page.findViewById(R.id.viewPager);

        // The wait covers all three requests. "1234 taking part" is the participantCount from the
        // type=0 reply as the header shows it.
        TestServer.waitFor(100, () -> TestServer.shownTexts(page).containsAll(Arrays.asList(
                "Moon stories", "1234 taking part", "Night talk", "Moon Tale")));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_banner).getVisibility());
        assertTrue(api.firstAsked("/ip/page/adv/list").contains("ipId=9"));

        // "Night talk" already shows in the novel page's live row, so page-wide text alone proves
        // nothing. The wait therefore needs both pager item 4 and the title inside the view of the
        // fragment the adapter holds at index 4.
        page.findViewById(R.id.rb_back_live).performClick();
        final IpAndTagListPagerAdapter pages = (IpAndTagListPagerAdapter) pager.getAdapter();
        TestServer.waitFor(100, () -> !TestServer.shownTexts(page).isEmpty() && pager.getCurrentItem() == 4
                && TestServer.shownTexts(pages.getFragmentAt(4).getView()).contains("Night talk"));
    }
}
