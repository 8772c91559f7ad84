/*
 * Checks catalog rules that sit below the screens. These are sortAndFilter on three products,
 * SearchRepo's request to the StandInServer, the store search in BSiteFragmentViewModel, and how
 * FlutterSpecDialogFragmentViewModel writes a chosen spec and price into ShoppingCart lines. p
 * builds AiProduct values that differ only in pid, brand, price, promotion price and date, so
 * every expected order can be traced by hand. line builds bare cart lines from product type, pid,
 * quantity and combo id for the spec and payment checks.
 */
package com.fe.calroro.catalog

import com.fe.calroro.StandInServer
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.SelectedSpecItem
import com.fe.calroro.model.SelectedSpecPrice
import com.fe.calroro.model.SpecSelectionResponse
import com.fe.calroro.model2.ShoppingCart
import com.fe.calroro.viewmodel.FlutterSpecDialogFragmentViewModel
import kotlinx.coroutines.runBlocking
import com.fe.calroro.repository.SearchRepo
import com.fe.calroro.viewmodel.BSiteFragmentViewModel
import com.fe.calroro.viewmodel.ProductListFragmentViewModel.Companion.sortAndFilter
import com.fe.calroro.viewmodel.ProductListFragmentViewModel.SortType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How product lists are filtered and sorted, how the store list is searched, and how a chosen spec and price fill a cart line. */
@RunWith(RobolectricTestRunner::class)
class CatalogRulesTest {
    companion object {
        @ClassRule @JvmField val server = StandInServer()
    }

    /**
     * Stock, campaign count and discount are the same for every product, so they cannot change any
     * order.
     */
    private fun p(pid: String, brand: String, price: Int, promo: Int? = null, date: String = "2024/01/01") =
        AiProduct(pid = pid, brand = brand, price = price, promoPrice = promo, latestDate = date,
            inStock = true, campaignTotalNum = 0, diffDiscount = null)

    private val phone = p("P1001", "Aurora", 14990)
    private val earbuds = p("P1003", "Nimbus", 2490, promo = 1990, date = "2024/05/01")
    private val case = p("P1002", "Aurora", 590, date = "2023/12/01")
    /**
     * Prices are 14990, 2490 with promotion 1990, and 590; dates are 2024/01/01, 2024/05/01 and
     * 2023/12/01.
     */
    private val all = listOf(phone, earbuds, case)

    private fun pids(sort: SortType, brands: List<String>? = null) = sortAndFilter(all, sort.sort, brands)!!.map { it.pid }

    @Test
    fun sorts() {
        // DEFAULT keeps the input order. PRICE_LOW goes 590, 1990, 14990 and PRICE_HIGH reverses
        // that. LATEST goes 2024/05/01, 2024/01/01, 2023/12/01.
        assertEquals(listOf("P1001", "P1003", "P1002"), pids(SortType.DEFAULT))
        assertEquals(listOf("P1002", "P1003", "P1001"), pids(SortType.PRICE_LOW))
        assertEquals(listOf("P1001", "P1003", "P1002"), pids(SortType.PRICE_HIGH))
        assertEquals(listOf("P1003", "P1001", "P1002"), pids(SortType.LATEST))
    }

    @Test
    fun aPromotionPriceIsThePriceSortedBy() {
        val cheapPromo = p("X", "Nimbus", 3000, promo = 500)
        // X's promotion price 500 is below the case's 590 even though its price 3000 is above it,
        // so X comes first.
        assertEquals(listOf("X", "P1002"), sortAndFilter(listOf(case, cheapPromo), SortType.PRICE_LOW.sort, null)!!.map { it.pid })
    }

    @Test
    fun brandFilterKeepsOnlyTheChosenBrands() {
        // Aurora keeps P1002 at 590 and P1001 at 14990, cheapest first. An empty brand list
        // filters nothing, an unknown brand leaves nothing, and a null list gives null.
        assertEquals(listOf("P1002", "P1001"), pids(SortType.PRICE_LOW, listOf("Aurora")))
        assertEquals(3, pids(SortType.DEFAULT, emptyList()).size)
        assertEquals(emptyList<String>(), pids(SortType.DEFAULT, listOf("NoSuchBrand")))
        assertNull(sortAndFilter(null, SortType.PRICE_LOW.sort, null))
    }

    @Test
    fun searchAsksForTheSortAndBrandsChosen() {
        val found = kotlinx.coroutines.runBlocking {
            // The search is called with the PRICE_LOW sort and an Aurora brand filter, then
            // checked in both the products returned and the request sent.
            SearchRepo().search("phone", null, null, SortType.PRICE_LOW.sort, SearchRepo.SearchFilter(listOf("Aurora")), 1, 20, false, null, null)
        }
        assertEquals(listOf("P1002", "P1001"), found!!.products!!.map { it.pid })
        // last picks the newest search request, since the shared server keeps the requests from
        // earlier tests.
        val sent = server.requests().last { it.path().endsWith("ec/api/search") }
        // The sort is expected in the query string and the brand in the body.
        assertEquals(true, sent.query().contains("sorting=PRICE_LOW") && sent.body().contains("Aurora"))
    }

    @Test
    fun storeSearchMatchesNamesWhateverTheCase() {
        val stores = BSiteFragmentViewModel()
        stores.grouping.observeForever { }
        // Both LiveData views are observed so their values are produced and can be read.
        stores.search.observeForever { }
        stores.loadBSites(null, false)
        Shop.until("stores") { !stores.grouping.value.isNullOrEmpty() }
        // The site list loads on its own request; search again until it has come in.
        Shop.until("search") { !stores.search.value.isNullOrEmpty() || false.also { stores.searchBSite("GADGET") } }
        // Searching upper-case GADGET finds Gadget Hub, so names match whatever their case.
        assertEquals(listOf("Gadget Hub"), stores.search.value!!.mapNotNull { it.bsite?.siteName })
        val all = stores.grouping.value
        stores.searchBSite("")                               // an empty keyword brings the whole list back
        // The grouping after the empty search must equal the one taken before it.
        assertEquals(all, stores.grouping.value)
    }

    private fun line(ptype: String, pid: String = "P1001", qty: Int = 1, comboId: String? = null) =
        ShoppingCart().apply { this.ptype = ptype; this.pid = pid; this.qty = qty; this.comboId = comboId }

    @Test
    fun theChosenSpecFillsEachKindOfCartLine() = runBlocking {
        val dialog = FlutterSpecDialogFragmentViewModel()
        val choice = SpecSelectionResponse(id = "P1001", spec = "P1001-SV", quantity = 3,
            subProducts = listOf(SelectedSpecItem("P2001K1", "P2001-BK")), extraProducts = listOf(SelectedSpecItem("P1002", "", 2)))
        val single = line("0").also { dialog.setSelectedSpec(it, choice) }
        // A type 0 line takes the chosen quantity 3 and the spec P1001-SV.
        assertEquals(3 to "P1001-SV", single.qty to single.specid)
        val combo = line("2", "P2001", qty = 2, comboId = "K1").also { dialog.setSelectedSpec(it, choice) }
        // 2 per set times 3 sets gives qty 6, with pqty holding the 3.
        assertEquals(listOf(6, 3), listOf(combo.qty, combo.pqty))        // per-set quantity times the sets chosen
        assertEquals("P2001-BK", combo.specid)
        // The choice lists only P2001K1, which the P2001 line in combo K1 matches and the P2002
        // line does not.
        val unmatched = line("2", "P2002", qty = 2, comboId = "K1").also { dialog.setSelectedSpec(it, choice) }
        assertEquals(2 to null, unmatched.qty to unmatched.specid)      // a sub-product not chosen stays as it was
        val extra = line("3", "P1002").also { dialog.setSelectedSpec(it, choice) }
        // The extra line takes its own chosen quantity 2, with the main quantity 3 in pqty.
        assertEquals(listOf(2, 3), listOf(extra.qty, extra.pqty))
    }

    @Test
    fun thePriceChosenPicksThePayForm() = runBlocking {
        val dialog = FlutterSpecDialogFragmentViewModel()
        val partial = line("0").also { dialog.setSelectedPayMethod(SelectedSpecPrice(500, 100), it) }
        // SelectedSpecPrice(500, 100) gives the partial form, with 100 in the coin field and 500
        // in the cash field.
        assertEquals(listOf("LIFE_PARTIAL_POINT", "100", "500"), listOf(partial.payformRadio, partial.coinCashPartialCoin, partial.coinCashPartialCash))
        val points = line("0").also { dialog.setSelectedPayMethod(SelectedSpecPrice(null, 300), it) }
        // A price with only 300 coins gives the exchange form, with the coins in pureCoin.
        assertEquals("LIFE_EXCHANGE_POINT" to "300", points.payformRadio to points.pureCoin)
        val cash = line("0").also { dialog.setSelectedPayMethod(SelectedSpecPrice(null, null), it) }
        // With neither cash nor coins the form is CASH and the price is 0.
        assertEquals("CASH" to 0, cash.payformRadio to cash.price)
        val unchanged = line("0").also { dialog.setSelectedPayMethod(null, it) }
        // A null price leaves the line's form unset.
        assertNull(unchanged.payformRadio)
    }
}
