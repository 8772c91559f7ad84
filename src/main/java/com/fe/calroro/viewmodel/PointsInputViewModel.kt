package com.fe.calroro.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fe.calroro.contract.WelfarePointsActivityContract
import com.fe.calroro.model.PointType
import com.fe.calroro.util.CommonUtils
import kotlin.math.min

/**
 * ViewModel for point input screens.
 * Manages state and validation rules for the entered points,
 * and exposes the results as LiveData.
 */
class PointsInputViewModel(private val arguments: Bundle?) : ViewModel() {
    /**
     * Represents the result of a point validation check against the min/max constraints.
     */
    sealed class PointRangeResult {
        object Empty : PointRangeResult()
        data class OverUpperBound(val upperBoundPoint : Int) : PointRangeResult()
        data class BelowLowerBound(val lowerBoundPoint : Int) : PointRangeResult()
        data class Valid(val point : Int) : PointRangeResult()
    }

    /**
     * Represents the state of the point input.
     */
    sealed class InputState {
        data class Valid(val point: String) : InputState()
        object Invalid : InputState()
    }

    private var pointType : PointType = PointType.UNKNOW
    private val digitsRegex = "0*[0-9]+".toRegex()

    /**
     * Private MutableLiveData to hold the current validation result.
     * This is the single source of truth that the UI will react to.
     */
    private val validationResultsMutable = MutableLiveData<PointRangeResult>()
    val validationResults : LiveData<PointRangeResult> = validationResultsMutable

    /**
     * Private MutableLiveData to hold the current input state.
     * This is the single source of truth that the UI will react to.
     */
    private val inputStateMutable = MutableLiveData<InputState>()
    val inputState : LiveData<InputState> = inputStateMutable

    private var availablePoints  : Int = 0
    private var maxPoints  : Int = 0
    private var minPoints  : Int = 0
    private var allowPartial  : Boolean = false
    private var limitPoints  : Int = 0
    private var title : String? = null
    private var description : String? = null
    private var hint : String? = null


    init {
        // Without a bundle or a "data" entry, every bound stays 0 and the type stays UNKNOW, so
        // any positive input is reported as OverUpperBound(0).
        arguments?.getParcelable<WelfarePointsActivityContract.Input>("data")?.let {
            pointType = it.pointType
            availablePoints = it.totalPoints
            maxPoints = it.upperBound
            minPoints = it.lowerBound
            allowPartial = it.isTimeEventEnable
            limitPoints = it.fCoinMaxCanUse
            title = it.bonusTitle
            description = it.bonusDescription
            hint = it.bonusSubDescription
        }
    }

    /**
     * Validate point input then emit validation result
     * @param input point input
     */
    fun validateInput(input: String?) {
        if (input.isNullOrEmpty()) {
            validationResultsMutable.postValue(PointRangeResult.Empty)
        } else {
            // Non-numeric text and numbers outside the Int range go to inputState as Invalid.
            // validationResults keeps its previous value.
            input.toIntOrNull()?.let { p ->
                when {
                    // The upper check runs first. With available 500, max 300 and min 100: 400
                    // gives OverUpperBound(300), 50 gives BelowLowerBound(100). If min exceeds
                    // both caps, the upper result wins.
                    p > availablePoints || p > maxPoints -> validationResultsMutable.postValue(
                        PointRangeResult.OverUpperBound(min(availablePoints, maxPoints)))

                    p < minPoints -> validationResultsMutable.postValue(
                        PointRangeResult.BelowLowerBound(minPoints))

                    else -> validationResultsMutable.postValue(PointRangeResult.Valid(p))
                }
            } ?: run {
                inputStateMutable.postValue(InputState.Invalid)
            }
        }
    }

    fun getDescription(): String? = description

    fun getTitle(): String? = title

    /**
     * Clamps the input point string to the allowed maximum.
     *
     * @param input The original point string.
     * @return The validated point string, clamped to the allowed maximum if necessary,
     * or an empty string when the input contains no digits.
     */
    fun clampPoints(
        input: String
    ): String {
        // contains() matches a digit anywhere in the string, so "a1" passes and only strings with
        // no digit at all, including "", are rejected.
        if(!input.contains(digitsRegex)){
            inputStateMutable.postValue(InputState.Invalid)
            return ""
        }
        // With allowPartial, limitPoints replaces maxPoints as the cap. For example, available 800
        // and limit 200 give a cap of 200.
        val effectiveMaxPoints = if(allowPartial){
            min(availablePoints, limitPoints)
        } else {
            min(availablePoints, maxPoints)
        }
        val inputPointsInt = CommonUtils.parseInt(input)
        // Only the upper cap applies here; minPoints is not enforced. With a cap of 300, "450"
        // returns "300".
        val validPoints = if (inputPointsInt > effectiveMaxPoints) {
            effectiveMaxPoints
        } else {
            inputPointsInt
        }
        // The result is rebuilt from the parsed Int rather than returned as typed.
        val result = validPoints.toString()
        inputStateMutable.postValue(InputState.Valid(result))
        return result
    }

    fun isAllowPartial(): Boolean = allowPartial

    fun getPointType(): PointType = pointType

    fun getAvailablePoints(): Int = availablePoints
}
