package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.DimenUtils

/**
 * Even gaps between the columns of a grid: each cell gives up its share of the gaps, so all
 * columns keep the same width. Items spanning the whole row get no side gaps.
 */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int = DimenUtils.dpToPx(5)
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        if (params == null || spanCount <= 1 || params.spanSize >= spanCount) {
            outRect.set(0, 0, 0, spacing)
            return
        }
        val column = params.spanIndex
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.bottom = spacing
    }
}
