/*
 * Opens the make-face portal and the photo template list from bare host activities, serving their
 * lists from a local TestServer started and stopped around each test. The portal test reads the
 * position indicator to know which model is current. It then checks that the store intent carries
 * that model and that the right arrow moves the indicator. The template test checks that the count
 * label matches the number of templates the server returned.
 */
package com.solrino.kilanovel.tabme.makeface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/**
 * The make-face portal opens the store and the studio for the model shown and pages through the user's models;
 * the studio's list of all the photo templates of one kind opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest {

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
    public void opensTheStoreAndStudioForTheModelShownAndPagesToTheNext() throws Exception {
        // Each model's protocol is itself a JSON string, so its quotes are escaped twice: once for
        // Java and once for the outer JSON.
        String protocol = "\"protocol\":\"{\\\"sex\\\":1,\\\"components\\\":{}}\",\"virtualModelCustomerKFaceType\":2";
        // Two models, ids 5 and 6, with curr on the first; the indicator should read 1/2 once the
        // list loads.
        server.answer("/user/kface/list", "{\"data\":[{\"id\":5,\"curr\":1," + protocol + "},{\"id\":6," + protocol + "}]}");
        // The pendant lookup is answered with an empty list.
        server.answer("/pendant/resource/batch/get", "{\"data\":[]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PortalActivity.start(host);
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView indicator = portal.findViewById(R.id.tv_indicator);
        TestServer.waitFor(() -> "1/2".contentEquals(indicator.getText()));

        portal.findViewById(R.id.tv_store).performClick();
        TestServer.settle();
        Intent store = shadowOf(portal).getNextStartedActivity();
        assertEquals(MakeFaceStoreActivity.class.getName(), store.getComponent().getClassName());
        // The store receives the shown model, id 5, as a serializable extra.
        assertEquals(5, ((DataSingleVirtualModel) store.getSerializableExtra(MakeFaceStoreActivity.EXTRA_VIRTUAL_IMAGE)).getId());
        portal.findViewById(R.id.tv_photo_studio).performClick();
        TestServer.settle();
        assertEquals(PhotoStudioActivity.class.getName(),
                shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
        portal.findViewById(R.id.iv_right).performClick();
        TestServer.settle();
        // After one step right the indicator reads 2/2, the last of the two models.
        assertEquals("2/2", indicator.getText().toString());
    }

    @Test
    public void theTemplateListOpensAndCountsTheFirstPagesTemplates() throws Exception {
        server.answer("/pendant/pic/template/list", "{\"data\":[{\"id\":1},{\"id\":2}]}");
        Activity studio = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoTemplateListActivity.start(studio, new Gson().fromJson("{\"id\":5}", DataSingleVirtualModel.class), 30);
        PhotoTemplateListActivity list = Robolectric.buildActivity(PhotoTemplateListActivity.class,
                shadowOf(studio).getNextStartedActivity()).setup().get();

        final TextView number = list.findViewById(R.id.tv_number);
        // Two templates on the first page give the count label 2.
        TestServer.waitFor(100, () -> "2".contentEquals(number.getText()));
    }
}
