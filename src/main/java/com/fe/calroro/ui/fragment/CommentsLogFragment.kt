/*
 * Shows a two-tab list, comments and logs, inside one RecyclerView. A tab click sets tabType and
 * calls updateTabUi, which marks the selected tab, shows the loading view, asks the view model for
 * that tab's data and swaps in the matching adapter. The observers registered in observeData hide
 * the loading view and either submit the items or show the empty text. Item clicks go to the host
 * activity through Listener, open a product through ProductViewLauncher, or open media in
 * PhotoGalleryActivity.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.CommentsLogBinding
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.CommentsList
import com.fe.calroro.model.MediaPickInfo
import com.fe.calroro.model.Photo
import com.fe.calroro.ui.activity.PhotoGalleryActivity
import com.fe.calroro.ui.adapter.CommentAdapter
import com.fe.calroro.ui.adapter.CommentsAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.CommentsLogViewModel
import decoration.SpacingItemDecoration
import util.DimenUtils

class CommentsLogFragment : Fragment() {
    /**
     * The host activity implements this to receive clicks; onAttach picks it up.
     */
    interface Listener {
        fun onCommentClick(data: CommentsDetail?)
        fun onLoadMore()
    }

    companion object {
        fun create(): CommentsLogFragment {
            return CommentsLogFragment()
        }
    }

    private var _binding: CommentsLogBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding: CommentsLogBinding get() = _binding!!
    private var listener: Listener? = null

    /**
     * Created on first use, which is the first updateTabUi call, and scoped to this fragment.
     */
    private val viewModel: CommentsLogViewModel by lazy { createViewModel() }
    private lateinit var loadingView: LoadingView
    /**
     * Starts on LOGS, so the first load requests fetchReviewsDone and shows logsAdapter.
     */
    private var tabType = CommentsLogViewModel.TabType.LOGS
    private val productHelper: ProductViewLauncher by lazy { createProductHelper() }

    private val commentsAdapter: CommentAdapter by lazy { createCommentsAdapter() }
    private val logsAdapter: CommentsAdapter by lazy { createLogsAdapter() }

    private fun createViewModel(): CommentsLogViewModel {
        return ViewModelProvider(this).get(CommentsLogViewModel::class.java)
    }

    private fun setupViews() {
        // loadingView must be assigned here, before updateTabUi at the end of this method calls
        // show() on it.
        loadingView = LoadingView(binding.loadingView).apply { setupClick() }
        binding.rvCommentList.run {
            // One span in vertical orientation gives a single-column list.
            val lg = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            layoutManager = lg
            adapter = if (tabType == CommentsLogViewModel.TabType.COMMENTS) commentsAdapter else logsAdapter

            // The four spacing values are given in dp and converted to pixels by DimenUtils.dp.
            addItemDecoration(
                SpacingItemDecoration(
                    DimenUtils.dp(5),
                    DimenUtils.dp(10),
                    DimenUtils.dp(5),
                    DimenUtils.dp(10)
                )
            )
        }

        // Starts the first fetch for the default tab.
        updateTabUi()
        binding.tvComments.setOnClickListener { onCommentsTabClick(it) }
        binding.tvLogs.setOnClickListener { onLogsTabClick(it) }
    }

    private fun onCommentsTabClick(view: View) {
        // Tapping the tab that is already selected still runs updateTabUi, so its data is fetched
        // again.
        tabType = CommentsLogViewModel.TabType.COMMENTS
        updateTabUi()
    }

    private fun onLogsTabClick(view: View) {
        tabType = CommentsLogViewModel.TabType.LOGS
        updateTabUi()
    }



    private fun createProductHelper() = (context ?: binding.root.context)!!.run { ProductViewLauncher(this) }


    private fun updateTabUi() {
        when (tabType) {
            CommentsLogViewModel.TabType.COMMENTS -> {
                binding.run {
                    tvComments.isSelected = true
                    tvLogs.isSelected = false
                }
                loadingView.show()
                viewModel.fetchCommentsLog()
            }
            else -> {
                binding.run {
                    tvComments.isSelected = false
                    tvLogs.isSelected = true
                }
                loadingView.show()
                viewModel.fetchReviewsDone()
            }
        }
        // Each adapter is created only once, so switching back shows that tab's last submitted
        // list until new data arrives.
        binding.rvCommentList.run {
            adapter = if (tabType == CommentsLogViewModel.TabType.COMMENTS) commentsAdapter else logsAdapter
        }
    }

    private fun observeData() {
        viewModel.comments.observe(viewLifecycleOwner) { onCommentsLoaded(it) }
        viewModel.reviewsDone.observe(viewLifecycleOwner) { onLogsLoaded(it) }
    }

    private fun onCommentsLoaded(data: CommentsList?) {
        loadingView.hide()
        // takeIf turns an empty list into null, so null data, null items and zero items all take
        // the else branch. For example, reviewItems = [] gives items = null and tvEmpty becomes
        // visible, while the adapter keeps whatever list it had.
        val items = data?.reviewItems?.takeIf { it.isNotEmpty() }
        if (items != null) {
            commentsAdapter.ticketTitle = data.title
            commentsAdapter.submitList(items)
            binding.tvEmpty.visibility = View.GONE
        } else {
            binding.tvEmpty.visibility = View.VISIBLE
        }
    }


    private fun onLogsLoaded(data: CommentsList?) {
        loadingView.hide()
        val items = data?.reviewItems?.takeIf { it.isNotEmpty() }
        if (items != null) {
            commentsAdapter.ticketTitle = data.title
            logsAdapter.submitList(items)
            binding.tvEmpty.visibility = View.GONE
        } else {
            binding.tvEmpty.visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if the activity does not implement Listener; every call through it uses ?.,
        // so those clicks then do nothing.
        listener = activity as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CommentsLogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews requests the first fetch before observeData registers the observers that
        // handle the result.
        setupViews()
        observeData()
    }




    private fun createCommentsAdapter(): CommentAdapter {
        return CommentAdapter(object : CommentAdapter.CommentListener {
            /**
             * 留言被點擊
             */
            override fun onCommentClick(data: CommentsDetail) {
                listener?.onCommentClick(data)
            }

            // A title click is passed to the host as onLoadMore.
            override fun onTitleClick() {
                listener?.onLoadMore()
            }

            override fun onMoreClick(data: CommentsDetail) {
                // A null or blank productId is ignored; only a non-blank id opens the product.
                data.productId?.takeUnless { it.isBlank() }?.let { pid ->
                    productHelper.openProduct(pid)
                }
            }
        })
    }

    private fun createLogsAdapter(): CommentsAdapter {
        return CommentsAdapter(false, object : CommentsAdapter.CommentActionListener {
            /**
             * 開啟圖片/影片大圖
             */
            override fun onMaterialsChanged(materials: List<MediaPickInfo>) {
                /**
                 * 有選媒體
                 */
                var photoData = materials
                    ?.map { data ->
                        val isVideo = data.type == "VIDEO"
                        // An item whose type is "VIDEO" uses its url as videoUrl. Any other item
                        // uses its uri as a string instead.
                        Photo(
                            data.url.toString(),
                            isVideo,
                            videoUrl = if(isVideo) data.url else data.uri.toString()
                        )
                    }
                    ?.toCollection(ArrayList())
                val intent = Intent(this@CommentsLogFragment.context, PhotoGalleryActivity::class.java)
                val bundle = Bundle()
                // The photo list goes into a Bundle under "product_photos", and that Bundle is
                // attached to the intent as the "data" extra.
                bundle.putSerializable("product_photos", photoData as java.io.Serializable)
                intent.putExtra("data", bundle)
                startActivity(intent)
            }

            /**
             * 查看商品
             */
            override fun onCommentClick(data: CommentsDetail) {
                // As in the comments adapter, only a non-blank productId opens the product.
                data.productId?.takeUnless { it.isBlank() }?.let { pid ->
                    productHelper.openProduct(pid)
                }
            }
        })
    }
}
