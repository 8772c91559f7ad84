/*
 * Shows review entries in a RecyclerView. Each row has a rating, date, text, an optional product
 * name and a horizontal strip of attached media. Each row holder sets up its nested media adapter
 * once, when it is built, and on each bind only submits the new materials list to it. memberMode
 * decides whether a row shows the reviewer name or the product image with a clickable row.
 * Previewing a media item sends the listener that review's materials, reordered so the previewed
 * item comes first.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReviewsLogItemBinding
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.MediaPickInfo
import com.fe.calroro.provider.ImageLoader
import decoration.SpacingItemDecoration
import util.DimenUtils
import com.calroro.mobileapp.R

class CommentsAdapter(
    val memberMode: Boolean,
    val listener: CommentActionListener?
) : ListAdapter<CommentsDetail, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CommentsDetail>() {
            // Identity and content use the same equality check. A review whose fields changed
            // therefore counts as a different item, and DiffUtil removes and reinserts its row
            // instead of rebinding it in place.
            override fun areItemsTheSame(oldItem: CommentsDetail, newItem: CommentsDetail): Boolean {
                // 以 equals() 判斷
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: CommentsDetail, newItem: CommentsDetail): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val imageLoader: ImageLoader by lazy {
        ImageLoader.getInstance()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { comment ->
            if (holder is CommentViewHolder) {
                holder.bind(comment)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ReviewsLogItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommentViewHolder(binding)
    }

    inner class CommentViewHolder(private val binding: ReviewsLogItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // 保留 adapter 實例以便更新內容，避免每次 bind 都重建 adapter
        private val materialAdapter: MediaPickAdapter by lazy { createMaterialAdapter() }

        init {
            // setupRecycler reads materialAdapter, so the lazy nested adapter is created here,
            // during holder construction, rather than on the first bind.
            setupRecycler()
        }

        private fun setupRecycler() {
            val rv = binding.rvImages
            // 水平 LayoutManager
            rv.layoutManager = LinearLayoutManager(
                rv.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // adapter 只在初始化時設定一次，bind 時僅更新 adapter 的 list
            rv.adapter = materialAdapter

            // 圖片間距
            rv.addItemDecoration(
                SpacingItemDecoration(
                    DimenUtils.dpToPx(5),
                    DimenUtils.dpToPx(10),
                    DimenUtils.dpToPx(5),
                    DimenUtils.dpToPx(0),
                )
            )
        }

        fun bind(comment: CommentsDetail?) {
            if (comment == null) return
            // 評分、時間、文字內容
            comment.evalScore?.let { score -> if (score.isNotBlank()) binding.rankBar.rating = score.toFloat() }
            comment.evalDate?.let { date -> if (date.isNotBlank()) binding.tvTime.text = date }
            comment.description?.let { desc -> if (desc.isNotBlank()) binding.tvReviews.text = desc }
            // A non-blank name shows the label, while both a blank and a null name hide it.
            comment.productName?.let { name ->
                if (name.isNotBlank()) {
                    binding.tvProductName.text = name
                    binding.tvProductName.visibility = View.VISIBLE
                } else {
                    binding.tvProductName.visibility = View.GONE
                }
            } ?: run {
                binding.tvProductName.visibility = View.GONE
            }

            val all = comment.materials
            // The same nested adapter instance is reused for every review this holder binds; only
            // its list is replaced.
            materialAdapter.submitList(all)

            // Only in non-member mode does a tap on the whole row reach onCommentClick. In member
            // mode no click listener is set here.
            if (!memberMode) {
                // 非會員模式：顯示商品圖並綁定 root 點擊
                binding.tvName.visibility = View.GONE
                imageLoader.loadCropImage(comment.imgUrl, R.drawable.default_ic_glide, binding.imgProduct)
                binding.root.setOnClickListener { _ ->
                    listener?.onCommentClick(comment)
                }
                binding.cvProduct.visibility = View.VISIBLE
            } else {
                // 會員模式：顯示會員名稱，隱藏商品圖
                comment.memberName?.let { mem ->
                    if (mem.isNotBlank()) {
                        binding.tvName.text = mem
                        binding.tvName.visibility = View.VISIBLE
                    }
                }
                binding.cvProduct.visibility = View.GONE
            }
        }

        /**
         * 只建立一次的 adapter，並把 OnMediaPickListener 的 onPreview 回呼轉送到 CommentsAdapter 的 listener。
         * 在回呼中把被點擊的 image 移到最前方並只傳出該 comment 的新 materials。
         */
        private fun createMaterialAdapter(): MediaPickAdapter {
            return MediaPickAdapter(
                false,
                object : MediaPickAdapter.OnMediaPickListener {
                    override fun onPreview(data: MediaPickInfo) {
                        // 依 materials 反查所屬的 comment
                        val comment = getCurrentList().toList().find { it.materials?.contains(data) == true }
                        comment?.let {
                            val newList = it.materials?.toMutableList() ?: mutableListOf()
                            // With materials [A, B, C] and B previewed, removing B gives [A, C]
                            // and inserting it at index 0 gives [B, A, C]. remove drops only the
                            // first equal element.
                            newList.remove(data)
                            newList.add(0, data)
                            listener?.onMaterialsChanged(newList)
                        }
                    }

                    override fun onRemove(data: MediaPickInfo) {
                    }
                }
            )
        }
    }

    /**
     * onCommentClick fires only for non-member rows. onMaterialsChanged receives a new list, so
     * the review's own materials list is left unchanged.
     */
    interface CommentActionListener {
        fun onCommentClick(comment: CommentsDetail)
        fun onMaterialsChanged(materials: List<MediaPickInfo>)
    }
}
