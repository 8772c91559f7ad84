/*
 * Sets up a dedicated AndroidCorpus as soon as it is constructed. initialize gives this object its
 * own logcat listener and file store. It then prepares the corpus with handleEvent, which sets
 * General mode. Only after that does it switch the corpus to VeryConservative, set the prune
 * threshold to getLimit (3) and the cooling parameters, then cool every entry and prune.
 * handleEvent must run first, or its General mode would replace the mode chosen here.
 */
package com.lornerex.solution.android;

import android.content.Context;

import com.lornerex.solution.cortex.CorpusBase;
import com.lornerex.solution.ir.CorpusSearchBase;

import java.io.File;

public class CoOccurrenceCorpus extends CorpusSearchBase {

    private final String TAG = CoOccurrenceCorpus.class.getSimpleName();
    public final String KEYWORD_SUFFIX = "_keyword";
    public final String CO_OCCURRENCE_SUFFIX = "_coOccurrence";
    private final int MIN_COUNT = 500;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in int arithmetic.
     */
    private final long WINDOW_MILLIS = 24 * 60 * 60 * 1000;
    private final float MIN_SCORE = 0.01f;

    private Context context;
    private AndroidCorpus corpus;

    public CoOccurrenceCorpus(Context context) {
        this.context = context;
        initialize();
    }

    public void initialize() {
        File file = this.context.getFilesDir();
        FileTextStore textStore = new FileTextStore(file);
        textStore.setSource(new PdfTextSource());
        configure(new LogcatListener(), textStore);
        getCorpus().handleEvent(this.context);

        // param: min count, window (in millis), and min score
        getCorpus().setPruneThreshold(getLimit());
        getCorpus().setLearningMode(CorpusBase.LearningMode.VeryConservative);
        getCorpus().setCoolingParams(MIN_COUNT, WINDOW_MILLIS, MIN_SCORE);
        getCorpus().coolAll();
        getCorpus().prune();
    }


    @Override
    protected CorpusBase getCorpus() {
        // Creates a private corpus rather than using AndroidCorpus.getInstance, so state is not
        // shared with the singleton.
        if (corpus == null) {
            corpus = new AndroidCorpus();
        }
        return corpus;
    }

    @Override
    protected int getLimit() {
        return 3;
    }
}
