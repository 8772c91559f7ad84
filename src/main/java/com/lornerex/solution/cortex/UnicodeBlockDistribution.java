/*
 * Measures what share of a string's chars falls in each of the Latin, CJK, Japanese and Korean
 * block sets of CorpusBase, and answers the two script tests PatternLearner uses to route text.
 */
package com.lornerex.solution.cortex;

import java.util.Set;

/**
 Unicode block distribution summary
 */
public class UnicodeBlockDistribution {

    public float latinRatio;
    public float chineseRatio;
    public float japaneseRatio;
    public float koreanRatio;

    public UnicodeBlockDistribution(String text) {
        int len = text.length();

        // Each ratio divides by the char count, so empty text gives NaN ratios and both tests then
        // return false.
        this.latinRatio = countBlockChars(text, CorpusBase.latinBlocks) / (float) len;
        this.chineseRatio = countBlockChars(text, CorpusBase.cjkBlocks) / (float) len;
        this.japaneseRatio = countBlockChars(text, CorpusBase.japaneseBlocks) / (float) len;
        this.koreanRatio = countBlockChars(text, CorpusBase.koreanBlocks) / (float) len;
    }

    public boolean isLatinMajor(){
        // Latin must exceed the other three combined: 0.5 Latin against 0.3 Chinese and 0.1 Korean
        // qualifies, 0.4 against 0.5 does not.
        return latinRatio > (chineseRatio + japaneseRatio + koreanRatio);
    }

    public boolean exceedsLatinRatio(float threshold){
        return latinRatio > threshold;
    }

    protected int countBlockChars(String text, Set<Character.UnicodeBlock> blocks){
        int len, i, count = 0;
        // Counts UTF-16 chars, so a supplementary character is looked up as two separate surrogate
        // chars.
        for ( i = 0, len = text.length(); i < len; i++) {
            char ch = text.charAt(i);
            if (blocks.contains(Character.UnicodeBlock.of(ch))) {
                count ++;
            }
        }
        return count;
    }

    public String describe(){
        return "UnicodeBlockDistribution:"
                + "\n Latin:"+latinRatio
                + "\n Chinese:"+chineseRatio
                + "\n Japanese:"+japaneseRatio
                + "\n Korean:"+koreanRatio;
    }
}
