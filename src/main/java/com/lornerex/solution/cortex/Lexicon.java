/*
 * Keeps a named, in-memory list of LexiconEntry words and scores them against text. hitLexicon
 * counts one learning pass per call, records a hit on each entry whose word occurs in the corpus,
 * and removes entries with no more than minCount hits once the pass count reaches a prune point.
 * filterKnownWord and matchingWords use the same substring test to strip or list known words,
 * while the add, replace and merge methods grow the list. The add, remove, lookup, sort and dump
 * helpers lock on logTag; the scans in filterKnownWord, countHits and findMatchingWords do not.
 */
package com.lornerex.solution.cortex;

import com.lornerex.solution.SolutionBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Lexicon extends SolutionBase {

    private String name;

    private final String logTag = Lexicon.class.getSimpleName();
    /**
     * The list itself allows duplicate words; the add methods decide what gets in, and each uses a
     * different word test.
     */
    private ArrayList<LexiconEntry> entries;

    /**
     * Also the initial prune interval, so with the default a prune first runs at learn count 1000:
     * isPruneDue needs the count strictly above the interval and a multiple of it.
     */
    public final int maxSize = 500;
    /**
     * Pruning cutoff: entries with hits less than or equal to this are removed, so with 0 only
     * entries never hit are dropped.
     */
    public final int minCount = 0;

    private int learnCount;
    private int pruneInterval;

    public Lexicon(String name){
        super();

        entries = new ArrayList<>();
        setName(name);
        setPruneInterval(maxSize);
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    /**
     - similar to stopword probe
     Removes every known word of this lexicon from the page.
     */
    public String filterKnownWord(String page) {
        getListener().info(logTag, "filterKnownWord() " + page);

        LexiconEntry entry;

        int hit = 0;
        String name;
        // Words are removed in list order from the progressively shortened page, so order matters:
        // with entries "ab" then "b", page "abc" becomes "c" and "b" no longer hits.
        // String.replace removes every occurrence, not only the first.
        for (int i = 0, len = getEntries().size(); i < len; i++) {
            entry = getEntries().get(i);
            name = entry.word;
            if (page.indexOf(name) >= 0) {
                page = page.replace(name, "");
                hit++;
                getListener().verbose(logTag, "filter out" + " [" + name + "]");
            }
        }
        getListener().verbose(logTag, " filtered:" + hit + ", result:" + page);
        return page;
    }

    public int hitLexicon(String corpus) {
        getListener().info(logTag, "hitLexicon() " + corpus);

        // The pass count is raised before scoring, so it is at least 1 here and the hit rate
        // logged in countHits does not divide by zero.
        incrementLearnCount();
        int learnCount = getLearnCount();
        int hitSize = countHits(corpus, getEntries(), learnCount);

        if (isPruneDue(size(), learnCount)) {
            pruneLowHits();
        }

        return hitSize;
    }

    public String[] matchingWords(String line){
        return findMatchingWords(line);
    }

    public void addIfNotContained(LexiconEntry entry) {
        // containsWord asks whether a stored word contains the new word, so with "hello" stored,
        // "ell" is skipped while "hello world" is added.
        if (!containsWord(entry.getWord())) {
            addEntry(entry);
        }
    }

    public void addIfNotExact(LexiconEntry entry) {
        if (!hasExactWord(entry.getWord())) {
            addEntry(entry);
        }
    }

    /**
     * indexOfEntry finds a stored entry by its word, but removeEntry passes this instance to
     * List.remove, which compares with Object.equals because neither LexiconEntry nor WordTuple
     * overrides it; the entry is then appended at the end outside the lock.
     */
    public void replaceAndAdd(LexiconEntry entry) {
        synchronized (logTag) {
            if(0 <= indexOfEntry(entry)){
                removeEntry(entry); // prevent duplication
            }
        }
        addEntry(entry);
    }

    public ArrayList<LexiconEntry> getEntries() {
        return entries;
    }

    public void sortEntriesByTime() {
        sortByHitTime();
    }

    /**
     reorder the entries by hit count, so that the most hit entries come first.
     */
    public void reorderByHitCount() {
        getListener().debug(logTag, "reorderByHitCount()");
        sortByHitCount();
    }

    public int pruneLowHits() {
        return Lexicon.this.pruneLowHitFromLexicon(minCount);
    }

    /**
     * An interval of 0 makes the modulo in isPruneDue throw ArithmeticException once the lexicon
     * is non-empty.
     */
    public void setPruneInterval(int interval) {
        pruneInterval = interval;
    }

    /**
     merging process from lexicon
     */
    public int mergeLexicon(Lexicon newLexicon) {
        getListener().debug(logTag, "mergeLexicon() from " + newLexicon.getName());
        ArrayList<LexiconEntry> newEntries = newLexicon.getEntries();

        // Each entry with a non-negative hit count goes through replaceAndAdd; the same instances
        // end up shared with newLexicon rather than copied, and the return value counts the
        // entries taken.
        int incr = 0, minVal = 0;
        if (0 < newEntries.size()) {
            for (LexiconEntry entry : newEntries) {
                int nEntryCount = entry.getHits();
                if(minVal <= nEntryCount) {
                    replaceAndAdd(entry);
                    incr ++;
                }
            }
        }

        return incr;
    }

    /**
     * @return number of removed entries
     */
    public int clear(){
        int count = getEntries().size();
        getEntries().clear();
        return count;
    }

    public void dumpLexicon() {
        dumpEntries(getEntries());
    }

    public int size(){
        return getEntries().size();
    }

    private void addEntry(LexiconEntry entry) {
        synchronized (logTag) {
            getEntries().add(entry);
        }
    }

    private void removeEntry(LexiconEntry entry) {
        synchronized (logTag) {
            getEntries().remove(entry);
        }
    }

    private boolean containsWord(String term) {
        synchronized (logTag) {
            for (LexiconEntry entry : getEntries()) {
                if (entry.getWord().contains(term)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasExactWord(String term) {
        synchronized (logTag) {
            for (LexiconEntry entry : getEntries()) {
                if (entry.getWord().equals(term)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first position whose word equals the entry's word, or -1 when there is none.
     */
    private int indexOfEntry(LexiconEntry entry) {
        synchronized (logTag) {
            ArrayList<LexiconEntry> entries = getEntries();
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                if (entries.get(i).getWord().equals(entry.getWord())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     scan the corpus with existing dictionary and record a hit on each matching entry
     */
    private int countHits(String input, ArrayList<LexiconEntry> lexicon, int learnCount) {
        int hitCount = 0;
        for (LexiconEntry existentLexicon : lexicon) {
            if( 0 <= input.indexOf(existentLexicon.word) ) {
                existentLexicon.recordHit();
                hitCount ++;

                float hitRate = ((float) existentLexicon.hits) / learnCount;
                getListener().debug(logTag, "  hit [" + existentLexicon.word + "]" +
                        ", hitCount:" + existentLexicon.hits +
                        ", hitRate:" + String.valueOf(hitRate));
            }
        }
        return hitCount;
    }

    private void incrementLearnCount() {
        setLearnCount(getLearnCount() + 1);
    }

    private void setLearnCount(int count){
        learnCount = count;
    }

    private int getLearnCount() {
        return this.learnCount;
    }

    /**
     * With interval 500: count 500 fails the strict greater-than, 1000 and 1500 pass, and 1200
     * fails the modulo.
     */
    private boolean isPruneDue(int lexiconSize, int count) {
        return 0 < lexiconSize && pruneInterval < count && 0 == count % pruneInterval;
    }

    private int pruneLowHitFromLexicon(int minCount) {
        getListener().debug(logTag, "pruneLowHitFromLexicon() cutoff:" + minCount);

        int size = size();
        LexiconEntry entry;
        synchronized (logTag) {
            // Walks from the end so that removing an element does not shift the indices still to
            // visit; removeEntry re-enters the same lock, which Java monitors allow.
            for (int i = size - 1; 0 <= i; i--) {
                entry = getEntries().get(i);
                if (entry.getHits() <= minCount) {
                    removeEntry(entry);
                }
            }
        }

        return size - size();
    }

    private String[] findMatchingWords(String text){
        ArrayList<String> wordList = new ArrayList<>();

        // Same substring test as countHits but records nothing; words come back in list order, and
        // the array is empty when nothing matches.
        for(LexiconEntry entry: getEntries()){
            if(0 <= text.indexOf(entry.word)){
                wordList.add(entry.getWord()); //match word
            }
        }

        return wordList.toArray(new String[0]);
    }

    private void sortByHitTime() {
        getListener().debug(logTag, "sortByHitTime() Lexicon.size:" + size());

        synchronized (logTag) {
            // Most recent lastHitTime first; Collections.sort is stable, so ties keep their
            // current order.
            Collections.sort(getEntries(), new Comparator<LexiconEntry>() {
                @Override
                public int compare(LexiconEntry w1, LexiconEntry w2) {
                    return compareByTime(w1, w2);
                }

                public int compareByTime(LexiconEntry w1, LexiconEntry w2) {
                    return (w1.lastHitTime > w2.lastHitTime ? -1 : (w1.lastHitTime < w2.lastHitTime ? 1 : 0));
                }
            });
        }
    }

    private void sortByHitCount() {
        getListener().debug(logTag, "sortByHitCount() Lexicon.size:" + size());

        synchronized (logTag) {
            // Highest hits first; ties keep their current order.
            Collections.sort(getEntries(), new Comparator<LexiconEntry>() {
                @Override
                public int compare(LexiconEntry word1, LexiconEntry word2) {
                    return compareByHits(word1, word2);
                }

                public int compareByHits(LexiconEntry word1, LexiconEntry word2) {
                    return word1.hits > word2.hits ? -1 : (word1.hits < word2.hits ? 1 : 0);
                }
            });
        }
    }

    /**
     logs every entry with its hit count
     */
    private void dumpEntries(ArrayList<LexiconEntry> list) {
        getListener().debug(logTag, "(" + getName() + ")  >> dump Lexicon >>");

        synchronized (logTag) {
            for (int i = 0, l = list.size(); i < l; i++) {
                LexiconEntry entry = list.get(i);
                getListener().debug(logTag, i + " -> " + "[" + entry.getWord() + "]" + ", hits:" + entry.getHits());
            }
        }
        getListener().debug(logTag, " << dump Lexicon End <<");
    }
}
