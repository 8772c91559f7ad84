/*
 * Fetches store listings and turns the JSON reply into a Stores model whose entries carry icon
 * URLs sized for the device's screen width. The constructor picks the icon size once from the
 * display width. parseResult hands the raw text to parseStores, which branches on the request URL.
 * A reply to the general store URL yields brand entries from "brands", store entries from "stores"
 * and, optionally, a fixed online-store entry. Any other URL, such as the one loadBrandStore sets,
 * is read as a single brand store whose category tiers are wrapped in one placeholder store. Both
 * branches use fillStores to turn store JSON into StoresList entries with Gson-parsed categories.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.BrandsData;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model.StoreCategory;
import com.fe.calroro.model.StoreData;
import com.fe.calroro.model.Stores;
import com.fe.calroro.model.StoresList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GetStoreTask extends BaseApiTask {

    private Gson gson;
    private Context context;
    private boolean showOnlineStore;
    /**
     * Resolution tag such as "720x1280" that is spliced into every image URL; it is set in the
     * constructor from the screen width and no shown code changes it afterwards.
     */
    private String iconSize;

    /**
     * Maps screen-size buckets to the resolution tag used in icon URLs; toString returns the tag
     * so it can go straight into a URL.
     */
    private enum IconForScreenSize {
        XXHDPI("1080x1920"), XHDPI("720x1280"), HDPI("480x800"), MDPI("320x640");

        private String name;

        IconForScreenSize(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public GetStoreTask(Context context, boolean showOnlineStore) {
        super(context);

        this.gson = new Gson();
        this.showOnlineStore = true;
        this.iconSize = "1080x1920";

        this.context = context;
        this.showOnlineStore = showOnlineStore;
        ApiRequest request = this.getRequest();
        request.sslEnabled = false;
        request.forceRefresh = false;

        // Thresholds are exclusive: over 720 px gives "1080x1920", 481 to 720 gives "720x1280",
        // 321 to 480 gives "480x800", and 320 or less gives "320x640". For example, a 720 px wide
        // screen gets "720x1280", not the largest size.
        int w = this.context.getResources().getDisplayMetrics().widthPixels;
        if (w > 720) {
            this.iconSize = IconForScreenSize.XXHDPI.toString();
        } else if (w > 480) {
            this.iconSize = IconForScreenSize.XHDPI.toString();
        } else if (w > 320) {
            this.iconSize = IconForScreenSize.HDPI.toString();
        } else {
            this.iconSize = IconForScreenSize.MDPI.toString();
        }

        this.log("w=[" + w + "]");
        this.log("iconForScreenSize=[" + this.iconSize + "]");
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        return this.parseStores(rawData);
    }

    /**
     * Appends the brand id as a path segment, so brandId 7 gives "<GetBrandStore URL>/7". Because
     * this no longer equals the general store URL, parseStores will take the single-brand branch.
     */
    public void loadBrandStore(int brandId) {
        ApiRequest request = this.getRequest();
        request.sslEnabled = false;
        request.forceRefresh = false;
        request.url = UrlFactory.getUrl(UrlFactory.Target.GetBrandStore) + "/" + brandId;
        execute("");
    }

    /**
     * Appends one StoresList per JSON store to stores, in array order. An exception on any store,
     * such as a null element or a missing "tier" array, is recorded and ends the loop. Stores
     * after it are dropped, while those already added remain.
     */
    private void fillStores(Stores stores, JSONArray jsonStores) {
        StoresList storeList;
        StoreCategory category;
        JSONObject store;
        JSONArray tierArray;
        JSONObject categoryTier;
        int tierLength;
        int j;
        int storesLength = jsonStores.length();

        for (int i = 0; i < storesLength; ++i) {
            try {
                store = jsonStores.optJSONObject(i);

                storeList = new StoresList<>();
                storeList.setCart(store.optBoolean("cart", false));
                storeList.setSid(store.optInt("sid", -1));
                storeList.setName(store.optString("name", ""));

                String imgUrl = store.optString("image_url", "");
                // A URL that already carries a resolution tag before ".png" has the tag swapped;
                // any other URL gets "-<size>" inserted before ".png". With size 720x1280,
                // "a/icon-1080x1920.png" becomes "a/icon-720x1280.png" and "a/icon.png" becomes
                // "a/icon-720x1280.png". replaceAll swaps every digits-x-digits run in the URL,
                // not only the last one.
                if (imgUrl.matches(".+?[0-9]+[x][0-9]+.png")) {
                    imgUrl = imgUrl.replaceAll("[0-9]+[x][0-9]+", this.iconSize);
                    imgUrl = SessionPrefs.resolveUrl(imgUrl);
                    storeList.setImgUrl(imgUrl);
                } else {
                    imgUrl = imgUrl.replace(".png", "-" + this.iconSize + ".png");
                    imgUrl = SessionPrefs.resolveUrl(imgUrl);
                    storeList.setImgUrl(imgUrl);
                }

                // Stores data
                tierArray = store.getJSONArray("tier");
                tierLength = tierArray.length();

                // Tier elements that aren't objects are skipped. If Gson fails on a tier, the
                // error is only printed and the empty StoreCategory created just before is added
                // in its place.
                for (j = 0; j < tierLength; ++j) {
                    categoryTier = tierArray.optJSONObject(j);
                    if (categoryTier == null) {
                        continue;
                    }
                    category = new StoreCategory<>();
                    try {
                        category = this.gson.fromJson(categoryTier.toString(), new TypeToken<StoreCategory<StoreData>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    storeList.addToList(category);
                }
                stores.addStoreList(storeList);
                this.log("add a brands data");
            } catch (Exception e) {
                App.recordException(e);
                break;
            }
        }
    }

    /**
     * Fills status fields and raw text from the reply first; on a non-success status it returns at
     * once with no entries. Text that isn't valid JSON throws from the JSONObject constructor to
     * the caller.
     */
    protected Stores parseStores(String rawData) throws Exception {

        JSONObject resultObject = new JSONObject(rawData);

        Stores res = new Stores();
        ApiUtils.fillBaseModel(res, resultObject);
        res.setRawData(rawData);

        if (!res.isSuccess()) {
            return res;
        }

        String storeUrl = UrlFactory.getUrl(UrlFactory.Target.GetStore);
        String requestUrl = this.getRequest().url;
        // Only an exact match with the general store URL reads brands and stores; any other
        // request URL is read as one brand store.
        if (!storeUrl.equals(requestUrl)) {
            // Brand store: wrap its category tiers in a single placeholder store.
            JSONObject data = ApiUtils.getFirstDataObject(resultObject);
            // The placeholder has sid 0, a fixed name and an empty image URL, and carries
            // "categoryTier" as its "tier" so fillStores can treat it like a normal store. If
            // "categoryTier" is absent, put with null removes the key, getJSONArray in fillStores
            // throws, and no store is added.
            JSONObject hackStore = new JSONObject();
            hackStore.put("sid", 0);
            hackStore.put("name", "名字, 等API傳回來");
            hackStore.put("image_url", "");
            hackStore.put("tier", data.optJSONArray("categoryTier"));

            JSONArray hackStores = new JSONArray();
            hackStores.put(hackStore);

            // Purchase limits are read only in this brand-store branch, and only when the key is
            // present.
            if (data.has("purchaseLimitInfo")) {
                PurchaseLimitInfo purchaseLimitInfo = this.parsePurchaseLimitInfo(data);
                res.setPurchaseLimitInfo(purchaseLimitInfo);
            }

            this.fillStores(res, hackStores);

        } else {

            JSONObject data = ApiUtils.getFirstDataObject(resultObject);
            JSONArray stores;

            // Brands are added before stores, so the result lists brand entries first, then
            // stores, then the online-store entry.
            if (!data.has("brands")) {
                this.log("data[0] no [brands] array");
            } else {
                JSONArray brands = data.getJSONArray("brands");

                int brandsLength = brands.length();

                StoresList brandsList;
                JSONObject brand;
                String imgUrl;

                for (int i = 0; i < brandsLength; ++i) {

                    brand = brands.optJSONObject(i);
                    brandsList = new StoresList<>();

                    brandsList.setSid(brand.optInt("sid", -1));
                    brandsList.setName(brand.optString("name", ""));

                    imgUrl = brand.optString("image_url", "");
                    if (imgUrl.matches(".+?[0-9]+[x][0-9]+.png")) {
                        imgUrl = imgUrl.replaceAll("[0-9]+[x][0-9]+", this.iconSize);
                        imgUrl = SessionPrefs.resolveUrl(imgUrl);
                        brandsList.setImgUrl(imgUrl);
                    } else {
                        imgUrl = imgUrl.replace(".png", "-" + this.iconSize + ".png");
                        imgUrl = SessionPrefs.resolveUrl(imgUrl);
                        brandsList.setImgUrl(imgUrl);
                    }
                    this.log("imgUrl=[" + brandsList.getImgUrl() + "]");

                    brandsList.setCart(brand.optBoolean("cart", false));

                    JSONArray tierArray = brand.getJSONArray("tier");
                    int tierLength = tierArray.length();

                    JSONObject categoryTier;
                    BrandsData brandData;

                    // Brand tiers are mapped field by field into BrandsData with no null check and
                    // no try/catch. A non-object element, or a brand without "tier", throws out of
                    // parseStores.
                    for (int j = 0; j < tierLength; ++j) {
                        categoryTier = tierArray.optJSONObject(j);

                        brandData = new BrandsData();
                        brandData.setSid(categoryTier.optInt("sid", -1));
                        brandData.setCid(categoryTier.optInt("cid", -1));
                        brandData.setName(categoryTier.optString("name"));
                        brandData.setImageUrl(SessionPrefs.resolveUrl(categoryTier.optString("image_url")));
                        brandData.setCart(categoryTier.optBoolean("cart", false));

                        brandsList.addToList(brandData);
                    }

                    res.addStoreList(brandsList);
                    this.log("add a brands data");
                } // end of brands for loop
            }// end of [brands]

            // 填入 stores 資料
            if (!data.has("stores")) {
                this.log("data[0] no [stores] array");
            } else {
                stores = data.getJSONArray("stores");
                this.fillStores(res, stores);

                // Append the online store entry with its fixed categories
                if (this.showOnlineStore) {
                    // The online entry's icon comes from the last entry added so far: the last
                    // store, or the last brand if "stores" was empty. Its store-id path segment
                    // becomes 12 and its resolution tag becomes iconSize, so
                    // ".../store/5/icon-720x1280.png" with size 1080x1920 turns into
                    // ".../store/12/icon-1080x1920.png". A path outside that pattern falls back to
                    // ApiConfig.amartIconUrl.
                    StoresList storeList = new StoresList<>();
                    storeList.setCart(false);
                    storeList.setSid(12);
                    storeList.setName("愛買線上");
                    String onlineStoreImgUrl = res.getStoreList(res.getCount() - 1).getImgUrl();
                    if (onlineStoreImgUrl.matches(".+?/store/[0-9]+/.+?[0-9]+[x][0-9]+.png")) {
                        onlineStoreImgUrl = onlineStoreImgUrl
                                .replaceAll("store/[0-9]+/", "store/12/")
                                .replaceAll("[0-9]+[x][0-9]+", this.iconSize);
                        onlineStoreImgUrl = SessionPrefs.resolveUrl(onlineStoreImgUrl);
                        storeList.setImgUrl(onlineStoreImgUrl);
                    } else {
                        storeList.setImgUrl(ApiConfig.amartIconUrl);
                    }
                    res.addStoreList(storeList);

                    StoreCategory category;

                    // Eight fixed categories follow, each under sid 12, with a browse URL built
                    // from the same sid and cid as its single tier; only the last three are
                    // flagged as cart categories.
                    category = new StoreCategory<>();
                    category.setName("箱購團購");
                    category.setSid(12);
                    category.setCid(32596);
                    category.addTier(String.format("https://m.shopping.example/smartphone/Browse.do?op=vc&sid=%d&cid=%d", 12, 32596));
                    storeList.addToList(category);

                    category = new StoreCategory<>();
                    category.setName("生活家電");
                    category.setSid(12);
                    category.setCid(186003);
                    category.addTier(String.format("https://m.shopping.example/smartphone/Browse.do?op=vc&sid=%d&cid=%d", 12, 186003));
                    storeList.addToList(category);

                    category = new StoreCategory<>();
                    category.setName("3C交通");
                    category.setSid(12);
                    category.setCid(206955);
                    category.addTier(String.format("https://m.shopping.example/smartphone/Browse.do?op=vc&sid=%d&cid=%d", 12, 206955));
                    storeList.addToList(category);

                    category = new StoreCategory<>();
                    category.setName("美食旅遊");
                    category.setSid(12);
                    category.setCid(187337);
                    category.addTier(String.format("https://m.shopping.example/smartphone/Browse.do?op=vc&sid=%d&cid=%d", 12, 187337));
                    storeList.addToList(category);

                    category = new StoreCategory<>();
                    category.setName("婦幼美保");
                    category.setSid(12);
                    category.setCid(225515);
                    category.addTier(String.format("https://m.shopping.example/smartphone/Browse.do?op=vc&sid=%d&cid=%d", 12, 225515));
                    storeList.addToList(category);

                    category = new StoreCategory<>();
                    category.setName("800冷凍購物車");
                    category.setSid(12);
                    category.setCid(3496);
                    category.setCart(true);
                    category.addTier(String.format("https://m.shopping.example/smartphone/Browse.do?op=vc&sid=%d&cid=%d", 12, 3496));
                    storeList.addToList(category);

                    category = new StoreCategory<>();
                    category.setName("800冷藏購物車");
                    category.setSid(12);
                    category.setCid(31581);
                    category.setCart(true);
                    category.addTier(String.format("https://m.shopping.example/smartphone/Browse.do?op=vc&sid=%d&cid=%d", 12, 31581));
                    storeList.addToList(category);

                    category = new StoreCategory<>();
                    category.setName("800常溫購物車");
                    category.setSid(12);
                    category.setCid(137);
                    category.setCart(true);
                    category.addTier(String.format("https://m.shopping.example/smartphone/Browse.do?op=vc&sid=%d&cid=%d", 12, 137));
                    storeList.addToList(category);
                } // end of father category for store
            } // end of [stores]
        }// end of [data]

        return res;
    }

    /**
     * optString returns a nested object as its JSON text, so Gson can parse the value whether the
     * server sends it as an object or as a string.
     */
    private PurchaseLimitInfo parsePurchaseLimitInfo(JSONObject dataObject) {
        return new Gson().fromJson(dataObject.optString("purchaseLimitInfo"), PurchaseLimitInfo.class);
    }
}
