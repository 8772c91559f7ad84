/*
 * Shows one shortcut item as an icon and a title, loading the icon through ImageLoader with a
 * placeholder. A failed load is reported to CriticalEventMonitor, with a description built from
 * the bound item's name and the failing URL.
 */
package app.elveno

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fe.calroro.helper.CriticalEventMonitor
import com.fe.calroro.model.CmsItemVO
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R

class ShortcutViewHolder(view: View) : BaseViewHolder(view) {

    private var item: CmsItemVO? = null
    private lateinit var imgIcon: ImageView
    private lateinit var textTitle: TextView

    private val provider: ImageLoader by lazy { createProvider() }

    private fun createProvider(): ImageLoader {
        return ImageLoader.getInstance()
    }

    private val imageLoadListener = object : com.fe.calroro.util.ImageLoader.LoadCallback {
        override fun onSuccess() {
        }

        override fun onFailure(e: Exception?, url: String) {
            // item is read when the failure arrives, so if the holder was rebound in the meantime
            // the description names the newer item. Without a context nothing is reported.
            context?.getString(R.string.tracking_exception_shortcut_image, item?.itemName)?.let { description ->
                val monitor = CriticalEventMonitor.getInstance()
                val bundle = Bundle()
                // The bundle goes to onActionBundle before the exception event is sent.
                bundle.putString("action", "received")
                monitor.onActionBundle(bundle)
                monitor.sendExceptionTrackingEvent(description, "", url)
            }
        }
    }

    override fun bind(data: Any?) {
        bindItem(data as CmsItemVO?)
    }

    override fun initViews() {
        imgIcon = itemView.findViewById(R.id.img_icon)
        textTitle = itemView.findViewById(com.facebook.R.id.text)
    }

    fun bindItem(item: CmsItemVO?) {
        this.item = item
        val imageUrl = item?.img
        // A missing name shows an empty title rather than the layout's default text.
        val title = item?.itemName ?: ""
        provider.loadImageWithCallback(
            imageUrl,
            R.drawable.ic_svg_shortcut_icon_circle_place_holder,
            imgIcon,
            imageLoadListener
        )
        textTitle.text = title
        // The check is strictly greater than O, so auto-sizing from 8 to 12 sp in 1 sp steps
        // applies only from the next API level up.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            textTitle.setAutoSizeTextTypeUniformWithConfiguration(8,12,1,TypedValue.COMPLEX_UNIT_SP)
        }
    }
}
