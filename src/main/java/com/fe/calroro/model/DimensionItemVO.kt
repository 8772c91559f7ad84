/*
 * Models a named, keyed dimension and its items for Gson mapping and Java serialization, with
 * loose equality and a text dump. Both levels override equals with substring matching and build
 * multiline text via getExpression, and the outer dump nests each item's own dump.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DimensionItemVO : Serializable {

    @SerializedName("items")
    var items: List<DimensionItem>? = null

    @SerializedName("key")
    var key: String? = null

    @SerializedName("name")
    var name: String? = null

    /*
    * 以name是否相似判定相等
    * */
    override fun equals(other: Any?): Boolean {
        // Equal when both sides have a non-null name and key and this object's name and key each
        // contain the other's; e.g. name "Size L" with key "size" equals name "Size" with key
        // "si", but not the reverse.
        if (other is DimensionItemVO) {
            if (name != null && key != null) {
                if (other.name != null && other.key != null && name!!.contains(other.name!!) && key!!.contains(other.key!!)) {
                    return true
                }
            }
        }
        // Every other case falls back to Any's identity comparison.
        return super.equals(other)
    }

    open fun getExpression(): String {
        val sb = StringBuilder()

        // DimensionItemVO
        sb.append("name: ")
        sb.append(name)
        sb.append("\n")

        sb.append("key: ")
        sb.append(key)
        sb.append("\n")

        // Null fields print as "null"; the items header and lines appear only when the list holds
        // at least one item.
        if (items != null && !items!!.isEmpty()) {
            sb.append("dimensionItems: ")
            sb.append("\n")
            for (dimensionItem in items!!) {
                // DimensionItem
                sb.append("dimensionItem: ")
                sb.append(dimensionItem.getExpression())

                sb.append("\n")
            }
        }

        return sb.toString()
    }

    class DimensionItem : Serializable {

        @SerializedName("count")
        var count: Int? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("value")
        var value: String? = null

        /*
    * 以name是否相似判定相等
    * */
        override fun equals(other: Any?): Boolean {
            if (other is DimensionItem) {
                // This item's count must be non-null, yet counts are never compared; only name and
                // value are matched by containment.
                if (name != null && value != null && count != null) {
                    if (other.name != null && other.value != null && name!!.contains(other.name!!) && value!!.contains(other.value!!)) {
                        return true
                    }
                }
            }
            return super.equals(other)
        }

        open fun getExpression(): String {
            var sb: StringBuilder = StringBuilder()

            sb.append("name:").append(name).append("\n")
            sb.append("count:").append(count).append("\n")
            sb.append("value:").append(value).append("\n")

            return sb.toString()
        }
    }
}
