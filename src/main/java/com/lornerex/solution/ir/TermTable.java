package com.lornerex.solution.ir;

import java.util.HashMap;
import java.util.Map;

/**
 * The hit count of each learned term, per category; a term inserted again takes the new count.
 */
public class TermTable {

    private final Map<String, Map<String, Integer>> categories = new HashMap<>();

    public synchronized void insert(int hits, String term, String category) {
        Map<String, Integer> terms = categories.get(category);
        if (terms == null) {
            terms = new HashMap<>();
            categories.put(category, terms);
        }
        terms.put(term, hits);
    }
}
