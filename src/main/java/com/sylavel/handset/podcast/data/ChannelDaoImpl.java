/*
 * Reads and writes rows of the Channel table through a RoomDatabase. The constructor prepares one
 * reusable insert statement and four reusable UPDATE statements. Each of the five single-statement
 * write methods binds its arguments into one of them, runs it in its own transaction and hands the
 * statement back. getChannel queries once on the caller's thread, while the observe methods return
 * LiveData whose Callable re-runs a bound query each time the Channel table is invalidated,
 * mapping rows to ChannelEntity by column name. savePodcastIndex, updateChannelInfo and
 * saveChannel run ChannelDao's default implementations inside one outer transaction.
 */
package com.sylavel.handset.podcast.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylavel.handset.podcast.api.model.PodcastIndexResponse;
import com.sylavel.handset.podcast.model.ChannelInfo;

import entity.ChannelEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ChannelDao. The statement fields are shared by every call on this instance, so a
 * statement is only valid between acquire and release.
 */
public final class ChannelDaoImpl implements ChannelDao {
  /**
   * All transactions, invalidation tracking and cursor queries in this class go through this one
   * database.
   */
  private final RoomDatabase database;

  /**
   * Binds a ChannelEntity into the INSERT OR REPLACE statement. Of the methods here, only
   * insertChannel uses it.
   */
  private final EntityInsertionAdapter<ChannelEntity> insertionAdapter;

  /**
   * Backs updateChannel. It rewrites six text columns of one row and leaves noEpisodes,
   * isFollowed, category, status and lastUpdated as they were.
   */
  private final SharedSQLiteStatement updateInfoStatement;

  private final SharedSQLiteStatement updateLastUpdatedStatement;

  private final SharedSQLiteStatement updateFollowedStatement;

  private final SharedSQLiteStatement updateShowInfoStatement;

  /**
   * Only builds objects here and runs no SQL. A shared statement is compiled from its createQuery
   * text when it is first acquired.
   */
  public ChannelDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ChannelEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that would violate a uniqueness
        // constraint before inserting. A re-insert therefore overwrites every column, including
        // isFollowed and lastUpdated, with the entity's values.
        return "INSERT OR REPLACE INTO `Channel` (`channelId`,`title`,`description`,`language`,`imageUrl`,`copyright`,`showUrl`,`noEpisodes`,`isFollowed`,`category`,`status`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the twelve placeholders in the order of the column list above. A null string is
      // bound as SQL NULL instead of text, and the three primitive columns are always bound.
      @Override
      public void bind(final SupportSQLiteStatement statement, final ChannelEntity entity) {
        if (entity.getChannelId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChannelId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLanguage());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        if (entity.getCopyright() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCopyright());
        }
        if (entity.getShowUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getShowUrl());
        }
        statement.bindLong(8, entity.getNoEpisodes());
        // SQLite has no boolean type, so isFollowed is stored as 1 or 0. The readers below turn
        // any non-zero value back into true, and observeAllChannels matches on the literal 1
        // written here.
        final int _tmp = entity.isFollowed() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getCategory() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCategory());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getStatus());
        }
        // lastUpdated is stored as the raw long, with no conversion in either direction.
        statement.bindLong(12, entity.getLastUpdated());
      }
    };
    new EntityDeletionOrUpdateAdapter<ChannelEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Channel` WHERE `channelId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChannelEntity entity) {
        if (entity.getChannelId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChannelId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<ChannelEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `Channel` SET `channelId` = ?,`title` = ?,`description` = ?,`language` = ?,`imageUrl` = ?,`copyright` = ?,`showUrl` = ?,`noEpisodes` = ?,`isFollowed` = ?,`category` = ?,`status` = ?,`lastUpdated` = ? WHERE `channelId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChannelEntity entity) {
        if (entity.getChannelId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getChannelId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLanguage());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        if (entity.getCopyright() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCopyright());
        }
        if (entity.getShowUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getShowUrl());
        }
        statement.bindLong(8, entity.getNoEpisodes());
        final int _tmp = entity.isFollowed() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getCategory() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCategory());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getStatus());
        }
        statement.bindLong(12, entity.getLastUpdated());
        if (entity.getChannelId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getChannelId());
        }
      }
    };
    this.updateInfoStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 are the new values and placeholder 7 selects the row, so the callers
        // must bind channelId last.
        final String _query = "UPDATE Channel SET title = ?, description = ?, language = ?, imageUrl = ?, copyright = ?, showUrl = ? WHERE channelId = ?";
        return _query;
      }
    };
    this.updateLastUpdatedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only lastUpdated. This lets a refresh time be recorded without rewriting the
        // rest of the row.
        final String _query = "UPDATE Channel SET lastUpdated = ? WHERE channelId = ?";
        return _query;
      }
    };
    this.updateFollowedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same boolean-to-integer convention as the insert: callers bind 1 or 0.
        final String _query = "UPDATE Channel SET isFollowed = ? WHERE channelId = ?";
        return _query;
      }
    };
    this.updateShowInfoStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column order here differs from updateChannel's statement, so binding positions must
        // follow this string, not the method's parameter order.
        final String _query = "UPDATE Channel SET showUrl = ?, title = ?, description = ?, imageUrl = ?, noEpisodes = ?, status = ? WHERE channelId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or overwrites one channel. If this is called inside another transaction on the same
   * database, Android nests it, and nothing commits until the outermost transaction ends
   * successfully.
   */
  @Override
  public void insertChannel(final ChannelEntity channel) {
    // Room's guard that rejects this blocking call when it is made from inside a suspending
    // transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(channel);
      // Marking success is what makes endTransaction commit. If insert throws, this line is
      // skipped and endTransaction rolls the write back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * The parameters arrive with channelId first but are bound with channelId last, at position 7,
   * because it feeds the WHERE clause. Any of the six values may be null and is then stored as
   * NULL.
   */
  @Override
  public void updateChannel(final String channelId, final String title, final String description,
      final String language, final String imageUrl, final String copyright,
      final String showUrl) {
    this.database.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. If another thread already holds it, Room hands out a
    // fresh one, so concurrent calls do not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = this.updateInfoStatement.acquire();
    if (title == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, title);
    }
    if (description == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, description);
    }
    if (language == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, language);
    }
    if (imageUrl == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, imageUrl);
    }
    if (copyright == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, copyright);
    }
    if (showUrl == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, showUrl);
    }
    // A null channelId binds NULL. In SQL, channelId = NULL is never true, so the update then
    // matches no row.
    if (channelId == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindString(7, channelId);
    }
    this.database.beginTransaction();
    try {
      // The affected-row count is discarded. Updating a channel that is not stored changes nothing
      // and reports nothing to the caller.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released in finally, after the transaction ends, so the shared statement is returned even
      // when the update throws.
      this.updateInfoStatement.release(_stmt);
    }
  }

  /**
   * Sets only the timestamp. For example, updateLastUpdated("c1", 1700) binds 1700 at position 1
   * and "c1" at position 2, then updates the matching row.
   */
  @Override
  public void updateLastUpdated(final String channelId, final long lastUpdated) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateLastUpdatedStatement.acquire();
    _stmt.bindLong(1, lastUpdated);
    if (channelId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, channelId);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateLastUpdatedStatement.release(_stmt);
    }
  }

  /**
   * For example, updateFavourite("c1", true) binds 1 and then "c1". After commit, the invalidation
   * tracker sees that Channel changed, so observeAllChannels re-queries and now includes c1.
   */
  @Override
  public void updateFavourite(final String channelId, final boolean isFollowed) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateFollowedStatement.acquire();
    final int _tmp = isFollowed ? 1 : 0;
    _stmt.bindLong(1, _tmp);
    if (channelId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, channelId);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateFollowedStatement.release(_stmt);
    }
  }

  /**
   * Refreshes show details while keeping user state (isFollowed) and lastUpdated. The int
   * noEpisodes is widened to long for bindLong, and channelId is again bound last, at position 7.
   */
  @Override
  public void updateChannelDetails(final String channelId, final String showUrl,
      final String title, final String description, final String imageUrl,
      final int noEpisodes, final String status) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateShowInfoStatement.acquire();
    if (showUrl == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, showUrl);
    }
    if (title == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, title);
    }
    if (description == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, description);
    }
    if (imageUrl == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, imageUrl);
    }
    _stmt.bindLong(5, noEpisodes);
    if (status == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, status);
    }
    if (channelId == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindString(7, channelId);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateShowInfoStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<ChannelEntity> observeChannel(final String channelId) {
    final String _sql = "SELECT * FROM Channel WHERE channelId = ?";
    // The query is taken from Room's pool and bound once here. The same bound statement is then
    // reused every time the LiveData recomputes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (channelId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, channelId);
    }
    // Watching the Channel table makes any committed write from this DAO trigger call() again
    // while the LiveData has observers. The false argument means call() does not run inside a
    // transaction.
    return database.getInvalidationTracker()
        .createLiveData(new String[] {"Channel"}, false, new Callable<ChannelEntity>() {
          // Returns the pooled query to Room only when this Callable is garbage collected. The
          // statement must stay alive for as long as the LiveData can recompute.
          @Override
          protected void finalize() {
            _statement.release();
          }

          @Override
          public ChannelEntity call() throws Exception {
            // Runs the bound query on the LiveData's background executor. The cursor is read
            // directly, with no cancellation signal.
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              // Columns are located by name, so the order produced by SELECT * does not matter. A
              // missing column throws instead of reading the wrong field.
              final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
              final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
              final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
              final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
              final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
              final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
              final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
              final int _cursorIndexOfNoEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "noEpisodes");
              final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
              final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
              final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
              final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
              final ChannelEntity _result;
              // Only the first row is read. When no row matches, the LiveData emits null, which
              // observers must handle.
              if (_cursor.moveToFirst()) {
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpCopyright;
                _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
                final String _tmpShowUrl;
                _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
                final int _tmpNoEpisodes;
                _tmpNoEpisodes = _cursor.getInt(_cursorIndexOfNoEpisodes);
                final boolean _tmpIsFollowed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
                _tmpIsFollowed = _tmp != 0;
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final long _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                _result = new ChannelEntity(_tmpChannelId,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpImageUrl,_tmpCopyright,_tmpShowUrl,_tmpNoEpisodes,_tmpIsFollowed,_tmpCategory,_tmpStatus,_tmpLastUpdated);
              } else {
                _result = null;
              }
              return _result;
            } finally {
              // Only the cursor is closed. The statement is kept for the next recomputation and
              // released in finalize.
              _cursor.close();
            }
          }
        });
  }

  /**
   * Observes several channels at once. Rows come back in SQLite's order, not the order of the
   * list, and a null list throws at size().
   */
  @Override
  public LiveData<List<ChannelEntity>> observeChannelsByIds(final List<String> channelId) {
    // Builds the IN list at run time, one placeholder per id. For three ids the SQL becomes
    // "SELECT * FROM Channel WHERE channelId IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM Channel WHERE channelId IN (");
    final int _inputSize = channelId.size();
    // With an empty list nothing is appended, giving "IN ()", which SQLite accepts and which
    // matches no row. The LiveData then emits an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No placeholders come before the IN list, so the argument count is just the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids to positions 1 through n in list order. A null id binds NULL and matches nothing,
    // and a duplicate id still yields its row only once, because IN tests membership.
    for (String _item : channelId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return database.getInvalidationTracker()
        .createLiveData(new String[] {"Channel"}, false, new Callable<List<ChannelEntity>>() {
          @Override
          protected void finalize() {
            _statement.release();
          }

          @Override
          public List<ChannelEntity> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
              final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
              final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
              final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
              final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
              final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
              final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
              final int _cursorIndexOfNoEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "noEpisodes");
              final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
              final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
              final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
              final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
              // The list is pre-sized to the row count. moveToNext then starts from before the
              // first row, so every row is visited exactly once.
              final List<ChannelEntity> _result = new ArrayList<ChannelEntity>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final ChannelEntity _item_1;
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpCopyright;
                _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
                final String _tmpShowUrl;
                _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
                final int _tmpNoEpisodes;
                _tmpNoEpisodes = _cursor.getInt(_cursorIndexOfNoEpisodes);
                final boolean _tmpIsFollowed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
                _tmpIsFollowed = _tmp != 0;
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final long _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                _item_1 = new ChannelEntity(_tmpChannelId,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpImageUrl,_tmpCopyright,_tmpShowUrl,_tmpNoEpisodes,_tmpIsFollowed,_tmpCategory,_tmpStatus,_tmpLastUpdated);
                _result.add(_item_1);
              }
              // Returns a new list on each recomputation, so an earlier emission is never mutated
              // afterwards.
              return _result;
            } finally {
              _cursor.close();
            }
          }
        });
  }

  /**
   * Despite the method's name, only rows whose isFollowed equals 1 are returned, which are the
   * channels written with true.
   */
  @Override
  public LiveData<List<ChannelEntity>> observeAllChannels() {
    final String _sql = "SELECT * FROM Channel WHERE isFollowed = 1 ";
    // The query has no placeholders, so nothing is bound. The statement is still pooled and
    // released in finalize like the other observers.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return database.getInvalidationTracker()
        .createLiveData(new String[] {"Channel"}, false, new Callable<List<ChannelEntity>>() {
          @Override
          protected void finalize() {
            _statement.release();
          }

          @Override
          public List<ChannelEntity> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
              final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
              final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
              final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
              final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
              final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
              final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
              final int _cursorIndexOfNoEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "noEpisodes");
              final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
              final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
              final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
              final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
              final List<ChannelEntity> _result = new ArrayList<ChannelEntity>(_cursor.getCount());
              // Each row becomes one ChannelEntity built from all twelve columns. An unfollowed
              // channel never reaches this loop because the WHERE clause filters it out.
              while (_cursor.moveToNext()) {
                final ChannelEntity _item;
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpCopyright;
                _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
                final String _tmpShowUrl;
                _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
                final int _tmpNoEpisodes;
                _tmpNoEpisodes = _cursor.getInt(_cursorIndexOfNoEpisodes);
                final boolean _tmpIsFollowed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
                _tmpIsFollowed = _tmp != 0;
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final long _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                _item = new ChannelEntity(_tmpChannelId,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpImageUrl,_tmpCopyright,_tmpShowUrl,_tmpNoEpisodes,_tmpIsFollowed,_tmpCategory,_tmpStatus,_tmpLastUpdated);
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
   * Wraps ChannelDao's default savePodcastIndex in one transaction. All DAO writes it makes commit
   * together, or roll back together if it throws. The transactions those writes open nest inside
   * this one.
   */
  @Override
  public void savePodcastIndex(final PodcastIndexResponse response) {
    this.database.beginTransaction();
    try {
      // Runs the interface's default implementation inside a transaction.
      ChannelDao.DefaultImpls.savePodcastIndex(this, response);
      // Reached only when the default implementation returns normally. An exception skips it, and
      // endTransaction then discards every change made since beginTransaction.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Synchronous lookup on the caller's thread. It returns null when no row matches, or when
   * channelId is null, since the comparison with NULL is never true.
   */
  @Override
  public ChannelEntity getChannel(final String channelId) {
    final String _sql = "SELECT * FROM Channel WHERE channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (channelId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, channelId);
    }
    // Checked after binding but before any database access, so a rejected call opens no cursor.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
      final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
      final int _cursorIndexOfNoEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "noEpisodes");
      final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      final ChannelEntity _result;
      // Only the first matching row is mapped, the same way observeChannel maps it.
      if (_cursor.moveToFirst()) {
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpCopyright;
        _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
        final String _tmpShowUrl;
        _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
        final int _tmpNoEpisodes;
        _tmpNoEpisodes = _cursor.getInt(_cursorIndexOfNoEpisodes);
        final boolean _tmpIsFollowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
        _tmpIsFollowed = _tmp != 0;
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result = new ChannelEntity(_tmpChannelId,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpImageUrl,_tmpCopyright,_tmpShowUrl,_tmpNoEpisodes,_tmpIsFollowed,_tmpCategory,_tmpStatus,_tmpLastUpdated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the observers, this one-shot query releases its pooled statement right away, once
      // the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs ChannelDao's default updateChannelInfo inside one transaction. Its DAO calls then commit
   * as a unit, or not at all if it throws.
   */
  @Override
  public void updateChannelInfo(final ChannelInfo info) {
    this.database.beginTransaction();
    try {
      ChannelDao.DefaultImpls.updateChannelInfo(this, info);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Runs ChannelDao's default saveChannel inside one transaction. Whatever reads and writes it
   * performs through this DAO see a consistent table and commit together.
   */
  @Override
  public void saveChannel(final ChannelEntity channel) {
    this.database.beginTransaction();
    try {
      ChannelDao.DefaultImpls.saveChannel(this, channel);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
