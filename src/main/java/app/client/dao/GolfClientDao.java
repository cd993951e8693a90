/*
 * Raw queries built by callers feed either paged DataSource factories or a one-shot list;
 * latestUpdate returns the newest stored time, and insertAll writes rows. Only the two factories
 * declare observedEntities, so only their paged lists are invalidated when the GolfClient table
 * changes.
 */
package app.client.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sysatix.golfsales.model.GolfClient;

import java.util.List;

/**
 * Room DAO over the GolfClient table of ClientDatabase; GolfClientDaoImpl is its implementation.
 */
@Dao
public interface GolfClientDao {

    /** Paged rows of a keyword search built by the caller. */
    @RawQuery(observedEntities = GolfClient.class)
    DataSource.Factory<Integer, GolfClient> searchFactory(SupportSQLiteQuery query);

    /** Paged rows of a filter built by the caller. */
    @RawQuery(observedEntities = GolfClient.class)
    DataSource.Factory<Integer, GolfClient> filterFactory(SupportSQLiteQuery query);

    /** All rows of a query built by the caller, read at once. */
    @RawQuery
    List<GolfClient> queryClients(SimpleSQLiteQuery query);

    /** The newest updated_at stored, or null when the table is empty. */
    @Query("SELECT MAX(updated_at) FROM GolfClient")
    Long latestUpdate();

    /**
     * On a primary-key or unique conflict, REPLACE removes the old row and inserts the new one, so
     * storing a client again overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GolfClient> users);
}
