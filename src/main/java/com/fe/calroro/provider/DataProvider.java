package com.fe.calroro.provider;

import android.content.Intent;

/**
 * Data comes either from an Intent via handleIntent or directly via applyData. Results come back
 * untyped, so callers must know the contracted type.
 */
public interface DataProvider {
    /**
     * Function handleIntent Parse the extra in the intent to complete initialization.
     *
     */
    void handleIntent(Intent intent);

    /**
     * Function applyData Load the data to the provider by initialization or change.
     *
     */
    void applyData(Object data, boolean reload);

    /**
     * Function getStep Which step of operation.
     *
     * @return Step number.
     */
    int getStep();

    /**
     * Function getResult Get the result dataModel by contracted type.
     *
     */
    Object getResult();

    /**
     * Function transform Transform the dataModel in special way likes data wrapping.
     *
     */
    Object transform(Object data);

    /**
     * Function getCount Get the count of base object from the dataset.
     *
     * @return translated object count.
     */
    int getCount();

    /**
     * Takes and returns nothing; any preparation lives in the provider's own state.
     */
    void prepare();

}
