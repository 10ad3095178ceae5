package com.solrino.kilanovel.tabme.makeface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.kilanovel.R;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list of all the photo templates of one kind, opened from the photo studio. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTemplateListActivityTest {

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void opensAndCountsTheFirstPagesTemplates() throws Exception {
        server.answer("/pendant/pic/template/list", "{\"data\":[{\"id\":1},{\"id\":2}]}");
        Activity studio = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoTemplateListActivity.start(studio, new Gson().fromJson("{\"id\":5}", DataSingleVirtualModel.class), 30);
        PhotoTemplateListActivity list = Robolectric.buildActivity(PhotoTemplateListActivity.class,
                shadowOf(studio).getNextStartedActivity()).setup().get();

        final TextView number = list.findViewById(R.id.tv_number);
        TestServer.waitFor(100, () -> "2".contentEquals(number.getText()));
    }
}
