/*
 * Wraps a CharSequence so that charAt shows every character but the last as '*'. For example,
 * "1234" reads as "***4" through charAt, and length is unchanged.
 */
package com.fe.calroro.util;

public class MaskedCharSequence implements CharSequence {

    private CharSequence sequence;

    public MaskedCharSequence(final CharSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public char charAt(final int index) {
        return index == sequence.length() - 1 ? sequence.charAt(index): '*';
    }

    @Override
    public int length() {
        return sequence.length();
    }

    @Override
    public CharSequence subSequence(final int start, final int end) {
        return sequence.subSequence(start, end);
    }

}
