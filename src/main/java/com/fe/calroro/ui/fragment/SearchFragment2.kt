/*
 * Search page with two modes, keyword and ask, chosen by the tvKeyword and tvAsk buttons. The
 * button backgrounds mark the active mode. Submitting through the search button or the keyboard's
 * search action sends the input to the host activity's SearchListener. In keyword mode it goes to
 * goToProductListPage, and in ask mode it goes to onSearchSubmitted.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.binding.AdvanceSearchBinding
import com.fe.calroro.App
import com.calroro.mobileapp.R

/**
 * 搜尋頁
 */
class SearchFragment2 : Fragment() {

    private var _binding: AdvanceSearchBinding? = null
    private val binding get() = _binding!!
    /**
     * Set in onAttach from the host activity; it stays null when the activity does not implement
     * SearchListener, and every listener?. call is then skipped.
     */
    private var listener: SearchListener? = null
    private var keyword: String? = null
    /**
     * Read by updateModeButtons and submitQuery; the two click handlers switch it between 0 and 1.
     */
    private var searchMode = 1 // 0: tvKeyword, 1: tvAsk

    companion object {
        val KEYWORD_KEY = "keyword"
        fun newInstance(keyword: String?) = SearchFragment2().apply {
            arguments = Bundle().apply {
                putString(KEYWORD_KEY, keyword)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as? SearchListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            keyword= args.getString(KEYWORD_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AdvanceSearchBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // 設定初始模式
        updateModeButtons()
        listener?.setTitle(getString(R.string.ask_gtp))

        // 切換按鈕
        binding.tvKeyword.setOnClickListener {
            searchMode = 0
            updateModeButtons()
        }

        binding.tvAsk.setOnClickListener {
            searchMode = 1
            updateModeButtons()
        }

        // 送出按鈕
        binding.btnSearch.setOnClickListener {
            submitQuery()
        }

        // 支援鍵盤「搜尋」觸發
        binding.edInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returning true consumes only the search action; other editor actions fall
                // through to default handling.
                submitQuery()
                true
            } else {
                false
            }
        }
    }

    private fun updateModeButtons() {
        if (searchMode == 0) {
            binding.tvKeyword.setBackgroundResource(R.drawable.bg_round_white)
            binding.tvAsk.setBackgroundResource(R.drawable.bg_gray_bdc0c9_round_15)
        } else {
            binding.tvKeyword.setBackgroundResource(R.drawable.bg_gray_bdc0c9_round_15)
            binding.tvAsk.setBackgroundResource(R.drawable.bg_round_white)
        }
    }

    private fun submitQuery() {
        // Null or blank input returns without calling the listener; the query is not trimmed, so
        // surrounding spaces are sent as typed.
        val query = binding.edInput.text?.toString()?.takeIf { it.isNotBlank() } ?: return
        if (searchMode == 0) {
            // Only keyword mode hides the keyboard before going to the product list, and askMode
            // keeps its default of false.
            hideKeyboard(binding.edInput)
            listener?.goToProductListPage(query)
        } else {
            listener?.onSearchSubmitted(query)
        }
    }

    private fun hideKeyboard(et: EditText) {
        // Focus is cleared first; the input method manager comes from the app-wide context, and
        // the window token comes from the field itself.
        et.clearFocus()
        (App.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(et.windowToken, 0)
    }

    interface SearchListener {
        fun onSearchSubmitted(query: String)
        /**
         * askMode defaults to false, which the single-argument call in submitQuery relies on.
         */
        fun goToProductListPage(keyword: String, askMode: Boolean? = false)
        fun onModeChanged(askMode: Boolean)
        fun setTitle(title: String)
    }

}
