/*
 * Fetches the member's point balance and turns the reply into a HappyGoPoint. The reply carries
 * its status in a "response" object and the balance in "payload.result". parseHappyGoPoint reads
 * both, stamps today's date and a fixed redirect link, and maps the status string to a numeric
 * code. Parsing errors are logged and the partly filled result is returned.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.HappyGoPoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public abstract class HappyGoPointTask extends BaseApiTask {

    private final String tag = getClass().getSimpleName();

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseHappyGoPoint(apiResult);
    }

    protected HappyGoPointTask(Context context, boolean cacheEnabled) {
        super(context);
        ApiRequest request = getRequest();
        request.userAgent = com.fe.calroro.SessionPrefs.getCookieString(context);
        request.https = true;
        request.sslEnabled = cacheEnabled;
        request.url = UrlFactory.getUrl(UrlFactory.Target.GetHappyGoPoint);
        // Five-minute cache window, 300000 ms.
        request.cacheMillis = 5*60*1000l;
    }

    protected HappyGoPoint parseHappyGoPoint(String apiResult) throws Exception {
        log(tag + ": parseResult(): " + apiResult);
        HappyGoPoint happyGoPoint = new HappyGoPoint();
        BaseModel model = new BaseModel();
        try {
            JSONObject json = new JSONObject(apiResult);
            JSONObject responseObj = json.getJSONObject("response");
            model = ApiUtils.fillBaseModel(model, responseObj);
            happyGoPoint.setDateStr(currentDate());

            String url = "https://www.shop.example/mem2/MemberFederate.do?flow=2";
            happyGoPoint.setRedirect(url);

            // The payload is optional; without it the points stay at the object's default.
            if (json.has("payload"))
                happyGoPoint.setPoints(json.getJSONObject("payload").getInt("result"));
            // The status comes from the string inside "response", not from the envelope model;
            // parseStatusCode turns it into a number.
            happyGoPoint.setStatus(parseStatusCode(responseObj.getString("status")));
            happyGoPoint.setMessage(model.getMessage());
            happyGoPoint.setTimestamp(model.getTimestamp());
            happyGoPoint.setErrorCodeString(model.getErrorCodeString());
        } catch (Exception e) {
            // Fields set before the failing step are kept. For example, a payload without "result"
            // leaves the date and redirect set but the status unset.
            e.printStackTrace();
            log(tag + ": parseResult() >> Exception: " + e.getMessage());
        }
        return happyGoPoint;
    }

    private int parseStatusCode(String status) {
        // "OK" maps to 1; any other string, or null, maps to 70505.
        return "OK".equals(status) ? 1 : 70505;
    }

    private String currentDate() {
        Date d = new Date();
        // Formatted as yyyy/MM/dd using the device's default locale.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(d);
    }


}
