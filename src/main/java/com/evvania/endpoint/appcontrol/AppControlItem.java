/*
 * Base for app control entries, holding a package name fixed at construction.
 */
package com.evvania.endpoint.appcontrol;

public abstract class AppControlItem {
    public final String packageName;

    public AppControlItem(String packageName) {
        this.packageName = packageName;
    }
}
