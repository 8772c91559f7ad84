/*
 * Holds ranking weights for keyword sources and product attributes, plus a keyword-suggestion
 * switch. The no-argument constructor keeps the field defaults, the other constructor copies them
 * from an AppConfigVO, and describe renders them as text.
 */
package com.fe.calroro.helper;

import com.fe.calroro.api.data.AppConfigVO;

public class WeightConfig {

    public int
            friDayWeight = 10,
            firebaseWeight = 5,
            onSaleWeight = 9,
            installmentWeight = 2,
            newArrivalWeight = 10,
            newArrivalOnSaleWeight = 10,
            newArrivalInstallmentWeight = 5;

    /* Product keyword suggestion */
    public boolean keywordEnable = false;

    public WeightConfig() {
    }

    /**
     * With a null config every default stays. Otherwise every field is overwritten, and
     * sourceWeight, paramWeight and homeTemplate must then be non-null.
     */
    public WeightConfig(AppConfigVO config) {

        if (config != null) {

            friDayWeight = config.sourceWeight.getFriDayKeyword();
            firebaseWeight = config.sourceWeight.getFirebaseKeyword();

            onSaleWeight = config.paramWeight.getOnSale();
            installmentWeight = config.paramWeight.getInstallment();
            newArrivalWeight = config.paramWeight.getNewArrival();
            newArrivalOnSaleWeight = config.paramWeight.getNewArrivalOnSale();
            newArrivalInstallmentWeight = config.paramWeight.getNewArrivalInstalment();

            keywordEnable = config.homeTemplate.isKeywordEnable();
        }
    }

    /**
     * Writes one "label:value" line per field, each ending in a newline. With the defaults the
     * text starts "friDayKeyword:10\nFirebaseKeyword:5\n". The labels differ from the field names.
     */
    public String describe() {
        StringBuilder result = new StringBuilder();
        result.append("friDayKeyword:").append(friDayWeight).append("\n");
        result.append("FirebaseKeyword:").append(firebaseWeight).append("\n");
        result.append("OnSale:").append(onSaleWeight).append("\n");
        result.append("Installment:").append(installmentWeight).append("\n");
        result.append("NewArrival:").append(newArrivalWeight).append("\n");
        result.append("NewArrival_OnSale:").append(newArrivalOnSaleWeight).append("\n");
        result.append("NewArrival_Installment:").append(newArrivalInstallmentWeight).append("\n");

        result.append("Keyword Suggestion:").append(keywordEnable).append("\n");

        return result.toString();
    }
}
