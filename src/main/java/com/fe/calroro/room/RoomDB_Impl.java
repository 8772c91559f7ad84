package com.fe.calroro.room;

import androidx.room.InvalidationTracker;
import androidx.room.a0_2;
import androidx.room.util.n_2;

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
 * Room database with eight tables at schema version 8. Each DAO is created once per database
 * instance, on first request.
 */
@SuppressWarnings("unchecked")
public final class RoomDB_Impl extends RoomDB {
  /**
   * The fields are volatile so that a DAO published inside the lock is fully visible to threads
   * that read the field without the lock. The field names do not follow the types they hold, so go
   * by each getter to see which Impl a field stores.
   */
  private volatile CacheSyncDao productExposureLogDao;

  private volatile ProductCacheDao productClickLogDao;

  private volatile BinStatDao productBinListDao;

  private volatile ProductBinListDao homeChannelCacheDao;

  private volatile HomeProductCacheDao homeProductCacheDao;

  private volatile CooldownDao personalNotifyCooldownDao;

  private volatile HomeChannelCacheDao aiHsDao;

  private volatile AiHsListDao keywordClusterDao;

  // Open delegate for schema version 8: creates, drops and validates the tables.
  @Override
  protected a0_2 r() {
    // The first hash must equal the identity_hash written into room_master_table at the end of the
    // create callback. Changing any table, column or index means updating version, both hashes,
    // the CREATE statements and the expected schema in j together.
    return new a0_2(8, "8f8261201dbd6d5c606e7f0999e3715f", "2bf1be28c722cafdb65d790b6829d9fe") {
      // Creates all tables and indices and records the identity hash.
      @Override
      public void a(final w5.b_2 db) {
        // IF NOT EXISTS lets every statement here run against a database where some of the tables
        // already exist, without failing.
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `keyword_cluster` (`kid` TEXT NOT NULL, `keyword` TEXT NOT NULL, PRIMARY KEY(`kid`))");
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `ai_hs_list` (`ai_hs` TEXT NOT NULL, `time` TEXT NOT NULL, PRIMARY KEY(`ai_hs`))");
        // With AUTOINCREMENT, SQLite does not give a new row the id of a row that was deleted, so
        // ids only grow.
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `product_exposure_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duringTime` INTEGER NOT NULL, `isSent` INTEGER NOT NULL)");
        w5.a_2.a(db, "CREATE INDEX IF NOT EXISTS `index_product_exposure_log_pid` ON `product_exposure_log` (`pid`)");
        // timestamp is TEXT in this table but INTEGER in home_product_cache. j expects the same
        // split, so changing the type on one side alone breaks validation.
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `product_click_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` TEXT NOT NULL, `timestamp` TEXT NOT NULL)");
        w5.a_2.a(db, "CREATE INDEX IF NOT EXISTS `index_product_click_log_pid` ON `product_click_log` (`pid`)");
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `product_bin_list` (`pid` TEXT NOT NULL, `ek` REAL NOT NULL, `bin` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        // pid is already the primary key, but this separate index is still part of the expected
        // schema in j. Dropping it from only one of the two places makes validation fail.
        w5.a_2.a(db, "CREATE INDEX IF NOT EXISTS `index_product_bin_list_pid` ON `product_bin_list` (`pid`)");
        w5.a_2.a(db, "CREATE INDEX IF NOT EXISTS `index_product_bin_list_bin` ON `product_bin_list` (`bin`)");
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `home_product_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` TEXT NOT NULL, `aiProduct` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        w5.a_2.a(db, "CREATE INDEX IF NOT EXISTS `index_home_product_cache_pid` ON `home_product_cache` (`pid`)");
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `personal_notify_cooldown` (`pid` TEXT NOT NULL, `notifiedAt` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        // This index on the primary key column is also listed in j, so both places must change
        // together.
        w5.a_2.a(db, "CREATE INDEX IF NOT EXISTS `index_personal_notify_cooldown_pid` ON `personal_notify_cooldown` (`pid`)");
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `home_channel_cache` (`cacheKey` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`cacheKey`))");
        // This table is created after the user tables and holds only the identity hash row.
        w5.a_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row in room_master_table, so
        // running this callback again replaces the hash instead of adding a second row.
        w5.a_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f8261201dbd6d5c606e7f0999e3715f')");
      }

      // Drops all tables.
      @Override
      public void b(final w5.b_2 db) {
        // Only the eight user tables are dropped. room_master_table is left in place and is
        // rewritten the next time the create callback runs.
        w5.a_2.a(db, "DROP TABLE IF EXISTS `keyword_cluster`");
        w5.a_2.a(db, "DROP TABLE IF EXISTS `ai_hs_list`");
        w5.a_2.a(db, "DROP TABLE IF EXISTS `product_exposure_log`");
        w5.a_2.a(db, "DROP TABLE IF EXISTS `product_click_log`");
        w5.a_2.a(db, "DROP TABLE IF EXISTS `product_bin_list`");
        w5.a_2.a(db, "DROP TABLE IF EXISTS `home_product_cache`");
        w5.a_2.a(db, "DROP TABLE IF EXISTS `personal_notify_cooldown`");
        w5.a_2.a(db, "DROP TABLE IF EXISTS `home_channel_cache`");
      }

      @Override
      public void f(final w5.b_2 db) {
      }

      @Override
      public void g(final w5.b_2 db) {
        P(db);
      }

      @Override
      public void h(final w5.b_2 db) {
      }

      @Override
      public void i(final w5.b_2 db) {
        androidx.room.util.b_2.a(db);
      }

      // Compares every table on disk with the expected schema.
      @Override
      public a0_2.a_2 j(final w5.b_2 db) {
        final HashMap<String, n_2.a_2> _columnsKeywordCluster = new HashMap<String, n_2.a_2>(2);
        // The third argument is true for every column here, matching NOT NULL in the DDL. The
        // fourth is 1 only for the PRIMARY KEY column and 0 for the others.
        _columnsKeywordCluster.put("kid", new n_2.a_2("kid", "TEXT", true, 1, null, 1));
        _columnsKeywordCluster.put("keyword", new n_2.a_2("keyword", "TEXT", true, 0, null, 1));
        // No table declares foreign keys, so the drop order in b and the create order in a carry
        // no dependency.
        final HashSet _foreignKeysKeywordCluster = new HashSet(0);
        final HashSet<n_2.d_2> _indicesKeywordCluster = new HashSet<n_2.d_2>(0);
        final n_2 _infoKeywordCluster = new n_2("keyword_cluster", _columnsKeywordCluster, _foreignKeysKeywordCluster, _indicesKeywordCluster);
        // Reads the layout of the table as it exists on disk, for comparison with the expected
        // layout built above.
        final n_2 _existingKeywordCluster = n_2.a(db, "keyword_cluster");
        // The first table that differs ends validation with a false result, and the tables after
        // it are not checked. The message names the table and entity class and prints both the
        // expected and the found layout.
        if (!_infoKeywordCluster.equals(_existingKeywordCluster)) {
          return new a0_2.a_2(false, "keyword_cluster(com.fe.calroro.room.entity.KeywordClusterEntity).\n"
                  + " Expected:\n" + _infoKeywordCluster + "\n"
                  + " Found:\n" + _existingKeywordCluster);
        }
        final HashMap<String, n_2.a_2> _columnsAiHsList = new HashMap<String, n_2.a_2>(2);
        _columnsAiHsList.put("ai_hs", new n_2.a_2("ai_hs", "TEXT", true, 1, null, 1));
        _columnsAiHsList.put("time", new n_2.a_2("time", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysAiHsList = new HashSet(0);
        final HashSet<n_2.d_2> _indicesAiHsList = new HashSet<n_2.d_2>(0);
        final n_2 _infoAiHsList = new n_2("ai_hs_list", _columnsAiHsList, _foreignKeysAiHsList, _indicesAiHsList);
        final n_2 _existingAiHsList = n_2.a(db, "ai_hs_list");
        if (!_infoAiHsList.equals(_existingAiHsList)) {
          return new a0_2.a_2(false, "ai_hs_list(com.fe.calroro.room.entity.AiHsEntity).\n"
                  + " Expected:\n" + _infoAiHsList + "\n"
                  + " Found:\n" + _existingAiHsList);
        }
        final HashMap<String, n_2.a_2> _columnsProductExposureLog = new HashMap<String, n_2.a_2>(5);
        _columnsProductExposureLog.put("id", new n_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsProductExposureLog.put("pid", new n_2.a_2("pid", "TEXT", true, 0, null, 1));
        _columnsProductExposureLog.put("startTime", new n_2.a_2("startTime", "INTEGER", true, 0, null, 1));
        _columnsProductExposureLog.put("duringTime", new n_2.a_2("duringTime", "INTEGER", true, 0, null, 1));
        _columnsProductExposureLog.put("isSent", new n_2.a_2("isSent", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysProductExposureLog = new HashSet(0);
        final HashSet<n_2.d_2> _indicesProductExposureLog = new HashSet<n_2.d_2>(1);
        // The name and column must match the CREATE INDEX text exactly. ASC is expected because
        // the CREATE statement gives no direction, and false marks the index as not unique.
        _indicesProductExposureLog.add(new n_2.d_2("index_product_exposure_log_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        final n_2 _infoProductExposureLog = new n_2("product_exposure_log", _columnsProductExposureLog, _foreignKeysProductExposureLog, _indicesProductExposureLog);
        final n_2 _existingProductExposureLog = n_2.a(db, "product_exposure_log");
        if (!_infoProductExposureLog.equals(_existingProductExposureLog)) {
          return new a0_2.a_2(false, "product_exposure_log(com.fe.calroro.room.entity.ProductExposureLogEntity).\n"
                  + " Expected:\n" + _infoProductExposureLog + "\n"
                  + " Found:\n" + _existingProductExposureLog);
        }
        final HashMap<String, n_2.a_2> _columnsProductClickLog = new HashMap<String, n_2.a_2>(3);
        _columnsProductClickLog.put("id", new n_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsProductClickLog.put("pid", new n_2.a_2("pid", "TEXT", true, 0, null, 1));
        _columnsProductClickLog.put("timestamp", new n_2.a_2("timestamp", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysProductClickLog = new HashSet(0);
        final HashSet<n_2.d_2> _indicesProductClickLog = new HashSet<n_2.d_2>(1);
        _indicesProductClickLog.add(new n_2.d_2("index_product_click_log_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        final n_2 _infoProductClickLog = new n_2("product_click_log", _columnsProductClickLog, _foreignKeysProductClickLog, _indicesProductClickLog);
        final n_2 _existingProductClickLog = n_2.a(db, "product_click_log");
        if (!_infoProductClickLog.equals(_existingProductClickLog)) {
          return new a0_2.a_2(false, "product_click_log(com.fe.calroro.room.entity.ProductClickLogEntity).\n"
                  + " Expected:\n" + _infoProductClickLog + "\n"
                  + " Found:\n" + _existingProductClickLog);
        }
        final HashMap<String, n_2.a_2> _columnsProductBinList = new HashMap<String, n_2.a_2>(4);
        _columnsProductBinList.put("pid", new n_2.a_2("pid", "TEXT", true, 1, null, 1));
        _columnsProductBinList.put("ek", new n_2.a_2("ek", "REAL", true, 0, null, 1));
        _columnsProductBinList.put("bin", new n_2.a_2("bin", "TEXT", true, 0, null, 1));
        _columnsProductBinList.put("timeStamp", new n_2.a_2("timeStamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysProductBinList = new HashSet(0);
        final HashSet<n_2.d_2> _indicesProductBinList = new HashSet<n_2.d_2>(2);
        _indicesProductBinList.add(new n_2.d_2("index_product_bin_list_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        _indicesProductBinList.add(new n_2.d_2("index_product_bin_list_bin", false, Arrays.asList("bin"), Arrays.asList("ASC")));
        final n_2 _infoProductBinList = new n_2("product_bin_list", _columnsProductBinList, _foreignKeysProductBinList, _indicesProductBinList);
        final n_2 _existingProductBinList = n_2.a(db, "product_bin_list");
        if (!_infoProductBinList.equals(_existingProductBinList)) {
          return new a0_2.a_2(false, "product_bin_list(com.fe.calroro.room.entity.ProductBinListEntity).\n"
                  + " Expected:\n" + _infoProductBinList + "\n"
                  + " Found:\n" + _existingProductBinList);
        }
        final HashMap<String, n_2.a_2> _columnsHomeProductCache = new HashMap<String, n_2.a_2>(4);
        _columnsHomeProductCache.put("id", new n_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsHomeProductCache.put("pid", new n_2.a_2("pid", "TEXT", true, 0, null, 1));
        _columnsHomeProductCache.put("aiProduct", new n_2.a_2("aiProduct", "TEXT", true, 0, null, 1));
        _columnsHomeProductCache.put("timestamp", new n_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeProductCache = new HashSet(0);
        final HashSet<n_2.d_2> _indicesHomeProductCache = new HashSet<n_2.d_2>(1);
        _indicesHomeProductCache.add(new n_2.d_2("index_home_product_cache_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        final n_2 _infoHomeProductCache = new n_2("home_product_cache", _columnsHomeProductCache, _foreignKeysHomeProductCache, _indicesHomeProductCache);
        final n_2 _existingHomeProductCache = n_2.a(db, "home_product_cache");
        if (!_infoHomeProductCache.equals(_existingHomeProductCache)) {
          return new a0_2.a_2(false, "home_product_cache(com.fe.calroro.room.entity.HomeProductCacheEntity).\n"
                  + " Expected:\n" + _infoHomeProductCache + "\n"
                  + " Found:\n" + _existingHomeProductCache);
        }
        final HashMap<String, n_2.a_2> _columnsPersonalNotifyCooldown = new HashMap<String, n_2.a_2>(2);
        _columnsPersonalNotifyCooldown.put("pid", new n_2.a_2("pid", "TEXT", true, 1, null, 1));
        _columnsPersonalNotifyCooldown.put("notifiedAt", new n_2.a_2("notifiedAt", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPersonalNotifyCooldown = new HashSet(0);
        final HashSet<n_2.d_2> _indicesPersonalNotifyCooldown = new HashSet<n_2.d_2>(1);
        _indicesPersonalNotifyCooldown.add(new n_2.d_2("index_personal_notify_cooldown_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
        final n_2 _infoPersonalNotifyCooldown = new n_2("personal_notify_cooldown", _columnsPersonalNotifyCooldown, _foreignKeysPersonalNotifyCooldown, _indicesPersonalNotifyCooldown);
        final n_2 _existingPersonalNotifyCooldown = n_2.a(db, "personal_notify_cooldown");
        if (!_infoPersonalNotifyCooldown.equals(_existingPersonalNotifyCooldown)) {
          return new a0_2.a_2(false, "personal_notify_cooldown(com.fe.calroro.room.entity.PersonalNotifyCooldownEntity).\n"
                  + " Expected:\n" + _infoPersonalNotifyCooldown + "\n"
                  + " Found:\n" + _existingPersonalNotifyCooldown);
        }
        final HashMap<String, n_2.a_2> _columnsHomeChannelCache = new HashMap<String, n_2.a_2>(3);
        _columnsHomeChannelCache.put("cacheKey", new n_2.a_2("cacheKey", "TEXT", true, 1, null, 1));
        _columnsHomeChannelCache.put("payloadJson", new n_2.a_2("payloadJson", "TEXT", true, 0, null, 1));
        _columnsHomeChannelCache.put("updatedAt", new n_2.a_2("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeChannelCache = new HashSet(0);
        // An empty index set is expected here because only the primary key is declared for this
        // table, and no CREATE INDEX is run for it.
        final HashSet<n_2.d_2> _indicesHomeChannelCache = new HashSet<n_2.d_2>(0);
        final n_2 _infoHomeChannelCache = new n_2("home_channel_cache", _columnsHomeChannelCache, _foreignKeysHomeChannelCache, _indicesHomeChannelCache);
        final n_2 _existingHomeChannelCache = n_2.a(db, "home_channel_cache");
        if (!_infoHomeChannelCache.equals(_existingHomeChannelCache)) {
          return new a0_2.a_2(false, "home_channel_cache(com.fe.calroro.room.entity.HomeChannelCacheEntity).\n"
                  + " Expected:\n" + _infoHomeChannelCache + "\n"
                  + " Found:\n" + _existingHomeChannelCache);
        }
        // All eight tables matched their expected column types, nullability, primary keys and
        // indices.
        return new a0_2.a_2(true, null);
      }
    };
  }

  @Override
  protected InvalidationTracker q() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names listed here must cover every table created above, so that invalidation reaches
    // observers of each one. The empty maps mean there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "keyword_cluster","ai_hs_list","product_exposure_log","product_click_log","product_bin_list","home_product_cache","personal_notify_cooldown","home_channel_cache");
  }

  // Type converters required by each DAO.
  @Override
  protected Map<Class<?>, List<Class<?>>> F() {
    // Every DAO interface maps to an empty converter list, so no DAO declares type converters. The
    // keys are the interfaces the getters return, not the Impl class names that supply the lists.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CacheSyncDao.class, KeywordClusterDaoImpl.emptyList());
    _typeConvertersMap.put(AiHsListDao.class, AiHsListDaoImpl.emptyList());
    _typeConvertersMap.put(ProductCacheDao.class, ProductExposureDaoImpl.emptyList());
    _typeConvertersMap.put(BinStatDao.class, BinStatDaoImpl.emptyList());
    _typeConvertersMap.put(ProductBinListDao.class, ProductBinListDaoImpl.emptyList());
    _typeConvertersMap.put(HomeProductCacheDao.class, HomeProductCacheDaoImpl.emptyList());
    _typeConvertersMap.put(CooldownDao.class, CooldownDaoImpl.emptyList());
    _typeConvertersMap.put(HomeChannelCacheDao.class, HomeChannelCacheDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  // No auto-migration specs are used.
  @Override
  public Set C() {
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are defined.
  @Override
  public List v(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  /**
   * The unlocked read serves the common case. The second null check inside the lock makes sure
   * only one instance is created when two threads arrive together. Every getter locks on this, so
   * DAO creation is serialized across all of them.
   */
  @Override
  public AiHsListDao getAiHsListDao() {
    if (keywordClusterDao != null) {
      return keywordClusterDao;
    } else {
      synchronized(this) {
        if(keywordClusterDao == null) {
          // keywordClusterDao holds the AiHsListDaoImpl that this getter returns.
          keywordClusterDao = new AiHsListDaoImpl(this);
        }
        return keywordClusterDao;
      }
    }
  }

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

  @Override
  public ProductCacheDao getDiscountDao() {
    if (productClickLogDao != null) {
      return productClickLogDao;
    } else {
      synchronized(this) {
        if(productClickLogDao == null) {
          productClickLogDao = new ProductExposureDaoImpl(this);
        }
        return productClickLogDao;
      }
    }
  }
}
