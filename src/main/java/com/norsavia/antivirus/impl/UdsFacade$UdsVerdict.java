/*
 * Maps integer verdict codes to named constants. fromInt compares the input with each constant's
 * code in declaration order and throws IllegalArgumentException for any code not listed.
 */
package com.norsavia.antivirus.impl;

import app.text.AlarmEventUtils;

/**
 * The codes are sparse and out of order, so a constant's ordinal is not its code: Unknown is
 * ordinal 4 but code 32768, which means values()[code] cannot stand in for fromInt.
 */
public enum UdsFacade$UdsVerdict {
    UnTrusted(0),
    Neutral(1),
    Trusted(2),
    Yellow(3),
    Unknown(32768),
    UdsError(65535),
    UnTrustedByClient(16384),
    TrustedByClient(16386),
    LocalTrustedInherited(100),
    TrustedByCertificate(101),
    CloudDisabled(1000),
    KsnCheckSkipped(1001);
    
    private final int mCode;

    private UdsFacade$UdsVerdict(int code) {
        this.mCode = code;
    }

    /**
     * Example: fromInt(16386) returns TrustedByClient, while fromInt(4) throws because no constant
     * has code 4.
     */
    public static UdsFacade$UdsVerdict fromInt(int verdictCode) {
        if (verdictCode == UnTrusted.mCode) {
            return UnTrusted;
        }
        if (verdictCode == Neutral.mCode) {
            return Neutral;
        }
        if (verdictCode == Trusted.mCode) {
            return Trusted;
        }
        if (verdictCode == Yellow.mCode) {
            return Yellow;
        }
        if (verdictCode == Unknown.mCode) {
            return Unknown;
        }
        if (verdictCode == UdsError.mCode) {
            return UdsError;
        }
        if (verdictCode == UnTrustedByClient.mCode) {
            return UnTrustedByClient;
        }
        if (verdictCode == TrustedByClient.mCode) {
            return TrustedByClient;
        }
        if (verdictCode == LocalTrustedInherited.mCode) {
            return LocalTrustedInherited;
        }
        if (verdictCode == TrustedByCertificate.mCode) {
            return TrustedByCertificate;
        }
        if (verdictCode == CloudDisabled.mCode) {
            return CloudDisabled;
        }
        if (verdictCode == KsnCheckSkipped.mCode) {
            return KsnCheckSkipped;
        }
        throw new IllegalArgumentException(AlarmEventUtils.appendInt(verdictCode, "Unknown uds verdict: "));
    }
}
