/*
 * Room row caching one JSON payload per cache key, with its update time.
 */
package app.store.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "home_channel_cache")
data class HomeChannelCacheEntity(
    @PrimaryKey val cacheKey: String,
    val payloadJson: String,
    val updatedAt: Long
)
