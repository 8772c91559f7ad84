/*
 * Exercises the RoomDB DAOs on an in-memory database that is built before each test and closed
 * after it, so no rows carry from one test to the next. Each test inserts entities and reads them
 * back through the DAO queries. The channel cache keeps one row per key. Bin stats join bins to
 * click logs inside a time window. The bin listing leaves out bin_pool1. The product cache returns
 * all 201 rows in order. Exposure counts come per bin.
 */
package com.fe.calroro.room

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.store.entity.HomeChannelCacheEntity
import app.store.entity.HomeProductCacheEntity
import app.store.entity.ProductBinListEntity
import app.store.entity.ProductClickLogEntity
import app.store.entity.ProductExposureLogEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Room database opens with its schema validated, and its DAOs write and read back through the
 * generated SQL.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDBTest {

    /**
     * Reassigned in open() before every test.
     */
    private lateinit var db: RoomDB

    @Before
    fun open() {
        // allowMainThreadQueries is needed because Room refuses queries on the main thread unless
        // this is set, and these DAO calls run on the test thread.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomDB::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = db.close()

    @Test
    fun channelCacheKeepsTheLatestPayloadPerKey() = runBlocking {
        val dao = db.getProductExposureDao()
        // Inserting the same key "home" twice must leave only the second row, with payload "[1]"
        // and time 6, so a clash on the key replaces the row instead of failing or adding one.
        dao.insert(HomeChannelCacheEntity("home", "{}", 5L))
        dao.insert(HomeChannelCacheEntity("home", "[1]", 6L))

        assertEquals(HomeChannelCacheEntity("home", "[1]", 6L), dao.getByKey("home"))
        // A key never written reads back as null, not as an error.
        assertNull(dao.getByKey("other"))
    }

    @Test
    fun binStatsCountOnlyClicksInsideTheWindow() = runBlocking {
        // Bin a holds p1 and p2, and bin b holds p3.
        db.getHomeChannelDao().insertAll(listOf(
            ProductBinListEntity("p1", 1.0, "a", 0L),
            ProductBinListEntity("p2", 1.0, "a", 0L),
            ProductBinListEntity("p3", 1.0, "b", 0L)))
        val clicks = db.getProductClickDao()
        clicks.insert(ProductClickLogEntity(pid = "p1", timestamp = "1500"))
        clicks.insert(ProductClickLogEntity(pid = "p1", timestamp = "1600"))
        // Only p1's clicks at 1500 and 1600 fall inside the 1000 to 2000 window; p3's click at
        // 2500 is outside it.
        clicks.insert(ProductClickLogEntity(pid = "p3", timestamp = "2500"))

        val stats = clicks.getBinStats(1000L, 2000L)

        // The stats hold one row per bin, with a before b. Bin b still gets a row with count 0, so
        // a bin with no clicks in the window is kept, not dropped.
        assertEquals(listOf("a", "b"), stats.map { it.bin })
        assertEquals(listOf(2, 0), stats.map { it.count })
        // pidList is a comma-joined string of the bin's pids, so it is split and compared as a set
        // and the test does not rely on its order.
        assertEquals(setOf("p1", "p2"), stats[0].pidList.split(",").toSet())
    }

    @Test
    fun productBinsKeepThePoolApart() = runBlocking {
        val dao = db.getHomeChannelDao()
        dao.insertAll(listOf(
            ProductBinListEntity("p1", 0.5, "new", 0L),
            ProductBinListEntity("p2", 0.5, "bin_pool1", 0L)))

        // getBins lists only "new" and leaves bin_pool1 out, while getLatestProduct below still
        // returns p2 from bin_pool1.
        assertEquals(listOf("new"), dao.getBins())
        assertEquals(listOf("p1"), dao.getProductsByBin("new").map { it.pid })
        assertEquals("p2", dao.getLatestProduct()?.pid)
        // deleteAll returns how many rows it removed, here both.
        assertEquals(2, dao.deleteAll())
    }

    @Test
    fun homeProductCacheReadsBackEveryRowInOrder() = runBlocking {
        val dao = db.getHomeProductCacheDao()
        // 201 pids, p1 through p201. Comparing them as a list below checks both that every row
        // comes back and that the rows keep their insertion order.
        val pids = (1..201).map { "p$it" }
        dao.insertAll(pids.map { HomeProductCacheEntity(pid = it, aiProduct = "{}", timestamp = 0L) })

        assertEquals(pids, dao.getAll().map { it.pid })
    }

    @Test
    fun exposuresCountPerBin() = runBlocking {
        db.getHomeChannelDao().insertAll(listOf(
            ProductBinListEntity("p1", 1.0, "a", 0L),
            ProductBinListEntity("p2", 1.0, "b", 0L)))
        val dao = db.getDiscountDao()
        dao.insert(ProductExposureLogEntity(pid = "p1", startTime = 1500L, duringTime = 10L))
        dao.insert(ProductExposureLogEntity(pid = "p2", startTime = 2500L, duringTime = 10L))

        // p1's exposure starts at 1500, inside the 1000 to 2000 window, and p2's starts at 2500,
        // outside it. So bin a counts 1, and bin b still appears with 0.
        assertEquals(listOf(1, 0), dao.getExposureAndBinWithPids(1000L, 2000L).map { it.count })
    }
}
