/*
 * Shows a menu screen built in Compose, with a right-side drawer that lists categories and a
 * header row naming the selected category, plus a RecyclerView embedded through AndroidViewBinding
 * that shows sub-menu or campaign entries through MenuAdapter. LiveData from MenuFragmentViewModel
 * drives the composables through observeAsState, and it also drives fragment callbacks that submit
 * lists to the adapter and scroll. The drawer, list and grid states are kept in nullable fields
 * that are assigned during composition, so scroll requests do nothing until the matching
 * composable has run. Setup runs in order: onAttach creates the launcher, onCreate registers it
 * and applies the cid argument, and onViewCreated binds the LiveData and fetches the menu.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ModalDrawer
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.AiMenuUIObject
import com.fe.calroro.ui.WebviewActivity
import com.fe.calroro.ui.adapter.MenuAdapter
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.viewmodel.MenuFragmentViewModel
import com.calroro.mobileapp.R
import app.binding.MenuRecycleBinding as LayoutMenuRecycleViewBinding
import util.dpToSp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.launcher.CategoryProductLauncher

class MenuFragment : Fragment() {
    private val viewModel: MenuFragmentViewModel by viewModels()


    /**
     * The adapter is created once per fragment instance and reused by every RecyclerView
     * inflation, so a re-inflated view gets the list already submitted.
     */
    private val adapter: MenuAdapter by lazy {
        MenuAdapter(MenuCallbacks())
    }

    /**
     * This stays null when the activity or its result registry is unavailable at attach time, and
     * every use of it is null-safe.
     */
    private var launcher: CategoryProductLauncher? = null
    private var listState: LazyListState? = null
    private var gridState: LazyGridState? = null
    private var drawerState: DrawerState? = null
    private var coroutineScope: CoroutineScope? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.activityResultRegistry?.let {
            launcher = CategoryProductLauncher(it)
        }
        activity
    }

    /**
     * onAttach has already run, so the launcher exists when it is registered as a lifecycle
     * observer here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLauncherObserver()
        // The category from newInstance reaches the view model before the view exists and before
        // fetchMenu is called in onViewCreated.
        arguments?.getString(cidKey)?.let {
            selectCategory(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                InflateMainScreen()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeLauncherObserver()
    }

    /**
     * viewLifecycleOwner is only available once the view has been created, so the observers are
     * bound here, and they are removed when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLiveData()
        viewModel.fetchMenu()
    }

    private fun addLauncherObserver() {
        launcher?.let {
            lifecycle.addObserver(it)
        }
    }

    private fun removeLauncherObserver() {
        launcher?.let {
            lifecycle.removeObserver(it)
        }
    }

    private fun bindLiveData() {
        viewModel.uiMenusView.observe(viewLifecycleOwner, ::onCategoriesLoaded)
        viewModel.subMenusView.observe(viewLifecycleOwner, ::onSubMenusLoaded)
        // subMenuUiView and campaignMenusView both feed the same adapter, so whichever emits last
        // decides the list that is shown.
        viewModel.subMenuUiView.observe(viewLifecycleOwner, ::updateMenuAdapter)
        viewModel.campaignMenusView.observe(viewLifecycleOwner, ::refreshMenuAdapter)
    }

    /**
     * scrollToItem suspends, so the scroll runs in lifecycleScope, and it is skipped when the list
     * is null.
     */
    private fun onCategoriesLoaded(categories: List<AiMenuUIObject>?) {
        with(categories) {
            if (this != null)
                lifecycleScope.launch {
                    scrollToSelectedCategory(this@with)
                }
        }
    }

    private fun onSubMenusLoaded(subMenus: List<*>?) {
        with(subMenus) {
            if (this != null)
                lifecycleScope.launch {
                    // The scroll reads the current value of subMenusView when the coroutine runs,
                    // not the value that was passed in.
                    scrollToTopOfMenuList(viewModel.subMenusView.value)
                }
        }
    }

    private fun updateMenuAdapter(subMenus: List<MenuFragmentViewModel.MenuCampaignUIObject>?) {
        // A null emission is ignored, so the previously submitted list stays visible.
        subMenus?.let {
            adapter.submitList(subMenus)
        }
    }

    private fun refreshMenuAdapter(campaignMenus: List<MenuFragmentViewModel.MenuCampaignUIObject>?) {
        campaignMenus?.let {
            adapter.submitList(it)
        }
    }

    private suspend fun scrollToSelectedCategory(categories: List<AiMenuUIObject>?) {
        // The index is -1 when the list is null or nothing is selected. For example, if the fourth
        // category is selected, the index is 3 and the drawer list scrolls to item 3.
        val index = categories?.indexOfFirst { it.isSelected } ?: -1;
        if (index > -1) {
            // listState is null until InflateCategory has composed, and in that case no scroll
            // happens.
            listState?.let {
                it.scrollToItem(index)
            }
        }
    }

    private suspend fun scrollToTopOfMenuList(
        subMenus: List<*>?,
    ) {

        // A null or empty list leaves the grid position unchanged.
        if (!subMenus.isNullOrEmpty()) {
            gridState?.scrollToItem(0)
        }

    }

    /**
     * The AndroidViewBinding update block can run on every recomposition; the check limits this
     * setup to once per inflated RecyclerView.
     */
    private fun setupRecyclerView(binding: LayoutMenuRecycleViewBinding) {
        // A freshly inflated RecyclerView has no adapter yet, so this reference check passes and
        // the layout manager and shared adapter are attached.
        if (binding.rvMenu.adapter !== adapter) {
            binding.rvMenu.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.rvMenu.adapter =
                adapter
        }
    }

    @Composable
    fun InflateMainScreen() {
        Surface() {
            // The remembered state survives recomposition, so this field is reassigned the same
            // instance each time and is not reset to closed.
            drawerState = rememberDrawerState(DrawerValue.Closed)
            coroutineScope = rememberCoroutineScope()

            // DrawerState.open and close suspend while they animate, so they are launched in the
            // composition's coroutine scope.
            val openDrawer = {
                coroutineScope?.launch {
                    drawerState?.open()
                }
            }
            val closeDrawer = {
                coroutineScope?.launch {
                    drawerState?.close()
                }
            }
            // The drawer is laid out right to left so it slides in from the right; its content goes back to left to right
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                // drawerState was assigned just above, so the non-null assertions hold. Gestures
                // are enabled only while the drawer is open, so a swipe can close it but only the
                // header text or button can open it.
                ModalDrawer(
                    drawerContent = {
                        InflateCategory { closeDrawer() }
                    },
                    drawerState = drawerState!!,
                    gesturesEnabled = drawerState!!.isOpen,
                    content = {
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                            ) {
                                InflateMenu { openDrawer() }
                                InflateMenuItem()
                            }
                        }
                    }
                )
            }
        }
    }

    @Composable
    fun InflateMenu(openDrawer: () -> Unit) {
        // The initial value is an empty list, so the header renders nothing until a category
        // marked selected arrives.
        val categories by viewModel.uiMenusView.observeAsState(listOf())
        // This grid state is stored so that scrollToTopOfMenuList can reach it.
        gridState = rememberLazyGridState()
        categories?.firstOrNull { it.isSelected }?.let {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically

            ) {
                // Tapping the category name opens the drawer, just as the outlined button does.
                Text(
                    modifier = Modifier
                        .padding(10.dp, 15.dp, 10.dp, 10.dp)
                        .clickable {
                            openDrawer()
                        },

                    text = it.name + " > ",
                    color = colorResource(id = R.color.blue_4a90e2),
                    fontSize = dpToSp(16.dp)
                )
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .border(BorderStroke(1.dp, SolidColor(colorResource(id = R.color.gray_969aa6))))
                )
                OutlinedButton(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(end = 10.dp),
                    onClick = {
                        openDrawer()
                    },
                    shape = RoundedCornerShape(50),
                    border = BorderStroke(1.dp, colorResource(id = R.color.gray_969aa6)),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Red),
                ) {
                    Text(
                        text = stringResource(R.string.check_menu),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }


    @Composable
    fun InflateCategory(closeDrawer: () -> Unit) {

        // This stored state is the one that scrollToSelectedCategory scrolls once the categories
        // load.
        listState = rememberLazyListState()
        val categories by viewModel.uiMenusView.observeAsState(listOf())
        LazyColumn(
            state = listState!!,
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.layout_bg)),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // The selected row is drawn with a red background and white text, and the other rows
            // with a white background and gray text.
            categories?.let { list ->
                items(list) { category ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(
                                if (category.isSelected) colorResource(id = R.color.friday_logo_red)
                                else colorResource(id = R.color.white)
                            )
                            .clickable {
                                // A category with a null id only closes the drawer and leaves the
                                // selection unchanged.
                                category.id?.let { viewModel.selectCid(it) }
                                closeDrawer()
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(vertical = 20.dp),
                            text = category.name ?: "",
                            color = if (category.isSelected)
                                colorResource(id = R.color.white) else
                                colorResource(id = R.color.gray_3c3c3c),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun InflateMenuItem() {
        val campaign by viewModel.campaignMenusView.observeAsState(listOf())
        val subMenus by viewModel.subMenuUiView.observeAsState(listOf())
        // The RecyclerView stays in the composition only while at least one list is non-empty. If
        // both lists empty and later refill, the view is inflated again, and setupRecyclerView
        // attaches the adapter again.
        if (!subMenus.isNullOrEmpty() || !campaign.isNullOrEmpty()) {
            AndroidViewBinding(LayoutMenuRecycleViewBinding::inflate) {
                setupRecyclerView(this)
            }
        }
    }

    private fun selectCategory(cid: String) {
        viewModel.selectCid(cid)
    }

    /**
     * MenuAdapter calls back here for taps on rows that link to a URL and for taps on sub-menu
     * items.
     */
    inner class MenuCallbacks : MenuAdapter.MenuAdapterListener {
        override fun onUrlClick(url: String) {
            // The page title comes from a string resource, and the URL is passed unchanged under
            // the weburl extra.
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra(
                "com.fe.calroro.pagename",
                getString(R.string.page_title_campaign)
            )
            intent.putExtra("com.fe.calroro.weburl", url)
            startActivity(intent)

        }

        override fun onSubItemClick(cid: String, subMenuName: String) {
            // The click is tracked first. If the launcher is null, tracking is the only thing that
            // happens.
            TrackingEvents.trackClickEvent(
                "view_category",
                cid
            )
            launcher?.launchProductListByCategory(cid, subMenuName)
        }

    }

    companion object {
        val cidKey = "cid"
        /**
         * The cid is stored under cidKey, which onCreate reads back to preselect the category.
         */
        fun newInstance(cid: String): MenuFragment {
            val fragment = MenuFragment()
            val bundle = Bundle()
            bundle.putString(cidKey, cid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
