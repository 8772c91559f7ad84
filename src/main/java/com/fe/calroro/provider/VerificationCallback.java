package com.fe.calroro.provider;

/**
 * Account registration: submit an account, and request the account or profile data (a bundle).
 */
public interface VerificationCallback<Account, Data> {
    void submitAccount(Account account);

    void requestAccountBundle(Data data);

    void requestProfileBundle(Data data);
}
