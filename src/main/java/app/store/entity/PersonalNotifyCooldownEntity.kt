/*
 * Room row holding one notification time per pid, keyed by pid.
 */
package app.store.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "personal_notify_cooldown")
data class PersonalNotifyCooldownEntity(
    @PrimaryKey val pid: String,
    val notifiedAt: Long
)
