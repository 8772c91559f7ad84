/*
 * Holds four nullable strings: a wrapped key, IV, tag and ciphertext.
 */
package com.fe.calroro.model

data class EncryptedProductsPayload(
    val wrappedKey: String?,
    val iv: String?,
    val tag: String?,
    val ciphertext: String?
)
