/*
 * Draws a color swatch that can be shown as selected. setColor and setSelected only store values,
 * so they must be called before bind for the change to appear.
 */
package app.elveno

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.binding.DefaultEmptyLayoutBinding

class ColorViewHolder(vb: DefaultEmptyLayoutBinding) : BaseViewHolder(vb.getRoot()) {
    private var selected = false
    private var color: Int? = null
    private val binding: DefaultEmptyLayoutBinding = vb

    init {
        // selected starts as false, so a new holder begins with the swatch hidden.
        applyBackground(selected)
    }

    private fun applyBackground(selected: Boolean) {
        if (selected) {
            this.binding.viewEmpty.show()
        } else {
            this.binding.viewEmpty.hide()
        }
    }

    override fun bind(data: Any?) {
        bindData(data as Bundle?)
    }

    override fun bindViews() {}
    fun bindData(bundle: Bundle?) {
        // color is used as a color resource id. When it is null, the background is left as it was.
        color?.let { binding.viewEmpty.setBackgroundColor(ContextCompat.getColor(context, it)) }

        applyBackground(selected)
    }

    fun setColor(color: Int?) {
        this.color = color
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
