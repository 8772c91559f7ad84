/*
 * Shows a loading placeholder as soon as it is created; bind does nothing, so the placeholder
 * stays visible.
 */
package app.elveno

import app.binding.EmptyViewBinding

class LoadingViewHolder(vb: EmptyViewBinding) : BaseViewHolder(vb.getRoot()) {
    private val binding: EmptyViewBinding = vb

    init {
        showLoading()
    }

    override fun bind(data: Any?) {}
    override fun bindViews() {}

    protected fun showLoading() {
        this.binding.emptyView.show()
    }
}
