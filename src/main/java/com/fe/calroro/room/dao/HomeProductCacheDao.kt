/*
 * Room data access for the home_product_cache table. Reads return rows sorted by home_rank_index,
 * either as a Flow that re-emits when the table changes or as a one-shot list, and rows can also
 * be looked up by page_id. replaceAll runs deleteAll and then insertAll inside one transaction,
 * and a failure in either step is logged rather than rethrown.
 */
package com.fe.calroro.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.store.entity.HomeProductCacheEntity
import com.fe.calroro.util.TrackingEvents
import kotlinx.coroutines.flow.Flow

@Dao
interface HomeProductCacheDao {

    /**
     * rowid ASC breaks ties, so rows with equal rank come back in insertion order.
     */
    @Query("SELECT * FROM home_product_cache ORDER BY home_rank_index ASC, rowid ASC")
    fun observeAll(): Flow<List<HomeProductCacheEntity>>

    /**
     * This is a blocking call, and Room rejects it on the main thread unless the database allows
     * main-thread queries.
     */
    @Query("SELECT * FROM home_product_cache ORDER BY home_rank_index ASC, rowid ASC")
    fun getAll(): List<HomeProductCacheEntity>

    @Query("DELETE FROM home_product_cache")
    suspend fun deleteAll()

    /**
     * If the list repeats a primary key, the later row replaces the earlier one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<HomeProductCacheEntity>)

    // Full refresh: wipe the old snapshot and insert the new one
    @Transaction
    suspend fun replaceAll(list: List<HomeProductCacheEntity>) {
        try{
            deleteAll()
            insertAll(list)
        } catch(e:Exception){
            TrackingEvents.logHomeProductCache("insert Product exception: $e")
        }
    }

    @Query("SELECT * FROM home_product_cache WHERE page_id IN (:ids)")
    fun findCached(ids: List<String>): List<HomeProductCacheEntity>
}
