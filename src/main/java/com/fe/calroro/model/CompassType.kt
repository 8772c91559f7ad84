/*
 * Names two kinds, EXTENSION then ACCESSORY, which is also their ordinal order.
 */
package com.fe.calroro.model

enum class CompassType {
    EXTENSION,
    ACCESSORY
}
