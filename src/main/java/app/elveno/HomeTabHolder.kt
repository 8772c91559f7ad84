/*
 * Rebuilds a TabLayout from the HomeProductTab list stored under "data" in the bound bundle, and
 * hides it when the list is missing or empty. Each tab's view gets its own click handler, which
 * marks only that view selected and reports the tab id to the listener. scrollToFirstTabDelayed
 * scrolls back to the first tab 100 ms after it is called.
 */
package app.elveno

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.binding.LayerHomeTabBinding
import com.fe.calroro.model.HomeProductTab
import com.google.android.material.tabs.TabLayout

class HomeTabHolder(
    private val binding: LayerHomeTabBinding,
    private val listener: TabSelectListener?
) : BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        bindTabs(data as Bundle?)
    }

    override fun release() {}

    fun bindTabs(bundle : Bundle?) {
        // Cleared first so that rebinding does not append tabs to the old ones.
        binding.layoutTab.removeAllTabs()

        // The cast checks only that the value is a List; the element types are not checked.
        val tabs : List<HomeProductTab>? = bundle?.getSerializable("data") as? List<HomeProductTab>

        tabs?.let {
            for (item in tabs) {
                val tab = binding.layoutTab.newTab()
                tab.text = item.tabName
                tab.tag = item.tabId
                tab.view.setOnClickListener {
                    onTabClick(this, tab, item, it)
                }
                binding.layoutTab.addTab(tab)
            }
        }

        if (tabs != null && !tabs.isEmpty()) binding.layoutTab.visibility = View.VISIBLE
        else binding.layoutTab.visibility = View.GONE
    }

    fun scrollToFirstTabDelayed() {
        val holder = this
        Handler(Looper.getMainLooper()).postDelayed({
            scrollToFirstTab(holder)
        }, 100)
    }

    private fun onTabClick(
        holder : HomeTabHolder,
        tab : TabLayout.Tab,
        item : HomeProductTab,
        it : View?
    ) {
        // close all select
        for (index in 0.until(holder.binding.layoutTab.tabCount)) {
            // Every tab view is unselected before the clicked one is selected, so at most one view
            // shows as selected.
            holder.binding.layoutTab.getTabAt(index)?.view?.isSelected = false
        }

        tab.view.isSelected = true
        listener?.onTabSelected(item.tabId)
    }

    private fun scrollToFirstTab(holder : HomeTabHolder) {
        if (holder.binding.layoutTab.tabCount > 0) {
            holder.binding.layoutTab.setScrollPosition(0, 0f, true, true)
        }
    }

    interface TabSelectListener {
        fun onTabSelected(tabPageID : String)
    }
}
