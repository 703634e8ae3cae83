package com.evvania.permissions;

/**
 * Declares no methods, so implementing it only tags a type.
 */
public interface PermissionCallback {
}
