/*
 * Keeps violations in a map keyed by type that preserves insertion order.
 */
package com.evvania.endpoint.compliance;

import java.util.LinkedHashMap;

public final class ViolationsHolder {
    public final LinkedHashMap violationsByType = new LinkedHashMap();
}
