/*
 * Asks the vector repository to fetch recommended low products.
 */
package com.fe.calroro.viewmodel

private suspend fun HomePageActivityViewModel.fetchRecommendLowProductsForBin() {
    vectorRepo.fetchRecommendLowProducts()
}
