/*
 * Base for binders that own one view holder, with visibility toggling and string lookup through
 * that holder's context. The constructor's init calls the open bindViewHolder, so any override
 * runs before the subclass's own fields are initialized.
 */
package app.checkout

import android.view.View
import androidx.annotation.StringRes
import com.fe.calroro.ui.viewholder.BaseViewHolder

abstract class ViewHolderBinder(viewHolder: BaseViewHolder)
{
    protected lateinit var viewHolder: BaseViewHolder


    init
    {
        bindViewHolder(viewHolder)
    }


    open val boundViewHolder: BaseViewHolder get() = viewHolder


    /**
     * Resolves the text through the bound holder's context, so it must not be called before
     * bindViewHolder.
     */
    protected fun getString(@StringRes id: Int): String = viewHolder.context.getString(id)

    open fun bindViewHolder(viewHolder: BaseViewHolder)
    {
        this.viewHolder = viewHolder
    }

    /**
     * Puts the bound views back into a saved state; binders without such a state ignore it.
     */
    open fun restoreState(data: Any?)
    {
    }

    fun hide()
    {
        // GONE also removes the view from layout, not just from sight.
        viewHolder.view.visibility = View.GONE
    }


    fun show()
    {
        viewHolder.view.visibility = View.VISIBLE
    }

}
