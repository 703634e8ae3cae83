package com.dorrarex.view;

/**
 * Square counts as vertical, just like Portrait.
 */
public enum ScreenOrientation {
    Portrait(true),
    Landscape(false),
    Square(true);
    
    private final boolean mVertical;

    ScreenOrientation(boolean vertical) {
        this.mVertical = vertical;
    }

    public boolean isVertical() {
        return this.mVertical;
    }
}
