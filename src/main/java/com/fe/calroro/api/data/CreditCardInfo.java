/*
 * Carries a saved payment card in a Gson-serializable form and converts between it and the Credit
 * model. The constructor copies a Credit's fields, turning its default flag into a Y/N string, and
 * getCard builds a Credit back, masking short numbers with the last four digits. createCredit is
 * the common gate: it yields null unless the number and expiration are long enough.
 */
package com.fe.calroro.api.data;

import android.text.TextUtils;

import com.fe.calroro.model.Credit;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CreditCardInfo implements Serializable {

    public static final String DEFAULT_STRING_Y = "Y";
    public static final String DEFAULT_STRING_N = "N";

    /**
     * Source-only int constants for card types; Unknown (-1) is the default when no type is given.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreditCardType {
        int Unknown = -1;
        int VISA = 1;
        int Mastercard = 2;
        int JCB = 4;
    }

    @SerializedName("number")
    private String number = "";
    @SerializedName("lastFourDigits")
    private String lastFourDigits = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("expiration")
    private String expiration = "";
    @SerializedName("cardName")
    private String cardName = "";
    @SerializedName("isDefault")
    private String isDefault = "";
    @SerializedName("expressCheckoutId")
    private String expressCheckoutId = "";
    @SerializedName("bankId")
    private String bankId = "";
    @SerializedName("bankName")
    private String bankName = "";
    /**
     * Serialized under the key temp rather than its field name.
     */
    @SerializedName("temp")
    private boolean isTemp = false;
    @SerializedName("creditCardType")
    private int creditCardType = CreditCardType.Unknown;

    /**
     * A null credit leaves every field at its initial value: empty strings, isTemp false and type
     * Unknown.
     */
    public CreditCardInfo(Credit credit) {
        if (credit != null){
            number = credit.getNumber();
            // The last four digits are copied only when exactly four characters long; otherwise
            // the field stays empty.
            if(!TextUtils.isEmpty(credit.getcNumber4()) && 4 == credit.getcNumber4().length()) {
                lastFourDigits = credit.getcNumber4();
            }
            name = credit.getHolderName();
            expiration = credit.getExpiration();
            cardName = credit.getCardName();
            isDefault = credit.isDefault() ? DEFAULT_STRING_Y : DEFAULT_STRING_N;
            expressCheckoutId = credit.getExpressCheckoutId();
            bankId = credit.getBankId();
            bankName = credit.getBankName();
            isTemp = credit.isTemp();
            creditCardType = credit.getCreditCardType();
        }
    }

    /**
     * Same as the full overload with the card type fixed to Unknown.
     */
    public Credit createCredit(String number, String exp, String holderName, String cVV, String cardTypeName, boolean isDefault,
                               String expressCheckoutId, String bankId, String bankName, boolean temp){
        return createCredit(number, exp, holderName, cVV, cardTypeName, isDefault, expressCheckoutId, bankId, bankName, temp, CreditCardType.Unknown);
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public Credit getCard() {
        String number = getNumber();
        // A number shorter than 16 is replaced by twelve asterisks plus the last four digits, e.g.
        // 1234 gives ************1234, exactly 16 characters, which passes createCredit's length
        // check; with no last four digits the result is 12 characters and getCard returns null.
        if(TextUtils.isEmpty(number) || number.length()<16) {
            number = "************" + (getLastFourDigits() == null ? "" : getLastFourDigits());
        }
        // CVV is passed as an empty string because this class holds no CVV field.
        return createCredit(
                number
                , getExpiration()
                , getName()
                , ""
                , getCardName()
                , isDefault()
                , getExpressCheckoutId()
                , getBankId()
                , getBankName()
                , isTemp()
                , getCreditCardType()
        );
    }

    public String getCardName() {
        return cardName;
    }

    public int getCreditCardType() {
        return creditCardType;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getExpressCheckoutId() {
        return expressCheckoutId;
    }

    /**
     * Builds one name:value line per field for inspection; lastFourDigits is not listed, and
     * isDefault prints the parsed boolean rather than the stored Y/N.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("number:");
            sb.append(getNumber());
            sb.append("\n");

            sb.append("name:");
            sb.append(getName());
            sb.append("\n");

            sb.append("expiration:");
            sb.append(getExpiration());
            sb.append("\n");

            sb.append("cardName:");
            sb.append(getCardName());
            sb.append("\n");

            sb.append("isDefault:");
            sb.append(isDefault());
            sb.append("\n");

            sb.append("isTemp:");
            sb.append(isTemp());
            sb.append("\n");

            sb.append("expressCheckoutId:");
            sb.append(getExpressCheckoutId());
            sb.append("\n");

            sb.append("bankId:");
            sb.append(getBankId());
            sb.append("\n");

            sb.append("bankName:");
            sb.append(getBankName());
            sb.append("\n");

            sb.append("creditCardType:");
            sb.append(getCreditCardType());
            sb.append("\n");

        } catch (Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Matches Y in any case; N, an empty string or null all read as false.
     */
    public boolean isDefault() {
        return DEFAULT_STRING_Y.equalsIgnoreCase(isDefault);
    }

    public boolean isTemp() {
        return isTemp;
    }

    public Credit createCredit(String number, String exp, String holderName, String cVV, String cardTypeName, boolean isDefault,
                               String expressCheckoutId, String bankId, String bankName, boolean temp, @CreditCardType int creditCardType) {
        // Requires a number of at least 16 characters and an expiration of at least 6; otherwise
        // null is returned, so callers must handle a missing Credit.
        if(!TextUtils.isEmpty(number) && number.length() >= 16 && !TextUtils.isEmpty(exp) && exp.length() >= 6){
            return new Credit(number, exp, holderName, cVV, cardTypeName, isDefault, expressCheckoutId, bankId, bankName, temp, creditCardType);
        }
        return null;
    }

}
