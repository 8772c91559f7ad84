/*
 * Wires a related-products panel. Two buttons forward taps to the listener as primary and
 * secondary actions, and setCategoriesVisible shows or hides each group and the panel itself. bind
 * casts its data to ProductDetailFuncType, but bindFuncType does not use that value and only sets
 * the click handlers.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import holder.BindableViewHolder
import app.binding.FragmentProductCategoryBinding
import com.fe.calroro.model.datatype.ProductDetailFuncType

class ProductFuncViewHolder(
        private val binding: FragmentProductCategoryBinding,
        private val listener: ProductFuncViewHolder.ProductFuncListener? = null
    ) : BindableViewHolder(binding.root) {

    private fun onPrimaryClick(v: View){
        listener?.onPrimaryAction()
    }
    private fun onSecondaryClick(v: View) {
        listener?.onSecondaryAction()
    }

    override fun bind(data: Any?) {
        // A null value passes the cast, but a non-null value of another type throws.
        val type = data as ProductDetailFuncType?
        bindFuncType(type)
    }

    override fun release() {
    }

    /**
     * Calling this again replaces the click listeners, so repeated binds add no extra callbacks.
     */
    fun bindFuncType(type: ProductDetailFuncType?){
        binding.btnRelativeProducts.setOnClickListener(this::onPrimaryClick)
        binding.btnRelativeCategoryProducts.setOnClickListener(this::onSecondaryClick)
    }

    fun setCategoriesVisible(categoryVisible: Boolean, productVisible: Boolean){
        binding.groupRelativeCategoryProducts.visibility = if(categoryVisible){
            View.VISIBLE
        }else{
            View.GONE
        }
        binding.groupRelativeProducts.visibility = if(productVisible){
            View.VISIBLE
        }else{
            View.GONE
        }

        // The root is hidden only when both groups are hidden, and one visible group keeps the
        // panel shown. In either case the listener is notified, always with CATEGORIES as the
        // type.
        if(!categoryVisible && !productVisible){
            binding.root.visibility = View.GONE
            listener?.onCategoriesHidden(ProductDetailFuncType.CATEGORIES)
        }else{
            binding.root.visibility = View.VISIBLE
            listener?.onCategoriesShown(ProductDetailFuncType.CATEGORIES)
        }
    }

    interface ProductFuncListener{
        fun onPrimaryAction()
        fun onSecondaryAction()
        fun onCategoriesShown(type: ProductDetailFuncType)
        fun onCategoriesHidden(type: ProductDetailFuncType)
    }
}
