/*
 * Fetches AI instant events with isSubTab false, then passes them to productListData.n.
 */
package com.fe.calroro.viewmodel

private suspend fun HomePageActivityViewModel.loadAiInstantEvents() {
    productListData.n(homePageDataRepo.fetchAiInstantEvent(isSubTab = false))
}
