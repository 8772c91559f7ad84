package com.lornerex.solution.ir;

import com.lornerex.solution.SolutionBase;
import com.lornerex.solution.cortex.CorpusBase;

/**
 * A search over a corpus: the subclass gives the corpus and the limit its results are pruned to.
 */
public abstract class CorpusSearchBase extends SolutionBase {

    protected abstract CorpusBase getCorpus();

    protected abstract int getLimit();
}
