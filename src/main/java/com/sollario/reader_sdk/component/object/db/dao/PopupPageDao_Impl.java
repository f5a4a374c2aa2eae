/*
 * Stores PopupPage rows in a Room database and reads them back, using SQLite statements that are
 * prepared once in the constructor and then reused. Writes go through three adapters:
 * insert-or-ignore, delete by id, and update-or-replace by id. Each adapter's bind method maps the
 * entity's getters to numbered placeholders, stores booleans as 0/1, and turns the media object
 * list into one string through Converters. Reads run a query supplied by the caller and pass each
 * cursor row to one shared converter, which fills a new PopupPage only from the columns the query
 * returned. Batch methods from PopupPageDao are wrapped in a transaction here so their inner calls
 * commit or roll back together. The LiveData reads rerun their query when the invalidation tracker
 * reports a change to any listed table.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * All database access goes through the single __db handle, and the three adapters hold statements
 * tied to it, so an instance serves exactly one database.
 */
public final class PopupPageDao_Impl extends PopupPageDao {
  /**
   * Database used by every query, transaction and adapter here; it also supplies the invalidation
   * tracker behind the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Shared by both insert methods; because the statement says OR IGNORE, a row that conflicts with
   * an existing key or unique constraint is skipped instead of overwritten.
   */
  private final EntityInsertionAdapter<PopupPage> __insertionAdapterOfPopupPage;

  /**
   * Shared by both delete methods that take entities; it matches rows by the id column only, so
   * every other field of the passed entity plays no part.
   */
  private final EntityDeletionOrUpdateAdapter<PopupPage> __deletionAdapterOfPopupPage;

  /**
   * Shared by both update methods; it finds the row by id and rewrites all 33 columns of it.
   */
  private final EntityDeletionOrUpdateAdapter<PopupPage> __updateAdapterOfPopupPage;

  /**
   * Creates the three adapters up front; each one compiles its SQL from createQuery and reuses
   * that statement on later calls, so the SQL text must stay constant.
   */
  public PopupPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPopupPage = new EntityInsertionAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        // The 33 column names fix the placeholder order that bind follows, with column n bound at
        // index n, so adding or reordering a column means changing both lists together. Under OR
        // IGNORE a conflicting row leaves the table unchanged.
        return "INSERT OR IGNORE INTO `PopupPage` (`customUniqueId`,`author`,`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        // Each nullable String getter is bound as SQL NULL when it returns null, because
        // bindString does not take null; the same pattern repeats for every text column below.
        if (value.getCustomUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomUniqueId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
        // Booleans are stored as integers, true binding 1 and false binding 0, which the cursor
        // converter reads back with a nonzero test.
        stmt.bindLong(3, value.isLoadedSafely() ? 1 : 0);
        final String _tmp;
        // The media object list is stored as a single text column, and a null result from the
        // converter is written as NULL in column 4.
        _tmp = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPageFileName());
        }
        stmt.bindLong(8, value.isPreview() ? 1 : 0);
        stmt.bindLong(9, value.isSuggestDoublePageMode() ? 1 : 0);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getName());
        }
        // Page count, page number and parent page are ints widened to long for binding, so they
        // need no null check.
        stmt.bindLong(16, value.getPageCount());
        stmt.bindLong(17, value.getPageNum());
        stmt.bindLong(18, value.getParentPage());
        // The uniqueId column is written from getPubGuid, and the cursor converter reads uniqueId
        // back through setPubGuid, so both directions use the same property.
        if (value.getPubGuid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getIosPid());
        }
        if (value.getId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFileName());
        }
        stmt.bindLong(26, value.isBookmarked() ? 1 : 0);
        stmt.bindLong(27, value.isDownloaded() ? 1 : 0);
        if (value.getPageType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getKey());
        }
        stmt.bindLong(31, value.isFromZip() ? 1 : 0);
        stmt.bindLong(32, value.isEncrypted() ? 1 : 0);
        // lastModified is a long and is bound unchanged as a 64-bit integer.
        stmt.bindLong(33, value.getLastModified());
      }
    };
    // Deletes one row per entity by id. An entity whose id is null binds NULL, and since NULL =
    // NULL is not true in SQL, no row is deleted for it.
    this.__deletionAdapterOfPopupPage = new EntityDeletionOrUpdateAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PopupPage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        // The id is the only value bound, so only getId has to be filled on an entity passed to
        // delete.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Rewrites the row found by its id using every field of the entity. With OR REPLACE, if the
    // new values collide with a unique constraint on a different row, that other row is removed so
    // the update can proceed.
    this.__updateAdapterOfPopupPage = new EntityDeletionOrUpdateAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        // There are 34 placeholders: the first 33 set the columns in the same order as the insert
        // statement, and the last one feeds the WHERE clause.
        return "UPDATE OR REPLACE `PopupPage` SET `customUniqueId` = ?,`author` = ?,`loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        // The binding up to index 33 matches the insert binding exactly, so a row written by
        // update reads back the same as one written by insert.
        if (value.getCustomUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomUniqueId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
        // Same 0/1 encoding as the insert binding, so a true flag is stored as 1 whichever
        // statement wrote it.
        stmt.bindLong(3, value.isLoadedSafely() ? 1 : 0);
        final String _tmp;
        _tmp = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPageFileName());
        }
        stmt.bindLong(8, value.isPreview() ? 1 : 0);
        stmt.bindLong(9, value.isSuggestDoublePageMode() ? 1 : 0);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getName());
        }
        stmt.bindLong(16, value.getPageCount());
        stmt.bindLong(17, value.getPageNum());
        stmt.bindLong(18, value.getParentPage());
        if (value.getPubGuid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getIosPid());
        }
        if (value.getId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFileName());
        }
        stmt.bindLong(26, value.isBookmarked() ? 1 : 0);
        stmt.bindLong(27, value.isDownloaded() ? 1 : 0);
        if (value.getPageType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getKey());
        }
        stmt.bindLong(31, value.isFromZip() ? 1 : 0);
        stmt.bindLong(32, value.isEncrypted() ? 1 : 0);
        stmt.bindLong(33, value.getLastModified());
        // Placeholder 34 is the WHERE id, taken from the same getter as placeholder 21. For an
        // entity with id "p1" the statement sets id = 'p1' where id = 'p1', so update never
        // changes a row's id, and an entity with a null id matches no row.
        if (value.getId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getId());
        }
      }
    };
  }

  /**
   * Returns an empty list because the Converters methods used here are called statically, so the
   * database does not have to supply a converter instance.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Turns the cursor's current row into a new PopupPage; the caller positions the cursor and is
   * responsible for closing it. Column positions are looked up by name on each call, so the
   * converter works for whatever projection a raw query returns.
   */
  private PopupPage __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not select; each block below checks for
    // that and leaves the field at the value that PopupPage's no-arg constructor gave it.
    final int _cursorIndexOfCustomUniqueId = cursor.getColumnIndex("customUniqueId");
    final int _cursorIndexOfAuthor = cursor.getColumnIndex("author");
    final int _cursorIndexOfLoadedSafely = cursor.getColumnIndex("loadedSafely");
    final int _cursorIndexOfMediaObjects = cursor.getColumnIndex("mediaObjects");
    final int _cursorIndexOfMediaObjectsFileName = cursor.getColumnIndex("mediaObjectsFileName");
    final int _cursorIndexOfMediaObjectsUrl = cursor.getColumnIndex("mediaObjectsUrl");
    final int _cursorIndexOfPageFileName = cursor.getColumnIndex("pageFileName");
    final int _cursorIndexOfIsPreview = cursor.getColumnIndex("preview");
    final int _cursorIndexOfSuggestDoublePageMode = cursor.getColumnIndex("suggestDoublePageMode");
    final int _cursorIndexOfThumbnailFileName = cursor.getColumnIndex("thumbnailFileName");
    final int _cursorIndexOfThumbnailUrl = cursor.getColumnIndex("thumbnailUrl");
    final int _cursorIndexOfThumbsPageId = cursor.getColumnIndex("thumbsPageId");
    final int _cursorIndexOfViewId = cursor.getColumnIndex("viewId");
    final int _cursorIndexOfEditionGuid = cursor.getColumnIndex("editionGuid");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPageCount = cursor.getColumnIndex("pageCount");
    final int _cursorIndexOfPageNum = cursor.getColumnIndex("pageNum");
    final int _cursorIndexOfParentPage = cursor.getColumnIndex("parentPage");
    // The uniqueId column is read into the pub GUID property, matching the binding used for
    // writes.
    final int _cursorIndexOfPubGuid = cursor.getColumnIndex("uniqueId");
    final int _cursorIndexOfIosPid = cursor.getColumnIndex("iosPid");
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
    final PopupPage _entity = new PopupPage();
    // Text columns are checked with isNull first, and a stored NULL is set on the entity as Java
    // null.
    if (_cursorIndexOfCustomUniqueId != -1) {
      final String _tmpCustomUniqueId;
      if (cursor.isNull(_cursorIndexOfCustomUniqueId)) {
        _tmpCustomUniqueId = null;
      } else {
        _tmpCustomUniqueId = cursor.getString(_cursorIndexOfCustomUniqueId);
      }
      _entity.setCustomUniqueId(_tmpCustomUniqueId);
    }
    if (_cursorIndexOfAuthor != -1) {
      final String _tmpAuthor;
      if (cursor.isNull(_cursorIndexOfAuthor)) {
        _tmpAuthor = null;
      } else {
        _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
      }
      _entity.setAuthor(_tmpAuthor);
    }
    // Boolean columns are read as int, and any nonzero value means true: 1 gives true, 2 would
    // also give true, and 0 gives false.
    if (_cursorIndexOfLoadedSafely != -1) {
      final boolean _tmpLoadedSafely;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfLoadedSafely);
      _tmpLoadedSafely = _tmp != 0;
      _entity.setLoadedSafely(_tmpLoadedSafely);
    }
    if (_cursorIndexOfMediaObjects != -1) {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfMediaObjects)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfMediaObjects);
      }
      // The stored text, or null, is handed to Converters to rebuild the media object list; how a
      // null is turned into a list is decided there.
      _entity.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_1));
    }
    if (_cursorIndexOfMediaObjectsFileName != -1) {
      final String _tmpMediaObjectsFileName;
      if (cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
        _tmpMediaObjectsFileName = null;
      } else {
        _tmpMediaObjectsFileName = cursor.getString(_cursorIndexOfMediaObjectsFileName);
      }
      _entity.setMediaObjectsFileName(_tmpMediaObjectsFileName);
    }
    if (_cursorIndexOfMediaObjectsUrl != -1) {
      final String _tmpMediaObjectsUrl;
      if (cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
        _tmpMediaObjectsUrl = null;
      } else {
        _tmpMediaObjectsUrl = cursor.getString(_cursorIndexOfMediaObjectsUrl);
      }
      _entity.setMediaObjectsUrl(_tmpMediaObjectsUrl);
    }
    if (_cursorIndexOfPageFileName != -1) {
      final String _tmpPageFileName;
      if (cursor.isNull(_cursorIndexOfPageFileName)) {
        _tmpPageFileName = null;
      } else {
        _tmpPageFileName = cursor.getString(_cursorIndexOfPageFileName);
      }
      _entity.setPageFileName(_tmpPageFileName);
    }
    if (_cursorIndexOfIsPreview != -1) {
      final boolean _tmpPreview;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsPreview);
      _tmpPreview = _tmp_2 != 0;
      _entity.setPreview(_tmpPreview);
    }
    if (_cursorIndexOfSuggestDoublePageMode != -1) {
      final boolean _tmpSuggestDoublePageMode;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
      _tmpSuggestDoublePageMode = _tmp_3 != 0;
      _entity.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
    }
    if (_cursorIndexOfThumbnailFileName != -1) {
      final String _tmpThumbnailFileName;
      if (cursor.isNull(_cursorIndexOfThumbnailFileName)) {
        _tmpThumbnailFileName = null;
      } else {
        _tmpThumbnailFileName = cursor.getString(_cursorIndexOfThumbnailFileName);
      }
      _entity.setThumbnailFileName(_tmpThumbnailFileName);
    }
    if (_cursorIndexOfThumbnailUrl != -1) {
      final String _tmpThumbnailUrl;
      if (cursor.isNull(_cursorIndexOfThumbnailUrl)) {
        _tmpThumbnailUrl = null;
      } else {
        _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
      }
      _entity.setThumbnailUrl(_tmpThumbnailUrl);
    }
    if (_cursorIndexOfThumbsPageId != -1) {
      final String _tmpThumbsPageId;
      if (cursor.isNull(_cursorIndexOfThumbsPageId)) {
        _tmpThumbsPageId = null;
      } else {
        _tmpThumbsPageId = cursor.getString(_cursorIndexOfThumbsPageId);
      }
      _entity.setThumbsPageId(_tmpThumbsPageId);
    }
    if (_cursorIndexOfViewId != -1) {
      final String _tmpViewId;
      if (cursor.isNull(_cursorIndexOfViewId)) {
        _tmpViewId = null;
      } else {
        _tmpViewId = cursor.getString(_cursorIndexOfViewId);
      }
      _entity.setViewId(_tmpViewId);
    }
    if (_cursorIndexOfEditionGuid != -1) {
      final String _tmpEditionGuid;
      if (cursor.isNull(_cursorIndexOfEditionGuid)) {
        _tmpEditionGuid = null;
      } else {
        _tmpEditionGuid = cursor.getString(_cursorIndexOfEditionGuid);
      }
      _entity.setEditionGuid(_tmpEditionGuid);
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
    // Int columns are read with getInt and have no null check, unlike the text columns.
    if (_cursorIndexOfPageCount != -1) {
      final int _tmpPageCount;
      _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
      _entity.setPageCount(_tmpPageCount);
    }
    if (_cursorIndexOfPageNum != -1) {
      final int _tmpPageNum;
      _tmpPageNum = cursor.getInt(_cursorIndexOfPageNum);
      _entity.setPageNum(_tmpPageNum);
    }
    if (_cursorIndexOfParentPage != -1) {
      final int _tmpParentPage;
      _tmpParentPage = cursor.getInt(_cursorIndexOfParentPage);
      _entity.setParentPage(_tmpParentPage);
    }
    if (_cursorIndexOfPubGuid != -1) {
      final String _tmpPubGuid;
      if (cursor.isNull(_cursorIndexOfPubGuid)) {
        _tmpPubGuid = null;
      } else {
        _tmpPubGuid = cursor.getString(_cursorIndexOfPubGuid);
      }
      _entity.setPubGuid(_tmpPubGuid);
    }
    if (_cursorIndexOfIosPid != -1) {
      final String _tmpIosPid;
      if (cursor.isNull(_cursorIndexOfIosPid)) {
        _tmpIosPid = null;
      } else {
        _tmpIosPid = cursor.getString(_cursorIndexOfIosPid);
      }
      _entity.setIosPid(_tmpIosPid);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
      }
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
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfIsBookmarked);
      _tmpIsBookmarked = _tmp_4 != 0;
      _entity.setIsBookmarked(_tmpIsBookmarked);
    }
    if (_cursorIndexOfIsDownloaded != -1) {
      final boolean _tmpIsDownloaded;
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmpIsDownloaded = _tmp_5 != 0;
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
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfIsFromZip);
      _tmpIsFromZip = _tmp_6 != 0;
      _entity.setIsFromZip(_tmpIsFromZip);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final boolean _tmpIsEncrypted;
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfIsEncrypted);
      _tmpIsEncrypted = _tmp_7 != 0;
      _entity.setIsEncrypted(_tmpIsEncrypted);
    }
    // lastModified is read with getLong so the full 64-bit value written by insert and update
    // comes back unchanged.
    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
      _entity.setLastModified(_tmpLastModified);
    }
    // The entity is returned even when none of its columns were in the cursor, in which case every
    // field keeps its default value.
    return _entity;
  }

  /**
   * Runs any read query and maps every row; an empty result gives an empty list, never null.
   */
  @Override
  List<PopupPage> getList(SupportSQLiteQuery sqlQuery) {
    // Refuses to run a blocking read while a suspending transaction is open on this database.
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not copied into memory first, and null means the
    // query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
    try {
      // The list is sized to the row count up front, so adding each row does not force a resize.
      final List<PopupPage> _result = new ArrayList<PopupPage>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0, and the
      // loop ends once it returns false past the last row.
      while(_cursor.moveToNext()) {
        final PopupPage _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally, so it is also released when the converter throws partway
      // through.
      _cursor.close();
    }
  }

  /**
   * Wraps the base insertPages in one transaction so that all pages commit or roll back together;
   * transactions opened by the insert methods it calls nest inside this one instead of committing
   * on their own.
   */
  @Override
  public void insertPages(List<? extends PopupPage> pages) {
    __db.beginTransaction();
    try {
      super.insertPages(pages);
      // Success is marked only after the base call returns, so an exception from it rolls back
      // every row it has already written.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns LiveData holding the first row of the query, or null when there is none; the value is
   * recomputed whenever any listed table changes, not only PopupPage.
   */
  @Override
  LiveData<PopupPage> getLive(SupportSQLiteQuery sqlQuery) {
    // The table names tell the invalidation tracker when to rerun the callable, and false means
    // the callable is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection","TemplatePullout"}, false, new Callable<PopupPage>() {
      @Override
      public PopupPage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
        try {
          // Only the first row is converted, and any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final PopupPage _result;
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
            return _result;
          } else {
            return null;
          }
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Works like getLive but maps every row, so an empty result gives an empty list rather than
   * null.
   */
  @Override
  LiveData<List<PopupPage>> getLiveList(SupportSQLiteQuery sqlQuery) {
    // Only changes to the tables named here trigger a fresh list; a write to any other table
    // leaves the current value in place.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection"}, false, new Callable<List<PopupPage>>() {
      @Override
      public List<PopupPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
        try {
          final List<PopupPage> _result = new ArrayList<PopupPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PopupPage _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Wraps the base getDistinctPages in one transaction, so the database calls it makes on this
   * connection are grouped and see one consistent state.
   */
  @Override
  public List<LiveData<PopupPage>> getDistinctPages(String where, String orderBy) {
    __db.beginTransaction();
    try {
      List<LiveData<PopupPage>> _result = super.getDistinctPages(where, orderBy);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the first column of the first row as a flag. A query returning 1 gives true; a query
   * returning 0, or no row at all, gives false.
   */
  @Override
  public boolean isBookmarkedQuery(SupportSQLiteQuery sqlQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
    try {
      final boolean _result;
      // moveToFirst returns false on an empty cursor, which is why a missing row is reported as
      // false instead of failing on getInt.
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

  /**
   * Deletes the row with the entity's id inside its own transaction; the deleted-row count
   * returned by the adapter is discarded.
   */
  @Override
  public void delete(PopupPage article) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the prepared DELETE once for this entity.
      __deletionAdapterOfPopupPage.handle(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row of the query as a PopupPage, or null when the query returns no rows.
   */
  @Override
  PopupPage get(SupportSQLiteQuery sqlQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final PopupPage _result;
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
        return _result;
      } else {
        return null;
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Runs the base upsertPage inside one transaction, so whatever reads and writes it performs are
   * applied together or not at all.
   */
  @Override
  public void upsertPage(PopupPage page) {
    __db.beginTransaction();
    try {
      super.upsertPage(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one entity and returns its SQLite row id, or -1 when OR IGNORE skipped it because of a
   * conflict.
   */
  @Override
  public long insert(PopupPage obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id is captured before the commit and returned only after endTransaction has run in
      // finally.
      long _result = __insertionAdapterOfPopupPage.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all the listed entities in one transaction, each matched by id; an entity with no
   * matching row deletes nothing and raises no error.
   */
  @Override
  public void delete(List<PopupPage> articles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPopupPage.handleMultiple(articles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the entities in list order and returns their row ids in that same order, with -1 for
   * any entry skipped under OR IGNORE.
   */
  @Override
  public long[] insert(List<PopupPage> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For three pages where the second conflicts with an existing row, the array holds a row id,
      // then -1, then a row id, one slot per input entry.
      long[] _result = __insertionAdapterOfPopupPage.insertAndReturnIdsArray(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row whose id equals the entity's id. The affected-row count from the adapter is
   * discarded, so a missing row produces no signal.
   */
  @Override
  public void update(PopupPage obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The one prepared UPDATE statement is bound with all 34 values and executed once.
      __updateAdapterOfPopupPage.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every listed entity in one transaction, reusing the same prepared statement for each.
   */
  @Override
  public void update(List<PopupPage> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPopupPage.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the supplied query through a cursor and returns the first column of the first row as a
   * boolean, nonzero meaning true and no row meaning false, in the same way as isBookmarkedQuery.
   */
  @Override
  public boolean delete(SupportSQLiteQuery sqlQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
    try {
      final boolean _result;
      // A query whose first value is 0, or that returns no row, yields false here.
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
}
