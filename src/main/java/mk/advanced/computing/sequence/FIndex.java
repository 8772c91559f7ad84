/*
 * Tracks, for each character, the highest and lowest count seen across a series of frequency
 * vectors, and how many vectors have been folded in. adoptFrequencyVector passes every key of a
 * vector through adjustBounds, which widens the two bound maps, then bumps boxVolume, which
 * isBoxFull compares against. Characters with no stored bound read back as NO_VALUE. boxVolume and
 * startOffset are transient, so only the two bound maps survive Java serialization and both
 * counters read as zero afterwards.
 */
package mk.advanced.computing.sequence;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class FIndex implements Serializable {

    /**
     * Sentinel that the bound getters return for a character with no stored entry; adjustBounds
     * reads it as "no bound yet".
     */
    public static final int NO_VALUE = -1;
    /**
     * Number of vectors adopted so far; it only grows.
     */
    private transient int boxVolume = 0;

    private HashMap<Character, Integer> frequencyVectorHighBound = new HashMap<Character, Integer>();
    private HashMap<Character, Integer> frequencyVectorLowBound = new HashMap<Character, Integer>();

    private transient int startOffset;

    public FIndex(int startoffset) {
        this.startOffset = startoffset;
        boxVolume = 0;
    }

    /**
     * True once at least count vectors have been adopted; for example, after three adoptions
     * isBoxFull(3) holds and isBoxFull(4) does not.
     */
    public boolean isBoxFull(int count) {
        return count <= boxVolume;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getHighBound(Character item) {
        Object value = frequencyVectorHighBound.get(item);
        // Unboxes the stored Integer; a missing key yields NO_VALUE instead of a null unboxing.
        return value == null ? NO_VALUE : (int) value;
    }

    public int getLowBound(Character item) {
        Object value = frequencyVectorLowBound.get(item);
        return value == null ? NO_VALUE : (int) value;
    }

    public void setHighBound(Character item, int count) {
        frequencyVectorHighBound.put(item, count);
    }

    public void setLowBound(Character item, int count) {
        frequencyVectorLowBound.put(item, count);
    }

    /**
     * Returns the live map, so a caller's changes alter the stored bounds directly.
     */
    public HashMap<Character, Integer> getVectorHighBound() {
        return frequencyVectorHighBound;
    }

    public HashMap<Character, Integer> getVectorLowBound() {
        return frequencyVectorLowBound;
    }

    /**
     * Widens both bounds to cover value, e.g. high 5 and low 2 with value 7 give high 7 and low 2,
     * then value 1 gives low 1.
     */
    private void adjustBounds(Character key, int value) {
        int maxExisting = getHighBound(key);
        int minExisting = getLowBound(key);

        if (NO_VALUE == maxExisting) {
            setHighBound(key, value);
        } else if (maxExisting < value) {
            setHighBound(key, value);
        }

        if (NO_VALUE == minExisting) {
            setLowBound(key, value);
        } else if (minExisting > value) {
            setLowBound(key, value);
        }
    }

    /**
     * Adopts every key of the vector; an empty vector changes no bound but still counts toward
     * boxVolume.
     */
    public void adoptFrequencyVector(HashMap<Character, Integer> vector) {
        Iterator<Character> vectorItems = vector.keySet().iterator();
        while (vectorItems.hasNext()) {
            Character key = vectorItems.next();
            adjustBounds(key, vector.get(key));
        }
        boxVolume++;
    }
}
