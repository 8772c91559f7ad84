/*
 * Holds one serializable notification message whose payload arrives as an untyped map. Three
 * methods read that same map as different typed payload classes: each wraps it in a JSONObject,
 * turns that into a JSON string and parses the string with Gson. Each returns null when payload is
 * null or any step throws, after printing the stack trace.
 */
package com.fe.calroro.model

import com.google.gson.Gson
import org.json.JSONObject
import java.io.Serializable

data class Message(
    val msgId: String?,
    val title: String?,
    val message: String?,
    val sendDate: String?,
    val url: String?,
    val isRead: Boolean?,
    val action: String?,
    val payload: Map<String, Any>?,
    val groupType: String?,
    val groupTitle: String?,
    val groupIcon: String?,
    val notificationType: String?,
    val campaignContent: CampaignTicketTitle?,
    val campaignSubContent: CampaignTicketTitle?,
    var imgUrl: String?
): Serializable {
    fun toMessagePayload(): MessagePayload? {
        return try {
            payload?.let {
                // Gson fills fields by matching key names, so keys with no matching field are
                // dropped and absent keys leave their fields null.
                JSONObject(it).let { messagePayload ->
                    Gson().fromJson(messagePayload.toString(), MessagePayload::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toAppVersionPayload(): AppVersionPayload? {
        return try {
            payload?.let {
                JSONObject(it).let { appVersionPayload ->
                    Gson().fromJson(appVersionPayload.toString(), AppVersionPayload::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toPuzzleEventPayload(): PuzzleEventPayload? {
        return try {
            payload?.let {
                JSONObject(it).let { payload ->
                    Gson().fromJson(payload.toString(), PuzzleEventPayload::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
