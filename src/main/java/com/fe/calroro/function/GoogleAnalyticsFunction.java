/*
 * Builds Google Analytics hits for screen views, product impressions and clicks, detail views,
 * cart adds, checkout steps, purchases, refunds, campaigns, events and exceptions. Each hit is
 * sent through a Tracker that getTracker creates lazily and caches in a static map shared by every
 * instance. Most hits go to currentTracker, which follows the VIP flag from setMemberState, so
 * that flag must be set before tracking for hits to reach the VIP property. Screen views and
 * legacy transactions are also sent to a second tracker, and purchase and checkout hits fold cart
 * items into one bundle product when the cart holds a combined item.
 */
package com.fe.calroro.function;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalyticsFunction implements IGoogleAnalyticsFunction
{
    /**
     * Besides tagging log lines, this string is the monitor for vipMode and memberCode; because it
     * is static, one lock is shared by all instances.
     */
    private final static String LOG_TAG = GoogleAnalyticsFunction.class.getSimpleName();
    /**
     * Static cache of trackers keyed by TrackerName, filled on first request by getTracker and
     * shared across every instance.
     */
    private static HashMap<TrackerName, Tracker> trackers = new HashMap<>();
    /**
     * Static builder for checkout hits; each trackCheckoutStep call replaces it before adding
     * products and the checkout action.
     */
    private static HitBuilders.ScreenViewBuilder checkoutScreenBuilder = null;

    private Context context;
    /**
     * Replaced with a new builder at the start of each impression call, so impressions from
     * earlier calls are never resent.
     */
    private HitBuilders.ScreenViewBuilder screenBuilder = null;
    /**
     * One Product reused by both impression methods; each call sets only some fields, so fields it
     * skips keep the values from the previous call (trackCmsItemImpression sets no category or
     * brand).
     */
    private Product product = new Product();
    /**
     * Selects the tracker: true sends hits to VIP_MEMBER, false to NEW_ECOMMERCE_TRACKER, through
     * currentTracker.
     */
    private boolean vipMode;
    private String memberCode;

    /**
     * The context is kept for GoogleAnalytics.getInstance in getTracker; a new instance starts as
     * non-VIP with an empty member code.
     */
    public GoogleAnalyticsFunction(Context context)
    {
        this.context = context;
        this.vipMode = false;
        this.memberCode = "";
    }

    /**
     * Both values are written under the shared lock so readers see them together; flipping vipMode
     * changes the tracker for every later hit sent by this instance.
     */
    public void setMemberState(boolean vipMode, String memberCode)
    {
        synchronized (LOG_TAG)
        {
            this.vipMode = vipMode;
            this.memberCode = memberCode;
        }
    }

    public boolean isVipMember()
    {
        synchronized (LOG_TAG)
        {
            return vipMode;
        }
    }

    public String getMemberCode()
    {
        synchronized (LOG_TAG)
        {
            return memberCode;
        }
    }

    /**
     * Returns VIP_MEMBER for VIP members and NEW_ECOMMERCE_TRACKER otherwise, so it never returns
     * the APP_TRACKER entry.
     */
    private Tracker currentTracker()
    {
        return getTracker(this.isVipMember() ? TrackerName.VIP_MEMBER: TrackerName.NEW_ECOMMERCE_TRACKER);
    }

    /**
     * Creates a tracker only when its name is missing from the cache; setDryRun(false) lets hits
     * be dispatched rather than discarded.
     */
    private synchronized Tracker getTracker(TrackerName trackerName)
    {
        if (!trackers.containsKey(trackerName))
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.setDryRun(false);

            switch (trackerName)
            {
                // APP_TRACKER and ECOMMERCE_TRACKER share one tracker ID and are both stored under
                // APP_TRACKER; reassigning trackerName makes the final lookup read that key.
                // Because ECOMMERCE_TRACKER is never stored under its own key, each request for it
                // builds another tracker with this ID.
                case APP_TRACKER:
                case ECOMMERCE_TRACKER:
                {
                    Tracker tracker = analytics.newTracker("UA-XXXXXXXX-1");
                    trackerName = TrackerName.APP_TRACKER;
                    trackers.put(TrackerName.APP_TRACKER, tracker);

                }
                break;
                case NEW_ECOMMERCE_TRACKER:
                {
                    Tracker tracker = analytics.newTracker("UA-XXXXXXXX-2");
                    trackers.put(trackerName, tracker);

                }
                break;
                case VIP_MEMBER:
                {
                    Tracker tracker = analytics.newTracker("UA-XXXXXXXX-3");
                    trackers.put(trackerName, tracker);
                }
                break;
                case MARKETING_WATCH:
                {
                    Tracker tracker = analytics.newTracker("UA-XXXXXXXX-4");
                    trackers.put(trackerName, tracker);

                }
                break;
            }
        }
        // Returns the cached or newly created tracker; for ECOMMERCE_TRACKER this is the
        // APP_TRACKER entry set just above.
        return trackers.get(trackerName);
    }

    /**
     * Sends one screen view to the member-state tracker and one to the app tracker; currentTracker
     * never yields APP_TRACKER, so the two hits reach different trackers.
     */
    public void sendScreenView(String screenName)
    {
        // Current tracker
        Tracker appTracker = currentTracker();
        // The screen name stays set on the tracker and is attached to later hits from it, not only
        // to this one.
        appTracker.setScreenName(screenName);
        appTracker.enableAdvertisingIdCollection(true);
        appTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // App tracker
        Tracker calroroTracker = getTracker(TrackerName.APP_TRACKER);
        calroroTracker.setScreenName(screenName);
        calroroTracker.enableAdvertisingIdCollection(true);
        calroroTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sends one impression at fixed position 1, listed under the product's promotion category
     * name, on the member-state tracker.
     */
    public void trackProductImpression(Products products, String category)
    {
        screenBuilder = new HitBuilders.ScreenViewBuilder();
        Tracker currentTracker = currentTracker();
        product.setId(String.valueOf(products.getPid())).setName(products.getProductName()).setCategory(String.valueOf(products.getCid())).setBrand(String.valueOf(products.getSid())).setPosition(1);
        screenBuilder.addImpression(product, products.getPromotionCategoryName());
        currentTracker.send(screenBuilder.build());
    }

    /**
     * Sends one impression for a CMS item at position 1, listed under the item's title; only id,
     * name and position are written to the shared product.
     */
    public void trackCmsItemImpression(CmsItemVO cmsItem, String category)
    {
        screenBuilder = new HitBuilders.ScreenViewBuilder();
        Tracker currentTracker = currentTracker();
        product.setId(String.valueOf(cmsItem.getPid())).setName(cmsItem.getItemName()).setPosition(1);
        screenBuilder.addImpression(product, cmsItem.getTitle());
        currentTracker.send(screenBuilder.build());
    }

    /**
     * The price sent is the lower of list and special price: with list 500 and special 450, 450 is
     * sent; with list 400 and special 450, 400 is sent.
     */
    public void trackProductDetail(ProductDetail detail, String category)
    {
        int listPrice = detail.getListPrice();
        int specialPrice = detail.getSpecialPrice();

        // Make variant
        Measure curMeasure = detail.getSelectedMeasure();
        List<Measure> measureList = detail.getMeasure();

        Product ecProduct = new Product()
                .setId(String.valueOf(detail.getPid()))
                .setName(detail.getName())
                .setCategory(String.valueOf(detail.getCid()))
                .setBrand(String.valueOf(detail.getSid()))
                .setPrice(listPrice < specialPrice ? listPrice : specialPrice)
                .setPosition(1);

        // The variant and quantity are set only when the product offers measures at all;
        // setMeasure then still skips a null selection.
        if (measureList != null && measureList.size() > 0)
        {
            setMeasure(ecProduct, curMeasure);
        }

        ProductAction productAction = new ProductAction(ProductAction.ACTION_DETAIL);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(ecProduct)
                .setProductAction(productAction);
        Tracker currentTracker = currentTracker();
        // The currency set here stays on the tracker for every later hit it sends.
        currentTracker.set("&cu", "TWD");
        currentTracker.send(builder.build());
    }

    /**
     * Unlike the impression methods, builds a fresh Product, so no fields carry over from earlier
     * calls; the click is listed under the promotion category name.
     */
    public void trackProductClick(Products products, String category)
    {
        Product product = new Product()
                .setId(String.valueOf(products.getPid()))
                .setName(products.getProductName())
                .setCategory(String.valueOf(products.getCid()))
                .setBrand(String.valueOf(products.getSid()))
                .setPosition(1);

        ProductAction productAction = new ProductAction(ProductAction.ACTION_CLICK)
                .setProductActionList(products.getPromotionCategoryName());

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);

        currentTracker().send(builder.build());
    }

    /**
     * Sends a click for a CMS item with only id, name and position, listed under the item's title.
     */
    public void trackCmsItemClick(CmsItemVO cmsItem, String category)
    {
        Product product = new Product()
                .setId(String.valueOf(cmsItem.getPid()))
                .setName(cmsItem.getItemName())
                .setPosition(1);

        ProductAction productAction = new ProductAction(ProductAction.ACTION_CLICK)
                .setProductActionList(cmsItem.getTitle());

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);

        currentTracker().send(builder.build());
    }

    /**
     * Uses the same lower-of-two price as trackProductDetail, but calls setMeasure without
     * checking the measure list; a null selected measure leaves no variant or quantity.
     */
    public void trackAddToCart(ProductDetail detail, String category)
    {
        int listPrice = detail.getListPrice();
        int specialPrice = detail.getSpecialPrice();
        Measure curMeasure = detail.getSelectedMeasure();

        ProductAction productAction = new ProductAction(ProductAction.ACTION_ADD);

        Product ecProduct = new Product()
                .setId(String.valueOf(detail.getPid()))
                .setName(detail.getName())
                .setCategory(String.valueOf(detail.getCid()))
                .setBrand(String.valueOf(detail.getSid()))
                .setPrice(listPrice < specialPrice ?  listPrice : specialPrice)
                .setPosition(1);

        setMeasure(ecProduct, curMeasure);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .setProductAction(productAction)
                .addProduct(ecProduct);

        Tracker currentTracker = currentTracker();
        currentTracker.set("&cu", "TWD");
        currentTracker.send(builder.build());
    }

    /**
     * Sends legacy ecommerce hits: one transaction hit, then one item hit per cart product, each
     * pair sent to both the ECOMMERCE_TRACKER entry and the member-state tracker. Tax is fixed at
     * 0 and the affiliation is empty.
     */
    public void trackTransaction(CheckoutOrder order, String transactionId, String category)
    {
        HitBuilders.TransactionBuilder builder = new HitBuilders.TransactionBuilder();
        builder.setTransactionId(transactionId);
        builder.setAffiliation("");
        builder.setRevenue(order.getAmount());
        builder.setShipping(order.getShipping());
        builder.setTax(0);
        App.logInfo(LOG_TAG, "transactionId:" + transactionId + ", revenue:" + order.getAmount() + ", shipping:" + order.getShipping());
        Map<String, String> params = builder.build();

        // ECOMMERCE_TRACKER resolves to the APP_TRACKER entry in getTracker, so these hits go to
        // the app tracker's ID.
        Tracker tracker1 = getTracker(TrackerName.ECOMMERCE_TRACKER);
        tracker1.setScreenName(category);
        tracker1.send(params);

        Tracker tracker2 = currentTracker();
        tracker2.setScreenName(category);
        tracker2.send(params);

        // Each item hit carries the same transactionId so it is joined to the transaction sent
        // above.
        List<ProductDetail> productDetails = CheckoutHelper.getAllProducts(order.getCar());
        App.logInfo(LOG_TAG, "productDetails.size:" + productDetails.size());
        for (ProductDetail pd : productDetails)
        {
            HitBuilders.ItemBuilder itemBuilder = new HitBuilders.ItemBuilder();
            itemBuilder.setTransactionId(transactionId);
            itemBuilder.setName(pd.getName());

            // Quantity comes from the selected measure; a product without one counts as 1.
            Measure measure = pd.getSelectedMeasure();
            if (measure != null)
                itemBuilder.setQuantity(measure.getSelectQuantity());
            else
                itemBuilder.setQuantity(1);

            // The item category is the product's sid and the SKU its pid.
            itemBuilder.setCategory(String.valueOf(pd.getSid()));
            itemBuilder.setSku(String.valueOf(pd.getPid()));
            itemBuilder.setPrice(pd.getRealPrice());

            Map<String, String> ecPurchase = itemBuilder.build();

            tracker1.send(ecPurchase);
            tracker2.send(ecPurchase);
        }
    }

    /**
     * Sends one enhanced-ecommerce purchase hit carrying every cart product. When the cart holds a
     * combined item, the first one becomes a bundle priced at list price, all plain items are sent
     * with price 0 and quantity 0, and the bundle's quantity is the number of plain items. Later
     * combined items are not sent.
     */
    public void trackPurchase(CheckoutOrder order, String transactionId, long revenue, String category)
    {
        List<ProductDetail> list = order.getCar().getList();
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(transactionId)
                .setTransactionAffiliation("")
                .setTransactionRevenue(revenue)
                .setTransactionTax(0)
                .setTransactionShipping(order.getShipping());

        Coupon coupon = order.getCoupon();
        // A coupon code is attached only when the order has a coupon.
        if (coupon != null)
            productAction.setTransactionCouponCode(coupon.getId());

        Tracker currentTracker = currentTracker();
        // Currency stays set on the tracker for later hits.
        currentTracker.set("&cu", "TWD");
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        builder.setProductAction(productAction);

        // Counts non-combined items; it becomes the bundle's quantity.
        int itemCount = 0;
        Product ecBundle = null;

        // Only the first combined item becomes the bundle.
        for (ProductDetail detail : list)
        {
            if (detail.isCombined())
            {
                Measure measure = detail.getSelectedMeasure();
                ecBundle = new Product();
                ecBundle.setId(String.valueOf(detail.getPid()))
                        .setName(detail.getName())
                        .setCategory(String.valueOf(detail.getCid()))
                        .setBrand(String.valueOf(detail.getSid()))
                        .setPrice(detail.getListPrice());
                setMeasure(ecBundle, measure);

                break;
            }
        }

        // Example: cart [A combined, B, C] gives B and C at price 0 and quantity 0, then A with
        // quantity 2; without A, B and C keep their list price and selected quantity.
        for (ProductDetail detail : list)
        {
            if (!detail.isCombined())
            {
                itemCount += 1;
                Product ecProduct = new Product();
                Measure measure = detail.getSelectedMeasure();
                ecProduct.setId(String.valueOf(detail.getPid()))
                        .setName(detail.getName())
                        .setCategory(String.valueOf(detail.getCid()))
                        .setBrand(String.valueOf(detail.getSid()))
                        .setPrice(detail.getListPrice());
                setMeasure(ecProduct, measure);
                if (ecBundle != null)
                {
                    ecProduct.setPrice(0)
                            .setQuantity(0);
                }
                builder.addProduct(ecProduct);
            }
        }

        // The bundle is added after the plain items, and only when a combined item was found.
        if (ecBundle != null)
        {
            ecBundle.setQuantity(itemCount);
            builder.addProduct(ecBundle);
        }
        currentTracker.send(builder.build());
    }

    /**
     * Refunds the whole transaction by id with no product list, on the member-state tracker.
     */
    public void trackRefund(String transactionId, String category)
    {

        Tracker currentTracker = currentTracker();
        ProductAction productAction = new ProductAction(ProductAction.ACTION_REFUND)
                .setTransactionId(transactionId);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .setProductAction(productAction);

        currentTracker.send(builder.build());
    }

    /**
     * Sends an event on the member-state tracker with the caller's non-interaction flag.
     */
    public void sendEvent(String category, String action, String label, boolean nonInteraction)
    {
        sendEventHit(category, action, label, currentTracker(), nonInteraction);
    }

    /**
     * Same as sendEvent with nonInteraction false.
     */
    public void sendEventDefault(String category, String action, String label)
    {
        sendEventHit(category, action, label, currentTracker(), false);
    }

    /**
     * Sends the event to the app tracker instead of the member-state tracker.
     */
    public void sendAppEvent(String category, String action, String label)
    {
        sendEventHit(category, action, label, getTracker(TrackerName.APP_TRACKER), false);
    }

    /**
     * A product without a selected measure keeps no variant or quantity.
     */
    private static void setMeasure(Product product, Measure measure)
    {
        if (measure != null)
        {
            product.setVariant("".equals(measure.getSpec()) ? "default" : measure.getSpec())
                    .setQuantity(measure.getSelectQuantity());
        }
    }

    /**
     * Drops the hit when category or action is null or empty; a null or empty label is simply left
     * off the event.
     */
    private void sendEventHit(String category, String action, String label, Tracker tracker, boolean nonInteraction)
    {
        // Build and send an Event.
        if ((category != null && !category.isEmpty()) && (action != null && !action.isEmpty()))
        {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory(category).setAction(action);
            if (label != null && !label.isEmpty())
                eventBuilder.setLabel(label);
            eventBuilder.setNonInteraction(nonInteraction);
            tracker.send(eventBuilder.build());
        }
    }

    /**
     * Reports a non-fatal, non-interaction exception whose description joins the three values, for
     * example "Category=c,Action=a,Label=l". A null label is appended as "null", and empty
     * category or action sends nothing.
     */
    private void sendExceptionHit(String category, String action, String label, Tracker tracker)
    {
        if ((category != null && !category.isEmpty()) && (action != null && !action.isEmpty()))
        {
            HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder();

            exceptionBuilder.setFatal(false);
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("Category=").append(category).append(",").append("Action=")
                    .append(action).append(",").append("Label=").append(label);
            exceptionBuilder.setDescription(strBuilder.toString());
            exceptionBuilder.setNonInteraction(true);

            // Send exception
            tracker.send(exceptionBuilder.build());
        }
    }

    /**
     * Sends one checkout hit for the given step. Products are attached only at step 1 with a
     * non-null order, using the same bundle rule as trackPurchase. Other steps send only the step
     * number and option.
     */
    public void trackCheckoutStep(CheckoutOrder checkout, int step, String checkoutOption, String category)
    {
        checkoutScreenBuilder = new HitBuilders.ScreenViewBuilder();

        // Example: step 1 with cart [A combined, B] adds B at price 0 and quantity 0 and A with
        // quantity 1; step 2 adds no products.
        if (1 == step && checkout != null)
        {
            Product ecBundle = null;
            List<ProductDetail> list = checkout.getCar().getList();
            for (ProductDetail detail : list)
            {
                if (detail.isCombined())
                {
                    Measure measure = detail.getSelectedMeasure();
                    ecBundle = new Product();
                    ecBundle.setId(String.valueOf(detail.getPid()))
                            .setName(detail.getName())
                            .setCategory(String.valueOf(detail.getCid()))
                            .setBrand(String.valueOf(detail.getSid()))
                            .setPrice(detail.getListPrice());
                    setMeasure(ecBundle, measure);
                    break;
                }
            }

            int itemCount = 0;
            for (ProductDetail detail : list)
            {
                if (!detail.isCombined())
                {
                    itemCount += 1;
                    Product ecProduct = new Product();
                    Measure measure = detail.getSelectedMeasure();
                    ecProduct.setId(String.valueOf(detail.getPid()))
                            .setName(detail.getName())
                            .setCategory(String.valueOf(detail.getCid()))
                            .setBrand(String.valueOf(detail.getSid()))
                            .setPrice(detail.getListPrice());
                    setMeasure(ecProduct, measure);
                    if (ecBundle != null)
                    {
                        ecProduct.setPrice(0).setQuantity(0);
                    }
                    checkoutScreenBuilder.addProduct(ecProduct);
                }
            }
            if (ecBundle != null)
            {
                ecBundle.setQuantity(itemCount);
                checkoutScreenBuilder.addProduct(ecBundle);
            }
        }

        ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT)
                .setCheckoutStep(step);

        // The checkout option is attached only when it is non-empty.
        if (checkoutOption != null && !checkoutOption.isEmpty())
            productAction.setCheckoutOptions(checkoutOption);
        checkoutScreenBuilder.setProductAction(productAction);
        currentTracker().send(checkoutScreenBuilder.build());

    }

    /**
     * Parses campaign parameters from the URL into a screen-view hit; the category becomes the
     * tracker's screen name for this and later hits.
     */
    public void trackCampaign(String campaignUrl, String category)
    {
        Tracker currentTracker = currentTracker();
        currentTracker.setScreenName(category);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .setCampaignParamsFromUrl(campaignUrl);
        currentTracker.send(builder.build());
    }

    /**
     * Sends the exception hit on the member-state tracker.
     */
    public void sendExceptionEvent(String category, String action, String label)
    {
        sendExceptionHit(category, action, label, currentTracker());
    }

    /**
     * Sends marketing events to their own MARKETING_WATCH tracker, always as interactive hits.
     */
    public void sendMarketingEvent(String category, String action, String label)
    {
        sendEventHit(category, action, label, getTracker(TrackerName.MARKETING_WATCH), false);
    }
}
