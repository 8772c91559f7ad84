/*
 * Shows a virtual ticket's details as a RecyclerView list with a header row and product rows, and
 * lets the user choose a product when the ticket is of the EXCHANGE_ONE kind. The header holder
 * sets the badge, description and deadline card according to whether the ticket is expired,
 * transferred or normal. The product holder shows the name, quantity, picture and a wrapping row
 * of numbered tags. Selection is held in two places that the click logic keeps together: each
 * product's isSelected flag and the adapter's selectedPosition. A card click updates both, rebinds
 * the affected rows and passes getSelectedProducts to the listener, while a tag click finds the
 * matching transferred entry and passes its oidUrl to the listener.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.ExtensionType
import com.fe.calroro.model.KeywordViewType
import com.fe.calroro.model.VirtualDetailUiModel
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import app.binding.TicketExchangeItemBinding
import app.binding.TicketExchangeTitleBinding
import decoration.SpacingItemDecoration
import util.DimenUtils

/**
 * 虛擬券詳情適配器
 * 
 * 支援以下項目類型：
 * - HeaderInfo: 標題資訊
 * - Product: 產品項目
 * 
 * 功能：
 * - 顯示標題資訊與特殊狀態標籤（如：已轉贈、已過期）
 * - 支援產品選擇（僅未過期、非已轉贈且為 EXCHANGE_ONE 類型的項目）
 * - 支援關鍵字標籤顯示與點擊事件
 * - 支援產品圖片顯示
 * - 包含單選狀態管理
 * - 使用 DiffUtil 進行更新
 */
class VirtualDetailAdapter(val listener: VirtualDetailListener) :
  ListAdapter<VirtualDetailUiModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
  
  companion object {
    /** 項目比較回調，用於 DiffUtil 進行差異計算 */
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VirtualDetailUiModel>() {
      /**
       * 判斷兩個項目是否為相同項目
       * 使用 equals 比較
       */
      override fun areItemsTheSame(oldItem: VirtualDetailUiModel, newItem: VirtualDetailUiModel): Boolean {
        // Whole-object equality serves as identity, so DiffUtil treats a row with any changed
        // field as a removal plus an insertion rather than as a changed row.
        return oldItem == newItem
      }

      /**
       * 判斷兩個項目的內容是否相同
       */
      override fun areContentsTheSame(oldItem: VirtualDetailUiModel, newItem: VirtualDetailUiModel): Boolean {
        return oldItem == newItem
      }
    }
  }

  /** 當前選中的產品位置，-1 表示未選擇任何項目 */
  private var selectedPosition = -1
  
  /** 圖片載入器，使用 lazy 實現懶加載 */
  private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }

  /**
   * 確定指定位置項目的視圖類型
   * 
   * @param position 項目在適配器中的位置
   * @return 視圖類型：
   *         0 for HeaderInfo
   *         1 for Product
   */
  override fun getItemViewType(position: Int): Int {
    // This when has no else branch and compiles only because these two cases cover every
    // VirtualDetailUiModel, so a new subtype also needs cases here, in onBindViewHolder and in
    // onCreateViewHolder.
    return when (getItem(position)) {
      is VirtualDetailUiModel.HeaderInfo -> 0
      is VirtualDetailUiModel.Product -> 1
    }
  }

  /**
   * 將數據綁定到 ViewHolder
   * 
   * @param holder ViewHolder 實例
   * @param position 項目在適配器中的位置
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // These casts depend on onCreateViewHolder having built the holder type that getItemViewType
    // returned for the same position.
    when (val item = getItem(position)) {
      is VirtualDetailUiModel.HeaderInfo -> (holder as HeaderViewHolder).bind(item)
      is VirtualDetailUiModel.Product -> (holder as ProductViewHolder).bind(item)
    }
  }

  /**
   * 創建 ViewHolder 實例
   * 
   * @param parent 父容器
   * @param viewType 視圖類型（0: Header, 1: Product）
   * @return 創建的 ViewHolder 實例
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Any view type other than 0 builds a product holder, so the value 1 is never checked
    // explicitly.
    return if (viewType == 0) {
      HeaderViewHolder(TicketExchangeTitleBinding.inflate(inflater, parent, false))
    } else {
      ProductViewHolder(TicketExchangeItemBinding.inflate(inflater, parent, false))
    }
  }

  /**
   * 獲取所有已選中的產品
   * 
   * @return 包含所有已選中產品的列表
   */
  fun getSelectedProducts(): List<VirtualDetailUiModel.Product> =
      currentList
          .filterIsInstance<VirtualDetailUiModel.Product>()
          .filter {
            // bind forces isSelected to true on expired, transferred and non-EXCHANGE_ONE rows,
            // and these rows fail the other tests here, so only an exchangeable product the user
            // chose can pass. For example, an expired row with isSelected true is dropped.
            it.product.isSelected && !it.isExpired && !it.isTransferred &&
                it.extensionType == ExtensionType.EXCHANGE_ONE.type
          }
          .mapNotNull { it as? VirtualDetailUiModel.Product }

  /**
   * 標題資訊 ViewHolder
   * 
   * 用於顯示兌換單的標題資訊，使用 ViewBinding 進行視圖綁定。
   * 處理不同類型的狀態顯示，包括正常、已轉贈和已過期狀態。
   * 
   * @property binding 標題資訊的視圖綁定對象
   */
  inner class HeaderViewHolder(private val binding: TicketExchangeTitleBinding) :
      RecyclerView.ViewHolder(binding.root) {
    
    /**
     * 綁定標題資訊數據到視圖
     * 
     * 根據不同的狀態（已過期、已轉贈、正常）顯示不同的內容：
     * - 已過期：顯示過期警告和到期時間
     * - 已轉贈：顯示轉贈狀態信息
     * - 正常：顯示兌換說明和期限
     * 
     * @param data 包含標題資訊的數據對象，為 null 時不處理
     */
    fun bind(data: VirtualDetailUiModel.HeaderInfo?) {
      val context = binding.root.context
      // With null data, the recycled views keep whatever the previous bind left in them.
      if (data == null) return
      binding.tvTicketName.text = data.name.orEmpty()

      // The expired check comes first, so a ticket that is both expired and transferred gets the
      // expired layout.
      when {
        // 處理已過期狀態
        data.isExpired -> {
          binding.tvExchangeDesc.visibility = View.VISIBLE
          binding.tvExchangeTitle.text = context.getString(R.string.ticket_exchangeable_product)

          binding.tvExchangeDesc.text = context.getString(R.string.ticket_expired_desc)
          // The deadline card is restyled with the grey close icon only when expiredAt is
          // non-empty. Otherwise its icon and colours stay as they were.
          data.expiredAt?.takeIf { it.isNotEmpty() }?.let { expiredAt ->
            binding.apply {
              imgHint.setImageResource(R.drawable.ic_svg_ic_gray_close)
              tvDeadlineWarning.text =
                  context.getString(R.string.ticket_expired_at, expiredAt)
              tvDeadlineWarning.setTextColor(
                  ContextCompat.getColor(context, R.color.gray_7d7c7c))
              warningView.setCardBackgroundColor(
                  ContextCompat.getColor(context, R.color.gray_e0e0e0))
              warningView.setStrokeColor(ContextCompat.getColor(context, R.color.gray_7d7c7c))
            }
          }
          // All three states use the same rounded border drawable for the badge and differ only in
          // tint: grey when expired, green when transferred and orange for EXCHANGE_ONE.
          binding.tvBadge.apply {
            text = context.getString(R.string.e_ticket_expired)
            background = context.getDrawable(R.drawable.bg_round_red_border_20)
            backgroundTintList =
                context.resources.getColorStateList(R.color.gray_7d7c7c)
          }
        }
        // 處理已轉贈狀態
        data.isTransferred -> {
          binding.warningView.visibility = View.GONE
          binding.tvExchangeDesc.visibility = View.GONE
          binding.tvExchangeTitle.text = context.getString(R.string.ticket_exchanged_product)

          binding.tvBadge.apply {
            text = context.getString(R.string.e_ticket_redeemed)
            background = context.getDrawable(R.drawable.bg_round_red_border_20)
            backgroundTintList =
                context.resources.getColorStateList(R.color.green_27781e)
          }
        }
        // 處理正常狀態
        else -> {
          binding.warningView.visibility = View.VISIBLE
          binding.tvExchangeTitle.text = context.getString(R.string.ticket_exchangeable_product)

          // A null or empty extensionType leaves the badge and description as they were. Any other
          // non-empty type besides EXCHANGE_ONE hides both.
          data.extensionType?.let {
            if (it.isNotEmpty()) {
              if (it == ExtensionType.EXCHANGE_ONE.type) {
                binding.tvExchangeDesc.let {
                  it.text = context.getString(R.string.ticket_exchange_one)
                  it.visibility = View.VISIBLE
                }
                binding.tvBadge.apply {
                  text = context.getString(R.string.ticket_exchange_one_tag)
                  background = context.getDrawable(R.drawable.bg_round_red_border_20)
                  backgroundTintList =
                      context.resources.getColorStateList(R.color.orange)
                }
              } else {
                binding.tvBadge.visibility = View.GONE
                binding.tvExchangeDesc.visibility = View.GONE
              }
            }
          }
          // The normal state uses the alert icon and yellow palette, where the expired state uses
          // the grey close icon and grey palette.
          data.expiredAt?.takeIf { it.isNotEmpty() }?.let { expiredAt ->
            binding.apply {
              imgHint.setImageResource(R.drawable.svg_ic_alert)
              tvDeadlineWarning.text =
                  context.getString(R.string.ticket_expire_at, expiredAt)
              tvDeadlineWarning.setTextColor(
                  ContextCompat.getColor(context, R.color.yellow_993c1d))
              warningView.setCardBackgroundColor(
                  ContextCompat.getColor(context, R.color.yellow_fff3e0))
              warningView.setStrokeColor(ContextCompat.getColor(context, R.color.yellow_E0A040))
            }
          }
        }
      }
    }

  }

  /**
   * 產品項目 ViewHolder
   * 
   * 用於顯示兌換單中的產品資訊，包括:
   * - 產品圖片和名稱
   * - 兌換數量
   * - 關鍵字標籤
   * - 選擇狀態 (對於 EXCHANGE_ONE 類型)
   * 
   * @property binding 產品項目的視圖綁定對象
   */
  inner class ProductViewHolder(private val binding: TicketExchangeItemBinding) :
      RecyclerView.ViewHolder(binding.root) {
    
    /**
     * Creation is lazy so the adapter is built on first use in init. The holder is passed in so
     * the tag listener reads bindingAdapterPosition at click time instead of capturing a fixed
     * position.
     */
    private val tagAdapter: KeywordAdapter by lazy { createTagAdapter(this, this@VirtualDetailAdapter) }

    init {
      // A ROW direction with WRAP lets tags flow onto extra lines when they do not fit on one
      // line.
      val tagManager = FlexboxLayoutManager(binding.root.context).apply {
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
      }
      binding.tagList.apply {
        layoutManager = tagManager
        // Nested scrolling is turned off so that the inner tag list does not scroll separately
        // inside the outer list.
        isNestedScrollingEnabled = false
        adapter = tagAdapter
        addItemDecoration(
            SpacingItemDecoration(
                DimenUtils.dp(0), DimenUtils.dp(0), DimenUtils.dp(10), DimenUtils.dp(5)))
      }
    }

    /**
     * 處理產品的點擊事件
     * 支援兌換數只能兌換一種產品的邏輯
     */
    private fun handleClick(
        data: VirtualDetailUiModel.Product,
        holder: ProductViewHolder,
        adapter: VirtualDetailAdapter,
        view: View
    ) {
      // Clicks on rows of any other type change nothing and do not call the listener.
      if (data.extensionType == ExtensionType.EXCHANGE_ONE.type) {
        // The position is read at click time, so it matches the row's current place in the list.
        val position = holder.bindingAdapterPosition
        if (!data.product.isSelected) {
          // For example, if position 2 is selected and the user taps position 4, item 2's flag is
          // cleared and row 2 is rebound, then item 4 is flagged and selectedPosition becomes 4.
          if (adapter.selectedPosition != -1 && adapter.selectedPosition != position) {
            // The safe cast returns null for a header row. In that case no flag changes, but the
            // row is still rebound.
            val previousItem = adapter.getItem(adapter.selectedPosition) as? VirtualDetailUiModel.Product
            previousItem?.product?.isSelected = false
            adapter.notifyItemChanged(adapter.selectedPosition)
          }
          // The flag is changed on the model held in currentList, so the rebind triggered below
          // reads the new value without submitting a new list.
          data.product.isSelected = true
          adapter.selectedPosition = position
        } else {
          // Tapping the product that is already selected deselects it and resets selectedPosition
          // to -1.
          data.product.isSelected = false
          adapter.selectedPosition = -1
        }
        adapter.notifyItemChanged(position)
        // The listener gets the list after both flags have been updated, so it reflects the new
        // choice.
        adapter.listener.onSelectionChanged(adapter.getSelectedProducts())
      }
    }

    /**
     * 創建標籤適配器
     * 點擊標籤時以對應兌換項目的 oidUrl 通知監聽器
     */
    private fun createTagAdapter(
        holder: RecyclerView.ViewHolder, 
        adapter: VirtualDetailAdapter
    ): KeywordAdapter =
        KeywordAdapter(
                object : KeywordAdapter.KeywordClickListener {
                  override fun onKeywordSelected(keyword: String) {
                    // NO_POSITION is returned while the row is being removed or before it is laid
                    // out, and the click is ignored in that case.
                    val position = holder.bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return
                    val item = adapter.getItem(position) as? VirtualDetailUiModel.Product ?: return
                    // The match depends on bind having written each label into the entry's
                    // tagName. Labels are unique per product, so the first match is the only one.
                    val oidUrl =
                        item.product.transferred?.find { it.tagName == keyword }?.oidUrl
                    // A null or empty oidUrl does not reach the listener.
                    if (!oidUrl.isNullOrEmpty()) {
                      adapter.listener.onOidUrlClick(oidUrl)
                    }
                  }
                },
                12f,
                R.color.friday_theme)
            .apply { setViewType(KeywordViewType.GRID) }

    /**
     * Binds one product row and sets the click listener again on each bind, so the listener always
     * captures the data object currently shown.
     */
    fun bind(data: VirtualDetailUiModel.Product) {
      val context = binding.root.context
      val product = data.product
      binding.ticketTitleText.text = product.extName ?: ""
      binding.exchangeCountText.text = "兌換數量：${product.extQuantity}"

      val formats = mutableListOf<String>()
      // Labels are numbered from 1, so three transferred entries give 點擊兌換1, 點擊兌換2 and 點擊兌換3. Each
      // label is also stored in its entry's tagName for the tag click handler. A null list yields
      // no tags.
      product.transferred?.forEachIndexed { index, item ->
        val format = "點擊兌換${index + 1}"
        item.tagName = format
        formats.add(format)
      }

      // The list is submitted even when empty so that a recycled holder does not keep the previous
      // product's tags.
      tagAdapter.submitList(formats)
      binding.tagList.visibility = if (formats.isNotEmpty()) View.VISIBLE else View.GONE
      // The image is loaded only for a non-empty URL. Otherwise the recycled image view keeps its
      // previous picture.
      product.extMainPic?.takeIf { it.isNotEmpty() }?.let { imageUrl ->
        imageLoader.loadImageWithPlaceholder(
            imageUrl, R.drawable.default_brand_logo, binding.itemImage)
      }
      // 已過期 , 已轉贈 , 不只允許兌換一個 
      if (data.isExpired || data.isTransferred || data.extensionType != ExtensionType.EXCHANGE_ONE.type) {
        // The radio is marked selected but then hidden, because rows that cannot be chosen have no
        // visible choice.
        binding.radioImage.isSelected = true
        // Products that cannot be chosen are marked selected on every bind; getSelectedProducts
        // leaves them out.
        data.product.isSelected = true
        binding.radioImage.visibility = View.GONE

        // Only transferred rows get the grey card here. Expired rows and rows of other types keep
        // their current card colours.
        if (data.isTransferred) {
          binding.containerCard.run {
            setStrokeColor(ContextCompat.getColor(context, R.color.transparent))
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_f8f8f8))
          }
        }
      } else {
        binding.radioImage.visibility = View.VISIBLE
        // For selectable rows, both the radio and the card colours follow the isSelected flag that
        // handleClick maintains.
        binding.radioImage.isSelected = data.product.isSelected
        if (data.product.isSelected) {
          binding.containerCard.run {
            setStrokeColor(ContextCompat.getColor(context, R.color.friday_theme))
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.yellow_fff3e0))
          }
        } else {
          binding.containerCard.run {
            setStrokeColor(ContextCompat.getColor(context, R.color.transparent))
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
          }
        }
      }
      // 設置容器點擊事件
      binding.containerCard.setOnClickListener { view -> 
        handleClick(data, this, this@VirtualDetailAdapter, view) 
      }
    }
  }


  /**
   * 虛擬券詳情事件監聽介面
   * 
   * 定義了兩種主要的用戶交互：
   * 1. 產品選擇：當用戶改變產品選擇狀態時觸發
   * 2. 外部連結：當用戶點擊兌換標籤對應的連結時觸發
   */
  interface VirtualDetailListener {
      /**
       * 當產品選擇狀態改變時的回調
       * 當用戶選擇或取消選擇產品時觸發
       * 
       * @param selectedProducts 當前所有已選中的產品列表
       */
      fun onSelectionChanged(selectedProducts: List<VirtualDetailUiModel.Product>)
      
      /**
       * 當兌換標籤被點擊時的回調
       * 
       * @param url 對應兌換項目的 oidUrl
       */
      fun onOidUrlClick(url: String)
  }
}
