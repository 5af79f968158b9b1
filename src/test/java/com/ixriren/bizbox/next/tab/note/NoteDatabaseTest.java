/*
 * Checks NoteDatabase's list and search queries against a fresh Robolectric database. Three notes
 * are inserted through the JSON-to-NoteData path. Each built query is then paged and read back as
 * a "title|title|" string, so every assertion checks both which rows match and their order. The
 * helper note must run before titles, and the singleton must be cleared first so that only these
 * three rows exist.
 */
package com.ixriren.bizbox.next.tab.note;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The note database's list queries: folder filter, search by title / text / importance, quotes in values. */
@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseTest {

    private static void note(NoteDatabase db, String seq, String folder, String title, String text, String important, String date) throws Exception {
        // Values are spliced into the JSON text as they are, so they must hold no double quote or
        // backslash. A single quote is allowed and reaches the database as plain data, which the
        // last search relies on.
        db.insertNote(JsonUtils.fromJson("{\"noteSeq\":\"" + seq + "\",\"folderSeq\":\"" + folder + "\",\"noteTitle\":\"" + title
                + "\",\"contents\":\"" + text + "\",\"importNoteYn\":\"" + important + "\",\"modifyDate\":\"" + date + "\"}", NoteData.class));
    }

    private static String titles(NoteDatabase db, StringBuffer query) {
        StringBuilder out = new StringBuilder();
        // Any built query gets a paging clause, with 30 passed as its size argument (enough for
        // three rows), and then runs raw. Each n_noteTitle is followed by a bar, so an empty
        // result gives an empty string.
        Cursor cursor = db.rawQuery(db.appendPagingClause(query, null, 30).toString());
        while (cursor.moveToNext()) {
            out.append(cursor.getString(cursor.getColumnIndex("n_noteTitle"))).append('|');
        }
        // The cursor is closed after every read, because the test calls titles several times on
        // one database.
        cursor.close();
        return out.toString();
    }

    @Test
    public void listsFilterByFolderAndSearchByTitleTextAndImportance() throws Exception {
        // no app start here: drop the database an earlier test left
        ReflectionHelpers.setStaticField(NoteDatabase.class, "instance", null);
        // With the static field cleared, getInstance builds a new database, so earlier tests'
        // notes cannot change the expected lists.
        NoteDatabase db = NoteDatabase.getInstance(RuntimeEnvironment.getApplication());
        note(db, "1", "501", "Budget", "Q4 numbers", "N", "20261210090000000");
        note(db, "2", "0", "O'Brien call", "delivery", "Y", "20261211090000000");
        note(db, "3", "501", "Lunch", "budget review", "Y", "20261212090000000");
        // Folder 501 holds notes 1 and 3. Lunch has the later modify date, so it comes first.
        assertEquals("Lunch|Budget|", titles(db, db.buildFilteredQuery("501")));
        // important_folder picks the two notes flagged Y whatever their folder, again newest
        // first, so note 2 from folder 0 appears.
        assertEquals("Lunch|O'Brien call|", titles(db, db.buildFilteredQuery("important_folder")));
        assertEquals(3, db.countRows(db.buildFilteredQuery("total_folder")));
        // 200 title or text, 201 title only, 203 text only, 204 important ones among the matches
        assertEquals("Lunch|Budget|", titles(db, db.buildSearchQuery("budget", 200)));
        assertEquals("Budget|", titles(db, db.buildSearchQuery("budget", 201)));
        assertEquals("Lunch|", titles(db, db.buildSearchQuery("budget", 203)));
        assertEquals("Lunch|", titles(db, db.buildSearchQuery("budget", 204)));
        // The apostrophe in the search word is carried into the query as text, and exactly the one
        // note with it in its title comes back.
        assertEquals("O'Brien call|", titles(db, db.buildSearchQuery("O'Brien", 200)));
    }
}
