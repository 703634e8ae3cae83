package com.evvania.permissions;

/**
 * The permission checker as the application and the issues inject it; see {@link PermissionListener}.
 */
public interface PermissionChecker extends PermissionListener {
}
