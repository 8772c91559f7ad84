/*
 * Builds a Compose form with three buyer fields, name, mobile and email, each drawn as a titled,
 * card-framed, single-line text field. Inflate reads the MutableState fields and edit flags of one
 * BuyerInfoState and passes them to InflateHintEditText, which draws the title row and card and
 * hands the input to CustomTextField. Each keystroke is reported to the BuyerChangeListener,
 * tagged with the field's BuyerChangeType, and then written back into the shared MutableState,
 * which recomposes the field. The mobile field uses a phone keyboard, and the email field adds a
 * coloured subtitle after its title.
 */
package com.fe.calroro.ui.customview

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fe.calroro.model.BuyerChangeType
import com.fe.calroro.model.BuyerInfoState
import com.fe.calroro.ui.fragment.ConsigneeFragment
import com.calroro.mobileapp.R

class BuyerEditView(private val context: Context) {

    @Composable
    fun Inflate(
        state: BuyerInfoState,
        listener: ConsigneeFragment.BuyerChangeListener
    ) {
        // remember keeps the first BuyerInfoState seen at this call site, so a different state
        // object passed on a later recomposition is not picked up; the fields still update because
        // they read that object's MutableStates.
        val info = remember { state }
        Column {
            // The value passed as readOnly ends up as BasicTextField's enabled flag, so a true
            // enableEditName makes the name field editable and false locks it.
            InflateHintEditText(
                title = stringResource(R.string.name),
                enabled = true,
                hint = stringResource(R.string.please_enter_name),
                modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 15.dp),
                textState = info.name,
                buyerType = BuyerChangeType.NAME,
                listener = listener,
                readOnly = info.enableEditName.value
            )

            // Phone keyboard type only changes the soft keyboard layout; it does not filter what
            // text reaches the listener.
            InflateHintEditText(
                title = stringResource(R.string.mobile),
                enabled = true,
                hint = stringResource(R.string.please_enter_mobile_number),
                modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 15.dp),
                textState = info.mobile,
                options = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone),
                buyerType = BuyerChangeType.MOBILE,
                listener = listener,
                readOnly = info.enableEditMobile.value,
            )

            // The only field that passes a subtitle, so its title row shows the title followed by
            // the hint in the theme colour.
            InflateHintEditText(
                title = stringResource(R.string.email),
                enabled = false,
                hint = stringResource(R.string.please_enter_email),
                modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 15.dp, top = 15.dp),
                textState = info.email,
                buyerType = BuyerChangeType.E_MAIL,
                listener = listener,
                readOnly = info.enableEditEmail.value,
                subtitle = stringResource(R.string.user_info_table_email_hint)
            )
        }
    }

    /**
     * Lays out one labelled field: an optional title row above a bordered card that contains the
     * editable text.
     */
    @Composable
    @OptIn(ExperimentalComposeUiApi::class)
    fun InflateHintEditText(
        title: String,
        enabled: Boolean,
        hint: String,
        modifier: Modifier,
        textState: MutableState<String>,
        options: KeyboardOptions = KeyboardOptions.Default,
        buyerType: BuyerChangeType,
        listener: ConsigneeFragment.BuyerChangeListener,
        readOnly: Boolean,
        subtitle: String? = null
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // An empty title skips the whole label row, including the subtitle, so the card sits
            // directly under the outer padding.
            if (title.isNotEmpty()) {
                val layoutString = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = colorResource(id = R.color.gray_353635),
                        )
                    ) {
                        append(title)
                    }

                    // A null, empty or whitespace-only subtitle adds nothing, not even the
                    // separating space; for example, title "Email" with subtitle "x" renders as
                    // "Email x" in two colours.
                    if (!subtitle.isNullOrBlank()) {
                        append(" ")
                        withStyle(
                            style = SpanStyle(
                                color = colorResource(id = R.color.friday_theme),
                            )
                        ) {
                            append(subtitle)
                        }
                    }
                }
                // The span styles colour each segment; the Text colour applies to any text outside
                // a styled span.
                Text(
                    text = layoutString,
                    modifier = Modifier.padding(bottom = 5.dp),
                    color = colorResource(id = R.color.gray_353635),
                    fontSize = 13.sp
                )
            }
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                backgroundColor = colorResource(id = R.color.gray_f4f4f4),
                border = BorderStroke(
                    width = 1.dp,
                    color = colorResource(id = R.color.gray_e0e0e0)
                )
            ) {
                // The hint becomes CustomTextField's placeholder text, and the card's grey
                // background is repeated on the field so it fills the card evenly.
                CustomTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(align = Alignment.CenterVertically)
                        .background(
                            color = colorResource(id = R.color.gray_f4f4f4),
                        )
                        .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
                    text = hint,
                    fontSize = 16.sp,
                    keyboardOptions = options,
                    textState = textState,
                    buyerType = buyerType,
                    listener = listener,
                    readOnly = readOnly
                )
            }
        }
    }

    /**
     * Single-line BasicTextField with a custom decoration: optional leading content, a
     * placeholder-capable text area that takes the remaining width, and optional trailing content.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun CustomTextField(
        modifier: Modifier = Modifier,
        innerContent: (@Composable () -> Unit)? = null,
        trailing: (@Composable () -> Unit)? = null,
        text: String = "Placeholder",
        fontSize: TextUnit = MaterialTheme.typography.body2.fontSize,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        textState: MutableState<String>,
        buyerType: BuyerChangeType,
        listener: ConsigneeFragment.BuyerChangeListener,
        readOnly: Boolean
    ) {
        // May be null when no software keyboard controller is available, so the Done action uses a
        // safe call.
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusColor = colorResource(id = R.color.friday_theme)
        val textStyle = LocalTextStyle.current.copy(
            color = MaterialTheme.colors.onSurface,
            fontSize = fontSize
        )
        // The text shown always comes from textState, so the field only changes when onValueChange
        // writes the new value back.
        BasicTextField(
            modifier = modifier
                .background(
                    MaterialTheme.colors.surface,
                    MaterialTheme.shapes.small
                )
                .fillMaxWidth(),
            value = textState.value,
            onValueChange = { text ->
                run {
                    // The listener runs before the state is updated, so during the callback
                    // textState still holds the previous text while the argument holds the new
                    // one.
                    listener.onBuyerFieldChanged(buyerType, text)
                    textState.value = text
                }
            },
            enabled = readOnly,
            textStyle = textStyle,
            cursorBrush = SolidColor(value = focusColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                }
            ),
            singleLine = true,
        ) { innerTextField ->
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 前置（leading）內容
                innerContent?.invoke()

                // weight(1f) gives the text area all the row width left after the leading and
                // trailing content.
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    // placeholder內容
                    if (textState.value.isBlank()) {
                        // The placeholder shows whenever the current text is blank, so
                        // whitespace-only input still shows it, with the spaces drawn on top.
                        Text(
                            text = text,
                            style = LocalTextStyle.current.copy(
                                color = MaterialTheme.colors.onSurface.copy(alpha = 0.3f),
                                fontSize = fontSize
                            )
                        )
                    }
                    // Drawn after the placeholder inside the same Box, so the editable text and
                    // cursor are layered above the placeholder.
                    innerTextField()
                }
                // 尾隨（trailing）icon
                trailing?.invoke()
            }
        }
    }
}
