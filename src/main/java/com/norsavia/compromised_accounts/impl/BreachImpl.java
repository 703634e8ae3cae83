/*
 * Immutable record of one breach that affected an account: its name, domain, exposed data classes,
 * affected-account count and date, exposed through the Breach interface and printed as a
 * multi-line text form.
 */
package com.norsavia.compromised_accounts.impl;

import compromisedaccounts.Breach;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.compromised_accounts.DataClass;

@NotObfuscated
public class BreachImpl implements Breach {

    public final String name;
    public final String domain;
    /**
     * The array is stored and returned by reference, so callers of getDataClasses share it with
     * this object.
     */
    public final DataClass[] dataClasses;
    public final int pwnCount;
    /**
     * Kept as a raw long; toString prints the number as is, without date formatting.
     */
    public final long date;

    public BreachImpl(String name, String domain, DataClass[] dataClasses, int pwnCount, long date) {
        this.name = name;
        this.domain = domain;
        this.dataClasses = dataClasses;
        this.pwnCount = pwnCount;
        this.date = date;
    }

    public DataClass[] getDataClasses() {
        return dataClasses;
    }

    public long getDate() {
        return date;
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }

    public int getPwnCount() {
        return pwnCount;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Breach(CA): ");
        builder.append("domain = " + domain);
        builder.append(", name = " + name);
        builder.append(", date = " + date);
        builder.append(", pwnCount = " + pwnCount);
        builder.append(". Data class(es) {\n");

        // Each data class is followed by a separator: ",\n" between entries and "}" after the
        // last. With an empty array the loop body never runs, so the text ends right after the
        // opening "{\n".
        for (int i = 0; i < dataClasses.length; i++) {
            builder.append(dataClasses[i].toString());
            builder.append((i == dataClasses.length - 1) ? "}" : ",\n");
        }

        return builder.toString();
    }
}
