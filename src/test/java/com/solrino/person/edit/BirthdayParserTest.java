/*
 * Checks how the birthday parser reads a stored date and what it falls back to when it cannot.
 */
package com.solrino.person.edit;

import static org.junit.Assert.assertArrayEquals;

import com.solrino.person.edit.util.BirthdayParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The birthday picker starts at the stored birthday: yyyyMMdd, or split by a separator; a
 * birthday that can't be read starts it at 1999-01-01.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayParserTest {

    @Test
    public void readsBothForms() {
        // With an empty separator, "20010709" is read as the compact form and gives 2001, 7, 9.
        assertArrayEquals(new int[]{2001, 7, 9}, BirthdayParser.parse("20010709", ""));
        // The split form reads the same date split on "-".
        assertArrayEquals(new int[]{2001, 7, 9}, BirthdayParser.splitDate("2001-07-09", "-"));
    }

    @Test
    public void unreadableBirthdayGivesTheDefault() {
        // An empty birthday gives the 1999-01-01 default.
        assertArrayEquals(new int[]{1999, 1, 1}, BirthdayParser.parse("", ""));
        // A part that is not a number, "x", also gives the default.
        assertArrayEquals(new int[]{1999, 1, 1}, BirthdayParser.parseDate("2001-x-09", "-"));
    }
}
