/*
 * Carries category and model metadata parsed from an API result and turns it into a compact JSON
 * log record. parsePayload decodes a whole response on the IO dispatcher and keeps its first
 * payload item. toFetLogJson then copies that item's two metadata fields, plus a mode, into a
 * FetLog and serializes it.
 */
package com.fe.calroro.model

import com.fe.calroro.api.response.BaseApiResult
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LandingAIExtraData {

    companion object {
        private val gson by lazy { Gson() }

        suspend fun parsePayload(json: String): LandingAIExtraData? {
            return (withContext(Dispatchers.IO) {
                // The TypeToken keeps the generic argument, so Gson builds LandingAIExtraData
                // items rather than untyped maps.
                return@withContext gson.fromJson<BaseApiResult<LandingAIExtraData>>(
                    json,
                    object : TypeToken<BaseApiResult<LandingAIExtraData>>() {}.type
                )
            } as BaseApiResult<LandingAIExtraData>).payload?.run {
                // A null or empty payload yields null.
                if (isNotEmpty()) this[0] else null
            }
        }
    }

    private val gson by lazy { Gson() }

    var expSource: String? = null
    @SerializedName("cateMetadataId")
    var cateMetaDataId: String? = null
    @SerializedName("modelMetadata")
    var modelMetaData: String? = null

    /**
     * Its fields have no SerializedName, so Gson writes them under these exact keys, such as
     * category_id.
     */
    class FetLog {
        var category_id: String? = null
        var model_metadata: String? = null
        var mode: String? = null
    }

    suspend fun toFetLogJson(
        data: LandingAIExtraData,
        dataMode: String
    ): String? {
        return withContext(Dispatchers.IO) {
            // Reads from the data argument, not this instance; both metadata fields must be
            // non-null or the result is null, and expSource is never written.
            return@withContext if (data.cateMetaDataId != null && data.modelMetaData != null) {
                FetLog().apply {
                    category_id = data.cateMetaDataId
                    model_metadata = data.modelMetaData
                    mode = dataMode
                }.run {
                    gson.toJson(this)
                }
            } else null
        }
    }
}
