/*
 * Fills the list rows and title of CustomAlertDialog and opens it only when the context is an
 * Activity that is not finishing.
 */
package com.fe.calroro.ui.customview

import android.app.Activity
import android.content.Context
import android.text.InputType

class ListDialog(private val context: Context, private val theme: Int)
	: CustomAlertDialog(context, theme) {
	/**
	 * Also sets a plain-text input type and a hint.
	 */
	fun showListWithHint(title: String,
						 hint: String,
						 itemList: Array<String>,
						 listener: CustomAlertDialog.OnItemClickCallback) {
		setTitle(title)
		setInputHint(hint)
		setInputType(InputType.TYPE_CLASS_TEXT)
		setListItems(itemList, listener)
		(context as? Activity)?.takeIf { !it.isFinishing }?.let {
			dialog.show()
		}
	}

	fun showList(title: String, itemList: Array<String>, b: Boolean? = true, listener: CustomAlertDialog.OnItemClickCallback) {
		setTitle(title)
		setListItems(itemList, listener)
		// A null b falls back to cancelable, the same as the default.
		setCancelable(b ?: true)
		(context as? Activity)?.takeIf { !it.isFinishing }?.let {
			dialog.show()
		}
	}
}
