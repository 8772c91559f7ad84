/*
 * Downloads a PDF from the URL in the launching intent with the system DownloadManager, waits for
 * the completion broadcast, renders every page to a bitmap off the main thread, and lists the
 * bitmaps vertically. Both onCreate and onNewIntent read the extras and call setupViews, which
 * sets up the toolbar and the list and then starts the download. The receiver acts only on the id
 * stored in downloadId, queries its status, and passes a successful local file to a
 * lifecycle-bound render coroutine. A progress dialog covers the flow, and failure paths dismiss
 * it and show the empty message. The share button sends the downloaded file, which is deleted in
 * onDestroy.
 */
package com.fe.calroro.ui

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.View
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PdfPageBinding
import com.fe.calroro.App
import com.fe.calroro.helper.CartToolbarController
import com.fe.calroro.ui.adapter.BitmapAdapter
import com.fe.calroro.ui.customview.FullScreenDialog
import com.calroro.mobileapp.R
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.setSystemBarColors

class PdfPageActivity : AppCompatActivity() {

    private val tag: String = PdfPageActivity::class.java.simpleName

    private lateinit var binding: PdfPageBinding

    private val toolBarHelper: CartToolbarController by lazy { createToolBarHelper() }

    private var downloadUrl: String? = null
    private var dealId: String? = null
    private var invoiceReceipt: Boolean = false
    private var allowanceReceipt: Boolean = false

    private val progressDialogHelper by lazy { createProgressDialogHelper() }
    private val adapter by lazy { createAdapter() }
    /**
     * -1 means nothing has been enqueued yet. Each startDownload overwrites it, so only the latest
     * download's completion is acted on.
     */
    private var downloadId: Long = -1
    /**
     * This is set only once a download has finished and resolved to a local file. Until then,
     * sharing does nothing.
     */
    private var pdfFile: File? = null
    /**
     * Kept so that a later render cancels an earlier one still running, for example after
     * onNewIntent starts a second download.
     */
    private var renderJob: Job? = null
    /**
     * setupViews can run more than once, so this flag prevents registering twice and skips
     * unregistering when nothing was registered.
     */
    private var receiverRegistered: Boolean = false

    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action?.takeIf { it.isNotEmpty() } ?: return
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                val completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                // Completions with other ids are ignored, including earlier downloads replaced by
                // a newer startDownload.
                if (completedId != -1L && completedId == downloadId) {
                    queryDownloadStatus(completedId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PdfPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSystemBarColors(
            binding.statusBarBg,
            binding.navBarBg,
            binding.mainView,
            true
        )

        readIntentExtras(intent)
        setupViews()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        readIntentExtras(intent)
        setupViews()
    }

    override fun onDestroy() {
        unregisterDownloadReceiver()
        super.onDestroy()
        // Only the most recently opened file is tracked and deleted. Files from earlier intents
        // stay on disk.
        pdfFile?.takeIf { it.exists() }?.delete()
    }

    private fun readIntentExtras(intent: Intent) {
        intent.extras?.let {
            downloadUrl = it.getString("com.fe.calroro.data")
            dealId = it.getString("dealId")
            invoiceReceipt = it.getBoolean("invoiceReceipt", false)
            allowanceReceipt = it.getBoolean("allowanceReceipt", false)
        }
    }

    private fun setupViews() {
        setupToolBar(toolBarHelper)
        binding.rvPdf.run {
            this.layoutManager = LinearLayoutManager(this@PdfPageActivity)
            this.isNestedScrollingEnabled = false
            this.adapter = this@PdfPageActivity.adapter
        }

        startDownload()
    }

    private fun setupToolBar(helper: CartToolbarController) {
        // allowanceReceipt is checked before invoiceReceipt, so if both are true the allowance
        // title wins. startDownload uses the same order for the file name.
        val title = getString(
            when {
                allowanceReceipt -> R.string.order_allowance_detail
                invoiceReceipt   -> R.string.order_invoice_detail
                else             -> R.string.page_buy_prove
            }
        )

        helper.setTitleText(title)
            .setSearchVisible(false)
            .setMoreVisible(false)
            .setShareVisible(true)
            .setCartVisible(false)
            .setBackListener(::onBackClick)
            .setShareListener(::onShareClick)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onShareClick(view: View) {
        val file = pdfFile ?: return
        // getUriForFile needs a FileProvider declared with this authority whose paths cover the
        // file. Otherwise it throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "application/pdf"
            // The ClipData together with the read-grant flag passes read permission on the URI
            // through the chooser to the app the user picks.
            clipData = ClipData.newRawUri(null, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        startActivity(Intent.createChooser(intent, null))
    }

    private fun startDownload() {
        // The dialog is shown before any early exit, so every branch below must call
        // hideProgressDialog.
        showProgressDialog()
        downloadUrl?.takeIf { it.isNotEmpty() }?.let {
            try {
                val uri = Uri.parse(it)
                // The receiver is registered before enqueue, so a completion that arrives quickly
                // is not missed.
                registerDownloadReceiver()
                val request = DownloadManager.Request(uri)
                val prefix = when {
                    allowanceReceipt -> getString(R.string.allowance)
                    invoiceReceipt   -> getString(R.string.invoice)
                    else             -> getString(R.string.page_buy_prove)
                }
                // With allowanceReceipt set and dealId "42", the title is the allowance string
                // plus "-42" and the file name adds ".pdf". A null dealId becomes the text "null".
                val fileName = "$prefix-$dealId"

                // If no MIME type is found, the request is left without one.
                getMimeType(it)?.let { type -> request.setMimeType(type) }
                request.setTitle(fileName)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "$fileName.pdf")

                val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadId = downloadManager.enqueue(request)
            } catch (e: Exception) {
                e.printStackTrace()
                hideProgressDialog(true)
            }
        } ?: hideProgressDialog(true)
    }

    private fun getMimeType(url: String): String? {
        // A URL with no recognisable extension returns null here, before the MIME lookup.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)?.takeIf { it.isNotEmpty() } ?: return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    private fun registerDownloadReceiver() {
        if (receiverRegistered) return
        // On API 34 and above, a runtime-registered receiver must declare whether it is exported.
        // It is marked exported because the completion broadcast comes from the system download
        // service, not this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ContextCompat.registerReceiver(
                this,
                downloadCompleteReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                ContextCompat.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(downloadCompleteReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
        receiverRegistered = true
    }

    private fun unregisterDownloadReceiver() {
        if (!receiverRegistered) return
        try {
            unregisterReceiver(downloadCompleteReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        receiverRegistered = false
    }

    private fun queryDownloadStatus(downloadId: Long) {
        try {
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query().apply { setFilterById(downloadId) }
            // use closes the cursor on every path, including the exceptions caught below.
            downloadManager.query(query).use { cursor ->
                if (cursor.moveToFirst()) {
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    val localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    // Any status other than successful, or a missing local URI, ends in the
                    // empty-message state.
                    if (status == DownloadManager.STATUS_SUCCESSFUL && localUri != null) {
                        openPdfFile(Uri.parse(localUri))
                    } else {
                        hideProgressDialog(true)
                    }
                } else {
                    hideProgressDialog(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgressDialog(true)
        }
    }

    private fun openPdfFile(uri: Uri?) {
        // Only file-scheme URIs can be turned into a File here. Any other scheme, or a null path,
        // is treated as a failure.
        val file = uri?.takeIf { it.scheme == "file" }?.path?.let(::File) ?: run {
            hideProgressDialog(true); return
        }
        pdfFile = file

        val width = windowManager.defaultDisplay.width
        renderJob?.cancel()
        // The launch runs on the main dispatcher, so submitList and the dialog calls touch views
        // safely. Only the rendering switches threads.
        renderJob = lifecycleScope.launch {
            try {
                val bitmaps = renderPdfPages(file, width)
                adapter.submitList(bitmaps)
                // A PDF with zero pages gives an empty list and shows the empty message.
                hideProgressDialog(bitmaps.isEmpty())
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine ends as cancelled instead of falling
                // into the generic handler and showing the empty message.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                hideProgressDialog(true)
            }
        }
    }

    private suspend fun renderPdfPages(file: File, width: Int): List<Bitmap> = withContext(Dispatchers.Default) {
        val bitmaps = ArrayList<Bitmap>()
        // The nested use blocks close the renderer first and then the descriptor, also when
        // ensureActive throws between pages.
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { pfd ->
            PdfRenderer(pfd).use { renderer ->
                repeat(renderer.pageCount) { index ->
                    ensureActive()
                    // Each page is closed by use before the next one opens, as PdfRenderer allows
                    // only one open page at a time. The cancellation check runs before each page.
                    renderer.openPage(index).use { page ->
                        val height = page.height * width / page.width
                        // The height keeps the page's aspect ratio at the screen width, using
                        // integer division. For a 612 by 792 page at width 1080: 792 × 1080 / 612
                        // = 1397.
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmaps.add(bitmap)
                    }
                }
            }
        }
        bitmaps
    }

    private fun showProgressDialog() {
        try {
            progressDialogHelper.dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(tag, "showProgressDialog Exception: $e")
        }
    }

    /**
     * The argument decides whether the empty message is shown, so callers pass true on every
     * failure path.
     */
    private fun hideProgressDialog(isEmpty: Boolean) {
        try {
            progressDialogHelper.dialog.dismiss()
            if (isEmpty) {
                binding.tvMessage.visibility = View.VISIBLE
            } else {
                binding.tvMessage.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(tag, "hideProgressDialog Exception: $e")
        }
    }

    /**
     * Lazy properties built from binding must not be read before onCreate assigns binding.
     */
    private fun createToolBarHelper() = CartToolbarController(binding.toolBar)

    private fun createAdapter() = BitmapAdapter()

    private fun createProgressDialogHelper() = FullScreenDialog(this)
}
