/*
 * Carries an on/off favorite flag, serialized by Gson as favorite_on.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class SetFavorite(
    @SerializedName("favorite_on")
    var favoriteOn: Boolean = false
) {
    companion object {
        /**
         * Builds the object on Dispatchers.Default, then resumes the caller on its own context.
         */
        suspend fun toSetFavorite(isFavorite: Boolean) = withContext(Dispatchers.Default) {
            SetFavorite(favoriteOn = isFavorite)
        }
    }
}
