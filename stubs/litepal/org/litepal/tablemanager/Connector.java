// Stand-in for LitePal (not served here): a small working ORM over SQLite for the calls this app
// makes. Connector: opens the one database file of the application LitePal was initialised with.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class Connector {

    /** File name of the database in the application's database folder. */
    private static final String DATABASE_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    private Connector() {
    }

    /**
     * Called by LitePal.initialize; a different application context drops the database opened
     * for the previous one.
     */
    public static synchronized void init(Context appContext) {
        Context app = appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
        if (app != context) {
            context = app;
            database = null;
        }
    }

    /** The open database, opened (and created) on first call. Tables are made by their models. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
