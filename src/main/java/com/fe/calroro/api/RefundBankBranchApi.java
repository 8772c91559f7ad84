/*
 * Fetches the branches of one refund bank with a GET request over SSL, using the bank id as a
 * query parameter, and maps the Gson-decoded reply to a RefundBankData.BankResult. When the code
 * is "1", the reply's bank result is returned; otherwise an empty one is used. Status, message and
 * timestamp are set on it in either case.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.RefundBankData;
import com.google.gson.Gson;

/**
 * 取得退款銀行分行資料
 */
public abstract class RefundBankBranchApi extends BaseApiTask {

    private final String tag = RefundBankBranchApi.class.getSimpleName();
    private Gson gson = new Gson();

    public RefundBankBranchApi(Context context) {
        super(context);
        ApiRequest req = getRequest();
        req.sslEnabled = true;
        req.forceRefresh = true;
        req.method = "GET";
    }

    public void loadBranches(String bankId) {
        // bankId is appended without encoding, e.g. "812" gives "<base>?id=812".
        String url = UrlFactory.getUrl(UrlFactory.Target.GetRefundBankBranchTask) + "?id=" + bankId;
        getRequest().url = url;

        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseBranches(result);
    }

    protected RefundBankData.BankResult parseBranches(String result) throws Exception {
        App.logInfo(tag + ": parseResult(): ", result);
        RefundBankData data = gson.fromJson(result, RefundBankData.class);
        String code = data.getCode();
        RefundBankData.BankResult bankResult;
        if ("1".equals(code)) {
            bankResult = data.getBankResult();
        } else {
            // Any code other than "1" gets an empty BankResult, so the status fields below still
            // have an object to go on.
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
