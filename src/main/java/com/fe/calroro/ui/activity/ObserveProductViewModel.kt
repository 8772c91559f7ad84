package com.fe.calroro.ui.activity

/**
 * Its only step is handing the activity's view model to observeViewModel.
 */
internal suspend fun ProductActivity.observeProductViewModel() {
    // Start observing the view model's data
    val productViewModel = getViewModel()
    observeViewModel(productViewModel)
}
