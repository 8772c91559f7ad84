/*
 * Serializable wrapper around a nullable list of shortcut channels.
 */
package com.fe.calroro.model

import java.io.Serializable

data class ShortChannelVO (
        val channels: List<ShortcutChannel>?
) : Serializable
