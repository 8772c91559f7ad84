/*
 * Shows a keyword search screen. Text typed into the header search field is sent to the view model
 * for recommended keywords, and the returned list and a separate suggestion list are drawn in two
 * recycler views. Results come back through two LiveData streams, which switch between the keyword
 * layout and the empty layout. Picking any keyword, or submitting a non-empty search, hands the
 * keyword to the result helper to open a product list. The header must be built in onCreate before
 * any text or response callback runs, since both read its input field.
 */
package com.fe.calroro.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.KeywordInputActivityBinding
import app.launcher.KeywordSearchObserver
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.BSite
import com.fe.calroro.model.KeywordViewType
import com.fe.calroro.model.RecommendKeywordResp
import com.fe.calroro.ui.adapter.KeywordAdapter
import com.fe.calroro.ui.customview.DividerItemDecoration
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.viewmodel.KeywordInputActivityViewModel
import com.calroro.mobileapp.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import decoration.SpacingItemDecoration
import util.dpToPx
import util.setSystemBarColors

class KeywordInputActivity : AppCompatActivity(), SiteHeaderController.SearchListener {
    private val TAG = KeywordInputActivity::class.java.simpleName
    private lateinit var binding: KeywordInputActivityBinding
    /**
     * Assigned only in setupSearchBar. The text watcher and handleKeywordResponse read its input
     * field, so neither may run before setupViews.
     */
    private lateinit var logoSearchBarView: SiteHeaderController
    /**
     * Created lazily on first use, which is observeResultHelperLifecycle in onCreate. The same
     * instance is removed as an observer in onDestroy.
     */
    private val resultHelper: KeywordSearchObserver by lazy {
        createResultHelper()
    }

    /**
     * Obtained through ViewModelProvider scoped to this activity, so the same instance is returned
     * across configuration changes.
     */
    private val viewModel: KeywordInputActivityViewModel by lazy {
        createViewModel()
    }

    private val listAdapter: KeywordAdapter by lazy { createListAdapter() }
    private val gridAdapter: KeywordAdapter by lazy { createGridAdapter() }

    private val searchTextWatcher = object:TextWatcher{
        override fun afterTextChanged(s: Editable) {
            // Reads the header field rather than s, and null or empty text gives null. For
            // example, typing "ab" fetches recommendations for "ab", while deleting the last
            // character clears the list and shows the empty layout instead.
            val editable=logoSearchBarView.vb.searchKeyword.text.takeIf { it?.isNotEmpty() == true }?.toString()
             if(editable != null){
                 viewModel.fetchRecommendKeyword(editable)
            }else {
                 listAdapter.submitList(null)
                 binding.keywordLayout.visibility = GONE
                 binding.emptyLayout.visibility = VISIBLE
             }
        }

        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    private fun observeResultHelperLifecycle() {
        lifecycle.addObserver(resultHelper)
    }

    private fun observeViewModel() {
        // 監聽推薦搜尋關鍵字結果
        viewModel.recommendKeywordsLive.observe(this) { resp ->
            handleKeywordResponse(resp)
        }
        viewModel.keywordSuggestionsLive.observe(this) { list: List<String>? ->
            handleRecentKeywords(
                list)
        }
    }

    private fun handleKeywordResponse(resp: RecommendKeywordResp?) {
        // A null response or null result shows the empty layout and leaves the adapter's current
        // list in place.
        if(resp == null || resp.result == null ){
            binding.keywordLayout.visibility = GONE
            binding.emptyLayout.visibility = VISIBLE
            return
        }
        // Re-checks the field when the result is delivered, so a result that arrives after the
        // text was cleared does not reopen the keyword layout.
        val searchText = logoSearchBarView.vb.searchKeyword.text?.takeIf { it.isNotEmpty() }
         if( searchText == null){
             binding.keywordLayout.visibility = GONE
             binding.emptyLayout.visibility = VISIBLE
             return
         }
        binding.keywordLayout.visibility = VISIBLE
        binding.emptyLayout.visibility = GONE
        // The result is known to be non-null here. An empty list keeps the keyword layout visible
        // but shows tvEmpty inside it.
        if(!resp.result!!.isEmpty()){
            binding.tvEmpty.visibility = GONE
        }else{
            binding.tvEmpty.visibility = VISIBLE
        }
        listAdapter.submitList(resp.result)

    }

    private fun handleRecentKeywords(list: List<String?>?) {
        // 列表為 null 或空時隱藏標題與列表
        if(list == null || list.isEmpty()){
            binding.tvHotKeyword.visibility = GONE
            binding.rvHotKeyword.visibility = GONE
        }else{
            // Null entries are dropped before submission, so a list holding only nulls still shows
            // the title over an empty grid.
            gridAdapter.submitList(list.filterNotNull())
            binding.tvHotKeyword.visibility = VISIBLE
            binding.rvHotKeyword.visibility = VISIBLE
        }
    }

    private fun loadSite(): BSite? {
        // With no stored config the result is null, and applySite receives that null unchanged.
        val cfg = EncryptedPrefs.getBsiteConfig()
        return if (cfg != null)
            GsonHolder.getGson().fromJson(cfg, BSite::class.java)
        else null
    }

    private fun createGridAdapter() =
        KeywordAdapter(GridKeywordClickListener(this))

    private fun setupSearchBar() {
        val logoBarBinding = binding.logoBar
        val toolbarBinding = binding.toolBar

        // This activity is passed as the search listener, so a search submitted in the header
        // arrives at onSearchSubmitted.
        logoSearchBarView = SiteHeaderController(this, logoBarBinding, toolbarBinding, this)
        logoSearchBarView.bindEvents(true)
        logoSearchBarView.bindSearchInput(true, searchTextWatcher)
    }
    private fun applySite() {
        val site = loadSite()
        logoSearchBarView.applySite(site)
    }

    private fun setupBackButton() {
        binding.imgBackWithSearch.setColorFilter(
            resources.getColor(R.color.white, null)
        )
        binding.imgBackWithSearch.setOnClickListener {
            onBackButtonClick(it)
        }
    }

    private fun onBackButtonClick(view: View) {
        finish()
    }

    private fun setupViews() {
        setupSearchBar()
        setupBackButton()
        // Must follow setupSearchBar, because applySite writes to logoSearchBarView.
        applySite()
        // 推薦搜尋關鍵字列表設定
        binding.rvKeyword.apply {
            layoutManager = LinearLayoutManager(this@KeywordInputActivity, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false//當前recyclerview 不再自己內部滑動，而是交給父容器（例如 ScrollView 或 NestedScrollView）來處理滑動。
            adapter = listAdapter
            addItemDecoration(
                DividerItemDecoration(
                    this@KeywordInputActivity,
                    R.drawable.list_item_divider_dark,
                    false,
                    true
                )
            )
        }
        // 關鍵字標籤列表設定
        binding.rvHotKeyword.apply {
            // Lays tags out in rows from the start edge and wraps to a new row when one is full.
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            // Switches the grid adapter to its grid view type before it is attached to the
            // recycler view.
            gridAdapter.setViewType(KeywordViewType.GRID)
            isNestedScrollingEnabled = false
            adapter = gridAdapter
            addItemDecoration(
                SpacingItemDecoration(
                    0.dpToPx(),
                    0.dpToPx(),
                    5.dpToPx(),
                    5.dpToPx()
                )
            )
        }
    }

    override fun onSearchSubmitted(keyword: String) {
        searchKeyword(keyword)
    }

    private fun createListAdapter() =
        KeywordAdapter(ListKeywordClickListener(this))

    private fun createResultHelper() =
        KeywordSearchObserver(this.activityResultRegistry)

    override fun onDestroy() {
        super.onDestroy()
        unregisterResultHelperLifecycle()
    }

    private fun unregisterResultHelperLifecycle() {
        lifecycle.removeObserver(resultHelper)
    }

    private fun createViewModel(): KeywordInputActivityViewModel {
        return ViewModelProvider(this)[KeywordInputActivityViewModel::class.java]
    }

    private fun searchKeyword(keyword: String?) {
        // Null or empty keywords are dropped, so submitting a blank field does nothing.
        keyword?.takeIf { it.isNotEmpty() }?.let {
            resultHelper.launchProductListByKeyword(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= KeywordInputActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSystemBarColors(
            binding.statusBarBg,
            binding.navBarBg,
            binding.mainView
        )

        // Views are set up first so the header exists before any LiveData callback can reach it,
        // and the result helper is attached last.
        setupViews()
        observeViewModel()
        observeResultHelperLifecycle()
    }

    /**
     * Both listeners pass the chosen keyword straight to the activity's result helper. Unlike
     * searchKeyword, they have no empty-text check.
     */
    class GridKeywordClickListener(private val activity: KeywordInputActivity) : KeywordAdapter.KeywordClickListener {
        override fun onKeywordSelected(keyword: String) {
            activity.resultHelper.launchProductListByKeyword(keyword)
        }
    }

    class ListKeywordClickListener(private val activity: KeywordInputActivity) : KeywordAdapter.KeywordClickListener {
        override fun onKeywordSelected(keyword: String) {
            activity.resultHelper.launchProductListByKeyword(keyword)
        }
    }
}
