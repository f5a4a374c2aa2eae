/*
 * Stores, reads and watches ReaderEdition rows in one Room table through a RoomDatabase handed in
 * at construction. Three statement adapters are built once in the constructor and reused by the
 * insert, update and delete methods. Each write runs inside its own transaction, so a list either
 * applies fully or is rolled back. Reads either bind an edition id into a fixed SELECT or run a
 * query the caller supplies. Every row read is turned back into a ReaderEdition by one shared
 * cursor converter, which copies only the columns the query returned.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReaderEditionDao_Impl extends ReaderEditionDao {
  // Shared by every method; it supplies transactions, the query helper and the invalidation
  // tracker used for the LiveData reads.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReaderEdition> __insertionAdapterOfReaderEdition;

  private final EntityDeletionOrUpdateAdapter<ReaderEdition> __deletionAdapterOfReaderEdition;

  private final EntityDeletionOrUpdateAdapter<ReaderEdition> __updateAdapterOfReaderEdition;

  public ReaderEditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list and the bind indices below must stay in the same order: placeholder n in the
    // INSERT takes the value bound at index n, so adding a column means changing both.
    this.__insertionAdapterOfReaderEdition = new EntityInsertionAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row whose key or unique value already exists be skipped silently, with
        // no error and no overwrite of the stored row.
        return "INSERT OR IGNORE INTO `ReaderEdition` (`lastModifiedString`,`popupListFileName`,`popupListUrl`,`publicationName`,`date`,`name`,`pageCount`,`sections`,`publicationId`,`zipUrl`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        // Nullable strings bind SQL NULL instead of calling bindString with null, because
        // bindString does not accept a null value.
        if (value.getLastModifiedString() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLastModifiedString());
        }
        if (value.getPopupListFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPopupListFileName());
        }
        if (value.getPopupListUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPopupListUrl());
        }
        if (value.getPublicationName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublicationName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        // Primitive fields are bound directly and are never NULL; a page count of 0 is stored as
        // 0.
        stmt.bindLong(7, value.getPageCount());
        // Sections are stored as one text column: the Converters call turns the value from
        // getSections into a String, and a null result is stored as NULL.
        final String _tmp = Converters.fromStringToReaderSectionList(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getPublicationId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPublicationId());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getZipUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFileName());
        }
        // Booleans are stored as integers, true as 1 and false as 0; the cursor converter reads
        // any nonzero value back as true.
        stmt.bindLong(16, value.isBookmarked() ? 1L : 0L);
        stmt.bindLong(17, value.isDownloaded() ? 1L : 0L);
        if (value.getPageType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getKey());
        }
        stmt.bindLong(21, value.isFromZip() ? 1L : 0L);
        stmt.bindLong(22, value.isEncrypted() ? 1L : 0L);
        stmt.bindLong(23, value.getLastModified());
      }
    };
    // Deletion matches on id alone, so only the id of the passed object matters. An edition whose
    // id is null binds NULL, and since `id = NULL` is never true in SQL, no row is deleted.
    this.__deletionAdapterOfReaderEdition = new EntityDeletionOrUpdateAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ReaderEdition` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Same column order as the insert, plus a 24th placeholder for the WHERE clause that picks the
    // row by id.
    this.__updateAdapterOfReaderEdition = new EntityDeletionOrUpdateAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a unique constraint on another row,
        // that other row is removed so this update can go through.
        return "UPDATE OR REPLACE `ReaderEdition` SET `lastModifiedString` = ?,`popupListFileName` = ?,`popupListUrl` = ?,`publicationName` = ?,`date` = ?,`name` = ?,`pageCount` = ?,`sections` = ?,`publicationId` = ?,`zipUrl` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        if (value.getLastModifiedString() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLastModifiedString());
        }
        if (value.getPopupListFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPopupListFileName());
        }
        if (value.getPopupListUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPopupListUrl());
        }
        if (value.getPublicationName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublicationName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        stmt.bindLong(7, value.getPageCount());
        // Uses the same section conversion as the insert, so rows written by either path store
        // sections in the same text form.
        final String _tmp = Converters.fromStringToReaderSectionList(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getPublicationId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPublicationId());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getZipUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFileName());
        }
        stmt.bindLong(16, value.isBookmarked() ? 1L : 0L);
        stmt.bindLong(17, value.isDownloaded() ? 1L : 0L);
        if (value.getPageType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getKey());
        }
        stmt.bindLong(21, value.isFromZip() ? 1L : 0L);
        stmt.bindLong(22, value.isEncrypted() ? 1L : 0L);
        stmt.bindLong(23, value.getLastModified());
        // The id is bound a second time for the WHERE clause. Because both bindings read getId,
        // the id column is set to its own value and the object's id selects the row to change.
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getId());
        }
      }
    };
  }

  // Builds one ReaderEdition from the cursor's current row; the caller must already have moved the
  // cursor onto a row. getColumnIndex returns -1 for a column the query did not select, and that
  // field keeps whatever default new ReaderEdition() gives it. This lets a caller-supplied query
  // return only some of the columns, for example just id and name.
  private ReaderEdition __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(
      Cursor cursor) {
    final int _cursorIndexOfLastModifiedString = cursor.getColumnIndex("lastModifiedString");
    final int _cursorIndexOfPopupListFileName = cursor.getColumnIndex("popupListFileName");
    final int _cursorIndexOfPopupListUrl = cursor.getColumnIndex("popupListUrl");
    final int _cursorIndexOfPublicationName = cursor.getColumnIndex("publicationName");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPageCount = cursor.getColumnIndex("pageCount");
    final int _cursorIndexOfSections = cursor.getColumnIndex("sections");
    final int _cursorIndexOfPublicationId = cursor.getColumnIndex("publicationId");
    final int _cursorIndexOfZipUrl = cursor.getColumnIndex("zipUrl");
    // The id column goes into a variable named Guid; it is the same `id` column the delete and
    // update statements match on.
    final int _cursorIndexOfGuid = cursor.getColumnIndex("id");
    final int _cursorIndexOfDisplayName = cursor.getColumnIndex("displayName");
    final int _cursorIndexOfContentDir = cursor.getColumnIndex("contentDir");
    final int _cursorIndexOfContentType = cursor.getColumnIndex("contentType");
    final int _cursorIndexOfFileName = cursor.getColumnIndex("fileName");
    final int _cursorIndexOfBookmarked = cursor.getColumnIndex("isBookmarked");
    final int _cursorIndexOfDownloaded = cursor.getColumnIndex("isDownloaded");
    final int _cursorIndexOfPageType = cursor.getColumnIndex("pageType");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfKey = cursor.getColumnIndex("key");
    final int _cursorIndexOfFromZip = cursor.getColumnIndex("isFromZip");
    final int _cursorIndexOfEncrypted = cursor.getColumnIndex("isEncrypted");
    final int _cursorIndexOfLastModified = cursor.getColumnIndex("lastModified");
    ReaderEdition _result = new ReaderEdition();
    String _tmp;
    // The shared _tmp is reset to null before each read, so a NULL column sets null rather than
    // the previous column's value.
    if (_cursorIndexOfLastModifiedString != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfLastModifiedString)) {
        _tmp = cursor.getString(_cursorIndexOfLastModifiedString);
      }
      _result.setLastModifiedString(_tmp);
    }
    if (_cursorIndexOfPopupListFileName != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfPopupListFileName)) {
        _tmp = cursor.getString(_cursorIndexOfPopupListFileName);
      }
      _result.setPopupListFileName(_tmp);
    }
    if (_cursorIndexOfPopupListUrl != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfPopupListUrl)) {
        _tmp = cursor.getString(_cursorIndexOfPopupListUrl);
      }
      _result.setPopupListUrl(_tmp);
    }
    if (_cursorIndexOfPublicationName != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfPublicationName)) {
        _tmp = cursor.getString(_cursorIndexOfPublicationName);
      }
      _result.setPublicationName(_tmp);
    }
    if (_cursorIndexOfDate != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfDate)) {
        _tmp = cursor.getString(_cursorIndexOfDate);
      }
      _result.setDate(_tmp);
    }
    if (_cursorIndexOfName != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfName)) {
        _tmp = cursor.getString(_cursorIndexOfName);
      }
      _result.setName(_tmp);
    }
    // getInt on a NULL column gives 0 in Android's SQLite cursor, so a missing page count reads as
    // 0 rather than failing.
    if (_cursorIndexOfPageCount != -1) {
      final int _tmpPageCount;
      _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
      _result.setPageCount(_tmpPageCount);
    }
    if (_cursorIndexOfSections != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfSections)) {
        _tmp = cursor.getString(_cursorIndexOfSections);
      }
      // The stored sections text, or null, is passed through the Converters method that turns it
      // back into what setSections accepts.
      _result.setSections(Converters.fromReaderSectionListToString(_tmp));
    }
    if (_cursorIndexOfPublicationId != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfPublicationId)) {
        _tmp = cursor.getString(_cursorIndexOfPublicationId);
      }
      _result.setPublicationId(_tmp);
    }
    if (_cursorIndexOfZipUrl != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfZipUrl)) {
        _tmp = cursor.getString(_cursorIndexOfZipUrl);
      }
      _result.setZipUrl(_tmp);
    }
    if (_cursorIndexOfGuid != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfGuid)) {
        _tmp = cursor.getString(_cursorIndexOfGuid);
      }
      _result.setId(_tmp);
    }
    if (_cursorIndexOfDisplayName != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmp = cursor.getString(_cursorIndexOfDisplayName);
      }
      _result.setDisplayName(_tmp);
    }
    if (_cursorIndexOfContentDir != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfContentDir)) {
        _tmp = cursor.getString(_cursorIndexOfContentDir);
      }
      _result.setContentDir(_tmp);
    }
    if (_cursorIndexOfContentType != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfContentType)) {
        _tmp = cursor.getString(_cursorIndexOfContentType);
      }
      _result.setContentType(_tmp);
    }
    if (_cursorIndexOfFileName != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfFileName)) {
        _tmp = cursor.getString(_cursorIndexOfFileName);
      }
      _result.setFileName(_tmp);
    }
    if (_cursorIndexOfBookmarked != -1) {
      final boolean _tmpBookmarked;
      // Any nonzero stored value counts as true, so 1, 2 and -1 all read back as bookmarked, and a
      // NULL reads as 0, which is false.
      _tmpBookmarked = cursor.getInt(_cursorIndexOfBookmarked) != 0;
      _result.setIsBookmarked(_tmpBookmarked);
    }
    if (_cursorIndexOfDownloaded != -1) {
      final boolean _tmpDownloaded;
      _tmpDownloaded = cursor.getInt(_cursorIndexOfDownloaded) != 0;
      _result.setIsDownloaded(_tmpDownloaded);
    }
    if (_cursorIndexOfPageType != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfPageType)) {
        _tmp = cursor.getString(_cursorIndexOfPageType);
      }
      _result.setPageType(_tmp);
    }
    if (_cursorIndexOfUrl != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfUrl)) {
        _tmp = cursor.getString(_cursorIndexOfUrl);
      }
      _result.setUrl(_tmp);
    }
    if (_cursorIndexOfKey != -1) {
      _tmp = null;
      if (!cursor.isNull(_cursorIndexOfKey)) {
        _tmp = cursor.getString(_cursorIndexOfKey);
      }
      _result.setKey(_tmp);
    }
    if (_cursorIndexOfFromZip != -1) {
      final boolean _tmpIsFromZip;
      _tmpIsFromZip = cursor.getInt(_cursorIndexOfFromZip) != 0;
      _result.setIsFromZip(_tmpIsFromZip);
    }
    if (_cursorIndexOfEncrypted != -1) {
      final boolean _tmpIsEncrypted;
      _tmpIsEncrypted = cursor.getInt(_cursorIndexOfEncrypted) != 0;
      _result.setIsEncrypted(_tmpIsEncrypted);
    }
    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
      _result.setLastModified(_tmpLastModified);
    }
    return _result;
  }

  // Reports an empty list of converter classes to the database, even though the static Converters
  // methods above are still called directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public String getPopupListUrlForEditionGuid(String editionGuid) {
    final String _sql = "SELECT popupListUrl FROM ReaderEdition WHERE id=?";
    // Gets a pooled statement with one argument slot; it is returned to the pool in the finally
    // block, and it must not be used after release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method returns null.
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    // Fails if called while a transaction is suspended in a coroutine on this thread, because a
    // blocking query there could use the wrong connection.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      String _result = null;
      // Only the first row is read. If ids are not unique, the value comes from whichever matching
      // row SQLite returns first.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getPubGuidForEditionGuid(String editionGuid) {
    final String _sql = "SELECT publicationId FROM ReaderEdition WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      String _result = null;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isBookmarkedQuery(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void delete(ReaderEdition readerEdition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReaderEdition.handle(readerEdition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  ReaderEdition get(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final ReaderEdition _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  LiveData<ReaderEdition> getLive(SupportSQLiteQuery _internalQuery) {
    // The LiveData re-runs the query in the Callable each time the tracker reports a write to any
    // listed table while the LiveData is active. A write to ReaderPage or TemplatePullout
    // therefore re-delivers the edition even if its own row did not change. The false argument
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection","TemplatePullout"}, false, new Callable<ReaderEdition>() {
      @Override
      public ReaderEdition call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final ReaderEdition _result;
          // An empty result is delivered to observers as null, for example after the edition is
          // deleted.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public long insert(ReaderEdition readerEdition) {
    long _result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfReaderEdition.insertAndReturnId(readerEdition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void update(ReaderEdition readerEdition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by id. An edition with no stored row is not inserted, and the update
      // count returned by handle is discarded, so the caller gets no sign that nothing changed.
      __updateAdapterOfReaderEdition.handle(readerEdition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ReaderEdition> edition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReaderEdition.handleMultiple(edition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<ReaderEdition> getList(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // getCount is used only to size the list up front. moveToNext starts from before the first
      // row, so the loop visits each row once.
      final List<ReaderEdition> _result = new ArrayList<ReaderEdition>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReaderEdition _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  LiveData<List<ReaderEdition>> getLiveList(SupportSQLiteQuery _internalQuery) {
    // Works like getLive but delivers the whole list. Its table set lacks TemplatePullout, so
    // writes to that table do not re-run this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection"}, false, new Callable<List<ReaderEdition>>() {
      @Override
      public List<ReaderEdition> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<ReaderEdition> _result = new ArrayList<ReaderEdition>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReaderEdition _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public long[] insert(List<ReaderEdition> readerEdition) {
    long[] _result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfReaderEdition.insertAndReturnIdsArray(readerEdition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public boolean delete(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void update(List<ReaderEdition> readerEditions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderEdition.handleMultiple(readerEditions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
