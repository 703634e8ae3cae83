package com.norsavia.fenvoro.generic;

final class FenvoRoUtil {

    /**
     * Returns the argument unchanged so it can be used inline. Null throws
     * IllegalArgumentException.
     */
    static <T> T validateArgumentNotNull(T argument) throws IllegalArgumentException {
        if (argument == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        } else {
            return argument;
        }
    }
}
