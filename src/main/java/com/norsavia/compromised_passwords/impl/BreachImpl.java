/*
 * Holds a single count of how often a checked password appeared in leaked data, exposed through
 * PwnCountProvider and printed as "Breach(CP): pwnCount = n".
 */
package com.norsavia.compromised_passwords.impl;

import breach.check.PwnCountProvider;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public class BreachImpl implements PwnCountProvider {

    public final int pwnCount;

    public BreachImpl(int pwnCount) {
        this.pwnCount = pwnCount;
    }

    @Override
    public int getPwnCount() {
        return pwnCount;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Breach(CP): ");
        builder.append("pwnCount = " + pwnCount);

        return builder.toString();
    }
}
