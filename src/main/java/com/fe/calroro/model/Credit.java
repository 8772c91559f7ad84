/*
 * Holds a payment card: the number kept as four 4-character parts, the expiry as separate year and
 * month, holder, card and bank names, a code, ids and flags. The no-argument constructor sets
 * every String field to empty and sets id and creditCardType to -1. The two other constructors
 * call it first and then initCredit, which splits the number, parses the expiry text and fills the
 * rest. getNumber and getExpiration rebuild text from the stored parts, getExpression prints most
 * of the state, and deepClone copies the card through Java serialization.
 */
package com.fe.calroro.model;

import com.fe.calroro.util.DateUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

public class Credit extends BaseModel implements Serializable {

    private static final long serialVersionUID = -4613535554018232352L;

    // user account
    private String account;
    private String bankId;
    private int creditCardType;
    private String bankName;
    // card name
    private String cardName;
    private String code;
    // number 1
    private String cNumber1;
    // number 2
    private String cNumber2;
    // number 3
    private String cNumber3;
    // number 4
    private String cNumber4;
    // id
    private long id;
    // default check
    private boolean isDefault;
    /**
     * acceptCalroroUse is set by no constructor, so it starts false until setAcceptCalroroUse is
     * called.
     */
    private boolean acceptCalroroUse;
    // isTemp check
    private boolean isTemp;
    // month
    private int limitMM;
    // year
    private int limitYYYY;
    // holder name
    private String holderName;

    private String expressCheckoutId;

    /**
     * Every String field starts empty rather than null, so getNumber and getExpression print no
     * null text for a blank card; id and creditCardType start at -1.
     */
    public Credit() {
        super();
        id = -1;
        account = "";
        code = "";
        cardName = "";
        bankName = "";
        cNumber1 = "";
        cNumber2 = "";
        cNumber3 = "";
        cNumber4 = "";
        limitMM = 0;
        limitYYYY = 0;
        holderName = "";
        expressCheckoutId = "";
        bankId = "";
        isDefault = false;
        isTemp = false;
        creditCardType = -1;
    }

    /**
     * Short form: code, cardName, expressCheckoutId, bankId and bankName are passed as empty
     * strings and creditCardType as -1.
     */
    public Credit(String numer, String expiration, String holderName,
                  boolean isDefault, boolean isTemp) {
        this();
        initCredit(numer, expiration, holderName, "", "",
                isDefault, "", "", "", isTemp, -1);
    }

    public Credit(String numer, String expiration, String holderName,
                  String code, String cardName, boolean isDefault,
                  String expressCheckoutId, String bankId, String bankName, boolean isTemp, int creditCardType) {
        this();
        initCredit(numer, expiration, holderName, code, cardName, isDefault,
                expressCheckoutId, bankId, bankName, isTemp, creditCardType);
    }

    private void initCredit(String numer, String expiration, String holderName, String code,
                            String cardName, boolean isDefault, String expressCheckoutId, String bankId,
                            String bankName, boolean isTemp, int creditCardType) {
        // An expiration starting with 20 is read as yyyyMM, anything else as MM/yyyy; for example,
        // 202603 and 03/2026 both give limitYYYY 2026 and limitMM 3.
        String format = "MM/yyyy";

        if (expiration.startsWith("20"))
            format = "yyyyMM";

        // numer must have at least 16 characters or substring throws
        // StringIndexOutOfBoundsException; characters after the sixteenth are dropped, and none
        // are checked to be digits.
        setcNumber1(numer.substring(0, 4));
        setcNumber2(numer.substring(4, 8));
        setcNumber3(numer.substring(8, 12));
        setcNumber4(numer.substring(12, 16));

        setCode(code);
        setHolderName(holderName);
        setCardName(cardName);
        setDefault(isDefault);
        setExpressCheckoutId(expressCheckoutId);
        setBankId(bankId);
        setBankName(bankName);
        setTemp(isTemp);
        setCreditCardType(creditCardType);

        // Calendar.MONTH counts from 0, so one is added: a March expiry gives MONTH 2 and limitMM
        // 3.
        Calendar c = DateUtil.parseToCalendar(expiration, format);
        setLimitYYYY(c.get(Calendar.YEAR));
        setLimitMM(c.get(Calendar.MONTH) + 1);
    }

    /**
     * Copies the card by writing it to a byte array with Java serialization and reading it back as
     * a separate object. On IOException or ClassNotFoundException it prints the stack trace and
     * returns this same instance instead of a copy.
     */
    public Credit deepClone() {
        try {
            /*Write the object out to a byte array*/
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(this);
            out.flush();
            out.close();

            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (Credit) in.readObject();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }

        return this;
    }

    public String getAccount() {
        return account;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCode() {
        return code;
    }

    public int getCreditCardType() {
        return creditCardType;
    }

    // get expiration
    public String getExpiration() {
        // Always yyyyMM regardless of the input format, with months below 10 padded: year 2026 and
        // month 3 give 202603. A card with no expiry set gives 000, since year 0 is not padded.
        return limitYYYY
                + ""
                + (limitMM < 10 ? ("0" + limitMM)
                : limitMM);
    }

    public String getExpressCheckoutId() {
        return expressCheckoutId;
    }

    // for print use
    public String getExpression() {
        // Prints the full number, expiry, names, flags, ids, card type and code, one key:value per
        // line; if anything throws, the stack trace is printed and the text built so far is
        // returned.
        StringBuilder buff = new StringBuilder();
        try {
            buff.append("number:");
            buff.append(getNumber());
            buff.append("\n");

            buff.append("expiration:");
            buff.append(getExpiration());
            buff.append("\n");

            buff.append("name:");
            buff.append(getHolderName());
            buff.append("\n");
            buff.append("cardName:");
            buff.append(getCardName());
            buff.append("\n");
            buff.append("isDefault:");
            buff.append(isDefault());
            buff.append("\n");
            buff.append("isTemp:");
            buff.append(isTemp());
            buff.append("\n");
            buff.append("expressCheckoutId:");
            buff.append(getExpressCheckoutId());
            buff.append("\n");
            buff.append("bankId:");
            buff.append(getBankId());
            buff.append("\n");
            buff.append("bankName:");
            buff.append(getBankName());
            buff.append("\n");
            buff.append("creditCardType:");
            buff.append(getCreditCardType());
            buff.append("\n");
            buff.append("code:");
            buff.append(getCode());
            buff.append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buff.toString();
    }

    public String getHolderName() {
        return holderName;
    }

    // get id
    public long getId() {
        return id;
    }

    public int getLimitMM() {
        return limitMM;
    }

    public int getLimitYYYY() {
        return limitYYYY;
    }

    public String getNumber() {
        // Joins the four parts in order; with the default empty parts it returns an empty string,
        // and a part set to null appears as null.
        StringBuilder buff = new StringBuilder();
        buff.append(cNumber1);
        buff.append(cNumber2);
        buff.append(cNumber3);
        buff.append(cNumber4);
        return buff.toString();
    }

    public String getcNumber1() {
        return cNumber1;
    }

    public String getcNumber2() {
        return cNumber2;
    }

    public String getcNumber3() {
        return cNumber3;
    }

    public String getcNumber4() {
        return cNumber4;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Whether the member agreed to let the shop use this card.
     */
    public boolean isAcceptCalroroUse() {
        return acceptCalroroUse;
    }

    public void setAcceptCalroroUse(boolean acceptCalroroUse) {
        this.acceptCalroroUse = acceptCalroroUse;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * setBankName, setCreditCardType and setExpressCheckoutId are private, so these three values
     * can only come from the constructors through initCredit.
     */
    private void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private void setCreditCardType(int creditCardType) {
        this.creditCardType = creditCardType;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    private void setExpressCheckoutId(String expressCheckoutId) {
        this.expressCheckoutId = expressCheckoutId;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * setLimitMM and setLimitYYYY accept any int without a range check; getExpiration pads only
     * the month.
     */
    public void setLimitMM(int limitMM) {
        this.limitMM = limitMM;
    }

    public void setLimitYYYY(int limitYYYY) {
        this.limitYYYY = limitYYYY;
    }

    public void setTemp(boolean isTemp) {
        this.isTemp = isTemp;
    }

    public void setcNumber1(String cNumber1) {
        this.cNumber1 = cNumber1;
    }

    public void setcNumber2(String cNumber2) {
        this.cNumber2 = cNumber2;
    }

    public void setcNumber3(String cNumber3) {
        this.cNumber3 = cNumber3;
    }

    public void setcNumber4(String cNumber4) {
        this.cNumber4 = cNumber4;
    }

}
