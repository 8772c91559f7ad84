/*
 * Lists ReviewItem entries vertically and sends taps on the question image to the listener's
 * onAddReviewClick. Views, adapter and decoration are set up once in init.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.ReviewItem
import com.fe.calroro.ui.adapter.ReviewAdapter
import com.calroro.mobileapp.R
import decoration.SpacingItemDecoration
import util.DimenUtils

class SupplierReviewViewHolder(
    itemView: View?,
    private val actionListener: ReviewAdapter.ReviewActionListener,
) : BaseViewHolder(itemView) {

    private lateinit var reviewList: RecyclerView
    private lateinit var questionImage: ImageView

    private val reviewAdapter by lazy { ReviewAdapter(actionListener)  }

    init {
        findViews()
    }

    @Suppress("UNCHECKED_CAST")
    override fun setData(data: Any?) {
        bindReviews(data as List<Any>?)
    }

    fun bindReviews(list: List<Any>?) {
        // Entries that are not ReviewItem are removed; a null list passes null to submitList.
        getAdapter().submitList(list?.filterIsInstance<ReviewItem>())
    }

    protected fun findViews() {
        questionImage = view.findViewById(R.id.imgQuestion)

        // 5dp at both sides, with no gap between rows.
        reviewList = view.findViewById<RecyclerView>(R.id.rvSupplierReview).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = getAdapter()
            // Added only from init, so the decoration is never duplicated.
            addItemDecoration(
                SpacingItemDecoration(
                    DimenUtils.dpToPx(5),
                    DimenUtils.dpToPx(0),
                    DimenUtils.dpToPx(5),
                    DimenUtils.dpToPx(0),
                )
            )
        }

        questionImage.setOnClickListener {
            actionListener.onAddReviewClick()
        }
    }

    private fun getAdapter(): ReviewAdapter {
        return reviewAdapter
    }
}
