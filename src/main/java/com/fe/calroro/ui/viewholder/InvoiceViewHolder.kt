/*
 * Drives an invoice form with three options: personal (electronic or mobile barcode), donation and
 * online print. It keeps one Invoice model in step with what the user picks and types. Click
 * handlers set invoice.type and call applyInvoiceType, which selects one option image and shows
 * the matching info group. updateCarrierState shows the invoice address block only for the
 * electronic type. Text watchers attached in bindInvoices copy the name, address, vehicle code,
 * company and VAT into the model and toggle the error texts. City and county come from
 * CityPickerDialog, and events such as a full-length vehicle code, the same-as-consignee button
 * and the hyperlinks go out through InvoiceListener.
 */
package com.fe.calroro.ui.viewholder

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.binding.InvoiceFormBinding
import com.fe.calroro.App
import com.fe.calroro.model.City
import com.fe.calroro.model.CityInfo
import com.fe.calroro.model.County
import com.fe.calroro.model.Invoice
import com.fe.calroro.model.SelectConsigneeResult
import com.fe.calroro.ui.customview.CityPickerDialog
import com.fe.calroro.util.AddressUtils
import com.fe.calroro.util.DefaultDonation
import com.calroro.mobileapp.R
import java.util.ConcurrentModificationException

class InvoiceViewHolder(vb: InvoiceFormBinding, listener: InvoiceListener?) :
    BaseViewHolder(vb.root) {

    /**
     * Callbacks to the host: a vehicle code of full length, a tap on the same-as-consignee button,
     * and the description text of a tapped hyperlink.
     */
    interface InvoiceListener {
        fun onVehicleCodeEntered(vehicleCode: String)
        fun onDismiss()
        fun onHyperlinkClicked(desc: String)
    }

    private val binding = vb
    /**
     * The one model the handlers and watchers fill; getInvoice returns this same object.
     */
    private val invoice = Invoice()
    private var selectedCity: City? = null
    private var selectedCounty: County? = null
    private var cityInfo: CityInfo? = null
    private val listener: InvoiceListener? = listener
    /**
     * Read only in bindInvoices, so setHideSwitchArea takes effect at the next bind.
     */
    private var hideSwitchArea = false


    /**
     * Runs before the watcher and focus-listener properties below are initialized, because Kotlin
     * initializes in declaration order. initListeners must therefore only touch binding and method
     * references; the watchers are attached later, in bindInvoices.
     */
    init {
        initListeners()
    }

    /**
     * Leaving the vehicle field with only "/" in it counts as empty and clears the vehicle state.
     */
    private val onVehicleFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus && binding.phoneReceiptCodeInput.text.toString() == "/") {
            resetVehicle()
        }
    }

    /**
     * Undoes applyConsignee. It clears the flag, city, county, name and address in both the model
     * and the fields, then unlocks the fields for editing.
     */
    private fun resetConsignee() {
        invoice.isSameAsConsignee = false
        selectedCity = null
        setCounty(null)
        invoice.recipient = ""
        invoice.cityName = ""
        invoice.address = ""

        binding.nameInput.text.clear()
        binding.cityButton.setText("")
        binding.addressInput.text.clear()
        setAddressEnabled(true)
    }

    private fun onVehicleClearClick(view: View) {
        resetVehicle()
    }

    private fun onPersonalCarrierClick(view: View) {
        // With no code typed, the personal option means a plain electronic invoice; with any text
        // in the field it means mobile barcode.
        if (binding.phoneReceiptCodeInput.text.isEmpty()) {
            invoice.type = Invoice.Type.ELECTRONIC.typeId
        } else {
            invoice.type = Invoice.Type.MOBILE_BARCODE.typeId
        }

        applyInvoiceType(invoice)
    }

    private fun onElectronicClick(view: View) {
        // The area picker only opens in electronic mode, and showCountyDialog also needs a city to
        // have been picked.
        if (invoice.type == Invoice.Type.ELECTRONIC.typeId) {
            showCountyDialog()
        }
    }

    private fun onDismissClick(view: View) {
        listener?.onDismiss()
    }

    private fun onResetClick(view: View) {
        resetConsignee()
    }

    private fun onDonationClick(view: View) {
        invoice.type = Invoice.Type.DONATION.typeId
        // Choosing donation also replaces any earlier donation with the default one.
        invoice.donation = DefaultDonation.createDefaultDonation()
        applyInvoiceType(invoice)
    }

    private fun onOnlinePrintClick(view: View) {
        invoice.type = Invoice.Type.ONLINE_PRINT.typeId
        applyInvoiceType(invoice)
    }

    private fun onPersonalHyperClick(view: View) {
        // Each hyperlink passes its own description string to the listener.
        listener?.onHyperlinkClicked(App.appContext.getString(R.string.invoice_personal_hyper_desc))
    }

    private fun onDonationHyperClick(view: View) {
        listener?.onHyperlinkClicked(App.appContext.getString(R.string.invoice_donation_hyper_desc))
    }

    private fun onCompanyHyperClick(view: View) {
        listener?.onHyperlinkClicked(App.appContext.getString(R.string.invoice_compnay_hyper_desc))
    }

    private fun onCarrierToggleClick(view: View) {
        // The toggle only flips when a non-blank, error-free code is entered; otherwise
        // updateCarrierState just redraws the current type. Selected means ELECTRONIC and cleared
        // means MOBILE_BARCODE.
        if (isVehicleValid()) {
            binding.checkImage.isSelected = !binding.checkImage.isSelected
            if (binding.checkImage.isSelected) {
                invoice.type = Invoice.Type.ELECTRONIC.typeId
            } else {
                invoice.type = Invoice.Type.MOBILE_BARCODE.typeId
            }
        }

        updateCarrierState(invoice.type)
    }

    private fun onElectronicCityClick(view: View) {
        if (invoice.type == Invoice.Type.ELECTRONIC.typeId) {
            showCityDialog()
        }
    }

    private fun resetVehicle() {
        // Returns the vehicle part to its empty state. Clearing the text then runs vehicleWatcher,
        // which sees blank text if the personal option is selected.
        binding.personalReceiptErrorText.visibility = View.GONE
        binding.mobileInvoiceCleanImage.visibility = View.GONE
        invoice.type = Invoice.Type.ELECTRONIC.typeId
        invoice.vehicle = ""
        binding.phoneReceiptCodeInput.text.clear()
    }

    private fun isVehicleValid(): Boolean {
        // Valid means non-blank with no error text on screen, so the result depends on the error
        // visibility that the watchers and bindInvoices set.
        return !binding.phoneReceiptCodeInput.text.isBlank() && binding.personalReceiptErrorText.visibility != View.VISIBLE
    }

    /**
     * Recipient and address edits reach the model only while the type is ELECTRONIC; in other
     * modes the typed text stays in the field alone.
     */
    private val recipientWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (invoice.type == Invoice.Type.ELECTRONIC.typeId) {
                invoice.recipient = s.toString()
            }
        }
    }
    private val addressWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (invoice.type == Invoice.Type.ELECTRONIC.typeId) {
                invoice.address = s.toString()
            }
        }
    }

    /**
     * Locks or unlocks the four address inputs together; applyConsignee locks them and
     * resetConsignee unlocks them.
     */
    private fun setAddressEnabled(enabled: Boolean) {
        binding.nameInput.isEnabled = enabled
        binding.cityButton.isEnabled = enabled
        binding.areaButton.isEnabled = enabled
        binding.addressInput.isEnabled = enabled
    }

    private val vehicleWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            // Reacts only while the personal option is selected. Blank text hides the error, and
            // other text shows the clear button and is checked by its length.
            if (binding.personalReceiptCodeImage.isSelected) {
                if (text.isBlank()) {
                    binding.personalReceiptErrorText.visibility = View.GONE
                    invoice.type = Invoice.Type.ELECTRONIC.typeId
                    binding.phoneReceiptCodeInput.isSelected = false
                } else {
                    binding.mobileInvoiceCleanImage.visibility = View.VISIBLE
                    invoice.type = Invoice.Type.ELECTRONIC.typeId
                    // A 7-character code is reported with its leading "/" added
                    if (text.length == 7 && !text.contains("/")) {
                        listener?.onVehicleCodeEntered("/$text")
                    } else if (text.length == 8) {
                        listener?.onVehicleCodeEntered("$text")
                    } else {
                        binding.personalReceiptErrorText.visibility = View.VISIBLE
                    }
                }

                // The model keeps the raw text, without any added "/", and updateCarrierState then
                // refreshes the toggle and the address block.
                invoice.vehicle = text.toString()
                updateCarrierState(invoice.type)
            }
        }
    }

    /**
     * The parameter shadows the field, so writes go through this.invoice. Each branch selects one
     * option image, clears the other two, and shows only the matching info group.
     */
    private fun applyInvoiceType(invoice: Invoice?) {
        invoice?.invoiceType?.also {
            when (it) {
                Invoice.Type.DONATION -> {
                    binding.donationReceiptCodeImage.isSelected = true
                    binding.personalReceiptCodeImage.isSelected =
                        !binding.donationReceiptCodeImage.isSelected
                    binding.companyReceiptCodeImage.isSelected =
                        !binding.donationReceiptCodeImage.isSelected

                    binding.companyInfoGroup.visibility = View.GONE
                    binding.companyInfoGroup.visibility = View.GONE
                    binding.personalInfoGroup.visibility = View.GONE
                }

                Invoice.Type.ONLINE_PRINT -> {
                    binding.companyReceiptCodeImage.isSelected = true
                    binding.personalReceiptCodeImage.isSelected =
                        !binding.companyReceiptCodeImage.isSelected
                    binding.donationReceiptCodeImage.isSelected =
                        !binding.companyReceiptCodeImage.isSelected

                    binding.companyInfoGroup.visibility = View.VISIBLE
                    binding.personalInfoGroup.visibility = View.GONE

                    // A non-blank company field is copied into the model; a blank one has its
                    // error state cleared, so switching to this option shows no error yet.
                    if (binding.companyReceiptNameInput.text.toString().isNotBlank()) {
                        this.invoice.company = binding.companyReceiptNameInput.text.toString()
                    } else {
                        binding.companyNameErrorText.visibility = View.GONE
                        binding.companyReceiptNameInput.isSelected = false
                    }

                    if (binding.companyReceiptNumberInput.text.toString().isNotBlank()) {
                        this.invoice.vat = binding.companyReceiptNumberInput.text.toString()
                    } else {
                        binding.companyCodeErrorText.visibility = View.GONE
                        binding.companyReceiptNumberInput.isSelected = false
                    }
                }

                else -> {
                    // Covers ELECTRONIC, MOBILE_BARCODE and any other type, all shown as the
                    // personal option.
                    binding.personalReceiptCodeImage.isSelected = true
                    binding.donationReceiptCodeImage.isSelected =
                        !binding.personalReceiptCodeImage.isSelected
                    binding.companyReceiptCodeImage.isSelected =
                        !binding.personalReceiptCodeImage.isSelected

                    binding.personalInfoGroup.visibility = View.VISIBLE
                    binding.companyInfoGroup.visibility = View.GONE
                    binding.mobileInvoiceCleanImage.visibility = View.GONE
                    // The clear button appears only when a code is present, and that code is
                    // copied back into the model.
                    if (binding.phoneReceiptCodeInput.text.toString().isNotBlank()) {
                        binding.mobileInvoiceCleanImage.visibility = View.VISIBLE
                        this.invoice.vehicle = binding.phoneReceiptCodeInput.text.toString()
                    }
                }
            }
        }
    }

    private fun updateCarrierState(type: Int) {
        // The enabled state follows isVehicleValid, while the checked state and the address block
        // follow only the type: ELECTRONIC checks the box and shows invoiceAddressLayout.
        binding.checkImage.isEnabled = isVehicleValid()
        binding.checkTitleText.isEnabled = isVehicleValid()
        val checked = type == Invoice.Type.ELECTRONIC.typeId
        binding.checkImage.isSelected = checked
        binding.invoiceAddressLayout.visibility = if (checked) View.VISIBLE else View.GONE
    }

    private fun showCityDialog() {
        val dialog = CityPickerDialog(context, R.style.AppDialog, cityInfo, true)
        dialog.setListener { pos, name -> onCitySelected(dialog, pos, name) }
        dialog.showCities()
    }

    private fun onCitySelected(
        dialog: CityPickerDialog,
        pos: Int,
        name: String
    ): Boolean {
        // Picking a different city name drops the old county first; on the first pick selectedCity
        // is null, so the county is cleared too.
        if (!TextUtils.equals(selectedCity?.name, name)) {
            setCounty(null)
        }
        val city = dialog.getCity(pos)
        // For a new city the county at index 0 is preselected when one exists, and picking the
        // same city again keeps the current county. Example: switching from city A to city B
        // clears A's county and sets B's first county.
        if (selectedCity != city) {
            dialog.getCounty(city.id, 0)?.let { setCounty(it) }
        }
        selectedCity = city
        invoice.cityName = city.name
        binding.cityButton.text = city.name
        return true
    }

    private fun showCountyDialog() {
        // Does nothing until a city has been picked.
        val city = selectedCity ?: return
        val dialog = CityPickerDialog(context, R.style.AppDialog, cityInfo, true)
        dialog.setListener { pos, name -> onCountySelected(dialog, city, pos, name) }
        dialog.selectCity(city.id)
    }

    private fun onCountySelected(
        dialog: CityPickerDialog,
        city: City,
        pos: Int,
        @Suppress("UNUSED_PARAMETER") name: String
    ): Boolean {
        setCounty(dialog.getCounty(city.id, pos))
        return true
    }

    /**
     * Keeps selectedCounty, invoice.countyName and the area button text in step; null sets both
     * the name and the text to empty strings.
     */
    private fun setCounty(county: County?) {
        selectedCounty = county
        if (county != null) {
            invoice.countyName = county.name
            binding.areaButton.text = county.name
        } else {
            invoice.countyName = ""
            binding.areaButton.text = ""
        }
    }

    override fun setData(data: Any?) {
        // The data is cast without a check and must be a List of Invoice.
        bindInvoices(data as List<Invoice?>)
    }

    fun bindInvoices(invoices: List<Invoice?>) {
        super.setData(invoices)
        try {
            // Each item restores part of the form; with several items, later ones overwrite what
            // earlier ones set.
            for (item in invoices) {
                item?.also {
                    when (item.invoiceType) {
                        Invoice.Type.ELECTRONIC, Invoice.Type.MOBILE_BARCODE -> {
                            if (!item.vehicle.isNullOrEmpty()) {
                                var vehicle = item.vehicle ?: ""
                                // Example: a stored "/ABC1234" becomes "ABC1234" in the field, and
                                // vehicleWatcher reports a 7-character code with the "/" added
                                // back.
                                if (vehicle.contains("/")) {
                                    vehicle = vehicle.removePrefix("/")
                                }

                                // An abnormal stored code shows the error and falls back to
                                // ELECTRONIC; a normal one sets MOBILE_BARCODE.
                                if (item.isMobileInvoiceAbnormal) {
                                    binding.personalReceiptErrorText.visibility = View.VISIBLE
                                    invoice.type = Invoice.Type.ELECTRONIC.typeId
                                } else {
                                    binding.personalReceiptErrorText.visibility = View.GONE
                                    invoice.type = Invoice.Type.MOBILE_BARCODE.typeId
                                }

                                binding.phoneReceiptCodeInput.setText(vehicle)
                            } else {
                                // Without a stored code, the type follows whatever is already in
                                // the field.
                                if (binding.phoneReceiptCodeInput.text.isEmpty()) {
                                    invoice.type = Invoice.Type.ELECTRONIC.typeId
                                } else {
                                    invoice.type = Invoice.Type.MOBILE_BARCODE.typeId
                                }
                            }

                            updateCarrierState(invoice.type)
                            applyInvoiceType(invoice)
                        }

                        Invoice.Type.ONLINE_PRINT -> {
                            binding.companyReceiptNameInput.setText(item.company)
                            binding.companyReceiptNumberInput.setText(item.vat)
                        }
                        else -> {

                        }
                    }
                }
            }
        }
        catch (ignored: ConcurrentModificationException){}

        // Removing each watcher before adding it keeps it attached once, however often this runs.
        // On the first call, the setText calls above run before any watcher is attached.
        binding.nameInput.removeTextChangedListener(recipientWatcher)
        binding.nameInput.addTextChangedListener(recipientWatcher)
        binding.addressInput.removeTextChangedListener(addressWatcher)
        binding.addressInput.addTextChangedListener(addressWatcher)
        binding.phoneReceiptCodeInput.removeTextChangedListener(vehicleWatcher)
        binding.phoneReceiptCodeInput.addTextChangedListener(vehicleWatcher)
        binding.phoneReceiptCodeInput.onFocusChangeListener = onVehicleFocusChangeListener
        binding.companyReceiptNumberInput.removeTextChangedListener(vatWatcher)
        binding.companyReceiptNumberInput.addTextChangedListener(vatWatcher)
        binding.companyReceiptNameInput.removeTextChangedListener(companyWatcher)
        binding.companyReceiptNameInput.addTextChangedListener(companyWatcher)

        if(hideSwitchArea){
            binding.sameAsConsigneeButton.visibility = View.GONE
        }
        else {
            binding.sameAsConsigneeButton.visibility = View.VISIBLE
        }
    }

    protected fun initListeners() {
        binding.mobileInvoiceCleanImage.setOnClickListener(this::onVehicleClearClick)
        binding.personalReceiptCodeImage.setOnClickListener(this::onPersonalCarrierClick)
        binding.donationReceiptCodeImage.setOnClickListener(this::onDonationClick)
        binding.companyReceiptCodeImage.setOnClickListener(this::onOnlinePrintClick)
        binding.personalReceiptTitleHyperText.setOnClickListener(this::onPersonalHyperClick)
        binding.donationReceiptTitleHyperText.setOnClickListener(this::onDonationHyperClick)
        binding.companyReceiptTitleHyperText.setOnClickListener(this::onCompanyHyperClick)
        binding.memberInvoiceCheckLayout.setOnClickListener(this::onCarrierToggleClick)
        binding.cityButton.setOnClickListener(this::onElectronicCityClick)
        binding.areaButton.setOnClickListener(this::onElectronicClick)
        // This button only notifies the listener; the form is filled when applyConsignee is
        // called.
        binding.sameAsConsigneeButton.setOnClickListener(this::onDismissClick)
        binding.clearAddressButton.setOnClickListener(this::onResetClick)
    }

    private val vatWatcher = object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            // The VAT is checked and stored only while the online-print option is selected;
            // invalid input shows the error but is still saved.
            if (binding.companyReceiptCodeImage.isSelected) {
                if (!isValidVat(text.toString())) {
                    binding.companyCodeErrorText.visibility = View.VISIBLE
                    binding.companyReceiptNumberInput.isSelected = true
                }
                else {
                    binding.companyCodeErrorText.visibility = View.GONE
                    binding.companyReceiptNumberInput.isSelected = false
                }

                invoice.vat = text.toString()
            }
        }

    }

    fun isValidVat(vat: String) : Boolean{
        return AddressUtils.isEightDigitCode(vat)
    }

    private val companyWatcher = object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {

            if (binding.companyReceiptCodeImage.isSelected) {
                // An empty name shows the error; any text, even spaces, clears it, and the text is
                // stored either way.
                if (text.isEmpty()) {
                    binding.companyNameErrorText.visibility = View.VISIBLE
                    binding.companyReceiptNameInput.isSelected = true
                }
                else{
                    binding.companyNameErrorText.visibility = View.GONE
                    binding.companyReceiptNameInput.isSelected = false
                }

                invoice.company = text.toString()
            }
        }
    }

    fun setHideSwitchArea(hideSwitchArea: Boolean){
        this.hideSwitchArea = hideSwitchArea
    }

    fun applyBarcodeToggle(vatEnabled: Boolean) {
        // Acts only when a vehicle code is stored. vatEnabled true clears the error and sets
        // MOBILE_BARCODE; false shows the error and sets ELECTRONIC.
        if (!invoice.vehicle.isNullOrEmpty()) {
            if (vatEnabled) {
                binding.personalReceiptErrorText.visibility = View.GONE
                invoice.type = Invoice.Type.MOBILE_BARCODE.typeId
            }
            else {
                binding.personalReceiptErrorText.visibility = View.VISIBLE
                invoice.type = Invoice.Type.ELECTRONIC.typeId
            }
            updateCarrierState(invoice.type)
        }
    }

    fun getInvoice() = invoice

    fun clearIfSameAsConsignee() {
        // Clears the form only if applyConsignee filled it.
        if(invoice.isSameAsConsignee) {
            resetConsignee()
        }
    }

    fun switchPanel(viewType: Boolean) {
        // true shows the hint layout in place of the form; false shows the form.
        if(viewType) {
            binding.invoiceHintLayout.visibility = View.VISIBLE
            binding.invoiceLayout.visibility = View.GONE
        }
        else {
            binding.invoiceHintLayout.visibility = View.GONE
            binding.invoiceLayout.visibility = View.VISIBLE
        }
    }

    fun setCityInfo(cityInfo: CityInfo?) {
        // A null argument keeps the earlier city data for pickers opened later.
        if (cityInfo != null) {
            this.cityInfo = cityInfo
        }
    }

    fun applyConsignee(cLogicResult: SelectConsigneeResult?) {
        // Both the result and its consignee must be present, and the consignee's address must be
        // present as well.
        if (cLogicResult == null || cLogicResult.consignee == null) return

        invoice.recipient = cLogicResult.consignee!!.name
        invoice.cityName = cLogicResult.consignee!!.address!!.cityName
        invoice.countyName = cLogicResult.consignee!!.address!!.countyName
        invoice.address = cLogicResult.consignee!!.address!!.text
        binding.cityButton.text = cLogicResult.consignee!!.address!!.cityName
        binding.areaButton.text = cLogicResult.consignee!!.address!!.countyName
        binding.addressInput.text = SpannableStringBuilder(cLogicResult.consignee!!.address!!.text)
        binding.nameInput.text = SpannableStringBuilder(cLogicResult.consignee!!.name)

        // The flag lets clearIfSameAsConsignee undo this, and the address fields stay locked until
        // resetConsignee runs.
        invoice.isSameAsConsignee = true
        setAddressEnabled(false)
    }
}
