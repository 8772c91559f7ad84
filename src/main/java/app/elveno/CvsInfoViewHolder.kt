/*
 * Binds one convenience-store pickup entry (CvsInfo) and sends clicks on its row, checkbox and
 * delete views to the listener given to the constructor. Edit mode, delete mode, the checked state
 * and card enablement are stored by setters and only take effect on the next bindCvsInfo. Checkbox
 * clicks toggle the checked state and attach a Bundle describing the store; other clicks carry the
 * store id as a tag.
 */
package app.elveno

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class CvsInfoViewHolder : BaseViewHolder {

    /**
     * The lateinit views are set in bindViews. Binding before bindViews has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textCvsType: TextView
    private var textCvsName: TextView? = null
    private var textCvsAddress: TextView? = null
    private var textCvsConsigneeNumber: TextView? = null
    private var textCvsConsigneeName: TextView? = null
    private var imgCvsCheckbox: ImageView? = null
    private var imgCvsLogo: ImageView? = null
    private var viewDelete: View? = null
    private var viewCvsItem: View? = null

    private lateinit var viewDisable: View
    private lateinit var textDisable: TextView

    private var editMode = false
    private var checked = false
    private var deleteMode = false
    private var enabled = true

    private var cvsInfo: CvsInfo? = null
    private val longClickListener: View.OnLongClickListener?

    constructor(view: View, listener: View.OnClickListener?, longClickListener: View.OnLongClickListener?) : super(view, listener) {
        this.longClickListener = longClickListener
    }

    private fun onItemClick(v: View) {
        // A checkbox click always flips checked. It tags the view with a Bundle (id, isSelected,
        // data) and notifies the listener only when cvsInfo is set.
        if (v.id == R.id.img_cvs_checkbox) {
            checked = !checked
            cvsInfo?.let {
                val id = it.storeSeq
                val tag = Bundle().apply {
                    putString("id", id)
                    putBoolean("isSelected", checked)
                    putSerializable("data", it)
                }
                v.setTag(R.id.cvs_info, tag)
                listener?.onClick(v)
            }
        } else {
            // Row and delete clicks pass through unchanged; bindCvsInfo put the store id in their
            // tags.
            listener?.onClick(v)
        }
    }

    private val clickListener = View.OnClickListener { v -> onItemClick(v) }

    private fun bindCvsType(type: Int) {
        imgCvsLogo?.setImageResource(ViewUtils.getCvsStoreIcon(type))
        val resId = ViewUtils.getCvsStoreName(type)
        // -1 means there is no name for this type, and the previous text is kept.
        if (-1 != resId) {
            textCvsType.setText(resId)
        }
    }

    private fun updateDisableState(cardEnabled: Boolean, cvsValid: Boolean) {
        // The entry is disabled if either flag is false, and the card reason takes precedence. For
        // example, cardEnabled=false and cvsValid=false shows cvs_not_allow_hint.
        val disable = !(cardEnabled && cvsValid)

        if (disable) {
            val resId = when {
                !cardEnabled -> R.string.cvs_not_allow_hint
                !cvsValid -> R.string.cvs_invalid_hint
                else -> 0
            }
            if (0 != resId) {
                textDisable.setText(resId)
            }
        }

        setViewVisible(viewDisable, disable)
    }

    private fun setViewVisible(v: View?, visible: Boolean) {
        v?.run {
            val status = if (visible) View.VISIBLE else View.GONE
            // Visibility is written only when it actually changes.
            if (visibility != status) {
                visibility = status
            }
        }
    }

    override fun bind(data: Any?) {
        bindCvsInfo(data as CvsInfo?)
    }

    override fun bindViews() {
        textCvsType = itemView.findViewById(R.id.text_cvs_type)
        textCvsName = itemView.findViewById(R.id.text_cvs_name)
        textCvsAddress = itemView.findViewById(R.id.text_cvs_address)
        textCvsConsigneeNumber = itemView.findViewById(R.id.text_cvs_consignee_number)
        textCvsConsigneeName = itemView.findViewById(R.id.text_cvs_consignee_name)
        imgCvsCheckbox = itemView.findViewById(R.id.img_cvs_checkbox)
        imgCvsLogo = itemView.findViewById(R.id.img_cvs_logo)
        viewDelete = itemView.findViewById(R.id.view_delete)
        viewCvsItem = itemView.findViewById(R.id.view_cvs_item)
        viewDisable = itemView.findViewById<View>(R.id.view_store_disable)
        textDisable = viewDisable.findViewById(R.id.text_store_disable_title)
    }

    fun bindCvsInfo(data: CvsInfo?) {
        // A null value returns early and leaves cvsInfo and all views as they were.
        if (data == null) return

        cvsInfo = data

        val id = data.storeSeq

        // info is the same object as data, so these safe calls never yield null because of info.
        // cvsType falls back to -1 when storeType is null.
        val info = cvsInfo
        val cvsInfoName: String? = info?.storeName
        val cvsType = info?.storeType ?: -1
        val isDefault = info?.isCvsDefault()

        var available = true
        info?.let { available = it.isCvsValid() }

        val consigneeName = info?.consigneeName
        val consigneeMobile = info?.mobile
        val address = info?.storeAddress

        // An empty name, address, consignee name or mobile skips the update, so a reused holder
        // keeps the earlier entry's text.
        if (!cvsInfoName.isNullOrEmpty()) {
            var cvsName: String? = cvsInfoName
            if (isDefault == true) {
                cvsName = context.getString(R.string.common_set_as_default, cvsName)
            }
            textCvsName?.text = cvsName
        }
        address?.takeIf { it.isNotEmpty() }?.let {
            textCvsAddress?.text = it
        }
        consigneeName?.takeIf { it.isNotEmpty() }?.let {
            textCvsConsigneeName?.text = consigneeName
        }
        consigneeMobile?.takeIf { it.isNotEmpty() }?.let {
            textCvsConsigneeNumber?.text = consigneeMobile
        }

        // Edit mode shows the checkbox and the logo. Outside edit mode, delete mode replaces the
        // logo with the delete view.
        if (editMode) {
            setViewVisible(viewDelete, false)
            setViewVisible(imgCvsCheckbox, true)
            setViewVisible(imgCvsLogo, true)
            imgCvsCheckbox?.isSelected = checked
        } else {
            setViewVisible(imgCvsLogo, !deleteMode)
            setViewVisible(viewDelete, deleteMode)
            setViewVisible(imgCvsCheckbox, false)
        }

        bindCvsType(cvsType)
        updateDisableState(enabled, available)

        // When the card is disabled, the checkbox is drawn disabled too.
        imgCvsCheckbox?.isEnabled = enabled

        viewCvsItem?.setOnClickListener(clickListener)
        imgCvsCheckbox?.setOnClickListener(clickListener)
        viewDelete?.setOnClickListener(clickListener)
        viewCvsItem?.setOnLongClickListener(longClickListener)
        // These id tags are what the listener reads for row and delete clicks.
        viewDelete?.setTag(R.id.cvs_info, id)
        viewCvsItem?.setTag(R.id.cvs_info, id)
    }

    fun setDeleteMode(deleteMode: Boolean) {
        this.deleteMode = deleteMode
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setCardEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
