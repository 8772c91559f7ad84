/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method pairs one verb and
 * relative path with the parts of a request, and Retrofit builds the implementation at runtime
 * from these annotations. Most methods are suspend functions that return the decoded envelope
 * (AiResponse or FrontApiResponse) directly, so a non-2xx status surfaces as a thrown
 * HttpException rather than as a returned value. Four methods instead return a Call, which sends
 * nothing until the caller executes or enqueues it. Request data travels in @Path segments, @Query
 * values, @Header values and converter-serialized @Body objects, and null query and header values
 * are left out of the request. The interface holds no state; the base URL and converters come from
 * the Retrofit instance that creates it.
 */
package api

import com.fe.calroro.api.data.AutoLinePayVO
import com.fe.calroro.api.data.CreditCardInfo
import com.fe.calroro.api.data.CreditCardPayload
import com.fe.calroro.api.data.PromotionFcionVO
import com.fe.calroro.model.AILog
import com.fe.calroro.model.AdBanner
import com.fe.calroro.model.AddCvsStoreParam
import com.fe.calroro.model.AiCategory
import com.fe.calroro.model.AiChatResponse
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiKeywordGroup
import com.fe.calroro.model.AiKeywordResult
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.AiMenuGroup
import com.fe.calroro.model.AiPostMarketPid
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiProductMenuInfo
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.AiSearchDescribe
import com.fe.calroro.model.AiSearchResult
import com.fe.calroro.model.AppFingerprintRequest
import com.fe.calroro.model.AppVersionVO
import com.fe.calroro.model.AskGtpBody
import com.fe.calroro.model.AskGtpResp
import com.fe.calroro.model.AuthKeyEnrollRequest
import com.fe.calroro.model.AuthKeyEnrollResult
import com.fe.calroro.model.BSite
import com.fe.calroro.model.BSiteBanner
import com.fe.calroro.model.BannersItem
import com.fe.calroro.model.BestDiscountBodyVO
import com.fe.calroro.model.BestDiscountResp
import com.fe.calroro.model.CampaignDetail
import com.fe.calroro.model.CampaignDiscountCodeBody
import com.fe.calroro.model.CampaignDiscountCodeResp
import com.fe.calroro.model.CampaignGroupProducts
import com.fe.calroro.model.CampaignListInfoBody
import com.fe.calroro.model.CampaignProductsResp
import com.fe.calroro.model.CampaignShippingFeeProductsResp
import com.fe.calroro.model.CampaignValidCountResp
import com.fe.calroro.model.CartCheckoutBody
import com.fe.calroro.model.CartItemBody
import com.fe.calroro.model.CartPayTypeBody
import com.fe.calroro.model.CartPayTypeResp
import com.fe.calroro.model.ChatData
import com.fe.calroro.model.ChatLogBody
import com.fe.calroro.model.CheckoutSuccessData
import com.fe.calroro.model.ClaimCampaignListResponse
import com.fe.calroro.model.ClaimCampaignRequest
import com.fe.calroro.model.ClaimCampaignResponse
import com.fe.calroro.model.CollectionBody
import com.fe.calroro.model.CollectionCheckoutBody
import com.fe.calroro.model.CollectionConfigResp
import com.fe.calroro.model.CollectionMaterialResp
import com.fe.calroro.model.CollectionPoint
import com.fe.calroro.model.CollectionResp
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.CommentsList
import com.fe.calroro.model.ComparingPrice
import com.fe.calroro.model.ConsigneeSaveParams
import com.fe.calroro.model.CvsDeliveryValidRsp
import com.fe.calroro.model.CvsStoreResp
import com.fe.calroro.model.DealCart
import com.fe.calroro.model.DealDetailBody
import com.fe.calroro.model.DealOrderArrivalBody
import com.fe.calroro.model.DealOrderLogisticBody
import com.fe.calroro.model.DealOrderLogisticResp
import com.fe.calroro.model.Deals
import com.fe.calroro.model.DealsInfo
import com.fe.calroro.model.DealsInfoBody
import com.fe.calroro.model.DeleteCvsStoreParam
import com.fe.calroro.model.DrawCampaignBody
import com.fe.calroro.model.ETicketRespVO
import com.fe.calroro.model.EncryptedProductsBody
import com.fe.calroro.model.EncryptedProductsPayload
import com.fe.calroro.model.EventPointAddBody
import com.fe.calroro.model.EventPointAddResp
import com.fe.calroro.model.EventPointTitle
import com.fe.calroro.model.FingerprintMatchResponse
import com.fe.calroro.model.FrontApiResponse
import com.fe.calroro.model.GatherCampaign
import com.fe.calroro.model.HappyGoRule
import com.fe.calroro.model.HappyGoRuleBody
import com.fe.calroro.model.IStoreHomeData
import com.fe.calroro.model.InsuranceAd
import com.fe.calroro.model.Invoice
import com.fe.calroro.model.InvoiceDeleteResp
import com.fe.calroro.model.InvoiceInfo
import com.fe.calroro.model.LandingAiPage
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.MemberInfoUpdate
import com.fe.calroro.model.MemberPointBody
import com.fe.calroro.model.MemberPointResp
import com.fe.calroro.model.MenuCampaignsRsp
import com.fe.calroro.model.Message
import com.fe.calroro.model.MessageCount
import com.fe.calroro.model.MessageOpened
import com.fe.calroro.model.NewAddToCartBody
import com.fe.calroro.model.NewStoreHomeData
import com.fe.calroro.model.OrderItemsStateResp
import com.fe.calroro.model.PaymentInfoItem
import com.fe.calroro.model.PersonalBSite
import com.fe.calroro.model.PersonalDiscountAd
import com.fe.calroro.model.PersonalDiscountBody
import com.fe.calroro.model.PidListBody
import com.fe.calroro.model.ProductAccessory
import com.fe.calroro.model.ProductCampaignRebate
import com.fe.calroro.model.ProductCampaignResp
import com.fe.calroro.model.ProductCompassResp
import com.fe.calroro.model.ProductDetailBody
import com.fe.calroro.model.ProductDiscountBody
import com.fe.calroro.model.ProductNotificationBody
import com.fe.calroro.model.ProductPurchaseOptions
import com.fe.calroro.model.ProductSaleInfo
import com.fe.calroro.model.ProductVector
import com.fe.calroro.model.PromotionFCoinResp
import com.fe.calroro.model.RecommendKeywordResp
import com.fe.calroro.model.RedeemVirtualBody
import com.fe.calroro.model.RefundBankInfo
import com.fe.calroro.model.RefundItemReason
import com.fe.calroro.model.ResolveCodeResponse
import com.fe.calroro.model.ReturnDealBody
import com.fe.calroro.model.ReturnResult
import com.fe.calroro.model.ReverseLogisticsBody
import com.fe.calroro.model.ReverseLogisticsResp
import com.fe.calroro.model.SetReturnBody
import com.fe.calroro.model.ShortChannelVO
import com.fe.calroro.model.SimpleProductDetail
import com.fe.calroro.model.SiteHome
import com.fe.calroro.model.SupplierReviewInfo
import com.fe.calroro.model.ValidQuantityResponse
import com.fe.calroro.model.VirtualDetailResp
import com.fe.calroro.model.VoucherHistory
import com.fe.calroro.model.WalletBankAccount
import com.fe.calroro.model.WalletBankAccountBody
import com.fe.calroro.model.WalletInfo
import com.fe.calroro.model.WalletTransactionPage
import com.fe.calroro.model.WalletWithdrawalResult
import com.fe.calroro.repository.AiRecommendRepository
import com.fe.calroro.repository.SearchRepo

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Unless eager validation is enabled on the Retrofit builder, a method's annotations are parsed
 * only on its first call, so a malformed annotation fails at that call rather than at startup.
 */
interface ShopApiService {

    // -------------------- Member / notification --------------------

    @GET("ec/api/member/data")
    suspend fun fetchMemberData(
        @Query("masked") masked: Boolean,
        @Header("Authorization") authorization: String? = null
    ): AiResponse<MemberInfoDetail>

    /**
     * Sends the MemberInfoUpdate object as the POST body; the reply payload is typed only as
     * String.
     */
    @POST("ec/api/member/info/update")
    suspend fun setMemberInfo(
        @Body body: MemberInfoUpdate
    ): AiResponse<String>

    @POST("ec/api/member/tracking")
    suspend fun getMemberTrackingList(): AiResponse<List<AiProduct>>

    /**
     * Add and delete share the Map<String, String?> body shape; how a null map value is written
     * (JSON null or dropped) depends on the configured converter.
     */
    @POST("ec/api/member/tracking/add")
    suspend fun setMemberTracking(
        @Body data: Map<String, String?>
    ): AiResponse<String>

    /**
     * Same map body as setMemberTracking, posted to the delete path.
     */
    @POST("ec/api/member/tracking/delete")
    suspend fun setMemberTrackingDel(
        @Body data: Map<String, String?>
    ): AiResponse<String>

    /**
     * The Kotlin parameter pseudoId is sent under the query name memberId; both values are
     * non-null, so both always appear, e.g. notification/get?memberId=m1&siteId=s1.
     */
    @GET("notification/get")
    suspend fun getNotificationList(
        @Query("memberId") pseudoId: String,
        @Query("siteId") siteId: String
    ): AiResponse<List<Message>>

    /**
     * Same memberId/siteId query pair as getNotificationList, but returns only a MessageCount.
     */
    @GET("notification/get/unread/count")
    suspend fun getNotificationUnReadCount(
        @Query("memberId") memberId: String,
        @Query("siteId") siteId: String
    ): AiResponse<MessageCount>

    /**
     * A POST with a MessageOpened body whose reply payload is a List<Message>, not a Boolean.
     */
    @POST("notification/set/open")
    suspend fun isNotificationOpened(
        @Body data: MessageOpened
    ): AiResponse<List<Message>>

    /**
     * Declared with a star projection, so any payload read from it is typed Any? and must be cast
     * by the caller.
     */
    @POST("notification/set/read")
    suspend fun setNotificationRead(
        @Body data: Map<String, String>
    ): AiResponse<*>

    /**
     * Uses PUT rather than POST; the map is the whole request body.
     */
    @PUT("notification/fcm/sync")
    suspend fun setNewFcmToUser(
        @Body data: Map<String, String>
    ): AiResponse<String>

    /**
     * Posts a PersonalDiscountBody and decodes a PersonalDiscountAd payload.
     */
    @POST("notification/psd/send")
    suspend fun sendPersonalDiscount(
        @Body data: PersonalDiscountBody
    ): AiResponse<PersonalDiscountAd>

    // -------------------- Orders --------------------

    @POST("deal/list")
    suspend fun dealInfoList(
        @Query("siteId") siteId: String,
        @Body data: DealsInfoBody
    ): AiResponse<DealsInfo>

    /**
     * Unlike dealInfoList, takes no siteId query; the whole lookup key travels in DealDetailBody.
     */
    @POST("deal/detail")
    suspend fun getDealsDetail(
        @Body data: DealDetailBody
    ): AiResponse<Deals>

    // -------------------- Orders — receipt / e-ticket / logistics --------------------

    @GET("deal/receipt/{dealId}")
    suspend fun getDealsPaymentBarcode(
        @Path("dealId") dealId: String
    ): AiResponse<String>

    /**
     * Sits under order/ rather than deal/; the string map body is the only input.
     */
    @POST("order/ticket")
    suspend fun fetchETicket(
        @Body data: Map<String, String>
    ): AiResponse<ETicketRespVO>

    /**
     * Typed body in, DealOrderLogisticResp out; which order is meant is carried entirely by the
     * body fields.
     */
    @POST("deal/order/logistic")
    suspend fun getLogistic(
        @Body data: DealOrderLogisticBody
    ): AiResponse<DealOrderLogisticResp>

    /**
     * A false payload and a failed call differ: a non-2xx status throws from this suspend call
     * instead of returning false.
     */
    @POST("deal/item/arrival")
    suspend fun setOrderArrivalDone(
        @Body data: DealOrderArrivalBody
    ): AiResponse<Boolean>

    /**
     * The SetReturnBody goes out as-is and a ReturnResult comes back.
     */
    @POST("deal/order/front-set-return")
    suspend fun setReturnDeal(@Body data: SetReturnBody): AiResponse<ReturnResult>

    /**
     * Posts a ReverseLogisticsBody and decodes a ReverseLogisticsResp.
     */
    @POST("deal/order/reverse-logistics")
    suspend fun submitReverseLogistics(
        @Body data: ReverseLogisticsBody
    ): AiResponse<ReverseLogisticsResp>

    /**
     * Named get, but it is a POST with a ReturnDealBody whose reply payload is a plain String.
     */
    @POST("deal/order/return")
    suspend fun getReturnCarefullyNotice(
        @Body data: ReturnDealBody
    ): AiResponse<String>

    /**
     * The map keys the server needs are set by the caller; nothing here checks them.
     */
    @POST("deal/order/valid-quantity")
    suspend fun getValidQuantity(
        @Body data: Map<String, String>
    ): AiResponse<ValidQuantityResponse>

    /**
     * siteId is non-null, so the query parameter is always present.
     */
    @GET("deal/order/items/state_count")
    suspend fun getOrderStateCount(
        @Query("siteId") siteId: String
    ): AiResponse<OrderItemsStateResp>

    /**
     * dealId fills a path segment that Retrofit URL-encodes, so a value containing '/' becomes %2F
     * and cannot add extra segments.
     */
    @GET("deal/allowance/{dealId}")
    suspend fun getDealAllowance(
        @Path("dealId") dealId: String
    ): AiResponse<String>

    // -------------------- Invoice management --------------------

    @Headers("Content-Type: application/json")
    @POST("invoice/api/list")
    suspend fun getInvoiceList(
        @Header("Authorization") bearerToken: String
    ): AiResponse<InvoiceInfo>

    /**
     * The static Content-Type overrides the media type of the converted Invoice body; the
     * Authorization value is sent exactly as passed, so any scheme prefix must already be in it.
     * Entries in the returned list may be null.
     */
    @Headers("Content-Type: application/json")
    @POST("invoice/api/save")
    suspend fun setInvoice(
        @Header("Authorization") bearerToken: String,
        @Body body: Invoice
    ): AiResponse<List<Invoice?>>

    /**
     * A body-less POST: the invoice type rides in the query string and an empty body is sent.
     */
    @Headers("Content-Type: application/json")
    @POST("invoice/api/delete")
    suspend fun deleteInvoiceList(
        @Header("Authorization") bearerToken: String,
        @Query("type") invType: String
    ): AiResponse<InvoiceDeleteResp>

    /**
     * encoded = true makes Retrofit put barCode into the URL without escaping, so the caller must
     * percent-encode it; an unescaped "a&b" would split into barCode=a plus a separate b
     * parameter.
     */
    @GET("invoice/api/check")
    suspend fun checkInvoice(
        @Header("Authorization") bearerToken: String,
        @Query(value = "barCode", encoded = true) barCode: String
    ): AiResponse<String>

    // -------------------- Store switcher --------------------

    @GET("ec/api/member/store/list")
    suspend fun getMemberStoreList(
        @Query("masked") masked: Boolean
    ): AiResponse<CvsStoreResp>

    /**
     * Both path values are substituted and encoded independently, e.g. storeType "A" and storeId
     * "123" give store/api/valid/A/123.
     */
    @GET("store/api/valid/{storeType}/{storeId}")
    suspend fun storeValid(
        @Header("Authorization") bearerToken: String,
        @Path("storeType") storeType: String,
        @Path("storeId") storeId: String
    ): AiResponse<CvsDeliveryValidRsp>

    /**
     * add, delete and set_default all return the same CvsStoreResp type that getMemberStoreList
     * returns.
     */
    @Headers("Content-Type: application/json")
    @POST("store/api/add")
    suspend fun addStore(
        @Header("Authorization") bearerToken: String,
        @Body body: AddCvsStoreParam
    ): AiResponse<CvsStoreResp>

    /**
     * Takes a DeleteCvsStoreParam body, not a bare id like setDefaultStore.
     */
    @Headers("Content-Type: application/json")
    @POST("store/api/delete")
    suspend fun deleteStore(
        @Header("Authorization") bearerToken: String,
        @Body body: DeleteCvsStoreParam
    ): AiResponse<CvsStoreResp>

    /**
     * The store id rides in the query string of a body-less POST.
     */
    @Headers("Content-Type: application/json")
    @POST("store/api/set_default")
    suspend fun setDefaultStore(
        @Header("Authorization") bearerToken: String,
        @Query("storeId") storeId: String
    ): AiResponse<CvsStoreResp>

    /**
     * A POST despite only reading; the Boolean query is written as the text true or false.
     */
    @Headers("Content-Type: application/json")
    @POST("store/api/default")
    suspend fun getDefaultStore(
        @Header("Authorization") bearerToken: String,
        @Query("type") type: Boolean
    ): AiResponse<CvsStoreResp>

    // -------------------- Receiver management --------------------

    @POST("receiver/add")
    suspend fun addReceiver(
        @Body data: ConsigneeSaveParams
    ): AiResponse<Any>

    // -------------------- Credit card tokenization --------------------

    @Headers("Content-Type: application/json")
    @POST("creditcard/api/list")
    suspend fun getCreditCardList(
        @Header("Authorization") bearerToken: String
    ): AiResponse<CreditCardPayload>

    /**
     * Returns the full CreditCardPayload, the same type as getCreditCardList.
     */
    @Headers("Content-Type: application/json")
    @POST("creditcard/api/add")
    suspend fun addCreditCard(
        @Header("Authorization") bearerToken: String,
        @Body creditCardInfo: CreditCardInfo
    ): AiResponse<CreditCardPayload>

    /**
     * Sends a full CreditCardInfo body, the same type used by addCreditCard, and gets only a
     * String payload back.
     */
    @Headers("Content-Type: application/json")
    @POST("creditcard/api/default")
    suspend fun setDefaultCreditCard(
        @Header("Authorization") bearerToken: String,
        @Body creditCardInfo: CreditCardInfo
    ): AiResponse<String>

    /**
     * expressCheckoutIds is a single path segment: a comma-joined value stays inside it, but a '/'
     * is encoded to %2F.
     */
    @Headers("Content-Type: application/json")
    @POST("creditcard/api/delete/{expressCheckoutIds}")
    suspend fun deleteCreditCard(
        @Header("Authorization") bearerToken: String,
        @Path("expressCheckoutIds") expressCheckoutIds: String
    ): AiResponse<String>

    // -------------------- Refund flow --------------------

    /** Return-reason dropdown items. */
    @GET("deal/order/unsubscribe-reason")
    suspend fun getRefundItemReason(): AiResponse<List<RefundItemReason>>

    /**
     * Body-less POST; list entries are typed RefundBankInfo? and may be null individually.
     */
    @POST("bank/api/list")
    suspend fun getRefundBankList(
        @Header("Authorization") bearerToken: String
    ): AiResponse<List<RefundBankInfo?>>

    /**
     * The Int id is written via toString, e.g. id = 7 gives bank/api/branch?id=7; results share
     * RefundBankInfo with the bank list.
     */
    @POST("bank/api/branch")
    suspend fun getBankBranchList(
        @Header("Authorization") bearerToken: String,
        @Query("id") id: Int
    ): AiResponse<List<RefundBankInfo?>>

    /**
     * Another body-less POST; the payload is a list of plain strings rather than RefundBankInfo.
     */
    @POST("bank/api/points_deductible")
    suspend fun getPointsDeductibleBankList(
        @Header("Authorization") bearerToken: String
    ): AiResponse<List<String>>

    // -------------------- Product notification --------------------

    @POST("product/api/notice/add")
    suspend fun addProductNotice(
        @Header("Authorization") bearerToken: String,
        @Body data: ProductNotificationBody
    ): AiResponse<String>

    // -------------------- e-Coin / points / wallet --------------------

    @POST("ec/api/member/coin")
    suspend fun getMemberCoin(@Body requestBody: MemberPointBody): AiResponse<MemberPointResp>

    /**
     * Body-less POST whose payload decodes as a Float.
     */
    @POST("ec/api/member/float_voucher")
    suspend fun getMemberFloatVoucher(): AiResponse<Float>

    /**
     * Both paging values are non-null, e.g. page 1, rows 20 gives
     * ec/api/member/voucher/history?page=1&rows=20; whether pages count from 0 or 1 is up to the
     * server.
     */
    @GET("ec/api/member/voucher/history")
    suspend fun getVoucherHistory(
        @Query("page") page: Int,
        @Query("rows") rows: Int
    ): AiResponse<VoucherHistory>

    /**
     * Takes no parameters; the request carries no member identifier of its own.
     */
    @GET("wallet/api/info")
    suspend fun getMemberWallet(): AiResponse<WalletInfo>

    /**
     * Same path that addWithdrawBank posts to; only the verb differs.
     */
    @GET("wallet/api/bank-accounts")
    suspend fun getWithdrawBankList(): AiResponse<List<WalletBankAccount>>

    /**
     * Removes one account addressed by id in the path; the Any payload gives the caller no typed
     * result.
     */
    @DELETE("wallet/api/bank-accounts/{id}")
    suspend fun deleteWithdrawBank(
        @Path("id") id: String
    ): AiResponse<Any>

    /**
     * POST to the collection path read by getWithdrawBankList, carrying a WalletBankAccountBody.
     */
    @POST("wallet/api/bank-accounts")
    suspend fun addWithdrawBank(@Body data: WalletBankAccountBody): AiResponse<Any>

    /**
     * Takes no body or parameters, so nothing in this request picks an account or amount.
     */
    @POST("wallet/api/withdrawals")
    suspend fun submitWithdraw(): AiResponse<WalletWithdrawalResult>

    /**
     * Every filter is nullable and Retrofit drops null query values, so only supplied ones appear,
     * in declaration order; e.g. page 0 and size 20 with the rest null gives
     * wallet/api/transactions?page=0&size=20. Range strings are passed through unchanged.
     */
    @GET("wallet/api/transactions")
    suspend fun getWalletTransactions(
        @Query("status") status: String?,
        @Query("type") type: String?,
        @Query("createdAtFrom") createdAtFrom: String?,
        @Query("createdAtTo") createdAtTo: String?,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): AiResponse<WalletTransactionPage>

    /**
     * Needs both an explicit Authorization value and a HappyGoRuleBody.
     */
    @POST("hg/api/points_rule")
    suspend fun getHappyGoRule(
        @Header("Authorization") bearerToken: String,
        @Body requestBody: HappyGoRuleBody
    ): AiResponse<HappyGoRule>

    // -------------------- Misc landing / contact --------------------

    @POST("member/logout")
    suspend fun memberLogout(
        @Header("Authorization") authorization: String
    ): AiResponse<String>

    /**
     * Body-less POST with no parameters; the result is an untyped String-to-String map, so callers
     * read values by key.
     */
    @POST("member/token/refresh")
    suspend fun refreshToken(): AiResponse<Map<String, String>>

    /**
     * Map body only; no Authorization parameter is declared, unlike enrollAuthKey.
     */
    @POST("member/line/bind")
    suspend fun bindLine(
        @Body body: Map<String, String>
    ): AiResponse<String>

    /**
     * Takes the Authorization value explicitly alongside an AuthKeyEnrollRequest body.
     */
    @POST("auth-key/api/keys")
    suspend fun enrollAuthKey(
        @Header("Authorization") authorization: String,
        @Body body: AuthKeyEnrollRequest
    ): AiResponse<AuthKeyEnrollResult>

    /**
     * uuid fills a URL-encoded path segment; the stored value comes back as a plain String.
     */
    @GET("redis/fetch/{uuid}")
    suspend fun fetchRedisValue(
        @Path("uuid") uuid: String
    ): AiResponse<String>

    /**
     * Both query values are non-null and always sent.
     */
    @GET("event/fetch")
    suspend fun eventPointTitle(
        @Query("memberId") memberId: String,
        @Query("siteId") siteId: String
    ): AiResponse<EventPointTitle>

    /**
     * Returns the same EventPointAddResp as exchangeEventPoint, but takes a typed body.
     */
    @POST("event/point/add")
    suspend fun addEventPoint(
        @Body body: EventPointAddBody
    ): AiResponse<EventPointAddResp>

    /**
     * Same reply type as addEventPoint, with a string map body instead.
     */
    @POST("event/point/exchange")
    suspend fun exchangeEventPoint(
        @Body data: Map<String, String>
    ): AiResponse<EventPointAddResp>

    // -------------------- LINE Pay --------------------

    @GET("linepay/api/key")
    suspend fun getLinePayKey(
        @Header("Authorization") bearerToken: String
    ): AiResponse<AutoLinePayVO>

    // -------------------- Cart --------------------

    @Headers("Content-Type: application/json")
    @POST("cart/api/v3/add/{cartType}")
    suspend fun addToCart(
        @Path("cartType") cartType: String,
        @Body data: NewAddToCartBody
    ): AiResponse<String>

    /**
     * Same DealCart result as getCartAll; this is the v3 path, while getCartAll passes version=3
     * on the older path.
     */
    @POST("cart/api/v3/all")
    suspend fun getCartV3(
        @Query("siteId") siteId: String?
    ): AiResponse<DealCart>

    /**
     * version=3 is fixed in the relative URL and Retrofit appends siteId after it, e.g.
     * cart/api/all?version=3&siteId=s1; a null siteId leaves only version=3.
     */
    @POST("cart/api/all?version=3")
    suspend fun getCartAll(
        @Query("siteId") siteId: String?
    ): AiResponse<DealCart>

    /**
     * A null siteId gives plain cart/api/items/count; the payload is an Int.
     */
    @GET("cart/api/items/count")
    suspend fun getCartItemCount(
        @Query("siteId") siteId: String?
    ): AiResponse<Int>

    /**
     * Wrapped in FrontApiResponse rather than AiResponse, so it is read through a different
     * envelope type.
     */
    @DELETE("cart/api/item/delete/{itemId}")
    suspend fun deleteCartItem(
        @Path("itemId") itemId: String
    ): FrontApiResponse<String>

    /**
     * Placeholder and parameter are both named sideId; e.g. itemId "i9" and sideId "s1" give
     * cart/api/v3/item/delete/i9/s1.
     */
    @DELETE("cart/api/v3/item/delete/{itemId}/{sideId}")
    suspend fun deleteCartItemV3(
        @Path("itemId") itemId: String,
        @Path("sideId") sideId: String
    ): FrontApiResponse<String>

    @PUT("cart/api/v3/item/update/{itemId}/{sideId}")
    suspend fun updateCartItem(
        @Path("itemId") itemId: String,
        @Path("sideId") sideId: String,
        @Body data: CartItemBody?
    ): AiResponse<Boolean>

    /**
     * Also takes a nullable body, so the same null rejection applies.
     */
    @POST("cart/api/pay_type")
    suspend fun getCartPayType(
        @Body data: CartPayTypeBody?
    ): AiResponse<CartPayTypeResp>

    /**
     * Same CartPayTypeBody type as getCartPayType, but non-null, with an Authorization header and
     * a list of PaymentInfoItem as result.
     */
    @POST("cart/api/installment")
    suspend fun getInstallments(
        @Header("Authorization") bearerToken: String,
        @Body data: CartPayTypeBody
    ): AiResponse<List<PaymentInfoItem>>

    /**
     * product/best_discount uses the same BestDiscountBodyVO and BestDiscountResp at product
     * level.
     */
    @POST("cart/api/best_discount")
    suspend fun getCartBestDiscount(
        @Body data: BestDiscountBodyVO
    ): AiResponse<BestDiscountResp>

    /**
     * PromotionFcionVO is nullable here, but a null body still fails in Retrofit before sending.
     */
    @POST("cart/api/promotion/fcoin")
    suspend fun getPromotionFCoin(
        @Body data: PromotionFcionVO?
    ): AiResponse<List<PromotionFCoinResp>>

    /**
     * Not suspend: the returned Call sends nothing until execute or enqueue, runs only once, and
     * needs clone() to retry; null siteId, appVersion or osVersion are left out.
     */
    @Headers("Content-Type: application/json")
    @POST("cart/api/checkout")
    fun cartCheckout(
        @Query("siteId") siteId: String?,
        @Query("appVersion") appVersion: String?,
        @Query("osVersion") osVersion: String?,
        @Body data: CartCheckoutBody
    ): Call<FrontApiResponse<Any>>

    /**
     * Shares the nullable appVersion/osVersion pair with cartCheckout; a null body is rejected.
     */
    @POST("cart/api/checkout_success")
    suspend fun checkoutSuccess(
        @Query("appVersion") appVersion: String?,
        @Query("osVersion") osVersion: String?,
        @Body data: CollectionCheckoutBody?
    ): AiResponse<CheckoutSuccessData>

    /**
     * No parameters; returns the same AiProduct list type as getMemberTrackingList.
     */
    @GET("cart/api/recommend/products")
    suspend fun getCartRecommendProducts(): AiResponse<List<AiProduct>>

    /**
     * Two required path segments, then seven optional queries dropped when null; e.g. supplierId
     * "sp1", shippingPreserve "p", pageIndex 0, dataAmount 20 gives
     * cart/api/preserve/products/sp1/p?pageIndex=0&dataAmount=20.
     */
    @GET("cart/api/preserve/products/{supplierId}/{shippingPreserve}")
    suspend fun getShippingFeePreserveProducts(
        @Path("supplierId") supplierId: String,
        @Path("shippingPreserve") shippingPreserve: String,
        @Query("pseudoId") pseudoId: String?,
        @Query("pageIndex") pageIndex: Int?,
        @Query("dataAmount") dataAmount: Int?,
        @Query("searchKeyword") searchKeyword: String?,
        @Query("filterKeyword") filterKeyword: String?,
        @Query("shippingFeeAmount") shippingFeeAmount: Int?,
        @Query("shippingFeeThreshold") shippingFeeThreshold: Int?
    ): AiResponse<CampaignShippingFeeProductsResp>

    // -------------------- Product --------------------

    @POST("product/best_discount")
    suspend fun getProductBestDiscount(
        @Body data: BestDiscountBodyVO
    ): AiResponse<BestDiscountResp>

    /**
     * Same PidListBody as getProductList, but decoded as CampaignGroupProducts.
     */
    @POST("product/group")
    suspend fun getGroupProducts(
        @Body data: PidListBody
    ): AiResponse<List<CampaignGroupProducts>>

    /**
     * Same PidListBody as getGroupProducts, decoded as flat AiProduct entries.
     */
    @POST("product/list")
    suspend fun getProductList(
        @Body data: PidListBody
    ): AiResponse<List<AiProduct>>

    /**
     * AiPostMarketPid is nullable, but Retrofit refuses a null body, so a value must be passed.
     */
    @POST("product/detail")
    suspend fun getProductDetails(
        @Body productIdList: AiPostMarketPid?
    ): AiResponse<List<AiProduct>>

    /**
     * Map body in, a single Int out.
     */
    @POST("product/sale/price")
    suspend fun getProductSalePrice(
        @Body data: Map<String, String>
    ): AiResponse<Int>

    /**
     * version is dropped when null, so the same body can be sent with or without it.
     */
    @POST("product/sale_info")
    suspend fun getProductSaleInfo(
        @Body data: ProductDiscountBody,
        @Query("version") version: String?
    ): AiResponse<ProductSaleInfo>

    /**
     * pid fills a URL-encoded path segment.
     */
    @GET("product/promotion/label/{pid}")
    suspend fun getPromotionLabel(
        @Path("pid") pid: String
    ): AiResponse<String>

    /**
     * Lookup by pid in the path, decoded as ComparingPrice.
     */
    @GET("product/comparing/price/info/{pid}")
    suspend fun getComparingPrice(
        @Path("pid") pid: String
    ): AiResponse<ComparingPrice>

    /**
     * Wrapped in FrontApiResponse, unlike the rebate call on the sibling path.
     */
    @GET("product/campaign/detail/{pid}")
    suspend fun getProductCampaignDetail(
        @Path("pid") pid: String
    ): FrontApiResponse<ProductCampaignResp>

    /**
     * Sibling of getProductCampaignDetail, but wrapped in AiResponse.
     */
    @GET("product/campaign/rebate/{pid}")
    suspend fun getProductCampaignRebate(
        @Path("pid") pid: String
    ): AiResponse<ProductCampaignRebate>

    /**
     * Keyed by groupId rather than pid; siteId is dropped when null.
     */
    @GET("product/purchase/options/v3/{groupId}")
    suspend fun getPurchaseOptions(
        @Path("groupId") groupId: String,
        @Query("siteId") siteId: String?
    ): FrontApiResponse<ProductPurchaseOptions>

    /**
     * Wrapped in FrontApiResponse.
     */
    @GET("product/accessory/{pid}")
    suspend fun getProductAccessory(
        @Path("pid") pid: String
    ): FrontApiResponse<ProductAccessory>

    /**
     * Only pid varies in the path; v3/nest_variant is fixed text, and the ProductDetailBody is
     * required.
     */
    @POST("product/detail/simple/v3/nest_variant/{pid}")
    suspend fun getSimpleProductDetail(
        @Path("pid") pid: String,
        @Body data: ProductDetailBody
    ): FrontApiResponse<SimpleProductDetail>

    /**
     * Returns the description as a raw String inside FrontApiResponse.
     */
    @GET("product/description/{pid}")
    suspend fun getProductDescription(
        @Path("pid") pid: String
    ): FrontApiResponse<String>

    /**
     * Both queries are optional and dropped when null; isFull true is sent as the text true.
     */
    @GET("product/compass/{pid}")
    suspend fun getProductCompass(
        @Path("pid") pid: String,
        @Query("compassType") compassType: String?,
        @Query("isFull") isFull: Boolean?
    ): AiResponse<ProductCompassResp>

    /**
     * Map body; the reply is a bare String.
     */
    @POST("product/api/quotation")
    suspend fun requestProductQuotation(
        @Body data: Map<String, String>
    ): AiResponse<String>

    /**
     * Sends a RedeemVirtualBody; the payload is a plain String.
     */
    @POST("product/redeem/virtual")
    suspend fun redeemVirtual(
        @Body body: RedeemVirtualBody
    ): AiResponse<String>

    /**
     * A POST without body; the uuid sits in the path and an empty body is sent.
     */
    @POST("product/redeem/virtual/detail/{uuid}")
    suspend fun getVirtualRedeemDetail(
        @Path("uuid") uuid: String
    ): AiResponse<VirtualDetailResp>

    // -------------------- Reviews --------------------

    @GET("review/done")
    suspend fun getDoneReviews(): AiResponse<CommentsList>

    /**
     * Same CommentsList type as getDoneReviews; only the path differs.
     */
    @GET("review/product/reviewable")
    suspend fun getReviewableProducts(): AiResponse<CommentsList>

    /**
     * A non-2xx status throws rather than returning false.
     */
    @GET("review/feature/enabled")
    suspend fun isReviewFeatureEnabled(): AiResponse<Boolean>

    /**
     * Returns a list of CommentsDetail for one pid.
     */
    @GET("review/product/{pid}")
    suspend fun getProductReviews(
        @Path("pid") pid: String
    ): AiResponse<List<CommentsDetail>>

    /**
     * Retrofit matches the placeholder page_id by the annotation name, so the Kotlin parameter
     * name pageId need not agree.
     */
    @GET("review/product/score/{page_id}")
    suspend fun getSupplierReviewScore(
        @Path("page_id") pageId: String
    ): AiResponse<SupplierReviewInfo>

    /**
     * No parameters; the announcement is a String payload.
     */
    @GET("review/fcoin/announcement")
    suspend fun getFcoinAnnouncement(): AiResponse<String>

    /**
     * Multipart and non-suspend: comment becomes a part named comment, and each MultipartBody.Part
     * in files is appended in list order with its own headers; an empty list sends only the
     * comment part. The Call must be executed or enqueued.
     */
    @Multipart
    @POST("review/product/comment/post")
    fun postProductComment(
        @Part("comment") comment: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Call<AiResponse<Boolean>>

    // -------------------- Campaign --------------------

    @GET("campaign/keywords/{campaignId}")
    suspend fun getCampaignKeywords(
        @Path("campaignId") campaignId: String,
        @Query("pseudoId") pseudoId: String?
    ): AiResponse<AiKeywordResult>

    /**
     * Posts CampaignListInfoBody and decodes ClaimCampaignListResponse.
     */
    @POST("campaign/list")
    suspend fun getCampaignList(
        @Body data: CampaignListInfoBody
    ): AiResponse<ClaimCampaignListResponse>

    /**
     * campaignId fills a URL-encoded path segment.
     */
    @GET("campaign/detail/{campaignId}")
    suspend fun getCampaignDetail(
        @Path("campaignId") campaignId: String
    ): AiResponse<CampaignDetail>

    /**
     * version defaults to "2", so callers that omit it send campaign/member/info?version=2.
     */
    @GET("campaign/member/info")
    @Headers("Content-Type: application/json")
    suspend fun fetchMemberCampaigns(
        @Query("version") version: String = "2"
    ): AiResponse<ProductCampaignResp>

    /**
     * This posts DrawCampaignBody to campaign/claim, while drawCampaign posts ClaimCampaignRequest
     * to campaign/api/draw; match the two by path.
     */
    @POST("campaign/claim")
    suspend fun claimCampaign(
        @Body data: DrawCampaignBody
    ): AiResponse<String>

    /**
     * Requires an Authorization value; returns a list of ClaimCampaignResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("campaign/api/draw")
    suspend fun drawCampaign(
        @Header("Authorization") bearerToken: String,
        @Body data: ClaimCampaignRequest
    ): AiResponse<List<ClaimCampaignResponse>>

    /**
     * No static Content-Type here, unlike drawCampaign, so the body's media type comes from the
     * converter.
     */
    @POST("campaign/api/draw_code")
    suspend fun drawDiscountCode(
        @Header("Authorization") bearerToken: String,
        @Body data: CampaignDiscountCodeBody
    ): AiResponse<List<CampaignDiscountCodeResp>>

    /**
     * campaignId is required; the five queries are each dropped when null, e.g. pageIndex 1 and
     * dataAmount 30 alone give ?pageIndex=1&dataAmount=30.
     */
    @GET("campaign/group/products/{campaignId}")
    suspend fun getCampaignGroupProducts(
        @Path("campaignId") campaignId: String,
        @Query("pseudoId") pseudoId: String?,
        @Query("pageIndex") pageIndex: Int?,
        @Query("dataAmount") dataAmount: Int?,
        @Query("searchKeyword") searchKeyword: String?,
        @Query("filterKeyword") filterKeyword: String?
    ): AiResponse<CampaignProductsResp>

    /**
     * No parameters; counts come back as CampaignValidCountResp.
     */
    @GET("campaign/valid/count")
    suspend fun getCampaignValidCount(): AiResponse<CampaignValidCountResp>

    /**
     * gatherId in the path; cid is optional and dropped when null.
     */
    @GET("campaign/gather/{gatherId}")
    suspend fun getGatherCampaign(
        @Path("gatherId") gatherId: String,
        @Query("cid") cid: String?
    ): AiResponse<GatherCampaign>

    // -------------------- Collection --------------------

    @POST("collection/token")
    suspend fun getCollectionToken(
        @Body data: Map<String, String>
    ): AiResponse<String>

    /**
     * No parameters; returns CollectionPoint.
     */
    @GET("collection/record")
    suspend fun getCollectionRecord(): AiResponse<CollectionPoint>

    /**
     * Map body; String payload.
     */
    @POST("collection/register/draw")
    suspend fun registerCollectionDraw(
        @Body data: Map<String, String>
    ): AiResponse<String>

    /**
     * Sends a typed CollectionBody and decodes CollectionResp.
     */
    @POST("collection/collect")
    suspend fun collectPoint(
        @Body data: CollectionBody
    ): AiResponse<CollectionResp>

    /**
     * A read made as a POST with a string map body.
     */
    @POST("collection/material")
    suspend fun getCollectionMaterial(
        @Body data: Map<String, String>
    ): AiResponse<CollectionMaterialResp>

    /**
     * GET with no parameters.
     */
    @GET("collection/config")
    suspend fun getCollectionConfig(): AiResponse<CollectionConfigResp>

    // -------------------- App version check --------------------

    @GET("version/check")
    suspend fun getAppVersionValid(
        @Query("platform") platform: String,
        @Query("revision") revision: Int?,
        @Query("appSiteId") appSiteId: String?
    ): AiResponse<AppVersionVO>

    // -------------------- Home banners / titles --------------------

    @GET("ec/api/home/title_banner")
    suspend fun getTitleBanner(
        @Query("siteId") siteId: String?
    ): AiResponse<AdBanner>

    /**
     * Same AdBanner type and optional siteId as getTitleBanner; a null siteId sends the bare path.
     */
    @GET("ec/api/home/cover/ad")
    suspend fun getCoverBanner(
        @Query("siteId") siteId: String?
    ): AiResponse<AdBanner>

    /**
     * No parameters; returns a list of BannersItem.
     */
    @GET("ec/api/home/banners")
    suspend fun getEcBanners(): AiResponse<List<BannersItem>>

    /**
     * Both flags default to true, and siteId has no default, so it must be passed by name; siteId
     * "s1" alone gives enableBSite=true&enableCounter=true&siteId=s1.
     */
    @GET("ec/api/home/shortcut/info")
    suspend fun fetchHomeShortCuts(
        @Query("enableBSite") enableBSite: Boolean = true,
        @Query("enableCounter") enableCounter: Boolean = true,
        @Query("siteId") siteId: String?
    ): AiResponse<ShortChannelVO>

    /**
     * The query name channelId7 is used as written; a null value drops it.
     */
    @GET("ec/api/home/banner/ad")
    suspend fun getBannerAD(
        @Query("channelId7") channelId7: String?
    ): AiResponse<AdBanner>

    // -------------------- Insurance ad --------------------

    @GET("deal/phone/insurance/{dealId}")
    suspend fun getInsuranceAd(@Path("dealId") dealId: String): AiResponse<InsuranceAd>

    // -------------------- Store home / B-site --------------------

    @GET("istore/api/home/data")
    suspend fun getIStoreHomeData(): AiResponse<IStoreHomeData>

    /**
     * Parallel to getIStoreHomeData on the new_store path, with its own result type.
     */
    @GET("istore/api/new_store/home/data")
    suspend fun getNewStoreHomeData(): AiResponse<NewStoreHomeData>

    /**
     * pinTopPids is one String query value, so several ids must be joined by the caller.
     */
    @GET("coin/api/products")
    suspend fun getCoinProducts(
        @Query("pseudoId") pseudoId: String?,
        @Query("pinTopPids") pinTopPids: String?
    ): AiResponse<AiSearchResult>

    /**
     * No parameters; returns a list of BSite.
     */
    @GET("bsite/api/recommendation/list")
    suspend fun getRecommendedBSites(): AiResponse<List<BSite>>

    /**
     * siteId is a path value typed String?; Retrofit throws IllegalArgumentException for a null
     * path value, so a request is only made with a non-null id.
     */
    @GET("bsite/api/banner/{siteId}")
    suspend fun getBSiteBanner(
        @Path("siteId") siteId: String?
    ): AiResponse<BSiteBanner>

    /**
     * Finds the site by urlSuffix in the query instead of by id in the path; fetchAllMenus
     * defaults to true.
     */
    @GET("bsite/api/home/data")
    suspend fun fetchSiteHomeDataByUrlSuffix(
        @Query("urlSuffix") urlSuffix: String?,
        @Query("pinTopPids") pinTopPids: String?,
        @Query("fetchAllMenus") fetchAllMenus: Boolean = true
    ): AiResponse<SiteHome>

    /**
     * Same SiteHome result as the urlSuffix variant; fetchAllMenus is non-null, so false is sent
     * as fetchAllMenus=false rather than omitted.
     */
    @GET("bsite/api/home/data/{siteId}")
    suspend fun fetchSiteHomeData(
        @Path("siteId") siteId: String,
        @Query("pinTopPids") pinTopPids: String?,
        @Query("fetchAllMenus") fetchAllMenus: Boolean = true
    ): AiResponse<SiteHome>

    /**
     * No parameters; same BSite list type as getRecommendedBSites.
     */
    @GET("bsite/api/related_companies")
    suspend fun getRelatedCompanies(): AiResponse<List<BSite>>

    /**
     * Returns a single BSite; a null siteId is dropped.
     */
    @GET("bsite/api/config")
    suspend fun getBSiteConfig(
        @Query("siteId") siteId: String?
    ): AiResponse<BSite>

    /**
     * menuIdLarge sits inside the path before /related_bsite; a null is rejected by Retrofit.
     */
    @GET("bsite/api/{menuIdLarge}/related_bsite")
    suspend fun getRelatedBSites(
        @Path("menuIdLarge") menuIdLarge: String?
    ): AiResponse<List<BSite>>

    /**
     * Returns one AiMenu for a required menuId.
     */
    @GET("bsite/api/bsites/{menuId}")
    suspend fun getBSitesMenu(
        @Path("menuId") menuId: String
    ): AiResponse<AiMenu>

    /**
     * groupingBSite is always sent, as true or false.
     */
    @GET("bsite/api/menu/group")
    suspend fun getMenuGroups(
        @Query("groupingBSite") groupingBSite: Boolean
    ): AiResponse<List<AiMenu>>

    /**
     * Both queries optional; returns a list of ElveNoSale.
     */
    @GET("bsite/api/hot_sale")
    suspend fun getHotSales(
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?
    ): AiResponse<List<ElveNoSale>>

    // -------------------- AI menu / category / promotion --------------------

    @GET("ai/api/menu/{cid}/product/group")
    suspend fun queryMenuProductGroup(
        @Path("cid") cid: String?,
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?,
        @Query("version") version: Int? = 2,
        @Query("fetchAllMenus") fetchAllMenus: Boolean = true
    ): AiResponse<AiMenuGroup>

    /**
     * Same cid path and queries as queryMenuProductGroup minus fetchAllMenus; version defaults to
     * 2 and an explicit null drops it.
     */
    @GET("ai/api/menu/{cid}/product")
    suspend fun getMenuProducts(
        @Path("cid") cid: String?,
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?,
        @Query("version") version: Int? = 2
    ): AiResponse<AiCategory>

    /**
     * Shares ai/api/menu with getAiMenu: with pseudoId null the URL is identical, and only the
     * declared type, AiMenuGroup versus AiCategory, decides how the payload is decoded.
     */
    @GET("ai/api/menu")
    suspend fun getAiMenuGroup(
        @Query("pseudoId") pseudoId: String?
    ): AiResponse<AiMenuGroup>

    /**
     * Same path as getAiMenuGroup without pseudoId, decoded as AiCategory.
     */
    @GET("ai/api/menu")
    suspend fun getAiMenu(): AiResponse<AiCategory>

    /**
     * menuIds is one String query value; several ids must already be joined.
     */
    @GET("ai/api/menu/campaign")
    suspend fun getMenuCampaigns(
        @Query("menuIds") menuIds: String?
    ): AiResponse<List<MenuCampaignsRsp>>

    /**
     * Both queries optional; returns AiCategory like getAiMenu.
     */
    @GET("ai/api/category")
    suspend fun getAiCategory(
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?
    ): AiResponse<AiCategory>

    /**
     * cid is a query value here, not a path segment as in the menu calls, so a null cid is dropped
     * instead of rejected.
     */
    @GET("ai/api/category/product/cache")
    suspend fun getCategoryProductCache(
        @Query("cid") cid: String?,
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?
    ): AiResponse<List<AiProduct>>

    /**
     * pid and pseudoId are both optional queries.
     */
    @GET("ai/api/product/menu/info")
    suspend fun getProductMenuInfo(
        @Query("pid") pid: String?,
        @Query("pseudoId") pseudoId: String?
    ): AiResponse<AiProductMenuInfo>

    /**
     * Three optional queries, each dropped when null.
     */
    @GET("ai/api/keyword/cluster")
    suspend fun getKeywordCluster(
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?,
        @Query("pid") pid: String?
    ): AiResponse<AiKeywordGroup>

    /**
     * fetchAll is non-null and always sent.
     */
    @GET("ai/api/promotion")
    suspend fun getAiPromotions(
        @Query("pseudoId") pseudoId: String?,
        @Query("fetchAll") fetchAll: Boolean
    ): AiResponse<List<AiInstantEvent>>

    /**
     * One promotion by aiPromoId in the path; same AiInstantEvent type as getAiPromotions.
     */
    @GET("ai/api/promotion/{aiPromoId}")
    suspend fun getAiPromotion(
        @Path("aiPromoId") aiPromoId: String
    ): AiResponse<AiInstantEvent>

    /**
     * version is a String here, unlike the Int version on the menu calls; null drops it.
     */
    @GET("ai/api/epl")
    suspend fun getLandingAiPage(
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?,
        @Query("version") version: String?
    ): AiResponse<LandingAiPage>

    /**
     * Optional pseudoId; returns PersonalBSite.
     */
    @GET("ai/api/personal/bsite")
    suspend fun getPersonalBSite(
        @Query("pseudoId") pseudoId: String?
    ): AiResponse<PersonalBSite>

    /**
     * Returns a Call, so the reminder goes out only when executed or enqueued; body and payload
     * reuse AiRecommendRepository.DiscountReminder.
     */
    @POST("ai/api/personal/discount/set/remind")
    fun setDiscountReminder(
        @Query("pseudoId") pseudoId: String?,
        @Body reminder: AiRecommendRepository.DiscountReminder
    ): Call<AiResponse<AiRecommendRepository.DiscountReminder>>

    /**
     * Suspend form; getHourlyDiscountProducts takes the same three queries but returns a Call.
     */
    @GET("ai/api/personal/discount/products/current")
    suspend fun getCurrentDiscountProducts(
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?,
        @Query("version") version: String?
    ): AiResponse<List<AiPromotionProducts>>

    /**
     * Non-suspend Call with the same query set as getCurrentDiscountProducts.
     */
    @GET("ai/api/personal/discount/products/hours")
    fun getHourlyDiscountProducts(
        @Query("pseudoId") pseudoId: String?,
        @Query("siteId") siteId: String?,
        @Query("version") version: String?
    ): Call<AiResponse<List<AiPromotionProducts>>>

    /**
     * The Kotlin parameter pid is sent under the query name productId.
     */
    @GET("ai/api/product/discount/info")
    suspend fun getProductDiscountInfo(
        @Query("pseudoId") pseudoId: String?,
        @Query("productId") pid: String?,
        @Query("siteId") siteId: String?
    ): AiResponse<AiPromotionProducts>

    /**
     * supplierId is a nullable path value; a null makes Retrofit throw before any request.
     */
    @GET("ai/api/supplier/{supplierId}/products")
    suspend fun getSupplierProducts(
        @Path("supplierId") supplierId: String?,
        @Query("pseudoId") pseudoId: String?
    ): AiResponse<AiSearchResult>

    /**
     * Posts an AILog body; the payload is a String.
     */
    @POST("ai/api/log/send")
    suspend fun sendAiLog(
        @Body data: AILog
    ): AiResponse<String>

    // -------------------- Search --------------------

    @GET("ai/api/search")
    suspend fun aiSearch(
        @Query("keyword") keyword: String?,
        @Query("siteId") siteId: String?,
        @Query("menuId") menuId: String?,
        @Query("pseudoId") pseudoId: String?,
        @Query("withHotSale") withHotSale: String?
    ): AiResponse<AiSearchResult>

    /**
     * Posts AskGtpBody and decodes AskGtpResp.
     */
    @POST("ai/api/search/question")
    suspend fun askGpt(
        @Body data: AskGtpBody
    ): AiResponse<AskGtpResp>

    /**
     * Decodes AiChatResponse, unlike aiSearch, which returns AiSearchResult.
     */
    @POST("ai/api/search/desc")
    suspend fun searchByDescription(
        @Body data: AiSearchDescribe
    ): AiResponse<AiChatResponse>

    /**
     * Both queries optional and dropped when null.
     */
    @GET("ai/api/recommend/search/keyword")
    suspend fun getRecommendKeywords(
        @Query("pseudoId") pseudoId: String?,
        @Query("keyword") keyword: String?
    ): AiResponse<RecommendKeywordResp>

    /**
     * page, rows and version have defaults but the later pseudoId and preResultSize do not, so
     * callers use named arguments; keyword "tv" with every other value null or default gives
     * ec/api/search?keyword=tv&page=1&rows=20&version=2.
     */
    @POST("ec/api/search")
    suspend fun searchAsyncWithBody(
        @Query("keyword") keyword: String?,
        @Query("siteId") siteId: String?,
        @Query("sorting") sorting: String?,
        @Query("keywordForFilter") keywordForFilter: String?,
        @Body filter: SearchRepo.SearchFilter,
        @Query("page") page: Int? = 1,
        @Query("rows") rows: Int? = 20,
        @Query("pseudoId") pseudoId: String?,
        @Query("version") version: String? = "2",
        @Query("preResultSize") preResultSize: Int?
    ): AiResponse<AiSearchResult>

    // -------------------- Recommendation --------------------

    @GET("recommend/product_list")
    suspend fun getRecommendProducts(
        @Query("pseudoId") pseudoId: String?
    ): AiResponse<List<ProductVector>>

    /**
     * Same optional pseudoId and ProductVector list as getRecommendProducts, on the sample path.
     */
    @GET("recommend/sample/product_list")
    suspend fun getSampleRecommendProducts(
        @Query("pseudoId") pseudoId: String?
    ): AiResponse<List<ProductVector>>

    /**
     * Same path as getRecommendProducts but a POST, carrying EncryptedProductsBody and decoding
     * EncryptedProductsPayload.
     */
    @POST("recommend/product_list")
    suspend fun getEncryptedRecommendProducts(
        @Query("pseudoId") pseudoId: String?,
        @Body data: EncryptedProductsBody
    ): AiResponse<EncryptedProductsPayload>

    // -------------------- Conversation --------------------

    @POST("conversation/log")
    suspend fun getChatLog(
        @Body data: ChatLogBody
    ): AiResponse<ChatData>

    /**
     * Multipart like postProductComment but suspend: params becomes a part named params, each file
     * part follows in list order, and a non-2xx status throws.
     */
    @Multipart
    @POST("conversation/send/multipart")
    suspend fun sendChatMultipart(
        @Part("params") data: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): AiResponse<Boolean>

    // -------------------- Dynamic link --------------------

    @POST("app/dynamic-link/resolve-code")
    suspend fun resolveDynamicLinkCode(
        @Body data: Map<String, String>
    ): AiResponse<ResolveCodeResponse>

    /**
     * Map body, decoded as FingerprintMatchResponse, the type matchFingerprint also returns.
     */
    @POST("app/dynamic-link/clip/resolve")
    suspend fun resolveClipLink(
        @Body data: Map<String, String>
    ): AiResponse<FingerprintMatchResponse>

    /**
     * Sends a typed AppFingerprintRequest instead of a map.
     */
    @POST("app/dynamic-link/fingerprint/match")
    suspend fun matchFingerprint(
        @Body data: AppFingerprintRequest
    ): AiResponse<FingerprintMatchResponse>

}
