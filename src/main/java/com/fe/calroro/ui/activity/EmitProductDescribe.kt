/*
 * Emits one ProductDescribeData that joins the simple product detail, a compare-price flag and the
 * view model's describe info. A missing intent, extras or key makes the flag false.
 */
package com.fe.calroro.ui.activity

import androidx.lifecycle.LiveDataScope
import com.fe.calroro.model.ProductDescribeData
import com.fe.calroro.model.SimpleProductDetail

/**
 * LiveData builder suspend function
 */
internal suspend fun LiveDataScope<ProductDescribeData>.emitProductDescribe(
    spd: SimpleProductDetail,
    activity: ProductActivity
) {
    // 判斷是否比價
    val doComparePrice = activity.intent?.extras?.getBoolean("productDoComparePrice") ?: false
    val describeInfo = activity.getViewModel().getDescribeInfo()
    emit(ProductDescribeData(spd, doComparePrice, describeInfo))
}
