/*
 * Stores GolfClient records in the GolfClient table and reads them back as lists or as paged
 * sources. Writes go through insertAll, which runs the insertion adapter inside one transaction.
 * The adapter's INSERT OR REPLACE statement and its bind method map 29 fields, in a fixed order,
 * to positional parameters. Every read path sends its cursor rows through readClient, which finds
 * columns by name. queryClients reads eagerly, while searchFactory and filterFactory wrap
 * caller-built queries in paged data sources that are invalidated when the table changes.
 */
package app.client.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysatix.golfsales.model.GolfClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state of its own beyond the database and the adapter, so one instance can serve every
 * query on the GolfClient table.
 */
public final class GolfClientDaoImpl implements GolfClientDao {
    /**
     * Shared by every read and write here; it provides transactions, the query helpers and the
     * invalidation tracking that the paged sources depend on.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor so the same insert SQL and binding logic are reused for each
     * insertAll call.
     */
    private final EntityInsertionAdapter<GolfClient> insertionAdapter;

    public GolfClientDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // The adapter pairs the SQL from createQuery with bind; the parameter indexes used in bind
        // must line up one-to-one with the column list.
        this.insertionAdapter = new EntityInsertionAdapter<GolfClient>(__db) {
            @Override
            public String createQuery() {
                // Names 29 columns and has 29 placeholders, so bind indexes run from 1 to 29 in
                // this exact order. OR REPLACE means an incoming row that collides with an
                // existing row on a unique or primary key replaces it instead of failing the
                // batch.
                return "INSERT OR REPLACE INTO `GolfClient` (`c_id`,`address`,`alternate_country_code`,`alternate_tel`,`alternate_tel_country`,`birthday`,`birthday_notice`,`company`,`content`,`content_type`,`country_code`,`create_at`,`gender`,`identity`,`level`,`industry`,`initial`,`intention_str`,`memo_notice`,`name`,`position`,`remark`,`source`,`tel`,`tel_country`,`trade_record_str`,`type`,`uid`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GolfClient value) {
                // Position 1 is c_id. It is bound unconditionally as a long, with no null branch
                // like the optional fields have.
                stmt.bindLong(1, value.getId());
                // Each optional text field follows the same pattern: null is bound as SQL NULL and
                // any other value as text. readClient reverses this with isNull, so null survives
                // a round trip.
                if (value.getAddress() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAddress());
                }
                if (value.getAlternate_country_code() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAlternate_country_code());
                }
                if (value.getAlternate_tel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAlternate_tel());
                }
                if (value.getAlternate_tel_country() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAlternate_tel_country());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBirthday());
                }
                if (value.getBirthday_notice() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBirthday_notice());
                }
                if (value.getCompany() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCompany());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getContent());
                }
                if (value.getContent_type() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getContent_type());
                }
                if (value.getCountry_code() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCountry_code());
                }
                // Position 12, create_at, is always bound as a long with no null check, like c_id
                // and updated_at.
                stmt.bindLong(12, value.getCreate_at());
                // Integer-valued optional fields are unboxed with intValue only after the null
                // check. This avoids a NullPointerException and stores NULL for absent values.
                if (value.getGender() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getGender().intValue());
                }
                if (value.getIdentity() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getIdentity().intValue());
                }
                if (value.getLevel() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getLevel().intValue());
                }
                if (value.getIndustry() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getIndustry());
                }
                if (value.getInitial() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getInitial());
                }
                if (value.getIntention_str() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getIntention_str());
                }
                if (value.getMemo_notice() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getMemo_notice());
                }
                if (value.getName() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getName());
                }
                if (value.getPosition() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getPosition());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getRemark());
                }
                if (value.getSource() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.getSource().intValue());
                }
                if (value.getTel() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTel());
                }
                if (value.getTel_country() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getTel_country());
                }
                if (value.getTrade_record_str() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getTrade_record_str());
                }
                if (value.getType() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindLong(27, value.getType().intValue());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, value.getUid().intValue());
                }
                // Position 29, the last column, is updated_at. latestUpdate reads the largest of
                // these values.
                stmt.bindLong(29, value.getUpdated_at());
            }
        };
    }

    /**
     * Returns an empty list because every field is bound and read with plain text or integer
     * calls, so no type converters are involved.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Builds a GolfClient from the current row; columns missing from the result fall back to 0 or null.
    private GolfClient readClient(Cursor _cursor) {
        // getColumnIndex returns -1 for a column the result set lacks, and every read below checks
        // for that first. For example, a query selecting only c_id and name yields a client with
        // the other text and Integer fields null, and create_at and updated_at set to 0.
        int _cursorIndexOfId = _cursor.getColumnIndex("c_id");
        int _cursorIndexOfAddress = _cursor.getColumnIndex("address");
        int _cursorIndexOfAlternateCountryCode = _cursor.getColumnIndex("alternate_country_code");
        int _cursorIndexOfAlternateTel = _cursor.getColumnIndex("alternate_tel");
        int _cursorIndexOfAlternateTelCountry = _cursor.getColumnIndex("alternate_tel_country");
        int _cursorIndexOfBirthday = _cursor.getColumnIndex("birthday");
        int _cursorIndexOfBirthdayNotice = _cursor.getColumnIndex("birthday_notice");
        int _cursorIndexOfCompany = _cursor.getColumnIndex("company");
        int _cursorIndexOfContent = _cursor.getColumnIndex("content");
        int _cursorIndexOfContentType = _cursor.getColumnIndex("content_type");
        int _cursorIndexOfCountryCode = _cursor.getColumnIndex("country_code");
        int _cursorIndexOfCreateAt = _cursor.getColumnIndex("create_at");
        int _cursorIndexOfGender = _cursor.getColumnIndex("gender");
        int _cursorIndexOfIdentity = _cursor.getColumnIndex("identity");
        int _cursorIndexOfLevel = _cursor.getColumnIndex("level");
        int _cursorIndexOfIndustry = _cursor.getColumnIndex("industry");
        int _cursorIndexOfInitial = _cursor.getColumnIndex("initial");
        int _cursorIndexOfIntentionStr = _cursor.getColumnIndex("intention_str");
        int _cursorIndexOfMemoNotice = _cursor.getColumnIndex("memo_notice");
        int _cursorIndexOfName = _cursor.getColumnIndex("name");
        int _cursorIndexOfPosition = _cursor.getColumnIndex("position");
        int _cursorIndexOfRemark = _cursor.getColumnIndex("remark");
        int _cursorIndexOfSource = _cursor.getColumnIndex("source");
        int _cursorIndexOfTel = _cursor.getColumnIndex("tel");
        int _cursorIndexOfTelCountry = _cursor.getColumnIndex("tel_country");
        int _cursorIndexOfTradeRecordStr = _cursor.getColumnIndex("trade_record_str");
        int _cursorIndexOfType = _cursor.getColumnIndex("type");
        int _cursorIndexOfUid = _cursor.getColumnIndex("uid");
        int _cursorIndexOfUpdated_at = _cursor.getColumnIndex("updated_at");
        // The cursor is not advanced here; callers must already have moved it onto a row.
        Cursor cursor = _cursor;
        // The arguments follow the same column order as the insert statement, matching the
        // GolfClient constructor's parameter order. Text and Integer fields use a two-level check:
        // an absent column or a SQL NULL both give null. c_id, create_at and updated_at only fall
        // back to 0 when the column is absent.
        return new GolfClient(_cursorIndexOfId == -1 ? 0 : cursor.getInt(_cursorIndexOfId), _cursorIndexOfAddress == -1 ? null : cursor.isNull(_cursorIndexOfAddress) ? null : cursor.getString(_cursorIndexOfAddress), _cursorIndexOfAlternateCountryCode == -1 ? null : cursor.isNull(_cursorIndexOfAlternateCountryCode) ? null : cursor.getString(_cursorIndexOfAlternateCountryCode), _cursorIndexOfAlternateTel == -1 ? null : cursor.isNull(_cursorIndexOfAlternateTel) ? null : cursor.getString(_cursorIndexOfAlternateTel), _cursorIndexOfAlternateTelCountry == -1 ? null : cursor.isNull(_cursorIndexOfAlternateTelCountry) ? null : cursor.getString(_cursorIndexOfAlternateTelCountry), _cursorIndexOfBirthday == -1 ? null : cursor.isNull(_cursorIndexOfBirthday) ? null : cursor.getString(_cursorIndexOfBirthday), _cursorIndexOfBirthdayNotice == -1 ? null : cursor.isNull(_cursorIndexOfBirthdayNotice) ? null : cursor.getString(_cursorIndexOfBirthdayNotice), _cursorIndexOfCompany == -1 ? null : cursor.isNull(_cursorIndexOfCompany) ? null : cursor.getString(_cursorIndexOfCompany), _cursorIndexOfContent == -1 ? null : cursor.isNull(_cursorIndexOfContent) ? null : cursor.getString(_cursorIndexOfContent), _cursorIndexOfContentType == -1 ? null : cursor.isNull(_cursorIndexOfContentType) ? null : cursor.getString(_cursorIndexOfContentType), _cursorIndexOfCountryCode == -1 ? null : cursor.isNull(_cursorIndexOfCountryCode) ? null : cursor.getString(_cursorIndexOfCountryCode), _cursorIndexOfCreateAt == -1 ? 0 : cursor.getInt(_cursorIndexOfCreateAt), _cursorIndexOfGender == -1 ? null : cursor.isNull(_cursorIndexOfGender) ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfGender)), _cursorIndexOfIdentity == -1 ? null : cursor.isNull(_cursorIndexOfIdentity) ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfIdentity)), _cursorIndexOfLevel == -1 ? null : cursor.isNull(_cursorIndexOfLevel) ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfLevel)), _cursorIndexOfIndustry == -1 ? null : cursor.isNull(_cursorIndexOfIndustry) ? null : cursor.getString(_cursorIndexOfIndustry), _cursorIndexOfInitial == -1 ? null : cursor.isNull(_cursorIndexOfInitial) ? null : cursor.getString(_cursorIndexOfInitial), _cursorIndexOfIntentionStr == -1 ? null : cursor.isNull(_cursorIndexOfIntentionStr) ? null : cursor.getString(_cursorIndexOfIntentionStr), _cursorIndexOfMemoNotice == -1 ? null : cursor.isNull(_cursorIndexOfMemoNotice) ? null : cursor.getString(_cursorIndexOfMemoNotice), _cursorIndexOfName == -1 ? null : cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), _cursorIndexOfPosition == -1 ? null : cursor.isNull(_cursorIndexOfPosition) ? null : cursor.getString(_cursorIndexOfPosition), _cursorIndexOfRemark == -1 ? null : cursor.isNull(_cursorIndexOfRemark) ? null : cursor.getString(_cursorIndexOfRemark), _cursorIndexOfSource == -1 ? null : cursor.isNull(_cursorIndexOfSource) ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfSource)), _cursorIndexOfTel == -1 ? null : cursor.isNull(_cursorIndexOfTel) ? null : cursor.getString(_cursorIndexOfTel), _cursorIndexOfTelCountry == -1 ? null : cursor.isNull(_cursorIndexOfTelCountry) ? null : cursor.getString(_cursorIndexOfTelCountry), _cursorIndexOfTradeRecordStr == -1 ? null : cursor.isNull(_cursorIndexOfTradeRecordStr) ? null : cursor.getString(_cursorIndexOfTradeRecordStr), _cursorIndexOfType == -1 ? null : cursor.isNull(_cursorIndexOfType) ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfType)), _cursorIndexOfUid == -1 ? null : cursor.isNull(_cursorIndexOfUid) ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfUid)), _cursorIndexOfUpdated_at == -1 ? 0 : cursor.getLong(_cursorIndexOfUpdated_at));
    }

    @Override
    public DataSource.Factory<Integer, GolfClient> searchFactory(SupportSQLiteQuery _sql) {
        final SupportSQLiteQuery query = _sql;
        // The paging library calls create() again after each invalidation, and each call builds a
        // fresh data source over the same query.
        return new DataSource.Factory<Integer, GolfClient>() {
            @Override
            public LimitOffsetDataSource<GolfClient> create() {
                // LimitOffsetDataSource pages by counting the query's rows and adding LIMIT and
                // OFFSET around it. false means no surrounding transaction; true registers the
                // observer at once. The table list makes any write to GolfClient, including
                // insertAll, invalidate this source.
                return new LimitOffsetDataSource<GolfClient>(GolfClientDaoImpl.this.database, query, false, true, new String[]{"GolfClient"}) {
                    @Override
                    protected List<GolfClient> convertRows(Cursor cursor) {
                        // The list is sized to the page's row count. moveToNext starts before the
                        // first row, so every row of the page is converted, and an empty page
                        // gives an empty list.
                        ArrayList<GolfClient> arrayList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            arrayList.add(GolfClientDaoImpl.this.readClient(cursor));
                        }
                        return arrayList;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, GolfClient> filterFactory(SupportSQLiteQuery _sql) {
        final SupportSQLiteQuery query = _sql;
        return new DataSource.Factory<Integer, GolfClient>() {
            @Override
            public LimitOffsetDataSource<GolfClient> create() {
                // The flags and table list are the same as in searchFactory, so a change to
                // GolfClient invalidates filter results too.
                return new LimitOffsetDataSource<GolfClient>(GolfClientDaoImpl.this.database, query, false, true, new String[]{"GolfClient"}) {
                    @Override
                    protected List<GolfClient> convertRows(Cursor cursor) {
                        ArrayList<GolfClient> arrayList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            arrayList.add(GolfClientDaoImpl.this.readClient(cursor));
                        }
                        return arrayList;
                    }
                };
            }
        };
    }

    @Override
    public List<GolfClient> queryClients(SimpleSQLiteQuery _sql) {
        // Room's check that this blocking read is not issued while a suspending transaction is in
        // progress.
        this.database.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor and null passes no cancellation signal, so the
        // query runs directly on the calling thread.
        Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        // The finally block closes the cursor even if reading a row throws.
        try {
            // A query with no matches returns an empty list rather than null.
            ArrayList<GolfClient> arrayList = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                arrayList.add(readClient(_cursor));
            }
            return arrayList;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public Long latestUpdate() {
        Long _result;
        // The statement comes from Room's pool with zero bound arguments, and it has to be
        // released once reading is done.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(updated_at) FROM GolfClient", 0);
        this.database.assertNotSuspendingTransaction();
        Long _result2 = null;
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // MAX over an empty table still yields one row whose value is NULL. The isNull check
            // keeps the result null instead of turning it into 0.
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    _result2 = Long.valueOf(_cursor.getLong(0));
                }
            }
            _result = _result2;
            return _result;
        } finally {
            // The cursor is closed before the pooled statement is released, and both happen even
            // if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(List<GolfClient> users) {
        this.database.assertNotSuspendingTransaction();
        // The inserts share one transaction, so either the whole list is stored or none of it is.
        this.database.beginTransaction();
        try {
            // Each element is bound and executed in list order. An empty list runs no statements
            // and commits an empty transaction.
            this.insertionAdapter.insert(users);
            // Marks the transaction for commit only after every insert has succeeded. If insert
            // throws, this is skipped and endTransaction rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on every path, so the transaction is always closed and the database is never
            // left locked in an open transaction.
            this.database.endTransaction();
        }
    }
}
