/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.evvania.permissions;

public interface PermissionMarker {
}
