/*
 * Fetches the super-store description and maps it into a SuperStore model whose icon URL is sized
 * for the screen. The constructor configures the request (HTTPS, forced refresh, one-hour cache,
 * default URL) and picks the icon size from the display width. loadUrl can replace the URL and
 * then starts the task, and parseResult delegates to parseSuperStore.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.SuperStore;
import com.fe.calroro.model.SuperStoreLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public abstract class GetSuperStoreTask extends BaseApiTask {

    private Gson gson;
    private String iconSize;
    private final String tag;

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

    public GetSuperStoreTask(Context context) {
        super(context);

        this.gson = new Gson();
        this.iconSize = "1080x1920";
        this.tag = this.getClass().getSimpleName();

        ApiRequest request = this.getRequest();
        request.sslEnabled = true;
        request.forceRefresh = true;
        // One hour: 60 × 60 × 1000 = 3,600,000 ms.
        request.cacheMillis = 60 * 60 * 1000L;
        request.url = UrlFactory.getUrl(UrlFactory.Target.GetSuperStoreTask);

        int w = context.getResources().getDisplayMetrics().widthPixels;
        if (w > 720) {
            this.iconSize = IconForScreenSize.XXHDPI.toString();
        } else if (w > 480) {
            this.iconSize = IconForScreenSize.XHDPI.toString();
        } else if (w > 320) {
            this.iconSize = IconForScreenSize.HDPI.toString();
        } else {
            this.iconSize = IconForScreenSize.MDPI.toString();
        }
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        return this.parseSuperStore(rawData);
    }

    /**
     * A null or empty url keeps the URL already on the request, either the constructor's default
     * or one from an earlier call.
     */
    public void loadUrl(String url) {
        if (url != null && !"".equals(url)) {
            this.getRequest().url = url;
        }

        this.execute(new String[]{""});
    }

    /**
     * Any exception is caught and printed, so this returns whatever SuperStore was built so far.
     * If parsing fails before the status lines, status, message and timestamp stay unset; raw data
     * is set only when a "super_store" object was parsed.
     */
    protected SuperStore parseSuperStore(String superStoreString) throws Exception {
        log(tag + ": parseResult(): " + superStoreString);
        SuperStore superStoreInfo = new SuperStore<>();

        try {

            JSONObject resultObject = new JSONObject(superStoreString);

            BaseModel baseModel = new BaseModel();
            ApiUtils.fillBaseModel(baseModel, resultObject);

            if (baseModel.isSuccess()) {
                JSONObject data = ApiUtils.getFirstDataObject(resultObject);
                JSONObject superStoreDataObject = data.getJSONObject("super_store");

                if (superStoreDataObject != null) {
                    superStoreInfo = this.gson.fromJson(superStoreDataObject.toString(), new TypeToken<SuperStore<SuperStoreLayout>>() {
                    }.getType());

                    String imageUrl = superStoreInfo.getImageUrl();
                    // Same resizing rule as the store list: an existing tag such as "480x800" is
                    // replaced, otherwise "-<size>" goes before ".png".
                    if (imageUrl.matches(".+?[0-9]+[x][0-9]+.png")) {
                        imageUrl = imageUrl.replaceAll("[0-9]+[x][0-9]+", iconSize);
                        imageUrl = SessionPrefs.resolveUrl(imageUrl);
                        superStoreInfo.setImageUrl(imageUrl);
                    } else {
                        imageUrl = imageUrl.replace(".png", "-" + iconSize + ".png");
                        imageUrl = SessionPrefs.resolveUrl(imageUrl);
                        superStoreInfo.setImageUrl(imageUrl);
                    }

                    superStoreInfo.setRawData(superStoreString);
                }
            }

            // Status fields are copied even for a non-success reply, so the caller still gets the
            // server's message.
            superStoreInfo.setStatus(baseModel.getStatus());
            superStoreInfo.setMessage(baseModel.getMessage());
            superStoreInfo.setTimestamp(baseModel.getTimestamp());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return superStoreInfo;
    }

}
