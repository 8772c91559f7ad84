package app.checkout

import android.view.View
import androidx.annotation.StringRes
import com.fe.calroro.ui.viewholder.BaseViewHolder

abstract class ViewHolderBinder(viewHolder: BaseViewHolder)
{
    lateinit var mViewHolder: BaseViewHolder


    init
    {
        // Overrides of bindViewHolder run from here, before the subclass's own properties are
        // initialized.
        bindViewHolder(viewHolder)
    }


    open val boundViewHolder: BaseViewHolder get() = mViewHolder


    protected fun getString(@StringRes id: Int): String = mViewHolder.context4.getString(id)

    open fun bindViewHolder(viewHolder: BaseViewHolder)
    {
        this.mViewHolder = viewHolder
    }

    fun hide()
    {
        // GONE also removes the view from layout, so it takes no space.
        mViewHolder.view.visibility = View.GONE
    }


    fun show()
    {
        mViewHolder.view.visibility = View.VISIBLE
    }

}
