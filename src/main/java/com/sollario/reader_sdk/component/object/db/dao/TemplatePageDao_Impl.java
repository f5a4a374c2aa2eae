/*
 * Stores and loads TemplatePage rows in the SQLite table TemplatePage through Room. Three
 * statement adapters built in the constructor turn one entity into bound parameters: an insert
 * that skips a row breaking a constraint such as a duplicate key, a delete matched on id, and a
 * full-row update matched on id. Fixed-SQL reads decode every column strictly. Raw-query reads go
 * through one shared converter that skips absent columns. Writes and the inherited helpers
 * getDistinctPages, insertPages and upsertPage run inside a transaction on the shared database,
 * and the LiveData methods re-run their query whenever the invalidation tracker reports a change
 * to a listed table.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete DAO over the abstract TemplatePageDao. Every query and write goes through the single
 * RoomDatabase handed to the constructor. The three adapter fields are built once there and reused
 * on each call, so they must not be replaced after construction.
 */
public final class TemplatePageDao_Impl extends TemplatePageDao {
  /**
   * Database that every method reads and writes through. It also supplies the invalidation tracker
   * behind the LiveData methods and the transactions that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement using OR IGNORE. A row that violates a constraint, such as an id already
   * present, is skipped rather than replacing the stored row, so this adapter can never overwrite
   * an existing page.
   */
  private final EntityInsertionAdapter<TemplatePage> __insertionAdapterOfTemplatePage;

  /**
   * Delete statement that matches on the id column only; every other field of the passed entity is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TemplatePage> __deletionAdapterOfTemplatePage;

  /**
   * Update statement using OR REPLACE, matched on id. If the new values clash with a uniqueness
   * constraint held by another row, SQLite deletes that other row so the update can go ahead.
   */
  private final EntityDeletionOrUpdateAdapter<TemplatePage> __updateAdapterOfTemplatePage;

  /**
   * Builds the three adapters against the given database. Each adapter pairs fixed SQL text from
   * createQuery with a bind method that fills the placeholders from one entity, and prepares its
   * statement on this database when used.
   */
  public TemplatePageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplatePage = new EntityInsertionAdapter<TemplatePage>(__db) {
      @Override
      public String createQuery() {
        // The column order here defines the placeholder positions used by bind below: 43 columns
        // and 43 placeholders. Adding, removing or reordering a column means changing this list,
        // the update SQL, both bind methods and every index after the change.
        return "INSERT OR IGNORE INTO `TemplatePage` (`level`,`section`,`articles`,`isFullPage`,`platformId`,`originalTemplateName`,`templateName`,`sectionColour`,`orderBy`,`isSectionPage`,`customUniqueId`,`author`,`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 43 in the column order above. Nullable strings go in as SQL NULL
      // when absent, booleans as 1 or 0, and numbers through bindLong. For example, a page with
      // pageNum 7 and a true bookmark flag binds 7 at position 27 and 1 at position 36.
      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePage value) {
        if (value.getLevel() == null) {
          // bindNull is used because bindString does not accept a null value. Every nullable
          // string below follows the same two-branch pattern.
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLevel());
        }
        if (value.getSection() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSection());
        }
        final String _tmp;
        // The article list is stored as one string produced by Converters. When the converter
        // returns null the column gets NULL, and the read side passes that NULL back into the
        // matching from-string converter.
        _tmp = Converters.fromTemplateArticleStubsListToString(value.getArticles());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // Booleans are stored as integers. Reading treats any nonzero value as true, so 1
        // round-trips to true and 0 to false.
        _tmp_1 = value.isFullPage() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // Numeric fields are bound straight through bindLong with no null branch: platformId,
        // orderBy, pageCount, pageNum, parentPage and lastModified. This adapter therefore never
        // stores NULL in those columns.
        stmt.bindLong(5, value.getPlatformId());
        if (value.getOriginalTemplateName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginalTemplateName());
        }
        if (value.getTemplateName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTemplateName());
        }
        if (value.getSectionColour() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSectionColour());
        }
        stmt.bindLong(9, value.getOrderBy());
        final String _tmp_2;
        // isSectionPage holds a value that Converters turns into text for storage. The read side
        // rebuilds it with fromStringToSectionEnum, so the two converter methods have to stay
        // inverse to each other for a page to survive a save and load unchanged.
        _tmp_2 = Converters.fromSectionEnumToString(value.getIsSectionPage());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        if (value.getCustomUniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomUniqueId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthor());
        }
        final int _tmp_3;
        _tmp_3 = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final String _tmp_4;
        // Media objects are flattened to a single string in the same way as articles. A null
        // result from the converter stores NULL at position 14.
        _tmp_4 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPageFileName());
        }
        final int _tmp_5;
        _tmp_5 = value.isPreview() ? 1 : 0;
        stmt.bindLong(18, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getName());
        }
        // pageCount, pageNum and parentPage occupy positions 26 to 28. pageNum is the column that
        // every fixed query in this class orders by.
        stmt.bindLong(26, value.getPageCount());
        stmt.bindLong(27, value.getPageNum());
        stmt.bindLong(28, value.getParentPage());
        // The value from getPubGuid goes to position 29, whose column is named uniqueId. The
        // cursor readers map uniqueId back to setPubGuid, so the property name and the column name
        // differ on both the write and read sides.
        if (value.getPubGuid() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getIosPid());
        }
        // Position 31 is the id column. It is the key that the delete and update statements match
        // on in their WHERE clauses.
        if (value.getId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getFileName());
        }
        final int _tmp_7;
        _tmp_7 = value.isBookmarked() ? 1 : 0;
        // isBookmarked at position 36 is the flag the bookmark queries test with `== 1`. Storing
        // true as exactly 1 keeps those queries matching.
        stmt.bindLong(36, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(37, _tmp_8);
        if (value.getPageType() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getKey());
        }
        final int _tmp_9;
        _tmp_9 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(41, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(42, _tmp_10);
        // lastModified is the final placeholder, 43. It is read back with getLong, so its full
        // 64-bit range survives the round trip.
        stmt.bindLong(43, value.getLastModified());
      }
    };
    // Deletes by id alone. A null id binds NULL, and in SQL `id = NULL` is never true, so deleting
    // an entity without an id removes no row.
    this.__deletionAdapterOfTemplatePage = new EntityDeletionOrUpdateAdapter<TemplatePage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TemplatePage` WHERE `id` = ?";
      }

      // The delete statement has only placeholder 1, so only the id is read from the entity.
      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter whose statement has 44 placeholders: the 43 SET values in insert column
    // order, then the id again for the WHERE clause.
    this.__updateAdapterOfTemplatePage = new EntityDeletionOrUpdateAdapter<TemplatePage>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id itself, bound from the same getter as the WHERE value, so the
        // matched row's key is rewritten to the value it already holds. A page whose id is not
        // stored matches no row and changes nothing.
        return "UPDATE OR REPLACE `TemplatePage` SET `level` = ?,`section` = ?,`articles` = ?,`isFullPage` = ?,`platformId` = ?,`originalTemplateName` = ?,`templateName` = ?,`sectionColour` = ?,`orderBy` = ?,`isSectionPage` = ?,`customUniqueId` = ?,`author` = ?,`loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      // Positions 1 to 43 are bound exactly as in the insert adapter. A column change must be
      // applied to both bind methods and both SQL strings, or values will land in the wrong
      // columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePage value) {
        if (value.getLevel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLevel());
        }
        if (value.getSection() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSection());
        }
        final String _tmp;
        _tmp = Converters.fromTemplateArticleStubsListToString(value.getArticles());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isFullPage() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getPlatformId());
        if (value.getOriginalTemplateName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginalTemplateName());
        }
        if (value.getTemplateName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTemplateName());
        }
        if (value.getSectionColour() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSectionColour());
        }
        stmt.bindLong(9, value.getOrderBy());
        final String _tmp_2;
        _tmp_2 = Converters.fromSectionEnumToString(value.getIsSectionPage());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        if (value.getCustomUniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomUniqueId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthor());
        }
        final int _tmp_3;
        _tmp_3 = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final String _tmp_4;
        _tmp_4 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPageFileName());
        }
        final int _tmp_5;
        _tmp_5 = value.isPreview() ? 1 : 0;
        stmt.bindLong(18, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getName());
        }
        stmt.bindLong(26, value.getPageCount());
        stmt.bindLong(27, value.getPageNum());
        stmt.bindLong(28, value.getParentPage());
        if (value.getPubGuid() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getIosPid());
        }
        if (value.getId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getFileName());
        }
        final int _tmp_7;
        _tmp_7 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(36, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(37, _tmp_8);
        if (value.getPageType() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getKey());
        }
        final int _tmp_9;
        _tmp_9 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(41, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(42, _tmp_10);
        stmt.bindLong(43, value.getLastModified());
        // Position 44 feeds the WHERE clause. It repeats the id bound at 31, so the row that
        // matches is the one whose id equals the entity's id.
        if (value.getId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getId());
        }
      }
    };
  }

  /**
   * Turns the cursor's current row into a TemplatePage for raw queries whose columns are not known
   * ahead. Each index comes from getColumnIndex, which gives -1 for an absent column, and each
   * field is set only when its column is present. A query selecting just id and pageNum therefore
   * yields a page with those two fields set and constructor defaults elsewhere. The indices are
   * looked up again on every call, which means once per row when called in a loop.
   */
  private TemplatePage __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(
      final Cursor cursor) {
    final TemplatePage _entity;
    // Lookup by name rather than by position lets this one converter serve queries whose column
    // order or column set differs from the table's.
    final int _cursorIndexOfLevel = cursor.getColumnIndex("level");
    final int _cursorIndexOfSection = cursor.getColumnIndex("section");
    final int _cursorIndexOfArticles = cursor.getColumnIndex("articles");
    final int _cursorIndexOfFullPage = cursor.getColumnIndex("isFullPage");
    final int _cursorIndexOfPlatformId = cursor.getColumnIndex("platformId");
    final int _cursorIndexOfOriginalTemplateName = cursor.getColumnIndex("originalTemplateName");
    final int _cursorIndexOfTemplateName = cursor.getColumnIndex("templateName");
    final int _cursorIndexOfSectionColour = cursor.getColumnIndex("sectionColour");
    final int _cursorIndexOfOrderBy = cursor.getColumnIndex("orderBy");
    final int _cursorIndexOfIsSectionPage = cursor.getColumnIndex("isSectionPage");
    final int _cursorIndexOfCustomUniqueId = cursor.getColumnIndex("customUniqueId");
    final int _cursorIndexOfAuthor = cursor.getColumnIndex("author");
    final int _cursorIndexOfLoadedSafely = cursor.getColumnIndex("loadedSafely");
    final int _cursorIndexOfMediaObjects = cursor.getColumnIndex("mediaObjects");
    final int _cursorIndexOfMediaObjectsFileName = cursor.getColumnIndex("mediaObjectsFileName");
    final int _cursorIndexOfMediaObjectsUrl = cursor.getColumnIndex("mediaObjectsUrl");
    final int _cursorIndexOfPageFileName = cursor.getColumnIndex("pageFileName");
    final int _cursorIndexOfPreview = cursor.getColumnIndex("preview");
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
    // The uniqueId column supplies the pubGuid property, matching the binding at position 29 on
    // write.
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
    // The entity is created with its no-argument constructor. Any field whose column is missing
    // keeps whatever value that constructor leaves.
    _entity = new TemplatePage();
    // The -1 guard skips only absent columns. A present column that holds NULL still sets the
    // field, to null.
    if (_cursorIndexOfLevel != -1) {
      final String _tmpLevel;
      if (cursor.isNull(_cursorIndexOfLevel)) {
        _tmpLevel = null;
      } else {
        _tmpLevel = cursor.getString(_cursorIndexOfLevel);
      }
      _entity.setLevel(_tmpLevel);
    }
    if (_cursorIndexOfSection != -1) {
      final String _tmpSection;
      if (cursor.isNull(_cursorIndexOfSection)) {
        _tmpSection = null;
      } else {
        _tmpSection = cursor.getString(_cursorIndexOfSection);
      }
      _entity.setSection(_tmpSection);
    }
    if (_cursorIndexOfArticles != -1) {
      // A NULL articles column reaches the converter as null rather than being skipped, so the
      // converter decides what list, if any, that becomes.
      _entity.setArticles(Converters.fromStringToTemplateArticleStubsList(cursor.isNull(_cursorIndexOfArticles) ? null : cursor.getString(_cursorIndexOfArticles)));
    }
    if (_cursorIndexOfFullPage != -1) {
      final boolean _tmpFullPage;
      final int _tmp;
      // Boolean columns are read as integers and compared with zero. Unlike the string columns, no
      // isNull check is made, so a stored NULL is read by getInt directly.
      _tmp = cursor.getInt(_cursorIndexOfFullPage);
      _tmpFullPage = _tmp != 0;
      _entity.setFullPage(_tmpFullPage);
    }
    if (_cursorIndexOfPlatformId != -1) {
      // Numeric columns are read directly with getInt, again without an isNull check, mirroring
      // the write side that never binds NULL for them.
      _entity.setPlatformId(cursor.getInt(_cursorIndexOfPlatformId));
    }
    if (_cursorIndexOfOriginalTemplateName != -1) {
      final String _tmpOriginalTemplateName;
      if (cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
        _tmpOriginalTemplateName = null;
      } else {
        _tmpOriginalTemplateName = cursor.getString(_cursorIndexOfOriginalTemplateName);
      }
      _entity.setOriginalTemplateName(_tmpOriginalTemplateName);
    }
    if (_cursorIndexOfTemplateName != -1) {
      final String _tmpTemplateName;
      if (cursor.isNull(_cursorIndexOfTemplateName)) {
        _tmpTemplateName = null;
      } else {
        _tmpTemplateName = cursor.getString(_cursorIndexOfTemplateName);
      }
      _entity.setTemplateName(_tmpTemplateName);
    }
    if (_cursorIndexOfSectionColour != -1) {
      final String _tmpSectionColour;
      if (cursor.isNull(_cursorIndexOfSectionColour)) {
        _tmpSectionColour = null;
      } else {
        _tmpSectionColour = cursor.getString(_cursorIndexOfSectionColour);
      }
      _entity.setSectionColour(_tmpSectionColour);
    }
    if (_cursorIndexOfOrderBy != -1) {
      _entity.setOrderBy(cursor.getInt(_cursorIndexOfOrderBy));
    }
    if (_cursorIndexOfIsSectionPage != -1) {
      // The section value is rebuilt from text by the converter. A NULL column reaches the
      // converter as null.
      _entity.setIsSectionPage(Converters.fromStringToSectionEnum(cursor.isNull(_cursorIndexOfIsSectionPage) ? null : cursor.getString(_cursorIndexOfIsSectionPage)));
    }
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
    if (_cursorIndexOfLoadedSafely != -1) {
      final boolean _tmpLoadedSafely;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfLoadedSafely);
      _tmpLoadedSafely = _tmp_1 != 0;
      _entity.setLoadedSafely(_tmpLoadedSafely);
    }
    if (_cursorIndexOfMediaObjects != -1) {
      _entity.setMediaObjects(Converters.fromStringToMediaObjectList(cursor.isNull(_cursorIndexOfMediaObjects) ? null : cursor.getString(_cursorIndexOfMediaObjects)));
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
    if (_cursorIndexOfPreview != -1) {
      final boolean _tmpPreview;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfPreview);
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
    if (_cursorIndexOfPageCount != -1) {
      _entity.setPageCount(cursor.getInt(_cursorIndexOfPageCount));
    }
    if (_cursorIndexOfPageNum != -1) {
      _entity.setPageNum(cursor.getInt(_cursorIndexOfPageNum));
    }
    if (_cursorIndexOfParentPage != -1) {
      _entity.setParentPage(cursor.getInt(_cursorIndexOfParentPage));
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
    // The id may come back null when the column holds NULL. A page loaded that way cannot later be
    // matched by delete or update, which both compare on id.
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
    if (_cursorIndexOfLastModified != -1) {
      // lastModified is read with getLong to match the long binding used on write; reading it with
      // getInt would truncate large values.
      _entity.setLastModified(cursor.getLong(_cursorIndexOfLastModified));
    }
    return _entity;
  }

  /**
   * Returns an empty list. The converters used here are reached through static calls on
   * Converters, so no converter instances need to be supplied to this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns every bookmarked page across all editions in ascending pageNum order. The SQL has no
   * parameters. Columns are located strictly once, then each row is decoded into a new entity, and
   * the result is empty when no page is bookmarked.
   */
  @Override
  public List<TemplatePage> getAllBookmarks() {
    // `== 1` matches only rows whose stored flag is exactly 1, which is what the adapters write
    // for true.
    final String _sql = "SELECT * FROM TemplatePage WHERE `isBookmarked`== 1 ORDER BY pageNum";
    // The statement is taken from Room's shared pool with zero argument slots. It has to be
    // released in the finally block so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if the call happens while a suspending transaction is open. The check runs
    // before any database work starts.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal. The query runs synchronously on the calling thread, and the cursor stays open until
    // the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing. For SELECT * that only happens when
      // the table schema and the entity disagree. The indices are resolved once, before the row
      // loop, instead of per row as in the lenient converter.
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // The list is sized to the row count so it does not need to grow. For three bookmarked rows
      // it starts with capacity 3.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop runs once per row and not at all for
      // an empty result.
      while (_cursor.moveToNext()) {
        final TemplatePage _item;
        // Unlike the lenient converter, every field is set unconditionally here, because SELECT *
        // guarantees each column is present.
        _item = new TemplatePage();
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        _item.setLevel(_tmpLevel);
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        _item.setSection(_tmpSection);
        // A NULL articles column is turned into null before the converter call, exactly as on the
        // lenient path.
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_cursor.isNull(_cursorIndexOfArticles) ? null : _cursor.getString(_cursorIndexOfArticles)));
        final boolean _tmpFullPage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFullPage);
        _tmpFullPage = _tmp != 0;
        _item.setFullPage(_tmpFullPage);
        _item.setPlatformId(_cursor.getInt(_cursorIndexOfPlatformId));
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        _item.setTemplateName(_tmpTemplateName);
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_cursor.isNull(_cursorIndexOfIsSectionPage) ? null : _cursor.getString(_cursorIndexOfIsSectionPage)));
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _item.setAuthor(_tmpAuthor);
        final boolean _tmpLoadedSafely;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoadedSafely);
        _tmpLoadedSafely = _tmp_1 != 0;
        _item.setLoadedSafely(_tmpLoadedSafely);
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_cursor.isNull(_cursorIndexOfMediaObjects) ? null : _cursor.getString(_cursorIndexOfMediaObjects)));
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        _item.setPageFileName(_tmpPageFileName);
        final boolean _tmpPreview;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPreview);
        _tmpPreview = _tmp_2 != 0;
        _item.setPreview(_tmpPreview);
        final boolean _tmpSuggestDoublePageMode;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
        _tmpSuggestDoublePageMode = _tmp_3 != 0;
        _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        _item.setThumbsPageId(_tmpThumbsPageId);
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        _item.setViewId(_tmpViewId);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item.setEditionGuid(_tmpEditionGuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        _item.setPubGuid(_tmpPubGuid);
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        _item.setIosPid(_tmpIosPid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        _item.setContentDir(_tmpContentDir);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final boolean _tmpIsBookmarked;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_4 != 0;
        _item.setIsBookmarked(_tmpIsBookmarked);
        final boolean _tmpIsDownloaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_5 != 0;
        _item.setIsDownloaded(_tmpIsDownloaded);
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        _item.setPageType(_tmpPageType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final boolean _tmpIsFromZip;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp_6 != 0;
        _item.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsEncrypted;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_7 != 0;
        _item.setIsEncrypted(_tmpIsEncrypted);
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _result.add(_item);
      }
      // The returned list is a new ArrayList that the caller owns. Nothing in it refers back to
      // the cursor, which is closed next.
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both steps happen even
      // when decoding throws part way through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the bookmarked pages of one edition in pageNum order. Row decoding matches
   * getAllBookmarks column for column.
   */
  @Override
  public List<TemplatePage> getBookmarksForEdition(String editionGuid) {
    final String _sql = "SELECT * FROM TemplatePage WHERE `editionGuid`=? AND `isBookmarked`== 1 ORDER BY pageNum";
    // One argument slot is reserved for editionGuid. The count given to acquire must equal the
    // number of question marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null editionGuid binds NULL, and `editionGuid = NULL` never holds in SQL. That call
    // therefore returns an empty list rather than the pages that have no edition.
    if (editionGuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, editionGuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplatePage _item;
        _item = new TemplatePage();
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        _item.setLevel(_tmpLevel);
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        _item.setSection(_tmpSection);
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_cursor.isNull(_cursorIndexOfArticles) ? null : _cursor.getString(_cursorIndexOfArticles)));
        final boolean _tmpFullPage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFullPage);
        _tmpFullPage = _tmp != 0;
        _item.setFullPage(_tmpFullPage);
        _item.setPlatformId(_cursor.getInt(_cursorIndexOfPlatformId));
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        _item.setTemplateName(_tmpTemplateName);
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_cursor.isNull(_cursorIndexOfIsSectionPage) ? null : _cursor.getString(_cursorIndexOfIsSectionPage)));
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _item.setAuthor(_tmpAuthor);
        final boolean _tmpLoadedSafely;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoadedSafely);
        _tmpLoadedSafely = _tmp_1 != 0;
        _item.setLoadedSafely(_tmpLoadedSafely);
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_cursor.isNull(_cursorIndexOfMediaObjects) ? null : _cursor.getString(_cursorIndexOfMediaObjects)));
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        _item.setPageFileName(_tmpPageFileName);
        final boolean _tmpPreview;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPreview);
        _tmpPreview = _tmp_2 != 0;
        _item.setPreview(_tmpPreview);
        final boolean _tmpSuggestDoublePageMode;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
        _tmpSuggestDoublePageMode = _tmp_3 != 0;
        _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        _item.setThumbsPageId(_tmpThumbsPageId);
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        _item.setViewId(_tmpViewId);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item.setEditionGuid(_tmpEditionGuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        _item.setPubGuid(_tmpPubGuid);
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        _item.setIosPid(_tmpIosPid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        _item.setContentDir(_tmpContentDir);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final boolean _tmpIsBookmarked;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_4 != 0;
        // Every page returned here has the bookmark flag true, since the WHERE clause admits only
        // rows storing 1.
        _item.setIsBookmarked(_tmpIsBookmarked);
        final boolean _tmpIsDownloaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_5 != 0;
        _item.setIsDownloaded(_tmpIsDownloaded);
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        _item.setPageType(_tmpPageType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final boolean _tmpIsFromZip;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp_6 != 0;
        _item.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsEncrypted;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_7 != 0;
        _item.setIsEncrypted(_tmpIsEncrypted);
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the inherited getDistinctPages inside one transaction and commits only when it returns
   * normally. An exception skips setTransactionSuccessful, so endTransaction rolls back whatever
   * that call wrote.
   */
  @Override
  public List<LiveData<TemplatePage>> getDistinctPages(String level, String guid) {
    __db.beginTransaction();
    try {
      final List<LiveData<TemplatePage>> _result = super.getDistinctPages(level,guid);
      // Marking success before endTransaction is what makes endTransaction commit. Without this
      // call the transaction is rolled back even on a normal return.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on every exit path. It commits if success was marked and rolls back
      // otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Runs a caller-built query and decodes every row through the lenient converter, so the query
   * may select any subset of columns. The caller owns the query object, so only the cursor is
   * closed here.
   */
  @Override
  List<TemplatePage> getList(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The query executes synchronously on the calling thread; the whole result is read into the
    // list before returning.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns LiveData whose callable runs the query while the LiveData is active. It runs again
   * each time the invalidation tracker reports a change to any of the seven listed tables. The
   * false argument marks the query as not run inside a transaction.
   */
  @Override
  LiveData<TemplatePage> getLive(final SupportSQLiteQuery _internalQuery) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition",
        "ReaderPage",
        "PopupPage",
        "TemplatePage",
        "TemplateEdition",
        "TemplateSection",
        "TemplatePullout"}, false, new Callable<TemplatePage>() {
      @Override
      public TemplatePage call() throws Exception {
        // The query runs anew on each evaluation, so a changed row is picked up on the next
        // emission.
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // Only the first row is used. An empty result emits null, and any extra rows are
          // ignored.
          if (_cursor.moveToFirst()) {
            return __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(_cursor);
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
   * Uses the same mechanism as getLive but emits every row as a list, which is empty when nothing
   * matches. Its table list has six names and omits TemplatePullout, so changes made only to that
   * table do not re-run this query.
   */
  @Override
  LiveData<List<TemplatePage>> getLiveList(final SupportSQLiteQuery _internalQuery) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition",
        "ReaderPage",
        "PopupPage",
        "TemplatePage",
        "TemplateEdition",
        "TemplateSection"}, false, new Callable<List<TemplatePage>>() {
      @Override
      public List<TemplatePage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // Each evaluation builds a fresh list sized to the row count, so observers receive a new
          // list object on every emission.
          final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns all pages of one edition in pageNum order, bookmarked or not. A null editionGuid
   * yields an empty list for the same reason as in getBookmarksForEdition.
   */
  @Override
  public List<TemplatePage> getTemplatePagesByEditionGuid(String editionGuid) {
    final String _sql = "SELECT * FROM TemplatePage WHERE `editionGuid`=? ORDER BY pageNum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (editionGuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, editionGuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // The ordering comes from the SQL alone. Pages with equal pageNum come back in an order the
      // statement does not fix.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplatePage _item;
        _item = new TemplatePage();
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        _item.setLevel(_tmpLevel);
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        _item.setSection(_tmpSection);
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_cursor.isNull(_cursorIndexOfArticles) ? null : _cursor.getString(_cursorIndexOfArticles)));
        final boolean _tmpFullPage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFullPage);
        _tmpFullPage = _tmp != 0;
        _item.setFullPage(_tmpFullPage);
        _item.setPlatformId(_cursor.getInt(_cursorIndexOfPlatformId));
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        _item.setTemplateName(_tmpTemplateName);
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_cursor.isNull(_cursorIndexOfIsSectionPage) ? null : _cursor.getString(_cursorIndexOfIsSectionPage)));
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _item.setAuthor(_tmpAuthor);
        final boolean _tmpLoadedSafely;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoadedSafely);
        _tmpLoadedSafely = _tmp_1 != 0;
        _item.setLoadedSafely(_tmpLoadedSafely);
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_cursor.isNull(_cursorIndexOfMediaObjects) ? null : _cursor.getString(_cursorIndexOfMediaObjects)));
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        _item.setPageFileName(_tmpPageFileName);
        final boolean _tmpPreview;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPreview);
        _tmpPreview = _tmp_2 != 0;
        _item.setPreview(_tmpPreview);
        final boolean _tmpSuggestDoublePageMode;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
        _tmpSuggestDoublePageMode = _tmp_3 != 0;
        _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        _item.setThumbsPageId(_tmpThumbsPageId);
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        _item.setViewId(_tmpViewId);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item.setEditionGuid(_tmpEditionGuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        _item.setPubGuid(_tmpPubGuid);
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        _item.setIosPid(_tmpIosPid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        _item.setContentDir(_tmpContentDir);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final boolean _tmpIsBookmarked;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_4 != 0;
        _item.setIsBookmarked(_tmpIsBookmarked);
        final boolean _tmpIsDownloaded;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_5 != 0;
        _item.setIsDownloaded(_tmpIsDownloaded);
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        _item.setPageType(_tmpPageType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final boolean _tmpIsFromZip;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp_6 != 0;
        _item.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsEncrypted;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_7 != 0;
        _item.setIsEncrypted(_tmpIsEncrypted);
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Calls the inherited insertPages inside a single transaction. Every insert it makes is
   * committed together, or none if it throws.
   */
  @Override
  public void insertPages(List<? extends TemplatePage> articles) {
    __db.beginTransaction();
    try {
      super.insertPages(articles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the first column of the first row as a flag. Nonzero gives true, zero gives false, and a
   * query returning no rows also gives false. For example, a query selecting isBookmarked for a
   * page that stores 1 returns true.
   */
  @Override
  public boolean isBookmarkedQuery(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 is whatever the caller's query selects first, so the flag has to be the first
        // selected column.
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
   * Removes the row with this entity's id inside its own transaction. The deleted-row count from
   * handle is not returned, so a missing row goes unnoticed.
   */
  @Override
  public void delete(TemplatePage pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the shared delete statement, returning the statement to
      // the adapter afterwards.
      __deletionAdapterOfTemplatePage.handle(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Decodes only the first row of the caller's query with the lenient converter. It returns null
   * when the query matches nothing and ignores any further rows.
   */
  @Override
  TemplatePage get(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final TemplatePage _result;
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(_cursor);
        return _result;
      } else {
        return null;
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the new row id. When OR IGNORE skips the row, for example because the id already
   * exists, the result is -1 and the stored row is left unchanged.
   */
  @Override
  public long insert(TemplatePage pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTemplatePage.insertAndReturnId(pages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row matching the entity's id. Nothing happens when that id is not
   * stored, and no error is raised.
   */
  @Override
  public void update(TemplatePage pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplatePage.handle(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited upsertPage inside one transaction, so whatever combination of statements it
   * issues commits as a unit.
   */
  @Override
  public void upsertPage(TemplatePage pages) {
    __db.beginTransaction();
    try {
      super.upsertPage(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed entity by id with one reused statement, all within one transaction. Either
   * every delete commits or, on an exception, none does.
   */
  @Override
  public void delete(List<TemplatePage> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple loops over the list. An empty list executes nothing but still opens and
      // commits a transaction.
      __deletionAdapterOfTemplatePage.handleMultiple(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the pages in one transaction and returns one id per input, in the same order. Each
   * skipped page reports -1, so a result of 5 then -1 means the first page was added and the
   * second already existed or broke a constraint.
   */
  @Override
  public long[] insert(List<TemplatePage> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfTemplatePage.insertAndReturnIdsArray(pages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the update to each page in turn within one transaction. Entities whose id is not
   * stored change nothing, and an exception rolls back every update in the batch.
   */
  @Override
  public void update(List<TemplatePage> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplatePage.handleMultiple(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the given query as a read and returns the first column of the first row as a flag, or
   * false for an empty result. Whether anything is deleted depends entirely on the SQL the caller
   * passes, and the query is not wrapped in a transaction here.
   */
  @Override
  public boolean delete(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // As in isBookmarkedQuery, a nonzero value such as 1 gives true and 0 gives false.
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
