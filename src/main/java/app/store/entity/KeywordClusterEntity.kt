package app.store.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 数据库实体：存放关键词图谱（K_ID -> Keyword）
 */
@Entity(tableName = "keyword_cluster")
data class KeywordClusterEntity(
    @PrimaryKey var kid: String,  // 关键词编号
    var keyword: String           // 关键词
)
