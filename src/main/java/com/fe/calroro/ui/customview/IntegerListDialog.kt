/*
 * Lists integers as text rows and, on a tap, gives the listener the stored integer. The dialog
 * opens only when the context is an Activity that is not finishing.
 */
package com.fe.calroro.ui.customview

import android.app.Activity
import android.content.Context

class IntegerListDialog(private val context: Context, private val theme: Int)
	: CustomAlertDialog(context, theme) {

	private val items = mutableListOf<Int>()

	/**
	 * The given list is copied into items; null simply clears them.
	 */
	fun setItems(integers: List<Int>?) {
		items.clear()
		integers?.run { items.addAll(this) }
	}

	private var listener: ItemSelectListener? = null
	interface ItemSelectListener {
		fun onIndexSelected(index: Int)
	}

	private fun getItemAt(i: Int): Int? {
		// An index past the end gives null, so no listener call is made.
		return if (i < items.size) items[i] else null
	}

	fun setListener(listener: ItemSelectListener) {
		this.listener = listener
	}

	fun showWithTitle(title: String) {
		val itemList = Array(items.size) { items[it].toString() }
		if (title.isNotEmpty()) {
			setTitle(title)
		}
		setListItems(itemList, itemClickListener)
		(context as? Activity)?.takeIf { !it.isFinishing }?.let {
			dialog.show()
		}
	}

	/**
	 * The tapped index picks the value, which goes to onIndexSelected; for items [5, 10, 15],
	 * tapping the second row passes 10, not 1. The callback always returns true.
	 */
	private fun onItemSelected(i: Int, s: String): Boolean {
		return true.also {
			notifyItemSelected(getItemAt(i))
		}
	}

	private fun notifyItemSelected(integer: Int?) {
		integer?.run {
			listener?.onIndexSelected(this)
		}
	}

	private val itemClickListener = CustomAlertDialog.OnItemClickCallback { i, s ->
		onItemSelected(i, s)
	}
}
