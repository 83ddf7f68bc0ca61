/*
 * Exercises both SQLite helpers directly against the Robolectric application context. DbHelper's
 * id/name table is checked for insert, duplicate-id rejection, update, listing and delete counts.
 * SqliteHelper's number-to-URI store is checked for missing numbers and replacement.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.dalvodex.name.caller.id.block.recorder.full.screen.Others.DbHelper;
import com.dalvodex.name.caller.id.block.recorder.full.screen.Others.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OthersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dbHelperKeepsIdNameRows() {
        DbHelper db = new DbHelper(context);
        assertTrue(db.insertStudent("1", "Ann"));
        // A second insert with an existing id is refused and returns false, so "Bob" never
        // replaces "Ann".
        assertFalse(db.insertStudent("1", "Bob"));
        assertTrue(db.insertStudent("2", "Cid"));
        assertTrue(db.updateStudent("2", "Dee"));
        Cursor rows = db.showStudent();
        assertEquals(2, rows.getCount());
        // Row "2" is expected last, which relies on showStudent returning rows in insertion order.
        rows.moveToLast();
        assertEquals("Dee", rows.getString(rows.getColumnIndex(DbHelper.Col2_Name)));
        rows.close();
        // The delete returns the number of rows removed: 1 the first time, 0 once the row is gone.
        assertEquals(1, (int) db.deleteStudent("1"));
        assertEquals(0, (int) db.deleteStudent("1"));
    }

    @Test
    public void sqliteHelperKeepsOneUriPerNumber() {
        SqliteHelper db = new SqliteHelper(context);
        // An unknown number gives the empty string, not null.
        assertEquals("", db.getUri("55512"));
        db.insertNewUri("55512", "content://a");
        db.insertNewUri("555 12", "content://b");
        assertEquals("content://b", db.getUri("55512"));
    }
}
