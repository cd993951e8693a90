// Stand-in for LitePal (not served here): a small working ORM over SQLite for the calls this app
// makes. LitePal: the entry point the application calls once at start-up.
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;

public final class LitePal {

    private LitePal() {
    }

    /**
     * Remembers the application context; the database file is opened on first use. Calling it
     * again with another application (a new process, or a new test) opens that one's database.
     */
    public static void initialize(Context context) {
        Connector.init(context);
    }
}
