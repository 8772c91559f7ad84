/*
 * Helpers that set the status bar, action bar and toolbar styles; resource ids are passed as plain
 * ints.
 */
package com.fe.calroro.ui.customview

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

class UiStyleHelper {

	fun setLightStatusBar(window: Window) {
		val decorView = window.decorView ?: return
		// This overwrites systemUiVisibility with only the light flag, clearing any other flags
		// set before.
		decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
	}

	fun setActionBarColor(bar: ActionBar?, context: Context, i: Int) {
		bar?.let {
			try {
				// i is a color resource id; a missing resource is logged and the bar keeps its
				// background.
				it.setBackgroundDrawable(ColorDrawable(context.resources.getColor(i)))
			} catch (e: Resources.NotFoundException) {
				e.printStackTrace()
			}
		}
	}

	fun setToolbarElevation(toolbarView: Toolbar, i: Int) {
		// The value is used as pixels as given.
		toolbarView.elevation = i.toFloat()
	}

	fun setNavigationIcon(toolbarView: Toolbar, i: Int, listener: View.OnClickListener) {
		try {
			// If the icon resource is missing, the exception skips setting the click listener too.
			toolbarView.setNavigationIcon(i)
			toolbarView.setNavigationOnClickListener(listener)
		} catch (e: Resources.NotFoundException) {
			e.printStackTrace()
		}
	}
}
