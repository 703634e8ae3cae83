/*
 * Records one character's index, measured width and x offset from the start of the text; compareTo
 * orders entries by index, which puts them back in text order after a shuffled measurement.
 */
package com.norsavia.secureinput.widget;

public final class CharOffset implements Comparable {

    public CharOffset(int index) {
        this.index = index;
        width = 0.0F;
        offset = 0.0F;
    }

    public float width;

    public float offset;

    public final int index;

    @Override
    public final int compareTo(Object object) {
        int otherIndex = ((CharOffset) object).index;
        return this.index > otherIndex ? 1 : (this.index < otherIndex ? -1 : 0);
    }
}
