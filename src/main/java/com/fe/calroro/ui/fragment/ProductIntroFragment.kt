/*
 * Shows a product's HTML introduction in a WebView, fed by the product detail LiveData of the
 * hosting ProductActivity. Once the view exists, the fragment observes that LiveData, strips
 * escaped line-break text from the intro and loads it, or hides the WebView when there is no
 * intro. When the view is torn down, the WebView is stopped, blanked and destroyed before the
 * binding is released.
 */
package com.fe.calroro.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.ProductDescribeData
import com.fe.calroro.ui.activity.ProductActivity
import app.binding.ProductIntroBinding

class ProductIntroFragment : Fragment() {
    private var _binding: ProductIntroBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!
    private var describeData: ProductDescribeData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProductIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeProductDetail()
    }

    private fun observeProductDetail() {
        // Assumes the host is ProductActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = context as ProductActivity
        // Using viewLifecycleOwner stops delivery once the view is destroyed, so renderIntro never
        // runs against a null binding.
        activity.productDetailLiveData.observe(viewLifecycleOwner) { data ->
            renderIntro(data)
        }
    }

    private fun renderIntro(data: ProductDescribeData?) {
        describeData = data
        // The pattern is the literal text backslash-r-backslash-n, not real CR/LF characters, so
        // text "a\r\nb" becomes "ab".
        val intro = data?.productDetail?.intro?.replace("\\r\\n", "")

        if (intro != null) {
            binding.descriptionWebView.loadDataWithBaseURL(
                null, intro, "text/html", EncryptedPrefs.charsetName, null
            )
        } else {
            binding.descriptionWebView.isVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        describeData = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops loading and blanks the page before destroy, since the WebView can no longer be
        // used once destroy has run.
        _binding?.let { b ->
            b.descriptionWebView?.apply {
                stopLoading()
                loadUrl("about:blank")
                clearHistory()
                removeAllViews()
                destroy()
            }
        }
        _binding = null
    }
}
