/*
 * Gson deserializer that turns a JSON array of cart objects into a ShoppingCartHistory.
 * deserialize forwards to parseHistory, which walks the array and parses each object element into
 * a ShoppingCart with a fresh Gson. It then stores the collected list on a new
 * ShoppingCartHistory.
 */
package com.fe.calroro.api.response;

import com.fe.calroro.api.data.ShoppingCartHistory;
import com.fe.calroro.model.BaseResponse;
import com.fe.calroro.model2.ShoppingCart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartHistoryResponse extends BaseResponse<ShoppingCartHistory> implements JsonDeserializer{

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseHistory(json, typeOfT, context);
    }

    public ShoppingCartHistory parseHistory(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
        ShoppingCartHistory data = new ShoppingCartHistory();
        List<ShoppingCart> historyList = new ArrayList<>();
        // A null or non-array input still yields a history holding an empty list, never null.
        if (!json.isJsonNull() && json.isJsonArray()){
            JsonArray array = json.getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement ele : array){
                // Null, primitive and nested-array elements are skipped, so [{...}, null, 3] gives
                // one cart.
                if (!ele.isJsonNull() && ele.isJsonObject()){
                    // Parsing goes through a string and a new Gson, so the given context and any
                    // adapters registered on the calling Gson play no part here.
                    ShoppingCart item = gson.fromJson(ele.toString(), ShoppingCart.class);
                    historyList.add(item);
                }
            }
        }
        data.setHistoryList(historyList);
        return data;
    }
}
