/*
 * Shows each home tab's fragment alone inside a container activity, with the server's answers set
 * through PersonTestSupport, and checks what the fragment shows. The follow feed and long-press
 * tests lay the page out at a fixed 1080 by 1920 size so that the RecyclerView creates its row
 * views. The long-press test also swaps the shared data configuration and restores it afterwards.
 */
package com.solrino.kilanovel.main.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.dynamic.follow.DynamicFeedFragment;
import com.solrino.kilanovel.main.find.FindFragment;
import com.solrino.kilanovel.tabhome.tabnovel.HomeNovelFragment;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.person.PersonTestSupport;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xrecyclerview.XRecyclerView;

/** The home's tabs with the server's data: the follow feed's video card with no empty text over it, the novel tab's refresh, the find tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {
    /**
     * Starts and stops the test server around each test and supplies the answer, asked and waitFor
     * helpers.
     */
    private final PersonTestSupport support = new PersonTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /** The tab's fragment alone on a page of the app. */
    private static View show(Class<? extends Fragment> tab) {
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.buildIntent(RuntimeEnvironment.getApplication(), tab, null)).setup().get();
        // The container places the fragment in android.R.id.content, so its view is looked up
        // there.
        return page.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /**
     * Depth-first search in child order that checks the view itself first. It returns the first
     * match or null, so with nested matches the outermost, earliest one wins.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition fails at once for a view that is not a ViewGroup, so a leaf only
        // tests itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void followFeedShowsAVideoCard() throws Exception {
        support.answer("/dynamic/follow/timeline", "{\"dynamic\":[{\"itemType\":12,\"realId\":501,\"videoResp\":"
                + "{\"id\":501,\"bizType\":12,\"title\":\"Cat video\",\"width\":720,\"height\":1280}}]}");
        View page = show(DynamicFeedFragment.class);
        final RecyclerView list = find(page, RecyclerView.class);
        // Waits for more than one item, so rows beyond the single answered dynamic are allowed.
        PersonTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Exact measure and layout make the RecyclerView bind its rows as child views; before
        // that, no video card view exists to be found.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);

        assertNotNull(find(list, SampleCoverVideo.class));
        // With a video loaded, the follow feed's empty text must not show.
        assertFalse(TestServer.shownTexts(page).contains("No posts from the people you follow yet"));
    }

    @Test
    public void novelTabRefreshLoadsTheList() throws Exception {
        support.answer("/novel/hot/list", "{\"novels\":[{\"novelId\":31,\"title\":\"Night Tales\"}]}");
        final XRecyclerView list = find(show(HomeNovelFragment.class), XRecyclerView.class);

        // refresh starts the first-page request, checked below as pageNo=1.
        list.refresh();

        PersonTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(support.asked("/novel/hot/list?pageNo=1"));
    }

    @Test
    public void longPressOnANovelWithoutTagsOpensTheHideDialog() throws Exception {
        // The data configuration lives in the shared LoginInfoManager singleton, so the old value
        // is kept and put back in finally, even when the test fails.
        DataConfiguration before = LoginInfoManager.getInstance().getDataConfiguration();
        LoginInfoManager.getInstance().setDataConfiguration(
                new Gson().fromJson("{\"shieldSwitchOpen\":true}", DataConfiguration.class));
        try {
            support.answer("/novel/hot/list", "{\"novels\":[{\"novelId\":31,\"title\":\"Night Tales\"}]}");
            View page = show(HomeNovelFragment.class);
            final XRecyclerView list = find(page, XRecyclerView.class);
            list.refresh();
            PersonTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);

            View row = null;
            // Takes the first long-clickable child of the laid-out list as the novel row, skipping
            // any child that is not.
            for (int i = 0; i < list.getChildCount() && row == null; i++) {
                if (list.getChildAt(i).isLongClickable()) {
                    row = list.getChildAt(i);
                }
            }
            // The answered novel has no tags, yet its long press must still open a showing dialog.
            row.performLongClick();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
        } finally {
            LoginInfoManager.getInstance().setDataConfiguration(before);
        }
    }

    @Test
    public void findTabShowsTheGiftNoticeAndItsGroups() throws Exception {
        support.answer("/dynamic/discovery/get", "{\"classificationList\":[{\"classificationId\":3,"
                + "\"classificationName\":\"Cats\"}],\"feedNoticeList\":[{\"sendName\":\"Ann\",\"novelTitle\":\"Night Tales\","
                + "\"giftNum\":2,\"giftName\":\"Rose\"}]}");
        final View find = show(FindFragment.class);
        // The notice view exists only once the discovery answer has been shown, so its presence is
        // polled for.
        PersonTestSupport.waitFor(() -> find.findViewById(R.id.tv_find_notice_txt) != null);

        // The notice joins sendName, giftName, giftNum written as "x2", and novelTitle in 《》.
        assertEquals("Ann gave Rose x2 to 《Night Tales》",
                ((TextView) find.findViewById(R.id.tv_find_notice_txt)).getText().toString());
        View pager = find.findViewById(R.id.viewPager);
        // The pager holding the groups must have been laid out with a nonzero size.
        assertTrue(pager.getWidth() > 0 && pager.getHeight() > 0);
    }
}
