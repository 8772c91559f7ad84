/*
 * Chat screen that sends questions to a view model and shows the conversation in a vertical list,
 * or switches to product search when an answer carries products. A question comes either from the
 * "input" argument, which is sent automatically once the view exists, or from the send button.
 * sendQuestion records the question, puts the host into question mode, and then posts the request.
 * The observer on result drives the rest: it leaves question mode, opens the product list, or
 * replaces and scrolls the list. The host is reached through SearchFragment2.SearchListener, and
 * each callback is a no-op when the activity doesn't implement it.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import app.binding.SearchChatBinding
import com.fe.calroro.App
import com.fe.calroro.model.AskGtpResp
import com.fe.calroro.ui.adapter.AskGtpAdapter
import com.fe.calroro.ui.adapter.KeywordResultAdapter
import com.fe.calroro.viewmodel.AdvanceSearchChatViewModel
import com.calroro.mobileapp.R
import util.DimenUtils

class ChatFragment : Fragment() {

    companion object {
        // 用於接收從外部傳入的初始問題
        private val ARG_INPUT = "input"

        /**
         * newInstance writes under this key and onCreate reads ARG_INPUT, so both use the same
         * "input" key.
         */
        fun getArgKey(): String {
            return ARG_INPUT
        }

        fun newInstance(input: String): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply {
                    putString(getArgKey(), input)
                }
            }
        }
    }

    /**
     * Set in onCreateView; getBinding throws if it is called before then.
     */
    private var binding: SearchChatBinding? = null

    /**
     * Set in onAttach from a safe cast, so it is null when the activity doesn't implement
     * SearchListener.
     */
    private var callbacks: SearchFragment2.SearchListener? = null
    private fun getViewModel(): AdvanceSearchChatViewModel = viewModelLazy.value

    /**
     * ViewModelProvider(this) scopes the view model to this fragment; it is created on the first
     * getViewModel call.
     */
    private val viewModelLazy = lazy { createViewModel() }
    private fun createViewModel(): AdvanceSearchChatViewModel =
        ViewModelProvider(this).get(AdvanceSearchChatViewModel::class.java)


    private fun getChatAdapter(): AskGtpAdapter = adapterLazy.value
    private val adapterLazy = lazy { createAdapter() }


    /**
     * A keyword click and a "more" click both submit that keyword as a new search through the
     * host.
     */
    private fun createAdapter(): AskGtpAdapter =
        AskGtpAdapter(object : KeywordResultAdapter.KeywordClickListener {
            override fun onKeywordClick(keyword: String) {
                callbacks?.onSearchSubmitted(keyword)
            }

            override fun onMoreClick(keyword: String) {
                callbacks?.onSearchSubmitted(keyword)
            }
        })


    private fun getBinding(): SearchChatBinding {
        return binding!!
    }

    /**
     * Holds the argument question until onViewCreated sends it, and is cleared first so it is sent
     * at most once per instance.
     */
    private var initialQuery: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 從 arguments 中取得初始問題
        if (savedInstanceState == null) {
            // Read only on first creation; after a state restore the argument isn't read again, so
            // the question isn't resent.
            initialQuery = arguments?.getString(ARG_INPUT)
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchChatBinding.inflate(layoutInflater, container, false)
        return getBinding().root
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = activity as? SearchFragment2.SearchListener
    }

    override fun onResume() {
        super.onResume()
        callbacks?.setTitle(getString(R.string.ask_gtp))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        // setupRecycler runs first, so the adapter and the list exist before the observer or the
        // initial question can touch them.
        observeMessages()
        // 如果有初始問題，自動發送
        initialQuery?.takeIf { it.isNotBlank() }?.let { question ->
            initialQuery = null
            sendQuestion(question)
        }
    }

    /**
     * 觀察資料變化，連結 LiveData 與 UI
     */
    private fun observeMessages() {
        getViewModel().result.observe(viewLifecycleOwner) { result ->
            if (result?.isQuestion != true) {
                // Any result not flagged as a question, including a null one, leaves question
                // mode.
                callbacks?.onModeChanged(false)
            }
            // 轉搜尋 START -----------------------------------
            val askGtpResp = result?.result?.lastOrNull()
            // Only the last answer in the result list is checked for products.
            val products = askGtpResp?.productListResult?.products
            val currentQuestion = result?.question?.takeIf { it.isNotEmpty() }
            val inputToSearch = currentQuestion

            // 能夠搜尋到商品 轉為搜尋行為
            if (!products.isNullOrEmpty() && inputToSearch != null && callbacks != null) {
                // For example, if the question is "tea" and the last answer lists products, the
                // host opens the product list for "tea", and return@observe skips the list update.
                callbacks?.goToProductListPage(inputToSearch, true)
                return@observe
            }
            // 轉搜尋 END -------------------------------------

            getChatAdapter().submitList(result?.result?.toList())
            // Scrolls to the last entry, so the newest message is in view.
            getBinding().rvChatList.scrollToPosition(getChatAdapter().itemCount - 1)
            getChatAdapter().notifyDataSetChanged()
        }

    }
    
    /**
     * 發送問題
     */
    private fun sendQuestion(question: String) {
        // Steps run in this order: record the question, switch the host to question mode, then
        // post the request.
        getViewModel().addQuestion(question)
        callbacks?.onModeChanged(true)
        getViewModel().postAskGtp(question)
    }

    private fun hideKeyboard(editText: EditText) {
        editText.clearFocus()
        val imm: InputMethodManager? =
            App.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Flag 0 hides the keyboard with no extra hide flags.
        imm?.hideSoftInputFromWindow(editText.getWindowToken(), 0)
    }

    /**
     * 初始化 RecyclerView
     */
    private fun setupRecycler() {
        getBinding().btnSend.setOnClickListener { view: View ->
            onSendClick(view)
        }

        val listView = getBinding().rvChatList
        // A vertical layout that is not reversed, so later entries appear below earlier ones.
        listView.layoutManager = LinearLayoutManager(
            listView.getContext(),
            RecyclerView.VERTICAL,
            false
        )
        listView.adapter = getChatAdapter()
        val spaceItemDecoration: ItemDecoration = object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no
                // adapter position, and that case takes the else branch.
                val position = parent.getChildAdapterPosition(view)
                // 第一項頂部加 padding
                if (position == 0) {
                    // The first item gets 10dp on its left, top and right. Every other item gets
                    // only 10dp on each side, and no item gets bottom spacing.
                    outRect.set(
                        DimenUtils.dpToPx(10),
                        DimenUtils.dpToPx(10),
                        DimenUtils.dpToPx(10),
                        0
                    )
                } else {
                    outRect.set(
                        DimenUtils.dpToPx(10), // left
                        0, // top
                        DimenUtils.dpToPx(10), // right
                        0
                    ) // bottom
                }
            }
        }
        listView.addItemDecoration(spaceItemDecoration)
    }

    /**
     * 按下「送出」按鈕時呼叫 ViewModel 的提問方法
     */
    private fun onSendClick(view: View) {
        val question: String = getBinding().edChatInput.getText().toString()
        // Empty and whitespace-only input, such as "   ", is dropped without hiding the keyboard.
        if (question.isNullOrBlank()) {
            // 空字串不送出
            return
        }
        // The input text isn't cleared here, so it stays in the field after sending.
        hideKeyboard(getBinding().edChatInput)
        
        sendQuestion(question)
    }
}
