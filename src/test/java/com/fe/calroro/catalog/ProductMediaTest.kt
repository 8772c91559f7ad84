/*
 * Opens the photo gallery and the video player with the extras they read, with no server involved.
 * gallery wraps the photo list in a Bundle under product_photos and passes it as the data extra. A
 * null list goes the same way, so the close-without-photos path is reached through that Bundle.
 */
package com.fe.calroro.catalog

import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.calroro.mobileapp.R
import com.fe.calroro.model.Photo
import com.fe.calroro.ui.activity.PhotoGalleryActivity
import com.fe.calroro.ui.activity.YoutubePlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** E3: a product's photos in the full-screen gallery, and its video in the player. */
@RunWith(RobolectricTestRunner::class)
class ProductMediaTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun gallery(photos: ArrayList<Photo>?) = Robolectric.buildActivity(PhotoGalleryActivity::class.java,
        Intent(app, PhotoGalleryActivity::class.java).putExtra("data", Bundle().apply { putSerializable("product_photos", photos) }))
        .setup().get()

    @Test
    fun galleryPagesThroughThePhotos() {
        // Three photos give three pages.
        val g = gallery(arrayListOf(Photo("https://img.example/a.jpg"), Photo("https://img.example/b.jpg"), Photo("https://img.example/c.jpg")))
        val pager = g.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.itemCount)
        // Moves to the last page, index 2, and checks the pager after the looper has run.
        pager.currentItem = 2
        Shop.until("the last page") { pager.currentItem == 2 }
    }

    @Test
    fun galleryWithoutPhotosCloses() {
        // With no photos the activity finishes during setup.
        assertTrue(gallery(null).isFinishing)
    }

    @Test
    fun playerCuesTheVideo() {
        val player = Robolectric.buildActivity(YoutubePlayerActivity::class.java,
            Intent(app, YoutubePlayerActivity::class.java).putExtra(YoutubePlayerActivity.getVideoIdKey(), "dQw4w9WgXcQ")).setup().get()
        assertFalse(player.isFinishing)
        // The player view must be shown and the activity must not have closed.
        assertTrue(player.findViewById<android.view.View>(R.id.youtube_player_view).isShown)
    }
}
