/*
 * Holds ticket list state and exposes it as paged data plus three LiveData values taken from the
 * current paging source. Each of updateTickets, setRedeemStatus and setInvalidStatus builds a new
 * TicketResultPagingSource from the current parser info, tickets and both statuses. Nothing
 * reaches the three mediators until refresh posts that source to pagingSourceHolder, which all of
 * them observe. The Pager gets its source from createSource, which hands back the stored one and
 * builds one only when none is stored.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.fe.calroro.model.ETicketParserInfo
import com.fe.calroro.model.TicketInvalidStatusType
import com.fe.calroro.model.TicketStatusType
import com.fe.calroro.paging.TicketResultPagingSource

class TicketViewModel : ViewModel() {

    private val pagingSourceHolder: MutableLiveData<TicketResultPagingSource?> =
        MutableLiveData()
    /**
     * Read-only view of the holder, so only refresh can emit a source to the mediators.
     */
    private val pagingSourceTrigger: LiveData<TicketResultPagingSource?> = pagingSourceHolder

    val keyLiveData: MediatorLiveData<String?>
    val summaryLiveData: MediatorLiveData<String?>
    val flagLiveData: MediatorLiveData<Boolean>

    var redeemStatus: TicketStatusType = TicketStatusType.NOT_REDEEMED
        private set

    private var invalidStatus: TicketInvalidStatusType = TicketInvalidStatusType.REDEEMED

    private var pagingSource: TicketResultPagingSource? = null

    init {
        keyLiveData = MediatorLiveData()
        // Each mediator copies one field of the posted source. A null source yields a null key and
        // summary but a true flag.
        keyLiveData.addSource(pagingSourceTrigger) { postKey(keyLiveData, it) }
        summaryLiveData = MediatorLiveData()
        summaryLiveData.addSource(pagingSourceTrigger) { postSummary(summaryLiveData, it) }
        flagLiveData = MediatorLiveData()
        flagLiveData.addSource(pagingSourceTrigger) { postFlag(flagLiveData, it) }
    }

    /**
     * Lets the Pager see whatever source the last setter built; the fallback build uses the fields
     * as they are at that moment, possibly still null.
     */
    private fun createSource(): TicketResultPagingSource {
        if (pagingSource == null)
            pagingSource = TicketResultPagingSource(parserInfo, tickets, redeemStatus, invalidStatus)

        return pagingSource!!
    }

    private fun postKey(liveData: MediatorLiveData<String?>, source: TicketResultPagingSource?) {
        liveData.value = source?.campaignUrl
    }

    private fun postFlag(liveData: MediatorLiveData<Boolean>, source: TicketResultPagingSource?) {
        liveData.value = source?.screenshotAvailable ?: true
    }

    private fun postSummary(liveData: MediatorLiveData<String?>, source: TicketResultPagingSource?) {
        liveData.value = source?.storeWording
    }

    fun setInvalidStatus(status: TicketInvalidStatusType) {
        invalidStatus = status
        pagingSource =
            TicketResultPagingSource(parserInfo, tickets, redeemStatus, invalidStatus)
    }

    fun refresh() {
        // postValue delivers later on the main thread, and several posts before delivery hand on
        // only the last one.
        pagingSourceHolder.postValue(pagingSource)
    }

    fun setRedeemStatus(status: TicketStatusType) {
        redeemStatus = status
        pagingSource =
            TicketResultPagingSource(parserInfo, tickets, redeemStatus, invalidStatus)
    }

    /**
     * Both stay null until updateTickets runs, and every source built before then receives nulls.
     */
    private var parserInfo: ETicketParserInfo? = null
    private var tickets: List<String>? = null

    fun updateTickets(newParserInfo: ETicketParserInfo?, newTickets: List<String>?) {
        parserInfo = newParserInfo
        tickets = newTickets
        pagingSource =
            TicketResultPagingSource(parserInfo, tickets, redeemStatus, invalidStatus)
    }

    /**
     * Loads pages of 20 items. cachedIn keeps loaded pages in viewModelScope, so observers that
     * attach again reuse them instead of reloading.
     */
    val pagingData = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { createSource() }
    ).liveData.cachedIn(viewModelScope)
}
