// Stand-in for LitePal (not served here): a small working ORM over SQLite for the calls this app
// makes. FindMultiCallback: receives the rows of an asynchronous find on the main thread.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {

    <T> void onFinish(List<T> t);
}
