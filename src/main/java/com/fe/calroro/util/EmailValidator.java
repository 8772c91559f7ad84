package com.fe.calroro.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of the login fields: the e-mail address and the password.
 */
public final class EmailValidator {
    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        return isValid(email);
    }

    /**
     * A password is 6 to 20 characters without spaces. The current password is only checked for
     * that; a new one must also mix letters and digits.
     */
    public static boolean isValidPassword(String password, boolean current) {
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20 || password.matches(".*\\s.*")) {
            return false;
        }
        return current || (password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*"));
    }
}
