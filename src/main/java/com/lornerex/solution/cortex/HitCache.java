/*
 * Base for LexiconCache learners. It keeps a word-to-frequency map and a hit counter guarded by
 * synchronized(tag), plus the embryo and mature Lexicon references a caller sets. Subclasses cut
 * text down to a script with filterByBlocks, slice it with generateNgrams and tally the pieces
 * with countWord. They then drop rare pieces with pruneWords, rank the rest with sortedTerms and
 * push accepted words into the embryo with addTerm. shouldCool ties a periodic step to the hit
 * counter and coolingInterval.
 */
package com.lornerex.solution.cortex;

import com.lornerex.solution.SolutionBase;
import com.lornerex.solution.text.TextUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class HitCache extends SolutionBase implements LexiconCache {

    private final String tag = HitCache.class.getSimpleName();

    private Lexicon embryo;

    private Lexicon mature;

    private HashMap<String, Integer> wordCounts = new HashMap<>();

    /**
     * Shared counter, read and written only through the synchronized accessors.
     */
    private int hitCount;

    private int maxHits;

    private int coolingInterval;

    /**
     * Argument order is the cooling interval first, then the maximum hits.
     */
    public HitCache(int coolingInterval, int maxHits) {
        setCoolingInterval(coolingInterval);
        setMaxHits(maxHits);
    }

    public void setEmbryo(Lexicon embryo) {
        this.embryo = embryo;
    }

    public Lexicon getEmbryo() {
        return embryo;
    }

    public void setMature(Lexicon mature) {
        this.mature = mature;
    }

    public Lexicon getMature() {
        return mature;
    }

    public void setCoolingInterval(int coolingInterval) {
        this.coolingInterval = coolingInterval;
    }

    public void setMaxHits(int maxHits) {
        this.maxHits = maxHits;
    }

    protected void increaseHitCount() {
        int hitCount = getHitCount();
        setHitCount(++hitCount);
    }

    protected void setHitCount(int hitCount) {
        synchronized (tag) {
            this.hitCount = hitCount;
        }
    }

    protected int getHitCount() {
        synchronized (tag) {
            return hitCount;
        }
    }

    protected int getCoolingInterval() {
        return coolingInterval;
    }

    protected int getMaxHits() {
        return maxHits;
    }

    protected UnicodeBlockDistribution createTerm(String raw) {
        return new UnicodeBlockDistribution(raw);
    }

    /**
     * the unused characters will be replaced by whitespace
     */
    protected String filterByBlocks(String s, Set<Character.UnicodeBlock> charBlocks) {
        StringBuilder refine = new StringBuilder();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);

            // Each UTF-16 char is looked up alone, so each half of a surrogate pair gets a
            // surrogate block and becomes a space. The output keeps the input length: "ab가"
            // filtered with koreanBlocks gives "  가".
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);

            // if target char is in blocks
            if (charBlocks.contains(block)) {
                refine.append(c);
            } else {
                refine.append(" ");
            }

        }

        if (refine.length() > 0) {
            return refine.toString();
        } else {
            return "";
        }
    }

    /**
     * Example: "abcd" with grams 2 to 3 gives ab, bc, cd, abc, bcd, grouped by size and then
     * position, with duplicates kept. A gram longer than the text makes endIndex negative and adds
     * nothing.
     */
    protected ArrayList<String> generateNgrams(String raw, int startGram, int endGram) {
        ArrayList<String> result = new ArrayList<>();
        if (raw.length() > 0) {
            int rawLength = raw.length();
            for (int gram = startGram; gram <= endGram; gram++) {
                int endIndex = rawLength - gram;
                for (int i = 0; i <= endIndex; i++) {
                    String unitWord = raw.substring(i, i + gram);
                    result.add(unitWord);
                }

            }
        }
        return result;
    }

    protected List<WordTuple> sortedTerms() {

        List<WordTuple> weightRank = new ArrayList<>();

        // The map is copied into tuples under the lock and sorted outside it.
        synchronized (tag) {

            HashMap<String, Integer> wordCounts = getWordCounts();

            Set<String> keys = wordCounts.keySet();
            for (String key : keys) {
                int frequency = wordCounts.get(key);
                WordTuple wordTuple = new WordTuple(key, frequency);

                weightRank.add(wordTuple);
            }
        }

        getListener().info(tag, "WordTupleArray.size:" + weightRank.size());

        // descending by frequency
        Collections.sort(weightRank, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTuples((WordTuple) o1, (WordTuple) o2);
            }

            public int compareTuples(WordTuple o1, WordTuple o2) {
                int result = 0;
                if (o1.frequency > o2.frequency) {
                    result = -1;
                } else if (o1.frequency < o2.frequency) {
                    result = 1;
                }

                return result;
            }
        });

        logTerms(weightRank);

        return weightRank;
    }

    protected HashMap<String, Integer> getWordCounts() {
        // The live map is returned after the lock is released, so callers that touch it hold tag
        // themselves, as the other methods here do.
        synchronized (tag) {
            if (wordCounts == null) {
                wordCounts = new HashMap<>();
            }
        }
        return wordCounts;
    }

    protected void countWord(String word) {
        // Counts the trimmed form, so " ab " and "ab" share one key; null or blank words are
        // ignored.
        if (TextUtils2.isEmpty(word)) {
            return;
        }

        String normalTerm = word.trim();
        if (TextUtils2.isEmpty(normalTerm)) {
            return;
        }

        synchronized (tag) {
            HashMap<String, Integer> wordCounts = getWordCounts();

            int frequency = 0;
            if (wordCounts.containsKey(normalTerm)) {
                frequency = wordCounts.get(normalTerm);
            }

            frequency++;
            wordCounts.put(normalTerm, frequency);
        }
    }

    protected void clearWords() {
        synchronized (tag) {
            HashMap<String, Integer> wordCounts = getWordCounts();
            wordCounts.clear();
        }
    }

    protected void pruneWords(int pruneThreshold) {
        // Works on a copied key array so removal during the loop is allowed. A threshold of 2
        // removes words seen once or twice.
        synchronized (tag) {
            HashMap<String, Integer> wordCounts = getWordCounts();
            String[] keys = wordCounts.keySet().toArray(new String[0]);
            for (int i = keys.length - 1; i >= 0; i--) {
                String word = keys[i];
                int frequency = wordCounts.get(word);
                if (frequency <= pruneThreshold) {
                    wordCounts.remove(word);
                }
            }
        }
    }

    protected boolean shouldCool() {
        // With interval 10 this is true at counts 10, 20 and 30. A count of 1 never qualifies, and
        // an interval of 0 throws ArithmeticException once the count exceeds 1.
        return 1 < getHitCount() && getHitCount() % getCoolingInterval() == 0;
    }

    protected boolean shouldCoolNow() {
        return shouldCool();
    }

    protected void addTerm(String word) {
        // setEmbryo must be called first. Words that fail isValidTerm are dropped, and
        // addIfNotContained on the embryo decides whether the entry is added.
        if (isValidTerm(word)) {
            LexiconEntry term = new LexiconEntry(word);
            getEmbryo().addIfNotContained(term);
        }
    }

    protected void logWords() {
        if (isDebug()) {
            synchronized (tag) {
                HashMap<String, Integer> wordCounts = getWordCounts();
                Set<String> wordKeys = wordCounts.keySet();
                for (String word : wordKeys) {
                    int frequency = wordCounts.get(word);
                    getListener().verbose(tag, word + "<->" + frequency);
                }
            }
        }
    }

    protected abstract boolean isValidTerm(String word);

    protected abstract boolean isDebug();

    protected void logTerms(List<WordTuple> weightRank) {
        if (isDebug()) {
            for (WordTuple wordTuple : weightRank) {
                getListener().info(tag, wordTuple.describe());
            }
        }
    }
}
