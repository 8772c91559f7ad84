/*
 * Holds one composable lambda for a row-scoped button's content slot, drawing a fixed text label
 * in gray_9b9b9b at 15 dp converted to sp by DimenUtils.
 */
package com.fe.calroro.ui.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calroro.mobileapp.R
import util.DimenUtils

object ComposableSingletons {
    val outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u770b\u5168\u90e8\u5206\u985e",
            color = colorResource(id = R.color.gray_9b9b9b),
            fontSize = DimenUtils.dpToSp(15.dp)
        )
    }
}
