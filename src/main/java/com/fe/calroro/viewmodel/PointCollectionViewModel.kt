/*
 * Loads a point record, registers draws and posts exchanges through one lazily created repository,
 * publishing each result through LiveData. queryEventPointRecord both publishes the record and
 * rebuilds a count of collections per type. getCollectionTypes returns that same map, not a copy,
 * so callers see later rebuilds.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.CollectionPoint
import com.fe.calroro.repository.PointCollectionRepo
import kotlinx.coroutines.launch
import kotlin.collections.eachCount

class PointCollectionViewModel : ViewModel() {

    private val pointCollectionRepo = lazy { PointCollectionRepo() }
    private val repo by pointCollectionRepo


    private val _pointLive = MutableLiveData<CollectionPoint?>()
    val pointLiveData: LiveData<CollectionPoint?>
        get() = _pointLive


    private val _exchangeLive = MutableLiveData<String?>()
    val exchangeLiveData: LiveData<String?>
        get() = _exchangeLive

    private val _drawRegisterLive = MutableLiveData<DrawRegisterResult>()
    val drawRegisterLiveData: LiveData<DrawRegisterResult>
        get() = _drawRegisterLive

    /** 集點券 type map **/
    private val collectionTypeMap = HashMap<String?, Int>()

    data class DrawRegisterResult(val success: Boolean, val message: String?)

    fun refreshCollectionTypes(point: CollectionPoint?) {

        // Collections with a null type are dropped, and a null record or list gives an empty map;
        // types A, A, B give {A=2, B=1}.
        val type = (point?.collections ?: emptyList()).mapNotNull { it.type }.groupingBy { it }
        val typeMap = type.eachCount()
        // Clearing first keeps types missing from the new record from holding stale counts.
        collectionTypeMap.clear()
        collectionTypeMap.putAll(typeMap)
    }

    fun postEventPointExchange() {
        viewModelScope.launch {
            _exchangeLive.value = repo.postEventPointExchange()
        }
    }


    fun postRegisterDraw(collectionId: String) {
        viewModelScope.launch {
            val response = repo.postRegisterDraw(collectionId)
            // Success only when the code's string form is "1"; a null response turns into "null",
            // so the result is false with a null message.
            _drawRegisterLive.value =
                DrawRegisterResult("${response?.code}" == "1", response?.data)
        }
    }


    fun queryEventPointRecord() {
        viewModelScope.launch {
            repo.queryEventPointRecord().also {
                _pointLive.value = it
                refreshCollectionTypes(it)
            }
        }
    }


    fun getCollectionTypes(): HashMap<String?, Int> {
        return collectionTypeMap
    }
}
