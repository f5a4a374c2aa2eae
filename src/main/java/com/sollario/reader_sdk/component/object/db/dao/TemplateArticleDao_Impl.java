/*
 * Stores TemplateArticle rows in the `TemplateArticle` table through Room and reads them back. The
 * constructor builds three statement adapters on the shared database: insert-or-ignore, delete
 * keyed on articleGuid, and update-or-replace keyed on articleGuid. Each adapter's bind writes the
 * same 18 fields into positional parameters in one fixed column order. Each write method wraps a
 * single adapter call in its own transaction. getArticlesByGuid builds an IN query sized to its
 * argument, binds the guids, and maps each cursor row back into a new TemplateArticle, turning the
 * stored image and video text into lists through Converters.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TemplateArticleDao_Impl extends TemplateArticleDao {
  /**
   * The one database given to the constructor; every adapter is built on it and every method here
   * runs its queries and transactions against it.
   */
  private final RoomDatabase __db;

  /**
   * Runs the INSERT OR IGNORE statement from its createQuery, filling the parameters through the
   * bind override below.
   */
  private final EntityInsertionAdapter<TemplateArticle> __insertionAdapterOfTemplateArticle;

  /**
   * Delete adapter; it binds only articleGuid, so any other fields of the passed article have no
   * effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<TemplateArticle> __deletionAdapterOfTemplateArticle;

  /**
   * Update adapter; it rewrites every column of the row whose articleGuid matches the article's
   * own guid.
   */
  private final EntityDeletionOrUpdateAdapter<TemplateArticle> __updateAdapterOfTemplateArticle;

  public TemplateArticleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateArticle = new EntityInsertionAdapter<TemplateArticle>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a table constraint is skipped without an error
        // instead of replacing the stored row, so insert never overwrites an existing article;
        // changes to stored rows must go through update.
        return "INSERT OR IGNORE INTO `TemplateArticle` (`byline`,`images`,`videos`,`headline`,`uniqueId`,`shareLink`,`dateCreated`,`description`,`subHeadline`,`shortHeadline`,`articleTemplate`,`textDescription`,`descriptionNoScript`,`editionGuid`,`sectionColour`,`orderInSection`,`sectionName`,`articleGuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateArticle value) {
        if (value.getByline() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getByline());
        }
        // Images are stored as one text column, produced by Converters; a null result from the
        // converter is stored as NULL in position 2.
        final String _tmp = Converters.fromTemplateImageListToString(value.getImages());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = Converters.fromTemplateVideoListToString(value.getVideos());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeadline());
        }
        if (value.getUniqueId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUniqueId());
        }
        if (value.getShareLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShareLink());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateCreated());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getSubHeadline() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubHeadline());
        }
        if (value.getShortHeadline() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShortHeadline());
        }
        if (value.getArticleTemplate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getArticleTemplate());
        }
        if (value.getTextDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTextDescription());
        }
        if (value.getDescriptionNoScript() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescriptionNoScript());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEditionGuid());
        }
        if (value.getSectionColour() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSectionColour());
        }
        // orderInSection is bound with bindLong and has no null branch, unlike the string fields,
        // so it is always written as a number.
        stmt.bindLong(16, value.getOrderInSection());
        if (value.getSectionName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSectionName());
        }
        // articleGuid is the last column here (position 18), which is also the key the delete and
        // update statements match on.
        if (value.getArticleGuid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getArticleGuid());
        }
      }
    };
    this.__deletionAdapterOfTemplateArticle = new EntityDeletionOrUpdateAdapter<TemplateArticle>(__db) {
      @Override
      public String createQuery() {
        // The match uses `=`, and in SQL `= NULL` is never true, so an article with a null guid
        // deletes nothing.
        return "DELETE FROM `TemplateArticle` WHERE `articleGuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateArticle value) {
        if (value.getArticleGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getArticleGuid());
        }
      }
    };
    this.__updateAdapterOfTemplateArticle = new EntityDeletionOrUpdateAdapter<TemplateArticle>(__db) {
      @Override
      public String createQuery() {
        // The WHERE key is the article's current articleGuid, so the row found is the one whose
        // guid equals the value also written in the SET list. OR REPLACE means that if the new
        // values clash with another row's uniqueness constraint, that other row is removed so this
        // update can go through.
        return "UPDATE OR REPLACE `TemplateArticle` SET `byline` = ?,`images` = ?,`videos` = ?,`headline` = ?,`uniqueId` = ?,`shareLink` = ?,`dateCreated` = ?,`description` = ?,`subHeadline` = ?,`shortHeadline` = ?,`articleTemplate` = ?,`textDescription` = ?,`descriptionNoScript` = ?,`editionGuid` = ?,`sectionColour` = ?,`orderInSection` = ?,`sectionName` = ?,`articleGuid` = ? WHERE `articleGuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateArticle value) {
        if (value.getByline() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getByline());
        }
        final String _tmp = Converters.fromTemplateImageListToString(value.getImages());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = Converters.fromTemplateVideoListToString(value.getVideos());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeadline());
        }
        if (value.getUniqueId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUniqueId());
        }
        if (value.getShareLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShareLink());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateCreated());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getSubHeadline() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubHeadline());
        }
        if (value.getShortHeadline() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShortHeadline());
        }
        if (value.getArticleTemplate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getArticleTemplate());
        }
        if (value.getTextDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTextDescription());
        }
        if (value.getDescriptionNoScript() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescriptionNoScript());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEditionGuid());
        }
        if (value.getSectionColour() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSectionColour());
        }
        stmt.bindLong(16, value.getOrderInSection());
        if (value.getSectionName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSectionName());
        }
        if (value.getArticleGuid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getArticleGuid());
        }
        // Parameter 19 fills the WHERE clause with the same guid already bound at 18, so an update
        // can never move a row to a different guid. A null guid here matches no row.
        if (value.getArticleGuid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getArticleGuid());
        }
      }
    };
  }

  /**
   * The list is empty because the Converters methods are called statically in this class, so the
   * database needs to supply no converter instances for it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the stored articles whose articleGuid is in the given list, sorted by orderInSection
   * rather than by list order. Guids with no row are simply missing from the result, and
   * duplicates in the input still give each row once. A null list throws NullPointerException at
   * size().
   */
  @Override
  public List<TemplateArticle> getArticlesByGuid(final List<String> articleGuid) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM TemplateArticle WHERE `articleGuid` in (");
    final int _inputSize = articleGuid.size();
    // Appends one comma-separated "?" per guid. For example, three guids give "... in (?,?,?)
    // ORDER BY orderInSection" with an argument count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY orderInSection");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pooled query object is taken here and must be released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters start at 1, so the guids fill positions 1 to n in list order.
    int _argIndex = 1;
    for (String _item : articleGuid) {
      // A null guid is bound as NULL, which never matches in an IN list, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Throws if the calling thread is inside a coroutine-based Room transaction, where a blocking
    // query like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop, and each lookup throws if the named
      // column is missing from the result set.
      final int _cursorIndexOfByline = CursorUtil.getColumnIndexOrThrow(_cursor, "byline");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "shareLink");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "subHeadline");
      final int _cursorIndexOfShortHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "shortHeadline");
      final int _cursorIndexOfArticleTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "articleTemplate");
      final int _cursorIndexOfTextDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "textDescription");
      final int _cursorIndexOfDescriptionNoScript = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionNoScript");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderInSection = CursorUtil.getColumnIndexOrThrow(_cursor, "orderInSection");
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
      final int _cursorIndexOfArticleGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "articleGuid");
      // The list is pre-sized to the cursor's row count, so adding rows never forces it to grow.
      final List<TemplateArticle> _result = new ArrayList<TemplateArticle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemplateArticle _item_1;
        _item_1 = new TemplateArticle();
        final String _tmpByline;
        if (_cursor.isNull(_cursorIndexOfByline)) {
          _tmpByline = null;
        } else {
          _tmpByline = _cursor.getString(_cursorIndexOfByline);
        }
        _item_1.setByline(_tmpByline);
        final String _tmp;
        // A NULL images column passes null to the converter; what that gives back depends on
        // Converters.fromStringToTemplateImageList.
        if (_cursor.isNull(_cursorIndexOfImages)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfImages);
        }
        _item_1.setImages(Converters.fromStringToTemplateImageList(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfVideos);
        }
        _item_1.setVideos(Converters.fromStringToTemplateVideoList(_tmp_1));
        final String _tmpHeadline;
        if (_cursor.isNull(_cursorIndexOfHeadline)) {
          _tmpHeadline = null;
        } else {
          _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
        }
        _item_1.setHeadline(_tmpHeadline);
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        _item_1.setUniqueId(_tmpUniqueId);
        final String _tmpShareLink;
        if (_cursor.isNull(_cursorIndexOfShareLink)) {
          _tmpShareLink = null;
        } else {
          _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
        }
        _item_1.setShareLink(_tmpShareLink);
        final String _tmpDateCreated;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmpDateCreated = null;
        } else {
          _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
        }
        _item_1.setDateCreated(_tmpDateCreated);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item_1.setDescription(_tmpDescription);
        final String _tmpSubHeadline;
        if (_cursor.isNull(_cursorIndexOfSubHeadline)) {
          _tmpSubHeadline = null;
        } else {
          _tmpSubHeadline = _cursor.getString(_cursorIndexOfSubHeadline);
        }
        _item_1.setSubHeadline(_tmpSubHeadline);
        final String _tmpShortHeadline;
        if (_cursor.isNull(_cursorIndexOfShortHeadline)) {
          _tmpShortHeadline = null;
        } else {
          _tmpShortHeadline = _cursor.getString(_cursorIndexOfShortHeadline);
        }
        _item_1.setShortHeadline(_tmpShortHeadline);
        final String _tmpArticleTemplate;
        if (_cursor.isNull(_cursorIndexOfArticleTemplate)) {
          _tmpArticleTemplate = null;
        } else {
          _tmpArticleTemplate = _cursor.getString(_cursorIndexOfArticleTemplate);
        }
        _item_1.setArticleTemplate(_tmpArticleTemplate);
        final String _tmpTextDescription;
        if (_cursor.isNull(_cursorIndexOfTextDescription)) {
          _tmpTextDescription = null;
        } else {
          _tmpTextDescription = _cursor.getString(_cursorIndexOfTextDescription);
        }
        _item_1.setTextDescription(_tmpTextDescription);
        final String _tmpDescriptionNoScript;
        if (_cursor.isNull(_cursorIndexOfDescriptionNoScript)) {
          _tmpDescriptionNoScript = null;
        } else {
          _tmpDescriptionNoScript = _cursor.getString(_cursorIndexOfDescriptionNoScript);
        }
        _item_1.setDescriptionNoScript(_tmpDescriptionNoScript);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item_1.setEditionGuid(_tmpEditionGuid);
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        _item_1.setSectionColour(_tmpSectionColour);
        // orderInSection is read with getInt and no null check, matching how it is written with
        // bindLong and no null branch.
        _item_1.setOrderInSection(_cursor.getInt(_cursorIndexOfOrderInSection));
        final String _tmpSectionName;
        if (_cursor.isNull(_cursorIndexOfSectionName)) {
          _tmpSectionName = null;
        } else {
          _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
        }
        _item_1.setSectionName(_tmpSectionName);
        final String _tmpArticleGuid;
        if (_cursor.isNull(_cursorIndexOfArticleGuid)) {
          _tmpArticleGuid = null;
        } else {
          _tmpArticleGuid = _cursor.getString(_cursorIndexOfArticleGuid);
        }
        _item_1.setArticleGuid(_tmpArticleGuid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Both cleanups run even when mapping a row throws. Closing the cursor frees its window, and
      // release hands the query object back to its pool, so it must not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes the row matching this article's guid inside its own transaction. The affected-row
   * count from handle is discarded. If handle throws, setTransactionSuccessful is skipped and
   * endTransaction rolls the delete back.
   */
  @Override
  public void delete(final TemplateArticle templateArticle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTemplateArticle.handle(templateArticle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the new row id from insertAndReturnId; when OR IGNORE skips the row, the id reported
   * by SQLite for a failed insert, -1, comes back instead.
   */
  @Override
  public long insert(final TemplateArticle templateArticles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTemplateArticle.insertAndReturnId(templateArticles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all columns of the row whose articleGuid equals the article's own guid. If no row
   * matches, nothing changes and no error is raised.
   */
  @Override
  public void update(final TemplateArticle templateArticle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplateArticle.handle(templateArticle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All deletes share one transaction, so an exception part-way through rolls back the ones
   * already done.
   */
  @Override
  public void delete(final List<TemplateArticle> articles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTemplateArticle.handleMultiple(articles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The returned ids line up with the input list by index, with -1 at each index whose row was
   * ignored. One transaction covers the whole batch.
   */
  @Override
  public long[] insert(final List<TemplateArticle> articles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfTemplateArticle.insertAndReturnIdsArray(articles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All updates run in one transaction and commit together, or none of them commit if any throws.
   */
  @Override
  public void update(final List<TemplateArticle> articles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplateArticle.handleMultiple(articles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
