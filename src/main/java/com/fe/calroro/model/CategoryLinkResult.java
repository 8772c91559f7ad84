/*
 * Turns the payload JSON into a CategoryLinkData and makes its link absolute by putting the server
 * URL plus mobileweb/ in front of it.
 */
package com.fe.calroro.model;

import com.fe.calroro.api.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CategoryLinkResult extends BaseResponse<CategoryLinkData> implements JsonDeserializer<CategoryLinkData> {

    private static final String URL_PREFIX = ApiConfig.serverUrl + "mobileweb/";

    @Override
    public CategoryLinkData deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        CategoryLinkData categoryLinkData = new CategoryLinkData();

        if (jsonElement.isJsonNull()) {
            return categoryLinkData;
        }

        Gson gson = new Gson();
        // The null case has already returned, so this only checks for an object; arrays and
        // primitives skip parsing and yield an empty CategoryLinkData.
        boolean isPayload = jsonElement.isJsonNull() ? false : jsonElement.isJsonObject();

        if (isPayload) {
            // A default Gson binds the fields, then the prefix is added once; a null link becomes
            // the prefix followed by the text null.
            categoryLinkData = gson.fromJson(jsonElement.toString(), CategoryLinkData.class);
            String link = categoryLinkData.getLink();
            categoryLinkData.setLink(URL_PREFIX + link);
        }

        return categoryLinkData;
    }
}
