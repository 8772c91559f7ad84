/*
 * Shows one product list that switches between browsing history and favorites, starting on the tab
 * named by the browseFunction intent extra. Each switch sets the view model's tabIndex, empties
 * the adapter, asks the view model to fetch, and shows the state panel. The view model's LiveData
 * then drives updateRecordList and removeProductFromList, which hide the panel and fill or trim
 * the list. Opening favorites while logged out first goes through the login launcher, whose
 * callback opens favorites. After a pause, onResume fetches again for whichever tab tabIndex
 * records.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.db.HistoryProductDao
import com.fe.calroro.helper.CriticalEventMonitor
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.adapter.MenuItemGridLayoutManager
import com.fe.calroro.ui.adapter.ProductAdapter
import com.fe.calroro.ui.customview.StatePanel
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.viewmodel.ProductTrackerViewModel
import com.calroro.mobileapp.R
import app.binding.ActivityMemberMoreBinding
import app.ui.attrs.LoginSession
import util.setSystemBarColors
import unnamed.AdapterContract

class ProductTrackerActivity : AppCompatActivity() {
    private lateinit var vb: ActivityMemberMoreBinding
    /**
     * Bound in setupRecyclerView, so showLoginPanel and hideStatePanel must not run before that.
     */
    private lateinit var mStatePanel: StatePanel
    /**
     * The result is not read. Whatever the login outcome, this hides the panel that launchLogin
     * showed, then opens favorites if the user is now logged in.
     */
    private val loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) { result ->
        hideStatePanel()
        if (isLoggedIn()) {
            TrackingEvents.trackAppearance("追蹤清單")
            showFavoriteList()
        }
    }
    /**
     * Set in onCreate before setupRecyclerView, because the first list fetch passes it to the view
     * model.
     */
    private lateinit var userInfoHelper: UserInfoHelper
    private val productLauncher by lazy { ProductViewLauncher(this) }
    private val viewModel: ProductTrackerViewModel by lazy { ViewModelProvider(this).get(ProductTrackerViewModel::class.java) }
    /**
     * Set by onPause so that onResume fetches again only on a return, not on the first resume
     * after onCreate, which has already fetched.
     */
    private var paused: Boolean = false

    enum class BROWSE_FUNCTION {
        BROWSE_HISTORY, FAVORITE
    }
    /**
     * Defaults to history; readBrowseFunction may change it before setupRecyclerView picks the
     * first tab.
     */
    private var browseFunction = BROWSE_FUNCTION.BROWSE_HISTORY

    private val adapter by lazy {
        ProductAdapter(object: AdapterContract.ProductActionListener {
            override fun onProductImpression(product: AiProduct) {

            }

            override fun onProductClick(product: AiProduct) {
                productLauncher.openProduct(product.pid)
            }

            // Products with no pid are ignored. Adding only calls addCollect, while removing also
            // shows the state panel, which stays up until removedPageId next emits and
            // removeProductFromList hides it.
            override fun onFavoriteToggle(product: AiProduct, isFavorite: Boolean) {
                if (product.pid.isNullOrEmpty()) return
                if (isFavorite) {
                    viewModel.addCollect(userInfoHelper, product.npid, product.pageId)
                } else {
                    showLoginPanel()
                    viewModel.deleteCollect(userInfoHelper, product.npid, product.pageId)
                }
            }

            override fun onListEmpty() {
            }
        })
    }
    private val loginRequestCode: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityMemberMoreBinding.inflate(layoutInflater)
        userInfoHelper = UserInfoHelper.getOrCreate(this)
        setContentView(vb.root)

        setSystemBarColors(
            statusBarView = vb.statusBarBackground,
            navigationView = vb.navBarBackground,
            container = vb.mainLayout,
            isWhiteStatusBarAppearance = true
        )

        // Order matters: browseFunction and userInfoHelper must both be set before
        // setupRecyclerView runs the first fetch. Observers are bound afterwards, and LiveData
        // still delivers its latest value once this activity starts.
        readBrowseFunction()
        setupClickListeners()
        setupRecyclerView()
        bindViewModelObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        HistoryProductDao.getInstance(this).clearInstance()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
            // tabIndex holds the ordinal of the tab last shown, so the same tab is fetched again;
            // any value other than LIST's ordinal reopens favorites.
            if (viewModel.tabIndex == ProductTrackerViewModel.ListType.LIST.ordinal) {
                showRecordList()
            } else {
                showFavoriteList()
            }
        }
    }

    /**
     * history replaces the whole list, removedPageId drops one row, and collectionIds only redraws
     * the rows already shown.
     */
    private fun bindViewModelObservers() {
        viewModel.collectionIds.observe(this) { refreshAdapter(it) }
        viewModel.removedPageId.observe(this) { id -> removeProductFromList(id) }
        viewModel.history.observe(this) { items -> updateRecordList(items) }
    }

    private fun setupClickListeners() {
        vb.backButton.setOnClickListener {
            this@ProductTrackerActivity.onBackPressed()
        }

        // History opens without a login check; the section name comes from a string resource and
        // no session name is passed.
        vb.historyListButton.setOnClickListener {
            val pageSection = this@ProductTrackerActivity.getString(R.string.monitor_browse_history)
            trackClick(null, pageSection)
            TrackingEvents.trackAppearance("瀏覽紀錄")
            this@ProductTrackerActivity.showRecordList()
        }

        // Favorites need a logged-in user; otherwise launchLogin runs and the login callback opens
        // the list.
        vb.collectListButton.setOnClickListener {
            val pageSection = this@ProductTrackerActivity.getString(R.string.monitor_my_favorite)
            trackClick(null, pageSection)
            if (!isLoggedIn()) {
                launchLogin()
            } else {
                TrackingEvents.trackAppearance("追蹤清單")
                showFavoriteList()
            }
        }
    }

    private fun setupRecyclerView() {
        mStatePanel = findViewById<StatePanel>(R.id.statePanel)

        val recyclerView = vb.itemList
        val menuCountPerScreen = 1
        val menuItemGridLayoutManager = MenuItemGridLayoutManager(recyclerView.getContext(), menuCountPerScreen)
        recyclerView.setLayoutManager(menuItemGridLayoutManager)
        recyclerView.setAdapter(adapter)

        if (BROWSE_FUNCTION.FAVORITE == browseFunction) {
            showFavoriteList()
        } else {
            showRecordList()
        }
    }

    private fun readBrowseFunction() {
        val browseFunctionStr = intent.getStringExtra("browseFunction")
        // Only an extra equal to "FAVORITE" selects favorites; a missing extra, or any other value
        // including a different case, falls back to history.
        browseFunction = if (!BROWSE_FUNCTION.FAVORITE.toString().equals(browseFunctionStr)) {
            BROWSE_FUNCTION.BROWSE_HISTORY
        } else {
            BROWSE_FUNCTION.FAVORITE
        }
    }

    /**
     * The view is reset before the fetch result arrives; the panel shown here is hidden by the
     * next updateRecordList or removeProductFromList call.
     */
    private fun showFavoriteList() {
        viewModel.tabIndex = ProductTrackerViewModel.ListType.COLLECTION.ordinal
        clearAdapterList()
        viewModel.fetchMemberTrackingProduct(userInfoHelper)
        vb.titleText.setText(R.string.page_my_favorite)
        vb.historyListButton.isSelected = false
        vb.collectListButton.isSelected = true
        vb.productCountText.setText("")
        vb.productCountText.visibility = View.GONE
        hideEmptyMessage()
        showLoginPanel()
    }

    private fun showRecordList() {
        viewModel.tabIndex = ProductTrackerViewModel.ListType.LIST.ordinal
        clearAdapterList()
        viewModel.fetchHistoryData(userInfoHelper)
        vb.titleText.setText(R.string.member_record_list)
        vb.historyListButton.isSelected = true
        vb.collectListButton.isSelected = false
        vb.productCountText.setText("")
        vb.productCountText.visibility = View.GONE
        hideEmptyMessage()
        showLoginPanel()
    }

    /**
     * Empties the list so that rows from the other tab don't stay on screen while the new fetch
     * runs.
     */
    private fun clearAdapterList() {
        adapter.submitList(null)
        adapter.notifyDataSetChanged()
    }

    /**
     * Serves both tabs. A null or empty result shows the history empty text and leaves the list as
     * clearAdapterList left it.
     */
    private fun updateRecordList(items: List<AiProduct>?) {
        hideStatePanel()
        hideEmptyMessage()
        if (items.isNullOrEmpty()) {
            //show empty message
            showEmptyMessage(this@ProductTrackerActivity.getString(R.string.member_recordlist_empty))
        } else {
            updateCountText(items.size)
            adapter.submitList(items)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The label is chosen by which tab button is selected: 3 items on history format
     * member_already_viewed with "3". If neither or both buttons are selected, the old text stays
     * but is still made visible.
     */
    private fun updateCountText(size: Int) {
        if (vb.historyListButton.isSelected && !vb.collectListButton.isSelected) {
            vb.productCountText.setText(this@ProductTrackerActivity.getString(R.string.member_already_viewed, size.toString()))
        } else if (!vb.historyListButton.isSelected && vb.collectListButton.isSelected) {
            vb.productCountText.setText(this@ProductTrackerActivity.getString(R.string.member_already_tracked, size.toString()))
        }
        vb.productCountText.visibility = View.VISIBLE
    }

    private fun showEmptyMessage(message: String) {
        // An empty message leaves the text hidden, because hideEmptyMessage has normally run just
        // before.
        if (!TextUtils.isEmpty(message)) {
            vb.emptyText.setText(message)
            vb.emptyText.visibility = View.VISIBLE
        }
    }

    private fun hideEmptyMessage() {
        vb.emptyText.visibility = View.GONE
    }

    private fun removeProductFromList(productId: String?) {
        hideStatePanel()
        // Removals only apply on the favorites tab. With no match, the same list is submitted
        // again with its count refreshed.
        if (vb.collectListButton.isSelected && !productId.isNullOrEmpty()) {
            val currentList = adapter.currentList.toMutableList()
            // Matching is by pageId, and only the first match is removed. For example, 4 rows with
            // one match leave 3, and the count text shows 3.
            val item = currentList.find { it.pageId == productId }
            item?.let {
                currentList.remove(it)
            }
            updateCountText(currentList.size)
            adapter.submitList(currentList)
            adapter.notifyDataSetChanged()
        }
    }

    private fun showLoginPanel() {
        mStatePanel.onPageEvent(51, null)
    }

    private fun hideStatePanel() {
        mStatePanel.onPageEvent(52, null)
    }

    /**
     * The ids are not read; a change in collection ids only redraws the current rows.
     */
    private fun refreshAdapter(collectionIds: List<String>?) {
        adapter.notifyDataSetChanged()
    }

    private fun isLoggedIn(): Boolean {
        return UserSessionManager.getInstance().isLoggedIn2()
    }

    /**
     * With a stored site id, the login input carries it with true as its second value; otherwise
     * an empty site id is passed. The panel shown first is hidden by the result callback.
     */
    private fun launchLogin() {
        showLoginPanel()
        val loginSession = LoginSession()
        if (loginSession.hasSiteId()) {
            loginLauncher.launch(
                LoginProcessorActivityContract.LoginProcessorActivityInput(
                    loginSession.getSiteId(),
                    true,
                )
            )
        } else {
            loginLauncher.launch(LoginProcessorActivityContract.LoginProcessorActivityInput(""))
        }
    }

    private fun trackClick(pageSessionName: String?, pageSection: String?) {
        CriticalEventMonitor.getInstance().onPageSection(pageSessionName, pageSection)
    }

    /**
     * Any result carrying loginRequestCode reopens favorites, whatever resultCode or data hold.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == loginRequestCode) {
            TrackingEvents.trackAppearance("追蹤清單")
            showFavoriteList()
        }
    }
}
