/*
 * Opens and manages the app's SQLite database through Room. createOpenHelper supplies a delegate
 * that creates, drops and checks six entity tables for schema version 12. The invalidation tracker
 * watches those same six tables, so DAO LiveData queries refresh after writes. Each DAO accessor
 * lazily builds one DAO bound to this database. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.android.jzbplayer.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class PlayerDb_Impl extends PlayerDb {
  /**
   * volatile makes a DAO stored inside the synchronized block visible, fully built, to threads
   * that take the unlocked fast path in its accessor. The same applies to each DAO field below.
   */
  private volatile UserDao _userDao;

  private volatile ChannelDao _channelDao;

  private volatile DiscoveryCategoryDao _discoveryCategoryDao;

  private volatile TagDao _tagDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile VideoDownloadDao _videoDownloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper uses version 12 together with the two strings passed after this delegate. It
    // compares them against the value stored in room_master_table to decide whether the file on
    // disk matches, needs a migration, or must be recreated through dropAllTables and
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every User column is NOT NULL, with the text id as primary key, so an entity field left
        // null fails on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` TEXT NOT NULL, `birthday` TEXT NOT NULL, `createDate` TEXT NOT NULL, `fans` INTEGER NOT NULL, `follow` INTEGER NOT NULL, `gender` TEXT NOT NULL, `img` TEXT NOT NULL, `lastModifieDate` TEXT NOT NULL, `lastUpdateDate` TEXT NOT NULL, `money` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `signature` TEXT NOT NULL, `wxOpenId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `img` TEXT NOT NULL, `bigImg` TEXT NOT NULL, `type` INTEGER NOT NULL, `isSetBanners` TEXT NOT NULL, `isDisplaySub` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // video_tag and SearchHistory key their rows with autoincrement integers (virtualId and
        // id) rather than text ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_tag` (`virtualId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `img` TEXT NOT NULL, `isHot` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT NOT NULL)");
        // In VideoDownloadInfo only the drama, size and path columns accept NULL.
        // validateMigration below expects exactly this nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoDownloadInfo` (`dramaId` TEXT, `dramaTitle` TEXT, `dramaImg` TEXT, `dramaNum` INTEGER NOT NULL, `downloadPercent` REAL NOT NULL, `downloadEnd` INTEGER NOT NULL, `videoSize` TEXT, `videoDownloadSize` TEXT, `downloadPath` TEXT, `downloadId` INTEGER NOT NULL, `id` TEXT NOT NULL, `img` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds one row, id 42, with the schema identity string. INSERT OR
        // REPLACE keeps it at a single row on every create.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"88fac4bd69484ac05bbdc7771383ce51\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped. room_master_table survives, and createAllTables
        // overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Channel`");
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `video_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoDownloadInfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks supplied in the configuration run in list order after the tables exist.
        // mCallbacks may be null when none were given.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker started before user callbacks run.
        // Callbacks therefore already see a database whose writes are tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration, the real schema of each table is read from SQLite with TableInfo.read
      // and compared with the expected columns, foreign keys and indices. The first mismatch
      // throws IllegalStateException showing both versions, so a migration that misses a column,
      // type or nullability change fails when the database opens rather than at query time.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(14);
        // Column arguments are name, declared type, notNull flag and primary-key position.
        // Position 1 marks the only key column; 0 marks a column outside the key.
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0));
        _columnsUser.put("createDate", new TableInfo.Column("createDate", "TEXT", true, 0));
        _columnsUser.put("fans", new TableInfo.Column("fans", "INTEGER", true, 0));
        _columnsUser.put("follow", new TableInfo.Column("follow", "INTEGER", true, 0));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", true, 0));
        _columnsUser.put("img", new TableInfo.Column("img", "TEXT", true, 0));
        _columnsUser.put("lastModifieDate", new TableInfo.Column("lastModifieDate", "TEXT", true, 0));
        _columnsUser.put("lastUpdateDate", new TableInfo.Column("lastUpdateDate", "TEXT", true, 0));
        _columnsUser.put("money", new TableInfo.Column("money", "TEXT", true, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", true, 0));
        _columnsUser.put("signature", new TableInfo.Column("signature", "TEXT", true, 0));
        _columnsUser.put("wxOpenId", new TableInfo.Column("wxOpenId", "TEXT", true, 0));
        // No table declares foreign keys or indices, so each expected set is empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.android.jzbplayer.vo.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(7);
        _columnsChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsChannel.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsChannel.put("img", new TableInfo.Column("img", "TEXT", true, 0));
        _columnsChannel.put("bigImg", new TableInfo.Column("bigImg", "TEXT", true, 0));
        _columnsChannel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsChannel.put("isSetBanners", new TableInfo.Column("isSetBanners", "TEXT", true, 0));
        _columnsChannel.put("isDisplaySub", new TableInfo.Column("isDisplaySub", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(_db, "Channel");
        if (! _infoChannel.equals(_existingChannel)) {
          throw new IllegalStateException("Migration didn't properly handle Channel(com.android.jzbplayer.vo.Channel).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(2);
        _columnsCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "Category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle Category(com.android.jzbplayer.vo.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoTag = new HashMap<String, TableInfo.Column>(4);
        _columnsVideoTag.put("virtualId", new TableInfo.Column("virtualId", "INTEGER", true, 1));
        _columnsVideoTag.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsVideoTag.put("img", new TableInfo.Column("img", "TEXT", true, 0));
        _columnsVideoTag.put("isHot", new TableInfo.Column("isHot", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoTag = new TableInfo("video_tag", _columnsVideoTag, _foreignKeysVideoTag, _indicesVideoTag);
        final TableInfo _existingVideoTag = TableInfo.read(_db, "video_tag");
        if (! _infoVideoTag.equals(_existingVideoTag)) {
          throw new IllegalStateException("Migration didn't properly handle video_tag(com.android.jzbplayer.vo.Tag).\n"
                  + " Expected:\n" + _infoVideoTag + "\n"
                  + " Found:\n" + _existingVideoTag);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle SearchHistory(com.android.jzbplayer.vo.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoDownloadInfo = new HashMap<String, TableInfo.Column>(14);
        // false marks the columns created without NOT NULL. Changing an entity field's nullability
        // requires changing both this flag and the CREATE statement above.
        _columnsVideoDownloadInfo.put("dramaId", new TableInfo.Column("dramaId", "TEXT", false, 0));
        _columnsVideoDownloadInfo.put("dramaTitle", new TableInfo.Column("dramaTitle", "TEXT", false, 0));
        _columnsVideoDownloadInfo.put("dramaImg", new TableInfo.Column("dramaImg", "TEXT", false, 0));
        _columnsVideoDownloadInfo.put("dramaNum", new TableInfo.Column("dramaNum", "INTEGER", true, 0));
        _columnsVideoDownloadInfo.put("downloadPercent", new TableInfo.Column("downloadPercent", "REAL", true, 0));
        _columnsVideoDownloadInfo.put("downloadEnd", new TableInfo.Column("downloadEnd", "INTEGER", true, 0));
        _columnsVideoDownloadInfo.put("videoSize", new TableInfo.Column("videoSize", "TEXT", false, 0));
        _columnsVideoDownloadInfo.put("videoDownloadSize", new TableInfo.Column("videoDownloadSize", "TEXT", false, 0));
        _columnsVideoDownloadInfo.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0));
        _columnsVideoDownloadInfo.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
        _columnsVideoDownloadInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsVideoDownloadInfo.put("img", new TableInfo.Column("img", "TEXT", true, 0));
        _columnsVideoDownloadInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsVideoDownloadInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoDownloadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoDownloadInfo = new TableInfo("VideoDownloadInfo", _columnsVideoDownloadInfo, _foreignKeysVideoDownloadInfo, _indicesVideoDownloadInfo);
        final TableInfo _existingVideoDownloadInfo = TableInfo.read(_db, "VideoDownloadInfo");
        if (! _infoVideoDownloadInfo.equals(_existingVideoDownloadInfo)) {
          throw new IllegalStateException("Migration didn't properly handle VideoDownloadInfo(com.android.jzbplayer.vo.VideoDownloadInfo).\n"
                  + " Expected:\n" + _infoVideoDownloadInfo + "\n"
                  + " Found:\n" + _existingVideoDownloadInfo);
        }
      }
    }, "88fac4bd69484ac05bbdc7771383ce51", "1941123b8a080cc02083c2fd61927e95");
    // The helper takes the configured database name and sends its create, upgrade and open events
    // to the RoomOpenHelper built above. The factory from the configuration decides which SQLite
    // implementation opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // DAO observers, such as those on Category and SearchHistory, can only watch tables named in
    // this list.
    return new InvalidationTracker(this, "User","Channel","Category","video_tag","SearchHistory","VideoDownloadInfo");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk I/O, so assertNotMainThread throws if this is called on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so the tables are emptied together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Channel`");
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `video_tag`");
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `VideoDownloadInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, so they run even when a delete failed. A full WAL checkpoint
      // moves logged pages into the main file, then VACUUM rebuilds the file to free space. VACUUM
      // cannot run inside a transaction, so it is skipped while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking. The unlocked read returns an existing DAO cheaply. The second null
    // check under the lock stops two threads that both saw null from creating two instances.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public ChannelDao channelDao() {
    // Same single-instance pattern as userDao. Every DAO receives this database, so all DAOs share
    // its transactions and invalidation tracker.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  @Override
  public DiscoveryCategoryDao discoveryCategoryDao() {
    if (_discoveryCategoryDao != null) {
      return _discoveryCategoryDao;
    } else {
      synchronized(this) {
        if(_discoveryCategoryDao == null) {
          _discoveryCategoryDao = new DiscoveryCategoryDao_Impl(this);
        }
        return _discoveryCategoryDao;
      }
    }
  }

  @Override
  public TagDao tagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public VideoDownloadDao videoDownloadDao() {
    if (_videoDownloadDao != null) {
      return _videoDownloadDao;
    } else {
      synchronized(this) {
        if(_videoDownloadDao == null) {
          _videoDownloadDao = new VideoDownloadDao_Impl(this);
        }
        return _videoDownloadDao;
      }
    }
  }
}
