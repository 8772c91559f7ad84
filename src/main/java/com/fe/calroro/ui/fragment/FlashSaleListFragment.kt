/*
 * Shows a flash-sale screen: a horizontal list of sale-time tags above a ViewPager of promotion
 * pages, both filled from LiveData in AiPromotionViewModel. Tapping a tag moves the pager, and
 * swiping the pager moves the tag selection and scroll, with pageIndex tracking the current page.
 * Tapping a product's reminder needs login and enabled notifications; otherwise the login contract
 * starts, or the host activity is asked to show a dialog leading to notification settings. The
 * reminder result from loadingLive is written back onto the stored product, and that product's
 * page is redrawn. The host activity must implement ActivityCallbacks to receive dialogs and
 * progress signals.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.BSite
import com.fe.calroro.repository.AiRecommendRepository
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.adapter.AiProductAdapter
import com.fe.calroro.ui.adapter.OptionListAdapter
import com.fe.calroro.ui.adapter.PromotionPagerAdapter
import com.fe.calroro.viewmodel.AiPromotionViewModel
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import com.calroro.mobileapp.R
import app.binding.FlashSaleListBinding
import decoration.SpacingItemDecoration
import kotlinx.coroutines.launch
import util.DimenUtils

class FlashSaleListFragment : Fragment() {

    companion object {
        val pidKey = "pid"

        /**
         * Stores the pid in the fragment arguments under pidKey, where onCreate reads it back for
         * the view model; a null pid is stored as is.
         */
        fun newInstance(pid: String?): FlashSaleListFragment {
            val args = Bundle().apply {
                putString(pidKey, pid)
            }
            return FlashSaleListFragment().apply {
                arguments = args
            }
        }
    }

    private val TAG = FlashSaleListFragment::class.java.simpleName

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses assume each callback runs
     * while the view exists.
     */
    private var binding: FlashSaleListBinding? = null

    /**
     * Contract for the host activity; onAttach keeps it only if the activity implements it, and
     * every call on it is skipped otherwise.
     */
    interface ActivityCallbacks {
        fun showDialog(
            message: String,
            positiveText: String,
            onPositiveClick: View.OnClickListener,
            negativeText: String,
            onNegativeClick: View.OnClickListener,
        )

        fun hideProgress()
        fun onProductsLoaded()
    }

    private lateinit var viewModel: AiPromotionViewModel

    private var pid: String? = null
    private var products: List<AiPromotionProducts>? = null
    private var listener: ActivityCallbacks? = null
    /**
     * Index, within its page, of the product last tapped while logged in; with pageIndex it
     * locates the product whose reminder flag gets updated.
     */
    private var productIndex = 0
    /**
     * Current pager page; tag position p maps to page p + 1, and page 0 belongs to the reset tag
     * tvTag.
     */
    private var pageIndex = 0

    /**
     * Registered as a field initializer so the launcher exists before the fragment reaches
     * CREATED, as the Activity Result API requires.
     */
    private val loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) {
        onLoginResult(it)
    }

    private fun createHelper(): ProductViewLauncher {
        // Falls back to the view's context when the fragment has no context; because the helper is
        // lazy, the first use decides which context it keeps.
        val ctx = context ?: binding!!.root.context
        return ProductViewLauncher(ctx)
    }

    private val helper: ProductViewLauncher by lazy { createHelper() }

    private fun createProductAdapter(): OptionListAdapter {
        return OptionListAdapter(object : OptionListAdapter.OnItemSelectedListener {
            override fun onItemSelected(position: Int?) {
                if (products != null) {
                    updateSelectedPosition(position)
                    // Tag p opens page p + 1, e.g. tag 2 shows page 3; a null position sends the
                    // pager to page 0.
                    pageIndex = position?.plus(1) ?: 0
                    binding!!.vpProducts.currentItem = pageIndex
                }
            }
        }).apply {
            selectionEnabled = false
        }
    }

    private val productAdapter: OptionListAdapter by lazy {
        createProductAdapter()
    }

    private fun createPagerAdapter(): PromotionPagerAdapter {
        val promotionPagerAdapter = PromotionPagerAdapter(
            context = App.appContext
        )
        promotionPagerAdapter.setListener(object : AiProductAdapter.ProductClickListener {
            override fun onProductClick(index: Int, product: AiProduct) {
                val hasLogin = UserSessionManager.getInstance().isLoggedIn2
                // When the notification flag has no value yet, it counts as false, which leads to
                // the notification dialog.
                val hasCart = viewModel.notificationsEnabledLive.value ?: false
                // Logged in with notifications on builds a reminder from the tapped product and
                // the sale time of the page at pageIndex; the outcome returns through loadingLive.
                if (hasLogin) {
                    productIndex = index
                    if (hasCart) {
                        val date = products?.get(pageIndex)?.onSaleDetailTime
                        val site = loadSupplierId()
                        val task = AiRecommendRepository.DiscountReminder(
                            pid = product?.pid,
                            data = date,
                            memberId = UserSessionManager.getInstance().memberId,
                            siteId = site
                        )
                        viewModel.selectProduct(task)
                    } else {
                        showNotificationDialog()
                    }
                } else {
                    startLogin()
                }
            }

            override fun onProductSelect(selected: AiProduct, success: Boolean) {
                selected ?: return
                // A false success passes the product url and the discount source as extras; a true
                // one opens the product view with no extras.
                val extrasBundle = when (success) {
                    true -> null
                    false -> Bundle().apply {
                        putString("url", selected.url)
                        putString("aiDiscountSource", "HOURLY_DISCOUNT")
                    }
                }
                helper.startProductView(
                    selected.pid,
                    doComparePrice = selected.doComparePrice,
                    extras = extrasBundle
                )
            }
        })
        return promotionPagerAdapter
    }

    private val pagerAdapter: PromotionPagerAdapter by lazy {
        createPagerAdapter()
    }

    /**
     * Redraws the old row before moving the selection so it loses its highlight, then redraws the
     * new row; null becomes -1, meaning no tag selected.
     */
    private fun updateSelectedPosition(index: Int?) {
        productAdapter.notifyItemChanged(productAdapter.selectedPosition)
        productAdapter.selectedPosition = index ?: -1
        productAdapter.notifyItemChanged(productAdapter.selectedPosition)
    }

    private fun loadSupplierId(): String? {
        // Parses the stored site config JSON as BSite and returns its supplierId, or null when no
        // config is stored.
        return EncryptedPrefs.getBsiteConfig()?.let { GsonHolder.gson.fromJson(it, BSite::class.java) }?.supplierId
    }

    private fun startLogin() {
        listener?.hideProgress()
        val session = LoginSession()
        // A session that LoginSession reports as logged in relaunches login with its siteId and
        // true; otherwise login starts with an empty site id.
        if (session.isLoggedIn) {
            loginLauncher.launch(
                LoginProcessorActivityContract.LoginProcessorActivityInput(
                    session.siteId, true
                )
            )
        } else {
            loginLauncher.launch(
                LoginProcessorActivityContract.LoginProcessorActivityInput("")
            )
        }
    }

    private fun onLoginResult(output: LoginProcessorActivityContract.LoginProcessorActivityOutput?) {
        // The login output is not inspected; the host is told products are loaded whatever the
        // result.
        listener?.onProductsLoaded()
    }

    /**
     * Returns to page 0 and clears the tag selection, redrawing the previously selected row.
     */
    private fun onResetClick(v: View) {
        if (products != null) {
            pageIndex = 0
            binding!!.vpProducts.currentItem = 0
            productAdapter.notifyItemChanged(productAdapter.selectedPosition)
            productAdapter.selectedPosition = -1
        }
    }

    private fun openNotificationSettings(v: View) {
        // Redraws the tapped product from the stored list before leaving for the system
        // notification settings; products is already set because product taps come from pages
        // built from it.
        pagerAdapter.updateItem(pageIndex, productIndex, products!!)
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.appContext.packageName);
        startActivity(intent)
    }

    private fun onDialogCancel(v: View) {
        // Cancelling also redraws the tapped product from the stored list, whose reminder flag is
        // unchanged.
        pagerAdapter.updateItem(pageIndex, productIndex, products!!)
    }

    private fun showNotificationDialog() {
        // Without a host implementing ActivityCallbacks no dialog appears and the tap has no
        // visible effect.
        if (listener != null) {
            listener!!.showDialog(
                getString(R.string.detect_notification_not_open),
                App.appContext.getString(R.string.goto_notification_setting),
                { openNotificationSettings(it) },
                App.appContext.getString(R.string.dialog_alert_btn_cancel),
                { onDialogCancel(it) },
            )
        }
    }

    fun setupViews() {
        binding!!.tagBar.setBackgroundColor(
            App.appContext.getColor(R.color.white)
        )
        val rvTags = binding!!.rvTags
        rvTags.adapter = productAdapter
        rvTags.layoutManager = LinearLayoutManager(rvTags.context, RecyclerView.HORIZONTAL, false)
        rvTags.addItemDecoration(SpacingItemDecoration(10, 0, 10, 0))
        rvTags.isNestedScrollingEnabled = false
        binding!!.tvTag.setOnClickListener { onResetClick(it) }
        val hourlyDiscountPager = binding!!.vpProducts
        hourlyDiscountPager.adapter = pagerAdapter
        hourlyDiscountPager.currentItem = 0
        hourlyDiscountPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Except on the last page, selects tag position - 1 (page 0 gives -1, none) and
            // scrolls tags: forward to position, back to position - 1 floored at 0. Example: from
            // page 4 back to 3 scrolls to tag 2; forward to 5 scrolls to tag 5.
            override fun onPageSelected(position: Int) {
                products?.let { items ->
                    if (position < items.size - 1) {
                        val scrollPosition: Int
                        updateSelectedPosition(position - 1)
                        // next
                        if (position >= pageIndex) {
                            scrollPosition = position
                            // back
                        } else {
                            scrollPosition = if (position - 1 > 0) position - 1 else 0
                        }
                        binding!!.rvTags.smoothScrollToPosition(scrollPosition)
                        pageIndex = position
                        // switch to first page
                    } else {
                        // Reaching the last page jumps back to page 0 and rewinds the tag list;
                        // pageIndex is not changed in this branch.
                        binding!!.vpProducts.currentItem = 0
                        binding!!.rvTags.smoothScrollToPosition(0)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    fun bindLiveData() {
        viewModel.selectedSaleTimeLive.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                // Marks the matching tag as selected and shows the sale time in tvTag, styled with
                // padding and a red rounded border.
                productAdapter.selectedItem = it!!
                binding!!.tvTag.text = it
                binding!!.tvTag.setPadding(
                    DimenUtils.dp(10), DimenUtils.dp(6), DimenUtils.dp(10), DimenUtils.dp(6),
                )
                binding!!.tvTag.background =
                    App.appContext.getDrawable(R.drawable.border_red_bg_round_10)
            }
        }
        viewModel.saleTimesLive.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                // Sale times are appended to the tag adapter each time the LiveData emits.
                productAdapter.addAll(it)
            }
        }
        viewModel.promotionProductsLive.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                // Null pages are dropped, so pageIndex and productIndex index this filtered list,
                // the same list the pager shows.
                products = it?.filterNotNull()
                pagerAdapter.setItems(products!!)
                listener?.onProductsLoaded()
            }
        }
        // The emitted Boolean is the reminder outcome; it is stored as setRemind on the product at
        // pageIndex and productIndex, then that page is redrawn.
        viewModel.loadingLive.observe(viewLifecycleOwner) { isSucceed ->
            lifecycleScope.launch {
                if (products != null) {
                    val product = products?.get(pageIndex)?.products?.get(productIndex)
                    product?.setRemind = isSucceed
                    pagerAdapter.updateItem(pageIndex, productIndex, products!!)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null for a host that does not implement ActivityCallbacks.
        listener = activity as? ActivityCallbacks
        listener?.hideProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pid = arguments?.getString(pidKey)
        // The site id is read once and passed with pid to the view model constructor; the factory
        // lambda only runs when the provider has no existing AiPromotionViewModel.
        val siteId = loadSupplierId()
        val factory = SavedStateViewModelProviderFactory(this, { AiPromotionViewModel(pid, siteId) })
        viewModel = ViewModelProvider(this, factory).get(AiPromotionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FlashSaleListBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pager adapter belongs to the fragment rather than the view, so it is released in
        // onDestroy, not onDestroyView.
        pagerAdapter.releaseAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds no destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the notification flag on each resume, so a change made in system settings is
        // seen by the next product tap.
        viewModel.refreshNotificationsEnabled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters are attached before the observers start, so the first LiveData values land in
        // ready adapters.
        setupViews()
        bindLiveData()
    }
}
