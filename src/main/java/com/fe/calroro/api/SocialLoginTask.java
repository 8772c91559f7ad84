/*
 * Logs in with a social-provider token. socialLogin picks the endpoint from memType, wraps the
 * token with the visitor uid and device id into the request body, and starts the task.
 * parseMemberCenterLogin then unwraps the member-center envelope of the reply into a
 * MemberCenterLoginResponse.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseMemberCenterResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.EcLoginInfo;
import com.fe.calroro.model.MemberCenterLoginResponse;
import com.fe.calroro.model.SocialLogin;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.AppUtil;
import com.google.gson.Gson;

public abstract class SocialLoginTask extends BaseApiTask {

    private static final String TAG = SocialLoginTask.class.getSimpleName();

    public SocialLoginTask(Context context) {
        super(context);
        getRequest().method = "POST";
        // Redirects are followed only in production builds. HttpRequestSender.openConnection
        // installs its own TLS socket factory for requests whose isFollowRedirects() is false.
        getRequest().setFollowRedirects(AppUtil.isProductionBuild());
    }

    public void socialLogin(String token, int memType) {
        String toUrl = this.getRequest().url;
        // 65 selects the Google URL and 66 the Facebook URL; any other value keeps whatever URL
        // the request already holds.
        switch (memType) {
            case 65: {
                toUrl = UrlFactory.getUrl(UrlFactory.Target.SocialGoogleLogin);
                break;
            }
            case 66: {
                toUrl = UrlFactory.getUrl(UrlFactory.Target.SocialFacebookLogin);
                break;
            }
        }
        getRequest().url = toUrl;
        EcLoginInfo ecLoginInfo = new EcLoginInfo();
        ecLoginInfo.setVisitorUid(UserInfoManager.getInstance().getGcmMember());
        ecLoginInfo.setDeviceId(AppUtil.getInstanceId(context));

        SocialLogin socialLogin = new SocialLogin();
        socialLogin.setToken(token);
        socialLogin.setEcLoginInfo(ecLoginInfo);
        getRequest().body = socialLogin.toString();
        execute("");
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        return parseMemberCenterLogin(rawData);
    }

    /**
     * 解析會員中心登入資訊
     *
     * @return MemberCenterLoginResponse
     */
    protected MemberCenterLoginResponse parseMemberCenterLogin(String rawData) throws Exception {
        // The data part is serialized back to JSON and read again as a MemberCenterLoginResponse.
        // Status 1 and the raw text are set only on success; a failed login gets a fresh response
        // carrying just the message.
        Gson gson = new Gson();
        BaseMemberCenterResult baseResult = gson.fromJson(rawData, BaseMemberCenterResult.class);

        MemberCenterLoginResponse result = new MemberCenterLoginResponse();
        if (baseResult.isSuccess()) {
            String dataStr = gson.toJson(baseResult.getData());
            result = gson.fromJson(dataStr, MemberCenterLoginResponse.class);
            result.setStatus(1);
            result.setRawData(rawData);
        }
        result.setMessage(baseResult.getMessage());
        return result;
    }
}
