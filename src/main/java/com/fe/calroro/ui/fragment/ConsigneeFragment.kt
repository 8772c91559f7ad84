/*
 * Shows a checkout form for the buyer and, unless the cart holds virtual goods or is a CVS cart,
 * for the consignee, built in Compose inside a ComposeView. onAttach creates the selector launcher
 * and onCreate reads the arguments and registers that launcher as a lifecycle observer. Once the
 * fragment reaches CREATED, the init coroutine asks the view model for member details and then
 * observes both the member consignee and the selector's results. Each result path sets the two
 * selection flags, pushes data into the view model and tells the parent to refresh. The parent
 * later pulls the final buyer and consignee through the result-provider methods.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.launcher.ConsigneeSelectorObserver
import com.fe.calroro.model.Address
import com.fe.calroro.model.BuyerChangeType
import com.fe.calroro.model.CityInfo
import com.fe.calroro.model.Consignee
import com.fe.calroro.model.SelectBuyerResult
import com.fe.calroro.model.SelectConsigneeResult
import com.fe.calroro.ui.customview.BuyerEditView
import com.fe.calroro.ui.customview.ConsigneeEditView
import com.fe.calroro.viewmodel.ConsigneeFragmentViewModel
import com.calroro.mobileapp.R

/**
 * The parent pulls data through getBuyerResult and getConsigneeResult, and is pushed a refresh
 * through notifyParentFragment when its class implements RefreshListener.
 */
class ConsigneeFragment : Fragment(), CheckoutFragment.ConsigneeResultProvider {
    /**
     * Set in onAttach only when the host activity is available; while it is null, the import
     * button and the selector result observation do nothing.
     */
    private var resultLauncher: ConsigneeSelectorObserver? = null

    /**
     * Both flags come from the arguments in onCreate and are read during composition to decide
     * whether the consignee section is shown at all.
     */
    private var containVirtual: Boolean = false
    private var cvsCart: Boolean = false
    private val viewModel by viewModels<ConsigneeFragmentViewModel>()
    /**
     * Lazy creation calls requireContext, so the first access (composition or updateCityInfo) must
     * happen while the fragment is attached, otherwise it throws IllegalStateException.
     */
    private val consigneeInputView by lazy {
        ConsigneeEditView(requireContext())
    }
    private val buyerInputView by lazy {
        BuyerEditView(requireContext())
    }

    // 收件人分頁選單狀態
    private val otherReceiversSelected = mutableStateOf(false)
    /**
     * Every path that changes these flags leaves at most one of them true; both false means the
     * consignee form is hand-editable.
     */
    private val withBuyerSelected = mutableStateOf(false)

    /**
     * Implemented inline by renderBuyerEditView, which merges each single-field change back into
     * the view model.
     */
    fun interface BuyerChangeListener {
        fun onBuyerFieldChanged(buyerChangeType: BuyerChangeType, result: String)
    }

    /**
     * Used by renderConsigneeEditView so that each save of the consignee form triggers a parent
     * refresh.
     */
    fun interface EditCallback {
        fun onSaved()
    }

    /**
     * launchWhenCreated holds the block until onCreate has run, so resultLauncher, which is
     * created in onAttach, already exists when observeViewModel subscribes to it; the fetch is
     * started before the observers are attached.
     */
    init {
        lifecycleScope.launchWhenCreated {
            // 取得收件人資訊
            viewModel.fetchMemberDetail()
            // 資料取得後，開始觀察 ViewModel 資料
            observeViewModel()
        }
    }

    /**
     * 收件人取得的資訊，顯示匯入：訂購者收件人、其他收件人選項或者清除按鈕
     */
    @Composable
    private fun renderImportConsigneeView() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two toggle buttons are grouped 8dp apart, and each inverts its fill and text
            // colours when its flag is true; the clear button sits after them with no spacing.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // 其他收件人按鈕
                Button(
                    onClick = { importSelectedConsignee() },
                    border = BorderStroke(1.dp, colorResource(id = R.color.friday_theme)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor =
                            colorResource(if (otherReceiversSelected.value) R.color.friday_theme else R.color.white)
                    ),
                    contentPadding = PaddingValues(horizontal = 5.dp, vertical = 0.dp)
                ) {
                    Text(
                        text = AnnotatedString(getString(R.string.other_receivers)),
                        color = colorResource(if (otherReceiversSelected.value) R.color.white else R.color.friday_theme),
                        fontSize = 12.sp
                    )
                }

                // 與訂購者相同按鈕
                Button(
                    onClick = { copyBuyerToConsignee() },
                    border = BorderStroke(1.dp, colorResource(id = R.color.friday_theme)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor =
                            colorResource(if (withBuyerSelected.value) R.color.friday_theme else R.color.white)
                    ),
                    contentPadding = PaddingValues(horizontal = 5.dp, vertical = 0.dp)
                ) {
                    Text(
                        text = AnnotatedString(getString(R.string.with_the_buyer)),
                        color = colorResource(if (withBuyerSelected.value) R.color.white else R.color.friday_theme),
                        fontSize = 12.sp
                    )
                }
            }
            // 清除按鈕
            Button(
                onClick = { onClearClicked() },
                border = BorderStroke(1.dp, colorResource(id = R.color.friday_theme)),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.white)
                ),
                contentPadding = PaddingValues(horizontal = 5.dp, vertical = 0.dp)
            ) {
                Text(
                    text = AnnotatedString(getString(R.string.search_filter_clear)),
                    color = colorResource(R.color.friday_theme),
                    fontSize = 12.sp
                )
            }
        }
    }

    // 匯入其他收件人
    private fun importSelectedConsignee() {
        // 打開收件人選取畫面，並把目前 currentConsignee 中的 consignee id 帶進去
        resultLauncher?.launchConsigneeManager(viewModel.currentConsignee.value?.id)
    }

    // 與訂購者相同
    private fun copyBuyerToConsignee() {
        // 更新 UI 狀態
        otherReceiversSelected.value = false
        // Setting this flag locks the consignee form, because renderConsigneeEditView derives
        // editability from both flags.
        withBuyerSelected.value = true

        // 將 memberConsignee 的資料複製到新的 consignee 物件
        val updatedConsignee = Consignee().apply {
            // The source is memberConsignee, not the buyer form; if it is null, an empty Consignee
            // is still applied and the parent is still notified.
            viewModel.memberConsignee.value?.let { consignee ->
                name = consignee.name
                phone = consignee.phone
                telephone = consignee.telephone
                email = consignee.email
                // A new Address is always built, even when the source has none; missing city or
                // county ids become 0L and the text fields stay null.
                address = Address().apply {
                    text = consignee.address?.text
                    city = consignee.address?.city ?: 0L
                    cityName = consignee.address?.cityName
                    county = consignee.address?.county ?: 0L
                    countyName = consignee.address?.countyName
                    zip = consignee.address?.zip
                }
            }
        }

        // 更新 ViewModel 資料
        viewModel.applyConsignee(updatedConsignee)

        // 通知父 Fragment 更新
        notifyParentFragment()
    }

    /**
     * Clearing unselects both options, empties the form and refreshes the parent, all in one step.
     */
    private fun onClearClicked() {
        resetSelection()
    }

    /**
     * 顯示購買人編輯區塊
     * buyerInfo：提供購買人資料
     */
    @Composable
    private fun renderBuyerEditView() {
        buyerInputView.Inflate(
            state = viewModel.buyerInfo,
            listener = object : BuyerChangeListener {
                override fun onBuyerFieldChanged(buyerChangeType: BuyerChangeType, result: String) {
                    // The current buyer result is read fresh on each change so that only the field
                    // named by buyerChangeType is overwritten, e.g. a MOBILE edit leaves the name
                    // and email as they were.
                    val r = viewModel.getBuyerInfoResult()
                    when (buyerChangeType) {
                        BuyerChangeType.NAME -> r.name = result
                        BuyerChangeType.MOBILE -> r.mobile = result
                        BuyerChangeType.E_MAIL -> r.email = result
                    }
                    // The current enable flags are passed back unchanged, so typing never alters
                    // which buyer fields are locked.
                    viewModel.applyBuyer(
                        data = r,
                        enableEditName = viewModel.buyerInfo.enableEditName.value,
                        enableEditMobile = viewModel.buyerInfo.enableEditMobile.value,
                        enableEditEmail = viewModel.buyerInfo.enableEditEmail.value
                    )
                }
            }
        )
    }

    /**
     * 顯示收件人編輯區塊
     */
    @Composable
    private fun renderConsigneeEditView() {
        // 任一選項被選取時為 false
        val isEditable = !otherReceiversSelected.value && !withBuyerSelected.value
        // When either import option is selected, the form is shown read-only with the imported
        // data.
        consigneeInputView.inflate(
            consigneeState = viewModel.consigneeState,
            editable = isEditable,
            callback = object : EditCallback {
                override fun onSaved() {
                    notifyParentFragment()
                }
            }
        )
    }

    override fun getBuyerResult(): SelectBuyerResult {
        return viewModel.getBuyerInfoResult()
    }

    /**
     * Passes the same editability rule that renderConsigneeEditView uses, so the view model builds
     * the result under the same mode the user saw.
     */
    override fun getConsigneeResult(): SelectConsigneeResult {
        // 只有在兩個選項都沒被選到的時候，才會填寫收件人欄位，因此此處一併送出
        val isEditable = !withBuyerSelected.value && !otherReceiversSelected.value

        return viewModel.buildConsigneeResult(isEditable)
    }

    /**
     * A null city is ignored; a non-null one forces creation of the consignee view if it does not
     * exist yet.
     */
    fun updateCityInfo(cityInfo: CityInfo?) {
        if (cityInfo != null) {
            consigneeInputView.setCityInfo(cityInfo)
        }
    }

    @Composable
    fun renderComposeRoot() {
        // A null value is treated like false, because the import row is only shown when valid ==
        // true.
        val valid: Boolean? by viewModel.valid.observeAsState(initial = false)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(id = R.color.white)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 購買人標題
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(id = R.string.checkout_buyer_info),
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    color = colorResource(id = R.color.gray_353635),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            Divider(color = colorResource(id = R.color.gray_e0e0e0))

            // 購買人編輯區塊
            renderBuyerEditView()
            Divider(color = colorResource(id = R.color.gray_f4f4f4), thickness = 10.dp)

            // 含虛擬商品或為超取購物車時，不顯示收件人資訊
            if (!containVirtual && !cvsCart) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(id = R.string.checkout_consigneeinfo),
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        color = colorResource(id = R.color.gray_353635),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
                Divider(color = colorResource(id = R.color.gray_e0e0e0))

                // 收件人匯入區塊（有顯示就有動畫）
                AnimatedVisibility(visible = valid == true) {
                    renderImportConsigneeView()
                }

                // 收件人編輯區塊
                renderConsigneeEditView()
            }
        }
    }

    /**
     * Runs before onCreate, so the launcher exists by the time addLifecycleObserver checks it; a
     * new launcher is built on every attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 初始化收件人選取的 ResultLauncher
        activity?.activityResultRegistry?.let {
            resultLauncher = ConsigneeSelectorObserver(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key falls back to false; the keys must match those written in
        // newInstance.
        containVirtual = arguments?.getBoolean("isContainVirtual") ?: false
        cvsCart = arguments?.getBoolean("isCvsCart") ?: false
        // Only the virtual-goods flag is passed to the view model; the CVS flag only affects what
        // is rendered.
        viewModel.setSelected(containVirtual)
        // This must follow onAttach's launcher creation, or the observer is silently skipped.
        addLifecycleObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            renderComposeRoot()
        }
        return composeView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addLifecycleObserver in onCreate and is likewise skipped when no launcher was
        // created.
        removeLifecycleObserver()
    }

    // 觀測 ViewModel 資料的變化
    private fun observeViewModel() {
        // Observed with the fragment as owner, so updates keep arriving when the view is
        // recreated. The import result uses the fragment as owner as well.
        viewModel.memberConsignee.observe(this, {
            // Every emission, including a later one, re-runs the full selection logic and can
            // reset a form the user has already filled.
            onConsigneeChosen(it)
        })

        // 觀測收件人匯入結果
        resultLauncher?.resultLiveData?.observe(this, {
            onSelectConsigneeResult(it)
        })
    }

    /**
     * 從會員資料匯入的收件人資料有變化時呼叫
     */
    private fun onConsigneeChosen(consignee: Consignee?) {
        // A null member consignee clears both selections and the form, then notifies the parent.
        if (consignee == null) {
            resetSelection()
            return
        }

        // 檢查收件人資料必填欄位是否都存在
        val isConsigneeValid = viewModel.isConsigneeComplete(consignee)
        if (isConsigneeValid) {
            // 更新 UI 狀態與購買人、收件人資料
            otherReceiversSelected.value = false
            // A complete member consignee is treated as "same as buyer", which locks the consignee
            // form.
            withBuyerSelected.value = true
            val buyerResult = SelectBuyerResult(consignee.name, consignee.phone, consignee.email)
            // Each buyer field stays editable only when the member value is blank; e.g. name "A"
            // with a blank phone locks the name but leaves the mobile editable.
            viewModel.applyBuyer(
                data = buyerResult,
                enableEditName = consignee.name.isNullOrBlank(),
                enableEditMobile = consignee.phone.isNullOrBlank(),
                enableEditEmail = consignee.email.isNullOrBlank()
            )
            // The consignee is applied after the buyer, so the parent's refresh sees both updated.
            viewModel.applyConsignee(consignee)

            // 通知父 Fragment 更新
            notifyParentFragment()
        } else {
            // 重設 UI 與 VM 資料
            resetSelection()
        }
    }

    /**
     * 選完其他收件人後的處理
     */
    private fun onSelectConsigneeResult(result: SelectConsigneeResult?) {
        // A null result and a result without a consignee both take the same reset path as an
        // incomplete consignee.
        if (result == null) {
            resetSelection()
            return
        }

        val consignee = result.consignee
        if (consignee == null) {
            resetSelection()
            return
        }
        // 檢查收件人資料必填欄位是否都存在
        val isConsigneeValid = viewModel.isConsigneeComplete(consignee)
        if (isConsigneeValid) {
            // 更新 UI 狀態與收件人資料
            otherReceiversSelected.value = true
            withBuyerSelected.value = false
            // Only the consignee is replaced here; buyer data and its edit locks are left as they
            // were.
            viewModel.applyConsignee(consignee)

            // 通知父 Fragment 更新
            notifyParentFragment()
        } else {
            // 重設 UI 與 VM 資料
            resetSelection()
        }
    }

    /**
     * 在變更之後通知父 Fragment 更新購買人及收件人資料
     */
    private fun notifyParentFragment() {
        // Nothing happens when the fragment has no parent fragment or the parent does not
        // implement RefreshListener.
        val parent = parentFragment as? RefreshListener
        parent?.onRefresh()
    }

    /**
     * 共用的重置邏輯
     */
    private fun resetSelection() {
        // The flags are cleared before the view model so that the form becomes editable again, and
        // the parent is notified last so it reads the cleared state.
        otherReceiversSelected.value = false
        withBuyerSelected.value = false
        viewModel.clearForm()
        notifyParentFragment()
    }

    private fun addLifecycleObserver() {
        // The null check guards against a host activity that was missing when onAttach ran.
        if (this.resultLauncher != null) {
            lifecycle.addObserver(resultLauncher!!)
        }
    }

    private fun removeLifecycleObserver() {
        if (this.resultLauncher != null) {
            lifecycle.removeObserver(resultLauncher!!)
        }
    }

    companion object {
        private val TAG = this::class.simpleName
        fun getTag() = TAG

        /**
         * The argument keys written here are the ones onCreate reads; any other spelling would
         * fall back to false.
         */
        fun newInstance(isContainVirtual: Boolean, isCvsCart: Boolean) =
            ConsigneeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isContainVirtual", isContainVirtual)
                    putBoolean("isCvsCart", isCvsCart)
                }
            }
    }
}
