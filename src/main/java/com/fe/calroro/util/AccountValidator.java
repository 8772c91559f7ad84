package com.fe.calroro.util;

import android.text.TextUtils;

import com.fe.calroro.model.Member;

import java.util.regex.Pattern;

/**
 * Checks of member and address input: account type, national ID, password, names, phones,
 * addresses and birthday.
 */
public final class AccountValidator {
    private static final Pattern MOBILE = Pattern.compile("09\\d{8}");
    private static final Pattern INDOOR_PHONE = Pattern.compile("0\\d{1,3}-?\\d{5,8}(#\\d{1,6})?");
    private static final Pattern ROC_ID = Pattern.compile("[A-Z][12]\\d{8}");
    private static final Pattern ADDRESS_SPECIAL = Pattern.compile("[<>\"'%;&\\\\{}|^~\\[\\]`$@*=+!?]");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fff\\u3400-\\u4dbf]+");
    private static final Pattern ENGLISH = Pattern.compile("[A-Za-z][A-Za-z .,'-]*");
    private static final Pattern NAME_FORBIDDEN = Pattern.compile("[0-9<>\"%;&\\\\{}|^~\\[\\]`$@#*=+!?_/]");

    /**
     * Letter values of the national ID's first character: A=10 ... Z=33, in the official order.
     */
    private static final String ROC_LETTERS = "ABCDEFGHJKLMNPQRSTUVXYWZIO";

    private AccountValidator() {
    }

    /**
     * 2 for an e-mail account, 1 for a mobile number, 0 for anything else.
     */
    public static int getAccountType(String account) {
        if (EmailValidator.isValid(account)) {
            return 2;
        }
        return isValidMobile(account) ? 1 : 0;
    }

    /**
     * Letter, gender digit and eight digits, with the weighted check sum a multiple of 10.
     */
    public static boolean isValidRocId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String value = id.trim().toUpperCase();
        if (!ROC_ID.matcher(value).matches()) {
            return false;
        }
        int letter = ROC_LETTERS.indexOf(value.charAt(0)) + 10;
        int sum = letter / 10 + (letter % 10) * 9;
        for (int i = 1; i < 9; i++) {
            sum += (value.charAt(i) - '0') * (9 - i);
        }
        sum += value.charAt(9) - '0';
        return sum % 10 == 0;
    }

    /**
     * A new member's password follows the login rule and may not be the account itself.
     */
    public static boolean isValidPassword(String account, String password) {
        return EmailValidator.isValidPassword(password, false) && !password.equalsIgnoreCase(account);
    }

    public static boolean isValidEmail(String email) {
        return EmailValidator.isValid(email);
    }

    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isValidIndoorPhone(String phone) {
        return !TextUtils.isEmpty(phone) && INDOOR_PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValidAddressChars(String address) {
        return !TextUtils.isEmpty(address) && !ADDRESS_SPECIAL.matcher(address).find();
    }

    /**
     * True when the address holds only allowed characters (the same rule as isValidAddressChars).
     */
    public static boolean hasSpecialChars(String address) {
        return isValidAddressChars(address);
    }

    public static boolean hasRoad(String address) {
        return AddressUtils.isRoadAddress(address);
    }

    /**
     * At least five characters, none of them special.
     */
    public static boolean isAddressFormatValid(String address) {
        return isValidAddressChars(address) && address.trim().length() >= 5;
    }

    /**
     * The address names a road, street or number.
     */
    public static boolean isAddressContentValid(String address) {
        return hasRoad(address);
    }

    public static boolean isFormatValid(String address) {
        return isAddressFormatValid(address);
    }

    public static boolean isValueValid(String address) {
        return isAddressContentValid(address);
    }

    public static boolean isChinese(String name) {
        return !TextUtils.isEmpty(name) && CHINESE.matcher(name.trim()).matches();
    }

    public static boolean isEnglish(String name) {
        return !TextUtils.isEmpty(name) && ENGLISH.matcher(name.trim()).matches();
    }

    /**
     * A Chinese name has 2 to 5 characters.
     */
    public static boolean isValidChineseLength(String name) {
        int length = name.trim().length();
        return length >= 2 && length <= 5;
    }

    /**
     * An English name has 2 to 20 characters.
     */
    public static boolean isValidEnglishLength(String name) {
        int length = name.trim().length();
        return length >= 2 && length <= 20;
    }

    public static boolean isValidNameFormat(String name) {
        return !TextUtils.isEmpty(name) && !NAME_FORBIDDEN.matcher(name).find();
    }

    /**
     * A birthday is a valid calendar date written year, month, day.
     */
    public static boolean isBirthdayValid(String birthday) {
        return !TextUtils.isEmpty(birthday) && DateUtil.isValidDateString(birthday.trim());
    }

    /**
     * Only male and female count; InValid is what an unmatched label parses to.
     */
    public static boolean isValidGender(Member.Gender gender) {
        return Member.Gender.Male == gender || Member.Gender.FeMale == gender;
    }
}
