/*
 * Holds a dialog's message and confirm text, and is Java-serializable.
 */
package com.fe.calroro.model

import java.io.Serializable

data class ClipboardDialog(
    val message: String,
    val confirm: String
) : Serializable
