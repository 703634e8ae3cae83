package com.norsavia.secureinput.widget;

/**
 * The key grid of one keyboard page, with the page's overall width and height.
 */
public abstract class KeyboardLayout {

    public int[][] keyMap;

    public int width;
    public int height;

    /** The XML resource of the keyboard page. */
    public abstract int getKeyboardId();

    /** The XML resource of the page's shifted keyboard, 0 where the page has none. */
    public abstract int getShiftedKeyboardId();

    /** Two layouts are one when they name the same pair of keyboards. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyboardLayout)) {
            return false;
        }
        final KeyboardLayout other = (KeyboardLayout) o;
        return getKeyboardId() == other.getKeyboardId() && getShiftedKeyboardId() == other.getShiftedKeyboardId();
    }

    @Override
    public int hashCode() {
        return 31 * getKeyboardId() + getShiftedKeyboardId();
    }
}
