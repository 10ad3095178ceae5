/*
 * Robolectric tests that drive the search page, opened from its launch method, against canned
 * server answers. One test types a keyword, fires the keyboard's search action, picks the Users
 * tab by its label and reads the found user's nickname. The other makes the first tab-list request
 * fail and checks that a later search asks for the tabs again.
 */
package com.solrino.person.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.person.PersonTestSupport;
import com.solrino.person.R;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search page, opened from its launch method, shows each result tab's results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
    public void theUsersTabListsTheUsersFound() throws Exception {
        support.answer("/search/tab/list", "{\"tabList\":[{\"type\":1,\"name\":\"All\"},{\"type\":3,\"name\":\"Users\"}]}");
        // The result answer is keyed to keyword moon and type 3, the type the tab list gives
        // Users, so the nickname can only show once that tab's query runs.
        support.answer("/search/result?keyword=moon&type=3", "{\"searchStructureRespList\":[{\"userResp\":"
                + "{\"id\":55,\"uid\":55,\"nickname\":\"Moon Walker\"}}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(host);
        // TestServer.open turns the intent recorded on the host into the running search activity.
        Activity search = TestServer.open(shadowOf(host).getNextStartedActivity());
        // The page asks for its tabs on opening; waiting for that request keeps the typed search
        // from racing the first tab load.
        PersonTestSupport.waitFor(() -> support.asked("/search/tab/list") != null);

        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("moon");
        // Calling onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key, which is
        // what starts the query for the typed keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The Users label only exists once tabs have arrived; the click then goes to the label's
        // parent, the view that holds the label text.
        PersonTestSupport.waitFor(() -> TestServer.withText(search.getWindow().getDecorView(), "Users") != null);
        ((View) TestServer.withText(search.getWindow().getDecorView(), "Users").getParent()).performClick();

        // The nickname view only appears once the Users results have been bound into the page.
        PersonTestSupport.waitFor(() -> search.findViewById(R.id.tv_search_user_nickname) != null);
        TextView nickname = search.findViewById(R.id.tv_search_user_nickname);
        assertEquals("Moon Walker", nickname.getText().toString());
    }

    @Test
    public void aSearchAfterTheTabsFailedLoadsThemAgain() throws Exception {
        // The first tab-list request fails, so the page opens with no tabs.
        support.fail("/search/tab/list");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(host);
        Activity search = TestServer.open(shadowOf(host).getNextStartedActivity());
        PersonTestSupport.waitFor(() -> support.asked("/search/tab/list") != null);
        // Runs the looper a little longer so the failure is fully handled before the same path is
        // given a good answer.
        PersonTestSupport.settle(100);

        // From here the tab path succeeds, so tabs can only appear if the page asks for them a
        // second time.
        support.answer("/search/tab/list", "{\"tabList\":[{\"type\":1,\"name\":\"All\"},{\"type\":3,\"name\":\"Users\"}]}");
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("moon");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        PersonTestSupport.waitFor(() -> TestServer.withText(search.getWindow().getDecorView(), "Users") != null);
        // Two requests: the failed one made on opening and the retry started by the search.
        assertEquals(2, support.count("/search/tab/list"));
    }
}
