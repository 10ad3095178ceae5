/*
 * Parses a small lyric text and checks the order and timing of the resulting lines.
 */
package com.solrino.kilanovel.util;

import static org.junit.Assert.assertEquals;

import com.solrino.kilanovel.user.model.LrcInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The lyric view's lines: in time order, each lasting until the next one starts. */
@RunWith(RobolectricTestRunner.class)
public class LrcParserTest {

    @Test
    public void linesAreTimedAndEndWhereTheNextOneStarts() {
        // The ti tag is not a time, so only three lines come out. The line with two time tags
        // gives two entries, one at 1.05 s and one at 60 s, and the entries are sorted by start
        // time.
        List<LrcInfo> lines = LrcParser.parse("[ti:Song]\n[00:12.50]second\n[00:01.05][01:00.00]first and last\n");

        assertEquals(3, lines.size());
        assertEquals("first and last", lines.get(0).getContent());
        // The tag [00:01.05] is 1 s plus 5 hundredths, which is 1050 ms. The line ends at 12500
        // ms, where second starts.
        assertEquals(1050, lines.get(0).getStartTime());
        assertEquals(12500, lines.get(0).getEndTime());
        assertEquals("second", lines.get(1).getContent());
        // second ends at 60000 ms, where the repeated line starts again.
        assertEquals(60000, lines.get(1).getEndTime());
        // The last line has no successor, so its end is Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, lines.get(2).getEndTime());
    }
}
