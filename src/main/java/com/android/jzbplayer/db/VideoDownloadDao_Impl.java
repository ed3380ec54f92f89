/*
 * Records video downloads in the VideoDownloadInfo table. insert saves or replaces one record and
 * returns its row id, and deleteDownloadInfo removes records by video id. getVideoId is a blocking
 * lookup that shows whether an id is already stored, and getAllDownList delivers every record as
 * LiveData. The list query re-runs whenever the invalidation tracker reports a change to
 * VideoDownloadInfo, so progress values written through insert reach its observers. Each row is
 * rebuilt from four constructor fields (id, img, title and url), and setters fill in the other ten
 * columns.
 */
package com.android.jzbplayer.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.android.jzbplayer.vo.VideoDownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// 视频下载dao 操作
@SuppressWarnings("unchecked")
public class VideoDownloadDao_Impl implements VideoDownloadDao {
  /**
   * Database used by every method; each write runs inside its own transaction on it.
   */
  private final RoomDatabase db;

  /**
   * Replaces any row with a clashing key, so re-inserting a record with new progress values
   * overwrites the stored one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideoDownloadInfo;

  /**
   * Shared DELETE keyed on the id column and bound with the caller's vid on each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadInfo;

  public VideoDownloadDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfVideoDownloadInfo = new EntityInsertionAdapter<VideoDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders, which bind fills in exactly this column order: drama fields
        // first, the four constructor fields last.
        return "INSERT OR REPLACE INTO `VideoDownloadInfo`(`dramaId`,`dramaTitle`,`dramaImg`,`dramaNum`,`downloadPercent`,`downloadEnd`,`videoSize`,`videoDownloadSize`,`downloadPath`,`downloadId`,`id`,`img`,`title`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoDownloadInfo value) {
        if (value.getDramaId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDramaId());
        }
        if (value.getDramaTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDramaTitle());
        }
        if (value.getDramaImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDramaImg());
        }
        // dramaNum and downloadId are bound as integers and downloadPercent as a double, all
        // without a null check.
        stmt.bindLong(4, value.getDramaNum());
        stmt.bindDouble(5, value.getDownloadPercent());
        final int _tmp;
        // downloadEnd is stored as 1 or 0 and is read back as true for any nonzero value.
        _tmp = value.getDownloadEnd() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getVideoSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoSize());
        }
        if (value.getVideoDownloadSize() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoDownloadSize());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        stmt.bindLong(10, value.getDownloadId());
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
        if (value.getImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImg());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTitle());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteDownloadInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VideoDownloadInfo WHERE id =  ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(VideoDownloadInfo videoInfo) {
    this.db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite row id of the written row; the caller receives it only
      // after finally has run endTransaction, and if the insert throws, the transaction rolls
      // back.
      long _result = __insertionAdapterOfVideoDownloadInfo.insertAndReturnId(videoInfo);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteDownloadInfo(String vid) {
    // The statement is taken before the transaction and released after endTransaction, so it
    // returns to the pool on failure too.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadInfo.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null vid binds NULL, and because id = NULL is never true in SQL, nothing is deleted in
      // that case.
      if (vid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, vid);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteDownloadInfo.release(_stmt);
    }
  }

  @Override
  public String getVideoId(String vid) {
    // Runs on the calling thread and returns its result directly instead of through LiveData.
    final String _sql = "SELECT id FROM VideoDownloadInfo WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    // A match returns the stored id, which equals vid; no match, or a null vid, gives null, so the
    // result works as an existence check.
    final Cursor _cursor = db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this statement is used only once, so it is released right
      // away together with the cursor.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<VideoDownloadInfo>> getAllDownList() {
    final String _sql = "SELECT * FROM VideoDownloadInfo";
    // Zero bind slots; the pooled statement stays held until the LiveData is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<VideoDownloadInfo>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<VideoDownloadInfo> compute() {
        // The observer is created and registered only on the first compute; this field keeps it
        // reachable because the tracker holds it weakly.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("VideoDownloadInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to the table triggers a fresh compute and a new list for active
              // observers.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // Indices are resolved by column name once per compute, not once per row; a missing
          // column throws IllegalArgumentException.
          final int _cursorIndexOfDramaId = _cursor.getColumnIndexOrThrow("dramaId");
          final int _cursorIndexOfDramaTitle = _cursor.getColumnIndexOrThrow("dramaTitle");
          final int _cursorIndexOfDramaImg = _cursor.getColumnIndexOrThrow("dramaImg");
          final int _cursorIndexOfDramaNum = _cursor.getColumnIndexOrThrow("dramaNum");
          final int _cursorIndexOfDownloadPercent = _cursor.getColumnIndexOrThrow("downloadPercent");
          final int _cursorIndexOfDownloadEnd = _cursor.getColumnIndexOrThrow("downloadEnd");
          final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
          final int _cursorIndexOfVideoDownloadSize = _cursor.getColumnIndexOrThrow("videoDownloadSize");
          final int _cursorIndexOfDownloadPath = _cursor.getColumnIndexOrThrow("downloadPath");
          final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          // An empty table gives an empty list, not null.
          final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoDownloadInfo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpImg;
            _tmpImg = _cursor.getString(_cursorIndexOfImg);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            // Only id, img, title and url go through the constructor; the remaining columns are
            // applied through setters on the new item.
            _item = new VideoDownloadInfo(_tmpId,_tmpImg,_tmpTitle,_tmpUrl);
            final String _tmpDramaId;
            _tmpDramaId = _cursor.getString(_cursorIndexOfDramaId);
            _item.setDramaId(_tmpDramaId);
            final String _tmpDramaTitle;
            _tmpDramaTitle = _cursor.getString(_cursorIndexOfDramaTitle);
            _item.setDramaTitle(_tmpDramaTitle);
            final String _tmpDramaImg;
            _tmpDramaImg = _cursor.getString(_cursorIndexOfDramaImg);
            _item.setDramaImg(_tmpDramaImg);
            final int _tmpDramaNum;
            _tmpDramaNum = _cursor.getInt(_cursorIndexOfDramaNum);
            _item.setDramaNum(_tmpDramaNum);
            final double _tmpDownloadPercent;
            // downloadPercent is read as a double, matching the bindDouble used on insert.
            _tmpDownloadPercent = _cursor.getDouble(_cursorIndexOfDownloadPercent);
            _item.setDownloadPercent(_tmpDownloadPercent);
            final boolean _tmpDownloadEnd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloadEnd);
            _tmpDownloadEnd = _tmp != 0;
            _item.setDownloadEnd(_tmpDownloadEnd);
            final String _tmpVideoSize;
            _tmpVideoSize = _cursor.getString(_cursorIndexOfVideoSize);
            _item.setVideoSize(_tmpVideoSize);
            final String _tmpVideoDownloadSize;
            _tmpVideoDownloadSize = _cursor.getString(_cursorIndexOfVideoDownloadSize);
            _item.setVideoDownloadSize(_tmpVideoDownloadSize);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _item.setDownloadPath(_tmpDownloadPath);
            final int _tmpDownloadId;
            _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
            _item.setDownloadId(_tmpDownloadId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when this LiveData object is collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
