/*
 * Wraps the shared AndroidCorpus behind one process-wide instance that learns terms from text,
 * scores them and relays the corpus's learning callbacks to a single Listener. init must run
 * before learning, since it hands the corpus its context, learning mode and cooling parameters.
 * Text passes through separator replacement, and for whole-text learning also custom symbol
 * removal, before reaching the corpus. Correlations are computed by indexing term counts into the
 * corpus's TF-IDF calculator under a seed term and then scoring every pair of terms.
 */
package com.smart;

import android.content.Context;
import android.util.Log;

import com.lornerex.solution.android.AndroidCorpus;
import com.lornerex.solution.android.CoOccurrenceCorpus;
import com.lornerex.solution.cortex.CorpusBase;
import com.lornerex.solution.ir.TfIdfCalculator;
import com.lornerex.solution.text.TextUtils2;
import com.drabevel.NamedCount;
import com.drabevel.ScoredTerm;

import java.util.ArrayList;
import java.util.List;

public class CommerceWordSmart
{
    private static final String TAG = CommerceWordSmart.class.getSimpleName();

    private static CommerceWordSmart instance;
    /**
     * These three values are passed together to setCoolingParams in init; the interval is one day,
     * 86,400,000 ms.
     */
    private final int corpusLimit = 500;
    private final long learningIntervalMs = 24 * 60 * 60 * 1000L;
    private final float learningThreshold = 0.01f;
    /**
     * Each of these symbols is replaced by a space before whole-text learning, so it splits words
     * like a separator.
     */
    private final String[] customSymbols = new String[]{"『", "』", "☆", "/", "±"};

    private Context context;
    private AndroidCorpus corpus;
    private CoOccurrenceCorpus engine;
    private Listener listener;

    /**
     * Forwards new-term and category events from the corpus unchanged to the listener set through
     * setListener.
     */
    private CorpusBase.CorpusListener corpusListener = new CorpusBase.CorpusListener()
    {
        @Override
        public void onNewTerm(String word1, String word2)
        {
            listener.onPairLearned(word1, word2);
        }

        @Override
        public void onCategoriesChanged(String[] categories)
        {
            listener.onWordsLearned(categories);
        }
    };

    public static CommerceWordSmart getInstance()
    {
        // The check and creation happen under one lock so concurrent first calls build only one
        // instance.
        synchronized (TAG)
        {
            if (instance == null)
            {
                instance = new CommerceWordSmart();
            }
        }

        return instance;
    }

    private CommerceWordSmart()
    {
        // The corpus listener is attached at construction, before any listener of this class has
        // been set.
        this.corpus = AndroidCorpus.getInstance();
        corpus.setListener(corpusListener);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public void init(Context context)
    {
        this.context = context;
        // General mode is set here as the starting mode; setLearningMode can change it later.
        corpus.handleEvent(context);
        corpus.setLearningMode(CorpusBase.LearningMode.General);
        corpus.setCoolingParams(corpusLimit, learningIntervalMs, learningThreshold);
        engine = new CoOccurrenceCorpus(this.context);
    }

    public void setLearningMode(LearningMode learningMode)
    {
        // Each public mode maps one-to-one onto the corpus mode of the same name.
        switch (learningMode)
        {
            case Aggressive:
                corpus.setLearningMode(CorpusBase.LearningMode.Aggressive);
                break;
            case General:
                corpus.setLearningMode(CorpusBase.LearningMode.General);
                break;
            case Conservative:
                corpus.setLearningMode(CorpusBase.LearningMode.Conservative);
                break;
            case VeryConservative:
                corpus.setLearningMode(CorpusBase.LearningMode.VeryConservative);
                break;
        }
    }

    public void learn(String inputText)
    {
        Log.d(TAG, "learning() " + inputText);
        String filtered = TextUtils2.replaceSeparators(inputText);
        Log.d(TAG, "learning() filtered:" + filtered);
        // replace the pre-defined symbols with spaces
        filtered = TextUtils2.replaceEach(filtered, customSymbols, " ");
        Log.d(TAG, "learning() customization filtered:" + filtered);
        corpus.learn(filtered);
    }

    public void learnPair(String text, String category)
    {
        String filtered = TextUtils2.replaceSeparators(text);
        corpus.learnTerm(filtered, category);
    }

    public float getWordWeight(String keyword)
    {
        return corpus.score(keyword);
    }

    public float getPairWeight(String keyword, String category)
    {
        return corpus.scoreOnCategory(keyword, category);
    }

    public ArrayList<ScoredTerm> calculateWordCorrelations(List<NamedCount> namedCounts, String seedTerm)
    {
        Log.d(TAG, "calculateWordCorrelations() " + seedTerm);
        ArrayList<ScoredTerm> scoredTerms = new ArrayList<>();

        // A pair needs at least two terms, so null or one-term input yields an empty list.
        if(namedCounts == null || 2 > namedCounts.size())
        {
            return scoredTerms;
        }

        String[] terms = new String[namedCounts.size()];
        for (int i = 0; i < terms.length; i++)
        {
            terms[i] = namedCounts.get(i).getName();
        }

        final TfIdfCalculator idf = corpus.getStorage().getCalculator();
        for (NamedCount namedCount : namedCounts)
        {
            // All counts are indexed before any scoring so each score sees the full set under the
            // same seed term.
            idf.indexTerm(namedCount.getCount(), namedCount.getName(), seedTerm);
        }

        // Pairs are taken once each with i below j: four terms give six pairs.
        for (int i = 0; i < terms.length; i++)
        {
            for (int j = i + 1; j < terms.length; j++)
            {
                String term1 = terms[i];
                String term2 = terms[j];
                // After the swap term2 is at least as long as term1; on equal lengths the earlier
                // term ends up second.
                if (term1.length() >= term2.length())
                {
                    String tmp = term1;
                    term1 = term2;
                    term2 = tmp;
                }

                // the longer term goes first
                final float score = idf.score(term2, term1, seedTerm);
                final boolean nan = Float.isNaN(score);

                // NaN scores are dropped, so the list can hold fewer entries than there are pairs.
                if (!nan)
                {
                    scoredTerms.add(new ScoredTerm(term2, term1, score, seedTerm));
                }
            }
        }
        return scoredTerms;
    }


    public int getLearnedCount()
    {
        // Cooling runs before pruning, and the count returned is whatever prune reports.
        corpus.coolAll();
        return corpus.prune();
    }

    public void reset()
    {
        // Only the corpus is closed; the singleton and its listener stay in place.
        corpus.close();
    }

    public enum LearningMode
    {
        Aggressive,
        General,
        Conservative,
        VeryConservative
    }

    public interface Listener
    {
        void onPairLearned(String word1, String word2);
        void onWordsLearned(String[] words);
    }
}
