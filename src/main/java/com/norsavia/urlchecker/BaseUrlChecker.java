/*
 * Holds the UrlChecker that subclasses use to run URL checks; the field is set once, at
 * construction.
 */
package com.norsavia.urlchecker;

import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.utils.annotations.NotObfuscated;

public abstract class BaseUrlChecker {

    public BaseUrlChecker(UrlChecker urlChecker) {
        mUrlChecker = urlChecker;
    }

    @NotObfuscated
    final UrlChecker mUrlChecker;
}
