/*
 * Shows a spec picker drawn by a cached Flutter engine inside a child FlutterFragment and turns
 * the Flutter side's method-channel calls into native actions. Product info from the arguments is
 * pushed to Flutter over a MethodChannel bound to that same cached engine, and then the
 * FlutterFragment is committed. Incoming calls are parsed as JSON into SpecSelectionResponse and
 * become fragment results on the parent fragment manager, Callback calls, or a quotation request
 * on the view model. View model LiveData is observed once the fragment starts, and most outcomes
 * end in dismissDialog. For EmailCheckState.NotLogin the spec travels through the contract and
 * comes back through handleFlutterResult.
 */
package com.fe.calroro.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.launch
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fe.calroro.App
import com.fe.calroro.api.ApiException
import com.fe.calroro.contract.InstallIncompleteContract
import com.fe.calroro.model.ClientActivity
import com.fe.calroro.model.FlutterErrorLogResponse
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.SpecSelectionResponse
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.util.DialogHelper
import com.fe.calroro.viewmodel.FlutterSpecDialogFragmentViewModel
import com.fe.calroro.viewmodel.FlutterSpecDialogFragmentViewModel.CartResult
import com.fe.calroro.viewmodel.FlutterSpecDialogFragmentViewModel.EmailCheckState
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import com.fe.calroro.viewmodel.SingleUseValue
import com.calroro.mobileapp.R
import com.google.gson.Gson
import app.binding.FlutterViewContainerBinding
import util.htmlToSpanned
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.launch

class FlutterSpecDialogFragment : Fragment() {

    interface Host

    /**
     * finishActivity presses back by default, and shouldFinishOnSelect returns true by default, so
     * handleConfirm's fallback branch closes the screen unless a subclass overrides it.
     */
    abstract class Callback {
        open fun finishActivity(activity: Activity?) {
            activity?.onBackPressed()
        }

        open fun shouldFinishOnSelect(selectedSpec: SpecSelectionResponse?): Boolean = true

        abstract fun onSpecsLoaded(resultList: List<*>?)

        abstract fun onError(apiException: ApiException?)

        abstract fun onSpecSelected(selectedSpec: SpecSelectionResponse, memberDetail: MemberInfoDetail?)

        abstract fun onDismiss()

        abstract fun onMessage(msg: String?)
    }

    /**
     * Stays null until onCreateView, and getBinding throws if it is read earlier.
     */
    private var binding: FlutterViewContainerBinding? = null

    /**
     * Each lazy read needs arguments to be set first, as newInstance does, and keeps whatever it
     * read on first access.
     */
    private val title: String? by lazy { arguments?.getString("title") }
    private val productId: String? by lazy { arguments?.getString("productId") }
    private val clientActivity: ClientActivity? by lazy { arguments?.getSerializable("clientActivity") as? ClientActivity }
    private var specId: String? = null
    private val productInfo: String? by lazy { arguments?.getString("productInfo") }
    private var specList: List<*>? = null
    private var extraList: List<*>? = null
    /**
     * When null, every callback?. call is skipped and dismissDialog falls back to pressing back.
     */
    private var callback: Callback? = null
    private var source: String? = null

    private lateinit var viewModel: FlutterSpecDialogFragmentViewModel

    /**
     * Shared between finishWithResult, which writes the spec, and handleFlutterResult, which reads
     * it back after the launch returns.
     */
    private var contract: InstallIncompleteContract? = null
    private var resultLauncher: ActivityResultLauncher<Void?>? = null

    /**
     * Non-null only when the hosting activity implements Host.
     */
    private var host: Host? = null

    private val flutterEngine: FlutterFragment by lazy { createFlutterEngine() }
    private val gson: Gson by lazy { createGson() }
    /**
     * Evaluated once, so if no engine was cached under the key at first access, this stays null
     * even if the engine is cached later.
     */
    private val methodChannel: MethodChannel? by lazy { createMethodChannel() }

    companion object Factory {
        /**
         * The values the fragment reads are kept in the arguments Bundle, so a recreated fragment
         * still has them; the others, and the callback, are assigned straight to fields before the
         * fragment is added.
         */
        fun newInstance(
            title: String? = null,
            productId: String? = null,
            specId: String? = null,
            productInfoData: String,
            specList: List<*>?,
            extraList: List<*>?,
            clientActivity: ClientActivity? = null,
            callback: Callback? = null,
            source: String? = null
        ): FlutterSpecDialogFragment =
            FlutterSpecDialogFragment().also {
                it.arguments = Bundle().apply {
                    putString("title", title)
                    putString("productId", productId)
                    putString("productInfo", productInfoData)
                    putSerializable("clientActivity", clientActivity)
                }
                it.specId = specId
                it.specList = specList
                it.extraList = extraList
                it.callback = callback
                it.source = source
            }
    }

    /**
     * Runs once per instance and waits until STARTED, when viewModel and viewLifecycleOwner
     * already exist for the observers.
     */
    init {
        lifecycleScope.launchWhenStarted { observeViewModelFlows() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = activity as? FlutterSpecDialogFragment.Host
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate meets the rule that result launchers be registered before the
        // fragment is started.
        contract = InstallIncompleteContract().also {
            resultLauncher = registerForActivityResult(it) { result -> handleFlutterResult(result) }
        }
        // Scoped to this fragment through the saved-state factory, so the view model outlives a
        // configuration change.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this, { FlutterSpecDialogFragmentViewModel() })
        ).get(FlutterSpecDialogFragmentViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FlutterViewContainerBinding.inflate(inflater, container, false)
        // newInstance always supplies productInfoData, so the Flutter view is set up unless the
        // argument is missing.
        productInfo?.also { setupFlutterView(it) }
        return getBinding().root
    }

    private fun observeViewModelFlows() {
        // Cart results follow the view lifecycle, while the other two observers follow the
        // fragment's own lifecycle.
        viewModel.cartResultLive.observe(viewLifecycleOwner){ handleViewState(it) }
        viewModel.emailCheckLive.observe(this) { handleUiEvent(it) }
        viewModel.quotationLoadingLive.observe(this) { handleQuotationResult(it) }
    }

    private fun handleViewState(state: SingleUseValue<CartResult>?) {
        // Nothing happens when state is null or consume() yields null.
        state?.consume()?.also { cartResult ->
            when (cartResult) {
                is CartResult.Success -> {
                    // The callback hears first, then the cart opens only for a buy-now with a
                    // non-blank cartType, and the dialog closes last.
                    callback?.onSpecsLoaded(cartResult.resultList)
                    if (cartResult.isBuyNow) openShoppingCart(cartResult.cartType)
                    dismissDialog()
                }
                is CartResult.Fail -> callback?.onError(cartResult.apiException)
                is CartResult.TokenExpired -> callback?.onMessage(cartResult.msg)
            }
        }
    }

    private fun handleUiEvent(event: EmailCheckState) {
        // NotLogin does not dismiss here; the dialog closes later in sendNotifySpec once the
        // launched flow returns 0.
        when (event) {
            is EmailCheckState.Ready -> {
                dismissDialog()
                callback?.onDismiss()
            }
            is EmailCheckState.Fail -> {
                // The toast appears only for a non-blank message, but the dialog is dismissed
                // either way.
                event.apiException?.errorMessage?.takeIf { it.isNotBlank() }?.also { showToast(it) }
                dismissDialog()
            }
            is EmailCheckState.NotLogin -> finishWithResult(event.selectedSpec)
            is EmailCheckState.NoEmail -> {
                // The dialog closes before the callback gets the spec, and a null spec skips the
                // callback.
                dismissDialog()
                event.selectedSpec?.also {
                    callback?.onSpecSelected(it, event.memberDetail)
                }
            }
        }
    }

    /**
     * On failure the dialog stays open after the toast, while success closes it.
     */
    private fun handleQuotationResult(succeeded: Boolean) {
        when (succeeded) {
            true -> { showToast(getString(R.string.text_product_ask_quotation)); dismissDialog() }
            false -> showToast(getString(R.string.text_product_ask_quotation_fail))
        }
    }

    /**
     * handleConfirm passes title here. A non-blank spanned message whose dialog comes back
     * non-null defers sending until Confirm is tapped. A null dialog, or a null or blank message,
     * sends at once.
     */
    private fun checkScrappedThenAdd(scrappedMsg: String?, selectedSpec: SpecSelectionResponse?, isBuyNow: Boolean) {
        scrappedMsg?.htmlToSpanned()?.takeIf { !it.isBlank() }?.also { txt ->
            if (DialogHelper.showDialog(
                    requireContext(), txt,
                    getString(R.string.confirm),
                    { lifecycleScope.launch { sendSpecResult(selectedSpec, isBuyNow) } },
                    cancelable = false
                ) != null
            ) return
        }
        sendSpecResult(selectedSpec, isBuyNow)
    }

    private fun dismissDialog() {
        // finishActivity returns Unit, so the elvis fallback runs only when callback is null.
        callback?.finishActivity(activity)
            ?: activity?.onBackPressed()
    }

    /**
     * In the five tap cases isBuyNow is true only for TAP_BUY_NOW and TAP_BUY_NOW_AND_CHECKOUT, so
     * TAP_ADD_TO_CART gives false. For any other or null clientActivity, the dialog closes only if
     * a callback exists and returns true.
     */
    private fun handleConfirm(selectedSpec: SpecSelectionResponse?) {
        when (clientActivity) {
            ClientActivity.TAP_BUY_NOW,
            ClientActivity.TAP_BUY_NOW_AND_CHECKOUT,
            ClientActivity.TAP_ADD_TO_CART,
            ClientActivity.TAP_ADD_TO_STORE_DELIVERY_CART,
            ClientActivity.TAP_SPEC -> {
                val isBuyNow = clientActivity == ClientActivity.TAP_BUY_NOW ||
                        clientActivity == ClientActivity.TAP_BUY_NOW_AND_CHECKOUT
                checkScrappedThenAdd(title, selectedSpec, isBuyNow)
            }
            else -> if (callback?.shouldFinishOnSelect(selectedSpec) == true) {
                dismissDialog()
            }
        }
    }

    /**
     * The engine id matches the one looked up in createMethodChannel, so the channel talks to the
     * engine this fragment displays.
     */
    private fun createFlutterEngine(): FlutterFragment =
        FlutterFragment
            .withCachedEngine("tw.friday.shopping.spec_selector")
            .renderMode(RenderMode.texture)
            .build()

    @JvmName("provideFlutterEngine")
    private fun getFlutterEngine() = flutterEngine
    @JvmName("provideGson")
    private fun getGson() = gson
    /**
     * Only onCreateView calls this, right after binding is assigned.
     */
    private fun getBinding() = binding!!

    /**
     * Malformed JSON becomes a null selection instead of an exception in the channel handler.
     */
    private fun parseSpecSelection(json: String): SpecSelectionResponse? = try {
        getGson().fromJson(json, SpecSelectionResponse::class.java)
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    @JvmName("provideMethodChannel")
    private fun getMethodChannel() = methodChannel

    private fun setupFlutterView(productInfoData: String) {
        // If the channel is null the product info is silently not sent, but the Flutter view is
        // still added; commit itself runs asynchronously.
        getMethodChannel()?.invokeMethod("productInfo", productInfoData)

        childFragmentManager.beginTransaction()
            .replace(R.id.flFlutterViewContainer, getFlutterEngine(), "flutterSpecDialogFragment")
            .setTransition(4099)
            .commit()
    }

    private fun createGson() = Gson()

    /**
     * Only a result of 0 continues, and contract.data must still hold a SpecSelectionResponse.
     */
    private fun handleFlutterResult(result: Int) {
        if (result != 0) return
        (contract?.data as? SpecSelectionResponse)?.also { sendNotifySpec(it) }
    }

    /**
     * The spec, possibly null, goes out under KEY_NOTIFY_SPEC to whichever listener the parent
     * fragment manager has for that key.
     */
    private fun sendNotifySpec(selectedSpec: SpecSelectionResponse?) {
        val bundle = Bundle().apply {
            putParcelable(ProductActivity.REQUEST_SPEC, selectedSpec)
        }
        parentFragmentManager.setFragmentResult(ProductActivity.KEY_NOTIFY_SPEC, bundle)
        dismissDialog()
    }

    /**
     * The data is stored before launch so handleFlutterResult can read it back; with no launcher
     * registered nothing happens.
     */
    private fun finishWithResult(selectedSpec: SpecSelectionResponse?) {
        resultLauncher?.also {
            contract?.data = selectedSpec
            it.launch()
        }
    }

    /**
     * A null or blank cartType returns without starting the cart.
     */
    private fun openShoppingCart(cartType: String?) {
        if (cartType.isNullOrBlank()) return
        val bundle = Bundle().apply {
            putString("cartType", cartType)
            putBoolean("defaultOrder", true)
        }
        ActivityFactory.getLaunchIntent(requireActivity(), ActivityFactory.Target.ShoppingCart)
            .apply {
                putExtras(bundle)
                putExtra("extra_entry_flow_step", 1)
            }.also { startActivity(it) }
    }

    /**
     * Returns null when the engine is not cached or has no dartExecutor; otherwise every call on
     * the channel is routed to onMethodCall.
     */
    private fun createMethodChannel(): MethodChannel? {
        FlutterEngineCache.getInstance().get("tw.friday.shopping.spec_selector")?.also { engine ->
            engine.dartExecutor?.also { ctx ->
                return MethodChannel(ctx.binaryMessenger, "com.friday.shopping.ui_spec_selector.MethodChannel")
                    .apply { setMethodCallHandler { call, result -> onMethodCall(call, result) } }
            }
        }
        return null
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Every call's arguments are parsed as a spec, even for methods that ignore it, and
        // unparseable or absent arguments give null.
        val sel = call.arguments?.toString()?.let(::parseSpecSelection)
        // Unrecognised method names fall through without any action.
        when (call.method) {
            "notify" -> sendNotifySpec(sel)
            "closeWindow" -> dismissDialog()
            "confirm" -> handleConfirm(sel)
            "quotation" -> viewModel.askProductQuotation(productId)
            "errorLog" -> getGson().fromJson(call.arguments.toString(), FlutterErrorLogResponse::class.java)
                ?.description?.takeIf { it.isNotBlank() }?.also { showToast(it) }
        }
    }

    private fun showToast(message: String) {
        // The application context lets the toast show without depending on this fragment's
        // context.
        Toast.makeText(App.appContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The bundle carries the spec, the buy-now flag and clientActivity's name, which is null when
     * no activity was given. It is published under KEY_REQUEST_SPEC before the dialog is
     * dismissed.
     */
    private fun sendSpecResult(selectedSpec: SpecSelectionResponse?, isBuyNow: Boolean) {
        val bundle = Bundle().apply {
            putParcelable(ProductActivity.REQUEST_SPEC, selectedSpec)
            putBoolean(ProductActivity.REQUEST_BUY_NOW, isBuyNow)
            putString(ProductActivity.REQUEST_CLIENT_ACTIVITY, clientActivity?.name)
        }
        parentFragmentManager.setFragmentResult(ProductActivity.KEY_REQUEST_SPEC, bundle)
        dismissDialog()
    }
}
