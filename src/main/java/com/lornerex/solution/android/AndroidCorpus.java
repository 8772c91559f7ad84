/*
 * Android corpus that builds its text storage from an Android Context. handleEvent creates a file
 * store under the app's files directory and gives it a PDF text source. It then routes logs to
 * logcat, selects General learning mode and loads the memory cache. Each learning-mode hook sets
 * the embryo and mature minimum hit counts. scoreOnCategory scales a keyword's lexicon hits by
 * half its length. getInstance gives a lazily created shared instance, though the constructor is
 * public and other code may create its own.
 */
package com.lornerex.solution.android;

import android.content.Context;

import com.lornerex.solution.cortex.CorpusBase;
import com.lornerex.solution.text.TextUtils2;

import java.io.File;

public class AndroidCorpus extends CorpusBase {

    private final static  String TAG = AndroidCorpus.class.getSimpleName();
    private static AndroidCorpus instance;

    public static AndroidCorpus getInstance() {
        // TAG is a static final string, so every caller locks the same object and only one
        // instance is created.
        synchronized (TAG) {
            if (instance == null) {
                instance = new AndroidCorpus();
            }
        }
        return instance;
    }

    public AndroidCorpus() {
        // Field initializers run before the constructor body, so loggingListener is already set
        // when it is passed here.
        setListener(loggingListener);
    }

    @Override
    public void handleEvent(Object context) throws IllegalArgumentException {
        // The parent handler receives the argument before the null check below.
        super.handleEvent(context);

        if (context == null) {
            throw new IllegalArgumentException("context is Null");
        }

        // The argument must be an Android Context; any other type fails on this cast.
        File file = ((Context)context).getFilesDir();
        FileTextStore textStore = new FileTextStore(file);
        textStore.setSource(new PdfTextSource());
        configure(new LogcatListener(), textStore);
        setLearningMode(LearningMode.General);
        loadMemoryCache();
    }

    @Override
    protected void applyAggressive() { }

    @Override
    protected void applyGeneral() {
        setEmbryoMinHits(5);
        setMatureMinHits(4);
    }

    @Override
    protected void applyConservative() {
        setEmbryoMinHits(6);
        setMatureMinHits(4);
    }

    @Override
    protected void applyVeryConservative() {
        setEmbryoMinHits(12);
        setMatureMinHits(8);
    }


    @Override
    protected String getLexiconFileName() {
        return "category_list.csv";
    }

    @Override
    protected String getDefaultCategory() {
        return "all";
    }

    @Override
    protected void onTermsLearned(String term, String newCategory) { }

    @Override
    public float scoreOnCategory(String keyword, String category) {
        float score = 0f;

        if (!TextUtils2.isEmpty(keyword) && keyword.length() >= 2) {

            String binding = keyword.trim();

            float bindingScore = hitLexicon(binding, category);
            // The untrimmed length goes through integer division, and the length check above keeps
            // the divisor at least 1. For example, "cat" gives 3 / 2 = 1 and returns all its hits,
            // while " cat" gives 4 / 2 = 2 and halves them.
            score = bindingScore / (keyword.length() / 2);
        }

        return score;
    }

    private CorpusListener loggingListener = new CorpusListener() {
        @Override
        public void onNewTerm(String term, String category) {
            getListener().update(TAG, "onNewTermDiscovered() [" + term + "] on " + category);
        }

        @Override
        public void onCategoriesChanged(String[] categories) {
            getListener().update(TAG, "onTermHit() words:" + categories.length);
        }
    };
}
