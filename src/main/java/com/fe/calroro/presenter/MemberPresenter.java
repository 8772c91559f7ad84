/*
 * Member presenter that sends cloud requests and turns their callbacks into page events.
 * fetchMemberInfo requests operation 1070 with the stored access token. Its success chains a 1035
 * request with the token read again, and that success raises event 69. changePassword sends 1038,
 * whose Auth result goes out as event 70. Failures are sorted first by error code, then by
 * operation.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.Auth;
import com.fe.calroro.model2.ChangePassword;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.ui.PageHost;
import com.calroro.mobileapp.R;

public class MemberPresenter extends BasePresenter {
    private static final String TAG = MemberPresenter.class.getSimpleName();

    private Context context;
    private CloudServiceManager cloudService = CloudServiceManager.getInstance();

    /**
     * Each constant carries its own name as its type string, which getType returns.
     */
    public enum ACTION_TYPE {
        ID("ID"),
        EMAIL("EMAIL"),
        FACEBOOK("FACEBOOK"),
        GOOGLE("GOOGLE"),
        FETNET("FETNET"),
        LOGOUT("LOGOUT"),
        CHANGE_PASSWORD("CHANGE_PASSWORD"),
        REGISTER_V2("REGISTER_V2");

        String type;

        ACTION_TYPE(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }
    }

    private final BaseCallback listener = new BaseCallback() {
        @Override
        public void onSuccess(int action, Object data) {
            switch (action) {
                case 1035:
                    sendEvent(69);
                    break;
                case 1038:
                    // Data for 1038 that is not an Auth raises no event.
                    if (data instanceof Auth) {
                        Auth auth = (Auth) data;
                        sendEventWithData(70, auth);
                    }
                    break;
                case 1070:
                    // member bundle fetched, now load the member itself
                    String token = SessionPrefs.getSdpAccessToken(context);
                    // The same listener receives the chained request's outcome, which comes back
                    // through this switch under 1035.
                    cloudService.request(1035, token, listener);
                    break;
            }
        }

        @Override
        public void onFailed(int op, int code, ApiException reason) {
            // Known codes take precedence over the operation. 400 sends 1220 with no data, while
            // 90100, 90823 and 90999 pass the exception on. 90401 swaps in a localized
            // unauthorized message, and 90408 is reported as 90999 with a phone-state permission
            // message.
            switch (code) {
                case 400:
                    sendEventWithData(1220, null);
                    break;
                case 90100:
                case 90823:
                case 90999:
                    sendEventWithData(1220, reason);
                    break;
                case 90401:
                    ApiException apiException = new ApiException(90401,
                            context.getString(R.string.text_unauthorize));
                    sendEventWithData(1220, apiException);
                    break;
                case 90408:
                    ApiException e = new ApiException(90999,
                            context.getString(R.string.reject_permission_read_phone_state));
                    sendEventWithData(1220, e);
                    break;
                default:
                    handleFailure(op, code, reason);
                    break;
            }
        }

        // Handles all other codes. A failed 1035 or 1070 raises event 300 with no data, a failed
        // 1038 forwards the reason as 1220, and other operations are ignored.
        private void handleFailure(int op, int code, ApiException reason) {
            switch (op) {
                case 1035:
                case 1070:
                    sendEvent(300);
                    break;
                case 1038:
                    sendEventWithData(1220, reason);
                    break;
                default:
                    break;
            }
        }
    };

    public MemberPresenter(PageHost v) {
        super(v);
        // The context is captured once here; the listener uses it for tokens and strings.
        this.context = getPageContext();
    }

    @Override
    public void initialize() {
        // EMPTY LOGIC
    }


    public void fetchMemberInfo() {
        String token = SessionPrefs.getSdpAccessToken(context);
        cloudService.request(1070, token, listener);
    }

    public void changePassword(ChangePassword changePassword) {
        cloudService.request(1038, changePassword, listener);
    }
}
