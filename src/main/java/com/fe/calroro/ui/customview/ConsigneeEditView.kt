/*
 * Draws the consignee form as Compose content: two text rows, a city picker row, a county picker
 * row and an address row, all backed by the MutableState fields of the given ConsigneeState. Text
 * edits write straight into that state. A picker row opens a CityPickerDialog, and its listener
 * writes the chosen city or county. Either way, EditCallback.onSaved runs after each change. Both
 * dialogs are built with the cityInfo held at the moment of the tap, which stays null until
 * setCityInfo has run.
 */
package com.fe.calroro.ui.customview

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fe.calroro.model.CityInfo
import com.fe.calroro.model.ConsigneeState
import com.fe.calroro.ui.fragment.ConsigneeFragment
import com.calroro.mobileapp.R

/**
 * The consignee form of the checkout: name, mobile, city, county and street address, kept in a
 * ConsigneeState. Every change is reported through the EditCallback, so the parent reads the
 * values again.
 */
class ConsigneeEditView(private val context: Context) {

    /**
     * This is held only so it can be handed to each CityPickerDialog. Replacing it affects dialogs
     * opened afterwards, since a dialog already built keeps the reference it was given.
     */
    private var cityInfo: CityInfo? = null

    fun setCityInfo(cityInfo: CityInfo) {
        this.cityInfo = cityInfo
    }

    /**
     * The editable flag goes to every row, so it disables text input and picker taps alike. Each
     * picker row shows the selected city or county name, and falls back to a hint string while
     * that state value is null. The rows read the state values during composition, so a new pick
     * recomposes their labels.
     */
    @Composable
    fun inflate(
        consigneeState: ConsigneeState,
        editable: Boolean,
        callback: ConsigneeFragment.EditCallback
    ) {
        Column {
            InputField(R.string.name, R.string.please_enter_name, consigneeState.name, editable, callback)
            InputField(R.string.mobile, R.string.please_enter_mobile_number, consigneeState.mobile, editable, callback,
                KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone))
            PickerField(R.string.city, consigneeState.city.value?.name ?: stringResource(R.string.common_enter_city_hint), editable) {
                showCityDialog(consigneeState, callback)
            }
            PickerField(R.string.county, consigneeState.county.value?.name ?: stringResource(R.string.common_enter_county_hint), editable) {
                showCountyDialog(consigneeState, callback)
            }
            InputField(R.string.address, R.string.hint_address, consigneeState.address, editable, callback)
        }
    }

    /**
     * This is a titled text box bound both ways to textState. Each keystroke overwrites the state
     * and then calls onSaved, so the parent sees every intermediate value, not just the final one.
     * The options parameter is the only thing that differs between fields; it is used for the
     * phone keyboard on the mobile row.
     */
    @Composable
    private fun InputField(
        titleRes: Int,
        hintRes: Int,
        textState: MutableState<String>,
        editable: Boolean,
        callback: ConsigneeFragment.EditCallback,
        options: KeyboardOptions = KeyboardOptions.Default
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 10.dp, top = 15.dp)) {
            Text(text = stringResource(titleRes), color = colorResource(R.color.gray_353635), fontSize = 13.sp,
                modifier = Modifier.padding(bottom = 5.dp))
            Card(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                backgroundColor = colorResource(R.color.gray_f4f4f4),
                border = BorderStroke(1.dp, colorResource(R.color.gray_e0e0e0))
            ) {
                BasicTextField(
                    value = textState.value,
                    onValueChange = {
                        textState.value = it
                        callback.onSaved()
                    },
                    enabled = editable,
                    singleLine = true,
                    keyboardOptions = options,
                    modifier = Modifier.fillMaxWidth().padding(10.dp),
                    decorationBox = { inner ->
                        // The hint shows while the field is blank.
                        if (textState.value.isBlank()) Text(stringResource(hintRes), color = colorResource(R.color.gray_969aa6))
                        inner()
                    }
                )
            }
        }
    }

    /**
     * This is a titled, read-only box showing text, and the whole card is the tap target. The
     * clickable(enabled = editable) modifier drops taps while the form is locked, so onClick is
     * never reached then.
     */
    @Composable
    private fun PickerField(titleRes: Int, text: String, editable: Boolean, onClick: () -> Unit) {
        Column(modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 10.dp, top = 15.dp)) {
            Text(text = stringResource(titleRes), color = colorResource(R.color.gray_353635), fontSize = 13.sp,
                modifier = Modifier.padding(bottom = 5.dp))
            Card(
                modifier = Modifier.fillMaxWidth().wrapContentHeight().clickable(enabled = editable, onClick = onClick),
                backgroundColor = colorResource(R.color.gray_f4f4f4),
                border = BorderStroke(1.dp, colorResource(R.color.gray_e0e0e0))
            ) {
                Text(text = text, modifier = Modifier.padding(10.dp))
            }
        }
    }

    /**
     * Picking another city clears the county.
     */
    private fun showCityDialog(state: ConsigneeState, callback: ConsigneeFragment.EditCallback) {
        val dialog = CityPickerDialog(context, R.style.AppDialog, cityInfo, true)
        dialog.setListener { pos, _ ->
            val city = dialog.getCity(pos)
            // If no city was set yet, the null id differs from any picked id, so the county is
            // reset here too. Picking the same city again keeps the county.
            if (state.city.value?.id != city.id) state.county.value = null
            state.city.value = city
            // onSaved runs after both the county and the city are written, so the parent never
            // reads a new city paired with the old county.
            callback.onSaved()
            true
        }
        dialog.showCities()
    }

    /**
     * Does nothing until a city has been chosen.
     */
    private fun showCountyDialog(state: ConsigneeState, callback: ConsigneeFragment.EditCallback) {
        val city = state.city.value ?: return
        val dialog = CityPickerDialog(context, R.style.AppDialog, cityInfo, true)
        dialog.setListener { pos, _ ->
            state.county.value = dialog.getCounty(city.id, pos)
            callback.onSaved()
            true
        }
        dialog.selectCity(city.id)
    }
}
