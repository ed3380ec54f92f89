/*
 * Room implementation of ChannelDao over the Channel table. A reusable INSERT OR REPLACE adapter
 * writes a list of channels in one transaction, and a shared DELETE statement empties the table.
 * getChannel returns LiveData that reruns its SELECT whenever the invalidation tracker reports a
 * change to Channel. The insert binds fields in the placeholders' column order, while the read
 * looks columns up by name.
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

import com.android.jzbplayer.vo.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ChannelDao_Impl implements ChannelDao {
  private final RoomDatabase db;

  /**
   * Compiled once and reused for every row of every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChannel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChannel;

  public ChannelDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // On a uniqueness conflict the existing row is deleted and the new one inserted, so the
        // batch does not abort.
        return "INSERT OR REPLACE INTO `Channel`(`id`,`name`,`img`,`bigImg`,`type`,`isSetBanners`,`isDisplaySub`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // Placeholders count from 1; nullable strings are bound with bindNull instead of
        // bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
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
        if (value.getBigImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBigImg());
        }
        // type and isDisplaySub are ints, bound as longs, and never null.
        stmt.bindLong(5, value.getType());
        if (value.isSetBanners() == null) {
          stmt.bindNull(6);
        } else {
          // isSetBanners is stored as text.
          stmt.bindString(6, value.isSetBanners());
        }
        stmt.bindLong(7, value.isDisplaySub());
      }
    };
    // acquire hands out this compiled DELETE and release returns it for reuse.
    this.__preparedStmtOfDeleteChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Channel";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Channel> channel) {
    // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // whole list.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfChannel.insert(channel);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteChannel() {
    // The statement must be released after use, which the finally below ensures.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannel.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after the transaction ends, even when the delete throws.
      __preparedStmtOfDeleteChannel.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Channel>> getChannel() {
    final String _sql = "SELECT * FROM Channel";
    // The query has 0 bound arguments and is kept by the LiveData until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Channel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Channel> compute() {
        // The observer is created on the first compute only, so later recomputes don't register
        // duplicates.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Channel") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the value stale so compute runs again and a fresh list is delivered.
              invalidate();
            }
          };
          // As a weak observer, the tracker does not keep the LiveData reachable.
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // Indices are resolved once per query; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
          final int _cursorIndexOfBigImg = _cursor.getColumnIndexOrThrow("bigImg");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfIsSetBanners = _cursor.getColumnIndexOrThrow("isSetBanners");
          final int _cursorIndexOfIsDisplaySub = _cursor.getColumnIndexOrThrow("isDisplaySub");
          // Sized to the row count; an empty table gives an empty list, never null.
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Channel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImg;
            _tmpImg = _cursor.getString(_cursorIndexOfImg);
            final String _tmpBigImg;
            _tmpBigImg = _cursor.getString(_cursorIndexOfBigImg);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpIsSetBanners;
            _tmpIsSetBanners = _cursor.getString(_cursorIndexOfIsSetBanners);
            final int _tmpIsDisplaySub;
            _tmpIsDisplaySub = _cursor.getInt(_cursorIndexOfIsDisplaySub);
            // Arguments follow the same column order as the insert.
            _item = new Channel(_tmpId,_tmpName,_tmpImg,_tmpBigImg,_tmpType,_tmpIsSetBanners,_tmpIsDisplaySub);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the acquired query once this LiveData object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
