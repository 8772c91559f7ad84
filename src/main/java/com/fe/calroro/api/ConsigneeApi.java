/*
 * Lists, creates, updates and deletes consignee records at the ConsigneeTask URL. Each operation
 * sets the HTTP method on the shared request before executing. Parsing checks that method: only
 * GET responses are read into Consignee objects, and other methods return just the status
 * envelope.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Phone;
import com.fe.calroro.util.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConsigneeApi extends BaseApiTask {

    public ConsigneeApi(Context ctx) {
        super(ctx);
        final ApiRequest request = getRequest();
        // Caching is off (cacheMillis 0), and the session cookie string is sent in the userAgent
        // field.
        request.setJsonContentType(true);
        request.https = false;
        request.sslEnabled = false;
        request.forceRefresh = false;
        request.userAgent = SessionPrefs.getCookieString(ctx);
        request.cacheMillis = 0;
        request.url = UrlFactory.getUrl(UrlFactory.Target.ConsigneeTask);
    }

    public void requestConsignees() {
        getRequest().method = "GET";
        this.execute();
    }

    public void createConsignee(Consignee consignee) {
        getRequest().method = "POST";
        // Create puts the JSON in the request body, whereas update passes it as the third execute
        // argument.
        getRequest().body = buildConsigneeJson(consignee).toString();
        this.execute();
    }

    public void updateConsignee(Consignee consignee) {
        getRequest().method = "PUT";
        this.execute("", "", buildConsigneeJson(consignee).toString());
    }

    private JSONObject buildConsigneeJson(Consignee consignee) {
        JSONObject json = new JSONObject();
        try {
            JSONArray phoneArray = new JSONArray();
            // A phone entry is added only when its number is non-blank. Mobile uses type MOBILE;
            // telephone uses TELEPHONE with attribute "DAY". When both are blank the phones array
            // is empty.
            if (!UiHelper.isBlankText(consignee.getPhone(), false)) {
                JSONObject phone = new JSONObject();
                phone.put("number", consignee.getPhone());
                phone.put("type", Phone.PHONE_TYPE.MOBILE.name());
                phoneArray.put(phone);
            }
            if (!UiHelper.isBlankText(consignee.getTelephone(), false)) {
                JSONObject phone = new JSONObject();
                phone.put("number", consignee.getTelephone());
                phone.put("type", Phone.PHONE_TYPE.TELEPHONE.name());
                phone.put("attribute", "DAY");
                phoneArray.put(phone);
            }
            // The request JSON has the shape {"data": {id, name, email, phones, address}}.
            JSONObject data = new JSONObject();
            data.put("id", consignee.getId());
            data.put("name", consignee.getName());
            data.put("email", consignee.getEmail());
            data.put("phones", phoneArray);
            JSONObject address = new JSONObject();
            Address result = consignee.getAddress();
            address.put("city", result.getCity());
            address.put("zip", result.getZip());
            address.put("county", result.getCounty());
            address.put("text", result.getText());
            data.put("address", address);
            json.put("data", data);
        } catch (JSONException e) {
            App.recordContextException(context, e);
        }
        return json;
    }

    public void deleteConsignee(String id) {
        getRequest().method = "DELETE";
        // id+"" turns a null id into the string "null".
        this.execute(id+"", "", "");
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseConsignees(apiResult);
    }

    protected ApiList<Consignee> parseConsignees(String apiResult) throws Exception {
        JSONObject json = new JSONObject(apiResult);
        ApiList<Consignee> list = (ApiList<Consignee>) ApiUtils.fillBaseModel(new ApiList<Consignee>(), json);
        try {
            // A missing or empty data array throws IllegalArgumentException, which is caught
            // below, so the caller gets a list holding only the envelope fields.
            JSONObject result = ApiUtils.getFirstDataObject(json);
            if ("GET".equals(getRequest().method)) {
                JSONArray consignees = result.optJSONArray("consignees");
                // A result without a consignees array means the user has no saved consignees; the
                // envelope-only list is returned.
                if (consignees == null) {
                    log("\u4f7f\u7528\u8005\u9084\u6c92\u6709\u4efb\u4f55\u6536\u4ef6\u4eba\u8cc7\u6599, \u56e0\u6b64\u6c92\u6709consignees");
                    return list;
                }
                int size = consignees.length();
                for (int i = 0; i < size; i++) {
                    Consignee consignee = new Consignee();
                    JSONObject consigneeObj = consignees.getJSONObject(i);
                    consignee.setId(consigneeObj.optString("id"));
                    // Name, email and phones are required: getString and getJSONArray throw
                    // JSONException, which is not caught here and leaves parseConsignees. A
                    // missing address yields an empty Address instead.
                    consignee.setName(consigneeObj.getString("name"));
                    consignee.setEmail(consigneeObj.getString("email"));
                    JSONObject addr = consigneeObj.optJSONObject("address");
                    Address address = new Address();
                    if (addr != null) {
                        address.setText(addr.optString("text"));
                        address.setCity(addr.optInt("city"));
                        address.setCityName(addr.optString("city_name"));
                        address.setCounty(addr.optInt("county"));
                        address.setCountyName(addr.optString("county_name"));
                        address.setZip(addr.optString("zip"));
                    }
                    consignee.setAddress(address);
                    JSONArray phones = consigneeObj.getJSONArray("phones");
                    int len = phones.length();
                    for (int j = 0; j < len; j++) {
                        JSONObject phone = phones.getJSONObject(j);
                        // When several phones share a type, the last one wins.
                        if (Phone.PHONE_TYPE.MOBILE.name().equals(phone.optString("type", ""))) {
                            consignee.setPhone(phone.optString("number"));
                        } else if (Phone.PHONE_TYPE.TELEPHONE.name().equals(phone.optString("type", ""))) {
                            consignee.setTelephone(phone.optString("number"));
                        }
                    }
                    list.addToList(consignee);
                }
            }
        } catch (IllegalArgumentException e) {
            log(e.getMessage());
        }
        return list;
    }
}
