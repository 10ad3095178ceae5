/*
 * Robolectric test of the drama catalog. The server answers the simple set-list path for drama 42
 * with two sets, and the screen is built from the intent its launch method records. Once the list
 * holds both rows, it checks the request's drama id, the title bar text, and the update line built
 * from the drama's last set title.
 */
package com.solrino.radio.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.view.TitleBar;
import com.solrino.radio.R;
import com.solrino.radio.RadioTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The catalog, opened from its launch method, lists the sets its presenter fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioDramaCatalogActivityTest {
    /**
     * Catalog body for drama 42: a header with lastSetTitle Episode 2 and two sets that differ in
     * payType; both become rows, giving the expected count of 2.
     */
    private static final String CATALOG = "{\"radioDramaResponse\":{\"radioDramaId\":42,\"title\":\"Night Radio\","
            + "\"isBuy\":0,\"endStatus\":0,\"lastSetTitle\":\"Episode 2\"},\"radioDramaSetList\":["
            + "{\"setId\":421,\"radioDramaId\":42,\"setTitle\":\"Episode 1\",\"payType\":0},"
            + "{\"setId\":422,\"radioDramaId\":42,\"setTitle\":\"Episode 2\",\"payType\":1}]}";

    private final RadioTestSupport support = new RadioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void listsTheFetchedSets() throws Exception {
        support.answer("/radio/drama/set/simple/list", CATALOG);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the id and title given here are checked below; the trailing false is passed as is.
        RadioDramaCatalogActivity.launch(host, 42, "Night Radio", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final RadioDramaCatalogActivity activity =
                Robolectric.buildActivity(RadioDramaCatalogActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_catalog_list);

        // Unlike the other list tests this condition has no null check, so it assumes setup has
        // already attached the adapter.
        RadioTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The request query must carry the id passed to the launch method, 42.
        assertTrue(support.asked("/radio/drama/set/simple/list").contains("radioDramaId=42"));
        TitleBar titleBar = activity.findViewById(R.id.catalog_title_bar);
        assertEquals("Night Radio" + activity.getString(R.string.radio_directory),
                titleBar.getCenterTextView().getText().toString());
        TextView updateInfo = activity.findViewById(R.id.tv_update_info);
        // The update line is the radio_update_to format filled with the header's lastSetTitle,
        // Episode 2 here.
        assertEquals(String.format(activity.getString(R.string.radio_update_to), "Episode 2"),
                updateInfo.getText().toString());
    }
}
