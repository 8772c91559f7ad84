/*
 * Stateless device helpers: Google Play services availability, a language_country locale string,
 * the advertising ID, screen size in pixels and soft keyboard control through InputMethodManager.
 * The advertising ID is read from EncryptedPrefs first; only when that is empty is a background
 * lookup started, which saves any non-empty result back to EncryptedPrefs. Most methods accept a
 * nullable Context and do nothing, or report false, when it is null.
 */
package com.fe.calroro.util

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import com.fe.calroro.EncryptedPrefs
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

import java.util.Locale

object AndroidDeviceUtils {

    @JvmStatic
    fun isPlayServicesAvailable(context: Context?): Boolean {
        // A null context leaves status null, which never equals SUCCESS, so the method returns
        // false.
        val status = context?.let { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(it) }
        return status == ConnectionResult.SUCCESS
    }

    @JvmStatic
    fun isGmsDisabled(context: Context?): Boolean {
        // Returns false for every input; the context is not read.
        return false
    }

    @JvmStatic
    fun getDeviceLocale(): String {
        val locale = Locale.getDefault()
        // Joins language and country with an underscore, e.g. "en" and "US" give "en_US"; an empty
        // country gives "en_".
        return locale.language.plus("_").plus(locale.country)
    }

    @JvmStatic
    fun getAdvertisingId(application: Application): String? {
        var aaid: String? = EncryptedPrefs.getAaid(application)
        // The cached value is used as is when non-empty, so the lookup runs only until one
        // non-empty ID has been stored.
        if (aaid.isNullOrEmpty()) {
            // The lookup runs on the io scheduler and delivers on the main thread, so this method
            // returns before it finishes. The fetched ID reaches callers only through later calls
            // that read it from EncryptedPrefs.
            rx.Observable
                    .fromCallable {
                        var info: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(application)
                        info?.id
                    }
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : rx.Subscriber<String>() {
                        override fun onCompleted() {}

                        override fun onNext(t: String) {
                            // Empty IDs are neither assigned nor saved, so the next call retries
                            // the lookup.
                            if (!TextUtils.isEmpty(t)) {
                                aaid = t
                                EncryptedPrefs.setAaid(application, t)
                            }
                        }


                        override fun onError(e: Throwable) {}
                    })
        }
        return aaid
    }

    /**
     * Reads the system Resources, so the values are the device display metrics rather than those
     * of any one window.
     */
    fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight() = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) {
        if (context != null && view != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }

    @JvmStatic
    fun toggleKeyboard(context: Context?) {
        context?.let {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        if (context != null && view != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard through the view's window token; both arguments must be non-null
            // or nothing happens.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
