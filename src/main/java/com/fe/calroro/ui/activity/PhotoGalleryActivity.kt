/*
 * Shows a swipeable gallery of the photos and video previews passed in the launching Intent, and
 * can save the current page's file. onCreate reads the photo list, finishes early when it is
 * missing or empty, then binds the views and wires a ViewPager2 to a lazily built
 * PhotoGalleryAdapter. Playback is paused on every page change and on pause, and the adapter's
 * players are released on destroy. A download runs from the button through a storage-permission
 * check, needed only below Android Q, to DownloadManager. The returned IDs go into a set, so the
 * completion receiver toasts only for downloads started here.
 */
package com.fe.calroro.ui.activity

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.binding.PhotoGalleryBinding
import com.fe.calroro.model.Photo
import com.fe.calroro.ui.adapter.PhotoGalleryAdapter
import com.calroro.mobileapp.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.setSystemBarColors

class PhotoGalleryActivity : AppCompatActivity() {

    // ================================================================
    // region 屬性宣告 — 資料與狀態
    // ================================================================

    private lateinit var vb: PhotoGalleryBinding
    /**
     * Filled once in onCreate and handed as-is to the adapter, so ViewPager positions index this
     * same list in downloadCurrentPhoto.
     */
    private var photos = mutableListOf<Photo>()
    private var showDownload = false
    /**
     * Overwritten in onCreate with "" when the extra is absent; enqueueDownload then names the
     * file with "unknown".
     */
    private var messageId = "0"

    // 本次會話送出的下載 ID，以及下載完成廣播 Receiver 的註冊狀態
    private val downloadIds = mutableSetOf<Long>()
    /**
     * Guards the unregister in onDestroy, because the receiver is registered only when
     * showDownload is true.
     */
    private var receiverRegistered = false

    // endregion

    // ================================================================
    // region 初始化與生命週期

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 從 Intent 取出照片清單，空清單或 null 直接關閉
        photos.addAll(intent?.getBundleExtra("data")?.getSerializable("product_photos") as? List<Photo> ?: return finish())
        // A missing or non-List extra already returned through the elvis above; this catches an
        // empty list. Either way vb is never assigned, which is why onDestroy checks
        // isInitialized.
        if (photos.isEmpty()) return finish()

        // 解析 Intent 參數：showDownload 控制下載按鈕顯示，messageId 用於下載檔名
        showDownload = intent?.getBooleanExtra("showDownload", false) ?: false
        messageId = intent?.getStringExtra("messageId") ?: ""

        // 使用 ViewBinding 載入佈局
        vb = PhotoGalleryBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setSystemBarColors(vb.statusBarBg, vb.navBarBg, vb.mainView, true)

        if (showDownload) {
            // Registered here rather than on demand, so completions are heard for every download
            // started during this activity's life.
            registerDownloadReceiver()
        }

        // 初始化 ViewPager 與按鈕事件
        setupViews()
    }

    override fun onDestroy() {
        // 清理空間 — 移除 ViewPager 頁面監聽器，通知 Adapter 釋放所有播放器資源
        if (::vb.isInitialized) {
            // Reading vb before assignment would throw, since onCreate can finish before inflating
            // the layout.
            vb.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
            adapter.releaseAll()
        }
        super.onDestroy()

        // 取消註冊下載完成廣播接收器
        if (receiverRegistered) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // hence the flag check and reset.
            unregisterReceiver(downloadCompleteReceiver)
            receiverRegistered = false
        }
    }

    override fun onPause() {
        // Covers leaving the screen mid-playback; swipes between pages are handled by
        // pageChangeListener.
        super.onPause()
        // Activity 暫停時暫停所有影片播放
        adapter.pauseAll()
    }

    // endregion

    // ================================================================
    // region UI 初始化與事件監聽

    /** 初始化 ViewPager、按鈕監聽器與照片資料 */
    private fun setupViews() {
        // 若允許下載則顯示下載按鈕，否則隱藏
        if (showDownload) {
            vb.btnDownload.visibility = View.VISIBLE
        } else {
            vb.btnDownload.visibility = View.GONE
        }

        // 返回按鈕 — 關閉 Activity
        vb.btnBack.setOnClickListener { finish() }
        vb.btnDownload.setOnClickListener { downloadCurrentPhoto() }

        // ViewPager2 設定 — 預載相鄰一頁、停用巢狀滑動
        vb.viewPager.apply {
            adapter = this@PhotoGalleryActivity.adapter
            // Keeps one neighbouring page on each side bound, so players may exist off screen;
            // this is why pausing targets all of them.
            offscreenPageLimit = 1

            isNestedScrollingEnabled = false
            registerOnPageChangeCallback(pageChangeListener)
        }

        // 將照片資料送入 Adapter 並從第 0 頁開始顯示
        adapter.photos = photos
        // The list is replaced wholesale, so a full refresh is used; page 0 is then selected
        // without a scroll animation.
        adapter.notifyDataSetChanged()
        vb.viewPager.setCurrentItem(0, false)
        vb.viewPager.visibility = View.VISIBLE
    }

    /** 註冊 OnPageChangeCallback 來監聽翻頁事件，確保離開頁面時暫停影片 */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Pauses every player, not just the one left behind, and resumes none.
        override fun onPageSelected(newPosition: Int) {
            // 使用者滑動到新頁面 — 暫停所有影片播放
            adapter.pauseAll()
        }
    }

    // endregion

    private val adapter: PhotoGalleryAdapter by lazy {
        // Created on first access, from setupViews or onPause. Both handlers passed in are no-ops,
        // so the adapter's video and click events have no effect here.
        PhotoGalleryAdapter(
            videoCallback = VideoEventHandler(),
            photoClickListener = VideoSelectHandler(),
            showOverlay = true
        )
    }

    // ================================================================
    // region 下載功能

    /** 下載目前顯示的照片或影片 */
    private fun downloadCurrentPhoto() {
        val position = vb.viewPager.currentItem
        // Example: with 3 photos, valid positions are 0 to 2; a position of 3 returns without
        // downloading.
        if (position < 0 || position >= photos.size) return

        val photo = photos[position]
        // 若影片預覽模式且有影片連結，下載影片連結；否則下載圖片連結
        val url = if (photo.isVideoPreview && !photo.videoUrl.isNullOrEmpty()) {
            photo.videoUrl
        } else {
            photo.url
        } ?: return
        startDownloadIfPermitted(url)
    }

    /** 檢查 API 版本決定是否需要 Runtime Permission，有權限或 API >= Q 才開始下載 */
    private fun startDownloadIfPermitted(url: String) {
        // Q and later enqueue directly with no permission check. Older versions need
        // WRITE_EXTERNAL_STORAGE before writing to public Downloads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            enqueueDownload(url)
        } else if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            enqueueDownload(url)
        } else {
            // Code 1001 is matched in onRequestPermissionsResult, which re-reads the current page.
            // If the user swiped meanwhile, the newer page is downloaded.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1001
            )
        }
    }

    /** 使用 Android DownloadManager 將檔案加入系統下載佇列 */
    private fun enqueueDownload(url: String) {
        try {
            val uri = Uri.parse(url)
            // 從 URI 取得副檔名
            val fileName = run {
                val safeName = messageId.ifEmpty { "unknown" }
                // lastPathSegment excludes any query string. Example: "clip.mp4" gives ".mp4", so
                // messageId "42" yields img_42_<millis>.mp4. A segment with no dot gives "" and no
                // extension.
                val uriExt = uri.lastPathSegment?.substringAfterLast(".", "") ?: ""
                val ext = if (uriExt.isNotEmpty()) ".$uriExt" else ""
                "img_${safeName}_${System.currentTimeMillis()}${ext}"
            }

            // The Request constructor throws for non-HTTP(S) URIs; the outer catch turns that into
            // the failure toast.
            val request = DownloadManager.Request(uri).apply {
                // 設定下載顯示標題與通知列為可見
                setTitle(fileName)
                setDescription(getString(R.string.downloading))
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // 下載到公共 Downloads 目錄
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                // 允許行動網路與漫遊下載
                setAllowedOverMetered(true)
                setAllowedOverRoaming(true)
            }

            val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            // Exceptions inside the launched coroutine never reach the outer try, so runCatching
            // handles enqueue failures. The coroutine is cancelled if the activity is destroyed
            // first.
            lifecycleScope.launch {
                val result = runCatching {
                    withContext(Dispatchers.IO) {
                        downloadManager.enqueue(request)
                    }
                }
                result
                    .onSuccess { downloadId ->
                        downloadIds.add(downloadId)
                        Toast.makeText(this@PhotoGalleryActivity, R.string.download_started, Toast.LENGTH_SHORT).show()
                    }
                    .onFailure {
                        it.printStackTrace()
                        Toast.makeText(this@PhotoGalleryActivity, R.string.download_failed, Toast.LENGTH_SHORT).show()
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /** 註冊下載完成廣播 Receiver，監聽系統下載完成事件 */
    private fun registerDownloadReceiver() {
        // Exported so the system DownloadManager broadcast can be delivered; newer Android
        // versions demand an explicit export flag for runtime registration.
        ContextCompat.registerReceiver(this, downloadCompleteReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        receiverRegistered = true
    }

    /** 下載完成廣播接收器 — 接收 DownloadManager 的 ACTION_DOWNLOAD_COMPLETE 廣播，
     *  過濾出本次會話的下載 ID 後顯示 Toast 通知 */
    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return

            val action = intent.action

            if (action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                // remove succeeds only for an ID enqueued here. Removing it also keeps a repeated
                // broadcast from toasting twice.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)

                // 只顯示本次會話的下載完成通知
                if (downloadIds.remove(downloadId)) {
                    Toast.makeText(
                        this@PhotoGalleryActivity,
                        R.string.download_complete,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    // endregion

    // ================================================================
    // region 權限請求結果處理

    /** Runtime Permission 結果回呼 — 根據使用者是否授予權限決定下載或顯示拒絕提示 */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1001 = WRITE_EXTERNAL_STORAGE 權限請求
        if (requestCode == 1001) {
            // grantResults can be empty when the request is interrupted, which is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadCurrentPhoto()
            } else {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // endregion

    private class VideoEventHandler : PhotoGalleryAdapter.VideoCallback {
        /**
         * All callbacks intentionally do nothing; the gallery relies on the adapter's own
         * handling.
         */
        override fun onYouTubeReady(view: YouTubePlayerView, videoId: String?, maskView: View) { }
        override fun onMaskClick(view: View?) { }
        override fun onPlayerReady(player: ExoPlayer, view: View) { }
    }

    private class VideoSelectHandler : PhotoGalleryAdapter.PhotoClickListener {
        override fun onPhotoClick(videoId: String) { }
    }

    companion object
}
