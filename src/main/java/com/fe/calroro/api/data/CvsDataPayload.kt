package com.fe.calroro.api.data

import com.fe.calroro.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CvsDataPayload : BaseModel(), Serializable {

    @SerializedName("convenienceStoreInfos")
    var cvsInfoList: List<CvsInfo>? = null
        /**
         * The setter is internal, so code outside this module can only read the list.
         */
        internal set

    @SerializedName("limit")
    val limit: Int = 10
}
