/*
 * Covers three parts of the chapter screen. The chapter list fetched for novel 7 fills the adapter
 * and the count text. The share action passes the loaded story to a share service stub, which
 * records each call made on it. A chapter's rename screen opens showing the name it was started
 * with. Each screen is started from a plain host activity and built from the intent the host
 * recorded. The share test signs a user in and installs the stub before it launches the screen.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.utils.SpUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.chapter.ChapterAdapter;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.novel.write.story.chapter.edit.EditChapterNameFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter screen, opened by its launch method, lists the chapters its presenter fetched; a
 * chapter's rename screen opens with its current name.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryChapterActivityTest {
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
    public void showsTheChaptersTheServerSent() throws Exception {
        // Two chapters are answered with a total of 2, so the adapter should reach two items and
        // the count text should contain 2.
        support.answer("/novel/chapter/list", "{\"total\":2,\"chapters\":["
                + "{\"chapterId\":11,\"novelId\":7,\"chapterRank\":1,\"title\":\"Opening\"},"
                + "{\"chapterId\":12,\"novelId\":7,\"chapterRank\":2,\"title\":\"Storm\"}]}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoryChapterActivity.launch(host, 7L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // This checks that launch targets the chapter screen before the screen is built from the
        // same intent.
        assertEquals(StoryChapterActivity.class.getName(), intent.getComponent().getClassName());
        StoryChapterActivity activity = Robolectric.buildActivity(StoryChapterActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.swipe_target);
        final ChapterAdapter adapter = (ChapterAdapter) list.getAdapter();
        // The list fills in after the request returns, so the item count is polled rather than
        // read once.
        NovelTestSupport.waitFor(() -> adapter.getItemCount() == 2);

        // The request must carry the novel id given to launch as its query.
        assertTrue(support.asked("/novel/chapter/list?novelId=7"));
        assertEquals("Opening", adapter.getItem(0).getTitle());
        assertEquals("Storm", adapter.getItem(1).getTitle());
        String count = ((TextView) activity.findViewById(R.id.iv_story_chapter_lest_length)).getText().toString();
        // Only the presence of 2 in the count text is checked, and the text itself serves as the
        // failure message.
        assertTrue(count, count.contains("2"));
    }

    @Test
    public void theShareSheetGetsTheLoadedStory() throws Exception {
        // The value 1 given here for getUid also appears as the story's uid in the answer below
        // and at the end of the is_authed1 preference key.
        NovelTestSupport.signIn(null, "getUid", 1L, "getToken", "token-share", "isLogin", true,
                "getUserInfo", new DataLogin());
        List<Object[]> shares = new ArrayList<>();
        // The assertions read each recorded entry with the method name at index 0 and, for this
        // call, the story detail at index 4.
        ServiceHub.getInstance().setShareService(NovelTestSupport.stub(ShareService.class, shares));
        SpUtils.put(RuntimeEnvironment.getApplication(), "is_authed1", true);
        support.answer("/novel/query", "{\"novelId\":7,\"uid\":1,\"title\":\"My Story\",\"novelType\":1}");
        support.answer("/novel/new/share", "{\"weiboTemplate\":{\"title\":\"w\"},\"otherTemplate\":{\"title\":\"o\"}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoryChapterActivity.launch(host, 7L);
        final StoryChapterActivity activity = Robolectric.buildActivity(StoryChapterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final View top = activity.findViewById(R.id.ftl_novel_top_jump);
        final String share = activity.getString(R.string.story_chapter_share);
        // The share label is tapped only after both the story title and the share label are shown,
        // so the story has loaded and the action sits in the top bar.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(activity.getWindow().getDecorView(), "My Story") != null
                && NovelTestSupport.shownText(top, share) != null);
        NovelTestSupport.tapText(top, share);
        // The call on the stub may come after the tap returns, so the test polls until it is
        // recorded.
        NovelTestSupport.waitFor(() -> !shares.isEmpty());

        assertEquals("showNovelShare", shares.get(0)[0]);
        // The story handed to the share sheet is the one loaded from the query answer, titled My
        // Story.
        assertEquals("My Story", ((DataNovelDetailWithUserInfo) shares.get(0)[4]).getTitle());
    }

    @Test
    public void aChaptersRenameScreenOpensWithItsCurrentName() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The name passed here is the text the edit field must show. Chapter 11 and novel 7 match
        // the first chapter used in the list test.
        EditChapterNameFragment.startForResult(host, "Opening", 11L, 7L, 3);

        Activity screen = NovelTestSupport.open(shadowOf(host).getNextStartedActivity());
        // Settling lets the screen fill its field before the field is read.
        NovelTestSupport.settle();

        EditText name = screen.findViewById(R.id.edit_usernickname_content);
        assertEquals("Opening", name.getText().toString());
    }
}
