/*
 * Exercises the catalog screens C1 to C5 by building their activities with Robolectric. Each test
 * waits, through Shop.until, for both a request the StandInServer recorded and the rows a
 * RecyclerView shows. One server is shared by every test in the class, so a test that changes its
 * data puts that data back, and checks on new requests look only past the request count taken
 * before the action. count reads a list's adapter size and treats a missing view or a missing
 * adapter as 0. list opens ProductListActivity with the intent its contract builds, as the app
 * would.
 */
package com.fe.calroro.catalog

import android.content.Intent
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calroro.mobileapp.R
import com.fe.calroro.StandInServer
import com.fe.calroro.catalog.Shop.until
import com.fe.calroro.contract.ProductGroupListActivityContract.AiMenuLevel
import com.fe.calroro.contract.ProductGroupListActivityContract.ProductGroupListActivityInput
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.ProductListActivityContract.ProductListActivityInput
import com.fe.calroro.ui.AdvanceSearchPageActivity
import com.fe.calroro.ui.KeywordInputActivity
import com.fe.calroro.ui.ProductGroupListActivity
import com.fe.calroro.ui.ProductListActivity
import com.fe.calroro.ui.SearchActivity
import com.fe.calroro.ui.viewholder.RelatedProductViewHolder
import com.fe.calroro.viewmodel.MenuFragmentViewModel
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C1-C5: category menu, keyword input, product lists, product groups and the AI assistant. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {
    companion object {
        @ClassRule @JvmField val server = StandInServer()
    }

    private fun count(a: android.app.Activity, id: Int) = a.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    private fun list(input: ProductListActivityInput) = Robolectric.buildActivity(ProductListActivity::class.java,
        ProductListActivityContract().createIntent(ApplicationProvider.getApplicationContext(), input)).setup().get()

    @Test
    fun c1_categoryMenuAndKeywords() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Both lists need at least two rows, so a screen where only one list has loaded does not
        // end the wait.
        until("menu and keywords") { count(search, R.id.rvCategory) >= 2 && count(search, R.id.rvKeyword) >= 2 }
        search.onCategorySelected("C100")
        // Both the menu request and the fragment tagged menu_fragment are awaited, as either may
        // appear before the other.
        until("sub-menus of C100") { server.asked("GET", "ai/api/menu") && search.supportFragmentManager.findFragmentByTag("menu_fragment") != null }
    }

    @Test
    fun c1_aMenuWithoutSubMenusClearsTheMenuChosenBefore() {
        val garden = JsonObject().apply { addProperty("id", "C300"); addProperty("name", "Garden") }
        // Adds a category with no sub-menus to the shared data; it is removed at the end so later
        // tests see the category list as before.
        server.data().getAsJsonArray("categories").add(garden)
        val menu = MenuFragmentViewModel()
        // An empty observer is attached to each view so that mediated or transformed LiveData
        // compute values that can be read through value.
        listOf(menu.uiMenusView, menu.subMenusView, menu.subMenuUiView, menu.campaignMenusView).forEach { it.observeForever {} }
        menu.fetchMenu()
        menu.selectCid("C100")
        // C100's sub-menus bring two campaigns, so selecting C300 afterwards must clear both lists
        // rather than keep C100's.
        until("campaigns of C100's sub-menus") { menu.campaignMenusView.value?.size == 2 }
        menu.selectCid("C300")
        until("no sub-menus for C300") { menu.subMenuUiView.value?.isEmpty() == true && menu.campaignMenusView.value?.isEmpty() == true }
        server.data().getAsJsonArray("categories").remove(garden)
    }

    @Test
    fun c2_keywordSuggestionsAndSubmit() {
        val input = Robolectric.buildActivity(KeywordInputActivity::class.java).setup().get()
        until("hot keywords") { count(input, R.id.rvHotKeyword) == 20 }
        input.findViewById<EditText>(R.id.etSearchKeyword).setText("pho")
        // Typing starts the suggestion request, and the wait needs both that request and at least
        // one suggestion row.
        until("suggestions") { server.asked("GET", "ai/api/recommend/search/keyword") && count(input, R.id.rvKeyword) >= 1 }
        input.onSearchSubmitted("")                       // an empty keyword opens nothing
        assertNull(shadowOf(input).nextStartedActivity)
        input.onSearchSubmitted("phone")
        val started = shadowOf(input).nextStartedActivity
        // A non-empty keyword starts ProductListActivity, checked by the class name in the started
        // intent.
        assertEquals(ProductListActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun c3_keywordSearchPagedAndSorted() {
        val page = list(ProductListActivityInput(keyword = "Aurora"))
        until("keyword results") { count(page, R.id.rvProducts) >= 2 }
        // Only requests made after the click are looked at, so the first search does not satisfy
        // the wait.
        val before = server.requests().size
        page.findViewById<android.view.View>(R.id.tvPriceSorting).performClick()
        // The sort may travel in the query or in the body, so both are joined and searched for
        // PRICE.
        until("price-sorted search") { server.requests().drop(before).any { (it.query() + it.body()).contains("PRICE") } }
    }

    @Test
    fun c3_menuListAndUnknownKeyword() {
        val menu = list(ProductListActivityInput(cid = "C110", title = "Phones"))
        until("menu products") { server.asked("GET", "ai/api/menu/C110/product") && count(menu, R.id.rvProducts) >= 2 }
        val none = list(ProductListActivityInput(keyword = "zzzz-no-such-thing"))
        // The wait ends once the request for the unknown keyword has been seen, and after that the
        // list must hold no rows.
        until("empty result") { server.requests().any { (it.query() ?: "").contains("zzzz") } }
        assertEquals(0, count(none, R.id.rvProducts))
    }

    @Test
    fun c3_searchResultsShownAsAListGoBackToTheGrid() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A bare RecyclerView carrying the id the holder looks up serves as its result list.
        val results = RecyclerView(app).apply { id = R.id.productList_related }
        val holder = RelatedProductViewHolder(FrameLayout(app).apply { addView(results) }, null, null)
        holder.showProducts(emptyList(), 2)
        holder.setLayoutType(0)
        // After showProducts with 2 columns and setLayoutType(0), the list must again use a
        // GridLayoutManager with 2 columns.
        assertEquals(2, (results.layoutManager as? GridLayoutManager)?.spanCount)
    }

    @Test
    fun c4_productGroupPage() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProductGroupListActivity::class.java)
            .putExtra("input", ProductGroupListActivityInput(AiMenuLevel.M, "C110", "Phones"))
        val groups = Robolectric.buildActivity(ProductGroupListActivity::class.java, intent).setup().get()
        until("groups") { server.asked("GET", "ai/api/menu/C110/product/group") && count(groups, R.id.rvGroupProducts) >= 1 }
    }

    @Test
    fun c5_assistantFromTheProductList() {
        val page = list(ProductListActivityInput(keyword = "earbuds"))
        // The chat strip has to be on screen before the click means anything.
        until("chat strip") { page.findViewById<android.view.View>(R.id.chat_layout).isShown }
        page.findViewById<android.view.View>(R.id.chat_layout).performClick()
        val ask = shadowOf(page).nextStartedActivity
        // The keyword searched for is handed to the assistant under the com.fe.calroro.data extra.
        assertEquals("earbuds", ask.getStringExtra("com.fe.calroro.data"))
        // The assistant page is built from the very intent the list started.
        val chat = Robolectric.buildActivity(AdvanceSearchPageActivity::class.java, ask).setup().get()
        chat.findViewById<android.view.View>(R.id.tvAsk).performClick()
        chat.findViewById<EditText>(R.id.edInput).setText("hello there")
        chat.findViewById<android.view.View>(R.id.btnSearch).performClick()
        until("an answer") { server.asked("POST", "ai/api/search/question") && count(chat, R.id.rvChatList) >= 1 }
        chat.findViewById<EditText>(R.id.edChatInput).setText("wireless earbuds")
        chat.findViewById<android.view.View>(R.id.btnSend).performClick()   // an answer with products turns into a search
        // nextStartedActivity removes each start it returns, so polling it drops earlier starts
        // until a ProductListActivity start appears.
        until("product search") { shadowOf(chat).nextStartedActivity?.component?.className == ProductListActivity::class.java.name }
    }

    @Test
    fun c5_assistantAsksTheFirstQuestionOnceWhenTheScreenIsRebuilt() {
        val chat = Robolectric.buildActivity(AdvanceSearchPageActivity::class.java).setup()
        chat.get().findViewById<android.view.View>(R.id.tvAsk).performClick()
        chat.get().findViewById<EditText>(R.id.edInput).setText("hello again")
        chat.get().findViewById<android.view.View>(R.id.btnSearch).performClick()
        until("an answer") { count(chat.get(), R.id.rvChatList) == 2 }
        // recreate rebuilds the activity while its view model is kept, so the answers already
        // given must not be asked for again.
        chat.recreate()
        until("the rebuilt chat") { count(chat.get(), R.id.rvChatList) >= 2 }
        // The wait allows 2 or more rows so that it ends quickly; the assert then rules out a
        // third row caused by the first question being sent again.
        assertEquals(2, count(chat.get(), R.id.rvChatList))
    }
}
