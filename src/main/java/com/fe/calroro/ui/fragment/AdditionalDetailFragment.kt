/*
 * Shows one product addition in a fixed-height, non-draggable bottom sheet, driven by a view model
 * built from the fragment's arguments. onCreate creates the view model, the coroutine launched in
 * init asks it to fetch once the fragment is created, and onViewCreated starts observing its
 * result. Each DetailState either hides the content and shows the empty view, or hides the empty
 * view and binds the image, name, prices and description. Content visibility is switched through
 * setVisibilityIfChanged.
 */
package com.fe.calroro.ui.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fe.calroro.model.ProductAdditionItem
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.CommonUtils
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.AdditionalDetailFragmentViewModel
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import com.calroro.mobileapp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.binding.AdditionalDetailBinding

private const val GONE_VALUE = View.GONE

class AdditionalDetailFragment : BaseBottomSheetDialogFragment() {

    private lateinit var viewModel: AdditionalDetailFragmentViewModel
    private var _binding: AdditionalDetailBinding? = null
    /**
     * Non-null only from onCreateView onward; reading it earlier throws a NullPointerException.
     */
    private val binding: AdditionalDetailBinding get() = _binding!!

    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }
    /**
     * Read once when the fragment is constructed, then used as both the sheet's peek height and
     * its maximum height.
     */
    private val peekHeight = ViewUtils.getBottomSheetHeight()

    override fun isDraggable() = false
    override fun getWindowAnimationRes() = R.style.BottomSheetAnimStyle

    init {
        // Runs once the fragment reaches CREATED, after the view model is set up in onCreate
        lifecycleScope.launchWhenCreated {
            viewModel.fetchAdditionalDetail()
        }
    }

    private fun setupView(vb: AdditionalDetailBinding) {
        with(vb) {
            ivCancel.setOnClickListener {
                dismiss()
            }
            showLoading(false)
        }
    }

    private fun setupBottomSheet() {
        // Deferred with post so the root is attached to the sheet container before its parent's
        // layout params are read.
        binding.root.post { adjustBottomSheet() }
    }

    private fun adjustBottomSheet() {
        // The parent is expected to be the view whose CoordinatorLayout params carry the
        // BottomSheetBehavior; if any cast fails, nothing is changed.
        val coordinator = binding.root.parent as? View ?: return
        val layoutParams = coordinator.layoutParams as? CoordinatorLayout.LayoutParams
        (layoutParams?.behavior as? BottomSheetBehavior<out View>)?.apply {
            maxHeight = this@AdditionalDetailFragment.peekHeight
            // Qualified because inside apply the bare name resolves to the behavior's own
            // peekHeight; giving both heights the same value keeps the sheet at one fixed height.
            this.peekHeight = this@AdditionalDetailFragment.peekHeight
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lambda runs only when no view model is stored for this owner yet, so a
        // recreated fragment gets the existing instance.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this, { createViewModel() })
        )[AdditionalDetailFragmentViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AdditionalDetailBinding.inflate(layoutInflater, container, false)
        setupView(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomSheet()
        observeViewModel()
    }

    private fun createViewModel(): AdditionalDetailFragmentViewModel {
        return AdditionalDetailFragmentViewModel(arguments)
    }

    private fun bindDescription(data: ProductAdditionItem) = binding.run {
        // A null or empty description ends the chain as null and hides the group; for example ""
        // fails takeIf, so shouldHide is true, while "abc" is written to tvDescription and
        // shouldHide is false.
        val shouldHide = data.description
            ?.takeIf { it.isNotEmpty() }
            ?.also { tvDescription.text = it }
            .isNullOrEmpty()
        setVisibilityIfChanged(if (shouldHide) GONE_VALUE else View.VISIBLE, groupDescription)
    }

    private fun bindProduct(data: ProductAdditionItem) = binding.run {
        // Passes null when images is null or empty.
        imageLoader.loadImageWithPlaceholder(
            data.images?.firstOrNull(),
            R.drawable.default_ic_glide,
            imgAdditional
        )

        // tvName is updated only for a non-empty name; otherwise it keeps whatever text and
        // visibility it already had.
        val nameText = data.name?.takeIf { it.isNotEmpty() }
        nameText?.let {
            tvName.text = it
            setVisibilityIfChanged(if (it.isEmpty()) GONE_VALUE else View.VISIBLE, tvName)
        }

        bindPrices(data)
        bindDescription(data)
    }

    private fun handleUiState(state: AdditionalDetailFragmentViewModel.DetailState) {
        when (state) {
            is AdditionalDetailFragmentViewModel.DetailState.Done -> {
                showLoading(false)
                bindProduct(state.additional)
            }
            // Empty hides the content views and shows the empty view in their place.
            AdditionalDetailFragmentViewModel.DetailState.Empty -> {
                hideContentViews()
                showLoading(true)
            }
        }
    }

    private fun hideContentViews() = binding.run {
        setVisibilityIfChanged(GONE_VALUE, imgAdditional)
        setVisibilityIfChanged(GONE_VALUE, tvName)
        setVisibilityIfChanged(GONE_VALUE, groupSpecialPrice)
        setVisibilityIfChanged(GONE_VALUE, tvListPrice)
        setVisibilityIfChanged(GONE_VALUE, groupDescription)
    }

    private fun showLoading(isShow: Boolean) = binding.run {
        if (isShow) emptyView.show() else emptyView.hide()
    }

    private fun bindPrices(data: ProductAdditionItem) = binding.run {
        // A price counts only when its integer value is above zero; for example a memberPrice of
        // 1200 is formatted into tvSpecialPrice and shows its group, while null or 0 leaves the
        // group gone.
        val specialPriceValue = data.memberPrice?.takeIf { it.toInt() > 0 }
        // The let block returns Unit, so the comparison is true exactly when a positive price was
        // found.
        val showSpecialPrice = specialPriceValue?.let {
            tvSpecialPrice.text = CommonUtils.formatAmount(it.toLong(), false).toString()
        } != null

        val listPriceValue = data.marketPrice?.takeIf { it.toInt() > 0 }
        val showListPrice = listPriceValue?.let {
            tvListPrice.text = CommonUtils.formatAmount(it.toLong(), false).toString()
            // ORed into the existing flags so the strike-through is added without clearing other
            // flags, and repeated binds leave it unchanged.
            tvListPrice.paintFlags = tvListPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } != null

        setVisibilityIfChanged(if (showSpecialPrice) View.VISIBLE else View.GONE, groupSpecialPrice)
        setVisibilityIfChanged(if (showListPrice) View.VISIBLE else View.GONE, tvListPrice)
    }

    private fun setVisibilityIfChanged(nextVisibility: Int, view: View) {
        // Writes only when the new value differs from the current one.
        if (view.visibility == nextVisibility) return
        view.visibility = nextVisibility
    }

    private fun observeViewModel() {
        // Tied to the view's lifecycle, so the observer is removed with the view and added again
        // for each new view.
        viewModel.result.observe(viewLifecycleOwner) { state ->
            handleUiState(state)
        }
    }
}
