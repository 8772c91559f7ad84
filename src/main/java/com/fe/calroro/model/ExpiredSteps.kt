/*
 * Lists expiry steps, each carrying a Byte value; APP_CLOSE is the only one.
 */
package com.fe.calroro.model

enum class ExpiredSteps(val value: Byte) {
  APP_CLOSE(2)
}
