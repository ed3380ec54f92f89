/*
 * Keeps a user profile in the User table. insert writes one User and replaces any row with a
 * clashing key, deleteUser empties the table, and getUser exposes the first row as LiveData.
 * getUser watches the User table through the invalidation tracker, so its observers see the effect
 * of insert and deleteUser without polling. After the table is emptied, they receive null.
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

import com.android.jzbplayer.vo.User;

import java.util.Set;

// 用户dao 操作
@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  /**
   * Database that every method here runs on; each write wraps its single statement in a
   * transaction on it.
   */
  private final RoomDatabase db;

  /**
   * Replaces a conflicting row instead of failing, so calling insert again for the same key
   * overwrites the stored profile.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  /**
   * Clears every row and takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The fourteen placeholders follow this column list in order, and bind below must fill
        // them in the same order.
        return "INSERT OR REPLACE INTO `User`(`id`,`birthday`,`createDate`,`fans`,`follow`,`gender`,`img`,`lastModifieDate`,`lastUpdateDate`,`money`,`name`,`phone`,`signature`,`wxOpenId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Each absent string field is written as SQL NULL, not as an empty string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBirthday());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateDate());
        }
        // fans and follow are bound as numbers without a null check.
        stmt.bindLong(4, value.getFans());
        stmt.bindLong(5, value.getFollow());
        if (value.getGender() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGender());
        }
        if (value.getImg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImg());
        }
        if (value.getLastModifieDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastModifieDate());
        }
        if (value.getLastUpdateDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastUpdateDate());
        }
        if (value.getMoney() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoney());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSignature());
        }
        if (value.getWxOpenId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWxOpenId());
        }
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM User";
        return _query;
      }
    };
  }

  @Override
  public void insert(User user) {
    // Running the single insert inside a transaction means a failure leaves the table unchanged.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteUser() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    db.beginTransaction();
    try {
      // With no WHERE clause this removes every profile, and getUser's observers then receive
      // null.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  @Override
  public LiveData<User> getUser() {
    final String _sql = "SELECT * FROM User";
    // No bind arguments; the pooled statement stays held for as long as the returned LiveData
    // lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<User>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected User compute() {
        // Registered lazily on the first compute; this field holds a strong reference because the
        // tracker keeps only a weak one.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // A write to User marks the value stale, so compute runs again.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // Column positions are looked up by name, so this works in whatever order SELECT *
          // returns them; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
          final int _cursorIndexOfFans = _cursor.getColumnIndexOrThrow("fans");
          final int _cursorIndexOfFollow = _cursor.getColumnIndexOrThrow("follow");
          final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
          final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
          final int _cursorIndexOfLastModifieDate = _cursor.getColumnIndexOrThrow("lastModifieDate");
          final int _cursorIndexOfLastUpdateDate = _cursor.getColumnIndexOrThrow("lastUpdateDate");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
          final int _cursorIndexOfWxOpenId = _cursor.getColumnIndexOrThrow("wxOpenId");
          final User _result;
          // Only the first row is read; any further rows are ignored, and an empty table gives
          // null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            final String _tmpCreateDate;
            _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
            final int _tmpFans;
            _tmpFans = _cursor.getInt(_cursorIndexOfFans);
            final int _tmpFollow;
            _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpImg;
            _tmpImg = _cursor.getString(_cursorIndexOfImg);
            final String _tmpLastModifieDate;
            _tmpLastModifieDate = _cursor.getString(_cursorIndexOfLastModifieDate);
            final String _tmpLastUpdateDate;
            _tmpLastUpdateDate = _cursor.getString(_cursorIndexOfLastUpdateDate);
            final String _tmpMoney;
            _tmpMoney = _cursor.getString(_cursorIndexOfMoney);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpSignature;
            _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            final String _tmpWxOpenId;
            _tmpWxOpenId = _cursor.getString(_cursorIndexOfWxOpenId);
            // Constructor argument order matches the column order used by the insert query.
            _result = new User(_tmpId,_tmpBirthday,_tmpCreateDate,_tmpFans,_tmpFollow,_tmpGender,_tmpImg,_tmpLastModifieDate,_tmpLastUpdateDate,_tmpMoney,_tmpName,_tmpPhone,_tmpSignature,_tmpWxOpenId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back once this LiveData is collected, since every recompute until
        // then reuses it.
        _statement.release();
      }
    }.getLiveData();
  }
}
