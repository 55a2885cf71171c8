/*
 * Opens an SQLite database by name, making it when it is missing; ":memory:" is a private
 * in-memory one.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseOpener {
    SQLiteDatabase open(String name) {
        return SQLiteDatabase.openOrCreateDatabase(name, null);
    }
}
