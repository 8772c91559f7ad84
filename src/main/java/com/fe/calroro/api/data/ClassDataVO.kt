/*
 * Serializable Gson model for a list of page entries, each linking an id, page name and optional
 * sid to a class name.
 */
package com.fe.calroro.api.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ClassDataVO(@SerializedName("data") var data: List<Class>) : Serializable {
    /**
     * simpleClassName is read from the JSON key androidClass.
     */
    data class Class(
            @SerializedName("id") var id: Int,
            @SerializedName("pageName") var pageName: String,
            @SerializedName("sid") var sid: Int?,
            @SerializedName("androidClass") var simpleClassName: String,
                    ) : Serializable
}
