package com.fe.calroro.catalog

import com.fe.calroro.model.AiProduct
import com.fe.calroro.viewmodel.ProductListFragmentViewModel.Companion.sortAndFilter
import com.fe.calroro.viewmodel.ProductListFragmentViewModel.SortType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** How a product list is filtered by brand and ordered by the chosen sort. */
class CatalogRulesTest {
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
}
