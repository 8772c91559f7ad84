/*
 * Builds request parameter maps for payment and credit-card calls, chosen by Target. createParams
 * dispatches to one private builder per target, passing the context or casting data to the type
 * that target expects. A single instance is created on first use and returned by getInstance.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.api.data.CreditCardInfo;

import java.util.HashMap;

public class JsonParamFactory {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static JsonParamFactory instance = null;

    public static JsonParamFactory getInstance() {
        if (instance == null) {
            instance = new JsonParamFactory();
        }

        return instance;
    }

    /**
     * data must match the target: a String cart type for GetSeparateOrderInfo, a Bundle for
     * ConfirmLINEPayment and a CreditCardInfo for SaveCreditCard. Any other type throws
     * ClassCastException. GetEasyPayInfo and GetCreditCard ignore data, and a null target throws
     * in the switch.
     */
    public HashMap<String, Object> createParams(Target target, Context context, Object data) {
        HashMap<String, Object> params = null;
        switch (target) {
            case GetEasyPayInfo:
                params = easyPayParams(context);
                break;
            case GetSeparateOrderInfo:
                params = separateOrderParams(context, (String) data);
                break;
            case ConfirmLINEPayment:
                params = linePaymentParams((Bundle) data);
                break;
            case GetCreditCard:
                params = creditCardQueryParams();
                break;
            case SaveCreditCard:
                params = creditCardSaveParams((CreditCardInfo) data);
                break;
            default:
                break;
        }

        return params;
    }

    private HashMap<String, Object> easyPayParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();

        // Of the common bundle, only memberId goes into the map.
        Bundle common = ApiUtils.buildCommonBundle(context);
        String memberId = common.getString("memberId");
        common.getString("aeskey");

        params.put("memberId", memberId);

        return params;
    }

    private HashMap<String, Object> separateOrderParams(Context context, String cartType) {
        HashMap<String, Object> params = new HashMap<>();

        Bundle common = ApiUtils.buildCommonBundle(context);
        String memberId = common.getString("memberId");

        params.put("cartType", cartType);
        params.put("memberId", memberId);

        return params;
    }

    /**
     * A key missing from extras becomes a null value in the map.
     */
    private HashMap<String, Object> linePaymentParams(Bundle extras) {
        String dealData = extras.getString("dealId");
        String transactionId = extras.getString("transactionId");

        HashMap<String, Object> params = new HashMap<>();
        params.put("dealId", dealData);
        params.put("transactionId", transactionId);

        return params;
    }

    private HashMap<String, Object> creditCardQueryParams() {
        //
        // { "info": { "isMask": false, "defaultOnly": false } }
        //
        HashMap<String, Object> info = new HashMap<>();
        info.put("isMask", false);
        info.put("defaultOnly", false);

        HashMap<String, Object> params = new HashMap<>();
        params.put("info", info);

        return params;
    }

    private HashMap<String, Object> creditCardSaveParams(CreditCardInfo card) {
        // Wraps the card fields in a "creditCard" object; isDefault is sent as "Y" or "N".
        String number = card.getNumber();
        String bankId = card.getBankId();
        String bankName = card.getBankName();
        String name = card.getName();
        String expiration = card.getExpiration();
        String cardName = card.getCardName();
        String expressCheckoutId = card.getExpressCheckoutId();
        String isDefault = card.isDefault() ? "Y" : "N";

        HashMap<String, Object> info = new HashMap<>();
        info.put("number", number);
        info.put("bankId", bankId);
        info.put("bankName", bankName);
        info.put("name", name);
        info.put("expiration", expiration);
        info.put("cardName", cardName);
        info.put("expressCheckoutId", expressCheckoutId);
        info.put("isDefault", isDefault);

        HashMap<String, Object> params = new HashMap<>();
        params.put("creditCard", info);

        return params;
    }

    /**
     * One value per builder dispatched by createParams.
     */
    public enum Target {
        GetEasyPayInfo,
        GetSeparateOrderInfo,
        ConfirmLINEPayment,
        GetCreditCard,
        SaveCreditCard
    }

}
