/*
 * Keeps, for each category name, an embryo lexicon, a mature lexicon and one learning cache wired
 * to both, all created on first use inside synchronized(logTag). Learned text goes through
 * learnTerm to the category's cache. close() finishes and persists every cache, then merges each
 * embryo into its mature lexicon, notifies the listener, clears the embryo and writes the mature
 * lexicons to the store. Scores are mature-lexicon hits per half text length. loadMemoryCache
 * restores mature lexicons from a category index and copies their entries into the LoggedCorpus
 * term table, while coolAll ages hit counts with a CoolingModel.
 */
package com.lornerex.solution.cortex;

import android.util.Log;

import com.lornerex.solution.SolutionBase;
import com.lornerex.solution.android.LoggedCorpus;
import com.lornerex.solution.text.TextStore;
import com.lornerex.solution.text.TextUtils2;

import mk.advanced.computing.cooling.CoolingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class CorpusBase extends SolutionBase {

    /**
     * Presets chosen through setLearningMode; each one sets the two hit thresholds before calling
     * its subclass hook.
     */
    public enum LearningMode {
        Aggressive, General, Conservative, VeryConservative
    }

    /**
     * Full-width brackets and corner quotes, the ideographic space and the no-break space.
     */
    public static final String[] bracketChars = {"【", "】", "\u3000", "\u00a0", "「", "」"};
    /**
     * Full-width and ASCII separators, plus the newline.
     */
    public static final String[] punctuationChars = {"，", "。", "？", "！", "丶", "、", ":", ";", ",", "\n"};

    // unicode blocks used to filter text per script
    public static Set<Character.UnicodeBlock> cjkBlocks = new HashSet<Character.UnicodeBlock>() {
        {
            // The sets overlap: CJK_COMPATIBILITY is also in japaneseBlocks and
            // CJK_SYMBOLS_AND_PUNCTUATION is also in koreanBlocks, so a character from either
            // block passes both filters.
            add(Character.UnicodeBlock.CJK_COMPATIBILITY);
            add(Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS);
            add(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
            add(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT);
            add(Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT);
            add(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
            add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
            add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
            add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B);
            add(Character.UnicodeBlock.KANGXI_RADICALS);
            add(Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS);
        }
    };

    public static Set<Character.UnicodeBlock> latinBlocks = new HashSet<Character.UnicodeBlock>() {
        {
            // Only the first four Latin blocks are listed, so letters from later Latin blocks such
            // as Latin Extended Additional fall outside this set.
            add(Character.UnicodeBlock.BASIC_LATIN);
            add(Character.UnicodeBlock.LATIN_1_SUPPLEMENT);
            add(Character.UnicodeBlock.LATIN_EXTENDED_A);
            add(Character.UnicodeBlock.LATIN_EXTENDED_B);
        }
    };

    public static Set<Character.UnicodeBlock> japaneseBlocks = new HashSet<Character.UnicodeBlock>() {
        {
            // Holds kana plus shared width and enclosed forms; the unified ideographs are only in
            // cjkBlocks.
            add(Character.UnicodeBlock.HIRAGANA);
            add(Character.UnicodeBlock.KATAKANA);
            add(Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS);
            add(Character.UnicodeBlock.KANA_SUPPLEMENT);
            add(Character.UnicodeBlock.CJK_COMPATIBILITY);
            add(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS);
            add(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
        }
    };

    public static Set<Character.UnicodeBlock> koreanBlocks = new HashSet<Character.UnicodeBlock>() {
        {
            // Shares ENCLOSED_CJK_LETTERS_AND_MONTHS and HALFWIDTH_AND_FULLWIDTH_FORMS with
            // japaneseBlocks.
            add(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO);
            add(Character.UnicodeBlock.HANGUL_JAMO);
            add(Character.UnicodeBlock.HANGUL_JAMO_EXTENDED_A);
            add(Character.UnicodeBlock.HANGUL_JAMO_EXTENDED_B);
            add(Character.UnicodeBlock.HANGUL_SYLLABLES);
            add(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
            add(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS);
            add(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
        }
    };

    public static Set<Character.UnicodeBlock> thaiBlocks = new HashSet<Character.UnicodeBlock>() {
        {
            add(Character.UnicodeBlock.THAI);
        }
    };

    public final String categoryFile = "category_list.csv";
    private final String logTag = CorpusBase.class.getSimpleName();
    /**
     * Default for maxTerms, which becomes the prune interval of every lexicon created before
     * setCoolingParams changes it.
     */
    private final int lexiconCapacity = 500;
    private CorpusListener corpusListener;

    /**
     * These thresholds are copied into a PatternLearner only when getOrCreateCache builds it, so
     * changing them later leaves existing caches untouched.
     */
    private int embryoMinHits = 5;
    private int matureMinHits = 4;
    private int pruneThreshold = 5;
    private int maxTerms = lexiconCapacity;
    /**
     * baseTime and coolingRate stay 0 until setCoolingParams runs, and are passed unchanged to
     * CoolingModel.cool for every entry.
     */
    private long baseTime;
    private float coolingRate;

    /**
     * All three maps are keyed by category name and are read and filled only inside
     * synchronized(logTag).
     */
    private HashMap<String, LexiconCache> embryoCaches = new HashMap<>();
    private HashMap<String, Lexicon> embryoLexicons = new HashMap<>();
    private HashMap<String, Lexicon> matureLexicons = new HashMap<>();

    /**
     * Term table fed by loadMemoryCache through pushToStore.
     */
    private LoggedCorpus storage = new LoggedCorpus();

    public CorpusBase() {
    }

    public void handleEvent(Object object) {
    }

    /**
     * Order matters: the caches are finished and persisted before the embryo lexicons are merged
     * into the mature ones and the result is written.
     */
    public void close() {
        finishLearning();
        mergeAndSave();
    }

    public final void setLearningMode(LearningMode mode) {
        // Embryo/mature minimum hits are Aggressive 4/3, General 5/4, Conservative 6/4 and
        // VeryConservative 12/8, followed by the matching apply hook. Only caches created
        // afterwards use the new values.
        switch (mode) {
            case Aggressive:
                setEmbryoMinHits(4);
                setMatureMinHits(3);
                applyAggressive();
                break;
            case VeryConservative:
                setEmbryoMinHits(12);
                setMatureMinHits(8);
                applyVeryConservative();
                break;
            case General:
                setEmbryoMinHits(5);
                setMatureMinHits(4);
                applyGeneral();
                break;
            case Conservative:
                setEmbryoMinHits(6);
                setMatureMinHits(4);
                applyConservative();
                break;
            default:
                break;
        }
    }

    public LoggedCorpus getStorage() {
        // Hands out the same LoggedCorpus instance on every call.
        synchronized (logTag) {
            return storage;
        }
    }

    public void learn(String text) {
        // Learns into getDefaultCategory().
        learnTerm(text, getDefaultCategory());
    }

    public void learnTerm(String text, String category) {
        // A null, empty or whitespace-only category is rejected with a warning. Empty text passes
        // this check and is ignored by learnOnCategory, yet onTermsLearned is still called.
        if (TextUtils2.isEmpty(category) || TextUtils2.isEmpty(category.trim())) {
            getListener().warn(logTag, "learning for Empty category is not allowed");
            return;
        }

        learnOnCategory(text, category);
        onTermsLearned(text, category);
    }

    public float score(String text) {
        return scoreOnCategory(text, getDefaultCategory());
    }

    public float scoreOnCategory(String text, String category) {
        // Returns 0 for empty text or category. Example: "abcdef" gives termLength 3, so 3 mature
        // hits score 1.0; "abcde" gives 5 / 2 = 2 by integer division, so 3 hits score 1.5.
        // Scoring an unseen category also creates its empty lexicons through hitLexicon.
        float average = 0;
        if (TextUtils2.isEmpty(text) || TextUtils2.isEmpty(category)) {
            return average;
        }

        int hits = hitLexicon(text.trim(), category);

        // The length is taken before trimming, while the hits are counted on the trimmed text. A
        // one-character text still gives termLength 1, so the float division stays finite.
        int textLength = text.length();
        int termLength = Math.max(1, textLength / 2);
        average = (float) hits / (float) termLength;

        return average;
    }

    public String[] splitTerms(String text) {
        // Matching uses the mature lexicon of the default category only.
        Lexicon mature = getMature(getDefaultCategory());
        return mature.matchingWords(text);
    }

    public void mergeAndSave() {
        // Merging first means the saved lexicons already hold the embryo terms.
        mergeLexicon();
        saveMemoryCache();
    }

    public void setCoolingParams(int maxTerms, long baseTime, float coolingRate) {
        // Only lexicons created after this call get the new maxTerms as their prune interval;
        // baseTime and coolingRate are read on each coolAll.
        this.maxTerms = maxTerms;
        this.baseTime = baseTime;
        this.coolingRate = coolingRate;
    }

    public int prune() {
        // Returns the total number of entries removed across all mature lexicons.
        return pruneLowHit();
    }

    public void coolAll() {
        // Works on a snapshot array of the mature category names.
        String[] categories = getMatureCategories();
        for (String category : categories) {
            coolCategory(category);
        }
    }

    public String[] getCategories() {
        return getMatureCategories();
    }

    public CorpusBase.CorpusListener getCorpusListener() {
        return corpusListener;
    }

    public void setListener(CorpusListener listener) {
        this.corpusListener = listener;
    }

    protected int getEmbryoMinHits() {
        return embryoMinHits;
    }

    protected void setEmbryoMinHits(int embryoMinHits) {
        this.embryoMinHits = embryoMinHits;
    }

    protected int getMatureMinHits() {
        return matureMinHits;
    }

    protected void setMatureMinHits(int matureMinHits) {
        this.matureMinHits = matureMinHits;
    }

    public void setPruneThreshold(int pruneThreshold) {
        this.pruneThreshold = pruneThreshold;
    }

    protected int hitLexicon(final String text, String category) {
        // Embryo hits are only logged, and the result is the mature count alone. When that count
        // is positive and a listener is set, the listener receives the text as split by
        // splitTerms.
        getListener().verbose(logTag, "hitLexicon() " + text + " on category:" + category);

        Lexicon embryoLexicon = getEmbryo(category);
        int hitNumberInEmbryo = embryoLexicon.hitLexicon(text);

        Lexicon matureLexicon = getMature(category);
        int hitNumberInMature = matureLexicon.hitLexicon(text);

        getListener().verbose(logTag, "embryo Hits:" + hitNumberInEmbryo);
        getListener().verbose(logTag, "mature Hits:" + hitNumberInMature);

        // callback categories
        if (hitNumberInMature > 0 && null != getCorpusListener()) {
            String[] terms = splitTerms(text);
            getCorpusListener().onCategoriesChanged(terms);
        }

        return hitNumberInMature;
    }

    private void learnOnCategory(String text, String category) {
        // The embryo hit count is only logged; the text itself is handed to the category's cache,
        // which is created on first use.
        if (TextUtils2.isEmpty(text) || TextUtils2.isEmpty(category)) {
            return;
        }

        getListener().verbose(logTag, "learnOnCategory() " + text + ", category:" + category);

        Lexicon embryo = getEmbryo(category);
        int hits = embryo.hitLexicon(text);
        getListener().verbose(logTag, "embryo Hits:" + hits);

        LexiconCache cache = getOrCreateCache(category);
        cache.learn(text);
    }

    private void finishLearning() {
        // Every category that has a cache is finished and then persisted, in that order.
        getListener().debug(logTag, "finishLearning()");
        String[] categories = getCacheCategories();
        for (String category : categories) {
            LexiconCache cache = getOrCreateCache(category);
            cache.finish();
            cache.persist();
        }
    }

    protected int pruneLowHit() {
        getListener().debug(logTag, "pruneLowHit");
        int removeNumber = 0;
        String[] categories = getMatureCategories();
        for (String category : categories) {
            Lexicon lexicon = getMature(category);
            removeNumber += lexicon.pruneLowHits();
        }
        return removeNumber;
    }

    protected LexiconCache getOrCreateCache(String category) {
        // The new PatternLearner receives the same embryo and mature Lexicon objects held in the
        // maps, so whatever it writes is what merge, save and scoring see. Calling getEmbryo and
        // getMature here re-enters the logTag monitor, which Java allows for the same thread.
        synchronized (logTag) {
            if (null == embryoCaches.get(category)) {
                PatternLearner cache = new PatternLearner(getEmbryoMinHits(), getMatureMinHits());
                cache.setListener(getListener());
                cache.setEmbryo(getEmbryo(category));
                cache.setMature(getMature(category));
                embryoCaches.put(category, cache);
            }
            return embryoCaches.get(category);
        }
    }

    protected Lexicon getEmbryo(String category) {
        // Both lexicon getters create on first request, so any lookup, even a score, registers the
        // category.
        synchronized (logTag) {
            if (null == embryoLexicons.get(category)) {
                Lexicon embryo = new Lexicon(category);
                embryo.setPruneInterval(maxTerms);
                embryo.setListener(getListener());
                embryoLexicons.put(category, embryo);
            }
            return embryoLexicons.get(category);
        }
    }

    protected Lexicon getMature(String category) {
        synchronized (logTag) {
            if (null == matureLexicons.get(category)) {
                Lexicon mature = new Lexicon(category);
                mature.setPruneInterval(maxTerms);
                mature.setListener(getListener());
                matureLexicons.put(category, mature);
            }
            return matureLexicons.get(category);
        }
    }

    protected String[] getMatureCategories() {
        // The key set is copied into a new array under the lock, so callers can loop over it while
        // the maps change.
        synchronized (logTag) {
            return matureLexicons.keySet().toArray(new String[0]);
        }
    }

    protected String[] getEmbryoCategories() {
        synchronized (logTag) {
            return embryoLexicons.keySet().toArray(new String[0]);
        }
    }

    protected String[] getCacheCategories() {
        synchronized (logTag) {
            return embryoCaches.keySet().toArray(new String[0]);
        }
    }

    protected void loadMemoryCache() {
        // The index stored under getLexiconFileName() holds one category per line. Each non-empty
        // line is also the key under which that category's lexicon text is read. Entries are added
        // to the existing mature lexicon, and then the whole lexicon is copied into the term
        // table.
        TextStore store = getStore();
        String metaData = store.read(getLexiconFileName());
        String[] lines = metaData.split("\n");

        for (String line : lines) {
            if (TextUtils2.isEmpty(line)) {
                continue;
            }

            String lexiconCSV = store.read(line);
            String category = line;

            getListener().verbose(logTag, "loadMemoryCache() category (" + category + ")");
            getListener().verbose(logTag, "  lexicon rawData:\n" + lexiconCSV);

            Lexicon mature = getMature(category);
            mature.setName(category);
            loadLexiconLines(lexiconCSV, mature);

            LoggedCorpus storage = getStorage();
            pushToStore(storage, mature);
        }

        getListener().info(logTag, " loadMemoryCache categories:" + getCategories().length);
    }

    protected void saveMemoryCache() {
        // Every mature category is listed in the index, but saveLexicon writes nothing for an
        // empty lexicon, so no text is stored under that name on this pass.
        String[] categories = getMatureCategories();
        saveCategoryList(categories);

        for (String category : categories) {
            getListener().info(logTag, "saveMemoryCache() category (" + category + ")");
            Lexicon lexicon = getMature(category);
            lexicon.sortEntriesByTime();
            saveLexicon(category, lexicon);
        }

        getListener().info(logTag, " saveMemoryCache categories:" + categories.length);
    }

    private void loadLexiconLines(String lexiconLines, Lexicon mature) {
        // Each line is the describe() text of one entry, as written by saveLexicon. Text made only
        // of newlines, such as "\n\n", splits to zero lines, which the length check covers. After
        // adding, the entries are reordered by hit count.
        if (TextUtils2.isEmpty(lexiconLines)) {
            return;
        }
        String[] lines = lexiconLines.split("\n");
        if (lines.length > 0) {
            for (String line : lines) {
                LexiconEntry entry = new LexiconEntry();
                entry.parse(line);
                mature.addIfNotExact(entry);
            }

            mature.reorderByHitCount();
            mature.dumpLexicon();
        }
    }

    private void pushToStore(LoggedCorpus storage, Lexicon lexicon) {
        // Each entry becomes one term-table row of hit count, word and the lexicon's name as
        // category.
        synchronized (logTag) {
            if (lexicon.getEntries().size() > 0) {
                String category = lexicon.getName();

                for (LexiconEntry entry : lexicon.getEntries()) {
                    storage.getTermTable().insert(entry.getHits(), entry.getWord(), category);
                }
            } else {
                getListener().warn(logTag, "lexicon is empty !" + " ->" + lexicon.getName());
            }
        }
    }

    /**
     * Merge, notify, then clear. Notification has to happen before clear, or the listener would
     * see no entries.
     */
    protected void mergeLexicon() {
        // Every embryo category gets a mature lexicon through getMature, so after a merge it is
        // also listed by saveMemoryCache.
        getListener().info(logTag, "mergeLexicon()");

        // category merge
        String[] categories = getEmbryoCategories();
        for (String category : categories) {
            Lexicon embryo = getEmbryo(category);
            Lexicon mature = getMature(category);

            mature.mergeLexicon(embryo);
            notifyNewTerms(embryo);
            int cleanUp = embryo.clear();
            getListener().info(logTag, category + " embryo.clean " + cleanUp);
        }
    }

    private void notifyNewTerms(Lexicon lexicon) {
        // Every entry of the given lexicon is reported under the lexicon's name; nothing is sent
        // when no listener is set.
        getListener().info(logTag, "notifyNewTerm() " + lexicon.getName());
        String category = lexicon.getName();
        ArrayList<LexiconEntry> entries = lexicon.getEntries();

        if (null != getCorpusListener()) {
            for (LexiconEntry entry : entries) {
                String term = entry.getWord();
                getCorpusListener().onNewTerm(term, category);
            }
        }
    }

    private void saveCategoryList(String[] categories) {
        // Writes one name per line with a trailing newline, skipping empty names, under the same
        // key that loadMemoryCache reads.
        StringBuilder categoriesBuilder = new StringBuilder();

        for (String category : categories) {
            if (TextUtils2.isEmpty(category)) {
                continue;
            }

            categoriesBuilder.append(category);
            categoriesBuilder.append("\n");
        }

        String categoriesCSV = categoriesBuilder.toString();
        TextStore memoryStore = getStore();
        String fileName = getLexiconFileName();
        memoryStore.write(fileName, categoriesCSV);
    }

    private void saveLexicon(String category, Lexicon lexicon) {
        // Stores one describe() line per entry under the category name, which is how
        // loadMemoryCache finds it from the index line.
        if (lexicon == null || lexicon.getEntries().size() == 0) {
            return;
        }

        synchronized (logTag) {
            ArrayList<LexiconEntry> entries = lexicon.getEntries();
            StringBuilder lexiconBuilder = new StringBuilder();
            for (LexiconEntry entry : entries) {
                String line = entry.describe();
                lexiconBuilder.append(line);
                lexiconBuilder.append("\n");
            }

            String lexiconCSV = lexiconBuilder.toString();
            TextStore memoryStore = getStore();
            memoryStore.write(category, lexiconCSV);
            getListener().verbose(logTag, "(" + category + ") saved lexicon:\n" + lexiconCSV);
        }
    }

    private void coolCategory(final String category) {
        // All entries share one timestamp. The float from CoolingModel.cool is truncated by the
        // int cast, so 3.9 becomes 3. Logging goes to android Log directly rather than the
        // listener.
        Lexicon mature = getMature(category);
        if (mature.getEntries().isEmpty()) {
            return;
        }
        Log.d(logTag, "Cooling Hit Numbers on " + category);
        long now = System.currentTimeMillis();
        CoolingModel model = new CoolingModel();

        for (LexiconEntry entry : mature.getEntries()) {
            int oldHits = entry.getHits();
            float newHits = model.cool(oldHits, entry.getLastHitTime(), now, coolingRate, baseTime);
            entry.setHits((int) newHits);
            Log.d(logTag, "[" + entry.getWord() + "]" + oldHits + " -> " + newHits);
        }
    }

    /**
     * Called after every learnTerm call that passes the category check.
     */
    protected abstract void onTermsLearned(String words, String category);

    protected abstract void applyAggressive();

    protected abstract void applyGeneral();

    protected abstract void applyConservative();

    protected abstract void applyVeryConservative();

    /**
     * Key of the category index used by loadMemoryCache and saveCategoryList.
     */
    protected abstract String getLexiconFileName();

    /**
     * Category used by learn, score and splitTerms.
     */
    protected abstract String getDefaultCategory();

    public interface CorpusListener {

        /**
         * Sent once per embryo entry during mergeLexicon.
         */
        void onNewTerm(String term, String category);

        /**
         * Sent from hitLexicon with the split terms when the text hits the mature lexicon.
         */
        void onCategoriesChanged(String[] terms);
    }
}
