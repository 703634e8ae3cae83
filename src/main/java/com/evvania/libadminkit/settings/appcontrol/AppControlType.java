package com.evvania.libadminkit.settings.appcontrol;

public enum AppControlType {
    Incorrect(-1),
    Black(0),
    White(1),
    Mandatory(2),
    Recommended(3),
    /** Allowed on the device without a server entry; valueOf(int) never yields it. */
    Auto(4),
    /** Allowed by hand on the device; valueOf(int) never yields it. */
    Manually(5);

    private final int mId;

    private AppControlType(final int id) {
        this.mId = id;
    }

    public int getId() {
        return this.mId;
    }

    /**
     * Overloads the name-based valueOf(String). Any id outside 0..3, including -1, maps to
     * Incorrect, so valueOf(t.getId()) returns t for every constant.
     */
    public static AppControlType valueOf(int id) {
        switch(id) {
            case 0: {
                return Black;
            }
            case 1: {
                return White;
            }
            case 2: {
                return Mandatory;
            }
            case 3: {
                return Recommended;
            }
            default: {
                return Incorrect;
            }
        }
    }
}
