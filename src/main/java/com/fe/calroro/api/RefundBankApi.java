/*
 * Fetches the refund bank list with a GET request over SSL and maps the Gson-decoded reply to a
 * RefundBankData.BankResult. parseBanks takes the bank result from the reply only when the code is
 * "1" and otherwise uses an empty one. It then sets status, message and timestamp on whichever
 * object it returns.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.RefundBankData;
import com.google.gson.Gson;

/**
 * 取得退款銀行資料
 */
public abstract class RefundBankApi extends BaseApiTask {
    private final String tag = RefundBankApi.class.getSimpleName();
    private Gson gson = new Gson();

    public RefundBankApi(Context context) {
        super(context);
        ApiRequest req = getRequest();
        req.sslEnabled = true;
        req.forceRefresh = true;
        req.method = "GET";
    }

    public void loadBanks() {
        String url = UrlFactory.getUrl(UrlFactory.Target.GetRefundBankTask);
        getRequest().url = url;

        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseBanks(result);
    }

    protected RefundBankData.BankResult parseBanks(String result) throws Exception {
        App.logInfo(tag + ": parseResult(): ", result);
        RefundBankData data = gson.fromJson(result, RefundBankData.class);
        String code = data.getCode();
        RefundBankData.BankResult bankResult;
        if ("1".equals(code)) {
            bankResult = data.getBankResult();
        } else {
            // Any code other than "1" gets a new empty BankResult, so the status fields below
            // still have an object to go on.
            bankResult = new RefundBankData.BankResult();
        }

        // parseInt throws for a null or non-numeric code, and the exception reaches the caller of
        // parseResult.
        bankResult.setStatus(Integer.parseInt(code));
        bankResult.setMessage(data.getMessage());
        bankResult.setTimestamp(data.getTimestamp());

        return bankResult;
    }
}
