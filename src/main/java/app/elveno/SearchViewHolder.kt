/*
 * Hosts a multi-line chat input that submits its text through the soft keyboard's search action.
 * bind casts the item and sets up the editor. The editor's action listener passes non-empty text
 * to the EditChatListener given through setListener, then clears focus and hides the keyboard. The
 * text stays in the field until clearText is called.
 */
package app.elveno

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.binding.GptItemBinding
import com.fe.calroro.model.CmsItemVO

class SearchViewHolder(
    private val binding: GptItemBinding
): BaseViewHolder(binding.root) {
    private var listener: BannerViewHolder.EditChatListener? = null
    fun getListener(): BannerViewHolder.EditChatListener? = listener
    fun setListener(listener: BannerViewHolder.EditChatListener?) {
        this.listener = listener
    }
    
    override fun initViews() {
    }
    
    override fun bind(item: Any?) {
        // The item must be a CmsItemVO or null; any other type makes the cast throw.
        setupEditor(item as CmsItemVO?)
    }

    fun setupEditor(gptItem: CmsItemVO?) {
        // 確保有複數行及換行功能
        binding.etChat.setHorizontallyScrolling(false)
        binding.etChat.setMaxLines(Integer.MAX_VALUE)

        // 設定輸入的動作監聽
        binding.etChat.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Other actions return false, so the default editor handling still applies to
                // them.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false
                }

                v
                    ?.text
                    ?.takeIf { it.isNotEmpty() }
                    ?.toString()
                    ?.let { text ->
                        listener?.onEditChat(text)
                    }

                // Focus is dropped and the keyboard hidden even when the text was empty, and
                // returning true marks the search action as consumed.
                binding.etChat.clearFocus()

                // hide keyboard
                val imm = binding.etChat
                    .context
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as? InputMethodManager

                // 隱藏輸入法
                imm?.hideSoftInputFromWindow(binding.etChat.windowToken, 0) 

                return true
            }
        })
    }

    fun clearText() {
        binding.etChat.text.clear()
    }
}
