/*
 * Drives the story info editor from the chapter screen. The test changes the title, switches the
 * category, picks a tag from the new category's list, then saves. The info screen is built from
 * the intent the chapter screen started for a result. The recorded modify request must carry every
 * change form-encoded, and the screen must finish with an OK result.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.novel.write.story.storyinfo.StoryInfoActivity;
import com.solrino.novel.write.view.labelselect.LabelSelectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** From the story's chapter page, the user renames the story, moves it to another category and saves. */
@RunWith(RobolectricTestRunner.class)
public class StoryInfoActivityTest {
    /**
     * Local server started before and stopped after each test.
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
    public void theTypedTitleAndTheChosenCategoryAreSaved() throws Exception {
        // The story may change both category and labels. It starts in category type 1 with the
        // Fantasy label, id 21.
        support.answer("/novel/query", "{\"novelId\":7,\"uid\":1,\"title\":\"My Story\",\"novelType\":1,\"categoryType\":1,"
                + "\"canModifyCategory\":true,\"canModifyLabel\":true,\"coverPicUrl\":\"http://localhost/c.png\","
                + "\"categoryLabelRespList\":[{\"id\":21,\"name\":\"Fantasy\"}]}");
        // The tag list offers one category tag, "Fan fiction", with id 31 and no content tags.
        support.answer("/tag/category/list", "{\"categoryTagList\":[{\"id\":31,\"name\":\"Fan fiction\"}],\"contentTagList\":[]}");
        support.answer("/novel/modify", "{\"novelId\":7,\"title\":\"Moon Story\",\"categoryType\":2}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoryChapterActivity.launch(host, 7L);
        final Activity chapters = Robolectric.buildActivity(StoryChapterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The edit button appears only after the story query has been handled, so the test waits
        // for it to show before tapping.
        NovelTestSupport.waitFor(() -> chapters.findViewById(R.id.iv_novel_info_edit).getVisibility() == View.VISIBLE);

        chapters.findViewById(R.id.iv_novel_info_edit).performClick();
        ShadowActivity.IntentForResult toInfo = shadowOf(chapters).getNextStartedActivityForResult();
        FragmentActivity info = Robolectric.buildActivity(StoryInfoActivity.class, toInfo.intent).setup().get();
        ((EditText) info.findViewById(R.id.et_story_info_edit_name)).setText("Moon Story");
        // Switches the category. The saved body is then expected to carry category=2, and the old
        // label is left behind.
        info.findViewById(R.id.colleagues_novel).performClick();
        // The new category starts without tags: the user picks one from its list.
        ViewGroup tags = info.findViewById(R.id.ftl_novel_tags);
        // The last child of the tag row is tapped to open the label picker.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        // The picker is a dialog fragment added under its tag. It is added asynchronously, so the
        // test polls until it is present.
        NovelTestSupport.waitFor(() -> info.getSupportFragmentManager().findFragmentByTag(LabelSelectFragment.TAG) != null);
        final View picker = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag(LabelSelectFragment.TAG))
                .getDialog().getWindow().getDecorView();
        // The tag list arrives from the server, so the test waits for "Fan fiction" to be shown
        // before tapping it.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(picker, "Fan fiction") != null);
        NovelTestSupport.tapText(picker, "Fan fiction");
        picker.findViewById(R.id.tv_confirm).performClick();
        // Saves. The screen is expected to send the modify request and then finish.
        info.findViewById(R.id.tv_title_bar_right).performClick();
        NovelTestSupport.waitFor(info::isFinishing);

        RecordedRequest request;
        // Skips the query and tag-list requests recorded earlier, until the modify request is
        // found.
        do {
            request = support.server.takeRequest(1, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/novel/modify"));
        String body = request.getBody().readUtf8();
        // The body is form-encoded, so the space in the title appears as %20. The body must hold
        // the new title, category 2, label 31 and the novel id.
        assertTrue(body, body.contains("title=Moon%20Story") && body.contains("category=2")
                && body.contains("categoryLabelId=31") && body.contains("novelId=7"));
        // The chapter screen gets RESULT_OK back from the info screen.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }
}
