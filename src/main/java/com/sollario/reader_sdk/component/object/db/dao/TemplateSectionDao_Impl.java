/*
 * Saves, loads, updates and deletes TemplateSection rows in a SQLite table through Room. The
 * constructor builds insert, delete and update adapters that bind a section's five string fields
 * plus its adverts, which are turned into a single string column by Converters. Each write method
 * wraps its adapter call in a transaction that commits only when the call returns normally. Rows
 * are matched by name for delete and update, while the read query selects by editionGuid and
 * passes the adverts column back through Converters to rebuild each section.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TemplateSectionDao_Impl extends TemplateSectionDao {
  /**
   * Runs the read query and owns the transactions that wrap every write; the adapters share this
   * database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TemplateSection> __insertionAdapterOfTemplateSection;

  private final EntityDeletionOrUpdateAdapter<TemplateSection> __deletionAdapterOfTemplateSection;

  private final EntityDeletionOrUpdateAdapter<TemplateSection> __updateAdapterOfTemplateSection;

  public TemplateSectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateSection = new EntityInsertionAdapter<TemplateSection>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips, without error, a row whose values break a key or unique constraint, so
        // an existing section is not overwritten by insert.
        return "INSERT OR IGNORE INTO `TemplateSection` (`name`,`editionGuid`,`colour`,`logoUrl`,`sectionGuid`,`adverts`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateSection value) {
        // Absent strings are bound as SQL NULL; parameter positions 1 to 6 match the column order
        // in the INSERT text.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEditionGuid());
        }
        if (value.getColour() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColour());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogoUrl());
        }
        if (value.getSectionGuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSectionGuid());
        }
        final String _tmp;
        // Adverts are stored as whatever string Converters.fromTemplateAdvertsToString produces;
        // the read path must use the matching fromStringToTemplateAdverts so the two formats
        // agree.
        _tmp = Converters.fromTemplateAdvertsToString(value.getAdverts());
        // A null string from the converter is stored as NULL rather than as text.
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    this.__deletionAdapterOfTemplateSection = new EntityDeletionOrUpdateAdapter<TemplateSection>(__db) {
      @Override
      public String createQuery() {
        // name is the only match key, so every row sharing this name is deleted. A null name binds
        // NULL, which `=` never matches.
        return "DELETE FROM `TemplateSection` WHERE `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateSection value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
      }
    };
    this.__updateAdapterOfTemplateSection = new EntityDeletionOrUpdateAdapter<TemplateSection>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any existing row whose unique values would collide with the updated
        // ones. The WHERE key is the section's current name, so name cannot be changed through
        // this update; only a row already holding that name is touched.
        return "UPDATE OR REPLACE `TemplateSection` SET `name` = ?,`editionGuid` = ?,`colour` = ?,`logoUrl` = ?,`sectionGuid` = ?,`adverts` = ? WHERE `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateSection value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEditionGuid());
        }
        if (value.getColour() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColour());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogoUrl());
        }
        if (value.getSectionGuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSectionGuid());
        }
        final String _tmp;
        _tmp = Converters.fromTemplateAdvertsToString(value.getAdverts());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // Parameter 7 is the WHERE key and repeats parameter 1: a section named "Sport" binds
        // "Sport" at both positions.
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
      }
    };
  }

  /**
   * Returns an empty list; the adverts conversion calls Converters' static methods directly, so no
   * converter instance is supplied.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<TemplateSection> getTemplateSectionsByEditionGuid(final String editionGuid) {
    final String _sql = "SELECT * FROM TemplateSection WHERE `editionGuid`=?";
    // Takes a pooled one-argument statement, which is handed back in the finally block through
    // release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null editionGuid binds NULL, and `editionGuid`=NULL is never true, so the result is an
    // empty list.
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    // Room's guard against running this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws right
      // away.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfSectionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionGuid");
      final int _cursorIndexOfAdverts = CursorUtil.getColumnIndexOrThrow(_cursor, "adverts");
      // The list is pre-sized from the cursor's row count.
      final List<TemplateSection> _result = new ArrayList<TemplateSection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplateSection _item;
        _item = new TemplateSection();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item.setEditionGuid(_tmpEditionGuid);
        final String _tmpColour;
        if (_cursor.isNull(_cursorIndexOfColour)) {
          _tmpColour = null;
        } else {
          _tmpColour = _cursor.getString(_cursorIndexOfColour);
        }
        _item.setColour(_tmpColour);
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        _item.setLogoUrl(_tmpLogoUrl);
        final String _tmpSectionGuid;
        if (_cursor.isNull(_cursorIndexOfSectionGuid)) {
          _tmpSectionGuid = null;
        } else {
          _tmpSectionGuid = _cursor.getString(_cursorIndexOfSectionGuid);
        }
        _item.setSectionGuid(_tmpSectionGuid);
        // The adverts text is read as null when the column is NULL and is otherwise passed to the
        // converter unchanged; a format change in Converters affects rows that are already stored.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAdverts)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAdverts);
        }
        // Converters.fromStringToTemplateAdverts receives the raw text, or null, and decides what
        // the section holds.
        _item.setAdverts(Converters.fromStringToTemplateAdverts(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally keeps both from leaking when a
      // converter or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final TemplateSection templateSection) {
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only when setTransactionSuccessful was reached; an exception from
    // handle leaves the table unchanged.
    __db.beginTransaction();
    try {
      __deletionAdapterOfTemplateSection.handle(templateSection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final TemplateSection templateSection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when the OR IGNORE insert skipped a conflicting row.
      final long _result = __insertionAdapterOfTemplateSection.insertAndReturnId(templateSection);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TemplateSection templateSection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on the section's name; if no stored row has that name, nothing changes and no
      // error is raised.
      __updateAdapterOfTemplateSection.handle(templateSection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TemplateSection> templateSections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the list, so a failure part-way restores every section already
      // deleted.
      __deletionAdapterOfTemplateSection.handleMultiple(templateSections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<TemplateSection> templateSections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns ids in input order, with -1 for each ignored section. An exception rolls back the
      // inserts already made in the batch.
      final long[] _result = __insertionAdapterOfTemplateSection.insertAndReturnIdsArray(templateSections);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<TemplateSection> templateSections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each section updates the row with its own name. The batch commits together or not at all.
      __updateAdapterOfTemplateSection.handleMultiple(templateSections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
