package app.store.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 实体类，负责存储单个日志记录
 */
@Entity(
    tableName = "product_click_log"
)
/**
 * Insert with id left at 0 so Room assigns the key.
 */
data class ProductClickLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    val pid: String,        // 商品 ID
    val timestamp: String                 // 点击产生的时间戳
)
