/*
 * Drives the invoice panel for one invoice type fixed at construction. The mobile barcode type
 * shows the personal view with a receipt code, and the online print type shows the company view
 * with uniform number and company name. bindInvoice fills these fields from an Invoice and
 * attaches two lazily built watchers: one flags an empty company name, the other checks the
 * uniform number format. The owner reads typed values back through the getters and detaches the
 * watchers with unbindWatchers. Any other type id leaves the title and both views as they were.
 */
package com.fe.calroro.ui.viewholder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.InvoicePanelBinding
import com.fe.calroro.model.Invoice
import com.fe.calroro.util.AddressUtils
import com.calroro.mobileapp.R

class InvoiceViewHolder2(val binding: InvoicePanelBinding, val invoiceType: Int) : BaseViewHolder(binding.root) {
    /**
     * Each watcher is built once on first use, so bindInvoice and unbindWatchers add and remove
     * the same instance.
     */
    private val requiredWatcherLazy = lazy { createRequiredWatcher() }
    private val formatWatcherLazy = lazy { createFormatWatcher() }

    private fun onCompanyInput(value: String?) {
        updateErrorVisibility(value)
    }

    // 依輸入值顯示或隱藏「欄位格式錯誤」
    private fun updateErrorVisibility(value: String?) {
        if (AddressUtils.isEightDigitCode(value)) {
            binding.tvUniformNumberError.visibility = View.GONE
        } else {
            binding.tvUniformNumberError.visibility = View.VISIBLE
            binding.tvUniformNumberError.text = binding.root.context.getString(R.string.field_format_Error)
        }
    }

    private fun createRequiredWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //  nothing to do
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //  nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text, even spaces, counts as filled. The error text is only set at
                // the moment the error is shown.
                val hasValue = s?.toString()?.isNotEmpty() == true

                if (hasValue) {
                    binding.tvCompanyNameError.visibility = View.GONE
                } else {
                    binding.tvCompanyNameError.visibility = View.VISIBLE
                    val context = binding.root.context
                    binding.tvCompanyNameError.text = context.getString(R.string.field_need_to_enter)
                }
            }
        }
    }
    private val requiredWatcher: TextWatcher get() = requiredWatcherLazy.value

    private fun createFormatWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // nothing to do
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The format check runs only for online print; with any other type the uniform
                // number field shows no format error.
                if (invoiceType == Invoice.Type.ONLINE_PRINT.typeId) {
                    onCompanyInput(s?.toString())
                }
            }
        }
    }
    private val formatWatcher: TextWatcher get() = formatWatcherLazy.value


    override fun setData(data: Any?) {
        val invoice = data as Invoice?
        bindInvoice(invoice)
    }

    fun bindInvoice(invoice: Invoice?) {
        val context = binding.root.context
        if ( invoiceType== Invoice.Type.MOBILE_BARCODE.typeId) {
            binding.personalView.visibility = View.VISIBLE
            binding.companyView.visibility = View.GONE
            binding.tvTitle.text = binding.root.context.getString(R.string.personal_online_receipt)

            // An empty vehicle string is treated like a missing one. The field then keeps its
            // current text and reset stays disabled.
            val receiptCode = invoice?.vehicle?.let {
                if (it.isNotEmpty())
                    it
                else
                    null
            }

            receiptCode?.let {
                binding.etPhoneReceiptCode.setText(it)
                binding.tvReset.isEnabled = true
            } ?: run{
                binding.tvReset.isEnabled = false
            }
        } else if (invoiceType == Invoice.Type.ONLINE_PRINT.typeId) {
            binding.tvTitle.text = context.getString(R.string.company_online_receipt)
            binding.tvUniformNumber.text = context.getString(R.string.uniform_number)
            binding.companyView.visibility = View.VISIBLE
            binding.personalView.visibility = View.GONE


            // An empty vat or company leaves the matching field unchanged rather than clearing it.
            invoice?.vat?.let { vatCode ->
                val validVatCode = if (vatCode.isNotEmpty()) vatCode else null
                validVatCode?.let {
                    binding.etUniformNumber.setText(it)
                }
            }

            invoice?.company?.let{ companyNumber->
               val validCompanyNumber =  if(companyNumber.isNotEmpty()) companyNumber else null
                validCompanyNumber?.let {
                    binding.etCompanyName.setText(it)
                }
            }
            // Reset needs both vat and company to be non-empty. For example, a vat of "12345678"
            // with an empty company keeps reset disabled.
            binding.tvReset.isEnabled = invoice != null && (!invoice.vat.isNullOrEmpty() && !invoice.company.isNullOrEmpty())
        }

        // On a first bind the watchers are attached after setText, so prefilled values raise no
        // error until the user edits a field.
        binding.etCompanyName.addTextChangedListener(requiredWatcher)
        binding.etUniformNumber.addTextChangedListener(formatWatcher)
    }

    fun getCompanyText(): String{
        return binding.etCompanyName.text.toString()
    }

    fun getVehicleText(): String{
        return binding.etPhoneReceiptCode.text.toString()
    }

    fun getVatText(): String{
        return binding.etUniformNumber.text.toString()
    }

    /**
     * Calling this before any bind only creates the watchers so they can be removed.
     */
    fun unbindWatchers(){
        binding.etCompanyName.removeTextChangedListener(requiredWatcher)
        binding.etUniformNumber.removeTextChangedListener(formatWatcher)
    }

}
