/*
 * Lets the user enter a number of points to spend, checks it against a rule and bounds passed in
 * the intent, and returns it as the activity result. onCreate copies the "data" extra into fields.
 * onStart then either fills the explanatory text from the rule or, when no rule arrived, shows a
 * toast and closes. While the user types, a text watcher caps the value at the upper bound. The
 * header option and the submit button share one confirm listener, which checks divisibility and
 * both bounds before finishing with RESULT_OK. Back, and empty or zero input, finish with
 * RESULT_CANCELED.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.binding.HappygoUseInputBinding
import com.fe.calroro.App
import com.fe.calroro.contract.HappyGoPointActivityContract
import com.fe.calroro.model.HappyGoRule
import com.fe.calroro.util.AndroidDeviceUtils
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import util.setSystemBarColors

class HappyGoPointActivity : AppCompatActivity() {

    private lateinit var binding: HappygoUseInputBinding
    /**
     * A null rule means the screen has nothing to work with, and onStart closes it.
     */
    private var pointRule: HappyGoRule? = null
    private var currentPoints: Int = 0
    private var availablePoints: Int = 0
    private var maxPoints: Int = 0
    private var minPoints: Int = 0
    private val tag: String = HappyGoPointActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HappygoUseInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // status/navigation bar background styling
        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.mainView, true)

        // extract input payload
        loadRuleFromIntent()

        // initialize view interactions
        bindViews()

        // configure back navigation
        setupOnBackPressed()
    }

    // extract input payload
    private fun loadRuleFromIntent() {
        // Without this extra every field keeps its default of 0 and pointRule stays null, which
        // onStart reports as missing data.
        val input = intent.getParcelableExtra<HappyGoPointActivityContract.Input>("data")
        if (input != null) {
            currentPoints = input.subTotal
            availablePoints = input.totalPoint
            maxPoints = input.upperBound
            minPoints = input.lowerBound
            pointRule = input.rule
        }
    }

    private fun setupOnBackPressed() {
        // The callback is tied to this activity's lifecycle. It reports a cancelled result, so the
        // caller gets no amount when the user backs out.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(RESULT_CANCELED)
                finish()
            }
        })
    }

    // initialize view interactions
    private fun bindViews() {
        binding.headerBar.headerTitle.text = getString(R.string.page_title_checkout_happygo_point)
        // onBackPressed goes through the dispatcher to the callback registered in
        // setupOnBackPressed, so the header back button also cancels.
        binding.headerBar.btnBack.setOnClickListener { onBackPressed() }
        binding.headerBar.confirmOption.setOnClickListener(onConfirmClickListener)
        binding.btnSubmit.setOnClickListener(onConfirmClickListener)
        binding.etInputHappygoPoint.addTextChangedListener(amountWatcher)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The watcher is detached here because it was attached in bindViews.
        binding.etInputHappygoPoint.removeTextChangedListener(amountWatcher)
    }

    // focus input
    override fun onResume() {
        super.onResume()
        focusInput()
    }

    override fun onStart() {
        super.onStart()
        // This runs after onCreate, so pointRule has already been read from the intent by this
        // point.
        if (pointRule != null) {
            bindRuleData()
        } else {
            showToastMessage(getString(R.string.happygopoint_toast_no_data))
            finish()
        }
    }

    // populate rule copy
    private fun bindRuleData() {
        val rule = pointRule
        var basePoint = 0
        var dollars = 0
        if (rule != null) {
            // Both rule values are force-unwrapped, so a rule without points or dollars throws
            // here.
            basePoint = rule.points!!
            dollars = rule.dollars!!
            App.logDebug(tag, "pointRule.dollars: $dollars, basePoint: $basePoint")
        }
        // The formatted string is parsed as HTML, so any markup in the resource is rendered.
        binding.UseHappygoPointTotal.text = Html.fromHtml(getString(R.string.happygo_point_amount, availablePoints))
        binding.HappygoPointUseUpperLimit.text = getString(R.string.point_max_limit_description, ViewUtils.formatDollars(maxPoints.toLong()))

        // The lower-limit line is shown only when a positive minimum was passed in.
        if (minPoints > 0) {
            binding.HappygoPointUseLowerLimit.visibility = View.VISIBLE
            binding.HappygoPointUseLowerLimit.text = getString(R.string.point_min_limit_description, ViewUtils.formatDollars(minPoints.toLong()))
        } else {
            binding.HappygoPointUseLowerLimit.visibility = View.GONE
        }

        binding.tvUseHappygoPointDesc.text = getString(R.string.happygo_point_use_explain, ViewUtils.formatDollars(dollars.toLong()))
        binding.HappygoPointExchangeRate.text = getString(R.string.happygo_point_exchange_rate, basePoint, dollars)
    }

    // validate entered points and return them
    private val onConfirmClickListener = View.OnClickListener { v ->
        val points = binding.etInputHappygoPoint.text?.toString()?:""
        // Empty input or "0" cancels instead of warning. Example with dollars 10, min 100 and max
        // 500: "250" passes, "255" shows the multiple-of-10 toast, and "50" shows the minimum
        // toast. The watcher already caps values above 500, so the maximum branch is normally not
        // reached.
        if (points.isNotEmpty() && (0 != points.toInt())){
            val pointsOrder = points.toInt()
            val pointsDollar = pointRule!!.dollars!!
            if ((points.toInt() % pointsDollar) == 0) {
                if (pointsOrder > maxPoints) {
                    val msg = getString(R.string.point_max_limit_description,ViewUtils.formatDollars(maxPoints.toLong()))
                    showToastMessage(msg)
                } else if (pointsOrder < minPoints) {
                    val msg = getString(R.string.point_min_limit_description, ViewUtils.formatDollars(minPoints.toLong()))
                    showToastMessage(msg)
                } else {
                    val returnIntent = Intent()
                    // The same amount is returned under both keys.
                    returnIntent.putExtra("WantedDiscountDollar", points.toInt())
                    returnIntent.putExtra("result", points.toInt())
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            } else {
                val msg = getString(R.string.happygo_point_toast, pointsDollar)
                showToastMessage(msg)
            }
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    // caps the entered amount at the upper bound
    private val amountWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            val amount = editable.toString()
            if (TextUtils.isEmpty(amount)) {
                return
            }
            var newAmount: String
            try {
                // Example with maxPoints 500: typing "5000" gives min(5000, 500) = 500, so the
                // field is rewritten to "500". Text that does not parse as an Int, such as a
                // number too long for Int, shows a toast and clears the field.
                newAmount = Math.min(amount.toInt().toDouble(), getMaxPoints().toDouble()).toInt().toString()
            } catch (ignore: NumberFormatException) {
                ignore.printStackTrace()
                showToast(R.string.re_input_happy_go_amount)
                newAmount = ""
            }
            if (amount != newAmount) {
                // The watcher is removed before setText so the rewrite does not call
                // afterTextChanged again. It is added back afterwards.
                binding.etInputHappygoPoint.removeTextChangedListener(this)
                binding.etInputHappygoPoint.setText(newAmount)
                val length = computeInputLength(newAmount)
                // The cursor goes to the end of the rewritten text, or to 0 when the text was
                // cleared.
                binding.etInputHappygoPoint.setSelection(length)
                binding.etInputHappygoPoint.addTextChangedListener(this)
            }
        }
    }

    private fun focusInput() {
        binding.etInputHappygoPoint.requestFocus()
        AndroidDeviceUtils.showKeyboard(this, binding.etInputHappygoPoint)
    }

    // presentation helpers
    private fun showToast(resId: Int) {
        // No toast is shown once finish() has been called.
        if (!isFinishing) Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show()
    }

    private fun showToastMessage(msg: String) {
        if (!isFinishing) Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    companion object HappyGoPointCompanion

    // getters
    fun getMaxPoints(): Int {
        // Returns the upper bound read from the intent, which the watcher uses as its cap.
        return maxPoints
    }

    // length of the entered number, used for the cursor position
    private fun computeInputLength(pointsText: String): Int {
        // Plain character count of the rewritten amount.
        return pointsText.length
    }
}
