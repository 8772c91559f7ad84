package com.fe.calroro.util;

import com.fe.calroro.model.BankData;

import java.util.List;

/**
 * Finds a credit card's bank from the card number's first digits, matched against the card
 * prefixes each bank lists, and gives the bank names for a picker.
 */
public final class BankNameUtil {
    private BankNameUtil() {
    }

    /**
     * The bank one of whose card prefixes starts the number, or null.
     */
    public static BankData findBank(List<BankData> banks, String cardNumber) {
        if (banks == null || cardNumber == null) {
            return null;
        }
        for (BankData bank : banks) {
            List<String> cards = bank.getCards();
            if (cards == null) {
                continue;
            }
            for (String prefix : cards) {
                if (prefix != null && !prefix.isEmpty() && cardNumber.startsWith(prefix)) {
                    return bank;
                }
            }
        }
        return null;
    }

    public static BankData findBankData(List<BankData> banks, String cardNumber) {
        return findBank(banks, cardNumber);
    }

    /**
     * The matching bank's name, or "" when no bank matches.
     */
    public static String getBankName(List<BankData> banks, String cardNumber) {
        BankData bank = findBank(banks, cardNumber);
        return bank == null || bank.getName() == null ? "" : bank.getName();
    }

    /**
     * The first entry (the "no bank name" choice) followed by each bank's name.
     */
    public static String[] getBankNames(List<BankData> banks, String firstEntry) {
        int count = banks == null ? 0 : banks.size();
        String[] names = new String[count + 1];
        names[0] = firstEntry;
        for (int i = 0; i < count; i++) {
            names[i + 1] = banks.get(i).getName();
        }
        return names;
    }
}
