/*
 * Pairs a word with a mutable frequency; PatternLearner's tree nodes hold their own copies, and
 * LexiconEntry extends it with separate hit data.
 */
package com.lornerex.solution.cortex;

public class WordTuple {
    
    protected String word;
    protected int frequency;

    public WordTuple(){}

    public WordTuple(String word, int frequency) {
        super();
        this.word = word;
        this.frequency = frequency;
    }

    public String getWord(){
        return this.word;
    }

    public int getFrequency(){
        return this.frequency;
    }

    public void setFrequency(int frequency){
        this.frequency = frequency;
    }

    public String describe(){
        return this.word + ":" + this.frequency;
    }
}
