/*
 * Defines the app's Room database, the DAO accessors it exposes, and the chain of schema
 * migrations from version 1 to 8. getDatabase returns the stored instance when one exists;
 * otherwise it builds the database named shoppingDB under the companion's lock and registers every
 * migration. Room runs the registered steps in version order when an older file is opened, then
 * checks the resulting tables against the entity definitions. Each SQL statement here therefore
 * has to produce the columns, types and indexes those entities declare. Each migration object is
 * created once and returned by its getter.
 */
package com.fe.calroro.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fe.calroro.room.dao.AiHsListDao
import com.fe.calroro.room.dao.BinStatDao
import com.fe.calroro.room.dao.CacheSyncDao
import com.fe.calroro.room.dao.CooldownDao
import com.fe.calroro.room.dao.HomeChannelCacheDao
import com.fe.calroro.room.dao.HomeProductCacheDao
import com.fe.calroro.room.dao.ProductBinListDao
import com.fe.calroro.room.dao.ProductCacheDao

abstract class RoomDB : RoomDatabase() {
    /**
     * Each accessor returns the DAO type in its signature, which does not always match its name;
     * getDiscountDao, for example, gives a ProductCacheDao.
     */
    abstract fun getDiscountDao(): ProductCacheDao
    abstract fun getProductExposureDao(): HomeChannelCacheDao
    abstract fun getProductBinDao(): CacheSyncDao
    abstract fun getProductClickDao(): BinStatDao
    abstract fun getAiHsListDao(): AiHsListDao
    abstract fun getHomeProductCacheDao(): HomeProductCacheDao
    abstract fun getPersonalNotifyDao(): CooldownDao
    abstract fun getHomeChannelDao(): ProductBinListDao

    companion object RoomDBProvider {
        @Volatile
        private var instance: RoomDB? = null

        private val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets this step pass on a database that already has the table, and
                // ai_hs is the primary key, so each value appears once.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS ai_hs_list (
                        ai_hs TEXT NOT NULL PRIMARY KEY,
                        time TEXT NOT NULL
                    )
                    """.trimIndent())
            }
        }

        private val migration2To3: Migration = object : Migration(2, 3) {
            // Creates three tables, each with an index on pid, plus an index on bin for
            // product_bin_list.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 建立 product_exposure_log表格
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS product_exposure_log (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        pid TEXT NOT NULL,
                        startTime INTEGER NOT NULL,
                        duringTime INTEGER NOT NULL,
                        isSent INTEGER NOT NULL DEFAULT 0
                    )
                """.trimIndent())

                // 建立索引
                database.execSQL("CREATE INDEX index_product_exposure_log_pid ON product_exposure_log(pid)")

                // 建立 product_click_log 表格
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS product_click_log (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        pid TEXT NOT NULL,
                        timestamp TEXT NOT NULL
                    )
                """.trimIndent())

                // 建立索引
                database.execSQL("CREATE INDEX index_product_click_log_pid ON product_click_log(pid)")

                // 建立 product_bin_list 表格
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS product_bin_list (
                        pid TEXT NOT NULL PRIMARY KEY,
                        ek REAL NOT NULL,
                        bin TEXT NOT NULL
                    )
                """.trimIndent())

                // 建立索引
                database.execSQL("CREATE INDEX index_product_bin_list_pid ON product_bin_list(pid)")
                // Lets rows of product_bin_list be looked up by bin as well as by pid.
                database.execSQL("CREATE INDEX index_product_bin_list_bin ON product_bin_list(bin)")
            }
        }

        private val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only accepts an added NOT NULL column if it has a non-null default, so
                // existing rows get timeStamp 0.
                database.execSQL("ALTER TABLE product_bin_list ADD COLUMN timeStamp INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration4To5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // pid is not unique in this table, so one product can have several rows; the index
                // on pid is added later in migration7To8.
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS home_product_cache (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        pid TEXT NOT NULL,
                        aiProduct TEXT NOT NULL,
                        timestamp INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
            }
        }

        private val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 建立 personal_notify_cooldown 表格
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS personal_notify_cooldown (
                        pid TEXT NOT NULL PRIMARY KEY,
                        notifiedAt INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
                // IF NOT EXISTS keeps this statement from failing when the index is already
                // present.
                database.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_personal_notify_cooldown_pid " +
                        "ON personal_notify_cooldown(pid)"
                )
            }
        }

        private val migration6To7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // cacheKey is the primary key, so each key holds a single payloadJson row with its
                // updatedAt time.
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS home_channel_cache (
                        cacheKey TEXT NOT NULL PRIMARY KEY,
                        payloadJson TEXT NOT NULL,
                        updatedAt INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
            }
        }

        private val migration7To8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Indexes the pid column of home_product_cache, which migration4To5 created
                // without an index.
                database.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_home_product_cache_pid " +
                        "ON home_product_cache(pid)"
                )
            }
        }

        /**
         * Uses applicationContext so the database does not keep the caller's context alive. With
         * no fallback configured, Room throws when it opens a file whose version has no registered
         * migration path to the declared version.
         */
        fun getDatabase(context: Context): RoomDB {
            return instance ?: synchronized(this) {
                Room.databaseBuilder(
                    context.applicationContext,
                    RoomDB::class.java,
                    "shoppingDB"
                )
                .addMigrations(
                    getMigration1To2(),
                    getMigration2To3(),
                    getMigration3To4(),
                    getMigration4To5(),
                    getMigration5To6(),
                    getMigration6To7(),
                    getMigration7To8()
                )
                .build()
                    .also { instance = it }
            }
        }

        /**
         * Each getter returns the same Migration object on every call.
         */
        fun getMigration1To2(): Migration {
            return migration1To2
        }

        fun getMigration2To3(): Migration {
            return migration2To3
        }

        fun getMigration3To4(): Migration {
            return migration3To4
        }

        fun getMigration4To5(): Migration {
            return migration4To5
        }

        fun getMigration5To6(): Migration {
            return migration5To6
        }

        fun getMigration6To7(): Migration {
            return migration6To7
        }

        fun getMigration7To8(): Migration {
            return migration7To8
        }
    }
}
