/*
 * Lets the user enter how many points to spend and returns that amount to the calling activity. A
 * text watcher passes each edit through the view model's clampPoints and writes the result back
 * into the field. Submitting sends the trimmed text to validateInput. Its validationResults events
 * do one of three things: refill the field with a bound and show a toast, finish with the amount
 * as the "usingPoints" extra and RESULT_OK, or finish with RESULT_CANCELED when the input is
 * empty. Titles and balance strings depend on the point type: F_COINS has its own strings, and
 * every other type uses the shopping-point ones.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.WelfarePointsBinding
import com.fe.calroro.model.PointType
import app.presenter.BasePresenter
import com.fe.calroro.ui.activity.BaseFragmentActivity
import com.fe.calroro.util.HtmlUtils.parseHtml
import com.fe.calroro.util.formatDollars
import com.fe.calroro.util.hideKeyboard
import com.fe.calroro.util.toggleKeyboard
import com.fe.calroro.viewmodel.PointsInputViewModel
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import com.calroro.mobileapp.R
import util.setSystemBarColors

class WelfarePointsActivity : BaseFragmentActivity<BasePresenter>() {
    private var binding: WelfarePointsBinding? = null
    private lateinit var viewModel: PointsInputViewModel

    private val navigationClickListener = View.OnClickListener { onCloseClick(it) }

    private val getBinding get() = binding!!

    /**
     * Writing the clamped text back fires afterTextChanged again. The editing flag makes that
     * nested call return at once, and lastText skips text equal to what the watcher last wrote.
     */
    private val inputWatcher =
        object : TextWatcher {
            private var lastText = ""
            private var editing = false

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun afterTextChanged(editable: Editable) {
                // An empty field is left alone, so clearing the input is never clamped.
                if (editable.toString().isEmpty() || editing) return
                val rawInput = editable.toString()
                if (lastText == rawInput) return
                // clampPoints decides the final text. An empty result clears the field, and
                // anything else replaces the whole raw input.
                val limitedInput = viewModel.clampPoints(input = rawInput)
                editing = true
                try {
                    if (limitedInput.isEmpty()) {
                        lastText = ""
                        editable.clear()
                    } else {
                        lastText = limitedInput
                        editable.replace(0, rawInput.length, lastText)
                    }
                } finally {
                    editing = false
                }
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) = Unit
        }

    private fun observeViewModel() {
        viewModel.validationResults.observe(this, ::handlePointsEvent)
        viewModel.inputState.observe(this, ::handleInputError)
    }

    private fun handlePointsEvent(event: PointsInputViewModel.PointRangeResult) = when (event) {
        is PointsInputViewModel.PointRangeResult.BelowLowerBound -> {
            // A lowerBoundPoint of 100, for example, puts "100" into the field and shows that
            // bound in the toast. setText also runs the watcher, which clamps the new text unless
            // it equals lastText.
            fillInputPoints(event.lowerBoundPoint)
            showToast(getString(R.string.point_min_limit_description, event.lowerBoundPoint.formatDollars()))
        }

        is PointsInputViewModel.PointRangeResult.OverUpperBound -> {
            fillInputPoints(event.upperBoundPoint)
            showToast(getString(R.string.point_max_limit_description, event.upperBoundPoint.formatDollars()))
        }

        is PointsInputViewModel.PointRangeResult.Valid -> {
            // The caller reads the chosen amount from the "usingPoints" extra. The Empty case
            // cancels without an extra.
            val result = Intent().also { it.putExtra("usingPoints", event.point) }
            setResult(RESULT_OK, result)
            finish()
        }

        PointsInputViewModel.PointRangeResult.Empty -> {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun handleInputError(state: PointsInputViewModel.InputState) = when (state) {
        PointsInputViewModel.InputState.Invalid -> showToastRes(R.string.alert_input_limit_with_digit_number_only)
        is PointsInputViewModel.InputState.Valid -> Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the existing view model after recreation. The factory lambda,
        // and its read of intent.extras, therefore runs only when no view model exists yet.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this, { PointsInputViewModel(intent.extras) }),
        ).get(PointsInputViewModel::class.java)

        // Handle status bar and navigation bar - using component's background views
        setSystemBarColors(
            statusBarView = getBinding.statusBarBg,
            navigationView = getBinding.navBarBg,
            container = getBinding.mainView,
            isWhiteStatusBarAppearance = true,
        )

        // setupToolbar and renderState read the view model, so they must follow its creation
        // above. Each getBinding read here throws unless initContentView has already set the
        // binding.
        setupToolbar()
        setupListeners()
        observeViewModel()
        renderState()
    }

    override fun onDestroy() {
        super.onDestroy()
        getBinding.inputPoints.removeTextChangedListener(inputWatcher)
    }

    override fun onStart() {
        super.onStart()
        setTrackingScreen("f幣點數折抵")
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which refocuses the field and toggles the keyboard, so the keyboard
        // follows the screen going to the background and back.
        hideKeyboard(getBinding.inputPoints)
    }

    override fun onResume() {
        super.onResume()
        focusInput()
    }

    override fun initContentView() {
        super.initContentView()
        binding = WelfarePointsBinding.inflate(layoutInflater)
        setContentView(getBinding.root)
    }

    private fun setupToolbar() {
        toolbar = getBinding.headerToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        setActionBarColor(R.color.white)
        setToolbarElevation(resources.getDimension(R.dimen.default_elevation).toInt())
        setNavigationIconRes(R.drawable.ic_svg_icon_left)
        toolbar.setNavigationOnClickListener(navigationClickListener)

        // Both branches also set the toolbar title. The value of the when is the point name
        // inserted into the discount description below.
        val pointTypeString = when (viewModel.getPointType()) {
            PointType.F_COINS -> {
                getBinding.toolbarTitle.text = getString(R.string.point_welfare_point_title)
                getText(R.string.member_fcoin_money)
            }

            else -> {
                getBinding.toolbarTitle.text = getString(R.string.point_shopping_point_title)
                getText(R.string.shopping_point_name)
            }
        }
        getBinding.tvUseHappygoPointDesc.text =
            getString(R.string.point_discounted_quantity_1, pointTypeString)
    }

    private fun setupListeners() {
        getBinding.toolbarConfirm.setOnClickListener(navigationClickListener)
        getBinding.btnSubmit.setOnClickListener(navigationClickListener)
        getBinding.inputPoints.addTextChangedListener(inputWatcher)
    }

    private fun submitPoints() {
        // Only whitespace is trimmed here. validateInput does all range checks and produces the
        // resulting event.
        val submitValue = getBinding.inputPoints.text.toString().trim()
        viewModel.validateInput(submitValue)
    }

    private fun renderState() {
        // These values are read once, at creation. Nothing here refreshes these views later.
        showPointsEnabled(viewModel.isAllowPartial())
        showRemainingPoints(viewModel.getAvailablePoints())
        showDescription(viewModel.getTitle())
        showBonusDescription(viewModel.getDescription())
    }

    private fun showBonusDescription(bonusDescription: String?) =
        bonusDescription
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                getBinding.reductionMaxDiscount.text = it.parseHtml()
                getBinding.reductionMaxDiscount.visibility = View.VISIBLE
            }
            ?: kotlin.run {
                getBinding.reductionMaxDiscount.visibility = View.GONE
            }

    /**
     * Unlike showBonusDescription, a null or empty title leaves reductionRate as it was instead of
     * hiding it.
     */
    private fun showDescription(title: String?) =
        title
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                getBinding.reductionRate.text = it.parseHtml()
            }

    private fun showPointsEnabled(isEnable: Boolean) =
        getBinding.tableLimitEvent.run {
            visibility = if (isEnable) View.VISIBLE else View.GONE
        }

    private fun focusInput() {
        getBinding.inputPoints.requestFocus()
        toggleKeyboard()
    }

    private fun showRemainingPoints(points: Int) {
        val balanceText = when (viewModel.getPointType()) {
            PointType.F_COINS -> {
                getString(R.string.point_remaining_points, points).parseHtml()
            }

            else -> {
                getString(R.string.remaining_shopping_points, points).parseHtml()
            }
        }
        getBinding.balanceOfPoints.text = balanceText
    }

    private fun onCloseClick(view: View) {
        // One listener serves the navigation icon, the toolbar confirm and the submit button. Only
        // the two confirm ids submit. Any other view, such as the navigation icon, cancels and
        // finishes.
        when (view.id) {
            R.id.btnSubmit, R.id.toolbar_confirm -> submitPoints()
            else -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    private fun fillInputPoints(point: Int) {
        getBinding.inputPoints.setText(point.toString())
    }
}
