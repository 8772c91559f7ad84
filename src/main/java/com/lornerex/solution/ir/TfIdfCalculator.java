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

    public void indexTerm(int hits, String term, String category) {
        termTable.insert(hits, term, category);
    }

    /**
     * Cosine similarity of the two terms' TF-IDF weights over the categories. A term found in
     * every category, or in none, has no weight, and the score is NaN.
     */
    public float score(String term, String otherTerm, String category) {
        float score = termTable.cosine(term, otherTerm);
        getListener().verbose(TfIdfCalculator.class.getSimpleName(),
                "score() [" + term + "] [" + otherTerm + "] on " + category + ": " + score);
        return score;
    }
}
