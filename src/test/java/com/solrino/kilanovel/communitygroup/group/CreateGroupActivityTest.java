package com.solrino.kilanovel.communitygroup.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.group.GroupTestSupport;
import com.solrino.kilanovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The create-group form sends its cover, name and introduction to the server only once all three
 * are given, and tells the user the new group awaits review when the server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {
    private final GroupTestSupport support = new GroupTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /** Stands in for the image upload service, which hands the form the uploaded cover's path. */
    private static void setUploadedCover(CreateGroupActivity activity, String path) throws Exception {
        Field field = CreateGroupActivity.class.getDeclaredField("coverUrl");
        field.setAccessible(true);
        field.set(activity, path);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void sendsTheFilledFormAndShowsTheReviewNotice() throws Exception {
        support.answer("/group/create", "{\"content\":\"ok\",\"groupResp\":{\"id\":9}}");
        CreateGroupActivity activity = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_group_title)).setText("Cat Lovers");

        activity.findViewById(R.id.btn_create_group).performClick();
        assertNull("no cover and no introduction yet", support.asked("/group/create"));

        ((EditText) activity.findViewById(R.id.et_group_des)).setText("All about cats");
        setUploadedCover(activity, "group/cover.jpg");
        activity.findViewById(R.id.btn_create_group).performClick();

        RecordedRequest request = support.server.takeRequest();
        assertEquals("/group/create", request.getPath());
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("name=Cat Lovers") && body.contains("introduce=All about cats")
                && body.contains("coverPic=group/cover.jpg") && body.contains("uid=1"));
        final String notice = activity.getString(R.string.create_group_need_manual_check);
        GroupTestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), notice);
        });
    }
}
