/*
 * Pager adapter that shows one AiPromotionProducts page per position, keeping each page's
 * AiPromotionViewHolder in its view's tag. destroyItem releases the holder, detaches the view and
 * queues it for reuse. instantiateItem takes a queued view before inflating a new one. releaseAll
 * releases every queued holder and empties the queue. updateItem swaps one entry and refreshes
 * only the view held in currentView.
 */
package com.fe.calroro.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fe.calroro.model.AiPromotionProducts
import com.calroro.mobileapp.R
import java.util.ArrayList
import java.util.LinkedList
import app.elveno.AiPromotionViewHolder

class PromotionPagerAdapter(
   private val context: Context
) : PrimaryItemPagerAdapter() {

	private val items: MutableList<AiPromotionProducts> = ArrayList()

	/**
	 * Views here have already had their holders released by destroyItem and are rebound when
	 * reused.
	 */
	private val recycledViews: LinkedList<View> = LinkedList()

	private var listener: AiProductAdapter.ProductClickListener? = null

	private var lastCount: Int = 0

	private fun releaseHolder(holder: Any?) {
		if (holder is AiPromotionViewHolder) {
			holder.release()
		}
	}

	fun releaseAll() {
		val it = recycledViews.iterator()
		while (it.hasNext()) {
			val item = it.next()
			val tag = item.tag
			// Every view built by this adapter gets its holder tag when inflated, so the tag is
			// expected to be present.
			releaseHolder(tag!!)
		}
		recycledViews.clear()
	}

	fun setListener(listener: AiProductAdapter.ProductClickListener?) {
		this.listener = listener
	}

	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
		val view = obj as View
		val tag = view.tag
		releaseHolder(tag!!)
		container.removeView(view)
		recycledViews.add(view)
	}

	fun updateItem(position: Int, start: Int, itemList: List<AiPromotionProducts>) {
		// Copies the entry at the same index, so both items and itemList must contain that
		// position.
		items[position] = itemList[position]
		val tag = currentView?.tag
		if (tag is AiPromotionViewHolder) {
			// Only the current page is refreshed; other attached pages keep their old content
			// until they are rebound.
			tag.refreshItem(start)
		}
	}

	fun setItems(itemList: List<AiPromotionProducts>) {
		items.clear()
		items.addAll(itemList)
		notifyDataSetChanged()
	}

	override fun getCount(): Int {
		val count = items.size
		// Notifies once whenever the size differs from the previous call; for example, a change
		// from 3 to 5 items notifies on the next call, and later calls at 5 do not.
		if (count != lastCount) {
			lastCount = count
			notifyDataSetChanged()
		} else {
			lastCount = count
		}
		return count
	}

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val view: View
		val holder: AiPromotionViewHolder
		if (recycledViews.isEmpty()) {
			val binding = LayoutInflater.from(container.context).inflate(R.layout.common_list, container, false)
			view = binding
			holder = AiPromotionViewHolder(binding)
			binding.tag = holder
		} else {
			// Reuses the oldest queued view along with the holder stored in its tag.
			view = recycledViews.removeAt(0)
			holder = view.tag as AiPromotionViewHolder
		}

		// With no items, the view is neither bound nor added to the container, but it is still
		// returned as the page key.
		if (items.isNotEmpty()) {
			holder.setOnItemClickListener(listener)
			view.setTag(R.id.position, position)
			holder.bindProducts(items[position])
			container.addView(view)
		}

		return view
	}

	override fun isViewFromObject(view: View, obj: Any): Boolean {
		// Pages are matched by identity, because instantiateItem returns the view itself as the
		// key.
		return view === obj as View
	}
}
