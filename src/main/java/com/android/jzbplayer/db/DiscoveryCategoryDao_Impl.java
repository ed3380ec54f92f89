/*
 * Reads and writes the Category table through Room. insert writes a list of categories in one
 * transaction and replaces rows whose id already exists. deleteCategory empties the table with one
 * compiled statement that is reused across calls. getCategory returns LiveData filled by a full
 * scan of the table. On its first computation that LiveData registers an invalidation observer, so
 * any later write to Category, including the writes made here, makes it query the table again.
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

import com.android.jzbplayer.vo.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class DiscoveryCategoryDao_Impl implements DiscoveryCategoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCategory;

  public DiscoveryCategoryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Binds id to parameter 1 and name to parameter 2, matching the column order in the query. A
    // null field binds SQL NULL, which the NOT NULL columns of the Category table reject when the
    // row is inserted.
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting ("7","Drama") when ("7","News") is stored leaves a single
        // row, ("7","Drama"), instead of failing on the primary key.
        return "INSERT OR REPLACE INTO `Category`(`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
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
      }
    };
    this.__preparedStmtOfDeleteCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Category";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Category> categories) {
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the entire batch.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(categories);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteCategory() {
    // The shared statement is acquired before the transaction and released in finally. That way
    // the next call can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategory.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteCategory.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Category>> getCategory() {
    final String _sql = "SELECT * FROM Category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Category>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Category> compute() {
        // The observer is created on the first compute only and is kept in this field.
        // addWeakObserver holds it weakly, so this reference is what keeps it registered.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Category") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the LiveData stale, so compute runs again and publishes a freshly read list.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // Column indexes are looked up once before the loop. getColumnIndexOrThrow throws if the
          // result lacks the column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // The list is presized to the row count. An empty table yields an empty list, never
          // null.
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Category _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new Category(_tmpId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // compute can rerun the same query many times. The query object therefore goes back to
        // RoomSQLiteQuery's pool only when this LiveData wrapper is finalized.
        _statement.release();
      }
    }.getLiveData();
  }
}
