/*
 * A stand-in for the shop's own server (local runs and tests only): the cart, checkout (payments are
 * answered as completed), orders, returns and cancellations, purchase-proof PDFs, e-tickets, reviews,
 * customer-service chat and the message centre, all on the in-memory state held by ShopServer.
 */
package shopstub;

import static shopstub.Catalog.bestPrice;
import static shopstub.Catalog.card;
import static shopstub.Catalog.campaignInfo;
import static shopstub.Catalog.campaignsOf;
import static shopstub.ShopServer.fail;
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

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

final class Orders {
    private Orders() {}

    private static final int PAGE = 10;

    static void register(ShopServer s) {
        // ---- cart ----
        s.route("POST", "cart/api/v3/add/{cartType}", c -> {
            JsonObject body = c.json();
            JsonObject p = s.product(str(body, "pid"));
            if (p == null) return fail(404, "product " + str(body, "pid") + " not found");
            String spec = p.has("specs") ? str(body, "sku") : str(p, "pid");
            if (p.has("specs") && find(p.getAsJsonArray("specs"), "id", spec) == null) return fail(4001, "Please choose a spec");
            int cartType = c.var("cartType").matches("\\d+") ? Integer.parseInt(c.var("cartType")) : 1;
            JsonObject item = objects(cart(s)).filter(i -> str(i, "pid").equals(str(p, "pid")) && spec.equals(str(i, "specId"))
                    && num(i, "cartType") == cartType).findFirst().orElse(null);
            int quantity = Math.max(num(body, "quantity"), 1) + (item == null ? 0 : num(item, "quantity"));
            if (quantity > stock(p, spec)) return fail(4002, stock(p, spec) == 0 ? str(p, "name") + " is sold out"
                    : "Only " + stock(p, spec) + " of " + str(p, "name") + " left");
            if (item == null) {
                item = new JsonObject();
                item.addProperty("itemId", s.nextId("I"));
                item.addProperty("pid", str(p, "pid"));
                item.addProperty("specId", spec);
                item.addProperty("specName", p.has("specs") ? str(find(p.getAsJsonArray("specs"), "id", spec), "name") : "");
                item.addProperty("cartType", cartType);
                item.addProperty("addedAt", ShopServer.now());
                cart(s).add(item);
            }
            item.addProperty("quantity", quantity);
            return ok(str(item, "itemId"));
        });
        s.route("POST", "cart/api/v3/all", c -> ok(dealCart(s)));
        s.route("POST", "cart/api/all", c -> ok(dealCart(s)));
        s.route("GET", "cart/api/items/count", c -> ok(objects(cart(s)).mapToInt(i -> num(i, "quantity")).sum()));
        ShopServer.Handler update = c -> {
            JsonObject item = find(cart(s), "itemId", c.var("itemId"));
            if (item == null) return fail(404, "cart item " + c.var("itemId") + " not found");
            int quantity = num(c.json(), "quantity");
            JsonObject p = s.product(str(item, "pid"));
            if (quantity < 1) return fail(4003, "Quantity must be at least 1");
            if (quantity > stock(p, str(item, "specId"))) return fail(4002, "Only " + stock(p, str(item, "specId")) + " of " + str(p, "name") + " left");
            item.addProperty("quantity", quantity);
            return ok(true);
        };
        s.route("PUT", "cart/api/v3/item/update/{itemId}/{sideId}", update);
        s.route("DELETE", "cart/api/v3/item/delete/{itemId}/{sideId}", c -> removeItem(s, c.var("itemId")));
        // With no site chosen the app sends an empty site id, which leaves the path's last segment empty.
        s.route("PUT", "cart/api/v3/item/update/{itemId}", update);
        s.route("DELETE", "cart/api/v3/item/delete/{itemId}", c -> removeItem(s, c.var("itemId")));
        s.route("DELETE", "cart/api/item/delete/{itemId}", c -> removeItem(s, c.var("itemId")));
        s.route("POST", "cart/api/pay_type", c -> {
            boolean ticketsOnly = objects(cart(s)).allMatch(i -> flag(s.product(str(i, "pid")), "ticket"));
            List<String> pay = new ArrayList<>(List.of("PAYTYPE_CARD_1", "PAYTYPE_CARD_3", "PAYTYPE_CARD_6", "PAYTYPE_MATM_1", "PAYTYPE_LINE_PAY", "PAYTYPE_JKO_PAY"));
            if (!ticketsOnly) pay.add("PAYTYPE_STOR_1");
            JsonObject wallet = s.member().getAsJsonObject("wallet");
            // The point types the member holds, under the names the app's CartAvailablePointType gives them.
            List<String> points = s.member().getAsJsonObject("points").keySet().stream()
                    .map(k -> k.equals("HG") ? "HAPPY_GO_POINT" : k.equals("FCOIN") ? "F_COIN" : k).toList();
            return ok(obj("availablePayType", pay, "availablePointType", points, "pointPriority", points,
                    "payTypeComment", ticketsOnly ? "E-tickets cannot be paid at the store" : null,
                    "walletPoint", obj("balance", num(wallet, "balance"), "available", num(wallet, "balance") > 0)));
        });
        s.route("POST", "cart/api/installment", c -> {
            int price = num(c.json(), "price") > 0 ? num(c.json(), "price") : cartTotal(s);
            List<Object> plans = new ArrayList<>();
            for (int period : new int[] {1, 3, 6, 12}) {
                if (period > 1 && price < period * 100) continue;
                plans.add(obj("period", period, "payType", "PAYTYPE_CARD_" + period, "finalInterestRate", 0,
                        "eachPeriodCash", (price + period - 1) / period, "banks", strings(s.array("pointsDeductibleBanks"))));
            }
            return ok(plans);
        });
        s.route("POST", "cart/api/best_discount", c -> {
            JsonObject body = c.json();
            if (!body.has("requestParams")) body.add("requestParams", s.tree(objects(cart(s))
                    .map(i -> obj("pid", str(i, "pid"), "price", num(s.product(str(i, "pid")), "price"), "quantity", num(i, "quantity"))).toList()));
            return ok(Catalog.bestDiscount(s, body));
        });
        s.route("POST", "cart/api/promotion/fcoin", c -> {
            JsonObject body = c.json();
            int coins = num(s.member().getAsJsonObject("points"), "FCOIN");
            List<Object> out = new ArrayList<>();
            for (JsonObject item : objects(body.getAsJsonArray("items")).toList()) {
                JsonObject p = s.product(str(item, "pageId"));
                if (p == null) continue;
                int sell = num(item, "price") * Math.max(num(item, "qty"), 1);
                // sellPrice is what one F-coin is worth in the promotion (here twice its face value).
                out.add(obj("promotionFcoinInfo", obj("promotionId", str(p, "pid"), "promotionName", str(p, "name"), "sellPrice", 2,
                        "canUseMaxFcoin", Math.min(coins, sell / 10))));
            }
            return ok(out);
        });
        s.route("POST", "cart/api/checkout", c -> checkout(s, c.json(), c.body));
        // The card's 3-D Secure page: the bank's check passes at once and sends the browser on to the
        // payment callback the app watches for (payStatus 1, the payment completed).
        s.route("GET", "payment/3d/{dealId}", c -> {
            JsonObject deal = find(s.array("deals"), "dealId", c.var("dealId"));
            String back = s.url() + "/frontendapi/payment/creditcard/3DAuthCallback/response?dealId=" + c.var("dealId")
                    + "&orderTime=" + URLEncoder.encode(str(deal, "orderDate"), StandardCharsets.UTF_8) + "&payStatus=1";
            return new ShopServer.Raw(200, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + back
                    + "\"></head><body><a href=\"" + back + "\">Continue</a></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        s.route("GET", "frontendapi/payment/creditcard/3DAuthCallback/response", c -> new ShopServer.Raw(200, "text/html; charset=utf-8",
                "<html><body>Payment completed</body></html>".getBytes(StandardCharsets.UTF_8)));
        s.route("POST", "cart/api/checkout_success", c -> {
            JsonObject collection = s.data.getAsJsonObject("collection");
            List<String> stickers = strings(collection.getAsJsonArray("stickers"));
            String sticker = stickers.get(s.array("deals").size() % stickers.size());
            JsonObject bag = bag(s);
            bag.addProperty(sticker, num(bag, sticker) + 1);
            return ok(obj("collectionResult", obj("claimedType", sticker, "img", s.image("sticker-" + sticker + ".png"),
                    "title", "You got sticker " + sticker, "message", "Collect " + num(collection, "setForDraw") + " different stickers to join the draw",
                    "activityUrl", "/event/collection")));
        });
        s.route("GET", "cart/api/recommend/products", c -> {
            List<String> inCart = objects(cart(s)).map(i -> str(i, "pid")).toList();
            List<String> cats = inCart.stream().map(pid -> str(s.product(pid), "cid")).toList();
            return ok(Catalog.products(s).stream().filter(p -> !inCart.contains(str(p, "pid")) && stock(p, null) > 0
                    && (cats.isEmpty() || cats.contains(str(p, "cid")))).map(p -> card(s, p)).toList());
        });
        s.route("GET", "cart/api/preserve/products/{supplierId}/{shippingPreserve}", c -> {
            JsonObject st = find(s.array("stores"), "supplierId", c.var("supplierId"));
            if (st == null) return fail(404, "supplier " + c.var("supplierId") + " not found");
            List<String> inCart = objects(cart(s)).map(i -> str(i, "pid")).toList();
            List<JsonObject> list = Catalog.storeProducts(s, st).stream().filter(p -> !inCart.contains(str(p, "pid")) && stock(p, null) > 0
                    && Catalog.matches(s, p, c.q("searchKeyword"))).toList();
            int page = c.qi("pageIndex", 1);
            int size = c.qi("dataAmount", 20);
            int from = Math.min((Math.max(page, 1) - 1) * size, list.size());
            return ok(obj("supplierId", str(st, "supplierId"), "shippingWay", "HOME", "shippingPreserve", c.var("shippingPreserve"),
                    "amount", storeAmount(s, st), "threshold", num(st, "freeShippingThreshold"), "enableKeywordSearch", true,
                    "productPaging", obj("products", Catalog.cards(s, list.subList(from, Math.min(from + size, list.size()))),
                            "currentPage", page, "hasMore", from + size < list.size()),
                    "keywords", list.stream().map(p -> str(p, "brand")).distinct().toList()));
        });
        s.route("GET", "deal/phone/insurance/{dealId}", c -> {
            JsonObject deal = find(s.array("deals"), "dealId", c.var("dealId"));
            if (deal == null) return fail(404, "order " + c.var("dealId") + " not found");
            boolean insurable = objects(deal.getAsJsonArray("items")).anyMatch(i -> flag(s.product(str(i, "pid")), "insurable"));
            return ok(insurable ? obj("insuranceUrl", s.url() + "/insurance?dealId=" + c.var("dealId"), "insuranceAd", "Protect your new phone") : null);
        });

        // ---- orders ----
        s.route("POST", "deal/list", c -> {
            // The app sends "" for a filter left open and "ALL" for the all-orders tab.
            JsonObject q = c.json();
            for (String key : List.of("orderState", "startOrderDate", "endOrderDate", "receiverName", "productName")) {
                if (blank(str(q, key)) || "ALL".equals(str(q, key))) q.remove(key);
            }
            // The refund tab also lists the returns, each as its own refund order.
            List<JsonObject> found = Stream.concat(objects(s.array("deals")), "REFUND_RETURN".equals(str(q, "orderState")) ? returnDeals(s).stream() : Stream.empty())
                    .filter(d -> str(q, "orderState") == null || objects(d.getAsJsonArray("items"))
                            .anyMatch(i -> str(q, "orderState").equals(bucket(str(i, "status")))))
                    .filter(d -> str(q, "startOrderDate") == null || str(d, "orderDate").compareTo(str(q, "startOrderDate").replace('-', '/')) >= 0)
                    .filter(d -> str(q, "endOrderDate") == null || str(d, "orderDate").substring(0, 10).compareTo(str(q, "endOrderDate").replace('-', '/')) <= 0)
                    .filter(d -> str(q, "receiverName") == null || str(d, "receiverName").contains(str(q, "receiverName")))
                    .filter(d -> str(q, "productName") == null || objects(d.getAsJsonArray("items"))
                            .anyMatch(i -> str(s.product(str(i, "pid")), "name").toLowerCase().contains(str(q, "productName").toLowerCase())))
                    .sorted(Comparator.comparing((JsonObject d) -> str(d, "orderDate")).reversed()).toList();
            int from = Math.min((Math.max(num(q, "pageIndex"), 1) - 1) * PAGE, found.size());
            // On a tab of item states the app lists each matching item, and only of deals without a deal-level state.
            boolean byItem = List.of("WAITING_FOR_SHIPMENT", "RECEIVED", "REVIEW").contains(String.valueOf(str(q, "orderState")));
            return ok(obj("hasMore", from + PAGE < found.size(), "deals", found.subList(from, Math.min(from + PAGE, found.size())).stream()
                    .map(d -> deal(s, d)).peek(d -> { if (byItem) d.remove("simpleDealStatus"); }).toList()));
        });
        s.route("POST", "deal/detail", c -> {
            JsonObject d = Stream.concat(objects(s.array("deals")), returnDeals(s).stream())
                    .filter(x -> str(x, "dealId").equals(str(c.json(), "dealId"))).findFirst().orElse(null);
            return d == null ? fail(404, "order " + str(c.json(), "dealId") + " not found") : ok(deal(s, d));
        });
        s.route("GET", "deal/order/items/state_count", c -> {
            Map<String, Object> counts = new LinkedHashMap<>();
            for (String state : List.of("PAYMENT_PROCESSING", "WAITING_FOR_SHIPMENT", "RECEIVED", "REFUND_RETURN")) {
                long n = objects(s.array("deals")).flatMap(d -> objects(d.getAsJsonArray("items"))).filter(i -> state.equals(bucket(str(i, "status")))).count();
                counts.put(state, obj("count", (int) n, "showCountBadge", n > 0 && !state.equals("RECEIVED")));
            }
            int reviewable = reviewable(s).size();
            counts.put("REVIEW", obj("count", reviewable, "showCountBadge", reviewable > 0));
            return ok(counts);
        });
        s.route("GET", "deal/receipt/{dealId}", c -> find(s.array("deals"), "dealId", c.var("dealId")) == null
                ? fail(404, "order " + c.var("dealId") + " not found") : ok(pdfUrl(s, c.var("dealId"), "invoice")));
        s.route("GET", "deal/allowance/{dealId}", c -> {
            JsonObject d = find(s.array("deals"), "dealId", c.var("dealId"));
            if (d == null) return fail(404, "order " + c.var("dealId") + " not found");
            return d.has("returns") ? ok(pdfUrl(s, c.var("dealId"), "allowance")) : fail(4004, "This order has no allowance");
        });
        s.route("GET", "mgmt/order/genProofPdf", c -> {
            JsonObject d = find(s.array("deals"), "dealId", c.q("dealId"));
            if (d == null) return new ShopServer.Raw(404, "text/plain", "order not found".getBytes(StandardCharsets.UTF_8));
            return new ShopServer.Raw(200, "application/pdf", ShopServer.pdf(proofLines(s, d, c.q("type"))));
        });
        s.route("POST", "deal/order/logistic", c -> {
            JsonObject body = c.json();
            JsonObject d = find(s.array("deals"), "dealId", str(body, "dealId"));
            if (d == null) return fail(404, "order " + str(body, "dealId") + " not found");
            List<JsonObject> items = objects(d.getAsJsonArray("items"))
                    .filter(i -> str(body, "orderId") == null || str(body, "orderId").equals(str(i, "orderId"))).toList();
            List<Object> steps = new ArrayList<>(List.of(step("ORDERED", "Order placed", str(d, "orderDate"))));
            if (items.stream().anyMatch(i -> flag(i, "shipped"))) steps.add(step("SHIPPED", "Shipped", str(items.get(0), "shippedAt")));
            if (items.stream().anyMatch(i -> "RECEIVED".equals(str(i, "status")))) steps.add(step("RECEIVED", "Delivered", str(items.get(0), "receivedAt")));
            return ok(obj("deliveryNo", "LG" + str(d, "dealId").substring(1), "logisticName", "Test Logistics", "orderStatusList", steps,
                    "receiverName", str(d, "receiverName"), "receiverAddress", str(d, "receiverAddress"),
                    "packageItems", items.stream().map(i -> obj("productName", str(s.product(str(i, "pid")), "name"), "quantity", num(i, "quantity"))).toList()));
        });
        s.route("POST", "deal/item/arrival", c -> {
            JsonObject item = item(s, str(c.json(), "dealId"), str(c.json(), "orderId"));
            if (item == null) return fail(404, "order item not found");
            if ("RECEIVED".equals(str(item, "status"))) return fail(4005, "The arrival of this item is already confirmed");
            if (!"SHIPPED".equals(str(item, "status"))) return fail(4005, "This item has not been shipped");
            item.addProperty("status", "RECEIVED");
            item.addProperty("receivedAt", ShopServer.now());
            return ok(true);
        });

        // ---- returns and cancellations ----
        s.route("GET", "deal/order/unsubscribe-reason", c -> ok(s.array("refundReasons")));
        s.route("POST", "deal/order/valid-quantity", c -> {
            JsonObject d = find(s.array("deals"), "dealId", str(c.json(), "dealId"));
            if (d == null) return fail(404, "order " + str(c.json(), "dealId") + " not found");
            List<Object> items = new ArrayList<>();
            int total = 0;
            List<JsonObject> lines = objects(d.getAsJsonArray("items")).toList();
            for (int n = 0; n < lines.size(); n++) {
                JsonObject i = lines.get(n);
                int valid = "RECEIVED".equals(str(i, "status")) ? num(i, "quantity") - num(i, "returned") : 0;
                total += valid;
                items.add(obj("dealId", str(d, "dealId"), "pageId", str(i, "pid"), "seq", n + 1, "quantity", valid, "canPartialReturn", valid > 1));
            }
            return ok(obj("totalValidQuantity", total, "items", items));
        });
        s.route("POST", "deal/order/return", c -> returnItems(s, c.json()));
        // Calls back pending returns: each line names an item by its order's id (or its return's id) and its seq.
        s.route("POST", "deal/order/front-set-return", c -> {
            List<Object> done = new ArrayList<>();
            List<Object> refused = new ArrayList<>();
            for (JsonObject line : objects(c.json().getAsJsonArray("setReturnDetail")).toList()) {
                Map<String, Object> answer = obj("dealId", str(line, "dealId"), "orderItemSeq", str(line, "orderItemSeq"), "sizeId", str(line, "sizeId"));
                if (cancelReturn(s, str(line, "dealId"), str(line, "orderItemSeq"))) {
                    done.add(answer);
                } else {
                    answer.put("message", "No return of item " + str(line, "orderItemSeq") + " to cancel");
                    refused.add(answer);
                }
            }
            if (!done.isEmpty()) message(s, "Return cancelled", done.size() + " item(s) no longer returned", "/myOrder");
            // This call's success is code 0 (what the cancel screen tests for).
            return obj("status", 1, "code", 0, "message", "OK", "resultData", obj("success", done, "fail", refused));
        });
        s.route("POST", "deal/order/reverse-logistics", c -> {
            JsonObject body = c.json();
            JsonObject d = find(s.array("deals"), "dealId", str(body, "dealId"));
            if (d == null) return fail(404, "order " + str(body, "dealId") + " not found");
            if (blank(str(body, "name")) || blank(str(body, "address"))) return fail(4010, "Please fill in the name and address");
            if (str(body, "phone") == null || !str(body, "phone").matches("09\\d{8}")) return fail(4010, "Please enter a valid mobile number");
            if (!d.has("returns")) return ok(obj("status", 0, "message", "This order has no return to pick up"));
            d.addProperty("pickupAddress", str(body, "address"));
            return ok(obj("status", 1, "message", "Pickup booked at " + str(body, "address")));
        });
        s.route("POST", "bank/api/list", c -> ok(objects(s.array("banks")).map(b -> obj("id", num(b, "id"), "code", str(b, "code"),
                "bankId", num(b, "id"), "name", str(b, "name"), "displayName", str(b, "code") + " " + str(b, "name"))).toList()));
        s.route("POST", "bank/api/branch", c -> {
            JsonObject bank = find(s.array("banks"), "id", c.q("id"));
            if (bank == null) return fail(404, "bank " + c.q("id") + " not found");
            return ok(objects(bank.getAsJsonArray("branches")).map(b -> obj("id", num(b, "id"), "code", str(b, "code"), "bankId", num(bank, "id"),
                    "name", str(b, "name"), "displayName", str(b, "code") + " " + str(b, "name"))).toList());
        });
        s.route("GET", "app/cache/bank/credit.json", c -> obj("status", 1, "message", "", "data", List.of(obj("banks", s.tree(s.array("creditBanks"))))));
        s.route("POST", "bank/api/points_deductible", c -> ok(s.array("pointsDeductibleBanks")));

        // ---- e-tickets ----
        s.route("POST", "order/ticket", c -> {
            String status = str(c.json(), "status");
            List<Object> tickets = objects(s.array("tickets")).filter(t -> blank(status) || status.equals(ticketStatus(t))).map(t -> {
                JsonObject p = s.product(str(t, "pid"));
                return (Object) obj("dealId", str(t, "dealId"), "productId", str(t, "pid"), "productName", str(p, "name"),
                        "image", s.image(str(t, "pid") + ".png"), "sn", str(t, "sn"), "barcode", str(t, "sn"),
                        "barcodeList", List.of(obj("code", str(t, "sn"), "type", "CODE_128")),
                        "period", "Until " + str(t, "expirationDate"), "expirationDate", str(t, "expirationDate"),
                        "redeemStoreName", str(s.storeOf(p), "siteName"), "notice", ticketStatus(t),
                        // The app sorts a ticket by its stamp: none while unused, else REDEEMED / EXPIRED / RETURNED.
                        "stamp", "UNUSED".equals(ticketStatus(t)) ? null : obj("stampTitle", ticketStatus(t), "stampTime", str(t, "usedAt"),
                                "stampType", "USED".equals(ticketStatus(t)) ? "REDEEMED" : ticketStatus(t)));
            }).toList();
            return ok(obj("currentPage", 1, "hasMore", false, "digitalTickets", tickets, "screenshotAvailable", false,
                    "notice", tickets.isEmpty() ? "No tickets" : null));
        });
        s.route("POST", "product/redeem/virtual/detail/{uuid}", c -> {
            JsonObject t = find(s.array("tickets"), "sn", c.var("uuid"));
            if (t == null) return fail(404, "ticket " + c.var("uuid") + " not found");
            JsonObject p = s.product(str(t, "pid"));
            return ok(obj("pageId", str(t, "pid"), "name", str(p, "name"), "extensionType", "TICKET", "isTransferred", false,
                    "isExpired", "EXPIRED".equals(ticketStatus(t)), "expiredAt", str(t, "expirationDate"),
                    "products", List.of(obj("extPageId", str(t, "pid"), "extName", str(p, "name"), "extMainPic", s.image(str(t, "pid") + ".png"),
                            "extQuantity", "UNUSED".equals(ticketStatus(t)) ? 1 : 0, "transferred", List.of()))));
        });
        s.route("POST", "product/redeem/virtual", c -> {
            JsonObject t = find(s.array("tickets"), "sn", str(c.json(), "uuid"));
            if (t == null) return fail(404, "ticket " + str(c.json(), "uuid") + " not found");
            if (!"UNUSED".equals(ticketStatus(t))) return fail(4011, "This ticket is " + ticketStatus(t).toLowerCase());
            t.addProperty("status", "USED");
            t.addProperty("usedAt", ShopServer.now());
            return ok("Redeemed " + str(t, "sn"));
        });

        // ---- reviews ----
        s.route("GET", "review/product/reviewable", c -> ok(obj("title", title("Review your purchases"),
                "reviewItems", reviewable(s).stream().map(i -> review(s, i, null)).toList())));
        s.route("GET", "review/done", c -> ok(obj("title", title("Your reviews"), "reviewItems",
                objects(reviews(s)).filter(r -> str(s.member(), "memberId").equals(str(r, "memberId"))).toList())));
        s.route("GET", "review/feature/enabled", c -> ok(true));
        s.route("GET", "review/product/{pid}", c -> ok(objects(reviews(s)).filter(r -> c.var("pid").equals(str(r, "productId"))).toList()));
        s.route("GET", "review/product/score/{page_id}", c -> {
            List<JsonObject> list = objects(reviews(s)).filter(r -> c.var("page_id").equals(str(r, "productId"))).toList();
            String score = list.isEmpty() ? "0" : String.format("%.1f", list.stream().mapToDouble(r -> Double.parseDouble(str(r, "evalScore"))).average().orElse(0));
            long deals = objects(s.array("deals")).filter(d -> objects(d.getAsJsonArray("items")).anyMatch(i -> c.var("page_id").equals(str(i, "pid")))).count();
            return ok(obj("evalScore", score, "dealNum", String.valueOf(deals),
                    "reviewItems", List.of(obj("title", "Product", "score", score, "hasDetail", !list.isEmpty()))));
        });
        s.route("GET", "review/fcoin/announcement", c -> ok("Each review earns " + num(s.data, "reviewReward") + " F-coins"));
        s.route("POST", "review/product/comment/post", c -> {
            String part = c.part("comment");
            JsonObject comment = part == null ? c.json() : com.google.gson.JsonParser.parseString(part).getAsJsonObject();
            JsonObject item = reviewable(s).stream().filter(i -> str(i, "orderId").equals(str(comment, "orderItemSeq"))
                    || str(i, "orderId").equals(str(comment, "orderId"))).findFirst().orElse(null);
            if (item == null) return fail(4012, "This item cannot be reviewed");
            int score = str(comment, "evalScore") == null ? 0 : (int) Double.parseDouble(str(comment, "evalScore"));
            if (score < 1 || score > 5) return fail(4012, "Please give a score from 1 to 5");
            if (blank(str(comment, "description"))) return fail(4012, "Please write a few words");
            Map<String, Object> saved = review(s, item, comment);
            reviews(s).add(s.tree(saved));
            JsonObject points = s.member().getAsJsonObject("points");
            points.addProperty("FCOIN", num(points, "FCOIN") + num(s.data, "reviewReward"));
            return ok(true);
        });

        // ---- chat ----
        s.route("POST", "conversation/log", c -> chat(s, c.json(), 0));
        s.route("POST", "conversation/send/multipart", c -> {
            String params = c.part("params");
            JsonObject body = params == null ? new JsonObject() : com.google.gson.JsonParser.parseString(params).getAsJsonObject();
            int files = c.body.split("filename=\"", -1).length - 1;
            if (blank(str(body, "content")) && files == 0) return fail(4013, "The message is empty");
            Object answer = chat(s, body, files);
            return answer instanceof Map<?, ?> m && Integer.valueOf(1).equals(m.get("code")) ? ok(true) : answer;
        });

        // ---- message centre ----
        s.route("PUT", "notification/fcm/sync", c -> {
            s.member().add("fcm", c.json());
            return ok("OK");
        });
        s.route("GET", "notification/get", c -> ok(messages(s)));
        s.route("GET", "notification/get/unread/count", c -> ok(obj("unread", (int) objects(s.array("messages")).filter(m -> !flag(m, "isRead")).count())));
        s.route("POST", "notification/set/open", c -> {
            JsonObject m = find(s.array("messages"), "msgId", str(c.json(), "notificationId"));
            if (m == null) return fail(404, "message " + str(c.json(), "notificationId") + " not found");
            m.addProperty("isRead", true);
            return ok(messages(s));
        });
        s.route("POST", "notification/set/read", c -> {
            JsonObject body = c.json();
            objects(s.array("messages")).filter(m -> (str(body, "msgId") == null || str(body, "msgId").equals(str(m, "msgId")))
                    && (str(body, "groupType") == null || str(body, "groupType").equals(str(m, "groupType")))).forEach(m -> m.addProperty("isRead", true));
            return ok("OK");
        });
        s.route("POST", "notification/psd/send", c -> {
            Map<String, Object> offer = Catalog.discountProducts(s, null);
            List<?> list = (List<?>) offer.get("products");
            if (list.isEmpty()) return ok(null);
            Map<?, ?> first = (Map<?, ?>) list.get(0);
            String text = "Save " + first.get("discount") + " on " + first.get("name") + " today";
            message(s, "Today's deal", text, "/product?pid=" + first.get("pid"));
            return ok(obj("title", "Today's deal", "pageId", first.get("pid"), "productName", first.get("name"), "url", first.get("url"),
                    "img", first.get("imageUrl"), "content", title(text)));
        });
    }

    // ---- cart ----

    static JsonArray cart(ShopServer s) {
        if (!s.member().has("cart")) s.member().add("cart", new JsonArray());
        return s.member().getAsJsonArray("cart");
    }

    static Object removeItem(ShopServer s, String itemId) {
        JsonObject item = find(cart(s), "itemId", itemId);
        if (item == null) return frontFail(404, "cart item " + itemId + " not found");
        cart(s).remove(item);
        return front("OK");
    }

    static int cartTotal(ShopServer s) {
        return objects(cart(s)).mapToInt(i -> bestPrice(s, s.product(str(i, "pid"))) * num(i, "quantity")).sum();
    }

    static int storeAmount(ShopServer s, JsonObject st) {
        return objects(cart(s)).filter(i -> str(st, "siteId").equals(str(s.product(str(i, "pid")), "siteId")))
                .mapToInt(i -> bestPrice(s, s.product(str(i, "pid"))) * num(i, "quantity")).sum();
    }

    /** Shipping of one store's lines: free from the store's threshold up, and for e-tickets. */
    static int shipping(ShopServer s, JsonObject st, List<JsonObject> lines) {
        int amount = lines.stream().mapToInt(i -> bestPrice(s, s.product(str(i, "pid"))) * num(i, "quantity")).sum();
        boolean physical = lines.stream().anyMatch(i -> !flag(s.product(str(i, "pid")), "ticket"));
        return !physical || amount >= num(st, "freeShippingThreshold") ? 0 : num(st, "shippingFee");
    }

    /** DealCart: the cart by cart type, then by store, with shipping worked out per store. */
    static Map<String, Object> dealCart(ShopServer s) {
        Map<Integer, List<JsonObject>> byType = new LinkedHashMap<>();
        objects(cart(s)).forEach(i -> byType.computeIfAbsent(num(i, "cartType"), k -> new ArrayList<>()).add(i));
        List<Object> carts = new ArrayList<>();
        byType.forEach((type, lines) -> {
            List<Object> groups = new ArrayList<>();
            for (JsonObject st : objects(s.array("stores")).toList()) {
                List<JsonObject> mine = lines.stream().filter(i -> str(st, "siteId").equals(str(s.product(str(i, "pid")), "siteId"))).toList();
                if (mine.isEmpty()) continue;
                int fee = shipping(s, st, mine);
                int amount = mine.stream().mapToInt(i -> bestPrice(s, s.product(str(i, "pid"))) * num(i, "quantity")).sum();
                groups.add(obj("supplierId", str(st, "supplierId"), "preserve", "NORMAL", "shippingWay", type == 2 ? "STORE" : "HOME",
                        "orders", mine.stream().map(i -> cartOrder(s, st, i, type)).toList(),
                        "shippingFeeData", List.of(obj("supplierId", str(st, "supplierId"), "shippingWay", "HOME", "preserve", "NORMAL",
                                "amount", fee, "threshold", num(st, "freeShippingThreshold"), "totalProductAmount", amount,
                                "showMeetThresholdFeature", fee > 0)),
                        "showMeetThresholdFeature", fee > 0));
            }
            carts.add(obj("cartType", type, "cartTitle", type == 2 ? "Convenience store pickup" : "Home delivery", "shippingFeeGroup", groups));
        });
        return obj("carts", carts, "announcement", carts.isEmpty() ? "Your cart is empty" : null);
    }

    static Map<String, Object> cartOrder(ShopServer s, JsonObject st, JsonObject i, int type) {
        JsonObject p = s.product(str(i, "pid"));
        String pid = str(p, "pid");
        int quantity = num(i, "quantity");
        Map<String, Object> campaigns = obj("displayCampaigns", campaignsOf(s, pid).stream().map(cp -> campaignInfo(s, cp)).toList());
        // Sku ids are numbers to the app (the HappyGo rule is asked for by them): the spec id's digits.
        // The prices are what the item sells for: the app shows them as unit price and sums them to the
        // sub amount, and best_discount answers the campaigns' reductions, which the app takes off that.
        Map<String, Object> product = obj("pageId", pid, "productId", pid, "npid", pid, "skuId", str(i, "specId").replaceAll("\\D", ""), "name", str(p, "name"),
                "group1Content", str(i, "specName"), "price", num(p, "price"), "promoPrice", num(p, "price"),
                "equivalentPrice", num(p, "price"), "afterReductionPrice", num(p, "price"), "images", s.image(pid + ".png"),
                "supplierId", Integer.parseInt(str(st, "supplierId")), "siteName", str(st, "siteName"), "campaigns", campaigns,
                "shippingWay", type == 2 ? "STORE" : "HOME", "preserve", "NORMAL", "virtual", flag(p, "ticket"),
                "intangible", flag(p, "ticket") ? "1" : "0", "quantityPerSet", 1);
        Map<String, Object> line = obj("cartType", type, "itemId", str(i, "itemId"), "modifyDate", str(i, "addedAt"), "mainOrderItemId", str(i, "itemId"),
                "pageId", pid, "productId", pid, "pageType", "NORMAL", "productType", 1, "purchaseQuantity", quantity,
                "qtyMax", Math.min(stock(p, str(i, "specId")), 10), "qtyMin", 1, "specId", str(i, "specId"), "specName", str(i, "specName"),
                "product", product, "siteId", str(st, "siteId"), "createDate", str(i, "addedAt"), "sku", str(i, "specId"));
        return obj("pageId", pid, "pageProductName", str(p, "name"), "npid", pid, "pageType", "NORMAL", "mainOrderItemId", str(i, "itemId"),
                "mainProductId", pid, "orderLineItems", List.of(line), "shippingFee", 0, "soldOut", stock(p, str(i, "specId")) < quantity,
                "campaigns", campaigns, "orderId", str(i, "itemId"), "mainProductQuantity", quantity);
    }

    /**
     * Turns the chosen cart lines (the body's products, else the lines of its cart type, else all) into
     * an order. The payment reads as completed; card orders carry the 3-D Secure page to pass first. ATM
     * orders wait for the transfer and carry the account to pay into; LINE Pay orders carry the LINE app's payment link.
     */
    static Object checkout(ShopServer s, JsonObject body, String raw) {
        List<String> chosen = objects(body.getAsJsonArray("products")).map(p -> str(p, "pageId") + "|" + str(p, "sizeId")).toList();
        List<JsonObject> lines = objects(cart(s)).filter(i -> !body.has("cartType") || num(i, "cartType") == num(body, "cartType"))
                .filter(i -> chosen.isEmpty() || chosen.contains(str(i, "pid") + "|" + str(i, "specId")) || chosen.contains(str(i, "pid") + "|null"))
                .toList();
        if (lines.isEmpty()) return frontFail(1005, "D1005 There is nothing to check out");
        for (JsonObject i : lines) {
            JsonObject p = s.product(str(i, "pid"));
            if (stock(p, str(i, "specId")) < num(i, "quantity")) return frontFail(1007, "D1007 " + str(p, "name") + " is out of stock");
        }
        Matcher payMatch = Pattern.compile("PAYTYPE_[A-Z0-9_]+").matcher(raw);
        String payType = payMatch.find() ? payMatch.group() : "PAYTYPE_CARD_1";
        // The wallet payments are named by the fourth digit of payInfo's key (1 or 6 LINE Pay, 2 JKO Pay).
        String payKey = body.has("payInfo") ? str(body.getAsJsonObject("payInfo"), "k") : null;
        char wallet = payKey != null && payKey.length() > 3 ? payKey.charAt(3) : '0';
        if (wallet == '1' || wallet == '6') payType = "PAYTYPE_LINE_PAY";
        if (wallet == '2') payType = "PAYTYPE_JKO_PAY";
        boolean atm = payType.equals("PAYTYPE_MATM_1");
        String dealId = "D" + ShopServer.day(0).replace("/", "") + s.nextId("");
        JsonObject deal = new JsonObject();
        JsonArray items = new JsonArray();
        int goods = 0;
        int fee = 0;
        for (JsonObject st : objects(s.array("stores")).toList()) {
            List<JsonObject> mine = lines.stream().filter(i -> str(st, "siteId").equals(str(s.product(str(i, "pid")), "siteId"))).toList();
            if (!mine.isEmpty()) fee += shipping(s, st, mine);
        }
        for (JsonObject i : lines) {
            JsonObject p = s.product(str(i, "pid"));
            JsonObject item = new JsonObject();
            item.addProperty("orderId", "O" + dealId.substring(1) + "-" + (items.size() + 1));
            item.addProperty("pid", str(p, "pid"));
            item.addProperty("specId", str(i, "specId"));
            item.addProperty("specName", str(i, "specName"));
            item.addProperty("quantity", num(i, "quantity"));
            item.addProperty("price", bestPrice(s, p));
            item.addProperty("status", atm ? "PAYMENT_PROCESSING" : "WAITING_FOR_SHIPMENT");
            items.add(item);
            goods += bestPrice(s, p) * num(i, "quantity");
            ShopServer.takeStock(p, str(i, "specId"), num(i, "quantity"));
            for (int n = 0; flag(p, "ticket") && n < num(i, "quantity"); n++) {
                JsonObject t = new JsonObject();
                t.addProperty("sn", s.nextId("TK-"));
                t.addProperty("dealId", dealId);
                t.addProperty("pid", str(p, "pid"));
                t.addProperty("expirationDate", ShopServer.day(num(p, "ticketDays")));
                t.addProperty("status", "UNUSED");
                s.array("tickets").add(t);
            }
            cart(s).remove(i);
        }
        int net = goods;
        JsonArray claimed = s.member().getAsJsonArray("claimedCampaigns");
        JsonObject coupon = objects(s.array("campaigns")).filter(cp -> strings(claimed).contains(str(cp, "id")) && "AMOUNT".equals(str(cp, "type"))
                && net >= num(cp, "conditionAmount")).max(Comparator.comparingInt(cp -> num(cp, "discountAmount"))).orElse(null);
        int discount = coupon == null ? 0 : num(coupon, "discountAmount");
        if (coupon != null) claimed.remove(s.tree(str(coupon, "id")));
        JsonObject member = s.member();
        JsonObject buyer = body.getAsJsonObject("buyer");
        JsonObject address = member.getAsJsonObject("address");
        deal.addProperty("dealId", dealId);
        deal.addProperty("orderDate", ShopServer.now());
        deal.addProperty("payType", payType);
        deal.addProperty("shippingFee", fee);
        deal.addProperty("discount", discount);
        deal.addProperty("receiverName", buyer != null && str(buyer, "name") != null ? str(buyer, "name") : str(member, "name"));
        deal.addProperty("receiverAddress", str(address, "zipCode") + " " + str(address, "cityName") + " " + str(address, "partialAddress"));
        deal.add("items", items);
        s.array("deals").add(deal);
        int pay = goods + fee - discount;
        message(s, "Order placed", "Order " + dealId + " of " + pay + " was placed", "/myOrder?dealId=" + dealId);
        return front(obj("dealId", dealId, "orderTime", str(deal, "orderDate"), "payAmount", pay, "paymentType", payType,
                "atmAccNum", atm ? "9988" + dealId.substring(dealId.length() - 8) : null, "bankCode", atm ? "812" : null,
                "bankName", atm ? "Test Bank" : null, "deadLine", atm ? ShopServer.day(3) + " 23:59:59" : null,
                "paymentUrl", payType.equals("PAYTYPE_LINE_PAY") ? "line://pay/payment/" + dealId
                        : payType.startsWith("PAYTYPE_CARD") ? s.url() + "/payment/3d/" + dealId : null));
    }

    // ---- orders ----

    /** The order-list bucket of an item status. */
    static String bucket(String status) {
        return switch (status) {
            case "SHIPPED" -> "WAITING_FOR_SHIPMENT";
            case "CANCELLED", "RETURNED" -> "REFUND_RETURN";
            default -> status;
        };
    }

    static JsonObject item(ShopServer s, String dealId, String orderId) {
        JsonObject d = find(s.array("deals"), "dealId", dealId);
        return d == null ? null : find(d.getAsJsonArray("items"), "orderId", orderId);
    }

    static String pdfUrl(ShopServer s, String dealId, String type) {
        return s.url() + "/frontendapi/mgmt/order/genProofPdf?dealId=" + dealId + "&type=" + type;
    }

    static Map<String, Object> step(String status, String title, String time) {
        return obj("status", status, "statusTitle", title, "statusTime", time, "statusColor", "#333333");
    }

    static int dealAmount(JsonObject d) {
        return objects(d.getAsJsonArray("items")).filter(i -> !"CANCELLED".equals(str(i, "status")))
                .mapToInt(i -> num(i, "price") * num(i, "quantity")).sum();
    }

    /** The Deals model of one order. */
    static Map<String, Object> deal(ShopServer s, JsonObject d) {
        String dealId = str(d, "dealId");
        List<Object> orders = new ArrayList<>();
        for (JsonObject i : objects(d.getAsJsonArray("items")).toList()) {
            JsonObject p = s.product(str(i, "pid"));
            String status = str(i, "status");
            int valid = "RECEIVED".equals(status) ? num(i, "quantity") - num(i, "returned") : 0;
            orders.add(obj("dealId", dealId, "orderId", str(i, "orderId"), "orderItemSeq", str(i, "orderId"), "productId", str(i, "pid"),
                    "sizeId", str(i, "specId"), "productType", "PRD", "parentId", "0", "productName", str(p, "name"), "colorName", str(i, "specName"), "quantity", num(i, "quantity"),
                    "price", num(i, "price"), "productPayAmount", num(i, "price") * num(i, "quantity"), "productDiscount", 0,
                    "productImageUrl", s.image(str(i, "pid") + ".png"), "pageId", str(i, "pid"), "pageName", str(p, "name"),
                    "pageImageUrl", s.image(str(i, "pid") + ".png"), "pageType", "NORMAL", "isIntangible", flag(p, "ticket"),
                    "purchaseProof", pdfUrl(s, dealId, "proof"), "canGetPurchaseProof", true, "canAskQuestion", true,
                    "arrivalConfirmed", "RECEIVED".equals(status) || "RETURNED".equals(status), "simpleDealItemStatus", bucket(status), "isShipped", flag(i, "shipped"),
                    "supplierCode", str(s.storeOf(p), "supplierId"), "latestOrderStatus", step(status, status.replace('_', ' '), str(d, "orderDate")),
                    "validQuantity", valid, "canPartialReturn", valid > 1, "conversationUrl", "/member/liao?dealId=" + dealId));
        }
        int goods = dealAmount(d);
        int returned = objects(d.getAsJsonArray("returns")).mapToInt(r -> num(r, "amount")).sum();
        int pay = goods + num(d, "shippingFee") - num(d, "discount");
        boolean atm = "PAYTYPE_MATM_1".equals(str(d, "payType"));
        boolean unpaid = objects(d.getAsJsonArray("items")).anyMatch(i -> "PAYMENT_PROCESSING".equals(str(i, "status")));
        String status = objects(d.getAsJsonArray("items")).map(i -> bucket(str(i, "status"))).min(Comparator.comparingInt(Orders::rank)).orElse("");
        List<Object> amounts = new ArrayList<>(List.of(obj("amountItem", "Products", "amount", String.valueOf(goods)),
                obj("amountItem", "Shipping", "amount", String.valueOf(num(d, "shippingFee"))),
                obj("amountItem", "Discount", "amount", String.valueOf(-num(d, "discount")))));
        if (returned > 0) amounts.add(obj("amountItem", "Refunded", "amount", String.valueOf(-returned)));
        return obj("dealId", dealId, "orderDate", str(d, "orderDate"), "shippingType", "HOME", "payType", str(d, "payType"),
                "atmPaymentData", atm && unpaid ? obj("bank", "812", "bankName", "Test Bank", "account", "9988" + dealId.substring(dealId.length() - 8),
                        "payDeadline", str(d, "orderDate").substring(0, 10)) : null,
                "payment", obj("code", unpaid ? 0 : 1, "status", unpaid ? "UNPAID" : "PAID", "timestamp", str(d, "orderDate")),
                "totalProductPrice", goods, "dealPayAmount", pay, "dealAmountDetail", amounts,
                "receiverName", str(d, "receiverName"), "receiverAddress", str(d, "receiverAddress"),
                "productData", orders, "orderData", orders, "orderItemData", orders,
                "dealReceipt", pdfUrl(s, dealId, "invoice"), "hasDealReceipt", true, "hasDealAllowance", d.has("returns"),
                "canReturn", objects(d.getAsJsonArray("items")).anyMatch(i -> "RECEIVED".equals(str(i, "status")) && num(i, "returned") < num(i, "quantity")),
                "simpleDealStatus", status, "tabStatus", status, "unreadMsgCount", 0, "conversationUrl", "/member/liao?dealId=" + dealId);
    }

    static int rank(String bucket) {
        return List.of("PAYMENT_PROCESSING", "WAITING_FOR_SHIPMENT", "RECEIVED", "REFUND_RETURN").indexOf(bucket);
    }

    static List<String> proofLines(ShopServer s, JsonObject d, String type) {
        String heading = "invoice".equals(type) ? "Invoice" : "allowance".equals(type) ? "Allowance" : "Purchase proof";
        List<String> lines = new ArrayList<>(List.of(heading, "Order " + str(d, "dealId") + "  " + str(d, "orderDate"),
                "Buyer " + str(s.member(), "name"), ""));
        if ("allowance".equals(type)) {
            objects(d.getAsJsonArray("returns")).forEach(r -> lines.add(str(r, "date") + "  " + str(r, "name") + " x" + num(r, "quantity") + "  -" + num(r, "amount")));
        } else {
            objects(d.getAsJsonArray("items")).filter(i -> !"CANCELLED".equals(str(i, "status"))).forEach(i -> lines.add(
                    str(s.product(str(i, "pid")), "name") + " x" + num(i, "quantity") + "  " + num(i, "price") * num(i, "quantity")));
            lines.add("Shipping " + num(d, "shippingFee") + "  Discount -" + num(d, "discount"));
            lines.add("Total " + (dealAmount(d) + num(d, "shippingFee") - num(d, "discount")));
        }
        return lines;
    }

    /** A return of received items: a reason, the items and (for cash payments) a refund account are required. */
    static Object returnItems(ShopServer s, JsonObject body) {
        JsonObject d = find(s.array("deals"), "dealId", str(body, "dealId"));
        if (d == null) return fail(404, "order " + str(body, "dealId") + " not found");
        if (blank(str(body, "unsubscribeReason"))) return fail(4006, "Please choose a return reason");
        List<JsonObject> wanted = objects(body.getAsJsonArray("productData")).toList();
        if (wanted.isEmpty()) return fail(4007, "Please choose the items to return");
        JsonObject refund = body.getAsJsonObject("refundData");
        boolean cash = "PAYTYPE_MATM_1".equals(str(d, "payType")) || "PAYTYPE_STOR_1".equals(str(d, "payType"));
        if (cash && (refund == null || blank(str(refund, "bank")) || blank(str(refund, "account")))) {
            return fail(4009, "Please enter the bank account for the refund");
        }
        List<JsonObject> items = objects(d.getAsJsonArray("items")).toList();
        List<JsonObject[]> plan = new ArrayList<>();
        for (JsonObject want : wanted) {
            String seq = str(want, "seq");
            JsonObject item = items.stream().filter(i -> str(i, "orderId").equals(seq)
                    || (seq != null && seq.matches("\\d+") && items.indexOf(i) == Integer.parseInt(seq) - 1)).findFirst().orElse(null);
            if (item == null || !"RECEIVED".equals(str(item, "status"))) return fail(4008, "Only delivered items can be returned");
            if (num(want, "quantity") < 1 || num(want, "quantity") > num(item, "quantity") - num(item, "returned")) {
                return fail(4008, "You can return at most " + (num(item, "quantity") - num(item, "returned")) + " of this item");
            }
            plan.add(new JsonObject[] {item, want});
        }
        if (!d.has("returns")) d.add("returns", new JsonArray());
        String returnId = "R" + ShopServer.day(0).replace("/", "") + s.nextId("");
        int total = 0;
        for (JsonObject[] step : plan) {
            JsonObject item = step[0];
            int quantity = num(step[1], "quantity");
            item.addProperty("returned", num(item, "returned") + quantity);
            if (num(item, "returned") == num(item, "quantity")) item.addProperty("status", "RETURNED");
            total += quantity * num(item, "price");
            d.getAsJsonArray("returns").add(s.tree(obj("returnId", returnId, "orderId", str(item, "orderId"), "name", str(s.product(str(item, "pid")), "name"),
                    "quantity", quantity, "amount", quantity * num(item, "price"), "date", ShopServer.now(), "reason", str(body, "unsubscribeReason"))));
        }
        message(s, "Return received", "Return for order " + str(d, "dealId") + " received, refund " + total, "/myOrder?dealId=" + str(d, "dealId"));
        return ok("Return received, refund " + total);
    }

    /** Each return held, as the refund order the app lists under the return's id: the items at their returned quantities. */
    static List<JsonObject> returnDeals(ShopServer s) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject d : objects(s.array("deals")).toList()) {
            for (JsonObject r : objects(d.getAsJsonArray("returns")).toList()) {
                JsonObject refund = out.computeIfAbsent(str(r, "returnId"), id -> {
                    JsonObject x = d.deepCopy();
                    x.remove("returns");
                    x.addProperty("dealId", id);
                    x.addProperty("orderDate", str(r, "date"));
                    x.addProperty("shippingFee", 0);
                    x.addProperty("discount", 0);
                    x.add("items", new JsonArray());
                    return x;
                });
                JsonObject item = find(d.getAsJsonArray("items"), "orderId", str(r, "orderId")).deepCopy();
                item.addProperty("quantity", num(r, "quantity"));
                item.addProperty("status", "RETURNED");
                refund.getAsJsonArray("items").add(item);
            }
        }
        return new ArrayList<>(out.values());
    }

    /** Calls back the return of an item (named by its order's or its return's id): the item is no longer returning. */
    static boolean cancelReturn(ShopServer s, String id, String seq) {
        for (JsonObject d : objects(s.array("deals")).toList()) {
            JsonObject r = objects(d.getAsJsonArray("returns")).filter(x -> str(x, "orderId").equals(seq)
                    && id != null && (id.equals(str(d, "dealId")) || id.equals(str(x, "returnId")))).findFirst().orElse(null);
            if (r == null) continue;
            JsonObject item = find(d.getAsJsonArray("items"), "orderId", seq);
            item.addProperty("returned", num(item, "returned") - num(r, "quantity"));
            item.addProperty("status", "RECEIVED");
            d.getAsJsonArray("returns").remove(r);
            if (d.getAsJsonArray("returns").isEmpty()) d.remove("returns");
            return true;
        }
        return false;
    }

    static String ticketStatus(JsonObject t) {
        return "UNUSED".equals(str(t, "status")) && str(t, "expirationDate").compareTo(ShopServer.day(0)) < 0 ? "EXPIRED" : str(t, "status");
    }

    // ---- reviews ----

    static JsonArray reviews(ShopServer s) {
        if (!s.data.has("reviews")) s.data.add("reviews", new JsonArray());
        return s.array("reviews");
    }

    /** Delivered items the member has not reviewed yet. */
    static List<JsonObject> reviewable(ShopServer s) {
        List<String> done = objects(reviews(s)).map(r -> str(r, "orderItemSeq")).toList();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : objects(s.array("deals")).toList()) {
            objects(d.getAsJsonArray("items")).filter(i -> "RECEIVED".equals(str(i, "status")) && !done.contains(str(i, "orderId")))
                    .forEach(i -> {
                        i.addProperty("dealId", str(d, "dealId"));
                        out.add(i);
                    });
        }
        return out;
    }

    static Map<String, Object> review(ShopServer s, JsonObject item, JsonObject comment) {
        return obj("dealId", str(item, "dealId"), "memberId", str(s.member(), "memberId"), "memberName", str(s.member(), "name"),
                "productId", str(item, "pid"), "sizeId", str(item, "specId"), "productName", str(s.product(str(item, "pid")), "name"),
                "imgUrl", s.image(str(item, "pid") + ".png"), "orderItemSeq", str(item, "orderId"), "orderId", str(item, "orderId"),
                "evalScore", comment == null ? null : str(comment, "evalScore"), "description", comment == null ? null : str(comment, "description"),
                "evalDate", comment == null ? null : ShopServer.day(0));
    }

    static Map<String, Object> title(String text) {
        return obj("highlightPos", 0, "highlightLength", 0, "content", text);
    }

    // ---- chat ----

    /** ChatData of the conversation about an order (or a product), after adding what the body says. */
    static Object chat(ShopServer s, JsonObject body, int files) {
        JsonObject d = find(s.array("deals"), "dealId", str(body, "dealId"));
        JsonObject p = s.product(str(body, "pid"));
        if (d == null && p == null) return fail(404, "no order or product to talk about");
        String key = d != null ? "deal:" + str(d, "dealId") : "product:" + str(p, "pid");
        JsonObject conversations = s.member().has("conversations") ? s.member().getAsJsonObject("conversations") : new JsonObject();
        s.member().add("conversations", conversations);
        if (!conversations.has(key)) conversations.add(key, new JsonArray());
        JsonArray logs = conversations.getAsJsonArray(key);
        String me = str(s.member(), "memberId");
        if (!blank(str(body, "content"))) logs.add(s.tree(chatLine(s, me, str(s.member(), "name"), str(body, "content"), str(body, "replyMsgId"), null)));
        for (int n = 0; n < files; n++) logs.add(s.tree(chatLine(s, me, str(s.member(), "name"), "", null, s.image(s.nextId("upload-") + ".png"))));
        JsonObject question = find(s.array("chatQuestions"), "defaultQuestionId", str(body, "defaultQuestionId"));
        if (question != null) {
            logs.add(s.tree(chatLine(s, me, str(s.member(), "name"), str(question, "question"), null, null)));
            logs.add(s.tree(chatLine(s, "service", "Customer service", str(question, "answer"), null, null)));
        }
        List<Object> products = new ArrayList<>();
        List<JsonObject> lines = d != null ? objects(d.getAsJsonArray("items")).toList() : List.of();
        for (JsonObject i : lines) {
            JsonObject ip = s.product(str(i, "pid"));
            products.add(obj("orderId", str(i, "orderId"), "pid", str(i, "pid"), "sizeId", str(i, "specId"), "sizeName", str(i, "specName"),
                    "image", s.image(str(i, "pid") + ".png"), "productName", str(ip, "name"), "price", num(i, "price"), "amount", num(i, "quantity"),
                    "displayName", str(ip, "name")));
        }
        if (d == null) {
            products.add(obj("pid", str(p, "pid"), "image", s.image(str(p, "pid") + ".png"), "productName", str(p, "name"),
                    "price", num(p, "price"), "displayName", str(p, "name")));
        }
        return ok(obj("title", d != null ? "Order " + str(d, "dealId") : str(p, "name"), "logs", logs, "products", products,
                "defaultQuestions", objects(s.array("chatQuestions")).map(q -> obj("defaultQuestionId", str(q, "defaultQuestionId"),
                        "questionType", str(q, "questionType"), "question", str(q, "question"))).toList()));
    }

    static Map<String, Object> chatLine(ShopServer s, String sender, String name, String text, String replyTo, String image) {
        return obj("conversationType", image == null ? "TEXT" : "IMAGE", "messageId", s.nextId("CM"), "senderId", sender, "senderName", name,
                "replyMegId", replyTo, "message", text, "imgUrl", image, "time", ShopServer.now());
    }

    // ---- messages ----

    static List<JsonObject> messages(ShopServer s) {
        return objects(s.array("messages")).sorted(Comparator.comparing((JsonObject m) -> str(m, "sendDate")).reversed()).toList();
    }

    static void message(ShopServer s, String title, String text, String url) {
        s.array("messages").add(s.tree(obj("msgId", s.nextId("M"), "title", title, "message", text, "sendDate", ShopServer.now(), "url", url,
                "groupType", "ORDER", "groupTitle", "Orders", "notificationType", "TEXT", "isRead", false)));
    }

    static JsonObject bag(ShopServer s) {
        if (!s.member().has("stickers")) s.member().add("stickers", new JsonObject());
        return s.member().getAsJsonObject("stickers");
    }

    static boolean blank(String text) {
        return text == null || text.isBlank();
    }
}
