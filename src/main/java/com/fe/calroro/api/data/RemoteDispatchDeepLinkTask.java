/*
 * Posts a caller-supplied JSON body to the deep-link dispatch endpoint and parses the reply into a
 * RemoteECResponseVO carrying a DeepLinkVO. start sets a Bearer header, disables cache and default
 * auth, then calls execute. The base task later passes the reply text to parseResult. Subclasses
 * supply the remaining BaseApiTask callbacks.
 */
package com.fe.calroro.api.data;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.BaseApiTask;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.model2.DeepLinkVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class RemoteDispatchDeepLinkTask extends BaseApiTask<RemoteECResponseVO<DeepLinkVO>>
{
    private final String TAG = RemoteDispatchDeepLinkTask.class.getSimpleName();
    private final String TOKEN = "YOUR_REMOTE_ACCESS_TOKEN";

    public RemoteDispatchDeepLinkTask(Context context)
    {
        super(context);
    }

    /**
     * A null or empty paramJson is logged and nothing is sent. Otherwise the JSON is forwarded
     * unchanged, with no parsing or validation.
     */
    public void start(String paramJson, String method)
    {
        if (TextUtils.isEmpty(paramJson))
        {
            App.logDebug(TAG, "paramJson is Null, abort");
            return;
        }

        String url = UrlFactory.getUrl(UrlFactory.Target.RemoteDispatchDeepLink);

        App.logVerbose(TAG, "url:" + url);
        App.logVerbose(TAG, "method:" + method);
        App.logVerbose(TAG, "paramJson:" + paramJson);

        getRequest()
                .setUseCache(false).setUseDefaultAuth(false).setUrl(url).setMethod(method)
                .addHeader("Authorization", "Bearer " + TOKEN)
                .setBody(paramJson)
                .addHeader("Content-Type", "application/json; charset=UTF-8");
        execute();
    }

    /**
     * Returns null whenever parsing throws, including when Gson returns null for empty text and
     * setRawData then fails. Otherwise the result keeps the raw reply alongside the parsed fields.
     */
    @Override
    protected RemoteECResponseVO<DeepLinkVO> parseResult(String apiResult) throws Exception
    {
        App.logInfo(TAG, "apiResult:" + apiResult);
        RemoteECResponseVO<DeepLinkVO> datum = null;
        try
        {
            Type type = new TypeToken<RemoteECResponseVO<DeepLinkVO>>()
            {
            }.getType();
            datum = new Gson().fromJson(apiResult, type);
            datum.setRawData(apiResult);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return datum;
    }
}
