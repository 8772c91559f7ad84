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

    /**
     * Each category is a document: tf is a term's share of the category's hits, idf is
     * ln(categories / categories holding the term).
     */
    public synchronized float cosine(String term, String otherTerm) {
        double dot = 0, norm = 0, otherNorm = 0;
        for (Map<String, Integer> terms : categories.values()) {
            double weight = weight(term, terms);
            double otherWeight = weight(otherTerm, terms);
            dot += weight * otherWeight;
            norm += weight * weight;
            otherNorm += otherWeight * otherWeight;
        }
        return (float) (dot / Math.sqrt(norm * otherNorm));
    }

    private double weight(String term, Map<String, Integer> terms) {
        Integer hits = terms.get(term);
        if (hits == null) {
            return 0;
        }
        int total = 0;
        int holding = 0;
        for (int count : terms.values()) {
            total += count;
        }
        for (Map<String, Integer> other : categories.values()) {
            if (other.containsKey(term)) {
                holding++;
            }
        }
        return (double) hits / total * Math.log((double) categories.size() / holding);
    }
}
