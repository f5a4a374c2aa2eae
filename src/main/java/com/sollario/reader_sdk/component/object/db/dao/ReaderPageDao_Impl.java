/*
 * Stores ReaderPage rows in a Room database and reads them back as ReaderPage objects. The
 * constructor builds three write adapters once: an INSERT OR IGNORE, a DELETE matched on id and an
 * UPDATE OR REPLACE matched on id. Each adapter binds page fields to numbered placeholders, and
 * each write method runs its adapter inside a transaction. Read methods take a SupportSQLiteQuery
 * built by the caller and run it through DBUtil.query. Every row is turned into a page by one
 * shared cursor converter, so all read paths map columns the same way. Overrides that call super
 * only add a transaction around the inherited logic, and the LiveData readers rerun their query
 * whenever Room's invalidation tracker reports a write to one of the tables they list.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements ReaderPageDao against one RoomDatabase. Methods that call super reuse that class's
 * logic, so any database calls it makes join the transaction opened here.
 */
public final class ReaderPageDao_Impl extends ReaderPageDao {
  /**
   * Database behind every query, adapter and transaction in this class. Every beginTransaction
   * here is paired with endTransaction in a finally block.
   */
  private final RoomDatabase __db;

  /**
   * The INSERT OR IGNORE statement skips, rather than replaces, a page whose row would break a
   * unique constraint such as the primary key. For a skipped page the insert methods report -1
   * instead of a row id.
   */
  private final EntityInsertionAdapter<ReaderPage> __insertionAdapterOfReaderPage;

  /**
   * Matches rows on the id column only, so the page's other fields do not affect which row is
   * deleted.
   */
  private final EntityDeletionOrUpdateAdapter<ReaderPage> __deletionAdapterOfReaderPage;

  /**
   * Matches the row by its id and rewrites all 31 columns. The OR REPLACE conflict clause lets
   * SQLite remove another row that would clash with the new values on a unique constraint.
   */
  private final EntityDeletionOrUpdateAdapter<ReaderPage> __updateAdapterOfReaderPage;

  /**
   * All three adapters are built eagerly and kept for the life of this object, so each statement
   * string is fixed here.
   */
  public ReaderPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReaderPage = new EntityInsertionAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes placeholder numbers 1 to 31, and both bind methods below must use
        // the same order. For example, uniqueId is the 17th column and receives getPubGuid().
        return "INSERT OR IGNORE INTO `ReaderPage` (`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        // Booleans are stored as integers, true as 1 and false as 0, which the cursor converter
        // reads back with != 0.
        final int _tmp;
        _tmp = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final String _tmp_1;
        // The media object list is stored as one string produced by Converters. If the converter
        // returns null, the column gets SQL NULL instead of a string.
        _tmp_1 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // Each nullable string column binds SQL NULL explicitly when the getter returns null, so
        // bindString is never given a null value.
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPageFileName());
        }
        final int _tmp_2;
        _tmp_2 = value.isPreview() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        // pageCount, pageNum and parentPage come from primitive getters, so they are bound as
        // longs with no null branch.
        stmt.bindLong(14, value.getPageCount());
        stmt.bindLong(15, value.getPageNum());
        stmt.bindLong(16, value.getParentPage());
        // Placeholder 17 is the uniqueId column, but its value comes from getPubGuid().
        if (value.getPubGuid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getIosPid());
        }
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFileName());
        }
        final int _tmp_4;
        _tmp_4 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        if (value.getPageType() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getKey());
        }
        final int _tmp_6;
        _tmp_6 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);
        // Placeholder 31 is the last column; the insert's column list ends here.
        stmt.bindLong(31, value.getLastModified());
      }
    };
    this.__deletionAdapterOfReaderPage = new EntityDeletionOrUpdateAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // A page whose id is null binds NULL here, and `id` = NULL is never true in SQL, so no row
        // is deleted for it.
        return "DELETE FROM `ReaderPage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfReaderPage = new EntityDeletionOrUpdateAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // 31 SET placeholders take the same values as the insert, and placeholder 32 in the WHERE
        // clause selects the row to change.
        return "UPDATE OR REPLACE `ReaderPage` SET `loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        // Placeholders 1 to 31 are bound exactly as in the insertion adapter, so both statements
        // store a page the same way.
        final int _tmp;
        _tmp = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final String _tmp_1;
        _tmp_1 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPageFileName());
        }
        final int _tmp_2;
        _tmp_2 = value.isPreview() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        stmt.bindLong(14, value.getPageCount());
        stmt.bindLong(15, value.getPageNum());
        stmt.bindLong(16, value.getParentPage());
        if (value.getPubGuid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getIosPid());
        }
        // Placeholder 19 writes the id column itself. Because placeholder 32 binds the same id, a
        // matched row keeps its id.
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFileName());
        }
        final int _tmp_4;
        _tmp_4 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        if (value.getPageType() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getKey());
        }
        final int _tmp_6;
        _tmp_6 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);
        stmt.bindLong(31, value.getLastModified());
        // Binds the WHERE id. A page with a null id matches no row, so the update changes nothing
        // for it.
        if (value.getId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getId());
        }
      }
    };
  }

  // Columns absent from the cursor leave the page's default value in place.
  private ReaderPage __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(final Cursor _cursor) {
    // getColumnIndex returns -1 for a column the query did not select. Every block below tests for
    // that before reading, so queries that project only some columns still map.
    final int _cursorIndexOfLoadedSafely = _cursor.getColumnIndex("loadedSafely");
    final int _cursorIndexOfMediaObjects = _cursor.getColumnIndex("mediaObjects");
    final int _cursorIndexOfMediaObjectsFileName = _cursor.getColumnIndex("mediaObjectsFileName");
    final int _cursorIndexOfMediaObjectsUrl = _cursor.getColumnIndex("mediaObjectsUrl");
    final int _cursorIndexOfPageFileName = _cursor.getColumnIndex("pageFileName");
    final int _cursorIndexOfPreview = _cursor.getColumnIndex("preview");
    final int _cursorIndexOfSuggestDoublePageMode = _cursor.getColumnIndex("suggestDoublePageMode");
    final int _cursorIndexOfThumbnailFileName = _cursor.getColumnIndex("thumbnailFileName");
    final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndex("thumbnailUrl");
    final int _cursorIndexOfThumbsPageId = _cursor.getColumnIndex("thumbsPageId");
    final int _cursorIndexOfViewId = _cursor.getColumnIndex("viewId");
    final int _cursorIndexOfEditionGuid = _cursor.getColumnIndex("editionGuid");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfPageCount = _cursor.getColumnIndex("pageCount");
    final int _cursorIndexOfPageNum = _cursor.getColumnIndex("pageNum");
    final int _cursorIndexOfParentPage = _cursor.getColumnIndex("parentPage");
    // The uniqueId column is read back into pubGuid, mirroring placeholder 17 on write.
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
    // The page is built with its no-arg constructor and then filled through setters, one column at
    // a time.
    final ReaderPage _result = new ReaderPage();
    if (_cursorIndexOfLoadedSafely != -1) {
      final boolean _tmpLoadedSafely;
      // Any nonzero integer reads as true. For example, a stored 1 gives true and a stored 0 gives
      // false.
      _tmpLoadedSafely = _cursor.getInt(_cursorIndexOfLoadedSafely) != 0;
      _result.setLoadedSafely(_tmpLoadedSafely);
    }
    if (_cursorIndexOfMediaObjects != -1) {
      final String _tmp;
      // isNull is checked before getString so a NULL column becomes Java null rather than relying
      // on how the cursor reads NULL as a string.
      if (_cursor.isNull(_cursorIndexOfMediaObjects)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getString(_cursorIndexOfMediaObjects);
      }
      // The converter receives null when the column is NULL and turns the stored string back into
      // the media object list.
      _result.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp));
    }
    if (_cursorIndexOfMediaObjectsFileName != -1) {
      final String _tmpMediaObjectsFileName;
      if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
        _tmpMediaObjectsFileName = null;
      } else {
        _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
      }
      _result.setMediaObjectsFileName(_tmpMediaObjectsFileName);
    }
    if (_cursorIndexOfMediaObjectsUrl != -1) {
      final String _tmpMediaObjectsUrl;
      if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
        _tmpMediaObjectsUrl = null;
      } else {
        _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
      }
      _result.setMediaObjectsUrl(_tmpMediaObjectsUrl);
    }
    if (_cursorIndexOfPageFileName != -1) {
      final String _tmpPageFileName;
      if (_cursor.isNull(_cursorIndexOfPageFileName)) {
        _tmpPageFileName = null;
      } else {
        _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
      }
      _result.setPageFileName(_tmpPageFileName);
    }
    if (_cursorIndexOfPreview != -1) {
      final boolean _tmpPreview;
      _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
      _result.setPreview(_tmpPreview);
    }
    if (_cursorIndexOfSuggestDoublePageMode != -1) {
      final boolean _tmpSuggestDoublePageMode;
      _tmpSuggestDoublePageMode = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0;
      _result.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
    }
    if (_cursorIndexOfThumbnailFileName != -1) {
      final String _tmpThumbnailFileName;
      if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
        _tmpThumbnailFileName = null;
      } else {
        _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
      }
      _result.setThumbnailFileName(_tmpThumbnailFileName);
    }
    if (_cursorIndexOfThumbnailUrl != -1) {
      final String _tmpThumbnailUrl;
      if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
        _tmpThumbnailUrl = null;
      } else {
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
      }
      _result.setThumbnailUrl(_tmpThumbnailUrl);
    }
    if (_cursorIndexOfThumbsPageId != -1) {
      final String _tmpThumbsPageId;
      if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
        _tmpThumbsPageId = null;
      } else {
        _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
      }
      _result.setThumbsPageId(_tmpThumbsPageId);
    }
    if (_cursorIndexOfViewId != -1) {
      final String _tmpViewId;
      if (_cursor.isNull(_cursorIndexOfViewId)) {
        _tmpViewId = null;
      } else {
        _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
      }
      _result.setViewId(_tmpViewId);
    }
    if (_cursorIndexOfEditionGuid != -1) {
      final String _tmpEditionGuid;
      if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
        _tmpEditionGuid = null;
      } else {
        _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
      }
      _result.setEditionGuid(_tmpEditionGuid);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (_cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = _cursor.getString(_cursorIndexOfName);
      }
      _result.setName(_tmpName);
    }
    if (_cursorIndexOfPageCount != -1) {
      final int _tmpPageCount;
      // Integer columns are read with getInt and no null check, matching the primitive setters
      // they feed.
      _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
      _result.setPageCount(_tmpPageCount);
    }
    if (_cursorIndexOfPageNum != -1) {
      final int _tmpPageNum;
      _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
      _result.setPageNum(_tmpPageNum);
    }
    if (_cursorIndexOfParentPage != -1) {
      final int _tmpParentPage;
      _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
      _result.setParentPage(_tmpParentPage);
    }
    if (_cursorIndexOfPubGuid != -1) {
      final String _tmpPubGuid;
      if (_cursor.isNull(_cursorIndexOfPubGuid)) {
        _tmpPubGuid = null;
      } else {
        _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
      }
      _result.setPubGuid(_tmpPubGuid);
    }
    if (_cursorIndexOfIosPid != -1) {
      final String _tmpIosPid;
      if (_cursor.isNull(_cursorIndexOfIosPid)) {
        _tmpIosPid = null;
      } else {
        _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
      }
      _result.setIosPid(_tmpIosPid);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getString(_cursorIndexOfId);
      }
      _result.setId(_tmpId);
    }
    if (_cursorIndexOfDisplayName != -1) {
      final String _tmpDisplayName;
      if (_cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmpDisplayName = null;
      } else {
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
      }
      _result.setDisplayName(_tmpDisplayName);
    }
    if (_cursorIndexOfContentDir != -1) {
      final String _tmpContentDir;
      if (_cursor.isNull(_cursorIndexOfContentDir)) {
        _tmpContentDir = null;
      } else {
        _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
      }
      _result.setContentDir(_tmpContentDir);
    }
    if (_cursorIndexOfContentType != -1) {
      final String _tmpContentType;
      if (_cursor.isNull(_cursorIndexOfContentType)) {
        _tmpContentType = null;
      } else {
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
      }
      _result.setContentType(_tmpContentType);
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmpFileName;
      if (_cursor.isNull(_cursorIndexOfFileName)) {
        _tmpFileName = null;
      } else {
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
      }
      _result.setFileName(_tmpFileName);
    }
    if (_cursorIndexOfIsBookmarked != -1) {
      final boolean _tmpIsBookmarked;
      _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
      _result.setIsBookmarked(_tmpIsBookmarked);
    }
    if (_cursorIndexOfIsDownloaded != -1) {
      final boolean _tmpIsDownloaded;
      _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
      _result.setIsDownloaded(_tmpIsDownloaded);
    }
    if (_cursorIndexOfPageType != -1) {
      final String _tmpPageType;
      if (_cursor.isNull(_cursorIndexOfPageType)) {
        _tmpPageType = null;
      } else {
        _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
      }
      _result.setPageType(_tmpPageType);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmpUrl;
      if (_cursor.isNull(_cursorIndexOfUrl)) {
        _tmpUrl = null;
      } else {
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
      }
      _result.setUrl(_tmpUrl);
    }
    if (_cursorIndexOfKey != -1) {
      final String _tmpKey;
      if (_cursor.isNull(_cursorIndexOfKey)) {
        _tmpKey = null;
      } else {
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
      }
      _result.setKey(_tmpKey);
    }
    if (_cursorIndexOfIsFromZip != -1) {
      final boolean _tmpIsFromZip;
      _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
      _result.setIsFromZip(_tmpIsFromZip);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final boolean _tmpIsEncrypted;
      _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
      _result.setIsEncrypted(_tmpIsEncrypted);
    }
    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      // getLong keeps the full 64-bit value that was bound with bindLong on write.
      _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
      _result.setLastModified(_tmpLastModified);
    }
    return _result;
  }

  /**
   * Converters is used only through static calls here, so no converter instances are required and
   * the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<LiveData<ReaderPage>> getDistinctPages(final String editionGuid,
      final String pageFileName) {
    // All inherited work in getDistinctPages runs inside one transaction, committed only if super
    // returns without throwing.
    __db.beginTransaction();
    try {
      List<LiveData<ReaderPage>> _result = super.getDistinctPages(editionGuid, pageFileName);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<ReaderPage> getList(SupportSQLiteQuery query) {
    // Room's guard against running this blocking query from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not copied into memory first, and the null means no
    // cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is presized to the row count; an empty result yields an empty list, never null.
      final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReaderPage _item;
        // Each row goes through the shared converter, so columns missing from the query's
        // projection keep the page's defaults.
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally, even if converting a row throws.
      _cursor.close();
    }
  }

  @Override
  LiveData<ReaderPage> getLive(SupportSQLiteQuery query) {
    // A write to any of these seven tables reruns the query and pushes a new value to observers.
    // The false argument means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ReaderEdition",
        "ReaderPage",
        "PopupPage",
        "TemplatePage",
        "TemplateEdition",
        "TemplateSection",
        "TemplatePullout"}, false, new Callable<ReaderPage>() {
      @Override
      public ReaderPage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final ReaderPage _result;
          // Only the first row is used. An empty result delivers null as the LiveData value, so
          // observers must handle null.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor);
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
  LiveData<List<ReaderPage>> getLiveList(SupportSQLiteQuery query) {
    // The list version watches six tables, one fewer than getLive, so writes to TemplatePullout
    // alone do not rerun this query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ReaderEdition",
        "ReaderPage",
        "PopupPage",
        "TemplatePage",
        "TemplateEdition",
        "TemplateSection"}, false, new Callable<List<ReaderPage>>() {
      @Override
      public List<ReaderPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // Each rerun builds a new list from the current rows, sized to the row count.
          final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReaderPage _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor);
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
  public void insertPages(List<? extends ReaderPage> pageList) {
    // The inherited insertPages runs inside one transaction, so its writes commit together or are
    // rolled back together if it throws.
    __db.beginTransaction();
    try {
      super.insertPages(pageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads only column 0 of the first row as an integer: a nonzero value such as a count of 2
   * returns true, 0 returns false, and no row at all also returns false.
   */
  @Override
  public boolean isBookmarkedQuery(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final boolean _result;
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  /**
   * handle matches the page by id. The number of rows it removes is not returned to the caller.
   */
  @Override
  public void delete(ReaderPage readerPage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReaderPage.handle(readerPage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  ReaderPage get(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final ReaderPage _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the new row id, or -1 when INSERT OR IGNORE skipped the page because of a conflict.
   */
  @Override
  public long insert(ReaderPage readerPage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfReaderPage.insertAndReturnId(readerPage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row whose id equals the page's id. When no row matches, nothing changes and no
   * error is raised.
   */
  @Override
  public void update(ReaderPage readerPage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderPage.handle(readerPage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertPage(ReaderPage page) {
    // The inherited upsertPage runs inside one transaction, so any separate insert and update
    // calls it makes commit as one unit.
    __db.beginTransaction();
    try {
      super.upsertPage(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All listed pages are deleted inside one transaction, so a failure part way rolls back every
   * earlier delete in the batch.
   */
  @Override
  public void delete(List<ReaderPage> readerPages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReaderPage.handleMultiple(readerPages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Ids are returned in list order, one per page. A page skipped by INSERT OR IGNORE has -1 in its
   * slot, and all inserts share one transaction.
   */
  @Override
  public long[] insert(List<ReaderPage> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfReaderPage.insertAndReturnIdsArray(pages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every page is updated by its id inside one transaction, so a failure rolls back the whole
   * batch.
   */
  @Override
  public void update(List<ReaderPage> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderPage.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the caller's query through a read cursor and returns true only when column 0 of the first
   * row is nonzero. An empty result gives false.
   */
  @Override
  public boolean delete(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final boolean _result;
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }
}
