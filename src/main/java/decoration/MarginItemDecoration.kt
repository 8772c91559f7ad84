package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Margins around the cells of the home grid: cells narrower than the row share the horizontal
 * margin between their columns, and every cell gets the vertical margin below it. Rows that span
 * the whole width keep their own edges.
 */
class MarginItemDecoration(
    private val horizontal: Int,
    private val vertical: Int,
    private var spanCount: Int
) : RecyclerView.ItemDecoration() {

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        if (params == null || spanCount <= 1 || params.spanSize >= spanCount) {
            return
        }
        val column = params.spanIndex
        outRect.left = horizontal - column * horizontal / spanCount
        outRect.right = (column + 1) * horizontal / spanCount
        outRect.bottom = vertical
    }
}
