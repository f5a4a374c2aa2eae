/*
 * Stores and reads podcast episode rows in the SQLite table Episode through Room. The constructor
 * builds one insert adapter and three reusable update statements over the given RoomDatabase. The
 * write methods bind their arguments into these, run them inside a transaction and then hand the
 * statement back. The reads bind a pooled query, walk the cursor and rebuild Episode objects
 * column by column, with one DateConverter turning publish dates to and from a Long. The two
 * observe methods wrap that same row mapping in LiveData that reruns whenever the Episode table
 * changes.
 */
package com.sylavel.handset.podcast.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import model.DateConverter;
import entity.Episode;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements EpisodeDao over the single Episode table. The methods that touch one episode
 * (getEpisode and the three updates) match it by both channelId and episodeId together.
 */
public final class EpisodeDaoImpl implements EpisodeDao {
  /**
   * Database that every statement here is bound to. It also begins and ends the transactions, runs
   * the cursor queries and supplies the invalidation tracker behind the LiveData results.
   */
  private final RoomDatabase __db;

  /**
   * Writes all fourteen Episode columns in one statement and is used by insertEpisode.
   */
  private final EntityInsertionAdapter<Episode> __insertionAdapterOfEpisode;

  /**
   * One converter instance shared by insert binding, updateEpisode and every row read, so
   * publishDate is written and read back by the same rule.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Sets only downloadStatus for one episode; used by updateEpisodeStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEpisodeStatus;

  /**
   * Sets downloadStatus and stamps downloadedTime in the database; used by updateEpisodePosition.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEpisodeStatusAndTime;

  /**
   * Rewrites the descriptive columns of one episode; used by updateEpisode.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEpisode;

  /**
   * Only builds the statement holders. Their SQL comes from each createQuery, which Room asks for
   * when the statement is first prepared.
   */
  public EpisodeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEpisode = new EntityInsertionAdapter<Episode>(__db) {
      @Override
      public String createQuery() {
        // On a conflict with an existing row's primary or unique key, SQLite deletes that row and
        // inserts the new one. Download status, downloaded time and last played position are
        // therefore overwritten by whatever the passed Episode holds, including NULL. Each
        // placeholder position matches the column at the same position in this list.
        return "INSERT OR REPLACE INTO `Episode` (`channelId`,`episodeId`,`streamUrl`,`imageUrl`,`title`,`subtitle`,`description`,`publishDate`,`isExplicit`,`duration`,`downloadStatus`,`downloadedTime`,`lastPlayedPosition`,`episodeType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Episode value) {
        // Every nullable field is bound as SQL NULL when absent. The index passed to bind must
        // equal that column's position in the INSERT list, so adding a column means renumbering
        // every later index.
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getEpisodeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEpisodeId());
        }
        if (value.getStreamUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStreamUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        final Long _tmp;
        // The Date is turned into a Long by the shared converter. If the converter gives null, the
        // column is stored as NULL rather than a number.
        _tmp = __dateConverter.toTimestamp(value.getPublishDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        // SQLite has no boolean type, so true is stored as 1, false as 0 and a missing value as
        // NULL.
        if (value.isExplicit() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isExplicit() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDuration());
        }
        // downloadStatus is stored as the raw integer with no mapping applied here.
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDownloadStatus());
        }
        if (value.getDownloadedTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDownloadedTime());
        }
        if (value.getLastPlayedPosition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLastPlayedPosition());
        }
        // episodeType is the last column, index 14, closing the bind list.
        if (value.getEpisodeType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEpisodeType());
        }
      }
    };
    // The deletion and update adapters are created but never kept.
    new EntityDeletionOrUpdateAdapter<Episode>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Episode` WHERE `channelId` = ? AND `episodeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Episode value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getEpisodeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEpisodeId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<Episode>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `Episode` SET `channelId` = ?,`episodeId` = ?,`streamUrl` = ?,`imageUrl` = ?,`title` = ?,`subtitle` = ?,`description` = ?,`publishDate` = ?,`isExplicit` = ?,`duration` = ?,`downloadStatus` = ?,`downloadedTime` = ?,`lastPlayedPosition` = ?,`episodeType` = ? WHERE `channelId` = ? AND `episodeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Episode value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getEpisodeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEpisodeId());
        }
        if (value.getStreamUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStreamUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getPublishDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (value.isExplicit() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isExplicit() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDuration());
        }
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDownloadStatus());
        }
        if (value.getDownloadedTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDownloadedTime());
        }
        if (value.getLastPlayedPosition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLastPlayedPosition());
        }
        if (value.getEpisodeType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEpisodeType());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getChannelId());
        }
        if (value.getEpisodeId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEpisodeId());
        }
      }
    };
    this.__preparedStmtOfUpdateEpisodeStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The three placeholders are, in order, the new status, channelId and episodeId.
        final String _query = "UPDATE Episode SET downloadStatus = ? WHERE channelId = ? AND  episodeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEpisodeStatusAndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // STRFTIME('%s', 'now') makes SQLite compute the current Unix time in seconds when the
        // statement runs. downloadedTime therefore comes from the database's clock, and only
        // status and the two key values are bound.
        final String _query = "UPDATE Episode SET downloadStatus = ?, downloadedTime = STRFTIME('%s', 'now') WHERE channelId = ? AND  episodeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEpisode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only metadata columns are listed. downloadStatus, downloadedTime and lastPlayedPosition
        // are left untouched, so refreshing an episode's details keeps its download and playback
        // state. Placeholders 10 and 11 are the key pair.
        final String _query = "UPDATE Episode SET streamUrl = ?, imageUrl = ?, title = ?, subtitle = ?,description = ?,publishDate = ?,isExplicit = ?,duration = ?,episodeType = ? WHERE channelId = ? AND episodeId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertEpisode(final Episode episode) {
    // Room check that throws if this blocking call runs inside a transaction opened by a
    // suspending API, where it could block that transaction's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEpisode.insert(episode);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is always closed. If insert throws, the mark above is
      // skipped and the change is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateEpisodeStatus(final String channelId, final String episodeId, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEpisodeStatus.acquire();
    // Binding follows placeholder order: status at 1, channelId at 2, episodeId at 3. A null key
    // binds NULL, and since `channelId = NULL` is never true in SQL, no row is updated.
    _stmt.bindLong(1, status);
    if (channelId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, channelId);
    }
    if (episodeId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, episodeId);
    }
    // The transaction is opened only after all values are bound, so binding never runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back after the transaction ends, so the next caller can reuse the
      // cached compiled statement instead of preparing a new one.
      __preparedStmtOfUpdateEpisodeStatus.release(_stmt);
    }
  }

  @Override
  public void updateEpisodePosition(final String channelId, final String episodeId,
      final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEpisodeStatusAndTime.acquire();
    // Only three values are bound, because the time is computed inside the SQL.
    _stmt.bindLong(1, status);
    if (channelId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, channelId);
    }
    if (episodeId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, episodeId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to its holder in finally, so it is released even when the update throws.
      __preparedStmtOfUpdateEpisodeStatusAndTime.release(_stmt);
    }
  }

  @Override
  public void updateEpisode(final String channelId, final String episodeId, final String streamUrl,
      final String title, final String subtitle, final String description, final String imageUrl,
      final Date publishDate, final Boolean isExplicit, final Long duration,
      final String episodeType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEpisode.acquire();
    // Values are bound in the SQL's placeholder order, not the parameter order. imageUrl is the
    // seventh parameter but goes to placeholder 2, and title follows at 3.
    if (streamUrl == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, streamUrl);
    }
    if (imageUrl == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, imageUrl);
    }
    if (title == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, title);
    }
    if (subtitle == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, subtitle);
    }
    if (description == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, description);
    }
    final Long _tmp;
    // Same Date to Long conversion as the insert path, so a date written here reads back through
    // fromTimestamp like an inserted one.
    _tmp = __dateConverter.toTimestamp(publishDate);
    if (_tmp == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindLong(6, _tmp);
    }
    final Integer _tmp_1;
    // Maps true to 1, false to 0 and null to NULL, matching the insert adapter's encoding.
    if (isExplicit == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isExplicit ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindLong(7, _tmp_1);
    }
    if (duration == null) {
      _stmt.bindNull(8);
    } else {
      _stmt.bindLong(8, duration);
    }
    if (episodeType == null) {
      _stmt.bindNull(9);
    } else {
      _stmt.bindString(9, episodeType);
    }
    // The key pair closes the statement at 10 and 11. These are the WHERE values, not columns
    // being changed.
    if (channelId == null) {
      _stmt.bindNull(10);
    } else {
      _stmt.bindString(10, channelId);
    }
    if (episodeId == null) {
      _stmt.bindNull(11);
    } else {
      _stmt.bindString(11, episodeId);
    }
    __db.beginTransaction();
    try {
      // All nine metadata columns are written in one statement, so they change together or not at
      // all.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEpisode.release(_stmt);
    }
  }

  @Override
  public Episode getEpisode(final String channelId, final String episodeId) {
    // Takes a pooled query object sized for two arguments. It is bound before execution and
    // returned to the pool in finally.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM Episode WHERE channelId = ? AND episodeId = ?", 2);
    if (channelId == null) {
      _sql.bindNull(1);
    } else {
      _sql.bindString(1, channelId);
    }
    if (episodeId == null) {
      _sql.bindNull(2);
    } else {
      _sql.bindString(2, episodeId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query immediately and returns an open cursor that must be closed below.
    final Cursor _cursor = DBUtil.query(__db, _sql, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the column order
      // of SELECT * does not matter. A missing column throws instead of reading the wrong cell.
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      final int _cursorIndexOfIsExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "isExplicit");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfDownloadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedTime");
      final int _cursorIndexOfLastPlayedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedPosition");
      final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeType");
      final Episode _result;
      // Only the first row is read. If no row matches, moveToFirst is false and the method returns
      // null.
      if (_cursor.moveToFirst()) {
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final String _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        final String _tmpStreamUrl;
        _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Long _tmp;
        // Numeric columns are checked with isNull first, so a NULL cell becomes a null Long
        // instead of a number read from an empty cell.
        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfPublishDate);
        }
        final Date _tmpPublishDate;
        // The nullable Long is handed to the converter to rebuild the Date.
        _tmpPublishDate = __dateConverter.fromTimestamp(_tmp);
        final Boolean _tmpIsExplicit;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsExplicit)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsExplicit);
        }
        if (_tmp_1 == null) {
          _tmpIsExplicit = null;
        } else {
          // Any nonzero integer reads back as true: a stored 1 or 2 gives true, 0 gives false and
          // NULL gives null.
          _tmpIsExplicit = _tmp_1 != 0;
        }
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        final Long _tmpDownloadedTime;
        if (_cursor.isNull(_cursorIndexOfDownloadedTime)) {
          _tmpDownloadedTime = null;
        } else {
          _tmpDownloadedTime = _cursor.getLong(_cursorIndexOfDownloadedTime);
        }
        final Long _tmpLastPlayedPosition;
        if (_cursor.isNull(_cursorIndexOfLastPlayedPosition)) {
          _tmpLastPlayedPosition = null;
        } else {
          _tmpLastPlayedPosition = _cursor.getLong(_cursorIndexOfLastPlayedPosition);
        }
        final String _tmpEpisodeType;
        _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
        // Arguments must follow the Episode constructor's parameter order, which here matches the
        // table's column order.
        _result = new Episode(_tmpChannelId,_tmpEpisodeId,_tmpStreamUrl,_tmpImageUrl,_tmpTitle,_tmpSubtitle,_tmpDescription,_tmpPublishDate,_tmpIsExplicit,_tmpDuration,_tmpDownloadStatus,_tmpDownloadedTime,_tmpLastPlayedPosition,_tmpEpisodeType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if reading a column throws.
      _cursor.close();
      _sql.release();
    }
  }

  @Override
  public void insertEpisodes(final Episode... episode) {
    __db.beginTransaction();
    try {
      EpisodeDao.DefaultImpls.insertEpisodes(this,episode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Episode>> observeEpisodes(final String channelId) {
    // A null channelId binds NULL, and because `= NULL` never matches, the list is then always
    // empty.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM Episode WHERE channelId = ?", 1);
    if (channelId == null) {
      _sql.bindNull(1);
    } else {
      _sql.bindString(1, channelId);
    }
    // Watching the Episode table triggers a rerun after any insert or update here. The false
    // argument means each rerun is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Episode"}, false, new Callable<List<Episode>>() {
      @Override
      public List<Episode> call() throws Exception {
        // Runs the query once per recomputation and opens a fresh cursor each time.
        final Cursor _cursor = DBUtil.query(__db, _sql, false, null);
        try {
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfIsExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "isExplicit");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfDownloadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedTime");
          final int _cursorIndexOfLastPlayedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedPosition");
          final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeType");
          // The list is sized to the row count up front, so adding rows does not grow it.
          final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
          // moveToNext starts before the first row, so every row is visited. An empty result gives
          // an empty list, never null.
          while(_cursor.moveToNext()) {
            final Episode _item;
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
            final String _tmpStreamUrl;
            _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfPublishDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfPublishDate);
            }
            final Date _tmpPublishDate;
            _tmpPublishDate = __dateConverter.fromTimestamp(_tmp);
            final Boolean _tmpIsExplicit;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsExplicit)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsExplicit);
            }
            if (_tmp_1 == null) {
              _tmpIsExplicit = null;
            } else {
              _tmpIsExplicit = _tmp_1 != 0;
            }
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            final Long _tmpDownloadedTime;
            if (_cursor.isNull(_cursorIndexOfDownloadedTime)) {
              _tmpDownloadedTime = null;
            } else {
              _tmpDownloadedTime = _cursor.getLong(_cursorIndexOfDownloadedTime);
            }
            final Long _tmpLastPlayedPosition;
            if (_cursor.isNull(_cursorIndexOfLastPlayedPosition)) {
              _tmpLastPlayedPosition = null;
            } else {
              _tmpLastPlayedPosition = _cursor.getLong(_cursorIndexOfLastPlayedPosition);
            }
            final String _tmpEpisodeType;
            _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
            _item = new Episode(_tmpChannelId,_tmpEpisodeId,_tmpStreamUrl,_tmpImageUrl,_tmpTitle,_tmpSubtitle,_tmpDescription,_tmpPublishDate,_tmpIsExplicit,_tmpDuration,_tmpDownloadStatus,_tmpDownloadedTime,_tmpLastPlayedPosition,_tmpEpisodeType);
            // Rows are added in cursor order; the SQL has no ORDER BY, so SQLite chooses that
            // order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object stays alive because later reruns bind
          // and run it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _sql.release();
      }
    });
  }

  @Override
  public LiveData<List<Episode>> observeAllEpisodes() {
    // The query takes zero arguments, so nothing is bound and it is acquired with a count of 0.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM Episode WHERE downloadStatus IN (1,2) ORDER BY downloadedTime", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Episode"}, false, new Callable<List<Episode>>() {
      @Override
      public List<Episode> call() throws Exception {
        // Runs again on every invalidation of the Episode table, such as an updateEpisodeStatus
        // call.
        final Cursor _cursor = DBUtil.query(__db, _sql, false, null);
        try {
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfIsExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "isExplicit");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfDownloadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedTime");
          final int _cursorIndexOfLastPlayedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedPosition");
          final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeType");
          // Sized from the cursor's row count; only rows passing the status filter are counted.
          final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
          // Rows arrive already sorted by the SQL, and the list keeps that order.
          while(_cursor.moveToNext()) {
            final Episode _item;
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
            final String _tmpStreamUrl;
            _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfPublishDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfPublishDate);
            }
            final Date _tmpPublishDate;
            _tmpPublishDate = __dateConverter.fromTimestamp(_tmp);
            final Boolean _tmpIsExplicit;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsExplicit)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsExplicit);
            }
            if (_tmp_1 == null) {
              _tmpIsExplicit = null;
            } else {
              // A nonzero isExplicit reads as true, the same rule as in getEpisode.
              _tmpIsExplicit = _tmp_1 != 0;
            }
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            final Long _tmpDownloadedTime;
            if (_cursor.isNull(_cursorIndexOfDownloadedTime)) {
              _tmpDownloadedTime = null;
            } else {
              _tmpDownloadedTime = _cursor.getLong(_cursorIndexOfDownloadedTime);
            }
            final Long _tmpLastPlayedPosition;
            if (_cursor.isNull(_cursorIndexOfLastPlayedPosition)) {
              _tmpLastPlayedPosition = null;
            } else {
              _tmpLastPlayedPosition = _cursor.getLong(_cursorIndexOfLastPlayedPosition);
            }
            final String _tmpEpisodeType;
            _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
            // Built with the same column-to-argument order as the other two readers, so a change
            // to Episode's constructor must be applied in all three.
            _item = new Episode(_tmpChannelId,_tmpEpisodeId,_tmpStreamUrl,_tmpImageUrl,_tmpTitle,_tmpSubtitle,_tmpDescription,_tmpPublishDate,_tmpIsExplicit,_tmpDuration,_tmpDownloadStatus,_tmpDownloadedTime,_tmpLastPlayedPosition,_tmpEpisodeType);
            _result.add(_item);
          }
          // Returns an empty list when no episode has a matching status.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to the pool once the Callable is finalized, as in
        // observeEpisodes.
        _sql.release();
      }
    });
  }
}
