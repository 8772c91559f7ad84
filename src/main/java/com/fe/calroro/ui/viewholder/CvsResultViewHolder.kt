/*
 * Holds a container that shows one view at a time, supplied by setContent.
 */
package com.fe.calroro.ui.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.calroro.mobileapp.R

class CvsResultViewHolder(layoutView: View?) : BaseViewHolder(layoutView) {
    private var resultContainer: LinearLayout? = null

    init {
        findViews()
    }

    fun setContent(view: View) {
        // The swap is posted to the main looper, so it always runs later, even when called from
        // the main thread.
        Handler(Looper.getMainLooper()).post {
            resultContainer?.removeAllViews()
            resultContainer?.addView(view)
        }
    }

    protected fun findViews() {
        resultContainer = view?.findViewById(R.id.view_consignee_cvs_result)
    }
}
