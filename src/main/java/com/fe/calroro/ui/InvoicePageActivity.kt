/*
 * Runs the invoice settings screen, which has personal, donation and company cells, and edits the
 * personal (MOBILE_BARCODE) and company (ONLINE_PRINT) settings in a bottom drawer panel. Tapping
 * one of those two cells looks up the stored invoice, builds an InvoiceViewHolder2 on a freshly
 * inflated panel and expands the drawer. Confirm posts an update and Reset posts a delete through
 * InvoicePageViewModel. The LiveData observers then collapse the drawer, refresh the cells or show
 * an error. invoiceDrawer is the state these paths share: it is set when a panel opens and cleared
 * when the drawer is dismissed or the activity is destroyed.
 */
package com.fe.calroro.ui

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityInvoicePageBinding
import app.binding.InvoicePanelBinding
import com.fe.calroro.model.Invoice
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder2
import com.fe.calroro.ui.viewholder.InvoicePageViewModel
import com.fe.calroro.ui.viewholder.InvoiceViewHolder2
import com.fe.calroro.util.DialogHelper
import util.setSystemBarColors
import com.calroro.mobileapp.R
import kotlinx.coroutines.launch

class InvoicePageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInvoicePageBinding
    /**
     * Holder for the panel that is open now, or null when none is open; the result handlers use it
     * to unbind watchers and to show inline alerts.
     */
    private var invoiceDrawer: InvoiceViewHolder2? = null
    private val viewModel: InvoicePageViewModel by lazy { createViewModel() }
    /**
     * Lazy because it reads binding, so it must not be first touched before onCreate has assigned
     * binding.
     */
    private val drawerContainer: BottomDrawerViewHolder2 by lazy { createDrawerContainer() }

    // region Override methods


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInvoicePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.mainView, true)
        // Default labels are set before fetching so that bindInvoiceList can later overwrite the
        // status texts with stored values.
        setupViews()
        observeViewModel()
        viewModel.fetchInvoiceData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the drawer and drops the panel holder so neither outlives the activity views.
        drawerContainer.clearDrawer()
        invoiceDrawer = null
    }
    // endregion Override methods


    // region onClick callbacks
    private fun onMobileBarcodeClicked(v: View) {
        // The personal cell maps to MOBILE_BARCODE and the company cell to ONLINE_PRINT; the
        // donation cell gets no click listener.
        showInvoiceInfoView(Invoice.Type.MOBILE_BARCODE.typeId)
    }

    private fun onOnlinePrintClicked(v: View) {
        showInvoiceInfoView(Invoice.Type.ONLINE_PRINT.typeId)
    }
    // endregion

    private fun setupViews() {
        binding.textTitle.text = getString(R.string.invoice_title_management)
        binding.btnBack.setOnClickListener {
            onBackClicked(it)
        }
        binding.personalInvoiceCell.receiptName.text = getString(R.string.personal_online_receipt)
        // Stays hidden until bindInvoiceList finds a non-empty vehicle code.
        binding.personalInvoiceCell.receiptStatus.visibility = View.GONE

        binding.donationInvoiceCell.receiptName.text = getString(R.string.donation_receipt)
        binding.donationInvoiceCell.receiptStatus.text = getString(R.string.eden)

        binding.companyInvoiceCell.receiptName.text = getString(R.string.company_online_receipt)
        binding.companyInvoiceCell.receiptStatus.text = getString(R.string.no_receipt_setting)

        binding.personalInvoiceCell.enterArrow.visibility = View.VISIBLE
        binding.companyInvoiceCell.enterArrow.visibility = View.VISIBLE

        binding.personalInvoiceCell.root.setOnClickListener {
            onMobileBarcodeClicked(it)
        }

        binding.companyInvoiceCell.root.setOnClickListener {
            onOnlinePrintClicked(it)
        }
    }

    private fun onBackClicked(v: View) {
        // Back first closes an open drawer and only finishes the activity when none is open.
        if (drawerContainer.isExpanded) {
            dismissBottomDrawerContainer()
        } else {
            finish()
        }
    }

    private fun showInvoiceInfoView(invoiceType: Int) {
        // Each call inflates a new panel binding, which shadows the activity binding inside this
        // block.
        lifecycleScope.launch {
            // May be null when nothing is stored for this type; confirm then builds a new Invoice.
            val invoice = viewModel.findInvoiceByType(invoiceType)
            val binding = InvoicePanelBinding.inflate(layoutInflater)
            binding.ivCancel.setOnClickListener {
                invoiceDrawer?.unbindWatchers()
                dismissBottomDrawerContainer()
            }

            binding.tvReset.setOnClickListener {
                // Deletion runs only after the user confirms; its outcome arrives through
                // deleteResult in handleOnlineResult.
                DialogHelper.showDialog(
                    this@InvoicePageActivity,
                    getString(R.string.remove_receipt_message),
                    getString(R.string.confirm),
                    {
                        lifecycleScope.launch {
                            viewModel.postDeleteInvoiceData(invoiceType.toString())
                        }
                    },
                    getString(R.string.cancel),
                    {})
            }

            binding.tvConfirm.setOnClickListener {
                hideKeyboard()
                // An existing invoice is modified in place; otherwise a new one is created with
                // only its type set.
                val data = invoice ?: Invoice().apply { type = invoiceType }
                if (invoiceType == Invoice.Type.ONLINE_PRINT.typeId) {
                    data.vat = invoiceDrawer?.getVatText()
                    data.company = invoiceDrawer?.getCompanyText()
                } else {
                    data.vehicle = prefixVehicleCode(invoiceDrawer?.getVehicleText())
                }
                // The outcome arrives through updateResult and is handled in handleInvoiceResult.
                viewModel.postUpdateInvoiceData(invoiceType.toString(), data)
            }
            // The listeners above read invoiceDrawer only when clicked, so they see this holder
            // even though it is assigned after they are set.
            invoiceDrawer = InvoiceViewHolder2(binding, invoiceType).apply {
                bindInvoice(invoice)
            }
            val stickToDrawerView = binding.root.findViewById<View>(R.id.bottomDrawerContent)
            showDrawerContent(binding.root, stickToDrawerView)
        }
    }

    /**
     * Null becomes an empty string, and a 7-character value gets a leading slash, so "ABC1234"
     * becomes "/ABC1234"; an 8-character "/ABC1234" is returned unchanged.
     */
    private fun prefixVehicleCode(value: String?): String {
        return when {
            value == null -> ""
            value.length == 7 -> "/$value"
            else -> value
        }
    }

    // region palette operation
    private fun showDrawerContent(containerView: View, viewContent: View) {
        // Clearing first keeps only one panel in the drawer when a cell is tapped again.
        drawerContainer.clearDrawer()
        drawerContainer.addDrawerView(containerView)
        drawerContainer.setToggleView(containerView)
        drawerContainer.setSecondaryView(viewContent)
        drawerContainer.setClickToToggle(true)
        drawerContainer.expand()
    }

    private fun dismissBottomDrawerContainer() {
        lifecycleScope.launch {
            drawerContainer.collapse()
            // Cleared after collapse so that later results no longer reach the closed panel.
            invoiceDrawer = null
        }
    }
    // endregion

    private fun createDrawerContainer(): BottomDrawerViewHolder2 {
        return BottomDrawerViewHolder2(binding.bottomDrawerContainer)
    }

    // region view model related

    private fun createViewModel(): InvoicePageViewModel {
        // Scoped to this activity, so the same instance survives configuration changes.
        return ViewModelProvider(this)[InvoicePageViewModel::class.java]
    }

    private fun observeViewModel() {
        // 更新回應
        viewModel.updateResult.observe(this) { result ->
            handleInvoiceResult(result)
        }
        // 刪除回應
        viewModel.deleteResult.observe(this) { result ->
            handleOnlineResult(result)
        }

        viewModel.invoiceList.observe(this) { invoiceList ->
            bindInvoiceList(invoiceList)
        }
    }

    /**
     * Success closes the panel and refetches so the cells show the saved values. A MOBILE_BARCODE
     * failure is shown in the panel's alert text, and any other failure, including a null result,
     * becomes a toast.
     */
    private fun handleInvoiceResult(result: InvoicePageViewModel.ResponseResult?) {
        when {
            result?.isSuccess == true -> {
                invoiceDrawer?.unbindWatchers()
                dismissBottomDrawerContainer()
                viewModel.fetchInvoiceData()
            }
            // The type is compared as a string because the update is posted with
            // invoiceType.toString().
            result?.invoiceType == Invoice.Type.MOBILE_BARCODE.typeId.toString() -> {
                invoiceDrawer?.apply {
                    this.binding.tvPhoneReceiptCodeAlert.apply {
                        visibility = View.VISIBLE
                        text = result?.message ?: getString(R.string.response_error)
                    }
                }
            }
            else -> {
                Toast.makeText(
                    this@InvoicePageActivity,
                    result?.message ?: getString(R.string.response_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * On a successful delete, the affected cell goes back to its default label; any type other
     * than ONLINE_PRINT resets the personal cell.
     */
    private fun handleOnlineResult(result: InvoicePageViewModel.ResponseResult?) {
        if (result?.isSuccess == true) {
            invoiceDrawer?.unbindWatchers()
            dismissBottomDrawerContainer()
            if (result.invoiceType == Invoice.Type.ONLINE_PRINT.typeId.toString()) {
                binding.companyInvoiceCell.receiptName.text = getString(R.string.company_online_receipt)
                binding.companyInvoiceCell.receiptStatus.text = getString(R.string.no_receipt_setting)
            } else {
                binding.personalInvoiceCell.receiptName.text = getString(R.string.personal_online_receipt)
                binding.personalInvoiceCell.receiptStatus.visibility = View.GONE
            }
        } else {
            Toast.makeText(this@InvoicePageActivity, result?.message ?: getString(R.string.response_error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun bindInvoiceList(invoiceList: List<Invoice>?) {
        // A null list does nothing, and entries of other types are skipped. Cells are only filled
        // here, never reset, so a type that is missing from the list keeps its current text.
        invoiceList?.forEach { invoice ->
            when(invoice.type) {
                Invoice.Type.MOBILE_BARCODE.typeId -> {
                    val code = invoice.vehicle?.takeIf { it.isNotEmpty() }
                    code?.also {
                        binding.personalInvoiceCell.receiptStatus.visibility = View.VISIBLE
                        binding.personalInvoiceCell.receiptStatus.text = "${getString(R.string.phone_receipt_code)} $it"
                    }
                }

                Invoice.Type.ONLINE_PRINT.typeId -> {
                    // The company status is shown only when both the VAT number and the company
                    // name are non-empty.
                    if (!invoice.vat.isNullOrEmpty() && !invoice.company.isNullOrEmpty()) {
                        binding.companyInvoiceCell.receiptStatus.visibility = View.VISIBLE
                        binding.companyInvoiceCell.receiptStatus.text = "${invoice.vat} ${invoice.company}"
                    }
                }
            }
        }
    }
    // endregion

    private fun hideKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).also {
            // Uses the root view's window token; flag 0 hides the keyboard without conditions.
            it.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
    }

}
