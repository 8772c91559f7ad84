/*
 * Backs a keyword input screen with keyword suggestions and recommendations. Creating the view
 * model loads keywords at once: cached keyword clusters from a Room DAO and remote keywords from
 * SearchRepo are fetched in parallel on the IO dispatcher. Up to 20 of them are posted as
 * suggestions, taken from the cache if it holds at least 20 and otherwise from the remote list.
 * The Room cache is then filled or replaced with the remote keywords. Recommendations for a typed
 * keyword come separately from KeywordRepo through recommendKeywordsLive. The DAO and both repos
 * are built lazily on first use.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.entity.KeywordClusterEntity
import com.fe.calroro.App
import com.fe.calroro.model.AiKeyword
import com.fe.calroro.model.RecommendKeywordResp
import com.fe.calroro.repository.KeywordRepo
import com.fe.calroro.repository.SearchRepo
import com.fe.calroro.room.dao.CacheSyncDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KeywordInputActivityViewModel : ViewModel() {
    private val recommendKeywords = MutableLiveData<RecommendKeywordResp?>()
    private val keywordSuggestions = MutableLiveData<List<String>?>()
    /**
     * Null when App.getRoomDb() returns null; the safe calls below then skip every cache read and
     * write.
     */
    private val roomDao: CacheSyncDao? by lazy {
        createRoomDao()
    }

    private val keywordRepo: KeywordRepo by lazy {
        createKeywordRepo()
    }

    val recommendKeywordsLive: LiveData<RecommendKeywordResp?>
        get() = recommendKeywords

    val keywordSuggestionsLive: LiveData<List<String>?>
        get() = keywordSuggestions

    private val searchRepo: SearchRepo by lazy {
        createSearchRepo()
    }

    private fun createRoomDao(): CacheSyncDao? {
        return App.getRoomDb()?.getProductBinDao()
    }

    private fun createKeywordRepo(): KeywordRepo {
        return KeywordRepo()
    }

    private fun createSearchRepo(): SearchRepo {
        return SearchRepo()
    }

    /**
     * Runs once per view model instance, so a screen that gets back the same instance does not
     * fetch again.
     */
    init {
        queryKeywords()
    }

    /**
     * Rows that are not KeywordClusterEntity are dropped, and each remaining row becomes
     * AiKeyword(kid, keyword); it returns null if there is no DAO or no such row.
     */
    private suspend fun fetchRoomKeywords(): List<AiKeyword>? {
        return withContext(Dispatchers.IO) {
            val dao = roomDao ?: return@withContext null
            val productBins = dao.getAll()?.filterIsInstance<KeywordClusterEntity>()

            when {
                productBins.isNullOrEmpty() -> null
                else -> {
                    productBins.map { AiKeyword(it.kid, it.keyword) }
                }
            }
        }
    }

    /**
     * Entries with a null kid or content are skipped, and a null list gives an empty result.
     */
    private fun toKeywordPairs(list: List<AiKeyword>?): List<KeywordClusterEntity> {
        val result = mutableListOf<KeywordClusterEntity>()
        list?.forEach {
            if (it.kid != null && it.content != null) {
                result.add(KeywordClusterEntity(it.kid, it.content))
            }
        }

        return result
    }

    private fun queryKeywords() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val fetchRoomKeywordsDeferred = async {
                    fetchRoomKeywords()
                }
                val fetchKeywordDeferred = async {
                    searchRepo.fetchKeyword(null, null)
                }

                val productBins = fetchRoomKeywordsDeferred.await()?.let {
                    if (it.isEmpty()) {
                        null
                    } else {
                        it
                    }
                }

                val isEmpty = productBins.isNullOrEmpty()
                productBins?.let {
                    // Suggestions are posted only with at least 20 cached keywords: 25 cached
                    // posts the first 20, while 12 cached posts nothing here. postValue is used
                    // because this runs on an IO thread.
                    if (it.size >= 20) {
                        keywordSuggestions.postValue(it.map { it.content!! }.subList(0, 20))
                    }
                }

                val kids = fetchKeywordDeferred.await()?.kids
                // Without cached keywords the remote ones are shown and cached; otherwise only the cache is refreshed
                when (isEmpty) {
                    true -> {
                        // With 20 or more remote keywords, the first 20 are shown and every entry
                        // with a non-null kid and content is cached. Fewer than 20 leaves both
                        // suggestions and cache untouched.
                        if ((kids?.size ?: 0) >= 20) {
                            keywordSuggestions.postValue(kids?.map { it.content!! }?.subList(0, 20))
                            roomDao?.insertAll(toKeywordPairs(kids))
                        }
                    }
                    false -> {
                        // If the remote call gives no kids, toKeywordPairs returns an empty list,
                        // so the cache is cleared and stays empty.
                        roomDao?.deleteAll()
                        // This branch replaces the cache with the remote keywords whatever their
                        // count.
                        roomDao?.insertAll(toKeywordPairs(kids))
                    }
                }
            }
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher, so the result is set with value. The request is
     * cancelled when the view model is cleared.
     */
    fun fetchRecommendKeyword(keyword: String) {
        viewModelScope.launch {
            val resp = keywordRepo.fetchRecommendKeyword(keyword)
            recommendKeywords.value = resp
        }
    }
}
