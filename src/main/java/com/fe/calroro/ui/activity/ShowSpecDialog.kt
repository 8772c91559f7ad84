/*
 * Opens the Flutter spec-selection sheet for the loaded product. The view model fetches spec data
 * and builds spec items. These are serialised with the delivery list into one JSON string and
 * handed to a FlutterSpecDialogFragment placed in the activity's container. A callback object
 * turns the sheet's results into cart updates, toasts, dialogs and restored system bars.
 */
package com.fe.calroro.ui.activity

import android.app.Activity
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.fe.calroro.api.ApiException
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.DeliverInfo
import com.fe.calroro.model.EventPointAddType
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.ProductPurchaseOptions
import com.fe.calroro.model.SpecSelectionResponse
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.fragment.FlutterSpecDialogFragment
import com.fe.calroro.viewmodel.ProductActivityViewModel
import com.calroro.mobileapp.R
import util.setSystemBarColors

internal suspend fun ProductActivity.showSpecDialog(
    viewModel: ProductActivityViewModel,
    detailInfo: ProductPurchaseOptions
) {
    // With no product detail loaded yet, the function returns and no sheet opens.
    val dataService =
        viewModel.productDetail().value
            ?: return
    // A null or empty spec list also ends the call quietly, so the caller gets no error signal.
    val specList =
        viewModel.fetchSpecData(detailInfo.clientActivity, detailInfo)
            ?: return
    if (specList.isEmpty()) {
        return
    }
    // The returned value, named assetImgUrl, is the built spec item list. It goes into the JSON as
    // "specItems" and to the fragment as extraList.
    val assetImgUrl = viewModel.buildSpecItems(
            dataService,
            detailInfo.comboChildList,
            detailInfo.addOnList,
            viewModel.getAiDiscountInfo(),
            viewModel.getExtraSpecList(),
        )
    val dialogListener =
        object : FlutterSpecDialogFragment.Callback() {
            // After items reach the cart, these steps run in this order: an ADD_TO_CART event
            // point, a cart count resync, saveAiHs and a campaign reload. The activity gets the
            // result list last.
            override fun onSpecsLoaded(resultList: List<*>?) {
                viewModel.postEventPointAdd(EventPointAddType.ADD_TO_CART)
                viewModel.syncShoppingCartCount()
                viewModel.saveAiHs()
                viewModel.fetchMemberCampaigns()
                this@showSpecDialog.notifyShoppingCartList(resultList)
            }

            // A null error, or one whose message is null, falls back to the msg_caradded_failed
            // string.
            override fun onError(error: ApiException?) {
                Toast
                    .makeText(
                        this@showSpecDialog,
                        error?.getErrorMessage()
                            ?: getString(com.calroro.mobileapp.R.string.msg_caradded_failed),
                        Toast.LENGTH_SHORT
                    ).show()
            }

            // When the sheet closes, the status and navigation bars are set back to white over the
            // activity's own bar views.
            override fun finishActivity(activity: Activity?) {
                super.finishActivity(activity)
                val context = getBinding().root.context
                this@showSpecDialog.setSystemBarColors(
                    this@showSpecDialog.getBinding().statusBarBg,
                    this@showSpecDialog.getBinding().navBarBg,
                    this@showSpecDialog.getBinding().mainView,
                    true,
                    customStatusBarColor = ContextCompat.getColor(
                        context,
                        com.calroro.mobileapp.R.color.white
                    ),
                    customNavigationBarColor = ContextCompat.getColor(
                        context,
                        com.calroro.mobileapp.R.color.white
                    )
                )
            }

            override fun onSpecSelected(
                selectedSpec: SpecSelectionResponse,
                memberInfo: MemberInfoDetail?
            ) {
                // Without member info the notify dialog cannot be built, so a response_error toast
                // appears instead.
                if (memberInfo != null) {
                    this@showSpecDialog.showNotifyDialogFromView(selectedSpec, memberInfo)
                } else {
                    Toast
                        .makeText(
                            this@showSpecDialog,
                            getString(com.calroro.mobileapp.R.string.response_error),
                            Toast.LENGTH_SHORT
                        ).show()
                }
            }

            // The notify-done message appears only when the session's member has a non-empty
            // email.
            override fun onDismiss() {
                val member = UserSessionManager.getInstance().getMemberDetail()
                val email = member?.email
                if (!email.isNullOrEmpty()) {
                    this@showSpecDialog.showNotifyDoneFromView(email)
                }
            }

            override fun onMessage(msg: String?) {
                if (msg != null) {
                    this@showSpecDialog.showLoginAgainFromView(msg)
                }
            }
        }
    // Intangible products replace their delivery list with a single ticket delivery entry.
    val deliveryInfoList = if (dataService.isIntangible) listOf(DeliverInfo.toTicket()) else dataService.deliveryInfoList
    // The product, its specs, the cart lines and the deliveries go to the Dart side as one JSON.
    val productInfo = GsonHolder.getGson().toJson(
        mapOf(
            "pid" to dataService.pid,
            "type" to dataService.type,
            "specData" to specList,
            "specItems" to assetImgUrl,
            "deliveryInfoList" to deliveryInfoList
        )
    )
    val sheet = FlutterSpecDialogFragment.newInstance(
        productId = dataService.pid,
        productInfoData = productInfo,
        specList = specList,
        extraList = assetImgUrl,
        clientActivity = detailInfo.clientActivity,
        callback = dialogListener
    )
    // replace swaps out any sheet already in the container, and addToBackStack lets Back pop it.
    supportFragmentManager
        .beginTransaction()
        .replace(R.id.flutter_fragment_view_container, sheet, "flutterSpecDialogFragment")
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .addToBackStack(null)
        .commit()
}
