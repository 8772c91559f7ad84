/*
 * Sends the member's edited profile to the server as a PUT with a JSON body. The constructor adds
 * the access token header and points at member index 0. updateMember reformats the URL for another
 * index before calling submitMember, which builds {"data": {...}} from the Member and starts the
 * task. The reply is mapped straight into a BaseModel.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.util.UiHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MemberUpdateTask extends BaseApiTask<BaseModel> {

    private final int defaultMemberIndex = 0;
    private final int fallbackMemberIndex = 1;

    public MemberUpdateTask(Context context) {
        super(context);
        ApiRequest request = getRequest();
        // The token is read from SessionPrefs once, when the task is built.
        request.addHeader("sdpAccessToken", SessionPrefs.getSdpAccessToken(context));
        // The MemberTask URL is a format template filled with an int, here the default index 0.
        request.url = String.format(UrlFactory.getUrl(UrlFactory.Target.MemberTask), defaultMemberIndex);
    }

    public void updateMember(int memberIndex, final Member member) {
        final ApiRequest request = getRequest();
        // Calling submitMember directly keeps whatever index the URL already has, which is 0
        // unless updateMember ran first.
        request.url = String.format(UrlFactory.getUrl(UrlFactory.Target.MemberTask), memberIndex);
        submitMember(member);
    }

    public void submitMember(final Member member) {
        ApiRequest request = getRequest();
        request.setJsonContentType(true);
        request.method = "PUT";
        // Inside this method, this local JSONObject named context hides the inherited context
        // field.
        JSONObject context = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("name", member.getName());
            String nickName = member.getNickName();
            // Optional fields: nickName and profilePicture are added only when non-empty, so the
            // server receives no key rather than an empty string.
            if (!TextUtils.isEmpty(nickName)) data.put("nickName", nickName);
            String profilePic = member.getProfilePicBase64();
            // The picture is sent as a PNG data URI, with the "data:image/png;base64," prefix in
            // front of the raw base64 text.
            if (!TextUtils.isEmpty(profilePic)) data.put("profilePicture", "data:image/png;base64," + profilePic);
            data.put("email", member.getEmail());
            data.put("birthday", member.getBirthday());

            // Subscription booleans are sent as 1 or 0 through toFlag.
            data.put("sendEdm", edmFlag(member));
            data.put("sendSms", smsFlag(member));
            data.put("gender", member.getGender());
            data.put("isO2OUpdate", member.getIsO2OUpdate());

            JSONArray phones = new JSONArray();
            for (Phone p : member.getPhones()) {
                // Phones with a blank number are skipped, and attribute is sent only when
                // non-empty, so the array may be shorter than getPhones().
                if (UiHelper.isBlankText(p.getNumber(), false)) continue;
                JSONObject phone = new JSONObject();
                phone.put("number", p.getNumber());
                phone.put("type", p.getType());
                if( !UiHelper.isNullOrEmpty(p.getAttribute()))
                phone.put("attribute", p.getAttribute());
                phones.put(phone);
            }
            data.put("phones", phones);


            JSONObject addressObj = new JSONObject();
            // getPhones() and getAddress() must be non-null. Only JSONException is caught, so a
            // null here throws out of submitMember before start runs.
            Address address = member.getAddress();
            addressObj.put("text", address.getText());
            addressObj.put("county", address.getCounty());
            addressObj.put("zip", address.getZip());
            addressObj.put("city", address.getCity());
            data.put("address", addressObj);

            context.put("data", data);

        } catch (JSONException e) {
            // After a JSONException the request is still sent with whatever was built; if the
            // failure came before context.put, the body is "{}".
            App.recordException(e);
        }
        start("", "", context.toString());
    }

    private int smsFlag(final Member member) {
        return toFlag(member.isSMSSubscribed());
    }

    private int edmFlag(final Member member) {
        final boolean subscribed = member.isEDMSubscribed();
        return toFlag(subscribed);
    }

    private int toFlag(boolean subscribed) {
        return subscribed ? 1 : 0;
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        GsonBuilder builder = new GsonBuilder().serializeNulls();
        Gson gson = builder.create();
        // No status check happens here; callers read the status from the mapped model.
        return gson.fromJson(apiResult, BaseModel.class);
    }


}
