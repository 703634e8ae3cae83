package com.norsavia.secureinput.widget;

/**
 * The key grid of one keyboard page, with the page's overall width and height.
 */
public abstract class KeyboardLayout {

    public int[][] keyMap;

    public int width;
    public int height;
}
