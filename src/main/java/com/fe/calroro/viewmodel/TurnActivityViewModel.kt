/*
 * Fetches an encrypted product list using a keystore-generated public key, splits it into prize
 * and normal pools, and draws a shuffled list of up to ten items in which some slots may be
 * swapped for prize items by chance. A cached list is applied and drawn from at once. A fresh list
 * is fetched in the background and replaces the pools on the main thread for later draws.
 * drawPrizes uses the grouped-prize path only when both prize groups and normal prizes exist, and
 * otherwise falls back to the plain product-vector path. Results reach the UI through LiveData,
 * and any banner text is placed first in the drawn list.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.attrs.LoginSession
import com.fe.calroro.helper.KeystoreCrypto
import com.fe.calroro.model.AiProductMenuInfo
import com.fe.calroro.model.CollectionBody
import com.fe.calroro.model.CollectionResp
import com.fe.calroro.model.DecryptProducts
import com.fe.calroro.model.ProductVector
import com.fe.calroro.model.TurnBannerEvent
import com.fe.calroro.model.TurnPrize
import com.fe.calroro.model.TurnPrizeGroup
import com.fe.calroro.model.TurnProductVO
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.SearchRepo
import com.fe.calroro.repository.SecureProductRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

class TurnActivityViewModel : ViewModel() {
    private val helper by lazy { KeystoreCrypto() }
    private val searchRepo by lazy { SearchRepo() }
    private val collectionRepo by lazy { CollectionRepo() }
    private val secureProductRepo by lazy { SecureProductRepo() }
    /**
     * normalPids and prizePids feed drawOldPrizeList, while prizeGroups and normalPrizes feed
     * drawNewPrizeList; all four are filled only by applyProducts.
     */
    private val normalPids = arrayListOf<ProductVector>()
    private val prizePids = arrayListOf<ProductVector>()
    private val prizeGroups = arrayListOf<TurnPrizeGroup>()
    private val normalPrizes = arrayListOf<TurnPrize>()
    /**
     * Compared against Random.nextDouble() in [0, 1), so 0 never triggers a replacement and 1 or
     * more always does.
     */
    private var prizeProbability: Float = 0F
    /**
     * The number of slots in the ten-item list that a successful replacement roll tries to
     * overwrite.
     */
    private var prizeCount: Int = 0
    private val _prizeList = MediatorLiveData<List<TurnProductVO>?>()
    val prizeList: LiveData<List<TurnProductVO>?> = _prizeList
    private var _smallBanner: String? = null
    private val _titleUi = MediatorLiveData<TitleUiVO?>()
    val titleUi: LiveData<TitleUiVO?> = _titleUi
    private val _menuInfo = MediatorLiveData<AiProductMenuInfo?>()
    val menuInfo: LiveData<AiProductMenuInfo?> = _menuInfo
    var outOfStockMsg: String? = null
        private set
    /**
     * Set to 0 when a banner exists, matching the banner entry inserted at index 0 of the drawn
     * list, and to -1 otherwise.
     */
    private var _smallBannerIndex: Int = -1
    val smallBannerIndex: Int get() = _smallBannerIndex
    var bannerEvent: TurnBannerEvent? = null
        private set
    private val _animation = MutableLiveData<String?>()
    val animation: LiveData<String?> = _animation
    private val _collectionData = MediatorLiveData<CollectionResp?>()
    val collectionDataLive: LiveData<CollectionResp?> = _collectionData

    /**
     * Appends to the pools without clearing them, so callers clear all four lists first to avoid
     * duplicates. A null probability or prizeCount becomes 0, which disables replacement.
     * Assigning _animation.value requires the main thread.
     */
    private fun applyProducts(products: DecryptProducts) {
        prizeProbability = products.probability ?: 0f
        products.pids?.forEach {
            if (it.isPrize == true) {
                prizePids.add(it)
            } else {
                normalPids.add(it)
            }
        }
        products.turnPrizeGroups?.forEach { turnPrizeGroup ->
            if (turnPrizeGroup.isPrize == true) {
                prizeGroups.add(turnPrizeGroup)
            } else {
                // Non-prize groups are flattened into one normal pool, and null or empty prize
                // lists are skipped.
                turnPrizeGroup.prizeList?.ifEmpty { null }?.let { normalPrizes.addAll(it) }
            }
        }
        prizeCount = products.prizeCount ?: 0
        // An empty banner clears the banner text and hides the banner slot
        val smallBanner = products.smallBanner?.takeIf { it.isNotEmpty() }
        _smallBanner = smallBanner
        if (smallBanner != null) {
            _smallBannerIndex = 0
        } else {
            _smallBannerIndex = -1
        }
        bannerEvent = products.bannerEvent
        outOfStockMsg = products.outOfStackMsg
        _animation.value = products.animation
    }

    fun fetchEncryptProductList() {
        viewModelScope.launch {
            helper.generateSecurityKey()
            // Without a public key the coroutine returns before anything is cleared, fetched or
            // drawn.
            val publicKey = helper.getPublicKey() ?: return@launch
            // Cleared before the cache fetch, so a null cache result leaves the pools empty and
            // drawPrizes then takes the old path.
            normalPids.clear()
            prizePids.clear()
            normalPrizes.clear()
            prizeGroups.clear()
            val ret = secureProductRepo.fetchEncryptCacheProductList(publicKey)
            if (ret != null) {
                applyProducts(ret)
                _titleUi.value = TitleUiVO(ret.titleImg, ret.qrCodeImg, ret.bigQrcodeImg)
            }

            // Fetch the latest product list in the background for later draws
            CoroutineScope(Dispatchers.IO).launch {
                secureProductRepo.fetchEncryptProductList(publicKey)?.let { resp ->
                    secureProductRepo.decryptProducts(resp)?.let { products ->
                        withContext(Dispatchers.Main) {
                            normalPids.clear()
                            prizePids.clear()
                            normalPrizes.clear()
                            prizeGroups.clear()
                            applyProducts(products)
                        }
                    }
                }
            }
            drawPrizes()
        }
    }

    fun fetchProductMenuInfoByPid(pid: String) {
        viewModelScope.launch {
            _menuInfo.value = searchRepo.fetchProductMenuInfoByPid(pid)
        }
    }

    /**
     * Weighted pick among groups with positive probability. For example, with probabilities 0.2,
     * 0.3 and 0, the valid groups are 0.2 and 0.3, so the total is 0.5. A rand of 0.35 passes the
     * first group (0.35 ≥ 0.2), drops to 0.15, and returns the second group.
     */
    fun pickPrizeGroup(groups: List<TurnPrizeGroup>): TurnPrizeGroup {
        val valid = groups.filter { (it.probability ?: 0f) > 0f }
        val total = valid.sumOf { (it.probability ?: 0f).toDouble() }
        var rand = Math.random() * total
        for (group in valid) {
            val probability = group.probability?.toDouble() ?: 0.0
            if (rand < probability) return group
            rand -= probability
        }
        // Covers floating-point leftovers after the loop. At least one positive-probability group
        // is required, because last() throws on an empty list.
        return valid.last()
    }

    /**
     * Based on probability to draw a new prize list
     */
    private fun drawNewPrizeList() {
        viewModelScope.launch {
            val remainingGroups = prizeGroups.toMutableList()
            val remainingNormal = normalPrizes.toMutableList()
            // One roll decides whether any replacement happens in this draw.
            val shouldReplace = Random.nextDouble() < prizeProbability
            val prizes = mutableListOf<TurnPrize>()
            val normalShakes = mutableListOf<TurnPrize>()
            // 最終保留的顯示福袋 List（初始 10 個福袋）
            val finalList = remainingNormal.shuffled().take(10).toMutableList()
            if (shouldReplace) {
                // Groups are picked with replacement, since remainingGroups never shrinks. Only
                // picks without a collection go into normalShakes, which are used for slot
                // replacement.
                repeat(prizeCount) {
                    val group = pickPrizeGroup(remainingGroups)
                    group.prizeList?.ifEmpty { null}?.let { list ->
                        list.randomOrNull()?.let { picked ->
                            if (picked.collection != null) {
                                prizes += picked
                            } else {
                                normalShakes += picked
                            }
                        }
                    }
                }
                // Picks prizeCount distinct slots but fills only as many as normalShakes holds.
                // For example, with prizeCount 3 and two shakes, the third chosen slot keeps its
                // normal prize.
                val selectedIndexes = finalList.indices.shuffled().take(prizeCount)
                selectedIndexes.forEachIndexed { i, idx ->
                    if (i < normalShakes.size && idx in finalList.indices) finalList[idx] = normalShakes[i]
                }
            }
            // 建立 Set<String?>：存所有替換進福袋的 npid
            val winningNpids: Set<String?> = normalShakes.mapNotNull { it.npid }.toSet()
            // finalList -> List<String>
            val pidList: List<String> = finalList.mapNotNull { it.npid }
            // Resolves the npids into products; a null response publishes a null list. isPrize is
            // then set by matching each product pid against the inserted npids.
            val productVectors: MutableList<TurnProductVO>? = collectionRepo.postProductList(pidList)
                ?.map { product -> TurnProductVO(product = product)
                }?.toMutableList()
            // 把 prize 狀態寫回 productVOList
            productVectors?.forEach { vo ->
                vo.product?.isPrize = winningNpids.contains(vo.product?.pid)
            }
            // The banner goes at index 0, which is the position smallBannerIndex reports.
            _smallBanner?.takeIf { it.isNotEmpty() }?.let {
                productVectors?.add(0, TurnProductVO(banner = it))
            }
            _prizeList.value = productVectors
        }
    }

    /**
     * Based on probability to draw a prize list from the product vectors
     */
    private fun drawOldPrizeList() {
        viewModelScope.launch {
            val remainingPrize = prizePids.toMutableList()
            val remainingNormal = normalPids.toMutableList()
            val shouldReplace = Random.nextDouble() < prizeProbability
            val prizeList = remainingNormal.shuffled().take(10).toMutableList()
            if (shouldReplace) {
                // Prize vectors are drawn without repeats, so a pool smaller than prizeCount
                // replaces fewer slots.
                val normalShakes =  remainingPrize.shuffled().take(prizeCount).toMutableList()
                val normalSelectedIndexes = prizeList.indices.shuffled().take(prizeCount)
                normalSelectedIndexes.forEachIndexed { i, idx ->
                    if (i < normalShakes.size) prizeList[idx] = normalShakes[i]
                }
            }

            // 建立 Set<String?> （只存 prizeList 中的 prize）
            val winningNpids: Set<String?> = prizeList
                .filter { it.isPrize == true }
                .map { it.pid }
                .toSet()
            // prizeList -> List<String>
            val pidList: List<String> = prizeList.mapNotNull { it.pid }
            // The winning set comes from the isPrize flag of the drawn vectors and is written back
            // onto the products whose pid matches.
            val productVectors: MutableList<TurnProductVO>? = collectionRepo.postProductList(pidList)
                ?.map { product -> TurnProductVO(product = product)
                }?.toMutableList()
            // 把 prize 狀態寫回 productVOList
            productVectors?.forEach { vo ->
                vo.product?.isPrize = winningNpids.contains(vo.product?.pid)
            }
            _smallBanner?.takeIf { it.isNotEmpty() }?.let {
                productVectors?.add(0, TurnProductVO(banner = it))
            }
            _prizeList.value = productVectors
        }
    }

    /**
     * The grouped path needs both pools to be non-empty. A missing group list or normal prize list
     * alone sends the draw to the vector path.
     */
    fun drawPrizes() {
        if (prizeGroups.isEmpty() || normalPrizes.isEmpty()) {
            drawOldPrizeList()
        } else {
            drawNewPrizeList()
        }
    }

    /**
     * Runs on IO and so publishes with postValue. A null material response, an empty material list
     * or a null post result ends the call without any update.
     */
    fun fetchCollectionToken() {
        CoroutineScope(Dispatchers.IO).launch {
            val resp = collectionRepo.fetchCollectionMaterialPrize() ?: return@launch
            // One material entry is chosen at random, and its eventId and type are sent together
            // with the response token and the session ct.
            val point = resp.material?.ifEmpty { null }?.randomOrNull() ?: return@launch
            val ct = LoginSession().ct
            val body = CollectionBody(
                eventId = point.eventId,
                claimedType = point.type,
                signedToken = resp.token,
                siteId = ct
            )
            collectionRepo.postCollection(body)?.let {
                _collectionData.postValue(it)
            }
        }
    }

    /**
     * Holds the title, QR code and large QR code image values from the cached product response.
     */
    data class TitleUiVO(
        val titleImg: String?,
        val qrCodeImg: String?,
        val bigQrcodeImg: String?
    )
}
