package com.lornerex.solution.ir;

import com.lornerex.solution.SolutionBase;

/**
 * A corpus's storage: the term table the learned lexicons are pushed into and the TF-IDF
 * calculator over it.
 */
public class TfIdfHolder extends SolutionBase {

    private final TermTable termTable = new TermTable();
    private final TfIdfCalculator calculator = new TfIdfCalculator(termTable);

    public TermTable getTermTable() {
        return termTable;
    }

    public TfIdfCalculator getCalculator() {
        return calculator;
    }
}
