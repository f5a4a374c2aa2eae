/*
 * Maps PageZero objects to and from the PageZero table through Room. The constructor builds three
 * statement adapters. They bind an object's fields to fixed numbered parameters for
 * insert-or-ignore, delete by id, and update-or-replace by id. Going the other way,
 * __entityFromCursor rebuilds an object from a query row by column name. The read methods run
 * SupportSQLiteQuery objects supplied by callers and return single rows, lists, booleans, or
 * LiveData that re-runs the query when watched tables change. Writes run in a transaction on the
 * shared RoomDatabase, and several overrides wrap the superclass's logic in one transaction so its
 * steps commit or roll back together.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PageZeroDao_Impl extends PageZeroDao {
  // Shared database that every statement, cursor query and transaction in this class runs against;
  // it also supplies the invalidation tracker behind the LiveData results.
  private final RoomDatabase __db;

  // Compiles its INSERT OR IGNORE statement once and binds the 23 columns in the order that
  // statement lists them.
  private final EntityInsertionAdapter<PageZero> __insertionAdapterOfPageZero;

  // Binds only the id, so a delete matches rows by id alone and ignores every other field of the
  // object.
  private final EntityDeletionOrUpdateAdapter<PageZero> __deletionAdapterOfPageZero;

  // Binds 24 parameters: the 23 columns to set, then the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<PageZero> __updateAdapterOfPageZero;

  // The adapters must exist before any write method runs, because those methods use them directly
  // with no null check.
  public PageZeroDao_Impl(RoomDatabase __db) {
    super();
    this.__db = __db;
    this.__insertionAdapterOfPageZero = new EntityInsertionAdapter<PageZero>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that would break a key or unique constraint is skipped without an
        // error, and the row already stored stays as it was.
        return "INSERT OR IGNORE INTO `PageZero` (`offlineImage`,`webviewUrl`,`sections`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageZero value) {
        // Parameter numbers must match the column order in createQuery, so 1 is offlineImage and
        // 23 is lastModified. A null string is bound as SQL NULL, because bindString does not
        // accept null.
        if (value.getOfflineImage() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOfflineImage());
        }
        if (value.getWebviewUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWebviewUrl());
        }
        // The sections value is turned into a single String by the Converters helper before
        // binding; a null result from the helper stores NULL.
        final String _tmp = Converters.fromStringToReaderSectionList(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // Primitive int getters cannot return null, so they are bound as longs with no null
        // branch.
        stmt.bindLong(6, value.getPageCount());
        stmt.bindLong(7, value.getPageNum());
        stmt.bindLong(8, value.getParentPage());
        // Parameter 9 goes to the column named uniqueId but takes the value of getPubGuid;
        // __entityFromCursor maps that column back through setPubGuid.
        if (value.getPubGuid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIosPid());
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
        // Booleans are stored as integers, 1 for true and 0 for false, since the statement has no
        // boolean binding.
        final int _tmp_1 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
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
        final int _tmp_3 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        final int _tmp_4 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        stmt.bindLong(23, value.getLastModified());
      }
    };
    this.__deletionAdapterOfPageZero = new EntityDeletionOrUpdateAdapter<PageZero>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL matches no row in SQL, so an object with a null id
        // deletes nothing.
        return "DELETE FROM `PageZero` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageZero value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPageZero = new EntityDeletionOrUpdateAdapter<PageZero>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with a unique constraint on another row,
        // that other row is removed so this update can go ahead.
        return "UPDATE OR REPLACE `PageZero` SET `offlineImage` = ?,`webviewUrl` = ?,`sections` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageZero value) {
        if (value.getOfflineImage() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOfflineImage());
        }
        if (value.getWebviewUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWebviewUrl());
        }
        final String _tmp = Converters.fromStringToReaderSectionList(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getPageCount());
        stmt.bindLong(7, value.getPageNum());
        stmt.bindLong(8, value.getParentPage());
        if (value.getPubGuid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIosPid());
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
        final int _tmp_1 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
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
        final int _tmp_3 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        final int _tmp_4 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        stmt.bindLong(23, value.getLastModified());
        // Parameter 24 is the WHERE id and comes from the same getter as parameter 11. The update
        // therefore finds the row by the object's current id and writes that same id back.
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getId());
        }
      }
    };
  }

  // Finds each column by name rather than position, so it works for any SELECT that returns a
  // subset of columns. getColumnIndex returns -1 for a missing column, and the field then keeps
  // the value that new PageZero() gave it.
  private PageZero __entityFromCursor(Cursor _cursor) {
    final int _cursorIndexOfOfflineImage = _cursor.getColumnIndex("offlineImage");
    final int _cursorIndexOfWebviewUrl = _cursor.getColumnIndex("webviewUrl");
    final int _cursorIndexOfSections = _cursor.getColumnIndex("sections");
    final int _cursorIndexOfEditionGuid = _cursor.getColumnIndex("editionGuid");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfPageCount = _cursor.getColumnIndex("pageCount");
    final int _cursorIndexOfPageNum = _cursor.getColumnIndex("pageNum");
    final int _cursorIndexOfParentPage = _cursor.getColumnIndex("parentPage");
    final int _cursorIndexOfPubGuid = _cursor.getColumnIndex("uniqueId");
    final int _cursorIndexOfIosPid = _cursor.getColumnIndex("iosPid");
    final int _cursorIndexOfId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfDisplayName = _cursor.getColumnIndex("displayName");
    final int _cursorIndexOfContentDir = _cursor.getColumnIndex("contentDir");
    final int _cursorIndexOfContentType = _cursor.getColumnIndex("contentType");
    final int _cursorIndexOfFileName = _cursor.getColumnIndex("fileName");
    final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndex("isBookmarked");
    final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndex("isDownloaded");
    final int _cursorIndexOfPageType = _cursor.getColumnIndex("pageType");
    final int _cursorIndexOfUrl = _cursor.getColumnIndex("url");
    final int _cursorIndexOfKey = _cursor.getColumnIndex("key");
    final int _cursorIndexOfIsFromZip = _cursor.getColumnIndex("isFromZip");
    final int _cursorIndexOfIsEncrypted = _cursor.getColumnIndex("isEncrypted");
    final int _cursorIndexOfLastModified = _cursor.getColumnIndex("lastModified");
    final PageZero _entity = new PageZero();
    if (_cursorIndexOfOfflineImage != -1) {
      final String _tmp;
      // Each string column is checked with isNull first, so a stored NULL becomes a Java null
      // rather than whatever getString would give.
      if (_cursor.isNull(_cursorIndexOfOfflineImage)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getString(_cursorIndexOfOfflineImage);
      }
      _entity.setOfflineImage(_tmp);
    }
    if (_cursorIndexOfWebviewUrl != -1) {
      final String _tmp_1;
      if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getString(_cursorIndexOfWebviewUrl);
      }
      _entity.setWebviewUrl(_tmp_1);
    }
    if (_cursorIndexOfSections != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfSections)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfSections);
      }
      // The stored sections string, null included, goes back through Converters to rebuild the
      // object's sections value.
      _entity.setSections(Converters.fromReaderSectionListToString(_tmp_2));
    }
    if (_cursorIndexOfEditionGuid != -1) {
      final String _tmp_3;
      if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getString(_cursorIndexOfEditionGuid);
      }
      _entity.setEditionGuid(_tmp_3);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmp_4;
      if (_cursor.isNull(_cursorIndexOfName)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmp_4);
    }
    // Integer columns are read with getInt and no isNull check, unlike the string columns above.
    if (_cursorIndexOfPageCount != -1) {
      final int _tmp_5;
      _tmp_5 = _cursor.getInt(_cursorIndexOfPageCount);
      _entity.setPageCount(_tmp_5);
    }
    if (_cursorIndexOfPageNum != -1) {
      final int _tmp_6;
      _tmp_6 = _cursor.getInt(_cursorIndexOfPageNum);
      _entity.setPageNum(_tmp_6);
    }
    if (_cursorIndexOfParentPage != -1) {
      final int _tmp_7;
      _tmp_7 = _cursor.getInt(_cursorIndexOfParentPage);
      _entity.setParentPage(_tmp_7);
    }
    if (_cursorIndexOfPubGuid != -1) {
      final String _tmp_8;
      if (_cursor.isNull(_cursorIndexOfPubGuid)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = _cursor.getString(_cursorIndexOfPubGuid);
      }
      _entity.setPubGuid(_tmp_8);
    }
    if (_cursorIndexOfIosPid != -1) {
      final String _tmp_9;
      if (_cursor.isNull(_cursorIndexOfIosPid)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = _cursor.getString(_cursorIndexOfIosPid);
      }
      _entity.setIosPid(_tmp_9);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmp_10;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _cursor.getString(_cursorIndexOfId);
      }
      _entity.setId(_tmp_10);
    }
    if (_cursorIndexOfDisplayName != -1) {
      final String _tmp_11;
      if (_cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = _cursor.getString(_cursorIndexOfDisplayName);
      }
      _entity.setDisplayName(_tmp_11);
    }
    if (_cursorIndexOfContentDir != -1) {
      final String _tmp_12;
      if (_cursor.isNull(_cursorIndexOfContentDir)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = _cursor.getString(_cursorIndexOfContentDir);
      }
      _entity.setContentDir(_tmp_12);
    }
    if (_cursorIndexOfContentType != -1) {
      final String _tmp_13;
      if (_cursor.isNull(_cursorIndexOfContentType)) {
        _tmp_13 = null;
      } else {
        _tmp_13 = _cursor.getString(_cursorIndexOfContentType);
      }
      _entity.setContentType(_tmp_13);
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmp_14;
      if (_cursor.isNull(_cursorIndexOfFileName)) {
        _tmp_14 = null;
      } else {
        _tmp_14 = _cursor.getString(_cursorIndexOfFileName);
      }
      _entity.setFileName(_tmp_14);
    }
    if (_cursorIndexOfIsBookmarked != -1) {
      final boolean _tmp_15;
      final int _tmp_16;
      _tmp_16 = _cursor.getInt(_cursorIndexOfIsBookmarked);
      // Any nonzero stored value counts as true. For example, 1 or 2 both give true, and only 0
      // gives false.
      _tmp_15 = _tmp_16 != 0;
      _entity.setIsBookmarked(_tmp_15);
    }
    if (_cursorIndexOfIsDownloaded != -1) {
      final boolean _tmp_17;
      final int _tmp_18;
      _tmp_18 = _cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmp_17 = _tmp_18 != 0;
      _entity.setIsDownloaded(_tmp_17);
    }
    if (_cursorIndexOfPageType != -1) {
      final String _tmp_19;
      if (_cursor.isNull(_cursorIndexOfPageType)) {
        _tmp_19 = null;
      } else {
        _tmp_19 = _cursor.getString(_cursorIndexOfPageType);
      }
      _entity.setPageType(_tmp_19);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmp_20;
      if (_cursor.isNull(_cursorIndexOfUrl)) {
        _tmp_20 = null;
      } else {
        _tmp_20 = _cursor.getString(_cursorIndexOfUrl);
      }
      _entity.setUrl(_tmp_20);
    }
    if (_cursorIndexOfKey != -1) {
      final String _tmp_21;
      if (_cursor.isNull(_cursorIndexOfKey)) {
        _tmp_21 = null;
      } else {
        _tmp_21 = _cursor.getString(_cursorIndexOfKey);
      }
      _entity.setKey(_tmp_21);
    }
    if (_cursorIndexOfIsFromZip != -1) {
      final boolean _tmp_22;
      final int _tmp_23;
      _tmp_23 = _cursor.getInt(_cursorIndexOfIsFromZip);
      _tmp_22 = _tmp_23 != 0;
      _entity.setIsFromZip(_tmp_22);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final boolean _tmp_24;
      final int _tmp_25;
      _tmp_25 = _cursor.getInt(_cursorIndexOfIsEncrypted);
      _tmp_24 = _tmp_25 != 0;
      _entity.setIsEncrypted(_tmp_24);
    }
    if (_cursorIndexOfLastModified != -1) {
      final long _tmp_26;
      // lastModified is read as a long so the full 64-bit value bound on write comes back whole.
      _tmp_26 = _cursor.getLong(_cursorIndexOfLastModified);
      _entity.setLastModified(_tmp_26);
    }
    return _entity;
  }

  // Reports no converter classes for Room to provide; Converters is only reached here through
  // static calls.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs the superclass's version inside one transaction so its reads see one consistent state. If
  // it throws, endTransaction runs without the success mark and the transaction rolls back.
  @Override
  public List<LiveData<PageZero>> getDistinctPages(String id, String type) {
    List<LiveData<PageZero>> z;
    __db.beginTransaction();
    try {
      z = super.getDistinctPages(id, type);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return z;
  }

  @Override
  List<PageZero> getList(SupportSQLiteQuery sql) {
    // Room's guard that throws if this blocking call is made while a suspending transaction is
    // open on the database.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      // getCount sizes the list up front, so a result of 5 rows allocates room for exactly 5
      // entries.
      final List<PageZero> _result = new ArrayList<PageZero>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PageZero _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even if mapping a row throws.
      _cursor.close();
    }
  }

  @Override
  LiveData<PageZero> getLive(SupportSQLiteQuery sql) {
    // This table list decides what triggers a re-query; a write to a table not named here does not
    // refresh the value. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection","TemplatePullout"}, false, new Callable<PageZero>() {
      @Override
      public PageZero call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sql, false, null);
        try {
          if(_cursor.moveToFirst()) {
            return __entityFromCursor(_cursor);
          }
          return null;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  LiveData<List<PageZero>> getLiveList(SupportSQLiteQuery sql) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection"}, false, new Callable<List<PageZero>>() {
      @Override
      public List<PageZero> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sql, false, null);
        try {
          final List<PageZero> _result = new ArrayList<PageZero>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PageZero _item;
            _item = __entityFromCursor(_cursor);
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
  public void insertPages(List<? extends PageZero> pages) {
    __db.beginTransaction();
    try {
      super.insertPages(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
  public void delete(PageZero page) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPageZero.handle(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  PageZero get(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      if(_cursor.moveToFirst()) {
        return __entityFromCursor(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public long insert(PageZero object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is read inside the try, before endTransaction, so a failed commit still ends
      // the transaction in the finally block.
      final long _result = __insertionAdapterOfPageZero.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PageZero object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPageZero.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertPage(PageZero readerPage) {
    __db.beginTransaction();
    try {
      super.upsertPage(readerPage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<PageZero> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPageZero.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<PageZero> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfPageZero.insertAndReturnIdsArray(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<PageZero> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPageZero.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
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
}
