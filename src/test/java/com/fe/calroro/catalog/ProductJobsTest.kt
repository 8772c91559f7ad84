/*
 * Drives ProductActivity for P1001 and for the unknown P9999, reading state from the
 * ProductActivityViewModel the page itself owns. The cart flow needs a fixed order: the detail
 * must reach Success, and Member.logIn must store the token before Add to cart is pressed. The
 * spec dialog must also be open, so its Flutter engine is cached, before a confirm call is sent to
 * it as if from Dart. The cart add is then found among the StandInServer's recorded requests by
 * path, sku and quantity.
 */
package com.fe.calroro.catalog

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calroro.mobileapp.R
import com.fe.calroro.StandInServer
import com.fe.calroro.catalog.Shop.until
import com.fe.calroro.contract.ProductListActivityContract.ProductListActivityInput
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.adapter.ProductDetailFuncAdapter
import com.fe.calroro.ui.fragment.FlutterSpecDialogFragment
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.viewmodel.ProductActivityViewModel
import com.fe.calroro.viewmodel.ProductActivityViewModel.ProductDetailState
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E1-E2: the product page, spec and quantity into the cart. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    companion object {
        @ClassRule @JvmField val server = StandInServer()
    }

    /**
     * A getter, so each use reads the application context of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun product(pid: String): Pair<ProductActivity, ProductActivityViewModel> {
        val page = Robolectric.buildActivity(ProductActivity::class.java,
            Intent(app, ProductActivity::class.java).putExtra("pid", pid)).setup().get()
        // ViewModelProvider on the page returns the instance the activity already holds, so the
        // test watches the same state as the screen.
        return page to ViewModelProvider(page)[ProductActivityViewModel::class.java]
    }

    @Test
    fun e1_productPage() {
        val (page, vm) = product("P1001")
        until("product detail") { vm.detailState().value is ProductDetailState.Success }
        val sections = page.findViewById<androidx.recyclerview.widget.RecyclerView>(com.calroro.mobileapp.R.id.rvProductDetailFunction)
        (0 until sections.adapter!!.itemCount).forEach { sections.scrollToPosition(it); Shop.until("section $it") { true } }   // scrolls down the page
        // The description and compass requests are awaited after every section has been scrolled
        // into view.
        until("sections") { server.asked("GET", "product/description/P1001") && server.asked("GET", "product/compass/P1001") }
        // The related-keyword fragment counts only once its own list has at least one row.
        until("related keywords") { page.supportFragmentManager.fragments.any { it is com.fe.calroro.ui.fragment.ProductRelativeKeywordFragment &&
            (it.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(com.calroro.mobileapp.R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 } }
        assertEquals("Aurora Phone 128GB", vm.productDetail().value!!.name)
    }

    @Test
    fun e1_unknownProductFails() {
        val (_, vm) = product("P9999")
        // The unknown product must end in the Fail state.
        until("failure") { vm.detailState().value is ProductDetailState.Fail }
    }

    @Test
    fun e2_specAndQuantityIntoTheCart() {
        val (page, vm) = product("P1001")
        until("product detail") { vm.detailState().value is ProductDetailState.Success }
        // The member is signed in before the click, so adding to the cart goes on to the purchase
        // options.
        Member.logIn()
        page.findViewById<android.view.View>(com.calroro.mobileapp.R.id.btnAddCart).performClick()
        // The engine lookup below needs the dialog open, so both the options request and the
        // dialog are awaited.
        until("purchase options and the spec dialog") { server.asked("GET", "product/purchase/options/v3/P1001") &&
            page.supportFragmentManager.fragments.any { it is FlutterSpecDialogFragment } }
        // The reply ignores every outcome; only the later cart request shows that the confirm took
        // effect.
        val reply = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() {}
        }
        // The !! fails the test if no engine is cached under that key.
        val dart = FlutterEngineCache.getInstance().get("tw.friday.shopping.spec_selector")!!.dartExecutor
        // The confirm carries spec P1001-SV and quantity 2, and the call must report that it was
        // handled.
        assertTrue(dart.handleMessageFromDart("com.friday.shopping.ui_spec_selector.MethodChannel",
            MethodCall("confirm", """{"id":"P1001-SV","spec":"P1001-SV","quantity":2,"delivery":"Home delivery"}"""), reply))
        // The add request must carry that sku and quantity 2 in its body.
        until("cart add") { server.requests().any { it.path().contains("cart/api/v3/add") && it.body().contains("\"sku\":\"P1001-SV\"") && it.body().contains("\"quantity\":2") } }
    }

    @Test
    fun e1_theRelatedProductsButtonListsItemsLikeThisOne() {
        val (page, vm) = product("P1001")
        until("product detail") { vm.detailState().value is ProductDetailState.Success }
        val sections = page.findViewById<RecyclerView>(R.id.rvProductDetailFunction)
        val rows = sections.adapter as ProductDetailFuncAdapter
        // Scrolls to the CATEGORIES row on each try, since its button exists only once that row is
        // bound.
        until("category row") { sections.scrollToPosition(rows.currentList.indexOf(ProductDetailFuncType.CATEGORIES))
            page.findViewById<View>(R.id.btnRelativeProducts) != null }
        page.findViewById<View>(R.id.btnRelativeProducts).performClick()
        val list = shadowOf(page).nextStartedActivity
        // The button opens the product list with compass type EXTENSION in its input extra.
        assertEquals("EXTENSION", list.getParcelableExtra<ProductListActivityInput>("input")?.compassType)
    }

    @Test
    fun e2_theSpecSheetStillAddsToTheCartWhenThePageIsRecreated() {
        // The controller is kept so that the page can be recreated later in the test.
        val screen = Robolectric.buildActivity(ProductActivity::class.java, Intent(app, ProductActivity::class.java).putExtra("pid", "P1001")).setup()
        val vm = ViewModelProvider(screen.get())[ProductActivityViewModel::class.java]
        until("product detail") { vm.detailState().value is ProductDetailState.Success }
        Member.logIn()
        screen.get().findViewById<View>(R.id.btnAddCart).performClick()
        until("the spec dialog") { screen.get().supportFragmentManager.fragments.any { it is FlutterSpecDialogFragment } }
        // The page is rebuilt while the dialog is open, and the confirm sent afterwards must still
        // reach the cart.
        screen.recreate()
        val reply = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() {}
        }
        FlutterEngineCache.getInstance().get("tw.friday.shopping.spec_selector")!!.dartExecutor.handleMessageFromDart("com.friday.shopping.ui_spec_selector.MethodChannel",
            MethodCall("confirm", """{"id":"P1001-SV","spec":"P1001-SV","quantity":3,"delivery":"Home delivery"}"""), reply)
        // Quantity 3 tells this add apart from the quantity 2 add that another test may have left
        // on the shared server.
        until("cart add") { server.requests().any { it.path().contains("cart/api/v3/add") && it.body().contains("\"sku\":\"P1001-SV\"") && it.body().contains("\"quantity\":3") } }
    }
}
