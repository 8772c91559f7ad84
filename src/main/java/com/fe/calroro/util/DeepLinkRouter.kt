/*
 * Turns an incoming URL string into a screen launch. resolveUrl parses the string with
 * android.net.Uri and picks a branch first by host and then by the first path substring that
 * matches; most handled routes start an activity through the given Context and return null, and
 * unhandled links return the original url. Partner-domain hosts, two store subdomains and the main
 * store domain with its subdomains get their own rules, and any other host comes back unchanged.
 * Member routes go through requireLogin, which runs the route's lambda only for a logged-in user
 * and otherwise starts the login flow. The private helpers build an Intent, copy query values into
 * extras and start it; parseQueryParams supplies the full query map for the ticket screens.
 */
package com.fe.calroro.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.ui.attrs.LoginSession
import com.fe.calroro.contract.CampaignActivityInput
import com.fe.calroro.contract.DrawCampaignListActivityInput
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.model.BSite
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.AiEventListPageActivity
import com.fe.calroro.ui.ChatPageActivity
import com.fe.calroro.ui.DrawCampaignListActivity
import com.fe.calroro.ui.ETicketActivity
import com.fe.calroro.ui.FlashSaleActivity
import com.fe.calroro.ui.HistoryDealListPageActivity
import com.fe.calroro.ui.NewArrivalActivity
import com.fe.calroro.ui.PdfPageActivity
import com.fe.calroro.ui.PointCollectionActivity
import com.fe.calroro.ui.ProductListActivity
import com.fe.calroro.ui.ReturnPackageActivity
import com.fe.calroro.ui.SiteHomePageActivity
import com.fe.calroro.ui.TicketExchangeActivity
import com.fe.calroro.ui.TurnPageActivity
import com.fe.calroro.ui.UserDetailActivity
import com.fe.calroro.ui.WalletActivity
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.activity.CampaignPageActivity
import com.fe.calroro.ui.activity.InstallIncompleteActivity
import com.fe.calroro.ui.activity.LoginProcessorActivity
import java.io.Serializable

/**
 * Maps deep-link URLs to app screens.
 */
class DeepLinkRouter {

    // Runs the action when logged in and returns the url; otherwise opens the login flow and returns null.
    private fun requireLogin(context: Context, url: String?, action: (() -> Unit)?): String? {
        // The session is read from the shared UserSessionManager instance on every call, so a
        // login completed elsewhere is seen by the next resolveUrl. When logged out the action is
        // dropped and null is returned, whatever url was passed.
        val ret = if (!UserSessionManager.getInstance().isLoggedIn2) {
            val session = LoginSession()
            // With no stored account, the login input gets an empty account string rather than
            // null.
            val account = if (session.hasAccount()) session.account else ""

            val input = LoginProcessorActivityContract.LoginProcessorActivityInput(account, true)
            val loginIntent = Intent(context, LoginProcessorActivity::class.java)
            loginIntent.putExtra("input", input)
            // The login intent is not started directly: it is handed to
            // InstallIncompleteActivity.resolveIntent, and the intent that call returns is the one
            // launched.
            val intent = InstallIncompleteActivity.resolveIntent(context, loginIntent)
            context.startActivity(intent)
            null
        } else {
            // Every caller in resolveUrl passes null for url, so these routes return null on both
            // branches; running the action is the only difference.
            action?.invoke()

            url
        }

        return ret
    }
    private fun openUserDetail(context: Context) {
        val intent = Intent(context, UserDetailActivity::class.java)
        context.startActivity(intent)
    }
    /**
     * ETicketActivity receives the whole query as a map under "data", so parameters such as token
     * reach the screen without being picked out here. openTicketList and openMyOrderTickets build
     * the same intent; only the route that selects them differs.
     */
    private fun openTicketQrCode(context: Context, router: DeepLinkRouter, url: String) {
        val intent = Intent(context, ETicketActivity::class.java)
        val map = router.parseQueryParams(url)
        // mutableMapOf returns a LinkedHashMap on the JVM, which implements Serializable, so this
        // cast succeeds at run time.
        intent.putExtra("data", map as Serializable)
        context.startActivity(intent)
    }
    private fun openTicketList(context: Context, router: DeepLinkRouter, url: String) {
        val intent = Intent(context, ETicketActivity::class.java)
        val map = router.parseQueryParams(url)
        intent.putExtra("data", map as Serializable)
        context.startActivity(intent)
    }
    /**
     * The coupon list is launched through ActivityFactory with the MemberCouponList target, not
     * through a direct activity class.
     */
    private fun openMemberCoupons(context: Context) {
        context.startActivity(
            ActivityFactory.getLaunchIntent(
                context, ActivityFactory.Target.MemberCouponList
            )
        )
    }
    private fun openMyOrderTickets(context: Context, router: DeepLinkRouter, url: String) {
        val intent = Intent(context, ETicketActivity::class.java)
        val map = router.parseQueryParams(url)
        intent.putExtra("data", map as Serializable)
        context.startActivity(intent)
    }
    private fun openReturnPackage(context: Context, uri: Uri) {
        val intent = Intent(context, ReturnPackageActivity::class.java)
        // Both values are copied as read, so a parameter absent from the link becomes a null
        // String extra.
        intent.putExtra("dealId", uri.getQueryParameter("dealId"))
        intent.putExtra("supplierCode", uri.getQueryParameter("supplierCode"))
        context.startActivity(intent)
    }
    private fun openLogisticsHistory(context: Context, uri: Uri) {
        val intent = Intent(context, HistoryDealListPageActivity::class.java)
        intent.putExtra("dealId", uri.getQueryParameter("dealId"))
        // Query names are renamed on the way into extras: shipId becomes logisticShipId and
        // shipmentNo becomes logisticShipmentNo.
        intent.putExtra("logisticShipId", uri.getQueryParameter("shipId"))
        intent.putExtra("logisticShipmentNo", uri.getQueryParameter("shipmentNo"))
        intent.putExtra("logisticName", uri.getQueryParameter("logisticName"))
        context.startActivity(intent)
    }
    private fun openWallet(context: Context) {
        context.startActivity(Intent(context, WalletActivity::class.java))
    }
    private fun openHistoryDealList(context: Context) {
        context.startActivity(Intent(context, HistoryDealListPageActivity::class.java))
    }
    private fun openProofPdf(uri: Uri, context: Context, url: String) {
        // frontendapi/mgmt/order/genProofPdf?dealId=...
        val dealId = uri.getQueryParameter("dealId")
        // Without a non-empty dealId nothing is started, yet requireLogin still returns null, so
        // the link produces no screen and no url.
        if (!dealId.isNullOrEmpty()) {
            val intent = Intent(context, PdfPageActivity::class.java)
            // The full original url is passed alongside the dealId.
            intent.putExtra("com.fe.calroro.data", url)
            intent.putExtra("dealId", dealId)
            context.startActivity(intent)
        }
    }
    /**
     * Repeated keys keep every value in query order: for ?a=1&a=2&b=3 the map is {a=[1, 2],
     * b=[3]}. A url with no query gives an empty map.
     */
    private fun parseQueryParams(url: String) : Map<String, List<String>>
    {
        val uri = Uri.parse(url)
        val queryParameters = uri.queryParameterNames
        val map = mutableMapOf<String, List<String>>()

        for (key in queryParameters) {
            val values = uri.getQueryParameters(key)
            map[key] = values
        }

        return map
    }
    private fun openHome(context: Context): String? {
        context.startActivity(
            ActivityFactory.getLaunchIntent(
                context, ActivityFactory.Target.Home
            )
        )
        // Returns null so a route can return this call directly as its handled result.
        return null
    }
    /**
     * bsiteLogoDisplay defaults to false, so main-store product links store false under
     * bsite_logo_display, and an explicit null leaves the key out. siteUrlSuffix is added only
     * when it is non-null and non-empty.
     */
    private fun openProductView(context: Context, pid:String?, channelData:String?, bsiteLogoDisplay: Boolean? = false, siteUrlSuffix:String? = null): String? {
        val intent = ActivityFactory.getLaunchIntent(
            context, ActivityFactory.Target.ProductView
        )
        val bundle = Bundle().apply {
            putString("pid", pid)
            putString("channelData", channelData)
            bsiteLogoDisplay?.let { putBoolean("bsite_logo_display", it) }
            siteUrlSuffix?.takeIf { it.isNotEmpty() }?.let { putString("siteUrlSuffix", it) }
        }
        intent.putExtras(bundle)
        context.startActivity(intent)
        return null
    }
    fun resolveUrl(context: Context, url: String?): String? {
        // Branches below are tested top to bottom and the first match wins, so a more specific
        // path test must stay above any shorter test its path contains.
        if (url == null) {
            return null
        }

        val uri = Uri.parse(url)
        val host = uri.host
        val uriPath = uri.path

        // Any host that merely contains the partner domain string matches, subdomains included;
        // the path then chooses among product, search, campaign and site-home routes.
        if (host != null && host.contains("ai4.partner.example")) {
            // Parse path segments, filtering out empty segments
            val pathSegments = (uriPath?.split("/")?.filterNot { it.isEmpty() } ?: emptyList())

            if (uriPath != null && uriPath.contains("/product")) {
                // Handle: /${urlSuffix}/product?pid=${pid}&WT.mg_id=${adToken}
                val afterHost = url.substringAfter("ai4.partner.example/")
                // contains("pid") checks the raw url text, not the query names; when it matches,
                // pid comes from the query and may be null, otherwise it is the text after
                // /product/ cut at the first & and then ?.
                val pid = if (url.contains("pid")) {
                    uri.getQueryParameter("pid")
                } else {
                    url.substringAfter("/product/").substringBefore("&").substringBefore("?")
                }
                // Any WT. parameter wins over channel_id: the value after the first = following
                // WT. is taken up to & or ?, so WT.mg_id=t&channel_id=x gives t.
                val channelData = if (url.contains("WT.mg_id=") || url.contains("WT.")) {
                    // Try to extract from WT.mg_id parameter
                    url.substringAfter("WT.").substringAfter("=").substringBefore("&").substringBefore("?")
                } else if (url.contains("channel_id")) {
                    uri.getQueryParameter("channel_id")
                } else {
                    null
                }
                val siteUrlSuffix = afterHost.substringBefore("/product")

                // A null pid opens nothing and returns null, so the link yields neither a screen
                // nor a url.
                if (pid != null) {
                    return openProductView(context, pid, channelData, true, siteUrlSuffix)
                }
                return null
            } else if (uriPath != null && uriPath.contains("/aisearch")) {
                // Handle: /aisearch?keyword=${keyword}
                val keyword = uri.getQueryParameter("keyword")
                // With no keyword this branch falls through to return url below.
                if (keyword != null) {
                    val productListIntent = Intent(context, ProductListActivity::class.java)
                    val productListInput = ProductListActivityContract.ProductListActivityInput(
                        keyword = keyword
                    )
                    productListIntent.putExtra("input", productListInput)
                    context.startActivity(productListIntent)
                    return null
                }
            } else if (pathSegments.size >= 3 && pathSegments[1] == "campaign") {
                // Handle: /${urlSuffix}/campaign/${campaignId}
                val campaignId = pathSegments[2]
                if (campaignId.isNotEmpty()) {
                    val campaignIntent = Intent(context, CampaignPageActivity::class.java)
                    val campaignInput = CampaignActivityInput(
                        campaignId = campaignId
                    )
                    campaignIntent.putExtra("input", campaignInput)
                    context.startActivity(campaignIntent)
                    return null
                }
            } else if (pathSegments.size == 1 && (uriPath == null || !uriPath.contains("/entrance"))) {
                // Handle: /{urlSuffix}
                // A single path segment other than /entrance is opened as a site by its urlSuffix.
                val urlSuffix = pathSegments.firstOrNull()
                if (urlSuffix != null) {
                    val shopIntent = Intent(context, SiteHomePageActivity::class.java)
                    val shopInput = SiteHomeActivityContract.SiteHomeActivityContractInput(
                        BSite(
                            null,
                            urlSuffix = urlSuffix
                        ),
                        null
                    )
                    shopIntent.putExtra("input", shopInput)
                    // No return follows, so after the site screen starts, this route still reaches
                    // return url below, unlike the other partner routes.
                    context.startActivity(shopIntent)
                }
            }
            // Reached by partner links that matched no route or lacked a required parameter, and
            // by the single-segment site route.
            return url
        } else if (host != null && host.contains("turn.store.example")) {
            // Any host containing the turn subdomain opens the turn page; path and query are
            // ignored.
            val intent = Intent(context, TurnPageActivity::class.java)
            context.startActivity(intent)
            return null
        } else if (host != null && host.contains("go.store.example")) {
            // Links on this host are returned untouched, which also keeps them away from the
            // main-domain path rules below.
            return url
        } else if (host == null || (host != "store.example" && !host.endsWith(".store.example"))) {
            return url
        }

        // Main store host handling

        if (uriPath != null && uriPath.contains("/istore/home")) {
            // Main-host path tests are substring matches on the decoded path, so order matters:
            // /festival/list precedes /festival, /product/review/desc precedes /product,
            // /member/tickets/qrcode precedes /member/tickets, typed /myOrder routes precede plain
            // /myOrder, and /shoppingcart precedes /shop.
            val intent = Intent(context, NewArrivalActivity::class.java)
            // The two new-arrival routes differ only in this flag: /istore/home passes false and
            // /fetnetCorpLanding passes true.
            intent.putExtra("newStore", false)
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/fetnetCorpLanding")) {
            val intent = Intent(context, NewArrivalActivity::class.java)
            intent.putExtra("newStore", true)
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/festival/list")) {
            val intent = Intent(context, AiEventListPageActivity::class.java)
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/personal/campaign")) {
            // /personal/campaign?pin_pageId=...
            val pin_pageId = uri.getQueryParameter("pin_pageId")
            // Either parameter may be null; both go to the campaign screen as read.
            val channel_id = uri.getQueryParameter("channel_id")
            val intent = Intent(context, CampaignPageActivity::class.java)
            val input = CampaignActivityInput(
                pinPageId = pin_pageId,
                channelId = channel_id
            )
            intent.putExtra("input", input)
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/product/review/desc")) {
            // Review pages stay as urls; this test must sit above the general /product branch,
            // which would otherwise take them.
            return url
        } else if (uriPath != null && uriPath.contains("/product")) {
            // product view
            // /product/{pid}?WT.mg_id=...&channel_id=...
            val pid = if (url.contains("pid")) { uri.getQueryParameter("pid") } else { url.substringAfter("/product/").substringBefore("&").substringBefore("?") }
            val channelData = if (url.contains("WT.mg_id=") || url.contains("WT.")) {
                url.substringAfter("WT.").substringAfter("=").substringBefore("&").substringBefore("?")
            } else if (url.contains("channel_id")) {
                uri.getQueryParameter("channel_id")
            } else {
                null
            }
            // Unlike the partner branch, an empty pid is also rejected here; either way the route
            // returns null without opening anything.
            if (pid != null && pid.isNotEmpty()) {
                return openProductView(context, pid, channelData)
            }
            return null
        } else if (uriPath != null && uriPath.contains("/member/liao")) {
            // APP chat
            // /member/liao?dealId=...&orderitemId=...&pId=...&sizeId=...
            val dealId = uri.getQueryParameter("dealId")
            // Query names map to different extra keys: orderitemId goes to orderId, pId to pid and
            // sizeId to specId; startConversation is always true for this route.
            val orderitemId = uri.getQueryParameter("orderitemId")
            val pid = uri.getQueryParameter("pId")
            val sizeId = uri.getQueryParameter("sizeId")

            val intent = Intent(context, ChatPageActivity::class.java)
            intent.putExtra("dealId", dealId)
            intent.putExtra("orderId", orderitemId)
            intent.putExtra("pid", pid)
            intent.putExtra("specId", sizeId)
            intent.putExtra("startConversation", true)

            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/onsale")) {
            // Flash sale page
            val intent = Intent(context, FlashSaleActivity::class.java)
            context.startActivity(intent)
            return null
        }  else if (uriPath != null && uriPath.contains("/invoice")) {
            // Invoice pages and the convenience-store map path have no native screen and are
            // returned as urls.
            return url
        } else if (uriPath != null && uriPath.contains("cvs/eMap")) {
            return url
        } else if (uriPath != null && uriPath.contains("/campaignlist")) {
            // /campaignlist passes an explicit input of null and false, while /couponfriday below
            // opens the same activity with no input extra.
            val intent = Intent(context, DrawCampaignListActivity::class.java)
            intent.putExtra(
                "input",
                DrawCampaignListActivityInput(
                    null,
                    false
                )
            )
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/campaign/")) {
            // Normal campaign page: /campaign/{campaignId}
            val paths = uriPath.split("/")
            // The last piece of the split path is the id, so /campaign/c1 gives c1; extraCampaigns
            // is passed through as one raw string, or null when absent.
            val campaignId = paths.last()
            val extraCampaignsParam = uri.getQueryParameter("extraCampaigns")
            val intent = Intent(context, CampaignPageActivity::class.java).apply {
                putExtra("input", CampaignActivityInput(
                    campaignId = campaignId,
                    extraCampaignId = extraCampaignsParam
                ))
            }
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/aisearch")) {
            // Search page: /aisearch?keyword=...
            val keyword = uri.getQueryParameter("keyword")
            // A missing keyword returns the url rather than null.
            if (keyword != null) {
                val productListIntent = Intent(context, ProductListActivity::class.java)
                val productListInput = ProductListActivityContract.ProductListActivityInput(
                    keyword = keyword
                )
                productListIntent.putExtra("input", productListInput)
                context.startActivity(productListIntent)
                return null
            }
            return url
        } else if (uriPath != null && uriPath.contains("/festival")) {
            // Festival page: /festival/{eventId}
            val paths = uriPath.split("/")
            // The last path piece is passed as aiPromoId, not campaignId, the same field the
            // /aipromotion route fills.
            val festivalName = paths.last()
            val intent = Intent(context, CampaignPageActivity::class.java).apply {
                putExtra("input", CampaignActivityInput(
                    aiPromoId = festivalName
                ))
            }
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/aipromotion")) {
            // AI Promotion page: /aipromotion/{aiPromotionId}?catg1=...
            val paths = uriPath.split("/")
            val aiPromotionId = paths.last()
            val catg1 = uri.getQueryParameter("catg1")
            val intent = Intent(context, CampaignPageActivity::class.java).apply {
                putExtra("input", CampaignActivityInput(
                    aiPromoId = aiPromotionId
                ))
            }
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("frontendapi/mgmt/order/genProofPdf")) {
            // 電子保單 PDF
            return requireLogin(context, null, { openProofPdf(uri, context, url) })
        } else if (uriPath != null && uriPath.contains("/memberCenter")) {
            // Member center opens without going through requireLogin, unlike the member routes
            // that follow.
            context.startActivity(
                ActivityFactory.getLaunchIntent(
                    context, ActivityFactory.Target.MemberCenter
                )
            )
            return null
        } else if (uriPath != null && uriPath.contains("/member/edit")) {
            // 個人資料
            return requireLogin(context, null, { openUserDetail(context) })
        } else if (uriPath != null && uriPath.contains("/member/tickets/qrcode")) {
            // /member/tickets/qrcode?token=...
            val callback = { openTicketQrCode(context, this, url) }
            // A non-empty token opens the ticket screen directly without checking the session;
            // only a missing or empty token sends the link through requireLogin.
            val token = uri.getQueryParameter("token")
            if (token != null && token.isNotEmpty()) {
                callback()
                return null
            }

            return requireLogin(context, null, callback)
        } else if (uriPath != null && uriPath.contains("/member/tickets")) {
            // 會員票卷列表 (電子票券)
            // /member/tickets
            return requireLogin(context, null, { openTicketList(context, this, url) })
        } else if (uriPath != null && uriPath.contains("/member/myCampaign")) {
            return requireLogin(context, null, { openMemberCoupons(context) })
        } else if (uriPath != null && uriPath.contains("/myOrder") && uri.getQueryParameter("type") == "tickets") {
            // E Ticket page
            // /myOrder?type=tickets
            return requireLogin(context, null, { openMyOrderTickets(context, this, url) })
        } else if (uriPath != null && uriPath.contains("/myOrder") && uri.getQueryParameter("type") == "pickupFailed") {
            // Pickup failed.
            // /myOrder?type=pickupFailed&dealId=...&supplierCode=...
            return requireLogin(context, null, { openReturnPackage(context, uri) })
        } else if (uriPath != null && uriPath.contains("/myOrder") && uri.getQueryParameter("type") == "logistics") {
            // Logistics page.
            // /myOrder?type=logistics&dealId=...&shipId=...&shipmentNo=...&logisticName=...
            return requireLogin(context, null, { openLogisticsHistory(context, uri) })
        } else if (uriPath != null && uriPath.contains("member/wallet")) {
            // This test has no leading slash, so any path containing member/wallet matches.
            return requireLogin(context, null, { openWallet(context) })
        } else if (uriPath != null && uriPath.contains("/myOrder")) {
            // Any other /myOrder type, or none, opens the plain order history; the typed /myOrder
            // branches must stay above this one.
            return requireLogin(context, null, { openHistoryDealList(context) })
        } else if (uriPath != null && uriPath.contains("/couponfriday")) {
            val intent = Intent(context, DrawCampaignListActivity::class.java)
            context.startActivity(intent)
            return null
        } else if ((uriPath != null && uriPath.contains("/event/collection"))
            || (url.contains("go.store.example/event") && url.contains("#H1aDyTtM1e"))) {
            // The second condition tests the raw url text, fragment included, rather than the
            // parsed host or path.
            val intent = Intent(context, PointCollectionActivity::class.java)
            context.startActivity(intent)
            return null
        } else if (uriPath != null && uriPath.contains("/shoppingcart")) {
            // Shopping cart page.
            context.startActivity(
                ActivityFactory.getLaunchIntent(
                    context, ActivityFactory.Target.ShoppingCart
                )
            )
            return null
        } else if (uriPath != null && uriPath.contains("/brandPromotion")) {
            // /brandPromotion?urlSuffix=...
            val urlSuffix = uri.getQueryParameter("urlSuffix")
            // A missing urlSuffix parameter gives a BSite with a null suffix; the site screen is
            // opened regardless.
            val shopIntent = Intent(context, SiteHomePageActivity::class.java)
            val shopInput = SiteHomeActivityContract.SiteHomeActivityContractInput(
                BSite(
                    null,
                    urlSuffix = urlSuffix
                ),
                null
            )
            shopIntent.putExtra("input", shopInput)
            context.startActivity(shopIntent)
            return null
        } else if (uriPath != null && uriPath.contains("/intro")) {
            return url
        } else if (uriPath != null && uriPath.contains("/shop")) {
            // Handle: /shop/{urlSuffix}
            val paths = uriPath.split("/").filterNot { it.isEmpty() }
            // The suffix is the first segment right after a "shop" segment that is not itself "shop"
            var urlSuffix = ""
            // Example: /a/shop/xyz splits to [a, shop, xyz]; at index 1 suffixIndex becomes 2, and
            // at index 2 urlSuffix becomes xyz. If shop is the last segment, no index reaches
            // suffixIndex and urlSuffix keeps its initial value.
            var suffixIndex: Int? = null
            for ((index, segment) in paths.withIndex()) {
                if (segment == "shop") {
                    suffixIndex = index + 1
                }
                if (suffixIndex != null && index == suffixIndex) {
                    urlSuffix = segment
                    break
                }
            }

            val shopIntent = Intent(context, SiteHomePageActivity::class.java)
            val shopInput = SiteHomeActivityContract.SiteHomeActivityContractInput(
                BSite(
                    null,
                    urlSuffix = urlSuffix
                ),
                null
            )
            shopIntent.putExtra("input", shopInput)
            context.startActivity(shopIntent)
            return null
        } else if (uriPath != null && uriPath.contains("/viewticket")) {
            // An empty uuid counts as absent; with no uuid nothing opens, yet null is still
            // returned.
            val uuid = uri.getQueryParameter("uuid")?.takeIf { it.isNotEmpty() }
            if (uuid != null) {
                val intent = Intent(context, TicketExchangeActivity::class.java)
                intent.putExtra("data", uuid)
                context.startActivity(intent)
            }
            return null
        } else if (host == "ec-m.store.example" || host == "ec-w.store.example") {
            // Reached only on these two hosts when no path rule above matched; a bare host or a
            // path of only slashes opens the home screen, and any other path falls through to
            // return url.
            val pathSegments = uriPath?.split("/")?.filterNot { it.isEmpty() } ?: emptyList()
            // Home
            if (pathSegments.isEmpty()) {
                return openHome(context)
            }
        }

        // Main-host links that matched no rule end here and are returned unchanged.
        return url
    }

}
