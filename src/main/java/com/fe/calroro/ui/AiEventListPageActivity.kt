/*
 * Shows a vertical list of AI instant events loaded through AiEventListViewModel. onCreate sets up
 * the list with the loading overlay already visible, then observes the view model's result, then
 * requests the fetch. Each delivered result hides the overlay and either fills the adapter or
 * shows the empty text. Tapping a product opens it through ProductViewLauncher, and tapping an
 * event opens CampaignPageActivity with that event.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityAiEventListPageBinding
import com.fe.calroro.contract.CampaignActivityInput
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiProduct
import com.fe.calroro.ui.activity.CampaignPageActivity
import com.fe.calroro.ui.adapter.AiInstantEventAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.AiEventListViewModel
import decoration.SpacingItemDecoration
import util.DimenUtils
import util.setSystemBarColors

class AiEventListPageActivity : AppCompatActivity() {
    private val tag = AiEventListPageActivity::class.java.simpleName
    private lateinit var vb: ActivityAiEventListPageBinding
    private lateinit var loadingView: LoadingView

    /**
     * Lazy, so it is created on first use in observeData. ViewModelProvider scopes it to this
     * activity, so it outlives configuration changes.
     */
    private val viewModel: AiEventListViewModel by lazy { createViewModel() }
    private val helper: ProductViewLauncher by lazy { createHelper() }
    private val adapter: AiInstantEventAdapter by lazy { createAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityAiEventListPageBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setSystemBarColors(
            vb.statusBarBg,
            vb.navBarBg,
            vb.mainView,
            true
        )

        setupRecyclerView()
        // The observer is attached before the fetch starts, so the first result is not missed.
        observeData()
        viewModel.fetchAiInstantEvent()
    }

    private fun setupRecyclerView() {
        // The overlay stays up until updateList receives the first result.
        loadingView = LoadingView(vb.loadingView).apply {
            setupClick()
            show()
        }

        vb.btnBack.setOnClickListener { onCloseClicked(it) }
        vb.rvEvent.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@AiEventListPageActivity.adapter

            // Adds 10dp of spacing on every side of each event item.
            addItemDecoration(
                SpacingItemDecoration(
                    top = DimenUtils.dpToPx(10),
                    right = DimenUtils.dpToPx(10),
                    bottom = DimenUtils.dpToPx(10),
                    left = DimenUtils.dpToPx(10)
                )
            )
        }
    }

    private fun onCloseClicked(it: View) {
        finish()
    }

    private fun observeData() {
        viewModel.result.observe(this) {
            updateList(it)
        }
    }

    /**
     * A null or empty result only shows the empty text; the adapter is not cleared. For example,
     * items from an earlier non-empty result stay in the adapter beneath the text.
     */
    private fun updateList(list: List<AiInstantEvent>?) {
        loadingView.hide()
        when {
            list.isNullOrEmpty() -> {
                vb.tvEmpty.visibility = View.VISIBLE
            }

            else -> {
                adapter.submitList(list)
                adapter.notifyDataSetChanged()
                vb.tvEmpty.visibility = View.GONE
            }
        }
    }

    private fun createAdapter(): AiInstantEventAdapter {
        return AiInstantEventAdapter(object : AiInstantEventAdapter.Listener {
            override fun onMoreClick() {
            }

            override fun onProductClick(product: AiProduct) {
                // Forwards the product's pid and its doComparePrice flag to the shared launcher.
                helper.startProductView(product.pid, doComparePrice = product.doComparePrice)
            }

            override fun onEventClick(content: AiInstantEvent) {
                content?.let {
                    // The tapped event is passed whole as CampaignActivityInput under the "input"
                    // extra.
                    val intent = Intent(this@AiEventListPageActivity, CampaignPageActivity::class.java).apply {
                        val contract = CampaignActivityInput(aiEvent = it)
                        putExtra("input", contract)
                    }
                    startActivity(intent)
                }
            }

        }, AiInstantEventAdapter.ViewType.NON)
    }

    private fun createHelper() = ProductViewLauncher(this)

    private fun createViewModel() = ViewModelProvider(this)[AiEventListViewModel::class.java]
}
