package listeners

/**
 * Tap on the purchase terms row of the product page.
 */
fun interface PurchaseTermListener {
    fun onPurchaseTermClick()
}
