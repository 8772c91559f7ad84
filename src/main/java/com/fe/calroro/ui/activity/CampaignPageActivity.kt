/*
 * Shows one of five campaign-related fragments under a header with search and a close button,
 * choosing the fragment from fields of the parcelable "input" extra. onCreate inflates the
 * binding, colors the system bars, sets up the header, reads the input and registers a
 * SiteHomeObserver on the lifecycle. It then calls showFragment. Header searches go through the
 * observer to the product list, and links from the detail fragment open a web page activity. The
 * observer is removed from the lifecycle in onDestroy.
 */
package com.fe.calroro.ui.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.contract.CampaignActivityInput
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.ui.fragment.AiEventFragment
import com.fe.calroro.ui.fragment.CampaignDetailFragment
import com.fe.calroro.ui.fragment.CampaignGatherFragment
import com.fe.calroro.ui.fragment.CampaignShipFeeFragment
import com.fe.calroro.ui.fragment.PinPageFragment
import app.launcher.SiteHomeObserver
import com.calroro.mobileapp.R
import app.binding.ActivityCampaignBinding
import util.setSystemBarColors

class CampaignPageActivity : AppCompatActivity(),
    SiteHeaderController.SearchListener,
    CampaignDetailFragment.CampaignLinkListener {

    private lateinit var binding: ActivityCampaignBinding

    private var logoSearchBarView: SiteHeaderController? = null
    private var input: CampaignActivityInput? = null

    /**
     * Only the field for the fragment chosen by showFragment is set, and the others stay null for
     * the activity's life.
     */
    private var detailFragment: CampaignDetailFragment? = null
    private var gatherFragment: CampaignGatherFragment? = null
    private var aiEventFragment: AiEventFragment? = null
    private var personalFragment: PinPageFragment? = null
    private var shipFeeFragment: CampaignShipFeeFragment? = null

    private val resultObserver = lazy { createResultObserver() }

    /**
     * Each tag marks one fragment type in the fragment manager, so showFragment can find an
     * instance restored after recreation instead of creating another.
     */
    private val detailFragmentTag = "CAMPAIGN_DETAIL_FRAGMENT"
    private val gatherFragmentTag = "CAMPAIGN_GATHER_FRAGMENT"
    private val aiEventFragmentTag = "AI_EVENT_FRAGMENT"
    private val personalFragmentTag = "PERSONAL_CAMPAIGN_FRAGMENT"
    private val shipFeeFragmentTag = "SHIPPING_FEE_FRAGMENT"

    private fun createResultObserver() = SiteHomeObserver(activityResultRegistry)

    private fun registerResultObserver() {
        lifecycle.addObserver(getResultObserver())
    }

    private fun getResultObserver(): SiteHomeObserver = resultObserver.value


    /**
     * bindEvents wires the controller's listeners first, and then applyThemeHeader is called on
     * the same controller.
     */
    private fun setupLogoSearchBar() {
        logoSearchBarView =
            SiteHeaderController(
                this,
                binding.logoBar,
                binding.toolBar,
                this
            ).apply {
                bindEvents()
            }
        logoSearchBarView?.applyThemeHeader()
    }

    private fun setupBackPressed() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@CampaignPageActivity.finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun setupCloseButton() {
        binding.backWithSearchImage.setColorFilter(resources.getColor(R.color.white, null))
        binding.backWithSearchImage.setOnClickListener {
            onCloseClick()
        }
    }

    private fun onCloseClick() {
        finish()
    }

    /**
     * When the extra is missing, input stays null and showFragment falls through to the detail
     * fragment with null campaign ids.
     */
    private fun readInput() {
        intent?.let { safeIntent ->
            safeIntent
                .extras
                ?.getParcelable<CampaignActivityInput>("input")
                ?.let { safeInput ->
                    input = safeInput
                }
        }
    }

    /**
     * getResultObserver reads the lazy value, which onCreate has already initialized when it
     * registered the observer.
     */
    private fun unregisterResultObserver() {
        lifecycle.removeObserver(getResultObserver())
    }

    /**
     * Null or empty keywords are ignored; any other keyword launches the product list through the
     * observer.
     */
    private fun submitSearch(keyword: String?) {
        keyword
            ?.takeIf { it.isNotEmpty() }
            ?.apply {
                getResultObserver()
                    .launchProductList(this)
            }
    }

    /**
     * The url and the campaign page title are put on the web activity's launch intent as extras
     * under the key strings shown.
     */
    override fun openLink(url: String) {
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
        intent.putExtra("com.fe.calroro.pagename", getString(R.string.page_title_campaign))
        intent.putExtra("com.fe.calroro.weburl", url)
        startActivity(intent)
    }

    override fun onSearchSubmitted(keyword: String) {
        submitSearch(keyword)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCampaignBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSystemBarColors(
            statusBarView = binding.statusBarBackground,
            navigationView = binding.navBarBackground,
            container = binding.mainView,
            customStatusBarColor = androidx.core.content.ContextCompat.getColor(
                this,
                R.color.friday_theme
            ),
        )
        setupCloseButton()
        setupBackPressed()
        setupLogoSearchBar()
        readInput()
        registerResultObserver()
        // showFragment reads input, so it must run after readInput.
        showFragment()
    }

    /**
     * Picks one fragment by the first match in this order: shipFeeInfo, gatherId, aiEvent or
     * aiPromoId, pinPageId, and otherwise campaign detail. For example, input with both gatherId
     * and pinPageId set shows the gather fragment. This runs on every onCreate, including
     * recreation.
     */
    private fun showFragment(){

        if(input?.shipFeeInfo != null){
            // Each branch reuses a fragment already registered under its tag or else builds a new
            // one from the input. It then replaces the container and adds the transaction to the
            // back stack under that same tag.
            shipFeeFragment = supportFragmentManager.findFragmentByTag(shipFeeFragmentTag) as? CampaignShipFeeFragment?: CampaignShipFeeFragment.create(input?.shipFeeInfo)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, shipFeeFragment!!, shipFeeFragmentTag)
                .addToBackStack(shipFeeFragmentTag)
                .commit()
        }
        else if(input?.gatherId != null){
            gatherFragment = supportFragmentManager.findFragmentByTag(gatherFragmentTag) as? CampaignGatherFragment?:
                    CampaignGatherFragment.newInstance(input?.gatherId, input?.cid)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, gatherFragment!!, gatherFragmentTag)
                .addToBackStack(gatherFragmentTag)
                .commit()
        }
        else if(input?.aiEvent != null || input?.aiPromoId != null){

            aiEventFragment = supportFragmentManager.findFragmentByTag(aiEventFragmentTag) as? AiEventFragment?:
                    AiEventFragment.newInstance(input?.aiEvent, input?.aiPromoId)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, aiEventFragment!!, aiEventFragmentTag)
                .addToBackStack(aiEventFragmentTag)
                .commit()
        }
        else if(input?.pinPageId != null){
            personalFragment = supportFragmentManager.findFragmentByTag(personalFragmentTag) as? PinPageFragment?:
                    PinPageFragment.newInstance(input?.pinPageId, input?.channelId)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, personalFragment!!, personalFragmentTag)
                .addToBackStack(personalFragmentTag)
                .commit()
        }
        else{
            detailFragment = supportFragmentManager.findFragmentByTag(detailFragmentTag) as? CampaignDetailFragment?:
                    CampaignDetailFragment.newInstance(input?.campaignId, input?.extraCampaignId)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, detailFragment!!, detailFragmentTag)
                .addToBackStack(detailFragmentTag)
                .commit()
        }

    }

    /**
     * Calls super first, then removes the observer that onCreate added to the lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterResultObserver()
    }
}
