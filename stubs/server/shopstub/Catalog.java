/*
 * A stand-in for the shop's own server (local runs and tests only): the start-up calls, the home feed,
 * categories, stores, search and the product page, computed from the catalogue held by ShopServer.
 */
package shopstub;

import static shopstub.ShopServer.find;
import static shopstub.ShopServer.flag;
import static shopstub.ShopServer.front;
import static shopstub.ShopServer.frontFail;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.obj;
import static shopstub.ShopServer.objects;
import static shopstub.ShopServer.ok;
import static shopstub.ShopServer.stock;
import static shopstub.ShopServer.str;
import static shopstub.ShopServer.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

final class Catalog {
    private Catalog() {}

    static void register(ShopServer s) {
        // ---- start ----
        s.route("GET", "version/check", c -> {
            JsonObject release = s.data.getAsJsonObject("release");
            String revision = c.q("revision");
            String upgrade = "NONE";
            // A revision of 0 (or none) is the app saying it could not read its own version: no advice then.
            if (revision != null && !revision.isEmpty() && Integer.parseInt(revision) > 0) {
                int app = Integer.parseInt(revision);
                if (app < num(release, "forceBelowRevision")) upgrade = "FORCE_UPGRADE";
                else if (app < num(release, "revision")) upgrade = "RECOMMEND_UPGRADE";
            }
            return ok(obj("platform", str(release, "platform"), "release", str(release, "release"),
                    "revision", num(release, "revision"), "description", str(release, "description"),
                    "processing", str(release, "processing"), "checkPeriod", num(release, "checkPeriod"), "upgrade", upgrade));
        });
        // A deferred link: the click a browser recorded ("linkClicks", not yet claimed) whose device traits
        // best agree with the app's, 20 points a trait; all five agreeing is a match, and claims the click.
        s.route("POST", "app/dynamic-link/fingerprint/match", c -> {
            JsonObject device = c.json();
            JsonObject best = null;
            int bestScore = 0;
            for (JsonObject click : objects(s.array("linkClicks")).filter(x -> !flag(x, "claimed")).toList()) {
                int score = 0;
                for (String trait : List.of("language", "screenWidth", "screenHeight", "devicePixelRatio", "timezone")) {
                    if (click.has(trait) && device.has(trait) && click.get(trait).getAsString().equals(device.get(trait).getAsString())) score += 20;
                }
                if (score > bestScore) {
                    best = click;
                    bestScore = score;
                }
            }
            // No click: the app may offer to read a store link from the clipboard instead, with this dialog.
            if (best == null || bestScore < 100) return ok(obj("matched", false, "score", bestScore, "clipboardDialog", s.data.get("clipboardDialog")));
            best.addProperty("claimed", true);
            return ok(obj("matched", true, "score", bestScore, "originalUrl", str(best, "originalUrl"), "message", str(best, "message")));
        });
        // A store link copied to the clipboard: its ct code ("clipLinks") stands for the page it opens.
        s.route("POST", "app/dynamic-link/clip/resolve", c -> {
            JsonObject link = find(s.array("clipLinks"), "code", str(c.json(), "token"));
            return link == null ? ShopServer.fail(404, "clip link " + str(c.json(), "token") + " not found") : ok(obj("originalUrl", str(link, "originalUrl")));
        });
        s.route("GET", "device/server-time", c -> obj("data", obj("epochMillis", System.currentTimeMillis())));
        s.route("POST", "device/register", c -> {
            JsonObject body = c.json();
            long exp = System.currentTimeMillis() / 1000 + 30L * 86_400;
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
            String claims = b64.encodeToString(s.gson.toJson(obj("sub", str(body, "deviceId"), "exp", exp)).getBytes(StandardCharsets.UTF_8));
            byte[] sig = MessageDigest.getInstance("SHA-256").digest((head + "." + claims).getBytes(StandardCharsets.UTF_8));
            return obj("deviceJwt", head + "." + claims + "." + b64.encodeToString(sig), "expiresIn", 30 * 86_400);
        });
        s.route("POST", "ai/api/log/send", c -> ok("OK"));
        // Product-view records the app uploads in the background; each batch is kept in the data.
        s.route("POST", "log/exposure", c -> {
            if (!s.data.has("exposureLogs")) s.data.add("exposureLogs", new JsonArray());
            s.data.getAsJsonArray("exposureLogs").add(c.json());
            return ok("OK");
        });
        s.route("GET", "app/cache/address.json", c -> addresses(s, false));
        s.route("GET", "app/cache/address_exclude_islands.json", c -> addresses(s, true));

        // ---- home ----
        s.route("GET", "ec/api/home/title_banner", c -> ok(adBanner(s, "title")));
        s.route("GET", "ec/api/home/cover/ad", c -> ok(adBanner(s, "cover")));
        s.route("GET", "ec/api/home/banner/ad", c -> ok(adBanner(s, "ad")));
        s.route("GET", "ec/api/home/banners", c -> ok(objects(s.array("banners")).filter(b -> "home".equals(str(b, "type")))
                .map(b -> obj("imgUrl", s.image(str(b, "img")), "redirectUrl", str(b, "redirectUrl"), "description", str(b, "description")))
                .toList()));
        s.route("GET", "ec/api/home/shortcut/info", c -> {
            List<Object> items = new ArrayList<>();
            for (JsonObject cat : topCategories(s)) {
                items.add(obj("itemName", str(cat, "name"), "img", s.image(str(cat, "id") + ".png"), "cid", Integer.parseInt(str(cat, "id").substring(1)),
                        "keyword", str(cat, "name"), "url", "/category/" + str(cat, "id")));
            }
            if (!"false".equals(c.q("enableBSite"))) {
                for (JsonObject st : objects(s.array("stores")).toList()) {
                    items.add(obj("itemName", str(st, "siteName"), "img", s.image(str(st, "siteId") + ".png"), "url", "/shop/" + str(st, "urlSuffix")));
                }
            }
            return ok(obj("channels", List.of(obj("sortNum", 1, "items", items))));
        });
        s.route("GET", "ai/api/menu", c -> ok(menuTree(s)));
        s.route("GET", "ai/api/category", c -> ok(menuTree(s)));
        s.route("GET", "ai/api/menu/campaign", c -> {
            List<Object> out = new ArrayList<>();
            for (String menuId : c.q("menuIds") == null ? List.<String>of() : List.of(c.q("menuIds").split(","))) {
                out.add(obj("menuId", menuId, "menuCampaigns", objects(s.array("campaigns"))
                        .filter(cp -> strings(cp.getAsJsonArray("pids")).stream().anyMatch(pid -> inCategory(s, s.product(pid), menuId)))
                        .map(cp -> catalogCampaign(cp, menuId)).toList()));
            }
            return ok(out);
        });
        s.route("GET", "ai/api/promotion", c -> ok(objects(s.array("campaigns")).filter(cp -> cp.has("pids")).map(cp -> instantEvent(s, cp)).toList()));
        s.route("GET", "ai/api/promotion/{id}", c -> {
            JsonObject cp = find(s.array("campaigns"), "id", c.var("id"));
            return cp == null ? ShopServer.fail(404, "promotion " + c.var("id") + " not found") : ok(instantEvent(s, cp));
        });
        s.route("GET", "ai/api/personal/discount/products/current", c -> ok(List.of(discountProducts(s, null))));
        s.route("GET", "ai/api/personal/discount/products/hours", c -> ok(List.of(discountProducts(s, null))));
        s.route("GET", "ai/api/product/discount/info", c -> ok(discountProducts(s, c.q("productId"))));
        s.route("POST", "ai/api/personal/discount/set/remind", c -> {
            JsonObject reminder = c.json();
            s.member().add("reminder", reminder);
            // AiRecommendRepository.postReminder takes a status of 200 as the reminder set.
            return obj("status", 200, "code", 1, "message", "OK", "data", reminder);
        });
        s.route("GET", "ai/api/personal/bsite", c -> ok(obj(
                "brands", products(s).stream().map(p -> str(p, "brand")).distinct()
                        .map(b -> obj("brand", b, "products", cards(s, products(s).stream().filter(p -> b.equals(str(p, "brand"))).toList()))).toList(),
                "counters", objects(s.array("stores")).map(st -> obj("bsite", bsite(s, st), "products", cards(s, storeProducts(s, st)))).toList())));
        s.route("GET", "ai/api/epl", c -> ok(obj("pages", List.of(obj("products", cards(s, newest(s, 6)))))));
        s.route("GET", "recommend/product_list", c -> ok(vectors(s)));
        s.route("GET", "recommend/sample/product_list", c -> ok(vectors(s)));
        s.route("POST", "recommend/product_list", c -> ok(encryptedProducts(s, c.json())));
        s.route("POST", "product/group", c -> {
            Map<String, List<JsonObject>> byCategory = new LinkedHashMap<>();
            for (JsonObject p : productsOf(s, c.json().getAsJsonArray("pids"))) {
                byCategory.computeIfAbsent(categoryName(s, str(p, "cid")), k -> new ArrayList<>()).add(p);
            }
            return ok(byCategory.entrySet().stream().map(e -> obj("groupTitle", e.getKey(), "products", cards(s, e.getValue()))).toList());
        });
        s.route("POST", "product/list", c -> ok(cards(s, productsOf(s, c.json().getAsJsonArray("pids")))));
        s.route("POST", "product/detail", c -> ok(cards(s, productsOf(s, c.json().getAsJsonArray("productIdList")))));

        // ---- stores (B-sites) ----
        s.route("GET", "bsite/api/config", c -> {
            JsonObject st = s.store(c.q("siteId"));
            return st == null ? ShopServer.fail(404, "site " + c.q("siteId") + " not found") : ok(bsite(s, st));
        });
        s.route("GET", "bsite/api/banner/{siteId}", c -> {
            JsonObject st = s.store(c.var("siteId"));
            return ok(st == null ? null : obj("bannerImage", s.image(str(st, "siteId") + "-banner.png"), "url", "/shop/" + str(st, "urlSuffix")));
        });
        s.route("GET", "bsite/api/recommendation/list", c -> ok(objects(s.array("stores")).map(st -> bsite(s, st)).toList()));
        s.route("GET", "bsite/api/related_companies", c -> ok(objects(s.array("stores")).map(st -> bsite(s, st)).toList()));
        s.route("GET", "bsite/api/home/data", c -> siteHome(s, find(s.array("stores"), "urlSuffix", c.q("urlSuffix"))));
        s.route("GET", "bsite/api/home/data/{siteId}", c -> siteHome(s, s.store(c.var("siteId"))));
        s.route("GET", "bsite/api/{menuIdLarge}/related_bsite", c -> ok(objects(s.array("stores"))
                .filter(st -> storeProducts(s, st).stream().anyMatch(p -> inCategory(s, p, c.var("menuIdLarge"))))
                .map(st -> bsite(s, st)).toList()));
        s.route("GET", "bsite/api/bsites/{menuId}", c -> {
            JsonObject cat = find(s.array("categories"), "id", c.var("menuId"));
            return cat == null ? ShopServer.fail(404, "menu " + c.var("menuId") + " not found") : ok(menu(s, cat, true));
        });
        s.route("GET", "bsite/api/menu/group", c -> ok(topCategories(s).stream().map(cat -> menu(s, cat, true)).toList()));
        s.route("GET", "bsite/api/hot_sale", c -> ok(objects(s.array("stores")).map(st -> hotSale(s, st)).toList()));
        s.route("GET", "istore/api/home/data", c -> ok(obj("banner", s.image("istore.png"), "title", "Stores",
                "goodBSites", goodSites(s),
                "products", products(s).stream().map(p -> obj("pid", str(p, "pid"), "ek", 1.0, "bin", isNew(p) ? "new" : "old")).toList(),
                "pids", cards(s, products(s)))));
        s.route("GET", "istore/api/new_store/home/data", c -> ok(obj("banner", s.image("newstore.png"), "title", "New stores",
                "newBSites", goodSites(s),
                "products", cards(s, newest(s, 4)))));

        // ---- categories ----
        s.route("GET", "ai/api/menu/{cid}/product", c -> {
            List<JsonObject> list = products(s).stream().filter(p -> inCategory(s, p, c.var("cid"))).toList();
            Map<String, Object> category = menuTree(s);
            category.put("pids", cards(s, list));
            category.put("brands", list.stream().map(p -> str(p, "brand")).distinct().toList());
            category.put("keywords", list.stream().flatMap(p -> strings(p.getAsJsonArray("keywords")).stream()).distinct().toList());
            category.put("groupings", objects(s.array("categories")).filter(cat -> c.var("cid").equals(str(cat, "parent")) || c.var("cid").equals(str(cat, "id")))
                    .map(cat -> obj("category_id", str(cat, "id"), "catg_name", str(cat, "name"),
                            "pids", list.stream().filter(p -> str(cat, "id").equals(str(p, "cid"))).map(p -> str(p, "pid")).toList()))
                    .filter(g -> !((List<?>) g.get("pids")).isEmpty())
                    .peek(g -> g.put("num", ((List<?>) g.get("pids")).size())).toList());
            return ok(category);
        });
        s.route("GET", "ai/api/menu/{cid}/product/group", c -> {
            JsonObject cat = find(s.array("categories"), "id", c.var("cid"));
            if (cat == null) return ShopServer.fail(404, "menu " + c.var("cid") + " not found");
            List<JsonObject> subs = objects(s.array("categories")).filter(x -> c.var("cid").equals(str(x, "parent"))).toList();
            return ok(obj("menus", (subs.isEmpty() ? List.of(cat) : subs).stream().map(x -> menu(s, x, true)).toList(),
                    "campaigns", objects(s.array("campaigns")).filter(cp -> strings(cp.getAsJsonArray("pids")).stream()
                            .anyMatch(pid -> inCategory(s, s.product(pid), c.var("cid")))).map(cp -> catalogCampaign(cp, c.var("cid"))).toList()));
        });
        s.route("GET", "ai/api/category/product/cache", c ->
                ok(cards(s, products(s).stream().filter(p -> c.q("cid") == null || inCategory(s, p, c.q("cid"))).toList())));
        s.route("GET", "ai/api/product/menu/info", c -> {
            JsonObject p = s.product(c.q("pid"));
            if (p == null) return ShopServer.fail(404, "product " + c.q("pid") + " not found");
            JsonObject cat = find(s.array("categories"), "id", str(p, "cid"));
            JsonObject top = find(s.array("categories"), "id", str(cat, "parent"));
            return ok(obj("menuName", str(cat, "name"), "menuNameMiddle", str(cat, "name"), "menuNameLarge", str(top, "name"),
                    "menuId", str(cat, "id"), "menuIdMiddle", str(cat, "id"), "menuIdLarge", str(top, "id"),
                    "setRemind", s.member().has("reminder"), "isPromotional", !campaignsOf(s, str(p, "pid")).isEmpty()));
        });
        s.route("GET", "ai/api/keyword/cluster", c -> {
            JsonObject p = s.product(c.q("pid"));
            List<String> words = p != null ? strings(p.getAsJsonArray("keywords"))
                    : products(s).stream().flatMap(x -> strings(x.getAsJsonArray("keywords")).stream()).distinct().toList();
            return ok(obj("kids", keywords(words)));
        });
        s.route("GET", "ai/api/recommend/search/keyword", c -> {
            String typed = c.q("keyword") == null ? "" : c.q("keyword").toLowerCase(Locale.ROOT);
            Set<String> result = new LinkedHashSet<>();
            for (JsonObject p : products(s)) {
                for (String w : strings(p.getAsJsonArray("keywords"))) if (w.toLowerCase(Locale.ROOT).contains(typed)) result.add(w);
                if (!typed.isEmpty() && str(p, "name").toLowerCase(Locale.ROOT).contains(typed)) result.add(str(p, "name"));
            }
            return ok(obj("keyword", c.q("keyword"), "result", new ArrayList<>(result)));
        });

        // ---- search ----
        s.route("GET", "ai/api/search", c -> ok(search(s, c, c.q("keyword"), c.q("menuId"), null, null, 1, 100)));
        s.route("POST", "ec/api/search", c -> ok(search(s, c, c.q("keyword"), null, null, strings(c.json().getAsJsonArray("brand")),
                c.qi("page", 1), c.qi("rows", 20))));
        s.route("GET", "ai/api/supplier/{supplierId}/products", c -> ok(search(s, c, null, null, c.var("supplierId"), null, 1, 100)));
        s.route("GET", "coin/api/products", c -> ok(search(s, c, null, null, null, null, 1, 100)));
        s.route("POST", "ai/api/search/desc", c -> {
            Map<String, Object> found = search(s, c, describedWords(s, str(c.json(), "desc")), null, null, null, 1, 20);
            List<?> hits = (List<?>) found.get("products");
            return ok(obj("kwsString", ((List<?>) found.get("keywords")).stream().map(String::valueOf).collect(Collectors.joining(",")), "pids", hits, "brands",
                    hits.stream().map(h -> ((Map<?, ?>) h).get("brand")).distinct().toList(),
                    "recommendation", hits.isEmpty() ? "No matching products." : hits.size() + " matching products."));
        });
        s.route("POST", "ai/api/search/question", c -> {
            String question = str(c.json(), "desc");
            Map<String, Object> found = search(s, c, describedWords(s, question), null, null, null, 1, 20);
            List<?> hits = (List<?>) found.get("products");
            List<Object> groups = new ArrayList<>();
            for (Object h : hits) {
                Map<?, ?> card = (Map<?, ?>) h;
                groups.add(obj("category", card.get("menuName"), "desc", card.get("name"), "keywords", List.of(String.valueOf(card.get("brand")))));
            }
            return ok(obj("question", question, "searchResult", groups, "productListResult", obj("products", hits)));
        });

        // ---- product page ----
        s.route("POST", "product/detail/simple/v3/nest_variant/{pid}", c -> {
            JsonObject p = s.product(c.var("pid"));
            return p == null ? frontFail(404, "product " + c.var("pid") + " not found") : front(detail(s, p));
        });
        s.route("GET", "product/purchase/options/v3/{groupId}", c -> {
            JsonObject p = s.product(c.var("groupId"));
            if (p == null) return frontFail(404, "product " + c.var("groupId") + " not found");
            return front(obj("variantList", obj("isSoldOut", stock(p, null) == 0, "variants", variants(s, p)), "comboChildList", List.of(), "addOnList", List.of()));
        });
        s.route("GET", "product/description/{pid}", c -> {
            JsonObject p = s.product(c.var("pid"));
            return p == null ? frontFail(404, "product " + c.var("pid") + " not found")
                    : front("<h3>" + str(p, "name") + "</h3><p>" + str(p, "intro") + "</p><img src=\"" + s.image(str(p, "pid") + ".png") + "\"/>");
        });
        s.route("POST", "product/sale_info", c -> {
            JsonObject p = s.product(str(c.json(), "pid"));
            if (p == null) return ShopServer.fail(404, "product not found");
            int off = num(p, "price") - bestPrice(s, p);
            return ok(obj("discount", obj("pid", str(p, "pid"), "discount", off, "channelId", "PSD"),
                    "rebate", off > 0 ? obj("rebateTitle", "Campaign price", "rebateMessage", "Save " + off) : null));
        });
        s.route("POST", "product/sale/price", c -> {
            JsonObject p = s.product(str(c.json(), "pid"));
            return p == null ? ShopServer.fail(404, "product not found") : ok(bestPrice(s, p));
        });
        s.route("GET", "product/promotion/label/{pid}", c -> ok(campaignsOf(s, c.var("pid")).stream().map(cp -> str(cp, "name")).findFirst().orElse("")));
        s.route("GET", "product/comparing/price/info/{pid}", c -> {
            JsonObject p = s.product(c.var("pid"));
            if (p == null) return ShopServer.fail(404, "product not found");
            return ok(obj("pid", str(p, "pid"), "price", String.valueOf(bestPrice(s, p)), "inexpensive", String.valueOf(num(p, "listPrice")),
                    "discount", String.valueOf(num(p, "listPrice") - bestPrice(s, p)), "otherChannels", List.of()));
        });
        s.route("GET", "product/campaign/detail/{pid}", c -> front(obj("campaigns",
                campaignsOf(s, c.var("pid")).stream().map(cp -> campaignInfo(s, cp)).toList(), "extraCampaigns", List.of())));
        s.route("GET", "product/campaign/rebate/{pid}", c -> {
            List<JsonObject> cps = campaignsOf(s, c.var("pid"));
            return ok(cps.isEmpty() ? null : obj("rebateType", "CAMPAIGN", "campaignUrl", "/campaign/" + str(cps.get(0), "id"),
                    "info", cps.stream().map(cp -> obj("highlightPos", 0, "highlightLength", 0, "content", str(cp, "name"))).toList()));
        });
        s.route("GET", "product/accessory/{pid}", c -> {
            JsonObject p = s.product(c.var("pid"));
            if (p == null) return frontFail(404, "product " + c.var("pid") + " not found");
            List<Object> addOns = products(s).stream().filter(x -> str(x, "cid").equals(str(p, "cid")) && x != p && stock(x, null) > 0)
                    .map(x -> obj("aid", str(x, "pid"), "name", str(x, "name"), "description", str(x, "intro"), "qty", stock(x, null),
                            "quota", Math.min(stock(x, null), 5), "images", List.of(s.image(str(x, "pid") + ".png")), "isSoldOut", false,
                            "memberPrice", num(x, "price"), "marketPrice", num(x, "listPrice"))).collect(Collectors.toList());
            return front(obj("addOnList", addOns, "giftList", List.of()));
        });
        s.route("GET", "product/compass/{pid}", c -> {
            JsonObject p = s.product(c.var("pid"));
            if (p == null) return ShopServer.fail(404, "product not found");
            return ok(obj("products", cards(s, products(s).stream().filter(x -> x != p && inCategory(s, x, parentOf(s, str(p, "cid")))).toList()),
                    "keywords", strings(p.getAsJsonArray("keywords"))));
        });
        s.route("POST", "product/best_discount", c -> ok(bestDiscount(s, c.json())));
        s.route("POST", "product/api/notice/add", c -> {
            JsonObject p = s.product(str(c.json(), "pid"));
            if (p == null) return ShopServer.fail(404, "product not found");
            s.member().add("notice", c.json());
            return ok("OK");
        });
        s.route("POST", "product/api/quotation", c -> {
            JsonObject body = c.json();
            if (s.product(str(body, "productId")) == null) return ShopServer.fail(404, "product not found");
            String id = s.nextId("Q");
            body.addProperty("quotationId", id);
            s.member().add("quotation", body);
            return ok(id);
        });
    }

    // ---- shared product views ----

    static List<JsonObject> products(ShopServer s) {
        return objects(s.array("products")).toList();
    }

    static List<JsonObject> productsOf(ShopServer s, JsonArray ids) {
        return strings(ids).stream().map(s::product).filter(p -> p != null).toList();
    }

    static List<JsonObject> storeProducts(ShopServer s, JsonObject store) {
        return products(s).stream().filter(p -> str(store, "siteId").equals(str(p, "siteId"))).toList();
    }

    static List<JsonObject> newest(ShopServer s, int count) {
        return products(s).stream().sorted(Comparator.comparing((JsonObject p) -> str(p, "latestDate")).reversed()).limit(count).toList();
    }

    static boolean isNew(JsonObject p) {
        return str(p, "latestDate").compareTo("2024/02/01") >= 0;
    }

    static List<JsonObject> campaignsOf(ShopServer s, String pid) {
        return objects(s.array("campaigns")).filter(cp -> strings(cp.getAsJsonArray("pids")).contains(pid)).toList();
    }

    /** The member price after the product's ratio campaigns. */
    static int bestPrice(ShopServer s, JsonObject p) {
        int price = num(p, "price");
        for (JsonObject cp : campaignsOf(s, str(p, "pid"))) {
            if ("RATIO".equals(str(cp, "type"))) price = Math.round(price * cp.get("discountRatio").getAsFloat());
        }
        return price;
    }

    static String parentOf(ShopServer s, String cid) {
        JsonObject cat = find(s.array("categories"), "id", cid);
        return str(cat, "parent") != null ? str(cat, "parent") : cid;
    }

    static boolean inCategory(ShopServer s, JsonObject p, String cid) {
        return p != null && cid != null && (cid.equals(str(p, "cid")) || cid.equals(parentOf(s, str(p, "cid"))));
    }

    static String categoryName(ShopServer s, String cid) {
        return str(find(s.array("categories"), "id", cid), "name");
    }

    static List<JsonObject> topCategories(ShopServer s) {
        return objects(s.array("categories")).filter(cat -> !cat.has("parent")).toList();
    }

    /** The shared product card (AiProduct). */
    static Map<String, Object> card(ShopServer s, JsonObject p) {
        String pid = str(p, "pid");
        String cid = str(p, "cid");
        String top = parentOf(s, cid);
        return obj("pid", pid, "npid", pid, "pageId", pid, "name", str(p, "name"), "brand", str(p, "brand"),
                "imageUrl", s.image(pid + ".png"), "imageUrls", List.of(s.image(pid + ".png")),
                "listPrice", num(p, "listPrice"), "price", num(p, "price"), "promoPrice", num(p, "price"),
                "discount", num(p, "listPrice") - num(p, "price"), "afterDiscount", bestPrice(s, p),
                "cid", cid, "sid", str(p, "siteId"), "url", "/product?pid=" + pid, "latestDate", str(p, "latestDate"),
                "menuId", cid, "menuName", categoryName(s, cid), "menuIdLarge", top, "menuNameLarge", categoryName(s, top),
                "isLike", strings(s.member().getAsJsonArray("wishlist")).contains(pid), "keywords", keywords(strings(p.getAsJsonArray("keywords"))),
                "inStock", stock(p, null) > 0, "isStoreDelivery", !flag(p, "ticket"), "campaignTotalNum", campaignsOf(s, pid).size(),
                "isPromotional", !campaignsOf(s, pid).isEmpty(), "isNew", isNew(p));
    }

    static List<Object> cards(ShopServer s, List<JsonObject> list) {
        return list.stream().map(p -> (Object) card(s, p)).toList();
    }

    static List<Object> keywords(List<String> words) {
        return words.stream().map(w -> (Object) obj("kid", "K" + Math.abs(w.hashCode() % 100000), "kcontent", w)).toList();
    }

    static Map<String, Object> bsite(ShopServer s, JsonObject st) {
        return obj("siteId", str(st, "siteId"), "siteName", str(st, "siteName"), "supplierId", str(st, "supplierId"),
                "urlSuffix", str(st, "urlSuffix"), "siteType", str(st, "siteType"), "isPublic", flag(st, "isPublic"),
                "logo", s.image(str(st, "siteId") + "-logo.png"), "logoMobile", s.image(str(st, "siteId") + "-logo.png"),
                "header", s.image(str(st, "siteId") + "-header.png"), "headerColor", str(st, "headerColor"),
                "redirectUrl", "/shop/" + str(st, "urlSuffix"), "hiddenPrice", false);
    }

    /** GoodBSites: the stores with their review score and number of orders. */
    static Map<String, Object> goodSites(ShopServer s) {
        List<Object> sites = new ArrayList<>();
        for (JsonObject st : objects(s.array("stores")).toList()) {
            List<String> pids = storeProducts(s, st).stream().map(p -> str(p, "pid")).toList();
            double score = objects(s.array("reviews")).filter(r -> pids.contains(str(r, "productId")))
                    .mapToDouble(r -> Double.parseDouble(str(r, "evalScore"))).average().orElse(0);
            long deals = objects(s.array("deals")).filter(d -> objects(d.getAsJsonArray("items")).anyMatch(i -> pids.contains(str(i, "pid")))).count();
            sites.add(obj("site_id", str(st, "siteId"), "site_name", str(st, "siteName"), "as_supplier_id", str(st, "supplierId"),
                    "logo", s.image(str(st, "siteId") + "-logo.png"), "headerColor", str(st, "headerColor"), "eval_score", (float) score,
                    "deal_total", (int) deals));
        }
        return obj("count", sites.size(), "data", sites);
    }

    static Map<String, Object> menu(ShopServer s, JsonObject cat, boolean withProducts) {
        String id = str(cat, "id");
        List<JsonObject> subs = objects(s.array("categories")).filter(x -> id.equals(str(x, "parent"))).toList();
        List<JsonObject> list = products(s).stream().filter(p -> inCategory(s, p, id)).toList();
        return obj("id", id, "name", str(cat, "name"), "shortName", str(cat, "name"), "imgUrl", s.image(id + ".png"),
                "level", cat.has("parent") ? "2" : "1", "nextLevel", subs.isEmpty() ? null : "2",
                "subMenus", subs.stream().map(x -> menu(s, x, false)).toList(),
                "products", withProducts ? cards(s, list) : null,
                "bsites", objects(s.array("stores")).filter(st -> list.stream().anyMatch(p -> str(st, "siteId").equals(str(p, "siteId"))))
                        .map(st -> bsite(s, st)).toList());
    }

    /** The union of AiMenuGroup and AiCategory, since both read GET ai/api/menu. */
    static Map<String, Object> menuTree(ShopServer s) {
        return obj("menus", topCategories(s).stream().map(cat -> menu(s, cat, false)).toList(),
                "campaigns", objects(s.array("campaigns")).map(cp -> catalogCampaign(cp, null)).toList(),
                "brands", products(s).stream().map(p -> str(p, "brand")).distinct().toList(),
                "keywords", products(s).stream().flatMap(p -> strings(p.getAsJsonArray("keywords")).stream()).distinct().toList(),
                "pids", List.of(), "groupings", List.of());
    }

    static Map<String, Object> catalogCampaign(JsonObject cp, String categoryId) {
        return obj("categoryId", categoryId, "campaignId", str(cp, "id"), "campaignName", str(cp, "name"), "campUrl", "/campaign/" + str(cp, "id"),
                "campaignEndTimestamp", str(cp, "endTime"), "campRedirectUrl", "/campaign/" + str(cp, "id"));
    }

    static Map<String, Object> instantEvent(ShopServer s, JsonObject cp) {
        List<JsonObject> list = productsOf(s, cp.getAsJsonArray("pids"));
        return obj("promoId", str(cp, "id"), "promoSlogan", str(cp, "name"), "mainProducts", cards(s, list),
                "pids", strings(cp.getAsJsonArray("pids")), "keywords", strings(cp.getAsJsonArray("keywords")),
                "banner", s.image(str(cp, "id") + "-banner.png"), "thumbnail", s.image(str(cp, "id") + "-thumb.png"));
    }

    /** Personal discount offer: the discounted products (or one product), valid until midnight. */
    static Map<String, Object> discountProducts(ShopServer s, String pid) {
        List<JsonObject> list = products(s).stream().filter(p -> (pid == null || pid.equals(str(p, "pid")))
                && num(p, "price") < num(p, "listPrice") && stock(p, null) > 0).toList();
        String until = ShopServer.day(1) + " 00:00:00";
        return obj("expiredTime", until, "channelId3", "PSD", "jsonWebToken", "psd-" + (pid == null ? "all" : pid),
                "onSaleDisplayTime", ShopServer.day(0) + " 00:00:00", "onSaleDetailTime", until, "products", cards(s, list));
    }

    static List<Object> vectors(ShopServer s) {
        return products(s).stream().filter(p -> stock(p, null) > 0)
                .map(p -> (Object) obj("pid", str(p, "pid"), "ek", (double) campaignsOf(s, str(p, "pid")).size(), "bin", isNew(p) ? "new" : "old",
                        "isPrize", false)).toList();
    }

    static Map<String, Object> hotSale(ShopServer s, JsonObject st) {
        List<JsonObject> list = storeProducts(s, st).stream().filter(p -> stock(p, null) > 0).toList();
        return obj("siteConfig", bsite(s, st), "first", list.isEmpty() ? null : card(s, list.get(0)),
                "second", list.size() < 2 ? null : card(s, list.get(1)), "background", str(st, "headerColor"));
    }

    static Object siteHome(ShopServer s, JsonObject st) {
        if (st == null) return ShopServer.fail(404, "site not found");
        List<JsonObject> list = storeProducts(s, st);
        List<Object> groups = new ArrayList<>();
        for (String cid : list.stream().map(p -> str(p, "cid")).distinct().toList()) {
            groups.add(obj("id", cid, "name", categoryName(s, cid), "level", "2", "nextLevel", "M",
                    "products", cards(s, list.stream().filter(p -> cid.equals(str(p, "cid"))).toList())));
        }
        List<Object> banners = List.of(obj("sid", str(st, "siteId"), "img", s.image(str(st, "siteId") + "-banner.png"), "url", "/shop/" + str(st, "urlSuffix")));
        return ok(obj("bsite", bsite(s, st), "productGroups", groups, "bsiteMenus", groups, "hotSale", hotSale(s, st),
                "banners", banners, "topBanners", banners, "a1Banners", List.of()));
    }

    static Map<String, Object> adBanner(ShopServer s, String type) {
        JsonObject b = find(s.array("banners"), "type", type);
        return b == null ? null : obj("type", type, "imgUrl", s.image(str(b, "img")), "redirectUrl", str(b, "redirectUrl"));
    }

    /** Legacy BaseModel envelope holding the city list (CityListTask reads data[0].address). */
    static Object addresses(ShopServer s, boolean mainIslandOnly) {
        List<Object> cities = objects(s.array("cities")).filter(city -> !(mainIslandOnly && flag(city, "island")))
                .map(city -> (Object) obj("id", num(city, "id"), "name", str(city, "name"), "counties", s.tree(city.get("counties")))).toList();
        return obj("status", 1, "message", "", "timestamp", ShopServer.now(), "data", List.of(obj("address", cities)));
    }

    // ---- search ----

    /** Keyword, category, supplier, site, brand, price-range filter, sort and paging over the catalogue. */
    static Map<String, Object> search(ShopServer s, ShopServer.Call c, String keyword, String cid, String supplierId,
                                      List<String> brands, int page, int rows) {
        JsonObject site = s.store(c.q("siteId"));
        String pins = c.q("pinTopPids");
        List<JsonObject> base = products(s).stream()
                .filter(p -> matches(s, p, keyword))
                .filter(p -> cid == null || inCategory(s, p, cid))
                .filter(p -> supplierId == null || supplierId.equals(str(s.storeOf(p), "supplierId")))
                .filter(p -> site == null || str(site, "siteId").equals(str(p, "siteId")))
                .toList();
        String filter = c.q("keywordForFilter");
        boolean priceRange = filter != null && filter.matches("\\d*-\\d*");
        List<JsonObject> hits = new ArrayList<>(base.stream()
                .filter(p -> brands == null || brands.isEmpty() || brands.contains(str(p, "brand")))
                .filter(p -> filter == null || filter.isEmpty() || (priceRange ? inRange(bestPrice(s, p), filter) : matches(s, p, filter)))
                .toList());
        String sort = c.q("sorting") == null ? "" : c.q("sorting").toUpperCase(Locale.ROOT);
        if (sort.contains("LOW") || sort.contains("ASC")) hits.sort(Comparator.comparingInt(p -> bestPrice(s, p)));
        else if (sort.contains("HIGH") || sort.contains("DESC")) hits.sort(Comparator.comparingInt((JsonObject p) -> bestPrice(s, p)).reversed());
        else if (sort.contains("LATEST") || sort.contains("NEW")) hits.sort(Comparator.comparing((JsonObject p) -> str(p, "latestDate")).reversed());
        if (pins != null) {
            List<String> pinned = List.of(pins.split(","));
            hits.sort(Comparator.comparingInt(p -> pinned.contains(str(p, "pid")) ? pinned.indexOf(str(p, "pid")) : pinned.size()));
        }
        int size = Math.max(rows, 1);
        int from = Math.min((Math.max(page, 1) - 1) * size, hits.size());
        List<JsonObject> pageHits = hits.subList(from, Math.min(from + size, hits.size()));
        Map<String, Integer> brandCounts = new LinkedHashMap<>();
        base.forEach(p -> brandCounts.merge(str(p, "brand"), 1, Integer::sum));
        List<Object> priceItems = new ArrayList<>();
        for (String range : List.of("0-999", "1000-4999", "5000-")) {
            long n = base.stream().filter(p -> inRange(bestPrice(s, p), range)).count();
            if (n > 0) priceItems.add(obj("name", range, "value", range, "count", (int) n));
        }
        return obj("products", cards(s, pageHits),
                "searchDimension", List.of(
                        obj("key", "brand", "name", "Brand", "items", brandCounts.entrySet().stream()
                                .map(e -> obj("name", e.getKey(), "value", e.getKey(), "count", e.getValue())).toList()),
                        obj("key", "price", "name", "Price", "items", priceItems)),
                "menuItems", hits.stream().map(p -> str(p, "cid")).distinct().map(id -> menu(s, find(s.array("categories"), "id", id), false)).toList(),
                "keywords", hits.stream().flatMap(p -> strings(p.getAsJsonArray("keywords")).stream()).distinct().limit(10).toList(),
                "hotSaleBanner", "true".equals(c.q("withHotSale")) && !hits.isEmpty() ? hotSale(s, s.storeOf(hits.get(0))) : null,
                "pagination", obj("total", hits.size(), "perPage", size, "currentPage", Math.max(page, 1),
                        "totalPage", (hits.size() + size - 1) / size));
    }

    /** Every word of the keyword (words part at spaces or commas) appears in the name, brand, keywords or category of the product. */
    static boolean matches(ShopServer s, JsonObject p, String keyword) {
        if (keyword == null || keyword.isBlank()) return true;
        String text = (str(p, "name") + " " + str(p, "brand") + " " + String.join(" ", strings(p.getAsJsonArray("keywords")))
                + " " + categoryName(s, str(p, "cid"))).toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).replace(',', ' ').trim().split("\\s+")) if (!text.contains(word)) return false;
        return true;
    }

    static boolean inRange(int price, String range) {
        String[] ends = range.split("-", -1);
        return (ends[0].isEmpty() || price >= Integer.parseInt(ends[0])) && (ends[1].isEmpty() || price <= Integer.parseInt(ends[1]));
    }

    /** The catalogue words that a free-text description mentions, as one search keyword. */
    static String describedWords(ShopServer s, String text) {
        String lower = text == null ? "" : text.toLowerCase(Locale.ROOT);
        return products(s).stream().flatMap(p -> strings(p.getAsJsonArray("keywords")).stream()).distinct()
                .filter(w -> lower.contains(w.toLowerCase(Locale.ROOT))).findFirst().orElse(lower);
    }

    // ---- product page ----

    static List<Object> variants(ShopServer s, JsonObject p) {
        JsonArray specs = p.getAsJsonArray("specs");
        List<Object> out = new ArrayList<>();
        for (JsonObject spec : specs == null ? List.<JsonObject>of() : objects(specs).toList()) {
            int qty = num(spec, "stock");
            out.add(obj("id", str(spec, "id"), "name", str(spec, "name"), "groupTitle", "Spec", "group1", str(spec, "name"),
                    "qty", qty, "qtyMax", Math.min(qty, 10), "isSoldOut", qty == 0, "qtyAvailable", qty > 0, "purchaseMinQty", 1,
                    "pid", str(p, "pid"), "pageId", str(spec, "id"), "skuId", str(spec, "id"), "supplierId", str(s.storeOf(p), "supplierId"),
                    "memberPrice", num(p, "price"), "bestDiscountPrice", bestPrice(s, p), "images", List.of(s.image(str(spec, "id") + ".png")),
                    "image", s.image(str(spec, "id") + ".png"), "productLevel", "SPEC"));
        }
        return out;
    }

    static Map<String, Object> detail(ShopServer s, JsonObject p) {
        String pid = str(p, "pid");
        int stock = stock(p, null);
        List<String> tags = new ArrayList<>(strings(p.getAsJsonArray("keywords")));
        if (flag(p, "ticket")) tags.add("INTANGIBLE");
        List<Object> delivery = new ArrayList<>(List.of(obj("deliveryType", "HOME", "cartTypeId", 1, "deliveryName", "Home delivery")));
        if (!flag(p, "ticket")) delivery.add(obj("deliveryType", "STORE", "cartTypeId", 2, "deliveryName", "Convenience store pickup"));
        List<JsonObject> cps = campaignsOf(s, pid);
        return obj("pid", pid, "npid", pid, "pageId", pid, "skuId", pid, "name", str(p, "name"), "intro", str(p, "intro"),
                "supplierId", str(s.storeOf(p), "supplierId"), "isSoldOut", stock == 0, "isForSale", true, "qtyAvailable", stock > 0,
                "images", List.of(s.image(pid + ".png")), "videos", strings(p.getAsJsonArray("videos")), "brand", str(p, "brand"),
                "price", obj("marketPrice", num(p, "listPrice"), "memberPrice", num(p, "price"), "bestDiscountedPrice", bestPrice(s, p)),
                "tags", tags, "deliveryInfoList", delivery, "promotionLabel", cps.isEmpty() ? null : str(cps.get(0), "name"),
                "hasCampaign", !cps.isEmpty(), "type", p.has("specs") ? "2" : "1",
                "mainProduct", obj("id", pid, "name", str(p, "name"), "qty", stock, "qtyMax", Math.min(stock, 10), "isSoldOut", stock == 0,
                        "qtyAvailable", stock > 0, "pid", pid, "pageId", pid, "skuId", pid, "memberPrice", num(p, "price"),
                        "bestDiscountPrice", bestPrice(s, p), "productLevel", "MAIN", "isStoreDelivery", !flag(p, "ticket")),
                "variants", variants(s, p), "bsiteInfo", bsite(s, s.storeOf(p)));
    }

    static Map<String, Object> campaignInfo(ShopServer s, JsonObject cp) {
        return obj("id", str(cp, "id"), "name", str(cp, "name"), "type", str(cp, "type"),
                "discountAmount", num(cp, "discountAmount"), "discountRatio", cp.has("discountRatio") ? cp.get("discountRatio").getAsFloat() : null,
                "conditionType", num(cp, "conditionAmount") > 0 ? "AMOUNT" : "NONE", "conditionAmount", num(cp, "conditionAmount"),
                "startTime", str(cp, "startTime"), "endTime", str(cp, "endTime"), "url", "https://www.store.example/campaign/" + str(cp, "id"),
                "imgUrl", s.image(str(cp, "id") + "-banner.png"), "canShowInMemberPage", flag(cp, "coupon") || cp.has("pids"),
                "ticket", obj("heading", str(cp, "name"), "time", str(cp, "endTime")));
    }

    /**
     * BestDiscountResp for a list of {pid, price, quantity}: ratio campaigns per product, then the best
     * claimed amount coupon whose condition the total meets.
     */
    static Map<String, Object> bestDiscount(ShopServer s, JsonObject body) {
        List<Object> hits = new ArrayList<>();
        int total = 0;
        int discount = 0;
        for (JsonObject item : objects(body.getAsJsonArray("requestParams")).toList()) {
            JsonObject p = s.product(str(item, "pid"));
            if (p == null) continue;
            int quantity = Math.max(num(item, "quantity"), 1);
            int price = item.has("price") ? num(item, "price") : num(p, "price");
            total += price * quantity;
            for (JsonObject cp : campaignsOf(s, str(p, "pid"))) {
                if (!"RATIO".equals(str(cp, "type"))) continue;
                int off = (price - Math.round(price * cp.get("discountRatio").getAsFloat())) * quantity;
                discount += off;
                hits.add(obj("campaignId", str(cp, "id"), "pid", str(p, "pid"), "pids", List.of(str(p, "pid")), "discount", off,
                        "campaign", campaignInfo(s, cp)));
            }
        }
        List<String> claimed = new ArrayList<>(strings(body.getAsJsonArray("claimedCampaignIds")));
        claimed.addAll(strings(s.member().getAsJsonArray("claimedCampaigns")));
        int net = total - discount;
        objects(s.array("campaigns")).filter(cp -> claimed.contains(str(cp, "id")) && "AMOUNT".equals(str(cp, "type"))
                        && net >= num(cp, "conditionAmount")).max(Comparator.comparingInt(cp -> num(cp, "discountAmount")))
                .ifPresent(cp -> hits.add(obj("campaignId", str(cp, "id"), "discount", num(cp, "discountAmount"), "campaign", campaignInfo(s, cp))));
        int all = hits.stream().mapToInt(h -> (Integer) ((Map<?, ?>) h).get("discount")).sum();
        return obj("cartType", str(body, "cartType"), "totalDiscount", all, "campaigns", hits, "campaignPostActions", List.of(),
                "hcookie", "h" + all);
    }

    /**
     * The wheel's product list, AES-GCM encrypted under a fresh key that is wrapped with the client's
     * RSA public key (OAEP, SHA-256, MGF1-SHA1), as the app's KeystoreCrypto unwraps it.
     */
    static Map<String, Object> encryptedProducts(ShopServer s, JsonObject body) throws Exception {
        String key = str(body, "publicKey") != null ? str(body, "publicKey") : str(body, "clientPublicKey");
        if (key == null) return ShopServer.fail(400, "publicKey missing");
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey aes = generator.generateKey();
        Cipher wrap = Cipher.getInstance("RSA/ECB/OAEPPadding");
        wrap.init(Cipher.WRAP_MODE, publicKey, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, aes, new GCMParameterSpec(128, iv));
        List<Object> vectors = vectors(s);
        String json = s.gson.toJson(obj("probability", 0.3f, "prizeCount", Math.min(3, vectors.size()), "pids", vectors,
                "banner", s.image("turn-banner.png"), "titleImg", s.image("turn-title.png")));
        byte[] sealed = gcm.doFinal(json.getBytes(StandardCharsets.UTF_8));
        int split = sealed.length - 16;
        Base64.Encoder b64 = Base64.getEncoder();
        return obj("wrappedKey", b64.encodeToString(wrap.wrap(aes)), "iv", b64.encodeToString(iv),
                "tag", b64.encodeToString(java.util.Arrays.copyOfRange(sealed, split, sealed.length)),
                "ciphertext", b64.encodeToString(java.util.Arrays.copyOf(sealed, split)));
    }
}
