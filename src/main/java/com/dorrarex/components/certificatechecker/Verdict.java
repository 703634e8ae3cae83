/*
 * Overall check outcome, picked by ordinal, so order matters.
 */
package com.dorrarex.components.certificatechecker;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public enum Verdict {
    Trusted,
    Untrusted,
    Unknown;
}
