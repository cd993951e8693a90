// Stand-in for LitePal (not served here): a small working ORM over SQLite for the calls this app
// makes. DataSupport: base class of stored models. Each subclass is one table named after the
// class, one column per stored field, plus the auto id column "id".
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "LitePal";

    /** One background thread, so asynchronous work runs in the order it was asked for. */
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "litepal-async");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The row id; 0 while unsaved. Transient so Gson leaves it alone (models map JSON "id" to
     * their own fields); Java serialization keeps it through writeObject/readObject, so a row
     * passed in an Intent can still be updated or deleted.
     */
    transient long baseObjId;

    protected DataSupport() {
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    // ------------------------------------------------------------------ instance calls

    /** Inserts the object, or updates its row when it is saved. false if that fails. */
    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "save failed for " + getClass().getSimpleName(), e);
            return false;
        }
    }

    /** As {@link #save()}, but a failure throws android.database.SQLException. */
    public void saveThrows() {
        // Failures surface here as android.database.SQLException, while LitePal's saveThrows
        // throws its own DataSupportException.
        ModelTable table = ModelTable.of(getClass());
        ContentValues values = table.values(this);
        if (isSaved()
                && table.update(values, new String[] {"id = ?", String.valueOf(baseObjId)}) > 0) {
            return;
        }
        // Unsaved, or its row has been deleted meanwhile: a new row.
        baseObjId = table.db().insertOrThrow("\"" + table.table + "\"", null, values);
    }

    public void saveAsync() {
        // This returns nothing to listen on, unlike LitePal, whose saveAsync returns a
        // SaveExecutor for a completion callback.
        runAsync(this::save);
    }

    /**
     * Updates every row matching the conditions (clause, then its ? arguments) with all of this
     * object's values and takes the first one's id; saves the object as a new row when none
     * matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        try {
            ModelTable table = ModelTable.of(getClass());
            List<Long> ids = table.ids(conditions);
            if (ids.isEmpty()) {
                saveThrows();
            } else {
                table.update(table.values(this), conditions);
                baseObjId = ids.get(0);
            }
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "saveOrUpdate failed for " + getClass().getSimpleName(), e);
            return false;
        }
    }

    /**
     * Updates the rows matching the conditions with those fields of this object whose values
     * differ from a newly constructed object's. Returns the number of rows changed.
     */
    public int updateAll(String... conditions) {
        // There is no setToDefault here, so updateAll cannot reset a field to its default value as
        // LitePal allows.
        ModelTable table = ModelTable.of(getClass());
        return table.update(table.changedValues(this), conditions);
    }

    /** Deletes this object's row; afterwards it counts as unsaved. Returns the rows deleted. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        // This removes only this row, while LitePal's delete also removes rows of other models
        // that point to it by foreign key.
        int rows = ModelTable.of(getClass()).delete(
                new String[] {"id = ?", String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public void deleteAsync() {
        // As with saveAsync, no executor is returned, so no callback learns how many rows were
        // deleted.
        runAsync(this::delete);
    }

    // ------------------------------------------------------------------ static calls

    /** Starts a query: the clause first, then one argument per ?. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    /** The row with the lowest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        return new ClusterQuery().findFirst(modelClass);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return ModelTable.of(modelClass).count(conditions) > 0;
    }

    /** Deletes the rows matching the conditions (all rows without any); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.of(modelClass).delete(conditions);
    }

    /** Sets the given columns on the rows matching the conditions, on the background thread. */
    public static void updateAllAsync(Class<?> modelClass, ContentValues values,
            String... conditions) {
        runAsync(() -> ModelTable.of(modelClass).update(values, conditions));
    }

    // ------------------------------------------------------------------ internals

    static void runAsync(Runnable work) {
        ASYNC.execute(work);
    }

    static void onMainThread(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeLong(baseObjId);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        baseObjId = in.readLong();
    }
}
