/*
 * Holds the three integer codes of a reputation answer (category, security and flags) and renders
 * them as readable text in toString.
 */
package com.norsavia.wifi.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
final class ReputationRequestResult {
    public final int category;
    public final int security;
    public final int flags;

    @NotObfuscated
    public ReputationRequestResult(int category, int security, int flags) {
        this.category = category;
        this.security = security;
        this.flags = flags;
    }

    @Override
    public String toString() {
        // Category codes 1, 2 and 3 give Public, Private and Work, and security codes 1 and 2 give
        // Secure and Unsecure; any other value prints Unknown.
        String categoryString = "Unknown";
        if (category == 2) categoryString = "Private";
        else if (category == 1) categoryString = "Public";
        else if (category == 3) categoryString = "Work";

        String securityString = "Unknown";
        if (security == 1) securityString = "Secure";
        else if (security == 2) securityString = "Unsecure";

        String flagsString = "live";
        // Only bit 0 of flags decides silent or live; the whole value is also printed in hex, so
        // flags 3 prints 3 : silent.
        if ((flags & 0x1) == 1) flagsString = "silent";

        return String.format("[security : %s, category: %s, flags: %x : %s]",
                securityString, categoryString, flags, flagsString);
    }

}
