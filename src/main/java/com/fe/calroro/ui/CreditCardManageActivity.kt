/*
 * Runs a screen that lists the user's saved credit cards and lets them add, edit, view, delete or
 * pick one. Card data arrives from CreditCardManageViewModel through two observed streams: the
 * card payload, which rebuilds creditList and the action button, and the modify result, which
 * closes edit mode and the drawer. Taps from the toolbar, the list rows and the bottom drawers all
 * go to one onClick, which branches on view id and on two flags: fromShoppingCart (single-pick
 * mode, read from the launching intent) and editing (multi-select delete mode). selectionMap holds
 * each card's checked state by expressCheckoutId and is handed to the adapter after every change.
 */
package com.fe.calroro.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.api.data.CreditCardInfo
import com.fe.calroro.api.data.CreditCardPayload
import com.fe.calroro.helper.CriticalEventMonitor
import com.fe.calroro.model.Credit
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.adapter.CreditAdapter
import com.fe.calroro.ui.customview.StatePanel
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder2
import com.fe.calroro.ui.viewholder.CreditCardViewHolder
import com.fe.calroro.ui.viewholder.CreditCardViewHolder3
import com.fe.calroro.util.DialogHelper
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.CreditCardManageViewModel
import com.calroro.mobileapp.R
import app.binding.AddCreditCardBinding
import app.binding.CreditCardInfoBinding
import app.binding.CreditCardManageBinding
import kotlinx.coroutines.launch
import util.setSystemBarColors

/**
 * The activity is its own click listener for the toolbar, the adapter rows and the drawer views,
 * so every tap ends in onClick below.
 */
class CreditCardManageActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        /**
         * Used whenever the server payload is null or has no limit. It caps how many cards may be
         * added through onAddCardClicked and resolveDisplayMode.
         */
        private const val DEFAULT_CARD_LIMIT = 5

        // display modes of the action button
        private const val MANAGE_MODE_ADD_ONLY = 1
        /**
         * updateActionButton matches on the bare literals 1 to 4, so these values must stay equal
         * to the branches there.
         */
        private const val MANAGE_MODE_EDITABLE_LIST = 2
        private const val MANAGE_MODE_MAX_LIMIT = 3
        private const val MANAGE_MODE_SELECTABLE_LIST = 4

        // "type" values handed to the add card drawer
        private const val MANAGE_TYPE_ADD_SINGLE = 1
        /**
         * openAddCard sends SINGLE when no card exists yet and MULTIPLE otherwise.
         */
        private const val MANAGE_TYPE_ADD_MULTIPLE = 2
    }

    /**
     * Holds only the latest confirm or error dialog; showing a new one dismisses the previous one
     * first.
     */
    private var dialog: Dialog? = null
    private lateinit var binding: CreditCardManageBinding

    //視圖狀態
    private var editing = false

    //底部抽屜
    private var bottomDrawer: CreditCardViewHolder? = null

    /**
     * Set each time a card's detail drawer opens; a new holder is inflated per open.
     */
    private var cardDetailDrawer: CreditCardViewHolder3? = null

    //適配器
    private var cardAdapter: CreditAdapter? = null

    /**
     * Set only from the launching intent in readArguments, before setupViews, because setupViews
     * uses it to pick the initial view mode.
     */
    private var fromShoppingCart = false
    /**
     * The one card picked in shopping-cart mode, returned to the caller under "data" when the
     * confirm button is tapped; null means nothing is picked.
     */
    private var selectedCredit: Credit? = null

    //Data
    private lateinit var statePanel: StatePanel
    /**
     * Created on first access, which is observeViewModel during onCreate.
     */
    private val viewModel: CreditCardManageViewModel by lazy { createViewModel() }
    /**
     * Replaced by each payload's limit, falling back to DEFAULT_CARD_LIMIT when absent.
     */
    private var limit = DEFAULT_CARD_LIMIT
    /**
     * The cards now shown, cleared and refilled on every payload; add, update and lookup decisions
     * all check against it.
     */
    private val creditList = ArrayList<Credit>()
    /**
     * Keyed by expressCheckoutId; true means checked. Delete takes every true key, and
     * shopping-cart mode keeps at most one true entry through toggleCardSelection.
     */
    private val selectionMap = HashMap<String, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreditCardManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.mainView, true)
        // The callback lets the back press close an open drawer first; see handleBackPressed.
        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed(this)
        }
        // Must run before setupViews, since setupViews reads fromShoppingCart to choose the
        // initial mode.
        readArguments(intent?.extras)
        setupViews()
        // Observers are attached after setupViews because both handlers use cardAdapter with a
        // non-null assertion.
        observeViewModel()
        // The loading state stays until either observer calls showStatePanelContent.
        showStatePanelLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
        // statePanel is a lateinit set in setupViews, so it is assigned by the time onDestroy
        // runs.
        statePanel.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_back,
            R.id.bottom_drawer_close -> {
                // Goes through the back dispatcher, so a close tap also collapses an open drawer
                // before leaving.
                onBackPressed()
            }

            R.id.text_edit -> {
                // Entering edit mode resets every card to unchecked and disables delete until a
                // card is checked.
                if (!editing) {
                    initSelectionMap()
                    setDeleteEnabled(false)
                    setSelectionMode(true)
                    editing = true
                }
            }

            R.id.img_card_checkbox -> {
                // The checkbox carries a Bundle with the card id under "id"; other tag types are
                // ignored.
                val creditCard = view.getTag(R.id.credit_card)
                if (creditCard is Bundle) {
                    val creditCardId = creditCard.getString("id")
                    if (creditCardId != null) {
                        if (fromShoppingCart) {
                            toggleCardSelection(creditCardId)
                        } else {
                            if (editing) {
                                val selected = selectionMap[creditCardId] ?: false
                                selectionMap[creditCardId] = !selected
                                // Delete is enabled while at least one card is checked, e.g.
                                // {a:false, b:true} enables it and unchecking b disables it.
                                val selectedState = selectionMap.values.contains(true)
                                setDeleteEnabled(selectedState)
                                cardAdapter!!.setSelectedFlags(selectionMap)
                                cardAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            R.id.view_card_item -> {
                // Row views carry the card id itself as a String tag, unlike the checkbox's
                // Bundle.
                val creditCardId = view.getTag(R.id.credit_card) as String
                if (fromShoppingCart) {
                    toggleCardSelection(creditCardId)
                } else {
                    if (editing) {
                        val selected = selectionMap[creditCardId] ?: false
                        selectionMap[creditCardId] = !selected

                        val selectedState = selectionMap.values.contains(true)
                        setDeleteEnabled(selectedState)
                        cardAdapter!!.setSelectedFlags(selectionMap)
                        cardAdapter!!.notifyDataSetChanged()
                    } else {
                        // Outside edit and cart modes, a row tap opens the detail drawer, but only
                        // for an id found in creditList.
                        if (!TextUtils.isEmpty(creditCardId)) {
                            val creditCard = viewModel.findCredit(creditCardId, creditList)
                            if (creditCard != null) {
                                showCardDetailDrawer(creditCard)
                            }
                        }
                    }
                }
            }

            R.id.text_finish -> {
                if (editing) {
                    // Leaving edit mode drops all checks, so the next edit starts from none.
                    selectionMap.clear()
                    setDeleteEnabled(false)
                    setSelectionMode(false)
                    editing = false
                }
            }

            R.id.btnLeft -> {
                showDeleteConfirm()
            }

            R.id.btnRight -> {
                // Collects only the checked ids, e.g. {a:true, b:false, c:true} gives [a, c];
                // nothing is sent when none are checked.
                val deletions = selectionMap.filterValues { it }.keys.toList()
                if (deletions.isNotEmpty()) {
                    showStatePanelLoading()
                    viewModel.postDeleteCredit(deletions)
                }
            }

            R.id.text_delete -> {
                showDeleteConfirm()
            }

            R.id.text_card_info_delete -> {
                if (!editing) {
                    val creditCardId = view.getTag(R.id.credit_card) as String
                    // Deleting from the detail drawer clears the map first, so after this line
                    // only this card is true and the confirm deletes just that one.
                    selectionMap.clear()
                    val selected = selectionMap[creditCardId] ?: false
                    selectionMap[creditCardId] = !selected
                    showDeleteConfirm()
                }
            }

            R.id.text_add -> {
                onAddCardClicked()
            }

            R.id.text_add_card -> {
                // In cart mode this button confirms the pick: the chosen Credit is returned as the
                // activity result, and nothing happens if no card is picked.
                if (fromShoppingCart) {
                    val credit = selectedCredit
                    if (null != credit) {
                        val resultIntent = Intent()
                        resultIntent.putExtra("data", credit)
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    }
                } else {
                    onAddCardClicked()
                }
            }

            R.id.bottom_drawer_confirm -> {
                val carInfo = view.getTag(R.id.credit_card)
                hideKeyboard()
                // The drawer's confirm tag holds the entered Credit. An id already in creditList
                // means an edit and is sent as an update, with an analytics event; otherwise it is
                // a new card. Any other tag just closes the drawer.
                if (carInfo is Credit) {
                    showStatePanelLoading()
                    if (ViewUtils.containsCreditId(carInfo.expressCheckoutId, creditList)) {
                        // -- log --
                        val expectedEvent =
                            App.appContext.getString(R.string.monitor_edit_credit_card)
                        val expectedResult = carInfo.expressCheckoutId
                        trackAnalytics(expectedEvent, expectedResult)
                        // -- log --
                        viewModel.postUpdateCard(carInfo)
                    } else {
                        viewModel.postAddCreditCard(carInfo)
                    }
                } else {
                    dismissBottomDrawer()
                }
            }
        }
    }

    private fun observeViewModel() {
        // Both streams are lifecycle-bound to this activity, so updates stop after it is
        // destroyed.
        viewModel.modifyAction.observe(this) { handleCardResult(it) }
        viewModel.creditList.observe(this) { handleCardPayload(it) }
    }

    private fun handleCardPayload(payload: CreditCardPayload?) {
        // Any payload, even null, ends the loading state before the list is rebuilt.
        showStatePanelContent()
        limit = payload?.limit ?: DEFAULT_CARD_LIMIT

        // An empty or missing card list goes to the else branch like a null payload. The empty
        // panel is shown and creditList is emptied.
        val cardList = payload?.creditCardInfoList?.takeIf { it.isNotEmpty() }?.let(::toCreditList)
        if (cardList != null) {
            // In cart mode the selection is rebuilt with every card unchecked and then the current
            // pick checked, keeping selectedCredit and the map in step.
            if (fromShoppingCart) {
                selectionMap.clear()
                for (entry in creditList) {
                    selectionMap[entry.expressCheckoutId] = false
                }
                selectedCredit?.let { entry ->
                    selectionMap[entry.expressCheckoutId] = true
                }
                cardAdapter?.setSelectedFlags(selectionMap)
            }

            // The list is cleared and refilled in place, so the creditList reference itself never
            // changes.
            creditList.clear()
            creditList.addAll(cardList)
            cardAdapter!!.setItems(creditList)

            hideLoadingPanel()
        } else {
            creditList.clear()
            cardAdapter!!.setItems(creditList)
            showLoadingPanel()
        }

        // The button is recomputed from the rebuilt list, e.g. limit 5 with 5 cards shows the
        // disabled max-limit state.
        updateActionButton(resolveDisplayMode(creditList))
    }

    private fun handleCardResult(modifyAction: CreditCardManageViewModel.CardModifyAction?) {
        showStatePanelContent()
        // A null action counts as failure.
        val status = modifyAction?.status == true
        if (status) {
            // Only a successful delete leaves edit mode; add and update keep the current mode.
            if (modifyAction?.action == "DELETE") {
                setDeleteEnabled(false)
                setSelectionMode(false)
                editing = false
            }
            if (bottomDrawerPresenter.isExpanded()) {
                dismissBottomDrawer()
            }
            // Every success clears the checks and then calls resetAction on the view model.
            selectionMap.clear()
            viewModel.resetAction()
        } else {
            // "DEFAULT" failures show nothing. Any other failure, including a null action, shows a
            // toast with the server message or the generic response_error text.
            if (modifyAction?.action != "DEFAULT") {
                val errorMsg = modifyAction?.message ?: getString(R.string.response_error)
                val duration = Toast.LENGTH_SHORT
                val toast = Toast.makeText(this, errorMsg, duration)
                toast.show()
            }
        }
    }

    private fun readArguments(argument: Any?) {
        if (argument is Bundle) {
            // Missing keys keep the field defaults: not cart mode, nothing picked.
            if (argument.containsKey("isFromShoppingCart")) {
                fromShoppingCart = argument.getBoolean("isFromShoppingCart")
            }
            if (argument.containsKey("creditCardInfo")) {
                // A value that is not a Credit leaves selectedCredit null rather than throwing.
                selectedCredit = argument.getSerializable("creditCardInfo") as? Credit
            }
        }
    }

    /**
     * Lazy because it needs binding, which exists only after onCreate inflates the layout; the
     * same presenter hosts both the add and detail drawers.
     */
    private val bottomDrawerPresenter: BottomDrawerViewHolder2 by lazy { createBottomDrawerPresenter() }
    private fun createBottomDrawerPresenter(): BottomDrawerViewHolder2 {
        return BottomDrawerViewHolder2(binding.bottomDrawerContainer)
    }

    private fun setupViews() {
        statePanel = findViewById(R.id.statePanel)

        // The trailing lambda returns true for every view it is given.
        cardAdapter = CreditAdapter(
            R.layout.item_credit_card
        ) { permitted: View? -> true }
        cardAdapter?.setClickListener(this)

        val recyclerView = binding.recycleView
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Nested scrolling is turned off on the card list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = cardAdapter
        binding.textAddCard.setOnClickListener(this)
        binding.textDelete.setOnClickListener(this)
        binding.textFinish.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
        binding.textEdit.setOnClickListener(this)
        binding.textAdd.setOnClickListener(this)

        // Cart mode starts in the editable layout with delete and finish shown; otherwise the
        // plain list with back, edit and the add button is shown.
        setSelectionMode(fromShoppingCart)
    }

    //region 視圖
    private fun updateActionButton(status: Int) {
        when (status) {
            // Add-only: enabled red add button, and the top add link hidden.
            1 -> {
                binding.textAddCard.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.selector_btn_registry_red)
                )
                binding.textAddCard.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.textAddCard.setText(R.string.credit_card_add_new_card)
                binding.textAddCard.setEnabled(true)
                setViewVisible(binding.textAdd, false)
            }

            // Cart mode: the bottom button becomes an enabled confirm, the top add link stays
            // visible for adding a card, and edit and delete controls are hidden.
            4 -> {
                setViewVisible(binding.textAdd, true)
                setViewVisible(binding.btnBack, true)
                setViewVisible(binding.textEdit, false)

                setViewVisible(binding.textAddCard, true)
                binding.textAddCard.setText(R.string.confirm)
                binding.textAddCard.setEnabled(true)

                setViewVisible(binding.textDelete, false)
                setViewVisible(binding.textFinish, false)
            }

            // At the limit the bottom button shows the max hint and is disabled, so it gives no
            // click; the top add link is hidden too.
            3 -> {
                setViewVisible(binding.textAdd, false)
                binding.textAddCard.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.border_gray_bdc0c9_round_10)
                )
                binding.textAddCard.setTextColor(ContextCompat.getColor(this, R.color.gray_bdc0c9))
                binding.textAddCard.setText(R.string.credit_card_max_hint)
                binding.textAddCard.setEnabled(false)
            }

            // Cards exist below the limit: the add button stays enabled with the gray border
            // style.
            2 -> {
                binding.textAddCard.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.border_gray_47505b_round_10)
                )
                binding.textAddCard.setTextColor(ContextCompat.getColor(this, R.color.gray_47505b))
                binding.textAddCard.setText(R.string.credit_card_add_new_card)
                binding.textAddCard.setEnabled(true)
                setViewVisible(binding.textAdd, false)
            }
        }
    }

    /**
     * true shows the editable layout (showDefaultMode), false the plain list layout
     * (showCardListMode).
     */
    private fun setSelectionMode(isShow: Boolean) {
        if (isShow) {
            showDefaultMode()
        } else {
            showCardListMode()
        }
    }

    private fun showDefaultMode() {
        setViewVisible(binding.btnBack, false)
        setViewVisible(binding.textEdit, false)
        setViewVisible(binding.textAdd, false)

        setViewVisible(binding.textDelete, true)
        setViewVisible(binding.textFinish, true)
        setViewVisible(binding.textAddCard, false)
        // The adapter is redrawn so every row picks up the editable flag at once.
        cardAdapter!!.setEditable(true)
        cardAdapter!!.notifyDataSetChanged()
    }

    private fun showCardListMode() {
        setViewVisible(binding.btnBack, true)
        setViewVisible(binding.textEdit, true)
        setViewVisible(binding.textAdd, false)

        setViewVisible(binding.textDelete, false)
        setViewVisible(binding.textFinish, false)
        setViewVisible(binding.textAddCard, true)
        cardAdapter!!.setEditable(false)
        cardAdapter!!.notifyDataSetChanged()
    }

    /**
     * Selected and enabled move together, so the delete text looks active only when a click on it
     * will be handled.
     */
    private fun setDeleteEnabled(enable: Boolean) {
        binding.textDelete.setSelected(enable)
        binding.textDelete.setEnabled(enable)
    }

    private fun setViewVisible(view: View?, isVisible: Boolean) {
        if (view != null) {
            val visibility = if (isVisible) View.VISIBLE else View.GONE
            // Visibility is written only when it changes; hidden views use GONE, so they take no
            // space.
            if (view.visibility != visibility) {
                view.visibility = visibility
            }
        }
    }

    private fun showAddCardDrawer(data: Bundle?) {
        val binding = AddCreditCardBinding.inflate(
            layoutInflater
        )
        // The local binding shadows the activity's binding field inside this method.
        val holder = CreditCardViewHolder(binding.root, this)

        val contentView = holder.view.findViewById<View>(R.id.bottom_drawer_content)
        // Inputs are cleared before restoring from the bundle, so nothing from an earlier card
        // stays in the reused fields.
        holder.clearInputs()
        holder.restoreFromBundle(data)
        showBottomDrawer(holder.view, contentView)
        bottomDrawer = holder
    }

    private fun showCardDetailDrawer(data: Credit?) {
        val binding = CreditCardInfoBinding.inflate(
            layoutInflater
        )
        val holder = CreditCardViewHolder3(binding.root, this)

        val contentView = holder.view.findViewById<View>(R.id.bottom_drawer_content)
        holder.bindCredit(data)
        showBottomDrawer(holder.view, contentView)
        cardDetailDrawer = holder
    }

    private fun showBottomDrawer(containerView: View, viewContent: View) {
        // The presenter is cleared before adding the new view, so only one drawer's content is
        // shown at a time.
        bottomDrawerPresenter.clearDrawer()
        bottomDrawerPresenter.addDrawerView(containerView)
        bottomDrawerPresenter.setToggleView(containerView)
        bottomDrawerPresenter.setSecondaryView(viewContent)
        bottomDrawerPresenter.setClickToToggle(true)
        bottomDrawerPresenter.expand()
    }

    private fun dismissBottomDrawer() {
        // Collapse runs in a coroutine on lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            bottomDrawerPresenter.collapse()
        }
    }

    private fun dismissDialog() {
        // The field is not reset, so a later call dismisses the same dialog again.
        if (null != dialog) {
            dialog!!.dismiss()
        }
    }

    private fun initSelectionMap() {
        selectionMap.clear()
        for (entry in creditList) {
            selectionMap[entry.expressCheckoutId] = false
        }
        cardAdapter?.setSelectedFlags(selectionMap)
    }

    private fun toggleCardSelection(cardId: String) {
        // Toggles the tapped card. A different earlier pick is unchecked, so picking B while A is
        // picked leaves only B true; tapping B again leaves nothing picked.
        selectionMap[cardId] = !(selectionMap[cardId] ?: false)
        val previous = selectedCredit
        if (previous != null && previous.expressCheckoutId != cardId) {
            selectionMap[previous.expressCheckoutId] = false
        }
        // selectedCredit follows the map: the matching card when checked, else null, also null if
        // the id is not in creditList.
        selectedCredit = if (selectionMap[cardId] == true) {
            creditList.firstOrNull { it.expressCheckoutId == cardId }
        } else {
            null
        }
        cardAdapter!!.setSelectedFlags(selectionMap)
        cardAdapter!!.notifyDataSetChanged()
    }

    private fun resolveDisplayMode(list: MutableList<Credit>?): Int {
        // Cart mode always gets the select layout. Otherwise, with limit 5: 5 or more cards give
        // max-limit (3), 1 to 4 give editable (2), and none gives add-only (1).
        return if (fromShoppingCart) {
            MANAGE_MODE_SELECTABLE_LIST
        } else {
            if (list != null && limit <= list.size) {
                MANAGE_MODE_MAX_LIMIT
            } else {
                if (!(list == null || list.isEmpty())) {
                    MANAGE_MODE_EDITABLE_LIST
                } else {
                    MANAGE_MODE_ADD_ONLY
                }
            }
        }
    }
    //endregion

    private fun handleBackPressed(callback: OnBackPressedCallback) {
        // An open drawer takes the back press and closes.
        if (bottomDrawerPresenter.isExpanded()) {
            dismissBottomDrawer()
        } else {
            // The callback is briefly disabled so the dispatcher falls through to the default back
            // action instead of calling this method again, then it is re-enabled.
            callback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            callback.isEnabled = true
        }
    }

    private fun onAddCardClicked() {
        // Adding is blocked at the limit, e.g. 5 cards with limit 5 shows the max-hint dialog
        // instead of the drawer.
        if (creditList.size < limit) {
            // -- log --
            val expectedEvent = App.appContext.getString(R.string.monitor_create_credit_card)
            val expectedResult: String? = null
            trackAnalytics(expectedResult, expectedEvent)
            // -- log --
            openAddCard()
        } else {
            val string = getString(R.string.credit_card_max_hint)
            showErrorDialog(string)
        }
    }

    private fun openAddCard() {
        val selfUser = UserSessionManager.getInstance().getMemberInfo()
        // A missing member gives an empty name in the drawer bundle.
        val userName = selfUser?.name ?: ""
        val isEmptyCard = creditList.isEmpty()
        val data = Bundle()
        data.putString("name", userName)
        if (isEmptyCard) {
            data.putInt("type", MANAGE_TYPE_ADD_SINGLE)
        } else {
            data.putInt("type", MANAGE_TYPE_ADD_MULTIPLE)
        }
        showAddCardDrawer(data)
    }

    private fun showDeleteConfirm() {
        dismissDialog()
        val message = getString(R.string.credit_card_delete_confirm)
        val leftButton = getString(R.string.dialog_alert_btn_cancel)
        val rightButton = getString(R.string.dialog_alert_button_confirm)
        // Both dialog methods replace the held dialog after dismissing the old one, so at most one
        // of them stays referenced.
        dialog = DialogHelper.showDialog(this, message, rightButton, this, leftButton, null, null, false).dialog
    }

    private fun showErrorDialog(errorMsg: String) {
        dismissDialog()
        val rightButton = getString(R.string.dialog_alert_button_confirm)
        dialog = DialogHelper.showDialog(this, errorMsg, rightButton, null, "", null, null, false).dialog
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    private fun showLoadingPanel() {
        // Showing the empty view hides the list as INVISIBLE, so it keeps its layout space; both
        // methods act only when the state would change.
        if (!binding.viewEmpty.isShowing()) {
            binding.viewEmpty.show()
            binding.recycleView.setVisibility(View.INVISIBLE)
        }
    }

    private fun hideLoadingPanel() {
        if (binding.viewEmpty.isShowing()) {
            binding.viewEmpty.hide()
            binding.recycleView.setVisibility(View.VISIBLE)
        }
    }

    private fun showStatePanelLoading() {
        statePanel.onPageEvent(51, null)
    }

    private fun showStatePanelContent() {
        statePanel.onPageEvent(52, null)
    }

    /**
     * Each card is the info's own getCard: the server sends only the last four digits, so the
     * number is masked, and the CVV is empty. A null input gives an empty list.
     */
    private fun toCreditList(data: List<CreditCardInfo>?): List<Credit> {
        // mapNotNull drops every info whose card is null, so the result may be shorter than the
        // input.
        val result = data?.mapNotNull { info -> info.card }

        return result ?: emptyList()
    }

    // -- Analytics --
    private fun trackAnalytics(expectedEvent: String?, expectedResult: String?) {
        // Forwards both values unchanged, in the order given, to the monitor's page-section event.
        CriticalEventMonitor.getInstance().onPageSection(expectedEvent, expectedResult)
    }

    private fun createViewModel(): CreditCardManageViewModel {
        // The provider is scoped to this activity, so the view model and its observed data outlive
        // rotation.
        return ViewModelProvider(this).get(CreditCardManageViewModel::class.java)
    }
}
