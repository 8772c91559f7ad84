/*
 * Loads city information through two CityListTask subclasses and hands the resulting CityInfo to a
 * ValueCallback2. loadCityInfo starts CityInfoLoader through execute with no arguments, while
 * refreshCityInfo calls loadAllCities on CityInfoRefresher. Both classes have identical overrides.
 * Results reaching broadcastResult are cast to CityInfo and passed back to the base class, and
 * onResultReceived invokes the callback with the model alone.
 */
package com.fe.calroro.repository

import android.content.Context
import com.fe.calroro.App
import com.fe.calroro.api.CityListTask
import com.fe.calroro.model.BaseModel
import com.fe.calroro.model.CityInfo
import functions.ValueCallback2

class CityInfoRepository() {

    private class CityInfoLoader(
            private val callback: ValueCallback2<CityInfo?>,
            context: Context
    ) : CityListTask(context) {
        override fun onResultReceived(model: BaseModel?, e: Exception?) {
            // The cast throws ClassCastException if the model is some other BaseModel, and a null
            // model stays null.
            notifyCallback(model as CityInfo?, e)
        }

        override fun broadcastResult(model: BaseModel?) {
            deliverSuccess(model as CityInfo?)
        }

        override fun broadcastError(exception: Exception?) {
            super.broadcastError(exception)
        }

        fun notifyCallback(model: CityInfo?, error: Exception?) {
            // The error argument is dropped, so the callback receives only the model.
            callback(model)
        }
        
        fun deliverSuccess(model: CityInfo?) {
            // Calling super here, not broadcastResult, keeps the override above from calling
            // itself again.
            super.broadcastResult(model)
        }
    }

    private class CityInfoRefresher(
            private val callback: ValueCallback2<CityInfo?>,
            context: Context
    ) : CityListTask(context) {
        override fun onResultReceived(model: BaseModel?, e: Exception?) {
            // Same cast rule as in CityInfoLoader: a non-CityInfo model throws, and null passes
            // through.
            notifyCallback(model as CityInfo?, e)
        }

        override fun broadcastResult(model: BaseModel?) {
            deliverSuccess(model as CityInfo?)
        }

        override fun broadcastError(exception: Exception?) {
            super.broadcastError(exception)
        }

        fun notifyCallback(model: CityInfo?, error: Exception?) {
            callback(model)
        }
        
        fun deliverSuccess(model: CityInfo?) {
            // Calling super avoids looping back into the broadcastResult override of this class.
            super.broadcastResult(model)
        }
    }

    fun loadCityInfo(callback: ValueCallback2<CityInfo?>) {
        val appContext = App.appContext
        // Runs the task with an empty argument list, so CityListTask gets no parameters.
        CityInfoLoader(callback, appContext).execute(*emptyArray<String>())
    }

    fun refreshCityInfo(callback: ValueCallback2<CityInfo?>) {
        val appContext = App.appContext
        CityInfoRefresher(callback, appContext).loadAllCities()
    }
}
