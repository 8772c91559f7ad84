/*
 * A lexicon word carrying its own hit count and last-hit timestamp, which Lexicon raises through
 * recordHit and sorts by. describe joins word, hits and last-hit time with separator, and parse
 * reads a comma-separated line of the same three fields.
 */
package com.lornerex.solution.cortex;

public class LexiconEntry extends WordTuple {

    public int hits;
    public long lastHitTime;

    private final String separator = "\u002C";

    public LexiconEntry(){}

    public LexiconEntry(String word){
        super();
        this.word = word;
    }

    public void setLastHitTime(long time){
        this.lastHitTime = time;
    }

    /**
     * The wall-clock milliseconds stored here are what sortByHitTime orders by, most recent first.
     */
    public void recordHit(){
        this.hits++;
        this.setLastHitTime(System.currentTimeMillis());
    }

    public int getHits(){
        return this.hits;
    }

    public void setHits(int count){
        this.hits = count;
    }

    public long getLastHitTime(){
        return this.lastHitTime;
    }

    @Override
    public String describe(){
        return this.word + separator + this.hits + separator + this.lastHitTime;
    }

    /**
     * Needs at least three comma-separated fields: "abc,3,1700" gives word abc, 3 hits and time
     * 1700; fewer fields throw ArrayIndexOutOfBoundsException and non-numeric counts throw
     * NumberFormatException.
     */
    public void parse(String entry){
        String[] attributes = entry.split(",");
        this.word = attributes[0];
        this.hits = Integer.valueOf(attributes[1]);
        this.lastHitTime = Long.valueOf(attributes[2]);
    }

}
