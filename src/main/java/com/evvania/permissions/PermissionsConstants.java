/*
 * Exposes one static ComponentCache shared by every caller of this class.
 */
package com.evvania.permissions;

import cache.ComponentCache;

public abstract class PermissionsConstants {

    public static final ComponentCache componentCache = new ComponentCache(23);
}
