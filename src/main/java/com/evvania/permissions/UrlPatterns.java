package com.evvania.permissions;

/**
 * The string resources of the "grant it in the settings" dialog: the explanation above the steps
 * and the three steps, each with variants that name the permissions (one or many) where the
 * request has names to show.
 */
public final class UrlPatterns {
    public final int explanationText;
    public final int explanationWithNamesOne;
    public final int explanationWithNamesMany;
    public final int step1Text;
    public final int step2Text;
    public final int step2WithNamesOne;
    public final int step2WithNamesMany;
    public final int step3Text;

    public UrlPatterns(int explanationText, int explanationWithNamesOne, int explanationWithNamesMany,
            int step1Text, int step2Text, int step2WithNamesOne, int step2WithNamesMany, int step3Text) {
        this.explanationText = explanationText;
        this.explanationWithNamesOne = explanationWithNamesOne;
        this.explanationWithNamesMany = explanationWithNamesMany;
        this.step1Text = step1Text;
        this.step2Text = step2Text;
        this.step2WithNamesOne = step2WithNamesOne;
        this.step2WithNamesMany = step2WithNamesMany;
        this.step3Text = step3Text;
    }
}
