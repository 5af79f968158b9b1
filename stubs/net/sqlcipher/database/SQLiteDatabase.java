// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (native library, cannot run on
// the JVM). It hands every call on to android.database.sqlite, so data is really stored, but the
// key is NOT applied: databases are written unencrypted. loadLibs does nothing.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {

    /** Same shape as SQLCipher's factory type; only passed through as null by the callers. */
    public interface CursorFactory {
    }

    private static final Pattern ATTACH_KEY = Pattern.compile("(?is)^\\s*(ATTACH\\s+DATABASE\\s+.+?)\\s+KEY\\s+'(?:[^']|'')*'\\s*;?\\s*$");
    private static final Pattern EXPORT = Pattern.compile("(?is)^\\s*select\\s+sqlcipher_export\\s*\\(\\s*'([^']+)'\\s*\\)\\s*;?\\s*$");

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static void loadLibs(Context context) {
        // no native libraries to load
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        try {
            // The password is ignored: any password opens an existing file, while SQLCipher fails
            // with SQLiteException when the key is wrong.
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        return openOrCreateDatabase(file.getPath(), password, factory);
    }

    /**
     * Runs a statement. The two SQLCipher-only forms the callers use are handled here: the KEY
     * clause of ATTACH is dropped, and sqlcipher_export('db') copies the schema, rows and
     * user_version of main into the attached database (unencrypted).
     */
    public void rawExecSQL(String sql) {
        try {
            Matcher attach = ATTACH_KEY.matcher(sql);
            if (attach.matches()) {
                db.execSQL(attach.group(1));
                return;
            }
            Matcher export = EXPORT.matcher(sql);
            if (export.matches()) {
                exportTo(export.group(1));
                return;
            }
            db.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    private void exportTo(String target) {
        String quoted = "\"" + target.replace("\"", "\"\"") + "\"";
        List<String[]> objects = new ArrayList<String[]>();
        Cursor c = db.rawQuery("SELECT type, name, sql FROM main.sqlite_master WHERE sql NOT NULL AND name NOT LIKE 'sqlite_%' ORDER BY CASE type WHEN 'table' THEN 0 ELSE 1 END", null);
        try {
            while (c.moveToNext()) {
                objects.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        } finally {
            c.close();
        }
        for (String[] o : objects) {
            // "CREATE TABLE x" / "CREATE INDEX i ON x" become "CREATE ... target.x"
            String sqlText = o[2].replaceFirst("(?is)^(\\s*CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)", "$1" + quoted + ".");
            db.execSQL(sqlText);
            if ("table".equals(o[0])) {
                String name = "\"" + o[1].replace("\"", "\"\"") + "\"";
                db.execSQL("INSERT INTO " + quoted + "." + name + " SELECT * FROM main." + name);
            }
        }
        db.execSQL("PRAGMA " + quoted + ".user_version = " + db.getVersion());
    }

    /** Runs a query with its values bound as parameters (SQLCipher's rawQuery). */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /** Runs a statement with its values bound as parameters (SQLCipher's execSQL). */
    public void execSQL(String sql, Object[] bindArgs) {
        try {
            db.execSQL(sql, bindArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void close() {
        db.close();
    }
}
