package app.elveno

import app.binding.DefaultDividerLayoutBinding

open class TextViewHolder(private val binding: DefaultDividerLayoutBinding) :
    BaseViewHolder(binding.root) {

    override fun initViews() {}

    /**
     * Bind data to the views of this view holder.
     *
     * @param data - data used for binding.
     */
    override fun bind(data: Any?) {
        // Non-String data throws ClassCastException. Null leaves the title empty.
        bindText(data as String?)
    }


    open fun bindText(text: String?) {
        binding.tvTitle.text = text
    }
}
