/*
 * A stand-in for the shop's own server (local runs and tests only): tokens, the member's
 * profile, wishlist, pickup stores, consignees, saved cards, invoice carriers, points, vouchers, wallet,
 * the sticker event, campaigns and coupon codes, all on the in-memory state held by ShopServer.
 */
package shopstub;

import static shopstub.Catalog.campaignInfo;
import static shopstub.Catalog.keywords;
import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.find;
import static shopstub.ShopServer.flag;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.obj;
import static shopstub.ShopServer.objects;
import static shopstub.ShopServer.ok;
import static shopstub.ShopServer.str;
import static shopstub.ShopServer.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Members {
    private Members() {}

    /** The profile form's refusal: the app shows resultData. */
    private static Map<String, Object> refused(int code, String message) {
        return obj("status", 0, "code", code, "message", message, "resultData", message);
    }

    static void register(ShopServer s) {
        // ---- tokens (the login module hands the app a token; the app refreshes and ends it here) ----
        s.route("POST", "member/token/refresh", c -> {
            if (c.token() != null && !tokens(s).contains(new JsonPrimitive(c.token()))) return fail(1010, "Please log in again");
            return ok(obj("apiToken", issueToken(s), "authKeyEnrollTicket", s.nextId("ticket-"), "authKeyEnrollChallenge", s.nextId("challenge-"),
                    "authKeyEnrollExpiresIn", "300"));
        });
        s.route("POST", "member/logout", c -> {
            tokens(s).remove(new JsonPrimitive(String.valueOf(c.token())));
            return ok("OK");
        });
        // A relay login link carries a one-use relay_token from the web login; the app trades it for a token.
        s.route("POST", "app/dynamic-link/resolve-code", c -> {
            if (!s.member().getAsJsonArray("relayTokens").remove(new JsonPrimitive(String.valueOf(str(c.json(), "relay_token"))))) {
                return fail(4040, "This login link has expired");
            }
            String url = String.valueOf(str(c.json(), "originalUrl")).replaceAll("relay_token=[^&]*&?", "").replaceAll("[?&]$", "");
            return ok(obj("token", issueToken(s), "memberId", str(s.member(), "memberId"), "accountNotice", null, "originalUrl", url));
        });
        s.route("POST", "auth-key/api/keys", c -> Orders.blank(str(c.json(), "publicKey"))
                ? fail(400, "publicKey missing") : ok(obj("keyId", s.nextId("key-"))));
        s.route("POST", "member/line/bind", c -> {
            String uuid = str(c.json(), "lineUuid");
            if (Orders.blank(uuid)) return fail(400, "lineUuid missing");
            s.member().addProperty("lineId", uuid);
            return ok("OK");
        });

        // ---- profile ----
        s.route("GET", "ec/api/member/data", c -> {
            if (c.token() != null && !tokens(s).contains(new JsonPrimitive(c.token()))) return fail(401, "Please log in again");
            return ok(memberInfo(s, "true".equals(c.q("masked"))));
        });
        s.route("POST", "ec/api/member/info/update", c -> {
            JsonObject body = c.json();
            // The form sends back the masked e-mail or mobile it was shown when the member left it as is.
            for (String key : List.of("email", "mobile")) if (mask(key, str(s.member(), key)).equals(str(body, key))) body.addProperty(key, str(s.member(), key));
            if (Orders.blank(str(body, "name"))) return refused(4020, "Please enter your name");
            if (str(body, "email") == null || !str(body, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return refused(4021, "Please enter a valid e-mail");
            if (str(body, "mobile") == null || !str(body, "mobile").matches("09\\d{8}")) return refused(4022, "Please enter a valid mobile number");
            JsonObject m = s.member();
            for (String key : List.of("name", "email", "mobile")) m.addProperty(key, str(body, key));
            if (body.has("gender")) m.addProperty("gender", num(body, "gender"));
            if (str(body, "birth") != null) m.addProperty("birthday", str(body, "birth"));
            if (body.has("sendSms")) m.addProperty("sendSms", num(body, "sendSms") == 1);
            if (body.has("sendEdm")) m.addProperty("sendEdm", num(body, "sendEdm") == 1);
            if (str(body, "zip") != null || str(body, "address") != null) {
                JsonObject address = m.getAsJsonObject("address");
                String zip = str(body, "zip") != null ? str(body, "zip") : str(address, "zipCode");
                JsonObject city = objects(s.array("cities")).filter(x -> find(x.getAsJsonArray("counties"), "zip", zip) != null).findFirst().orElse(null);
                if (city == null) return fail(4023, "Unknown postal code " + zip);
                JsonObject county = find(city.getAsJsonArray("counties"), "zip", zip);
                address.addProperty("zipCode", zip);
                address.addProperty("cityId", num(city, "id"));
                address.addProperty("cityName", str(city, "name"));
                address.addProperty("countyId", num(county, "id"));
                address.addProperty("countyName", str(county, "name"));
                // The app sends city name + county name + the street part.
                String prefix = str(city, "name") + str(county, "name"), given = str(body, "address");
                if (given != null) address.addProperty("partialAddress", given.startsWith(prefix) ? given.substring(prefix.length()) : given);
            }
            return ok("OK");
        });

        // ---- wishlist ----
        s.route("POST", "ec/api/member/tracking", c -> ok(Catalog.cards(s, strings(wishlist(s)).stream().map(s::product).filter(p -> p != null).toList())));
        s.route("POST", "ec/api/member/tracking/add", c -> {
            JsonObject p = s.product(trackedId(c.json()));
            if (p == null) return fail(404, "product not found");
            if (!wishlist(s).contains(new JsonPrimitive(str(p, "pid")))) wishlist(s).add(str(p, "pid"));
            return ok("OK");
        });
        s.route("POST", "ec/api/member/tracking/delete", c -> wishlist(s).remove(new JsonPrimitive(String.valueOf(trackedId(c.json()))))
                ? ok("OK") : fail(404, "not in the wishlist"));

        // ---- convenience-store pickup ----
        s.route("GET", "ec/api/member/store/list", c -> ok(storeList(s)));
        s.route("GET", "store/api/valid/{storeType}/{storeId}", c -> ok(obj("validStoreId", c.var("storeId").matches("\\d{6}") ? c.var("storeId") : null,
                "existLocal", find(stores(s), "storeId", c.var("storeId")) != null)));
        s.route("POST", "store/api/add", c -> {
            JsonObject store = c.json().getAsJsonObject("param") == null ? null : c.json().getAsJsonObject("param").getAsJsonObject("data");
            if (store == null || str(store, "storeId") == null || !str(store, "storeId").matches("\\d{6}") || Orders.blank(str(store, "storeName"))) {
                return fail(4030, "Please choose a valid store");
            }
            if (find(stores(s), "storeId", str(store, "storeId")) != null) return fail(4031, "This store is already saved");
            if (stores(s).size() >= 5) return fail(4032, "You can keep up to 5 stores");
            store.addProperty("isDefault", stores(s).size() == 0 ? "Y" : "N");
            stores(s).add(store);
            return ok(storeList(s));
        });
        s.route("POST", "store/api/delete", c -> {
            JsonObject param = c.json().getAsJsonObject("param");
            List<String> ids = param == null ? List.of() : strings(param.getAsJsonArray("dataId"));
            // The app names the stores by the storeSeq the list gave them (their place in it, from 1).
            List<JsonObject> all = objects(stores(s)).toList();
            List<JsonObject> gone = all.stream().filter(st -> ids.contains(str(st, "storeId")) || ids.contains(String.valueOf(all.indexOf(st) + 1))).toList();
            if (gone.isEmpty()) return fail(404, "store not found");
            gone.forEach(stores(s)::remove);
            if (stores(s).size() > 0 && objects(stores(s)).noneMatch(st -> "Y".equals(str(st, "isDefault")))) {
                stores(s).get(0).getAsJsonObject().addProperty("isDefault", "Y");
            }
            return ok(storeList(s));
        });
        s.route("POST", "store/api/set_default", c -> {
            if (find(stores(s), "storeId", c.q("storeId")) == null) return fail(404, "store " + c.q("storeId") + " not found");
            objects(stores(s)).forEach(st -> st.addProperty("isDefault", str(st, "storeId").equals(c.q("storeId")) ? "Y" : "N"));
            return ok(storeList(s));
        });
        s.route("POST", "store/api/default", c -> ok(obj("info", objects(stores(s)).filter(st -> "Y".equals(str(st, "isDefault")))
                .map(st -> cvsInfo(st, "true".equals(c.q("type")))).toList(), "limit", 5)));
        s.route("POST", "receiver/add", c -> {
            JsonObject body = c.json();
            if (Orders.blank(str(body, "name"))) return fail(4024, "Please enter the consignee's name");
            if (str(body, "mobile") == null || !str(body, "mobile").matches("09\\d{8}")) return fail(4022, "Please enter a valid mobile number");
            if (Orders.blank(str(body, "addr")) || Orders.blank(str(body, "city")) || Orders.blank(str(body, "county"))) {
                return fail(4025, "Please enter the full address");
            }
            if (str(body, "email") != null && !str(body, "email").isEmpty() && !str(body, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail(4021, "Please enter a valid e-mail");
            }
            JsonArray receivers = s.member().getAsJsonArray("receivers");
            body.addProperty("id", s.nextId("R"));
            if ("Y".equals(str(body, "isDefault")) || receivers.size() == 0) {
                objects(receivers).forEach(r -> r.addProperty("isDefault", "N"));
                body.addProperty("isDefault", "Y");
            }
            receivers.add(body);
            return ok(body);
        });

        // ---- saved cards ----
        s.route("POST", "creditcard/api/list", c -> ok(cardList(s)));
        s.route("POST", "creditcard/api/add", c -> {
            JsonObject body = c.json();
            String number = str(body, "number") == null ? "" : str(body, "number").replaceAll("[\\s-]", "");
            if (!luhn(number)) return fail(4040, "The card number is not valid");
            String expiry = str(body, "expiration");
            // The app sends the expiry as Credit.getExpiration gives it: yyyyMM.
            if (expiry == null || !expiry.matches("20\\d{2}(0[1-9]|1[0-2])")) return fail(4041, "Please enter the expiry date");
            String yymm = expiry.substring(2);
            if (yymm.compareTo(ShopServer.day(0).substring(2, 4) + ShopServer.day(0).substring(5, 7)) < 0) return fail(4041, "The card has expired");
            JsonArray cards = s.member().getAsJsonArray("cards");
            if (cards.size() >= 5) return fail(4042, "You can keep up to 5 cards");
            if (find(cards, "lastFourDigits", number.substring(number.length() - 4)) != null) return fail(4043, "This card is already saved");
            JsonObject card = new JsonObject();
            card.addProperty("expressCheckoutId", s.nextId("EC"));
            card.addProperty("lastFourDigits", number.substring(number.length() - 4));
            card.addProperty("cardName", number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTER" : number.startsWith("35") ? "JCB" : "CARD");
            card.addProperty("bankId", "812");
            card.addProperty("bankName", "Test Bank");
            card.addProperty("name", str(body, "name"));
            card.addProperty("expiration", expiry);
            card.addProperty("isDefault", cards.size() == 0 || "Y".equals(str(body, "isDefault")) ? "Y" : "N");
            if ("Y".equals(str(card, "isDefault"))) objects(cards).forEach(x -> x.addProperty("isDefault", "N"));
            cards.add(card);
            return ok(cardList(s));
        });
        s.route("POST", "creditcard/api/default", c -> {
            JsonArray cards = s.member().getAsJsonArray("cards");
            String id = str(c.json(), "expressCheckoutId");
            if (find(cards, "expressCheckoutId", id) == null) return fail(404, "card not found");
            objects(cards).forEach(x -> x.addProperty("isDefault", id.equals(str(x, "expressCheckoutId")) ? "Y" : "N"));
            return ok("OK");
        });
        s.route("POST", "creditcard/api/delete/{ids}", c -> {
            JsonArray cards = s.member().getAsJsonArray("cards");
            List<JsonObject> gone = objects(cards).filter(x -> List.of(c.var("ids").split(",")).contains(str(x, "expressCheckoutId"))).toList();
            if (gone.isEmpty()) return fail(404, "card not found");
            gone.forEach(cards::remove);
            if (cards.size() > 0 && objects(cards).noneMatch(x -> "Y".equals(str(x, "isDefault")))) cards.get(0).getAsJsonObject().addProperty("isDefault", "Y");
            return ok("OK");
        });

        // ---- invoice carriers ----
        s.route("POST", "invoice/api/list", c -> ok(obj("invoiceList", invoices(s))));
        s.route("POST", "invoice/api/save", c -> {
            JsonObject invoice = c.json();
            for (String key : List.of("vehicle", "mobileBar")) {
                if (str(invoice, key) != null && !str(invoice, key).isEmpty() && !barcode(str(invoice, key))) return fail(4050, "The phone barcode is not valid");
            }
            String type = String.valueOf(invoice.get("invoiceType"));
            objects(invoices(s)).filter(x -> type.equals(String.valueOf(x.get("invoiceType")))).toList().forEach(invoices(s)::remove);
            invoices(s).add(invoice);
            return ok(List.of(invoice));
        });
        s.route("POST", "invoice/api/delete", c -> {
            List<JsonObject> gone = objects(invoices(s)).filter(x -> invoiceTypeIs(x.get("invoiceType"), c.q("type"))).toList();
            if (gone.isEmpty()) return fail(404, "no invoice setting of type " + c.q("type"));
            gone.forEach(invoices(s)::remove);
            return ok(obj("type", c.q("type"), "time_spent", "0"));
        });
        s.route("GET", "invoice/api/check", c -> ok(barcode(c.q("barCode")) ? "Y" : "N"));

        // ---- points, vouchers, wallet ----
        s.route("POST", "ec/api/member/coin", c -> {
            String type = str(c.json(), "coinType");
            JsonObject points = s.member().getAsJsonObject("points");
            return type == null || !points.has(type) ? fail(4060, "Unknown point type " + type) : ok(obj("coinType", type, "coinAmount", num(points, type)));
        });
        s.route("POST", "ec/api/member/float_voucher", c -> ok((float) objects(vouchers(s)).filter(v -> "AVAILABLE".equals(str(v, "remark")))
                .mapToDouble(v -> v.get("amount").getAsDouble()).sum()));
        s.route("GET", "ec/api/member/voucher/history", c -> {
            List<JsonObject> all = objects(vouchers(s)).toList();
            int rows = Math.max(c.qi("rows", 10), 1);
            // VoucherPagingSource counts pages from 0.
            int from = Math.min(Math.max(c.qi("page", 0), 0) * rows, all.size());
            return ok(obj("content", all.subList(from, Math.min(from + rows, all.size())), "totalCount", all.size()));
        });
        s.route("POST", "hg/api/points_rule", c -> ok(s.data.get("happyGoRule")));
        s.route("GET", "wallet/api/info", c -> {
            JsonObject w = wallet(s);
            return ok(obj("balance", num(w, "balance"), "status", flag(w, "enabled") ? "ACTIVE" : "DISABLED", "walletEnabled", flag(w, "enabled"),
                    "fee", num(w, "fee"), "feeDescription", "Each withdrawal costs " + num(w, "fee"),
                    "createdAt", str(w, "createdAt"), "updatedAt", objects(w.getAsJsonArray("transactions")).map(t -> str(t, "createdAt")).reduce((a, b) -> b).orElse(null)));
        });
        // The test member has bound no LINE Pay account for automatic payment: no pay number, no key.
        s.route("GET", "linepay/api/key", c -> ok(obj()));
        s.route("GET", "wallet/api/bank-accounts", c -> ok(s.member().getAsJsonArray("walletBankAccounts")));
        s.route("POST", "wallet/api/bank-accounts", c -> {
            JsonObject body = c.json();
            JsonObject bank = find(s.array("banks"), "code", str(body, "bankCode"));
            if (bank == null) return fail(4072, "Please choose a bank");
            String number = str(body, "accountNumber");
            if (number == null || !number.matches("\\d{10,16}")) return fail(4073, "The account number must have 10 to 16 digits");
            if (Orders.blank(str(body, "accountHolder"))) return fail(4074, "Please enter the account holder");
            JsonArray accounts = s.member().getAsJsonArray("walletBankAccounts");
            JsonObject account = new JsonObject();
            account.addProperty("id", s.nextId("BA"));
            account.addProperty("bankCode", str(bank, "code"));
            account.addProperty("bankName", str(bank, "name"));
            account.addProperty("branchCode", str(body, "branchCode"));
            account.addProperty("branchName", str(body, "branchName"));
            account.addProperty("accountNumberLast4", number.substring(number.length() - 4));
            account.addProperty("accountHolder", str(body, "accountHolder"));
            account.addProperty("isDefault", accounts.size() == 0);
            accounts.add(account);
            return ok(account);
        });
        s.route("DELETE", "wallet/api/bank-accounts/{id}", c -> {
            JsonArray accounts = s.member().getAsJsonArray("walletBankAccounts");
            JsonObject account = find(accounts, "id", c.var("id"));
            if (account == null) return fail(404, "bank account not found");
            accounts.remove(account);
            if (flag(account, "isDefault") && accounts.size() > 0) accounts.get(0).getAsJsonObject().addProperty("isDefault", true);
            return ok("OK");
        });
        s.route("POST", "wallet/api/withdrawals", c -> {
            JsonObject w = wallet(s);
            JsonArray accounts = s.member().getAsJsonArray("walletBankAccounts");
            if (accounts.size() == 0) return fail(4070, "Please add a bank account first");
            int balance = num(w, "balance");
            int fee = num(w, "fee");
            if (balance <= fee) return fail(4071, "The balance of " + balance + " does not cover the withdrawal fee of " + fee);
            JsonObject account = objects(accounts).filter(a -> flag(a, "isDefault")).findFirst().orElse(accounts.get(0).getAsJsonObject());
            String id = s.nextId("WD");
            w.addProperty("balance", 0);
            w.getAsJsonArray("transactions").add(s.tree(obj("id", id, "type", "WITHDRAWAL", "amount", balance, "direction", "-",
                    "balanceBefore", balance, "balanceAfter", 0, "status", "PROCESSING", "description", "Withdrawal to " + str(account, "bankName"),
                    "createdAt", ShopServer.now(), "appliedAt", ShopServer.now(), "bankName", str(account, "bankName"),
                    "accountNumberLast4", str(account, "accountNumberLast4"))));
            return ok(obj("requestId", id, "requestNo", id, "amount", balance - fee, "fee", fee, "expectedArrivalDaysMin", 1,
                    "expectedArrivalDaysMax", 3, "bankName", str(account, "bankName"), "accountNumberLast4", str(account, "accountNumberLast4")));
        });
        s.route("GET", "wallet/api/transactions", c -> {
            List<JsonObject> list = objects(wallet(s).getAsJsonArray("transactions"))
                    .filter(t -> Orders.blank(c.q("status")) || c.q("status").equals(str(t, "status")))
                    .filter(t -> Orders.blank(c.q("type")) || c.q("type").equals(str(t, "type")))
                    .filter(t -> Orders.blank(c.q("createdAtFrom")) || str(t, "createdAt").compareTo(c.q("createdAtFrom").replace('-', '/')) >= 0)
                    .filter(t -> Orders.blank(c.q("createdAtTo")) || str(t, "createdAt").substring(0, 10).compareTo(c.q("createdAtTo").replace('-', '/')) <= 0)
                    .sorted((a, b) -> str(b, "createdAt").compareTo(str(a, "createdAt"))).toList();
            int page = Math.max(c.qi("page", 1), 1);
            int size = Math.max(c.qi("size", 20), 1);
            int from = Math.min((page - 1) * size, list.size());
            return ok(obj("content", list.subList(from, Math.min(from + size, list.size())), "currentPage", page, "hasMore", from + size < list.size()));
        });

        // ---- sticker event ----
        s.route("GET", "event/fetch", c -> {
            JsonObject ev = s.data.getAsJsonObject("collection");
            return ok(obj("id", 1, "title", str(ev, "eventName"), "active", true, "startTime", "2024/01/01 00:00:00", "endTime", "2030/12/31 23:59:59",
                    "rule", "Collect one of each sticker, then exchange the set for a 50 voucher", "bannerImg", s.image("event-banner.png"),
                    "pointAImgUrl", s.image("sticker-A.png"), "pointBImgUrl", s.image("sticker-B.png"), "pointCImgUrl", s.image("sticker-C.png"),
                    "pointAbcImgUrl", s.image("sticker-set.png"), "pointABCVoucherRate", 50f));
        });
        s.route("POST", "event/point/add", c -> {
            String type = str(c.json(), "pointType");
            if (!stickers(s).contains(type)) return ok(obj("ok", false, "message", "Unknown sticker " + type));
            JsonObject bag = Orders.bag(s);
            bag.addProperty(type, num(bag, type) + 1);
            return ok(obj("ok", true, "message", "Sticker " + type + " added"));
        });
        s.route("POST", "event/point/exchange", c -> {
            JsonObject bag = Orders.bag(s);
            if (stickers(s).stream().anyMatch(t -> num(bag, t) < 1)) return ok(obj("ok", false, "message", "Collect " + String.join(", ", stickers(s)) + " first"));
            stickers(s).forEach(t -> bag.addProperty(t, num(bag, t) - 1));
            vouchers(s).add(s.tree(obj("item", s.nextId("V"), "amount", 50.0, "cdate", ShopServer.day(0), "effectEndDate", ShopServer.day(90),
                    "description", "Sticker set exchange", "remark", "AVAILABLE")));
            return ok(obj("ok", true, "message", "Exchanged for a 50 voucher"));
        });
        s.route("GET", "collection/config", c -> ok(obj("baseProbability", 0.8, "decayRate", 0.7, "minProbability", 0.05, "dailyLimit", 5,
                "actionMultipliers", obj("turn", 1.0, "view_product", 1.5, "add_to_cart", 2.0))));
        s.route("GET", "collection/record", c -> {
            JsonObject ev = s.data.getAsJsonObject("collection");
            JsonObject bag = Orders.bag(s);
            // One entry per sticker held (the app counts them by type), and one of each type needed for the draw.
            List<Object> have = stickers(s).stream().flatMap(t -> java.util.stream.Stream.generate(() -> (Object) obj("eventId", str(ev, "eventId"),
                    "type", t, "img", s.image("sticker-" + t + ".png"), "count", 1)).limit(Math.max(num(bag, t), 0))).toList();
            List<Object> required = stickers(s).stream().map(t -> (Object) obj("eventId", str(ev, "eventId"), "type", t,
                    "img", s.image("sticker-" + t + ".png"), "count", 1)).toList();
            boolean full = stickers(s).stream().allMatch(t -> num(bag, t) > 0);
            return ok(obj("eventId", str(ev, "eventId"), "eventName", str(ev, "eventName"), "bannerImg", s.image("event-banner.png"),
                    "collections", have, "requiredStickers", required, "setForDraw", num(ev, "setForDraw"), "canRegisterDraw", full,
                    "registerDrawBtnText", full ? "Join the draw" : "Collect all stickers first", "collectionId", str(ev, "eventId"),
                    "deadlineForDraw", "2030/12/31 23:59:59"));
        });
        s.route("POST", "collection/token", c -> ok(collectionToken(s)));
        s.route("POST", "collection/material", c -> ok(obj("material", stickers(s).stream().map(t -> obj("eventId",
                str(s.data.getAsJsonObject("collection"), "eventId"), "type", t, "img", s.image("sticker-" + t + ".png"), "count", 1)).toList(),
                "token", collectionToken(s))));
        s.route("POST", "collection/collect", c -> {
            JsonObject body = c.json();
            if (str(body, "signedToken") == null || !str(body, "signedToken").equals(str(s.member(), "collectionToken"))) {
                return fail(4090, "This sticker has expired");
            }
            String type = str(body, "claimedType");
            if (!stickers(s).contains(type)) return fail(4091, "Unknown sticker " + type);
            s.member().remove("collectionToken");
            JsonObject bag = Orders.bag(s);
            bag.addProperty(type, num(bag, type) + 1);
            return ok(obj("claimedType", type, "img", s.image("sticker-" + type + ".png"), "title", "You got sticker " + type,
                    "message", "You have " + num(bag, type) + " of sticker " + type, "activityUrl", "/event/collection"));
        });
        s.route("POST", "collection/register/draw", c -> {
            JsonObject bag = Orders.bag(s);
            if (stickers(s).stream().anyMatch(t -> num(bag, t) < 1)) return fail(4092, "Collect all stickers first");
            stickers(s).forEach(t -> bag.addProperty(t, num(bag, t) - 1));
            return ok("Registered for the draw");
        });

        // ---- campaigns and coupons ----
        s.route("POST", "campaign/list", c -> {
            List<String> ids = strings(c.json().getAsJsonArray("campaignIds"));
            return ok(obj("campaigns", objects(s.array("campaigns")).filter(cp -> ids.isEmpty() || ids.contains(str(cp, "id")))
                    .map(cp -> campaignInfo(s, cp)).toList()));
        });
        s.route("GET", "campaign/detail/{id}", c -> {
            JsonObject cp = find(s.array("campaigns"), "id", c.var("id"));
            if (cp == null) return fail(404, "campaign " + c.var("id") + " not found");
            Map<String, Object> info = campaignInfo(s, cp);
            info.put("discountCode", null);
            info.put("conditionDesc", List.of(Orders.title(num(cp, "conditionAmount") > 0 ? "Spend " + num(cp, "conditionAmount") + " or more" : "No minimum spend")));
            info.put("enableKeywordSearch", cp.has("pids"));
            return ok(info);
        });
        s.route("GET", "campaign/member/info", c -> ok(obj("campaigns", claimed(s).stream().map(cp -> campaignInfo(s, cp)).toList(), "extraCampaigns", List.of())));
        s.route("POST", "campaign/claim", c -> {
            List<Object> results = claim(s, strings(c.json().getAsJsonArray("campaignIds")));
            Map<?, ?> first = results.isEmpty() ? null : (Map<?, ?>) results.get(0);
            if (first == null) return fail(400, "No campaign chosen");
            return "0".equals(first.get("resultCode")) ? ok(first.get("msg")) : fail(4080, (String) first.get("msg"));
        });
        s.route("POST", "campaign/api/draw", c -> {
            JsonObject param = c.json().getAsJsonObject("param");
            return ok(claim(s, param == null ? List.of() : strings(param.getAsJsonArray("campaignIds"))));
        });
        s.route("POST", "campaign/api/draw_code", c -> {
            JsonObject param = c.json().getAsJsonObject("param");
            String code = param == null ? null : str(param, "password");
            JsonObject cp = objects(s.array("campaigns")).filter(x -> code != null && code.trim().equalsIgnoreCase(str(x, "code"))).findFirst().orElse(null);
            if (cp == null) return ok(List.of(obj("msg", "The discount code is not valid", "resultCode", "1")));
            if (claimedIds(s).contains(new JsonPrimitive(str(cp, "id")))) return ok(List.of(obj("msg", "You already have this coupon", "resultCode", "2")));
            claimedIds(s).add(str(cp, "id"));
            return ok(List.of(obj("msg", str(cp, "name") + " added", "resultCode", "0")));
        });
        s.route("GET", "campaign/group/products/{id}", c -> {
            JsonObject cp = find(s.array("campaigns"), "id", c.var("id"));
            if (cp == null) return fail(404, "campaign " + c.var("id") + " not found");
            List<JsonObject> list = (cp.has("pids") ? Catalog.productsOf(s, cp.getAsJsonArray("pids")) : Catalog.products(s)).stream()
                    .filter(p -> Catalog.matches(s, p, c.q("searchKeyword")) && Catalog.matches(s, p, c.q("filterKeyword"))).toList();
            int page = Math.max(c.qi("pageIndex", 1), 1);
            int size = Math.max(c.qi("dataAmount", 20), 1);
            int from = Math.min((page - 1) * size, list.size());
            List<Object> cards = Catalog.cards(s, list.subList(from, Math.min(from + size, list.size())));
            // CampaignResultPagingSource shows groupProducts: the page's products under the campaign's name.
            return ok(obj("products", cards, "currentPage", page, "hasMore", from + size < list.size(),
                    "groupProducts", cards.isEmpty() ? List.of() : List.of(obj("groupTitle", str(cp, "name"), "pattern", "LIST", "products", cards))));
        });
        s.route("GET", "campaign/valid/count", c -> {
            // The campaigns running now, which the draw list offers.
            List<String> ids = objects(s.array("campaigns")).filter(cp -> str(cp, "startTime").compareTo(ShopServer.now()) <= 0
                    && str(cp, "endTime").compareTo(ShopServer.now()) > 0).map(cp -> str(cp, "id")).toList();
            return ok(obj("count", ids.size(), "campaignIds", ids));
        });
        s.route("GET", "campaign/keywords/{id}", c -> {
            JsonObject cp = find(s.array("campaigns"), "id", c.var("id"));
            return cp == null ? fail(404, "campaign " + c.var("id") + " not found") : ok(obj("keywords", keywords(strings(cp.getAsJsonArray("keywords")))));
        });
        s.route("GET", "campaign/gather/{id}", c -> {
            JsonObject cp = find(s.array("campaigns"), "id", c.var("id"));
            if (cp == null) return fail(404, "campaign " + c.var("id") + " not found");
            return ok(obj("gatherId", str(cp, "id"), "name", str(cp, "name"), "image", s.image(str(cp, "id") + "-banner.png"),
                    "products", Catalog.cards(s, Catalog.productsOf(s, cp.getAsJsonArray("pids")).stream()
                            .filter(p -> c.q("cid") == null || Catalog.inCategory(s, p, c.q("cid"))).toList())));
        });
    }

    static JsonArray tokens(ShopServer s) {
        JsonObject m = s.member();
        if (!m.has("tokens")) {
            m.add("tokens", new JsonArray());
            m.getAsJsonArray("tokens").add(str(m, "token"));
        }
        return m.getAsJsonArray("tokens");
    }

    static String issueToken(ShopServer s) {
        String token = "tok-" + str(s.member(), "memberId") + "-" + s.nextId("");
        tokens(s).add(token);
        return token;
    }

    static String mask(String key, String value) {
        return key.equals("mobile") ? value.substring(0, 4) + "***" + value.substring(7) : value.charAt(0) + "***" + value.substring(value.indexOf('@'));
    }

    static Map<String, Object> memberInfo(ShopServer s, boolean masked) {
        JsonObject m = s.member();
        JsonObject a = m.getAsJsonObject("address");
        String mobile = str(m, "mobile");
        String email = str(m, "email");
        if (masked) {
            mobile = mask("mobile", mobile);
            email = mask("email", email);
        }
        String full = str(a, "zipCode") + " " + str(a, "cityName") + " " + str(a, "countyName") + " " + str(a, "partialAddress");
        return obj("memberId", str(m, "memberId"), "user", str(m, "account"), "name", str(m, "name"), "email", email, "mobile", mobile,
                "gender", num(m, "gender"), "birthdayDate", str(m, "birthday"), "zipCode", str(a, "zipCode"), "address", str(a, "partialAddress"),
                "addr", obj("zipCode", str(a, "zipCode"), "cityId", num(a, "cityId"), "cityName", str(a, "cityName"), "countyId", num(a, "countyId"),
                        "countyName", str(a, "countyName"), "partialAddress", str(a, "partialAddress"), "fullAddress", full),
                "sendSms", flag(m, "sendSms"), "sendEdm", flag(m, "sendEdm"), "activatedStatus", 1, "lineId", str(m, "lineId"),
                "linePointBindingEnabled", str(m, "lineId") != null);
    }

    static String trackedId(JsonObject body) {
        return str(body, "pageId") != null ? str(body, "pageId") : str(body, "npid") != null ? str(body, "npid") : str(body, "pid");
    }

    static JsonArray wishlist(ShopServer s) {
        return s.member().getAsJsonArray("wishlist");
    }

    static JsonArray stores(ShopServer s) {
        return s.member().getAsJsonArray("cvsStores");
    }

    static Map<String, Object> cvsInfo(JsonObject st, boolean masked) {
        String mobile = str(st, "mobile");
        return obj("storeId", str(st, "storeId"), "storeName", str(st, "storeName"), "storeAddress", str(st, "storeAddress"),
                "storeType", num(st, "storeType"), "isDefault", str(st, "isDefault"), "name", str(st, "name"), "email", str(st, "email"),
                "mobile", masked && mobile != null && mobile.length() == 10 ? mobile.substring(0, 4) + "***" + mobile.substring(7) : mobile, "isEffect", 1);
    }

    static Map<String, Object> storeList(ShopServer s) {
        List<Object> info = new ArrayList<>();
        for (int n = 0; n < stores(s).size(); n++) {
            Map<String, Object> st = cvsInfo(stores(s).get(n).getAsJsonObject(), false);
            st.put("storeSeq", String.valueOf(n + 1));
            info.add(st);
        }
        return obj("info", info, "limit", 5);
    }

    static Map<String, Object> cardList(ShopServer s) {
        return obj("creditCardInfos", s.member().getAsJsonArray("cards"), "limit", 5);
    }

    /** The Luhn check of a 13 to 19 digit card number. */
    static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A phone barcode carrier: a slash and seven of 0-9, A-Z, '.', '+', '-'. */
    static boolean barcode(String code) {
        return code != null && code.matches("/[0-9A-Z.+-]{7}");
    }

    static JsonArray invoices(ShopServer s) {
        return s.member().getAsJsonArray("invoices");
    }

    static boolean invoiceTypeIs(JsonElement type, String wanted) {
        if (type == null || wanted == null) return false;
        if (type.isJsonObject()) return wanted.equals(str(type.getAsJsonObject(), "typeId")) || type.toString().contains("\"" + wanted + "\"");
        return wanted.equals(type.getAsString());
    }

    static JsonArray vouchers(ShopServer s) {
        return s.member().getAsJsonArray("vouchers");
    }

    static JsonObject wallet(ShopServer s) {
        return s.member().getAsJsonObject("wallet");
    }

    static List<String> stickers(ShopServer s) {
        return strings(s.data.getAsJsonObject("collection").getAsJsonArray("stickers"));
    }

    static String collectionToken(ShopServer s) {
        String token = s.nextId("ct-");
        s.member().addProperty("collectionToken", token);
        return token;
    }

    static JsonArray claimedIds(ShopServer s) {
        return s.member().getAsJsonArray("claimedCampaigns");
    }

    static List<JsonObject> claimed(ShopServer s) {
        return objects(s.array("campaigns")).filter(cp -> claimedIds(s).contains(new JsonPrimitive(str(cp, "id")))).toList();
    }

    /** ClaimCampaignResponse per id: 0 claimed, 1 already held, 2 unknown, 3 needs its code, 4 ended. */
    static List<Object> claim(ShopServer s, List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject cp = find(s.array("campaigns"), "id", id);
            String code;
            String msg;
            if (cp == null) {
                code = "2";
                msg = "Campaign " + id + " not found";
            } else if (claimedIds(s).contains(new JsonPrimitive(id))) {
                code = "1";
                msg = "You already have " + str(cp, "name");
            } else if (str(cp, "code") != null) {
                code = "3";
                msg = "Enter the discount code to get " + str(cp, "name");
            } else if (str(cp, "endTime").compareTo(ShopServer.now()) < 0) {
                code = "4";
                msg = str(cp, "name") + " has ended";
            } else {
                claimedIds(s).add(id);
                code = "0";
                msg = str(cp, "name") + " claimed";
            }
            out.add(obj("campaignId", id, "msg", msg, "resultCode", code));
        }
        return out;
    }
}
