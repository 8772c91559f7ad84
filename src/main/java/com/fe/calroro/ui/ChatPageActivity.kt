/*
 * Shows a customer-service conversation and sends messages into it. The conversation keys (deal,
 * order, product, spec) are read once from the intent and passed to every ChatPageViewModel load
 * and send. Results come back through the chatLogs and sendResult observers. A pending reply
 * target and media file live in fields that setReply and setMedia keep in step with their preview
 * views. A successful send clears both and reloads the log.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityChatBinding
import com.fe.calroro.model.ChatData
import com.fe.calroro.model.ChatLog
import com.fe.calroro.model.Photo
import com.fe.calroro.model.ReplyInfo
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.activity.PhotoGalleryActivity
import com.fe.calroro.ui.adapter.ChatLogAdapter
import com.fe.calroro.viewmodel.ChatPageViewModel
import com.calroro.mobileapp.R
import util.setSystemBarColors
import java.io.File

/**
 * The conversation with customer service about a deal, an order item or a product: the log, and a
 * message (optionally with one picture or video, optionally replying to a message) sent back.
 */
class ChatPageActivity : AppCompatActivity(), ChatLogAdapter.ChatListener {

    private lateinit var binding: ActivityChatBinding
    /**
     * Scoped to this activity, so it outlives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ChatPageViewModel::class.java] }
    /**
     * The activity is the adapter's ChatListener for clicks on logs, replies, URLs and images.
     */
    private val adapter by lazy { ChatLogAdapter(this) }

    private var dealId: String? = null
    private var orderId: String? = null
    private var pid: String? = null
    private var specId: String? = null
    /**
     * Only the first load uses this flag. Reloads after a send always pass false.
     */
    private var startConversation = false

    /**
     * The reply target and picked file for the next send. Both are reset only after a successful
     * send or by their close buttons.
     */
    private var replyInfo: ReplyInfo? = null
    private var mediaFile: File? = null

    /**
     * Registered as a property so it exists before the activity starts, as the result API
     * requires. A cancelled pick gives a null uri, which is ignored.
     */
    private val mediaLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { onMediaPicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.container, true)

        dealId = intent.getStringExtra("dealId")
        orderId = intent.getStringExtra("orderId")
        pid = intent.getStringExtra("pid")
        specId = intent.getStringExtra("specId")
        startConversation = intent.getBooleanExtra("startConversation", false)

        binding.rvChatList.layoutManager = LinearLayoutManager(this)
        binding.rvChatList.adapter = adapter
        binding.btnBack.setOnClickListener { finish() }
        binding.btnSend.setOnClickListener { send() }
        binding.ivClose.setOnClickListener { setReply(null) }
        binding.imgClose.setOnClickListener { setMedia(null) }
        binding.ivMedia.setOnClickListener { mediaLauncher.launch("image/*") }
        binding.announcementView.setOnClickListener {
            // Toggles the announcement between one line and unlimited lines.
            binding.tvAnnouncement.maxLines = if (binding.tvAnnouncement.maxLines == 1) Int.MAX_VALUE else 1
        }

        // The observers are attached before the first request is made.
        viewModel.chatLogs.observe(this) { showChat(it) }
        viewModel.sendResult.observe(this) { onSent(it) }
        loadChat(startConversation)
    }

    private fun loadChat(start: Boolean) {
        binding.loadingView.root.visibility = View.VISIBLE
        viewModel.postChatLogList(dealId, orderId, pid, specId, start)
    }

    private fun showChat(data: ChatData?) {
        // Any chatLogs emission, null included, hides the loading view.
        binding.loadingView.root.visibility = View.GONE
        // A null title keeps whatever title is already shown.
        data?.title?.let { binding.tvPageTitle.text = it }
        val announcement = data?.announcement
        binding.announcementView.visibility = if (announcement.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvAnnouncement.text = announcement
        // Null data or null logs become an empty list, which shows the empty-state text.
        val logs = data?.logs.orEmpty()
        binding.tvEmpty.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
        // Scrolling waits for the commit callback because the list diff is applied asynchronously.
        // For example, with 12 logs it scrolls to position 11.
        adapter.submitList(logs) {
            if (logs.isNotEmpty()) binding.rvChatList.scrollToPosition(logs.size - 1)
        }
    }

    /**
     * An empty message with no picture is not sent.
     */
    private fun send() {
        // Trimmed, so input made only of spaces counts as empty.
        val message = binding.edChatInput.text.toString().trim()
        val file = mediaFile
        if (message.isEmpty() && file == null) return
        binding.loadingView.root.visibility = View.VISIBLE
        // A blank text is sent as null. The media goes as a one-element list, or null when there
        // is none.
        viewModel.postSendChat(dealId, orderId, pid, specId, message.ifEmpty { null }, null,
            replyInfo?.messageId, file?.let { listOf(it) })
    }

    private fun onSent(success: Boolean?) {
        binding.loadingView.root.visibility = View.GONE
        // Null and false both show the error toast, and the input, reply and media are kept so the
        // send can be retried.
        if (success == true) {
            binding.edChatInput.setText("")
            setReply(null)
            setMedia(null)
            loadChat(false)
        } else {
            Toast.makeText(this, R.string.response_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setReply(info: ReplyInfo?) {
        replyInfo = info
        binding.replyView.visibility = if (info == null) View.GONE else View.VISIBLE
        binding.tvReplyUser.text = info?.title
        binding.tvReplyMessage.text = info?.message
    }

    private fun setMedia(file: File?) {
        mediaFile = file
        binding.mediaView.visibility = if (file == null) View.GONE else View.VISIBLE
        // A null file passes a null URI, which clears the preview.
        binding.imgMediaPreview.setImageURI(file?.let { Uri.fromFile(it) })
    }

    /**
     * The picked content is copied into the cache, so it can be sent as a file.
     */
    private fun onMediaPicked(uri: Uri) {
        val type = contentResolver.getType(uri)
        // The name is fixed, so each pick overwrites the same cache file. Only video/mp4 gets
        // ".mp4"; every other type gets ".jpg".
        val file = File(cacheDir, "chat_media" + if (type == "video/mp4") ".mp4" else ".jpg")
        // When the stream cannot be opened, the method returns before setMedia, so the previous
        // media stays.
        contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return
        setMedia(file)
    }

    override fun onChatLogClick(log: ChatLog) {
        // Logs without a messageId cannot be replied to.
        if (log.messageId.isNullOrEmpty()) return
        // The reply bar shows the sender name, or the log's title when the name is null.
        setReply(ReplyInfo(log.messageId, log.senderName ?: log.title, log.message))
    }

    override fun onReplyInfoClick(replyInfo: ReplyInfo?) {
        // Returns -1 when the replied message is not in the current list, and then no scroll
        // happens.
        val position = adapter.currentList.indexOfFirst { it.messageId == replyInfo?.messageId }
        if (position >= 0) binding.rvChatList.scrollToPosition(position)
    }

    override fun onUrlClick(url: String) {
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
        intent.putExtra("com.fe.calroro.weburl", url)
        startActivity(intent)
    }

    override fun onImageClick(messageId: String?, imgUrl: String) {
        val intent = Intent(this, PhotoGalleryActivity::class.java)
        val bundle = Bundle()
        // The single image is wrapped as a one-photo list under "product_photos" inside the "data"
        // bundle.
        bundle.putSerializable("product_photos", arrayListOf(Photo(imgUrl)))
        intent.putExtra("data", bundle)
        intent.putExtra("showDownload", true)
        intent.putExtra("messageId", messageId)
        startActivity(intent)
    }
}
