package callback

/** Told when a home section has been shown, with its channel type and the source it came from. */
interface AiHomeListener {
    fun onComponentViewed(channelType: String, source: String)
}
