/*
 * Shows a horizontally scrolling list of AI keywords read from a Bundle, laid out in two rows. The
 * constructor builds the RecyclerView once; each bind then passes the new list to the adapter,
 * hides the whole row when the list is missing or empty, and picks a background color from
 * EncryptedPrefs. The click listener given to the constructor is handed to the adapter when it is
 * first created.
 */
package app.elveno

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.AiKeywordBinding
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.AiKeyword
import com.calroro.mobileapp.R
import util.DimenUtils

class AiKeywordListViewHolder(
    vb: AiKeywordBinding,
    private val listener: AiKeywordAdapter.OnKeywordClickListener?
) : BaseViewHolder(vb.getRoot()) {
    private fun getAdapter(): AiKeywordAdapter {
        return adapter.value
    }

    private fun createAdapter(): AiKeywordAdapter {
        val adapter = AiKeywordAdapter()
        adapter.setClickListener(listener)
        return adapter
    }

    private val binding: AiKeywordBinding = vb
    /**
     * The adapter is created lazily with the constructor's listener, so every later getAdapter
     * call returns that same instance.
     */
    private val adapter: Lazy<AiKeywordAdapter> = lazy { createAdapter() }

    /**
     * Kotlin runs initializers in declaration order, so binding and adapter above are already set
     * when setupRecycler runs here.
     */
    init {
        setupRecycler()
    }

    private fun setupRecycler() {
        val recyclerView = binding.rvKeyword
        // With HORIZONTAL orientation the span count of 2 means two rows, and the list scrolls
        // sideways.
        recyclerView.setLayoutManager(
            StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.HORIZONTAL
            )
        )
        recyclerView.setAdapter(getAdapter())
        // This runs only from init, so the decoration is added once per holder and is not stacked
        // again on rebinds.
        recyclerView.addItemDecoration(ItemSpacingDecoration())
    }

    override fun bind(data: Any?) {
        bindData(data as Bundle?)
    }

    override fun bindViews() {}
    fun bindData(bundle: Bundle?) {
        // keywords is null when the bundle is null or has no "data" entry.
        val keywords = bundle?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableArrayList("data", AiKeyword::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableArrayList<AiKeyword>("data")
            }
        }

        getAdapter().setItems(keywords)
        getAdapter().submitList(keywords)

        // The whole row is hidden when keywords is null or empty.
        binding.getRoot().setVisibility(if (keywords?.isNotEmpty() == true) View.VISIBLE else View.GONE)

        if (EncryptedPrefs.isBsiteConfigEmpty()) {
            binding.getRoot().setBackgroundResource(R.color.gray_7d7c7c)
        } else {
            binding.getRoot().setBackgroundResource(R.color.default_bsite_header_background)
        }
    }

    internal class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // Even adapter positions get 15dp below and odd ones get none. For example, position 4
            // gets left 0, right 5dp and bottom 15dp. A detached view reports -1, and -1 % 2 is
            // -1, so it falls into the zero case.
            val bottom = if (position % 2 == 0) {
                DimenUtils.dp(15)
            } else {
                // odd items zero space
                0
            }

            // extra start space for the first column
            if (position == 0 || position == 1) {
                // The first two positions, one per row, get an extra 35dp on the left edge.
                outRect.set(DimenUtils.dp(35), 0, DimenUtils.dp(5), bottom)
            } else {
                outRect.set(0, 0, DimenUtils.dp(5), bottom)
            }
        }
    }
}
