/*
 * Plain holder pairing an aiHs string with a time string.
 */
package app.store.entity

data class AiHsEntity (
    val aiHs:String,
    val time:String
)
