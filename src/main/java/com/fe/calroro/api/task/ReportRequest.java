/*
 * Sends a JSON body to a given URL through BaseApiTask and turns the reply into a
 * ReportResponseVO. start sets up the request without auth or cache, adds a JSON content type plus
 * app key and secret headers, and runs it. parseResult decodes the body with Gson into a
 * YSDTResponseVO and copies its code, status, message and data across. onFinish and
 * onApiStatusError cast the model to ReportResponseVO and only log.
 */
package com.fe.calroro.api.task;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.BaseApiTask;
import com.fe.calroro.api.data.ReportResponseVO;
import com.fe.calroro.api.data.YSDTResponseVO;
import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;

public class ReportRequest extends BaseApiTask {
    private final String TAG = ReportRequest.class.getSimpleName();
    /**
     * Holds the most recently decoded reply and is overwritten on each parse.
     */
    private YSDTResponseVO<Object> lastResponse;

    @Override
    protected BaseModel parseResult(String json) throws Exception {
        return parseReport(json);
    }

    @Override
    public void onFinish(BaseModel object, Exception e) {
        onReportFinished((ReportResponseVO) object, e);
    }

    @Override
    public void onApiStatusError(BaseModel object) {
        onReportStatusError((ReportResponseVO) object);
    }

    public ReportRequest(Context context) {
        super(context);
    }

    @Override
    public void start(String url, String paramJson, String method) {
        // Both url and paramJson must be non-empty, or nothing is sent and only a debug line is
        // logged. method is not checked.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(paramJson))
        {
            App.logVerbose(TAG, "url:" + url);
            App.logVerbose(TAG, "method:" + method);
            App.logVerbose(TAG, "paramJson:" + paramJson);

            getRequest()
                    .setAuthRequired(false)
                    .setCacheEnabled(false)
                    .setUrl(url)
                    .setMethod(method)
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("appKey", "YOUR_APP_KEY")
                    .addHeader("secret", "YOUR_APP_SECRET")
                    .setBody(paramJson);
            // The request is already fully set up on getRequest(), so a single empty string is all
            // that is passed to execute.
            execute(new String[]{""});
        } else {
            App.logDebug(TAG, "Url or paramJson is Null, abort");
        }
    }

    public void onReportFinished(ReportResponseVO response, Exception e) {
        // Logs the report's status and message, which parseReport filled from the reply's code and
        // a combined status and message text.
        App.logInfo(TAG, getRequest().getUrl() + " onFinish() " + response.getStatus() + response.getMessage());

    }
    protected ReportResponseVO parseReport(String result) throws Exception {
        App.logInfo(TAG, getRequest().getUrl() + " parseResult() " + result);

        ReportResponseVO reportResponseVO = new ReportResponseVO();
        try {
            this.lastResponse = new Gson().fromJson(result, YSDTResponseVO.class);
            reportResponseVO.setRawData(result);
            // The VO status takes the reply's code, while the reply's status and message go into
            // the message text. For example, status "OK" and message "done" give "status:OK,
            // message:done".
            reportResponseVO.setStatus(this.lastResponse.getCode());
            reportResponseVO.setMessage("status:"+this.lastResponse.getStatus()+", message:"+this.lastResponse.getMessage());
            reportResponseVO.setData(this.lastResponse.getData());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reportResponseVO;
    }
    public void onReportStatusError(ReportResponseVO response) {
        App.logDebug(TAG, getRequest().getUrl() + " onApiStatusError()");

    }
}
