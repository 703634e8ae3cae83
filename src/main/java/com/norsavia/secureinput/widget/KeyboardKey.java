/*
 * Abstract key with its grid row and column, its center point and its key code.
 */
package com.norsavia.secureinput.widget;

public abstract class KeyboardKey {

    public int row;
    public int column;

    public int centerX;
    public int centerY;

    public int keyCode;

    public abstract boolean isSticky();

    public abstract int resolveSymbol(int width, int height);
}
