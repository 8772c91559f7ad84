/*
 * Binds CvsInfo store rows and derives four flags for each row from adapter state: edit mode,
 * delete mode, checked and card-enabled. The checked state has two modes. After setSelectedCvs is
 * called, a row is checked when its storeSeq matches that one store, and no shown method switches
 * this mode back off. Otherwise the checked state is looked up in selectionMap. The setters do not
 * notify the adapter, so callers must refresh the list themselves after changing state.
 */
package com.fe.calroro.ui.adapter

import app.elveno.BaseViewHolder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.helper.CvsBitMaskHelper
import com.fe.calroro.model.CvsBitMask
import com.calroro.mobileapp.R
import app.elveno.CvsInfoViewHolder

/**
 * CvsStore Adapter
 */
class CvsStoreAdapter(
    listener: View.OnClickListener?,
    private val longClickListener: View.OnLongClickListener?
) : BaseListAdapter(listener) {

    private var selectable: Boolean = false
    private var selectedStoreSeq: String? = null
    private var selectionMap: Map<String?, Boolean>? = null
    private var singleSelection: Boolean = false
    private var selectedCvsInfo: CvsInfo? = null
    /**
     * Bit mask checked against each row's storeType to decide whether its card is shown as
     * enabled.
     */
    private var cvsBitMask: Int = CvsBitMask.defaultCvsBitMask

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder as CvsInfoViewHolder, position)
    }

    fun bindItem(holder: CvsInfoViewHolder, position: Int) {
        if (position >= itemCount || itemCount <= 0) return
        val item = getItem(position) as CvsInfo?
        val storeSeq = item?.storeSeq
        val enabled = isChecked(storeSeq)
        val deletable = isSelectedStore(storeSeq)

        // A missing item or storeType is passed to the helper as -1.
        val cvsType = item?.storeType ?: -1
        val cvsEnabled = CvsBitMaskHelper.instance.isCvsStoreEnabled(cvsType, cvsBitMask)
        holder.setEditMode(selectable)
        holder.setDeleteMode(deletable)
        holder.setChecked(enabled)
        holder.setCardEnabled(cvsEnabled)


        holder.bindCvsInfo(item)
    }

    /**
     * A null or empty seq never counts as selected, so rows without a storeSeq never get delete
     * mode.
     */
    private fun isSelectedStore(storeSeq: String?): Boolean {
        if (TextUtils.isEmpty(storeSeq)) {
            return false
        }

        return (storeSeq == selectedStoreSeq)
    }

    private fun isChecked(storeSeq: String?): Boolean {
        return if (singleSelection) {
            // Plain equality on nullable values: a row whose storeSeq is null counts as checked
            // when the selected store's seq is also null, or when no store has been set.
            selectedCvsInfo?.storeSeq == storeSeq
        } else {
            val map = selectionMap ?: return false
            // A missing key and a false value both leave the row unchecked; only an explicit true
            // checks it.
            map.containsKey(storeSeq) && map[storeSeq] == true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CvsInfoViewHolder {
        val binding = LayoutInflater.from(parent.context).inflate(R.layout.item_cvs, parent, false)
        // Every holder gets both the click listener passed to the base class and this adapter's
        // long-click listener.
        return CvsInfoViewHolder(binding, clickListener, longClickListener)
    }

    fun setSelectionMap(selectionMap: Map<String?, Boolean>?) {
        this.selectionMap = selectionMap
    }

    fun setSelectedCvs(selectedCvsInfo: CvsInfo) {
        this.selectedCvsInfo = selectedCvsInfo
        // Turns on single-selection mode, so selectionMap is ignored from then on.
        this.singleSelection = true
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }


}
