/*
 * Room row logging one product exposure with its start time and duration; isSent starts false for
 * each new row.
 */
package app.store.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 实体类，负责存储单个日志记录
 */
@Entity(
    tableName = "product_exposure_log"
)
data class ProductExposureLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    val pid: String,        // 商品 ID
    val startTime: Long,    // 开始时间戳
    val duringTime: Long,   // 停留时间
    val isSent: Boolean = false
)
