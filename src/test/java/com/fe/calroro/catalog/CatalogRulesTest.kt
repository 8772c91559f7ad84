package com.fe.calroro.catalog

import com.fe.calroro.model.AiProduct
import com.fe.calroro.repository.SearchRepo
import com.fe.calroro.viewmodel.BSiteFragmentViewModel
import com.fe.calroro.viewmodel.ProductListFragmentViewModel.Companion.sortAndFilter
import com.fe.calroro.viewmodel.ProductListFragmentViewModel.SortType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How product lists are filtered and sorted, and how the store list is searched. */
@RunWith(RobolectricTestRunner::class)
class CatalogRulesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { Shop.server }
    }

    private fun p(pid: String, brand: String, price: Int, promo: Int? = null, date: String = "2024/01/01") =
        AiProduct(pid = pid, brand = brand, price = price, promoPrice = promo, latestDate = date,
            inStock = true, campaignTotalNum = 0, diffDiscount = null)

    private val phone = p("P1001", "Aurora", 14990)
    private val earbuds = p("P1003", "Nimbus", 2490, promo = 1990, date = "2024/05/01")
    private val case = p("P1002", "Aurora", 590, date = "2023/12/01")
    private val all = listOf(phone, earbuds, case)

    private fun pids(sort: SortType, brands: List<String>? = null) = sortAndFilter(all, sort.sort, brands)!!.map { it.pid }

    @Test
    fun sorts() {
        assertEquals(listOf("P1001", "P1003", "P1002"), pids(SortType.DEFAULT))
        assertEquals(listOf("P1002", "P1003", "P1001"), pids(SortType.PRICE_LOW))
        assertEquals(listOf("P1001", "P1003", "P1002"), pids(SortType.PRICE_HIGH))
        assertEquals(listOf("P1003", "P1001", "P1002"), pids(SortType.LATEST))
    }

    @Test
    fun aPromotionPriceIsThePriceSortedBy() {
        val cheapPromo = p("X", "Nimbus", 3000, promo = 500)
        assertEquals(listOf("X", "P1002"), sortAndFilter(listOf(case, cheapPromo), SortType.PRICE_LOW.sort, null)!!.map { it.pid })
    }

    @Test
    fun brandFilterKeepsOnlyTheChosenBrands() {
        assertEquals(listOf("P1002", "P1001"), pids(SortType.PRICE_LOW, listOf("Aurora")))
        assertEquals(3, pids(SortType.DEFAULT, emptyList()).size)
        assertEquals(emptyList<String>(), pids(SortType.DEFAULT, listOf("NoSuchBrand")))
        assertNull(sortAndFilter(null, SortType.PRICE_LOW.sort, null))
    }

    @Test
    fun searchAsksForTheSortAndBrandsChosen() {
        val found = kotlinx.coroutines.runBlocking {
            SearchRepo().search("phone", null, null, SortType.PRICE_LOW.sort, SearchRepo.SearchFilter(listOf("Aurora")), 1, 20, false, null, null)
        }
        assertEquals(listOf("P1002", "P1001"), found!!.products!!.map { it.pid })
        val sent = Shop.server.requests().last { it.path().endsWith("ec/api/search") }
        assertEquals(true, sent.query().contains("sorting=PRICE_LOW") && sent.body().contains("Aurora"))
    }

    @Test
    fun storeSearchMatchesNamesWhateverTheCase() {
        val stores = BSiteFragmentViewModel()
        stores.grouping.observeForever { }
        stores.search.observeForever { }
        stores.loadBSites(null, false)
        Shop.until("stores") { !stores.grouping.value.isNullOrEmpty() }
        // The site list loads on its own request; search again until it has come in.
        Shop.until("search") { !stores.search.value.isNullOrEmpty() || false.also { stores.searchBSite("GADGET") } }
        assertEquals(listOf("Gadget Hub"), stores.search.value!!.mapNotNull { it.bsite?.siteName })
        val all = stores.grouping.value
        stores.searchBSite("")                               // an empty keyword brings the whole list back
        assertEquals(all, stores.grouping.value)
    }
}
