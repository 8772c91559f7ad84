/*
 * Shows the product description page in a WebView, driven by the campaign URL LiveData of the host
 * ProductActivity. onViewCreated sets the title, configures the WebView and only then starts
 * observing, so the settings and client are in place before the first URL loads. A non-empty URL
 * is loaded and the section shown. A null or empty URL hides the section, and every change is
 * reported to the host as DETAIL_DESCRIPTION. onDestroyView tears the WebView down before it
 * releases the binding.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.ui.customview.ErrorLoggingWebViewClient
import com.fe.calroro.viewmodel.ProductDetailViewModel
import com.calroro.mobileapp.R
import app.binding.ProductDetailInfoBinding
import listener.ProductFuncListener

class ProductDetailInfoFragment : Fragment() {

    private var funcListener: ProductFuncListener? = null
    /**
     * The simple class name, given to the WebView client as its logging tag.
     */
    private val tag = ProductDetailInfoFragment::class.java.simpleName
    private var binding: ProductDetailInfoBinding? = null
    private val viewModel : ProductDetailViewModel by lazy { createViewModel() }

    private fun createViewModel(): ProductDetailViewModel {
        return ProductDetailViewModel()
    }

    private fun observeDescription() {
        // Hard cast: the host must be ProductActivity, or this throws when the view is created.
        val activity = context as ProductActivity
        activity.campaignLiveData.observe(viewLifecycleOwner) { url ->
            loadDescriptionUrl(url)
        }
    }

    private fun loadDescriptionUrl(url: String?) {
        // The let block returns Unit, which is non-null, so the elvis branch runs only for a null
        // or empty URL.
        url?.takeIf { it.isNotEmpty() }?.let {
            requireBinding().detailWebView.loadUrl(it)
            setDescriptionVisible(true)
        } ?: setDescriptionVisible(false)
    }

    private fun requireBinding(): ProductDetailInfoBinding {
        return binding!!
    }

    private fun setTitleText() {
        val dash = "—"
        // Builds the title as dash, space, localized title, space, dash.
        val text = dash + " " + getString(R.string.product_description_title) + " " + dash
        requireBinding().titleView.text = text
    }

    private fun setupWebView() {
        requireBinding().detailWebView.settings.apply {
            setSupportZoom(true) // 確保允許縮放
            builtInZoomControls = true // 啟用內建縮放控制
            displayZoomControls = false // 隱藏縮放按鈕（設置為 true 可顯示 +/- 按鈕）
            // With JavaScript on and mixed content in compatibility mode, the loaded page can run
            // scripts and load some non-HTTPS resources.
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Set after the settings and before observeDescription runs, so the first load already
        // uses this client.
        requireBinding().detailWebView.webViewClient = ErrorLoggingWebViewClient(tag)
    }

    private fun setDescriptionVisible(visible: Boolean) {
        if (visible) {
            requireBinding().root.visibility = View.VISIBLE
            funcListener?.onFuncShown(ProductDetailFuncType.DETAIL_DESCRIPTION)
        } else {
            requireBinding().root.visibility = View.GONE
            funcListener?.onFuncHidden(ProductDetailFuncType.DETAIL_DESCRIPTION)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        funcListener = context as? ProductFuncListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProductDetailInfoBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs while binding still references the WebView; once destroyed, the instance must not
        // be used again, so the binding is cleared right after.
        binding?.detailWebView?.let { webView ->
            // 1. 停止 WebView 的當前載入操作
            webView.stopLoading()

            // 2. 載入一個空白頁面
            webView.loadUrl("about:blank")

            // 3. 清除所有歷史記錄
            webView.clearHistory()

            // 4. 替換為預設的 WebViewClient
            webView.webViewClient = WebViewClient()

            // 5. 移除所有子 View
            webView.removeAllViews()

            // 6. 銷毀 WebView
            webView.destroy()
        }

        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        funcListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText()
        setupWebView()
        observeDescription()
    }
}
