/*
 * Shows a list of barcode entries, each drawn as a bitmap that is generated while the row is being
 * bound. The view holder picks CODE_128 or CODE_39 from the item's type. It then encodes the
 * content with ZXing's BarcodeEncoder at the screen width and a fixed height, and shows the
 * content text below the image. List diffing compares whole items by equality, so a changed field
 * counts as a different item.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.BarcodeItemBinding
import com.fe.calroro.model.BarCodeItemData
import com.fe.calroro.util.AndroidDeviceUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder

/**
 * Rows come from submitList. Both diff checks use the model's equals, so an edited item is removed
 * and inserted rather than updated in place.
 */
class BarCodeAdapter : ListAdapter<BarCodeItemData, RecyclerView.ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = BarcodeItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BarCodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When the position falls outside the current list, nothing is bound and the holder keeps
        // the views it already had.
        if (position < itemCount && itemCount > 0) {
            val data = getItem(position)
            // Only BarCodeViewHolder instances are bound; any other holder type is left untouched.
            if (data != null && holder is BarCodeViewHolder) {
                holder.bind(data)
            }
        }
    }

    inner class BarCodeViewHolder(private val binding: BarcodeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(barCodeDate: BarCodeItemData?) {
            // The barcode width follows the screen width in pixels and falls back to BARCODE_WIDTH
            // when the helper reports zero or less. For example, a 1080 px screen yields a 1080 x
            // 200 bitmap.
            barCodeDate?.let { item ->
                val screenWidth =
                    AndroidDeviceUtils.getScreenWidth().takeIf { it > 0 } ?: BARCODE_WIDTH

                // Encoding errors, such as characters the format cannot encode, are caught so the
                // content text is still set. In that case the image is cleared.
                try {
                    // 設定參數
                    val format = if (item.type == BARCODE_TYPE_128) {
                        BarcodeFormat.CODE_128
                    } else {
                        // Every other type value, including "code_128" in a different letter case,
                        // selects CODE_39.
                        BarcodeFormat.CODE_39
                    }
                    // 編碼
                    val barcodeEncoder = BarcodeEncoder()
                    val encodeOptions =
                        mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.Q)
                    // Binding runs on the main thread, and a new bitmap is encoded each time a row
                    // is rebound while scrolling.
                    val bitmap = barcodeEncoder.encodeBitmap(
                        item.content,
                        format,
                        screenWidth,
                        BARCODE_HEIGHT,
                        encodeOptions
                    )
                    binding.barcodeImage.setImageBitmap(bitmap)
                } catch (e: Exception) {
                    // Clearing the image keeps a recycled holder from still showing the previous
                    // row's barcode.
                    binding.barcodeImage.setImageBitmap(null)
                    e.printStackTrace()
                }
                binding.contentText.text = item.content
            }
        }
    }

    companion object {
        /**
         * Fallback width in pixels, used only when the screen width is not positive.
         */
        private const val BARCODE_WIDTH = 1500
        private const val BARCODE_HEIGHT = 200
        /**
         * The exact type string that selects CODE_128; the comparison is case-sensitive.
         */
        private const val BARCODE_TYPE_128 = "CODE_128"

        private val diffCallback = object : DiffUtil.ItemCallback<BarCodeItemData>() {
            override fun areItemsTheSame(
                oldItem: BarCodeItemData, newItem: BarCodeItemData
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: BarCodeItemData, newItem: BarCodeItemData
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
