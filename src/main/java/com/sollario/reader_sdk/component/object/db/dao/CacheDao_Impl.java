/*
 * Implements the CacheDao queries and writes on the CachedObject table with Room adapters and
 * shared statements. bindAll fills the sixteen column values for both the insert and the update
 * statement, and the cursor converter reads the same columns back. Booleans are stored as 0/1, and
 * header collections are stored as strings through Converters. Each write runs in its own
 * transaction that is ended in a finally block, and single lookups return the first matching row
 * or null.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl extends CacheDao {
  // Every write and query goes through this database, which also owns the transactions.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedObject> __insertionAdapterOfCachedObject;

  private final EntityDeletionOrUpdateAdapter<CachedObject> __deletionAdapterOfCachedObject;

  private final EntityDeletionOrUpdateAdapter<CachedObject> __updateAdapterOfCachedObject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPathAndFilename;

  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR IGNORE, a conflicting row is skipped and comes back as id -1 instead of
    // failing; CacheDao.upsert uses that -1 to fall back to update.
    this.__insertionAdapterOfCachedObject = new EntityInsertionAdapter<CachedObject>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CachedObject` (`dirPath`,`filename`,`androidDownloadId`,`key`,`type`,`url`,`hashedUrl`,`isFromCache`,`isFromZip;`,`etag`,`serverDate`,`lastModified`,`ttl`,`softTtl`,`responseHeaders`,`allResponseHeaders`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedObject value) {
        bindAll(stmt, value);
      }
    };
    // Deletes match on key alone; a null key binds NULL and so matches no row.
    this.__deletionAdapterOfCachedObject = new EntityDeletionOrUpdateAdapter<CachedObject>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CachedObject` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedObject value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    // The first sixteen placeholders are set by bindAll and the seventeenth is the key in the
    // WHERE clause. The key both selects the row and is written back, so an update cannot move an
    // entry to a new key. With OR REPLACE, a conflict on a unique constraint removes the other row
    // instead of failing.
    this.__updateAdapterOfCachedObject = new EntityDeletionOrUpdateAdapter<CachedObject>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `CachedObject` SET `dirPath` = ?,`filename` = ?,`androidDownloadId` = ?,`key` = ?,`type` = ?,`url` = ?,`hashedUrl` = ?,`isFromCache` = ?,`isFromZip;` = ?,`etag` = ?,`serverDate` = ?,`lastModified` = ?,`ttl` = ?,`softTtl` = ?,`responseHeaders` = ?,`allResponseHeaders` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedObject value) {
        bindAll(stmt, value);
        if (value.getKey() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getKey());
        }
      }
    };
    // Shared statements are compiled once and reused, so each acquire must be paired with a
    // release.
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CachedObject WHERE `key` = ?";
      }
    };
    this.__preparedStmtOfDeleteByPathAndFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CachedObject WHERE dirPath = ? AND filename = ?";
      }
    };
  }

  // Binds NULL for a null string, because binding a null value needs its own call.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Positions follow the column lists of both the insert and the update statement. A column that
  // is added or moved must change this method, both statements and the cursor converter together.
  private static void bindAll(SupportSQLiteStatement stmt, CachedObject value) {
    bindString(stmt, 1, value.getDirPath());
    bindString(stmt, 2, value.getFilename());
    stmt.bindLong(3, value.getDownloadId());
    bindString(stmt, 4, value.getKey());
    bindString(stmt, 5, value.getType());
    bindString(stmt, 6, value.getUrl());
    bindString(stmt, 7, value.getHashedUrl());
    // Booleans are stored as 1 and 0, and the cursor converter reads any non-zero value as true.
    stmt.bindLong(8, value.isFromCache() ? 1L : 0L);
    stmt.bindLong(9, value.isFromZip() ? 1L : 0L);
    bindString(stmt, 10, value.etag);
    stmt.bindLong(11, value.serverDate);
    stmt.bindLong(12, value.lastModified);
    stmt.bindLong(13, value.ttl);
    stmt.bindLong(14, value.softTtl);
    // Header collections are turned into strings through Converters and turned back by the
    // matching from-string methods when read.
    bindString(stmt, 15, Converters.fromMapStringStringToString(value.responseHeaders));
    bindString(stmt, 16, Converters.fromHeaderListToString(value.allResponseHeaders));
  }

  @Override
  public long insert(CachedObject entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the insert was ignored.
      long _result = __insertionAdapterOfCachedObject.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<CachedObject> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per entity in list order, with -1 for each ignored row, all within one
      // transaction.
      long[] _result = __insertionAdapterOfCachedObject.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CachedObject entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCachedObject.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<CachedObject> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are updated in one transaction, so a failure rolls back the whole batch
      // because setTransactionSuccessful is never reached.
      __updateAdapterOfCachedObject.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CachedObject entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCachedObject.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<CachedObject> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCachedObject.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByKey(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    // The argument is bound before the transaction starts, and the release in finally returns the
    // statement for reuse even when the delete fails.
    bindString(_stmt, 1, key);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  public void deleteByPathAndFilename(String dirPath, String filename) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPathAndFilename.acquire();
    // Both values must match; a null path or filename binds NULL, and = NULL never matches.
    bindString(_stmt, 1, dirPath);
    bindString(_stmt, 2, filename);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPathAndFilename.release(_stmt);
    }
  }

  @Override
  public CachedObject getCachedObjectByKey(String key) {
    // Returns the first row with this key or null; a null key matches nothing, because = NULL is
    // never true.
    return queryOne("SELECT * FROM CachedObject WHERE `key` = ?", key);
  }

  @Override
  public CachedObject getCachedObjectByEtag(String etag) {
    return queryOne("SELECT * FROM CachedObject WHERE etag = ?", etag);
  }

  @Override
  public CachedObject getCachedObjectByHashedUrl(String hashedUrl) {
    return queryOne("SELECT * FROM CachedObject WHERE hashedUrl = ?", hashedUrl);
  }

  @Override
  public List<CachedObject> getAllCachedObjects() {
    // Reads the whole table into memory, with the list sized from the cursor's row count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CachedObject", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CachedObject> _result = new ArrayList<CachedObject>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_CachedObject(_cursor));
      }
      return _result;
    } finally {
      // The cursor and the statement are freed in finally, so an exception while converting still
      // releases them.
      _cursor.close();
      _statement.release();
    }
  }

  // The three single-row lookups share this method: it binds the one argument, reads only the
  // first row, and returns null when nothing matches.
  private CachedObject queryOne(String _sql, String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (arg == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, arg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter_CachedObject(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Column indexes are looked up by name for every row, and a missing column throws instead of
  // giving a default.
  private CachedObject __entityCursorConverter_CachedObject(Cursor cursor) {
    final CachedObject _entity = new CachedObject();
    final int _dirPath = CursorUtil.getColumnIndexOrThrow(cursor, "dirPath");
    final int _filename = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
    final int _downloadId = CursorUtil.getColumnIndexOrThrow(cursor, "androidDownloadId");
    final int _key = CursorUtil.getColumnIndexOrThrow(cursor, "key");
    final int _type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
    final int _hashedUrl = CursorUtil.getColumnIndexOrThrow(cursor, "hashedUrl");
    final int _isFromCache = CursorUtil.getColumnIndexOrThrow(cursor, "isFromCache");
    final int _isFromZip = CursorUtil.getColumnIndexOrThrow(cursor, "isFromZip;");
    final int _etag = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
    final int _serverDate = CursorUtil.getColumnIndexOrThrow(cursor, "serverDate");
    final int _lastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
    final int _ttl = CursorUtil.getColumnIndexOrThrow(cursor, "ttl");
    final int _softTtl = CursorUtil.getColumnIndexOrThrow(cursor, "softTtl");
    final int _responseHeaders = CursorUtil.getColumnIndexOrThrow(cursor, "responseHeaders");
    final int _allResponseHeaders = CursorUtil.getColumnIndexOrThrow(cursor, "allResponseHeaders");
    _entity.setDirPath(cursor.isNull(_dirPath) ? null : cursor.getString(_dirPath));
    _entity.setFilename(cursor.isNull(_filename) ? null : cursor.getString(_filename));
    _entity.setDownloadId(cursor.getLong(_downloadId));
    _entity.setKey(cursor.isNull(_key) ? null : cursor.getString(_key));
    _entity.setType(cursor.isNull(_type) ? null : cursor.getString(_type));
    _entity.setUrl(cursor.isNull(_url) ? null : cursor.getString(_url));
    _entity.setHashedUrl(cursor.isNull(_hashedUrl) ? null : cursor.getString(_hashedUrl));
    _entity.setIsFromCache(cursor.getInt(_isFromCache) != 0);
    _entity.setIsFromZip(cursor.getInt(_isFromZip) != 0);
    _entity.etag = cursor.isNull(_etag) ? null : cursor.getString(_etag);
    _entity.serverDate = cursor.getLong(_serverDate);
    _entity.lastModified = cursor.getLong(_lastModified);
    _entity.ttl = cursor.getLong(_ttl);
    _entity.softTtl = cursor.getLong(_softTtl);
    // Null column values are passed on to Converters as null.
    _entity.responseHeaders = Converters.fromStringToMapStringString(cursor.isNull(_responseHeaders) ? null : cursor.getString(_responseHeaders));
    _entity.allResponseHeaders = Converters.fromStringToHeaderList(cursor.isNull(_allResponseHeaders) ? null : cursor.getString(_allResponseHeaders));
    return _entity;
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because Converters is called statically here, not through a registered type converter.
    return Collections.emptyList();
  }
}
