/*
 * Wraps a list of ProductCombo entries as a BaseModel result.
 */
package com.fe.calroro.model

data class ProductComboResult(
    var resultData: List<ProductCombo>
) : BaseModel()
