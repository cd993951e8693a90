// Stand-in for LitePal (not served here): a small working ORM over SQLite for the calls this app
// makes. ClusterQuery: a query built from where/order/limit and run by one of the find calls.
package org.litepal.crud;

import java.util.List;

/**
 * This offers where, order and limit only, while LitePal's ClusterQuery also has select and
 * offset.
 */
public class ClusterQuery {

    private String[] conditions;
    private String orderBy;
    private String limit;

    ClusterQuery() {
    }

    /** The clause first (e.g. "type = ? and is_read = ?"), then one argument per ?. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An SQL ORDER BY term, e.g. "created_at desc". */
    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** Matching rows; with isEager, fields holding another model are loaded as well. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return ModelTable.of(modelClass).query(modelClass, conditions, orderBy, limit, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    /** The first matching row in the query's order (by id when none is given), or null. */
    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> rows = ModelTable.of(modelClass).query(modelClass, conditions,
                orderBy == null ? "id" : orderBy, "1", isEager);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** As find, run on the background thread once a callback is given to listen. */
    public FindMultiExecutor findAsync(Class<?> modelClass, boolean isEager) {
        return new FindMultiExecutor(() -> find(modelClass, isEager));
    }

    /** Number of matching rows (limit is not applied). */
    public int count(Class<?> modelClass) {
        return ModelTable.of(modelClass).count(conditions);
    }
}
