/*
 * Shows the reviews for one product in a single-column list and opens a photo gallery when a
 * review's media is tapped. The product id travels from newInstance through the fragment arguments
 * into onCreate, and is then passed to the view model once the view exists. onViewCreated first
 * builds the loading view and list, then subscribes to the view model's reviews data, and only
 * then asks for a fetch. Each update hides the loading view and either fills the adapter or
 * reveals the empty text.
 */
package com.fe.calroro.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.MediaPickInfo
import com.fe.calroro.model.Photo
import com.fe.calroro.ui.activity.PhotoGalleryActivity
import com.fe.calroro.ui.adapter.CommentsAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.ReviewsListViewModel
import app.binding.ReviewsListBinding
import decoration.SpacingItemDecoration
import util.dpToPx
import java.io.Serializable

class ReviewsListFragment : Fragment() {

    companion object {
        /**
         * A null pid is still stored, so productId stays null and that null is what reaches
         * fetchReviewsListLog.
         */
        fun newInstance(pid: String?): ReviewsListFragment {
            val fragment = ReviewsListFragment()
            val args = Bundle()
            args.putString("pid", pid)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: ReviewsListBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding.
     */
    private val getBinding get() = binding!!

    /**
     * Created on first access and scoped to this fragment, so the same view model instance is
     * returned while the fragment lives.
     */
    private val viewModel: ReviewsListViewModel by lazy { createViewModel() }
    private val adapter: CommentsAdapter by lazy { createAdapter() }
    private var productId: String? = null

    private lateinit var loadingView: LoadingView

    private fun setupRecyclerView() {
        // loadingView is lateinit, so this must run before applyReviews can be called by the
        // observer.
        loadingView = LoadingView(getBinding.loadingView)
        loadingView.setupClick()
        loadingView.show()
        getBinding.rvCommentList.apply {
            // One span makes the staggered grid a single vertical column.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = getAdapter
            addItemDecoration(SpacingItemDecoration(dpToPx(5), dpToPx(10), dpToPx(5), dpToPx(10)))
        }
    }

    private val getAdapter get() = adapter

    private fun createAdapter() = CommentsAdapter(true, object : CommentsAdapter.CommentActionListener {
        override fun onCommentClick(data: CommentsDetail) {
        }

        override fun onMaterialsChanged(list: List<MediaPickInfo>) {
            // Videos are opened by their URL, images by their local URI
            val photos = list.map { Photo(it.url.toString(), it.type == "VIDEO", null, null, false, if (it.type == "VIDEO") it.url else it.uri.toString()) }
            val intent = Intent(context, PhotoGalleryActivity::class.java)
            // The photo list sits inside a nested Bundle under "product_photos", which in turn is
            // the "data" extra of the intent.
            val data = Bundle().apply { putSerializable("product_photos", photos as Serializable) }
            intent.putExtra("data", data)
            startActivity(intent)
        }
    })

    private val getViewModel get() = viewModel

    private fun createViewModel() = ViewModelProvider(this)[ReviewsListViewModel::class.java]

    private fun observeReviews() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        getViewModel.getReviewsData().observe(viewLifecycleOwner) { resource ->
            applyReviews(resource)
        }
    }

    private fun applyReviews(resource: List<Any>?) {
        loadingView.hide()
        // Only null reveals the empty text; a non-null list, even an empty one, hides it.
        if (resource != null) {
            getBinding.tvEmpty.visibility = View.GONE
            // Entries that are not CommentsDetail are dropped, so a list of 3 items holding 2
            // CommentsDetail submits 2 rows.
            adapter.submitList(resource.filterIsInstance<CommentsDetail>())
        } else {
            getBinding.tvEmpty.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productId = arguments?.getString("pid")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReviewsListBinding.inflate(layoutInflater, container, false)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        // Observing before the fetch lets the first result go through applyReviews.
        observeReviews()
        getViewModel.fetchReviewsListLog(productId)
    }
}
