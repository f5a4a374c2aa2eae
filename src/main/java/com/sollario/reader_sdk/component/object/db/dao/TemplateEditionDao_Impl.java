/*
 * Stores TemplateEdition objects in the TemplateEdition SQLite table through Room and reads them
 * back. The constructor builds three statement adapters: insert, update by id and delete by id.
 * Their bind methods copy each entity field into numbered placeholders, and the write methods run
 * those adapters inside a transaction on the shared RoomDatabase. Reads run a SupportSQLiteQuery
 * supplied by the caller and turn each cursor row into a TemplateEdition through one private
 * converter, which also accepts queries that return only some columns. The LiveData variants rerun
 * the same read whenever a fixed set of tables changes, and two lookups fetch single columns from
 * the ReaderEdition table by its id.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete DAO for TemplateEdition. Every read that returns entities sends its cursor rows through
 * the single converter method below, so the column-to-field mapping lives in one place apart from
 * the two bind methods.
 */
public final class TemplateEditionDao_Impl extends TemplateEditionDao {
  /**
   * Database handle shared by all methods. The blocking methods call
   * assertNotSuspendingTransaction on it before touching SQLite, and the LiveData queries register
   * with its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement for reuse. A row that would break a uniqueness
   * constraint, such as an existing id, is skipped, and the stored row is left unchanged instead
   * of being overwritten.
   */
  private final EntityInsertionAdapter<TemplateEdition> __insertionAdapterOfTemplateEdition;

  /**
   * Deletes by matching the id column only. No other entity field affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<TemplateEdition> __deletionAdapterOfTemplateEdition;

  /**
   * Rewrites every column of the row whose id matches the entity's id, with OR REPLACE conflict
   * handling.
   */
  private final EntityDeletionOrUpdateAdapter<TemplateEdition> __updateAdapterOfTemplateEdition;

  /**
   * Only builds the three adapters. Nothing runs against the database until a write method uses
   * one of them.
   */
  public TemplateEditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateEdition = new EntityInsertionAdapter<TemplateEdition>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the placeholder positions 1 to 36 that bind must
        // follow: flow is 1, id is 24 and lastModified is 36. A column added here needs a matching
        // bindX call at the same position, and the 36 question marks must match the 36 names.
        return "INSERT OR IGNORE INTO `TemplateEdition` (`flow`,`image`,`islive`,`datemode`,`articlemode`,`lastprocessed`,`silentpushsent`,`applicationguid`,`finishedprocessing`,`cache`,`epochPubDate`,`editionRules`,`mPageBrowserSections`,`lastModifiedString`,`popupListFileName`,`popupListUrl`,`publicationName`,`date`,`name`,`pageCount`,`sections`,`publicationId`,`zipUrl`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateEdition value) {
        if (value.getFlow() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFlow());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        // Booleans are stored as integers. True becomes 1 and false becomes 0, and the cursor
        // converter reads any nonzero value back as true.
        final int _tmp = value.isLive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getDateMode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateMode());
        }
        if (value.getArticleMode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArticleMode());
        }
        // A primitive long has no null case, so it is bound directly. The cursor converter reads
        // it back with getLong.
        stmt.bindLong(6, value.getLastProcessed());
        final int _tmp_1 = value.isSilentPushSent() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getApplicationGuid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getApplicationGuid());
        }
        final int _tmp_2 = value.isFinishedProcessing() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getCache() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCache());
        }
        stmt.bindLong(11, value.getEpochPubDate());
        // editionRules is stored as text. The cursor converter reads it back through
        // Converters.fromStringToEditionRules, so that pair must agree on the text format.
        final String _tmp_3 = Converters.fromEditionRulesToString(value.getEditionRules());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        // The page browser sections are stored in the mPageBrowserSections column as text. They
        // are read back through Converters.fromStringToTemplateEditionSparseArray.
        final String _tmp_4 = Converters.fromTemplateEditionSparseArray(value.getPageBrowserSections());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        if (value.getLastModifiedString() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLastModifiedString());
        }
        if (value.getPopupListFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPopupListFileName());
        }
        if (value.getPopupListUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPopupListUrl());
        }
        if (value.getPublicationName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPublicationName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getName());
        }
        stmt.bindLong(20, value.getPageCount());
        // The sections column is written with Converters.fromStringToReaderSectionList and read
        // back with Converters.fromReaderSectionListToString in the cursor converter. Those two
        // calls form the matched pair for this column, whatever their names suggest.
        final String _tmp_5 = Converters.fromStringToReaderSectionList(value.getSections());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        if (value.getPublicationId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPublicationId());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getZipUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          // The id goes to position 24, matching its place in the column list. The same value is
          // also the key used by the delete and update adapters.
          stmt.bindString(24, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFileName());
        }
        final int _tmp_6 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);
        final int _tmp_7 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);
        if (value.getPageType() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getKey());
        }
        final int _tmp_8 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(34, _tmp_8);
        final int _tmp_9 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(35, _tmp_9);
        // The last placeholder. The binder must stop at 36 because the statement has exactly 36
        // question marks.
        stmt.bindLong(36, value.getLastModified());
      }
    };
    this.__deletionAdapterOfTemplateEdition = new EntityDeletionOrUpdateAdapter<TemplateEdition>(__db) {
      @Override
      public String createQuery() {
        // Comparing against NULL is never true in SQL. An entity whose id is null therefore
        // deletes nothing, and the call still completes without error.
        return "DELETE FROM `TemplateEdition` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateEdition value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTemplateEdition = new EntityDeletionOrUpdateAdapter<TemplateEdition>(__db) {
      @Override
      public String createQuery() {
        // Sets all 36 columns, including id, and locates the row through the 37th placeholder in
        // the WHERE clause. Under OR REPLACE, SQLite removes any other row that the new values
        // would collide with on a uniqueness constraint, and then applies the update.
        return "UPDATE OR REPLACE `TemplateEdition` SET `flow` = ?,`image` = ?,`islive` = ?,`datemode` = ?,`articlemode` = ?,`lastprocessed` = ?,`silentpushsent` = ?,`applicationguid` = ?,`finishedprocessing` = ?,`cache` = ?,`epochPubDate` = ?,`editionRules` = ?,`mPageBrowserSections` = ?,`lastModifiedString` = ?,`popupListFileName` = ?,`popupListUrl` = ?,`publicationName` = ?,`date` = ?,`name` = ?,`pageCount` = ?,`sections` = ?,`publicationId` = ?,`zipUrl` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateEdition value) {
        if (value.getFlow() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFlow());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        final int _tmp = value.isLive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getDateMode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateMode());
        }
        if (value.getArticleMode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArticleMode());
        }
        stmt.bindLong(6, value.getLastProcessed());
        final int _tmp_1 = value.isSilentPushSent() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getApplicationGuid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getApplicationGuid());
        }
        final int _tmp_2 = value.isFinishedProcessing() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getCache() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCache());
        }
        stmt.bindLong(11, value.getEpochPubDate());
        final String _tmp_3 = Converters.fromEditionRulesToString(value.getEditionRules());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4 = Converters.fromTemplateEditionSparseArray(value.getPageBrowserSections());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        if (value.getLastModifiedString() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLastModifiedString());
        }
        if (value.getPopupListFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPopupListFileName());
        }
        if (value.getPopupListUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPopupListUrl());
        }
        if (value.getPublicationName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPublicationName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getName());
        }
        stmt.bindLong(20, value.getPageCount());
        final String _tmp_5 = Converters.fromStringToReaderSectionList(value.getSections());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        if (value.getPublicationId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPublicationId());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getZipUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFileName());
        }
        final int _tmp_6 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);
        final int _tmp_7 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);
        if (value.getPageType() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getKey());
        }
        final int _tmp_8 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(34, _tmp_8);
        final int _tmp_9 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(35, _tmp_9);
        stmt.bindLong(36, value.getLastModified());
        // The 37th placeholder fills the WHERE clause with the same id as position 24, so the key
        // column is rewritten with its own value. If the id is null, no row matches and nothing is
        // updated.
        if (value.getId() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getId());
        }
      }
    };
  }

  /**
   * Builds one entity from the row the cursor is currently on. It never moves the cursor, so the
   * caller positions it first. Each column index is looked up by name, and getColumnIndex returns
   * -1 for a column the query did not select, in which case that setter is skipped. For example,
   * for "SELECT id, name FROM TemplateEdition" only setId and setName run, and every other field
   * keeps the value the no-argument constructor gave it.
   */
  private TemplateEdition __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(
      final Cursor cursor) {
    // These name lookups run again on every call. In getList that means once per row rather than
    // once per cursor.
    final int _cursorIndexOfFlow = cursor.getColumnIndex("flow");
    final int _cursorIndexOfImage = cursor.getColumnIndex("image");
    final int _cursorIndexOfIsLive = cursor.getColumnIndex("islive");
    final int _cursorIndexOfDateMode = cursor.getColumnIndex("datemode");
    final int _cursorIndexOfArticleMode = cursor.getColumnIndex("articlemode");
    final int _cursorIndexOfLastProcessed = cursor.getColumnIndex("lastprocessed");
    final int _cursorIndexOfIsSilentPushSent = cursor.getColumnIndex("silentpushsent");
    final int _cursorIndexOfApplicationGuid = cursor.getColumnIndex("applicationguid");
    final int _cursorIndexOfIsFinishedProcessing = cursor.getColumnIndex("finishedprocessing");
    final int _cursorIndexOfCache = cursor.getColumnIndex("cache");
    final int _cursorIndexOfEpochPubDate = cursor.getColumnIndex("epochPubDate");
    final int _cursorIndexOfEditionRules = cursor.getColumnIndex("editionRules");
    final int _cursorIndexOfPageBrowserSections = cursor.getColumnIndex("mPageBrowserSections");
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
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDisplayName = cursor.getColumnIndex("displayName");
    final int _cursorIndexOfContentDir = cursor.getColumnIndex("contentDir");
    final int _cursorIndexOfContentType = cursor.getColumnIndex("contentType");
    final int _cursorIndexOfFileName = cursor.getColumnIndex("fileName");
    final int _cursorIndexOfIsBookmarked = cursor.getColumnIndex("isBookmarked");
    final int _cursorIndexOfIsDownloaded = cursor.getColumnIndex("isDownloaded");
    final int _cursorIndexOfPageType = cursor.getColumnIndex("pageType");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfKey = cursor.getColumnIndex("key");
    final int _cursorIndexOfIsFromZip = cursor.getColumnIndex("isFromZip");
    final int _cursorIndexOfIsEncrypted = cursor.getColumnIndex("isEncrypted");
    final int _cursorIndexOfLastModified = cursor.getColumnIndex("lastModified");
    // A fresh entity for each row. Any field whose column is absent stays at its constructor
    // default.
    final TemplateEdition _entity = new TemplateEdition();
    if (_cursorIndexOfFlow != -1) {
      final String _tmpFlow;
      // The isNull check keeps a SQL NULL as a Java null rather than relying on what getString
      // does for NULL.
      if (cursor.isNull(_cursorIndexOfFlow)) {
        _tmpFlow = null;
      } else {
        _tmpFlow = cursor.getString(_cursorIndexOfFlow);
      }
      _entity.setFlow(_tmpFlow);
    }
    if (_cursorIndexOfImage != -1) {
      final String _tmpImage;
      if (cursor.isNull(_cursorIndexOfImage)) {
        _tmpImage = null;
      } else {
        _tmpImage = cursor.getString(_cursorIndexOfImage);
      }
      _entity.setImage(_tmpImage);
    }
    if (_cursorIndexOfIsLive != -1) {
      final boolean _tmpIsLive;
      final int _tmp;
      // Any nonzero stored value becomes true, for example 1 gives true and 0 gives false. There
      // is no null check, and on Android's SQLite cursor a NULL here reads as 0, which gives
      // false.
      _tmp = cursor.getInt(_cursorIndexOfIsLive);
      _tmpIsLive = _tmp != 0;
      _entity.setLive(_tmpIsLive);
    }
    if (_cursorIndexOfDateMode != -1) {
      final String _tmpDateMode;
      if (cursor.isNull(_cursorIndexOfDateMode)) {
        _tmpDateMode = null;
      } else {
        _tmpDateMode = cursor.getString(_cursorIndexOfDateMode);
      }
      _entity.setDateMode(_tmpDateMode);
    }
    if (_cursorIndexOfArticleMode != -1) {
      final String _tmpArticleMode;
      if (cursor.isNull(_cursorIndexOfArticleMode)) {
        _tmpArticleMode = null;
      } else {
        _tmpArticleMode = cursor.getString(_cursorIndexOfArticleMode);
      }
      _entity.setArticleMode(_tmpArticleMode);
    }
    if (_cursorIndexOfLastProcessed != -1) {
      final long _tmpLastProcessed;
      // Longs are read without a null check, so a NULL lastprocessed comes back as 0.
      _tmpLastProcessed = cursor.getLong(_cursorIndexOfLastProcessed);
      _entity.setLastProcessed(_tmpLastProcessed);
    }
    if (_cursorIndexOfIsSilentPushSent != -1) {
      final boolean _tmpIsSilentPushSent;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsSilentPushSent);
      _tmpIsSilentPushSent = _tmp_1 != 0;
      _entity.setSilentPushSent(_tmpIsSilentPushSent);
    }
    if (_cursorIndexOfApplicationGuid != -1) {
      final String _tmpApplicationGuid;
      if (cursor.isNull(_cursorIndexOfApplicationGuid)) {
        _tmpApplicationGuid = null;
      } else {
        _tmpApplicationGuid = cursor.getString(_cursorIndexOfApplicationGuid);
      }
      _entity.setApplicationGuid(_tmpApplicationGuid);
    }
    if (_cursorIndexOfIsFinishedProcessing != -1) {
      final boolean _tmpIsFinishedProcessing;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsFinishedProcessing);
      _tmpIsFinishedProcessing = _tmp_2 != 0;
      _entity.setFinishedProcessing(_tmpIsFinishedProcessing);
    }
    if (_cursorIndexOfCache != -1) {
      final String _tmpCache;
      if (cursor.isNull(_cursorIndexOfCache)) {
        _tmpCache = null;
      } else {
        _tmpCache = cursor.getString(_cursorIndexOfCache);
      }
      _entity.setCache(_tmpCache);
    }
    if (_cursorIndexOfEpochPubDate != -1) {
      final long _tmpEpochPubDate;
      _tmpEpochPubDate = cursor.getLong(_cursorIndexOfEpochPubDate);
      _entity.setEpochPubDate(_tmpEpochPubDate);
    }
    if (_cursorIndexOfEditionRules != -1) {
      final String _tmp_3;
      if (cursor.isNull(_cursorIndexOfEditionRules)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getString(_cursorIndexOfEditionRules);
      }
      // A NULL editionRules column reaches the converter as null. What the entity then holds
      // depends on how Converters handles that input.
      _entity.setEditionRules(Converters.fromStringToEditionRules(_tmp_3));
    }
    if (_cursorIndexOfPageBrowserSections != -1) {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfPageBrowserSections)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfPageBrowserSections);
      }
      // This is the reverse of the fromTemplateEditionSparseArray call used when binding position
      // 13.
      _entity.setPageBrowserSections(Converters.fromStringToTemplateEditionSparseArray(_tmp_4));
    }
    if (_cursorIndexOfLastModifiedString != -1) {
      final String _tmpLastModifiedString;
      if (cursor.isNull(_cursorIndexOfLastModifiedString)) {
        _tmpLastModifiedString = null;
      } else {
        _tmpLastModifiedString = cursor.getString(_cursorIndexOfLastModifiedString);
      }
      _entity.setLastModifiedString(_tmpLastModifiedString);
    }
    if (_cursorIndexOfPopupListFileName != -1) {
      final String _tmpPopupListFileName;
      if (cursor.isNull(_cursorIndexOfPopupListFileName)) {
        _tmpPopupListFileName = null;
      } else {
        _tmpPopupListFileName = cursor.getString(_cursorIndexOfPopupListFileName);
      }
      _entity.setPopupListFileName(_tmpPopupListFileName);
    }
    if (_cursorIndexOfPopupListUrl != -1) {
      final String _tmpPopupListUrl;
      if (cursor.isNull(_cursorIndexOfPopupListUrl)) {
        _tmpPopupListUrl = null;
      } else {
        _tmpPopupListUrl = cursor.getString(_cursorIndexOfPopupListUrl);
      }
      _entity.setPopupListUrl(_tmpPopupListUrl);
    }
    if (_cursorIndexOfPublicationName != -1) {
      final String _tmpPublicationName;
      if (cursor.isNull(_cursorIndexOfPublicationName)) {
        _tmpPublicationName = null;
      } else {
        _tmpPublicationName = cursor.getString(_cursorIndexOfPublicationName);
      }
      _entity.setPublicationName(_tmpPublicationName);
    }
    if (_cursorIndexOfDate != -1) {
      final String _tmpDate;
      if (cursor.isNull(_cursorIndexOfDate)) {
        _tmpDate = null;
      } else {
        _tmpDate = cursor.getString(_cursorIndexOfDate);
      }
      _entity.setDate(_tmpDate);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfPageCount != -1) {
      final int _tmpPageCount;
      _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
      // pageCount is a primitive int column, so it has no null branch. A NULL reads as 0.
      _entity.setPageCount(_tmpPageCount);
    }
    if (_cursorIndexOfSections != -1) {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfSections)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfSections);
      }
      // This is the reverse of the fromStringToReaderSectionList call used when binding position
      // 21.
      _entity.setSections(Converters.fromReaderSectionListToString(_tmp_5));
    }
    if (_cursorIndexOfPublicationId != -1) {
      final String _tmpPublicationId;
      if (cursor.isNull(_cursorIndexOfPublicationId)) {
        _tmpPublicationId = null;
      } else {
        _tmpPublicationId = cursor.getString(_cursorIndexOfPublicationId);
      }
      _entity.setPublicationId(_tmpPublicationId);
    }
    if (_cursorIndexOfZipUrl != -1) {
      final String _tmpZipUrl;
      if (cursor.isNull(_cursorIndexOfZipUrl)) {
        _tmpZipUrl = null;
      } else {
        _tmpZipUrl = cursor.getString(_cursorIndexOfZipUrl);
      }
      _entity.setZipUrl(_tmpZipUrl);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
      }
      // The id is restored like any other string column. A query that omits it leaves the entity's
      // id at its default, and update or delete calls that later receive that entity then match on
      // that default.
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfDisplayName != -1) {
      final String _tmpDisplayName;
      if (cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmpDisplayName = null;
      } else {
        _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
      }
      _entity.setDisplayName(_tmpDisplayName);
    }
    if (_cursorIndexOfContentDir != -1) {
      final String _tmpContentDir;
      if (cursor.isNull(_cursorIndexOfContentDir)) {
        _tmpContentDir = null;
      } else {
        _tmpContentDir = cursor.getString(_cursorIndexOfContentDir);
      }
      _entity.setContentDir(_tmpContentDir);
    }
    if (_cursorIndexOfContentType != -1) {
      final String _tmpContentType;
      if (cursor.isNull(_cursorIndexOfContentType)) {
        _tmpContentType = null;
      } else {
        _tmpContentType = cursor.getString(_cursorIndexOfContentType);
      }
      _entity.setContentType(_tmpContentType);
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmpFileName;
      if (cursor.isNull(_cursorIndexOfFileName)) {
        _tmpFileName = null;
      } else {
        _tmpFileName = cursor.getString(_cursorIndexOfFileName);
      }
      _entity.setFileName(_tmpFileName);
    }
    if (_cursorIndexOfIsBookmarked != -1) {
      final boolean _tmpIsBookmarked;
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfIsBookmarked);
      _tmpIsBookmarked = _tmp_6 != 0;
      _entity.setIsBookmarked(_tmpIsBookmarked);
    }
    if (_cursorIndexOfIsDownloaded != -1) {
      final boolean _tmpIsDownloaded;
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmpIsDownloaded = _tmp_7 != 0;
      _entity.setIsDownloaded(_tmpIsDownloaded);
    }
    if (_cursorIndexOfPageType != -1) {
      final String _tmpPageType;
      if (cursor.isNull(_cursorIndexOfPageType)) {
        _tmpPageType = null;
      } else {
        _tmpPageType = cursor.getString(_cursorIndexOfPageType);
      }
      _entity.setPageType(_tmpPageType);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmpUrl;
      if (cursor.isNull(_cursorIndexOfUrl)) {
        _tmpUrl = null;
      } else {
        _tmpUrl = cursor.getString(_cursorIndexOfUrl);
      }
      _entity.setUrl(_tmpUrl);
    }
    if (_cursorIndexOfKey != -1) {
      final String _tmpKey;
      if (cursor.isNull(_cursorIndexOfKey)) {
        _tmpKey = null;
      } else {
        _tmpKey = cursor.getString(_cursorIndexOfKey);
      }
      _entity.setKey(_tmpKey);
    }
    if (_cursorIndexOfIsFromZip != -1) {
      final boolean _tmpIsFromZip;
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfIsFromZip);
      _tmpIsFromZip = _tmp_8 != 0;
      _entity.setIsFromZip(_tmpIsFromZip);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final boolean _tmpIsEncrypted;
      final int _tmp_9;
      _tmp_9 = cursor.getInt(_cursorIndexOfIsEncrypted);
      _tmpIsEncrypted = _tmp_9 != 0;
      _entity.setIsEncrypted(_tmpIsEncrypted);
    }
    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
      _entity.setLastModified(_tmpLastModified);
    }
    // The entity is returned even when no column matched, in which case it is an all-default
    // object.
    return _entity;
  }

  /**
   * Returns an empty list, so no converter instances need to be supplied. Converters is only
   * reached through the static calls above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final TemplateEdition template) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final long _result = this.__insertionAdapterOfTemplateEdition.insertAndReturnId(template);
      // Marking success before endTransaction commits the insert. If the adapter throws, this line
      // is never reached, and endTransaction in the finally block rolls the work back.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<TemplateEdition> template) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final long[] _result = this.__insertionAdapterOfTemplateEdition.insertAndReturnIdsArray(template);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final TemplateEdition template) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfTemplateEdition.handle(template);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final List<TemplateEdition> template) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfTemplateEdition.handleMultiple(template);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final TemplateEdition template) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfTemplateEdition.handle(template);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TemplateEdition> template) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfTemplateEdition.handleMultiple(template);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  TemplateEdition get(final SupportSQLiteQuery queryStatement) {
    this.__db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil for the cursor as returned, without copying it first, and
    // null means no cancellation signal. The cursor must therefore be used and closed in this
    // method.
    final Cursor _cursor = DBUtil.query(this.__db, queryStatement, false, null);
    try {
      final TemplateEdition _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  List<TemplateEdition> getList(final SupportSQLiteQuery queryStatement) {
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, queryStatement, false, null);
    try {
      final List<TemplateEdition> _result = new ArrayList<TemplateEdition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplateEdition _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  LiveData<List<TemplateEdition>> getLiveList(final SupportSQLiteQuery queryStatement) {
    // The callable reruns the query whenever any of these six tables changes, even if the query
    // reads only one of them. Unlike getLive, this list omits TemplatePullout. The false argument
    // means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition",
          "ReaderPage", "PopupPage", "TemplatePage", "TemplateEdition", "TemplateSection"}, false, new Callable<List<TemplateEdition>>() {
      @Override
      public List<TemplateEdition> call() throws Exception {
        // Runs on each recompute rather than once, so it needs no assertNotSuspendingTransaction
        // call. It opens and closes a new cursor every time.
        final Cursor _cursor = DBUtil.query(__db, queryStatement, false, null);
        try {
          final List<TemplateEdition> _result = new ArrayList<TemplateEdition>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TemplateEdition _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(_cursor);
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
  LiveData<TemplateEdition> getLive(final SupportSQLiteQuery queryStatement) {
    // Also watches TemplatePullout, so a change there triggers a recompute of this single-entity
    // LiveData. An empty result yields null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition",
          "ReaderPage", "PopupPage", "TemplatePage", "TemplateEdition", "TemplateSection",
          "TemplatePullout"}, false, new Callable<TemplateEdition>() {
      @Override
      public TemplateEdition call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, queryStatement, false, null);
        try {
          final TemplateEdition _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(_cursor);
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
  public boolean delete(final SupportSQLiteQuery queryStatement) {
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, queryStatement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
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
  public boolean isBookmarkedQuery(final SupportSQLiteQuery queryStatement) {
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, queryStatement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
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
  public String getPopupListUrlForEditionGuid(final String editionGuid) {
    final String _sql = "SELECT popupListUrl FROM ReaderEdition WHERE id=?";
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
      final String _result;
      if (_cursor.moveToFirst()) {
        // A NULL column and an absent row both give null, so the caller cannot tell them apart.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getPubGuidForEditionGuid(final String editionGuid) {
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
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the pooled statement only after the cursor is closed, so the pool never hands out
      // a query whose cursor is still open.
      _statement.release();
    }
  }
}
