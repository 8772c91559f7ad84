package unnamed

/** The row layout of a campaign list; the adapter reports the ordinal as its view type. */
enum class CampaignItemViewType {
    DEFAULT,
    HOME,
    COUPON;

    companion object {
        fun fromInt(value: Int): CampaignItemViewType = entries.getOrElse(value) { DEFAULT }
    }
}
