/*
 * Builds ShoppingCart entries, delete requests and parameter maps from product details, checkout
 * order line items and cart views, and matches carts back to separated orders. Product detail
 * lists go through createCartsForDetails, which picks a combo, promo or plain builder from the
 * first detail's code; order lists go through createCartsForOrders, which picks by the product
 * type of each order's first main item. Both paths end in createCart or createCartFromLineItem,
 * which copy the shared identifying fields; sub-item carts then gain the parent fields ppid, pqty
 * and pspecid. findOrderForDetail rebuilds carts this way and uses findMatchingOrder to find the
 * order whose line items correspond to them.
 */
package com.fe.calroro.helper;

import com.fe.calroro.App;
import com.fe.calroro.api.CartKeys;
import com.fe.calroro.api.data.ShoppingCartDeleteRequest;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.api.data.ShoppingItemDTO;
import com.fe.calroro.model.Additional;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Gift;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.ui.activity.CarBuilder;
import com.fe.calroro.util.AppUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartHelper {

    private final String TAG = ShoppingCartHelper.class.getSimpleName();
    private CheckoutOrderHelper itemHelper = new CheckoutOrderHelper();

    /**
     * Combo wins over promotion: a detail with a non-empty combo list or isCombined gets "1" even
     * if isPromotion is true, only a non-combo promotion gets "5", and anything else gets "0".
     * createCartsForDetails switches on this result.
     */
    public final String getCartTypeCode(ProductDetail productDetail) {
        final String CART_TYPE_COMBO = "1";
        final String CART_TYPE_PROMO = "5";

        String cartTypeCode = "0";

        boolean isCombo = (productDetail.getCombo() != null && productDetail.getCombo().size() > 0) || productDetail.isCombined();
        boolean isPromotion = productDetail.isPromotion();

        if (isCombo) {
            cartTypeCode = CART_TYPE_COMBO;
        } else if (isPromotion) {
            cartTypeCode = CART_TYPE_PROMO;
        }
        return cartTypeCode;
    }

    /**
     * Reads the type from the first cart only; a null or empty list, or a null first element,
     * gives null.
     */
    public String getCartType(List<ShoppingCart> cartList){
        String cartType = null;
        if(cartList != null && !cartList.isEmpty()){
            ShoppingCart cart = cartList.get(0);
            if(cart != null){
                cartType = cart.getCartType();
            }
        }
        return cartType;
    }

    /**
     * Both cid and promoId come from the cart detail's cart id, not from the product, and ptype is
     * fixed at "5". Without a measure, qty and specid stay unset.
     */
    public ShoppingCart createPromoCart(CartDetail cartDetail, Products product, Measure measure, String payForm) {
        final String CART_TYPE_PROMO = "5";
        ShoppingCart shoppingCart = new ShoppingCart();
        shoppingCart.setCartType(cartDetail.getCartType());
        shoppingCart.setMid(String.valueOf(product.getMid()));
        shoppingCart.sid = String.valueOf(product.getSid());

        shoppingCart.setCid(String.valueOf(cartDetail.getCartId()));
        shoppingCart.setPid(String.valueOf(product.getPid()));
        shoppingCart.promoId = String.valueOf(cartDetail.getCartId());
        shoppingCart.setPtype(CART_TYPE_PROMO);

        if (measure != null) {
            shoppingCart.setQty(measure.getSelectQuantity());
            shoppingCart.setSpecid(String.valueOf(measure.getId()));
        }
        shoppingCart.payformRadio = payForm;
        return shoppingCart;
    }

    /**
     * The key is pid followed by specid as decimal text with no separator, for example pid 12 and
     * specid 3 give "123"; the first value in the map's iteration order whose getUniKey equals it
     * is returned, otherwise null.
     */
    public ShoppingCart findCartByUniKey(int pid, int specid, Map<String, ShoppingCart> cartList) {
        if (cartList != null && !cartList.isEmpty()) {
            String itemUniKey = new StringBuilder().append(pid).append(specid).toString();
            Collection<ShoppingCart> values = cartList.values();
            for (ShoppingCart cart : values) {
                String uniKey = cart.getUniKey();
                if (itemUniKey.equals(uniKey)) {
                    return cart;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null item list or an index outside 0 to size minus 1 instead of throwing.
     * promoId is set to the item's category id, the same value as cid.
     */
    public ShoppingCartDeleteRequest createDeleteRequest(ShoppingCartVO shoppingCartVO, int itemIndex) {
        App.logInfo(TAG, "deleteShoppingCartItem " + itemIndex);
        List<ShoppingItemDTO> shoppingItemList = shoppingCartVO.getShoppingItems();

        ShoppingCartDeleteRequest request = null;
        if (shoppingItemList != null && itemIndex >= 0 && shoppingItemList.size() > itemIndex) {
            ShoppingItemDTO shoppingItemDTO = shoppingItemList.get(itemIndex);
            request = new ShoppingCartDeleteRequest();
            request.setCartId(shoppingCartVO.getCartId());
            request.setCartType(shoppingCartVO.getCartType());
            request.setCid(String.valueOf(shoppingItemDTO.getCategoryId()));
            request.setPid(String.valueOf(shoppingItemDTO.getProductId()));
            request.setPtype(String.valueOf(shoppingItemDTO.getProductType()));
            request.setSpecid(String.valueOf(shoppingItemDTO.getSpecId()));
            request.promoId = String.valueOf(shoppingItemDTO.getCategoryId());
        }
        return request;
    }

    /**
     * Adds a flag only for ptype "5" (special) or "1" (combo); any other value yields just pid and
     * cid. A null ptype throws NullPointerException in the string switch.
     */
    public HashMap<String, String> buildCartParams(ProductDetail productDetail, String ptype) {
        final String YES = "yes";
        final String PROMO_PRODUCT_TYPE = "5";
        final String COMBO_PRODUCT_TYPE = "1";
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", String.valueOf(productDetail.getPid()));
        params.put("cid", String.valueOf(productDetail.getCid()));

        switch (ptype) {
            case PROMO_PRODUCT_TYPE:
                params.put("special", YES);
                break;
            case COMBO_PRODUCT_TYPE:
                params.put("combo", YES);
                break;
            default:
                break;

        }
        return params;
    }

    /**
     * Concatenates each order's requests in the order the orders are given; an empty list gives an
     * empty result.
     */
    public List<ShoppingCartDeleteRequest> createDeleteRequestsForOrders(String cartType, List<Deal.Order> orders) {
        List<ShoppingCartDeleteRequest> requests = new ArrayList<>();

        for (Deal.Order order : orders) {
            requests.addAll(createDeleteRequestsForOrder(cartType, order));
        }
        return requests;
    }

    /**
     * One request per undivided line item, each carrying the order's cart id; only items of
     * product type "5" get the order's promotion id as promoId, the rest leave it unset.
     */
    public List<ShoppingCartDeleteRequest> createDeleteRequestsForOrder(String cartType, Deal.Order order) {
        List<ShoppingCartDeleteRequest> requests = new ArrayList<>();
        for (Deal.Order.OrderLineItem item : order.getOriginalUnDivideOrderLineItems()) {
            String productType = item.getProductType();
            ShoppingCartDeleteRequest request = createDeleteRequestForItem(cartType, order.getCartId(), item);

            if ("5".equals(productType)) {
                request.promoId = order.getPromotionId();
            }
            requests.add(request);
        }
        return requests;
    }

    /**
     * Rebuilds the carts this single detail produces, with its own cart type and mid, so gift and
     * additional carts are included and must be matched too. The deal is then searched for the
     * order that corresponds to them; a null argument gives null.
     */
    public Deal.Order findOrderForDetail(OrderSeparateInfo orderSeparateInfo, ProductDetail pd) {
        Deal.Order targetOrder = null;
        if (orderSeparateInfo != null && pd != null) {
            int cartType = pd.getCartType();
            String mid = pd.getMid();
            List<ProductDetail> detailList = new ArrayList<>();
            detailList.add(pd);
            List<ShoppingCart> carts = createCartsForDetails(String.valueOf(cartType), mid, detailList);
            targetOrder = findOrderForCarts(orderSeparateInfo, carts);
        }
        return targetOrder;
    }

    /**
     * Null info or a null deal gives null without searching.
     */
    public Deal.Order findOrderForCarts(OrderSeparateInfo orderSeparateInfo, List<ShoppingCart> carts) {
        Deal.Order targetOrder = null;
        if (orderSeparateInfo != null) {
            Deal deal = orderSeparateInfo.getDeal();
            if (deal != null) {
                List<Deal.Order> originalOrders = deal.getDealOrders();
                targetOrder = findMatchingOrder(originalOrders, carts);
            }
        }
        return targetOrder;
    }

    // Returns the last order whose line items reach one match per cart.
    public Deal.Order findMatchingOrder(List<Deal.Order> originalOrders, List<ShoppingCart> carts) {
        int cartCount = carts.size();
        Deal.Order targetOrder = null;
        for (Deal.Order order : originalOrders) {
            List<Deal.Order.OrderLineItem> orderLineItems = order.getOriginalUnDivideOrderLineItems();
            // matchCount is kept per order and grows across its line items; each item adds at most
            // one, at its first matching cart.
            int matchCount = 0;
            for (Deal.Order.OrderLineItem item : orderLineItems) {
                String productType = item.getProductType();
                boolean isPromo = "5".equals(productType);

                // Promo items compare the order's promotion id with the cart's promoId plus pid
                // and specid, while other items compare cid, pid and specid. The break stops at
                // the first matching cart, so one item counts once even when several carts match
                // it.
                for (ShoppingCart cart : carts) {
                    String promoId = cart.promoId;
                    String cid = String.valueOf(cart.getCid());
                    String pid = String.valueOf(cart.getPid());
                    String cartSpecId = cart.getSpecid();

                    if (isPromo) {
                        if (matchesPromoLineItem(order.getPromotionId(), item, promoId, pid, cartSpecId)) {
                            matchCount++;
                            break;
                        }
                    } else {
                        if (matchesLineItem(item, cid, pid, cartSpecId)) {
                            matchCount++;
                            break;
                        }
                    }
                }
                // Checked after every line item, so an order is accepted as soon as its count
                // equals the number of carts, and its later items are not examined. Example: two
                // carts and items A, B, C where A and B match give a count of 2 after B, and the
                // order is taken. With no carts, 0 equals 0 after the first item, so the last
                // order that has any items is returned.
                if (matchCount == cartCount) {
                    targetOrder = order;
                    break;
                }
            }
        }
        return targetOrder;
    }

    /**
     * Parses each cart's pid with AppUtil.parseIntSafe and keeps those equal to productId, in list
     * order; null or empty input gives an empty list, not null.
     */
    public List<ShoppingCart> filterCartsByProductId(int productId, List<ShoppingCart> carts) {
        List<ShoppingCart> matchedCarts = new ArrayList<>();
        if (carts != null && !carts.isEmpty()) {
            for (ShoppingCart cart : carts) {
                if (productId == AppUtil.parseIntSafe(cart.getPid())) {
                    matchedCarts.add(cart);
                }
            }
        }
        return matchedCarts;
    }

    /**
     * bundleType 0 builds from the details by their type code and 1 builds promo carts bound to
     * cartDetail's cart id; any other value returns an empty list.
     */
    public List<ShoppingCart> createCartsByType(String cartType, String mallId, int bundleType, CartDetail cartDetail, List<ProductDetail> detailList) {
        ArrayList<ShoppingCart> shoppingCartList = new ArrayList<>();

        switch (bundleType) {
        case 0:
            List<ShoppingCart> carts = createCartsForDetails(cartType, mallId, detailList);
            shoppingCartList.addAll(carts);
            break;
        case 1: //Promotion
            carts = createPromoCartsForDetails(cartType, cartDetail, detailList);
            shoppingCartList.addAll(carts);
            break;
        }

        return shoppingCartList;
    }

    public List<ShoppingCart> createCartsForDetails(String cartType, String mallId, List<ProductDetail> detailList) {
        List<ShoppingCart> partialShoppingCartList;
        ArrayList<ShoppingCart> shoppingCartList = new ArrayList<>();

        // The builder is chosen from the first detail alone, so the whole list is built in that
        // style; an empty list throws from get(0).
        String cartTypeCode = getCartTypeCode(detailList.get(0));

        switch (cartTypeCode) {
        case "0":
        default:
            // The plain style builds each detail separately, adding that detail's gift and
            // additional carts after its main cart.
            for (ProductDetail pd : detailList) {
                partialShoppingCartList = createCartsForDetail(cartType, mallId, pd);
                shoppingCartList.addAll(partialShoppingCartList);
            }
            break;
        case "1":
            partialShoppingCartList = createComboCarts(cartType, mallId, detailList);
            shoppingCartList.addAll(partialShoppingCartList);
            break;
        case "5":
            partialShoppingCartList = createPromoCarts(cartType, mallId, detailList);
            shoppingCartList.addAll(partialShoppingCartList);
            break;
        }
        return shoppingCartList;
    }

    public List<ShoppingCart> createCartsForOrders(String cartType, List<Deal.Order> originalOrders) {
        List<ShoppingCart> carts = new ArrayList<>();
        List<ShoppingCart> partialCarts;

        // Orders with no line items are skipped. The first main item's product type picks the
        // builder: "1" and "2" go to the combo builder, "5" to the promo builder, and every other
        // value, including "0" and "6", to the plain builder.
        for (Deal.Order originalOrder : originalOrders) {
            List<Deal.Order.OrderLineItem> orderLineItems = originalOrder.getOriginalUnDivideOrderLineItems();
            if (orderLineItems.size() > 0) {
                Deal.Order.OrderLineItem firstMain = itemHelper.findFirstMainItem(orderLineItems);
                String productType = firstMain.getProductType();

                switch (productType) {
                case "1":
                case "2":
                    partialCarts = createComboCartsByOrder(cartType, orderLineItems);
                    carts.addAll(partialCarts);
                    break;
                case "5":
                    partialCarts = createPromoCartsByOrder(cartType, originalOrder);
                    carts.addAll(partialCarts);
                    break;
                case "0":
                case "6":
                default:
                    partialCarts = createOtherCartsByOrder(cartType, orderLineItems);
                    carts.addAll(partialCarts);
                    break;
                }
            }
        }
        return carts;
    }

    /**
     * The first detail with isCombined becomes the type "1" main cart; every other detail becomes
     * a type "2" cart that copies the main cart's cid, pid, qty and specid into cid, ppid, pqty
     * and pspecid. If no detail is combined, those parent values are read from a freshly
     * constructed ShoppingCart.
     */
    public List<ShoppingCart> createComboCarts(String cartType, String mallId, List<ProductDetail> detailList) {
        App.logInfo(TAG, "createComboShoppingCartList()");
        ArrayList<ShoppingCart> shoppingCartList = new ArrayList<>();
        ShoppingCart mainCart = new ShoppingCart();
        for (ProductDetail pd : detailList) {
            if (pd.isCombined()) {
                mainCart = createCart(cartType, mallId, pd, "1", "CASH");
                shoppingCartList.add(mainCart);
                break;
            }
        }

        for (ProductDetail pd : detailList) {
            if (!pd.isCombined()) {
                ShoppingCart partialCart = createCart(cartType, mallId, pd, "2", "CASH");
                partialCart.setCid(mainCart.getCid());
                partialCart.ppid = mainCart.getPid();
                partialCart.setPqty(mainCart.getQty());
                partialCart.pspecid = mainCart.getSpecid();
                partialCart.gType = pd.getComboTag();
                shoppingCartList.add(partialCart);
            }
        }
        return shoppingCartList;
    }

    /**
     * Returns null, not an empty list, when the detail is null or the product list is null or
     * empty. Otherwise the detail and products are assembled into a Car, and its list is built as
     * a combo, with the cart type mapped through CartKeys.CartType.cartTypeCodeOf.
     */
    public List<ShoppingCart> createCartsForProducts(ProductDetail productDetail, ArrayList<Products> productsList) {
        List<ShoppingCart> shoppingCartList = null;
        if(productDetail != null && productsList != null && !productsList.isEmpty()){
            Car car = buildCar(productDetail, productsList);
            List<ProductDetail> detailList = car.getList();
            String cartType = CartKeys.CartType.cartTypeCodeOf(productDetail.getCartType());
            String mallId = productDetail.getMid();
            shoppingCartList = createComboCarts(cartType, mallId, detailList);
        }
        return shoppingCartList;
    }

    /**
     * The first type "1" item is found before the loop so each type "2" item can take its product
     * id, spec count and spec id as parent fields; every item, the type "1" one included, becomes
     * a cart. The parent quantity is parsed from that spec count with Integer.parseInt.
     */
    public List<ShoppingCart> createComboCartsByOrder(String cartType, List<Deal.Order.OrderLineItem> orderLineItems) {
        App.logInfo(TAG, "createComboShoppingCartList() by Order");
        List<ShoppingCart> shoppingCartList = new ArrayList<>();
        Deal.Order.OrderLineItem promoProduct = new Deal.Order.OrderLineItem();
        for (Deal.Order.OrderLineItem item : orderLineItems) {
            String productType = item.getProductType();
            if ("1".equals(productType)) {
                promoProduct = item;
                break;
            }
        }
        for (Deal.Order.OrderLineItem item : orderLineItems) {
            String productType = item.getProductType();
            ShoppingCart shoppingCart = createCartFromLineItem(cartType, item, "CASH");
            if ("2".equals(productType)) {
                shoppingCart.ppid = promoProduct.getProductId();
                shoppingCart.setPqty(Integer.parseInt(promoProduct.getProductSpecCount()));
                shoppingCart.pspecid = promoProduct.getSpecId();
                shoppingCart.gType = item.getComboGroupType();
            }
            shoppingCartList.add(shoppingCart);
        }
        return shoppingCartList;
    }

    @Deprecated
    public List<ShoppingCart> createPromoCarts(String cartType, String mallId, List<ProductDetail> detailList) {
        App.logInfo(TAG, "createPromoShoppingCartList(), Deprecated");
        ArrayList<ShoppingCart> shoppingCartList = new ArrayList<>();
        for (ProductDetail pd : detailList) {
            ShoppingCart shoppingCart = createCart(cartType, mallId, pd, "5", "CASH");
            shoppingCart.promoId = String.valueOf(pd.getCid());
            shoppingCartList.add(shoppingCart);
        }
        return shoppingCartList;
    }

    /**
     * Unlike createPromoCarts, cid and promoId both come from cartDetail's cart id, and mid is
     * read from each detail instead of being passed in.
     */
    public List<ShoppingCart> createPromoCartsForDetails(String cartType, CartDetail cartDetail, List<ProductDetail> detailList) {
        App.logInfo(TAG, "createPromoShoppingCartList()");
        ArrayList<ShoppingCart> shoppingCartList = new ArrayList<>();
        for (ProductDetail pd : detailList) {
            String mallId = pd.getMid();
            ShoppingCart shoppingCart = createCart(cartType, mallId, pd, "5", "CASH");
            String cartId = String.valueOf(cartDetail.getCartId());
            shoppingCart.setCid(cartId);
            shoppingCart.promoId = cartId;
            shoppingCartList.add(shoppingCart);
        }
        return shoppingCartList;
    }

    /**
     * Every line item gets the order's promotion id as promoId, whatever its own product type.
     */
    public List<ShoppingCart> createPromoCartsByOrder(String cartType, Deal.Order order) {
        App.logInfo(TAG, "createPromoShoppingCartList() by Order");
        List<Deal.Order.OrderLineItem> orderLineItems = order.getOriginalUnDivideOrderLineItems();
        List<ShoppingCart> shoppingCartList = new ArrayList<>();
        for (Deal.Order.OrderLineItem item : orderLineItems) {
            ShoppingCart shoppingCart = createCartFromLineItem(cartType, item, "CASH");
            String promoId = String.valueOf(order.getPromotionId());
            shoppingCart.promoId = promoId;
            shoppingCartList.add(shoppingCart);
        }
        return shoppingCartList;
    }

    /**
     * The Car's cart type is fixed at "1" and its checkout type at IMMEDIATE, whatever the
     * detail's own cart type.
     */
    public Car buildCar(ProductDetail productDetail, ArrayList<Products> productsList) {
        CarBuilder carBuilder = new CarBuilder();
        carBuilder.setProduct(productDetail).setCartType("1").setCheckoutType(CheckoutOrder.CheckoutType.IMMEDIATE);
        carBuilder.addProductList(productsList);
        return carBuilder.build();
    }

    /**
     * All three ids must be equal as strings; equals is called on the cart-side values, so a null
     * line-item id gives false.
     */
    private boolean matchesLineItem(Deal.Order.OrderLineItem lineItem, String categoryId, String productId, String specId) {
        String firstItemCateogryId = lineItem.getCategoryId();
        String firstItemProductId = lineItem.getProductId();
        String firstItemSpecId = lineItem.getSpecId();
        return categoryId.equals(firstItemCateogryId) && productId.equals(firstItemProductId) && specId.equals(firstItemSpecId);
    }

    /**
     * Category id is not compared here; a promo match needs the order's promotion id to equal the
     * cart's promoId, plus equal pid and specid. orderPromoId must be non-null, since equals is
     * called on it.
     */
    private boolean matchesPromoLineItem(String orderPromoId, Deal.Order.OrderLineItem lineItem, String cartPromoId, String productId, String specId) {
        String firstItemProductId = lineItem.getProductId();
        String firstItemSpecId = lineItem.getSpecId();
        return orderPromoId.equals(cartPromoId) && productId.equals(firstItemProductId) && specId.equals(firstItemSpecId);
    }

    /**
     * The main type "0" cart comes first, then a type "4" cart for each valid gift and a type "3"
     * cart for each selected additional, each linked to the main product through ppid, pqty and
     * pspecid. Gift carts keep the main product's qty and specid from createCart, while additional
     * carts take their own selected quantity.
     */
    private List<ShoppingCart> createCartsForDetail(String cartType, String mallId, ProductDetail productDetail) {
        App.logInfo(TAG, "createShoppingCartList()");
        ArrayList<ShoppingCart> shoppingCartList = new ArrayList<>();
        ShoppingCart mainProductShoppingCart = createCart(cartType, mallId, productDetail, "0", "CASH");
        shoppingCartList.add(mainProductShoppingCart);

        ApiList<Gift> apiListGift = productDetail.getApiListGift();
        if (apiListGift != null && apiListGift.getCount() > 0) {
            List<Gift> giftList = apiListGift.getList();
            for (Gift gift : giftList) {
                if (gift.isValid()) {
                    ShoppingCart shoppingCart = createCart(cartType, mallId, productDetail, "4", "CASH");
                    shoppingCart.setPid(String.valueOf(gift.getAid()));
                    shoppingCart.ppid = String.valueOf(productDetail.getPid());
                    shoppingCart.setPqty(productDetail.getSelectedMeasure().getSelectQuantity());
                    shoppingCart.pspecid = String.valueOf(productDetail.getSelectedMeasure().getId());
                    shoppingCartList.add(shoppingCart);
                }
            }
        }

        ApiList<Additional> additionalApiList = productDetail.getSelectedAdditional();
        if (additionalApiList != null && additionalApiList.getCount() > 0) {
            List<Additional> items = additionalApiList.getList();
            for (Additional additional : items) {
                ShoppingCart shoppingCart = createCart(cartType, mallId, productDetail, "3", "CASH");
                shoppingCart.setPid(String.valueOf(additional.getAid()));
                shoppingCart.setQty(additional.getSelectQuantity());
                shoppingCart.setSpecid(String.valueOf(productDetail.getSelectedMeasure().getId()));
                shoppingCart.ppid = String.valueOf(productDetail.getPid());
                shoppingCart.setPqty(productDetail.getSelectedMeasure().getSelectQuantity());
                shoppingCart.pspecid = String.valueOf(productDetail.getSelectedMeasure().getId());
                shoppingCartList.add(shoppingCart);

            }
        }
        return shoppingCartList;
    }

    private List<ShoppingCart> createOtherCartsByOrder(String cartType, List<Deal.Order.OrderLineItem> orderLineItems) {
        App.logInfo(TAG, "createOtherShoppingCartList() by Order");
        List<ShoppingCart> shoppingCartList = new ArrayList<>();
        Deal.Order.OrderLineItem mainProduct = itemHelper.findFirstMainItem(orderLineItems);
        for (Deal.Order.OrderLineItem item : orderLineItems) {
            // Type "0" and "6" items are copied unchanged; types "3" and "4" take the first main
            // item's spec id as both specid and pspecid, its product id as ppid and its parsed buy
            // quantity as pqty. Items of any other type are dropped.
            switch (item.getProductType()) {
            case "0":
                ShoppingCart mainProductShoppingCart = createCartFromLineItem(cartType, item, "CASH");
                shoppingCartList.add(mainProductShoppingCart);
                break;
            case "3":
            case "4":
                ShoppingCart shoppingCart = createCartFromLineItem(cartType, item, "CASH");
                shoppingCart.setSpecid(mainProduct.getSpecId());
                shoppingCart.ppid = mainProduct.getProductId();
                shoppingCart.setPqty(Integer.parseInt(mainProduct.getBuyQuantity()));
                shoppingCart.pspecid = mainProduct.getSpecId();
                shoppingCartList.add(shoppingCart);
                break;
            case "6":
                ShoppingCart preoShoppingCart = createCartFromLineItem(cartType, item, "CASH");
                shoppingCartList.add(preoShoppingCart);
                break;
            default:
                break;
            }
        }

        return shoppingCartList;
    }

    /**
     * Copies the fields shared by every cart built from a product detail; qty and specid are set
     * only when a measure is selected.
     */
    private ShoppingCart createCart(String cartType, String mallId, ProductDetail p, String productType, String payform) {
        ShoppingCart shoppingCart = new ShoppingCart();
        shoppingCart.setMid(mallId);
        shoppingCart.setCartType(cartType);
        shoppingCart.sid = String.valueOf(p.getSid());
        shoppingCart.setCid(String.valueOf(p.getCid()));
        shoppingCart.setPid(String.valueOf(p.getPid()));
        shoppingCart.setPtype(productType);

        if (p.getSelectedMeasure() != null) {
            shoppingCart.setQty(p.getSelectedMeasure().getSelectQuantity());
            shoppingCart.setSpecid(String.valueOf(p.getSelectedMeasure().getId()));
        }

        shoppingCart.payformRadio = payform;
        return shoppingCart;
    }

    private ShoppingCart createCartFromLineItem(String cartType, Deal.Order.OrderLineItem item, String payform) {
        ShoppingCart shoppingCart = new ShoppingCart();
        shoppingCart.setMid(item.getMallId());
        shoppingCart.setCartType(cartType);
        shoppingCart.sid = String.valueOf(item.getStoreId());
        shoppingCart.setCid(String.valueOf(item.getCategoryId()));
        shoppingCart.setPid(item.getProductId());
        shoppingCart.setPtype(item.getProductType());
        // Integer.parseInt throws NumberFormatException unless buyQuantity is integer text.
        shoppingCart.setQty(Integer.parseInt(item.getBuyQuantity()));
        shoppingCart.setSpecid(item.getSpecId());
        shoppingCart.payformRadio = payform;
        return shoppingCart;
    }

    /**
     * Copies the ids from the line item unchanged and sets no promoId;
     * createDeleteRequestsForOrder adds one for promo items.
     */
    private ShoppingCartDeleteRequest createDeleteRequestForItem(String cartType, String cartId, Deal.Order.OrderLineItem item) {
        ShoppingCartDeleteRequest request = new ShoppingCartDeleteRequest();
        request.setCartId(cartId);
        request.setCartType(cartType);
        request.setCid(item.getCategoryId());
        request.setPid(item.getProductId());
        request.setPtype(item.getProductType());
        request.setSpecid(item.getSpecId());
        return request;
    }
}
