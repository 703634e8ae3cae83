package com.evvania.permissions;

import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Answers whether the app holds the permissions it asks for, singly or by tag, and names them for
 * the user.
 */
public interface PermissionListener {
    /**
     * True when every permission entry carrying the tag is granted.
     */
    boolean isTagGranted(Tag tag);

    boolean isDangerousPermission(String permission);

    String getPermissionLabel(PermissionEntry permissionEntry) throws PackageManager.NameNotFoundException;

    /**
     * The sorted, distinct labels of the entries that are not granted.
     */
    ArrayList<String> getPermissionLabels(ArrayList<PermissionEntry> permissions);

    boolean isGranted(PermissionEntry permissionEntry);

    boolean isPermissionGranted(String permission);
}
