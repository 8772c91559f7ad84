package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The response payload is a list of login results, each extending Auth.
 */
public class BillingTokenResponse extends BaseModel {

    /**
     * Null when the JSON has no "payload" key.
     */
    @SerializedName("payload")
    private List<PayloadBean> payload;

    public List<PayloadBean> getPayload() {
        return payload;
    }
    /**
     * An Auth entry of the billing-token reply; its conflict profile is Auth's.
     */
    public static class PayloadBean extends Auth implements Serializable {

        // The conflict profile is Auth's: getConflictAccountProfile() is inherited, null when the
        // server sends none.

        /**
         * Read-only flags. Each is false when its key is absent.
         */
        public static class ConflictAccountProfileBean  implements Serializable {

            @SerializedName("firstLogin")
            private boolean firstLogin;
            @SerializedName("remindBindHappyGo")
            private boolean remindBindHappyGo;
            @SerializedName("valid")
            private boolean valid;

            public boolean isFirstLogin() {
                return firstLogin;
            }

            public boolean isValid() {
                return valid;
            }

            public boolean isRemindBindHappyGo() {
                return remindBindHappyGo;
            }
        }
    }

}
