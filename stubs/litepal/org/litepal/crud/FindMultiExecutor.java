// Stand-in for LitePal (not served here): a small working ORM over SQLite for the calls this app
// makes. FindMultiExecutor: runs an asynchronous find and hands its rows to a callback.
package org.litepal.crud;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.function.Supplier;

public class FindMultiExecutor {

    private final Supplier<List<?>> query;

    FindMultiExecutor(Supplier<List<?>> query) {
        this.query = query;
    }

    /** Runs the query on the background thread and delivers the rows on the main thread. */
    public void listen(FindMultiCallback callback) {
        DataSupport.runAsync(() -> {
            List<?> rows = query.get();
            DataSupport.onMainThread(() -> callback.onFinish(rows));
        });
    }
}
