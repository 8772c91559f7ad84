/*
 * Sends a reduction-calculation request built from a Bundle and parses the JSON reply. start turns
 * the numeric inputs into query parameters through generateRequestUrl. It turns an optional
 * CartDetail into the request body through generateJasonParam, which uses generateReductionVO and,
 * for second-tier sale items, appendAlternativeCriteriaList. It then configures the request
 * without cache or default auth and calls execute. The base task later hands the reply text to
 * parseResult, which returns a RemoteECResponseVO holding both the parsed object and the raw
 * string. The class is abstract, so a subclass supplies the remaining BaseApiTask callbacks.
 */
package com.fe.calroro.api.data;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.api.BaseApiTask;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class RemoteCalculateReductionTask extends BaseApiTask<RemoteECResponseVO<CalculateReductionVO>> {
    private final String TAG = RemoteCalculateReductionTask.class.getSimpleName();
    /**
     * Sent as the Bearer value in the Authorization header of every request this task makes.
     */
    private final String TOKEN = "YOUR_REMOTE_ACCESS_TOKEN";

    public RemoteCalculateReductionTask(Context context) {
        super(context);
    }

    /**
     * A null Bundle is logged and no request is sent. Missing int keys read as 0 and missing list
     * keys as null, and generateRequestUrl omits null lists. The body stays an empty string when
     * no CartDetail is stored under "CartDetail".
     */
    public void start(Bundle data, String method) {
        if (data == null) {
            App.logDebug(TAG, "bundle is Null, abort");
            return;
        }

        String requestUrl = generateRequestUrl(data.getInt("quantity"), data.getInt("amount"), data.getIntegerArrayList("amount_list"),
                data.getIntegerArrayList("round_method_list"), data.getInt("expressionMask"));
        String jsonParam = "";

        CartDetail cartDetail = (CartDetail) data.getSerializable("CartDetail");
        if (cartDetail != null) {
            jsonParam = generateJasonParam(cartDetail);
        }

        App.logVerbose(TAG, "requestUrl:" + requestUrl);
        App.logVerbose(TAG, "method:" + method);
        App.logVerbose(TAG, "jsonParam:" + jsonParam);

        // Caching and default auth are both off, so the explicit Bearer header is the only
        // credential sent and every call goes to the server. All settings must be applied before
        // execute runs.
        getRequest()
                .setUseCache(false).setUseDefaultAuth(false).setUrl(requestUrl).setMethod(method)
                .addHeader("Authorization", "Bearer " + TOKEN)
                .setBody(jsonParam)
                .addHeader("Content-Type", "application/json; charset=UTF-8");
        execute();
    }

    /**
     * Gson needs the TypeToken to keep the generic argument CalculateReductionVO at runtime. Any
     * exception is printed and the method returns null, so callers must handle a null result. That
     * includes the NullPointerException from setRawData when Gson yields null for empty input.
     */
    @Override
    protected RemoteECResponseVO<CalculateReductionVO> parseResult(String apiResult) throws Exception {
        App.logInfo(TAG, "apiResult:" + apiResult);
        RemoteECResponseVO<CalculateReductionVO> datum = null;
        try {
            Type type = new TypeToken<RemoteECResponseVO<CalculateReductionVO>>() {
            }.getType();
            datum = new Gson().fromJson(apiResult, type);
            datum.setRawData(apiResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datum;
    }

    /**
     * Example: quantity 2, price 300, priceList [100, 200], empty decimalPlaceList and mask 3 give
     * url?quantity=2&priceAmount=300&expressionMask=3&priceItems=100,200. A null or empty list
     * adds no parameter.
     */
    private String generateRequestUrl(int quantity, int price, ArrayList<Integer> priceList, ArrayList<Integer> decimalPlaceList, int expressionMask) {
        String url = UrlFactory.getUrl(UrlFactory.Target.RemoteCalculateReduction);
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(url).append("?")
                .append("quantity").append("=").append(quantity)
                .append("&")
                .append("priceAmount").append("=").append(price)
                .append("&")
                .append("expressionMask").append("=").append(expressionMask);

        if (priceList != null && !priceList.isEmpty()) {
            requestUrl.append("&")
                    .append("priceItems").append("=");
            for (Integer p : priceList)
                requestUrl.append(p.intValue()).append(",");
            // Removes the comma written after the last item. This is correct only because the list
            // is non-empty, so at least one comma has been appended.
            requestUrl.deleteCharAt(requestUrl.length() - 1);
        }
        if (decimalPlaceList != null && !decimalPlaceList.isEmpty()) {
            requestUrl.append("&")
                    .append("roundMethods").append("=");
            for (Integer dp : decimalPlaceList)
                requestUrl.append(dp.intValue()).append(",");
            requestUrl.deleteCharAt(requestUrl.length() - 1);
        }

        return requestUrl.toString();
    }

    /**
     * Returns "" for a null detail. For an onsale-second item, the VO gets a one-element
     * alternative criteria list before it is converted to JSON.
     */
    private String generateJasonParam(CartDetail detail) {
        String result = "";
        if (detail != null) {
            RequestCalculateReductionVO vo = generateReductionVO(detail);
            result = GsonUtils.toJson(detail.isOnsaleSecond() ? appendAlternativeCriteriaList(vo, detail) : vo);
        }
        return result;
    }

    /**
     * By default sellType is 99 with the sell price and sell count. An ONSALE detail switches to
     * 115 with getAmount and getNumber instead. The remaining fields are copied unchanged, and a
     * null detail yields a VO with default field values.
     */
    private RequestCalculateReductionVO generateReductionVO(CartDetail detail) {
        RequestCalculateReductionVO vo = new RequestCalculateReductionVO();
        if (detail != null) {
            int sellType = 99, amt = detail.getSellPrice(), qty = detail.getSellCount();
            if (CartDetail.SellType.ONSALE == detail.getSellType()) {
                sellType = 115;
                amt = detail.getAmount();
                qty = detail.getNumber();
            }
            int ruleId = detail.getRuleId(), extraFee = detail.getExtraFee(), discountPercentage = detail.getPercentage(), offerCreditParam = detail.getOffers();
            // The int code is narrowed to char to match the VO field's type.
            vo.sellType = (char) sellType;
            vo.ruleId = ruleId;
            vo.amountRequirement = amt;
            vo.quantityRequirement = qty;
            vo.extraFee = extraFee;
            vo.discountPercent = discountPercentage;
            vo.offers = offerCreditParam;
        }
        return vo;
    }

    /**
     * Mutates and returns the given vo, replacing any existing alternativeCriteriaList with a new
     * list. That list holds one entry with only the second-tier price, count and fee; the entry's
     * other fields keep their defaults.
     */
    private RequestCalculateReductionVO appendAlternativeCriteriaList(RequestCalculateReductionVO vo, CartDetail detail) {
        if (detail != null) {
            List<RequestCalculateReductionVO> list = new ArrayList<>();
            RequestCalculateReductionVO alternativeCriteria = new RequestCalculateReductionVO();
            int amt = detail.getOnsaleSndPrice(), qty = detail.getOnsaleSndCount(), extraFee = detail.getOnsaleSndFee();
            alternativeCriteria.amountRequirement = amt;
            alternativeCriteria.quantityRequirement = qty;
            alternativeCriteria.extraFee = extraFee;
            list.add(alternativeCriteria);
            vo.alternativeCriteriaList = list;
        }
        return vo;
    }

    /**
     * Values for the expressionMask query parameter; each non-zero constant occupies its own bit.
     */
    public static class ExpressionMask
    {
        public static final byte NONE   = 0x0;
        public static final byte RULE   = 0x1;
        public static final byte RESULT = 0x2;
    }
}
