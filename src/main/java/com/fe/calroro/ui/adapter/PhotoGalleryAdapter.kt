/*
 * A RecyclerView adapter that shows a list of Photo items in one of three row layouts: a cropped
 * image, a YouTube player view, or a Media3 ExoPlayer video. getItemViewType picks the layout,
 * onCreateViewHolder maps that number back through PhotoViewType.fromTypeId, and onBindViewHolder
 * hands the item to the matching holder. YouTube setup, mask taps and player readiness go out
 * through VideoCallback. Each ExoPlayer a video row builds is kept in the shared activePlayers set
 * so the host can pause or release them together. A row's player is released when the row is
 * rebound or recycled.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.binding.PhotoGalleryItemBinding
import app.binding.VideoViewBinding
import app.binding.YoutubeVideoItemBinding
import com.fe.calroro.helper.YoutubeUrlParser
import com.fe.calroro.model.Photo
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.util.LinkedHashSet

class PhotoGalleryAdapter(
    private val videoCallback: VideoCallback,
    private val photoClickListener: PhotoClickListener?,
    private val showOverlay: Boolean? = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A plain property, so assigning it triggers no refresh here; a null list counts as zero
     * items.
     */
    var photos: List<Photo>? = null
    /**
     * Read at bind time and passed to both video holders, where it only switches rebateMsgMargin
     * between visible and gone.
     */
    var autoPlay = false

    private val imageLoader by lazy {
        ImageLoader.getInstance()
    }

    /**
     * Shared by the image and YouTube holders to detect YouTube links and pull out video ids.
     */
    val youTubeHelper by lazy {
        YoutubeUrlParser()
    }

    // Players currently in use, so they can be paused or released together
    private val activePlayers = LinkedHashSet<ExoPlayer>()

    override fun getItemCount(): Int = photos?.size ?: 0

    /**
     * Returns enum ordinals, which fromTypeId compares against typeId, so the two must stay equal
     * (0, 1, 2). For example, isAudio with a YouTube url gives 1, isAudio with any other url gives
     * 2, and a non-audio or null item gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        val photo = photos?.get(position)
        return if (photo?.isAudio == true) {
            if (youTubeHelper.isYoutubeUrl(photo.url)) {
                PhotoViewType.YOUTUBE_VIDEO.ordinal
            } else {
                PhotoViewType.OTHER_VIDEO.ordinal
            }
        } else {
            PhotoViewType.PHOTO.ordinal
        }
    }

    /**
     * Pauses without removing, so the same players can be resumed or released later.
     */
    fun pauseAll() {
        for (player in activePlayers) {
            player.pause()
        }
    }

    /**
     * Each player is released first, and the set is cleared afterwards so it holds no released
     * players.
     */
    fun releaseAll() {
        for (player in activePlayers) {
            player.release()
        }
        activePlayers.clear()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val size = photos?.size ?: 0
        // Skips positions past the end of the current list and any null item, leaving that row's
        // views as they were.
        if (position < size && size > 0) {
            val photo = photos?.get(position)
            photo?.let {
                if (holder is ImageViewHolder) {
                    holder.bind(it, position, itemCount)
                } else if (holder is YouTubeViewHolder) {
                    holder.bind(it, position, itemCount, autoPlay)
                } else if (holder is OtherVideoViewHolder) {
                    holder.bindVideo(it, position, itemCount, autoPlay)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any unrecognised type number falls back to the image layout.
        return when (PhotoViewType.fromTypeId(viewType)) {
            PhotoViewType.YOUTUBE_VIDEO -> {
                val youtubeItemBinding =
                    YoutubeVideoItemBinding.inflate(layoutInflater, parent, false)
                YouTubeViewHolder(youtubeItemBinding, videoCallback)
            }

            PhotoViewType.OTHER_VIDEO -> {
                val videoViewBinding = VideoViewBinding.inflate(layoutInflater, parent, false)
                OtherVideoViewHolder(videoViewBinding, videoCallback)
            }

            else -> {
                val photoGalleryItemBinding =
                    PhotoGalleryItemBinding.inflate(layoutInflater, parent, false)
                ImageViewHolder(photoGalleryItemBinding, photoClickListener)
            }
        }
    }

    inner class ImageViewHolder(
        private val binding: PhotoGalleryItemBinding,
        private val clickListener: PhotoClickListener?,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Shown by the image loader until the cropped image arrives.
         */
        private val placeholderRes = R.drawable.bg_svg_round_item_place_holder

        fun bind(photo: Photo?, position: Int, itemCount: Int) {
            photo?.let {
                imageLoader.loadCropImage(it.url, placeholderRes, binding.photo)
            }
            // Writes a one-based counter, so position 0 of 5 reads "1/5". A null showOverlay is
            // not false, so it hides the counter here.
            if (showOverlay == false) {
                binding.pageText.text = "${position + 1}/$itemCount"
            } else {
                binding.pageText.visibility = View.GONE
            }

            // Passes the video id extracted from videoUrl, not the url itself; nothing happens
            // when the item has no videoUrl or no id can be extracted.
            binding.playIcon.setOnClickListener {
                photo?.videoUrl?.let { videoUrl ->
                    val id = youTubeHelper.extractVideoId(videoUrl)
                    id?.let {
                        clickListener?.onPhotoClick(it)
                    }
                }
            }

            if (photo?.isVideoPreview == true) {
                binding.playIcon.visibility = View.VISIBLE
            } else {
                binding.playIcon.visibility = View.GONE
            }
        }
    }

    inner class YouTubeViewHolder(
        private val binding: YoutubeVideoItemBinding,
        private val videoCallback: VideoCallback,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * autoPlay only toggles the margin view here.
         */
        fun bind(photo: Photo?, position: Int, itemCount: Int, autoPlay: Boolean) {
            if (autoPlay) {
                binding.rebateMsgMargin.visibility = View.VISIBLE
            } else {
                binding.rebateMsgMargin.visibility = View.GONE
            }

            photo?.let {
                if (it.isAudio) {
                    val videoId = youTubeHelper.extractVideoId(it.url)
                    // The extracted id may be null; loading the video is left to the callback.
                    videoCallback.onYouTubeReady(binding.youtubePlayerView, videoId, binding.imgMask)
                }
            }

            binding.imgMask.setOnClickListener {
                videoCallback.onMaskClick(binding.imgMask)
            }

            if (showOverlay == false) {
                // Same one-based counter rule as the image row.
                binding.textPage.text = "${position + 1}/$itemCount"
            } else {
                binding.textPage.visibility = View.GONE
            }
        }
    }

    inner class OtherVideoViewHolder(
        private val binding: VideoViewBinding,
        private val videoCallback: VideoCallback,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The player this row built on its last bind, or null once released.
         */
        private var player: ExoPlayer? = null

        fun bindVideo(photo: Photo?, position: Int, itemCount: Int, autoPlay: Boolean) {
            photo?.url?.let { videoUrl ->
                try {
                    if (autoPlay) {
                        binding.rebateMsgMargin.visibility = View.VISIBLE
                    } else {
                        binding.rebateMsgMargin.visibility = View.GONE
                    }

                    // 釋放之前的播放器實例
                    releasePlayer()
                    // Any earlier player was released just above, so each bind owns exactly one
                    // new player.
                    player = ExoPlayer
                        .Builder(binding.root.context)
                        .build()

                    player?.let { exo ->

                        activePlayers.add(exo)
                        // READY, or any state change while playing, hides the error view. ENDED
                        // rewinds to the default position and pauses so the clip can be played
                        // again, and shows the hint unless overlay mode is on.
                        exo.addListener(object : Player.Listener {
                            override fun onPlaybackStateChanged(playbackState: Int) {
                                super.onPlaybackStateChanged(playbackState)
                                if (playbackState == Player.STATE_READY || exo.isPlaying) {
                                    binding.errView.visibility = View.GONE
                                } else if (playbackState == Player.STATE_ENDED) {
                                    exo.seekToDefaultPosition()
                                    exo.pause()

                                    if (showOverlay == true) {
                                        binding.hintView.visibility = View.GONE
                                    } else {
                                        binding.hintView.visibility = View.VISIBLE
                                    }
                                }
                            }
                        })

                        // The hint view is what the callback receives as its errorView argument.
                        videoCallback.onPlayerReady(exo, binding.hintView)

                        val mediaItem = MediaItem.fromUri(videoUrl)
                        // The view is attached before prepare so it can render as soon as the
                        // media loads.
                        binding.videoView.setPlayer(exo)

                        binding.videoView.requestFocus()

                        // Overlay mode replaces the tap hint with the player view's own
                        // controller.
                        if (showOverlay == true) {
                            binding.hintView.visibility = View.GONE
                            binding.videoView.setUseController(true)
                            binding.videoView.setControllerAutoShow(true)
                        }

                        exo.setMediaItem(mediaItem)
                        // Only loads the media; this method never calls play(), so playback starts
                        // from a tap or from the callback.
                        exo.prepare()

                        // A tap toggles play and pause, then reads isPlaying again. Outside
                        // overlay mode the hint is shown while playing and hidden while paused.
                        binding.videoView.setOnClickListener {
                            if (exo.isPlaying) {
                                exo.pause()
                            } else {
                                exo.play()
                            }
                            if (showOverlay == true) {
                                binding.hintView.visibility = View.GONE
                            } else {
                                if (exo.isPlaying) {
                                    binding.hintView.visibility = View.VISIBLE
                                } else {
                                    binding.hintView.visibility = View.GONE
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during setup hides the hint and shows the error view instead
                    // of the video.
                    e.printStackTrace()
                    binding.hintView.visibility = View.GONE
                    binding.errView.visibility = View.VISIBLE
                }
            }

            // Runs even when the url is null and no player was built; here a null showOverlay
            // shows the counter.
            if (showOverlay == true) {
                binding.tvPage.visibility = View.GONE
            } else {
                binding.tvPage.text = "${position + 1}/$itemCount"
            }
        }

        /**
         * Detaches the view before releasing so it never holds a released player. With no player
         * it only clears the field.
         */
        fun releasePlayer() {
            player?.let { exo ->
                binding.videoView.setPlayer(null)

                exo.release()
                activePlayers.remove(exo)
            }
            player = null
        }
    }

    /**
     * Frees a video row's player when the row leaves the screen, rather than keeping it until
     * releaseAll.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is OtherVideoViewHolder) {
            holder.releasePlayer()
        }
    }

    /**
     * Receives the id extracted from the play icon's videoUrl, despite the parameter name.
     */
    interface PhotoClickListener {
        fun onPhotoClick(url: String)
    }

    interface VideoCallback {
        fun onYouTubeReady(youTubePlayerView: YouTubePlayerView, videoId: String?, imgMask: View)
        fun onMaskClick(view: View?)
        fun onPlayerReady(player: ExoPlayer, errorView: View)
    }

    enum class PhotoViewType(val typeId: Int?) {
        PHOTO(0),
        YOUTUBE_VIDEO(1),
        OTHER_VIDEO(2),
        ;

        companion object {

            /**
             * A null or unknown id maps to PHOTO.
             */
            fun fromTypeId(typeId: Int?): PhotoViewType = when (typeId) {
                YOUTUBE_VIDEO.typeId ->
                    YOUTUBE_VIDEO

                OTHER_VIDEO.typeId ->
                    OTHER_VIDEO

                else -> PHOTO
            }
        }
    }
}
