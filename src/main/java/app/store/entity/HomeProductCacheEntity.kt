/*
 * Room row storing an aiProduct string per pid; pid is not the key, so rows may repeat a pid.
 */
package app.store.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "email_push_product_image")
data class HomeProductCacheEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,

    /**
     * 商品 ID（pid）
     */
    val pid: String,

    val aiProduct: String,

    /**
     * 插入时间戳
     */
    val timestamp: Long
)
