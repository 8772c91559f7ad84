/*
 * Learner contract: learn takes raw text, and CorpusBase later calls finish, then persist.
 */
package com.lornerex.solution.cortex;

public interface LexiconCache {

    void learn(String rawTerms);

    void finish();

    void persist();
}
