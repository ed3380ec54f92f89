/*
 * Stores and reads search keywords in the SearchHistory table through Room. Both insert overloads
 * write inside a transaction. deleteHistory clears every row with one reusable statement.
 * getHistory returns LiveData that re-queries the whole table whenever the invalidation tracker
 * reports a change to SearchHistory, such as a write made through this DAO.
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

import com.android.jzbplayer.vo.SearchHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfSearchHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, and SQLite then assigns the next autoincrement
        // key. A nonzero id such as 5 is used as given, and OR REPLACE overwrites any row already
        // holding id 5.
        return "INSERT OR REPLACE INTO `SearchHistory`(`id`,`keyword`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        // id is a primitive and is bound as is. A null keyword binds NULL, which the NOT NULL
        // keyword column rejects.
        stmt.bindLong(1, value.getId());
        if (value.getKeyword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyword());
        }
      }
    };
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchHistory";
        return _query;
      }
    };
  }

  @Override
  public void insert(SearchHistory history) {
    // If the insert throws, setTransactionSuccessful is never reached and endTransaction rolls the
    // write back.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistory.insert(history);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insert(List<SearchHistory> history) {
    // All rows go through one transaction, so a failure on any keyword rolls back the whole batch.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistory.insert(history);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteHistory() {
    // Acquired before the transaction and released in finally, so the shared delete statement
    // stays reusable even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteHistory.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SearchHistory>> getHistory() {
    // The query has no ORDER BY, so the list comes back in whatever order SQLite returns rows.
    final String _sql = "SELECT * FROM SearchHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<SearchHistory>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SearchHistory> compute() {
        // The observer is registered once, on the first compute. It is held weakly by the tracker
        // and strongly by this field.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SearchHistory") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfKeyword = _cursor.getColumnIndexOrThrow("keyword");
          final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchHistory _item;
            final int _tmpId;
            // The key is read as an int, matching the int id passed to the SearchHistory
            // constructor.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpKeyword;
            _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
            _item = new SearchHistory(_tmpId,_tmpKeyword);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this wrapper is finalized, because every
        // recompute reuses it.
        _statement.release();
      }
    }.getLiveData();
  }
}
