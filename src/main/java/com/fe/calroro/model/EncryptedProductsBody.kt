/*
 * Groups a public key, timestamp and signature as three nullable strings.
 */
package com.fe.calroro.model

data class EncryptedProductsBody(
    val publicKey: String?,
    val timestamp: String?,
    val signature: String?
)
