package com.dorrarex.components.views;

/** How the screen is held, from the relation of its width to its height. */
public enum ScreenOrientation {
    Portrait,
    Landscape,
    Square;

    /** Taller than wide, or square: the layouts for a vertical screen apply. */
    public boolean isVertical() {
        return this != Landscape;
    }
}
