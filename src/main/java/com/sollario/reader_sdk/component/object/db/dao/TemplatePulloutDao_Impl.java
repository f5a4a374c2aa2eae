/*
 * Saves, loads, updates and deletes TemplatePullout rows in a SQLite table through Room. The
 * constructor builds three statement adapters (insert, delete, update) that copy a pullout's
 * fields into numbered statement parameters. Every write method opens a transaction, passes one
 * entity or a list to the matching adapter, and commits only if that adapter returns without
 * throwing. Deletes and updates find rows by sectionid, while the read query selects by
 * editionGuid and rebuilds each object through its setters.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TemplatePulloutDao_Impl extends TemplatePulloutDao {
  /**
   * Runs the read query and owns the transactions that wrap every write; the three adapters below
   * are bound to the same database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TemplatePullout> __insertionAdapterOfTemplatePullout;

  private final EntityDeletionOrUpdateAdapter<TemplatePullout> __deletionAdapterOfTemplatePullout;

  private final EntityDeletionOrUpdateAdapter<TemplatePullout> __updateAdapterOfTemplatePullout;

  public TemplatePulloutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplatePullout = new EntityInsertionAdapter<TemplatePullout>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a key or unique constraint is skipped without
        // error, so the stored row stays unchanged.
        return "INSERT OR IGNORE INTO `TemplatePullout` (`filtered`,`name`,`sectionid`,`thumbnail`,`editionGuid`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePullout value) {
        final int _tmp;
        // The boolean is stored as an integer (true as 1, false as 0); the read path treats any
        // nonzero value as true.
        _tmp = value.isFiltered() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // A missing string is bound as SQL NULL instead of a string value; parameter positions 1
        // to 5 follow the column order in the INSERT text.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getSectionid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSectionid());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEditionGuid());
        }
      }
    };
    this.__deletionAdapterOfTemplatePullout = new EntityDeletionOrUpdateAdapter<TemplatePullout>(__db) {
      @Override
      public String createQuery() {
        // Only sectionid identifies the row, so every row with that value is removed. A null
        // sectionid binds NULL, and `=` never matches NULL, so nothing is deleted.
        return "DELETE FROM `TemplatePullout` WHERE `sectionid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePullout value) {
        if (value.getSectionid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSectionid());
        }
      }
    };
    this.__updateAdapterOfTemplatePullout = new EntityDeletionOrUpdateAdapter<TemplatePullout>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: if the new values collide with a unique constraint, the conflicting existing
        // row is deleted so the update can go through. The WHERE key is the object's own
        // sectionid, so that column is rewritten with the value it already holds.
        return "UPDATE OR REPLACE `TemplatePullout` SET `filtered` = ?,`name` = ?,`sectionid` = ?,`thumbnail` = ?,`editionGuid` = ? WHERE `sectionid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePullout value) {
        final int _tmp;
        _tmp = value.isFiltered() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getSectionid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSectionid());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEditionGuid());
        }
        // Parameter 6 is the WHERE key and repeats parameter 3: a pullout with sectionid "s1"
        // binds "s1" at both positions.
        if (value.getSectionid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSectionid());
        }
      }
    };
  }

  /**
   * Returns an empty list, so no converter instances need to be supplied to this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<TemplatePullout> getTemplatePulloutsByEditionGuid(final String editionGuid) {
    final String _sql = "SELECT * FROM TemplatePullout WHERE `editionGuid`=?";
    // Takes a pooled statement sized for one argument; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null editionGuid binds NULL. Because `editionGuid`=NULL is never true, the caller gets an
    // empty list, not the rows that have no edition.
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    // Room's check against running this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of returning -1.
      final int _cursorIndexOfFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "filtered");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSectionid = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionid");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      // The list is pre-sized to the row count, so it does not grow while rows are added.
      final List<TemplatePullout> _result = new ArrayList<TemplatePullout>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplatePullout _item;
        _item = new TemplatePullout();
        final boolean _tmpFiltered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFiltered);
        // Any nonzero stored value becomes true, which matches the 1/0 encoding used by the
        // adapters.
        _tmpFiltered = _tmp != 0;
        _item.setFiltered(_tmpFiltered);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpSectionid;
        if (_cursor.isNull(_cursorIndexOfSectionid)) {
          _tmpSectionid = null;
        } else {
          _tmpSectionid = _cursor.getString(_cursorIndexOfSectionid);
        }
        _item.setSectionid(_tmpSectionid);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item.setEditionGuid(_tmpEditionGuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both calls sit in finally so the cursor and the pooled statement are returned even if
      // building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final TemplatePullout templatePullout) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when handle returns normally; endTransaction then
    // commits, and otherwise it rolls back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfTemplatePullout.handle(templatePullout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final TemplatePullout templatePullout) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row because of a conflict.
      final long _result = __insertionAdapterOfTemplatePullout.insertAndReturnId(templatePullout);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TemplatePullout templatePullout) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplatePullout.handle(templatePullout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TemplatePullout> templatePullouts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any item also undoes the deletes
      // already made for earlier items.
      __deletionAdapterOfTemplatePullout.handleMultiple(templatePullouts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<TemplatePullout> templatePullouts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input, in input order, with -1 for each entity that was ignored. The
      // batch commits or rolls back as a whole.
      final long[] _result = __insertionAdapterOfTemplatePullout.insertAndReturnIdsArray(templatePullouts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<TemplatePullout> templatePullouts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is matched by its own sectionid; one failure rolls back the updates to every
      // item in the list.
      __updateAdapterOfTemplatePullout.handleMultiple(templatePullouts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
