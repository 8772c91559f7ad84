/*
 * Trains a shared CommerceWordSmart learner with keywords, either alone or paired with a category,
 * and resets it after every learningConfig.getCount() trainings. The learner's callbacks go first
 * to an outer listener, a no-op when none is set, and then to smartListener. smartListener records
 * discoveries in per-category stacks and counts, records hits, recomputes the scored pair words
 * and sends tracking events. The maps and pair list are shared with callers of the flush and query
 * methods and guarded by lock. setConfig should come before init so the learning mode is picked
 * up, and before any trainCorpus call.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.provider.TrackingManager;
import com.drabevel.NamedCount;
import com.drabevel.ScoredTerm;
import com.smart.CommerceWordSmart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class KeywordTrainer {
    private static KeywordTrainer instance;

    private static final String tag = KeywordTrainer.class.getSimpleName();

    private Context context;
    private final Object lock = new Object();
    private KeywordListener learnListener;
    private LearningSettings learningConfig;

    //  分類訓練
    private HashMap<String, Stack<String>> recentKeywordsByCategory = new HashMap<>();

    // 紀錄詞彙統計次數 /key
    private HashMap<String, TimedWordCount> keywordHits = new HashMap<>();

    // 紀錄詞彙發現次數, 累積次數
    private HashMap<String, TimedWordCount> keywordDiscoveries = new HashMap<>();

    // 學習到的詞彙分數
    private List<ScoredTerm> pairWordsList = new ArrayList<>();

    /**
     * Trainings since the learner was last reset; goes back to 0 when it reaches
     * learningConfig.getCount().
     */
    private int trainingCount = 0;

    private static CommerceWordSmart wordSmart;

    private KeywordTrainer() {
    }

    public static KeywordTrainer getInstance() {
        if (instance == null) {
            instance = new KeywordTrainer();
        }
        return instance;
    }

    /**
     * The mode defaults to Conservative and takes the configured mode only if setConfig ran
     * earlier.
     */
    private void initCommerceWordSmart() {
        wordSmart = CommerceWordSmart.getInstance();
        wordSmart.init(instance.context);
        CommerceWordSmart.LearningMode mode = CommerceWordSmart.LearningMode.Conservative;

        if (null != learningConfig) {
            mode = learningConfig.getLearningMode();
        }
        wordSmart.setLearningMode(mode);
        wordSmart.setListener(new CommerceWordSmart.Listener() {
            @Override
            public void onPairLearned(String term, String category) {
                App.logDebug(tag, "CommerceWordSmart.onNewTermDiscovered() " + term + ", category:" + category);
                // Each callback reaches the outer listener first and then smartListener, so outer
                // code sees a term before it is recorded here.
                getLearnListener().onTermDiscovered(term, category);
                getSmartListener().onTermDiscovered(term, category);
            }

            @Override
            public void onWordsLearned(String[] terms) {
                App.logDebug(tag, "CommerceWordSmart.onTermHit() Total:" + terms.length);
                getLearnListener().onTermsHit(terms);
                getSmartListener().onTermsHit(terms);
            }
        });
        int decayedCount = wordSmart.getLearnedCount();
        App.logDebug(tag, "decayed words:" + decayedCount);
    }

    private void setupDefaults() {
    }

    public void init(Context context) {
        this.context = context;
        setupDefaults();
        initCommerceWordSmart();
    }

    public void onAppCreate() {
        App.logDebug(tag, "onAppCreate()");
        onSessionBegin();
    }

    /**
     * clearState empties the discovery counts and pair words, but keywordHits and the per-category
     * stacks survive a session change.
     */
    public void onSessionBegin() {
        App.logDebug(tag, "onSessionBegin()");
        clearState();
    }

    public void onSessionEnd() {
        App.logDebug(tag, "onSessionEnd()");
        clearState();
    }

    public void onAppDestroy() {
        App.logDebug(tag, "onAppDestroy()");
        onSessionEnd();

        // wordSmart is static and set only in init, so the null check covers destroy before init.
        if (wordSmart != null) {
            wordSmart.reset();
        }
    }

    public void setConfig(LearningSettings config) {
        this.learningConfig = config;
    }

    public void trainCorpus(String category, String keyword) {
        App.logDebug(tag, "training() " + keyword + ", category:" + category);
        // An empty keyword is ignored entirely and does not advance trainingCount. An empty
        // category trains the single word; otherwise the keyword-category pair is trained.
        if (!TextUtils.isEmpty(keyword)) {
            // 訓練
            if (TextUtils.isEmpty(category)) {
                wordSmart.learn(keyword);
            } else {
                wordSmart.learnPair(keyword, category);
            }

            //   TEST: dump 熟悉度
            trainingCount += 1;

            // The familiarity value is only logged and not otherwise used.
            double familiarity;
            if (TextUtils.isEmpty(category)) {
                familiarity = wordSmart.getWordWeight(keyword);
            } else {
                familiarity = wordSmart.getPairWeight(keyword, category);
            }
            App.logDebug(tag, "  familiarity:" + familiarity);

            // learningConfig must be set or this throws; with getCount() of 1 or less,
            // wordSmart.reset() runs on every training call.
            if (trainingCount >= learningConfig.getCount()) {
                App.logDebug(tag, "  CorpusTrainingCount " + trainingCount + " reach Apply Interval");
                trainingCount = 0;
                wordSmart.reset();
                App.logDebug(tag, "  isFinishLearning ");
            }
        }
    }

    public List<String> flushRecentKeywordDiscovery(String category) {
        App.logDebug(tag, "flushRecentKeywordDiscovery() " + category);
        List<String> flushedList = new ArrayList<>();

        // key:default for no-category key word
        String key = TextUtils.isEmpty(category) ? "all" : category;
        // Popping empties the stack newest first, so pushes of a, b, c come back as c, b, a. An
        // unknown category yields an empty list.
        Stack<String> stack = getStack(key);
        if (stack != null) {
            while (!stack.isEmpty()) {
                flushedList.add(stack.pop());
            }
        }
        return flushedList;
    }

    public List<TimedWordCount> flushRecentKeywordHits() {
        App.logDebug(tag, "flushRecentKeywordHit()");
        // Draining empties keywordHits, so each hit is returned once. The sort puts the most
        // recently updated count first, and Collections.sort is stable, so equal timestamps keep
        // their drained order.
        List<TimedWordCount> flushedList = drainHits();

        Collections.sort(flushedList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareTimestamps((TimedWordCount) lhs, (TimedWordCount) rhs);
            }

            public int compareTimestamps(TimedWordCount t1, TimedWordCount t2) {
                int rc = 0;
                if (t1.getTimestamp() > t2.getTimestamp()) {            // newest
                    rc = -1;
                } else if (t1.getTimestamp() < t2.getTimestamp()) {
                    rc = 1;
                }
                return rc;
            }
        });

        return flushedList;
    }

    public List<ScoredTerm> getPairWordsList() {
        // Returns a new list, so callers can add or remove entries without touching pairWordsList,
        // though the ScoredTerm objects are shared.
        List<ScoredTerm> tuples = new ArrayList<>();
        tuples.addAll(pairWordsList);
        return tuples;
    }

    //    Check any Recent Keywords Entry for the category..
    public boolean hasRecentKeywords(String category) {
        // key:default for no-category key word
        String key = TextUtils.isEmpty(category) ? "all" : category;
        Stack<String> stack = getStack(key);
        return stack != null && !stack.isEmpty();
    }

    private KeywordListener getLearnListener() {
        // Falls back to the no-op listener, so callbacks never have to check for null.
        return learnListener == null ? noopListener : learnListener;
    }

    private KeywordListener getSmartListener() {
        return smartListener;
    }

    public interface KeywordListener {

        void onTermDiscovered(String term, String category);

        void onTermsHit(String[] terms);
    }

    private Stack<String> getStack(String category) {
        synchronized (lock) {
            return recentKeywordsByCategory.get(category);
        }
    }

    private Stack<String> createStack(String category) {
        Stack<String> stack = new Stack<>();
        synchronized (lock) {
            recentKeywordsByCategory.put(category, stack);
        }
        return stack;
    }

    /**
     * The stack is keyed by category, but the count is keyed by keyword alone. The same keyword
     * found in two categories therefore adds to one count.
     */
    public void recordDiscovery(String keyword, String category) {
        // key:default for no-category key word
        category = TextUtils.isEmpty(category) ? "all" : category;
        Stack<String> stack = getStack(category);
        stack = (stack == null) ? createStack(category) : stack;
        stack.push(keyword);
        synchronized (lock) {
            countWord(keywordDiscoveries, keyword);
        }
    }

    private void recordHits(String[] terms) {
        synchronized (lock) {
            for (String term : terms) {
                countWord(keywordDiscoveries, term);
                countWord(keywordHits, term);
            }
        }
    }

    /**
     * A new entry starts at 0 and is raised to 1 at once. setCount also refreshes the entry's
     * timestamp. Callers hold lock around this.
     */
    private void countWord(HashMap<String, TimedWordCount> countMap, String term) {
        TimedWordCount hit = countMap.get(term);
        if (hit == null) {
            hit = new TimedWordCount(term, 0);
            countMap.put(term, hit);
        }

        hit.setCount(hit.getCount() + 1);
    }

    /**
     * Copies references to the live TimedWordCount entries, so later count changes show through
     * the copy.
     */
    private ArrayList<NamedCount> snapshotDiscoveries() {

        ArrayList<NamedCount> copy = new ArrayList<>();
        synchronized (lock) {
            for (String key : keywordDiscoveries.keySet()) {
                copy.add(keywordDiscoveries.get(key));
            }
        }

        return copy;
    }

    // 取出並清空詞彙命中紀錄
    private List<TimedWordCount> drainHits() {
        List<TimedWordCount> drained = new ArrayList<>();
        synchronized (lock) {
            for (String key : keywordHits.keySet()) {
                drained.add(keywordHits.get(key));
            }
            keywordHits.clear();
        }
        return drained;
    }

    private void clearState() {
        synchronized (lock) {
            keywordDiscoveries.clear();
            pairWordsList.clear();
        }
    }

    /**
     * Returns 0 for an empty list.
     */
    private int maxCount(ArrayList<NamedCount> list) {
        int maxCount = 0;

        for (NamedCount namedCount : list) {
            maxCount = maxCount < namedCount.getCount() ? namedCount.getCount() : maxCount;
        }

        return maxCount;
    }

    private void trackEvent(String action, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("content", content);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.MachineLearning.toString(), bundle);
    }

    private void applyTodayLearning() {

        //  計算實驗統計資訊
        ArrayList<NamedCount> namedCounts = snapshotDiscoveries();
        // The maximum is taken from the same snapshot given to the correlation step, so the
        // threshold matches the counts that produced the scores.
        int statsMax = maxCount(namedCounts);

        ArrayList<ScoredTerm> todayPairWords = wordSmart.calculateWordCorrelations(namedCounts, "today");

        // A null or empty result keeps the previous pair words.
        if (todayPairWords != null && !todayPairWords.isEmpty()) {
            replacePairWords(todayPairWords, statsMax);
        }
    }

    /**
     * The old list is cleared even when filtering then removes every new term, which leaves
     * pairWordsList empty.
     */
    private void replacePairWords(List<ScoredTerm> pairWords, int statsMax) {
        App.logDebug(tag, "setPairWordsList() baseCount:" + statsMax);

        synchronized (lock) {
            pairWordsList.clear();
        }

        addPairWords(pairWords, statsMax);
    }
    ///////////////////////////////////  PairWordsTuple 配對管理.  //////////////////////////////////

    private void addPairWords(List<ScoredTerm> pairWords, int statsMax) {
        App.logDebug(tag, "addPairWordsList() baseCount:" + statsMax);

        if (pairWords == null || pairWords.isEmpty()) {
            App.logWarning(tag, "PairWordsTuple List is Empty");
            return;
        }

        //   依分數排序.
        sortByScore(pairWords);

        //   依收藏次數..
        filterLowScore(pairWords, statsMax);

        synchronized (lock) {
            pairWordsList.addAll(pairWords);
        }

        dumpPairWords(pairWords);
    }

    private void dumpPairWords(List<ScoredTerm> pairWords) {
        App.logDebug(tag, "dump(PairWordsTuple) ");
        for (ScoredTerm tuple : pairWords) {
            App.logDebug(tag, " => pairWords:{" + tuple.toCsv() + "}");
        }
    }

    // 排序.
    private void sortByScore(List<ScoredTerm> pairWords) {
        //  排序, 最高分的在前面.
        Collections.sort(pairWords, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareScores((ScoredTerm) lhs, (ScoredTerm) rhs);
            }

            public int compareScores(ScoredTerm pw1, ScoredTerm pw2) {
                int rc = 0;
                if (pw1.getScore() > pw2.getScore()) {
                    rc = -1;
                } else if (pw1.getScore() < pw2.getScore()) {
                    rc = 1;
                }
                return rc;
            }
        });
    }

    // 過濾低分的項目.
    private void filterLowScore(List<ScoredTerm> sortedTuples, int statsMax) {
        if (sortedTuples == null || sortedTuples.isEmpty()) {
            return;
        }

        //   過濾低分項目.
        float threshold = thresholdFor(statsMax);
        App.logDebug(tag, "filterOutLowScore() threshold:" + threshold);
        for (int i = sortedTuples.size() - 1; i >= 0; i--) {
            ScoredTerm tuple = sortedTuples.get(i);
            if (tuple.getScore() < threshold) {
                sortedTuples.remove(tuple);
                App.logVerbose(tag, threshold + " >> skip low-score:" + tuple.toCsv());
            }
        }
    }

    /**
     * Scales the top discovery count by the configured ratio; requires learningConfig to be set.
     */
    private float thresholdFor(int statsMax) {
        return statsMax * learningConfig.getRatio();
    }

    /**
     * On each batch of hits, this listener records them, recomputes the pair words from all counts
     * so far, and then tracks them. The tracked content is comma-joined with a trailing comma, so
     * terms a and b become "a,b,".
     */
    private final KeywordListener smartListener = new KeywordListener() {
        @Override
        public void onTermDiscovered(String keyword, String category) {
            App.logDebug(tag, "onKeywordDiscovery() word:" + keyword + " on category:" + category);
            recordDiscovery(keyword, category);
            trackEvent("key_term_discovery", keyword);
        }

        @Override
        public void onTermsHit(String[] terms) {
            App.logDebug(tag, "onKeywordsHit() words:" + terms.length);
            recordHits(terms);
            StringBuilder sb = new StringBuilder();
            for (String term : terms) {
                App.logDebug(tag, "  Keyword Hit:" + term);
                sb.append(term).append(",");
            }

            applyTodayLearning();

            trackEvent("key_term_hit", sb.toString());
        }
    };

    private final KeywordListener noopListener = new KeywordListener() {
        @Override
        public void onTermDiscovered(String keyword, String category) {
            // NO-OP for Null Pattern Listener.
        }

        @Override
        public void onTermsHit(String[] terms) {
            // NO-OP for Null Pattern Listener.
        }
    };
}
