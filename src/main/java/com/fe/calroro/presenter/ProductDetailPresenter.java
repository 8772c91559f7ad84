/*
 * Presenter for a product detail page: it turns view clicks and provider results into numbered
 * events via the inherited sendEvent and sendEventWithData, and runs the add-to-cart and buy-now
 * flows. The constructor reads a Bundle of arguments, and initialize registers listeners on the
 * user status manager, the product ApiProvider, the OrderSeparateCache and the shopping cart
 * manager; onRefresh removes them again. Provider replies arrive as command codes in onResult or
 * onError, which update the shared state (productDetail, cartDetail, coupons, categoryData) and
 * emit the matching event. For buy now, buyNow stores a Car and sets addingCart, a 1001 result
 * then calls notifyAddCart, and a later 1013 result builds the checkout bundle from the stored Car
 * and the cartList kept by addToCartWith.
 */
package com.fe.calroro.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ec.essential.analysis.BaseTracker;
import com.ec.essential.provider.IShoppingCartProvide;
import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CartKeys;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CollectionInfo;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.EmptyManageObserver;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.ServiceProvider;
import com.fe.calroro.provider.ShoppingCartManager;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.activity.BundleBuilder;
import com.fe.calroro.ui.activity.CarBuilder;
import com.fe.calroro.ui.fragment.SingleProductFragment;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.indexing.AppIndexer;
import mk.app.service.pic.MailRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * getPageContext, checkNetwork, sendEvent and sendEventWithData are not declared here and come
 * from BaseListPresenter; every outcome in this class is reported through them.
 */
public class ProductDetailPresenter extends BaseListPresenter {
	private final static String TAG = ProductDetailPresenter.class.getSimpleName();

	/**
	 * Set only in the constructor, and only when the page context implements ServiceProvider;
	 * while null, resolvePicUrl finds nothing and onStop takes neither branch.
	 */
	private MailRegistry picService;
	private ShoppingCartProvider shoppingCartProvider;
	/**
	 * Despite its name this is the OrderSeparateCache; notifyAddCart calls onSelect on it, and its
	 * replies reach onResult through apiListener.
	 */
	private OrderSeparateCache memberProvider;
	private ApiProvider productProvider;
	/**
	 * These four helpers start null and are created on first use by their getters, so read them
	 * only through the getters; onRefresh is the one place that checks dialogHelper directly.
	 */
	private ProductHelper payLimitHelper;
	private PurchaseLimitHandler dialogHelper;
	private ShoppingCartHelper cartHelper;
	private AppIndexer tracker;

	/**
	 * Current product, replaced by the arguments, by spec updates (command 1006) and by addToCart
	 * and buyNow before a cart is built.
	 */
	private ProductDetail productDetail;
	private CartDetail cartDetail;
	/**
	 * Set only from the "order" argument; buyNow copies it into the Car it builds.
	 */
	private Deal.Order order;
	private CategoryResult.CategoryData categoryData;

	/**
	 * Carts built by the last addToCartWith; proceedSeparateOrder needs them non-null to find the
	 * matching order.
	 */
	private List<ShoppingCart> cartList;

	/**
	 * addToCart acts only for 0 and 1; any other value makes it return without adding. The value
	 * is also passed to createCartsByType.
	 */
	private int pageType = 0;
	/**
	 * True only between buyNow and the next 1013 result or error, or the next addToCart; while
	 * true, a 1001 result goes on to notifyAddCart and checkout.
	 */
	private boolean addingCart = false;
	/**
	 * Replaced only when a non-empty coupon list arrives, so an empty or null reply keeps the
	 * previous coupons.
	 */
	private List<Coupon> coupons = new ArrayList<>();
	/**
	 * Stored by buyNow and read once by proceedSeparateOrder, which then sets it back to null.
	 */
	private Car car = null;

	/**
	 * Arguments are read before the providers are obtained; arguments of any type other than
	 * Bundle are ignored.
	 */
	public ProductDetailPresenter(PageHost host, Object arguments) {
		super(host, arguments);

		if (arguments instanceof Bundle) {
			readArguments((Bundle) arguments);
		}

		Context pageContext = getPageContext();
		shoppingCartProvider = ShoppingCartManager.getInstance(pageContext);
		memberProvider = OrderSeparateCache.getInstance(getPageContext());
		productProvider = new ApiProvider(pageContext);

		if (pageContext instanceof ServiceProvider) {
			setPicService(((ServiceProvider) pageContext).getPicService2());
		}
	}

	/**
	 * Sends the same event 1212 as the img_back case in onClick.
	 */
	private final View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendEvent(1212);
		}
	};

	/**
	 * Differs from the presenter's own onClick for the same ids: here btnLeft sends 1212 and
	 * btnRight reloads the detail, where onClick sends 1215 and 1216.
	 */
	private final View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnLeft:
					sendEvent(1212);
					break;
				case R.id.btnRight:
					reloadDetail();
					break;
			}
		}
	};

	/**
	 * Registered on productProvider in initialize; passes the command code through unchanged so
	 * onResult and onError handle it.
	 */
	private final ProviderListener orderListener = new ProviderListener() {
		@Override
		public void onFinish(int cmd, Object data) {
			onResult(cmd, data);
		}

		@Override
		public void onFail(int cmd, ApiException ex) {
			onError(cmd, ex);
		}
	};

	/**
	 * Passed to queryProductDetail by requestProductSpec. An update looks up the product detail
	 * for the returned codes and feeds it in as command 1006, so onResult stores and saves it; an
	 * error becomes a 1006 error, which sends event 84.
	 */
	private final CartProvider.CartCallback specListener = new CartProvider.CartCallback() {
		@Override
		public void onAddSuccess(String pdCode, String pdName, String measureCode, String specCode) {
		}

		@Override
		public void onUpdateSuccess(String itemCode, String spec, String measureName, String measureCode) {
			ProductDetail productDetail = productProvider.findProductDetail(itemCode, spec, measureName, measureCode);
			onResult(1006, productDetail);
		}

		@Override
		public void onError(String pdCode, String pdName, String measureCode, String specCode) {
			ProductDetailPresenter.this.onError(1006, null);
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * 購物車資料監聽.
	 */
	private final IShoppingCartProvide.IManageObserver shoppingCartObserver = new EmptyManageObserver() {

		// Only AddFail is mapped, to a 1001 error (event 35, then 52); other error kinds are only
		// logged.
		@Override
		public void onCartError(IShoppingCartProvide.IManageObserver.Error error, Object result) {
			App.logInfo(TAG, "onError:" + error);
			switch (error) {
				case AddFail: // 發生錯誤.
					onError(1001, result);
					break;
			}
		}

		@Override
		public void onCartSynced(String cartType, ShoppingCartVO result) {
		}

		// The cart manager's command codes, such as 1001 after a successful add, go straight into
		// onResult.
		@Override
		public void onCartResult(int cmd, Object result) {
			App.logInfo(TAG, "onResult:" + cmd + ", Data:" + result);
			onResult(cmd, result);
		}

		@Override
		public void onItemUpdated(String type, String items) {
			super.onItemUpdated(type, items);
		}
	};

	/**
	 * Registered on memberProvider; the 1013 result that drives checkout arrives here.
	 */
	private final ProviderListener apiListener = new ProviderListener() {
		@Override
		public void onFinish(int cmd, Object data) {
			onResult(cmd, data);
		}

		@Override
		public void onFail(int cmd, ApiException ex) {
			onError(cmd, ex);
		}
	};

	private final IUserInfoExtender.IStatusListenExtender userStatusListener = new IUserInfoExtender.IStatusListenExtender() {
		@Override
		public void onLoggedIn() {
		}

		// addCollectionForDetail does nothing unless UserInfoManager reports a login, while the
		// detail save and cart refresh still run.
		@Override
		public void onGuestState() {
			ProductDetail detail = getProductDetail();
			addCollectionForDetail(detail);
			loadProductDetail(detail);
			requestCartRefresh();
		}

		@Override
		public void onLoggedOut() {
			addCollectionForDetail(getProductDetail());
			requestCartRefresh();
			requestMemberRefresh();
		}

		// Only the MemberStatus sync item triggers a member refresh; other items are ignored.
		@Override
		public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
			if (IUserInfo.IStatusListen.SyncItem.MemberStatus == item) {
				requestMemberRefresh();
			}
		}

		@Override
		public void onExtendSync(IUserInfoExtender.IStatusListenExtender.ExtendSyncItem item) {
		}

		@Override
		public void onDataFail(IMemberDataProvide.DataType dataType, ApiException error) {
		}
	};

	/**
	 * The listeners must be registered before reloadDetail, since its requests answer through
	 * them.
	 */
	@Override
	public void initialize() {
		super.initialize();

		UserInfoManager.getInstance().addStatusListener(userStatusListener);
		productProvider.addQueryListener(orderListener);
		memberProvider.addListener(apiListener);
		shoppingCartProvider.addObserver(shoppingCartObserver);

		ProductDetail productDetail = getProductDetail();
		// No product means event 84, the same event a failed 1006 request sends; a failed purchase
		// limit check has already sent its own event (301, 1228 or 1229), so no reload happens.
		if (productDetail == null) {
			sendEvent(84);
		} else if (checkPurchaseLimit(productDetail)) {
			reloadDetail();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Starts the view action that onDestroy ends through trackViewEnd.
		trackViewDetails();
		requestCartRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();

		// The value registered under SingleProductFragment.ACTION_CODE_KEY is parsed as an int:
		// 302 is forwarded as event 302 and 303 reloads the detail; any other value does nothing.
		String picUrl = resolvePicUrl(SingleProductFragment.ACTION_CODE_KEY);
		int what = AppUtil.parseIntSafe(picUrl);
		if (302 == what) {
			sendEvent(302);
		}

		if (303 == what) {
			reloadDetail();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		trackViewEnd();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();

		// Removes exactly the four listeners that initialize registers.
		UserInfoManager.getInstance().removeStatusListener(userStatusListener);
		productProvider.removeQueryListener(orderListener);
		shoppingCartProvider.removeObserver(shoppingCartObserver);
		memberProvider.removeListener(apiListener);

		if (cartList != null) {
			cartList.clear();
		}

		// The field is checked instead of calling getDialogHelper, so no handler, which needs an
		// Activity cast, is created just to dismiss it.
		if (dialogHelper != null) {
			getDialogHelper().dismissDialog();
		}
	}

	/**
	 * Event 52 follows every command that sets notifyAdd; 1069, 1077 and unknown codes skip it.
	 * For example 1138 sends 1230, then 513 with true, then 52.
	 */
	public void onResult(int cmd, Object data) {
		boolean notifyAdd = false;
		switch (cmd) {
			// After a successful add, a pending buy now (addingCart true) continues with
			// notifyAddCart; a plain add to cart stops here.
			case 1001:
				sendEventWithData(34, data);
				requestCartRefresh();
				if (isAddingCart()) {
					notifyAddCart();
				}
				notifyAdd = true;
				break;
			case 1013:
				notifyAdd = true;
				// The flag is cleared before checkout so a repeated 1013 does not reuse the
				// buy-now state.
				setAdding(false);
				proceedSeparateOrder((OrderSeparateInfo) data, getCartList());
				break;
			case 1069:
				handleCartList(data);
				break;
			case 1140:
				handleCollectionInfo(data);
				notifyAdd = true;
				break;
			case 1138:
				notifyAdd = true;
				sendEvent(1230);
				setCollectionStatus(true);
				break;
			case 1139:
				notifyAdd = true;
				sendEvent(1232);
				setCollectionStatus(false);
				break;
			// The spec change replaces the stored product, then it is reported with 500 and saved
			// through loadProductDetail.
			case 1006:
				notifyAdd = true;
				ProductDetail detail = (ProductDetail) data;
				setProductDetail(detail);
				sendEventWithData(500, data);
				requestMemberRefresh();
				loadProductDetail(detail);
				break;
			case 1088:
				notifyAdd = true;
				// The category data is stored for the free freight link in onClick, but event 501
				// carries the cart detail, as it does on error.
				setCategoryData((CategoryResult.CategoryData) data);
				sendEventWithData(501, getCartDetail());
				break;
			case 1045:
				// Event 234 is sent even when data is null; only the stored coupons are skipped.
				if (data != null) {
					setCoupons((ApiList<Coupon>) data);
				}
				sendEventWithData(234, data);
				notifyAdd = true;
				break;
			case 1077:
				handleProductList(data);
				break;
			default:
				break;
		}
		if (notifyAdd) {
			sendEvent(52);
		}
	}

	/**
	 * Unlike onResult, event 52 is sent for every command, including codes not listed here.
	 */
	public void onError(int cmd, Object data) {
		switch (cmd) {
			case 1001:
				sendEventWithData(35, data);
				break;
			case 1013:
				// Clearing the flag ends a buy now that failed at the order step, so a later 1001
				// result will not start checkout.
				setAdding(false);
				sendEventWithData(12, data);
				break;
			case 1069:
				sendEvent(80);
				break;
			case 1045:
				sendEvent(235);
				break;
			case 1140:
				// A failed collection query is shown as not collected.
				setCollectionStatus(false);
				break;
			case 1138:
				sendEventWithData(1231, data);
				break;
			case 1139:
				sendEventWithData(1233, data);
				break;
			case 1006:
				sendEvent(84);
				break;
			case 1088:
				sendEventWithData(501, getCartDetail());
				break;
			case 1077:
				sendEvent(82);
				break;
		}
		sendEvent(52);
	}

	/**
	 * The base class sees the click first; several ids share an event, such as the three drawer
	 * buttons and btnLeft, which all send 1215.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.text_spec_add_cart:
			case R.id.text_spec_full_add_cart:
				sendEvent(1224);
				break;
			case R.id.text_spec_buy_now:
			case R.id.text_spec_full_buy_now:
				sendEvent(1225);
				break;
			case R.id.view_spec_layout:
				sendEvent(1226);
				break;
			case R.id.view_catalog_event_layout:
				sendEvent(505);
				break;
			case R.id.view_payment_transport_layout:
				sendEvent(502);
				break;
			case R.id.view_specification_layout:
				sendEvent(503);
				break;
			case R.id.view_purchase_term_layout:
				sendEvent(504);
				break;
			case R.id.view_gift_layout:
				sendEvent(509);
				break;
			case R.id.view_additional_layout:
				sendEvent(508);
				break;
			case R.id.btn_web_description:
			case R.id.view_product_description_layout:
				sendEvent(510);
				break;
			case R.id.text_goto_free_freight:
			case R.id.view_special_catalog_event_item:
				sendEventWithData(600, getCategoryData());
				break;
			case R.id.text_add_cart:
				sendEvent(507);
				break;
			case R.id.text_buy_now:
				sendEvent(506);
				break;
			case R.id.view_home:
				sendEvent(511);
				break;
			case R.id.view_share:
				sendEvent(512);
				break;
			case R.id.view_customer_service:
				sendEvent(193);
				break;
			case R.id.view_shopping_cart:
				sendEvent(601);
				break;
			case R.id.img_more:
				sendEvent(602);
				break;
			case R.id.bottom_drawer_close:
			case R.id.img_cancel:
			case R.id.bottom_drawer_confirm:
				sendEvent(1215);
				break;
			case R.id.view_collection:
				toggleCollection(v);
				break;
			case R.id.view_coupon_layout:
				openCoupons();
				break;
			case R.id.view_product:
				openProduct(v);
				break;
			case R.id.view_refresh_button:
				sendEvent(1218);
				break;
			case R.id.img_back:
				sendEvent(1212);
				break;
			case R.id.btnLeft:
				sendEvent(1215);
				break;
			case R.id.btnRight:
				sendEvent(1216);
				break;
		}
	}

	/**
	 * A null product sends 235, the same event as a coupon error; without network nothing is sent
	 * and nothing is saved.
	 */
	public void loadProductDetail(ProductDetail detail) {
		if (detail == null) {
			sendEvent(235);
		} else if (checkNetwork()) {
			sendEvent(51);
			productProvider.saveProductDetail(detail);
		}
	}

	public int getPageType() {
		return pageType;
	}

	public View.OnClickListener getBackClickListener() {
		return backClickListener;
	}

	public View.OnClickListener getActionClickListener() {
		return actionClickListener;
	}

	/**
	 * With no selected measure the unit sent to the spec query is -1, converted to the string
	 * "-1".
	 */
	public void trackProductView() {
		ProductDetail detail = getProductDetail();
		if (detail != null) {
			int sid = detail.getSid();
			int pid = detail.getPid();
			int cid = detail.getCid();
			Measure measure = detail.getSelectedMeasure();
			int code = measure != null ? measure.getId() : -1;

			requestProductSpec(cid, pid, code);
			addCollectionForDetail(detail);
			requestNewArrivals(sid, cid);
			requestRelated(pid);
		}
	}

	public void addToCart(ProductDetail detail) {
		// checkPayMethod has already sent the event that explains any refusal.
		if (checkPayMethod(detail)) {
			// A plain add clears the buy-now flag, so the following 1001 result does not go on to
			// checkout.
			setAdding(false);
			setProductDetail(detail);

			int type = getPageType();
			App.logInfo(TAG, "addCart() " + detail.getExpression() + ", mPageType: " + type);
			switch (type) {
				case 0:
					addCartInternal(detail);
					break;
				case 1:
					// For page type 1 nothing is added without a cart detail.
					CartDetail cartDetail = getCartDetail();
					if (cartDetail != null) {
						addCartInternal(detail);
						int productCid = detail.getCid();
						int cartCid = cartDetail.getCartId();
						// A mismatch still adds the item and only records it: product cid 12
						// against cart id 15 logs an error and tracks an AbnormalCornerCase event
						// whose content names "12" and "15".
						if (productCid != cartCid) {
							App.logError(TAG, "addCart(), ProductDetailCid != CartDetailCid");
							Context context = getPageContext();
							String desc = context.getString(R.string.tracking_exception_promotion_id_incorrect,
									String.valueOf(productCid),
									String.valueOf(cartCid));
							Bundle data = new Bundle();
							data.putString("action", "add_error");
							data.putString("content", desc);
							TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), data);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Sets addingCart so the 1001 result goes on to notifyAddCart, and stores the Car so
	 * proceedSeparateOrder can put it into the checkout bundle.
	 */
	public void buyNow(ProductDetail detail) {
		if (checkPayMethod(detail)) {
			setAdding(true);
			setProductDetail(detail);

			CarBuilder carBuilder = new CarBuilder();
			// Reads the product back through the getter after storing it, so the Car holds the
			// same instance.
			carBuilder.setProductDetail(getProductDetail())
					.setOrder(getOrder())
					.setCartType("0")
					.setCheckoutType(CheckoutOrder.CheckoutType.IMMEDIATE);
			Car car = carBuilder.build();

			setCar(car);
			submitCar(car);
		}
	}

	/**
	 * "order" is handled after "productDetail", so its line items can pick the measure and
	 * additionals on the product from the same bundle; an order without a product is stored
	 * unchanged. The CartDetail is read from the "categoryDetail" key.
	 */
	private void readArguments(Bundle bundle) {
		if (bundle.containsKey("pageType")) {
			pageType = bundle.getInt("pageType");
		}

		if (bundle.containsKey("productDetail")) {
			setProductDetail((ProductDetail) bundle.getSerializable("productDetail"));
		}

		if (bundle.containsKey("categoryDetail")) {
			setCartDetail((CartDetail) bundle.getSerializable("categoryDetail"));
		}

		if (bundle.containsKey("order")) {
			order = (Deal.Order) bundle.getSerializable("order");
			ProductDetail productDetail = getProductDetail();
			if (productDetail != null && order != null) {
				CheckoutOrderHelper checkoutHelper = new CheckoutOrderHelper();
				ProductDetail selectedDetail = checkoutHelper.selectMeasureAndAdditionals(
						productDetail, order.getOriginalUnDivideOrderLineItems());
				setProductDetail(selectedDetail);

				App.logInfo(TAG, "EXTRA_DEAL_ORDER.ProductDetail:" + this.productDetail.getExpression());
			}
		}
	}

	private void setAdding(boolean isAdding) {
		addingCart = isAdding;
	}

	public void setProductDetail(ProductDetail detail) {
		productDetail = detail;
	}

	public void setCartDetail(CartDetail detail) {
		cartDetail = detail;
	}

	public ProductDetail getProductDetail() {
		return productDetail;
	}

	public CartDetail getCartDetail() {
		return cartDetail;
	}

	private void setCategoryData(CategoryResult.CategoryData categoryData) {
		this.categoryData = categoryData;
	}

	/**
	 * An empty list returns early and keeps the old coupons; otherwise the contents are copied
	 * into the existing list, so getCoupons never returns null.
	 */
	private void setCoupons(ApiList<Coupon> coupons) {
		if (coupons != null && !coupons.isEmpty()) {
			this.coupons.clear();
			this.coupons.addAll(coupons.getList());
		}
	}

	private void setPicService(MailRegistry mailRegistry) {
		picService = mailRegistry;
	}

	private void setCar(Car car) {
		this.car = car;
	}

	/**
	 * Does nothing when no product detail is present.
	 */
	private void reloadDetail() {
		// Starts every request for the page: keyword training with the product name, event 500,
		// member refresh, detail save, collection status, the detail by id (only with a cart
		// detail, and using the product cid), new arrivals and related products.
		ProductDetail detail = getProductDetail();
		if (detail == null) {
			return;
		}
		CartDetail cartDetail = getCartDetail();
		int sid = detail.getSid();
		int cid = detail.getCid();
		int pid = detail.getPid();
		String name = detail.getName();
		KeywordTrainer.getInstance().trainCorpus("", name);

		sendEventWithData(500, detail);
		requestMemberRefresh();
		loadProductDetail(detail);
		addCollectionForDetail(detail);
		if (cartDetail != null) {
			requestDetailById(cid);
		}
		requestNewArrivals(sid, cid);
		requestRelated(pid);
	}

	/**
	 * Event 51 is sent before the query and only when the network check passes; without network
	 * nothing is sent.
	 */
	private void requestProductSpec(int cid, int pid, int unit) {
		if (checkNetwork()) {
			sendEvent(51);
			productProvider.queryProductDetail(String.valueOf(pid), String.valueOf(cid), String.valueOf(unit), "", specListener);
		}
	}

	private void requestDetailById(int cid) {
		if (checkNetwork()) {
			sendEvent(51);
			productProvider.queryDetailById(cid);
		}
	}

	private List<ShoppingCart> getCartList() {
		return cartList;
	}

	private void setCartList(List<ShoppingCart> carts) {
		cartList = carts;
	}

	/**
	 * The refresh is requested as event 1201; this class makes no cart request itself.
	 */
	private void requestCartRefresh() {
		sendEvent(1201);
	}

	private void requestMemberRefresh() {
		sendEvent(1237);
	}

	/**
	 * Needs a product, a login and network; if any is missing nothing is sent, not even event 51.
	 */
	private void addCollectionForDetail(ProductDetail productDetail) {
		if (productDetail != null) {
			if (isLoggedIn() && checkNetwork()) {
				sendEvent(51);
				productProvider.addCollectionForPid(productDetail.getPid());
			}
		}
	}

	private void addCartInternal(ProductDetail detail) {
		addToCartWith(detail, getCartDetail());
	}

	private void submitCar(Car car) {
		if (car != null) {
			addToCartWith(car.getLastData(), getCartDetail());
		}
	}

	private void removeCollection(int pid) {
		if (isLoggedIn() && checkNetwork()) {
			sendEvent(51);
			productProvider.removeCollectionById(pid);
		}
	}

	private void addCollection(int pid) {
		if (isLoggedIn() && checkNetwork()) {
			sendEvent(51);
			productProvider.addCollectionById(pid);
		}
	}

	/**
	 * Always asks for page 1 with 20 items under the NEW_ARRIVAL promotion, and sends no event 51
	 * first, unlike most other requests here.
	 */
	private void requestNewArrivals(int sid, int cid) {
		if (checkNetwork()) {
			int page = 1;
			int size = 20;
			String promotion = "NEW_ARRIVAL";
			productProvider.queryNewArrivals(sid, cid, promotion, page, size);
		}
	}

	private void requestRelated(int pid) {
		if (checkNetwork()) {
			productProvider.loadRelated(String.valueOf(pid));
		}
	}

	private boolean isAddingCart() {
		return addingCart;
	}

	/**
	 * Wraps the single product in a list and builds carts from its cart type as a string, its mid,
	 * the page type and the cart detail. The carts are kept in cartList for proceedSeparateOrder
	 * before being handed to the cart manager, whose observer receives the 1001 results and
	 * AddFail errors.
	 */
	private void addToCartWith(ProductDetail productDetail, CartDetail cartDetail) {
		if (checkNetwork()) {
			sendEvent(51);
			List<ProductDetail> details;
			details = new ArrayList<>();
			String type = String.valueOf(productDetail.getCartType());
			String clubId = productDetail.getMid();

			details.add(productDetail);
			List<ShoppingCart> newCarts = getCartHelper().createCartsByType(type, clubId, getPageType(), cartDetail, details);

			setCartList(newCarts);
			shoppingCartProvider.setItems(newCarts);
		}
	}

	private void setCollectionStatus(boolean collected) {
		// Collection state always reaches the view as event 513 carrying the boolean.
		sendEventWithData(513, collected);
	}

	private void notifyAddCart() {
		if (checkNetwork()) {
			sendEvent(51);
			// The product's cart type is converted to its code before being passed to onSelect.
			memberProvider.onSelect(CartKeys.CartType.cartTypeCodeOf(getProductDetail().getCartType()));
		}
	}

	/**
	 * Asks the tracker for five recent keywords and indexes the product with them before starting
	 * the view action; with no product nothing is tracked.
	 */
	private void trackViewDetails() {
		ProductDetail detail = getProductDetail();
		if (detail != null) {
			AppIndexer tracker = getTracker();
			String[] keywords = tracker.getRecentKeywords(5).toArray(new String[0]);
			tracker.indexProduct(detail, keywords);
			tracker.startUserAction(tracker.getViewAction2(detail));
		}
	}

	private void trackViewEnd() {
		if (getProductDetail() != null) {
			AppIndexer tracker = getTracker();
			tracker.endUserAction(tracker.getViewAction2(getProductDetail()));
		}
	}

	/**
	 * The pid comes from the view's R.id.view_collection tag when it is an Integer, else from the
	 * current product; with neither, -1 is sent. A guest gets event 1213 and no request.
	 */
	private void toggleCollection(View v) {
		if (v != null) {
			if (isLoggedIn()) {
				// 按鈕設定的下一個狀態.
				boolean status = v.isSelected();
				Object object = v.getTag(R.id.view_collection);
				int pid = -1;
				if (object instanceof Integer) {
					pid = (Integer) object;
				} else {
					ProductDetail detail = getProductDetail();
					if (detail != null) {
						pid = detail.getPid();
					}
				}
				if (status) {
					addCollection(pid);
				} else {
					removeCollection(pid);
				}
			} else {
				sendEvent(1213);
			}
		}
	}

	/**
	 * Guests get event 1213; when logged in with no stored coupons nothing is sent.
	 */
	private void openCoupons() {
		if (!isLoggedIn()) {
			sendEvent(1213);
		} else {
			List<Coupon> coupons = getCoupons();
			if (!coupons.isEmpty()) {
				sendEventWithData(230, coupons);
			}
		}
	}

	/**
	 * Reports false unless the data is a CollectionInfo, a product is present and the helper finds
	 * its pid in the status list; event 513 is sent in every case.
	 */
	private void handleCollectionInfo(Object data) {
		boolean collected = false;
		if (data instanceof CollectionInfo) {
			ProductDetail detail = getProductDetail();
			if (detail != null) {
				int pid = detail.getPid();
				collected = getPayLimitHelper().isCollected(pid, ((CollectionInfo) data).getCollectionStatusList());
			}
		}
		setCollectionStatus(collected);
	}

	private void handleCartList(Object data) {
		if (data instanceof List) {
			sendEventWithData(79, data);
		}
	}

	/**
	 * Only cash products are passed on with event 81; data that is not a ProductList sends
	 * nothing.
	 */
	private void handleProductList(Object data) {
		if (data instanceof ProductList) {
			List<Products> products = ((ProductList) data).getList();
			sendEventWithData(81, UiHelper.filterCashProducts(products));
		}
	}

	/**
	 * Only a Products tag under R.id.product opens a product; other views are ignored.
	 */
	private void openProduct(View v) {
		if (v != null) {
			Object object = v.getTag(R.id.product);
			if (object instanceof Products) {
				sendEventWithData(603, object);
			}
		}
	}

	/**
	 * Needs a deal and the carts kept by addToCartWith; the order matching those carts goes into
	 * the bundle with the stored Car, which is cleared so it is used for one checkout only. Event
	 * 601 is the same code the shopping cart click sends, here with data.
	 */
	private void proceedSeparateOrder(OrderSeparateInfo separateInfo, List<ShoppingCart> carts) {
		if (separateInfo.getDeal() != null && carts != null) {
			Deal.Order order = getCartHelper().findOrderForCarts(separateInfo, carts);
			Bundle bundle = buildCheckoutBundle(getCar(), order, getProductDetail());

			setCar(null);
			sendEventWithData(601, bundle);
		}
	}

	/**
	 * Returns the text stored under the id found for the key, or the initial value when the
	 * service is absent or findId gives -1.
	 */
	private String resolvePicUrl(String picId) {
		String picUrl = "";

		if (picService != null) {
			int id = picService.findId(picId);

			if (-1 != id) {
				picUrl = picService.getMail(id);
			}
		}

		return picUrl;
	}

	private boolean isLoggedIn() {
		return UserInfoManager.getInstance().isLoggedIn();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: limit exceeded sends 301 with the
	 * limit info, no cash pay method sends 1228, a restricted product sends 1229. A null product
	 * fails with no event.
	 */
	private boolean checkPurchaseLimit(ProductDetail detail) {
		boolean pass = false;
		if (detail != null) {
			PurchaseLimitInfo limitInfo = detail.getPurchaseLimitInfo();
			if (getDialogHelper().isLimitExceeded(limitInfo)) {
				sendEventWithData(301, limitInfo);
			} else {
				boolean unpaid = !getPayLimitHelper().hasCashPayMethod(detail);
				if (unpaid) {
					sendEvent(1228);
				} else {
					if (detail.isRestricted()) {
						sendEvent(1229);
					} else {
						pass = true;
					}
				}
			}
		}
		return pass;
	}

	/**
	 * The pay method check uses containsCashPayMethod on the pay method list, not hasCashPayMethod
	 * as checkPurchaseLimit does; a missing cash method sends 1228 before the measure is checked.
	 */
	private boolean checkPayMethod(ProductDetail detail) {
		boolean pass = false;
		if (detail != null) {
			if (!getPayLimitHelper().containsCashPayMethod(detail.getPayMethodList())) {
				sendEvent(1228);
			} else if (checkMeasure(detail)) {
				pass = true;
			}
		}
		return pass;
	}

	/**
	 * An employee-only product with the account not remembered sends 1227 even when a measure is
	 * selected; otherwise a missing measure sends 1226, the same event as the spec layout click.
	 * The detail must not be null.
	 */
	private boolean checkMeasure(ProductDetail detail) {
		boolean pass = false;
		boolean remember = UserInfoManager.getInstance().isRememberAccount();
		boolean onlyClub = detail.isEmployeeOnly();
		boolean noMeasure = detail.getSelectedMeasure() == null;

		if (!remember && onlyClub) {
			sendEvent(1227);
		} else if (noMeasure) {
			sendEvent(1226);
		} else {
			pass = true;
		}

		return pass;
	}

	private CategoryResult.CategoryData getCategoryData() {
		return categoryData;
	}

	private Deal.Order getOrder() {
		return order;
	}

	private Car getCar() {
		return car;
	}

	private List<Coupon> getCoupons() {
		return coupons;
	}

	/**
	 * From-page is fixed at 8, and orderId is added only when an order is present. The detail must
	 * not be null, because its cart type is read.
	 */
	private Bundle buildCheckoutBundle(Car car, Deal.Order order, ProductDetail detail) {
		BundleBuilder bundleBuilder = new BundleBuilder();
		bundleBuilder.setCar(car)
				.addOrder(order)
				.setCartType(CartKeys.CartType.cartTypeCodeOf(detail.getCartType()))
				.setFromPage(8);

		Bundle bundle = bundleBuilder.build();
		if (order != null) {
			bundle.putString("orderId", order.getOrderId());
		}
		return bundle;
	}

	private ProductHelper getPayLimitHelper() {
		if (payLimitHelper == null) {
			payLimitHelper = new ProductHelper();
		}
		return payLimitHelper;
	}

	/**
	 * Casts the page context to Activity, so the presenter must be hosted by an Activity before
	 * any purchase limit check.
	 */
	private PurchaseLimitHandler getDialogHelper() {
		if (dialogHelper == null) {
			dialogHelper = new PurchaseLimitHandler((Activity) getPageContext());
		}
		return dialogHelper;
	}

	private ShoppingCartHelper getCartHelper() {
		if (cartHelper == null) {
			cartHelper = new ShoppingCartHelper();
		}
		return cartHelper;
	}

	/**
	 * Created from the page context on first use by onPause or onDestroy and reused afterwards, so
	 * the start and end of a view action go to the same indexer.
	 */
	private AppIndexer getTracker() {
		if (this.tracker == null) {
			tracker = new AppIndexer(getPageContext());
		}
		return this.tracker;
	}
}
