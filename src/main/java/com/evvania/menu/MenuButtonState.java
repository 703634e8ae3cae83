package com.evvania.menu;

/**
 * How a main-menu button is drawn: normally, or marked because its area has a problem. The level
 * picks the item of the button background's level list.
 */
public enum MenuButtonState {
    Normal(0),
    Warning(1);

    private final int drawableLevel;

    MenuButtonState(int drawableLevel) {
        this.drawableLevel = drawableLevel;
    }

    public int getDrawableLevel() {
        return drawableLevel;
    }
}
