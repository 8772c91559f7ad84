/*
 * Room cache row: one ek value and bin string per pid, timestamped.
 */
package app.store.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "product_bin_list")
data class ProductBinListEntity(
    @PrimaryKey val pid: String,
    val ek: Double,
    val bin: String,
    val timeStamp: Long // 缓存时间戳
)
