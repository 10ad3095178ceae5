package com.solrino.novel.write.story.chapter.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rename screen, opened by its launch method, starts with the chapter's current name. */
@RunWith(RobolectricTestRunner.class)
public class EditChapterNameFragmentTest {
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
    public void startForResultOpensTheRenameScreenWithTheCurrentName() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditChapterNameFragment.startForResult(host, "Opening", 11L, 7L, 3);

        Activity screen = NovelTestSupport.open(shadowOf(host).getNextStartedActivity());
        NovelTestSupport.settle();

        EditText name = screen.findViewById(R.id.edit_usernickname_content);
        assertEquals("Opening", name.getText().toString());
    }
}
