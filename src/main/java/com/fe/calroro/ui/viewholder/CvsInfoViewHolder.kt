/*
 * Shows a bottom drawer for picking a convenience store and entering a consignee name and mobile
 * number, then packs the result into a CvsInfo on confirm. The Bundle given to setData sets a
 * drawer type (1 to 6) and an enable bit mask, and updateViewState shows or hides the pickers,
 * hint text and save/default option rows to match. Every tracked click goes through the single
 * clickListener, which either toggles local check state or forwards to the base holder's listener.
 * setCvsInfo moves the drawer into its store-info layout. On confirm, validateInput reports each
 * field to the DealItemCallback before buildCvsInfo runs.
 */
package com.fe.calroro.ui.viewholder

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.helper.CvsBitMaskHelper
import com.fe.calroro.model.CvsBitMask
import com.fe.calroro.state.DealItemCallback
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.state.interfaces.IDealListener.DealItem
import com.fe.calroro.state.interfaces.IDealListener.FailReason
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class CvsInfoViewHolder(view: View, listener: View.OnClickListener) : BaseViewHolder(view, listener) {

    private lateinit var viewDefaultCvs: View
    private lateinit var imgDefault: ImageView
    private lateinit var viewTerms: View
    private lateinit var imgSaveCvsCheckBox: ImageView
    private lateinit var viewCheckBoxDefault: View
    private lateinit var imgDefaultCheckBox: ImageView

    private var dealListener: DealItemCallback? = null

    private var sameAsMemberChecked: Boolean = false
    private var cvsInfo: CvsInfo? = null

    private lateinit var editName: EditText
    private lateinit var editNumber: EditText
    private lateinit var textCvsInfoType: TextView
    private var textAlertName: TextView? = null
    private var textAlertNumber: TextView? = null
    private var textHint: TextView? = null
    private var textCvsName: TextView? = null
    private var textCvsAddress: TextView? = null
    private var textReset: TextView? = null

    private var imgSameAsMember: ImageView? = null
    private var imgCvsLogo: ImageView? = null

    private var viewCvsInfo: View? = null
    private lateinit var viewSelect711: View
    private lateinit var viewSelectFamily: View

    private lateinit var view711Disable: View
    private lateinit var viewFamilyDisable: View

    private val defaultSelected = true

    private var type = 1
    private var bitMask: Int = CvsBitMask.defaultCvsBitMask
    private var storeBitMask: Int = CvsBitMask.defaultCvsBitMask

    /**
     * Kotlin runs property initializers and init blocks in source order, so this must stay above
     * the init block; otherwise initViews and bindStoreViews would register a null listener. Ids
     * not handled here fall through to the base listener.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { c ->
        val id = c.id
        when (id) {
            R.id.view_select_711, R.id.view_select_family -> {
                getListener()?.onClick(c)
            }

            R.id.img_check_same_as_member -> {
                // When the box is already ticked, a click only unticks it and leaves the filled-in
                // name and number in place.
                val select = if (c.isSelected) c else null
                if (select != null) {
                    select.isSelected = false
                } else {
                    UserSessionManager.getInstance().memberInfo
                    val userInfo = UserSessionManager.getInstance().memberInfo
                    // Nothing is ticked when there is no member info. Empty name or mobile strings
                    // are treated like null and leave the current field text alone, so for example
                    // a member with an empty name but mobile "0912" only fills the number field.
                    userInfo?.let { m ->

                        val name = m.name?.let {
                            if (it.isNotEmpty()) {
                                it
                            } else {
                                null
                            }
                        }

                        name?.apply {
                            editName.setText(this)
                        }

                        val mobile = m.mobile?.let {
                            if (it.isNotEmpty()) {
                                it
                            } else {
                                null
                            }
                        }

                        mobile?.apply {
                            editNumber.setText(this)
                        }

                        c.isSelected = true
                    }
                }
            }

            R.id.img_default -> {
                val select = !c.isSelected
                imgDefault.isSelected = select
            }

            // Unticking save also unticks the default box and disables it. Ticking save again
            // re-enables the default box but leaves it unticked.
            R.id.img_save_cvs -> {
                //如勾選儲存
                val select = !c.isSelected
                c.isSelected = select
                //如取消儲存 則預設也設為取消
                if (!select) {
                    imgDefaultCheckBox.isSelected = select
                }
                imgDefaultCheckBox.isEnabled = select
            }
            // Clicks on the default box are ignored while save is unticked. This keeps the rule
            // that a store can only be the default if it is saved.
            R.id.img_check_default -> {
                val select = !c.isSelected
                //如有儲存勾選 才能選預設
                if (imgSaveCvsCheckBox.isSelected) {
                    c.isSelected = select
                }
            }
            R.id.text_reset -> {
                resetSelection()
            }
            // The listener reads the result from the R.id.cvs_info tag on the clicked view. It
            // gets null when any field fails validation, and validateInput has already shown the
            // alerts and notified dealListener by then.
            R.id.bottom_drawer_confirm -> {
                val info = if (validateInput()) buildCvsInfo() else null
                c.setTag(R.id.cvs_info, info)
                getListener()?.onClick(c)
            }
            else -> {
                getListener()?.onClick(c)
            }
        }
    }

    init {
        initViews()
    }

    /**
     * A null or Bundle value is expected here; any other type throws ClassCastException at the
     * cast.
     */
    override fun setData(data: Any?) {
        restoreState(data as Bundle?)
    }

    /**
     * A missing "type" key reads as 0, which matches no branch in updateViewState, so only the
     * pickers' enabled states change. A missing "bitMask" falls back to the default mask.
     * storeBitMask is always taken from the helper, never from the Bundle.
     */
    fun restoreState(data: Bundle?) {
        super.setData(data)

        data?.apply {
            type = getInt("type")
            bitMask = getInt("bitMask", CvsBitMask.defaultCvsBitMask)
            storeBitMask = CvsBitMaskHelper.instance.defaultBitMask

            // All three option boxes start ticked, and the default box is re-enabled in case an
            // earlier save untick disabled it.
            imgDefault.isSelected = defaultSelected
            imgSaveCvsCheckBox.isSelected = defaultSelected
            imgDefaultCheckBox.isSelected = defaultSelected
            imgDefaultCheckBox.isEnabled = true

            imgSameAsMember?.isSelected = this@CvsInfoViewHolder.sameAsMemberChecked

            updateViewState(type)
        }
    }

    /**
     * Besides emptying both fields and the alerts, this drops the chosen store through
     * resetSelection. The check boxes go back to the same start state that restoreState sets.
     */
    fun clearInputs() {
        editName.setText("")
        editNumber.setText("")

        imgDefault.isSelected = defaultSelected
        imgSaveCvsCheckBox.isSelected = defaultSelected
        imgDefaultCheckBox.isSelected = defaultSelected
        imgDefaultCheckBox.isEnabled = true
        imgSameAsMember?.isSelected = sameAsMemberChecked

        hideNameAlert()
        hideNumberAlert()
        resetSelection()
    }

    /**
     * Runs from the init block, so every lateinit view below is bound before setData or any click
     * can reach it.
     */
    override fun initViews() {
        val root = getView()
        val content = root.findViewById<View>(R.id.bottom_drawer_content)

        root.run {
            bindStoreViews(this)

            viewCvsInfo = findViewById(R.id.view_cvs_info)

            editName = findViewById(R.id.edit_cvs_consignee_name)
            editNumber = findViewById(R.id.edit_cvs_consignee_number)

            imgSameAsMember = findViewById(R.id.img_check_same_as_member)
            imgCvsLogo = findViewById(R.id.img_cvs_logo)

            textHint = findViewById(R.id.text_hint)
            textCvsInfoType = findViewById(R.id.text_cvs_type)
            textCvsName = findViewById(R.id.text_cvs_name)
            textReset = findViewById(R.id.text_reset)
            textCvsAddress = findViewById(R.id.text_cvs_address)
            textAlertNumber = findViewById(R.id.text_alert_number)
            textAlertName = findViewById(R.id.text_alert_name)

            viewDefaultCvs = findViewById(R.id.view_set_default_cvs)
            imgDefault = viewDefaultCvs.findViewById(R.id.img_default)

            viewTerms = findViewById(R.id.view_terms)
            imgSaveCvsCheckBox = viewTerms.findViewById(R.id.img_save_cvs)

            viewCheckBoxDefault = findViewById(R.id.view_checkbox_default)
            imgDefaultCheckBox = viewCheckBoxDefault.findViewById(R.id.img_check_default)
        }

        BottomDrawerViewHolder(root, clickListener)

        hideNameAlert()
        hideNumberAlert()
        // A null listener still makes the content view clickable in Android, so taps on the drawer
        // body are consumed there.
        content.setOnClickListener(null)

        imgDefault.setOnClickListener(clickListener)
        imgDefaultCheckBox.setOnClickListener(clickListener)
        imgSaveCvsCheckBox.setOnClickListener(clickListener)
        imgSameAsMember?.setOnClickListener(clickListener)
        textReset?.setOnClickListener(clickListener)
    }

    /**
     * Passes 3 only as a parameter and leaves the type field as it was. For example, a type-4
     * drawer still reads its default and save check boxes in buildCvsInfo after a store is chosen.
     */
    fun setCvsInfo(cvsInfo: CvsInfo) {
        this.cvsInfo = cvsInfo
        updateViewState(3)

        textCvsAddress?.run {
            text = cvsInfo.storeAddress
        }

        textCvsName?.run {
            text = cvsInfo.storeName
        }

        bindCvsType(cvsInfo.storeType)
    }

    fun setDealListener(listener: DealItemCallback) {
        dealListener = listener
    }

    /**
     * The store fields come from the last setCvsInfo value, and the name and mobile come from the
     * edit fields. The default and save flags depend on the drawer type field, not on which layout
     * is showing.
     */
    private fun buildCvsInfo(): CvsInfo {
        val info = CvsInfo().apply {
            consigneeName = editName.text.toString()
            mobile = editNumber.text.toString()
            // storeType is only copied when a store exists, so without one it keeps whatever
            // CvsInfo() starts with, while the other store fields become null.
            cvsInfo?.let {
                storeType = it.storeType
            }
            storeName = cvsInfo?.storeName
            storeId = cvsInfo?.storeId
            storeAddress = cvsInfo?.storeAddress
            storeStatus = cvsInfo?.storeStatus

            isDefault = getDefaultFlag(type)
            isSave = isSaveChecked(type)
        }

        return info
    }

    /**
     * The selected state on the EditText marks it as being in error. The visibility checks avoid
     * rewriting a value that is already set.
     */
    private fun showNameAlert() {
        editName.isSelected = true
        textAlertName?.run {
            if (View.VISIBLE != visibility) {
                visibility = View.VISIBLE
            }
        }
    }

    private fun hideNameAlert() {
        editName.isSelected = false
        textAlertName?.run {
            if (View.GONE != visibility) {
                visibility = View.GONE
            }
        }
    }

    private fun showNumberAlert() {
        editNumber.isSelected = true
        textAlertNumber?.run {
            if (View.VISIBLE != visibility) {
                visibility = View.VISIBLE
            }
        }
    }

    private fun hideNumberAlert() {
        editNumber.isSelected = false
        textAlertNumber?.run {
            if (View.GONE != visibility) {
                visibility = View.GONE
            }
        }
    }

    /**
     * Types 1 and 6 always give "Y" and type 5 always gives "N". Types 2 and 3 read the
     * img_default toggle and type 4 reads the default check box. Any other type, such as 0, gives
     * an empty string.
     */
    private fun getDefaultFlag(type: Int): String {
        when (type) {
            1, 6 -> {
                return "Y"
            }

            2, 3 -> {
                return if (imgDefault.isSelected) "Y" else "N"
            }
            4 -> {
                return if (imgDefaultCheckBox.isSelected) "Y" else "N"
            }
            5 -> {
                return "N"
            }
        }

        return ""
    }

    /**
     * Both pickers use the same layout ids, so each child lookup is scoped to its own picker root
     * to get the right disable overlay and label.
     */
    private fun bindStoreViews(view: View) {
        viewSelect711 = view.findViewById(R.id.view_select_711)
        viewSelectFamily = view.findViewById(R.id.view_select_family)

        view711Disable = viewSelect711.findViewById(R.id.view_store_disable)
        viewFamilyDisable = viewSelectFamily.findViewById(R.id.view_store_disable)

        viewSelect711.findViewById<TextView>(R.id.view_store_select).run {
            setText(R.string.add_cvs_select_711)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_ic_711, 0, 0, 0)
        }

        viewSelectFamily.findViewById<TextView>(R.id.view_store_select).run {
            setText(R.string.add_cvs_select_family)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_ic_family, 0, 0, 0)
        }

        viewSelect711.setOnClickListener(clickListener)
        viewSelectFamily.setOnClickListener(clickListener)
    }

    /**
     * Every check runs, so both alerts can show at once. Each of name and phone is reported to
     * dealListener as failed or valid. The address check only runs and reports once both fields
     * are filled; for example, name "A" with an empty number reports the name valid and the phone
     * failed, reports nothing for the address and returns false.
     */
    private fun validateInput(): Boolean {
        val name = editName.text.toString()
        val number = editNumber.text.toString()

        val validName = name.isNotEmpty()
        val validNumber = number.isNotEmpty()

        var validCvs = false

        hideNameAlert()
        hideNumberAlert()

        if (!validName) {
            showNameAlert()
            dealListener?.onItemFailed(DealItem.ConsigneeName, FailReason.EmptyContent)
        } else {
            dealListener?.onItemValid(DealItem.ConsigneeName)
        }

        if (!validNumber) {
            showNumberAlert()
            dealListener?.onItemFailed(DealItem.ConsigneePhone, FailReason.EmptyContent)
        } else {
            dealListener?.onItemValid(DealItem.ConsigneePhone)
        }

        if (validName && validNumber) {
            validCvs = cvsInfo != null
            if (!validCvs) {
                dealListener?.onItemFailed(DealItem.ConsigneeAddress, FailReason.EmptyContent)
            } else {
                dealListener?.onItemValid(DealItem.ConsigneeAddress)
            }
        }

        return validName && validNumber && validCvs
    }

    /**
     * Type 4 uses the save check box and type 5 never saves. Every other type, including unknown
     * ones, counts as saved.
     */
    private fun isSaveChecked(type: Int): Boolean {
        when (type) {
            4 -> {
                return imgSaveCvsCheckBox.isSelected
            }
            5 -> {
                return false
            }
        }

        return true
    }

    /**
     * This clears the chosen store and shows again the pickers that storeBitMask allows. It does
     * not rerun updateViewState, so their disable overlays and the option rows keep their current
     * state.
     */
    private fun resetSelection() {
        cvsInfo = null

        setViewVisible(viewCvsInfo, false)

        CvsBitMaskHelper.instance.apply {
            setViewVisible(viewSelect711, isCvsStoreAvailable(1, storeBitMask))
            setViewVisible(viewSelectFamily, isCvsStoreAvailable(2, storeBitMask))
        }
    }

    /**
     * A name resource of -1 means no name is known for that store type, so the current label is
     * left as it is.
     */
    private fun bindCvsType(storeType: Int) {
        imgCvsLogo?.run {
            setImageResource(ViewUtils.getCvsStoreIcon(storeType))
        }

        textCvsInfoType.run {
            val nameRes = ViewUtils.getCvsStoreName(storeType)
            if (-1 != nameRes) {
                setText(nameRes)
            }
        }
    }

    // Shows or hides the store pickers, the store info and the option rows for the given drawer type
    private fun updateViewState(type: Int) {
        // bitMask decides whether each picker accepts input, while storeBitMask decides whether it
        // is shown at all. For example, a store that is available but not enabled is shown with
        // its disable overlay visible.
        val enables711 = CvsBitMaskHelper.instance.isCvsStoreEnabled(1, bitMask)
        viewSelect711.isEnabled = enables711
        val enablesFamily = CvsBitMaskHelper.instance.isCvsStoreEnabled(2, bitMask)
        viewSelectFamily.isEnabled = enablesFamily

        // Type 3 is the store-info layout, so both pickers and their overlays stay hidden no
        // matter what the masks say.
        val shows711 = if (3 == type) false else CvsBitMaskHelper.instance.isCvsStoreAvailable(1, storeBitMask)
        val showsFamily = if (3 == type) false else CvsBitMaskHelper.instance.isCvsStoreAvailable(2, storeBitMask)

        val shows711Disable = if (shows711) !viewSelect711.isEnabled else false
        val showsFamilyDisable = if (showsFamily) !viewSelectFamily.isEnabled else false

        when (type) {
            /**
             * hintTxt Add_cvs_save_hint
             */
            1 -> {
                setViewVisible(viewTerms, false)
                setViewVisible(viewDefaultCvs, false)
                setViewVisible(viewSelect711, shows711)
                setViewVisible(view711Disable, shows711Disable)

                setViewVisible(viewSelectFamily, showsFamily)
                setViewVisible(viewFamilyDisable, showsFamilyDisable)

                setViewVisible(viewCvsInfo, false)

                setViewVisible(textHint, true)
                textHint?.run {
                    setText(R.string.add_cvs_save_hint)
                }
            }

            /**
             * hintTxt Add_cvs_save_hint
             */
            2 -> {
                setViewVisible(viewTerms, false)
                setViewVisible(viewDefaultCvs, true)

                setViewVisible(viewSelect711, shows711)
                setViewVisible(view711Disable, shows711Disable)

                setViewVisible(viewSelectFamily, showsFamily)
                setViewVisible(viewFamilyDisable, showsFamilyDisable)

                setViewVisible(viewCvsInfo, false)

                setViewVisible(textHint, true)
                textHint?.run {
                    setText(R.string.add_cvs_save_hint)
                }
            }

            /**
             * 顯示超取超商資訊
             */
            3 -> {
                // viewTerms, viewDefaultCvs and textHint are not touched here, so they keep
                // whatever the type applied at the last restoreState set.
                setViewVisible(viewSelect711, false)
                setViewVisible(view711Disable, false)

                setViewVisible(viewSelectFamily, false)
                setViewVisible(viewFamilyDisable, false)

                setViewVisible(viewCvsInfo, true)
            }

            4 -> {
                setViewVisible(viewTerms, true)
                setViewVisible(viewDefaultCvs, false)

                setViewVisible(viewSelect711, shows711)
                setViewVisible(view711Disable, shows711Disable)

                setViewVisible(viewSelectFamily, showsFamily)
                setViewVisible(viewFamilyDisable, showsFamilyDisable)

                setViewVisible(viewCvsInfo, false)

                setViewVisible(textHint, false)
            }

            /**
             * hintTxt Add_cvs_not_save_hint
             */
            5 -> {
                setViewVisible(viewTerms, false)
                setViewVisible(viewDefaultCvs, false)

                setViewVisible(viewSelect711, shows711)
                setViewVisible(view711Disable, shows711Disable)

                setViewVisible(viewSelectFamily, showsFamily)
                setViewVisible(viewFamilyDisable, showsFamilyDisable)

                setViewVisible(viewCvsInfo, false)

                setViewVisible(textHint, true)
                textHint?.run {
                    setText(R.string.add_cvs_not_save_hint)
                }
            }

            6 -> {
                setViewVisible(viewTerms, true)
                // Only type 6 hides viewCheckBoxDefault, and no other branch shows it again.
                // getDefaultFlag still returns "Y" for this type.
                setViewVisible(viewCheckBoxDefault, false)
                setViewVisible(viewDefaultCvs, false)

                setViewVisible(viewSelect711, shows711)
                setViewVisible(view711Disable, shows711Disable)

                setViewVisible(viewSelectFamily, showsFamily)
                setViewVisible(viewFamilyDisable, showsFamilyDisable)

                setViewVisible(viewCvsInfo, false)

                setViewVisible(textHint, false)
            }
        }
    }

    /**
     * GONE rather than INVISIBLE is used so hidden rows take no space. Null views, which are the
     * optional views missing from a layout, are skipped without error.
     */
    private fun setViewVisible(v: View?, show: Boolean) {
        if (null != v) {
            val visibility = if (show) View.VISIBLE else View.GONE
            if (visibility != v.visibility) {
                v.visibility = visibility
            }
        }
    }
}
