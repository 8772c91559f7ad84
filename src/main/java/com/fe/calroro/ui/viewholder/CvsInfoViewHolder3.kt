/*
 * Shows a CvsInfo record: a store logo and type label looked up from storeType, the store name and
 * address, and the consignee name and number. The views are found once in init, and taps on the
 * change button go to the listener handed to the base class.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class CvsInfoViewHolder3(layoutView: View,
                         onClickListener: View.OnClickListener
) : BaseViewHolder(layoutView, onClickListener) {
    private lateinit var logoImage: ImageView
    private lateinit var cvsTypeText: TextView
    private lateinit var cvsNameText: TextView
    private lateinit var cvsAddressText: TextView
    private lateinit var consigneeNameText: TextView
    private lateinit var consigneeNumberText: TextView
    private lateinit var changeButton: View

    init {
        findViews()
    }

    override fun setData(data: Any?) {
        bindCvsInfo(data as CvsInfo?)
    }

    /**
     * Null data leaves every view with whatever it showed before.
     */
    fun bindCvsInfo(data: CvsInfo?) {
        // The base class receives the data before any views are filled.
        super.setData(data)

        data?.let { cvsInfo ->
            logoImage.setImageResource(ViewUtils.getCvsStoreIcon(cvsInfo.storeType))
            val storeName = ViewUtils.getCvsStoreName(cvsInfo.storeType);

            // -1 means there is no label for this store type; the type text then keeps its
            // previous value.
            if (-1 != storeName) {
                cvsTypeText.setText(storeName)
            }

            cvsNameText.text = cvsInfo.storeName
            cvsAddressText.text = cvsInfo.storeAddress
            consigneeNameText.text = cvsInfo.consigneeName
            consigneeNumberText.text = cvsInfo.mobile
        }
    }

    /**
     * Runs from init, so every lateinit view is assigned before the first bind.
     */
    protected fun findViews() {
        val layoutView = view as View

        cvsTypeText = layoutView.findViewById(R.id.text_cvs_type)
        logoImage = layoutView.findViewById(R.id.img_cvs_logo)
        cvsNameText = layoutView.findViewById(R.id.text_cvs_name)
        cvsAddressText = layoutView.findViewById(R.id.text_cvs_address)
        consigneeNameText = layoutView.findViewById(R.id.text_cvs_consignee_name)
        consigneeNumberText = layoutView.findViewById(R.id.text_cvs_consignee_number)
        changeButton = layoutView.findViewById(R.id.text_change)

        // The listener stored by the base class handles the change button.
        changeButton.setOnClickListener(listener)
    }
}
