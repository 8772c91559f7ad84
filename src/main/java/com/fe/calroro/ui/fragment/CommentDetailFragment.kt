/*
 * Lets the user rate a product, write a comment and attach picked images and videos, then hands
 * the result to CommentDetailViewModel for upload. The product detail arrives through the argument
 * bundle built by newInstance and is read in onCreate, while initView wires the media strip, the
 * picker and the submit button. Picks come back in onActivityResult into mediaList, which is
 * checked against the photo and video limits before the adapter is refreshed. On submit each
 * picked URI is copied on the IO dispatcher into a cache folder, the files go to postComment, and
 * doneInfo decides between returning to the host and showing an error dialog; onDestroy deletes
 * that folder.
 */
package com.fe.calroro.ui.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fe.calroro.App
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.MediaPickInfo
import com.fe.calroro.model.Photo
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.activity.PhotoGalleryActivity
import decoration.SpacingItemDecoration
import com.fe.calroro.ui.adapter.MediaPickAdapter
import com.fe.calroro.ui.customview.CustomAlertDialog
import com.fe.calroro.ui.customview.LoadingView
import util.DimenUtils
import com.fe.calroro.viewmodel.CommentDetailViewModel
import com.calroro.mobileapp.R
import app.binding.CommentDetailBinding
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentDetailFragment : Fragment() {

    private val logTag = CommentDetailFragment::class.java.simpleName
    /**
     * Set only when the activity implements Host; otherwise it stays null and every goBack or
     * showMessage call is skipped through the safe call.
     */
    private var host : Host? = null
    private var binding: CommentDetailBinding?  = null
    /**
     * Throws if read before onCreateView has assigned binding.
     */
    private val getBinding get() = binding!!
    private lateinit var loadingView: LoadingView

    private var detail: CommentsDetail? = null
    /**
     * Null until the first submit runs createUploadCacheDir, so deleteUploadCache does nothing if
     * the user never submitted.
     */
    private var uploadDir: File? = null

    private val viewModel by lazy { ViewModelProvider(this)[CommentDetailViewModel::class.java] }
    private val provider by lazy { ImageLoader.getInstance() }
    private val mediaAdapter by lazy { createAdapter() }
    /**
     * Limits checked by hasValidMediaCount after every pick: five photos and one video.
     */
    private val maxPhotos = 5
    private val maxVideos = 1
    /**
     * Ties the chooser started in openMediaPicker to the result handled in onActivityResult.
     */
    private val pickRequestCode = 123
    /**
     * The same list object is handed to the adapter, so every change to it must be followed by a
     * full adapter refresh.
     */
    private val mediaList = arrayListOf<MediaPickInfo>() // 儲存所選媒體

    companion object {
        internal fun newInstance(data: CommentsDetail): CommentDetailFragment {
            val f = CommentDetailFragment()
            val bundle = Bundle()
            // The key must match the one read back in onCreate, or detail ends up null.
            bundle.putSerializable("comment_detail", data)
            f.arguments = bundle
            return f
        }
    }

    /** 呼叫方需實作這個 interface */
    interface Host {
        fun goBack()
        fun showMessage(message: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = activity as? Host
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        detail = arguments?.getSerializable("comment_detail") as? CommentsDetail
        // The result arrives through the announcement observer in observeViewModel and is shown by
        // the host.
        viewModel.fetchReviewsAnnouncement()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CommentDetailBinding.inflate(layoutInflater, container, false)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must run first because it assigns the lateinit loadingView that the doneInfo
        // observer calls hide on.
        initView()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteUploadCache()
    }

    private fun observeViewModel() = with(viewModel) {
        announcement.observe(viewLifecycleOwner) { host?.showMessage(it) }
        doneInfo.observe(viewLifecycleOwner) {
            loadingView.hide()
            // Status is compared against enum ordinals: SUCCESS returns to the host,
            // MEDIA_TO_LARGE shows the size message, and any other status, including a null
            // result, shows the server message or the generic failure text.
            if (it?.status == CommentDetailViewModel.UploadState.SUCCESS.ordinal) {
                host?.goBack()
            } else if (it?.status == CommentDetailViewModel.UploadState.MEDIA_TO_LARGE.ordinal) {
                showErrorDialog(getString(R.string.reviews_upload_media_to_large))
            } else {
                showErrorDialog(it?.message ?: getString(R.string.reviews_upload_fail))
            }
        }
    }

    private fun hasValidMediaCount(): Boolean {
        // Any type other than "VIDEO" counts as a photo; for example, five images and one video
        // pass, while six images or two videos fail.
        val photoCount = mediaList.count { it.type != "VIDEO" }
        val videoCount = mediaList.count { it.type == "VIDEO" }
        return photoCount <= maxPhotos && videoCount <= maxVideos
    }

    private fun createAdapter(): MediaPickAdapter {
        return MediaPickAdapter(true, object : MediaPickAdapter.OnMediaPickListener {
            override fun onPreview(data: MediaPickInfo) {
                // Works on a copy so mediaList keeps its order; tapping B in [A, B, C] sends [B,
                // A, C] to the gallery.
                val sortList = ArrayList(mediaList).apply {
                    remove(data)
                    add(0, data)
                }
                val urls = arrayListOf<Photo>().apply {
                    sortList.forEach {
                        val isVideo = it.type == "VIDEO"
                        add(Photo(it.uri.toString(), isVideo))
                    }
                }
                val intent = Intent(context, PhotoGalleryActivity::class.java)
                val bundle = Bundle()
                // The photo list is nested in a bundle stored under the "data" extra.
                bundle.putSerializable("product_photos", urls)
                intent.putExtra("data", bundle)
                startActivity(intent)
            }

            override fun onRemove(data: MediaPickInfo) {
                mediaList.remove(data)
                refreshMediaList()
            }
        })
    }

    private fun initView() {
        // mediaList is a fragment field, so it is emptied whenever the view is rebuilt and earlier
        // picks are not shown again.
        mediaList.clear()
        loadingView = LoadingView(getBinding.loadingView).apply { setupClick() }
        provider.loadImageWithPlaceholder(detail?.imgUrl, R.drawable.default_ic_glide, getBinding.productImage)
        detail?.productName?.takeIf { it.isNotBlank() }?.let { getBinding.productText.text = it }
        getBinding.submitButton.setOnClickListener { submitComment(it) }

        getBinding.imagesList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mediaAdapter
            addItemDecoration(SpacingItemDecoration(
                DimenUtils.dp(5),
                DimenUtils.dp(10),
                DimenUtils.dp(5),
                DimenUtils.dp(0)
            ))
        }

        getBinding.imageUploadView.setOnClickListener { openMediaPicker(it) }
    }

    private fun refreshMediaList() {
        mediaAdapter.submitList(mediaList)
        // The explicit full refresh makes the rows redraw even though the resubmitted list is the
        // same object that was changed in place.
        mediaAdapter.notifyDataSetChanged()
    }

    private fun submitComment(view: View) {
        hideKeyboard() // 收起鍵盤
        loadingView.show()
        // The member id, text and rating are written into detail before the copy starts; a rating
        // of 4 stars becomes "4.0".
        detail?.memberId = UserSessionManager.getInstance().memberId
        detail?.description = getBinding.commentInput.text.toString()
        detail?.evalScore = getBinding.rateBar.rating.toString()
        // The application context is captured for the background copy instead of the fragment's
        // context.
        val appContext = getBinding.root.context.applicationContext
        // Only entries with both a URI and a type are uploaded.
        val itemUris = mediaList.filter { it.uri != null && it.type != null }
            .mapNotNull { it.uri }
        // Tied to the view lifecycle, so leaving the screen cancels a copy that is still running.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // If uploadDir is still null the copy is skipped and an empty file list is posted.
                val files: List<File> = withContext(Dispatchers.IO) {
                    createUploadCacheDir(appContext)
                    uploadDir?.let { dir ->
                        itemUris.map { uri -> copyUriToFile(appContext, dir, uri) }
                    } ?: emptyList()
                }
                viewModel.postComment(detail, files)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                App.logError(logTag, "copy media failed: ${e.message}")
                loadingView.hide()
                showErrorDialog(getString(R.string.reviews_upload_fail))
            }
        }
    }

    private fun showErrorDialog(message: String) {
        CustomAlertDialog(context, R.style.AppDialog).apply {
            setContent(message, null)
            setRightButton(getString(R.string.dialog_alert_button_confirm)) { onAlertConfirm() }
            setCancelable(true)
        }.dialog.show()
    }

    private fun onAlertConfirm() {
    }

    private fun hideKeyboard() {
        val imm = getBinding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(getBinding.root.windowToken, 0)
    }

    private fun openMediaPicker(view: View) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*" // 允許所有文件類型
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        startActivityForResult(Intent.createChooser(intent, "Select Images or Videos"), pickRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            val selectedUris = mutableListOf<Uri>()
            // 處理多選圖片
            data?.clipData?.let { clipData ->
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    selectedUris.add(uri)
                }
            }
            // 處理單選圖片或視頻
            data?.data?.let { uri ->
                selectedUris.add(uri)
            }

            // 過濾文件類型
            val previousSize = mediaList.size
            for (uri in selectedUris) {
                // The type comes from the content resolver; URIs with no type, or a type that is
                // neither image nor video, are dropped without notice.
                val mimeType = context?.contentResolver?.getType(uri)
                if (mimeType != null && mimeType.startsWith("image/")) {
                    // 圖片類型
                    mediaList.add(MediaPickInfo(uri = uri, type = "IMAGE"))
                } else if (mimeType != null && mimeType.startsWith("video/")) {
                    // 視頻類型
                    mediaList.add(MediaPickInfo(uri = uri, type = "VIDEO"))
                }
            }
            // On failure the new picks are removed again from mediaList and the adapter refresh
            // is skipped.
            if (hasValidMediaCount()) {
                mediaAdapter.submitList(mediaList)
                mediaAdapter.notifyDataSetChanged()
            } else {
                // For example, with four items already picked and three new images the list grows
                // to seven, fails the limit and is cut back to the original four.
                mediaList.subList(previousSize, mediaList.size).clear()
                showErrorDialog(getString(R.string.reviews_upload_image_hint))
            }
        }
    }


    private fun copyUriToFile(context: Context, parentFile: File, uri: Uri): File {
        val fileExtension = getFileExtension(context, uri) // 動態獲取擴展名
        // Failing to open the stream throws, which submitComment catches and reports as an upload
        // failure.
        val inputStream = context.contentResolver.openInputStream(uri)
            ?: throw IllegalArgumentException("Cannot open input stream")
        // The random UUID keeps names unique within the shared cache folder across several
        // submits.
        val tempFile = File(parentFile, "file_${UUID.randomUUID()}.$fileExtension")
        tempFile.outputStream().use { output ->
            inputStream.copyTo(output)
        }
        App.logDebug(logTag, "tempFile: ${tempFile.name}")
        return tempFile
    }

    private fun getFileExtension(context: Context, uri: Uri): String {
        // 嘗試從 URI 獲取 MIME 類型
        val mimeType = context.contentResolver.getType(uri)
        // For example, "image/jpeg" maps to "jpg"; a null or unknown MIME type yields no extension
        // and falls through to the display name.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        if (!extension.isNullOrEmpty()) {
            return extension
        }

        // 如果 MIME 類型無效，從文件名提取擴展名
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // A display name such as "clip.mp4" gives "mp4"; "bin" is returned only when the
                // query returns no row or no name column.
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    val displayName = cursor.getString(nameIndex)
                    return displayName.substringAfterLast('.', "") // 提取擴展名，若無則為空字串
                }
            }
        }
        return "bin" // 最後備用值
    }

    private fun createUploadCacheDir(context: Context) {
        val folder = File(context.cacheDir, "uploadImage")
        if (!folder.exists()) {
            // A failed mkdirs is only logged; uploadDir is still set, so the following copy fails
            // and is caught in submitComment.
            val result = folder.mkdirs()
            if (result) App.logDebug(logTag, "Folder created successfully")
            else App.logDebug(logTag, "Failed to create folder")
        }
        uploadDir = folder
    }

    private fun deleteUploadCache() {
        uploadDir?.takeIf { it.exists() }?.also {
            // Runs from onDestroy and removes every copied file along with the folder.
            val success = deleteRecursively(it)
            App.logDebug(logTag, "delete: $success")
        }
    }

    // 遞歸刪除資料夾及其內容
    private fun deleteRecursively(folder: File): Boolean {
        // Children are removed first because File.delete cannot remove a folder that still has
        // contents; only the result of the final delete is returned.
        if (folder.isDirectory) {
            folder.listFiles()?.forEach { file ->
                if (file.isDirectory) {
                    deleteRecursively(file)
                } else {
                    file.delete()
                }
            }
        }
        return folder.delete() // 刪除空資料夾或檔案
    }
}
