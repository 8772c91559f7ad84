/*
 * Shows a search screen with a two-row horizontal keyword grid and a three-column menu grid, both
 * filled from SearchFragmentViewModel LiveData. Once the view exists, it sets up both lists and
 * subscribes to the view model. It then reads a stored config JSON for a site id and fetches
 * keywords and menus. Keyword and category taps go to the host activity when it implements
 * SearchFragmentListener. A ProductListObserver is built in onAttach, added to the lifecycle in
 * onCreate, removed in onDestroy, and given the first menu name from the menu LiveData.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.elveno.AiKeywordAdapter
import app.elveno.MenuAdapter
import app.binding.SearchBinding
import app.launcher.ProductListObserver
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.AiKeyword
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.customview.CustomGridLayoutManager
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.viewmodel.SearchFragmentViewModel
import util.DimenUtils

class SearchFragment : Fragment(), MenuAdapter.OnMenuClickListener,
    AiKeywordAdapter.OnKeywordClickListener {

    companion object {

        fun newInstance(): SearchFragment = SearchFragment()
    }

    interface SearchFragmentListener {
        fun onCategorySelected(category: String?)
        fun onKeywordSelected(keyword: String)
    }

    private var binding: SearchBinding? = null

    /**
     * Throws if read before onCreateView assigns binding or after onDestroy sets it to null.
     */
    private val getBinding: SearchBinding get() = binding!!

    private val viewModelLazy by viewModels<SearchFragmentViewModel>()

    private val menuAdapterLazy by lazy {
        MenuAdapter().apply {
            setListener(this@SearchFragment)
        }
    }

    private val keywordAdapterLazy by lazy {
        AiKeywordAdapter().apply {
            setClickListener(this@SearchFragment)
        }
    }

    /**
     * Set only when the activity and its activityResultRegistry are available in onAttach; while
     * null, adding, removing and launching are all skipped.
     */
    private var voiceHelper: ProductListObserver? = null

    private var listener: SearchFragmentListener? = null

    private fun setupKeywordList() {
        getBinding.keywordList.apply {
            layoutManager = StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.HORIZONTAL
            )
            adapter = keywordAdapterLazy
            addItemDecoration(KeywordItemDecoration())
        }
    }

    private fun removeVoiceObserver() {
        voiceHelper?.let(lifecycle::removeObserver)
    }

    private fun addVoiceObserver() {
        voiceHelper?.let(lifecycle::addObserver)
    }

    private fun observeViewModel() {
        // Caps the list at 20: with 25 kids, subList(0, 20) passes the first 20 to both adapter
        // calls; null data or null kids passes null.
        viewModelLazy.getKeywordData().observe(viewLifecycleOwner) {
            // Show at most 20 keywords
            val data = when {
                (it?.kids?.size ?: 0) > 20 -> it?.kids?.subList(0, 20)
                else -> it?.kids
            }
            keywordAdapterLazy.setItems(data)
            keywordAdapterLazy.submitList(data)

            // The scroll back to the start waits 500 ms after the new list is submitted; a null
            // context means the fragment is detached, so the scroll is skipped.
            Handler(Looper.getMainLooper()).postDelayed({
                if (context == null) {
                    return@postDelayed
                }

                getBinding.keywordList.smoothScrollToPosition(0)
            }, 500)
        }

        viewModelLazy.aiMenuGroupLiveData.observe(viewLifecycleOwner) {
            menuAdapterLazy.submitList(it?.menus)
        }

        // Only the first menu's name is used; a null group, an empty menu list or a null name
        // triggers nothing.
        viewModelLazy.getMenuLiveData().observe(viewLifecycleOwner) { group ->
            group?.menus?.firstOrNull()?.name?.let { voiceHelper?.launchProductListByKeyword(it) }
        }
    }

    private fun setupMenuList() {
        getBinding.categoryList.apply {
            tag = "tag.com.fe.calroro.ui.adapter.MenuAdapter"

            val gridLayoutManager = CustomGridLayoutManager(
                context, 3
            )
            gridLayoutManager.setScrollEnabled(false)
            layoutManager = gridLayoutManager
            adapter = menuAdapterLazy

            val topSpace = DimenUtils.dpToPx(30)
            val rightSpace = DimenUtils.dpToPx(20)
            addItemDecoration(
                GridSpaceItemDecoration(
                    false,
                    topSpace,
                    rightSpace
                )
            )
        }
    }

    override fun onKeywordClick(aiKeyword: AiKeyword) {
        // Keywords with null content are ignored.
        aiKeyword.content?.let { listener?.onKeywordSelected(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        activity?.activityResultRegistry?.let {
            voiceHelper = ProductListObserver(it)
        }

        // Null when the activity does not implement the interface, so both tap callbacks then do
        // nothing.
        listener = activity as? SearchFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Depends on onAttach having created voiceHelper first, since onAttach always runs before
        // onCreate.
        addVoiceObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchBinding.inflate(layoutInflater, container, false)
        return getBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        removeVoiceObserver()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupKeywordList()
        setupMenuList()
        observeViewModel()

        // With no stored config, bsite is null and fetchKeyword receives a null site id.
        val config = EncryptedPrefs.getBsiteConfig()
        val bsite = config?.let {
            GsonHolder.gson.fromJson(it, BSite::class.java)
        }
        viewModelLazy.fetchKeyword(bsite?.siteId)
        viewModelLazy.fetchMenu()
    }

    override fun onMenuSelected(cid: String, subMenuName: String) {
        // Only the category id is forwarded to the listener.
        listener?.onCategorySelected(cid)
    }

    // Spacing for the two-row horizontal keyword grid; the first column gets extra leading space
    private class KeywordItemDecoration: RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With two horizontal spans, positions 0 and 1 fill the first column and get a 10 dp
            // leading inset. Even positions get a 5 dp bottom gap. For example, position 2 gets
            // (0, 0, 5 dp, 5 dp). A view with no adapter position (-1) gives -1 % 2 = -1, so it
            // gets no bottom gap and falls to the else branch.
            val index = parent.getChildAdapterPosition(view)
            val bottomMargin = when {
                index % 2 == 0 -> DimenUtils.dpToPx(5)
                else -> 0
            }

            when (index) {
                0, 1 -> {
                    outRect.set(DimenUtils.dpToPx(10), 0, DimenUtils.dpToPx(5), bottomMargin)
                }
                else -> {
                    outRect.set(0, 0, DimenUtils.dpToPx(5), bottomMargin)
                }
            }
        }
    }
}
