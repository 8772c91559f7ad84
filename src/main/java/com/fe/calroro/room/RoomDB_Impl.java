/*
 * Defines the concrete Room database for schema version 8. The open delegate creates eight tables
 * with their indices and records an identity hash in room_master_table. On later opens it compares
 * each table on disk with a hand-built expected TableInfo. The same eight table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding or removing a table means editing every one of those lists. DAO access goes through
 * eight getters, each lazily building one implementation per database instance under
 * double-checked locking on the database object, and getRequiredTypeConverters registers
 * converters under the same DAO interfaces those getters return.
 */
package com.fe.calroro.room;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLite;

import androidx.sqlite.SQLiteConnection;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;

import com.fe.calroro.room.dao.AiHsListDao;
import com.fe.calroro.room.dao.AiHsListDaoImpl;
import com.fe.calroro.room.dao.BinStatDao;
import com.fe.calroro.room.dao.BinStatDaoImpl;
import com.fe.calroro.room.dao.CacheSyncDao;
import com.fe.calroro.room.dao.CooldownDao;
import com.fe.calroro.room.dao.CooldownDaoImpl;
import com.fe.calroro.room.dao.HomeChannelCacheDao;
import com.fe.calroro.room.dao.HomeChannelCacheDaoImpl;
import com.fe.calroro.room.dao.HomeProductCacheDao;
import com.fe.calroro.room.dao.HomeProductCacheDaoImpl;
import com.fe.calroro.room.dao.KeywordClusterDaoImpl;
import com.fe.calroro.room.dao.ProductBinListDao;
import com.fe.calroro.room.dao.ProductBinListDaoImpl;
import com.fe.calroro.room.dao.ProductCacheDao;
import com.fe.calroro.room.dao.ProductExposureDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses unchecked warnings for the raw HashSet, Set, List and Map types used below for
 * foreign keys and auto-migration results.
 */
@SuppressWarnings("unchecked")
public final class RoomDB_Impl extends RoomDB {
  /**
   * Cache for the KeywordClusterDaoImpl returned by getProductBinDao, null until that getter first
   * runs. volatile lets the getter's unlocked first read see an instance only after it is fully
   * constructed.
   */
  private volatile CacheSyncDao productExposureLogDao;

  /**
   * Cache for the ProductExposureDaoImpl returned by getDiscountDao, filled on the first call.
   */
  private volatile ProductCacheDao productClickLogDao;

  /**
   * Cache for the BinStatDaoImpl returned by getProductClickDao.
   */
  private volatile BinStatDao productBinListDao;

  /**
   * Cache for the ProductBinListDaoImpl returned by getHomeChannelDao.
   */
  private volatile ProductBinListDao homeChannelCacheDao;

  /**
   * Cache for the HomeProductCacheDaoImpl returned by getHomeProductCacheDao.
   */
  private volatile HomeProductCacheDao homeProductCacheDao;

  /**
   * Cache for the CooldownDaoImpl returned by getPersonalNotifyDao.
   */
  private volatile CooldownDao personalNotifyCooldownDao;

  /**
   * Cache for the HomeChannelCacheDaoImpl returned by getProductExposureDao.
   */
  private volatile HomeChannelCacheDao aiHsDao;

  /**
   * Cache for the AiHsListDaoImpl returned by getAiHsListDao. Like the other seven cache fields,
   * it is written only inside a synchronized block and is never reset to null.
   */
  private volatile AiHsListDao keywordClusterDao;

  // Open delegate for schema version 8: creates, drops and validates the tables.
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash must equal the identity_hash written into room_master_table at the end of the
    // create callback. Changing any table, column or index means updating version, both hashes,
    // the CREATE statements and the expected schema in onValidateSchema together.
    return new RoomOpenDelegate(8, "8f8261201dbd6d5c606e7f0999e3715f", "2b3916d98189185c300e64e7994be040") {
      // Creates all tables and indices and records the identity hash.
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // IF NOT EXISTS turns each statement into a no-op for a table that is already present, so
        // running this method again does not fail. kid is the single-column primary key, matching
        // primaryKeyPosition 1 in the expected schema.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `keyword_cluster` (`kid` TEXT NOT NULL, `keyword` TEXT NOT NULL, PRIMARY KEY(`kid`))");
        // ai_hs is the primary key, so SQLite rejects a second row with the same ai_hs value
        // unless the inserting statement uses a conflict clause.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `ai_hs_list` (`ai_hs` TEXT NOT NULL, `time` TEXT NOT NULL, PRIMARY KEY(`ai_hs`))");
        // SQLite assigns id when it is inserted as null or omitted, and AUTOINCREMENT stops the
        // ids of deleted rows from being reused. isSent is stored as INTEGER, the type the
        // expected schema checks.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `product_exposure_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duringTime` INTEGER NOT NULL, `isSent` INTEGER NOT NULL)");
        // The index name and column must match the TableInfo.Index built for this table in
        // onValidateSchema, including the default ASC order.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_product_exposure_log_pid` ON `product_exposure_log` (`pid`)");
        // timestamp is TEXT in this table but INTEGER in home_product_cache. onValidateSchema expects the same
        // split, so changing the type on one side alone breaks validation.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `product_click_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` TEXT NOT NULL, `timestamp` TEXT NOT NULL)");
        // The index is non-unique, so many click rows can share one pid.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_product_click_log_pid` ON `product_click_log` (`pid`)");
        // ek is the only REAL column in the schema. timeStamp here has a capital S, unlike
        // timestamp in two other tables, and validation looks columns up by these exact names.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `product_bin_list` (`pid` TEXT NOT NULL, `ek` REAL NOT NULL, `bin` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        // pid is already the primary key, but this separate index is still part of the expected
        // schema in onValidateSchema. Dropping it from only one of the two places makes validation fail.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_product_bin_list_pid` ON `product_bin_list` (`pid`)");
        // The index on bin is non-unique, so many products can share one bin value.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_product_bin_list_bin` ON `product_bin_list` (`bin`)");
        // id is the key here, not pid, so several rows may carry the same pid.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `home_product_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` TEXT NOT NULL, `aiProduct` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_home_product_cache_pid` ON `home_product_cache` (`pid`)");
        // pid is the key, so the table keeps at most one notifiedAt value per pid.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `personal_notify_cooldown` (`pid` TEXT NOT NULL, `notifiedAt` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        // This index on the primary key column is also listed in onValidateSchema, so both places must change
        // together.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_personal_notify_cooldown_pid` ON `personal_notify_cooldown` (`pid`)");
        // No index is created for this table, and the expected schema in onValidateSchema lists
        // none. Adding an index here therefore needs a matching TableInfo.Index there.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `home_channel_cache` (`cacheKey` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`cacheKey`))");
        // room_master_table is Room's bookkeeping table. It is not listed in dropAllTables, the
        // invalidation tracker or clearAllTables.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 combined with INSERT OR REPLACE keeps a single row, replacing any
        // earlier hash instead of adding a second row.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f8261201dbd6d5c606e7f0999e3715f')");
      }

      // Drops all tables.
      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // Room calls this when it falls back to destructive migration. Dropping a table also drops
        // its indices, so no DROP INDEX is needed. room_master_table is left in place, and its
        // hash row is overwritten when createAllTables runs again.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `keyword_cluster`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `ai_hs_list`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `product_exposure_log`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `product_click_log`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `product_bin_list`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `home_product_cache`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `personal_notify_cooldown`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `home_channel_cache`");
      }

      // No extra work runs after the tables are first created.
      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Starts the invalidation tracker on this connection so that writes to the eight tables
        // listed in createInvalidationTracker can notify observers.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        // Runs before migrations and removes any FTS content-sync triggers through Room's helper,
        // so migration steps can alter tables without them.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares every table on disk with the expected schema.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        // Each Column takes the name, declared type, NOT NULL flag, position in the primary key (1
        // for the first key column, 0 when not in the key), default value and a creation-source
        // flag. Every column here is NOT NULL with no default. The map capacity equals the column
        // count.
        final HashMap<String, TableInfo.Column> _columnsKeywordCluster = new HashMap<String, TableInfo.Column>(2);
        _columnsKeywordCluster.put("kid", new TableInfo.Column("kid", "TEXT", true, 1, null, 1));
        _columnsKeywordCluster.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, 1));
        // No foreign keys are declared, so this set stays empty, and a table on disk that has a
        // foreign key fails the comparison.
        final HashSet _foreignKeysKeywordCluster = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesKeywordCluster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeywordCluster = new TableInfo("keyword_cluster", _columnsKeywordCluster, _foreignKeysKeywordCluster, _indicesKeywordCluster);
        // Reads the live columns, foreign keys and indices of keyword_cluster from this
        // connection.
        final TableInfo _existingKeywordCluster = TableInfo.Companion.read(db, "keyword_cluster");
        // Validation stops at the first mismatch, in the same table order as createAllTables. The
        // message therefore names only that table, even if later tables also differ.
        if (!_infoKeywordCluster.equals(_existingKeywordCluster)) {
          // The message gives the table, the entity class name and both descriptions, so a
          // maintainer can compare the Expected columns and indices line by line with the Found
          // ones.
          return new RoomOpenDelegate.ValidationResult(false, "keyword_cluster(com.fe.calroro.room.entity.KeywordClusterEntity).\n"
                  + " Expected:\n" + _infoKeywordCluster + "\n"
                  + " Found:\n" + _existingKeywordCluster);
        }
        final HashMap<String, TableInfo.Column> _columnsAiHsList = new HashMap<String, TableInfo.Column>(2);
        _columnsAiHsList.put("ai_hs", new TableInfo.Column("ai_hs", "TEXT", true, 1, null, 1));
        _columnsAiHsList.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysAiHsList = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesAiHsList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAiHsList = new TableInfo("ai_hs_list", _columnsAiHsList, _foreignKeysAiHsList, _indicesAiHsList);
        final TableInfo _existingAiHsList = TableInfo.Companion.read(db, "ai_hs_list");
        if (!_infoAiHsList.equals(_existingAiHsList)) {
          return new RoomOpenDelegate.ValidationResult(false, "ai_hs_list(com.fe.calroro.room.entity.AiHsEntity).\n"
                  + " Expected:\n" + _infoAiHsList + "\n"
                  + " Found:\n" + _existingAiHsList);
        }
        final HashMap<String, TableInfo.Column> _columnsProductExposureLog = new HashMap<String, TableInfo.Column>(5);
        _columnsProductExposureLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProductExposureLog.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, 1));
        _columnsProductExposureLog.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsProductExposureLog.put("duringTime", new TableInfo.Column("duringTime", "INTEGER", true, 0, null, 1));
        _columnsProductExposureLog.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysProductExposureLog = new HashSet(0);
        // Capacity 1 fits the single pid index. An on-disk table that lacks
        // index_product_exposure_log_pid, or has an extra index, does not equal this description.
        final HashSet<TableInfo.Index> _indicesProductExposureLog = new HashSet<TableInfo.Index>(1);
        _indicesProductExposureLog.add(new TableInfo.Index("index_product_exposure_log_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        final TableInfo _infoProductExposureLog = new TableInfo("product_exposure_log", _columnsProductExposureLog, _foreignKeysProductExposureLog, _indicesProductExposureLog);
        final TableInfo _existingProductExposureLog = TableInfo.Companion.read(db, "product_exposure_log");
        if (!_infoProductExposureLog.equals(_existingProductExposureLog)) {
          return new RoomOpenDelegate.ValidationResult(false, "product_exposure_log(com.fe.calroro.room.entity.ProductExposureLogEntity).\n"
                  + " Expected:\n" + _infoProductExposureLog + "\n"
                  + " Found:\n" + _existingProductExposureLog);
        }
        final HashMap<String, TableInfo.Column> _columnsProductClickLog = new HashMap<String, TableInfo.Column>(3);
        _columnsProductClickLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProductClickLog.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, 1));
        // timestamp is expected as TEXT here, so an existing product_click_log that declares it
        // INTEGER fails at this check.
        _columnsProductClickLog.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysProductClickLog = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesProductClickLog = new HashSet<TableInfo.Index>(1);
        _indicesProductClickLog.add(new TableInfo.Index("index_product_click_log_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        final TableInfo _infoProductClickLog = new TableInfo("product_click_log", _columnsProductClickLog, _foreignKeysProductClickLog, _indicesProductClickLog);
        final TableInfo _existingProductClickLog = TableInfo.Companion.read(db, "product_click_log");
        if (!_infoProductClickLog.equals(_existingProductClickLog)) {
          return new RoomOpenDelegate.ValidationResult(false, "product_click_log(com.fe.calroro.room.entity.ProductClickLogEntity).\n"
                  + " Expected:\n" + _infoProductClickLog + "\n"
                  + " Found:\n" + _existingProductClickLog);
        }
        final HashMap<String, TableInfo.Column> _columnsProductBinList = new HashMap<String, TableInfo.Column>(4);
        _columnsProductBinList.put("pid", new TableInfo.Column("pid", "TEXT", true, 1, null, 1));
        _columnsProductBinList.put("ek", new TableInfo.Column("ek", "REAL", true, 0, null, 1));
        _columnsProductBinList.put("bin", new TableInfo.Column("bin", "TEXT", true, 0, null, 1));
        _columnsProductBinList.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysProductBinList = new HashSet(0);
        // Two indices are expected. A database built with only index_product_bin_list_pid reads
        // back one index, equals fails, and the result is false with product_bin_list named in the
        // message.
        final HashSet<TableInfo.Index> _indicesProductBinList = new HashSet<TableInfo.Index>(2);
        _indicesProductBinList.add(new TableInfo.Index("index_product_bin_list_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        _indicesProductBinList.add(new TableInfo.Index("index_product_bin_list_bin", false, Arrays.asList("bin"), Arrays.asList("ASC")));
        final TableInfo _infoProductBinList = new TableInfo("product_bin_list", _columnsProductBinList, _foreignKeysProductBinList, _indicesProductBinList);
        final TableInfo _existingProductBinList = TableInfo.Companion.read(db, "product_bin_list");
        if (!_infoProductBinList.equals(_existingProductBinList)) {
          return new RoomOpenDelegate.ValidationResult(false, "product_bin_list(com.fe.calroro.room.entity.ProductBinListEntity).\n"
                  + " Expected:\n" + _infoProductBinList + "\n"
                  + " Found:\n" + _existingProductBinList);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeProductCache = new HashMap<String, TableInfo.Column>(4);
        _columnsHomeProductCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHomeProductCache.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, 1));
        _columnsHomeProductCache.put("aiProduct", new TableInfo.Column("aiProduct", "TEXT", true, 0, null, 1));
        _columnsHomeProductCache.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeProductCache = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesHomeProductCache = new HashSet<TableInfo.Index>(1);
        _indicesHomeProductCache.add(new TableInfo.Index("index_home_product_cache_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        final TableInfo _infoHomeProductCache = new TableInfo("home_product_cache", _columnsHomeProductCache, _foreignKeysHomeProductCache, _indicesHomeProductCache);
        final TableInfo _existingHomeProductCache = TableInfo.Companion.read(db, "home_product_cache");
        if (!_infoHomeProductCache.equals(_existingHomeProductCache)) {
          return new RoomOpenDelegate.ValidationResult(false, "home_product_cache(com.fe.calroro.room.entity.HomeProductCacheEntity).\n"
                  + " Expected:\n" + _infoHomeProductCache + "\n"
                  + " Found:\n" + _existingHomeProductCache);
        }
        final HashMap<String, TableInfo.Column> _columnsPersonalNotifyCooldown = new HashMap<String, TableInfo.Column>(2);
        _columnsPersonalNotifyCooldown.put("pid", new TableInfo.Column("pid", "TEXT", true, 1, null, 1));
        _columnsPersonalNotifyCooldown.put("notifiedAt", new TableInfo.Column("notifiedAt", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPersonalNotifyCooldown = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesPersonalNotifyCooldown = new HashSet<TableInfo.Index>(1);
        // This mirrors the cooldown index created right after personal_notify_cooldown.
        _indicesPersonalNotifyCooldown.add(new TableInfo.Index("index_personal_notify_cooldown_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        final TableInfo _infoPersonalNotifyCooldown = new TableInfo("personal_notify_cooldown", _columnsPersonalNotifyCooldown, _foreignKeysPersonalNotifyCooldown, _indicesPersonalNotifyCooldown);
        final TableInfo _existingPersonalNotifyCooldown = TableInfo.Companion.read(db, "personal_notify_cooldown");
        if (!_infoPersonalNotifyCooldown.equals(_existingPersonalNotifyCooldown)) {
          return new RoomOpenDelegate.ValidationResult(false, "personal_notify_cooldown(com.fe.calroro.room.entity.PersonalNotifyCooldownEntity).\n"
                  + " Expected:\n" + _infoPersonalNotifyCooldown + "\n"
                  + " Found:\n" + _existingPersonalNotifyCooldown);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeChannelCache = new HashMap<String, TableInfo.Column>(3);
        _columnsHomeChannelCache.put("cacheKey", new TableInfo.Column("cacheKey", "TEXT", true, 1, null, 1));
        _columnsHomeChannelCache.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, 1));
        _columnsHomeChannelCache.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeChannelCache = new HashSet(0);
        // Zero indices are expected, matching createAllTables.
        final HashSet<TableInfo.Index> _indicesHomeChannelCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeChannelCache = new TableInfo("home_channel_cache", _columnsHomeChannelCache, _foreignKeysHomeChannelCache, _indicesHomeChannelCache);
        final TableInfo _existingHomeChannelCache = TableInfo.Companion.read(db, "home_channel_cache");
        if (!_infoHomeChannelCache.equals(_existingHomeChannelCache)) {
          return new RoomOpenDelegate.ValidationResult(false, "home_channel_cache(com.fe.calroro.room.entity.HomeChannelCacheEntity).\n"
                  + " Expected:\n" + _infoHomeChannelCache + "\n"
                  + " Found:\n" + _existingHomeChannelCache);
        }
        // Reached only when all eight tables matched, and null means there is no error message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the tracked table names. A table left out here would not notify observers when it
    // is written.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "keyword_cluster","ai_hs_list","product_exposure_log","product_click_log","product_bin_list","home_product_cache","personal_notify_cooldown","home_channel_cache");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of these eight tables but keeps the tables themselves, so the schema and
    // room_master_table stay. The false argument says no foreign keys are involved, consistent
    // with every expected foreign-key set being empty.
    super.performClear(false, "keyword_cluster","ai_hs_list","product_exposure_log","product_click_log","product_bin_list","home_product_cache","personal_notify_cooldown","home_channel_cache");
  }

  // Type converters required by each DAO.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The keys are the DAO interfaces the getters return, and each value comes from the
    // implementation class that getter builds. For example, CacheSyncDao pairs with
    // KeywordClusterDaoImpl, the class getProductBinDao creates, so these pairs must move together
    // with the getters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CacheSyncDao.class, KeywordClusterDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AiHsListDao.class, AiHsListDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductCacheDao.class, ProductExposureDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BinStatDao.class, BinStatDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductBinListDao.class, ProductBinListDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HomeProductCacheDao.class, HomeProductCacheDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CooldownDao.class, CooldownDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HomeChannelCacheDao.class, HomeChannelCacheDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are used.
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // A new empty set is returned on each call.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are defined.
  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // The list is empty, so Room has no automatic migration to apply between versions.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  /**
   * Lazily creates one AiHsListDaoImpl per database. The unlocked read at the top returns quickly
   * once the field is set. The second null check inside synchronized(this) stops two threads that
   * both saw null from each building an instance.
   */
  @Override
  public AiHsListDao getAiHsListDao() {
    if (keywordClusterDao != null) {
      return keywordClusterDao;
    } else {
      // Locks on the database object, the same monitor all eight getters use, so only one DAO is
      // being built at a time.
      synchronized(this) {
        if(keywordClusterDao == null) {
          keywordClusterDao = new AiHsListDaoImpl(this);
        }
        return keywordClusterDao;
      }
    }
  }

  /**
   * Returns a HomeChannelCacheDao built as HomeChannelCacheDaoImpl and stored in aiHsDao, using
   * the same double-checked pattern as getAiHsListDao.
   */
  @Override
  public HomeChannelCacheDao getProductExposureDao() {
    if (aiHsDao != null) {
      return aiHsDao;
    } else {
      synchronized(this) {
        if(aiHsDao == null) {
          aiHsDao = new HomeChannelCacheDaoImpl(this);
        }
        return aiHsDao;
      }
    }
  }

  /**
   * Uses the same lazy, double-checked creation, and the returned instance is reused for the
   * lifetime of this database object.
   */
  @Override
  public HomeProductCacheDao getHomeProductCacheDao() {
    if (homeProductCacheDao != null) {
      return homeProductCacheDao;
    } else {
      synchronized(this) {
        if(homeProductCacheDao == null) {
          homeProductCacheDao = new HomeProductCacheDaoImpl(this);
        }
        return homeProductCacheDao;
      }
    }
  }

  /**
   * Returns a CacheSyncDao built as KeywordClusterDaoImpl and cached in productExposureLogDao.
   */
  @Override
  public CacheSyncDao getProductBinDao() {
    if (productExposureLogDao != null) {
      return productExposureLogDao;
    } else {
      synchronized(this) {
        if(productExposureLogDao == null) {
          productExposureLogDao = new KeywordClusterDaoImpl(this);
        }
        return productExposureLogDao;
      }
    }
  }

  /**
   * Builds CooldownDaoImpl once and caches it in personalNotifyCooldownDao.
   */
  @Override
  public CooldownDao getPersonalNotifyDao() {
    if (personalNotifyCooldownDao != null) {
      return personalNotifyCooldownDao;
    } else {
      synchronized(this) {
        if(personalNotifyCooldownDao == null) {
          personalNotifyCooldownDao = new CooldownDaoImpl(this);
        }
        return personalNotifyCooldownDao;
      }
    }
  }

  /**
   * Returns a ProductBinListDao built as ProductBinListDaoImpl and cached in homeChannelCacheDao.
   */
  @Override
  public ProductBinListDao getHomeChannelDao() {
    if (homeChannelCacheDao != null) {
      return homeChannelCacheDao;
    } else {
      synchronized(this) {
        if(homeChannelCacheDao == null) {
          homeChannelCacheDao = new ProductBinListDaoImpl(this);
        }
        return homeChannelCacheDao;
      }
    }
  }

  /**
   * Returns a BinStatDao built as BinStatDaoImpl and cached in productBinListDao.
   */
  @Override
  public BinStatDao getProductClickDao() {
    if (productBinListDao != null) {
      return productBinListDao;
    } else {
      synchronized(this) {
        if(productBinListDao == null) {
          productBinListDao = new BinStatDaoImpl(this);
        }
        return productBinListDao;
      }
    }
  }

  /**
   * Returns a ProductCacheDao built as ProductExposureDaoImpl and cached in productClickLogDao.
   * Like every implementation here, it receives this database in its constructor.
   */
  @Override
  public ProductCacheDao getDiscountDao() {
    if (productClickLogDao != null) {
      return productClickLogDao;
    } else {
      synchronized(this) {
        if(productClickLogDao == null) {
          productClickLogDao = new ProductExposureDaoImpl(this);
        }
        // The field is returned while the lock is still held, so a caller that reaches this line
        // never gets null.
        return productClickLogDao;
      }
    }
  }
}
