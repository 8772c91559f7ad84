/*
 * Binds one CvsInfo entry into a card with a bottom drawer and routes its clicks. findViews runs
 * at construction and wires the default toggle and the delete button to an internal clickListener,
 * which passes every click to handleClick. bindCvs keeps the entry in cvsInfo and fills the texts.
 * handleClick later reads that same entry, together with the toggle's selected state, when the
 * confirm id is clicked.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class CvsInfoViewHolder2(
    view: View?,
    listener: View.OnClickListener?
) : BaseViewHolder(view, listener) {

    private lateinit var textCvsType: TextView
    private var nameText: TextView? = null
    private var addressText: TextView? = null
    private var consigneeText: TextView? = null
    private var mobileText: TextView? = null
    private var deleteButton: TextView? = null
    private var logoImage: ImageView? = null
    private var defaultImage: ImageView? = null
    private var defaultRow: View? = null

    /**
     * Set only by bindCvs. While it is null, a confirm click is dropped instead of forwarded.
     */
    private var cvsInfo: CvsInfo? = null

    private val clickListener = View.OnClickListener { view ->
        handleClick(this, view)
    }

    init { findViews() }

    companion object {
        /**
         * Lives in the companion, so it takes the holder explicitly. A confirm click copies the
         * toggle state into the entry and then forwards. A toggle click only flips the selection
         * locally. Every other id, such as the delete button, goes straight to the outer listener.
         */
        private fun handleClick(
            self: CvsInfoViewHolder2, view: View
        ) {
            when (view.id) {
                R.id.bottom_drawer_confirm -> {
                    val info = self.cvsInfo
                    if (info != null) {
                        // Toggle selected gives isDefault "Y" and isSave true; unselected gives
                        // "N" and false.
                        val isChecked = self.defaultImage?.isSelected?.equals(true) ?: false
                        info.isDefault = if (isChecked) "Y" else "N"
                        info.isSave = isChecked
                        // The updated entry rides on the clicked view's tag under R.id.cvs_info
                        // for the outer listener to read.
                        view.setTag(R.id.cvs_info, info)
                        self.listener.onClick(view)
                    }
                }
                R.id.img_default -> {
                    val isChecked = view.isSelected
                    self.defaultImage?.isSelected = !isChecked
                }
                else -> {
                    self.listener.onClick(view)
                }
            }
        }
    }

    /**
     * An icon is always set from the type. The label changes only when ViewUtils returns something
     * other than -1; on -1 the previous label stays.
     */
    private fun setCvsType(type: Int) {
        logoImage?.setImageResource(ViewUtils.getCvsStoreIcon(type))
        val name = ViewUtils.getCvsStoreName(type)
        if (-1 != name) {
            textCvsType.setText(name)
        }
    }

    /**
     * Casts without a check, so a non-null value that is not a CvsInfo throws ClassCastException.
     */
    override fun setData(data: Any?) {
        bindCvs(data as CvsInfo?)
    }

    fun bindCvs(data: CvsInfo?) {
        super.setData(data)
        // A null entry stops here after the base call, leaving cvsInfo and every view as the
        // previous bind left them.
        data ?: return
        cvsInfo = data
        val seq = data.storeSeq
        var name = cvsInfo?.storeName
        val type = cvsInfo?.storeType ?: -1
        val isDefault = (cvsInfo?.isCvsDefault() ?: false)
        val consigneeName = cvsInfo?.consigneeName
        val mobile = cvsInfo?.mobile
        val address = cvsInfo?.storeAddress
        // Each text is written only when it is non-empty, so an empty field keeps whatever the
        // view showed before. A default entry's name is wrapped by the common_set_as_default
        // string.
        if (!name.isNullOrEmpty()) {
            if (isDefault) {
                name = context.getString(R.string.common_set_as_default, name)
            }
            nameText?.text = name
        }
        if (!address.isNullOrEmpty()) {
            addressText?.text = address
        }
        if (!consigneeName.isNullOrEmpty()) {
            consigneeText?.text = consigneeName
        }
        if (!mobile.isNullOrEmpty()) {
            mobileText?.text = mobile
        }
        setCvsType(type)
        // For the default entry the set-default row is hidden and the toggle starts selected.
        // Otherwise the row shows and the toggle is cleared.
        defaultRow?.visibility = if (isDefault) View.GONE else View.VISIBLE
        defaultImage?.isSelected = isDefault
        // The delete button carries storeSeq as its tag, for the outer listener to read.
        deleteButton?.setTag(R.id.cvs_info, seq)
    }

    protected fun findViews() {
        val content = view.findViewById<View>(R.id.bottom_drawer_content)
        textCvsType = view.findViewById(R.id.text_cvs_type)
        logoImage = view.findViewById(R.id.img_cvs_logo)
        defaultImage = view.findViewById(R.id.img_default)
        nameText = view.findViewById(R.id.text_cvs_name)
        addressText = view.findViewById(R.id.text_cvs_address)
        consigneeText = view.findViewById(R.id.text_cvs_consignee_name)
        mobileText = view.findViewById(R.id.text_cvs_consignee_number)
        deleteButton = view.findViewById(R.id.text_cvs_info_delete)
        defaultRow = view.findViewById(R.id.view_set_default_cvs)

        BottomDrawerViewHolder(view, clickListener)

        // Under Android's setOnClickListener, a null listener still marks the content view
        // clickable, so taps on it are consumed there.
        content.setOnClickListener(null)
        defaultImage?.setOnClickListener(clickListener)
        deleteButton?.setOnClickListener(clickListener)
    }

}
