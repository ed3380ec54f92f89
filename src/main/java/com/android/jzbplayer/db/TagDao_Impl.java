/*
 * Stores and reads video tags in the video_tag table through a Room database. The two insert paths
 * bind the same columns but treat key conflicts differently: the hot-tag path replaces the
 * existing row, while the all-tag path keeps it and drops the new one. Deletion and the hot-tag
 * query both filter on the isHot flag, which is written and matched as 1 or 0. Both queries return
 * LiveData that re-runs its SELECT when the invalidation tracker reports a change to VIDEO_TAG, so
 * observers see later inserts and deletes without extra calls.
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

import com.android.jzbplayer.vo.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// 标签dao 操作
@SuppressWarnings("unchecked")
public class TagDao_Impl implements TagDao {
  /**
   * Database handle used by every method here; each write opens and closes its own transaction on
   * it.
   */
  private final RoomDatabase db;

  /**
   * Adapter for insertHotTag: on a key conflict the old row is replaced by the new one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTag;

  /**
   * Adapter for insertAllTag: on a key conflict the existing row is kept and the new one is
   * dropped.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTag_1;

  /**
   * Reusable DELETE that takes a 1/0 isHot value on each call; it is acquired and released around
   * every use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTag;

  public TagDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // nullif writes a virtualId of 0 as NULL, so a tag built without an id gets NULL in that
        // column, while a virtualId of 7 is written as 7.
        return "INSERT OR REPLACE INTO `video_tag`(`virtualId`,`name`,`img`,`isHot`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        // Parameter positions must match the column list in the query: virtualId, name, img,
        // isHot.
        stmt.bindLong(1, value.getVirtualId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImg());
        }
        final int _tmp;
        // The flag is written as 1 or 0, the same encoding getHotTag and deleteTag bind when they
        // filter.
        _tmp = value.isHot() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__insertionAdapterOfTag_1 = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `video_tag`(`virtualId`,`name`,`img`,`isHot`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.getVirtualId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImg());
        }
        final int _tmp;
        _tmp = value.isHot() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfDeleteTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder takes 1 for hot tags and 0 for the rest.
        final String _query = "DELETE FROM VIDEO_TAG WHERE isHot = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertHotTag(List<Tag> tag) {
    // The whole list goes in one transaction, so if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the entire batch.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfTag.insert(tag);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insertAllTag(List<Tag> tag) {
    this.db.beginTransaction();
    try {
      // Same batch rule as insertHotTag, but rows whose key already exists are left untouched, so
      // they keep their stored name, img and isHot.
      __insertionAdapterOfTag_1.insert(tag);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteTag(boolean isHot) {
    // The shared statement is taken before the transaction and handed back in the finally block
    // after endTransaction, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTag.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isHot ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      // Removes every row whose isHot equals the bound value; deleteTag(true) clears the hot tags
      // and leaves the others.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteTag.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Tag>> getHotTag(boolean hot) {
    final String _sql = "SELECT * FROM VIDEO_TAG WHERE isHot = ?";
    // The argument is bound once here, and every later compute reuses that same bound value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = hot ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return new ComputableLiveData<List<Tag>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Tag> compute() {
        // The observer is created and registered only on the first compute; this field keeps the
        // weakly held observer reachable for as long as the LiveData exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("VIDEO_TAG") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the table marks the data stale, so compute runs again and posts a
              // fresh list.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfVirtualId = _cursor.getColumnIndexOrThrow("virtualId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
          final int _cursorIndexOfIsHot = _cursor.getColumnIndexOrThrow("isHot");
          // getCount only sets the list's initial capacity; an empty table yields an empty list,
          // never null.
          final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tag _item;
            final int _tmpVirtualId;
            _tmpVirtualId = _cursor.getInt(_cursorIndexOfVirtualId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImg;
            _tmpImg = _cursor.getString(_cursorIndexOfImg);
            final boolean _tmpIsHot;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHot);
            // Any nonzero stored value reads as true.
            _tmpIsHot = _tmp != 0;
            _item = new Tag(_tmpVirtualId,_tmpName,_tmpImg,_tmpIsHot);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this LiveData is collected, because compute needs
        // it again after every invalidation until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Tag>> getAllTag() {
    final String _sql = "SELECT * FROM VIDEO_TAG";
    // No arguments, so zero bind slots; otherwise this mirrors getHotTag without the isHot filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Tag>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Tag> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("VIDEO_TAG") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfVirtualId = _cursor.getColumnIndexOrThrow("virtualId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
          final int _cursorIndexOfIsHot = _cursor.getColumnIndexOrThrow("isHot");
          final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tag _item;
            final int _tmpVirtualId;
            _tmpVirtualId = _cursor.getInt(_cursorIndexOfVirtualId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImg;
            _tmpImg = _cursor.getString(_cursorIndexOfImg);
            final boolean _tmpIsHot;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHot);
            _tmpIsHot = _tmp != 0;
            _item = new Tag(_tmpVirtualId,_tmpName,_tmpImg,_tmpIsHot);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release rule as in getHotTag.
        _statement.release();
      }
    }.getLiveData();
  }
}
