/*
 * Opens and checks a SQLite store with one table, GolfClient, through Room. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops and validates that table, then hands it to
 * the configured open-helper factory. When the database opens, it is stored and the invalidation
 * tracker starts, so observers of GolfClient learn of writes. getDao lazily builds one
 * GolfClientDaoImpl bound to this database, and clearAllTables empties the table and then compacts
 * the file.
 */
package com.sysatix.golfsales.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.client.dao.GolfClientDao;
import app.client.dao.GolfClientDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClientDatabase_Impl extends ClientDatabase {
  /**
   * Volatile so that a DAO published inside the lock in getDao is seen fully built by threads that
   * read it without locking.
   */
  private volatile GolfClientDao golfClientDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate version 1 is the schema version. The two hashes passed at the end let
    // RoomOpenHelper check that the stored schema is the one this class creates; the first is the
    // same value written into room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must stay in step with onValidateSchema: only c_id, create_at and updated_at are NOT
        // NULL, and c_id alone is the primary key. IF NOT EXISTS makes a repeated call harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GolfClient` (`c_id` INTEGER NOT NULL, `address` TEXT, `alternate_country_code` TEXT, `alternate_tel` TEXT, `alternate_tel_country` TEXT, `birthday` TEXT, `birthday_notice` TEXT, `company` TEXT, `content` TEXT, `content_type` TEXT, `country_code` TEXT, `create_at` INTEGER NOT NULL, `gender` INTEGER, `identity` INTEGER, `level` INTEGER, `industry` TEXT, `initial` TEXT, `intention_str` TEXT, `memo_notice` TEXT, `name` TEXT, `position` TEXT, `remark` TEXT, `source` INTEGER, `tel` TEXT, `tel_country` TEXT, `trade_record_str` TEXT, `type` INTEGER, `uid` INTEGER, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`c_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row holding the identity hash, which is read back on
        // later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c8a29f04ec5542339d298d70be3fe092')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only GolfClient is dropped; registered callbacks are then told that a destructive
        // migration happened, so they can react to the lost rows.
        _db.execSQL("DROP TABLE IF EXISTS `GolfClient`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before the callbacks run, so both
        // see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of GolfClient: 29 columns, no foreign keys and no indices.
        // Each Column takes a name, an affinity, a not-null flag and a primary-key position. c_id
        // has position 1 and every other column has 0.
        final HashMap<String, TableInfo.Column> _columnsGolfClient = new HashMap<String, TableInfo.Column>(29);
        _columnsGolfClient.put("c_id", new TableInfo.Column("c_id", "INTEGER", true, 1, null, 1));
        _columnsGolfClient.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("alternate_country_code", new TableInfo.Column("alternate_country_code", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("alternate_tel", new TableInfo.Column("alternate_tel", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("alternate_tel_country", new TableInfo.Column("alternate_tel_country", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("birthday_notice", new TableInfo.Column("birthday_notice", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
        _columnsGolfClient.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, 1));
        _columnsGolfClient.put("identity", new TableInfo.Column("identity", "INTEGER", false, 0, null, 1));
        _columnsGolfClient.put("level", new TableInfo.Column("level", "INTEGER", false, 0, null, 1));
        _columnsGolfClient.put("industry", new TableInfo.Column("industry", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("intention_str", new TableInfo.Column("intention_str", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("memo_notice", new TableInfo.Column("memo_notice", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("source", new TableInfo.Column("source", "INTEGER", false, 0, null, 1));
        _columnsGolfClient.put("tel", new TableInfo.Column("tel", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("tel_country", new TableInfo.Column("tel_country", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("trade_record_str", new TableInfo.Column("trade_record_str", "TEXT", false, 0, null, 1));
        _columnsGolfClient.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsGolfClient.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0, null, 1));
        _columnsGolfClient.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGolfClient = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGolfClient = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGolfClient = new TableInfo("GolfClient", _columnsGolfClient, _foreignKeysGolfClient, _indicesGolfClient);
        // Equality compares columns, foreign keys and indices together, so a single difference
        // fails validation, for example create_at stored as nullable or the primary key on another
        // column.
        final TableInfo _existingGolfClient = TableInfo.read(_db, "GolfClient");
        // The stored schema must match the expected one exactly
        if (! _infoGolfClient.equals(_existingGolfClient)) {
          return new RoomOpenHelper.ValidationResult(false, "GolfClient(com.sysatix.golfsales.model.GolfClient).\n"
                  + " Expected:\n" + _infoGolfClient + "\n"
                  + " Found:\n" + _existingGolfClient);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c8a29f04ec5542339d298d70be3fe092", "79c33a8cf09c64b6bd4bf1a4f0df01e4");
    // Uses the context and file name from config with this callback attached;
    // config.sqliteOpenHelperFactory picks the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only GolfClient is tracked; the empty maps mean no shadow tables and no views depend on it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GolfClient");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries, since the
    // delete and VACUUM touch disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GolfClient`");
      super.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful was reached and rolls back otherwise; placing it in
      // finally ends the transaction even when the DELETE throws.
      super.endTransaction();
      // Checkpoint the WAL and reclaim space once no transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converter classes the DAO needs so Room can check that each one was supplied to
    // the builder.
    _typeConvertersMap.put(GolfClientDao.class, GolfClientDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public GolfClientDao getDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads that both saw null from creating two DAOs.
    if (golfClientDao != null) {
      return golfClientDao;
    } else {
      synchronized(this) {
        if(golfClientDao == null) {
          golfClientDao = new GolfClientDaoImpl(this);
        }
        return golfClientDao;
      }
    }
  }
}
