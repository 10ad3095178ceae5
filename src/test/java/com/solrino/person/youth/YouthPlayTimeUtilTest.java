/*
 * Checks that the youth daily play total starts again on a new day even for an account that was
 * over its limit. The test changes the default time zone to move the local date and signs in as
 * uids 1 and 2 in turn.
 */
package com.solrino.person.youth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** The youth mode's daily play total, kept for each account on one device. */
@RunWith(RobolectricTestRunner.class)
public class YouthPlayTimeUtilTest {

    @Test
    public void aNewDayClearsTheTotalOfAnAccountThatChecksSecond() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // GMT-12 and GMT+14 are 26 hours apart, so their dates always differ.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            TestServer.signIn(null, "getUid", 1L);
            YouthPlayTimeUtil.isOverLimit();
            // Account 1 spends the full limit on the first date, so it is now over the limit.
            YouthPlayTimeUtil.savePlayTime(YouthPlayTimeUtil.YOUTH_LIMIT_MS);
            assertTrue(YouthPlayTimeUtil.isOverLimit());

            // Moving 26 hours ahead gives a later local date without waiting.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            TestServer.signIn(null, "getUid", 2L);
            // Account 2 is the first to check on the new date.
            assertFalse(YouthPlayTimeUtil.isOverLimit());
            TestServer.signIn(null, "getUid", 1L);
            // Account 1, which checks second on the new date, must also find its total cleared.
            assertFalse(YouthPlayTimeUtil.isOverLimit());
        } finally {
            // The zone is restored in finally so that later tests run in the machine's zone even
            // when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
