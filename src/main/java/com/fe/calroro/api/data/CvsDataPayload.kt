package com.fe.calroro.api.data

import com.fe.calroro.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CvsDataPayload : BaseModel(), Serializable {

    @SerializedName("convenienceStoreInfos")
    var cvsInfoList: List<CvsInfo>? = null
        /**
         * The setter is private, so outside code can only read the list.
         */
        private set

    @SerializedName("limit")
    val limit: Int = 10
}
