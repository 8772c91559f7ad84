/*
 * Tells image results apart from video results with two constants.
 */
package com.fe.calroro.model

enum class MediaResultType {

    IMAGE,
    VIDEO
}
