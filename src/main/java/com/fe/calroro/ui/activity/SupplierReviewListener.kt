/*
 * Handles review adapter taps. The detail link opens the review list activity for the current
 * product, and the add-review link opens a web page titled with the supplier-review string.
 */
package com.fe.calroro.ui.activity

import android.content.Intent
import com.fe.calroro.ui.ReviewsListPageActivity
import com.fe.calroro.ui.adapter.ReviewAdapter
import com.calroro.mobileapp.R

/**
 * 供應商評價 Adapter Event Listener
 */
internal class SupplierReviewListener(
    private val activity: ProductActivity
) : ReviewAdapter.ReviewActionListener {

    override fun onDetailClick() {
        val intent = Intent(activity, ReviewsListPageActivity::class.java)
        // With no product detail loaded, pid is null and a null extra is still put.
        val pid = activity.getViewModel().productDetail().value?.pid
        intent.putExtra("com.fe.calroro.pid", pid)
        activity.startActivity(intent)
    }

    override fun onAddReviewClick() {
        activity.openWebPage(
            url = "https://mobile.store.example/product/review/desc",
            title = activity.getString(R.string.product_supplier_review)
        )
    }
}
