/*
 * Checks the log content provider through a content resolver. All rows come back in insertion
 * order, a row URI reads and deletes one row, an open cursor stays readable after a later insert,
 * and an unknown path is refused. The provider is registered under its authority before each test.
 */
package com.solrino.kilanovel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogcenterProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(LogcenterProvider.class, LogcenterContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Uri insert(String name) {
        ContentValues values = new ContentValues();
        // Only the N column is filled, and it is the column every read below checks.
        values.put(LogcenterContract.Columns.N, name);
        return resolver.insert(LogcenterContract.CONTENT_URI, values);
    }

    @Test
    public void storesLogsInInsertionOrderAndServesOneById() {
        insert("first");
        // The returned URI addresses the row just inserted, and the test later reads and deletes
        // by it.
        Uri second = insert("second");
        try (Cursor all = resolver.query(LogcenterContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(2, all.getCount());
            all.moveToFirst();
            // The first row of the full query must be the earliest insert.
            assertEquals("first", all.getString(all.getColumnIndex(LogcenterContract.Columns.N)));
        }
        try (Cursor one = resolver.query(second, null, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("second", one.getString(one.getColumnIndex(LogcenterContract.Columns.N)));
        }
        // Deleting by the row URI should report exactly one row removed, leaving only "first".
        assertEquals(1, resolver.delete(second, null, null));
        try (Cursor left = resolver.query(LogcenterContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, left.getCount());
        }
    }

    @Test
    public void aLogWrittenWhileAListIsOpenLeavesThatListReadable() {
        insert("first");
        try (Cursor all = resolver.query(LogcenterContract.CONTENT_URI, null, null, null, null)) {
            // This row is inserted while the cursor is open. The cursor must still move to its
            // first row and read "first".
            insert("second");
            assertTrue(all.moveToFirst());
            assertEquals("first", all.getString(all.getColumnIndex(LogcenterContract.Columns.N)));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnUnknownUri() {
        // A path other than the contract's, with an id appended, is expected to make update throw
        // IllegalArgumentException.
        resolver.update(ContentUris.withAppendedId(Uri.parse("content://" + LogcenterContract.AUTHORITY + "/other"), 1),
                new ContentValues(), null, null);
    }
}
