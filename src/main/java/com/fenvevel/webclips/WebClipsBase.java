/*
 * Holds only a log tag, the simple class name of WebClipsCreatorImpl.
 */
package com.fenvevel.webclips;

public abstract class WebClipsBase {
    public static final String tag = WebClipsCreatorImpl.class.getSimpleName();
}
