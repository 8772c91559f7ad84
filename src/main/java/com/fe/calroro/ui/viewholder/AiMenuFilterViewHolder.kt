/*
 * Shows a horizontal strip of text tabs built from a bundled list of AiMenu entries and reports
 * which tab was tapped. bindExtras reads the serializable "data" list and keeps every AiMenu in
 * menus. It submits a name list to the lazily created TextItemAdapter, with a fixed label always
 * first. AiMenuChipListener maps a tap back to the data: position 0 means all, and any other tab
 * is matched by its shortName against menus. Taps are reported only once the owner has set
 * listener.
 */
package com.fe.calroro.ui.viewholder

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeMenuTabBinding
import com.fe.calroro.model.AiMenu
import com.fe.calroro.ui.adapter.CheckoutItemViewHolder
import com.fe.calroro.ui.adapter.TextItemAdapter
import util.DimenUtils

class AiMenuFilterViewHolder(private val binding: HomeMenuTabBinding) : CheckoutItemViewHolder(binding.root) {
    private var menus: MutableList<AiMenu> = mutableListOf()
    var listener: MenuSelectionListener? = null

    /**
     * The adapter is built on first access, which happens in init when it is attached to rvTab.
     */
    private val adapterLazy = lazy {
        createAdapter()
    }

    init {
        binding.rvTab.also {
            it.layoutManager = LinearLayoutManager(binding.rvTab.context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {

                // Every tab gets a 20dp left inset and 7dp above and below. Only the item at
                // itemCount - 1 also gets a 20dp right inset, so the strip ends with the same gap
                // it starts with.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // the last tab also gets a right margin
                    if (parent.getChildAdapterPosition(view) == (state.itemCount - 1)) {
                        outRect.set(DimenUtils.dp(20), DimenUtils.dp(7), DimenUtils.dp(20), DimenUtils.dp(7))
                    } else {
                        outRect.set(DimenUtils.dp(20), DimenUtils.dp(7), 0, DimenUtils.dp(7))
                    }
                }

            })
        }
    }

    private fun createAdapter() = TextItemAdapter(AiMenuChipListener(this))

    private val adapter: TextItemAdapter
        get() = adapterLazy.value

    override fun bind(data: Any?) {
        val bundle = data as Bundle?
        bindExtras(bundle)
    }

    override fun release() {
    }

    override fun bindExtras(extras: Bundle?) {
        super.bindExtras(extras)
        // menus is cleared before parsing. If "data" is missing or is not a List, the old menus
        // are dropped while the adapter keeps showing its previous names.
        menus.clear()
        val data = extras?.getSerializable("data")

        (data as? List<AiMenu>)?.let { list ->
            val names: MutableList<String> = mutableListOf()
            names.add("全部分類")
            // An entry with a null or empty shortName still goes into menus but gets no tab. Tab
            // positions after 0 therefore need not match menus indexes, which is why taps are
            // resolved by name.
            list.forEach { aiMenu ->
                aiMenu.shortName?.let {
                    if(it.isNotEmpty()){
                        names.add(it)
                    }
                }
                menus.add(aiMenu)
            }

            adapter.submitList(names)
        }
    }

    class AiMenuChipListener(private val holder: AiMenuFilterViewHolder) : TextItemAdapter.ItemClickListener {

        override fun onItemClick(data: String, pos: Int) {
            if(pos != 0) {
                // Matches on the tapped text. If two menus share a shortName, the first in list
                // order wins, and no match means no callback.
                holder.menus.find { x -> x.shortName == data }?.let { holder.listener?.onMenuSelected(it) }
            }else{
                holder.listener?.onAllSelected()
            }
        }

    }

    interface MenuSelectionListener{
        fun onMenuSelected(menu: AiMenu)
        fun onAllSelected()
    }
}
