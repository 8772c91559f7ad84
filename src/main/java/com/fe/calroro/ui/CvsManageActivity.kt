/*
 * Runs a screen that lists the user's saved CvsInfo store entries and lets them add, view, delete
 * or, when opened with isFromShoppingCart, pick one store to hand back as the activity result.
 * onCreate reads the extras, builds the views, subscribes to CvsManageViewModel's storeList and
 * modifyResult, and then asks the view model for the list. Every click, including those from the
 * adapter rows and the bottom-drawer holders, goes to the single onClick dispatcher, which
 * branches on view id and on the fromShoppingCart and editMode flags. selectionMap, cvsInfoList
 * and selectedCvs are shared state that the click handlers, the observers and the adapter all
 * read. Requests to the view model show the state panel's loading event first, and each observer
 * resets the panel when a result arrives.
 */
package com.fe.calroro.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fe.calroro.App
import com.fe.calroro.api.UrlFactory
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.helper.CriticalEventMonitor
import com.fe.calroro.model.CvsBitMask
import com.fe.calroro.model.CvsStoreResp
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.adapter.CvsStoreAdapter
import com.fe.calroro.ui.customview.StatePanel
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder2
import com.fe.calroro.ui.viewholder.CvsInfoViewHolder
import com.fe.calroro.ui.viewholder.CvsInfoViewHolder2
import com.fe.calroro.util.DialogHelper
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.CvsManageViewModel
import com.calroro.mobileapp.R
import app.binding.AddCvsBinding
import app.binding.CvsDetailInfoBinding
import app.binding.CvsManageBinding
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import util.setSystemBarColors

/**
 * Acts as the click and long-click listener for its own buttons and for the views it hands `this`
 * to: the adapter, the drawer view holders and the dialog callbacks.
 */
class CvsManageActivity : AppCompatActivity(), View.OnClickListener, View.OnLongClickListener {

    private lateinit var vb: CvsManageBinding
    /**
     * Replaced by the "bitMask" extra when present. It is read only when the add-store drawer is
     * opened, where it goes to viewModel.buildArguments.
     */
    private var bitMask: Int = CvsBitMask.defaultCvsBitMask

    private var selectedCvs: CvsInfo? = null  // 選中門市
    private var cvsInfoList: MutableList<CvsInfo> = mutableListOf() // 儲存列表
    /**
     * Starts at 10 and is overwritten on every storeList emission with the server limit, or 10 if
     * none. addStore and resolveButtonStyle compare cvsInfoList.size against it.
     */
    private var storeLimit: Int = 10  // 門市上限

    private var storeDetailHolder: CvsInfoViewHolder2? = null
    /**
     * Kept so that a store picked on the map page (onActivityResult) can be written into the add
     * drawer that is currently open.
     */
    private var addStoreHolder: CvsInfoViewHolder? = null

    private var cvsAdapter: CvsStoreAdapter? = null
    /**
     * Keys may be null because they come from CvsInfo.storeSeq. Outside cart mode, true marks a
     * row chosen for deletion. In cart mode, true marks the chosen store.
     */
    private var selectionMap = hashMapOf<String?, Boolean>()  // 儲存勾選狀態 (storeSeq to Boolean)
    /**
     * setEditMode only swaps the visible views, so every caller that changes mode also assigns
     * this flag itself.
     */
    private var editMode = false // 刪除模式與瀏覽模式
    private var fromShoppingCart = false  // 是否從結帳頁
    /**
     * Only one dialog is held. showDeleteConfirm and showErrorDialog dismiss a showing one before
     * replacing it, and onDestroy dismisses it.
     */
    private var dialog: Dialog? = null
    private lateinit var mStatePanel: StatePanel

    private val viewModel: CvsManageViewModel by lazy { createViewModel() }
    /**
     * Lazy because it wraps vb.bottomDrawerContainer. It must not be touched before onCreate has
     * assigned vb.
     */
    private val bottomDrawerHolder: BottomDrawerViewHolder2 by lazy { createBottomDrawerHolder() }

    /**
     * Checks the limit before opening the drawer. For example, with a limit of 10 and 10 stores,
     * an error dialog opens instead of the add drawer.
     */
    private fun addStore() {
        if (cvsInfoList.size < storeLimit) {
            trackEvent(null, App.appContext.getString(R.string.monitor_create_store))
            val args = viewModel.buildArguments(bitMask, cvsInfoList)
            showAddStoreDrawer(args)
        } else {
            val msg = getString(R.string.cvs_reach_limit_hint)
            showErrorDialog(msg)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 71 is the request code openCvsMap uses for the map web page. The "data" extra is cast to
        // CvsInfo and passed to the open add drawer.
        if (requestCode == 71 && resultCode == RESULT_OK && data != null) {
            val mapInfo = data.getSerializableExtra("data") as CvsInfo
            updateCvsInfo(mapInfo)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.text_add -> addStore()
            // In cart mode this button reads as "confirm" (style 4). It returns the selected store
            // under "data" and finishes, but only when isCvsValid passes. Otherwise the tap does
            // nothing. Outside cart mode it behaves like the add button.
            R.id.text_add_cvs -> {
                if (!fromShoppingCart) {
                    addStore()
                    return
                }
                selectedCvs?.let {
                    if (it.isCvsValid()) {
                        val intent = Intent()
                        intent.putExtra("data", it)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
            R.id.view_cvs_item -> {
                // Item rows carry their storeSeq string under the R.id.cvs_info tag. The three
                // branches below select the row in cart mode, toggle it in edit mode, or open its
                // detail drawer.
                val storeSeq = view.getTag(R.id.cvs_info) as String
                // click to select
                if (fromShoppingCart) {
                    val cvs = cvsInfoList.find { storeSeq == it.storeSeq }
                    selectCvs(cvs)
                    return
                }
                // click to delete
                if (editMode) {
                    // A missing key counts as unchecked, so the first tap stores true. The delete
                    // button stays enabled while any entry is true.
                    val isChecked = selectionMap[storeSeq] ?: false
                    selectionMap[storeSeq] = !isChecked
                    setDeleteEnabled(selectionMap.values.contains(true))
                    cvsAdapter!!.setSelectionMap(selectionMap)
                    cvsAdapter!!.notifyDataSetChanged()
                } else {
                    if (!TextUtils.isEmpty(storeSeq)) {
                        val info = cvsInfoList.find {
                            storeSeq == it.storeSeq
                        }
                        if (info != null) {
                            showStoreDetailDrawer(info)
                        }
                    }
                }
            }
            R.id.text_edit -> {
                if (!editMode) {
                    // resetSelection must run first so that every listed store has a false entry
                    // before the edit UI and the adapter's selectable state are switched on.
                    resetSelection()
                    // 更新刪除狀態
                    setDeleteEnabled(false)
                    // 進入編輯模式
                    setEditMode(true)
                    editMode = true
                }
            }
            R.id.text_finish -> {  // 取消 / 完成
                if (editMode) {
                    // The selections are dropped on leaving edit mode, so re-entering always
                    // starts with nothing checked.
                    selectionMap.clear()
                    // 更新刪除狀態
                    setDeleteEnabled(false)
                    // 離開編輯模式
                    setEditMode(false)
                    editMode = false
                }
            }
            R.id.text_delete -> showDeleteConfirm()
            R.id.img_cvs_checkbox -> {
                val tag = view.getTag(R.id.cvs_info)
                // Checkbox tags are Bundles. In cart mode they hold the CvsInfo under "data".
                // Otherwise they hold the storeSeq under "id", and a toggle only happens in edit
                // mode.
                if (tag is Bundle) {
                    if (fromShoppingCart) {
                        val data = tag.getSerializable("data") as CvsInfo?
                        selectCvs(data)
                    } else {
                        val storeSeq = tag.getString("id")
                        if (editMode && !storeSeq.isNullOrEmpty()) {
                            val isChecked = selectionMap[storeSeq] ?: false
                            selectionMap[storeSeq] = !isChecked
                            setDeleteEnabled(selectionMap.values.contains(true))
                            cvsAdapter!!.setSelectionMap(selectionMap)
                            cvsAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
            R.id.text_cvs_info_delete, R.id.view_delete -> {
                // Deletes a single row outside edit mode. The map is cleared first, so isChecked
                // is always false and exactly this store becomes the only true key that the
                // confirm dialog deletes.
                if (!editMode) {
                    val storeSeq = view.getTag(R.id.cvs_info) as String
                    selectionMap.clear()
                    val isChecked = selectionMap[storeSeq] ?: false
                    selectionMap[storeSeq] = !isChecked
                    showDeleteConfirm()
                }
            }
            R.id.view_select_711, R.id.view_select_family -> openCvsMap(view.id)
            R.id.bottom_drawer_close -> {
                dismissBottomDrawer()
                return
            }
            R.id.bottom_drawer_confirm -> {
                val cvsInfo = view.getTag(R.id.cvs_info)
                hideKeyboard()
                // The drawer's confirm tag carries the edited CvsInfo. When isSave is set, a
                // storeSeq already in the list means an update by storeId (skipped if storeId is
                // null), and anything else means an add. When isSave is not set, the drawer just
                // closes. On success, the modifyResult observer closes the drawer.
                if (cvsInfo is CvsInfo) {
                    selectedCvs = cvsInfo
                    if (cvsInfo.isSave) {
                        if (ViewUtils.containsCvsStore(cvsInfo.storeSeq, cvsInfoList)) {
                            trackEvent(App.appContext.getString(R.string.monitor_edit_store_save), cvsInfo.storeId)
                            val storeId = cvsInfo.storeId
                            if (storeId != null) {
                                showStatePanelLoading()
                                viewModel.postUpdateCvsStore(storeId, fromShoppingCart)
                            }
                        } else {
                            trackEvent(
                                App.appContext.getString(R.string.monitor_create_store),
                                App.appContext.getString(R.string.monitor_save)
                            )
                            showStatePanelLoading()
                            viewModel.postAddCvsStore(cvsInfo, fromShoppingCart)
                        }
                    } else {
                        dismissBottomDrawer()
                    }
                }
            }
            // Goes through the dispatcher, so the callback registered in onCreate decides whether
            // to collapse the drawer or leave the screen.
            R.id.btn_back -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // readArguments must run before initViews, because the title and the initial mode depend
        // on fromShoppingCart. The observers are attached before the fetch so that its result is
        // not missed.
        super.onCreate(savedInstanceState)
        vb = CvsManageBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setSystemBarColors(vb.statusBarBg, vb.navBarBg, vb.mainView, true)

        this.onBackPressedDispatcher.addCallback(this) {
            // While the drawer is expanded, back only collapses it. Otherwise the callback
            // disables itself for one call so the dispatcher falls through to the default back
            // handling, then re-enables itself.
            if (bottomDrawerHolder.isExpanded()) {
                dismissBottomDrawer()
            } else {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }

        readArguments(intent?.extras)
        initViews()
        observeViewModel()

        showStatePanelLoading()
        viewModel.fetchCvsStoreList(fromShoppingCart)
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        // mStatePanel is assigned in initViews, which onCreate always calls, so it is set by the
        // time the activity is destroyed.
        mStatePanel.release()
    }

    override fun onLongClick(view: View): Boolean {
        // Returns true, which reports every long press as handled without doing anything.
        return true
    }

    private fun readArguments(argument: Any?) {
        (argument as? Bundle ?: return).apply {
            if (containsKey("isFromShoppingCart")) {
                fromShoppingCart = getBoolean("isFromShoppingCart")
            }
            if (containsKey("cvsInfo")) {
                selectedCvs = getSerializable("cvsInfo") as? CvsInfo
            }
            if (containsKey("bitMask")) {
                bitMask = getInt("bitMask", CvsBitMask.defaultCvsBitMask)
            }
        }
    }

    private fun initViews() {
        vb.textTitle.text =
            getString(if (fromShoppingCart) R.string.selfmng_consignee_store else R.string.selfmng_store)
        // Taken from the content view by id rather than from the binding.
        mStatePanel = findViewById(R.id.statePanel)
        vb.viewEmpty.setBackgroundColor(
            ContextCompat.getColor(this, R.color.white)
        )

        cvsAdapter = CvsStoreAdapter(this, this)
        vb.recycleView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        vb.recycleView.isNestedScrollingEnabled = false
        vb.recycleView.adapter = cvsAdapter
        vb.textAdd.setOnClickListener(this)
        vb.textAddCvs.setOnClickListener(this)
        vb.textDelete.setOnClickListener(this)
        vb.textFinish.setOnClickListener(this)
        vb.btnBack.setOnClickListener(this)
        vb.textEdit.setOnClickListener(this)

        // When cart mode is set, the edit layout is shown here while the editMode flag itself
        // stays false.
        showContent() // 每次更新前置顯示 RecyclerView & 隱藏 ErrorPage

        // 如果從結帳過來，則預設進入編輯模式
        setEditMode(fromShoppingCart)
    }

    private fun createViewModel(): CvsManageViewModel {
        return ViewModelProvider(this).get(CvsManageViewModel::class.java)
    }

    private fun createBottomDrawerHolder(): BottomDrawerViewHolder2 {
        return BottomDrawerViewHolder2(vb.bottomDrawerContainer)
    }

    private fun showContent() {
        // The isShowing check skips redundant view changes when the empty view is already hidden.
        if (vb.viewEmpty.isShowing()) {
            vb.viewEmpty.hide()
            vb.recycleView.visibility = View.VISIBLE
        }
    }

    private fun showLoadingIndicator() {
        // Shows the empty view and makes the list INVISIBLE, so it keeps its layout space. This is
        // called when the fetched list is null or empty.
        if (!vb.viewEmpty.isShowing()) {
            vb.viewEmpty.show()
            vb.recycleView.visibility = View.INVISIBLE
        }
    }

    private fun hideKeyboard() {
        // Uses the root view's window token, so the keyboard closes whichever field inside the
        // drawer has focus.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(vb.root.windowToken, 0)
    }

    private fun observeViewModel() {
        // 刪除/更新 結果
        viewModel.modifyResult.observe(this) { result: CvsManageViewModel.CvsInfoUpdate? ->
            resetStatePanel()
            // On success, edit mode is left and an open drawer is collapsed. On failure, the
            // server message is toasted, or R.string.response_error if there is none.
            if (result?.isSuccess == true) {
                if (editMode) { // 離開編輯模式
                    selectionMap.clear()
                    setDeleteEnabled(false)
                    setEditMode(false)
                    editMode = false
                }
                if (bottomDrawerHolder.isExpanded()) dismissBottomDrawer()
            } else {
                val msg = result?.message ?: getString(R.string.response_error)
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
        // 更新門市列表與按鈕狀態
        viewModel.storeList.observe(this) { info: CvsStoreResp? ->
            resetStatePanel()
            // A null response or a missing limit resets the limit to 10.
            storeLimit = info?.limit ?: 10
            // A null or empty list clears cvsInfoList and shows the empty view. The
            // button style below is still recomputed from the current list.
            info?.info?.takeIf { it.isNotEmpty() }?.let { list ->
                cvsInfoList.clear()
                cvsInfoList.addAll(list)
                if (fromShoppingCart) {
                    selectionMap.clear()
                    // In cart mode the map is rebuilt from every non-null storeSeq as false, then
                    // the preselected store is set true. For example, stores A, B, C with
                    // selectedCvs B give {A:false, B:true, C:false}.
                    val keys = cvsInfoList.filter { it.storeSeq != null }.map { it.storeSeq!! }
                    val map = keys.associateWith { false }
                    selectionMap.putAll(map)

                    selectedCvs?.storeSeq?.let {
                        selectionMap[it] = true
                    }
                    cvsAdapter?.setSelectionMap(selectionMap)
                }
                cvsAdapter?.setItems(list)
                cvsAdapter?.notifyDataSetChanged()
                showContent() // setItems() 後前置顯示 RecyclerView & 隱藏 ErrorPage
            } ?: run {
                cvsInfoList.clear()
                showLoadingIndicator()
            }
            // 更新按鈕狀態
            val buttonStyle = resolveButtonStyle(cvsInfoList)
            applyButtonStyle(buttonStyle)
            applyButtonVisibility(buttonStyle)
        }
    }

    /**
     * The checks go in priority order: cart mode wins, then the limit, then emptiness. For
     * example, with a limit of 10 and 10 stores outside cart mode the result is 3. With an empty
     * list the result is 1, unless the limit is 0, which makes overLimit true and gives 3.
     */
    private fun resolveButtonStyle(cvsInfoList: MutableList<CvsInfo>?): Int {
        val overLimit = storeLimit <= this.cvsInfoList.size
        val hasNoStores = cvsInfoList.isNullOrEmpty()
        return when {
            fromShoppingCart -> 4
            overLimit -> 3
            hasNoStores -> 1
            else -> 2
        }
    }

    private fun openCvsMap(id: Int) {
        // notNull delegates throw if read before assignment. Only the two map ids in onClick reach
        // this method, and each assigns both values.
        var type: Int by Delegates.notNull()
        var titleResId: Int by Delegates.notNull()
        when (id) {
            R.id.view_select_711 -> {
                type = 1
                titleResId = R.string.cvs_map_711_title
            }
            R.id.view_select_family -> {
                type = 2
                titleResId = R.string.cvs_map_family_title
            }
        }
        // The URL template from UrlFactory is filled with 1 and the chosen type.
        val url = String.format(
            UrlFactory.getUrl(UrlFactory.Target.CvsMapData),
            1, type
        )
        // cvsMap web
        val pageTitle = getString(titleResId)
        val bundle = Bundle()
        bundle.putString("com.fe.calroro.weburl", url)
        bundle.putString("com.fe.calroro.pagename", pageTitle)
        bundle.putString("com.fe.calroro.gascreenname", pageTitle)
        bundle.putBoolean("isTurnProgressTransparent", true)
        val intent = ActivityFactory.getLaunchIntentWithData(
            this, ActivityFactory.Target.StoreWeb, bundle
        )
        // The result comes back in onActivityResult under request code 71.
        startActivityForResult(intent!!, 71)
    }

    private fun selectCvs(cvsInfo: CvsInfo?) {
        // A null store, or one without a storeSeq, is ignored, so both selectionMap and
        // selectedCvs stay unchanged.
        if (cvsInfo?.storeSeq != null) {
            // The old store is unchecked before the new one is checked, so at most one entry stays
            // true. With no previous selection, the new store is simply checked.
            selectedCvs?.let { oldCvs ->
                // 更新 map
                oldCvs.storeSeq?.let { selectionMap[it] = false }
            }
            selectedCvs = cvsInfo // 更新儲存狀態
            selectionMap[cvsInfo.storeSeq] = true

            cvsAdapter?.setSelectionMap(selectionMap)
            cvsAdapter!!.setSelectedCvs(cvsInfo)
            cvsAdapter!!.notifyDataSetChanged()
        }
    }

    private fun applyButtonVisibility(buttonStyle: Int) {
        // Styles 2 and 3 share one layout. They differ only in applyButtonStyle, where style 3
        // disables textAddCvs. textAdd is visible only in cart mode (style 4).
        when (buttonStyle) {
            1 -> {
                setViewVisible(vb.btnBack, true)
                setViewVisible(vb.textAddCvs, true)
                setViewVisible(vb.textEdit, false)
                setViewVisible(vb.textDelete, false)
                setViewVisible(vb.textFinish, false)
                setViewVisible(vb.textAdd, false)
            }
            2, 3 -> {
                setViewVisible(vb.btnBack, true)
                setViewVisible(vb.textEdit, true)
                setViewVisible(vb.textAddCvs, true)
                setViewVisible(vb.textAdd, false)
                setViewVisible(vb.textDelete, false)
                setViewVisible(vb.textFinish, false)
            }
            4 -> {
                setViewVisible(vb.btnBack, true)
                setViewVisible(vb.textAdd, true)
                setViewVisible(vb.textAddCvs, true)
                setViewVisible(vb.textEdit, false)
                setViewVisible(vb.textDelete, false)
                setViewVisible(vb.textFinish, false)
            }
        }
    }

    private fun applyButtonStyle(buttonStyle: Int) {
        // Only textAddCvs changes here: its background, text colour, label and enabled state.
        when (buttonStyle) {
            1 -> {
                vb.textAddCvs.background = ContextCompat.getDrawable(this, R.drawable.selector_btn_registry_red)
                vb.textAddCvs.setTextColor(ContextCompat.getColor(this, R.color.white))
                vb.textAddCvs.setText(R.string.cvs_manage_add_store)
                vb.textAddCvs.isEnabled = true
            }
            2 -> {
                vb.textAddCvs.background = ContextCompat.getDrawable(this, R.drawable.border_gray_47505b_round_10)
                vb.textAddCvs.setTextColor(ContextCompat.getColor(this, R.color.gray_47505b))
                vb.textAddCvs.setText(R.string.cvs_manage_add_store)
                vb.textAddCvs.isEnabled = true
            }
            3 -> {
                vb.textAddCvs.background = ContextCompat.getDrawable(this, R.drawable.border_gray_bdc0c9_round_10)
                vb.textAddCvs.setTextColor(ContextCompat.getColor(this, R.color.gray_bdc0c9))
                vb.textAddCvs.setText(R.string.cvs_manage_max_hint)
                vb.textAddCvs.isEnabled = false
            }
            4 -> {
                vb.textAddCvs.background = ContextCompat.getDrawable(this, R.drawable.selector_btn_registry_red)
                vb.textAddCvs.setTextColor(ContextCompat.getColor(this, R.color.white))
                vb.textAddCvs.setText(R.string.confirm)
                vb.textAddCvs.isEnabled = true
            }
        }
    }

    private fun setDeleteEnabled(isEnable: Boolean) {
        // Sets both selected and enabled, so the button's appearance and its clickability stay in
        // step.
        vb.textDelete.apply {
            isSelected = isEnable
            isEnabled = isEnable
        }
    }

    private fun showAddStoreDrawer(arg: Bundle) {
        // A fresh binding is inflated on each open. clearInputs runs before restoreState, so the
        // arguments built from bitMask and the current list fill an empty form.
        val inflater = AddCvsBinding.inflate(layoutInflater)
        val holder = CvsInfoViewHolder(inflater.root, this)
        val bottomDrawerContent = holder.view.findViewById<View>(R.id.bottom_drawer_content)
        holder.clearInputs()
        holder.restoreState(arg)
        showBottomDrawer(holder.view, bottomDrawerContent!!)
        addStoreHolder = holder
    }

    private fun showStoreDetailDrawer(cvsInfo: CvsInfo) {
        val bd = CvsDetailInfoBinding.inflate(layoutInflater)
        val holder = CvsInfoViewHolder2(bd.root, this)
        val bottomDrawerContent = holder.view.findViewById<View>(R.id.bottom_drawer_content)
        holder.bindCvs(cvsInfo)
        showBottomDrawer(holder.view, bottomDrawerContent!!)
        storeDetailHolder = holder
    }

    private fun showBottomDrawer(containerView: View, viewContent: View) {
        // The drawer is cleared first, so it holds only the newly added content. The whole content
        // view acts as the toggle.
        bottomDrawerHolder.clearDrawer()
        bottomDrawerHolder.addDrawerView(containerView)
        bottomDrawerHolder.setToggleView(containerView)
        bottomDrawerHolder.setSecondaryView(viewContent)
        bottomDrawerHolder.setClickToToggle(true)
        bottomDrawerHolder.expand()
    }

    private fun showDeleteConfirm() {
        // Only the right button starts a deletion. It sends every key marked true, with null keys
        // dropped, and does nothing when none is marked.
        dialog?.let { if (it.isShowing) it.dismiss() }
        val content = getString(R.string.cvs_delete_confirm)
        val leftBtn = getString(R.string.dialog_alert_btn_cancel)
        val rightBtn = getString(R.string.dialog_alert_button_confirm)
        dialog = DialogHelper.showDialog(
            this, content, rightBtn, { v ->
                if (v.id == R.id.btnRight) {
                    val keys = selectionMap.filter { it.value }.keys
                    if (keys.isNotEmpty()) {
                        showStatePanelLoading()
                        viewModel.postDeleteCvsStore(keys.filterNotNull(), fromShoppingCart)
                    }
                }
            }, leftBtn, null, null, false
        ).dialog
    }

    private fun dismissBottomDrawer() {
        // Runs collapse in lifecycleScope, so the coroutine is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            bottomDrawerHolder.collapse()
        }
    }

    private fun resetStatePanel() {
        // Called at the start of both observers to undo the loading event sent by
        // showStatePanelLoading.
        mStatePanel.onPageEvent(52, null)
    }

    private fun resetSelection() {
        selectionMap.clear()
        // Gives every listed store with a storeSeq an explicit false entry, then hands the map to
        // the adapter.
        for (c in cvsInfoList) {
            val key = c.storeSeq
            if (key != null) {
                selectionMap[key] = false
            }
        }
        cvsAdapter?.setSelectionMap(selectionMap)
    }

    private fun setEditMode(isShow: Boolean) {
        if (isShow) showEditMode() else showBrowseMode()
    }

    private fun showEditMode() {
        // Edit mode hides back, add, edit and the main button, and shows only delete and finish.
        // The adapter is switched to selectable rows.
        setViewVisible(vb.btnBack, false)
        setViewVisible(vb.textAdd, false)
        setViewVisible(vb.textEdit, false)
        setViewVisible(vb.textDelete, true)
        setViewVisible(vb.textFinish, true)
        setViewVisible(vb.textAddCvs, false)
        cvsAdapter?.setSelectable(true)
        cvsAdapter?.notifyDataSetChanged()
    }

    private fun showBrowseMode() {
        // Browse mode shows back, edit and the main button. The adapter is switched back to
        // non-selectable rows.
        setViewVisible(vb.btnBack, true)
        setViewVisible(vb.textEdit, true)
        setViewVisible(vb.textAdd, false)
        setViewVisible(vb.textDelete, false)
        setViewVisible(vb.textFinish, false)
        setViewVisible(vb.textAddCvs, true)
        cvsAdapter?.setSelectable(false)
        cvsAdapter?.notifyDataSetChanged()
    }

    private fun setViewVisible(v: View?, isVisible: Boolean) {
        // A null view is ignored. Hidden views become GONE rather than INVISIBLE, and visibility
        // is written only when it actually changes.
        v ?: return
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        if (v.visibility != visibility) v.visibility = visibility
    }

    private fun trackEvent(section: String?, touch: String?) {
        // Forwards the section and touch labels to the CriticalEventMonitor singleton. addStore
        // passes a null section.
        CriticalEventMonitor.getInstance().onPageSection(section, touch)
    }

    private fun showErrorDialog(errorMsg: String) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val leftBtn = ""
        val rightBtn = getString(R.string.dialog_alert_button_confirm)
        // Shows a single-message dialog whose right button has no click handler.
        dialog = DialogHelper.showDialog(
            this, errorMsg, rightBtn, null,
            leftBtn, null, null, true
        ).dialog
    }

    private fun showStatePanelLoading() {
        mStatePanel.onPageEvent(51, null)
    }

    private fun updateCvsInfo(cvsInfo: CvsInfo) {
        // If no add drawer has been opened, addStoreHolder is null and the map result is dropped.
        addStoreHolder?.setCvsInfo(cvsInfo)
    }
}
