package com.fe.calroro.util;

import android.net.Uri;
import android.text.TextUtils;

import com.fe.calroro.api.ApiConfig;
import com.fe.calroro.model.SearchFilterVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the older search's address from its filter: the search endpoint of ApiService.searchProducts
 * with the filter's fields as the query; unset text fields are left out.
 */
public class UrlParamBuilder {

    public static String buildSearchUrl(SearchFilterVO vo) {
        Uri.Builder builder = Uri.parse(ApiConfig.apiBaseUrl + "mobileapi/api/search").buildUpon();
        append(builder, "keyword", vo.getKeyword());
        append(builder, "sid", String.valueOf(vo.getSid()));
        append(builder, "cid", String.valueOf(vo.getCid()));
        append(builder, "ordering", vo.getOrdering());
        append(builder, "sorting", String.valueOf(vo.getSorting()));
        append(builder, "page", String.valueOf(vo.getPage()));
        append(builder, "rows", String.valueOf(vo.getRows()));
        append(builder, "priceLow", vo.getPriceLow());
        append(builder, "priceHigh", vo.getPriceHigh());
        append(builder, "isInstallment", String.valueOf(vo.getIsInstallment()));
        append(builder, "isOnsale", String.valueOf(vo.getIsOnsale()));
        append(builder, "device", vo.getDevice());
        append(builder, "shipType", vo.getShipType());
        return builder.build().toString();
    }

    /**
     * The chosen delivery kinds as the cart modes number them (ShoppingCartCount: 1 home delivery,
     * 2 store pickup, 3 express), comma separated; null when none is chosen.
     */
    public static String buildShipType(SearchFilterVO vo) {
        List<String> types = new ArrayList<>();
        if (vo.isHomeDeliver()) {
            types.add("1");
        }
        if (vo.isStoreDeliver()) {
            types.add("2");
        }
        if (vo.isFastDeliver()) {
            types.add("3");
        }
        return types.isEmpty() ? null : TextUtils.join(",", types);
    }

    private static void append(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }
}
