/*
 * Fetches home-page content (promotions, banners, site config, shortcuts, menus and discount
 * products) from the shop API as suspend calls. Each method builds its own Retrofit through
 * RetrofitProvider, creates a ShopApiService and runs the request inside BaseRepo's safeApiCall.
 * All methods but fetchShortcuts unwrap a ResultWrapper.Success to its data field and return null
 * for any other result; fetchShortcuts returns the wrapper itself. The user id is read once when
 * the repo is built, while site ids come from a new LoginSession per call or from the caller.
 */
package com.fe.calroro.repository

import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AdBanner
import com.fe.calroro.model.AiCategory
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.BSite
import com.fe.calroro.model.BSiteBanner
import com.fe.calroro.model.BannersItem
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.PersonalBSite
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.ShortChannelVO
import com.fe.calroro.state.UserInfoHelper
import app.ui.attrs.LoginSession
import api.ShopApiService

class HomePageDataRepo: BaseRepo() {
    /**
     * Captured at construction, so this instance keeps sending the same id even if the signed-in
     * user changes; a new repo is needed to pick up another user.
     */
    private val userId = UserInfoHelper.getUserId()

    suspend fun fetchAiInstantEvent(fetchAll: Boolean): List<AiInstantEvent>? {
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        // A null Retrofit leaves service null, so the request lambda below yields null instead of
        // calling the API.
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            service?.getAiPromotions(pseudoId = userId, fetchAll = fetchAll)
        }
        // Any result that is not ResultWrapper.Success casts to null, so a failed request and a
        // response without data both return null.
        return (result as? ResultWrapper.Success)?.value?.data
    }

    suspend fun fetchCoverAd(): AdBanner? {
        val loginSession = LoginSession()
        // Read at call time, so the request uses whatever site the session holds right now.
        val siteId = loginSession.getSiteId()
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            service?.getCoverBanner(siteId)
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }

    /**Home A1*/
    suspend fun queryHomeA1Banner(): List<BannersItem>? {
        // getEcBanners takes no site or user id, so every caller gets the same banner list.
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            service?.getEcBanners()
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }
    suspend fun fetchA1TitleBar(): AdBanner? {
        val siteId = LoginSession().getSiteId()
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            service?.getTitleBanner(siteId)
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }
    suspend fun fetchBSiteConfig(): BSite? {
        val siteId = LoginSession().getSiteId()
        // Unlike the other methods, this one uses a fixed base URL instead of
        // RetrofitProvider.getDefaultBaseUrl().
        val retrofit = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            service?.getBSiteConfig(siteId)
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }
    /**
     * Returns the whole ResultWrapper so the caller can handle the failure case itself rather than
     * receiving null.
     */
    suspend fun fetchShortcuts(): ResultWrapper<AiResponse<ShortChannelVO>?> {
        val siteId = LoginSession().getSiteId()
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        return safeApiCall {
            service?.fetchHomeShortCuts(siteId = siteId)
        }
    }
    suspend fun queryAdBanner(channelValue: String?): AdBanner? {
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            service?.getBannerAD(channelValue)
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }
    suspend fun queryBSiteBanner(siteId: String?): BSiteBanner? {
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            service?.getBSiteBanner(siteId)
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }

    suspend fun queryPersonalBSite(): PersonalBSite? {
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            // The personal site is looked up by the cached user id, not by any site id.
            service?.getPersonalBSite(userId)
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }

    /**
     * Shares AiCategory as its result type with queryHotRecommendation but sends no user or site
     * id.
     */
    suspend fun fetchMenuTab(): AiCategory? {
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            service?.getAiMenu()
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }

    suspend fun fetchCurrentHourPersonalDiscount(supplierId: String?): List<AiPromotionProducts>? {
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            // The supplier id goes out as the siteId query and "3" as the version query.
            service?.getCurrentDiscountProducts(pseudoId = userId, siteId = supplierId, version = "3")
        }
        return (result as? ResultWrapper.Success)?.value?.data
    }

    suspend fun queryHotRecommendation(siteId: String?, menuType: Int): AiCategory? {
        val retrofit = RetrofitProvider(RetrofitProvider.getDefaultBaseUrl(), App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val result = safeApiCall {
            // menuType is not sent to the server; it only selects the post-processing below.
            service?.getAiCategory(userId, siteId)
        }
        val data = (result as? ResultWrapper.Success)?.value?.data

        // Only menuType 2 reshapes the menus; any other value returns the API data unchanged, null
        // included.
        when(menuType) {
            2 -> { // trim each menu's products to up to 3 plus an even number of extras
                val listMenu: ArrayList<AiMenu> = arrayListOf()
                data?.menus?.forEach { it ->
                    val size = it.products?.size ?: 0
                    // Worked example: 8 products give three = 3 and addend = 5, which is odd, so 7
                    // are kept; 7 products give addend = 4, which is even, so all 7 are kept; 3 or
                    // fewer give addend = 0 and stay whole.
                    val three = size.coerceAtMost(3)
                    val addend = size - three
                    if(addend%2 == 1) {
                        // addend is odd here, so this drops exactly one product.
                        val addendEven = addend -(addend%2)
                        val sum = addendEven + three
                        // subList(0, sum) keeps the first sum products in their original order.
                        val productsResize = if(sum>0) it.products?.subList(0, sum) else return@forEach
                        // Rebuilds the menu with the listed fields copied from the original and
                        // only the product list replaced.
                        listMenu.add(AiMenu(
                            id = it.id,
                            name = it.name,
                            imgUrl = it.imgUrl,
                            level = it.level,
                            subMenus = it.subMenus,
                            products = productsResize,
                            campaigns = it.campaigns,
                            bsites = it.bsites,
                            nextLevel = it.nextLevel,
                            shortName = it.shortName
                        ))
                    } else {
                        // Menus with an even number of extra products are added as the same
                        // object, untrimmed.
                        listMenu.add(it)
                    }
                }
                // Only menus is passed to the new AiCategory. If data or its menus were null, the
                // loop never ran, so an empty category is returned instead of null.
                return AiCategory(menus = listMenu)
            }
        }
        return data
    }
}
