package com.dorrarex.components.urlfilter.urlblock.strategies.chrome;

/**
 * Shows the block page in the Chrome window (Android 7 and later) where a blocked page was
 * opened, by an explicit intent into that window.
 */
public final class UrlBlockPageChromeAndroidNStrategy {

    private UrlBlockPageChromeAndroidNStrategy() {
    }

    /** Told whether the block page could be opened in the browser. */
    public interface OnPageBlockListener {

        /** The outcome of opening the block page. */
        enum Result {
            Succeeded,
            Failed
        }

        void onPageBlock(Result result);
    }
}
