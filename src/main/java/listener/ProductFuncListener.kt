package listener

import com.fe.calroro.model.datatype.ProductDetailFuncType

/**
 * Told by each section of the product page whether it has something to show, so the host can
 * keep or drop that section's row.
 */
interface ProductFuncListener {
    fun onCategoriesShown(type: ProductDetailFuncType)
    fun onCategoriesHidden(type: ProductDetailFuncType)
    fun onFuncShown(type: ProductDetailFuncType)
    fun onFuncHidden(type: ProductDetailFuncType)
}
