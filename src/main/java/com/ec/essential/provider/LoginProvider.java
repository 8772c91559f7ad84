/*
 * One call logs in or registers and returns success; the provider also exposes the account and
 * session and tells listeners about success or failure.
 */
package com.ec.essential.provider;

public interface LoginProvider<CL, BL> {
    boolean login(String platform, String accessToken, String username, String password, String countryCode, String phone, String email, String deviceId, boolean isRegister);

    CL getAccount();

    BL getSession();

    void addLoginListener(LoginListener listener);

    interface LoginListener {
        void onLoginSuccess();
        void onLoginFailed();
    }
}
