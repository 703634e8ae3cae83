/*
 * Immutable check outcome: the verdict and extended verdict are picked by ordinal from ints, and
 * the extended code is kept as a raw int.
 */
package com.dorrarex.components.certificatechecker;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public final class CheckResult {

    private final Verdict mVerdict;
    private final ExtendedVerdict mExtVerdict;
    private final int mExtCode;

    public CheckResult(int verdict, int extendedVerdict, int extendedCode) {
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException. For example,
        // verdict 1 gives Untrusted and extendedVerdict 4 gives DomainNotMatch.
        mVerdict = Verdict.values()[verdict];
        mExtVerdict = ExtendedVerdict.values()[extendedVerdict];
        mExtCode = extendedCode;
    }

    public int getExtendedCode() {
        return mExtCode;
    }

    public ExtendedVerdict getExtendedVerdict() {
        return mExtVerdict;
    }

    public Verdict getVerdict() {
        return mVerdict;
    }

    @Override
    public String toString() {
        StringBuilder retbuilder = new StringBuilder();
        retbuilder.append('[');
        retbuilder.append("Verdict = ").append(mVerdict).append(", ");
        retbuilder.append("ExtendedVerdict =").append(mExtVerdict).append(", ");
        retbuilder.append("ExtCode = ").append(mExtCode).append(']');
        return retbuilder.toString();
    }
}
