package com.lornerex.solution.ir;

import com.lornerex.solution.SolutionBase;

/**
 * The TF-IDF calculator over a corpus's term table; it logs through its own listener.
 */
public class TfIdfCalculator extends SolutionBase {

    private final TermTable termTable;

    public TfIdfCalculator(TermTable termTable) {
        this.termTable = termTable;
    }
}
