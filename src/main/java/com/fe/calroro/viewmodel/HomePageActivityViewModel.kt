/*
 * Holds the home screen's state. Each home section has a private mutable LiveData and a public
 * read-only view of it, and coroutines in viewModelScope fill them from repositories, Room DAOs
 * and encrypted preferences. Shortcuts, the A1 title bar and menu tabs first publish a JSON copy
 * from a key-value cache table, then the remote answer, and then write that answer back to the
 * cache. The home product list comes from ranking locally stored product bins by the last two days
 * of statistics: cached copies of the chosen pids are shown first, then the pids are posted and
 * the fresh products are cached again. initTrackingHelper must run before postCollectionList or
 * updateTrackProduct.
 */
package com.fe.calroro.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.analytics.worker.UploadViewRecordsWorker
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.AdBanner
import com.fe.calroro.model.AiCategory
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ApiList
import com.fe.calroro.model.BSite
import com.fe.calroro.model.BSiteBanner
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.BannersItem
import com.fe.calroro.model.PersonalBSiteItem
import com.fe.calroro.model.FingerprintMatchResponse
import com.fe.calroro.model.HomeChannel
import com.fe.calroro.model.HomeProductTab
import com.fe.calroro.model.PersonalDiscountAd
import com.fe.calroro.model.PidListBody
import com.fe.calroro.model.ProductBinVO
import com.fe.calroro.model.ProductVector
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.ShortChannelVO
import com.fe.calroro.model.ValueMap
import com.fe.calroro.provider.DataCache
import com.fe.calroro.provider.MarketingAnalyticsHelper
import com.fe.calroro.repository.BSiteRepo
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.DynamicLinkRepo
import com.fe.calroro.repository.HomePageDataRepo
import com.fe.calroro.repository.MessageRepo
import com.fe.calroro.repository.ProductCampaignRepo
import com.fe.calroro.repository.VectorRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.util.TrackingHelper
import com.fe.calroro.util.UrlUtils
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import com.google.gson.reflect.TypeToken
import app.store.entity.HomeChannelCacheEntity
import app.store.entity.HomeProductCacheEntity
import app.store.entity.PersonalNotifyCooldownEntity
import app.ui.attrs.LoginSession
import app.store.entity.ProductBinListEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

class HomePageActivityViewModel : ViewModel() {

    // RoomDB's getter names differ from the DAO types they return; these go by the type.
    private val productBinListDao by lazy { App.getRoomDb()?.getHomeChannelDao() }
    /**
     * Like the DAOs around it, this is null when App.getRoomDb() returns null. Every use goes
     * through ?., so a query then yields null and its step is skipped or counts as empty.
     */
    internal val productCacheDao by lazy { App.getRoomDb()?.getDiscountDao() }
    private val binStatDao by lazy { App.getRoomDb()?.getProductClickDao() }
    private val homeProductCacheDao by lazy { App.getRoomDb()?.getHomeProductCacheDao() }
    private val cooldownDao by lazy { App.getRoomDb()?.getPersonalNotifyDao() }
    private val homeChannelCacheDao by lazy { App.getRoomDb()?.getProductExposureDao() }
    private val bSiteRepo by lazy { BSiteRepo() }
    private val dynamicLinkRepo by lazy { DynamicLinkRepo() }
    private val productCampaignRepo by lazy { ProductCampaignRepo() }
    private val homePageDataRepo by lazy { HomePageDataRepo() }
    /**
     * Set only by initTrackingHelper. postCollectionList and updateTrackProduct read it, so
     * calling either one first throws UninitializedPropertyAccessException.
     */
    private lateinit var trackingHelper: TrackingHelper
    internal val vectorRepo by lazy { VectorRepo() }
    private val messageRepo by lazy { MessageRepo() }
    private val collectionRepo by lazy { CollectionRepo() }

    /**
     * This is the source read by getApiList, findChannelByType, hasChannel and getChannelTitle.
     * Only loadDefaultChannels sets it, so before that call all four find nothing and return null
     * or false.
     */
    private val apiListState = MutableLiveData<ApiResult>()
    private val _channelList = MutableLiveData<List<HomeChannel>>()
    private val _shortcuts = MutableLiveData<ApiResult>()
    private val _a1Banners = MutableLiveData<List<BannersItem>?>()
    private val _homeProducts = MutableLiveData<List<AiProduct>>()
    private val _promotionState = MutableLiveData<LoadResult>()
    private val _selectedChannel = MutableLiveData<String>()
    private val _trackProduct = MutableLiveData<TrackProduct>()
    private val _promotionProducts = MediatorLiveData<List<AiProduct>>()
    private val _bsiteBanner = MediatorLiveData<BSiteBanner?>()
    private val _adBanner = MediatorLiveData<AdBanner?>()
    private val _personalBSites = MutableLiveData<List<PersonalBSiteItem>?>()
    private val _mainBSites = MutableLiveData<List<BSite>?>()
    private val _productList = MutableLiveData<List<AiInstantEvent>?>()
    private val _hotRecommendation = MutableLiveData<List<HomeChannel>?>()
    private val _recommendationTabs = MutableLiveData<List<HomeChannel>?>()
    private val _info = MutableLiveData<AiResponse<String?>?>()
    private val _toastMessage = MutableLiveData<SingleUseValue<String?>>()
    val promotionProducts: LiveData<List<AiProduct>> = _promotionProducts
    /**
     * setSelectedChannel ignores null. distinctUntilChanged keeps observers from firing again when
     * the same channel type is set twice in a row.
     */
    val selectedChannel: LiveData<String> = _selectedChannel.distinctUntilChanged()
    val shortcuts: LiveData<ApiResult> = _shortcuts
    val a1Banners: LiveData<List<BannersItem>?> = _a1Banners
    val bSiteBanner: LiveData<BSiteBanner?> = _bsiteBanner
    val adBanner: LiveData<AdBanner?> = _adBanner
    val personalBSites: LiveData<List<PersonalBSiteItem>?> = _personalBSites
    val mainBSites: LiveData<List<BSite>?> = _mainBSites
    /** The AI instant events of channel "27". */
    val productList: LiveData<List<AiInstantEvent>?> = _productList
    /** The channels of the hot recommendation, each with its products. */
    val hotRecommendation: LiveData<List<HomeChannel>?> = _hotRecommendation
    /** The same channels as tabs over the hot recommendation. */
    val recommendationTabs: LiveData<List<HomeChannel>?> = _recommendationTabs
    /** The answer of the last token refresh. */
    val info: LiveData<AiResponse<String?>?> = _info
    val toastMessage: LiveData<SingleUseValue<String?>> = _toastMessage
    val promotionState: LiveData<LoadResult> = _promotionState
    val homeProducts: LiveData<List<AiProduct>> = _homeProducts
    val trackProduct: LiveData<TrackProduct> = _trackProduct
    var currentTabIndex: Int? = null
    /** The products of the hot recommendation channels now on screen, in list order. */
    val hotProducts = ArrayList<AiProduct>()
    /**
     * Set by loadDefaultChannels to the position of type "17" in defaultChannels. With the list as
     * built, that is the last slot, index 13.
     */
    var hotRecommendationIndex: Int? = null
    /**
     * Rebuilt by flatApiListToHomeTabs, mapping each channel type to its tab position. A type that
     * appears twice keeps its later position.
     */
    var tabIndexMap: HashMap<String, Int> = HashMap()
        private set
    var selectedTabs: List<HomeChannel> = ArrayList()
        private set
    var sourceScreen: String? = null
    val channelList: LiveData<List<HomeChannel>> = _channelList
    private val _productDiscount = MutableLiveData<AiPromotionProducts>()
    val productDiscount: LiveData<AiPromotionProducts> = _productDiscount
    private val _coverAd = MutableLiveData<AdBanner?>()
    val coverAd: LiveData<AdBanner?> = _coverAd
    private val _loginCodeResult = MutableLiveData<Any?>()
    val loginCodeResult: LiveData<Any?> = _loginCodeResult
    private val _a1TitleBar = MutableLiveData<AdBanner?>()
    val a1TitleBar: LiveData<AdBanner?> = _a1TitleBar
    private val _menuTabs = MutableLiveData<List<AiMenu>?>()
    val menuTabs: LiveData<List<AiMenu>?> = _menuTabs
    private val _hotSale = MutableLiveData<List<AiProduct>>()
    val hotSale: LiveData<List<AiProduct>> = _hotSale
    private val _collectionList = MutableLiveData<List<String>?>()
    val collectionList: LiveData<List<String>?> = _collectionList
    /**
     * Reading homeProductCacheDao here forces its lazy getter during construction, so
     * App.getRoomDb() is called when the view model is created. The flow, and the LiveData below
     * it, are null when the DAO is null.
     */
    private val homeProductCacheFlow = homeProductCacheDao?.observeAll()
    private val productBinFlow = productBinListDao?.observeAll()
    /**
     * The cached product rows written by calculateProductsBin reach observers through this
     * LiveData, because that method never posts remote products to homeProducts directly.
     */
    val homeProductCache = homeProductCacheFlow?.asLiveData()
    val productBinLive = productBinFlow?.asLiveData()
    private val _keywords = MutableLiveData<ApiList<AiMenu>?>()
    val keywords: LiveData<ApiList<AiMenu>?> = _keywords
    private val _trackedProducts = MutableLiveData<List<AiProduct>?>()
    val trackedProducts: LiveData<List<AiProduct>?> = _trackedProducts
    private val _personalDiscount = MutableLiveData<PersonalDiscountAd?>()
    val personalDiscount: LiveData<PersonalDiscountAd?> = _personalDiscount
    /**
     * The position at which fetchBinInfo inserts the latest product into both pids and
     * productBins. minOf with each list's size keeps short lists in range: with 2 pids the product
     * is appended at index 2.
     */
    private val newBinInsertIndex = 3
    /**
     * Guards against overlapping personal-discount notifications. updateProductCache sets it
     * before calling fetchPersonalDiscountNotify. That method clears it when there is no
     * candidate, and otherwise postPersonalNotify clears it after its request.
     */
    private var personalNotifyBusy = false
    private val _siteConfig = MutableLiveData<BSite?>()
    val siteConfig: LiveData<BSite?> = _siteConfig
    private val _resolveCode = MutableLiveData<FingerprintMatchResponse?>()
    val resolveCode: LiveData<FingerprintMatchResponse?> = _resolveCode
    /**
     * Weights used by calculateBinRank. At 1.0 each, the rank is the plain sum of the four counts.
     */
    private val binWeightA = 1.0
    private val binWeightB = 1.0
    private val binWeightC = 1.0
    /**
     * Built once when the view model is created, so the isBsiteConfigEmpty choices inside reflect
     * the preferences at that moment. A later fetchSiteConfig does not rebuild the list.
     */
    private val defaultChannels: List<HomeChannel> = buildDefaultChannels()

    /**
     * The list order is the order of the home channels. Two slots depend on the same flag. With no
     * stored BSite config, the fourth slot is "15" titled shortcut and the eleventh is "20". With
     * a config, the fourth becomes "20" and the eleventh "21" titled bsite_hot_sale. Either way
     * "20" appears exactly once and the list has 14 entries.
     */
    private fun buildDefaultChannels(): List<HomeChannel> {
        // When no title is given the title is left unset, as for "27" and "20".
        fun ch(type: String, title: String? = null): HomeChannel =
            HomeChannel().apply { setType(type); if (title != null) setTitle(title) }
        return listOf(
            ch("29", "menu_tab"),
            ch("28", "a1_title_banner"),
            ch("23", "a1_banner"),
            if (EncryptedPrefs.isBsiteConfigEmpty()) ch("15", "shortcut") else ch("20"),
            ch("7", "banner"),
            ch("22", "ad_banner"),
            ch("26", "campaign_list"),
            ch("27"),
            ch("25", "main_site"),
            ch("24", "personal_bsite"),
            if (EncryptedPrefs.isBsiteConfigEmpty()) ch("20") else ch("21", "bsite_hot_sale"),
            ch("18", "landing_ai"),
            ch("19", "keyword"),
            ch("17", "hot_recommendation")
        )
    }

    /**
     * A row whose JSON throws while parsing is logged and skipped, and a row that Gson turns into
     * null is dropped. The result can therefore be shorter than the cached list, but it keeps the
     * cached order.
     */
    private fun parseCachedProducts(cached: List<HomeProductCacheEntity>): List<AiProduct> {
        val result = ArrayList<AiProduct>()
        for (entry in cached) {
            val product: AiProduct? = try {
                GsonHolder.getGson().fromJson(entry.aiProduct, AiProduct::class.java)
            } catch (ex: Exception) {
                TrackingEvents.logHomeProductCache("parseCachedProducts Exception: $ex")
                null
            }
            if (product != null) result.add(product)
        }
        return result
    }

    /**
     * Only a reply whose code reads "1", whether numeric or text, counts as sent. The send time is
     * then stored both in preferences and as a cooldown row keyed by this pid, and
     * fetchPersonalDiscountNotify reads that row to skip the pid for 7 days.
     */
    private fun postPersonalNotify(pid: String) {
        viewModelScope.launch {
            val response = messageRepo.sendNotifyPersonalDiscount(pid, "home_page")
            val code = response?.code?.toString()
            if (code == "1") {
                val now = System.currentTimeMillis()
                EncryptedPrefs.setPersonalDiscountTimeStamp(now.toString())
                _personalDiscount.value = response?.data
                cooldownDao?.insertCooldownLog(PersonalNotifyCooldownEntity(pid, now))
            }
            // Reached after the request whether it was sent or not, so a later updateProductCache
            // may try again.
            personalNotifyBusy = false
        }
    }

    /**
     * Searches defaultChannels rather than apiListState, so it works before loadDefaultChannels.
     * It returns null when no default has the type.
     */
    private fun indexOfChannelType(channelType: String): Int? {
        val index = defaultChannels.indexOfFirst { channelType == it.type }
        return if (index < 0) null else index
    }

    /**
     * Runs the lookup on IO. Any exception is logged and becomes null, the same result as a
     * missing row or DAO, so callers simply skip their cached step.
     */
    private suspend fun readChannelCacheJson(key: String): String? = withContext(Dispatchers.IO) {
        val result = runCatching {
            homeChannelCacheDao?.getByKey(key)?.payloadJson
        }
        result.exceptionOrNull()?.let { ex ->
            TrackingEvents.logHomeProductCache("readChannelCache($key) exception: $ex")
        }
        result.getOrNull()
    }

    /**
     * The same access token fills both token headers. postLoginCode and fetchResolveCode hand
     * these three entries to saveCookies.
     */
    private fun buildMemberHeaders(accessToken: String, memberId: String): ArrayList<ValueMap> {
        val headerList = ArrayList<ValueMap>()
        headerList.add(ValueMap("MEMBER_ID", memberId))
        headerList.add(ValueMap("FEEC-B2C-TICKET", accessToken))
        headerList.add(ValueMap("FEEC-FA-TOKEN", accessToken))
        return headerList
    }

    // Blends the bin's statistics of the last day and the day before into one rank value.
    private suspend fun calculateBinRank(
        recentStatCount: Int,
        olderStatCount: Int,
        recentCacheCount: Int,
        olderCacheCount: Int
    ): Double = withContext(Dispatchers.IO) {
        // For example, recentStat 2, olderStat 1, recentCache 3 and olderCache 0 give 1*2 + 1*3 +
        // 1*(1+0) = 6. Both older counts share the single weight binWeightC.
        binWeightA * recentStatCount + binWeightB * recentCacheCount +
            binWeightC * (olderStatCount + olderCacheCount)
    }

    /**
     * Serializes value with Gson and stores it under key together with the current time. Failures
     * are logged and never thrown, so a cache write cannot fail the caller's coroutine.
     */
    private suspend fun writeChannelCache(key: String, value: Any) {
        withContext(Dispatchers.IO) {
            val result = runCatching {
                homeChannelCacheDao?.let { dao ->
                    val json = GsonHolder.getGson().toJson(value)
                    dao.insert(HomeChannelCacheEntity(key, json, System.currentTimeMillis()))
                }
            }
            result.exceptionOrNull()?.let { ex ->
                TrackingEvents.logHomeProductCache("writeChannelCache($key) exception: $ex")
            }
        }
    }

    /**
     * A null category gives an ApiList whose list is null, not a null ApiList, so queryKeywords
     * always posts a non-null value.
     */
    private suspend fun convertAiProductCategoryToHomeChannel(category: AiCategory?): ApiList<AiMenu> =
        withContext(Dispatchers.Default) {
            ApiList<AiMenu>().apply { list = category?.menus }
        }

    /**
     * Runs the conversion on the Default dispatcher, so callers on the main thread do not block on
     * it.
     */
    private suspend fun convertShortcutToHomeChannel(shortcuts: ShortChannelVO?): ApiList<HomeChannel> =
        withContext(Dispatchers.Default) {
            shortcuts.convertShortcutToHomeChannel()
        }

    // Ranks the product bins by the last two days of statistics and returns the ordered pids.
    private suspend fun fetchBinInfo(): PidListBody? = withContext(Dispatchers.IO) {
        // pids and productBins are filled side by side and returned even if an exception cuts the
        // work short. A failure partway yields a partial or empty body, never null.
        val pids: MutableList<String> = ArrayList()
        val productBins: MutableList<ProductBinVO> = ArrayList()
        try {
            val now = System.currentTimeMillis()
            // The recent window is [now - 24h, now] and the older one is [now - 48h, now - 24h];
            // 86,400,000 ms is 24 hours.
            val oneDayAgo = now - 86400000
            val twoDaysAgo = now - 172800000
            val recentCacheStats = productCacheDao?.getExposureAndBinWithPids(oneDayAgo, now)
            val olderCacheStats = productCacheDao?.getExposureAndBinWithPids(twoDaysAgo, oneDayAgo)
            val recentBinStats = binStatDao?.getBinStats(oneDayAgo, now)
            val olderBinStats = binStatDao?.getBinStats(twoDaysAgo, oneDayAgo)
            val bins = productBinListDao?.getBins()
            // LinkedHashMap keeps pids in first-insertion order, and that order decides ties in
            // the stable sort below.
            val scores = LinkedHashMap<String, Double>()
            val productsByPid = LinkedHashMap<String, ProductBinListEntity>()
            var newPid: String? = null
            if (bins != null) {
                for (bin in bins) {
                    // A bin missing from a statistics list counts 0 there. Each firstOrNull scans
                    // its whole list once per bin.
                    val recentStatCount = recentBinStats?.firstOrNull { it.bin == bin }?.count ?: 0
                    val olderStatCount = olderBinStats?.firstOrNull { it.bin == bin }?.count ?: 0
                    val recentCacheCount = recentCacheStats?.firstOrNull { it.bin == bin }?.count ?: 0
                    val olderCacheCount = olderCacheStats?.firstOrNull { it.bin == bin }?.count ?: 0
                    val rank = calculateBinRank(recentStatCount, olderStatCount, recentCacheCount, olderCacheCount)
                    // A bin whose product list comes back null is skipped after its rank has
                    // already been computed.
                    val binProducts = productBinListDao?.getProductsByBin(bin) ?: continue
                    // Only the first bin named "new" picks newPid: one random product from it, or
                    // null when that bin is empty.
                    if (bin == "new" && newPid == null) {
                        newPid = binProducts.shuffled().take(1).map { it.pid }.firstOrNull()
                    }
                    for (product in binProducts) {
                        // A pid that appears in several bins keeps the score and entity of the
                        // last bin visited. Example: product score 0.5 in a bin with rank 6 gives
                        // (1 + 0.5) * (1 + 6) = 10.5, and a bin with no statistics has rank 0, so
                        // the score becomes 1 + product.ek.
                        scores[product.pid] = (1 + product.ek) * (1 + rank)
                        productsByPid[product.pid] = product
                    }
                }
            }
            // A stable sort with the highest score first, so equal scores keep their map order.
            val ranked = scores.toList().sortedWith(compareByDescending { it.second })
            // Takes the top 100, shuffles them and keeps 20, so the head of the list varies
            // between calls. With only 5 ranked pids, all 5 are kept in random order.
            val topPids = ranked.take(100).shuffled().take(20).map { it.first }.toMutableList()
            val pickedNewPid = newPid
            if (pickedNewPid != null && pickedNewPid.isNotEmpty()) {
                // The new pid goes to index 2, or to the end when fewer than two pids were picked.
                // It may already be among the picked pids, so it can appear twice in topPids.
                topPids.add(minOf(2, topPids.size), pickedNewPid)
            }
            // Every ranked pid that was not picked follows in score order. Since the new pid is in
            // ranked, it is filtered out here once it sits in topPids.
            val remainingPids = ranked.map { it.first }.filter { !topPids.contains(it) }
            val latest = productBinListDao?.getLatestProduct()
            for (pid in topPids) {
                // Keeps only the part before the first dot, so "123.4" becomes "123". The full pid
                // is still used as the key into productsByPid.
                val trimmedPid = if (pid.contains(".")) pid.substringBefore(".") else pid
                pids.add(trimmedPid)
                // A pid without a stored entity adds to pids but not to productBins, so the two
                // lists can differ in length and index.
                productsByPid[pid]?.bin?.let { bin ->
                    productBins.add(ProductBinVO(trimmedPid, bin))
                }
            }
            for (pid in remainingPids) {
                val trimmedPid = if (pid.contains(".")) pid.substringBefore(".") else pid
                pids.add(trimmedPid)
                productsByPid[pid]?.let { product ->
                    productBins.add(ProductBinVO(trimmedPid, product.bin))
                }
            }
            if (latest != null) {
                val trimmedPid = if (latest.pid.contains(".")) latest.pid.substringBefore(".") else latest.pid
                // Inserted at newBinInsertIndex (3) in both lists, each clamped to its own size.
                // The latest product can repeat a pid that is already listed.
                pids.add(minOf(newBinInsertIndex, pids.size), trimmedPid)
                productBins.add(minOf(newBinInsertIndex, productBins.size), ProductBinVO(trimmedPid, latest.bin))
            }
        } catch (ex: Exception) {
            TrackingEvents.logHomeProductCache("fetchBinInfo Exception: $ex")
        }
        PidListBody(pids, productBins)
    }

    // Notifies about the first discounted product whose page was not notified within the last 7 days.
    private suspend fun fetchPersonalDiscountNotify(products: List<AiProduct>?) {
        // 604,800,000 ms is 7 days. Cooldown rows older than that are deleted first, and the
        // remaining rows name the pages already notified.
        val since = System.currentTimeMillis() - 604800000L
        cooldownDao?.deleteStale(since)
        val notifiedPids: Set<String?> = cooldownDao?.getRecentlyNotifiedPids(since)?.toSet() ?: emptySet()
        // Picks the first product not yet notified whose promo price is above zero and below its
        // price, treating nulls as 0. Price 500 with promoPrice 400 qualifies; promoPrice 0 or 500
        // does not. Matching uses pageId, which postPersonalNotify then stores as the cooldown
        // pid.
        val candidate = products
            ?.filter { !notifiedPids.contains(it.pageId) }
            ?.firstOrNull {
                val promoPrice = it.promoPrice ?: 0
                promoPrice > 0 && promoPrice < (it.price ?: 0)
            }
        val pageId = candidate?.pageId
        // With no candidate the busy flag is cleared here. Otherwise postPersonalNotify's
        // coroutine clears it.
        if (pageId != null && pageId.isNotEmpty()) {
            postPersonalNotify(pageId)
        } else {
            personalNotifyBusy = false
        }
    }

    /**
     * Fetches only while no BSite config is stored. Once a config is saved, later calls publish
     * nothing to siteConfig.
     */
    fun fetchSiteConfig() {
        viewModelScope.launch {
            if (EncryptedPrefs.isBsiteConfigEmpty()) {
                val config = homePageDataRepo.fetchBSiteConfig()
                EncryptedPrefs.setBsiteConfig(App.appContext, GsonHolder.getGson().toJson(config))
                _siteConfig.value = config
            }
        }
    }

    fun findProductByChannelType(products: List<AiProduct>?, channelType: String?): AiProduct? {
        if (products == null || channelType == null) return null
        return products.firstOrNull { it.channelType == channelType }
    }

    /**
     * Compares the calendar year and day of year in the default time zone, not a 24-hour span. So
     * 23:59 and 00:01 on the next day count as different days, while 00:01 and 23:59 on the same
     * day do not.
     */
    fun isDifferentDay(cacheTimestamp: Long): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = cacheTimestamp
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = currentTimestamp
        return calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR) ||
            calendar1.get(Calendar.DAY_OF_YEAR) != calendar2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Clears tabIndexMap, then gives each channel with a non-blank type the next tab index,
     * starting at 0. Channels with a null or blank type are skipped without using an index: types
     * "29", null, "7" map to "29"→0 and "7"→1. Input that is not a List gives no tabs and an empty
     * map.
     */
    suspend fun flatApiListToHomeTabs(data: Any?): List<HomeProductTab> = withContext(Dispatchers.Default) {
        var index = -1
        tabIndexMap.clear()
        val tabs = ArrayList<HomeProductTab>()
        @Suppress("UNCHECKED_CAST")
        val channels = data as? List<HomeChannel>
        if (channels != null) {
            for (channel in channels) {
                val type = channel.type
                if (type != null && !type.isBlank()) {
                    val channelType = channel.type
                    if (channelType != null) {
                        val tab = HomeProductTab(channel.title, channelType)
                        index++
                        tabIndexMap[channelType] = index
                        tabs.add(tab)
                    }
                }
            }
        }
        tabs
    }

    fun hasChannel(channelId: String): Boolean {
        // A null ApiList or null list gives -1 through the elvis operator, so the answer is false.
        val index = getApiList()?.list?.indexOfFirst { item -> channelId == item.type } ?: -1
        return index != -1
    }

    fun logComponentView(screenView: String, source: String) {
        TrackingEvents.trackComponentView(screenView, source)
    }

    fun postCollectionList() {
        trackingHelper.postCollectionList { collections ->
            _collectionList.value = collections
        }
    }

    /**
     * The raw answer goes to loginCodeResult first. When the answer carries a token, it is stored
     * together with the member headers on IO before resolveCode is published. A null answer still
     * publishes a resolveCode built from the given url, with a null token and member id.
     */
    fun postLoginCode(url: String, code: String) {
        viewModelScope.launch {
            val response = dynamicLinkRepo.resolveCode(code, url)
            _loginCodeResult.value = response
            val token = response?.token
            if (!token.isNullOrEmpty()) {
                // The exchanged token and member headers are saved as for a relayed code.
                withContext(Dispatchers.IO) {
                    EncryptedPrefs.setAuthToken(App.appContext, token)
                    UserSessionManager.getInstance().saveCookies(buildMemberHeaders(token, response.memberId ?: ""))
                }
            }
            // The link then opens through the resolve-code observer, with the answer's url when it
            // gives one.
            _resolveCode.value = FingerprintMatchResponse(null, null, response?.originalUrl ?: url, null, token, response?.memberId, null)
                .apply { accountNotice = response?.accountNotice }
        }
    }

    /**
     * A null channelType never matches, because channels with a null type are skipped.
     */
    fun findChannelByType(channelType: String?): HomeChannel? {
        val list = getApiList()?.list ?: return null
        if (list.isEmpty()) return null
        return list.firstOrNull { ch -> ch.type != null && ch.type == channelType }
    }

    /**
     * Returns null both before loadDefaultChannels and when the state holds Fail.
     */
    fun getApiList(): ApiList<HomeChannel>? {
        return (apiListState.value as? ApiResult.Done)?.result
    }

    fun getChannelTitle(channelType: String?): String? {
        return getApiList()?.list?.firstOrNull { item -> item.type == channelType }?.title
    }

    fun queryA1Banners() {
        viewModelScope.launch {
            _a1Banners.value = homePageDataRepo.queryHomeA1Banner()
        }
    }

    /**
     * Parses the stored BSite config on every call. A missing or empty headerColor gives the theme
     * color, and parseColorOrFallback gets the same theme color to fall back on.
     */
    fun getHeaderColor(context: Context): Int {
        val headerColor = GsonHolder.getGson().fromJson(EncryptedPrefs.getBsiteConfig(), BSite::class.java)?.headerColor
        if (headerColor.isNullOrEmpty()) return ContextCompat.getColor(context, R.color.friday_theme)
        return ViewUtils.parseColorOrFallback(headerColor, ContextCompat.getColor(context, R.color.friday_theme))
    }

    /**
     * The tracking code is read on the calling thread from DataCache's "WT.mg_id" list, at the
     * CODE_VALUE index. A missing or empty list sends null.
     */
    fun queryAdBanner() {
        val trackingData = DataCache.getInstance(App.appContext).getList("WT.mg_id")
        var trackingCode: String? = null
        if (trackingData != null && trackingData.size > 0) {
            trackingCode = trackingData[MarketingAnalyticsHelper.TRACKING_ANALYTICS_DATA.CODE_VALUE.index] as String?
        }
        viewModelScope.launch {
            _adBanner.value = homePageDataRepo.queryAdBanner(trackingCode)
        }
    }

    /**
     * Unlike queryShortcuts, no cached copy is published first. A null answer is published too,
     * clearing the banner, but only a non-null banner is cached under the per-site key.
     */
    fun queryBSiteBanner(siteId: String) {
        viewModelScope.launch {
            val banner = homePageDataRepo.queryBSiteBanner(siteId)
            _bsiteBanner.value = banner
            if (banner != null) {
                writeChannelCache(BSiteBannerKey.buildBSiteBannerKey(siteId), banner)
            }
        }
    }

    /**
     * A null or empty answer publishes Fail(null) and an empty product list, so observers always
     * receive both values.
     */
    fun queryCurrentAiPromotionProducts(siteId: String?) {
        viewModelScope.launch {
            val promotions = homePageDataRepo.fetchCurrentHourPersonalDiscount(siteId)
            val current = promotions?.firstOrNull()
            // The first promotion of the answer is the current hour's.
            _promotionState.value = if (current != null) LoadResult.Done(current) else LoadResult.Fail(null)
            _promotionProducts.value = current?.products ?: ArrayList()
        }
    }

    /**
     * The repository call and conversion run inside withContext(IO), so the result is delivered
     * with postValue rather than by setting value.
     */
    fun queryKeywords(keyword: String?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val category = homePageDataRepo.fetchMenuTab()
                _keywords.postValue(convertAiProductCategoryToHomeChannel(category))
            }
        }
    }

    fun queryMainBSite() {
        viewModelScope.launch {
            _mainBSites.value = bSiteRepo.fetchMainBSite()
        }
    }

    fun queryPersonalBSite() {
        viewModelScope.launch {
            _personalBSites.value = homePageDataRepo.queryPersonalBSite()?.counters
        }
    }

    /**
     * May publish twice: first the cached JSON, if it parses, then the remote answer. A failed
     * remote call publishes Fail after a cached Done, replacing it, and returns without touching
     * the cache.
     */
    fun queryShortcuts() {
        viewModelScope.launch {
            val shortCached = readChannelCacheJson("shortcuts")
            if (shortCached != null) {
                val cachedShort = try {
                    GsonHolder.getGson().fromJson(shortCached, ShortChannelVO::class.java)
                } catch (ex: Throwable) {
                    null
                }
                if (cachedShort != null) {
                    _shortcuts.value = ApiResult.Done(convertShortcutToHomeChannel(cachedShort))
                }
            }

            val result = homePageDataRepo.fetchShortcuts()
            if (result !is ResultWrapper.Success<*>) {
                _shortcuts.value = ApiResult.Fail(result)
                return@launch
            }
            // A null data still publishes Done with whatever the conversion returns, but it is not
            // cached.
            val response = result.value as AiResponse<*>?
            val data = response?.data as ShortChannelVO?
            _shortcuts.value = ApiResult.Done(convertShortcutToHomeChannel(data))
            if (data != null) {
                writeChannelCache("shortcuts", data)
            }
        }
    }

    fun refreshToken(userInfoHelper: UserInfoHelper) {
        viewModelScope.launch {
            val response = userInfoHelper.refreshToken()
            userInfoHelper.fetchMemberDetail()
            // The answer is published only after the member details are fetched.
            _info.value = response
        }
    }

    fun saveProductExposureLog(startTime: Long, duringTime: Long, pid: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The helper takes pid first, unlike this method's own parameter order, and
                // receives the view model itself.
                saveProductExposureLogCoroutine(pid, startTime, duringTime, this@HomePageActivityViewModel)
            }
        }
    }

    fun findBundleIndex(channelType: String, bundles: List<Bundle?>): Int? {
        // Null bundles never match. The first bundle whose "channelType" equals the argument wins.
        val index = bundles.indexOfFirst { bundle -> channelType == bundle?.getString("channelType") }
        return if (index >= 0) index else null
    }

    /**
     * Each call enqueues a new one-time request rather than unique work, so repeated calls queue
     * several uploads. Each one waits for a connected network.
     */
    fun scheduleUploadViewRecords(context: Context) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val workRequest = OneTimeWorkRequest.Builder(UploadViewRecordsWorker::class.java)
            .setConstraints(constraints)
            .build()
        WorkManager.getInstance(context).enqueue(workRequest)
    }

    fun sendMessageOpened(notificationId: String) {
        viewModelScope.launch {
            val memberId = UserSessionManager.getInstance().getMemberId()
            // When no member id is stored, the call ends here without sending anything.
            if (memberId.isNullOrEmpty()) return@launch
            messageRepo.sendMessageOpened(memberId, notificationId)
        }
    }

    fun initTrackingHelper(userInfoHelper: UserInfoHelper) {
        trackingHelper = TrackingHelper(viewModelScope, userInfoHelper, collectionRepo)
    }

    /** The cached home products, parsed, become the tracked products shown on the home list. */
    fun updateProductCache(userInfoHelper: UserInfoHelper, source: List<HomeProductCacheEntity>) {
        viewModelScope.launch {
            val products = withContext(Dispatchers.IO) { parseCachedProducts(source) }
            _trackedProducts.value = products
            // The check and the set of personalNotifyBusy both run on the main dispatcher of
            // viewModelScope, so only one notify flow starts until the flag is cleared.
            if (userInfoHelper.hasToken() && !personalNotifyBusy) {
                personalNotifyBusy = true
                fetchPersonalDiscountNotify(products)
            }
        }
    }

    fun updateTrackProduct(product: AiProduct?, isLike: Boolean) {
        // The current collection list is passed in, and the callback replaces it with the helper's
        // result before announcing the toggled product.
        trackingHelper.updateTrackProduct(product, isLike, _collectionList.value) { wishList ->
            _collectionList.value = wishList
            // A null product or null uiPosition gives position -1.
            _trackProduct.value = TrackProduct(product?.uiPosition ?: -1, product)
        }
    }

    /**
     * There are three exits before ranking. An expired cache only calls fetchRecommendLowProducts
     * and returns. No products falls back to fetchSimpleProductList. Otherwise the bins are
     * ranked, cached copies are shown, and fresh products are fetched and cached.
     */
    fun calculateProductsBin(products: List<ProductBinListEntity>?) {
        viewModelScope.launch {
            if (vectorRepo.isCacheExpired(products)) {
                withContext(Dispatchers.IO) {
                    vectorRepo.fetchRecommendLowProducts()
                }
                return@launch
            }
            val modelList = products?.map { binProduct ->
                ProductVector(pid = binProduct.pid, ek = binProduct.ek, bin = binProduct.bin)
            }
            if (modelList.isNullOrEmpty()) {
                fetchSimpleProductList()
                return@launch
            }
            val binInfo = fetchBinInfo()
            if (binInfo == null) {
                TrackingEvents.logHomeProductCache("product/list is empty")
                return@launch
            }
            // Stamps every cache row written below, so all rows of one refresh share the same
            // timestamp.
            val displayStartTime = System.currentTimeMillis()

            // Show the cached copies of these products first; the remote call below refreshes them.
            try {
                val cachedProducts = withContext(Dispatchers.IO) {
                    homeProductCacheDao?.findCached(binInfo.pids)?.let { parseCachedProducts(it) }
                }
                if (cachedProducts != null) {
                    _homeProducts.value = cachedProducts
                }
            } catch (ex: Exception) {
                TrackingEvents.logHomeProductCache("fast path local presentation exception: $ex")
            }

            // Fresh products are not posted to homeProducts. They are written to the cache table
            // that homeProductCache observes.
            val remoteProducts = collectionRepo.postProductList(binInfo.pids, binInfo.productBins)
            if (remoteProducts.isNullOrEmpty()) {
                TrackingEvents.logHomeProductCache("product/list is empty")
            } else {
                val cacheList = ArrayList<HomeProductCacheEntity>()
                // Products without a pid are dropped here, so the requireNotNull below cannot
                // fail.
                val homePageProducts = remoteProducts.filter { !it.pid.isNullOrEmpty() }

                for (product in homePageProducts) {
                    val cache = HomeProductCacheEntity(
                        pid = requireNotNull(product.pid),
                        aiProduct = GsonHolder.getGson().toJson(product),
                        timestamp = displayStartTime
                    )
                    cacheList.add(cache)
                }

                withContext(Dispatchers.IO) {
                    homeProductCacheDao?.insertAll(cacheList)
                }
            }
        }
    }

    fun setSelectedChannel(channelType: String?) {
        if (channelType != null) {
            _selectedChannel.value = channelType
        }
    }

    fun loadDefaultChannels() {
        hotRecommendationIndex = indexOfChannelType("17")
        // The same defaults list is published both as the ApiResult that the lookups read and as
        // channelList.
        apiListState.value = ApiResult.Done(ApiList<HomeChannel>().apply { list = defaultChannels })
        _channelList.value = defaultChannels
    }

    /** The home channels come from the defaults; each channel then loads its own slot. */
    fun queryChannels() {
        loadDefaultChannels()
    }

    /** What the home screen loads once when it is created: the site config, cover ad and collection config. */
    fun loadInitialData() {
        fetchSiteConfig()
        fetchCoverAd()
        fetchCollectionConfig()
    }

    /** What the home screen loads after its first channels: instant events, hot recommendation, view-record upload. */
    fun loadStartupData() {
        // The three loads start independently. The instant events may arrive before or after the
        // hot recommendation.
        viewModelScope.launch {
            _productList.value = homePageDataRepo.fetchAiInstantEvent(false)
        }
        queryHotRecommendation()
        scheduleUploadViewRecords(App.appContext)
    }

    private fun queryHotRecommendation() {
        viewModelScope.launch {
            val category = homePageDataRepo.queryHotRecommendation(LoginSession().getSiteId(), 2)
            // Each menu of the category is one channel of the hot recommendation, typed by its id.
            val channels = category?.menus?.map { menu ->
                HomeChannel().apply {
                    setType(menu.id)
                    setTitle(menu.name)
                    setAiProductList(menu.products ?: ArrayList())
                    setCampaigns(menu.campaigns)
                }
            }
            _recommendationTabs.value = channels
            _hotRecommendation.value = channels
        }
    }

    /** Pushes open a product with its current AI discount. */
    fun queryPushProduct(pid: String?, siteId: String?) {
        fetchProductDiscount(pid, siteId)
    }

    /** On resume with a session, the member details are fetched again. */
    fun refreshMemberData() {
        viewModelScope.launch {
            UserInfoHelper.getOrCreate(App.appContext).fetchMemberDetail()
        }
    }

    /** The landing page's supplier changed: the current hour's promotions follow it. */
    fun updateSupplier(supplierId: String?) {
        queryCurrentAiPromotionProducts(supplierId)
    }

    /** The clipboard link's code is resolved like a dynamic link. */
    @JvmName("resolveSourceScreen")
    fun setSourceScreen(sourceFrom: String) {
        sourceScreen = sourceFrom
        fetchResolveCode(sourceFrom)
    }

    fun getMenuTabs(context: Context) {
        fetchMenuTab()
    }

    /**
     * Follows the same cache-then-network order as queryShortcuts. A null remote answer is still
     * published, clearing a cached bar, and is not cached.
     */
    fun fetchA1TitleBar() {
        viewModelScope.launch {
            val cached = readChannelCacheJson("a1_title_bar")
            if (cached != null) {
                val cachedObj = try {
                    GsonHolder.getGson().fromJson(cached, AdBanner::class.java)
                } catch (ex: Throwable) {
                    null
                }
                if (cachedObj != null) {
                    _a1TitleBar.value = cachedObj
                }
            }

            val response = homePageDataRepo.fetchA1TitleBar()
            _a1TitleBar.value = response

            if (response != null) {
                writeChannelCache("a1_title_bar", response)
            }
        }
    }

    /**
     * Stores the config on every call. It then resets the daily prize count when the stored
     * timestamp falls on another calendar day. An unparsable timestamp counts as 0 (1970), so it
     * triggers a reset and a new timestamp.
     */
    fun fetchCollectionConfig() {
        viewModelScope.launch {
            val data = collectionRepo.fetchCollectionConfig()
            EncryptedPrefs.setCollectionConfig(GsonHolder.getGson().toJson(data))

            val ts = EncryptedPrefs.getCollectionConfigTimeStamp()!!
            val cacheMillis = ts.toLongOrNull() ?: 0L
            if (isDifferentDay(cacheMillis)) {
                EncryptedPrefs.setCollectionConfigTimeStamp(System.currentTimeMillis().toString())
                EncryptedPrefs.setCollectionTodayPrizeCount(0)
            }
        }
    }

    fun fetchCoverAd() {
        viewModelScope.launch {
            val response = homePageDataRepo.fetchCoverAd()
            _coverAd.value = response
        }
    }

    /**
     * An empty cached list is not published. The remote list is published even when null or empty,
     * but only a non-empty one is cached.
     */
    fun fetchMenuTab() {
        viewModelScope.launch {
            val cached = readChannelCacheJson("menu_tab")
            if (cached != null) {
                val cachedList = try {
                    // The TypeToken subclass carries List<AiMenu> past erasure, so Gson builds
                    // AiMenu elements instead of maps.
                    GsonHolder.getGson().fromJson<List<AiMenu>>(
                        cached,
                        object : TypeToken<List<AiMenu>>() {}.type
                    )
                } catch (ex: Throwable) {
                    null
                }
                if (cachedList != null && cachedList.isNotEmpty()) {
                    _menuTabs.value = cachedList
                }
            }
            val response = homePageDataRepo.fetchMenuTab()
            val list = response?.menus
            _menuTabs.value = list

            if (list != null && list.isNotEmpty()) {
                writeChannelCache("menu_tab", list)
            }
        }
    }

    /**
     * A null answer keeps the previous discount in productDiscount.
     */
    fun fetchProductDiscount(pid: String?, siteId: String?) {
        viewModelScope.launch {
            val data = messageRepo.fetchProductAiDiscountInfo(pid, siteId)
            if (data != null) {
                _productDiscount.value = data
            }
        }
    }

    /**
     * Publishes exactly once on every path. The first answer goes out unchanged unless its
     * normalized url carries a relay_token query parameter that resolves to a token. Only then are
     * the relay's notice and url copied in and the session saved first.
     */
    fun fetchResolveCode(code: String) {
        viewModelScope.launch {
            val data = dynamicLinkRepo.resolve(code)
            val initialUrl = UrlUtils.normalizeUrl(data?.originalUrl)
            // The contains check is a quick prefilter; the exact query parameter is read below.
            if (initialUrl.isNullOrEmpty() || !initialUrl.contains("relay_token")) {
                _resolveCode.value = data
                return@launch
            }
            val relayToken = Uri.parse(initialUrl).getQueryParameter("relay_token")
            if (relayToken.isNullOrEmpty()) {
                _resolveCode.value = data
                return@launch
            }
            val relayResponse = dynamicLinkRepo.resolveCode(relayToken, initialUrl)
            val authToken = relayResponse?.token
            if (relayResponse == null || authToken.isNullOrEmpty()) {
                _resolveCode.value = data
                return@launch
            }
            // A null first answer stays null, so the session is still saved but resolveCode
            // publishes null.
            data?.accountNotice = relayResponse.accountNotice
            val resolvedUrl = relayResponse.originalUrl
            if (!resolvedUrl.isNullOrEmpty()) {
                data?.originalUrl = resolvedUrl
            }
            val memberId = relayResponse.memberId
            val memberHeaders = buildMemberHeaders(authToken, memberId ?: "")
            withContext(Dispatchers.IO) {
                EncryptedPrefs.setAuthToken(App.appContext, authToken)
                UserSessionManager.getInstance().saveCookies(memberHeaders)
            }
            _resolveCode.value = data
        }
    }

    fun fetchSimpleProductList() {
        viewModelScope.launch {
            val response = vectorRepo.fetchSimpleProductList()
            // A non-empty sample list is handed to saveProductBinLog. Null or empty answers are
            // only logged.
            if (response != null && response.isNotEmpty()) {
                vectorRepo.saveProductBinLog(response)
            } else {
                TrackingEvents.logHomeProductCache("recommend/sample/product_list empty")
            }
        }
    }

    /**
     * Keys are per site: site "12" gives "bsite_banner:12".
     */
    private object BSiteBannerKey {
        fun buildBSiteBannerKey(siteId: String): String {
            return "bsite_banner:$siteId"
        }
    }

    /**
     * Every Fail of this type created here carries null.
     */
    sealed class LoadResult {
        data class Done(val data: AiPromotionProducts) : LoadResult()
        data class Fail(val exception: Any?) : LoadResult()
    }

    /**
     * queryShortcuts puts its non-success ResultWrapper in Fail. Done from loadDefaultChannels
     * always holds a non-null list.
     */
    sealed class ApiResult {
        data class Done(val result: ApiList<HomeChannel>?) : ApiResult()
        data class Fail(val exception: Any?) : ApiResult()
    }

    /**
     * Emitted after each like toggle finishes. The product may be null.
     */
    data class TrackProduct(
        val position: Int,
        val product: AiProduct?
    )
}
