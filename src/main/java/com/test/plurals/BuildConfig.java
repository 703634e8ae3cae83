package com.test.plurals;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
