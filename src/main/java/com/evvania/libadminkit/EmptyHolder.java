package com.evvania.libadminkit;

/**
 * The component given where the administration server kit needs one but nothing is configured:
 * it holds nothing and does nothing.
 */
public final class EmptyHolder {
    public EmptyHolder() {
    }
}
