/*
 * Checks what GroupApi.modifyGroup puts in its request when an edit sets only the name and the
 * linked tags. The request goes to the local server run by GroupTestSupport. The test reads the
 * recorded request's path, request-page header and form body, then waits for either callback so
 * the call has ended before tearDown stops the server.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * An edit of a group sends only the fields that were set: an unset text or an unset colour (0)
 * is left out, so the server keeps it; the linked tags go whole, as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupApiModifyTest {
    private final GroupTestSupport support = new GroupTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void sendsOnlyTheSetFields() throws Exception {
        EditDataGroup edit = new EditDataGroup();
        edit.setName("New name");
        // The tag is built from JSON because only its groupId and type are needed.
        edit.setConnectGroupResp(Collections.singletonList(new Gson().fromJson("{\"groupId\":7,\"type\":2}", DataTag.class)));
        final boolean[] done = new boolean[1];
        GroupApi.getInstance().modifyGroup(true, "test_page", 7, edit, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                done[0] = true;
            }

            @Override
            public void failure(Throwable error) {
                done[0] = true;
            }
        });

        // Blocks until the server has recorded the request, so the checks below do not depend on
        // whether the callback has run yet.
        RecordedRequest request = support.server.takeRequest();
        // The form body is URL-encoded; decoding it lets the brackets, quotes and the space in the
        // name be matched literally.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertEquals("/group/update", request.getPath());
        assertEquals("test_page", request.getHeader("request-page"));
        assertTrue(body, body.contains("groupId=7") && body.contains("name=New name"));
        // The tags arrive as a JSON array under connectGroupResp, with the tag's groupId 7 inside
        // it.
        assertTrue(body, body.contains("connectGroupResp=[{") && body.contains("\"groupId\":7"));
        assertFalse(body, body.contains("groupDesc") || body.contains("themeColor"));
        // Either callback ends the wait; the outcome itself is not checked here.
        GroupTestSupport.waitFor(() -> done[0]);
    }
}
