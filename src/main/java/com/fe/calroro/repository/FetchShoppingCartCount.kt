package com.fe.calroro.repository

internal suspend fun ShoppingCartDataRepo.fetchShoppingCartCount() {
    getShoppingCartCount()

    // No listener is attached here, so handing over the count fails.
    throw NullPointerException()
}
