/*
 * Plain holder of an item's name, type and child names.
 */
package com.norsavia.antivirus.impl;

import java.util.ArrayList;

public final class StorageItem {
    public String name;
    public ArrayList<String> children;
    public BasesStorage.ItemType type;
}
