/*
 * Holds a term's name, category, score and source. describe joins name and category with a space,
 * and toCsv joins name, category and score with commas.
 */
package com.drabevel;

public class ScoredTerm {
    private final String separator = ",";
    private String name;
    private String category;
    private float score;
    private String source;

    public ScoredTerm(String name, String category, float score, String source) {
        this.name = name;
        this.category = category;
        this.score = score;
        this.source = source;
    }

    public float getScore() {
        return score;
    }

    public String describe() {
        return name + " " + category;
    }

    public String toCsv() {
        // The source field is not written into this line.
        return name + separator + category + separator + score;
    }
}
