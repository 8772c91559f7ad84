/*
 * Shows the return form for one deal: the products that can be returned, a reason, an optional
 * refund bank and branch, a pickup address, and agreement to the return rules, then sends the
 * request through OrderReturnViewModel. onViewCreated builds the views, subscribes to the view
 * model's LiveData and starts the loads, and each observer hides the shared loading overlay when
 * its data arrives. Adapter callbacks and the quantity dialog write the chosen products into
 * selectedReturnProducts. That map, the chosen reason and the rule checkbox decide whether submit
 * is enabled. submitReturn flattens the map into one list for the request.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentOrderReturnBinding
import com.fe.calroro.model.City
import com.fe.calroro.model.CityInfo
import com.fe.calroro.model.County
import com.fe.calroro.model.Deals
import com.fe.calroro.model.Orders
import com.fe.calroro.model.RefundBankInfo
import com.fe.calroro.model.RefundDetail
import com.fe.calroro.model.RefundItemReason
import com.fe.calroro.model.ReturnPickupDetail
import com.fe.calroro.model.ReturnProduct
import com.fe.calroro.ui.adapter.OrdersAdapter2
import com.fe.calroro.ui.customview.CityPickerDialog
import com.fe.calroro.ui.customview.CustomAlertDialog
import com.fe.calroro.ui.customview.IntegerListDialog
import com.fe.calroro.ui.customview.ListDialog
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.util.OrderGrouper
import com.fe.calroro.viewmodel.OrderReturnViewModel
import com.calroro.mobileapp.R
import util.DimenUtils

class ReturnOrderFragment : Fragment() {

    private var _b: FragmentOrderReturnBinding? = null
    /**
     * Non-null access to the binding; it throws if used before onCreateView has set _b.
     */
    private val b get() = _b!!
    private lateinit var loadingView: LoadingView
    /**
     * Set in onAttach only when the host activity implements the interface; it is used only to set
     * the page title on resume.
     */
    private var activityListener: HistoryDealsListFragment.Listener? = null
    private var listener: ReturnOrderListener? = null

    /**
     * Read once from the fragment arguments set by create; a missing or non-Deals value gives
     * null.
     */
    private val deal: Deals? by lazy { arguments?.getSerializable("deal") as? Deals }
    private val showOrderData: Boolean by lazy { arguments?.getBoolean("showOrderData") == true }

    private var selectedReason: RefundItemReason? = null
    private var selectedBank: RefundBankInfo? = null
    private var selectedBranch: RefundBankInfo? = null
    /**
     * Kept as a fragment field so setupViews can restore the rule checkbox when the view is
     * rebuilt.
     */
    private var ruleAgreed: Boolean = false

    /**
     * Number of grouped product rows, set by getReturnItems and compared with the size of
     * selectedReturnProducts to detect a full return.
     */
    private var totalItemCount = 0
    private var cityInfo: CityInfo? = null
    private var selectedCity: City? = null
    private var selectedCounty: County? = null

    private val viewModel: OrderReturnViewModel by lazy { createViewModel() }
    /**
     * Keyed by the composite key built in updateReturnProducts; each value holds the parent
     * product row followed by its child rows.
     */
    private val selectedReturnProducts = HashMap<String, List<ReturnProduct>>()
    private val adapter by lazy { createAdapter() }
    /**
     * Re-checks the submit button after each edit of the name, phone and address fields.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            updateSubmitState()
        }
    }

    private fun refreshItem(position: Int) {
        adapter.notifyItemChanged(position)
    }

    private fun showCounty(newCounty: County?) {
        selectedCounty = newCounty
        if(newCounty != null) {
            b.btnArea.text = newCounty.name
        }
        else {
            b.btnArea.text = ""
        }
    }

    private fun updateSelectAllState() {
        // Select-all shows as on when the adapter's selected count equals its valid count,
        // including when both are zero.
        b.imgSelectAll.isSelected = adapter.getSelectedOrders().size == adapter.countValidOrders()
    }

    private fun updateSubmitState() {
        // Submit needs at least one chosen product, a matched reason and the rule checkbox on; the
        // text fields are not checked here.
        b.btnSubmit.isEnabled = selectedReturnProducts.isNotEmpty()
                && this.selectedReason != null
                && b.imgRuleSelector.isSelected
    }

    private fun createViewModel(): OrderReturnViewModel {
        // Scoped to this fragment, so the view model lives as long as the fragment instance, not
        // just its view.
        return ViewModelProvider(this).get(OrderReturnViewModel::class.java)
    }
    /**
     * Called after setupViews so that loadingView is initialised before any observer calls hide.
     */
    private fun observeViewModel() {
        viewModel.bankBranchList.observe(viewLifecycleOwner, ::hideLoadingOnList)
        viewModel.canPartialReturn.observe(viewLifecycleOwner, ::updatePartialReturnHint)
        viewModel.validOrders.observe(viewLifecycleOwner, ::onProductsLoaded)
        viewModel.returnResult.observe(viewLifecycleOwner, ::onReturnResult)
    }
    private fun hideLoadingOnList(list: List<RefundBankInfo>?) {
        loadingView.hide()
    }
    private fun updatePartialReturnHint(canPartialReturn: Boolean?) {
        this.b.tvPartialReturnHint.visibility = if(canPartialReturn == true) View.VISIBLE else View.GONE
    }
    private fun onProductsLoaded(list: List<Orders>?) {
        loadingView.hide()
        adapter.submitList(list)
    }
    private fun onReturnResult(info: OrderReturnViewModel.ReturnInfo?) {
        // A null info is treated as a failure and shows the generic response_error message.
        loadingView.hide()

        if(info?.isSuccess == true) {
            val msg = getString(R.string.return_order_done)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            listener?.onReturnSuccess()
            // On success the toast and the listener run before the fragment pops itself off the
            // back stack.
            requireActivity().supportFragmentManager.popBackStack()
        }
        else {
            val message = info?.message ?: getString(R.string.response_error)
            val d = CustomAlertDialog(requireContext(), R.style.AppDialog)
            d.setContent(message, null)
            d.setRightButton(getString(R.string.dialog_alert_button_confirm)) {
                onDialogConfirm(it)
            }
            d.dialog.show()
        }
    }
    private fun onDialogConfirm(view: View) {

    }

    /**
     * True only when every grouped row has an entry and no entry is partial. Example:
     * totalItemCount 3 with three selected keys, none partial, gives true; if one entry has
     * isPartialReturn true, the result is false.
     */
    private fun isEveryItemSelectedWithoutPartial(): Boolean {
        val equalItemCount = this.selectedReturnProducts.size == totalItemCount
        var hasPartial = false
        selectedReturnProducts.values.forEach {
            if (it.any { it.isPartialReturn == true }) hasPartial = true
        }
        return equalItemCount && hasPartial.not()
    }

    private fun hideKeyboard() {
        val inputMethodManager = b.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(b.root.windowToken, 0)
    }

    private fun setupViews() {
        val ctx = b.root.context

        // Must run before observers or loads start, because both call show and hide on this
        // lateinit field.
        loadingView = LoadingView(b.loadingView).apply {
            setupClick()
        }

        with(b.rvProducts) {
            layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
            this.adapter = this@ReturnOrderFragment.adapter
            addItemDecoration(SpacingItemDecoration())
        }

        b.imgSelectAll.setOnClickListener { onSelectAllClicked(it) }
        b.tvReason.setOnClickListener { showReasonDialog(ctx, it) }
        b.etBank.setOnClickListener { showBankDialog(ctx, it) }
        b.edBankLocation.setOnClickListener { showBranchDialog(ctx, it) }
        b.imgRuleSelector.isSelected = ruleAgreed
        b.imgRuleSelector.setOnClickListener { toggleRuleAgreement(it) }
        b.tvRuleDescribe.isSelected = ruleAgreed
        b.tvRuleDescribe.setOnClickListener { toggleRuleAgreementByLabel(it) }
        b.etUserName.addTextChangedListener(textWatcher)
        b.edPhone.addTextChangedListener(textWatcher)
        b.etAddress.addTextChangedListener(textWatcher)
        b.btnSubmit.setOnClickListener { submitReturn(ctx, it) }
        this.updateSubmitState()

        // The deal title is set only when the deal id is non-blank; otherwise the layout's own
        // text stays.
        deal?.dealId?.takeIf { it.isNotBlank() }?.let {
            b.dealTitle.text = getString(R.string.ticket_dealId, it)
        }

        // 付款方式有值時才更新退款帳戶區塊的顯示
        deal?.payType?.takeIf { it.isNotBlank() }?.let { payType ->
            b.refundBankView.visibility = if (
                payType == getString(R.string.order_pay_with_cvs) && !viewModel.isWalletEnabled()
            ) View.VISIBLE else View.GONE
        }

        // The refund detail block is visible only when some product in the deal is shipped.
        b.refundDetailInfo.visibility = getShippingVisibility()

        b.btnCity.setOnClickListener { onCityClicked(it) }
        b.btnArea.setOnClickListener { onCountyClicked(it) }
    }

    private fun getShippingVisibility(): Int {
        // A null productData makes isShipped null, which gives GONE.
        val isShipped = deal?.productData?.any { it.isShipped == true }
        return if(isShipped == true) View.VISIBLE else View.GONE
    }

    private fun createAdapter() = OrdersAdapter2(AdapterCallbacks())

    /**
     * Both callbacks keep selectedReturnProducts and the select-all icon in step with the
     * adapter's checkboxes.
     */
    private inner class AdapterCallbacks : OrdersAdapter2.OrderSelectListener {
        override fun onCheck(isSelected: Boolean, product: Orders) {
            updateReturnProducts(isSelected, product)
            updateSelectAllState()
        }
        override fun onSelectAll(isSelected: Boolean, item: Orders, position: Int) {
            // No dialog opens when validQuantity is null; a quantity below 1 gives an empty range
            // and so an empty list.
            val quantity = item.validQuantity ?: return
            val title = item.productName + "\n請選擇退貨數量"
            val dialog =  IntegerListDialog(requireContext(), R.style.AppDialog)
            val numbers = (1 .. quantity).toList()
            dialog.setItems(numbers)
            dialog.setListener(QuantitySelectCallback(item,position))
            dialog.showWithTitle(title)
        }
    }

    /**
     * Stores the chosen quantity on the Orders item itself, marks it selected and redraws its row
     * so the adapter shows the new quantity.
     */
    private inner class QuantitySelectCallback(private val item: Orders, private val position: Int)
        : IntegerListDialog.ItemSelectListener {
        override fun onIndexSelected(quantity: Int) {
            item.selectedReturnQty = quantity
            updateReturnProducts(true, item)
            updateSelectAllState()
            refreshItem(position)
        }
    }

    /**
     * Clears the branch field and restores its hint so that no branch from a previous bank stays
     * selected.
     */
    private fun clearSelectedBranch() {
        selectedBranch = null
        b.edBankLocation.setText(null)
        b.edBankLocation.setHint(R.string.select_bank_branch)
    }

    private fun updateReturnProducts(isSelected: Boolean, item: Orders) {
        // Missing parts fall back to defaults. Example: orderId "A1", productId "P9", sizeId "12",
        // cartBatchId null gives "A1_P9_12_". A non-numeric sizeId becomes 0. Selecting the same
        // item again replaces its entry instead of adding one.
        val key = "${item.orderId ?: "0"}_${item.productId ?: "0"}_${item.sizeId?.toIntOrNull() ?: 0}_${item.cartBatchId ?: ""}"
        if (isSelected) {
            val sellQty = item.selectedReturnQty ?: 0
            val orderSeqId = item.orderItemSeq ?: ""
            val items = ArrayList<ReturnProduct>()
            val validQty = item.validQuantity ?: 0
            // Partial when the chosen quantity differs from the valid quantity. Example: valid 3
            // and chosen 2 gives true; a null choice against valid 3 also gives true, while
            // sellQty becomes 0; valid 0 always gives false.
            val isPartialReturn = item.selectedReturnQty != validQty && validQty > 0
            val row = ReturnProduct(item.sizeId?.toIntOrNull() ?: 0, sellQty, orderSeqId, isPartialReturn)
            items.add(row)
            item.childData?.forEach {
                // Child rows use their own full quantity and are never marked partial.
                val childRow = ReturnProduct(it.sizeId?.toIntOrNull() ?: 0, it.quantity ?: 0, it.orderItemSeq ?: "")
                items.add(childRow)
            }
            this.selectedReturnProducts[key] = items
        }
        else {
            this.selectedReturnProducts.remove(key)
        }
    }

    private fun showCityDialog() {
        val dialog = CityPickerDialog(context, R.style.AppDialog, cityInfo, true)
        dialog.setListener { position, text -> onCitySelected(dialog, position, text) }
        dialog.showCities()
    }
    /**
     * Returning true hands the result back to CityPickerDialog's listener.
     */
    private fun onCitySelected(dialog: CityPickerDialog, position: Int, text: String?): Boolean {
        val oldCity = this.selectedCity
        // A name change clears the county first. Example: old city "A" and new pick "B" clears the
        // county, then the first county of "B" (index 0) is filled in below.
        if(TextUtils.equals(oldCity?.name, text) != true) {
            // reset the county if the city changed
            showCounty(null)
        }
        val newCity = dialog.getCity(position)
        if(this.selectedCity != newCity) {
            // change the county if the city changed
            val county = dialog.getCounty(newCity.id, 0)
            if(county != null) {
                showCounty(county)
            }
        }
        this.selectedCity = newCity
        b.btnCity.text = newCity.name
        return true
    }
    private fun showCountyDialog() {
        // The county picker opens only after a city has been chosen; otherwise the click does
        // nothing.
        val city = this.selectedCity
        if (city != null) {
            val dialog = CityPickerDialog(context, R.style.AppDialog, cityInfo, true)
            dialog.setListener { position, text -> onCountySelected(dialog, city, position, text) }
            dialog.selectCity(city.id)
        }
    }
    private fun onCountySelected(dialog: CityPickerDialog, city: City, position: Int, text: String?): Boolean {
        showCounty(dialog.getCounty(city.id, position))
        return true
    }

    /**
     * totalItemCount always comes from the grouped productData, even when showOrderData makes the
     * method return the deal's orderData, or an empty list when that is null.
     */
    fun getReturnItems(deal: Deals): List<Orders> {
        val items = OrderGrouper().groupOrders(deal.productData)
        totalItemCount = items.size
        return if(showOrderData) {
            deal.orderData.orEmpty()
        }
        else {
            items
        }
    }

    private fun showReasonDialog(context: Context, view: View) {
        // Before the reasons have loaded, the dialog shows an empty list.
        val reasons = viewModel.refundReasons.value?.toMutableList()
        val items = reasons?.map { it.titleName }?.filterNotNull()?.toTypedArray() ?: arrayOf()
        val dialog = ListDialog(context, R.style.AppDialog)

        val title = context.getString(R.string.order_reason_hint)
        dialog.showList(title, items) { position, text ->
            onReasonSelected(reasons, position, text)
        }
    }
    private fun onReasonSelected(list: List<RefundItemReason>?, position: Int, text: String?): Boolean {
        // Matched by title text, not position, so duplicate titles resolve to the first one. When
        // nothing matches, selectedReason becomes null, which disables submit while the label
        // keeps its old text.
        val item = list?.firstOrNull {it.titleName == text}
        this.selectedReason = item
        if(item != null && !item.titleName.isNullOrBlank()) {
            b.tvReason.text = item.titleName
        }
        this.updateSubmitState()
        return true
    }

    private fun showBankDialog(context: Context, view: View) {
        val list = viewModel.bankList.value?.toMutableList()
        val items = list?.map { it.displayName }?.filterNotNull()?.toTypedArray() ?: arrayOf()
        val dialog = ListDialog(context, R.style.AppDialog)

        val title = context.getString(R.string.select_bank)
        val hint = context.getString(R.string.select_bank_name)
        dialog.showListWithHint(title, hint, items) { position, text ->
            onBankSelected(list, position, text)
        }
    }
    private fun onBankSelected(list: List<RefundBankInfo>?, position: Int, text: String?): Boolean {
        // The branch is cleared before the new bank is stored, so a branch can only belong to the
        // current bank.
        clearSelectedBranch()
        val item = list?.firstOrNull {it.displayName == text}
        this.selectedBank = item

        if(item != null && !item.displayName.isNullOrBlank()) {
            b.etBank.setText(item.displayName)
        }
        // Loading a branch list shows the overlay; hideLoadingOnList hides it when bankBranchList
        // emits.
        this.selectedBank?.id?.let { bankId ->
            loadingView.show()
            viewModel.fetchBankBranchList(bankId.toInt())
        }
        return true
    }

    private fun showBranchDialog(context: Context, view: View) {
        // Uses whatever branch list the view model holds now; a null or empty list shows a toast
        // instead of the dialog.
        val list = viewModel.bankBranchList.value
        if(!list.isNullOrEmpty()) {
            val items = list.toMutableList().map { it.displayName }.filterNotNull().toTypedArray()
            val dialog = ListDialog(context, R.style.AppDialog)

            val title = context.getString(R.string.select_bank_branch)
            val hint = context.getString(R.string.select_bank_branch_name)
            dialog.showListWithHint(title, hint, items) { position, text ->
                onBranchSelected(list, position, text)
            }
        }
        else {
            Toast.makeText(context, "您尚未選銀行資訊", Toast.LENGTH_LONG).show()
        }
    }
    private fun onBranchSelected(list: List<RefundBankInfo>, position: Int, text: String?): Boolean {
        val item = list.firstOrNull {it.displayName == text}
        this.selectedBranch = item

        if(item != null && !item.displayName.isNullOrBlank()) {
            b.edBankLocation.setText(item.displayName)
        }
        return true
    }

    /**
     * Both toggles flip the icon's current state and mirror it into ruleAgreed and the submit
     * check.
     */
    private fun toggleRuleAgreement(view: View) {
        val isAgreement = !b.imgRuleSelector.isSelected
        b.imgRuleSelector.isSelected = isAgreement
        this.ruleAgreed = isAgreement
        updateSubmitState()
    }

    private fun toggleRuleAgreementByLabel(view: View) {
        val isAgreement = !b.imgRuleSelector.isSelected
        b.imgRuleSelector.isSelected = isAgreement
        this.ruleAgreed = isAgreement
        updateSubmitState()
    }

    private fun submitReturn(context: Context, view: View) {
        // The address is the city, county and street text joined with no separator.
        val city = b.btnCity.text
        val county = b.btnArea.text
        val street = b.etAddress.text
        val returnAddress = "$city$county$street"
        // Reason is checked first, then the rule checkbox; each failure shows its own toast and
        // sends nothing.
        if (selectedReason == null) {
            Toast.makeText(context, context.getText(R.string.order_reason_hint), Toast.LENGTH_SHORT).show()
        }
        else if (b.imgRuleSelector.isSelected.not()) {
            Toast.makeText(context, context.getText(R.string.order_return_rule_hint), Toast.LENGTH_SHORT).show()
        }
        else {
            val cpReason = selectedReason
            // Without a deal the method returns before the loading overlay is shown.
            val cpProductInfo = this.deal ?: return
            loadingView.show()
            val returnProducts = ArrayList<ReturnProduct>()
            // Flattens every selected entry, parent rows followed by their child rows, into the
            // single list sent with the request.
            selectedReturnProducts.values.forEach { returnProducts.addAll(it) }
            // The flag from isEveryItemSelectedWithoutPartial goes with the products, and the zip
            // is empty when no county is chosen.
            viewModel.fetchReturnDeal(
                cpProductInfo.dealId ?: "",
                returnProducts,
                isEveryItemSelectedWithoutPartial(),
                cpReason?.id,
                RefundDetail(selectedBank?.code, selectedBranch?.code, b.edBankAccount.text.toString(), b.edAccountHolder.text.toString()),
                ReturnPickupDetail(b.etUserName.text.toString(), b.edPhone.text.toString(), selectedCounty?.zip ?: "", returnAddress),
                unsubscribeDesc = b.edDescribe.text.toString())
        }
    }

    private fun onCityClicked(view: View) {
        // The keyboard is hidden before the city dialog opens.
        hideKeyboard()
        showCityDialog()
    }
    private fun onCountyClicked(view: View) {
        showCountyDialog()
    }

    private fun onSelectAllClicked(view: View) {
        val newIsSelected = !b.imgSelectAll.isSelected
        b.imgSelectAll.isSelected = newIsSelected
        // The map is rebuilt from whatever orders the adapter returns for the new state; if that
        // list is empty, no products stay selected.
        val pendingItems = adapter.getSelectedOrdersWithReturnFlag(newIsSelected)
        selectedReturnProducts.clear()
        if (pendingItems.isNotEmpty()) {
            pendingItems.forEach { updateReturnProducts(true, it) }
        }
        updateSubmitState()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts fall back to null when the activity does not implement the interface, so the
        // calls on them are skipped.
        activityListener = activity as? HistoryDealsListFragment.Listener
        listener = activity as? ReturnOrderListener
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _b = FragmentOrderReturnBinding.inflate(layoutInflater, container, false)
        return b.root
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the shared watcher from the three input fields.
        b.etUserName.removeTextChangedListener(textWatcher)
        b.edPhone.removeTextChangedListener(textWatcher)
        b.etAddress.removeTextChangedListener(textWatcher)
    }
    override fun onDetach() {
        super.onDetach()
        // Both references are dropped so the fragment holds no activity after detaching.
        activityListener = null
        listener = null
    }
    override fun onResume() {
        super.onResume()
        activityListener?.setPageTitle(getString(R.string.order_return_deal_title))
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
        val currentDeal = deal
        // Nothing is loaded and the overlay stays hidden when there is no deal or its id is empty.
        currentDeal?.dealId?.takeIf { it.isNotEmpty() }?.also {dealId ->
            loadingView.show()
            // Must run before fetchValidQuantity because it both builds the rows and sets
            // totalItemCount.
            val items = getReturnItems(currentDeal) // update totalItemCount
            viewModel.fetchValidQuantity(dealId, items)
            viewModel.fetchRefundReason()
            viewModel.fetchBankList()
            viewModel.fetchWalletInfo()
        }
    }

    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * The first row gets 10dp above and below, and every other row only 10dp below, so all
         * gaps are 10dp.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.set(0, DimenUtils.dpToPx(10), 0, DimenUtils.dpToPx(10))
            } else {
                outRect.set(0, 0, 0, DimenUtils.dpToPx(10))
            }
        }
    }

    companion object {
        /**
         * deal and showOrderData are kept in the arguments Bundle, so a recreated fragment still
         * has them.
         */
        fun create(deals: Deals?, showData: Boolean): ReturnOrderFragment {
            val f = ReturnOrderFragment()
            f.arguments = Bundle().apply { putSerializable("deal", deals); putBoolean("showOrderData", showData) }
            return f
        }
    }

    /**
     * Implemented by the host activity and called once after a successful return, before this
     * fragment pops itself.
     */
    interface ReturnOrderListener {
        fun onReturnSuccess()
    }
}
